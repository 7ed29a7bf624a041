/*
 * Shows an image from a URI, a drawable resource or raw bytes inside a React Native view, loaded
 * through Glide, optionally blurred with RenderScript, and drawn clipped to rounded corners or a
 * circle with an optional border. Property setters store settings in fields, and most of them also
 * set the dirty flag. loadImage then builds a single Glide request from the accumulated
 * ImageSource and hands the result to the inner BlurImageTarget. That target blurs or squares the
 * drawable, installs it, and reports load start, success, error and end events to JavaScript.
 * Installing a drawable also caches its bitmap in drawableBitmap, which onDraw paints through a
 * shader when cornerMode is 1 or 2.
 */
package com.drarevel.android.mrn.component.blurview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.uimanager.FloatUtil;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.events.EventDispatcher;
import com.facebook.react.views.image.ImageLoadEvent;
import com.drarevel.android.mrn.component.imageview.ScaleTypeUtils;
import com.facebook.react.views.image.ImageSource;
import com.bumptech.glide.DrawableRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.GlideDrawableImageViewTarget;
import com.bumptech.glide.request.target.SquaringDrawable;

import java.util.Arrays;

public class BlurImageView extends AppCompatImageView {
    /**
     * Pixel format for every bitmap that toBitmap rasterises itself.
     */
    private static final Bitmap.Config BITMAP_CONFIG = Bitmap.Config.ARGB_8888;
    // public setting
    private boolean dirty;
    /**
     * Zero means the loaded image is shown unblurred; values above 25 are clamped when blurring,
     * and negative values are reset to 0 inside blurBitmap.
     */
    private int blurRadius;
    /**
     * Only zero versus nonzero matters: any nonzero value turns on Glide's crossFade() with its
     * default duration, and the number itself is never passed on.
     */
    private int fadeDuration;
    /**
     * Defaults to true in the constructor; changing it does not set dirty, so it applies from the
     * next load that something else triggers.
     */
    private boolean skipMemoryCache;
    private DiskCacheStrategy diskCacheStrategy;
    /**
     * One instance is reused for every load; setSource resets it before filling in a new URI and
     * size.
     */
    private ImageSource imageSource;



    // cornerMode 0 设置默认值
    // cornerMode 1 设置了 roundAsCircle
    // cornerMode 2 设置了 borderRadius
    private int cornerMode;

    // draw related
    private Bitmap drawableBitmap;
    /**
     * Eight floats holding an x/y radius pair per corner, clockwise from top-left, in the layout
     * Path.addRoundRect expects; stays null until setCornerRadii receives a nonzero radius.
     */
    private float[] cornerRadii;
    private int borderColor = Color.BLACK;
    /**
     * Border thickness in whole pixels; onDraw also insets the image area by this amount on every
     * side.
     */
    private int borderWidth = 0;
    private final Paint fillPaint = new Paint();
    private final Paint borderPaint = new Paint();
    /**
     * Reused by each draw so that onDraw does not allocate a new Path every frame.
     */
    private final Path clipPath = new Path();


    /**
     * Installs the defaults: source disk caching, memory cache skipped, transparent border, and
     * antialiased paints with a round-joined stroke for the border.
     */
    public BlurImageView(Context context) {
        super(context);
        setScaleType(ScaleTypeUtils.defaultScaleType());
        imageSource = new ImageSource(context);
        diskCacheStrategy = DiskCacheStrategy.SOURCE;
        skipMemoryCache = true;

        borderColor = Color.TRANSPARENT;
        fillPaint.setAntiAlias(true);
        borderPaint.setStyle(Paint.Style.STROKE);
        borderPaint.setAntiAlias(true);
        borderPaint.setStrokeJoin(Paint.Join.ROUND);
    }

