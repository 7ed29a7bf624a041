/*
 * An AppCompatImageView that loads a remote image through ImageService and can draw it clipped to
 * a circle or a rounded rectangle. The setters only record state and mark the load DIRTY.
 * loadImage then issues one request and marks it CLEAN, so calling it again without a new setter
 * call does nothing. Each drawable set on the view is converted to a Bitmap. In a round mode,
 * onDraw paints that bitmap through a BitmapShader; otherwise it uses normal ImageView drawing. If
 * drawing fails, every held bitmap and drawable is released.
 */
package com.drarevel.android.mrn.component.imageview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.support.annotation.DrawableRes;
import android.support.v7.widget.AppCompatImageView;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.facebook.react.DrawableHelper;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.FloatUtil;
import com.drarevel.android.image.service.ImageLoadCallback;
import com.drarevel.android.image.service.ImageService;
import com.drarevel.android.mrn.utils.DimensionUtils;
import com.drarevel.android.serviceloader.MovieServiceLoader;
import com.bumptech.glide.load.resource.bitmap.GlideBitmapDrawable;

import java.util.Arrays;

public class MovieImageView extends AppCompatImageView {

    private static final Bitmap.Config bitmapConfig = Bitmap.Config.ARGB_8888;
    private ImageSource2 imageSource;
    private ImageService imageService;
    /**
     * UNDEFINE until a source or placeholder is set, DIRTY while a change waits to be loaded,
     * CLEAN once loadImage has issued the request.
     */
    public enum LoadState {
        UNDEFINE,
        DIRTY,
        CLEAN
    }
    private LoadState dirtyState = LoadState.UNDEFINE;

    private int roundMode; // 0 nothing, 1 circle, 2 round rect
    /**
     * Pixels trimmed from each edge of the round-mode bounds; nothing here changes it from 0, so
     * shapes fill the whole view.
     */
    private int borderInset = 0;
    /**
     * Eight values in Path.addRoundRect order: an x and a y radius for top-left, top-right,
     * bottom-right, then bottom-left.
     */
    private float[] cornerRadii;
    private Drawable placeholder;
    /**
     * Bitmap form of the current drawable, used as the shader source in round modes.
     */
    private Bitmap bitmap;
    private final Paint fillPaint = new Paint();
    private final Paint strokePaint = new Paint();
    private final Path clipPath = new Path();

    public MovieImageView(Context context) {
        super(context);
        setScaleType(ScaleTypeUtils.defaultScaleType());
        imageSource = new ImageSource2(context);
        imageService = (ImageService) MovieServiceLoader.getService(getContext(), ImageService.class);

        fillPaint.setAntiAlias(true);
        strokePaint.setStyle(Paint.Style.STROKE);
        strokePaint.setAntiAlias(true);
        strokePaint.setStrokeJoin(Paint.Join.ROUND);
    }

    private void setDirtyState(LoadState state) {
        dirtyState = state;
    }

    public void setSource(ReadableMap source) {
        String uri = null;
        if (source != null && source.hasKey("url")) {
            uri = source.getString("url");
        }

        // Width and height must both be present. They are in dp and become px, e.g. 50 becomes 150
        // at density 3. The new LayoutParams replaces the previous ones.
        if (source != null && source.hasKey("width") && source.hasKey("height")) {
            ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            int pxWidth = DimensionUtils.dpToPx(source.getInt("width"));
            int pxHeight = DimensionUtils.dpToPx(source.getInt("height"));
            layoutParams.width = pxWidth;
            layoutParams.height = pxHeight;
            setLayoutParams(layoutParams);
        }

        // Only a non-empty url marks the view dirty; otherwise the previous source stays.
        if (!TextUtils.isEmpty(uri)) {
            imageSource.clearUrl();
            imageSource.setUrl(uri);
            setDirtyState(LoadState.DIRTY);
        }
    }

    /**
     * Passing false leaves roundMode unchanged.
     */
    public void setRoundAsCircle(boolean roundAsCircle) {
        if (roundAsCircle) {
            this.roundMode = 1;
        }
    }

    public void setCornerRadii(float topLeft, float topRight, float bottomRight, float bottomLeft) {
        // All-zero radii return early, leaving roundMode and any earlier radii as they were.
        if (FloatUtil.floatsEqual(topLeft, 0) &&
                FloatUtil.floatsEqual(topRight, 0) &&
                FloatUtil.floatsEqual(bottomRight, 0) &&
                FloatUtil.floatsEqual(bottomLeft, 0)) {
            return;
        }
        roundMode = 2;
        if (cornerRadii == null) {
            cornerRadii = new float[8];
            Arrays.fill(cornerRadii, 0);
        }
        cornerRadii[0] = topLeft;
        cornerRadii[1] = topLeft;
        cornerRadii[2] = topRight;
        cornerRadii[3] = topRight;
        cornerRadii[4] = bottomRight;
        cornerRadii[5] = bottomRight;
        cornerRadii[6] = bottomLeft;
        cornerRadii[7] = bottomLeft;
    }

