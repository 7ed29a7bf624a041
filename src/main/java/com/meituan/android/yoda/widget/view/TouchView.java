/*
 * Records one finger stroke as a drawn line plus a list of timestamped touch samples, and plays a
 * ripple under each press and release. Each touch event extends a Path that is painted into an
 * offscreen bitmap, and onDraw copies that bitmap to the screen. On release the finished path and
 * a copy of the paint are stored, and validColor can later recolor that stored stroke, repaint the
 * bitmap and shake it sideways. Sample times are measured from initTime, so setInitTime should be
 * called before the user touches.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.ArgbEvaluator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.animation.AccelerateInterpolator;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.robust.ChangeQuickRedirect;

import java.util.ArrayList;
import java.util.List;

public class TouchView extends BaseImageView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * With a capacity of one, saveDrawingPath drops the previous entry first, so the list only
     * ever holds the latest stroke.
     */
    private static final int MAX_CACHE_STEP = 1;
    private static final int MAX_POINT_COUNT = 150;
    private static final long ripple_ANIMATION_DURATION = 500;
    private static final int MAX_RADIUS = 100;
    private static final long ANIMATION_DURATION = 600;
    private static final float DEGREE_PER_MS = 0.04f;
    private static final String TAG = "TouchView";
    private Path mPath;
    private Paint mPaint;
    private float mLastX;
    private float mLastY;
    /**
     * Baseline subtracted from the clock for every recorded sample, so each Point carries
     * milliseconds since this value.
     */
    private long initTime;
    private long mFirstDownTime;
    private List<PathDrawingInfo> mDrawingList;
    private Bitmap mBufferBitmap;
    private Canvas mBufferCanvas;
    private ArrayList<Point> mMotionList;// 采样点
    private boolean mTouchable = true;
    /**
     * Set by redraw to start the horizontal shake in onDraw; cleared once ANIMATION_DURATION has
     * passed.
     */
    private boolean needValidColor = false;
    /**
     * Clock value at which the current shake started, read only while needValidColor is set.
     */
    private long mStartTime = -1;
    private Listener mListener;
    private long rippleAnimationStartTime = -1;
    private AccelerateInterpolator mAccelerateInterpolator;
    private ArgbEvaluator mArgbEvaluator;
    private int rippleStartColor;
    private int rippleEndColor;
    private Paint rippleAnimationPaint;
    private float rippleX;
    private float rippleY;
    private boolean startrippleAnimation = false;

    public boolean isTouchable() {
        return mTouchable;
    }

    public void setTouchable(boolean mTouchable) {
        this.mTouchable = mTouchable;
    }

    public long getmFirstDownTime() {
        return mFirstDownTime;
    }

    public long getInitTime() {
        return initTime;
    }

    public void setInitTime(long initTime) {
        this.initTime = initTime;
    }

    public static class PathDrawingInfo {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Path path;
        public Paint paint;

        public void draw(Canvas canvas) {
            canvas.drawPath(path, paint);
        }
    }

    public interface Listener {
        void onTouchEvent(int code);
    }

    public TouchView(Context context) {
        this(context, null);
    }

    public TouchView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setDrawingCacheEnabled(true);
        init();
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    public List<PathDrawingInfo> getPathList() {
        return mDrawingList;
    }

    /**
     * If the list is empty, get(0) throws and the catch swallows it, so neither the recolor nor
     * the redraw and shake happen.
     */
    public void validColor() {
        try {
            if (mDrawingList != null) {
                PathDrawingInfo drawingInfo = mDrawingList.get(0);
                if (drawingInfo != null) {
                    drawingInfo.paint.setColor(Color.RED);
                }
            }
            redraw();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void init() {
        // All lists, paints and the path are built here, but the bitmap is left null until the
        // first move, when the view has a size.
        mDrawingList = new ArrayList<>(MAX_CACHE_STEP);
        mMotionList = new ArrayList<>(MAX_POINT_COUNT);
        mPaint = new Paint(Paint.ANTI_ALIAS_FLAG | Paint.DITHER_FLAG);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setFilterBitmap(true);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeWidth(20);
        mPaint.setColor(0xffc4c7d0);
        mPath = new Path();
        mAccelerateInterpolator = new AccelerateInterpolator();
        mArgbEvaluator = new ArgbEvaluator();
        rippleAnimationPaint = new Paint(mPaint);
        rippleAnimationPaint.setStyle(Paint.Style.FILL);
        // The ripple fill colour is blended from start to end colour over each ripple.
        rippleStartColor = ContextCompat.getColor(getContext(), R.color.yoda_ninediagram_ripple_start_color);
        rippleEndColor = ContextCompat.getColor(getContext(), R.color.yoda_ninediagram_ripple_end_color);
        rippleAnimationPaint.setColor(rippleStartColor);
    }

    private void initBuffer() {
        mBufferBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
        mBufferCanvas = new Canvas(mBufferBitmap);
    }

    public void setPenColor(int color) {
        mPaint.setColor(color);
    }

    public void setStrokeWidth(int width) {
        mPaint.setStrokeWidth(width);
    }

    public void setPenAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    /**
     * Rebuilds the buffer from the stored strokes alone, then arms the shake by setting the flag
     * and start time that onDraw reads.
     */
    public void redraw() {
        if (mDrawingList != null) {
            mBufferBitmap.eraseColor(Color.TRANSPARENT);
            for (PathDrawingInfo item : mDrawingList) {
                item.draw(mBufferCanvas);
            }
            needValidColor = true;
            mStartTime = System.currentTimeMillis();
            invalidate();
        }
    }


    /**
     * Clears the strokes, samples and path; the buffer is erased once it exists, that is, after
     * the first move.
     */
    public void clear() {
        try {
            if (mDrawingList != null) {
                mDrawingList.clear();
            }
            if (mBufferBitmap != null) {
                mBufferBitmap.eraseColor(Color.TRANSPARENT);
            }
            if (mMotionList != null)
                mMotionList.clear();
            // The path is rewound rather than reset, so an ACTION_DOWN right after this starts a
            // fresh stroke.
            mPath.rewind();
            invalidate();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void saveDrawingPath() {
        if (mDrawingList.size() == MAX_CACHE_STEP) {
            mDrawingList.remove(0); // 移除最老记录
        }
        // Both the path and the paint are copied, so later pen changes or the rewind below leave
        // the stored stroke as it was.
        Path savePath = new Path(mPath);
        Paint paint;
        paint = new Paint(mPaint);
        // save the drawing path to list
        PathDrawingInfo info = new PathDrawingInfo();
        info.path = savePath;
        info.paint = paint;
        mDrawingList.add(info);
        mPath.rewind();
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if (needValidColor) {
            canvas.save();
            long currentTime = System.currentTimeMillis();
            // Shake offset: degree grows at 0.04 per ms and sin counts whole steps of 4, so the
            // shift is 5 times the remainder with its sign flipping each step; at 50 ms degree is
            // 2 and the shift is +10, at 150 ms degree is 6, sin is 1 and the shift is -10.
            if (currentTime - mStartTime < ANIMATION_DURATION) {
                float degree = DEGREE_PER_MS * (currentTime - mStartTime);
                int sin = (int) (degree / 4);
                canvas.translate((float)(5 * Math.pow(-1f, sin) * (degree - sin * 4)), 0);
                if (mBufferBitmap != null)
                canvas.drawBitmap(mBufferBitmap, 0, 0, null);
                // Each frame of the shake or ripple asks for another frame, which keeps the
                // animation going until its time runs out.
                invalidate();
            } else {
                // The bitmap is not drawn in this closing frame; the next one draws it unshifted
                // through the else branch.
                invalidate();
                needValidColor = false;
            }
            canvas.restore();
        } else {
            if (mBufferBitmap != null)
            canvas.drawBitmap(mBufferBitmap, 0, 0, null);
        }
        if (startrippleAnimation){
            long ltime = System.currentTimeMillis() - rippleAnimationStartTime;
            if (ltime < ripple_ANIMATION_DURATION) {
                // The default AccelerateInterpolator squares its input, so at 250 ms of 500 the
                // fraction is 0.5 and the radius is 100 times 0.25, giving 25.
                float radius = (float) (MAX_RADIUS * mAccelerateInterpolator.getInterpolation(ltime * 1.0f/ripple_ANIMATION_DURATION));
                int color = (int) mArgbEvaluator.evaluate(ltime * 1.0f/ripple_ANIMATION_DURATION, rippleStartColor, rippleEndColor);
                rippleAnimationPaint.setColor(color);
                canvas.drawCircle(rippleX, rippleY, radius, rippleAnimationPaint);
                invalidate();
            } else {
                startrippleAnimation = false;
            }
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!mTouchable) {
            return false;
        }
        final int action = event.getAction();
        int maskedAction = action & MotionEvent.ACTION_MASK;
        float x = event.getX();
        float y = event.getY();
        float p = event.getPressure();
        long currentTime = System.currentTimeMillis();
        switch (maskedAction) {
            case MotionEvent.ACTION_DOWN:
                // A new press wipes the stored stroke, the buffer and all earlier samples, so the
                // motion list only covers the current gesture.
                clear();// 清除画板
                mLastX = x;
                mLastY = y;
                mFirstDownTime = currentTime;
                mPath.moveTo(x, y);
                startrippleAnimation = true;
                rippleAnimationStartTime = System.currentTimeMillis();
                rippleX = x;
                rippleY = y;
                break;
            case MotionEvent.ACTION_MOVE:
                // 当手指移动时，根据当前的触点和上一个触点之间的距离，两点之间绘制图形
                mPath.quadTo(mLastX, mLastY, (x + mLastX)/2, (y + mLastY)/2);

                if (mBufferBitmap == null) {
                    initBuffer();
                }
                // The whole path so far is drawn again on every move, since it is only rewound on
                // release.
                mBufferCanvas.drawPath(mPath, mPaint);
                invalidate();
                mLastX = x;
                mLastY = y;
                break;
            case MotionEvent.ACTION_UP:
                startrippleAnimation = true;
                rippleAnimationStartTime = System.currentTimeMillis();
                rippleX = x;
                rippleY = y;
                invalidate();
                // 把整条path存入drawingList
                saveDrawingPath();
                break;
            default:
                break;
        }
        // Runs for every action, including ones the switch ignores, recording position, time since
        // initTime and pressure.
        Point point = new Point(x, y, System.currentTimeMillis() - initTime, p);
        mMotionList.add(point);
        if (mListener != null) {
            // The listener receives the masked action code, so the pointer index bits are
            // stripped.
            mListener.onTouchEvent(maskedAction);
        }
        return true;
    }

    /**
     * Returns the live list, which the next ACTION_DOWN clears.
     */
    public List<Point> getMotionList() {
        return mMotionList;
    }

    public void recycle() {
        if (mDrawingList != null) {
            mDrawingList.clear();
            mDrawingList = null;
        }
        if (mMotionList != null) {
            mMotionList.clear();
            mMotionList = null;
        }
        if (mBufferBitmap != null) {
            mMotionList = null;
        }
        if (mBufferCanvas != null) {
            mBufferCanvas = null;
        }
        // The view accepts touches again after this, but the lists are now null.
        mTouchable = true;
    }
}
