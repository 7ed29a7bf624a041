/*
 * Adds a chat-panel function item that removes the current chat peer from the shop blacklist
 * through PresenterShopBlacklist when it is picked. The default listener is built in the
 * constructor and can be swapped through setListener. Nothing happens unless the hosting activity
 * is still alive and implements ProgressView, since the presenter is built with that view.
 */
package com.dianping.communication.plugins.blacklist;

import com.dianping.communication.R;

import android.app.Activity;

import com.dianping.communication.presenter.PresenterShopBlacklist;
import com.dianping.communication.view.ProgressView;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.dianping.parrot.kit.mvp.IView;

import java.lang.ref.WeakReference;

@ExtraFunctionItem(linkName = "RemoveBlackList")
public class RemoveBlackListFunctionItem extends AFunction {

    private IFunctionSelectedListener listener;

    public RemoveBlackListFunctionItem() {
        super("移除黑名单");
        listener = new IFunctionSelectedListener() {
            @Override
            public void onFunctionSelected(IFunction baseItem, WeakReference<Activity> activityWeakReference) {
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }
                Activity activity = activityWeakReference.get();
                // Activities that are not a ProgressView get no action at all, not even an error.
                if (activity instanceof ProgressView) {
                    // A new presenter is created on each selection, so no state carries over
                    // between taps.
                    PresenterShopBlacklist presenterShopBlacklist  = new PresenterShopBlacklist((ProgressView) activity);

                    // Shop and user ids are copied from the chat presenter only when the activity
                    // is also an IView with a non-null presenter. Otherwise removeFromBlacklist
                    // runs without either setter having been called.
                    if (activity instanceof IView){
                        IChatPresenter iChatPresenter = ((IView) activity).getPresenter();
                        if (iChatPresenter != null) {
                            presenterShopBlacklist.setShopId(iChatPresenter.getShopId());
                            presenterShopBlacklist.setUserId(iChatPresenter.getUserId());
                        }
                    }
                    presenterShopBlacklist.removeFromBlacklist();

                }
            }
        };
    }

    @Override
    public void setListener(IFunctionSelectedListener listener) {
        this.listener = listener;
    }

    @Override
    public IFunctionSelectedListener getListener() {
        return listener;
    }

    @Override
    public int getType() {
        return 37;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.chatplug_button_blacklist_remove;
    }
}
