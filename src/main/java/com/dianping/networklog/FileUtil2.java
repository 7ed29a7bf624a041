/*
 * Static file helpers used by the network log code: reading a whole file into a String, writing a
 * String over a file, copying files and computing a file's MD5 hex digest. Each helper opens its
 * own streams and closes them in a finally block through closeQuietly. Failure shows up as a null
 * or false return, or as nothing at all, rather than as a thrown IOException. md5OfFile and
 * copyFile borrow 1024-byte scratch buffers from the shared bufferPool. Each public method first
 * asks PatchProxy whether a patch is registered in changeQuickRedirect and, if so, returns the
 * patch's result instead of running the body.
 */
package com.dianping.networklog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Closeable;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.security.MessageDigest;

public class FileUtil2 {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pool of reusable byte arrays drawn on by md5OfFile and copyFile; being static, it is shared
     * by every caller in the process.
     */
    public static final com.dianping.util.ByteArrayPool bufferPool = new com.dianping.util.ByteArrayPool(1024);

    public static String readFileToString(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "e5666ee153d6f0f9a825969dd772c5d8", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "e5666ee153d6f0f9a825969dd772c5d8");
        }
        int realReadCount;
        InputStream fs = null;
        try {
            fs = new FileInputStream(file);
            int offset = 0;
            // The buffer is sized from file.length() once, so bytes appended after this point are
            // not read; for an empty file size is 0, the loop is skipped and an empty String is
            // returned.
            int size = (int) file.length();
            byte[] buffer = new byte[size];
            while (size > 0) {
                realReadCount = fs.read(buffer, offset, size);
                // End of stream before the buffer is full means the file shrank while being read,
                // so the partial content is discarded and null is returned.
                if (realReadCount == -1) {
                    return null;
                }
                offset += realReadCount;
                size -= realReadCount;
            }
            // Bytes are decoded with the platform default charset.
            return new String(buffer);
        } catch (IOException e) {
            return null;
        } finally {
            closeQuietly(fs);
        }
    }

    public static String md5OfFile(String filePath) {
        if (PatchProxy.isSupport(new Object[]{filePath}, null, changeQuickRedirect, true, "041e2d83198dfbbd3b04bce33003a8f3", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{filePath}, null, changeQuickRedirect, true, "041e2d83198dfbbd3b04bce33003a8f3");
        }
        InputStream is = null;
        byte[] buf = bufferPool.getBuf(1024);
        MessageDigest md5 = null;
        File file = null;
        try {
            file = new File(filePath);
            // A missing path or a directory gives null without opening anything.
            if (!file.exists() || !file.isFile()) {
                return null;
            }
            is = new FileInputStream(file);
            md5 = MessageDigest.getInstance("MD5");
            while (true) {
                int size = is.read(buf);
                if (size == -1) {
                    break;
                }
                md5.update(buf, 0, size);
            }
            // BigInteger drops leading zeros, so the hex string is left-padded with zeros to
            // 32 characters.
            return String.format("%032x", new BigInteger(1, md5.digest()));
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        } finally {
            // The pooled buffer goes back even on early return or failure, so buf must not be
            // touched after this.
            bufferPool.returnBuf(buf);
            closeQuietly(is);
        }
    }

    /**
     * Accepts null and swallows IOException from close, so callers can pass streams that were
     * never opened.
     */
    public static void closeQuietly(Closeable closeable) {
        if (PatchProxy.isSupport(new Object[]{closeable}, null, changeQuickRedirect, true, "bb3f4d8380ffbb94fc6209bfde79ff31", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{closeable}, null, changeQuickRedirect, true, "bb3f4d8380ffbb94fc6209bfde79ff31");
        } else if (closeable != null) {
            try {
                closeable.close();
            } catch (IOException e) {
            }
        }
    }

    public static void writeStringToFile(File file, String content) {
        if (PatchProxy.isSupport(new Object[]{file, content}, null, changeQuickRedirect, true, "9c3cb7ad293d4c286c9afd1dbecc012e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{file, content}, null, changeQuickRedirect, true, "9c3cb7ad293d4c286c9afd1dbecc012e");
            return;
        }
        OutputStream os = null;
        try {
            // Opening without append truncates any existing content; an IOException is swallowed,
            // so callers cannot tell whether the write happened.
            os = new FileOutputStream(file);
            os.write(content.getBytes());
        } catch (IOException e) {
        } finally {
            closeQuietly(os);
        }
    }

    public static boolean copyFile(File src, File dst, boolean append) {
        if (PatchProxy.isSupport(new Object[]{src, dst, Byte.valueOf(append ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "48313c12caa14e0de60a2b4e5f853dd6", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{src, dst, Byte.valueOf(append ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "48313c12caa14e0de60a2b4e5f853dd6")).booleanValue();
        }
        FileInputStream fis = null;
        FileOutputStream fos = null;
        try {
            fis = new FileInputStream(src);
            // With append false the destination is truncated; with true the new bytes go after its
            // existing content.
            fos = new FileOutputStream(dst, append);
            byte[] buffer = bufferPool.getBuf(1024);
            while (true) {
                int len = fis.read(buffer);
                if (len < 0) {
                    break;
                }
                fos.write(buffer, 0, len);
                // Each chunk is flushed as it is written; a true return means every byte up to end
                // of stream was handed to dst.
                fos.flush();
            }
            return true;
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            closeQuietly(fis);
            closeQuietly(fos);
        }
    }

    public static boolean copyFile(String src, String dst) {
        if (PatchProxy.isSupport(new Object[]{src, dst}, null, changeQuickRedirect, true, "0e4f71de413f83499bfe2358adc66460", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{src, dst}, null, changeQuickRedirect, true, "0e4f71de413f83499bfe2358adc66460")).booleanValue();
        }
        // Always overwrites dst rather than appending to it.
        return copyFile(new File(src), new File(dst), false);
    }
}
