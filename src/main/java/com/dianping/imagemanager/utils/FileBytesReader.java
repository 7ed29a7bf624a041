/*
 * Loads a whole file into a byte array through a read-only RandomAccessFile; it returns null on
 * any Throwable and closes the file whenever it was opened.
 */
package com.dianping.imagemanager.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;

public class FileBytesReader {
    public static byte[] readFileBytes(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "a1e5498ea43056e403ee1df09f97c63d", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "a1e5498ea43056e403ee1df09f97c63d");
        }
        RandomAccessFile f = null;
        try {
            f = new RandomAccessFile(file, "r");
            // The buffer size is the file length cast to int, so an empty file gives a zero-length
            // array rather than null.
            byte[] b = new byte[(int)f.length()];
            f.read(b);
            return b;
        } catch (Throwable t) {
            t.printStackTrace();
            return null;
        }  finally {
            // f stays null when opening fails, so only an opened file is closed; errors from close
            // are printed and do not change the returned value.
            if(f != null) {
                try {
                    f.close();
                } catch(IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }
    public static ChangeQuickRedirect changeQuickRedirect;
}
