package app.io;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileUtil {
	/**
	 * Resolves the target file for writing, creating the directory if needed.
	 * @param dir  the directory path
	 * @param name the file name
	 * @return the resolved File object
	 */
	public static File resolveDir(String dir, String name){
		File file = new File(dir);
		// If a regular file sits at the directory path, it is deleted so mkdirs() can create the
		// directory in its place.
		if (file.isFile()) {
			file.delete();
        }

		if (!file.exists()) {
			file.mkdirs();
		}

		// Only resolves the path; nothing is created at dir/name.
		return new File(file, name);
	}

	/**
	 * Gets the file size, checking both the final file and the temp file.
	 * @param dir  the directory path
	 * @param name the file name
	 * @return the file size in bytes, or 0 if neither file exists
	 */
	public static long fileSize(String dir, String name){
		// The final file takes precedence over the temp file. A result of 0 also covers an
		// existing empty file.
		File f = resolveDir(dir, name);
		if(f.exists()){
			return f.length();
		}else{
			f = resolveTempFile(dir, name);
			if(f.exists()){
				return f.length();
			}else{
				return 0;
			}
		}
	}

	/**
	 * Writes a chunk of data to a random access file at the specified offset.
	 * @param random the RandomAccessFile to write to
	 * @param data   the byte array containing the data
	 * @param index  the file offset to write at
	 * @param count  the number of bytes to write
	 * @param std    unused reference parameter
	 * @throws IOException if an I/O error occurs
	 */
	public static void writeChunk(RandomAccessFile random, byte[] data, int index, int count,
            String std) throws IOException{
		// The offset comes from an int, so it cannot go past 2^31-1 bytes. Bytes are always taken
		// from the start of data, not from index.
		long seek = index; try{
			random.seek(seek);
			random.write(data, 0, count);
		}catch (Throwable t) {
			throw t;
		}
	}

	/**
	 * Resolves a temporary file by appending ".temp" to the file name.
	 * @param dir  the directory path
	 * @param name the base file name
	 * @return the File object for the temp file
	 */
	public static File resolveTempFile(String dir, String name){
		File file = new File(dir);
		if (file.isFile()) {
			file.delete();
        }

		if (!file.exists()) {
			file.mkdirs();
		}
		
		// For example, "a.bin" becomes "a.bin.temp" in the same directory.
		File mfile = new File(file, name+".temp");
		
		return mfile;
	}
}
