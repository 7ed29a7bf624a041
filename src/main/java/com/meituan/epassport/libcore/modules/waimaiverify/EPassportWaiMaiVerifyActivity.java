/*
 * Shows a title-less screen whose layout container is filled with the fragment returned by
 * EPassportWaiMaiVerifyFragment.instance().
 */
package com.meituan.epassport.libcore.modules.waimaiverify;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportWaiMaiVerifyActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    public EPassportWaiMaiVerifyActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50857f2c501d4a6c7dfd50b8a8b56bc4", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50857f2c501d4a6c7dfd50b8a8b56bc4", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        // When PatchProxy reports support for this method, the call goes to accessDispatch and the
        // return skips the setup below.
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "fb4ee76f03aa18d75dbaba0e4c25f9eb", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "fb4ee76f03aa18d75dbaba0e4c25f9eb", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(bundle);
        // no title bar
        supportRequestWindowFeature(1);
        // Must follow the no-title request, because Android rejects window feature requests once
        // content has been added.
        setContentView(R.layout.epassport_activity_waimai_verify);
        // Runs on each creation, so a restored fragment is replaced by a new instance; the commit
        // runs at once and tolerates already-saved state.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, EPassportWaiMaiVerifyFragment.instance()).commitNowAllowingStateLoss();
    }
}
