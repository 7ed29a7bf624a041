/*
 * Shows a Picasso message without a bubble, leaving the avatar and bubble position as the base
 * holder sets them. inflateContentView inflates the Picasso layout into mContainer, the
 * constructor looks up the PicassoView there, and bindContentView paints the message's Picasso
 * input.
 */
package com.dianping.communication.plugins.picasso;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.communication.R;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.picasso.PicassoView;

/**
 * Picasso消息无气泡空白样式显示
 */
@ExtraViewHolder(linkName = "PicassoEmpty",viewType = "99997")
public class PicassoEmptyViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE>{

    private View mContainer;
    public PicassoView picassoView;

    public PicassoEmptyViewHolder(View itemView, boolean isAvatar) {
        super(itemView, isAvatar);
        // mContainer must already be set by inflateContentView here, otherwise findViewById throws
        // a NullPointerException.
        picassoView = (PicassoView) mContainer.findViewById(R.id.picasso_message);
    }

    @Override
    public View inflateContentView(ViewGroup parent) {
        mContainer =  LayoutInflater.from(bubbleLayout.getContext()).inflate(R.layout.picasso_item_message,parent,false);
        return mContainer;
    }

    @Override
    public View inflateContentViewWidthBubble(ViewGroup parent) {
        return null;
    }

    @Override
    public int bubbleColor() {
        // Zero is the transparent colour int, so no bubble colour is drawn.
        return 0;
    }

    @Override
    public void bindContentView(MESSAGE bindData) {
        picassoView.paintPicassoInput(bindData.getPicassoVCInput());
    }
}
