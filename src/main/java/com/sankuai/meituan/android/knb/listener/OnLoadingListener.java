/*
 * Overridable hooks that supply a loading AnimationDrawable, a loading view built from a
 * LayoutInflater, and a loading ImageView.
 */
package com.sankuai.meituan.android.knb.listener;

import android.graphics.drawable.AnimationDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;

/**
 * 需要可复写这个接口
 */
public interface OnLoadingListener {

    AnimationDrawable getLoadingDrawable();

    View getLoadingView(LayoutInflater inflater);

    ImageView getLoadingImageView();

}
