/*
 * Exposes MovieImageView to React Native as MRNMovieImageView and maps each JS prop to a setter on
 * the view. The prop setters only record state on the view. The image request is issued in
 * onAfterUpdateTransaction, which React Native calls after every prop of an update has been
 * applied. By then source, placeholder and shape are all known. loadImage itself does nothing
 * unless one of the setters marked the view dirty.
 */
package com.drarevel.android.mrn.component.imageview;

import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.uimanager.PixelUtil;
import com.facebook.react.uimanager.SimpleViewManager;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.annotations.ReactProp;

public class MRNMovieImageViewManager extends SimpleViewManager<MovieImageView> {

    private static final String REACT_CLASS = "MRNMovieImageView";

    @Override
    protected MovieImageView createViewInstance(ThemedReactContext reactContext) {
        return new MovieImageView(reactContext);
    }

    @ReactProp(name = "source")
    public void setSource(MovieImageView view, @Nullable ReadableMap source) {
        // A map without "url" is ignored, so the view keeps its previous source and load state.
        if (source == null || !source.hasKey("url")) {
            return;
        }
        view.setSource(source);
    }

    @ReactProp(name = "defaultResource")
    public void setPlaceHolder(MovieImageView view, ReadableMap source) {
        // The placeholder map uses the key "uri", while source uses "url". A missing or empty
        // value leaves the current placeholder as it is.
        if (source == null || !source.hasKey("uri")) {
            return;
        }
        String holderUri = source.getString("uri");
        if (!TextUtils.isEmpty(holderUri)) {
            view.setPlaceHolder(holderUri);
        }
    }

    @ReactProp(name = "resizeMode")
    public void setResizeMode(MovieImageView view, @javax.annotation.Nullable String resizeMode) {
        view.setScaleType(ScaleTypeUtils.toScaleType(resizeMode));
    }

    @ReactProp(name = "roundAsCircle")
    public void setRoundAsCircle(MovieImageView view, boolean roundAsCircle) {
        view.setRoundAsCircle(roundAsCircle);
    }

    @ReactProp(name = "roundedCornerRadius")
    public void setRoundedCornerRadius(MovieImageView view, ReadableMap cornerRadius) {
        if (cornerRadius == null) {
            return;
        }

        // A single cornerRadius takes priority over the per-corner keys. For example,
        // {cornerRadius: 4} at density 2 gives 8px on all four corners. Any per-corner key that is
        // absent stays 0.
        if (cornerRadius.hasKey("cornerRadius")) {
            float px = PixelUtil.toPixelFromDIP(cornerRadius.getDouble("cornerRadius"));
            view.setCornerRadii(px, px, px, px);
        }
        else {
            float topLeft = 0;
            float topRight = 0;
            float bottomRight = 0;
            float bottomLeft = 0;
            if (cornerRadius.hasKey("cornerTopLeftRadius")) {
                topLeft = PixelUtil.toPixelFromDIP(cornerRadius.getDouble("cornerTopLeftRadius"));
            }
            if (cornerRadius.hasKey("cornerTopRightRadius")) {
                topRight = PixelUtil.toPixelFromDIP(cornerRadius.getDouble("cornerTopRightRadius"));
            }
            if (cornerRadius.hasKey("cornerBottomRightRadius")) {
                bottomRight = PixelUtil.toPixelFromDIP(cornerRadius.getDouble("cornerBottomRightRadius"));
            }
            if (cornerRadius.hasKey("cornerBottomLeftRadius")) {
                bottomLeft = PixelUtil.toPixelFromDIP(cornerRadius.getDouble("cornerBottomLeftRadius"));
            }
            view.setCornerRadii(topLeft, topRight, bottomRight, bottomLeft);
        }
    }

    @Override
    protected void onAfterUpdateTransaction(final MovieImageView view) {
        // loadImage works on the view, so it must run on the main thread. When the transaction
        // arrives on another thread, the call is posted to the main Looper instead.
        if (UiThreadUtil.isOnUiThread()) {
            view.loadImage();
        }
        else {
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
