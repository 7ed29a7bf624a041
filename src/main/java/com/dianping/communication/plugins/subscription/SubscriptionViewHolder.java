/*
 * Renders deposit-collection messages inside an orange bubble. It shows the amount taken from the
 * message body, with text and bubble opacity chosen by the message state.
 */
package com.dianping.communication.plugins.subscription;

import com.dianping.communication.R;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;

/**
 * viewType "17" ties this holder to SubscriptionFunctionItem.getType() under the same link name.
 */
@ExtraViewHolder(linkName = "Subscription", viewType = "17")
public class SubscriptionViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {

	private LinearLayout rootView;
	private TextView desc;
	private View mContainer;

	public SubscriptionViewHolder(View itemView, boolean mine) {
		super(itemView, mine);
		desc = itemView.findViewById(R.id.desc);
		rootView = itemView.findViewById(R.id.rootView);
	}

	@Override
	public int bubbleColor() {
		return Color.parseColor("#FC7C43");
	}

	@Override
	public View inflateContentViewWidthBubble(ViewGroup parent) {
		// The layout is inflated with the bubble's context and with attachToRoot false, so the
		// caller adds the returned view itself.
		mContainer = LayoutInflater.from(bubbleLayout.getContext()).inflate(R.layout.chatitem_subscription_layout, parent, false);
		return mContainer;
	}

	@Override
	public View inflateContentView(ViewGroup parent) {
		// Null means there is no bubble-less variant. Content is supplied only through
		// inflateContentViewWidthBubble.
		return null;
	}

	@Override
	public void bindContentView(MESSAGE message) {
		// Other message types are ignored, so the views keep whatever they showed before.
		if (message instanceof SubscriptionMessage) {
			SubscriptionMessage messageB = (SubscriptionMessage) message;
			// State 0 shows a request for payment at full opacity. State 1 shows the deposit as
			// received and dims the bubble to 0.4. Any other state leaves the text and alpha
			// unchanged.
			if (messageB.getState() == 0) {
				desc.setText("向对方收款" + messageB.getMessageBody() + "元");
				bubbleLayout.setAlpha(1f);
			} else if (messageB.getState() == 1) {
				desc.setText("已收到对方订金" + messageB.getMessageBody() + "元");
				bubbleLayout.setAlpha(0.4f);
			}
		}
	}
}
