/*
 * Stand-in for the Picasso controller's section index bar beside a list. Drawing the section
 * titles and tracking the finger are the renderer's and not in this build; the view keeps the
 * sections, their colour and the listener that a selection would tell.
 */
package com.dianping.picassocontroller.widget;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.widget.SectionIndexer;

import com.dianping.picasso.PicassoUtils;

public class SectionIndicatorView extends View {

    public interface OnSelectedListener {
        void onSelected(int section, int index);

        void onUnselected();
    }

    private SectionIndexer sectionIndexer;
    private OnSelectedListener onSelectedListener;
    private int indexColor = Color.GRAY;

    public SectionIndicatorView(Context context) {
        super(context);
    }

    /** The height of one section title, in pixels. */
    public int getItemHeight() {
        return PicassoUtils.dip2px(getContext(), 16);
    }

    public void setSectionIndicator(SectionIndexer sectionIndexer) {
        this.sectionIndexer = sectionIndexer;
    }

    public void setOnSelectedListener(OnSelectedListener listener) {
        this.onSelectedListener = listener;
    }

    public void setIndexColor(String color) {
        if (PicassoUtils.isValidColor(color)) {
            indexColor = Color.parseColor(color);
        }
    }
}
