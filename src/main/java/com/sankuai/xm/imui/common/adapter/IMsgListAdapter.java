/*
 * Supplies the pull, release and loading labels and the loading drawable for a message list
 * header.
 */
package com.sankuai.xm.imui.common.adapter;

import android.graphics.drawable.Drawable;

public interface IMsgListAdapter {

    CharSequence getPullLabel();

    CharSequence getReleaseLabel();

    CharSequence getLoadingLabel();

    Drawable getLoadingDrawable();

}
