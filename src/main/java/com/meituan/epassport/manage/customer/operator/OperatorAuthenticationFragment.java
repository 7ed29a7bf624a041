/*
 * Runs the operator-authentication step of a multi-step customer flow: the user completes the
 * legal person's name, ID number and phone number, accepts an agreement, and submits. On creation
 * the fragment builds a presenter and asks it for the legal person's name, then splits that name
 * into a fixed first character, an editable middle and a fixed last character. Each time one of
 * the three inputs loses focus, the inputs are read into fields and sent for verification. A
 * successful verification stores a response code through CustomerViewModelManager and sets a flag,
 * and submit() refuses to proceed until that flag is set and the agreement box is checked.
 * Presenter callbacks move the flow back or forward through the host activity's
 * OnCustomerStepCallBack.
 */
package com.meituan.epassport.manage.customer.operator;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.InputFilter;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.customer.OnCustomerStepCallBack;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.model.LegalPersonInfo;
import com.meituan.epassport.manage.customer.model.LegalPersonResultInfo;
import com.meituan.epassport.manage.customer.view.CustomerFormEditText;
import com.meituan.epassport.manage.customer.viewModel.CustomerViewModelManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Acts as the view side of an IOperatorAuthenticationPresenter: it forwards user actions to the
 * presenter and reacts through the IOperatorAuthenticationView callbacks.
 */
public class OperatorAuthenticationFragment extends BaseFragment implements IOperatorAuthenticationView {

    /**
     * Static field passed to every PatchProxy.isSupport/accessDispatch call below; whenever
     * isSupport returns true, the call goes to accessDispatch and the rest of that method body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView preBtn;
    private TextView nextBtn;
    private OnCustomerStepCallBack stepListener;

    private IOperatorAuthenticationPresenter iPresenter;

    /**
     * Written together with identityId and phone by the focus listeners, and read by
     * requestVerifyLegalPersonInfo; they hold the most recent values read from the inputs.
     */
    private String name;
    private String identityId;
    private String phone;
    /**
     * Set from a successful verification and also pushed into CustomerViewModelManager, which is
     * where submit() reads it back from.
     */
    private String responseCode;

    private TextView tvSurname;
    private EditText etName;
    private TextView tvLastName;
    private CustomerFormEditText idCardView;
    private CustomerFormEditText phoneNumView;

    private CheckBox cbPrivacy;
    private TextView tvPrivacyCheck;

    /**
     * The clickable span in initData uses character offsets 4 to 17 into this text, so any change
     * to the wording has to move those offsets too.
     */
    private static final String PRIVACY_TEXT = "我已阅读《帐号绑定手机号变更协议》并同意全部条款";
    /**
     * Used as the data URI of the agreement intent; the page itself is passed separately as the
     * "url" extra.
     */
    private static final String WEBVIEW_HOST = "yoda://www.vendor.example/knbview";
    private static final String WEBVIEW_URL = "https://page.vendor.example/html/1636512785696_d052f8/index.html";

    /**
     * Gate for submit(): it becomes true only in onVerifyLegalPersonInfoSuccess and goes back to
     * false in onVerifyLegalPersonInfoFailed.
     */
    private boolean verifyLegalPersonResult;

