/*
 * Stand-in for the drawable helper of MRN's React Native fork (not served; React Native 0.59.9 has
 * none): fetches the image that a uri names and hands it on as a drawable. The loading is handed on to
 * the served Glide 3.
 */
package com.facebook.react;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.net.Uri;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.drawable.GlideDrawable;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;

public final class DrawableHelper {
    /** Gets the fetched drawable, or why it could not be had. */
    public interface ImageListener {
        void onSuccess(Drawable drawable);

        void onFailure(Exception e);
    }

    private final Context context;

    private DrawableHelper(Context context) {
        this.context = context;
    }

    public static DrawableHelper getInstance(Context context) {
        return new DrawableHelper(context.getApplicationContext());
    }

    /** Fetches the uri's image (from the cache when it holds it); call on the main thread. */
    public void getImageCache(Uri uri, final ImageListener listener) {
        Glide.with(context).load(uri).into(new SimpleTarget<GlideDrawable>() {
            @Override
            public void onResourceReady(GlideDrawable resource, GlideAnimation<? super GlideDrawable> animation) {
                listener.onSuccess(resource);
            }

            @Override
            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                listener.onFailure(e);
            }
        });
    }
}
