/*
 * Shows a plain-text tip row registered as "TextTip" by copying the message body into a single
 * text view on every bind.
 */
package com.dianping.communication.plugins.tip;

import android.view.View;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;

@ExtraViewHolder(linkName = "TextTip", receiveLayoutIdToString = "R.layout.item_tip_text",
        sendLayoutIdToString = "R.layout.item_tip_text", viewType = "-1")
public class TipTextViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {
    public TextView tvContent;

    public TipTextViewHolder(View itemView, boolean isSend) {
        super(itemView, isSend);
        tvContent = (TextView) itemView.findViewById(R.id.tvContent);
    }

    @Override
    public void onBind(MESSAGE message) {
        // The body is set as-is with no spans or movement method, so it fully replaces whatever a
        // reused holder showed before.
        tvContent.setText(message.getMessageBody());
    }
}
