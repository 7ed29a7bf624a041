/*
 * Implements IImageLoader with Picasso: every method starts a request from Picasso.with(context)
 * for the given URL and loads it into the given ImageView. The methods differ only in the
 * placeholder, error image, resize and completion callback they apply.
 */
package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.squareup.picasso.Callback;
import com.squareup.picasso.ac;
import com.squareup.picasso.Picasso;

public class DefaultImageLoader implements IImageLoader {
    @Override
    public void loadAvatarImage(Context context, ImageView imageView, String imgUrl, boolean isSender) {
        // isSender picks the merchant default icon, otherwise the user default icon. The same
        // resource is the placeholder and the error image.
        Picasso.with(context)
                .load(imgUrl)
                .placeholder(isSender ? R.drawable.parrot_default_merchant_icon : R.drawable.parrot_default_user_icon)
                .error(isSender ? R.drawable.parrot_default_merchant_icon : R.drawable.parrot_default_user_icon)
                .into(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String imgUrl) {
        // Unlike the other methods, this one applies no placeholder, error image or resize.
        Picasso.with(context).load(imgUrl).into(imageView);
    }

    @Override
    public void loadImageWithPlaceholder(Context context, ImageView imageView, String imgUrl,
                                         @DrawableRes int defaultResId) {
        // defaultResId is the placeholder and the error image.
        Picasso.with(context)
                .load(imgUrl)
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(imageView);
    }

    @Override
    public void loadImageWithPlaceholderAndListener(Context context, final ImageView imageView, final String imgUrl,
                                                    final ac Listener, @DrawableRes int defaultResId) {
        // The listener hears of both outcomes. On success it receives the drawable the ImageView
        // holds after Picasso set it, with the URL and the flags false and true. On error it
        // receives null and the URL with true, and defaultResId is also shown as the error image.
        Picasso.with(context)
                .load(imgUrl)
                .placeholder(defaultResId)
                .error(defaultResId)
                .into(imageView, new Callback() {
                    @Override
                    public void onSuccess() {
                        Listener.onResourceReady(imageView.getDrawable(), imgUrl, false, true);
                    }

                    @Override
                    public void onError() {
                        Listener.onException(null, imgUrl, true);
                    }
                });
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String imgUrl, int mMaxLength) {
        // The picture is resized to mMaxLength square, for example 300 gives 300 by 300, with
        // bell_picture_not_found as placeholder.
        Picasso.with(context)
                .load(imgUrl)
                .resize(mMaxLength, mMaxLength)
                .placeholder(R.drawable.bell_picture_not_found)
                .into(imageView);

    }
}
