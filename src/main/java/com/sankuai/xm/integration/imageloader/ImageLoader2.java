/*
 * Fluent wrapper over Picasso. load makes a Request, its setters store options and return it, and
 * into builds the Picasso request from those options and starts the load. Nothing happens until
 * into is called, and the same Request can be used again for another view.
 */
package com.sankuai.xm.integration.imageloader;

import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.squareup.picasso.Picasso;
import com.squareup.picasso.RequestCreator;

import java.io.File;

/**
 * The IM SDK's image loading: a request for a URL, cut to a shape, with a placeholder and an
 * error image, loaded into an image view by Picasso.
 */
public final class ImageLoader2 {

    private ImageLoader2() {
    }

    public static Request load(String url) {
        return new Request(url);
    }

    /** One image load; set what it needs, then call into. */
    public static final class Request {
        private final String url;
        private ImageShape shape;
        /**
         * placeholder and error are resource ids; 0 means none is set.
         */
        private int placeholder;
        private int error;
        private int width;
        private int height;
        /**
         * 0 by default, in which case every address goes to Picasso as a string.
         */
        private int mode;

        Request(String url) {
            this.url = url;
        }

        public Request shape(ImageShape shape) {
            this.shape = shape;
            return this;
        }

        public Request placeholder(int resId) {
            this.placeholder = resId;
            return this;
        }

        public Request error(int resId) {
            this.error = resId;
            return this;
        }

        /** The width in pixels the image is cut to; 0 leaves the size to the view. */
        public Request width(int width) {
            this.width = width;
            return this;
        }

        public Request height(int height) {
            this.height = height;
            return this;
        }

        /** How the address is read: 1 also takes a plain path ("/...") as a local file. */
        public Request mode(int mode) {
            this.mode = mode;
            return this;
        }

        /** Loads into the view when it is an ImageView; an empty URL shows the placeholder. */
        public void into(View view) {
            if (!(view instanceof ImageView)) {
                // Views that are not an ImageView are ignored, and nothing is loaded.
                return;
            }
            // Mode 1 with a leading slash loads a file, such as /sdcard/a.jpg. Otherwise the
            // string goes to Picasso, with an empty one turned into null so that no fetch is made.
            RequestCreator request = mode == 1 && url != null && url.startsWith("/")
                    ? Picasso.with(view.getContext()).load(new File(url))
                    : Picasso.with(view.getContext()).load(TextUtils.isEmpty(url) ? null : url);
            if (placeholder != 0) {
                request.placeholder(placeholder);
            }
            if (error != 0) {
                request.error(error);
            }
            if (width > 0 && height > 0) {
                // Resizes only when both sizes are positive; for example, 200×0 skips resizing and
                // leaves the scaling to the view. centerCrop fills the box and trims the overflow.
                request.resize(width, height).centerCrop();
            }
            if (shape != null) {
                // The shape is added as a Picasso transformation, which runs after any resize.
                request.transform(shape);
            }
            request.into((ImageView) view);
        }
    }
}
