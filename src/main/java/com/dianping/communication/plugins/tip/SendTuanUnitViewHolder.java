/*
 * Binds a group-buy card chat row registered as "TipTuan" that shows a title, cover, current price
 * and struck-through original price from a TuanIMMessage. The constructor makes the row a white
 * full-width card with 10dp vertical margins and looks up its five views once. onBind overwrites
 * the text on each rebind and loads the cover only when an image loader is present. There is no
 * description view, unlike the set-meal card.
 */
package com.dianping.communication.plugins.tip;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.communication.plugins.tuan.TuanIMMessage;
import com.dianping.communication.ui.NumberFormatUtil;
import com.dianping.communication.utils.DensityUtils2;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;

@ExtraViewHolder(linkName = "TipTuan", receiveLayoutIdToString = "R.layout.chatitem_tuan_layout",
        sendLayoutIdToString = "R.layout.chatitem_tuan_layout", viewType = "-4")
public class SendTuanUnitViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {
    private TextView typeTitle;
    private ImageView tuanCoverIv;
    private TextView tuanTitleTv;
    private TextView marketPriceTv;
    private TextView originPriceTv;

    public SendTuanUnitViewHolder(View itemView, boolean isSend) {
        super(itemView, isSend);
        itemView.setBackgroundColor(Color.WHITE);
        // getLayoutParams() must be non-null and must be a RecyclerView.LayoutParams here, or the
        // assignment or the following cast throws.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMargins(0,
                DensityUtils2.dip2px(itemView.getContext(), 10),
                0, DensityUtils2.dip2px(itemView.getContext(), 10));
        typeTitle = (TextView) itemView.findViewById(R.id.itemtitle);
        tuanCoverIv = (ImageView) itemView.findViewById(R.id.item_coverimage);
        tuanTitleTv = (TextView) itemView.findViewById(R.id.item_nametv);
        marketPriceTv = (TextView) itemView.findViewById(R.id.item_maketPricetv);
        originPriceTv = (TextView) itemView.findViewById(R.id.item_originprice);
    }

    @Override
    public void onBind(MESSAGE message) {
        // Only TuanIMMessage instances may reach this view type; anything else throws
        // ClassCastException.
        TuanIMMessage tuanIMMessage = (TuanIMMessage) message;
        typeTitle.setText("团购信息");
        tuanTitleTv.setText(tuanIMMessage.getTuanName());
        // The current price is "¥" followed by NumberFormatUtil's output with no space.
        marketPriceTv.setText("¥" + NumberFormatUtil.formatNumber(tuanIMMessage.getMaketPrice()));
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The strikethrough starts at index 1 after "¥", so for "¥ 58" only " 58" is struck, while
        // the hint size and light-grey colour cover the whole string.
        SpannableString origin = new SpannableString("¥ " + NumberFormatUtil.formatNumber(tuanIMMessage.getOriginPrice()));
        origin.setSpan(new StrikethroughSpan(), 1, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        origin.setSpan(new AbsoluteSizeSpan(context.getResources()
                .getDimensionPixelSize(R.dimen.parrot_text_size_hint)), 0, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        origin.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.parrot_light_gray)),
                0, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(origin);
        originPriceTv.setText(origin);

        String coverImage = tuanIMMessage.getCoverImgUrl();

        // The cover is only refreshed when the base holder supplies an imageLoader; otherwise a
        // recycled row keeps its old image.
        if (imageLoader != null) {
            imageLoader.loadImageWithPlaceholder(context, tuanCoverIv, coverImage,
                    R.drawable.placeholder_error);
        }
    }
}
