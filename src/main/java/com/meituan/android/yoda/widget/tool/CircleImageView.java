/*
 * Draws a round, coloured image view with a drop shadow, sized as a fixed 40dp square plus a
 * shadow margin on each side. The constructor converts dp values using the screen density and
 * picks one of two shadow strategies. On Lollipop and later it uses a plain oval background plus
 * view elevation. On older versions it uses an OvalShadow shape that paints a radial-gradient
 * circle under the fill, adds a paint shadow layer and pads the view by the shadow radius.
 * onMeasure ignores the incoming specs and forces that size, and setColor and setBackgroundColor
 * recolour the oval's paint instead of replacing the background.
 */
package com.meituan.android.yoda.widget.tool;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RadialGradient;
import android.graphics.Shader;
import android.graphics.drawable.ShapeDrawable;
import android.graphics.drawable.shapes.OvalShape;
import android.os.Build;
import android.support.v4.view.ViewCompat;
import android.support.v7.widget.AppCompatImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 圆形的 ImageView
 */
public class CircleImageView extends AppCompatImageView {

    /**
     * Static hook passed to every PatchProxy check here; when isSupport returns true,
     * accessDispatch handles the call and the original body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    // 阴影尺寸与颜色
    private static final int SHADOW_ELEVATION = 4;
    /**
     * SHADOW_RADIUS and both offsets are in dp and are multiplied by density in the constructor;
     * the two colours are ARGB black at partial alpha.
     */
    private static final float SHADOW_RADIUS = 3.5f;
    private static final int KEY_SHADOW_COLOR = 0x1E000000;
    private static final int FILL_SHADOW_COLOR = 0x3D000000;
    private static final float X_OFFSET = 0f;
    private static final float Y_OFFSET = 1.75f;

    /**
     * Shadow radius in pixels; it is added to both sides of the measured size even on Lollipop,
     * where no padding is applied.
     */
    private int mShadowRadius;
    /**
     * Holds 40 as a dp value until the constructor converts it to pixels, e.g. 80 at density 2.
     */
    private int mViewWH;

    public CircleImageView(Context context, int color, float mRadius) {
        super(context);

        if (PatchProxy.isSupport(new Object[]{context, new Integer(color), new Float(mRadius)}, this, changeQuickRedirect, false, "ab4ec30379f13b5f9e6c1aa4c9636b5c", 6917529027641081856L, new Class[]{Context.class, Integer.TYPE, Float.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(color), new Float(mRadius)}, this, changeQuickRedirect, false, "ab4ec30379f13b5f9e6c1aa4c9636b5c", new Class[]{Context.class, Integer.TYPE, Float.TYPE}, Void.TYPE);
            return;
        }
        mViewWH = 40;

        final float density = context.getResources().getDisplayMetrics().density;

        // The int casts truncate, e.g. density 1.5 gives 1.75 * 1.5 = 2.625, so the offset is 2px;
        // the X offset is always 0.
        final int shadowYOffset = (int) (density * Y_OFFSET);
        final int shadowXOffset = (int) (density * X_OFFSET);
        // Pixel diameter from the radius argument, e.g. radius 20 at density 2 gives 80; it is
        // used only by the pre-Lollipop OvalShadow.
        final int diameter = (int) (density * mRadius * 2);

        mShadowRadius = (int) (density * SHADOW_RADIUS);
        mViewWH = (int)(density * mViewWH);

        ShapeDrawable circle;

        // Only the choice of shadow differs between the two branches; both end with the same
        // colour and background setup below.
        if (elevationSupported()) {
            circle = new ShapeDrawable(new OvalShape());
            ViewCompat.setElevation(this, SHADOW_ELEVATION * density);
        } else {
            OvalShape oval = new OvalShadow(mShadowRadius, diameter);
            circle = new ShapeDrawable(oval);
            // A software layer is used because, on these older versions, paint shadow layers on
            // shapes are not drawn with hardware acceleration.
            ViewCompat.setLayerType(this, ViewCompat.LAYER_TYPE_SOFTWARE, circle.getPaint());
            circle.getPaint().setShadowLayer(mShadowRadius, shadowXOffset, shadowYOffset, KEY_SHADOW_COLOR);
            final int padding = mShadowRadius;
            // Padding equal to the shadow radius keeps the image content inside the shadow ring.
            setPadding(padding, padding, padding, padding);
        }
        circle.getPaint().setColor(color);
        setBackgroundDrawable(circle);
    }


