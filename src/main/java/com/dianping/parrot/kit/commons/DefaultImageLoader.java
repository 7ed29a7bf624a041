package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.squareup.picasso.ac;
import com.squareup.picasso.o;

public class DefaultImageLoader implements IImageLoader {
    @Override
    public void loadAvatarImage(Context context, ImageView imageView, String imgUrl, boolean isSender) {
        // isSender picks the merchant default icon, otherwise the user default icon. The same
        // resource is passed to both the a and b calls.
        o.h(context)
                .c(imgUrl)
                .a(isSender ? R.drawable.parrot_default_merchant_icon : R.drawable.parrot_default_user_icon)
                .b(isSender ? R.drawable.parrot_default_merchant_icon : R.drawable.parrot_default_user_icon)
                .a(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String imgUrl) {
        o.h(context).c(imgUrl).a(imageView);
    }

    @Override
    public void loadImageWithPlaceholder(Context context, ImageView imageView, String imgUrl,
                                         @DrawableRes int defaultResId) {
        // defaultResId goes to both the a and b calls.
        o.h(context)
                .c(imgUrl)
                .a(defaultResId)
                .b(defaultResId)
                .a(imageView);
    }

    @Override
    public void loadImageWithPlaceholderAndListener(Context context, ImageView imageView, String imgUrl,
                                                    ac Listener, @DrawableRes int defaultResId) {
        o.h(context)
                .c(imgUrl)
                .a(Listener)
                .a(defaultResId)
                .b(defaultResId)
                .a(imageView);
    }

    @Override
    public void loadImage(Context context, ImageView imageView, String imgUrl, int mMaxLength) {
        // mMaxLength is passed as both arguments to b, for example 300 gives 300 by 300.
        // bell_picture_not_found goes to a.
        o.h(context)
                .c(imgUrl)
                .b(mMaxLength, mMaxLength)
                .a(R.drawable.bell_picture_not_found)
                .a(imageView);

    }
}
