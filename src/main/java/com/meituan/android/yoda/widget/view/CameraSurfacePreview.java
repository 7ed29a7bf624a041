/*
 * Draws a face-capture camera preview: the camera renders into this surface while onDraw paints an
 * opaque mask with a circular window, a tip text above it, and a progress ring around the window.
 * The ring colors come first from theme attributes and then from the JSON UI config, which can
 * override them in the constructor; init reads the background color from the same config. When the
 * surface is created, the surface callback builds the circle clip, attaches the camera and only
 * then enables onDraw. Every animation, whether a fixed step, the final 330-degree fill or
 * setTargetAngle, writes sweepAngle through onAnimationUpdate, and each update redraws the ring.
 */
package com.meituan.android.yoda.widget.view;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Region;
import android.graphics.SweepGradient;
import android.text.TextUtils;
import android.util.Log;
import android.view.SurfaceHolder;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.LinearInterpolator;

import com.meituan.android.privacy.interfaces.MtCamera;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

public class CameraSurfacePreview extends AutoFitSurfaceView
        implements ValueAnimator.AnimatorUpdateListener, SurfaceHolder.Callback {
    private static final float FACE_ANIMATION_STROKE_WIDTH = 20f;
    private static final float OFFSET = 20f;
    private static final String TAG = "CameraSurfacePreview";
    /**
     * When PatchProxy.isSupport reports a redirect for a method, the call is handed to
     * accessDispatch and the rest of that method's body is skipped; every guarded method below
     * follows this pattern.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Fraction of the view height at which the circle's top edge sits; the circle center's y is
     * height * 0.18 + 0.44 * width.
     */
    private float defautROITopMargin = 0.18F;
    /**
     * Baseline y of the tip text in raw pixels, not scaled by density.
     */
    private float defaultTextTopMargin = 120F;
    /**
     * Circle radius as a fraction of the view width, so the circle's diameter is 0.88 of the width
     * and it stays inside the view horizontally.
     */
    private float defaultROIRadiusRate = 0.44F;
    private float defaultTextSize = Utils.dp2px(20.0F);
    private String mTips = "请眨眼";
    /**
     * Never read in onDraw; the text is painted with contentColor.
     */
    private String textColorString = "#FF000000"; //默认文案颜色
    /**
     * Four colors spread evenly around the SweepGradient, because onDraw passes null positions.
     */
    private int[] gradientColors = {
            0xFFFFD000,
            0xFFFFE82E,
            0xFFFFCD00,
            0xFFFFBD00
    };
    private int backgroundColor = Color.WHITE;
    private int contentColor = Color.BLACK;
    /**
     * Field initializers run in order, so this takes the already-computed dp value of
     * defaultTextSize.
     */
    private float contentFontSize = this.defaultTextSize;
    private MtCamera mCamera;
    private SurfaceHolder mSurfaceHolder;
    /**
     * Current length of the progress ring in degrees; the animators write it and onDraw reads it.
     */
    private float sweepAngle = 0.0F;
    private float targetAngle = 0.0F;
    private RectF decorArc = null;
    private RectF mClipRectBig;
    private Path mClipPath;
    private Paint mPaint;
    private SweepGradient mSweepGradient;
    private RectF mRectF = null;
    private AtomicBoolean isStartAnimation = new AtomicBoolean(false);
    private ValueAnimator mValueAnimator;
    private boolean isSuccess = false;

    /**
     * Gradient colors are settled here before init runs, and each later step replaces the whole
     * array.
     */
    public CameraSurfacePreview(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false,
                "964854db97ffcb7432c1d27a707420d9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false,
                    "964854db97ffcb7432c1d27a707420d9");
            return;
        }

        // Attributes are read from the theme only, with no AttributeSet, so the literal defaults
        // below apply when the theme does not set them.
        TypedArray typedArray =
                context.getTheme().obtainStyledAttributes(null, R.styleable.CameraSurfacePreview, 0, 0);

        if (typedArray != null) {
            gradientColors = new int[]{
                    typedArray.getColor(R.styleable.CameraSurfacePreview_yodaFaceDetectionFrameGradientColorStart,
                            0xFFFFD000),
                    typedArray.getColor(R.styleable.CameraSurfacePreview_yodaFaceDetectionFrameGradientColorQuarter,
                            0xFFFFE82E),
                    typedArray.getColor(R.styleable.CameraSurfacePreview_yodaFaceDetectionFrameGradientColorThird,
                            0xFFFFCD00),
                    typedArray.getColor(R.styleable.CameraSurfacePreview_yodaFaceDetectionFrameGradientColorEnd,
                            0xFFFFBD00)
            };

            typedArray.recycle();
        }

        JSONObject uiConfig = UIConfigEntrance.get().getUIConfig();
        if (uiConfig != null) {
            //处理主题色配置
            if (uiConfig.has("pColor1")) {
                String colorStr = null;
                try {
                    colorStr = uiConfig.getString("pColor1");
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                int edgeStartColor = 0;
                if (!TextUtils.isEmpty(colorStr)) {
                    try {
                        // only values without a leading '#' are parsed, others stay 0
                        if (!colorStr.startsWith("#")) {
                            edgeStartColor = Color.parseColor("#" + colorStr);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
                // A config with only pColor1 makes a single-color ring. A value that fails to
                // parse or starts with '#' leaves 0, which is a fully transparent color.
                gradientColors = new int[]{
                        edgeStartColor,
                        edgeStartColor,
                        edgeStartColor,
                        edgeStartColor
                };
            }

            // When all four keys exist, this block replaces the single-color array from the block
            // above with per-stop colors.
            if (uiConfig.has("pColor1") && uiConfig.has("pColor2") && uiConfig.has("pColor3") && uiConfig.has("pColor4")) {
                int edgeStartColor = 0;
                int edgeQuarterColor = 0;
                int edgeThirdColor = 0;
                int edgeEndColor = 0;
                // All four strings are read before any parsing, so if any getString throws, the
                // outer catch is reached with all four colors still 0.
                try {
                    String edgeStartColorStr = uiConfig.getString("pColor1");
                    String edgeQuarterColorStr = uiConfig.getString("pColor2");
                    String edgeThirdColorStr = uiConfig.getString("pColor3");
                    String edgeEndColorStr = uiConfig.getString("pColor4");

                    if (!TextUtils.isEmpty(edgeStartColorStr)) {
                        try {
                            if (!edgeStartColorStr.startsWith("#")) {
                                edgeStartColor = Color.parseColor("#" + edgeStartColorStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(edgeQuarterColorStr)) {
                        try {
                            if (!edgeQuarterColorStr.startsWith("#")) {
                                edgeQuarterColor = Color.parseColor("#" + edgeQuarterColorStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(edgeThirdColorStr)) {
                        try {
                            if (!edgeThirdColorStr.startsWith("#")) {
                                edgeThirdColor = Color.parseColor("#" + edgeThirdColorStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }

                    if (!TextUtils.isEmpty(edgeEndColorStr)) {
                        try {
                            if (!edgeEndColorStr.startsWith("#")) {
                                edgeEndColor = Color.parseColor("#" + edgeEndColorStr);
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                gradientColors = new int[]{
                        edgeStartColor,
                        edgeQuarterColor,
                        edgeThirdColor,
                        edgeEndColor
                };
            }
        }

        init();
    }

    /**
     * Returns the radius rate (0.44), not a pixel radius.
     */
    public float getDefaultROIRadius() {
        return defaultROIRadiusRate;
    }

    public float getDefautROITopMarginRate() {
        return defautROITopMargin;
    }

    public float getDefaultROILeftRate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "625bcc0ee1eae00be6c0408adb1c0e42", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "625bcc0ee1eae00be6c0408adb1c0e42");
        }
        // Left edge of the circle as a fraction of the width. For width 1000: (500 - 440) / 1000 =
        // 0.06. Before layout the width is 0, and the float division gives NaN.
        return (getWidth() * 1.0F / 2 - getWidth() * defaultROIRadiusRate) / getWidth();
    }

    public String getTips() {
        return mTips;
    }

    /**
     * Unchanged text is redrawn at once. New text is stored immediately but drawn after a 200 ms
     * delay.
     */
    public void setTips(String tips) {
        if (PatchProxy.isSupport(new Object[]{tips}, this, changeQuickRedirect, false,
                "28e63973c79974b5e3a00fbcf1ad863b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tips}, this, changeQuickRedirect, false,
                    "28e63973c79974b5e3a00fbcf1ad863b");
            return;
        }
        Log.d(TAG, "tips = " + tips);
        if (mTips.equals(tips)) {
            mTips = tips;
            invalidate();
        } else {
            mTips = tips;
            postInvalidateDelayed(200L);
        }
    }

    public void setCamera(MtCamera mtCamera) {
        mCamera = mtCamera;
    }

    /**
     * Runs once from the constructor: it registers this view for surface callbacks, prepares the
     * shared paint and reads the background color.
     */
    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "95a34e197f748c9c827da5babc1af174", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "95a34e197f748c9c827da5babc1af174");
            return;
        }
        mSurfaceHolder = getHolder();
        mSurfaceHolder.addCallback(this);
        // deprecated setting
        mSurfaceHolder.setType(SurfaceHolder.SURFACE_TYPE_PUSH_BUFFERS);
        // make sure the surface gets resized
        mSurfaceHolder.setSizeFromLayout();

        mPaint = new Paint();
        mPaint.setAntiAlias(true);

        JSONObject uiConfig = UIConfigEntrance.get().getUIConfig();
        // Unlike pColor1 to pColor4, this value is accepted with or without a leading '#'. Any
        // parse failure falls back to white.
        if (uiConfig != null && uiConfig.has("backgroundColor")) {
            try {
                String backgroundColorStr = uiConfig.getString("backgroundColor");

                if (!backgroundColorStr.startsWith("#")) {
                    backgroundColorStr = "#" + backgroundColorStr;
                }
                backgroundColor = Color.parseColor(backgroundColorStr);
            } catch (Exception e) {
                e.printStackTrace();
                backgroundColor = Color.WHITE;
            }
        }

        // onDraw sets the color and style again on each pass, so these values matter only until
        // the first draw.
        mPaint.setColor(Color.WHITE);
        mPaint.setStyle(Paint.Style.FILL);
        mPaint.setStrokeWidth(10);

        initValueAnimator();
    }

    /**
     * Geometry is built here because the view has its size by now. For 1000x2000, the circle
     * center is at (500, 360 + 440 = 800) with radius 440.
     */
    public void surfaceCreated(SurfaceHolder surfaceHolder) {
        if (PatchProxy.isSupport(new Object[]{surfaceHolder}, this, changeQuickRedirect, false,
                "1a2c230b1401cbed25e48b73ef471d1a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surfaceHolder}, this, changeQuickRedirect, false,
                    "1a2c230b1401cbed25e48b73ef471d1a");
            return;
        }

        mClipRectBig = new RectF(0, 0, getWidth(), getHeight());
        mClipPath = new Path();
        mClipPath.addCircle(
                getWidth() / 2f,
                getHeight() * defautROITopMargin + defaultROIRadiusRate * getWidth(),
                defaultROIRadiusRate * getWidth(),
                Path.Direction.CW);
        // SurfaceView skips onDraw by default; enabling it only here means mClipRectBig and
        // mClipPath already exist when onDraw first runs.
        setWillNotDraw(false);

        try {
            // The camera must be set before the surface is created, or the preview is never
            // attached to this holder.
            if (mCamera != null) {
                mCamera.setPreviewDisplay(surfaceHolder);
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

    }

    public void surfaceDestroyed(SurfaceHolder surfaceholder) {
        if (PatchProxy.isSupport(new Object[]{surfaceholder}, this, changeQuickRedirect, false,
                "bb2c9a7e85546f10a03579a3f5b00fc4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{surfaceholder}, this, changeQuickRedirect, false,
                    "bb2c9a7e85546f10a03579a3f5b00fc4");
            return;
        }
        // The callback stays registered, so a recreated surface runs surfaceCreated again.
    }

    public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
    }

    /**
     * First progress step: the ring grows from 0 to 110 degrees over 600 ms.
     */
    public void startFaceDetecAnimation1(Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false,
                "a7dd71cbc3b9f5773628438b11ad26b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    "a7dd71cbc3b9f5773628438b11ad26b0");
            return;
        }
        startFaceDetecAnimation(0f, 110f, 600L, listener);
    }

    /**
     * Final step: the ring grows from wherever it is now to 330 degrees, which fills the grey
     * track, in 100 ms.
     */
    public void startFaceDetecAnimation3(Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false,
                "0292297b99bc5832777ebe64757fb22b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false,
                    "0292297b99bc5832777ebe64757fb22b");
            return;
        }
        isSuccess = true;
        startFaceDetecAnimation(sweepAngle, 330f, 100L, listener);
    }

    /**
     * Shared animation builder. A running animator is cancelled first so that two animators never
     * write sweepAngle at once.
     */
    private void startFaceDetecAnimation(float fromAngle, float toAngle, long duration, Animator.AnimatorListener listener) {
        if (PatchProxy.isSupport(new Object[]{fromAngle, toAngle, duration, listener}, this, changeQuickRedirect, false,
                "bf614392499491d6c125cd8fb7dc43b1",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fromAngle, toAngle, duration, listener}, this, changeQuickRedirect, false,
                    "bf614392499491d6c125cd8fb7dc43b1");
            return;
        }
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            mValueAnimator.cancel();
        }
        mValueAnimator = ValueAnimator.ofFloat(fromAngle, toAngle);
        mValueAnimator.setInterpolator(new AccelerateDecelerateInterpolator());
        mValueAnimator.setDuration(duration);
        // With a repeat count of 0, REVERSE never applies, and the animation plays once forward.
        mValueAnimator.setRepeatMode(ValueAnimator.REVERSE);
        mValueAnimator.setRepeatCount(0);
        mValueAnimator.addUpdateListener(this);
        mValueAnimator.start();
        // The caller's listener is added before the internal one, so it is notified first of each
        // event.
        mValueAnimator.addListener(listener);
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }

            // This also runs when the animator is cancelled, because cancel ends the animation.
            // Either way, the ring ends at toAngle.
            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false,
                        "a1381b2113cd79770f9483667f88e4e2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false,
                            "a1381b2113cd79770f9483667f88e4e2");
                    return;
                }
                stopFaceDetecAnimatin();
                sweepAngle = toAngle;
                invalidate();
                isStartAnimation.set(false);
            }
        });
    }

    /**
     * Cancelling stops the animation, and removing the update listeners keeps any late update from
     * moving sweepAngle. mValueAnimator is null until an animation has started, so this method
     * requires one to have run.
     */
    public void stopFaceDetecAnimatin() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "fca854a931d0411512df55d3a0ed629d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "fca854a931d0411512df55d3a0ed629d");
            return;
        }
        mValueAnimator.cancel();
        mValueAnimator.removeAllUpdateListeners();
    }

    /**
     * Painting order: the mask outside the circle, then the tip text, then the grey track, then
     * the colored progress arc on top.
     */
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false,
                "28b0ff38f03cc4fc4dac97216a005330", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false,
                    "28b0ff38f03cc4fc4dac97216a005330");
            return;
        }
        canvas.save();
        // Clipping to the whole view minus the circle leaves the circle unpainted, so the camera
        // frames behind the surface show through it.
        canvas.clipRect(mClipRectBig);
        canvas.clipPath(mClipPath, Region.Op.DIFFERENCE);
        mPaint.setColor(backgroundColor);
        mPaint.setStyle(Paint.Style.FILL);
        canvas.drawRect(0, 0, getWidth(), getHeight(), mPaint);

        if (!TextUtils.isEmpty(mTips)) {
            mPaint.setTextSize(contentFontSize);
            mPaint.setColor(contentColor);

            // Centering assumes each character is defaultTextSize wide. For width 1080, a
            // 3-character tip and a 60 px size: x = 540 - 90 = 450.
            canvas.drawText(mTips, getWidth() / 2f - mTips.length() * defaultTextSize / 2f, defaultTextTopMargin, mPaint);
        }

        // Built once on the first draw from the size at that moment; later size changes keep this
        // geometry.
        if (mSweepGradient == null) {
            mSweepGradient = new SweepGradient(
                    getWidth() / 2f,
                    getHeight() * defautROITopMargin + defaultROIRadiusRate * getWidth(),
                    gradientColors,
                    null);
        }

        // Ring bounds are the circle's box pushed out by OFFSET. For width 1000 and height 2000:
        // (60, 360, 940, 1240) becomes (40, 340, 960, 1260), a radius of 460. The 20-wide stroke
        // then spans 450 to 470 from the center and does not overlap the 440 window.
        if (mRectF == null) {
            float left = getWidth() / 2f - defaultROIRadiusRate * getWidth();
            float top =  getHeight() * defautROITopMargin;
            float right = left + defaultROIRadiusRate * getWidth() * 2;
            float bottom = top + defaultROIRadiusRate * getWidth() * 2;

            mRectF = new RectF(
                    left - OFFSET,
                    top - OFFSET,
                    right + OFFSET,
                    bottom + OFFSET);
        }

        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(FACE_ANIMATION_STROKE_WIDTH);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setShader(null);
        canvas.save();
        // Rotating 90 degrees clockwise about the circle center makes angle 0 point straight down.
        // The 330-degree arc therefore starts at the bottom and leaves a 30-degree gap just right
        // of it.
        canvas.rotate(90, getWidth() / 2f, getHeight() * defautROITopMargin + defaultROIRadiusRate * getWidth());
        // Translucent black track that shows the full extent the progress can reach.
        mPaint.setColor(0x55000000);
        mPaint.setShader(null);
        canvas.drawArc(
                mRectF,
                0f,
                330f,
                false,
                mPaint);

        mPaint.setColor(Color.BLACK);
        // The gradient is drawn in the rotated canvas too, so its first color also starts at the
        // bottom.
        mPaint.setShader(mSweepGradient);
        canvas.drawArc(
                mRectF,
                0f,
                sweepAngle,
                false,
                mPaint
        );
        canvas.restore();
        // Clearing the shader keeps the next pass's mask fill and text from picking up the
        // gradient.
        mPaint.setShader(null);
    }

    public void setROI(float left, float top, float width, float height) {
    }

    /**
     * Calls made while any animator is running are ignored, not queued, so rapid updates can skip
     * targets.
     */
    public void setTargetAngle(float angle) {
        if (PatchProxy.isSupport(new Object[]{angle}, this, changeQuickRedirect, false,
                "6e1d669b311d5ac731cff4437f094c21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{angle}, this, changeQuickRedirect, false,
                    "6e1d669b311d5ac731cff4437f094c21");
            return;
        }
        if (mValueAnimator != null && mValueAnimator.isRunning()) {
            return;
        }
        targetAngle = angle;

        isSuccess = false;

        // Animates linearly over 200 ms from the current sweepAngle, so the ring never jumps
        // backward to 0.
        mValueAnimator = ValueAnimator.ofFloat(sweepAngle, angle);
        mValueAnimator.setInterpolator(new LinearInterpolator());
        mValueAnimator.setDuration(200L);
        mValueAnimator.addListener(new Animator.AnimatorListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false,
                        "f4d8310270b9b40a7b3c9430467d1cb8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false,
                            "f4d8310270b9b40a7b3c9430467d1cb8");
                    return;
                }
                // Snaps to the exact target so that float rounding in the last update does not
                // leave the ring short.
                sweepAngle = angle;

            }

            @Override
            public void onAnimationCancel(Animator animation) {
                if (PatchProxy.isSupport(new Object[]{animation}, this, changeQuickRedirect, false,
                        "9f8d130bb61e0b72380b07b69f5318aa", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{animation}, this, changeQuickRedirect, false,
                            "9f8d130bb61e0b72380b07b69f5318aa");
                    return;
                }
                sweepAngle = angle;
            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        mValueAnimator.addUpdateListener(this);
        mValueAnimator.start();
    }

    /**
     * One listener serves every animator this view creates; each frame copies the animated Float
     * into sweepAngle and requests onDraw.
     */
    public void onAnimationUpdate(ValueAnimator value) {
        if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false,
                "1de2a1c5e9e22a008486b0daf21b6ddf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false,
                    "1de2a1c5e9e22a008486b0daf21b6ddf");
            return;
        }
        sweepAngle = (float) value.getAnimatedValue();
        invalidate();
    }

    private void initValueAnimator() {
    }
}