    /**
     * Returns null instead of throwing, so setPlaceHolder falls back to treating the string as a
     * resource name.
     */
    private Uri parseUri(String uriStr) {
        try {
            return Uri.parse(uriStr);
        }
        catch (Exception ignore) {
            return null;
        }
    }

    /**
     * placeholder resource should be a local static image or local url
     */
    public void setPlaceHolder(String holder) {
        final Uri uri=parseUri(holder);
        // A string with a scheme is fetched asynchronously through DrawableHelper. A bare name is
        // resolved as a drawable resource and used by loadImage as the service's placeholder.
        if (null!=uri&&null!=uri.getScheme()){
            DrawableHelper.getInstance(getContext()).getImageCache(uri, new DrawableHelper.ImageListener() {
                @Override
                public void onSuccess(Drawable drawable) {
                    placeholder = drawable;
                    // A load is started only if none is pending. If the view is already DIRTY, the
                    // next loadImage call will pick up the placeholder.
                    boolean needLoad = dirtyState != LoadState.DIRTY;
                    setDirtyState(LoadState.DIRTY);
                    if (needLoad) {
                        if (UiThreadUtil.isOnUiThread()) {
                            loadImage();
                        }
                        else {
                            // The callback may arrive off the main thread, and loadImage works on
                            // the view.
                            UiThreadUtil.runOnUiThread(new Runnable() {
                                @Override
                                public void run() {
                                    loadImage();
                                }
                            });
                        }
                    }
                }

                @Override
                public void onFailure(Exception e) {

                }
            });
        }
        else {
            imageSource.setResourceName(holder);
            setDirtyState(LoadState.DIRTY);
        }
    }

    public void loadImage() {
        // Calls made while the state is UNDEFINE or CLEAN return immediately.
        if (dirtyState != LoadState.DIRTY) return;

        // A non-zero id means a resource placeholder was set, and it is handed to the service
        // together with the URL.
        if (imageSource.getResourceId() != 0) {
            imageService.loadImageWithPlaceholder(this, imageSource.getUrl(), imageSource.getResourceId());
        }
        else {
            if (placeholder != null) {
                imageService.fetchImage(imageSource.getUrl(), new ImageLoadCallback() {
                });
            }
            else {
                imageService.loadImage(this, imageSource.getUrl());
            }
        }

        // The view is marked CLEAN as soon as the request is issued, not when it completes.
        // Another load therefore needs a new setter call.
        setDirtyState(LoadState.CLEAN);
    }

    @Override
    public void setImageDrawable(Drawable drawable) {
        // Setting the same drawable again is skipped, which avoids converting it to a bitmap a
        // second time.
        if (getDrawable() == drawable) return;
        super.setImageDrawable(drawable);
        // Keeps bitmap in step with the drawable, so the round-mode path in onDraw paints the
        // current image.
        bitmap = toBitmap(drawable);
    }

    @Override
    public void setImageResource(@DrawableRes int resId) {
        super.setImageResource(resId);
        bitmap = toBitmap(getDrawable());
    }

