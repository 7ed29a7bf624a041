/*
 * Hosts the account-change screen: inflates a title-less layout and puts the fragment from
 * EPassportModifyAccountFragment.instance() into its container, replacing any fragment already
 * there.
 */
package com.meituan.epassport.libcore.modules.modifyaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;
import android.view.Window;

import com.meituan.epassport.R;

public class EPassportModifyAccountActivity extends AppCompatActivity {

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, or Android throws.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_modify_account);
        getSupportFragmentManager().beginTransaction().replace(R.id.container, EPassportModifyAccountFragment.instance()).commitNowAllowingStateLoss();
    }
}
