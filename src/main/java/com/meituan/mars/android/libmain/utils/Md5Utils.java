/*
 * Checks a file against an expected MD5 string. verifyMd5 rejects empty input, hashes the file
 * through computeMd5 and compares the hex text ignoring case. computeMd5 streams the file through
 * MessageDigest in 8 KB chunks and returns 32 lowercase hex digits, or null when MD5 is
 * unavailable or the file cannot be opened.
 */
package com.meituan.mars.android.libmain.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigInteger;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * 类说明：检测文件md5
 */

public class Md5Utils {
    public static ChangeQuickRedirect patchRedirect;
    private static boolean checked;

    public static boolean verifyMd5(String md5, File file) {
        Object[] objArr = {md5, file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "52d5b0a040e81a0bc55bcb7785156639", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "52d5b0a040e81a0bc55bcb7785156639")).booleanValue();
        }
        if (TextUtils.isEmpty(md5) || file == null) {
            return false;
        }

        String calculatedDigest = computeMd5(file);
        // Null means no MD5 provider or an unopenable file; a read error escapes instead as a
        // RuntimeException.
        if (calculatedDigest == null) {
            return false;
        }
        return calculatedDigest.equalsIgnoreCase(md5);
    }

    public static String computeMd5(File file) {
        Object[] objArr = {file};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e69fff7afbdcfafe3a780afb8ccb7fb3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e69fff7afbdcfafe3a780afb8ccb7fb3");
        }
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
        } catch (NoSuchAlgorithmException e) {
            LogUtils.log(e);
            return null;

        }

        InputStream inputStream;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            LogUtils.log(e);
            return null;
        }

        byte[] buffer = new byte[8192];
        int read;
        try {
            // The loop ends at end of stream, and each chunk updates the digest with only the
            // bytes actually read.
            while ((read = inputStream.read(buffer)) > 0) {
                digest.update(buffer, 0, read);
            }
            byte[] md5sum = digest.digest();
            // Signum 1 keeps the 16 bytes non-negative, but toString(16) drops leading zeros, so a
            // digest whose first byte is 0x0a yields only 31 digits.
            BigInteger bigInt = new BigInteger(1, md5sum);
            String output = bigInt.toString(16);
            // This pads with spaces to width 32, then turns the spaces into zeros, restoring that
            // leading 0.
            output = String.format("%32s", output).replace(' ', '0');
            return output;
        } catch (IOException e) {
            throw new RuntimeException("Unable to process file for MD5", e);
        } finally {
            // Runs on both the return and the throw path; a close failure is only logged.
            try {
                inputStream.close();
            } catch (IOException e) {
                LogUtils.log(e);
            }
        }
    }
}
