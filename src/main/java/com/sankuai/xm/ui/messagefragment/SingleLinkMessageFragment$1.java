/*
 * Callback that writes fetched link details into a link message view once they arrive.
 */
package com.sankuai.xm.ui.messagefragment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.im.Callback;
import com.sankuai.xm.ui.entity.LinkData;

public final class SingleLinkMessageFragment$1 extends Callback {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the fragment and target view given at construction; onSuccess writes only to the view.
     */
    public final SingleLinkMessageFragment fragment;
    public final ChatLinkMsgView view;

    public SingleLinkMessageFragment$1(SingleLinkMessageFragment fragment, ChatLinkMsgView chatLinkMsgView) {
        this.fragment = fragment;
        this.view = chatLinkMsgView;
    }

    @Override
    public final void onSuccess(Object obj) {
        // The result must be a LinkData or the cast throws; a null result leaves the view
        // unchanged.
        LinkData data = (LinkData) obj;
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "538e9c4b473fb6b233bdcaba048f8871", 6917529027641081856L, new Class[]{LinkData.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "538e9c4b473fb6b233bdcaba048f8871", new Class[]{LinkData.class}, Void.TYPE);
        } else if (data != null) {
            // Only the title and the image URL are pushed into the view.
            this.view.updateLink(data.title, data.imageUrl);
        }
    }
}
