/*
 * Registers the "Tuan" chat message type: loadViewHolder appends one ViewHolderModel with distinct
 * send and receive common-message layouts and a holder class named by a string.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.communication.R;

import com.dianping.parrot.annotation.model.ViewHolderModel;
import com.dianping.parrot.kit.template.IViewHolder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class Tuan_ViewHolder implements IViewHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void loadViewHolder(List<ViewHolderModel> list) {

        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // With a Robust patch installed for this method, the patch runs instead and the append
        // below never happens.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "12f9c89b19e216d99085c8bee37db947", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "12f9c89b19e216d99085c8bee37db947");
            return;
        }

        list.add(ViewHolderModel.build("Tuan", R.layout.item_send_common_message, R.layout.item_receive_common_message, "com.dianping.communication.plugins.tuan.TuanItemInChatViewHolder"));
    }
}