    public OperatorAuthenticationFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c67b175cdfd86d35482b56f18d61a96b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c67b175cdfd86d35482b56f18d61a96b");
            return;
        }
        verifyLegalPersonResult = false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5ff42a69893a44c6ca5702707a4b1deb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5ff42a69893a44c6ca5702707a4b1deb");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter has to exist here, because onViewCreated -> initData calls it straight
        // away and onDestroy releases it.
        iPresenter = new OperatorAuthenticationPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b7b671e084c33a54a84ae41ba78b495a", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b7b671e084c33a54a84ae41ba78b495a");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.customer_operator_authentication_layout, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a9d13a85febce454adb52c9a5ee879c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a9d13a85febce454adb52c9a5ee879c6");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // The title is set again in onHiddenChanged, because a fragment that is hidden and shown
        // again does not go through onViewCreated a second time.
        getActivity().setTitle("运营商认证");
        // The order matters: initData and initListener both use the views that initView looks up,
        // and they would throw NullPointerException if they ran first.
        initView(view);
        initData();
        initListener();
    }

    @Override
    public void onAttach(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8063ca2f46bab9a66eac9f054ae110a1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8063ca2f46bab9a66eac9f054ae110a1");
            return;
        }
        super.onAttach(context);
        // The host activity must implement OnCustomerStepCallBack; otherwise this cast throws
        // ClassCastException when the fragment attaches.
        stepListener = (OnCustomerStepCallBack) context;
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "b0cc9da8aacf694b089d8a7def06f596", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "b0cc9da8aacf694b089d8a7def06f596");
            return;
        }
        preBtn = view.findViewById(R.id.pre_btn);
        nextBtn = view.findViewById(R.id.next_btn);

        preBtn.setTextColor(BizThemeManager.THEME.getThemeColor());
        // SRC_IN keeps the shape of the button's background drawable and replaces its colour with
        // the theme colour.
        nextBtn.getBackground().setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
        tvSurname = view.findViewById(R.id.person_surname_tv);
        tvLastName = view.findViewById(R.id.person_last_name_tv);
        etName = view.findViewById(R.id.person_name_et);
        idCardView = view.findViewById(R.id.person_id_card_edit);
        phoneNumView = view.findViewById(R.id.person_phone_edit);

        cbPrivacy = view.findViewById(R.id.cb_privacy_check);
        tvPrivacyCheck = view.findViewById(R.id.tv_privacy_check_text);

    }

    private void initData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a00f453108cd8e45054b0347034f3cda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a00f453108cd8e45054b0347034f3cda");
            return;
        }
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(PRIVACY_TEXT);
        // The span covers offsets 4 up to, but not including, 17. In PRIVACY_TEXT that is the
        // bracketed agreement title with both brackets, so only that part can be tapped.
        spannableStringBuilder.setSpan(
                new ClickableSpan() {

                    @Override
                    public void onClick(View widget) {
                        if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "f74697825feecc994ecdfb0f9df8a412", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "f74697825feecc994ecdfb0f9df8a412");
                            return;
                        }
                        // Opens the agreement as a VIEW intent on the fixed URI. setPackage limits
                        // it to this app's own package, so only an activity inside the app can
                        // handle it.
                        Intent intent = new Intent();
                        intent.setAction("android.intent.action.VIEW");
                        Uri uri = Uri.parse(WEBVIEW_HOST);
                        intent.setData(uri);
                        intent.putExtra("url", WEBVIEW_URL);
                        intent.setPackage(getActivity().getPackageName());
                        getActivity().startActivity(intent);
                    }

                    @Override
                    public void updateDrawState(TextPaint ds) {
                        if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "02c4f5247acb4460f39fbaa76a1cb9d0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "02c4f5247acb4460f39fbaa76a1cb9d0");
                            return;
                        }
                        // super.updateDrawState is not called, so the span only gets this colour
                        // and none of the default link styling such as the underline.
                        ds.setColor(Color.parseColor("#148AFF"));
                    }
                },
                4, 17, SpannableStringBuilder.SPAN_EXCLUSIVE_EXCLUSIVE);
        // Without LinkMovementMethod the TextView passes no touches to the ClickableSpan, and
        // onClick would never run.
        tvPrivacyCheck.setMovementMethod(LinkMovementMethod.getInstance());
        tvPrivacyCheck.setText(spannableStringBuilder);

        // Loads the legal person's name for this request code; the presenter answers through
        // onGetLegalPersonInfoSuccess or onGetLegalPersonInfoFailed.
        iPresenter.getLegalPersonInfo(CustomerViewModelManager.getRequestCode(getFragmentActivity()));
    }


    private void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "87da024d9a5b983a9043cf221806222c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "87da024d9a5b983a9043cf221806222c");
            return;
        }
        // The name input and the two form inputs below share the same logic: verification is
        // attempted whenever any of them loses focus.
        etName.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8343178059fa0796dfd17f981474cca6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v, new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8343178059fa0796dfd17f981474cca6");
                    return;
                }
                // Gaining focus does nothing; only leaving the field triggers a check.
                if (hasFocus) {
                    return;
                }
                // The full name is the fixed first character, the trimmed typed middle and the
                // fixed last character joined together. For a three-character legal name, the user
                // types only the middle character.
                String name = tvSurname.getText() + etName.getText().toString().trim() + tvLastName.getText();
                // Spaces are removed from the ID and phone values before they are checked and
                // sent; replaceAll treats " " as a regex that matches a single space, so both
                // calls give the same result.
                String idString = idCardView.getText().replaceAll(" ", "");
                String phoneNum = phoneNumView.getText().replace(" ", "");

                OperatorAuthenticationFragment.this.name = name;
                OperatorAuthenticationFragment.this.identityId = idString;
                OperatorAuthenticationFragment.this.phone = phoneNum;

                // The emptiness check looks at the typed middle part rather than the assembled
                // name, because the fixed characters alone would make the name look filled in.
                if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(idString)) {
                    ToastUtil.showCenterToast(getContext(), "请完善法人信息");
                    return;
                }
                // Runs only when all three values are present, so the toast is the only result for
                // incomplete input.
                requestVerifyLegalPersonInfo();
            }
        });

        // Same steps as the name listener, run when the ID-card field reports a loss of focus
        // (flag false).
        idCardView.setOnEditTextFocusChangeListener((flag) -> {
            if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e365a5e7e40531baf5ff2223073514fb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e365a5e7e40531baf5ff2223073514fb");
                return;
            }
            if (flag) {
                return;
            }
            String name = tvSurname.getText() + etName.getText().toString().trim() + tvLastName.getText();
            String idString = idCardView.getText().replaceAll(" ", "");
            String phoneNum = phoneNumView.getText().replace(" ", "");

            OperatorAuthenticationFragment.this.name = name;
            OperatorAuthenticationFragment.this.identityId = idString;
            OperatorAuthenticationFragment.this.phone = phoneNum;

            if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(idString)) {
                ToastUtil.showCenterToast(getContext(), "请完善法人信息");
                return;
            }
            requestVerifyLegalPersonInfo();
        });

        // Same steps again, run when the phone field loses focus.
        phoneNumView.setOnEditTextFocusChangeListener((flag) -> {
            if (PatchProxy.isSupport(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "78c47cbdfb7520798b6a47ff5b355a5c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{new Byte(flag ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "78c47cbdfb7520798b6a47ff5b355a5c");
                return;
            }
            if (flag) {
                return;
            }
            String name = tvSurname.getText() + etName.getText().toString().trim() + tvLastName.getText();
            String idString = idCardView.getText().replaceAll(" ", "");
            String phoneNum = phoneNumView.getText().replace(" ", "");

            OperatorAuthenticationFragment.this.name = name;
            OperatorAuthenticationFragment.this.identityId = idString;
            OperatorAuthenticationFragment.this.phone = phoneNum;

            if (TextUtils.isEmpty(etName.getText().toString().trim()) || TextUtils.isEmpty(phone) || TextUtils.isEmpty(idString)) {
                ToastUtil.showCenterToast(getContext(), "请完善法人信息");
                return;
            }
            requestVerifyLegalPersonInfo();
        });

        preBtn.setOnClickListener((v) -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a22e4e9c41c974f716b68f7185646ae5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a22e4e9c41c974f716b68f7185646ae5");
                return;
            }
            if (stepListener != null) {
                // Navigation back is left to the host activity; if no listener is attached,
                // nothing happens.
                stepListener.onPrevious();
            }
        });

        nextBtn.setOnClickListener((v) -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f2d11d27b95f8faaf7f05440603d85f9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f2d11d27b95f8faaf7f05440603d85f9");
                return;
            }
            submit();
        });
    }

    private void requestVerifyLegalPersonInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23b85a025b4f207853eb2fcb81686e16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23b85a025b4f207853eb2fcb81686e16");
            return;
        }
        // Sends the values captured by the last focus-loss check, not the inputs as they are right
        // now.
        iPresenter.verifyLegalPersonInfo(CustomerViewModelManager.getRequestCode(getFragmentActivity()), name, identityId, phone);
    }

    private void submit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb1831a4de081396e0376a217e858511", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb1831a4de081396e0376a217e858511");
            return;
        }
        // The agreement checkbox is checked before the verification flag, so an unchecked box is
        // reported even when the details have not been verified.
        if (!cbPrivacy.isChecked()) {
            ToastUtil.showCenterToast(getContext(), "请阅读《账号绑定手机号变更协议》");
            return;
        }
        // Blocks submission until a verification has succeeded. This also covers the case where no
        // verification has run yet, since the flag starts false.
        if (!verifyLegalPersonResult) {
            ToastUtil.showCenterToast(getContext(), "法人信息有误");
            return;
        }
        // Each argument is read from CustomerViewModelManager, including the response code stored
        // by onVerifyLegalPersonInfoSuccess. The final argument is true only when the work type is
        // FORGET_PASSWORD.
        iPresenter.submit(CustomerViewModelManager.getAccountId(getActivity()),
                CustomerViewModelManager.getRequestCode(getActivity()),
                CustomerViewModelManager.getResponseCode(getActivity()),
                CustomerViewModelManager.getCheckType(getActivity()),
                CustomerViewModelManager.getWorkType(getActivity()) == WorkType.FORGET_PASSWORD
        );
    }


    @Override
    public void onGetLegalPersonInfoSuccess(LegalPersonInfo legalPersonInfo) {
        if (PatchProxy.isSupport(new Object[]{legalPersonInfo}, this, changeQuickRedirect, false, "b196d5d579e7e04ae8849b8bb7a93072", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{legalPersonInfo}, this, changeQuickRedirect, false, "b196d5d579e7e04ae8849b8bb7a93072");
            return;
        }
        String name = legalPersonInfo.getName(); //法人姓名不可以修改, 用于法人名字的输入

        // When the name is null or empty, nothing here runs and the name views keep the state the
        // layout gives them.
        if (!TextUtils.isEmpty(name)) {
            // A name of one character shows no fixed character, and the user types it whole.
            if (name.length() < 2) {
                //处理一些异常错误
                ToastUtil.showCenterToast(getContext(), name.length() + "");

            }
            //获取字符串的第一个字
            tvSurname.setText(name.length() < 2 ? "" : String.valueOf(name.charAt(0)));

            // editWidth is the number of characters the user must type. Names of one or two
            // characters need 1. For longer names it is the length minus the two fixed characters,
            // for example 5 - 2 = 3.
            int editWidth;
            //判断是否是两个字姓名, 如果是两字, 则lastNameTV隐藏
            if (name.length() <= 2) {
                // For a name of two characters or fewer there is no fixed last character, so the
                // whole typed part is a single character.
                tvLastName.setVisibility(View.GONE);
                editWidth = 1;
            } else {
                tvLastName.setText(String.valueOf(name.charAt(name.length() - 1)));
                editWidth = name.length() - 2;
                tvLastName.setVisibility(View.VISIBLE);
            }

            //设置中间名字输入框的宽度
            if (editWidth < 5) {
                // The input is 30dp wide per character, and the length filter caps it at exactly
                // editWidth characters. For example, editWidth 3 gives 90dp and a maximum of 3
                // characters.
                etName.setWidth(DensityUtil.dip2px(getContext(), editWidth * 30));
                etName.setFilters(new InputFilter[]{new InputFilter.LengthFilter(editWidth)});
            } else {
                // For five or more middle characters the width is fixed at 150dp, and this branch
                // sets no length filter.
                etName.setWidth(DensityUtil.dip2px(getContext(), 150.0F));
            }

            // The name views are shown only after a non-empty name has laid them out.
            tvSurname.setVisibility(View.VISIBLE);
            etName.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onGetLegalPersonInfoFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "719a74d4ab27d55802cb45467269f251", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "719a74d4ab27d55802cb45467269f251");
            return;
        }
        // When the name cannot be loaded, all three name parts are hidden.
        tvSurname.setVisibility(View.GONE);
        etName.setVisibility(View.GONE);
        tvLastName.setVisibility(View.GONE);

        // Only a ServerException has a message to show; any other failure goes back silently.
        if (throwable instanceof ServerException) {
            ToastUtil.showCenterToast(getContext(), ((ServerException) throwable).getErrorMsg());
        }
        // Returns to the previous step, since this step cannot continue without the legal person's
        // name.
        if (stepListener != null)
            stepListener.onPrevious();
    }

    @Override
    public void onVerifyLegalPersonInfoSuccess(LegalPersonResultInfo legalPersonInfo) {
        if (PatchProxy.isSupport(new Object[]{legalPersonInfo}, this, changeQuickRedirect, false, "59140cebf57321f921b0c1c2cacbae8c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{legalPersonInfo}, this, changeQuickRedirect, false, "59140cebf57321f921b0c1c2cacbae8c");
            return;
        }
        responseCode = legalPersonInfo.getResponseCode();
        // The response code is stored in the shared view model so that submit() and any later step
        // can read it.
        CustomerViewModelManager.setResponseCode(getActivity(), responseCode);
        // Set last, once the response code has been stored.
        verifyLegalPersonResult = true;
    }

    @Override
    public void onVerifyLegalPersonInfoFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "51b6bc3ae068dd4f4bb89493c2c7564a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "51b6bc3ae068dd4f4bb89493c2c7564a");
            return;
        }
        // Clears an earlier success, so details that were verified before and then failed cannot
        // still be submitted.
        verifyLegalPersonResult = false;
        if (throwable instanceof ServerException)
            ToastUtil.showCenterToast(getContext(), ((ServerException) throwable).getErrorMsg());
    }

    @Override
    public void onSubmitSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c088a787c32d5af63825eed8dda9df00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c088a787c32d5af63825eed8dda9df00");
            return;
        }
        if (stepListener != null) {
            // Moves on to the step that the host activity identifies by this tag.
            stepListener.onNext("CheckingFragment");
        }
    }

    @Override
    public void onSubmitFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "ec62657fa27c9ceb2aa29f66d3b9e279", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "ec62657fa27c9ceb2aa29f66d3b9e279");
            return;
        }
        // Only a ServerException is forwarded to the host for handling; any other failure is
        // ignored here.
        if (throwable instanceof ServerException && stepListener != null) {
            stepListener.verifyInformation(throwable);
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a012d1aff0fa7a973b8b51f3dbe86bb", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a012d1aff0fa7a973b8b51f3dbe86bb");
        }
        // Returns the activity this fragment is attached to, and is used for the request-code
        // lookups above.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "099f1e0bdf9bd7ecb9b7faa5c62c76a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "099f1e0bdf9bd7ecb9b7faa5c62c76a0");
            return;
        }
        // Both loading callbacks map to BaseFragment's progress display.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b7627f8dde6958aa7e3d1adb9489a616", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b7627f8dde6958aa7e3d1adb9489a616");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5e33d09487d1414c605139916e37ea8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "d5e33d09487d1414c605139916e37ea8");
            return;
        }
        super.onHiddenChanged(hidden);
        // Restores this step's title whenever the fragment becomes visible again.
        if (!hidden) {
            getActivity().setTitle("运营商认证");
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7d42fc4caafcf78d18c4a351bc0458ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7d42fc4caafcf78d18c4a351bc0458ad");
            return;
        }
        super.onDestroy();
        // The presenter is released after the fragment's own teardown.
        iPresenter.onDestroy();
    }
}
