/*
 * Static byte helpers for log files: appending to and reading whole files, gzip compression of a
 * string, a reversible byte transform applied before entries are written, and Base32 text
 * encoding. Failures are logged or swallowed, never thrown, and the value-returning methods give
 * null instead, so callers must check for null.
 */
package com.meituan.mars.android.libmain.log;

import android.text.TextUtils;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.zip.GZIPOutputStream;

/**
 * 日志编码工具类
 */
public class LogFileCodec {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 写入文件
     *
     * @param file  log file
     * @param bytes log content
     */
    public static final void appendBytes(File file, byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{file, bytes}, null, changeQuickRedirect, true, "eee8ce995232072c0056958ca7ec85b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{file, bytes}, null, changeQuickRedirect, true, "eee8ce995232072c0056958ca7ec85b3");
            return;
        }

        try {
            // Append mode keeps existing content; if the file cannot be opened (for example a
            // missing directory) the failure is only logged and nothing is written.
            FileOutputStream outputStream = new FileOutputStream(file, true);
            outputStream.write(bytes);
            outputStream.close();
        } catch (FileNotFoundException e) {
            LogUtils.log(LogFileCodec.class, e);
        } catch (IOException e) {
            LogUtils.log(LogFileCodec.class, e);
        }

    }

    /**
     * 读取文件
     *
     * @param file log file
     * @return 文件内的字节数组
     */
    public static final byte[] readBytes(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "db9738129dc22157a99e9be2466a7c0a", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "db9738129dc22157a99e9be2466a7c0a");
        }

        FileInputStream inputStream = null;
        try {
            inputStream = new FileInputStream(file);
        } catch (FileNotFoundException e) {
            // A missing file returns null without logging, unlike other read errors below.
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = new byte[inputStream.available()];
            inputStream.read(bytes);
            inputStream.close();
            return bytes;
        } catch (IOException e) {
            LogUtils.log(LogFileCodec.class, e);
            return null;
        }
    }

    /**
     * gzip 压缩
     * @param content 包含日志数据的字符串内容
     * @return 压缩后的数据
     */
    public static byte[] gzipCompress(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, "c1c16be75a283025e292c458b40ac767", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, "c1c16be75a283025e292c458b40ac767");
        }

        // Null or empty input returns null rather than an empty gzip stream.
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        try {
            ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
            GZIPOutputStream gzipOutputStream = new GZIPOutputStream(byteArrayOutputStream);
            // getBytes() here uses the platform default charset, whereas encrypt forces UTF-8.
            gzipOutputStream.write(content.getBytes());
            // Closing the gzip stream writes its trailer, so the array must be taken after this
            // close to be complete.
            gzipOutputStream.close();
            byte[] bytes = byteArrayOutputStream.toByteArray();
            byteArrayOutputStream.flush();
            byteArrayOutputStream.close();
            return bytes;
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        } catch (IOException e) {
            LogUtils.log(LogFileCodec.class, e);
        }
        return null;
    }

    /**
     * 加密，取反再与127异或，简易加密
     *
     * @param content 包含日志数据的字符串内容
     * @return 加密后的数据
     */
    public static byte[] encrypt(String content) {
        if (PatchProxy.isSupport(new Object[]{content}, null, changeQuickRedirect, true, "fc4c2b92ac31f92fce111df32a12b102", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{content}, null, changeQuickRedirect, true, "fc4c2b92ac31f92fce111df32a12b102");
        }

        // Null or empty content yields null, which writeLog treats as "write nothing".
        if (TextUtils.isEmpty(content)) {
            return null;
        }
        byte[] bytes = null;
        try {
            bytes = content.getBytes("UTF-8");
        } catch (UnsupportedEncodingException e) {
            LogUtils.d("encryptStr exception: " + e.getMessage());
            return null;
        }
        // NOT followed by XOR 127 equals flipping only the top bit: 'A' 0x41 becomes 0xBE, then
        // 0xC1. Running the same loop again restores the input.
        for (int i = 0; i < bytes.length; i++) {
            byte b = (byte) ~bytes[i];
            bytes[i] = (byte) (b ^ 127);
        }
        return bytes;
    }

    public static String base32Encode(final byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, null, changeQuickRedirect, true, "f928580c71b0957ec42eae2ff4df4654", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{data}, null, changeQuickRedirect, true, "f928580c71b0957ec42eae2ff4df4654");
        }

        // Uses the RFC 4648 Base32 alphabet, 5 bits per character and no '=' padding; index is the
        // bit offset inside the current byte, and a null array throws on data.length.
        StringBuffer sb = new StringBuffer((data.length + 7) * 8 / 5);
        int i = 0, index = 0, digit = 0;
        int currByte, nextByte;
        char base32Char = 'A';
        final char[] mBase32Chars = "ABCDEFGHIJKLMNOPQRSTUVWXYZ234567".toCharArray();

        while (i < data.length) {
            // Maps the signed byte to 0..255 so shifts do not drag in sign bits.
            currByte = (data[i] >= 0) ? data[i] : (data[i] + 256);

            // With offset 4 to 7 fewer than 5 bits remain, so the low bits of this byte are joined
            // with the top bits of the next; past the end the next byte counts as 0.
            if (index > 3) {
                if ((i + 1) < data.length) {
                    nextByte = (data[i + 1] >= 0) ? data[i + 1] : (data[i + 1] + 256);
                } else {
                    nextByte = 0;
                }

                digit = currByte & (0xFF >> index);
                index = (index + 5) % 8;
                digit <<= index;
                digit |= nextByte >> (8 - index);
                i++;
            } else {
                // Worked case for a single 0xFF: this branch takes 31, giving '7' and offset 5;
                // the other branch then takes 255 & 7 = 7, shifts it left 2 to 28, giving '4', so
                // the result is "74".
                digit = (currByte >> (8 - (index + 5))) & 0x1F;
                index = (index + 5) % 8;
                if (index == 0)
                    i++;
            }
            base32Char = mBase32Chars[digit];
            sb.append(base32Char);
        }

        return sb.toString();
    }
}
