/*
 * Hosts a password or tenant recovery wizard as an ordered list of step fragments shown one at a
 * time in a single container. The "launch_type" intent extra picks the mode, which sets both the
 * toolbar title and which steps are built. Each step calls onNext to move forward, and the map
 * read from the current step is passed into the next one, so data gathered in earlier steps builds
 * up along the way. onFinish returns the tenant and login from that map as the activity result. It
 * then either closes at once (mode 3), hands control to a globally registered callback, or shows a
 * confirmation dialog that closes the activity.
 */
package com.meituan.epassport.modules.password.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.password.contract.FindPasswordBaseView;
import com.meituan.epassport.modules.password.contract.OnStepCallBack;
import com.meituan.epassport.theme.BizThemeManager;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class V2FindPasswordActivity extends BaseActivity implements OnStepCallBack {

    private static final int DEFAULT_MODE = 1;
    private int mMode = DEFAULT_MODE;

    private List<Fragment> mFragmentList;
    /**
     * Position of the visible step in mFragmentList; it only moves forward, in onNext.
     */
    private int index = 0;

    @Override
    public void onCreate(@Nullable final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The order here matters: initParams must run before initView and initFragments, because
        // both read mMode, and showBiz needs the list that initFragments builds.
        initContentView(R.layout.v2_activity_find_password, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        initParams();
        initView();
        initFragments();
        showBiz();
    }

    /**
     * Every step is created with the same mode and with this activity as its step callback. Modes
     * 1 and 2 have three steps, ending with the reset-password fragment. Mode 3 has two steps and
     * no reset fragment.
     */
    private void initFragments() {
        mFragmentList = new ArrayList<>();
        VerifyTenantAndAccountFragment verifyTenantAndAccountFragment;
        VerifySmsCodeForAccountFragment verifySmsCodeForAccountFragment;
        VerifySmsFragment verifySmsFragment;
        AccountInfoListFragment accountInfoListFragment;
        ResetPasswordFragment resetPasswordFragment;
        switch (mMode) {
            case 1:
                verifyTenantAndAccountFragment = VerifyTenantAndAccountFragment.newInstance(mMode);
                verifyTenantAndAccountFragment.setOnStepCallBack(this);
                mFragmentList.add(verifyTenantAndAccountFragment);
                verifySmsCodeForAccountFragment = VerifySmsCodeForAccountFragment.newInstance(mMode);
                verifySmsCodeForAccountFragment.setOnStepCallBack(this);
                mFragmentList.add(verifySmsCodeForAccountFragment);
                resetPasswordFragment = ResetPasswordFragment.newInstance(mMode);
                resetPasswordFragment.setOnStepCallBack(this);
                mFragmentList.add(resetPasswordFragment);
                break;
            case 2:
                verifySmsFragment = VerifySmsFragment.newInstance(mMode);
                verifySmsFragment.setOnStepCallBack(this);
                mFragmentList.add(verifySmsFragment);
                accountInfoListFragment = AccountInfoListFragment.newInstance(mMode);
                accountInfoListFragment.setOnStepCallBack(this);
                mFragmentList.add(accountInfoListFragment);
                resetPasswordFragment = ResetPasswordFragment.newInstance(mMode);
                resetPasswordFragment.setOnStepCallBack(this);
                mFragmentList.add(resetPasswordFragment);
                break;
            // Mode 3 ends at the account list, so onFinish is triggered from that fragment's map.
            case 3:
                verifySmsFragment = VerifySmsFragment.newInstance(mMode);
                verifySmsFragment.setOnStepCallBack(this);
                mFragmentList.add(verifySmsFragment);
                accountInfoListFragment = AccountInfoListFragment.newInstance(mMode);
                accountInfoListFragment.setOnStepCallBack(this);
                mFragmentList.add(accountInfoListFragment);
                break;
            default:
                break;
        }
    }

    private void showBiz() {
        Utils.hideKeyboard(this);
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        // Only the first step appears without animation; later steps slide in from the right.
        if (index != 0) {
            fragmentTransaction.setCustomAnimations(R.anim.biz_in_from_right, R.anim.biz_out_to_left);
        }
        // commitAllowingStateLoss lets the step change go through even after the activity state
        // has been saved, at the cost that the change may not survive a restore.
        fragmentTransaction.replace(R.id.container, mFragmentList.get(index), null).commitAllowingStateLoss();
    }

    private void initView() {
        setToolbarTitle(getTitleByMode());
    }

    private void initParams() {
        if (getIntent() != null) {
            mMode = getIntent().getIntExtra("launch_type", DEFAULT_MODE);
        }
    }

    @StringRes
    private int getTitleByMode() {
        // Any mode other than 2 or 3 falls back to the forgot-password title.
        switch (mMode) {
            case 2:
                return R.string.biz_forget_acc_pw;
            case 3:
                return R.string.biz_forget_tenant;
            case 1:
            default:
                return R.string.biz_forget_password;
        }
    }

    @Override
    public void onNext() {
        // The map is read from the current step before index moves, and the same map object is
        // then given to the next step. For example, with 3 steps, index 0 becomes 1. At index 2,
        // index stays 2, so the map is set back on the same fragment and that fragment is shown
        // again.
        Map<String, String> map = ((FindPasswordBaseView) mFragmentList.get(index)).getMap();
        if (index < mFragmentList.size() - 1) {
            index++;
        }
        ((FindPasswordBaseView) mFragmentList.get(index)).setMap(map);
        showBiz();
    }

    @Override
    public void onFinish() {
        // Reads the accumulated map from the final step. Its "part_key" and "login" entries are
        // returned as the "tenant" and "login" extras.
        Map<String, String> map = ((FindPasswordBaseView) mFragmentList.get(index)).getMap();
        Intent intent = new Intent();
        intent.putExtra("tenant", map.get("part_key"));
        intent.putExtra("login", map.get("login"));
        // The result is set before any path that finishes the activity, so the caller receives it
        // whichever branch runs.
        setResult(RESULT_OK, intent);
        if (mMode == 3) {
            finish();
        } else {
            // If a global forgot-password callback is registered, it receives the activity instead
            // of the default dialog, and this method does not call finish in that branch.
            if (AccountGlobal.INSTANCE.mIForgotCallback != null) {
                AccountGlobal.INSTANCE.mIForgotCallback.onResetPasswordSuccess(this);
            } else {
                SimpleDialogFragment dialogFragment = new SimpleDialogFragment.Builder()
                        .setContent("修改成功,下次登录请使用新密码")
                        .setRightBtnText("我知道了")
                        .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                            @Override
                            public void onLeftBtnClick(View v, DialogFragment dialogFragment) {
                            }

                            @Override
                            public void onRightBtnClick(View v, DialogFragment dialogFragment) {
                                dialogFragment.dismiss();
                                V2FindPasswordActivity.this.finish();
                            }
                        }).build();
                // The dialog cannot be cancelled, so the activity finishes only through the right
                // button below.
                dialogFragment.setCancelable(false);
                dialogFragment.show(getSupportFragmentManager(), "FindPasswordSuccess");
            }
        }
    }
}
