/*
 * Declares a chained image-loading request: every option method returns an ImageAdapter so calls
 * can be strung together, and the chain ends in a void call that takes either an ImageView (start)
 * or a callback target (the two download overloads). Which options an implementation honours, and
 * in what order they must be called, is left to the implementation.
 */
package com.meituan.epassport.manage.utils.imageloader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.meituan.epassport.manage.utils.imageloader.Config;
import com.meituan.epassport.manage.utils.imageloader.Priority;
import com.meituan.epassport.manage.utils.imageloader.callback.DrawableTarget;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageLoadCallback;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageTarget;
import com.meituan.epassport.manage.utils.imageloader.transform.Transformation;

/**
 * Image loading interface, an interface for loading images using different methods
 */
public interface ImageAdapter {

    ImageAdapter with(Context context);

    ImageAdapter setConfig(Config config);

    ImageAdapter resize(int size, int size1);

    /**
     * The source is typed as Object, so the interface itself puts no limit on which kinds of
     * source are passed in.
     */
    ImageAdapter loadImage(Object target);

    ImageAdapter placeholder(@DrawableRes int resId);

    ImageAdapter placeholder(Drawable placeholder);

    ImageAdapter error(@DrawableRes int res);

    ImageAdapter error(Drawable placeHolder);

    ImageAdapter priority(@Priority.PriorityType int priority);

    ImageAdapter requestCallback(ImageLoadCallback callback);

    ImageAdapter scale(ImageView.ScaleType scaleType);

    /**
     * 已不使用
     */
    @Deprecated
    ImageAdapter radius(int rotate);

    ImageAdapter rotate(float rotate);

    ImageAdapter circle();

    ImageAdapter transform(Transformation transformation);

    ImageAdapter imageRadius(int radius);

    void start(ImageView target);

    void onTrimMemory(int level);

    void clearDiskCache();

    void clearMemory();

    /**
     * The caller picks the result type by the target it passes: a DrawableTarget receives a
     * Drawable, an ImageTarget a Bitmap.
     */
    void download(DrawableTarget target);

    void download(ImageTarget target);

}
