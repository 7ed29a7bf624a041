/*
 * Renders a physician card inside a chat bubble: the title, name and description views get the
 * message's texts, and the cover image is loaded by Picasso through a CircleTransform. The
 * constructor looks up its four child views in the layout inflated by the bubble hook, so binding
 * depends on that inflation having run first. The annotation's viewType "7" matches the type
 * returned by PhysicianFunctionItem.
 */
package com.dianping.communication.plugins.physician;

import com.dianping.communication.R;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.communication.utils.CircleTransform;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.squareup.picasso.Picasso;

@ExtraViewHolder(linkName = "Physician", viewType = "7")
public class PhysicianChatViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {

    private ImageView physicianCoverIv;
    private TextView physicianTitleTv, physicianNameTv, physicianDesTv;
    /**
     * Has no initializer, which matters: Java runs field initializers only after super() returns,
     * so one here would overwrite whatever the super constructor stored.
     */
    private View mContainer;

    public PhysicianChatViewHolder(View view, boolean isSender) {
        super(view, isSender);
        // mContainer is set by inflateContentViewWidthBubble during the super constructor
        physicianCoverIv = (ImageView) mContainer.findViewById(R.id.item_coverimage);
        physicianTitleTv = (TextView) mContainer.findViewById(R.id.itemtitle);
        physicianNameTv = (TextView) mContainer.findViewById(R.id.item_nametv);
        physicianDesTv = (TextView) mContainer.findViewById(R.id.item_destv);
    }

    @Override
    public View inflateContentView(ViewGroup container) {
        return null;
    }

    @Override
    public View inflateContentViewWidthBubble(ViewGroup container) {
        // attachToRoot is false, so container only supplies layout params and whoever receives the
        // returned view adds it to the hierarchy.
        mContainer = LayoutInflater.from(bubbleLayout.getContext()).inflate(R.layout.chatitem_physician_layout, container, false);
        return mContainer;
    }

    @Override
    public void bindContentView(BaseMessage message) {
        // Any message that is not a PhysicianMessage throws ClassCastException here.
        PhysicianMessage physicianMessage = (PhysicianMessage) message;
        physicianTitleTv.setText(physicianMessage.getPhysicianTitle());
        physicianNameTv.setText(physicianMessage.getPhysicianName());
        physicianDesTv.setText(physicianMessage.getPhysicianDes());

        String coverImgUrl = physicianMessage.getCoverImgUrl();
        // fit() sizes the image to the ImageView's measured bounds, and the placeholder shows
        // until the load finishes.
        Picasso.with(context).load(coverImgUrl).placeholder(R.drawable.chatplug_def_avatar).fit()
                .transform(new CircleTransform(context))
                .into(physicianCoverIv);
    }

    @Override
    public int bubbleColor() {
        // 0xFFFFFFFF, opaque white
        return -1;
    }
}
