/*
 * Collects an international dialing code, a mobile number and an SMS code, checks them locally,
 * and hands them to EPassportVerifySmsPresenter, which answers through the VerifySmsContract.View
 * callbacks implemented here. Each accepted input is first stored on the host activity through
 * EPassportFindPasswordActivity's static setters, and only then is the matching request made.
 * Lifecycle order matters: onCreate reads the mode and builds the presenter, onViewCreated binds
 * the views and then attaches listeners, and onStart and onStop report page start and end using
 * the mode. A verification reply with a non-empty account list is stored and moves the host to its
 * next step through OnStepCallBack.
 */
package com.meituan.epassport.manage.forgot.view;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.OnStepCallBack;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.track.StatUtil;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.InputClearText;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.CustomerManagerActivity;
import com.meituan.epassport.manage.forgot.FindPasswordConst;
import com.meituan.epassport.manage.forgot.contract.VerifySmsContract;
import com.meituan.epassport.manage.forgot.model.AccInfo;
import com.meituan.epassport.manage.forgot.presenter.EPassportVerifySmsPresenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Every method first asks PatchProxy.isSupport whether a replacement applies for
 * changeQuickRedirect; if so, it dispatches the call with the same arguments and returns that
 * result, skipping the body below.
 */
public class EPassportVerifySmsFragment extends BaseFragment implements VerifySmsContract.View {

    /**
     * Static hook handed to every PatchProxy guard in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Launch mode, 1 by default; onCreate replaces it with the "launch_type" argument, and it is
     * passed with 0 to FindPasswordConst to choose the page id and cid used for statistics.
     */
    private int mMode;

    private EPassportDropDown mInterCodeTv;
    private InputClearText mMobileIct;
    private InputClearText mVerifyCodeIct;
    private CountdownButton mCountdownButton;
    private TextView mPhoneInactive;
    private Button mCommitButton;

    /**
     * Set in onAttach only when the host implements OnStepCallBack; if it stays null, a successful
     * verification still stores the account data but does not advance.
     */
    private OnStepCallBack mOnStepCallBack;

    /**
     * Dialing code sent with both requests; it starts at 86 in initListener and follows each
     * MobileDropModel the user picks, so 86 is sent as the string "86".
     */
    private int interCode;

    /**
     * Built in onCreate, before onViewCreated attaches the listeners that call it, and released in
     * onDestroy.
     */
    private EPassportVerifySmsPresenter mVerifySmsPresenter;

