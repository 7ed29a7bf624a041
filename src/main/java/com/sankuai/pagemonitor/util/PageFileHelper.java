/*
 * Saves, loads and names the on-disk records of page screenshots and their timeline beans, and
 * downloads files into app storage. A screenshot is scaled and cropped to 384x680,
 * JPEG-compressed, passed through JniTool.encode and written to a path. A TimelineBean is stored
 * as JSON next to it under the same path plus "_bean". File names embed a timestamp and a page key
 * of activity class, hash and optional encoded URL. extractPageName, extractUrl and
 * buildReportPath cut those names back apart on "_" and "@", so changing the name layout in
 * buildFileName or buildPageKey changes what they return.
 */
package com.sankuai.pagemonitor.util;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.dianping.codelog.CodeLogApp;
import com.google.gson.Gson;
import com.meituan.metrics.traffic.hurl.UrlConnectionTracker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.pagemonitor.bean.TimelineBean;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.text.SimpleDateFormat;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

public final class PageFileHelper {
    /**
     * Robust hot-patch hook: when it is set and PatchProxy.isSupport accepts a method, every
     * method below returns the result of PatchProxy.accessDispatch instead of running its own
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * One formatter shared by all callers; its pattern puts the date before the first "_" and the
     * time before the second, which buildReportPath depends on.
     */
    private static final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyyMMdd_HHmmss.SSS", Locale.CHINA);

    public static void saveEncodedBitmap(String savePicPath, Bitmap bitmap)
            throws Exception {
        Object[] objArr = {savePicPath, bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "1663b1b018620579cb5820e654ba7010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "1663b1b018620579cb5820e654ba7010");
            return;
        }
        // The bytes written are those of the 384x680 crop, not of the full screenshot.
        Bitmap clippedBitmap = cropToPreview(bitmap);
        ByteArrayOutputStream bos = new ByteArrayOutputStream(clippedBitmap.getByteCount());
        // Quality 100 keeps JPEG loss as low as the format allows; the resulting bytes go through
        // JniTool.encode before being written, and loadBitmap applies JniTool.decode before
        // decoding them.
        clippedBitmap.compress(Bitmap.CompressFormat.JPEG, 100, bos);
        byte[] encodedData = bos.toByteArray();
        JniTool.encode(encodedData);

        File stacksFile = new File(savePicPath);
        // FileOutputStream replaces any existing file at this path.
        FileOutputStream fos = new FileOutputStream(stacksFile);
        fos.write(encodedData);
        fos.flush();
        fos.close();
    }

