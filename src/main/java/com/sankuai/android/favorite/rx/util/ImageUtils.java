/*
 * Rewrites image URLs for size and WebP format and loads them into an ImageView with Picasso,
 * honoring the no-picture setting from AppSettings. The shorter loadImage overloads fill in
 * defaults and call the seven-argument form, which cancels earlier work on the view and hands the
 * request to an ImageLoadTask. When no-picture mode blocks network loads, the task asks Picasso
 * for a cache-only load. If that fails, the task installs itself as the view's touch listener so a
 * tap reloads from the network, and a successful load removes the listener again.
 */
package com.sankuai.android.favorite.rx.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.favorite.R;
import com.sankuai.android.favorite.rx.setting.AppSettings;
import com.squareup.picasso.Callback;
import com.squareup.picasso.NetworkPolicy;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.lang.ref.WeakReference;

public class ImageUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Swaps the literal /w.h/ path segment for size, then passes the result through toWebp; for
     * example, a path ending .../w.h/a.jpg with /200.120/ becomes .../200.120/a.jpg. A null or
     * empty url returns an empty string. As in most methods here, a PatchProxy redirect replaces
     * the body with the PatchProxy.accessDispatch result.
     */
    public static String resizeUrl(String url, String size) {
        Object[] objArr = {url, size};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "624febaeae373d868434f84d31658296", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "624febaeae373d868434f84d31658296");
        } else if (TextUtils.isEmpty(url)) {
            return "";
        } else {
            return toWebp(url.replace("/w.h/", size));
        }
    }

    public static String resizeUrlDefault(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "d05cd002c82db30336f133e3f6b59f7d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "d05cd002c82db30336f133e3f6b59f7d");
        }
        // The size string keeps its slashes because it replaces the whole /w.h/ segment, slashes
        // included.
        return resizeUrl(url, "/200.120/");
    }

    public static String toWebp(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "6da33390471b39a678bbe579cba214de", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, redirect, true, "6da33390471b39a678bbe579cba214de");
        } else if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN_MR1) {
            return url;
        } else {
            // This device model also gets the URL back unchanged.
            if ("Nokia_X".equals(Build.MODEL)) {
                return url;
            }
            if (TextUtils.isEmpty(url)) {
                return "";
            }
            // Case-insensitive check, so a URL already ending in .WEBP is not suffixed a second
            // time.
            if (url.toLowerCase().endsWith(".webp")) {
                return url;
            }
            String host = Uri.parse(url).getHost();
            // Strings that parse without a host, such as relative paths, are left alone.
            if (TextUtils.isEmpty(host)) {
                return url;
            }
            // Only the two listed image hosts get .webp appended; contains also matches longer
            // host names that include them.
            if (host.contains("p0.meituan.net") || host.contains("p1.meituan.net")) {
                return url + ".webp";
            }
            return url;
        }
    }

    public static void loadImage(Context context, Picasso picasso, String url, int placeholderRes, ImageView imageView) {
        Object[] objArr = {context, picasso, url, Integer.valueOf(placeholderRes), imageView};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "d6db09be813dea7e5ea77e260c8a66d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "d6db09be813dea7e5ea77e260c8a66d9");
            return;
        }
        // Defaults fit to true.
        loadImage(context, picasso, url, placeholderRes, imageView, true);
    }

    public static void loadImage(Context context, Picasso picasso, String url, int placeholderRes, ImageView imageView, boolean fit) {
        Object[] objArr = {context, picasso, url, Integer.valueOf(placeholderRes), imageView, Byte.valueOf(fit ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "8954d9ce2cbb72277827e332530d1f14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "8954d9ce2cbb72277827e332530d1f14");
            return;
        }
        // Defaults ignoreNoPicMode to false, so the no-picture setting applies.
        loadImage(context, picasso, url, placeholderRes, imageView, fit, false);
    }

    public static void loadImage(Context context, Picasso picasso, String url, int placeholderRes, ImageView imageView, boolean fit, boolean ignoreNoPicMode) {
        Object[] objArr = {context, picasso, url, Integer.valueOf(placeholderRes), imageView, Byte.valueOf(fit ? (byte) 1 : (byte) 0), Byte.valueOf(ignoreNoPicMode ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "ab752b899eb6a30f6c6786770676d9a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "ab752b899eb6a30f6c6786770676d9a3");
            return;
        }
        // Cancel any pending load and clear the retry listener and tag left by an earlier task, so
        // a reused view does not receive or retry a stale image.
        picasso.cancelRequest(imageView);
        imageView.setOnTouchListener(null);
        imageView.setTag(R.id.load_image_flag, null);
        // With no URL, the placeholder is shown if one was given; with placeholderRes 0, the view
        // keeps whatever it already displays.
        if (TextUtils.isEmpty(url)) {
            if (placeholderRes != 0) {
                imageView.setImageResource(placeholderRes);
            }
            return;
        }
        // Looked up on every call, so a change in the setting or in Wi-Fi takes effect on the next
        // load.
        boolean canLoadImage = AppSettings.getInstance(context).canLoadImage();
        // In no-picture mode only cached images are shown unless loading is forced
        new ImageLoadTask(imageView, picasso, url, placeholderRes, fit, !ignoreNoPicMode && !canLoadImage).load();
    }

    /**
     * Carries one load for one view and also serves as its Picasso callback and its tap-to-retry
     * listener; the request settings live in fields so a retry can rebuild the same request.
     */
    private static class ImageLoadTask implements Callback, View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public boolean fit;
        /**
         * Weak, so a pending or retrying task does not keep a discarded view in memory; each use
         * checks for null.
         */
        public WeakReference<ImageView> imageViewRef;
        public Picasso picasso;
        public Drawable placeholderDrawable;
        public int placeholderRes;
        public int resizeHeight;
        public int resizeSide;
        public int resizeWidth;
        public String url;
        /**
         * When true, the first load is cache-only; a load started by a tap ignores this flag.
         */
        public boolean offlineAllowed;
        public boolean noFade;
        /**
         * Set on the ACTION_DOWN that starts a retry and cleared by either callback, so extra taps
         * during a retry do nothing.
         */
        public boolean touchConsumed;

        /**
         * Delegates with resizeSide -1, so no square resize is applied, and with noFade false.
         */
        private ImageLoadTask(ImageView imageView, Picasso picasso, String url, int placeholderRes, boolean fit, boolean offlineAllowed) {
            this(imageView, picasso, url, placeholderRes, fit, offlineAllowed, -1, false);
            Object[] objArr = {imageView, picasso, url, Integer.valueOf(placeholderRes), Byte.valueOf(fit ? (byte) 1 : (byte) 0), Byte.valueOf(offlineAllowed ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "9f29d6cb7d8e22dae6c599bde822c6b5", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "9f29d6cb7d8e22dae6c599bde822c6b5");
            }
        }

        public ImageLoadTask(ImageView imageView, Picasso picasso, String url, int placeholderRes, boolean fit, boolean offlineAllowed, int resizeSide, boolean noFade) {
            Object[] objArr = {imageView, picasso, url, Integer.valueOf(placeholderRes), Byte.valueOf(fit ? (byte) 1 : (byte) 0), Byte.valueOf(offlineAllowed ? (byte) 1 : (byte) 0), Integer.valueOf(resizeSide), Byte.valueOf(noFade ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "013592110882b8e7a367c6ad3d619707", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "013592110882b8e7a367c6ad3d619707");
                return;
            }
            this.imageViewRef = new WeakReference<>(imageView);
            this.picasso = picasso;
            this.url = url;
            this.placeholderRes = placeholderRes;
            this.fit = fit;
            this.offlineAllowed = offlineAllowed;
            this.noFade = noFade;
            this.resizeSide = resizeSide;
            this.placeholderDrawable = null;
        }

        public void load() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "0c895e5ff23963ae15e63f08213a8291", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "0c895e5ff23963ae15e63f08213a8291");
                return;
            }
            doLoad(false);
        }

        public void doLoad(boolean fromTouch) {
            Object[] objArr = {Byte.valueOf(fromTouch ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "8b84a8d4afaeecda1a53dbd3ec765c8d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "8b84a8d4afaeecda1a53dbd3ec765c8d");
                return;
            }
            // The view may have been collected since the task was created; in that case nothing is
            // loaded.
            ImageView imageView = this.imageViewRef.get();
            if (imageView == null) {
                return;
            }
            RequestCreator creator = this.picasso.load(this.url);
            // OFFLINE limits Picasso to its caches, so in no-picture mode an uncached image ends
            // in onError; a tap-driven load skips this and may use the network.
            if (this.offlineAllowed && !fromTouch) {
                creator.networkPolicy(NetworkPolicy.OFFLINE, new NetworkPolicy[0]);
            }
            if (this.noFade) {
                creator.noFade();
            }
            // A positive side resizes to a square, for example 100 gives 100x100; the width and
            // height pair below is applied later, so it takes over when both values are positive.
            int side = this.resizeSide;
            if (side > 0) {
                creator.resize(side, side);
            }
            if (this.resizeWidth > 0 && this.resizeHeight > 0) {
                creator.resize(this.resizeWidth, this.resizeHeight);
            }
            if (this.fit) {
                creator.fit();
            }
            // A resource id wins over the drawable; 0 means no id and falls back to the drawable
            // if one is set.
            if (this.placeholderRes != 0) {
                creator.placeholder(this.placeholderRes);
            } else {
                Drawable drawable = this.placeholderDrawable;
                if (drawable != null) {
                    creator.placeholder(drawable);
                }
            }
            // The same error image is shown on every failure, including a cache miss in offline
            // mode.
            creator.error(R.drawable.favorite_list_thumbnail_none_m);
            // Passing this registers onSuccess and onError for this request.
            creator.into(imageView, this);
        }

        @Override // com.squareup.picasso.Callback
        public void onSuccess() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "132e05a2ae85094fe632eb3487176078", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "132e05a2ae85094fe632eb3487176078");
                return;
            }
            // A loaded image needs no retry, so the tap listener is removed.
            ImageView imageView = this.imageViewRef.get();
            if (imageView != null) {
                imageView.setOnTouchListener(null);
            }
            this.touchConsumed = false;
        }

        @Override // com.squareup.picasso.Callback
        public void onError() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "15d575993a631245647159d3e9ecdffb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "15d575993a631245647159d3e9ecdffb");
                return;
            }
            // Runs after every failed attempt, including a failed retry, so the view stays
            // tappable until a load succeeds.
            ImageView imageView = this.imageViewRef.get();
            if (imageView != null) {
                // Tapping the image retries the load from the network
                imageView.setOnTouchListener(this);
            }
            // Reset so that the next tap can start another attempt.
            this.touchConsumed = false;
        }

        @Override // android.view.View.OnTouchListener
        public boolean onTouch(View view, MotionEvent motionEvent) {
            Object[] objArr = {view, motionEvent};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "ed5678f0acf9035710c60def79697427", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "ed5678f0acf9035710c60def79697427")).booleanValue();
            } else if (motionEvent.getAction() != 0 || this.touchConsumed) {
                return false;
            } else {
                this.touchConsumed = true;
                doLoad(true);
                // Returning true consumes the down event, so the view's own touch handling does
                // not receive it.
                return true;
            }
        }
    }
}
