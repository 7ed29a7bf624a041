/*
 * Renders a group-deal message inside a chat bubble. inflateContentViewWidthBubble inflates the
 * layout into mContainer, the constructor looks up the child views in it once, and bindContentView
 * fills them from a TuanIMMessage each time a message is bound. Binding shows the title and name
 * as plain text, the sale price after a yen sign, and the original price small, grey and struck
 * through. The cover image is loaded only when an image loader is present.
 */
package com.dianping.communication.plugins.tuan;

import android.support.v4.content.ContextCompat;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.StrikethroughSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.communication.ui.NumberFormatUtil;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ExtraViewHolder(linkName = "Tuan", viewType = "6")
public class TuanItemInChatViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private View mContainer;
    private TextView marketPriceTv;
    private TextView originPriceTv;
    private TextView tuanTitleTv;
    private TextView typeTitle;
    private ImageView tuanCoverIv;

    /**
     * These lookups need mContainer to be inflated already; if it is still null here, findViewById
     * throws NullPointerException.
     */
    public TuanItemInChatViewHolder(View view, boolean isSender) {
        super(view, isSender);
        Object[] objArr = {view, new Byte(isSender ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched constructor skips the lookups, so every view field stays null unless the patch
        // sets it.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2cbc7f1e5f724161dc1ea982683b7aeb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "2cbc7f1e5f724161dc1ea982683b7aeb");
            return;
        }
        this.typeTitle = (TextView) this.mContainer.findViewById(R.id.itemtitle);
        this.tuanCoverIv = (ImageView) this.mContainer.findViewById(R.id.item_coverimage);
        this.tuanTitleTv = (TextView) this.mContainer.findViewById(R.id.item_nametv);
        this.marketPriceTv = (TextView) this.mContainer.findViewById(R.id.item_maketPricetv);
        this.originPriceTv = (TextView) this.mContainer.findViewById(R.id.item_originprice);
    }

    /**
     * Returns null; this holder supplies its content through inflateContentViewWidthBubble
     * instead.
     */
    public View inflateContentView(ViewGroup viewGroup) {
        return null;
    }

    public View inflateContentViewWidthBubble(ViewGroup viewGroup) {
        Object[] objArr = {viewGroup};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a09b9244371cced14fba0d7a42466741", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a09b9244371cced14fba0d7a42466741");
        }
        // attachToRoot is false, so the parent only supplies layout params; the view is also kept
        // in mContainer for the constructor's lookups.
        this.mContainer = LayoutInflater.from(viewGroup.getContext()).inflate(R.layout.chatitem_tuan_layout, viewGroup, false);
        return this.mContainer;
    }

    public void bindContentView(MESSAGE message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d881560dd084fe748d9199727319096", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d881560dd084fe748d9199727319096");
            return;
        }
        // Unchecked cast: any message bound here has to be a TuanIMMessage, or a
        // ClassCastException is thrown.
        TuanIMMessage tuanIMMessage = (TuanIMMessage) message;
        this.typeTitle.setText(tuanIMMessage.getTuanTitle());
        this.tuanTitleTv.setText(tuanIMMessage.getTuanName());
        TextView textView = this.marketPriceTv;
        // The sale price has no space after the yen sign, while the original price below has one.
        textView.setText("¥" + NumberFormatUtil.formatNumber(Double.valueOf(tuanIMMessage.getMaketPrice())));
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        // If the formatted price were "128", the text would be "¥ 128", length 5, and the strike
        // span below would cover indices 1 to 5, that is the space and the digits.
        SpannableString spannableString = new SpannableString("¥ " + NumberFormatUtil.formatNumber(Double.valueOf(tuanIMMessage.getOriginPrice())));
        // Strike through the price but not the currency sign
        spannableString.setSpan(new StrikethroughSpan(), 1, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        // The size and colour spans run from 0 to the full length, so the yen sign is also small
        // and grey.
        spannableString.setSpan(new AbsoluteSizeSpan(this.context.getResources().getDimensionPixelSize(R.dimen.parrot_text_size_hint)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableString.setSpan(new ForegroundColorSpan(ContextCompat.getColor(this.context, R.color.parrot_light_gray)), 0, spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        spannableStringBuilder.append(spannableString);
        this.originPriceTv.setText(spannableString);
        String coverImgUrl = tuanIMMessage.getCoverImgUrl();
        // With no image loader the cover ImageView is left unchanged, and whatever it held before
        // stays visible.
        if (this.imageLoader != null) {
            // placeholder_error is passed as the placeholder for the cover URL, which is null if
            // the message never got one.
            this.imageLoader.loadImageWithPlaceholder(this.context, this.tuanCoverIv, coverImgUrl, R.drawable.placeholder_error);
        }
    }

    /**
     * As an ARGB colour int, -1 is 0xFFFFFFFF, which is opaque white.
     */
    public int bubbleColor() {
        return -1;
    }
}
