/*
 * Reacts to account broadcasts. A logout or an account switch clears the BellKit cache entry keyed
 * "pull_user_chat_list", and a login asks MessageStatusPresenter to fetch the unread message
 * count. A null intent or action is ignored.
 */
package com.dianping.communication.receive;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.mvp.MessageStatusPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AccountReceive extends BroadcastReceiver {
    /**
     * onReceive compares against the same literal strings rather than these constants, so editing
     * a constant alone does not change what is matched.
     */
    public static final String ACCOUNT_LOGIN = "com.dianping.account.login";
    public static final String ACCOUNT_LOGOUT = "com.dianping.account.logout";
    public static final String ACTION_SWITCH_ACCOUNT = "com.dianping.merchant.switchaccount";
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override // android.content.BroadcastReceiver
    public void onReceive(Context context, Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "74735af747f279f1d733e12888de7c05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "74735af747f279f1d733e12888de7c05");
        } else if (intent == null || intent.getAction() == null) {
        } else {
            // The two checks are independent, but the actions are distinct strings, so at most one
            // branch runs per broadcast.
            if (intent.getAction().equals("com.dianping.account.logout") || intent.getAction().equals("com.dianping.merchant.switchaccount")) {
                BellKit.getInstance().clearCache("pull_user_chat_list");
            }
            if (intent.getAction().equals("com.dianping.account.login")) {
                MessageStatusPresenter.getInstance().getUnReadMessageNum();
            }
        }
    }
}
