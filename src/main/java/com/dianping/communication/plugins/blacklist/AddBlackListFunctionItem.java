/*
 * Adds a chat-panel function item that opens a blacklist dialog over the current screen when it is
 * picked. The constructor installs a default selection listener, which the plugin host can replace
 * through setListener and read back through getListener. isShowPop reads a per-account flag from
 * shared preferences, and its key uses the same value that getType returns.
 */
package com.dianping.communication.plugins.blacklist;

import com.dianping.communication.R;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.FragmentActivity;

import com.dianping.communication.ui.fragment.BlackListDialogFragment;
import com.dianping.parrot.annotation.ExtraFunctionItem;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.callback.IFunctionSelectedListener;
import com.dianping.parrot.kit.commons.function.AFunction;
import com.dianping.parrot.kit.commons.interfaces.IFunction;

import java.lang.ref.WeakReference;

@ExtraFunctionItem(linkName = "AddBlackList")
public class AddBlackListFunctionItem extends AFunction {

    private IFunctionSelectedListener listener;

    public AddBlackListFunctionItem() {
        super("加入黑名单");
        // The default handler does nothing when the activity reference is missing or already
        // cleared. Otherwise it shows the dialog fragment under the tag "black".
        listener = new IFunctionSelectedListener() {
            @Override
            public void onFunctionSelected(IFunction baseItem, WeakReference<Activity> activityWeakReference) {
                if (activityWeakReference == null || activityWeakReference.get() == null) {
                    return;
                }
                Activity activity = activityWeakReference.get();
                BlackListDialogFragment dialogFragment = new BlackListDialogFragment();
                // The activity must be a FragmentActivity, because any other Activity makes this
                // cast throw ClassCastException.
                dialogFragment.show(((FragmentActivity) activity).getSupportFragmentManager().beginTransaction(), "black");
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
        return 36;
    }

    @Override
    public int getDefIconId() {
        return R.drawable.chatplug_button_blacklist_add;
    }

    @Override
    public boolean isShowPop(){
        String target = BellKit.getInstance().getAccountDeviceIdentify();
        SharedPreferences prefs = BellKit.context.getSharedPreferences("Parrot", Context.MODE_PRIVATE);
        // The key is "isShowPop_36_" plus the account/device identifier, so each account keeps its
        // own flag, and the flag reads true until something writes false.
        return prefs.getBoolean("isShowPop_36_" + target, true);
    }
}
