/*
 * Starts a capture activity with the camera permission granted, opens the camera by handing the
 * activity its preview surface, and pushes one built preview frame through the camera shadow.
 * Decoding happens off the main thread. So the test polls, sleeping and idling the main looper,
 * until the overridden handleDecodeResult has stored a result or ten seconds have passed. frame()
 * builds that input: it draws a QR code into the luminance plane of an NV21 buffer sized to the
 * camera's preview.
 */
package com.google.zxing.client.android;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.util.ReflectionHelpers;

/**
 * The capture screen: a preview frame that shows a QR code is decoded off the main thread and
 * its result reaches the screen.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CaptureActivityTest {

    /**
     * Captures the decoded result in a field instead of acting on it. Robolectric builds this
     * class, so it is public and static.
     */
    public static class ResultCapture extends CaptureActivity {
        Result result;

        @Override
        public void handleDecodeResult(Result rawResult) {
            result = rawResult;
        }
    }

    @Test
    public void previewFrameWithQrCodeIsDecoded() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Granted before the activity is built, so its setup sees the permission.
        shadowOf(app).grantPermissions(Manifest.permission.CAMERA);
        ActivityController<ResultCapture> controller = Robolectric.buildActivity(ResultCapture.class).setup();
        ResultCapture activity = controller.get();
        SurfaceView surface = (SurfaceView) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        // surfaceCreated is invoked directly with the preview surface's holder, which makes the
        // activity open the camera read below.
        activity.surfaceCreated(surface.getHolder());

        // The camera is read from a private field by reflection, and the frame is sized to the
        // preview size the camera reports.
        Camera camera = ReflectionHelpers.getField(activity.getCameraManager(), "camera");
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(frame("https://example.com/ticket/42", size.width, size.height));
        long deadline = System.currentTimeMillis() + 10000;
        // The result is posted back to the main thread, so each idle lets it arrive; the deadline
        // keeps a failed decode from hanging the test.
        while (activity.result == null && System.currentTimeMillis() < deadline) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("https://example.com/ticket/42", activity.result.getText());
        assertEquals(BarcodeFormat.QR_CODE, activity.result.getBarcodeFormat());
        // Pausing lets the activity release the camera.
        controller.pause();
    }

    /** An NV21 frame, white, with the QR code in the middle of its luminance plane. */
    private static byte[] frame(String text, int width, int height) throws Exception {
        // The code's side is half the shorter dimension; for example, a 640×480 preview gives a
        // 240-pixel square.
        int side = Math.min(width, height) / 2;
        BitMatrix code = new QRCodeWriter().encode(text, com.google.zxing.BarcodeFormat.QR_CODE, side, side);
        // An NV21 buffer holds width×height luminance bytes followed by half that many chroma
        // bytes; for 640×480 that is 460800 bytes.
        byte[] frame = new byte[width * height * 3 / 2];
        // Filling with 255 makes the luminance white; only the luminance plane is drawn on, and
        // the chroma bytes keep the fill.
        java.util.Arrays.fill(frame, (byte) 255);
        // The offsets center the code; with 640×480 and a side of 240 they are 200 and 120.
        int left = (width - side) / 2;
        int top = (height - side) / 2;
        for (int y = 0; y < side; y++) {
            for (int x = 0; x < side; x++) {
                if (code.get(x, y)) {
                    // Each dark module becomes a black luminance byte at row top + y, column left
                    // + x.
                    frame[(top + y) * width + left + x] = 0;
                }
            }
        }
        return frame;
    }
}
