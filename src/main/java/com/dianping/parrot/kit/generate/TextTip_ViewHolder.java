/*
 * Registers the "TextTip" chat item as one ViewHolderModel whose send and receive layouts are the
 * same tip layout, so the item looks alike on both sides; its holder class is named by a string.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.communication.R;

import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.template.IViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TextTip_ViewHolder implements IViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadViewHolder(List<ViewHolderModel> list) {

        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e8214e8c6d9543a417c617fe33899a4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e8214e8c6d9543a417c617fe33899a4d");
            return;
        }

        // The list is only appended to, so calling this twice adds a duplicate entry, and a null
        // list throws.
        list.add(ViewHolderModel.build("TextTip", R.layout.item_tip_text, R.layout.item_tip_text, "com.dianping.communication.plugins.tip.TipTextViewHolder"));
    }
}
