/*
 * Hosts the account-renaming screen: a title-less activity that loads the shared container layout
 * and places a new EPassportModifyAccountFragment in it.
 */
package com.meituan.epassport.manage.modifyaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportModifyAccountActivity extends AppCompatActivity {
    /**
     * Passed to the PatchProxy.isSupport check in onCreate; when that check succeeds,
     * accessDispatch runs instead and the body returns early.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "607de56bf639708121586ec5294be70a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "607de56bf639708121586ec5294be70a");
            return;
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or the framework throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        // replace clears anything already in the container, including a fragment restored after
        // recreation, so only the new instance remains.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, EPassportModifyAccountFragment.instance()).commit();
    }
}
