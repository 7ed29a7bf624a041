package com.sankuai.xm.base.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class ExifUtils
{
    public static ChangeQuickRedirect changeQuickRedirect;

    private static final String TAG = "ExifUtils";

    /**
     * Copy an image to the output stream, and set the orientation of Exif
     * @param input input image stream
     * @param output output stream
     * @param orientation EXIF orientation to replace
     */
    public static void copyWithOrientation(InputStream input, OutputStream output, int orientation)
    {
        Object[] args = {input, output, new Integer(orientation)};
        ChangeQuickRedirect redirect = ExifUtils.changeQuickRedirect;
        // Hot-patch hook: a patched implementation replaces this method when present
        if (PatchProxy.isSupport(args, null, redirect, true, "399ae7b904a1beda019e77f66eb898e3", 6917529027641081856L))
        {
            PatchProxy.accessDispatch(args, null, redirect, true, "399ae7b904a1beda019e77f66eb898e3");
            return;
        }
        try
        {
            // Neither stream is closed here; the caller owns both and must close them.
            ExifInterface ei = new ExifInterface(input);
            // The orientation is stored as decimal text, e.g. 6 becomes "6", with no range check.
            ei.setAttribute("Orientation", "" + orientation);
            ei.saveAttributes(output);
        }
        catch(IOException e)
        {
            // The IOException is logged and swallowed, so the caller cannot tell whether output
            // got the image.
            Logger2.logException(TAG, e);
        }
    }
}
