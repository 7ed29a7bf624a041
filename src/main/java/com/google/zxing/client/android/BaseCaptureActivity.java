/*
 * Runs a camera scan on a full-screen SurfaceView. Once both the camera permission and a surface
 * exist, initCamera opens the camera and startDecoding starts a decode thread with its own looper.
 * The camera hands frames one at a time to the decode handler. The main-thread handler treats
 * message 1 as a request for another frame and message 2 as a decoded Result. onPause tears this
 * down in order, and onResume builds it again.
 */
package com.google.zxing.client.android;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.widget.Toast;
import com.google.zxing.client.android.camera.CameraManager;
import java.io.IOException;
import java.util.concurrent.CountDownLatch;

/**
 * The capture screen: shows the camera preview and hands its frames to a {@link DecodeHandler} on
 * a decode thread until one decodes; the result then goes to {@link #handleDecodeResult(Result)}
 * on the main thread.
 */
public class BaseCaptureActivity extends Activity implements CaptureActivityProvider, SurfaceHolder.Callback {
    private static final String TAG = "BaseCaptureActivity";
    private static final int REQUEST_CAMERA = 1;

    /**
     * One manager for the activity's lifetime; its camera is opened on resume and released on
     * pause.
     */
    private final CameraManager cameraManager = new CameraManager();
    private SurfaceView surfaceView;
    /**
     * Set by surfaceCreated and cleared by surfaceDestroyed; decides whether onResume can start
     * the camera at once.
     */
    private boolean hasSurface;
    private Handler handler;
    private Thread decodeThread;
    private Handler decodeHandler;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ZXing.init(this);
        surfaceView = new SurfaceView(this);
        setContentView(surfaceView);
        // Without permission the camera does not start; onRequestPermissionsResult starts it once
        // the permission is granted.
        if (lacksCameraPermission()) {
            requestPermissions(new String[]{Manifest.permission.CAMERA}, REQUEST_CAMERA);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CAMERA) {
            return;
        }
        // An empty result, as when the request is cancelled, counts as a denial and closes the
        // screen.
        if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            // Without a surface yet, surfaceCreated starts the camera instead.
            if (hasSurface) {
                initCamera(surfaceView.getHolder());
            }
        } else {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        SurfaceHolder holder = surfaceView.getHolder();
        // A surface that survived the pause is used directly; otherwise the camera waits for
        // surfaceCreated.
        if (hasSurface) {
            initCamera(holder);
        } else {
            holder.addCallback(this);
        }
    }

    @Override
    protected void onPause() {
        // Decoding stops before the camera is released, so no frame request reaches a closed
        // camera.
        stopDecoding();
        cameraManager.closeDriver();
        // With a live surface the callback stays registered, so surfaceDestroyed can still clear
        // hasSurface.
        if (!hasSurface) {
            surfaceView.getHolder().removeCallback(this);
        }
        super.onPause();
    }

    @Override
    public void surfaceCreated(SurfaceHolder holder) {
        // Keeps the camera from starting twice for one surface.
        if (!hasSurface) {
            hasSurface = true;
            initCamera(holder);
        }
    }

    @Override
    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    @Override
    public void surfaceDestroyed(SurfaceHolder holder) {
        hasSurface = false;
    }

    private void initCamera(SurfaceHolder holder) {
        // A running decode thread means the camera is already up; without permission, the
        // permission result starts it later.
        if (decodeThread != null || lacksCameraPermission()) {
            return;
        }
        try {
            cameraManager.openDriver(holder);
        } catch (IOException | RuntimeException e) {
            Log.w(TAG, "camera not available", e);
            Toast.makeText(this, "camera not available", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        startDecoding();
    }

    private boolean lacksCameraPermission() {
        // Runtime permissions exist only from Android M; earlier versions grant the camera at
        // install, so this returns false there.
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && checkSelfPermission(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED;
    }

    private void startDecoding() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message message) {
                if (message.what == 1) {
                    cameraManager.requestPreviewFrame(decodeHandler, 0);
                } else if (message.what == 2) {
                    handleDecodeResult((Result) message.obj);
                }
            }
        };
        // The main thread waits until the decode thread has created decodeHandler on its own
        // looper, so the frame request below has a target.
        final CountDownLatch ready = new CountDownLatch(1);
        decodeThread = new Thread(new Runnable() {
            @Override
            public void run() {
                Looper.prepare();
                decodeHandler = new DecodeHandler(BaseCaptureActivity.this);
                ready.countDown();
                Looper.loop();
            }
        }, Config.getThreadName("decode"));
        decodeThread.start();
        try {
            ready.await();
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        // The first frame reaches the decode handler as message 0, with its width and height in
        // arg1 and arg2.
        cameraManager.startPreview();
        cameraManager.requestPreviewFrame(decodeHandler, 0);
    }

    private void stopDecoding() {
        if (decodeThread == null) {
            return;
        }
        // Stopping the preview also clears a pending one-shot frame callback.
        cameraManager.stopPreview();
        // quit; true: report the scan as failed if nothing was decoded
        Message.obtain(decodeHandler, 4, Boolean.TRUE).sendToTarget();
        try {
            // Waits at most 500 ms, so onPause is not held up by a slow decode.
            decodeThread.join(500L);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        decodeThread = null;
        decodeHandler = null;
        // Drops messages the decode thread posted before it quit, so no frame request or result is
        // acted on after the pause.
        handler.removeMessages(1);
        handler.removeMessages(2);
        handler = null;
    }

    /** Called on the main thread with the first decoded code; hands its text on by default. */
    public void handleDecodeResult(Result rawResult) {
        // Subclasses override this overload for the full Result, or the String overload for the
        // text alone.
        handleDecodeResult(rawResult.getText());
    }

    /** Text of the decoded code, for screens that only need the text. */
    public void handleDecodeResult(String resultString) {
    }

    @Override
    public void scanBegin() {
    }

    @Override
    public void scanSuccess() {
    }

    @Override
    public Handler getHandler() {
        // The main-thread handler that the decode side posts to; it is null while decoding is
        // stopped.
        return handler;
    }

    @Override
    public CameraManager getCameraManager() {
        return cameraManager;
    }

    @Override
    public Context getContext() {
        return this;
    }
}