    /**
     * 截图转换成参与计算的像素
     */
    private static Bitmap cropToPreview(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f8c0040747d8585b6ffb67152bbfd6f6", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f8c0040747d8585b6ffb67152bbfd6f6");
        }
        // Worked example: a 1080x1920 screen gives 0.5625, which is below 0.5647059 (384/680), so
        // width becomes 384 and height 384/0.5625 = 682.67, truncated to 682. A 1080x1800 screen
        // gives 0.6, so height becomes 680 and width 408.
        float ImageRatio = (float) bitmap.getWidth() / (float) bitmap.getHeight();
        float bestWidth = 0.0f, bestHeight = 0.0f;
        // The threshold is the 384:680 target ratio; each branch fixes the side that is short
        // relative to it, so the scaled image is at least 384 wide and 680 high (up to truncation)
        // before the crop.
        if (ImageRatio > 0.5647059f) {
            bestHeight = 680f;
            bestWidth = 680f * ImageRatio;
        } else {
            bestWidth = 384f;
            bestHeight = 384f / ImageRatio;

        }
        // 缩放后截取384x680
        Bitmap bmpOutput = Bitmap.createScaledBitmap(bitmap, (int) bestWidth, (int) bestHeight, false);
        // Crops from the top-left corner, so any extra width is dropped on the right and extra
        // height at the bottom.
        Bitmap bmpClipped = Bitmap.createBitmap(bmpOutput, 0, 0, 384, 680);
        // Returns a mutable ARGB_8888 copy of the crop.
        return bmpClipped.copy(Bitmap.Config.ARGB_8888, true);
    }

    public static Bitmap loadBitmap(String screenPicPath) throws Exception {
        Object[] objArr = {screenPicPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "f6e68476ffa2c8f75cf72e93b027f9b3", 4611686018427387904L)) {
            return (Bitmap) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "f6e68476ffa2c8f75cf72e93b027f9b3");
        }
        FileInputStream fis = new FileInputStream(screenPicPath);
        // The buffer size is taken from available(), and the file is read with a single read call
        // into that buffer.
        int size = fis.available();
        byte[] data = new byte[size];
        fis.read(data);
        fis.close();
        // Must run before BitmapFactory, because the file holds bytes that saveEncodedBitmap
        // passed through JniTool.encode.
        JniTool.decode(data);
        Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, size);
        // 96x170 is a quarter of the 384x680 saved size in each dimension.
        return Bitmap.createScaledBitmap(bitmap, 96, 170, false);
    }

    public static void saveBean(String savePicPath, TimelineBean bean) throws Exception {
        Object[] objArr = {savePicPath, bean};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "522c321113b49bc52d912a3e0a6666c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "522c321113b49bc52d912a3e0a6666c5");
            return;
        }
        // The "_bean" suffix pairs this file with the screenshot at savePicPath; loadBean and
        // deleteFiles append the same suffix.
        FileWriter fileWriter = new FileWriter(savePicPath + "_bean");
        fileWriter.write(new Gson().toJson(bean));
        fileWriter.flush();
        fileWriter.close();
    }

    public static TimelineBean loadBean(String beanPath) {
        Object[] objArr = {beanPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "bb7a0669e08f474b14b74770b67e60ac", 4611686018427387904L)) {
            return (TimelineBean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "bb7a0669e08f474b14b74770b67e60ac");
        }
        try {
            // The caller passes the screenshot path, and the suffix is added here.
            FileReader reader = new FileReader(beanPath + "_bean");
            StringBuffer buffer = new StringBuffer();
            char[] chars = new char[1024];
            int len = 0;

            while ((len = reader.read(chars)) != -1) {
                buffer.append(chars, 0, len);
            }

            reader.close();
            return new Gson().fromJson(buffer.toString(), TimelineBean.class);
        } catch (Exception e) {
            TimelineBean bean = new TimelineBean();
            bean.exception = StackTraceUtil.stackTraceToString(e);
            return bean;
        }
    }

    public static String getFilePath(Context context, String fileName) {
        Object[] objArr = {context, fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "dcdbd83d67e46903b64a3f36ab99865e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "dcdbd83d67e46903b64a3f36ab99865e");
        }
        // Joins the app's private files directory and the name, for example files directory +
        // "/a.bin".
        return context.getFilesDir() + File.separator + fileName;
    }

    public static String buildFileName(String pageName, long checkTime) {
        Object[] objArr = {pageName, Long.valueOf(checkTime)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "901cdc0709c70a73421c1d51f41a427d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "901cdc0709c70a73421c1d51f41a427d");
        }
        // The result has the form "pm_<yyyyMMdd>_<HHmmss.SSS>_<pageKey>", where pageKey usually
        // comes from buildPageKey.
        return "pm_" + dateFormat.format(checkTime) + "_" + pageName;
    }

    public static String buildPageKey(Activity activity, String pageUrl) {
        Object[] objArr = {activity, pageUrl};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b0ecf8f35adbbedd156fe6b359118f20", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b0ecf8f35adbbedd156fe6b359118f20");
        }
        // The URL part is URL-encoded with its query removed, so it contains no "@", "/" or "?"
        // and can be found again after the last "@".
        String urlPart = TextUtils.isEmpty(pageUrl) ? "" : "@" + StackTraceUtil.encodePageUrl(pageUrl);
        // Example: class a.b.Home with hashCode 255 gives "a.b.Home@ff", and a page URL adds "@"
        // plus the encoded URL.
        String pageName = activity.getClass().getName() + "@" + Integer.toHexString(activity.hashCode()) + urlPart;
        return pageName;
    }

    /**
     * Returns the text after the last '_' before the first '@', up to that '@', which is the
     * activity class name. This holds when the class name contains no '_'.
     */
    public static String extractPageName(String fileName) {
        // If the name has no "@", indexOf returns -1 and substring throws
        // StringIndexOutOfBoundsException.
        Object[] objArr = {fileName};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "799b84bc6fbc309f5474692aa20ad2e6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "799b84bc6fbc309f5474692aa20ad2e6");
        }
        // filename=pm_checktime_pagekey
        return fileName.substring(fileName.lastIndexOf("_", fileName.indexOf("@")) + 1, fileName.indexOf("@"));
    }

    /**
     * 从pageKey中获取页面URL
     */
    public static String extractUrl(String pageKey) {
        Object[] objArr = {pageKey};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "090322f013fe04871dace3858ce48205", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "090322f013fe04871dace3858ce48205");
        }
        // Without a URL part, the text after the last "@" is the hex hash, which cannot start with
        // "http", so the result is "". Any URL returned is still URL-encoded.
        String encodeUrl = pageKey.substring(pageKey.lastIndexOf("@") + 1);
        if (!TextUtils.isEmpty(encodeUrl) && encodeUrl.startsWith("http")) {
            return encodeUrl;
        }
        return "";
    }

    public static void deleteFiles(String screenPicPath) {
        Object[] objArr = {screenPicPath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "504e46ebbbbfd78d2c9d19e8c277318c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "504e46ebbbbfd78d2c9d19e8c277318c");
            return;
        }
        // File.delete reports a missing file through its return value, which is ignored, so
        // calling this twice is harmless.
        new File(screenPicPath).delete();
        new File(screenPicPath + "_bean").delete();
    }

    public static void downloadFile(Context context, String filePath) {
        Object[] objArr = {context, filePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e5db23d378e4a53ff784921baf358617", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e5db23d378e4a53ff784921baf358617");
            return;
        }
        // Logs the source before any network access.
        LogUtil2.logTagged("downloading file from:" + filePath, PageFileHelper.class.getName(), filePath);
        try {
            HttpURLConnection connection = (HttpURLConnection) UrlConnectionTracker.wrap(new URL(filePath)
                    .openConnection());
            // Only HTTP 200 writes a file; any other status returns without writing and without
            // logging.
            if (connection.getResponseCode() == 200) {
                InputStream inputStream = connection.getInputStream();
                byte[] buffer = new byte[1024];
                int len = 0;
                // The local name is the last path segment of the URL, so two URLs that share that
                // segment overwrite the same file.
                String file = PageFileHelper.getDownloadPath(context, filePath);
                FileOutputStream output = new FileOutputStream(file);
                // Copies in 1 KB chunks until read returns -1 at end of stream.
                while ((len = inputStream.read(buffer)) > 0) {
                    output.write(buffer, 0, len);
                }
                output.close();
                inputStream.close();
            }
        } catch (Exception e) {

            // Exceptions are reported through CodeLogApp as JSON with the URL and stack trace; a
            // failure to build that JSON is dropped.
            try {
                JSONObject data = new JSONObject();
                data.put("url", filePath);
                data.put("exception", StackTraceUtil.stackTraceToString(e));
                CodeLogApp.logError(PageFileHelper.class, "downloadFile", data.toString());
            } catch (JSONException e1) {

            }
        }
    }

    public static String getDownloadPath(Context ctx, String filePath) {
        Object[] objArr = {ctx, filePath};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "74ed3f516896614e641d2adf6df9a11e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "74ed3f516896614e641d2adf6df9a11e");
        }
        // Takes everything after the last "/", so a path ending in "/a.bin" becomes a.bin in the
        // files directory.
        String fileName = filePath.substring(filePath.lastIndexOf("/") + 1);
        return PageFileHelper.getFilePath(ctx, fileName);
    }

    public static String buildReportPath(String fileName, String landUrl, float lowSimilarity) {
        Object[] objArr = {fileName, landUrl, Float.valueOf(lowSimilarity)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "df200ea778258da3c76c915326831aab", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "df200ea778258da3c76c915326831aab");
        }
        // The suffix is "_<clientId>_<landUrl>_<lowSimilarity>", with the float in Java's default
        // text form, for example 0.85.
        String suffix = "_" + CodeLogApp.getInstance().getClientId() + "_" + landUrl + "_" + lowSimilarity;
        // Drops any directory part, then removes every occurrence of "pm_", including any inside
        // the page name.
        fileName = fileName.substring(fileName.lastIndexOf("/") + 1).replace("pm_", "");
        String encodeUrl = fileName.substring(fileName.lastIndexOf("@") + 1);
        if (!TextUtils.isEmpty(encodeUrl) && encodeUrl.startsWith("http")) {
            // Removes only the URL text; the "@" before it stays, so the name ends in "@".
            fileName = fileName.replace(encodeUrl, "");
        }
        // Worked example: "pm_D_T_a.b.Home@ff@http%3A%2F%2Fh" becomes "D_T_a.b.Home@ff@", then
        // "D/T_a.b.Home@ff@" plus the suffix. The yyyyMMdd date thus becomes the first path
        // segment.
        return fileName.replaceFirst("_", "/") + suffix;
    }
}
