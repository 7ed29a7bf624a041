/*
 * Runs a three-step password recovery wizard whose steps depend on the "launch_type" intent extra:
 * mode 1 (the default) asks for the account, verifies SMS, then resets; mode 2 verifies SMS, lets
 * the user pick an account, then resets. Each step is a fragment swapped into the container, while
 * the StepView header marks the current position. The OnStepCallBack methods onNext and onFinish
 * advance the wizard or close it. Data gathered across steps lives in a ForgotViewModel scoped to
 * this activity and is reached through the static setters and getters, so a later step can read
 * what an earlier one stored.
 */
package com.meituan.epassport.manage.forgot.view;

import android.arch.lifecycle.ViewModelProviders;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.Window;

import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.forgot.ForgotViewModel;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;

import java.util.ArrayList;
import java.util.List;

/**
 * 找回密码
 */

public class EPassportFindPasswordActivity extends AppCompatActivity implements OnStepCallBack {

    private StepView mStepView;
    private SimpleActionBar mActionBar;
    private StepView.StepAdapter mStepAdapter;
    /**
     * Selects which of the two flows initFragments builds; set to 1 by the constructor and
     * overwritten from the intent in initParams.
     */
    private int mMode;
    private List<Fragment> mFragmentList;
    /**
     * Position of the current step in mFragmentList; it is saved under "step_index" so the wizard
     * survives recreation.
     */
    private int index = 0;

