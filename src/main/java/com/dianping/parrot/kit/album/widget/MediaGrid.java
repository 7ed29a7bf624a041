/*
 * Builds one grid cell in code: a center-cropped thumbnail filling the cell and a CheckView pinned
 * to the top end with a 4dp margin, both sending taps to this class's onClick. Callers set the
 * image loader and the listener, call preBindMedia with the row's holder, then call bindMedia with
 * the item. Taps are forwarded only once both a listener and PreBindInfo are set. Check state and
 * enablement pass straight through to the CheckView.
 */
package com.dianping.parrot.kit.album.widget;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.dianping.parrot.kit.album.entity.Item;
import com.dianping.parrot.kit.commons.interfaces.IImageLoader;

/**
 * One square cell of the album grid: the picture's thumbnail with a check mark in its corner.
 * Taps on either go to the listener with the cell's item and holder.
 */
public class MediaGrid extends FrameLayout implements View.OnClickListener {

    private final ImageView mThumbnail;
    private final CheckView mCheckView;
    /**
     * Set by bindMedia and handed to the listener on taps; null until the first bind.
     */
    private Item mMedia;
    private PreBindInfo mPreBindInfo;
    private IImageLoader mImageLoader;
    private OnMediaGridClickListener mListener;

    public MediaGrid(Context context) {
        this(context, null);
    }

    public MediaGrid(Context context, AttributeSet attrs) {
        super(context, attrs);
        mThumbnail = new ImageView(context);
        mThumbnail.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(mThumbnail, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        mCheckView = new CheckView(context);
        // 4dp in pixels, truncated: 12px at density 3.
        int margin = (int) (4 * getResources().getDisplayMetrics().density);
        // END puts the mark on the right in left-to-right layouts and on the left in right-to-left
        // ones.
        LayoutParams checkParams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.END);
        checkParams.setMargins(margin, margin, margin, margin);
        addView(mCheckView, checkParams);
        mThumbnail.setOnClickListener(this);
        mCheckView.setOnClickListener(this);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Passes the width spec as the height too, so the cell is square and as tall as its grid
        // column is wide.
        super.onMeasure(widthMeasureSpec, widthMeasureSpec);
    }

    public void preBindMedia(PreBindInfo info) {
        mPreBindInfo = info;
    }

    /**
     * Shows the item's thumbnail through the image loader set on this cell.
     */
    public void bindMedia(Item item) {
        mMedia = item;
        // With no loader set, the thumbnail keeps whatever it showed before.
        if (mImageLoader != null) {
            mImageLoader.loadImage(getContext(), mThumbnail, item.path);
        }
    }

    public void setImageLoader(IImageLoader imageLoader) {
        mImageLoader = imageLoader;
    }

    public void setCheckEnabled(boolean enabled) {
        mCheckView.setCheckEnabled(enabled);
    }

    public void setChecked(boolean checked) {
        mCheckView.setChecked(checked);
    }

    public void setOnMediaGridClickListener(OnMediaGridClickListener listener) {
        mListener = listener;
    }

    @Override
    public void onClick(View v) {
        // Taps before preBindMedia are ignored, since no holder is known yet.
        if (mListener == null || mPreBindInfo == null) {
            return;
        }
        // Compares by identity against this cell's own two children.
        if (v == mThumbnail) {
            mListener.onThumbnailClicked(mThumbnail, mMedia, mPreBindInfo.mViewHolder);
        } else if (v == mCheckView) {
            mListener.onCheckViewClicked(mCheckView, mMedia, mPreBindInfo.mViewHolder);
        }
    }

    public interface OnMediaGridClickListener {
        void onThumbnailClicked(ImageView thumbnail, Item item, RecyclerView.ViewHolder holder);

        void onCheckViewClicked(CheckView checkView, Item item, RecyclerView.ViewHolder holder);
    }

    /**
     * What a cell needs before it binds: its thumbnail size in pixels and its row holder.
     */
    public static class PreBindInfo {
        final int mResize;
        final RecyclerView.ViewHolder mViewHolder;

        public PreBindInfo(int resize, RecyclerView.ViewHolder viewHolder) {
            mResize = resize;
            mViewHolder = viewHolder;
        }
    }
}
