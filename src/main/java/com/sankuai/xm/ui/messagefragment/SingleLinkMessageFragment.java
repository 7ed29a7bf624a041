/*
 * Creates views for link card messages in two variants, ChatSingleLinkMsgView and ChatLinkMsgView.
 * Both factories read the session type from SessionManager, defaulting to 0. They ask
 * UIProviderManager for a provider keyed by that type and view type 6. A registered provider
 * serves either variant; otherwise each falls back to its own default, SingleLinkProvider or
 * LinkProvider. Each method first defers to a hot patch when PatchProxy reports one.
 */
package com.sankuai.xm.ui.messagefragment;

import android.os.Bundle;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.msg.entity.ChatKitMessage;
import com.sankuai.xm.chatkit.msg.view.ChatLinkMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatSingleLinkMsgView;
import com.sankuai.xm.ui.UIProviderManager;
import com.sankuai.xm.ui.session.SessionManager;
import com.sankuai.xm.ui.session.provider.LinkProvider;
import com.sankuai.xm.ui.session.provider.SingleLinkProvider;

/**
 * 文字卡片消息处理
 */
public class SingleLinkMessageFragment extends MessageFragment {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared view type, the single key both factories pass to the provider registry, so one
     * registered provider is handed to both view variants.
     */
    public static int viewType;

    static {
        // When this initializer is patched, viewType is left at 0 unless the patch assigns it.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8f3e23e878c0181e0a29cd8b1e8c7279", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8f3e23e878c0181e0a29cd8b1e8c7279", new Class[0], Void.TYPE);
        } else {
            viewType = 6;
        }
    }

    public SingleLinkMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5dcd2ac216dadb88b0f6a1bd52a9e6eb", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5dcd2ac216dadb88b0f6a1bd52a9e6eb", new Class[0], Void.TYPE);
        }
    }

    @Override
    public final int getViewType() {
        return viewType;
    }

    @Override
    public void onCreate(Bundle bundle) {
        // Beyond the patch check, onCreate only calls the base lifecycle method.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "77cda5fdd312ffc1a7ba8ab0dca7e68b", 6917529027641081856L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "77cda5fdd312ffc1a7ba8ab0dca7e68b", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(bundle);
        }
    }

    @NonNull
    public final ChatSingleLinkMsgView createSingleLinkView(ChatKitMessage message, long serverTime) {
        if (PatchProxy.isSupport(new Object[]{message, new Long(serverTime)}, this, changeQuickRedirect, false, "8758a4b9c9554c27821731eb68c7907b", 6917529027641081856L, new Class[]{ChatKitMessage.class, Long.TYPE}, ChatSingleLinkMsgView.class)) {
            return (ChatSingleLinkMsgView) PatchProxy.accessDispatch(new Object[]{message, new Long(serverTime)}, this, changeQuickRedirect, false, "8758a4b9c9554c27821731eb68c7907b", new Class[]{ChatKitMessage.class, Long.TYPE}, ChatSingleLinkMsgView.class);
        }
        // Without session info the lookup key is (0, 6).
        short sessionType = 0;
        if (SessionManager.getInstance().getSessionInfo() != null) {
            sessionType = SessionManager.getInstance().getSessionInfo().sessionType;
        }
        // The registry is queried twice, once to test and once for the instance given to the view;
        // a null result selects a new SingleLinkProvider.
        if (UIProviderManager.getInstance().getProvider(sessionType, viewType) != null) {
            return new ChatSingleLinkMsgView(getActivity(), message, serverTime, UIProviderManager.getInstance().getProvider(sessionType, viewType));
        } else {
            return new ChatSingleLinkMsgView(getActivity(), message, serverTime, new SingleLinkProvider());
        }
    }

    @NonNull
    public final ChatLinkMsgView createLinkView(ChatKitMessage message, long serverTime) {
        if (PatchProxy.isSupport(new Object[]{message, new Long(serverTime)}, this, changeQuickRedirect, false, "0a20298562d8befcc531ed25a79d334a", 6917529027641081856L, new Class[]{ChatKitMessage.class, Long.TYPE}, ChatLinkMsgView.class)) {
            return (ChatLinkMsgView) PatchProxy.accessDispatch(new Object[]{message, new Long(serverTime)}, this, changeQuickRedirect, false, "0a20298562d8befcc531ed25a79d334a", new Class[]{ChatKitMessage.class, Long.TYPE}, ChatLinkMsgView.class);
        }
        // Same session-type fallback as createSingleLinkView, giving (0, 6) when no session info
        // is set.
        short sessionType = 0;
        if (SessionManager.getInstance().getSessionInfo() != null) {
            sessionType = SessionManager.getInstance().getSessionInfo().sessionType;
        }
        // Uses the same registry key as the single-link factory; only the fallback differs,
        // LinkProvider here.
        if (UIProviderManager.getInstance().getProvider(sessionType, viewType) != null) {
            return new ChatLinkMsgView(getActivity(), message, serverTime, UIProviderManager.getInstance().getProvider(sessionType, viewType));
        } else {
            return new ChatLinkMsgView(getActivity(), message, serverTime, new LinkProvider());
        }
    }
}