    public EPassportFindPasswordActivity() {
        mMode = 1;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.epassport_activity_find_pass);
        mStepView = (StepView) findViewById(R.id.step_header);
        mActionBar = (SimpleActionBar) findViewById(R.id.action_bar);
        // Must run before initFragments, because mMode decides which fragments and titles are
        // built.
        initParams();
        // After recreation the saved step is restored, so the wizard resumes where it was instead
        // of restarting at step 0.
        if (savedInstanceState != null) {
            index = savedInstanceState.getInt("step_index", 0);
        }
        // Fresh fragment instances are built on every create, and showBiz then puts the one at
        // index into the container.
        initFragments();
        showBiz();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The key must match the one read back in onCreate.
        outState.putInt("step_index", index);
    }

    private void initFragments() {
        mFragmentList = new ArrayList<>();
        switch (mMode) {
            case 2:
                final EPassportVerifySmsFragment epassportForgotFragment = EPassportVerifySmsFragment.newInstance(mMode);
                mFragmentList.add(epassportForgotFragment);
                final EPassportAccountInfoListFragment epassportAccountInfoList = EPassportAccountInfoListFragment.newInstance(mMode);
                mFragmentList.add(epassportAccountInfoList);
                final EPassportResetPasswordFragment epassportResetPasswordFragment = EPassportResetPasswordFragment.newInstance(mMode);
                mFragmentList.add(epassportResetPasswordFragment);
                mActionBar.setTitle(R.string.epassport_forget_acc_pw);
                mStepAdapter = new StepView.StepAdapter() {
                    public String[] titles = new String[]{"验证手机号", "选择账号", "重设密码"};

                    @Override
                    public String getTitle(int position) {
                        // A position past the three titles yields null rather than an array index
                        // exception.
                        return position < titles.length ? titles[position] : null;
                    }

                    @Override
                    public int getCount() {
                        // Kept equal to the three fragments added for this mode, so header
                        // positions line up with mFragmentList indexes.
                        return 3;
                    }
                };
                break;
            case 1:
                final EPassportVerifyAccountFragment verifyAccountFragment = EPassportVerifyAccountFragment.newInstance(mMode);
                mFragmentList.add(verifyAccountFragment);

                final EPassportVerifySmsForAccountFragment smsForAccountFragment = EPassportVerifySmsForAccountFragment.newInstance(mMode);
                mFragmentList.add(smsForAccountFragment);

                final EPassportResetPasswordFragment passwordFragment = EPassportResetPasswordFragment.newInstance(mMode);
                mFragmentList.add(passwordFragment);

                mActionBar.setTitle(R.string.epassport_forget_password);
                mStepAdapter = new StepView.StepAdapter() {
                    public String[] titles = new String[]{"输入账号", "验证手机号", "重设密码"};

                    @Override
                    public String getTitle(int position) {
                        return position < titles.length ? titles[position] : null;
                    }

                    @Override
                    public int getCount() {
                        return 3;
                    }
                };
                break;
        }
        // The adapter is attached only after the switch has chosen it for the current mode.
        mActionBar.showLeftImage();
        mStepView.setAdapter(mStepAdapter);

    }

    /**
     * Shows the fragment at index and syncs the header with it. A replace is used without a back
     * stack entry, so earlier steps are not brought back by back navigation.
     */
    private void showBiz() {
        Utils.hideKeyboard(this);
        final FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        // The first step appears without animation, while later steps slide in from the right as
        // the previous one slides out to the left.
        if (index != 0) {
            fragmentTransaction.setCustomAnimations(R.anim.epassport_in_from_right, R.anim.epassport_out_to_left);
        }
        fragmentTransaction
                .replace(R.id.container, mFragmentList.get(index), null)
                .commit();
        // Keeps the header highlight on the same index as the fragment just shown.
        mStepView.setStepPosition(index);
    }

    private void initParams() {
        if (getIntent() != null) {
            // If the extra is missing, the mode falls back to 1.
            mMode = getIntent().getIntExtra("launch_type", 1);
        }
    }

    @Override
    public void onNext() {
        // Clamps at the last step: with three fragments, index 2 stays 2, and showBiz just
        // replaces the same fragment again.
        index = index < mFragmentList.size() - 1 ? index + 1 : index;
        showBiz();
    }


    @Override
    public void onFinish() {
        // The result carries the login stored in the view model and is set before the hook runs,
        // so callers receive it whichever path follows.
        Intent intent = new Intent();
        intent.putExtra("login", EPassportFindPasswordActivity.getLogin(this));
        setResult(RESULT_OK, intent);
        // If the plugin hook returns true, it has handled the success and no dialog is shown; the
        // activity is not finished here.
        if (EPassportManagerPlugins.getEPassportForgotHook().onResetPasswordSuccess(this)) {
            return;
        }

        // Only the right button is set up; its click dismisses the dialog and finishes the
        // activity, while the left callback does nothing.
        final SimpleDialogFragment simpleDialogFragment = new SimpleDialogFragment.Builder()
                .setContent(StringUtils.getString(R.string.epassport_modify_success_hint))
                .setRightBtnText(StringUtils.getString(R.string.epassport_i_know))
                .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(View v, DialogFragment fragment) {
                    }

                    @Override
                    public void onRightBtnClick(View v, DialogFragment fragment) {
                        fragment.dismiss();
                        finish();
                    }
                }).build();
        // The dialog cannot be cancelled, so the button is the only way out, which ensures finish
        // is reached.
        simpleDialogFragment.setCancelable(false);
        simpleDialogFragment.show(getSupportFragmentManager(), "FindPasswordSuccess");
    }

    /**
     * ViewModelProviders.of(activity) returns the same ViewModel for the same activity, so each
     * step fragment that passes its host activity writes to, and reads from, one shared store.
     */
    public static void setLogin(FragmentActivity activity, String login) {
        ViewModelProviders.of(activity).get(ForgotViewModel.class).setLogin(login);
    }

    public static void setSmsCode(FragmentActivity activity, String smsCode) {
        ViewModelProviders.of(activity).get(ForgotViewModel.class).setSmsCode(smsCode);
    }

    public static void setMobile(FragmentActivity activity, String mobile) {
        ViewModelProviders.of(activity).get(ForgotViewModel.class).setMobile(mobile);
    }

    public static void setTicket(FragmentActivity activity, String ticket) {
        ViewModelProviders.of(activity).get(ForgotViewModel.class).setTicket(ticket);
    }

    public static void setAccInfo(FragmentActivity activity, AccInfo accInfo) {
        ViewModelProviders.of(activity).get(ForgotViewModel.class).setAccInfo(accInfo);
    }

    /**
     * Read by onFinish to return the chosen login to the caller, and available to any step that
     * needs values stored earlier.
     */
    public static String getLogin(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(ForgotViewModel.class).getLogin();
    }

    public static String getSmsCode(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(ForgotViewModel.class).getSmsCode();
    }

    public static String getMobile(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(ForgotViewModel.class).getMobile();
    }

    public static String getTicket(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(ForgotViewModel.class).getTicket();
    }

    public static AccInfo getAccInfo(FragmentActivity activity) {
        return ViewModelProviders.of(activity).get(ForgotViewModel.class).getAccInfo();
    }
}