    /**
     * Sets the default so a fragment created without arguments still reports under mode 1.
     */
    public EPassportVerifySmsFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "25be7a3486652c66000fe377e022a1b7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "25be7a3486652c66000fe377e022a1b7");
            return;
        }
        mMode = 1;
    }

    /**
     * Stores the mode under "launch_type" in the arguments; arguments survive fragment re-creation
     * and are read back in onCreate.
     */
    public static EPassportVerifySmsFragment newInstance(int mode) {
        if (PatchProxy.isSupport(new Object[]{mode}, null, changeQuickRedirect, true, "b07a4e713c3783c3612f6f35f0d3f1b3", 4611686018427387904L)) {
            return (EPassportVerifySmsFragment) PatchProxy.accessDispatch(new Object[]{mode}, null, changeQuickRedirect, true, "b07a4e713c3783c3612f6f35f0d3f1b3");
        }
        EPassportVerifySmsFragment verifySmsFragment = new EPassportVerifySmsFragment();

        Bundle args = new Bundle();
        args.putInt("launch_type", mode);
        verifySmsFragment.setArguments(args);
        return verifySmsFragment;
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1e7fd6d2b5db284e8efb4d203fde6001", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1e7fd6d2b5db284e8efb4d203fde6001");
            return;
        }
        super.onAttach(context);
        // The instanceof check makes the step callback optional, so a host that does not implement
        // it causes no ClassCastException.
        if (context instanceof OnStepCallBack) {
            mOnStepCallBack = (OnStepCallBack) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4848b68e6396caa33e43e583cb8ef430", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "4848b68e6396caa33e43e583cb8ef430");
            return;
        }
        super.onCreate(savedInstanceState);

        // With no arguments the constructor's mode 1 stays; with arguments but no "launch_type"
        // key, the default 1 is used as well.
        if (getArguments() != null) {
            mMode = getArguments().getInt("launch_type", 1);
        }

        mVerifySmsPresenter = new EPassportVerifySmsPresenter(this);

        // Disables automatic reporting for this page id; onStart and onStop report the same page
        // id manually.
        StatUtil.disableAutoPVPD(FindPasswordConst.getPageId(mMode, 0));
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "44ea7776d5bee091901b98e328e4404a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "44ea7776d5bee091901b98e328e4404a");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_verfiy_sms, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "683b0ba8ad7a77350de6c854b1e54fa6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "683b0ba8ad7a77350de6c854b1e54fa6");
            return;
        }
        super.onViewCreated(view, savedInstanceState);

        // initView must run first, because initListener dereferences the view fields that initView
        // assigns.
        initView(view);
        initListener();
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fecb86d6c2d4cfbb02198a4befb8487b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fecb86d6c2d4cfbb02198a4befb8487b");
            return;
        }
        super.onStart();
        // Paired with onPageEnd in onStop, which uses the identical page id and cid derived from
        // mMode.
        StatUtil.onPageStart(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1203f4ceec598141f989f5646a1053fb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1203f4ceec598141f989f5646a1053fb");
            return;
        }
        super.onStop();
        StatUtil.onPageEnd(FindPasswordConst.getPageId(mMode, 0), FindPasswordConst.getCid(mMode, 0));
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dde605ab3ab41c143cba6c416e49e68d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dde605ab3ab41c143cba6c416e49e68d");
            return;
        }
        super.onDestroy();
        // Lets the presenter release what it holds when the fragment ends; the null check covers a
        // fragment whose onCreate body never built one.
        if (mVerifySmsPresenter != null) {
            mVerifySmsPresenter.onDestroy();
        }
    }

    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "369e8f172dbc18e8a0301aea1b0ce3a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "369e8f172dbc18e8a0301aea1b0ce3a8");
            return;
        }
        // The label and interCode are set together, so the visible default and the code sent in
        // requests agree until the user picks another entry.
        mInterCodeTv.setData(EPassportConstants.INTER_CODE_ARRAY);
        mInterCodeTv.setText(getString(R.string.epassport_phone_inter_code_default));
        interCode = 86;
        mInterCodeTv.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7c9ece2c189805f08951beaf53a0bdd3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7c9ece2c189805f08951beaf53a0bdd3");
                return;
            }
            // Acts as a toggle: a selected view is only deselected; otherwise the drop-down list
            // opens.
            if (v.isSelected()) {
                v.setSelected(false);
            } else {
                mInterCodeTv.showDropDown();
            }
        });
        mInterCodeTv.setOnItemClickListener(dropModel -> {
            if (PatchProxy.isSupport(new Object[]{dropModel}, this, changeQuickRedirect, false, "345ce443ce6f987fc0269d5f06e16821", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{dropModel}, this, changeQuickRedirect, false, "345ce443ce6f987fc0269d5f06e16821");
                return;
            }
            // Only MobileDropModel items supply the nickname and numeric value used here; any
            // other model is ignored and leaves interCode unchanged.
            if (dropModel instanceof MobileDropModel) {
                MobileDropModel mobileDropModel = (MobileDropModel) dropModel;
                mInterCodeTv.setText(mobileDropModel.getNickName());
                interCode = mobileDropModel.getValue();
            }
        });
        mCountdownButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "77618218e7889606106c3d983c5848d7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "77618218e7889606106c3d983c5848d7");
                return;
            }
            // Checks run in order: an empty number shows the phone hint, then a number that fails
            // isMobileSimple shows the invalid-number message; either case returns before any
            // request.
            String mobile = mMobileIct.getText().toString();
            if (TextUtils.isEmpty(mobile)) {
                ToastUtil.show(getContext(), getString(R.string.epassport_login_phone_hint));
                return;
            }

            if (!RegularUtils.isMobileSimple(mobile)) {
                ToastUtil.show(getContext(), StringUtils.getString(R.string.epassport_validate_phone_input_effective));
                return;
            }

            // The number is saved on the host activity before the request, so it is kept even if
            // sending fails.
            EPassportFindPasswordActivity.setMobile(getActivity(), mobile);
            // The ticker is not started by this click; it starts only when the countDown callback
            // runs.
            mVerifySmsPresenter.sendSmsCode(String.valueOf(interCode), mobile);
        });
        mPhoneInactive.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8b9936b2f393ee56ecc95d0d9644643b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8b9936b2f393ee56ecc95d0d9644643b");
                return;
            }
            // Opens CustomerManagerActivity, then records the click.
            startActivity(CustomerManagerActivity.buildIntent(getActivity()));
            StatUtil.onClick("40629587", "c_zcfttpbk", "b_eco_9tffu3pf_mc");
        });
        mCommitButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "594a3b6d39cd3840727e5d4093171992", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "594a3b6d39cd3840727e5d4093171992");
                return;
            }
            // Validates the phone number the same way the send button does, then requires a
            // non-empty SMS code; the format of the code is not checked here.
            String sms_code = mVerifyCodeIct.getText().toString();
            String phone = mMobileIct.getText().toString();
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.show(getContext(), getString(R.string.epassport_login_phone_hint));
                return;
            }

            if (!RegularUtils.isMobileSimple(phone)) {
                ToastUtil.show(getContext(), StringUtils.getString(R.string.epassport_validate_phone_input_effective));
                return;
            }

            if (TextUtils.isEmpty(sms_code)) {
                ToastUtil.show(getContext(), getString(R.string.epassport_dialog_captcha_is_null));
                return;
            }

            // Saved before verification, so the host holds the latest entered code whether or not
            // verification succeeds.
            EPassportFindPasswordActivity.setSmsCode(getActivity(), sms_code);
            mVerifySmsPresenter.verifySmsCode(String.valueOf(interCode), phone, sms_code);
        });
    }

    private void initView(View rootView) {
        if (PatchProxy.isSupport(new Object[]{rootView}, this, changeQuickRedirect, false, "d009a4a53e136d0aa8ffd38e87f8d912", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{rootView}, this, changeQuickRedirect, false, "d009a4a53e136d0aa8ffd38e87f8d912");
            return;
        }
        mInterCodeTv = (EPassportDropDown) rootView.findViewById(R.id.inter_code_tv);
        mMobileIct = (InputClearText) rootView.findViewById(R.id.phone_number_ict);
        mVerifyCodeIct = (InputClearText) rootView.findViewById(R.id.sms_code_ict);
        mCountdownButton = (CountdownButton) rootView.findViewById(R.id.send_verify_code_btn);
        // When the ticker finishes, the button is re-enabled so the user can request another code.
        mCountdownButton.setCompletionListener(() -> {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "940728f07c9a5446ee58690e2616f6a9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "940728f07c9a5446ee58690e2616f6a9");
                return;
            }
            mCountdownButton.setButtonEnabled();
        });
        mPhoneInactive = (TextView) rootView.findViewById(R.id.btn_phone_inactive_first);
        // Shown only when the current theme enables the inactive-phone entry; otherwise it is GONE
        // and takes no space in the layout.
        mPhoneInactive.setVisibility(BizThemeManager.THEME.isShowInactivePhoneBtn() ? View.VISIBLE : View.GONE);

        mCommitButton = (Button) rootView.findViewById(R.id.commit_btn);
        mCommitButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());

        // Links the commit button to both input fields through StateObservable, so the button's
        // state follows the two texts.
        StateObservable.assemble()
                .appendTextView(mMobileIct)
                .appendTextView(mVerifyCodeIct)
                .subscribe(mCommitButton);
    }

    @Override
    public void sendSmsCodeFail(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "d7e8f9dc514d8aa0b4da2b0f2fdbec94", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "d7e8f9dc514d8aa0b4da2b0f2fdbec94");
            return;
        }
        // A failure that arrives after the activity has begun finishing is dropped, so no error
        // shows on a closing screen.
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showErrorMsg(throwable);
    }

    @Override
    public void countDown() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0065cf97f61269a01f00cf6bddb00088", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0065cf97f61269a01f00cf6bddb00088");
            return;
        }
        // The field is null if this is called before onViewCreated has run initView.
        if (mCountdownButton != null) {
            mCountdownButton.startTicker();
        }
    }

    @Override
    public void onVerifySuccess(AccInfo accInfo) {
        if (PatchProxy.isSupport(new Object[]{accInfo}, this, changeQuickRedirect, false, "2738beaac1913acfffb63ab6cc142cbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{accInfo}, this, changeQuickRedirect, false, "2738beaac1913acfffb63ab6cc142cbc");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // Only a non-null, non-empty account list is stored and advances the flow; a null or empty
        // result leaves this step on screen without a message.
        if (accInfo != null && accInfo.getList() != null && accInfo.getList().size() != 0) {
            EPassportFindPasswordActivity.setAccInfo(getActivity(), accInfo);
            if (mOnStepCallBack != null) {
                mOnStepCallBack.onNext();
            }
        }
    }

    @Override
    public void onVerifyFail(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "238eceb1512453efb6620f5ff1767879", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "238eceb1512453efb6620f5ff1767879");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        showErrorMsg(throwable);
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8aa0bdaa99d2be83074dac849f536dce", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8aa0bdaa99d2be83074dac849f536dce");
        }
        // Returns null once the fragment is detached from its activity.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd3b0e94c06c42e0b5df84989c030706", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd3b0e94c06c42e0b5df84989c030706");
            return;
        }
        // Loading state maps directly onto BaseFragment's progress indicator; hideLoading passes
        // false to the same call.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ba08f687ae0ce3d6b5c1a61aa881604", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ba08f687ae0ce3d6b5c1a61aa881604");
            return;
        }
        showProgress(false);
    }

}
