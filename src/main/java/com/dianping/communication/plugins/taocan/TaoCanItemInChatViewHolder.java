/*
 * Renders a TaoCan message inside a white chat bubble. The constructor looks up the child views in
 * the container that was inflated for the bubble, and bindContentView fills them from a
 * TaoCanIMMessage. The current price is shown plain, while the original price is struck through
 * and drawn smaller and in gray. The cover image is loaded only when an image loader is present.
 * The annotation ties this holder to the link name TaoCan and view type 3.
 */
package com.dianping.communication.plugins.taocan;

import com.dianping.communication.R;

import android.graphics.Color;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.communication.ui.NumberFormatUtil;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;

@ExtraViewHolder(linkName = "TaoCan", viewType = "3")
public class TaoCanItemInChatViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {


    private TextView typeTitle;
    private ImageView taocanCoverIv;
    private TextView taocanNameTv;
    private TextView taocanDescriptionTv;
    private TextView marketPriceTv;
    private TextView originPriceTv;

    /**
     * This field must stay without an initializer, because an initializer would run after the
     * super constructor returns and overwrite the view assigned there, leaving the findViewById
     * calls to run on null.
     */
    private View mContainer;

    public TaoCanItemInChatViewHolder(View wrapTimeLayoutView, boolean isSelfMsgBubble) {
        super(wrapTimeLayoutView, isSelfMsgBubble);
        // mContainer is assigned by inflateContentViewWidthBubble during the super constructor
        typeTitle = (TextView) mContainer.findViewById(R.id.itemtitle);
        taocanCoverIv = (ImageView) mContainer.findViewById(R.id.item_coverimage);
        taocanNameTv = (TextView) mContainer.findViewById(R.id.item_nametv);
        taocanDescriptionTv = (TextView) mContainer.findViewById(R.id.item_destv);
        marketPriceTv = (TextView) mContainer.findViewById(R.id.item_maketPricetv);
        originPriceTv = (TextView) mContainer.findViewById(R.id.item_originprice);
    }

    @Override
    public View inflateContentView(ViewGroup parent) {
        // This variant returns no view, because content comes from inflateContentViewWidthBubble
        // below.
        return null;
    }

    @Override
    public View inflateContentViewWidthBubble(ViewGroup parent) {
        // The layout is inflated with the bubble's context and attachToRoot set to false, so the
        // returned view is not yet added to parent.
        mContainer = LayoutInflater.from(bubbleLayout.getContext())
                .inflate(R.layout.chatitem_taocan_layout, parent, false);
        return  mContainer;

    }

    @Override
    public int bubbleColor() {
        return Color.WHITE;
    }

    @Override
    public void bindContentView(MESSAGE message) {
        // The message must be a TaoCanIMMessage; any other BaseMessage subclass throws
        // ClassCastException at this cast.
        TaoCanIMMessage taoCanIMMessage = (TaoCanIMMessage) message;
        typeTitle.setText(taoCanIMMessage.getTaocanTitle());
        taocanNameTv.setText(taoCanIMMessage.getTaocanName());
        taocanDescriptionTv.setText(taoCanIMMessage.getTaocanDes());
        String converImageUrl = taoCanIMMessage.getCoverImgUrl();
        // getMaketPrice holds the unit's sale price, so this line shows the current price, with
        // the currency sign directly before the formatted number.
        marketPriceTv.setText("¥" + NumberFormatUtil.formatNumber(Double.valueOf(taoCanIMMessage.getMaketPrice())));

        SpannableStringBuilder returnValue = new SpannableStringBuilder();
        // A space follows the currency sign, and the strikethrough starts at index 1, so it covers
        // the space and the digits but not the sign, while the size and color spans cover the
        // whole string. For example, if the formatted number were 120, the text "¥ 120" has length
        // 5, and the strikethrough spans indices 1 to 5.
        SpannableString priceValue = new SpannableString("¥ " + NumberFormatUtil.formatNumber(Double.valueOf(taoCanIMMessage.getOriginPrice())));
        priceValue.setSpan(new StrikethroughSpan(), 1, priceValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int priceSize = context.getResources().getDimensionPixelSize(R.dimen.parrot_text_size_hint);
        priceValue.setSpan(new AbsoluteSizeSpan(priceSize), 0, priceValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);

        int color = ContextCompat.getColor(context, R.color.parrot_light_gray);
        priceValue.setSpan(new ForegroundColorSpan(color), 0, priceValue.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        returnValue.append(priceValue);
        originPriceTv.setText(priceValue);

        // With no image loader the cover ImageView is left unchanged; otherwise the URL is loaded
        // with placeholder_error as the placeholder.
        if (imageLoader != null) {
            imageLoader.loadImageWithPlaceholder(context, taocanCoverIv, converImageUrl, R.drawable.placeholder_error);
        }

    }
}
