/*
 * Declares an image-loading provider contract that loads a URL into a view, optionally with a
 * placeholder resource, or fetches it through a callback.
 */
package com.drarevel.android.image.service;

import android.widget.ImageView;

import com.drarevel.android.serviceloader.IProvider;

public interface ImageService extends IProvider {

    void loadImage(ImageView imageView, String url);

    void loadImageWithPlaceholder(ImageView imageView, String url, int holderResId);

    void fetchImage(String url, ImageLoadCallback callback);
}