    /*
     * setSrc 通过 src 参数值来设置要显示的图片
     */
    public void setSource(ReadableMap source) {
        // Only a non-empty "uri" replaces the current source; a map without one, or with an empty
        // string, leaves the old source and the dirty flag untouched.
        String finalImageUrl = null;
        if (source.hasKey("uri")) {
            finalImageUrl = source.getString("uri");
        }
        if (!TextUtils.isEmpty(finalImageUrl)) {
            imageSource.reset();
            imageSource.setSource(finalImageUrl);
            // Width and height are optional and later become Glide's override size, but only when
            // both are nonzero.
            if (source.hasKey("width")) {
                imageSource.setWidth(source.getDouble("width"));
            }
            if (source.hasKey("height")) {
                imageSource.setHeight(source.getDouble("height"));
            }
            dirty = true;
        }
    }

    // border_image
    public void setNinePatchSource(ReadableArray source){
        // Only the first array element is read, and its uri is treated as a drawable resource name
        // rather than something to download.
        if(source != null && source.size() > 0){
            String uri = null;
            ReadableMap uriObj = source.getMap(0);
            if(uriObj.hasKey("uri")){
                uri = uriObj.getString("uri");
            }
            if(!TextUtils.isEmpty(uri)){
                setBackgroundResource(resolveDrawableId(uri));
            }
        }
    }

    @NonNull
    private Integer resolveDrawableId(@NonNull String name) {
        // Normalises the name to resource-identifier form, for example "Card-Bg" becomes
        // "card_bg", then looks it up among the app's drawables; getIdentifier yields 0 when no
        // such resource exists.
        if (name == null || "".equalsIgnoreCase(name))
            return 0;
        name = name.toLowerCase().replace("-", "_");
        return getResources().getIdentifier(name, "drawable", getContext().getPackageName());
    }

    ///////////////////////////圆角设置
    public void setRoundAsCircle(boolean circle) {
        // Only true switches to circle mode; false leaves cornerMode as it was.
        if(circle){
            cornerMode = 1;
        }
    }

    // borderRadius
    public void setCornerRadii(float topLeft,float topRight,float bottomRight,float bottomLeft){
        // If all four radii are zero, the method returns early, so cornerMode and any earlier
        // radii stay as they were.
        if (FloatUtil.floatsEqual(topLeft, 0f) &&
                FloatUtil.floatsEqual(topRight, 0f) &&
                FloatUtil.floatsEqual(bottomRight, 0f) &&
                FloatUtil.floatsEqual(bottomLeft, 0f)){
            return;
        }
        // Circle mode and rounded mode share this one field, so whichever setter ran last decides
        // the shape.
        cornerMode = 2;
        if (cornerRadii == null) {
            cornerRadii = new float[8];
            Arrays.fill(cornerRadii,0f);
        }
        // Each corner gets the same x and y radius, so every corner is drawn as a circular arc.
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;

        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;

        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;

        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;
    }
    ////////////////////////////////
    // loading img set
    public void setLoadingIndicatorSource(String localResourceName) {
        // The loading indicator and the placeholder fill the same slot, so the later of the two
        // calls wins.
        imageSource.setPlaceHolderResource(localResourceName);
        dirty = true;
    }

    public void setPlaceHolder(String localResourceName) {
        imageSource.setPlaceHolderResource(localResourceName);
        dirty = true;
    }

    public void setError(String localResourceName) {
        imageSource.setErrorResource(localResourceName);
        dirty = true;
    }

    public void setSkipMemoryCache(boolean skip) {
        skipMemoryCache = skip;
    }

    public void setDiskCacheStrategy(DiskCacheStrategy strategy) {
        diskCacheStrategy = strategy;
    }

    ///////////////////////////////////
    public void setBorderColor(int color){
        borderColor = color;
    }

    public void setBorderWidth(float width){
        // Converts dp to pixels and rounds to the nearest pixel; for example, 1.5dp at density 2
        // gives 3.0 + 0.5, which truncates to 3px.
        borderWidth = (int)(PixelUtil.toPixelFromDIP(width) + 0.5);
    }
    ///////////////////////////////////////具体加载功能实现
    public void setFadeDuration(int durationMs) {
        fadeDuration = durationMs;
    }

