/*
 * Renders a report message, view type 32 under link name Report, as a PicassoView in a white
 * bubble, using the same layout as the generic Picasso holder. inflateContentViewWidthBubble must
 * run during super() so the constructor can find the PicassoView. bindContentView then paints each
 * message's Picasso input.
 */
package com.dianping.communication.plugins.report;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.dianping.communication.R;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.picasso.PicassoView;

@ExtraViewHolder(linkName = "Report", viewType = "32")
public class ReportViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {
    public PicassoView picassoView;
    private View mContainer;

    public ReportViewHolder(View itemView, boolean isMine) {
        super(itemView, isMine);
        // Depends on mContainer having been set during super(); without that the lookup throws
        // NullPointerException.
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
        return null;
    }
}
