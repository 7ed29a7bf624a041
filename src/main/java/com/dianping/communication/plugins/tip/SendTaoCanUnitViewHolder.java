/*
 * Binds a set-meal card chat row registered as "TipTaoCan" that shows a name, description, cover,
 * current price and struck-through original price from a TaoCanIMMessage. The constructor makes
 * the row a white full-width card with 10dp vertical margins and looks up its six views once. On
 * each rebind, onBind overwrites all the text views, while the cover is loaded only when an image
 * loader exists.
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
import com.dianping.communication.plugins.taocan.TaoCanIMMessage;
import com.dianping.communication.ui.NumberFormatUtil;
import com.dianping.communication.utils.DensityUtils2;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.BaseMessageViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;

@ExtraViewHolder(linkName = "TipTaoCan", receiveLayoutIdToString = "R.layout.chatitem_taocan_layout",
        sendLayoutIdToString = "R.layout.chatitem_taocan_layout", viewType = "-2")
public class SendTaoCanUnitViewHolder<MESSAGE extends BaseMessage> extends BaseMessageViewHolder<MESSAGE> {
    private TextView typeTitle;
    private ImageView taocanCoverIv;
    private TextView taocanNameTv;
    private TextView taocanDescriptionTv;
    private TextView marketPriceTv;
    private TextView originPriceTv;

    public SendTaoCanUnitViewHolder(View itemView, boolean isSend) {
        super(itemView, isSend);
        itemView.setBackgroundColor(Color.WHITE);
        // getLayoutParams() must be non-null and must be a RecyclerView.LayoutParams here, or the
        // assignment or the following cast throws.
        itemView.getLayoutParams().width = ViewGroup.LayoutParams.MATCH_PARENT;
        ((RecyclerView.LayoutParams) itemView.getLayoutParams()).setMargins(0,
                DensityUtils2.dip2px(itemView.getContext(), 10),
                0, DensityUtils2.dip2px(itemView.getContext(), 10));
        typeTitle = (TextView) itemView.findViewById(R.id.itemtitle);
        taocanCoverIv = (ImageView) itemView.findViewById(R.id.item_coverimage);
        taocanNameTv = (TextView) itemView.findViewById(R.id.item_nametv);
        taocanDescriptionTv = (TextView) itemView.findViewById(R.id.item_destv);
        marketPriceTv = (TextView) itemView.findViewById(R.id.item_maketPricetv);
        originPriceTv = (TextView) itemView.findViewById(R.id.item_originprice);
    }

    @Override
    public void onBind(MESSAGE message) {
        // Only TaoCanIMMessage instances may reach this view type; any other message type throws
        // ClassCastException.
        TaoCanIMMessage taoCanIMMessage = (TaoCanIMMessage) message;
        typeTitle.setText("套餐信息");
        taocanNameTv.setText(taoCanIMMessage.getTaocanName());
        taocanDescriptionTv.setText(taoCanIMMessage.getTaocanDes());
        String coverImage = taoCanIMMessage.getCoverImgUrl();
        // Both prices go through NumberFormatUtil.formatNumber; the current price has no space
        // after ¥, unlike the original price below.
        marketPriceTv.setText("¥" + NumberFormatUtil.formatNumber(taoCanIMMessage.getMaketPrice()));

        SpannableStringBuilder ssb = new SpannableStringBuilder();
        // The strikethrough starts at index 1 and the text keeps a space after ¥, so for "¥ 99" it
        // covers " 99" and leaves the symbol unstruck, while size and grey colour span the whole
        // string.
        SpannableString origin = new SpannableString("¥ " + NumberFormatUtil.formatNumber(taoCanIMMessage.getOriginPrice()));
        origin.setSpan(new StrikethroughSpan(), 1, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Uses the hint text size as an absolute pixel size, so the original price renders smaller
        // than the layout's default.
        origin.setSpan(new AbsoluteSizeSpan(context.getResources()
                .getDimensionPixelSize(R.dimen.parrot_text_size_hint)), 0, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        origin.setSpan(new ForegroundColorSpan(ContextCompat.getColor(context, R.color.parrot_light_gray)), 0, origin.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        ssb.append(origin);
        originPriceTv.setText(origin);

        // With no imageLoader the cover is not updated, so a recycled row keeps its previous
        // image.
        if (imageLoader != null) {
            imageLoader.loadImageWithPlaceholder(context, taocanCoverIv, coverImage,
                    R.drawable.placeholder_error);
        }
    }
}
