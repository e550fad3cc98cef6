/*
 * Hashes a file's bytes with MD5, streaming them in 8 KB chunks so a large file is never loaded
 * whole.
 */
package com.evmerel.cloud.backupsdk.utils;

import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class Md5Utils {
    /**
     * MD5 of the file's content as lowercase hex, or null when it cannot be read.
     */
    public static String getFileMd5(String filePath) {
        if (filePath == null) {
            return null;
        }
        InputStream input = null;
        try {
            MessageDigest digest = MessageDigest.getInstance("MD5");
            input = new FileInputStream(filePath);
            byte[] buffer = new byte[8192];
            int len;
            while ((len = input.read(buffer)) != -1) {
                digest.update(buffer, 0, len);
            }
            StringBuilder sb = new StringBuilder();
            for (byte b : digest.digest()) {
                // Masking with 0xFF keeps the byte unsigned, and %02x pads it to two digits: byte
                // -1 becomes "ff" and byte 10 becomes "0a". The 16-byte digest therefore yields 32
                // characters.
                sb.append(String.format("%02x", b & 0xFF));
            }
            return sb.toString();
        } catch (IOException | NoSuchAlgorithmException e) {
            SdkLog.e("Md5Utils", "getFileMd5 fail: " + e.getMessage());
            return null;
        } finally {
            // input is still null here when MessageDigest.getInstance failed, and CloseUtil
            // ignores null.
            CloseUtil.close(input);
        }
    }
}
