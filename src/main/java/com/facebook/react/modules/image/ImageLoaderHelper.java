/*
 * Passes the application context of the given context to o.h and calls c on the result.
 */
package com.facebook.react.modules.image;

import android.content.Context;

import com.squareup.picasso.o;

public class ImageLoaderHelper {

    public static void clearMemory(Context context) {
        o.h(context.getApplicationContext()).c();
    }
}
