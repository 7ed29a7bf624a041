/*
 * Saves a bitmap as a JPEG in a folder named by PREFIX under the shared Pictures directory, then
 * asks the media scanner to index it. Both save overloads run the same steps and differ only in
 * how the user sees the outcome: a Toast for a Context, a ToastBar for an Activity.
 * checkImageIsFromMT tests whether a path names a file written this way. Every method first asks
 * PatchProxy whether a patched body should run instead.
 */
package com.meituan.android.base.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Environment;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.common.utils.SdCardUtils;
import com.sankuai.meituan.android.ui.widget.ToastBar;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Date;

public class ImageStoreUtils {
    /**
     * Read at the start of every method and handed to PatchProxy.isSupport, which decides from it
     * whether a patched body handles the call.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String PREFIX = "meituan";
    private static final String POSTFIX = ".jpg";
    /**
     * Computed once when the class loads: the public Pictures path joined with a separator and
     * PREFIX.
     */
    private static final String STORE_DIR = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getPath()
            + File.separator + PREFIX;

    @Deprecated
    public static void createDirectoryAndSaveImage(Context context, Bitmap bMap) {
        Object[] objArr = {context, bMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch is active, the call is handed over whole and the body below never runs.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0a1bd0b1f1cb5715660e311edbc6ed4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0a1bd0b1f1cb5715660e311edbc6ed4a");
            return;
        }
        if (!SdCardUtils.isSdCardAvailable()) {
            Toast.makeText(context, "无法保存, 请检查是否已插入sd卡", Toast.LENGTH_SHORT).show();
            return;
        }
        // The name is the current time in hexadecimal milliseconds; a time of 255 gives
        // "meituan_ff.jpg".
        String filename = String.format("%s_%s%s", PREFIX, Long.toHexString(new Date().getTime()), POSTFIX);
        File dir = new File(STORE_DIR);
        // The mkdirs result is ignored; if the folder still cannot be made, opening the stream
        // below throws and the catch block reports failure.
        if (!dir.exists()) {
            File storeDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            new File(storeDir, PREFIX).mkdirs();
        }
        File file = new File(new File(STORE_DIR), filename);
        // A file of the same name exists only if a save already ran in the same millisecond; it is
        // removed so the new image replaces it.
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            // Encodes at quality 90 of 100; the boolean that compress returns is not checked, so
            // only a thrown exception counts as failure.
            bMap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            // Runs only after the bytes are flushed, so the scanner sees the complete file before
            // success is shown.
            fileScan(file.getAbsolutePath(), context);
            Toast.makeText(context, "图片保存成功", Toast.LENGTH_SHORT).show();
        } catch (Exception e2) {
            Toast.makeText(context, "图片保存失败", Toast.LENGTH_SHORT).show();
            e2.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * Same steps as the Context overload, but messages go through ToastBar instead of
     * Toast.
     */
    public static void createDirectoryAndSaveImage(Activity activity, Bitmap bMap) {
        Object[] objArr = {activity, bMap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "9efe60893cf49b99f033bd290e3e9cc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "9efe60893cf49b99f033bd290e3e9cc2");
            return;
        }
        if (!SdCardUtils.isSdCardAvailable()) {
            new ToastBar(activity, "无法保存, 请检查是否已插入sd卡", -1).show();
            return;
        }
        String filename = String.format("%s_%s%s", PREFIX, Long.toHexString(new Date().getTime()), POSTFIX);
        File dir = new File(STORE_DIR);
        if (!dir.exists()) {
            File storeDir = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES);
            new File(storeDir, PREFIX).mkdirs();
        }
        File file = new File(new File(STORE_DIR), filename);
        if (file.exists()) {
            file.delete();
        }
        FileOutputStream out = null;
        try {
            out = new FileOutputStream(file);
            bMap.compress(Bitmap.CompressFormat.JPEG, 90, out);
            out.flush();
            // The Activity is passed as the Context that sendBroadcast needs.
            fileScan(file.getAbsolutePath(), activity);
            new ToastBar(activity, "图片保存成功", -1).show();
        } catch (Exception e2) {
            new ToastBar(activity, "图片保存失败", -1).show();
            e2.printStackTrace();
        } finally {
            if (out != null) {
                try {
                    out.close();
                } catch (IOException e3) {
                    e3.printStackTrace();
                }
            }
        }
    }

    /**
     * True only when who equals PREFIX and the last path segment starts with "meituan_", as in
     * "/x/meituan/meituan_ff.jpg". With no '/' in path, lastIndexOf gives -1, so the whole string
     * is tested.
     */
    public static boolean checkImageIsFromMT(String who, String path) {
        Object[] objArr = {who, path};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        boolean isFromMT = true;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2682e58ec44d8fb27e78a82d52000cd3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2682e58ec44d8fb27e78a82d52000cd3")).booleanValue();
        }
        // 47 is '/': checks the file name part of the path
        if (!who.equals(PREFIX) || !path.substring(path.lastIndexOf(47) + 1).startsWith(String.format("%s_", PREFIX))) {
            isFromMT = false;
        }
        return isFromMT;
    }

    public static void fileScan(final String filename, final Context context) {
        Object[] objArr = {filename, context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3a7d535287f5a3869f8b5c83c67377b5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3a7d535287f5a3869f8b5c83c67377b5");
            return;
        }
        Uri data = Uri.parse("file://" + filename);
        // Broadcasting this action asks the system media scanner to index the file so gallery apps
        // can list it.
        context.sendBroadcast(new Intent("android.intent.action.MEDIA_SCANNER_SCAN_FILE", data));
    }
}
