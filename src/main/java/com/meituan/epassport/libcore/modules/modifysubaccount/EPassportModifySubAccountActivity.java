/*
 * Shows the sub-account edit screen as an activity without a title bar whose only job is to place
 * EPassportModifySubAccountFragment in its container view. The constructor and onCreate each hand
 * off to a PatchProxy patch when one is present and then skip their own body.
 */
package com.meituan.epassport.libcore.modules.modifysubaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportModifySubAccountActivity extends AppCompatActivity {

    /**
     * 这个字段是留给热更使用的
     **/
    public static ChangeQuickRedirect changeQuickRedirect;

    public EPassportModifySubAccountActivity() {

        if (PatchProxy.isSupport(new Object[0], this,
                changeQuickRedirect, false, "e76269654cd792d80daa4d1a244da95e",
                6917529027641081856L, new Class[0],
                Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                    false, "e76269654cd792d80daa4d1a244da95e", new Class[0],
                    Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this,
                changeQuickRedirect, false,
                "59e39155ae51b7aa214185d44d628abe", 4611686018427387904L,
                new Class[]{Bundle.class}, Void.TYPE)) {

            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect,
                    false, "59e39155ae51b7aa214185d44d628abe", new Class[]{Bundle.class},
                    Void.TYPE);
        } else {

            super.onCreate(savedInstanceState);
            // Must come before setContentView, because AppCompat rejects window feature requests
            // once the content view has been built.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.epassport_activity_modify_sub_account);

            // replace also runs when the activity is recreated, so a restored fragment is swapped
            // for a fresh instance. commitNowAllowingStateLoss applies the change before onCreate
            // returns and does not throw if state was already saved.
            getSupportFragmentManager()
                    .beginTransaction()
                    .replace(R.id.container, EPassportModifySubAccountFragment.instance())
                    .commitNowAllowingStateLoss();
        }
    }
}
