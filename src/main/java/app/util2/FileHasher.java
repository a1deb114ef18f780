/*
 * Computes a lowercase hex MD5 of a file's bytes, optionally followed by a salt. It returns an
 * empty string when the path is not a regular file or when reading fails.
 */
package app.util2;

import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.security.MessageDigest;

public class FileHasher
{
    public static String fileMd5(File file)
    {
        return fileMd5WithSalt(file, null);
    }

    public static String fileMd5WithSalt(File file, String salt)
    {
        if (!file.isFile())
        {
            return "";
        }

        byte[] buffer = new byte[1024];
        byte[] digest;
        MessageDigest digester;
        BufferedInputStream in = null;
        try
        {
            digester = MessageDigest.getInstance("MD5");
            in = new BufferedInputStream(new FileInputStream(file));

            int len;
            while ((len = in.read(buffer, 0, 1024)) != -1)
            {
                digester.update(buffer, 0, len);
            }
            // The salt is added after all file bytes, encoded with the platform default charset. A
            // null or empty salt adds nothing, so fileMd5 and an empty salt give the same hash.
            if (!TextUtils.isEmpty(salt))
                digester.update(salt.getBytes());
            in.close();
        }
        catch (Exception e)
        {
            // Any failure, including an unavailable MD5 algorithm, yields the same empty string as
            // a missing file.
            return "";
        }
        finally
        {
            if (in != null)
            {
                try
                {
                    in.close();
                }
                catch (Exception ignored)
                {
                }
            }
        }
        digest = digester.digest();
        return toHex(digest);
    }

    private static String toHex(byte[] bytes)
    {
        if (bytes != null && bytes.length > 0)
        {
            char[] lookup = new char[]{'0', '1', '2', '3', '4', '5', '6', '7', '8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};
            char[] cs = new char[bytes.length * 2];
            int idx = 0;
            byte[] source = bytes;
            int count = bytes.length;
            for (int i = 0; i < count; ++i)
            {
                byte b = source[i];
                // Masking with 255 turns a negative byte into 0..255. For example, byte -91
                // becomes 165, with high nibble 10 and low nibble 5, written as "a5". A 16-byte
                // MD5 gives 32 characters.
                int bint = b & 255;
                cs[idx++] = lookup[bint >>> 4 & 15];
                cs[idx++] = lookup[bint & 15];
            }
            return new String(cs);
        }
        return "";
    }
}
