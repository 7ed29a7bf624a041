/*
 * Declares loading an image from a URI string into an ImageView with a Context. Variants add a
 * drawable placeholder, an extra listener argument, a boolean shop flag for avatars, or an extra
 * int.
 */
package com.dianping.parrot.kit.commons.interfaces;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.squareup.picasso.ac;

public interface IImageLoader {

    void loadAvatarImage(Context context, ImageView imageView, String uri, boolean shop);

    void loadImage(Context context, ImageView imageView, String uri);

    void loadImageWithPlaceholder(Context context, ImageView imageView, String uri, @DrawableRes int placeHolder);

    void loadImageWithPlaceholderAndListener(Context context, ImageView imageView, String uri, ac load, @DrawableRes int placeHolder);

    void loadImage(Context context, ImageView imageView, String uri, int shopDefaultBig);
}
