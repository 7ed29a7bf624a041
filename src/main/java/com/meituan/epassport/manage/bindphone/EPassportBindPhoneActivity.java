/*
 * Hosts phone binding: it picks the rebind fragment when the "current_account_already_binded"
 * extra is true and the plain bind fragment otherwise. A missing extra counts as false. The chosen
 * fragment goes into the container of the common layout.
 */
package com.meituan.epassport.manage.bindphone;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportBindPhoneActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "18844551c3b2d4e540613631a316edc5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "18844551c3b2d4e540613631a316edc5");
            return;
        }
        super.onCreate(bundle);
        BaseFragment instance = getIntent().getBooleanExtra("current_account_already_binded", false) ? EPassportReBindPhoneFragment.instance() : EPassportBindPhoneFragment.instance();
        // Feature 1 is Window.FEATURE_NO_TITLE, and it has to be requested before setContentView,
        // otherwise the framework throws.
        supportRequestWindowFeature(1);
        setContentView(R.layout.epassport_activity_common_layout);
        // commitNowAllowingStateLoss attaches the fragment synchronously, so it exists when
        // onCreate returns, and it does not throw if state was already saved.
        getSupportFragmentManager().beginTransaction().replace(R.id.container, instance).commitNowAllowingStateLoss();
    }
}
