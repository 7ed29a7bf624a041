/*
 * Decides whether a new image reported by MediaObserverHandler is a screenshot and, if it is,
 * passes its file path on as a Uri to the subclass's onScreenShot. It reads the newest row behind
 * the changed uri, accepts it at once when its bucket is named screenshots, and otherwise tests
 * its path for a screenshot keyword.
 */
package com.sankuai.meituan.android.knb.util;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

/**
 * 截屏检测观察者
 */
public abstract class ScreenShotListener implements MediaObserverHandler.IMediaContentObserver {

    private static String[] MEDIA_PROJECTIONS = {
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
    };
    /**
     * 判断图片是否是截屏是通过关键字来判断图片是否是截屏的
     */
    private static final String[] KEYWORDS = {
            "screenshot", "screen_shot", "screen-shot", "screen shot",
            "screencapture", "screen_capture", "screen-capture", "screen capture",
            "screencap", "screen_cap", "screen-cap", "screen cap",
            "截屏"
    };

    /**
     * 截屏拍照事件回调
     *
     * @param uri 拍照得到的uri
     */
    public abstract void onScreenShot(final Uri uri);

    @Override
    public void onReceiver(Uri uri) {
        Uri resultUri = getResultUri(uri);
        if (resultUri != null) {
            onScreenShot(resultUri);
        }
    }

    private Uri getResultUri(Uri uri) {
        ContentResolver resolver = getResolver();
        if (resolver == null) {
            return null;
        }
        // The sort order "date_added desc limit 1" asks for only the most recently added row.
        Cursor cursor = resolver.query(uri, MEDIA_PROJECTIONS, null, null, "date_added desc limit 1");
        if (cursor == null) {
            return null;
        }
        // An empty result closes the cursor and reports no screenshot.
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
        int dateTakenIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATE_TAKEN);
        int bucketDisplayNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);
        String data = cursor.getString(dataIndex);
        String bucketDisplayName = cursor.getString(bucketDisplayNameIndex);
        long dateTaken = cursor.getLong(dateTakenIndex);
        cursor.close();
        // For example, a bucket named "Screenshots" is lowercased to "screenshots" and matches, so
        // the path is returned without any waiting.
        if (checkoutPictureBucketName(bucketDisplayName)) {
            return Uri.parse(data);
        }
        // Re-check the path for a short while before giving up
        int interTime = 100;
        // The loop sleeps in 100 ms steps and stops once t reaches 500, so it sleeps at most five
        // times (about half a second) on the pool thread before the final check.
        int waitTime = 500;
        int t = 0;
        while (!checkPicturePath(data) && t < waitTime) {
            t += interTime;
            try {
                Thread.sleep(interTime);
            } catch (InterruptedException e) {
                e.printStackTrace();
            }
        }
        if (checkPicturePath(data)) {
            return Uri.parse(data);
        }
        return null;
    }

    private static boolean checkoutPictureBucketName(String bucketDisplayName) {
        // The match is case-insensitive but must be the whole name; a null or empty name never
        // matches.
        return !TextUtils.isEmpty(bucketDisplayName) && TextUtils.equals("screenshots", bucketDisplayName.toLowerCase());
    }

    /**
     * 判断指定的图片路径是否符合条件 判断图片是不是截屏
     */
    private static boolean checkPicturePath(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Lowercasing lets any keyword match in any letter case:
        // "/sdcard/Pictures/Screen_Shot_1.png" contains "screen_shot" and returns true.
        data = data.toLowerCase();
        for (String keyWord : KEYWORDS) {
            if (data.contains(keyWord)) {
                return true;
            }
        }
        return false;
    }

}
