/*
 * Shows a chat message as a Picasso-rendered view inside a white bubble, registered under link
 * name Picasso and view type 99998. The base constructor path must call
 * inflateContentViewWidthBubble first so that mContainer exists when this constructor looks up the
 * PicassoView. bindContentView then paints each message's Picasso input into that view.
 */
package com.dianping.communication.plugins.picasso;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.communication.R;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.picasso.PicassoView;

/**
 * 渲染的ViewHolder
 */
@ExtraViewHolder(linkName = "Picasso", viewType = "99998")
public class PicassoViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {

    public PicassoView picassoView;
    private View mContainer;

    public PicassoViewHolder(View itemView,boolean isMine) {
        super(itemView,isMine);
        // mContainer has no field initializer, so a value assigned while super() ran is kept. If
        // it was never assigned, this lookup throws NullPointerException.
        picassoView = (PicassoView)mContainer.findViewById(R.id.picasso_message);
    }

    @Override
    public View inflateContentViewWidthBubble(ViewGroup root){
        mContainer= LayoutInflater.from(bubbleLayout.getContext()).inflate(R.layout.picasso_item_message,root,false);
        return mContainer;
    }

    @Override
    public int bubbleColor(){
        return Color.WHITE;
    }

    @Override
    public void bindContentView(MESSAGE item){
        picassoView.paintPicassoInput(item.getPicassoVCInput());
    }

    @Override
    public View inflateContentView(ViewGroup root){
        // The content view is supplied by inflateContentViewWidthBubble instead, so this returns
        // nothing.
        return null;
    }
}
