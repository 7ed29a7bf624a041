/*
 * Hosts the sign-up screen by inflating a shared container layout and placing one
 * EPassportSignUpFragment in it, built with a fixed title, an empty second argument and true.
 */
package com.meituan.epassport.base.signup;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import com.meituan.epassport.base.R;

public class EPassportSignUpActivity extends AppCompatActivity {
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView is called.
        this.supportRequestWindowFeature(1);
        this.setContentView(R.layout.epassport_activity_common_layout);
        EPassportSignUpFragment fragment = EPassportSignUpFragment.instance("商家注册", "", true);
        this.getSupportFragmentManager().beginTransaction().replace(R.id.container, fragment).commitNowAllowingStateLoss();
    }
}
