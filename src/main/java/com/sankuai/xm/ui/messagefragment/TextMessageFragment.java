/*
 * Creates views for plain text messages and otherwise passes its lifecycle callbacks straight to
 * the base MessageFragment. createTextView reads the session type from SessionManager, defaulting
 * to 0, and looks up a MessageProvider for that type and view type 1 in UIProviderManager. It
 * builds a ChatTextMsgView with that provider, or with a new TextProvider when none is registered.
 * Each method first defers to a hot patch when PatchProxy reports one.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.view.ChatTextMsgView;
import com.sankuai.xm.chatkit.provider.MessageProvider;
import com.sankuai.xm.ui.UIProviderManager;
import com.sankuai.xm.ui.session.SessionManager;
import com.sankuai.xm.ui.session.provider.TextProvider;

/**
 * 文字消息处理
 */
public class TextMessageFragment extends MessageFragment {

    /**
     * Patch hook checked at the top of each method here; while it offers no patch, the bodies
     * shown run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static view type, set to 1 below; it is both the getViewType result and the registry key for
     * text providers.
     */
    public static int viewType;

    static {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b5145f1476819f9bc908d3417b542f4f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b5145f1476819f9bc908d3417b542f4f", new Class[0], Void.TYPE);
        } else {
            viewType = 1;
        }
    }

    public TextMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "843c0c7de5a51fbb9b8ff9ddc9832579", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "843c0c7de5a51fbb9b8ff9ddc9832579", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onDetach() {
        // onDetach, onStart and onCreate add no behavior of their own. When not patched, each only
        // calls the base implementation; when patched, the base call happens only if the patch
        // makes it.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8059cbcac4ababcc42da68603854723b", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8059cbcac4ababcc42da68603854723b", new Class[0], Void.TYPE);
        } else {
            super.onDetach();
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fb4642a6fe26965147b242faa0af0a3d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fb4642a6fe26965147b242faa0af0a3d", new Class[0], Void.TYPE);
        } else {
            super.onStart();
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "f6253cb757cd6ee39b6c8c001a5bc0e8", 6917529027641081856L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "f6253cb757cd6ee39b6c8c001a5bc0e8", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(bundle);
        }
    }

    @Override
    public final int getViewType() {
        return viewType;
    }

    @NonNull
    public final ChatTextMsgView createTextView(ChatKitMessage message, long serverTime) {
        if (PatchProxy.isSupport(new Object[]{message, new Long(serverTime)}, this, changeQuickRedirect, false, "1086400ea86794d0ec95dc14a00bc3f9", 6917529027641081856L, new Class[]{ChatKitMessage.class, Long.TYPE}, ChatTextMsgView.class)) {
            return (ChatTextMsgView) PatchProxy.accessDispatch(new Object[]{message, new Long(serverTime)}, this, changeQuickRedirect, false, "1086400ea86794d0ec95dc14a00bc3f9", new Class[]{ChatKitMessage.class, Long.TYPE}, ChatTextMsgView.class);
        }
        // With no session info the lookup key is (0, 1).
        short sessionType = 0;
        if (SessionManager.getInstance().getSessionInfo() != null) {
            sessionType = SessionManager.getInstance().getSessionInfo().sessionType;
        }
        // The provider is looked up once and the result reused; a null result gives each new view
        // a fresh TextProvider.
        MessageProvider provider = UIProviderManager.getInstance().getProvider(sessionType, viewType);
        return provider != null ? new ChatTextMsgView(getActivity(), message, serverTime, provider) : new ChatTextMsgView(getActivity(), message, serverTime, new TextProvider());
    }
}
