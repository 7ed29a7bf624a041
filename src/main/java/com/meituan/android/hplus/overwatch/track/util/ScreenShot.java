/*
 * Captures a view as a bitmap and stores it as a base64 JPEG screenshot action through
 * StoreFactory. Activity windows are captured directly; other windows, such as dialogs, are drawn
 * over a capture of the current activity's decor view at a position worked out from the window's
 * gravity. Encoding and storing run in a Runnable handed to b.b().execute rather than in the
 * capturing call.
 */
package com.meituan.android.hplus.overwatch.track.util;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.os.Environment;
import android.os.SystemClock;
import android.util.Base64;
import android.view.Gravity;
import android.view.View;

import com.meituan.android.hplus.overwatch.track.event.RecordViewAction;
import com.meituan.android.hplus.overwatch.track.store.StoreFactory;
import com.meituan.android.hplus.overwatch.track.window.WindowInfo;
import com.meituan.android.hplus.overwatch.track.window.WindowInspector;
import com.meituan.android.hplus.overwatch.track.window.WindowUtils;
import com.sankuai.android.jarvis.b;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * 截屏功能类
 */
@SuppressWarnings("deprecation")
public final class ScreenShot {

    /**
     * 由于每个窗口的内容都是独立的view， 此处截图只能指定一个view。
     * <p>
     * 非Activity窗口（如底部对齐的弹窗）需要截两次图，再叠加到DecorView的截图上
     *
     * @param view 要截图的view
     */
    public static void screenShot(View view) {
        // Both branches below need the current activity, for its decor view and its name, so
        // nothing is captured without one.
        if (view == null || WindowInspector.getInstance().getCurrentActivity() == null) {
            return;
        }
        try {
            Bitmap bitmap;
            // A view in the activity's own window is captured from its own drawing cache, with no
            // merging.
            if (WindowInspector.getInstance().isActivityWindow(view)) {
                view.setDrawingCacheEnabled(true);
                // The bitmap is created while the cache is still enabled, because turning the
                // cache off releases it.
                bitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);
            } else {
                // Its layout params supply the gravity used below to place the window over the
                // activity capture.
                WindowInfo windowInfo = WindowInspector.getInstance().getWindowInfo(view);

                View decorview = WindowInspector.getInstance().getCurrentActivity().getWindow().getDecorView();
                decorview.setDrawingCacheEnabled(true);
                Bitmap decorviewBitmap = Bitmap.createBitmap(decorview.getDrawingCache());
                decorview.setDrawingCacheEnabled(false);

                view.setDrawingCacheEnabled(true);
                Bitmap viewBitmap = Bitmap.createBitmap(view.getDrawingCache());
                view.setDrawingCacheEnabled(false);

                int[] realLocation = {0, 0};
                view.getLocationOnScreen(new int[]{0, 0});
                if (decorviewBitmap == null || viewBitmap == null) {
                    return;
                }

                // Vertical placement from gravity: with a 1920-pixel decor and a 600-pixel window,
                // bottom gives y = 1320 and center gives y = 660; any other gravity leaves y at 0,
                // the top.
                if ((windowInfo.layoutParams.gravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
                    realLocation[1] = decorviewBitmap.getHeight() - viewBitmap.getHeight();
                } else if ((windowInfo.layoutParams.gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
                    realLocation[1] = (decorviewBitmap.getHeight() - viewBitmap.getHeight()) / 2;
                }
                // Horizontal centering: a 1080-wide decor and a 900-wide window give x = 90; other
                // horizontal gravities keep x at 0.
                if ((windowInfo.layoutParams.gravity & Gravity.HORIZONTAL_GRAVITY_MASK) == Gravity.CENTER_HORIZONTAL) {
                    realLocation[0] = (decorviewBitmap.getWidth() - viewBitmap.getWidth()) / 2;
                }

                bitmap = merge(viewBitmap, decorviewBitmap, realLocation);

                if (bitmap == null) {
                    return;
                }
            }
            // Name and bitmap are copied into finals now, so the Runnable sees the page as it was
            // at capture time.
            final String activityName = WindowInspector.getInstance().getCurrentActivityName();
            final Bitmap screenshotBitmap = bitmap;
            b.b().execute(new Runnable() {
                @Override
                public void run() {
                    StoreFactory.getInstance().storeViewAction(generateImageBase64(activityName, screenshotBitmap));
                }
            });
        } catch (Exception e) {
            // Any capture failure is only logged, and no screenshot action is stored.
            e.printStackTrace();
        }
    }

    /**
     * 合并图片
     *
     * @return result
     */
    private static Bitmap merge(Bitmap fore, Bitmap back, int[] location) {
        // Canvas needs a mutable bitmap, so the background is copied as mutable; the foreground is
        // drawn with its top-left corner at location and clipped to the background.
        Bitmap result = back.copy(back.getConfig(), true);
        Canvas canvas = new Canvas(result);
        Paint paint = new Paint();
        canvas.drawBitmap(fore, location[0], location[1], paint);
        return result;
    }

    /**
     * 获取base64
     *
     * @return base64
     */
    private static RecordViewAction generateImageBase64(String currentActivityName, Bitmap bitmap) {
        RecordViewAction viewAction = new RecordViewAction();
        // subType records the screen size in pixels, for example "screenWidth = 1080, screenHeight
        // = 1920".
        viewAction.type = "screenshot";
        viewAction.subType = "screenWidth = " + WindowUtils.getWidthPixels() + ", screenHeight = " + WindowUtils.getHeightPixels();
        // Time is milliseconds since boot, not wall-clock time.
        viewAction.time = SystemClock.uptimeMillis();
        viewAction.page = currentActivityName;

        ByteArrayOutputStream baos = new ByteArrayOutputStream();
        // 以最低质量压缩，生成较小的图片
        bitmap.compress(Bitmap.CompressFormat.JPEG, 0, baos);
        byte[] bitmapBytes = baos.toByteArray();
        //Base64.DEFAULT，Base64.NO_WRAP表示不换行,Base64.URL_SAFE
        byte[] imageBase64Bytes = Base64.encode(bitmapBytes, Base64.DEFAULT);
        // Base64.DEFAULT output contains line breaks; the text is all ASCII, so the default
        // charset decodes it unchanged.
        viewAction.value = new String(imageBase64Bytes);

        return viewAction;
    }

    private static void writeDebugLocal(byte[] bitmapBytes) {
        String filePath = Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES).getAbsolutePath() + File.separator + "overwatch";
        File fileFolder = new File(filePath, SystemClock.uptimeMillis() + ".jpg");
        try {
            fileFolder.getParentFile().mkdirs();
            fileFolder.createNewFile();
            FileOutputStream outputStream = new FileOutputStream(fileFolder);
            outputStream.write(bitmapBytes);
            outputStream.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
    }
}
