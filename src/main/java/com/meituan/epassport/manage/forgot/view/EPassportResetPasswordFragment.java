/*
 * Android fragment for the last step of password recovery: it collects a new password and sends it
 * through EPassportResetPasswordPresenter. The launch mode, read from the arguments and defaulting
 * to 1, decides whether the reset uses the login and SMS code or a ticket, all taken from the host
 * activity. The same mode, with step 2, selects the page ids used for statistics. The presenter
 * reports back through resetSuccess, resetFail and the loading methods. On success, a host
 * activity that implements OnStepCallBack is told the flow has finished.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.PrettyPasswordInputText;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.ResetPasswordConstract;
import com.meituan.epassport.manage.forgot.presenter.EPassportResetPasswordPresenter;

public class EPassportResetPasswordFragment extends BaseFragment implements ResetPasswordConstract.View {

    private PrettyPasswordInputText mNewPasswordIct;
    private ToggleButton passwordEye;

    private OnStepCallBack mOnStepCallBack;

    /**
     * Mode 1 resets with login plus SMS code; any other value resets by ticket. The constructor
     * sets 1, and onCreate overwrites it only when arguments exist.
     */
    private int mMode;

    private EPassportResetPasswordPresenter mPresenter;

    public EPassportResetPasswordFragment() {
        mMode = 1;
    }

    /**
     * Stores launchType under the same "launch_type" key that onCreate reads, so this is the only
     * way shown to choose a mode other than 1.
     */
    public static EPassportResetPasswordFragment newInstance(int launchType) {
        EPassportResetPasswordFragment fragment = new EPassportResetPasswordFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("launch_type", launchType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // If the host does not implement OnStepCallBack, the field stays null and resetSuccess
        // later does nothing: no statistic and no finish call.
        if (context instanceof OnStepCallBack) {
            mOnStepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 1);
        }
        mPresenter = new EPassportResetPasswordPresenter(this);
        // Uses the same page id, built from the mode and step 2, that onStart and onStop pass to
        // the page start and end calls.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode,2));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.epassport_fragment_reset_password, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mNewPasswordIct = (PrettyPasswordInputText) view.findViewById(R.id.new_password_ict);
        passwordEye = (ToggleButton) view.findViewById(R.id.password_eye);


        View commitBtn = view.findViewById(R.id.commit_btn);
        commitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());
        commitBtn.setOnClickListener(v -> {
            String password = mNewPasswordIct.getText().toString();
            // An empty password only shows a toast; no request is sent to the presenter.
            if (TextUtils.isEmpty(password)) {
                ToastUtil.show(getContext(), getString(R.string.epassport_sign_up_password));
                return;
            }
            // Mode 1 reads the login and SMS code kept by the host activity; every other mode
            // sends only the host's ticket with the new password.
            if (mMode == 1) {
                mPresenter.resetPassword(EPassportFindPasswordActivity.getLogin(getActivity()), EPassportFindPasswordActivity.getSmsCode(getActivity()), password);
            } else {
                mPresenter.resetPasswordByTicket(EPassportFindPasswordActivity.getTicket(getActivity()), password);
            }
        });

        // Links the commit button to the password field's text through StateObservable.
        StateObservable.assemble().appendTextView(mNewPasswordIct).subscribe(commitBtn);
        setToggleEyeListener();
    }


    /**
     * performClick on a ToggleButton flips its checked state and then runs this listener once. So
     * the field's input type is set right away from the flipped state. For example, a toggle left
     * unchecked by the layout becomes checked, and the password starts visible.
     */
    private void setToggleEyeListener() {
        passwordEye.setOnClickListener(v -> {
            if (passwordEye.isChecked()) {
                mNewPasswordIct.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
            } else {
                mNewPasswordIct.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
            }
            // Puts the caret back at the end of any text after the input type changes; an empty
            // field is skipped.
            Editable etable = mNewPasswordIct.getText();
            if (!TextUtils.isEmpty(etable)) {
                Selection.setSelection(etable, etable.length());
            }
        });
        passwordEye.performClick();
    }

    @Override
    public void resetSuccess() {
        if (mOnStepCallBack != null) {
            // Only modes 1 and 2 log a view event, each with its own event id, but every mode
            // still calls onFinish.
            if (mMode == 1 || mMode == 2) {
                StatUtil.onView(FindPasswordConst.getPageId(mMode,2), FindPasswordConst.getCid(mMode,2), mMode == 1 ? "b_0kxsp3ib" : "b_pjocosgo");
            }
            mOnStepCallBack.onFinish();
        }
    }

    @Override
    public void resetFail(Throwable throwable) {
        showErrorMsg(throwable);
    }

    @Override
    public void onStart() {
        super.onStart();
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode,2), FindPasswordConst.getCid(mMode,2));
    }

    @Override
    public void onStop() {
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode,2), FindPasswordConst.getCid(mMode,2));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Lets the presenter release its resources along with the fragment.
        if (mPresenter != null) {
            mPresenter.onDestroy();
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        return getActivity();
    }

    @Override
    public void showLoading() {
        // Loading state is shown through BaseFragment's showProgress, which hideLoading turns off
        // again.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        showProgress(false);
    }
}
