/*
 * A tap-to-pick image view: each single-finger tap records a Point and places a numbered
 * PickTouchIndexView marker centred on the touch, up to maxIndexCount markers. onTouchEvent stores
 * the lift position, pressure and times, relative to initTime, in fields and then calls
 * performClick, whose onClick reads those fields to build the marker; the order matters because
 * onClick gets no event of its own. point1 mirrors the markers on screen, while point2 collects
 * every accepted lift, including lifts after the limit is reached. When the marker count reaches
 * the limit, the TriggerVerifyListener receives both lists; tapping a marker removes it and every
 * higher-numbered one, and clearAllIndex removes them all.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.widget.layout.RoundRectFrameLayout;
import com.meituan.android.yoda.widget.tool.Point;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class PickTouchView extends RoundRectFrameLayout implements View.OnClickListener {
    private static final String TAG = "PickTouchView";
    public static ChangeQuickRedirect changeQuickRedirect;
    private BaseImageView mImageView;
    private TriggerVerifyListener mListener;
    private View mRootView;
    private BaseImageView mLoadingView;
    /**
     * Largest number of markers; onClick stops adding markers once this many exist and fires the
     * listener when the count reaches it.
     */
    private int maxIndexCount = 5;
    /**
     * Number for the next marker and also its child position, since child 0 is the inflated
     * layout; for example, with markers 1 and 2 shown it is 3.
     */
    private int curIndex = 1;
    /**
     * Incremented on every onClick and reset by clearAllIndex; the listener is given point2.size()
     * rather than this count.
     */
    private int clickCount = 0;
    /**
     * Base subtracted from the down and up times stored in each Point; while it is 0 those times
     * are plain epoch milliseconds.
     */
    private long initTime = 0;
    /**
     * Absolute time of the first touch-down; ACTION_DOWN fills it only while it is 0, so a value
     * from setFirstClickTime takes precedence.
     */
    private long firstClickTime = 0;
    private long onTouchDownTime = 0;
    private long onTouchUpTime = 0;
    /**
     * Points of the markers currently shown, in placement order; each marker's tag is the same
     * Point object, so removal can find it here.
     */
    private List<Point> point1 = new ArrayList<>();
    /**
     * Every single-finger lift, appended in onTouchEvent; removing markers leaves their entries
     * here, and clearAllIndex does not empty it.
     */
    private List<Point> point2 = new ArrayList<>();

    public void setInitTime(long initTime) {
        Object[] objArr = {Long.valueOf(initTime)};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "093040bd7d69c3d72da5764315e30994", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "093040bd7d69c3d72da5764315e30994");
            return;
        }
        this.initTime = initTime;
    }

    public void setFirstClickTime(long firstClickTime) {
        Object[] objArr = {Long.valueOf(firstClickTime)};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9220c726ea03a14a860d015b48d3a610", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9220c726ea03a14a860d015b48d3a610");
            return;
        }
        this.firstClickTime = firstClickTime;
    }

    /**
     * Replaces the list outright; later lifts are appended to the given list, so it must support
     * add.
     */
    public void setPoint2(List<Point> point2) {
        this.point2 = point2;
    }

    // 多指按下的标记，抬起时忽略该次点击
    public boolean multiTouchFlag = false;

    /**
     * Last lift position and pressure, written by ACTION_UP and read by onClick straight after.
     */
    private int x = 0;
    private int y = 0;
    private float pressure = 0;

    public PickTouchView(@NonNull Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6ab9e0136ab1de9ff1a99ce12a5ef55c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6ab9e0136ab1de9ff1a99ce12a5ef55c");
        }
    }

    public PickTouchView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] objArr = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1e3ccda3afb60eb7e3cbc5c4936c241c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1e3ccda3afb60eb7e3cbc5c4936c241c");
        }
    }

    public PickTouchView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] objArr = {context, attrs, Integer.valueOf(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19250759b4740bb0f2ab054db4083884", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19250759b4740bb0f2ab054db4083884");
            return;
        }
        init(context);
    }

    private void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e6df32eba02fa81846b90515fb7737f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e6df32eba02fa81846b90515fb7737f8");
            return;
        }
        // With attachToRoot true the call returns this view, so the lookups below search the newly
        // added layout, which becomes child 0.
        mRootView = LayoutInflater.from(context).inflate(R.layout.yoda_widget_pick_touch_view_layout, this, true);
        mImageView = (BaseImageView) mRootView.findViewById(R.id.imgv_pick);
        mLoadingView = (BaseImageView) mRootView.findViewById(R.id.loading_view);
        // Taps on the image reach onClick through the performClick call in onTouchEvent.
        setOnClickListener(this);
    }

    public void setBitmap(int resourceId) {
        Object objArr[] = {Integer.valueOf(resourceId)};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "193fb5b15bb3596e7805630171ecd31b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "193fb5b15bb3596e7805630171ecd31b");
            return;
        }
        // Hides the loading view after swapping the image, whereas setBitmap(Bitmap) leaves hiding
        // to endLoading.
        Drawable drawable = getContext().getResources().getDrawable(resourceId);
        if (mImageView != null) {
            mImageView.setImageDrawable(drawable);
        }
        mLoadingView.setVisibility(GONE);
    }

    /**
     * The overlay stays visible until setBitmap(int) or endLoading hides it.
     */
    public void startLoading() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1975f1ec711253e6c01d12b43277b185", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1975f1ec711253e6c01d12b43277b185");
            return;
        }
        mLoadingView.setVisibility(VISIBLE);
    }

    public void setBitmap(Bitmap bitmap) {
        Object[] objArr = {bitmap};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "68591c536ed3a4eacd37b1b7b53334d7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68591c536ed3a4eacd37b1b7b53334d7");
            return;
        }
        if (getContext() != null) {
            // Wraps the bitmap with this context's resources so it is drawn at the screen's
            // density.
            mImageView.setImageDrawable(new BitmapDrawable(getContext().getResources(), bitmap));
        }
    }

    public void endLoading() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4601728ca87793fc7b2183bd29ea68dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4601728ca87793fc7b2183bd29ea68dc");
            return;
        }
        mLoadingView.setVisibility(GONE);
    }

    public void setTriggerVerifyListener(TriggerVerifyListener listener) {
        mListener = listener;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        Object[] objArr = {event};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "640be1e70cec8e7c6d8eaa636e65d3d9", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "640be1e70cec8e7c6d8eaa636e65d3d9");
        }
        // Using the masked action lets a second finger arrive as ACTION_POINTER_DOWN instead of
        // being folded into another action code.
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                long onTouchDown = System.currentTimeMillis();
                onTouchDownTime = onTouchDown - initTime;

                if (firstClickTime == 0) {
                    firstClickTime = onTouchDown;
                }
                // Returning true claims the gesture, so the matching ACTION_UP is delivered to
                // this view.
                return true;

            case MotionEvent.ACTION_UP:
                // A gesture in which a second finger went down ends here without recording a point
                // or a click, and the flag is cleared for the next gesture.
                if (multiTouchFlag == true) {
                    multiTouchFlag = false;
                    return false;
                }
                long onTouchUp = System.currentTimeMillis();
                // For example, with initTime 1000, a down at 1250 and an up at 1330 give a Point
                // with down time 250 and up time 330.
                onTouchUpTime = onTouchUp - initTime;

                x = (int) event.getX();
                y = (int) event.getY();
                pressure = event.getPressure();
                Point point = new Point(x, y, pressure, onTouchDownTime, onTouchUpTime);
                point2.add(point);

                // Runs onClick synchronously through the listener set in init, after the fields
                // above have been refreshed.
                performClick();
                return true;

            case MotionEvent.ACTION_POINTER_DOWN:
                // Only marks the gesture; the final ACTION_UP checks this flag and skips
                // recording.
                multiTouchFlag = true;
                return false;

            default:
                return false;
        }
    }

    @Override
    public void onClick(View v) {
        Object[] objArr = {v};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a0a36c812839e55cc4e3c0321e13c98f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a0a36c812839e55cc4e3c0321e13c98f");
            return;
        }
        clickCount++;
        // Child 0 is the image layout, so getChildCount() - 1 is the number of markers; once it
        // reaches maxIndexCount, further taps only bump clickCount.
        if (getChildCount() - 1 < maxIndexCount) {
            PickTouchIndexView touchIndexView = new PickTouchIndexView(getContext());
            touchIndexView.setIndex(curIndex);
            // Built from the fields the preceding ACTION_UP wrote; the same object goes into
            // point1 and into the marker's tag.
            Point point = new Point(this.x, this.y, this.pressure, this.onTouchDownTime, this.onTouchUpTime);
            point1.add(point);

            touchIndexView.setOnClickListener(new OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View view) {
                    Object objArr[] = {view};
                    ChangeQuickRedirect listenerRedirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr, this, listenerRedirect, false, "6dd8c21662fea583b546d391110d1037", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr, this, listenerRedirect, false, "6dd8c21662fea583b546d391110d1037");
                        return;
                    }
                    // touchIndexView is captured from the enclosing call, so each listener removes
                    // from its own marker's number onward.
                    int index = touchIndexView.getIndex();
                    removeWithIndex(index);

                    Log.d(TAG, "onClick: index = " + index);
                }
            });


            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            // Shifts the top-left corner by half of 40 dp so a 40 dp marker is centred on the tap;
            // with dp2px(40) = 120 and x = 300, leftMargin is 240.
            params.leftMargin = (int) (x - Utils.dp2px(40) / 2f);
            params.topMargin = (int) ((y - (Utils.dp2px(40)) / 2f));
            // Inserting at position curIndex keeps child position equal to the marker number,
            // which removeWithIndex and setClickable rely on.
            addView(touchIndexView, curIndex, params);
            touchIndexView.setTag(point);
            curIndex++;

            // curIndex has already been advanced, so with maxIndexCount 5 this fires on the fifth
            // marker, when curIndex becomes 6.
            if (curIndex - 1 == maxIndexCount) {
                if (mListener != null) {
                    mListener.trigger(initTime,
                            firstClickTime,
                            System.currentTimeMillis(),
                            point1,
                            point2,
                            point2.size());
                }
            }
        }
    }

    /**
     * Removes marker index and every later marker, then reuses index as the next number. Example:
     * with markers 1 to 4 shown, tapping 2 runs the loop for i = 2, 3, 4, removing child 2 each
     * time as the rest shift down, and curIndex becomes 2.
     */
    private void removeWithIndex(int index) {
        Object[] objArr = {index};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a14b0942ac1eaae2cfb8770d0b0829b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a14b0942ac1eaae2cfb8770d0b0829b3");
            return;
        }
        for (int i = index; i < curIndex; i++) {
            // Reads position index rather than i because each removal shifts the next marker into
            // that slot.
            View child = getChildAt(index);
            if (child instanceof PickTouchIndexView) {
                Point point = (Point) child.getTag();
                // Drops the Point held in this marker's tag so point1 again matches the markers on
                // screen; point2 keeps its copy.
                point1.remove(point);
            }
            removeViewAt(index);
        }
        curIndex = index;
    }

    public void clearAllIndex() {
        Object[] objArr = {};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc357bda435214effe43ea7b965b25b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc357bda435214effe43ea7b965b25b4");
            return;
        }
        // index view 从1开始，所以要删除第一个后面的index view
        removeViews(1, getChildCount() - 1);
        // The next marker is numbered 1 again; point2 and the timing fields keep their values.
        curIndex = 1;
        clickCount = 0;
        point1.clear();
    }


    /**
     * Read on every tap, so a new value applies from the next tap; setting it below the number
     * already shown stops further markers, and the listener then does not fire.
     */
    public void setMaxIndexCount(int count) {
        maxIndexCount = count;
    }

    public int getMaxIndexCount() {
        return maxIndexCount;
    }


    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] objArr = {widthMeasureSpec, heightMeasureSpec};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32a52009e35bd8bf5e18a4fe78834120", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32a52009e35bd8bf5e18a4fe78834120");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }

    @Override
    public void setClickable(boolean clickable) {
        Object[] objArr = {Byte.valueOf(clickable ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect = PickTouchView.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6a38b48d27181edabb48fe50896c4f80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6a38b48d27181edabb48fe50896c4f80");
            return;
        }
        Log.d(TAG, "setClickable: " + clickable);
        // Starts at 1 to skip the image layout and apply the flag to each marker, so disabling
        // also stops taps on markers from removing them.
        for (int i = 1, size = getChildCount(); i < size; i++) {
            getChildAt(i).setClickable(clickable);
        }
        super.setClickable(clickable);
    }

    /**
     * Receives initTime, firstClickTime, the time of the call as lastClickTime, the points of the
     * markers shown, all recorded lifts, and point2.size() as the click count.
     */
    public interface TriggerVerifyListener {
        void trigger(long initTime, long firstClickTime, long lastClickTime, List<Point> point1, List<Point> point2, int clickCount);
    }

}
