/*
 * Shows a Picasso message with neither bubble nor avatar, registered through its annotation under
 * a link name and view type. inflateContentView hides the avatar and inflates the Picasso layout
 * into mContainer. The constructor then finds the PicassoView inside it, onBind centres the bubble
 * before delegating, and bindContentView paints the message's Picasso input.
 */
package com.dianping.communication.plugins.picasso;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.dianping.communication.R;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.picasso.PicassoView;

/**
 * Picasso消息无气泡和头像样式显示
 */
@ExtraViewHolder(linkName = "PicassoEmptyAvatar",viewType = "99996")
public class PicassoEmptyAvatarViewHolder <MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE>{

    /**
     * Has no initializer, so a value assigned while the superclass constructor runs is not reset
     * afterwards.
     */
    private View mContainer;
    public PicassoView picassoView;

    public PicassoEmptyAvatarViewHolder(View itemView, boolean isAvatar) {
        super(itemView, isAvatar);
        // mContainer must already be set by inflateContentView here, otherwise findViewById throws
        // a NullPointerException.
        picassoView = (PicassoView) mContainer.findViewById(R.id.picasso_message);
    }

    @Override
    public View inflateContentView(ViewGroup parent) {
        //去掉头像
        avatarIv.setVisibility(View.GONE);
        mContainer =  LayoutInflater.from(bubbleLayout.getContext()).inflate(R.layout.picasso_item_message,parent,false);
        return mContainer;
    }

    @Override
    public View inflateContentViewWidthBubble(ViewGroup parent) {
        return null;
    }

    @Override
    public void onBind(MESSAGE data) {
        // 气泡居中显示
        View bubble = (View)mContainer.getParent().getParent();

        if (bubble != null) {
            // The grandparent of mContainer is treated as the bubble, and its params are cast to
            // RelativeLayout's, so it must sit in a RelativeLayout; the rule is set before
            // super.onBind runs.
            RelativeLayout.LayoutParams lp = (RelativeLayout.LayoutParams) bubble.getLayoutParams();
            lp.addRule(RelativeLayout.CENTER_IN_PARENT);
            bubble.setLayoutParams(lp);
        }
        super.onBind(data);
    }

    @Override
    public int bubbleColor() {
        // Zero is the transparent colour int, matching the no-bubble style.
        return 0;
    }

    @Override
    public void bindContentView(MESSAGE bindData) {
        picassoView.paintPicassoInput(bindData.getPicassoVCInput());
    }
}