    /**
     * Returns this so calls can be chained; the colour goes through the setBackgroundColor
     * override below.
     */
    public CircleImageView setColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "b8e533d71da57d2115531125d2688e16", 4611686018427387904L, new Class[]{Integer.TYPE}, CircleImageView.class)) {
            return (CircleImageView) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "b8e533d71da57d2115531125d2688e16", new Class[]{Integer.TYPE}, CircleImageView.class);
        } else {
            setBackgroundColor(color);
            return this;
        }
    }

    private boolean elevationSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (PatchProxy.isSupport(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "689156a8021c37ae6381cc34a222d454", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(widthMeasureSpec), new Integer(heightMeasureSpec)}, this, changeQuickRedirect, false, "689156a8021c37ae6381cc34a222d454", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        // The super call runs first, and its result is then overwritten with a fixed size. Example
        // at density 2: 80 + 7 * 2 = 94px square.
        setMeasuredDimension(mViewWH + mShadowRadius * 2, mViewWH + mShadowRadius * 2);
    }

    @Override
    public void setBackgroundColor(int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "e04735fe42b76dacbc7e389ba5f8361a", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "e04735fe42b76dacbc7e389ba5f8361a", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // Only recolours the existing oval paint; if the background is no longer a ShapeDrawable,
        // the colour is ignored.
        if (getBackground() instanceof ShapeDrawable) {
            ((ShapeDrawable) getBackground()).getPaint().setColor(color);
        }
    }

    /***
     * 带阴影效果的圆形
     */
    private class OvalShadow extends OvalShape {

        public static ChangeQuickRedirect changeQuickRedirect;

        private Paint mShadowPaint;
        private int mCircleDiameter;

        public OvalShadow(int mShadowRadius, int circleWH) {
            if (PatchProxy.isSupport(new Object[]{CircleImageView.this, new Integer(mShadowRadius), new Integer(circleWH)}, this, changeQuickRedirect, false, "428dfb2d161ecee8d86295b25db84ce5", 6917529027641081856L, new Class[]{CircleImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{CircleImageView.this, new Integer(mShadowRadius), new Integer(circleWH)}, this, changeQuickRedirect, false, "428dfb2d161ecee8d86295b25db84ce5", new Class[]{CircleImageView.class, Integer.TYPE, Integer.TYPE}, Void.TYPE);
                return;
            }
            mShadowPaint = new Paint();
            // Writes the same value back into the outer view's field, so both classes share one
            // shadow radius.
            CircleImageView.this.mShadowRadius = mShadowRadius;
            mCircleDiameter = circleWH;
            // The gradient runs from FILL_SHADOW_COLOR at (d/2, d/2) to transparent at
            // mShadowRadius away; CLAMP keeps the transparent edge colour beyond that radius.
            mShadowPaint.setShader(new RadialGradient(mCircleDiameter / 2, mCircleDiameter / 2,
                    CircleImageView.this.mShadowRadius, new int[]{FILL_SHADOW_COLOR, Color.TRANSPARENT}, null, Shader.TileMode.CLAMP));
        }

        @Override
        public void draw(Canvas canvas, Paint paint) {
            if (PatchProxy.isSupport(new Object[]{canvas, paint}, this, changeQuickRedirect, false, "76b23ed53392ee4dca82ca698ef5d731", 4611686018427387904L, new Class[]{Canvas.class, Paint.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{canvas, paint}, this, changeQuickRedirect, false, "76b23ed53392ee4dca82ca698ef5d731", new Class[]{Canvas.class, Paint.class}, Void.TYPE);
                return;
            }
            // Circles are centred on the view's current size rather than on the shape's bounds.
            final int viewWidth = CircleImageView.this.getWidth();
            final int viewHeight = CircleImageView.this.getHeight();

            // Forces the fill paint opaque, whatever alpha it held before.
            paint.setAlpha(255);
            // The shadow circle is drawn first, with a radius of half the diameter plus the
            // shadow, e.g. 40 + 7 = 47px. The coloured circle of radius 40px is then drawn on top,
            // so the order decides which paint shows in the centre.
            canvas.drawCircle(viewWidth / 2, viewHeight / 2,
                    (float) (mCircleDiameter / 2 + mShadowRadius), mShadowPaint);
            canvas.drawCircle(viewWidth / 2, viewHeight / 2,
                    (float) (mCircleDiameter / 2), paint);
        }
    }
}
