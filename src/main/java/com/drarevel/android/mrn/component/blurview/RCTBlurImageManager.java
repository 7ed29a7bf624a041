/*
 * Registers BlurImageView with React Native as "RCTBlurImageView" and maps each JavaScript prop
 * onto the matching view setter, converting units, colours and strategy names on the way. React
 * Native applies a whole batch of prop changes first, then calls onAfterUpdateTransaction, which
 * runs loadImage once on the main thread. That way one Glide request reflects every prop changed
 * in that batch. The class also maps the four image-load event names to their onLoadStart, onLoad,
 * onError and onLoadEnd callbacks.
 */
package com.drarevel.android.mrn.component.blurview;

import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableArray;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.common.MapBuilder;
import com.facebook.react.module.annotations.ReactModule;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.ViewProps;
import com.facebook.react.uimanager.annotations.ReactProp;
import com.facebook.react.views.image.ImageLoadEvent;
import com.drarevel.android.mrn.component.imageview.ScaleTypeUtils;
import com.facebook.react.views.imagehelper.ResourceDrawableIdHelper;
import com.bumptech.glide.load.engine.DiskCacheStrategy;

import java.util.Map;

import javax.annotation.Nullable;

@ReactModule(name = RCTBlurImageManager.REACT_CLASS)
public class RCTBlurImageManager extends SimpleViewManager<BlurImageView> {
    /**
     * The name JavaScript uses to refer to this native view.
     */
    protected static final String REACT_CLASS = "RCTBlurImageView";


    @Override
    protected BlurImageView createViewInstance(ThemedReactContext context) {
        return new BlurImageView(context);
    }

    @ReactProp(name = "src")
    public void setSource(BlurImageView view, @Nullable ReadableMap source) {
        view.setSource(source);
    }

