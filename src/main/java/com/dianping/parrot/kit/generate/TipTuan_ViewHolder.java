/*
 * Registers the "TipTuan" chat item by appending one ViewHolderModel that reuses the tuan layout
 * for both directions and names its holder class by a string.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.communication.R;

import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.template.IViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TipTuan_ViewHolder implements IViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadViewHolder(List<ViewHolderModel> list) {

        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A Robust patch, when present, replaces this method, and this body appends nothing.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "daae14bee4511fcdd7bf01b1cde9603c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "daae14bee4511fcdd7bf01b1cde9603c");
            return;
        }

        // This appends rather than replaces, so an entry already in the list under the same key
        // stays.
        list.add(ViewHolderModel.build("TipTuan", R.layout.chatitem_tuan_layout, R.layout.chatitem_tuan_layout, "com.dianping.communication.plugins.tip.SendTuanUnitViewHolder"));
    }
}