    /**
     * Does nothing unless a setter marked the view dirty. The source is chosen in priority order:
     * a URI first, then a resource id above zero, then raw bytes. A load builds at most one
     * request.
     */
    public void loadImage(){
        if(!dirty){
            return;
        }
        DrawableRequestBuilder<?> requestCreator = null;
        if(imageSource != null){
            Uri sourceUri = imageSource.getSourceUri();
            if(sourceUri != null){
                // The application context is used, so the request is tied to the application
                // context rather than to this view's context.
                requestCreator = Glide.with(getContext().getApplicationContext()).load(sourceUri);
            }else if(imageSource.isResource() && imageSource.getResourceId() > 0){
                requestCreator = Glide.with(getContext().getApplicationContext()).load(imageSource.getResourceId());
            }else if(imageSource.getImageBytes() != null){
                requestCreator = Glide.with(getContext().getApplicationContext()).load(imageSource.getImageBytes());
            }
        }

        if(requestCreator != null){
            if(imageSource.getPlaceHolderDrawableId() != 0){
                requestCreator.placeholder(imageSource.getPlaceHolderDrawableId());
            }

            if(imageSource.getErrorDrawableId() != 0){
                requestCreator.error(imageSource.getErrorDrawableId());
            }

            if(imageSource.getWidth() != 0 && imageSource.getHeight() != 0){
                // Adding 0.5 before truncating rounds the requested size, for example 100.6
                // becomes 101.
                requestCreator.override((int)(imageSource.getWidth() + 0.5),(int)(imageSource.getHeight() + 0.5));
            }

            if (fadeDuration != 0) {
                requestCreator.crossFade();
            }
            requestCreator.skipMemoryCache(skipMemoryCache);
            requestCreator.diskCacheStrategy(diskCacheStrategy);
            // Each load gets a new target that carries the current ImageSource, which is used for
            // the event payloads.
            requestCreator.into(new BlurImageTarget(this, imageSource));
        }
        // The flag is cleared even when no request was built, so an unresolvable source is not
        // retried until a setter marks the view dirty again.
        dirty = false;

    }

