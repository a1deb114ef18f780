/*
 * Checks FileHasher's MD5 helpers on a temporary two-byte file: the salted digest, the plain
 * digest of the contents alone, and the result for a directory.
 */
package app.util2;

import static org.junit.Assert.assertEquals;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class FileHasherTest {

    @Test
    public void hashesContentsThenSaltAndGivesEmptyForNoFile() throws Exception {
        File file = File.createTempFile("hash", ".bin");
        Files.write(file.toPath(), "ab".getBytes("UTF-8"));
        // md5("abc"): the salt is hashed after the file's bytes.
        assertEquals("900150983cd24fb0d6963f7d28e17f72", FileHasher.fileMd5WithSalt(file, "c"));
        assertEquals("187ef4436122d1cc2f40dc2b92f0eba0", FileHasher.fileMd5(file));
        // The temp file's parent is a directory, and fileMd5 must give the empty string for it.
        assertEquals("", FileHasher.fileMd5(file.getParentFile()));
        file.delete();
    }
}