    @SuppressLint("DrawAllocation")
    @Override
    protected void onDraw(Canvas canvas) {
        Rect clip = new Rect();
        getDrawingRect(clip);
        canvas.clipRect(clip);
        try {
            Bitmap currentBitmap = bitmap;
            if (roundMode == 0) {
                super.onDraw(canvas);
            }
            else {
                // Round modes force CENTER_CROP, which matches the cover-style scaling in
                // createImageMatrix.
                setScaleType(ImageView.ScaleType.CENTER_CROP);
                if (currentBitmap != null) {
                    fillPaint.setAlpha(0xff);
                    fillPaint.setStyle(Paint.Style.FILL);
                    fillPaint.setShader(new BitmapShader(currentBitmap, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP));
                    fillPaint.getShader().setLocalMatrix(createImageMatrix(currentBitmap));
                }
                else {
                    // With no bitmap, the paint is fully transparent, so the shape draws nothing
                    // visible.
                    fillPaint.setAlpha(0x0);
                    fillPaint.setStrokeWidth(0);
                    fillPaint.setStyle(Paint.Style.STROKE);
                    fillPaint.setShader(null);
                }

                RectF bounds = new RectF(0, 0, getWidth(), getHeight());
                bounds.inset(borderInset, borderInset);

                if (roundMode == 2) {
                    clipPath.reset();
                    clipPath.addRoundRect(bounds, cornerRadii, Path.Direction.CW);
                    canvas.drawPath(clipPath, fillPaint);
                }
                else if (roundMode == 1) {
                    // The radius is half the shorter side and the circle is centred on the view.
                    // For example, a 200x100 view gives a radius of 50.
                    float radius = Math.min(bounds.height() / 2f, bounds.width() / 2f);
                    canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, fillPaint);
                }
            }
        }
        catch (RuntimeException e) {
            releaseBitmaps();
        }
        catch (OutOfMemoryError oom) {
            releaseBitmaps();
        }
    }

    private Bitmap toBitmap(Drawable drawable) {
        if (drawable == null) {
            return null;
        }
        else if (drawable instanceof BitmapDrawable) {
            return ((BitmapDrawable)drawable).getBitmap();
        }
        else if (drawable instanceof GlideBitmapDrawable) {
            return ((GlideBitmapDrawable)drawable).getBitmap();
        }
        else {
            try {
                Bitmap bitmap;
                // A ColorDrawable reports no intrinsic size (-1), so a 2x2 bitmap is used to hold
                // its colour.
                if (drawable instanceof ColorDrawable) {
                    bitmap = Bitmap.createBitmap(2, 2, bitmapConfig);
                }
                else {
                    bitmap = Bitmap.createBitmap(drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight(), bitmapConfig);
                }

                Canvas canvas = new Canvas(bitmap);
                // The bounds are set to the bitmap size only for this draw and then restored, so
                // the drawable's placement in the view does not change.
                Rect oldBounds = drawable.copyBounds();
                drawable.setBounds(0, 0, canvas.getWidth(), canvas.getHeight());
                drawable.draw(canvas);
                drawable.setBounds(oldBounds);
                return bitmap;
            }
            catch (Exception ignore) {
                ignore.printStackTrace();
                return null;
            }
        }
    }

    private Matrix createImageMatrix(Bitmap bitmap) {
        int bitmapWidth = bitmap.getWidth();
        int bitmapHeight = bitmap.getHeight();
        float scale;
        float dx = 0;
        float dy = 0;

        RectF bounds = new RectF(0, 0, getWidth(), getHeight());
        bounds.inset(borderInset, borderInset);

        Matrix matrix = new Matrix();
        // Compares aspect ratios without dividing. A bitmap relatively wider than the bounds is
        // scaled to their height and centred horizontally; otherwise it is scaled to their width
        // and centred vertically. Example: a 400x200 bitmap into 100x100 bounds gives 40000 >
        // 20000, so scale = 0.5 and dx = (100-200)/2 = -50.
        if (bitmapWidth * bounds.height() > bounds.width() * bitmapHeight) {
            // scale height to fill bounds
            scale = bounds.height() / bitmapHeight;
            dx = (bounds.width() - bitmapWidth * scale) * 0.5f;
        }
        else {
            // scale width to fill bounds
            scale = bounds.width() / bitmapWidth;
            dy = (bounds.height() - bitmapHeight * scale) * 0.5f;
        }
        matrix.setScale(scale, scale);
        // Offsets are rounded to whole pixels and then shifted by the inset origin.
        matrix.postTranslate(
                (int)(dx + 0.5f) + bounds.left,
                (int)(dy + 0.5f) + bounds.top
        );

        return matrix;
    }

    /**
     * Recycles the held bitmap and the bitmaps behind the drawable and the background. It then
     * clears both through super, which bypasses the bitmap conversion in the overridden setter.
     */
    private void releaseBitmaps() {
        if (bitmap != null && !bitmap.isRecycled()) {
            bitmap.recycle();
            bitmap = null;
        }

        fillPaint.setShader(null);
        recycleDrawable(getDrawable());
        super.setImageDrawable(null);
        recycleDrawable(getBackground());
        super.setBackground(null);
    }

    private void recycleDrawable(Drawable drawable) {
        if (drawable == null) {
            return;
        }

        // Only the bitmap behind a BitmapDrawable is recycled; other drawable types are left as
        // they are.
        if (drawable instanceof BitmapDrawable) {
            Bitmap bitmap = ((BitmapDrawable)drawable).getBitmap();
            if (bitmap != null && !bitmap.isRecycled()) {
                bitmap.recycle();
            }
        }
    }


}
