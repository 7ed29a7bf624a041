/*
 * Binds a case-card chat row registered as "TipCase", using the same layout for sent and received
 * messages. The constructor styles the row as a white full-width card with 10dp top and bottom
 * margins and looks up its four views once. onBind then fills the title, name, description and
 * cover from a CaseIMMessage.
 */
package com.dianping.communication.plugins.tip;

import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.communication.plugins.cases.CaseIMMessage;
import com.dianping.communication.utils.DensityUtils2;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;

@ExtraViewHolder(linkName = "TipCase", receiveLayoutIdToString = "R.layout.chatitem_case_layout",
        sendLayoutIdToString = "R.layout.chatitem_case_layout", viewType = "-3")
public class SendCaseUnitViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {
    private ImageView caseCoverIv;
    private TextView caseTitleTv;
    private TextView caseNameTv;
    private TextView caseDesTv;

    public SendCaseUnitViewHolder(View itemView, boolean isSend) {
        super(itemView, isSend);
        itemView.setBackgroundColor(Color.WHITE);
        // getLayoutParams() must be non-null and must be a RecyclerView.LayoutParams here, or the
        // assignment or the cast below throws.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMargins(0,
                DensityUtils2.dip2px(itemView.getContext(), 10),
                0, DensityUtils2.dip2px(itemView.getContext(), 10));

        caseCoverIv = (ImageView) itemView.findViewById(R.id.item_coverimage);
        caseTitleTv = (TextView) itemView.findViewById(R.id.itemtitle);
        caseNameTv = (TextView) itemView.findViewById(R.id.item_nametv);
        caseDesTv = (TextView) itemView.findViewById(R.id.item_destv);
    }

    @Override
    public void onBind(MESSAGE message) {
        // Only CaseIMMessage instances may be routed to this view type; any other BaseMessage
        // throws ClassCastException.
        CaseIMMessage caseIMMessage = (CaseIMMessage) message;
        // The title is a fixed label, not taken from the message.
        caseTitleTv.setText("案例信息");
        caseNameTv.setText(caseIMMessage.getCaseName());
        caseDesTv.setText(caseIMMessage.getCaseDes());
        String coverImage = caseIMMessage.getCoverImgUrl();
        // imageLoader and context come from the base holder; with no loader the cover is left as
        // it was, which on a recycled row is the previous message's image.
        if (imageLoader != null) {
            imageLoader.loadImageWithPlaceholder(context, caseCoverIv, coverImage,
                    R.drawable.placeholder_error);
        }
    }
}
