/*
 * Shows the user chat list by putting a ChatListFragment into the container of its own layout. The
 * fragment is added only on a first creation, because after a recreate the fragment manager
 * restores the one it already holds.
 */
package com.dianping.communication.ui;

import com.dianping.communication.R;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;

import com.dianping.communication.callback.CallbackMarker;
import com.dianping.communication.ui.fragment.ChatListFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BellUserChatListActivity extends FragmentActivity implements CallbackMarker {

    /** Robust hotfix redirect. */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // When PatchProxy reports a patch for this method, the patched body runs instead and all
        // of the setup below is skipped.
        if(PatchProxy.isSupport(new Object[] {savedInstanceState}, this, patchRedirect, false, "2ca88360dda44ca9fdba0e0c58a20360", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[] {savedInstanceState}, this, patchRedirect, false, "2ca88360dda44ca9fdba0e0c58a20360");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_userchat_list);
        // A non-null saved state means the fragment manager restores the fragment itself, so
        // adding here again would put a second copy in the container.
        if (savedInstanceState == null) {
            FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
            transaction.add(R.id.bell_chatlist_container, new ChatListFragment(), "bell_user_chat_list_fragment");
            // commitAllowingStateLoss lets the add go through even after state has been saved, at
            // the price of that add not being kept in the saved state.
            transaction.commitAllowingStateLoss();
        }
    }
}
