/*
 * Hosts the combined phone login-or-sign-up screen: onCreate inflates a shared container layout
 * without a title bar and places a fresh EPassportLoginOrSignUpFragment into its container view.
 */
package com.meituan.epassport.base.loginandsignup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportLoginOrSignUpActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1863f00d04e88cb3d8dddcf5f6e3ed2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1863f00d04e88cb3d8dddcf5f6e3ed2");
            return;
        }
        super.onCreate(savedInstanceState);
        // The no-title feature has to be requested before setContentView installs content, or
        // AppCompat rejects the request.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_common_layout);
        EPassportLoginOrSignUpFragment fragment = EPassportLoginOrSignUpFragment.instance();
        // Replace removes any fragment already in the container. Committing now attaches the new
        // fragment before onCreate returns and does not throw if state was already saved.
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.container, fragment)
                .commitNowAllowingStateLoss();
    }
}
