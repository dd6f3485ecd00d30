/*
 * Fixes the hex digests MD5Utils gives for plain, salted and repeatedly hashed text and for file
 * contents. Null, empty or unreadable input must give an empty string rather than throw.
 */
package com.tortanor.unity.encryption.md5;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.File;
import java.nio.file.Files;
import java.util.Arrays;

import static org.junit.Assert.assertEquals;

@RunWith(RobolectricTestRunner.class)
public class MD5UtilsTest {

    /**
     * A new temporary directory is created for each test and deleted after it.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void hashesText() {
        assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.md5("abc"));
        // The cast picks the String overload, since md5 also takes a File.
        assertEquals("", MD5Utils.md5((String) null));
        assertEquals("", MD5Utils.md5(""));
    }

    @Test
    public void hashesTextWithSaltAppended() {
        assertEquals("1e21f6da01c5047e4bf45b0496bd6937", MD5Utils.md5("abc", "salt"));
        // Empty text gives an empty result even with a salt, so the salt is not hashed on its own.
        assertEquals("", MD5Utils.md5("", "salt"));
    }

    @Test
    public void repeatsPassesAsCommented() {
        assertEquals("4213df6ca86ce4d986097508dd2c9df3", MD5Utils.md5("abc", 3));
        // A count of zero still gives a non-empty digest, and it differs from the plain md5("abc")
        // value in hashesText.
        assertEquals("ec0405c5aef93e771cd80e0db180b88b", MD5Utils.md5("abc", 0));
    }

    @Test
    public void hashesFilesStreamedAndMapped() throws Exception {
        // A million 'a's spans many 8 KiB chunks.
        byte[] data = new byte[1000000];
        Arrays.fill(data, (byte) 'a');
        File file = folder.newFile("a.bin");
        Files.write(file.toPath(), data);

        assertEquals("7707d6ae4e027c70eea2a935c2296f21", MD5Utils.md5(file));
        // The streamed and the mapped reads must agree with each other as well as with the
        // expected digest.
        assertEquals("7707d6ae4e027c70eea2a935c2296f21", MD5Utils.md5Nio(file));
    }

    @Test
    public void givesEmptyForUnreadableFiles() {
        File missing = new File(folder.getRoot(), "missing");
        assertEquals("", MD5Utils.md5(missing));
        assertEquals("", MD5Utils.md5Nio(missing));
        assertEquals("", MD5Utils.md5((File) null));
        // A directory exists but has no file content to read, and it is still expected to give an
        // empty string.
        assertEquals("", MD5Utils.md5(folder.getRoot()));
    }
}