    @ReactProp(name = "ninePatchSrc")
    public void setNinePatchSource(BlurImageView view, @Nullable ReadableArray source) {
        view.setNinePatchSource(source);
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(BlurImageView view, @Nullable String resizeMode) {
        view.setScaleType(ScaleTypeUtils.toScaleType(resizeMode));
    }

    @ReactProp(name = "loadingIndicatorSrc")
    public void setLoadingIndicatorSource(BlurImageView view, @Nullable String source) {
        // A null or empty name is ignored, so the previous indicator stays in place.
        if (!TextUtils.isEmpty(source)) {
            view.setLoadingIndicatorSource(source);
        }
    }

    @ReactProp(name = "blurRadius")
    public void setBlurRadius(BlurImageView view, @Nullable int blurRadius){
        // The value is passed through unchanged; clamping to the 0 to 25 range happens inside the
        // blur itself.
        view.setBlurRadius(blurRadius);
    }

    @ReactProp(name = "placeHolder")
    public void setPlaceHolder(BlurImageView view, ReadableMap imgMap) {
        String imgUrl = null;
        if (imgMap != null && imgMap.hasKey("uri")) {
            imgUrl = imgMap.getString("uri");
        }
        // Only a non-empty uri is forwarded; otherwise the existing placeholder is kept.
        if (!TextUtils.isEmpty(imgUrl)) {
            view.setPlaceHolder(imgUrl);
        }
    }

    @ReactProp(name = "error")
    public void setError(BlurImageView view, ReadableMap imgMap) {
        String imgUrl = null;
        if (imgMap != null && imgMap.hasKey("uri")) {
            imgUrl = imgMap.getString("uri");
        }
        if (!TextUtils.isEmpty(imgUrl)) {
            view.setError(imgUrl);
        }
    }

    /**
     * The default of true matches the view's constructor, so removing the prop brings back the
     * skipping of the memory cache.
     */
    @ReactProp(name = "skipMemoryCache", defaultBoolean = true)
    public void setSkipMemoryCache(BlurImageView view, boolean skip) {
        view.setSkipMemoryCache(skip);
    }

    @ReactProp(name = "diskCacheStrategy")
    public void setDiskCacheStrategy(BlurImageView view, String strategy) {
        // Unrecognised strings, including null when the prop is removed, leave the previously set
        // strategy in place.
        if (TextUtils.equals(strategy, "all")) {
            view.setDiskCacheStrategy(DiskCacheStrategy.ALL);
        } else if (TextUtils.equals(strategy, "none")) {
            view.setDiskCacheStrategy(DiskCacheStrategy.NONE);
        } else if (TextUtils.equals(strategy, "source")) {
            view.setDiskCacheStrategy(DiskCacheStrategy.SOURCE);
        } else if (TextUtils.equals(strategy, "result")) {
            view.setDiskCacheStrategy(DiskCacheStrategy.RESULT);
        }
    }

    @ReactProp(name = "background")
    public void setBackground(BlurImageView view, ReadableMap bgMap) {
        String imgUrl = null;
        if (bgMap == null || !bgMap.hasKey("uri")) {
            return;
        }
        imgUrl = bgMap.getString("uri");
        if (!TextUtils.isEmpty(imgUrl)) {
            // The uri is resolved as a local drawable resource; a name that does not resolve
            // leaves the current background unchanged.
            Drawable rd = ResourceDrawableIdHelper.getInstance().getResourceDrawable(view.getContext(), imgUrl);
            if(rd != null){
                view.setBackground(rd);
            }
        }
    }


    @ReactProp(name = ViewProps.BORDER_COLOR, customType = "Color")
    public void setBorderColor(BlurImageView view, @Nullable Integer borderColor) {
        // A null value, as sent when the prop is removed, becomes a transparent border colour.
        if(borderColor == null){
            view.setBorderColor(Color.TRANSPARENT);
        }else {
            view.setBorderColor(borderColor);
        }
    }

    @ReactProp(name = ViewProps.BORDER_WIDTH)
    public void setBorderWidth(BlurImageView view, float borderWidth) {
        view.setBorderWidth(borderWidth);
    }

    @ReactProp(name = "roundAsCircle")
    public void setRoundAsCircle(BlurImageView view, boolean roundAsCircle) {
        view.setRoundAsCircle(roundAsCircle);
    }

    @ReactProp(name = "roundedCornerRadius")
    public void setRoundedCornerRadius(BlurImageView view,ReadableMap cornerMap) {
        if (cornerMap == null) {
            return;
        }
        if (cornerMap.hasKey("cornerRadius")) {
            // A single cornerRadius takes priority over the per-corner keys. For example, 8dp at
            // density 3 becomes 24px on all four corners.
            float v = PixelUtil.toPixelFromDIP(cornerMap.getDouble("cornerRadius"));
            view.setCornerRadii(v, v, v, v);
        } else {
            // Corners that are missing default to 0; if all four end up zero, the view keeps its
            // current shape.
            float topLeftRadius = cornerMap.hasKey("cornerTopLeftRadius") ? PixelUtil.toPixelFromDIP(cornerMap.getDouble("cornerTopLeftRadius")) : 0;
            float topRightRadius = cornerMap.hasKey("cornerTopRightRadius") ? PixelUtil.toPixelFromDIP(cornerMap.getDouble("cornerTopRightRadius")) : 0;
            float bottomRightRadius = cornerMap.hasKey("cornerBottomRightRadius") ? PixelUtil.toPixelFromDIP(cornerMap.getDouble("cornerBottomRightRadius")) : 0;
            float bottomLeftRadius = cornerMap.hasKey("cornerBottomLeftRadius") ? PixelUtil.toPixelFromDIP(cornerMap.getDouble("cornerBottomLeftRadius")) : 0;
            view.setCornerRadii(topLeftRadius, topRightRadius, bottomRightRadius, bottomLeftRadius);
        }
    }

    @ReactProp(name = "fadeDuration")
    public void setFadeDuration(BlurImageView view, int durationMs) {
        view.setFadeDuration(durationMs);
    }


    @Override
    public @Nullable Map getExportedCustomDirectEventTypeConstants() {
        // Pairs each ImageLoadEvent type name with the JavaScript callback prop that receives it.
        return MapBuilder.of(
                ImageLoadEvent.eventNameForType(ImageLoadEvent.ON_LOAD_START),
                MapBuilder.of("registrationName", "onLoadStart"),
                ImageLoadEvent.eventNameForType(ImageLoadEvent.ON_LOAD),
                MapBuilder.of("registrationName", "onLoad"),
                ImageLoadEvent.eventNameForType(ImageLoadEvent.ON_ERROR),
                MapBuilder.of("registrationName", "onError"),
                ImageLoadEvent.eventNameForType(ImageLoadEvent.ON_LOAD_END),
                MapBuilder.of("registrationName", "onLoadEnd"));
    }

    @Override
    protected void onAfterUpdateTransaction(final BlurImageView view) {
        // loadImage works on the view and starts Glide, which must happen on the main thread; off
        // that thread, the call is posted to the main looper instead.
        if (UiThreadUtil.isOnUiThread()) {
            view.loadImage();
        } else {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    view.loadImage();
                }
            });
        }

    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
