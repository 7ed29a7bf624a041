/*
 * Guesses a text encoding from the first two bytes of a file or stream and returns a charset name.
 * detectFileEncoding opens a FileInputStream and hands it to detectEncoding. That method reads two
 * bytes through a buffer, compares them with byte-order marks, falls back to "GBK", and closes
 * both streams before returning. A null stream gives "gb2312". Each method first returns a
 * PatchProxy dispatch result when one is supported.
 */
package com.sankuai.xm.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

public class EncodingDetector {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static boolean charsetChecked;

    public static String detectFileEncoding(File file) throws IOException {
        Object[] objects = new Object[]{file};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "0f7aa4ab2175cc7b9732e457db732a50", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "0f7aa4ab2175cc7b9732e457db732a50");
        }

        final InputStream in = new FileInputStream(file);
        return detectEncoding(in);
    }

    public static String detectEncoding(InputStream in) throws IOException {
        Object[] objects = new Object[]{in};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "a3c445932f326ee2c7e89649c8503e2a", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "a3c445932f326ee2c7e89649c8503e2a");
        }
        if (null == in) {
            return "gb2312";
        }
        BufferedInputStream bin = new BufferedInputStream(in);

        String encoding = "GBK";


        // read() returns -1 at end of stream. Bytes EF BB give (0xEF<<8)+0xBB = 0xefbb, so the
        // result is UTF-8. An empty stream gives (-1<<8)+(-1) = -257, which matches no case and
        // leaves GBK.
        int p = (bin.read() << 8) + bin.read();
        switch (p) {
            case 0xefbb:
                encoding = "UTF-8";
                break;
            case 0xfffe:
                encoding = "Unicode";
                break;
            case 0xfeff:
                encoding = "UTF-16BE";
                break;
        }
        in.close();
        bin.close();


        return encoding;
    }
}
