/*
 * Turns image-change notifications into screenshot callbacks for subclasses. For each URI
 * delivered by MediaObserverHandler, it queries the subclass's resolver for the newest row by
 * DATE_ADDED and reads its file path and bucket name. A bucket named "screenshots" in any letter
 * case is accepted at once. Otherwise the path must contain one of the keywords, checked again for
 * up to 500 ms. Accepted paths reach onScreenShot as a Uri, and everything else is dropped without
 * a callback.
 */
package com.sankuai.titans.base.observer;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.text.TextUtils;

import com.sankuai.titans.base.Titans;

public abstract class ScreenShotListener implements MediaObserverHandler.IMediaContentObserver {
    private static final String TAG = "ScreenShotListener";
    private static final String[] MEDIA_PROJECTIONS = new String[]{
            MediaStore.Images.ImageColumns.DATA,
            MediaStore.Images.ImageColumns.DATE_TAKEN,
            MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME,
    };
    private static final String[] KEYWORDS = new String[]{
            "screenshot",
            "screen_shot",
            "screen-shot",
            "screen shot",
            "screencapture",
            "screen_capture",
            "screen-capture",
            "screen capture",
            "screencap",
            "screen_cap",
            "screen-cap",
            "screen cap",
            "截屏"
    };

    /**
     * 截屏处理
     *
     * @param uri 媒体文件对应地址
     */
    public abstract void onScreenShot(Uri uri);

    /**
     * Called from the handler's thread-pool task, so the sleeps in getResultUri run on a pool
     * thread.
     */
    @Override
    public void onReceiver(Uri uri) {
        Uri resultUri = getResultUri(uri);
        if (resultUri != null) {
            onScreenShot(resultUri);
        }
    }

    private Uri getResultUri(Uri uri) {
        ContentResolver contentResolver = getResolver();
        if (contentResolver == null) {
            return null;
        }

        // The sort clause carries "limit 1" so that only the newest row by DATE_ADDED is read.
        Cursor cursor = contentResolver.query(uri, MEDIA_PROJECTIONS, null, null, MediaStore.Images.ImageColumns.DATE_ADDED + " desc limit 1");
        if (cursor == null) {
            return null;
        }
        if (!cursor.moveToFirst()) {
            cursor.close();
            return null;
        }
        // 获取拍摄的图片路径
        String path;
        String bucketDisplayName;
        // A failure while reading either column returns null, and finally still closes the cursor.
        try {
            int dataIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.DATA);
            int bucketDisplayNameIndex = cursor.getColumnIndex(MediaStore.Images.ImageColumns.BUCKET_DISPLAY_NAME);

            path = cursor.getString(dataIndex);
            bucketDisplayName = cursor.getString(bucketDisplayNameIndex);
        } catch (Exception e) {
            return null;
        } finally {
            cursor.close();
        }
        if (checkoutPictureBucketName(bucketDisplayName)) {
            return Uri.parse(path);
        }

        int sleepTime = 0;
        // Sleeps 100 ms per round, for at most five rounds, while the path lacks a keyword. An
        // interrupt is reported and the loop carries on.
        while (!checkPicturePath(path) && sleepTime < 500) {
            sleepTime = sleepTime + 100;
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Titans.serviceManager().getStatisticsService().reportClassError(TAG, "getResultUri", e);
            }
        }
        if (!checkPicturePath(path)) {
            return null;
        }
        return Uri.parse(path);
    }

    /**
     * 检测目录是否为截屏目录
     *
     * @param value 目录名
     * @return 是否类型截屏
     */
    private static boolean checkoutPictureBucketName(String value) {
        return !TextUtils.isEmpty(value) && TextUtils.equals("screenshots", value.toLowerCase());
    }


    /**
     * 判断媒体文件是否截图
     *
     * @param data 数据
     * @return true：是
     */
    private static boolean checkPicturePath(String data) {
        if (TextUtils.isEmpty(data)) {
            return false;
        }
        // Lowercased before matching, so "/DCIM/Screen_Capture_01.png" matches "screen_capture".
        data = data.toLowerCase();
        for (String keyWork : KEYWORDS) {
            if (data.contains(keyWork)) {
                return true;
            }
        }
        return false;
    }
}
