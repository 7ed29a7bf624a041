/*
 * Shows a NodeListDebugFragment across the whole screen in a FrameLayout built in code. onCreate
 * first checks the fragment manager for a fragment under a fixed tag, so a recreated activity
 * reuses the restored instance instead of adding a second copy.
 */
package com.dianping.shield.debug.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.dianping.shield.debug.node.NodeListDebugFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NodeListDebugActivity extends FragmentActivity {

    /**
     * Static and shared by every instance; onCreate passes it to PatchProxy.isSupport.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public Fragment contentFragment;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When isSupport returns true, accessDispatch handles the call and the rest of onCreate,
        // including super.onCreate, is skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2c10d159dee7e8fda0b5d9903ae50b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2c10d159dee7e8fda0b5d9903ae50b1");
            return;
        }
        super.onCreate(savedInstanceState);
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After recreation the restored fragment is found under this tag, so it is reused rather
        // than created again.
        contentFragment = fragmentManager.findFragmentByTag("NodeListDebugFragment");
        if (contentFragment == null) {
            contentFragment = new NodeListDebugFragment();
        }
        FrameLayout contentView = new FrameLayout(this);
        contentView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // The container needs an id because the transaction below attaches the fragment by id.
        contentView.setId(android.R.id.primary);
        super.setContentView(contentView);
        // A restored fragment is already added, so only a new one is committed here. Its tag must
        // match the lookup string above or the reuse breaks.
        if (!contentFragment.isAdded()) {
            FragmentTransaction ft = fragmentManager.beginTransaction();
            ft.add(android.R.id.primary, contentFragment, "NodeListDebugFragment");
            ft.commit();
        }
    }
}
