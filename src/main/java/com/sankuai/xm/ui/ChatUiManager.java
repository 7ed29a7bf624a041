/*
 * Holds one shared instance that fronts several chat services: sendMessage forwards a vCard query
 * to MessageTransferManager, addListener registers with IMManager, and the group methods add and
 * remove listeners on GroupController. It also keeps a map of ItemProviders keyed by
 * "appId-msgType", read by getProvider and emptied by clearProviders, plus a connection state that
 * isConnected compares with 1. Every method except isConnected first lets PatchProxy redirect the
 * call through changeQuickRedirect.
 */
package com.sankuai.xm.ui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.im.ImCallback;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.imui.controller.group.GroupController;
import com.sankuai.xm.imui.controller.group.GroupEventListener;
import com.sankuai.xm.imui.controller.group.GroupListener;
import com.sankuai.xm.ui.entity.VCardInfo;
import com.sankuai.xm.ui.service.MessageTransferManager;

import java.util.HashMap;

public class ChatUiManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created lazily by getInstance and then shared by all callers.
     */
    private static ChatUiManager instance;
    /**
     * Starts at -1 in the constructor; only the value 1 makes isConnected return true.
     */
    private volatile short state;
    /**
     * Keys have the form appId-msgType, as built in getProvider.
     */
    private HashMap<String, ItemProvider> providers;

    public ChatUiManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        // When a patch takes over, the constructor returns before state and providers are set,
        // which leaves them at 0 and null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0fdb690a1954046eaad989121ad6c971", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0fdb690a1954046eaad989121ad6c971");
            return;
        }
        this.state = (short) -1;
        this.providers = new HashMap<>();
    }

    public static ChatUiManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, (Object) null, changeQuickRedirect, true, "48ede9b41f14d55007891177f5b15815", 6917529027641081856L)) {
            return (ChatUiManager) PatchProxy.accessDispatch(objArr, (Object) null, changeQuickRedirect, true, "48ede9b41f14d55007891177f5b15815");
        }
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each building one.
        if (instance == null) {
            synchronized (ChatUiManager.class) {
                if (instance == null) {
                    instance = new ChatUiManager();
                }
            }
        }
        return instance;
    }

    /**
     * Reads state under this object's monitor, and state is also volatile, so the latest write is
     * seen.
     */
    public synchronized boolean isConnected() {
        return this.state == 1;
    }

    public void sendMessage(short appId, long peerId, int msgType, ImCallback<VCardInfo> callback) {
        Object[] objArr = {new Short(appId), new Long(peerId), new Integer(msgType), callback};
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d33bf636719a827909b159e08e65c979", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d33bf636719a827909b159e08e65c979");
        } else {
            // Despite its name, this method only queries a vCard: peerId comes first, msgType is
            // cast to short and appId moves to third place. The cast wraps large values, so
            // msgType 65537 becomes 1.
            MessageTransferManager.getInstance().queryVCard(peerId, (short) msgType, appId, callback);
        }
    }

    public void addListener(IMManager.IntegerListener<Integer> listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "abbe4668510a15dc5f882b83473f3740", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "abbe4668510a15dc5f882b83473f3740");
        } else if (listener != null) {
            IMManager.getInstance().addListener((short) -1, listener);
        }
    }

    @Deprecated
    public ItemProvider getProvider(short appId, int msgType) {
        Object[] objArr = {new Short(appId), new Integer(msgType)};
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "27305b4062a8618ac6167e5842a57ac2", 6917529027641081856L)) {
            return (ItemProvider) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "27305b4062a8618ac6167e5842a57ac2");
        }
        // appId + "-" forces string concatenation, so appId 1 with msgType 2 gives the key "1-2"
        // and appId -1 gives "-1-2"; a missing key returns null.
        return this.providers.get(appId + "-" + msgType);
    }

    public void addGroupListener(short appId, GroupListener groupListener) {
        Object[] objArr = {new Short(appId), groupListener};
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c6c7d3354703b0649218659c7d17e9d1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c6c7d3354703b0649218659c7d17e9d1");
        } else {
            // Passes appId and the listener unchanged to the GroupController singleton; the remove
            // method and the event-listener methods below do the same with their own calls.
            GroupController.getInstance().addGroupListener(appId, groupListener);
        }
    }

    public void removeGroupListener(short appId, GroupListener groupListener) {
        Object[] objArr = {new Short(appId), groupListener};
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "27c095ca1f988dfae616c507ef71d666", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "27c095ca1f988dfae616c507ef71d666");
        } else {
            GroupController.getInstance().removeGroupListener(appId, groupListener);
        }
    }

    public void addGroupEventListener(short appId, GroupEventListener eventListener) {
        Object[] objArr = {new Short(appId), eventListener};
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5fb3e0671ce720764d4c3e7937a7d8d2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5fb3e0671ce720764d4c3e7937a7d8d2");
        } else {
            GroupController.getInstance().addGroupEventListener(appId, eventListener);
        }
    }

    public void removeGroupEventListener(short appId, GroupEventListener eventListener) {
        Object[] objArr = {new Short(appId), eventListener};
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a9b5be7eba283b972cfdca6c576c70d8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a9b5be7eba283b972cfdca6c576c70d8");
        } else {
            GroupController.getInstance().removeGroupEventListener(appId, eventListener);
        }
    }

    public void clearProviders() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ChatUiManager.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "96e236471d964eac46009db567a95d58", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "96e236471d964eac46009db567a95d58");
        } else if (this.providers != null) {
            this.providers.clear();
        }
    }
}
