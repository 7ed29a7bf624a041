/*
 * Registers the "TipCase" chat item by appending one ViewHolderModel that uses a single case
 * layout for both sending and receiving and names its holder class by a string.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.communication.R;

import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.template.IViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TipCase_ViewHolder implements IViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadViewHolder(List<ViewHolderModel> list) {

        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a Robust patch is active, it takes over the call and the registration below is
        // skipped entirely.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "451ca6ea73c99e98cde4a160792ac728", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "451ca6ea73c99e98cde4a160792ac728");
            return;
        }

        list.add(ViewHolderModel.build("TipCase", R.layout.chatitem_case_layout, R.layout.chatitem_case_layout, "com.dianping.communication.plugins.tip.SendCaseUnitViewHolder"));
    }
}
