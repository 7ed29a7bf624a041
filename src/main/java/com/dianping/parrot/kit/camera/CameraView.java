/*
 * Puts a full-size camera preview under a bottom row of cancel and shutter buttons, all built in
 * code. The host must pass on its lifecycle: onResume opens the camera and onPause releases it.
 * The surface callbacks track whether the preview surface exists, and startPreview runs only when
 * both are ready, so whichever comes second starts the preview. A shot is written to a timestamped
 * JPEG, decoded, and passed with its path to the CameraListener. Every failure goes to the
 * ErrorListener.
 */
package com.dianping.parrot.kit.camera;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.hardware.Camera;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.dianping.parrot.kit.camera.lisenter.CameraListener;
import com.dianping.parrot.kit.camera.lisenter.ErrorListener;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

/**
 * Takes a photo with the device's back camera: a live preview, a "拍照" button that saves the
 * shot as JPEG under the capture folder and reports it, and a "取消" button that leaves. The
 * features flags choose photo and/or video; this view takes photos only.
 */
public class CameraView extends FrameLayout implements SurfaceHolder.Callback {

    private final SurfaceView preview;
    private Camera camera;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; the camera can only show a preview on
     * a surface that exists.
     */
    private boolean surfaceReady;
    private int features;
    private String captureDir;
    private String captureName;
    private ErrorListener errorListener;
    private CameraListener cameraListener;

    public CameraView(Context context) {
        this(context, null);
    }

    public CameraView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        preview = new SurfaceView(context);
        preview.getHolder().addCallback(this);
        addView(preview, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        LinearLayout buttons = new LinearLayout(context);
        buttons.setGravity(Gravity.CENTER);
        Button cancel = new Button(context);
        cancel.setText("取消");
        // Leaving doesn't release the camera here; onPause does that.
        cancel.setOnClickListener(v -> {
            if (cameraListener != null) {
                cameraListener.quit();
            }
        });
        Button capture = new Button(context);
        capture.setText("拍照");
        capture.setOnClickListener(v -> capture());
        buttons.addView(cancel);
        buttons.addView(capture);
        addView(buttons, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, Gravity.BOTTOM));
    }

    public void setFeatures(int features) {
        this.features = features;
    }

    /**
     * Photos are saved in dir, named name plus the time taken.
     */
    public void setCameraCaptureFile(String dir, String name) {
        captureDir = dir;
        captureName = name;
    }

    public void setErrorLisenter(ErrorListener errorListener) {
        this.errorListener = errorListener;
    }

    public void setCameraListener(CameraListener cameraListener) {
        this.cameraListener = cameraListener;
    }

    public void onResume() {
        try {
            // Camera.open returns null when there is no back camera and throws when the camera is
            // busy or not allowed. Both cases end in reportError with no camera kept.
            camera = Camera.open();
        } catch (RuntimeException e) {
            camera = null;
        }
        if (camera == null) {
            reportError();
            return;
        }
        startPreview();
    }

    public void onPause() {
        if (camera != null) {
            camera.stopPreview();
            camera.release();
            // Cleared so that later captures and preview starts see that there is no camera.
            camera = null;
        }
    }

    private void startPreview() {
        // Lets onResume and surfaceCreated come in either order; the second one to run starts the
        // preview.
        if (camera == null || !surfaceReady) {
            return;
        }
        try {
            // setPreviewDisplay throws IOException, and the camera can also throw at runtime; both
            // are reported instead of crashing.
            camera.setPreviewDisplay(preview.getHolder());
            camera.startPreview();
        } catch (IOException | RuntimeException e) {
            reportError();
        }
    }

    private void capture() {
        if (camera == null) {
            reportError();
            return;
        }
        // Only the JPEG callback is given. The camera stops its preview after a shot, which is why
        // the callback starts it again first.
        camera.takePicture(null, null, (data, cam) -> {
            startPreview();
            // A name of "img" gives "img_" followed by the current milliseconds and ".jpg", so
            // shots don't overwrite each other.
            File file = new File(captureDir, captureName + "_" + System.currentTimeMillis() + ".jpg");
            // The stream is closed even when writing fails. A failed write is reported, and the
            // listener isn't called.
            try (FileOutputStream out = new FileOutputStream(file)) {
                out.write(data);
            } catch (IOException e) {
                reportError();
                return;
            }
            // Decoded from the bytes in memory rather than re-read from the file. If decoding
            // gives null, neither listener hears about the shot.
            Bitmap bitmap = BitmapFactory.decodeByteArray(data, 0, data.length);
            if (cameraListener != null && bitmap != null) {
                cameraListener.captureSuccess(bitmap, file.getAbsolutePath());
            }
        });
    }

    private void reportError() {
        if (errorListener != null) {
            errorListener.onError();
        }
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        surfaceReady = true;
        startPreview();
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        surfaceReady = false;
    }
}
