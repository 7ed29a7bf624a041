/*
 * Wraps the legacy android.hardware.Camera. openDriver opens it and applies the focus and torch
 * settings from Preferences. startPreview and stopPreview switch the preview on and off, and
 * requestPreviewFrame delivers one frame per call to a handler. Methods that touch the camera are
 * synchronized on the manager, so the main and decode threads share one consistent camera state.
 */
package com.google.zxing.client.android.camera;

import android.graphics.Point;
import android.graphics.Rect;
import android.hardware.Camera;
import android.os.Handler;
import android.util.Log;
import android.view.SurfaceHolder;
import com.google.zxing.client.android.PlanarYUVLuminanceSource;
import com.google.zxing.client.android.Preferences;
import java.io.IOException;
import java.util.List;

/**
 * Opens the back camera, shows its preview on the capture screen's surface and hands single
 * preview frames to the decoder. The decoder reads the centred square of each frame.
 */
public final class CameraManager {
    private static final String TAG = "CameraManager";

    /**
     * Null while closed; closeDriver releases the camera and clears this field.
     */
    private Camera camera;
    /**
     * The preview size as the camera reports it after its parameters are applied; it keeps its
     * last value after close.
     */
    private Point previewSize;
    /**
     * Makes starting and stopping repeatable without effect, and lets requestPreviewFrame refuse
     * when no preview is running.
     */
    private boolean previewing;

    public synchronized void openDriver(SurfaceHolder holder) throws IOException {
        if (camera == null) {
            // Camera.open() without an id opens the first back-facing camera and returns null when
            // there is none.
            camera = Camera.open();
            if (camera == null) {
                throw new IOException("no back camera");
            }
        }
        // Reopening while the camera is open only binds it to the new surface.
        camera.setPreviewDisplay(holder);
        Camera.Parameters parameters = camera.getParameters();
        List<String> focusModes = parameters.getSupportedFocusModes();
        // Sets auto focus only when the device lists it as supported.
        if (Preferences.autoFocus && focusModes != null && focusModes.contains(Camera.Parameters.FOCUS_MODE_AUTO)) {
            parameters.setFocusMode(Camera.Parameters.FOCUS_MODE_AUTO);
        }
        // The AUTO and OFF modes leave the flash setting as it is.
        if (Preferences.frontLightMode == FrontLightMode.ON) {
            parameters.setFlashMode(Camera.Parameters.FLASH_MODE_TORCH);
        }
        camera.setParameters(parameters);
        // Read back after setParameters; the preview size itself stays at the camera's default.
        Camera.Size size = camera.getParameters().getPreviewSize();
        previewSize = new Point(size.width, size.height);
    }

    public synchronized void closeDriver() {
        if (camera != null) {
            // Stops the preview before release so the previewing flag stays consistent.
            stopPreview();
            camera.release();
            camera = null;
        }
    }

    public synchronized void startPreview() {
        if (camera != null && !previewing) {
            camera.startPreview();
            previewing = true;
        }
    }

    public synchronized void stopPreview() {
        if (camera != null && previewing) {
            // Clears a pending frame callback, so no frame is delivered after the stop.
            camera.setOneShotPreviewCallback(null);
            camera.stopPreview();
            previewing = false;
        }
    }

    /**
     * Sends the next preview frame to the handler as message {@code what}: the frame's bytes in
     * obj, its width and height in arg1 and arg2.
     */
    public synchronized void requestPreviewFrame(final Handler handler, final int what) {
        // Sends nothing, and gives no notice, when the camera is closed or not previewing.
        if (camera == null || !previewing) {
            return;
        }
        // Captures the size now, so the message carries the size at the time of the request.
        final Point size = previewSize;
        camera.setOneShotPreviewCallback(new Camera.PreviewCallback() {
            @Override
            public void onPreviewFrame(byte[] data, Camera camera) {
                // Passes the frame bytes on as the camera delivered them. Each call yields at most
                // one frame, so the receiver must ask again for the next one.
                handler.obtainMessage(what, size.x, size.y, data).sendToTarget();
            }
        });
    }

    /** The centred square that the decoder reads, in preview coordinates; null before the camera opens. */
    public synchronized Rect getFramingRectInPreview() {
        return previewSize == null ? null : framingRect(previewSize.x, previewSize.y);
    }

    public PlanarYUVLuminanceSource buildLuminanceSource(byte[] data, int width, int height) {
        // Rejects empty sizes and buffers shorter than the Y plane; needs no lock because it uses
        // only its arguments.
        if (width <= 0 || height <= 0 || data.length < width * height) {
            return null;
        }
        Rect rect = framingRect(width, height);
        return new PlanarYUVLuminanceSource(data, width, height, rect.left, rect.top, rect.width(), rect.height());
    }

    /** Fills range with the preview's minimum and maximum frame rate (times 1000); zeros without a camera. */
    public synchronized void getPreviewFpsRange(int[] range) {
        if (camera != null) {
            camera.getParameters().getPreviewFpsRange(range);
        }
    }

    /**
     * Zooms to the largest ratio not above {@code zoom}, in hundredths (200 is 2x), when the
     * camera zooms.
     */
    public synchronized void cameraZoom(int zoom) {
        if (camera == null) {
            return;
        }
        Camera.Parameters parameters = camera.getParameters();
        // getZoomRatios lists the ratios in hundredths, in ascending order, one per zoom index.
        List<Integer> ratios = parameters.isZoomSupported() ? parameters.getZoomRatios() : null;
        if (ratios == null) {
            return;
        }
        int index = 0;
        // For example, with ratios 100, 150, 200, 250 and zoom 220, indices 0 to 2 qualify, so
        // index 2 (2x) is chosen; a zoom below 100 keeps index 0.
        for (int i = 0; i < ratios.size() && i <= parameters.getMaxZoom(); i++) {
            if (ratios.get(i) <= zoom) {
                index = i;
            }
        }
        Log.d(TAG, "zoom " + zoom + " -> index " + index);
        parameters.setZoom(index);
        camera.setParameters(parameters);
    }

    private static Rect framingRect(int width, int height) {
        // For example, a 640x480 frame gives side 480*5/8 = 300, left 170 and top 90, so the
        // rectangle runs from 170,90 to 470,390.
        int side = Math.min(width, height) * 5 / 8;
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        return new Rect(left, top, left + side, top + side);
    }
}
