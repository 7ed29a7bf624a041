/*
 * Displays a card message by painting its computed Picasso input into a PicassoView inside the
 * chat bubble, and is registered for viewType 1 under the Card link.
 */
package com.dianping.communication.plugins.card;

import com.dianping.communication.R;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.picasso.PicassoView;

@ExtraViewHolder(linkName = "Card", viewType = "1")
public class CardViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {

    public PicassoView picassoView;

    /**
     * This field has no initializer, which matters here. It is assigned during the super
     * constructor, and an initializer would run afterwards and overwrite it with null.
     */
    private View mContainer;

    public CardViewHolder(View itemView, boolean isMine) {
        super(itemView, isMine);
        // mContainer is inflated by the super constructor via inflateContentViewWidthBubble
        picassoView = (PicassoView) mContainer.findViewById(R.id.picasso_message);
    }

    @Override
    public View inflateContentViewWidthBubble(ViewGroup rootView) {
        // Returns the view unattached, and rootView only supplies its layout params.
        mContainer = LayoutInflater.from(bubbleLayout.getContext()).inflate(R.layout.picasso_item_message, rootView, false);
        return mContainer;
    }

    @Override
    public View inflateContentView(ViewGroup rootView) {
        return null;
    }

    @Override
    public void bindContentView(MESSAGE messageBody) {
        picassoView.paintPicassoInput(messageBody.getPicassoVCInput());
    }

    @Override
    public int bubbleColor() {
        return Color.WHITE;
    }

}
