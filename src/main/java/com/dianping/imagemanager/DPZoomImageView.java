package com.dianping.imagemanager;

import android.content.Context;
import android.net.Uri;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.widget.ImageView;

import com.github.chrisbanes.photoview.OnViewTapListener;
import com.squareup.picasso.Picasso;

import java.io.File;

/**
 * A full-size picture that can be pinched between 1x and 3x; a tap goes to the tap listener. The
 * picture is a local path or a web address, loaded with Picasso.
 */
public class DPZoomImageView extends ImageView {

    private static final float MAX_SCALE = 3f;

    private OnViewTapListener onViewTapListener;
    private float scale = 1f;
    private final ScaleGestureDetector scaleDetector;
    private final GestureDetector tapDetector;

    public DPZoomImageView(Context context) {
        super(context);
        setScaleType(ScaleType.FIT_CENTER);
        scaleDetector = new ScaleGestureDetector(context, new ScaleGestureDetector.SimpleOnScaleGestureListener() {
            @Override
            public boolean onScale(ScaleGestureDetector detector) {
                scale = Math.max(1f, Math.min(MAX_SCALE, scale * detector.getScaleFactor()));
                setScaleX(scale);
                setScaleY(scale);
                return true;
            }
        });
        tapDetector = new GestureDetector(context, new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (onViewTapListener != null) {
                    onViewTapListener.onViewTap(DPZoomImageView.this, e.getX(), e.getY());
                }
                return true;
            }
        });
    }

    public void setOnViewTapListener(OnViewTapListener listener) {
        onViewTapListener = listener;
    }

    /**
     * Loads a web address as it is; anything else is read as a file path.
     */
    public void loadImage(String path) {
        Uri uri = path.startsWith("http://") || path.startsWith("https://") ? Uri.parse(path) : Uri.fromFile(new File(path));
        Picasso.with(getContext()).load(uri).into(this);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        scaleDetector.onTouchEvent(event);
        tapDetector.onTouchEvent(event);
        return true;
    }
}
