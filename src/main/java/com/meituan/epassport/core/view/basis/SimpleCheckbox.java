/*
 * A drawn checkbox view that paints a rounded, or on older platforms square, stroked border and,
 * when checked, a two-segment tick in the same paint. The constructors read color, line width and
 * corner radius from XML attributes (or dp defaults) and allocate the tick points and path.
 * onLayout scales the tick vertices to the measured size, and onDraw draws from that state.
 * initAttrs must therefore have run before the first layout, since onLayout writes into the points
 * it allocates.
 */
package com.meituan.epassport.core.view.basis;

import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.os.Build;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SimpleCheckbox extends View implements Checkable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Border and tick color used when no checkbox_color attribute is given.
     */
    private static final int COLOR_BOARDER = Color.parseColor("#666666");
    /**
     * Read by onDraw to decide whether the tick is drawn.
     */
    private boolean checked;
    private Paint borderPaint;

    /**
     * Measured size captured in onLayout, used both as the border extent and as the scale for the
     * tick vertices.
     */
    private int defaultWidth;
    private int defaultHeight;
    private int defaultColor;
    private int defaultLineWidth;
    /**
     * Corner radius of the border; it only takes effect on API 21 and later, where drawRoundRect
     * is used.
     */
    private int defaultRoundWidth;
    /**
     * The three tick vertices in pixels, allocated once in initAttrs and overwritten on every
     * layout.
     */
    private Point[] tickPoints;
    /**
     * Single path object reused by every drawChecked call instead of allocating one per frame.
     */
    private Path tickPath;

    public SimpleCheckbox(Context context) {
        super(context);
        // When PatchProxy.isSupport returns true the call is handed to PatchProxy.accessDispatch
        // and the rest of the body, including initAttrs, does not run; the same guard opens every
        // method below.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "aab9e4f52b044c11acd9bc390160a7a6", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "aab9e4f52b044c11acd9bc390160a7a6", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        initAttrs(null);
    }

    public SimpleCheckbox(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a119711bbeb16141746ceb94fdc9837a", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a119711bbeb16141746ceb94fdc9837a", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
            return;
        }
        initAttrs(attrs);
    }

    public SimpleCheckbox(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "dab86d966625584b0250989315639a39", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "dab86d966625584b0250989315639a39", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        initAttrs(attrs);
    }

    @TargetApi(21)
    public SimpleCheckbox(Context context, @Nullable AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "1d24c5de31f7a283fda2263e3689c7ed", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "1d24c5de31f7a283fda2263e3689c7ed", new Class[]{Context.class, AttributeSet.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        initAttrs(attrs);
    }

    @Override
    public boolean isChecked() {
        return checked;
    }

    @Override
    public void setChecked(boolean checked) {
        // Only stores the flag and requests no redraw; toggle is the path that also calls
        // invalidate.
        this.checked = checked;
    }

    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "792094f35b2217651b2dca88d0f9a439", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "792094f35b2217651b2dca88d0f9a439", new Class[]{}, Void.TYPE);
            return;
        }
        setChecked(!isChecked());
        invalidate();
    }


    private void initPaint() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "cb7de3f764132e8c0dc456e910b13d58", 4611686018427387904L, new Class[]{}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "cb7de3f764132e8c0dc456e910b13d58", new Class[]{}, Void.TYPE);
            return;
        }
        // One stroke-style paint is shared by the border and the tick, so both get the same color
        // and line width; it reads defaultColor and defaultLineWidth, which initAttrs sets first.
        borderPaint = new Paint();
        borderPaint.setColor(defaultColor);
        borderPaint.setStrokeWidth(defaultLineWidth);
        borderPaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "7a15e1ae6d94f7d217332ec39b96b02a", 4611686018427387904L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "7a15e1ae6d94f7d217332ec39b96b02a", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The vertices are rescaled from the 30x30 reference on each layout, e.g. a measured 90x90
        // px view gives (15,42), (36,69) and (75,21), using Math.round on width/30*ratio.
        defaultWidth = getMeasuredWidth();
        defaultHeight = getMeasuredHeight();

        //由于在30*30dp下比例为x:5-12-25,y:14-23-7
        tickPoints[0].x = Math.round(defaultWidth / 30f * 5f);
        tickPoints[0].y = Math.round(defaultHeight / 30f * 14f);
        tickPoints[1].x = Math.round(defaultWidth / 30f * 12f);
        tickPoints[1].y = Math.round(defaultHeight / 30f * 23f);
        tickPoints[2].x = Math.round(defaultWidth / 30f * 25f);
        tickPoints[2].y = Math.round(defaultHeight / 30f * 7f);
    }

    private void initAttrs(AttributeSet set) {
        if (PatchProxy.isSupport(new Object[]{set}, this, changeQuickRedirect, false, "0f715ec992f95b3bbd7ad34deb19e601", 4611686018427387904L, new Class[]{AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{set}, this, changeQuickRedirect, false, "0f715ec992f95b3bbd7ad34deb19e601", new Class[]{AttributeSet.class}, Void.TYPE);
            return;
        }
        if (set != null) {
            // The TypedArray is read for all three values and then recycled; missing attributes
            // fall back to the same defaults as the no-XML branch.
            TypedArray typedArray = getContext().obtainStyledAttributes(set, R.styleable.SimpleCheckbox);
            this.defaultColor = typedArray.getColor(R.styleable.SimpleCheckbox_checkbox_color, COLOR_BOARDER);
            this.defaultLineWidth = typedArray.getDimensionPixelSize(R.styleable.SimpleCheckbox_checkbox_line_width, ViewUtils.dp2px(getContext(), 1.0F));
            this.defaultRoundWidth = typedArray.getDimensionPixelSize(R.styleable.SimpleCheckbox_checkbox_round_width, ViewUtils.dp2px(getContext(), 2.0F));
            typedArray.recycle();
        } else {
            // no XML attributes: use the same defaults as the styled ones
            this.defaultColor = COLOR_BOARDER;
            this.defaultLineWidth = ViewUtils.dp2px(getContext(), 1.0F);
            this.defaultRoundWidth = ViewUtils.dp2px(getContext(), 2.0F);
        }

        // These objects must exist before onLayout, which writes into tickPoints without
        // allocating them.
        tickPoints = new Point[3];
        tickPoints[0] = new Point();
        tickPoints[1] = new Point();
        tickPoints[2] = new Point();
        tickPath = new Path();
        // Called last so the paint picks up the color and line width resolved above.
        initPaint();
    }

    private void drawBorder(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "bc5c2b167ed9283fb26c81a43ec9378e", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "bc5c2b167ed9283fb26c81a43ec9378e", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        /*矩形边也是1px,所以defaultLineWidth/2+1*/
        int surplus = defaultLineWidth / 2 + 1;
        // The stroke is centered on the rectangle edge, so the rectangle is inset by half the line
        // width plus one; e.g. a 3 px line gives surplus 1+1=2 and a 90 px view draws from 2 to
        // 88. Before API 21 the float-coordinate drawRoundRect overload is unavailable, so plain
        // corners are drawn.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            canvas.drawRoundRect(surplus, surplus, defaultWidth - surplus, defaultHeight - surplus, defaultRoundWidth, defaultRoundWidth, borderPaint);
        } else {
            canvas.drawRect(surplus, surplus, defaultWidth - surplus, defaultHeight - surplus, borderPaint);
        }
    }

    private void drawChecked(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "5649904e5222b4a9288fd304ad984693", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "5649904e5222b4a9288fd304ad984693", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }


        /*路径设置与重置一定要放在onDraw函数中执行，因为多个路径共享着一个path*/
        tickPath.reset();
        // Two separate subpaths, vertex 0 to 1 and vertex 1 to 2, form the tick; reset above
        // clears the previous frame's segments, which would otherwise accumulate in the shared
        // path.
        tickPath.moveTo(tickPoints[0].x, tickPoints[0].y);
        tickPath.lineTo(tickPoints[1].x, tickPoints[1].y);
        tickPath.moveTo(tickPoints[1].x, tickPoints[1].y);
        tickPath.lineTo(tickPoints[2].x, tickPoints[2].y);

        // Drawn with the border paint, so the tick is a stroke of defaultLineWidth, not a filled
        // shape.
        canvas.drawPath(tickPath, borderPaint);
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "392a074fc50f52741a7c3311d07c0482", 4611686018427387904L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "392a074fc50f52741a7c3311d07c0482", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        super.onDraw(canvas);
        // The border is drawn on every frame; the tick is drawn over it only when checked.
        drawBorder(canvas);

        if (isChecked()) {
            drawChecked(canvas);
        }
    }
}