    public void setIsDirty(boolean dirty){
        this.dirty = dirty;
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Passing the drawable that is already shown skips both the superclass update and a second
        // bitmap conversion.
        if(getDrawable() == drawable){
            return;
        }
        super.setImageDrawable(drawable);
        // Caches the bitmap that onDraw paints in corner modes; for drawables that are not
        // bitmap-backed, toBitmap allocates a new raster here.
        drawableBitmap = toBitmap(drawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        drawableBitmap = toBitmap(getDrawable());
    }

    @Override
    @SuppressLint("DrawAllocation")
    protected void onDraw(Canvas canvas) {
        // Mode 0 leaves drawing to ImageView. The other modes paint the cached bitmap themselves
        // through a shader clipped to the shape. Any RuntimeException or OutOfMemoryError thrown
        // while drawing triggers releaseResources instead of propagating.
        try {
            Bitmap bitmap = drawableBitmap;
            if (cornerMode == 0) {
                super.onDraw(canvas);
            } else {
                setScaleType(ScaleType.CENTER_CROP);

                if (bitmap != null) {
                    fillPaint.setAlpha(0xFF);
                    fillPaint.setStyle(Paint.Style.FILL);
                    BitmapShader bs = new BitmapShader(bitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
                    fillPaint.setShader(bs);
                    Matrix m = computeImageMatrix(bitmap);
                    fillPaint.getShader().setLocalMatrix(m);
                } else {
                    // With no bitmap, the paint is made fully transparent, so the shape below
                    // draws nothing visible.
                    fillPaint.setAlpha(0x00);
                    fillPaint.setStrokeWidth(0);
                    fillPaint.setStyle(Paint.Style.STROKE);
                    fillPaint.setShader(null);
                }


                RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
                // Shrinks the fill area by borderWidth on every side, so the image sits inside the
                // border stroke.
                rect.inset(borderWidth, borderWidth);
                /* ok ,now render */
                if (cornerMode == 2) {// 圆角
                    clipPath.reset();
                    clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
                    canvas.drawPath(clipPath, fillPaint);
                } else if (cornerMode == 1) {// 圆
                    // The radius is half the smaller inset side, centred on the view. For example,
                    // a 100x80 view with a 4px border gives a 92x72 rect and a radius of 36.
                    float radius = Math.min(rect.height() / 2.0f,
                            rect.width() / 2.0f);
                    canvas.drawCircle(this.getWidth() / 2.0f,
                            this.getHeight() / 2.0f, radius, fillPaint);
                }
                // 缺省情况不画
            }
            // draw border if needed
            if (borderWidth > 0) {
                RectF rect = new RectF(0, 0, this.getWidth(), this.getHeight());
                borderPaint.setColor(borderColor);
                borderPaint.setStrokeWidth(borderWidth);
                if (cornerMode == 0) {
                    canvas.drawRect(rect, borderPaint);
                } else if (cornerMode == 2) {// 圆角
                    clipPath.reset();
                    clipPath.addRoundRect(rect, cornerRadii, Path.Direction.CW);
                    canvas.drawPath(clipPath, borderPaint);
                } else if (cornerMode == 1) {// 圆
                    // Taking half the border width off the radius keeps the whole circular stroke
                    // inside the view. For example, 100x80 with a 4px border gives (80 - 4) / 2 =
                    // 38.
                    float radius = Math.min((rect.height() - borderWidth) / 2.0f,
                            (rect.width() - borderWidth) / 2.0f);
                    canvas.drawCircle(this.getWidth() / 2.0f,
                            this.getHeight() / 2.0f, radius, borderPaint);
                }
                // 缺省情况不画
            }
        } catch (RuntimeException | OutOfMemoryError e) {
            releaseResources();
        }

    }

    /**
     * Bitmap-backed drawables return their backing bitmap directly. Any other drawable is
     * rasterised at its intrinsic size, and a ColorDrawable at 2x2 because it has no intrinsic
     * size. If creating or drawing that raster throws, the method returns null.
     */
    public static Bitmap toBitmap(Drawable drawable) {
        if (drawable == null){
            return null;
        }
        if(drawable instanceof BitmapDrawable){
            return ((BitmapDrawable) drawable).getBitmap();
        }
        if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable) drawable).getBitmap();
        }
        try {
            Bitmap bitmap;

            if (drawable instanceof ColorDrawable) {
                bitmap = Bitmap.createBitmap(2, 2, BITMAP_CONFIG);
            } else {
                bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), BITMAP_CONFIG);
            }
            Canvas canvas = new Canvas(bitmap);
            drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
            drawable.draw(canvas);
            return bitmap;
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds a centre-crop transform into the border-inset bounds. For example, a 400x200 bitmap
     * in 100x100 bounds scales by 100/200 = 0.5 to 200x100, and dx = (100 - 200) / 2 = -50 crops
     * 50px from each side.
     */
    private Matrix computeImageMatrix(Bitmap bmap) {
        int bwidth = bmap.getWidth();
        int bheight = bmap.getHeight();
        float dx = 0;
        float dy = 0;
        float scale;
        RectF viewBounds = new RectF(0, 0, this.getWidth(), this.getHeight());
        viewBounds.inset(borderWidth, borderWidth);
        Matrix matrix = new Matrix();

        // Compares the two aspect ratios by cross-multiplying instead of dividing; the wider one
        // decides which side fills the bounds.
        if (bwidth * viewBounds.height() > viewBounds.width() * bheight) {
            scale = viewBounds.height() / (float) bheight;
            dx = (viewBounds.width() - bwidth * scale) * 0.5f;
        } else {
            scale = viewBounds.width() / (float) bwidth;
            dy = (viewBounds.height() - bheight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // The offsets are rounded to whole pixels, then shifted by the inset's left and top so the
        // image starts inside the border.
        matrix.postTranslate((int) (dx + 0.5f) + viewBounds.left, (int) (dy + 0.5f) + viewBounds.top);
        return matrix;
    }
    // on release
    private void releaseResources() {
        fillPaint.setShader(null);
        recycleBitmap(getDrawable());
        super.setImageDrawable(null);

        recycleBitmap(getBackground());
        super.setBackground(null);
        Glide.get(getContext()).clearMemory();
    }
    private void recycleBitmap(Drawable drawable) {
        if(drawable!=null && drawable instanceof BitmapDrawable){
            Bitmap bitmap = ((BitmapDrawable) drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }

    /**
     * This does not set dirty, so a new radius only applies to the next load that another setter
     * triggers.
     */
    public void setBlurRadius(int radius) {
        this.blurRadius = radius;
    }

    /**
     * Receives Glide's result for one load. As an inner class, it reads the outer blurRadius at
     * delivery time rather than at request time.
     */
    public class BlurImageTarget extends GlideDrawableImageViewTarget {
        private ImageView imageView;
        private ImageSource source;

        public BlurImageTarget(ImageView view, ImageSource source) {
            super(view);
            this.source = source;
            this.imageView = view;
        }

        @Override
        public void onLoadStarted(Drawable placeHolderDrawable) {
            super.onLoadStarted(placeHolderDrawable);
            dispatchLoadStart();
        }

        @Override
        public void onLoadFailed(Exception e, Drawable errorDrawable) {
            super.onLoadFailed(e, errorDrawable);
            dispatchLoadError(e);
            dispatchLoadEnd(null);
        }

        @Override
        public void onResourceReady(GlideDrawable drawable, GlideAnimation<? super GlideDrawable> from) {
            // Only plain bitmap results take the squaring and blur path; any other GlideDrawable
            // goes through the default target handling.
            if (drawable instanceof GlideBitmapDrawable) {
                if (!drawable.isAnimated()) {
                    float viewRatio = imageView.getWidth() / (float) imageView.getHeight();
                    float drawableRatio = drawable.getIntrinsicWidth() / (float) drawable.getIntrinsicHeight();
                    // Both ratios must lie within 0.05 of 1. For example, a 102x100 view (1.02)
                    // and a 300x296 image (about 1.014) qualify, and the image is wrapped in a
                    // square drawable as wide as the view.
                    if (Math.abs(viewRatio - 1) <= 0.05f && Math.abs(drawableRatio - 1) <= 0.05f) {
                        drawable = new SquaringDrawable(drawable, imageView.getWidth());
                    }
                }
                if (blurRadius != 0) {
                    imageView.setImageBitmap(blurBitmap(drawable));
                } else {
                    imageView.setImageDrawable(drawable);
                }

            } else {
                super.onResourceReady(drawable, from);
            }
            // The success and end events report the intrinsic size of the drawable received or
            // squared here, not of the blurred bitmap.
            dispatchLoadSuccess(drawable);
            dispatchLoadEnd(drawable);
        }

        private Bitmap blurBitmap(GlideDrawable drawable) {
            // The blur runs only on API 17 and above; on older devices the unblurred rasterised
            // bitmap is returned.
            RenderScript rs = RenderScript.create(imageView.getContext());
            Bitmap bitmap = toBitmap(drawable);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                //有bitmap已经被recycled的风险
                if (bitmap != null && bitmap.isRecycled()) { rs.destroy(); return null; }
                // A mutable ARGB_8888 copy receives the blur output. The source bitmap is recycled
                // afterwards unless the loader owns it.
                Bitmap mutableBitmap = bitmap.copy(Bitmap.Config.ARGB_8888, true);
                // Input and output allocations are built over the mutable copy and share its type;
                // output.copyTo then writes the blurred pixels back into that copy.
                final Allocation input = Allocation.createFromBitmap(rs, mutableBitmap, Allocation.MipmapControl.MIPMAP_FULL, Allocation.USAGE_SHARED);
                Allocation output = Allocation.createTyped(rs, input.getType());
                ScriptIntrinsicBlur script = ScriptIntrinsicBlur.create(rs, Element.U8_4(rs));
                script.setInput(input);
                if (blurRadius < 0) {
                    blurRadius = 0;
                }
                // 大于25的处理
                float radius = blurRadius > 25 ? 25 : blurRadius;
                // ScriptIntrinsicBlur accepts radii only up to 25, so, for example, a requested 40
                // is applied as 25.
                script.setRadius(radius);
                script.forEach(output);
                output.copyTo(mutableBitmap);
                input.destroy();
                output.destroy();
                script.destroy();
                // 回收原来bitmap内存
                if (!(drawable instanceof GlideBitmapDrawable)) {
                    // A GlideBitmapDrawable's bitmap belongs to Glide and is left alone; any
                    // bitmap that toBitmap rasterised for this call is recycled once the copy
                    // holds the result.
                    bitmap.recycle();
                }
                bitmap = mutableBitmap;
            }
            rs.destroy();
            return bitmap;
        }

        private void dispatchLoadStart() {
            // The cast requires the view to have been created with a React context, as the view
            // manager does, in order to reach the UIManager's event dispatcher.
            ReactContext reactContext = (ReactContext) imageView.getContext();
            EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
            eventDispatcher.dispatchEvent(
                    new ImageLoadEvent(
                            imageView.getId(),
                            ImageLoadEvent.ON_LOAD_START,
                            getSourceUriString(),
                            0,
                            0,
                            ""));
        }

        private void dispatchLoadError(Exception cause) {
            ReactContext reactContext = (ReactContext) imageView.getContext();
            EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
            eventDispatcher.dispatchEvent(
                    new ImageLoadEvent(
                            imageView.getId(),
                            ImageLoadEvent.ON_ERROR,
                            getSourceUriString(),
                            0,
                            0,
                            Log.getStackTraceString(cause)));
        }

        /**
         * On failure, null is passed, so the end event reports a size of 0x0.
         */
        private void dispatchLoadEnd(GlideDrawable fresco) {
            int width = fresco != null ? fresco.getIntrinsicWidth() : 0;
            int height = fresco != null ? fresco.getIntrinsicHeight() : 0;
            ReactContext reactContext = (ReactContext) imageView.getContext();
            EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
            eventDispatcher
                    .dispatchEvent(
                            new ImageLoadEvent(
                                    imageView.getId(),
                                    ImageLoadEvent.ON_LOAD_END,
                                    getSourceUriString(),
                                    width,
                                    height,
                                    ""));
        }

        private void dispatchLoadSuccess(GlideDrawable fresco) {
            int width = fresco != null ? fresco.getIntrinsicWidth() : 0;
            int height = fresco != null ? fresco.getIntrinsicHeight() : 0;
            ReactContext reactContext = (ReactContext) imageView.getContext();
            EventDispatcher eventDispatcher = reactContext.getNativeModule(UIManagerModule.class).getEventDispatcher();
            eventDispatcher
                    .dispatchEvent(
                            new ImageLoadEvent(
                                    imageView.getId(),
                                    ImageLoadEvent.ON_LOAD,
                                    getSourceUriString(),
                                    width,
                                    height,
                                    ""));
        }

        private String getSourceUriString() {
            // Resource and byte sources have no URI, so their events carry a null source string.
            return source != null && source.getSourceUri() != null ? source.getSourceUri().toString() : null;
        }
    }


}
