/*
 * Holds a lazily created shared presenter that wraps a ChatApiImpl repository and a
 * ReceiveCallback. getInstance builds it on the first call, under a class lock checked twice,
 * using the callback BellKit returns at that moment. getUnReadMessageNum passes that stored
 * callback to the repository's cancelWithCallback. The identity getters return null, and onDestroy
 * does nothing beyond the patch check.
 */
package com.dianping.parrot.kit.mvp;

import com.dianping.models.ImShopMessage;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.parrotlib.ChatApiImpl;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.interfaces.MessageApi;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageStatusPresenter implements IMessageStatusPresenter {
    public static ChangeQuickRedirect changeQuickRedirect;
    public MessageApi dataRepository;

    /**
     * Public and writable. Once it is set, every later getInstance caller gets the callback fixed
     * at the first call, and setting it to null makes the next call build a fresh instance.
     */
    public static MessageStatusPresenter instance;

    public ReceiveCallback<ImShopMessage> callBack;

    public static MessageStatusPresenter getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b78ff8b1b4d01058f11a2d4f07599b5d", 4611686018427387904L)) {
            return (MessageStatusPresenter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b78ff8b1b4d01058f11a2d4f07599b5d");
        }
        if (instance == null) {
            synchronized (MessageStatusPresenter.class) {
                if (instance == null) {
                    instance = new MessageStatusPresenter(BellKit.getInstance().unReadMessageCallBack());
                }
            }
        }
        return instance;
    }

    /**
     * Public, so instances besides the shared one can be built with any callback; each builds its
     * own ChatApiImpl.
     */
    public MessageStatusPresenter(ReceiveCallback<ImShopMessage> callBack) {
        if (PatchProxy.isSupport(new Object[]{callBack}, this, changeQuickRedirect, false, "ece947aa7b4d5c67b7a8d7570f5f56e6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{callBack}, this, changeQuickRedirect, false, "ece947aa7b4d5c67b7a8d7570f5f56e6");
            return;
        }
        dataRepository = new ChatApiImpl();
        this.callBack = callBack;
    }

    /**
     * This and the five getters after it all return null, so code that reads shop or user identity
     * through the interface gets nothing from this presenter.
     */
    @Override
    public String getShopId() {
        return null;
    }

    @Override
    public String getUserId() {
        return null;
    }

    @Override
    public String getUserName() {
        return null;
    }

    @Override
    public String getUserLogo() {
        return null;
    }

    @Override
    public String getShopLogo() {
        return null;
    }

    @Override
    public String getShopName() {
        return null;
    }

    @Override
    public void getUnReadMessageNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c825536c30bc130b657b7716caf65cb2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c825536c30bc130b657b7716caf65cb2");
            return;
        }
        dataRepository.cancelWithCallback(callBack);

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e75a4f384426bf338d4efb0743081ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e75a4f384426bf338d4efb0743081ba");
            return;
        }
    }
}
