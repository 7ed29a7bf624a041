/*
 * Renders a case message inside a chat bubble. inflateContentViewWidthBubble inflates the card
 * layout and stores its root in mContainer, and the constructor then finds the cover image and
 * three text views in that root. bindContentView fills those views from a CaseIMMessage. The
 * constructor body depends on that inflation having already happened. inflateContentView returns
 * null, so only the bubble path produces content. The annotation binds the holder to link name
 * Case and view type 4.
 */
package com.dianping.communication.plugins.cases;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.communication.R;
import com.dianping.parrot.annotation.ExtraViewHolder;
import com.dianping.parrot.kit.commons.CommonViewHolder;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@ExtraViewHolder(linkName = "Case", viewType = "4")
public class CaseItemInChatViewHolder<MESSAGE extends BaseMessage> extends CommonViewHolder<MESSAGE> {
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView caseCoverIv;
    private TextView caseDesTv;
    private TextView caseNameTv;
    private TextView caseTitleTv;
    /**
     * Root of the inflated card. It is assigned only in inflateContentViewWidthBubble and searched
     * by the constructor.
     */
    private View mContainer;

    public CaseItemInChatViewHolder(View itemView, boolean byOwn) {
        super(itemView, byOwn);
        // The boolean goes into the patch argument array boxed as a Byte, 1 for true and 0 for
        // false.
        Object[] objArr = {itemView, new Byte(byOwn ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8c9ee3014646630c3f5fc2adc0dd363f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8c9ee3014646630c3f5fc2adc0dd363f");
            return;
        }
        // mContainer must already hold the card here, or findViewById throws NullPointerException.
        // A patched constructor returns earlier and leaves all four view fields null.
        this.caseCoverIv = (ImageView) this.mContainer.findViewById(R.id.item_coverimage);
        this.caseTitleTv = (TextView) this.mContainer.findViewById(R.id.itemtitle);
        this.caseNameTv = (TextView) this.mContainer.findViewById(R.id.item_nametv);
        this.caseDesTv = (TextView) this.mContainer.findViewById(R.id.item_destv);
    }

    @Override
    public View inflateContentView(ViewGroup parent) {
        return null;
    }

    @Override
    public View inflateContentViewWidthBubble(ViewGroup parent) {
        Object[] objArr = {parent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "d4652c0870f5c142943d76927b1b74d8", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "d4652c0870f5c142943d76927b1b74d8");
        }
        // attachToRoot is false, so parent only supplies layout parameters and the caller attaches
        // the returned view. The inflater takes its context from bubbleLayout.
        this.mContainer = LayoutInflater.from(this.bubbleLayout.getContext()).inflate(R.layout.chatitem_case_layout, parent, false);
        return this.mContainer;
    }

    @Override
    public void bindContentView(MESSAGE message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fd30c818fdec69cd07c8859da1fed538", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fd30c818fdec69cd07c8859da1fed538");
            return;
        }
        // The cast assumes every message routed to this holder is a CaseIMMessage; any other type
        // throws ClassCastException.
        CaseIMMessage msg = (CaseIMMessage) message;
        this.caseTitleTv.setText(msg.getCaseTitle());
        this.caseNameTv.setText(msg.getCaseName());
        this.caseDesTv.setText(msg.getCaseDes());
        String url = msg.getCoverImgUrl();
        // Without an image loader the cover view is left untouched. Otherwise the url is passed on
        // as is, null included, together with the placeholder_error drawable.
        if (this.imageLoader != null) {
            this.imageLoader.loadImageWithPlaceholder(this.context, this.caseCoverIv, url, R.drawable.placeholder_error);
        }
    }

    @Override
    public int bubbleColor() {
        return -1;
    }
}
