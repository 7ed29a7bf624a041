/*
 * Registers the "TaoCan" chat message type: loadViewHolder appends one ViewHolderModel that pairs
 * the type key with separate send and receive layouts and with the holder class, given by its
 * fully qualified name.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.communication.R;

import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.template.IViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TaoCan_ViewHolder implements IViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadViewHolder(List<ViewHolderModel> list) {

        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When Robust has a patch installed for this method, the patched body runs and this one
        // returns without appending.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c38d8f20b70b265e4f00ad331ab59c75", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c38d8f20b70b265e4f00ad331ab59c75");
            return;
        }

        list.add(ViewHolderModel.build("TaoCan", R.layout.item_send_common_message, R.layout.item_receive_common_message, "com.dianping.communication.plugins.taocan.TaoCanItemInChatViewHolder"));
    }
}
