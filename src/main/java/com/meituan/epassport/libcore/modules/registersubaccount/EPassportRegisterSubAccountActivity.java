/*
 * Hosts the sub-account sign-up screen. On creation it removes the title bar, inflates its layout
 * and places a fresh EPassportRegisterSubAccountFragment in the container view.
 */
package com.meituan.epassport.libcore.modules.registersubaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportRegisterSubAccountActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * When a patch is registered, construction is also routed through PatchProxy; otherwise
     * nothing extra happens here.
     */
    public EPassportRegisterSubAccountActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c421c434484c342f4a94f07a387ae78d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c421c434484c342f4a94f07a387ae78d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // A patched onCreate replaces the whole body, including the super call, so the return
        // keeps the setup below from running as well.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0349c392c04c917fba5b7be383b104c0", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "0349c392c04c917fba5b7be383b104c0", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // Has to precede setContentView, since requesting a window feature after content is set
        // makes the framework throw.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_register_sub_account);
        // The commit is synchronous and tolerates already-saved state, so the fragment is attached
        // before onCreate returns, and any earlier fragment in the container is replaced.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, EPassportRegisterSubAccountFragment.instance()).commitNowAllowingStateLoss();

    }
}
