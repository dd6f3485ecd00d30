/*
 * Computes MD5 digests and renders them as lowercase hexadecimal, from plain text, salted text,
 * text hashed repeatedly, or file contents read in 8 KiB chunks or through a memory map. Every
 * variant formats the 16 digest bytes the same way into 32 characters. Caught failures are printed
 * rather than thrown. Both they and null or empty text yield the empty string, so callers must
 * treat "" as no result.
 */
package com.tortanor.unity.encryption.md5;

import android.text.TextUtils;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.nio.MappedByteBuffer;
import java.nio.channels.FileChannel;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class MD5Utils {

    /**
     * getBytes uses the default charset, so digests of non-ASCII text depend on it.
     */
    public static String md5(String text) {
        String ret = "";

        if (TextUtils.isEmpty(text)) {
            return ret;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            byte[] digestBytes = messageDigest.digest(text.getBytes());
            for (byte digestByte : digestBytes) {
                // Masking with 0xff stops sign extension, so byte -1 gives "ff" not "ffffffff";
                // 0x0a gives "a", which the next step pads to "0a".
                String digestStr = Integer.toHexString(digestByte & 0xff);
                if (digestStr.length() == 1) {
                    digestStr = "0" + digestStr;
                }
                ret += digestStr;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }

    public static String md5(File file) {
        String ret = "";

        // Null, missing or directory paths return "" before any stream is opened.
        if (file == null || !file.exists() || !file.isFile()) {
            return ret;
        }

        FileInputStream fileInputStream = null;
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            fileInputStream = new FileInputStream(file);

            byte[] buffer = new byte[1024 * 8];
            int readLength;
            // update takes readLength because the final read can fill only part of the 8 KiB
            // buffer.
            while ((readLength = fileInputStream.read(buffer)) != -1) {
                messageDigest.update(buffer, 0, readLength);
            }
            byte[] digestBytes = messageDigest.digest();
            for (byte digestByte : digestBytes) {
                String digestStr = Integer.toHexString(digestByte & 0xff);
                if (digestStr.length() == 1) {
                    digestStr = "0" + digestStr;
                }
                ret += digestStr;
            }
        } catch (Exception e) {
            // ret is only built after the whole file is digested, so any open or read failure
            // leaves it "".
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }

        return ret;
    }

    //通过内存映射读取文件计算MD5
    public static String md5Nio(File file) {
        String ret = "";

        FileInputStream fileInputStream = null;
        try {
            // No existence check here: a null or missing file throws at this line and the catch
            // returns "".
            fileInputStream = new FileInputStream(file);
            // The mapping covers file.length() as read now; a length above Integer.MAX_VALUE makes
            // map throw, also returning "".
            MappedByteBuffer mappedByteBuffer = fileInputStream.getChannel()
                    .map(FileChannel.MapMode.READ_ONLY, 0, file.length());

            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            messageDigest.update(mappedByteBuffer);
            byte[] digestBytes = messageDigest.digest();
            for (byte digestByte : digestBytes) {
                String digestStr = Integer.toHexString(digestByte & 0xff);
                if (digestStr.length() == 1) {
                    digestStr = "0" + digestStr;
                }
                ret += digestStr;
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (fileInputStream != null) {
                try {
                    fileInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return ret;
    }

    public static String md5(String text, int count) {
        String ret = "";

        if (TextUtils.isEmpty(text)) {
            return ret;
        }
        ret = md5(text);
        // With count 3: one hash above, two in the loop, one on return, four rounds in all; any
        // count of 1 or less gives two.
        for (int i = 0; i < count - 1; i++) {
            ret = md5(ret);
        }
        return md5(ret);
    }

    public static String md5(String text, String salt) {
        String ret = "";

        if (TextUtils.isEmpty(text)) {
            return ret;
        }
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            // The salt follows the text; a null salt is concatenated as the literal "null", and
            // empty text returns "" whatever the salt.
            byte[] digestBytes = messageDigest.digest((text + salt).getBytes());
            for (byte digestByte : digestBytes) {
                String digestStr = Integer.toHexString(digestByte & 0xff);
                if (digestStr.length() == 1) {
                    digestStr = "0" + digestStr;
                }
                ret += digestStr;
            }
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }

        return ret;
    }
}
