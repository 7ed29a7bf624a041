/*
 * Binds a grey notification tip row, registered for view type 18 with the same item_tip_text
 * layout for send and receive. Only a SubscriptionNotificationMessage with a non-null body is
 * drawn. It gets an optional date line, and its body carries one blue, non-underlined clickable
 * span from start to start+length that opens the message's jump URL. Page-view tracking through
 * processPv runs before the body check, so it still fires for a message with no body.
 */
package com.dianping.communication.plugins.notification;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.utils.MoonUtils;

/**
 * 灰字提示模板类
 */
@ExtraViewHolder(viewType = "18", linkName = "NotificationTip", receiveLayoutIdToString = "R.layout.item_tip_text", sendLayoutIdToString = "R.layout.item_tip_text")
public class SubscriptionNotificationViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE>{

	public TextView tvContent;
	public TextView tipData;

	public SubscriptionNotificationViewHolder(View itemView, boolean isSend) {
		super(itemView, isSend);
		tvContent = (TextView) itemView.findViewById(R.id.tvContent);
		tipData = (TextView) itemView.findViewById(R.id.tipData);
	}

	@Override
	public void onBind(final MESSAGE message) {
		// Returns before any view is touched, so the row keeps whatever it showed before.
		if (!(message instanceof SubscriptionNotificationMessage)) {
			return;
		}
		processPv(message);
		final SubscriptionNotificationMessage orderStatusMsg = (SubscriptionNotificationMessage) message;
		if (orderStatusMsg.getMessageBody() == null) {
			return;
		}

		if (!TextUtils.isEmpty(orderStatusMsg.getDateTime())) {
			tipData.setVisibility(View.VISIBLE);
			tipData.setText(orderStatusMsg.getDateTime());
		} else {
			tipData.setVisibility(View.GONE);
		}

		SpannableString ss = new SpannableString(orderStatusMsg.getMessageBody());
		// setSpan throws when the range falls outside the body. For example, start 10 and length 5
		// on a 12-character body give end 15. The catch then leaves the text shown without a link.
		try {
			ss.setSpan(new ClickableSpan() {

				@Override
				public void updateDrawState(TextPaint ds) {
					super.updateDrawState(ds);
					// Link text is drawn blue with the underline removed.
					ds.setColor(Color.parseColor("#0076FF"));
					ds.setUnderlineText(false);
				}

				@Override
				public void onClick(View widget) {
					// The URL is read from the captured message at tap time, and context is the
					// holder's inherited field.
					MoonUtils.TitansIntentUtils.startActivity(context, message.getJumpUrl());
				}
			}, orderStatusMsg.getStart(), orderStatusMsg.getStart()+ orderStatusMsg.getLength(),Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

		} catch (Exception e) {
			e.printStackTrace();
		}

		tvContent.setText(ss);
		// Without LinkMovementMethod, the TextView does not pass taps on to the ClickableSpan.
		tvContent.setMovementMethod(LinkMovementMethod.getInstance());
	}
}
