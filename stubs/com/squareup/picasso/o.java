package com.squareup.picasso;

import android.content.Context;

/**
 * Stand-in for the image loader fork's main class (a Picasso fork, not served; shrunk name "o"):
 * hands on to the served Picasso's shared instance.
 */
public class o {
    private final Picasso picasso;

    private o(Picasso picasso) {
        this.picasso = picasso;
    }

    /** The shared loader of the application. */
    public static o h(Context context) {
        return new o(Picasso.with(context));
    }

    /** Empties the memory cache of decoded images. */
    public void c() {
        picasso.cache.clear();
    }
}
