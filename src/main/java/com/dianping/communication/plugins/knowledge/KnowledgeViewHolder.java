/*
 * Renders a knowledge message as a text bubble, registered for view type 28 under the link name
 * Knowledge. The inflated bubble layout is kept in mContainer. The constructor looks up the text
 * view inside it only after super returns, so it depends on that field already being set. Each
 * bind writes the message body into that text view.
 */
package com.dianping.communication.plugins.knowledge;

import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;

@ExtraViewHolder(linkName = "Knowledge", viewType = "28")
public class KnowledgeViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {
    private TextView tvContext;
    private View mContainer;

    public KnowledgeViewHolder(View itemView, boolean isSend) {
        super(itemView, isSend);
        // mContainer is inflated by the super constructor via inflateContentViewWidthBubble
        tvContext = (TextView) mContainer.findViewById(R.id.tvContext);
    }

    @Override
    public int bubbleColor() {
        // Fixed fill colour parsed from a hex string, the same for sent and received rows.
        return Color.parseColor("#FCE0D7");
    }

    @Override
    public View inflateContentView(ViewGroup parent) {
        // Returns null because this holder supplies its content through the bubble variant below.
        return null;
    }

    @Override
    public View inflateContentViewWidthBubble(ViewGroup parent) {
        // The context comes from bubbleLayout, so that field must exist when this runs. Passing
        // attachToRoot as false returns the view unattached, leaving its placement to the caller.
        mContainer = LayoutInflater.from(bubbleLayout.getContext()).inflate(R.layout.chatitem_knowledge_layout, parent, false);
        return mContainer;
    }

    @Override
    public void bindContentView(MESSAGE messageWrapper) {
        // A null body leaves the text view empty, because TextView treats null text as an empty
        // string.
        String context = messageWrapper.getMessageBody();
        tvContext.setText(context);
    }

}
