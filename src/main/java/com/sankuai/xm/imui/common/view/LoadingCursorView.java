/*
 * Paints a bar as two side-by-side rectangles, each filled with the same four-stop diagonal
 * gradient, so the colour cycle shows once in each half. Its width is forced to twice splitX,
 * which comes from DisplayUtils.getHalfWidth at construction. onMeasure sets that size and
 * rebuilds both gradients, and onDraw paints with them, so drawing depends on a prior measure
 * pass. Every method first offers its call to the Robust patch proxy.
 */
package com.sankuai.xm.imui.common.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.LinearGradient;
import android.graphics.Paint;
import android.graphics.Shader;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.util.DisplayUtils;

public class LoadingCursorView extends View {

    // Robust hotfix hook; each method defers to a patch when one is installed.
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Shared by both halves; onDraw swaps its shader before each rectangle.
     */
    private Paint paint;

    /**
     * Null until the first onMeasure builds it.
     */
    private LinearGradient leftGradient;

    private LinearGradient rightGradient;

    /**
     * The first and last colours match, so each half begins and ends on the same colour.
     */
    private int[] gradientColors;

    private float[] gradientPositions;

    /**
     * The x where the left half ends and the right half begins; also half the forced width.
     */
    private int splitX;

    private boolean initFlag;

    public LoadingCursorView(Context context) {
        // Chains to the three-argument constructor, so the fields are set before this patch check
        // runs.
        this(context, null);
        Object[] os = new Object[]{context};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "023bce647abc1f6ced14817325bc0d64", 6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "023bce647abc1f6ced14817325bc0d64");
            return;
        }
    }

    public LoadingCursorView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        Object[] os = new Object[]{context, attrs};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "aee8f5922a1b255e54ef2f73736947a2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "aee8f5922a1b255e54ef2f73736947a2");
            return;
        }
    }

    public LoadingCursorView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] os = new Object[]{context, attrs, new Integer(defStyleAttr)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "78694ac90a53d09abf20926e3a40e1fa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "78694ac90a53d09abf20926e3a40e1fa");
            return;
        }
        gradientColors = new int[]{
                Color.parseColor("#71A7FF"),
                Color.parseColor("#4FE7FF"),
                Color.parseColor("#5BFF91"),
                Color.parseColor("#71A7FF")};
        gradientPositions = new float[]{0.0f, 0.33f, 0.66f, 1.0f};
        splitX = -1;
        initFlag = false;
        splitX = DisplayUtils.getHalfWidth(getContext());
        paint = new Paint();
        paint.setAntiAlias(true);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        Object[] os = new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "28c234aac2473ec9a118a774c85ca3c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "28c234aac2473ec9a118a774c85ca3c7");
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // The parent's width spec is ignored. For example, splitX 540 gives a width of 1080, and
        // only the height from super is kept.
        setMeasuredDimension(splitX * 2, getMeasuredHeight());

        // The gradient end points use the measured size, so they are rebuilt after every measure.
        updateGradients();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] os = new Object[]{canvas};
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "36aecc49e546e3594e320c57522ab53d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "36aecc49e546e3594e320c57522ab53d");
            return;
        }
        super.onDraw(canvas);

        paint.setShader(leftGradient);
        // The left half spans x from 0 to splitX, for example 0 to 540.
        canvas.drawRect(0, 0, splitX, getHeight(), paint);

        paint.setShader(rightGradient);
        // The right half runs from splitX to the laid-out width.
        canvas.drawRect(splitX, 0, getWidth(), getHeight(), paint);
    }

    private void updateGradients() {
        Object[] os = new Object[0];
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "08a4eab52c87434a9fe066911965a7f4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "08a4eab52c87434a9fe066911965a7f4");
            return;
        }
        // Runs from the top-left to the bottom-right of the left half; CLAMP holds the end colours
        // past the end points.
        leftGradient = new LinearGradient(0, 0, splitX, getMeasuredHeight(), gradientColors, gradientPositions,
                Shader.TileMode.CLAMP);

        // Starting at splitX restarts the colour cycle in the right half instead of continuing the
        // left half's cycle.
        rightGradient = new LinearGradient(splitX, 0, getMeasuredWidth(), getMeasuredHeight(), gradientColors, gradientPositions,
                Shader.TileMode.CLAMP);
    }
}
