/*
 * Grid adapter that shows emoji icons sized from the width of the surrounding emotion layout. The
 * constructor splits that width into seven equal columns and keeps an icon size of 45% of one
 * column. getCount and getView both read from EmojiManager for the number of icons and the
 * drawable at each position. Every cell is an icon centred in its row, and the row height equals
 * the icon size.
 */
package com.dianping.parrot.kit.adapter;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianping.parrot.kit.commons.EmojiManager;

/**
 *  A Adapter for show emotions
 */

public class EmojiAdapter extends BaseAdapter {

    private Context mContext;

    private int mEmotionLayoutWidth;

    private float mPerWidth;
    private float mIvSize;

    public EmojiAdapter(Context context, int emotionLayoutWidth) {
        this.mContext = context;
        this.mEmotionLayoutWidth = emotionLayoutWidth;

        //there are 7 columns in emoji list
        this.mPerWidth = mEmotionLayoutWidth * 1.0f / 7;
        // Example: a layout width of 700 gives mPerWidth 100 and mIvSize 45.
        this.mIvSize = mPerWidth * 0.45f;
    }

    @Override
    public int getCount() {
        return EmojiManager.getDisplayCount();
    }

    @Override
    public Object getItem(int position) {
        // Returns null for every position because cells are drawn only from the position index
        // passed to getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        // Each call builds a new RelativeLayout and ImageView and does not reuse convertView.
        RelativeLayout rl = new RelativeLayout(mContext);
        rl.setLayoutParams(new AbsListView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, (int) mIvSize));

        ImageView iv = new ImageView(mContext);
        iv.setBackground(EmojiManager.getDisplayDrawable(mContext, position));
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        // The cast to int drops the fraction, so an icon size of 45.7 becomes a 45-pixel square.
        params.width = (int) mIvSize;
        params.height = (int) mIvSize;
        iv.setLayoutParams(params);

        rl.setGravity(Gravity.CENTER);
        rl.addView(iv);
        return rl;
    }

}
