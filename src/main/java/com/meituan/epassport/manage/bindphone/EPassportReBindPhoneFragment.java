/*
 * Runs a two-step screen for replacing the account's bound phone. In the first step the user
 * proves control of the old number with an SMS code; in the second the user enters a new number
 * and its SMS code to bind it. The fragment builds the views and wires RxBinding click and text
 * streams into an EPassportRebindPhonePresenter, which reports back through the
 * IEPassportRebindPhoneView callbacks. The field currentStep (0, then 1) decides which presenter
 * call the bottom button makes and which pair of fields enables it. Failure callbacks let a plugin
 * hook consume the error before any toast, and customer-account lookup results are forwarded to a
 * delegate.
 */
package com.meituan.epassport.manage.bindphone;

import android.os.Bundle;
import com.jakewharton.rxbinding.view.RxView;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.constants.BizConstants;
import com.meituan.epassport.base.constants.EPassportConstants;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.ui.CountdownButton;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.base.ui.ViewUtils;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.base.widgets.dropdown.EPassportDropDown;
import com.meituan.epassport.base.widgets.dropdown.MobileDropModel;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.StepView;
import com.meituan.epassport.manage.TipsDialog;
import com.meituan.epassport.manage.customer.WorkType;
import com.meituan.epassport.manage.customer.find.byaccount.FindCustomerAcctByAcctViewDelegate;
import com.meituan.epassport.manage.customer.find.byaccount.IFindCustomerAcctByAcctView;
import com.meituan.epassport.manage.customer.model.CustomerAccountInfo;
import com.meituan.epassport.manage.forgot.model.BizInfoResult;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.concurrent.TimeUnit;

import rx.Observable;

public class EPassportReBindPhoneFragment extends BaseFragment implements IEPassportRebindPhoneView {
    /**
     * Most methods here begin with the same PatchProxy guard. When isSupport reports a redirect,
     * the arguments go to accessDispatch, its result (if any) is returned, and the method's own
     * body is skipped. New methods should keep this shape so they can be redirected the same way.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * oldPhoneEt only displays the old number, filled from the intent; oldSmsCodeEt takes the
     * step-0 code. phoneEt and smsCodeEt take the new number and its code in step 1.
     */
    private EPassportFormEditText oldPhoneEt, oldSmsCodeEt, phoneEt, smsCodeEt;
    private Button bindBut;
    /**
     * Both countdown buttons are created in code rather than inflated, and are attached as
     * right-hand views of the two SMS-code fields. oldCodeDownButton sends a code to the old
     * number, codeDownButton to the new one.
     */
    private CountdownButton oldCodeDownButton, codeDownButton;
    private EPassportDropDown interCodeDropDown;
    /**
     * Country code for the new number. It is set to 86 in addMobileLeftView and replaced only when
     * the drop-down reports a MobileDropModel selection. It is read at click time by both the
     * send-code and bind actions.
     */
    private int interCode;
    /**
     * Created in onCreate, before any view wiring. Every Rx subscription made in this fragment is
     * added to presenter.getSubscription(), so the presenter must exist before findView runs.
     */
    private EPassportRebindPhonePresenter presenter;
    private StepView mStepView;
    private ViewFlipper mFlipper;
    private SimpleActionBar actionBar;
    /**
     * 0 means verifying the old phone and 1 means binding the new one. Only goNextStep changes it.
     * Both the bind-button click handler and the combineLatest enabling rule read it when they
     * run, not when they are subscribed.
     */
    private int currentStep;
    /**
     * Receives all customer-account lookup, request-code, response-code and check-phone results.
     * It is built with the same presenter and WorkType.REBIND.
     */
    private IFindCustomerAcctByAcctView findCustomerAcctByAcctViewDelegate;

    /**
     * Starts at step 0 even if the patch guard is skipped, so the first page and the header
     * position agree on a fresh instance.
     */
    public EPassportReBindPhoneFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f61d05afdced583a711674f27cd5d866", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f61d05afdced583a711674f27cd5d866");
            return;
        }
        currentStep = 0;
    }

    /**
     * No-argument factory. The old phone data is not passed through fragment arguments; it is read
     * from the host activity's intent on each use.
     */
    public static EPassportReBindPhoneFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "585fbd1a0f8938c5917bca37ad616c76", 4611686018427387904L)) {
            return (EPassportReBindPhoneFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "585fbd1a0f8938c5917bca37ad616c76");
        }
        return new EPassportReBindPhoneFragment();
    }

    /**
     * The presenter and the delegate are created here rather than in onCreateView, because
     * findView subscribes through the presenter. The delegate gets the child fragment manager, so
     * any dialogs or fragments it adds are nested in this fragment.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a9ae5c690baea0e6d78d37796e2c86f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a9ae5c690baea0e6d78d37796e2c86f2");
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new EPassportRebindPhonePresenter(this);
        findCustomerAcctByAcctViewDelegate =
                new FindCustomerAcctByAcctViewDelegate(this, presenter, WorkType.REBIND, getChildFragmentManager());
    }

    /**
     * Inflates the rebind layout and hands it to findView, which does all of the lookup and
     * wiring. The view is returned only after the Rx subscriptions exist.
     */
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5951553579fc7204fafdfeedaaebcb7b", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "5951553579fc7204fafdfeedaaebcb7b");
        }
        View view = inflater.inflate(R.layout.epassport_fragment_rebind_phone, container, false);
        findView(view);
        return view;
    }

    /**
     * The order matters here. Every field must be assigned before the add*View helpers run,
     * because they return early on a null field. addSmsCodeEtRightView must run before
     * initViewEvent, whose phone-text subscription dereferences codeDownButton.
     */
    private void findView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e0200671c7c01bdce7aeb618e25d3549", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e0200671c7c01bdce7aeb618e25d3549");
            return;
        }
        oldPhoneEt = view.findViewById(R.id.oldPhoneEt);
        // The old number comes from the intent, so the field is made non-focusable to keep the
        // user from editing what is shown.
        oldPhoneEt.getEditText().setFocusable(false);
        oldSmsCodeEt = view.findViewById(R.id.oldSmsCodeEt);

        actionBar = view.findViewById(R.id.action_bar);
        phoneEt = view.findViewById(R.id.phoneEt);
        smsCodeEt = view.findViewById(R.id.smsCodeEt);

        bindBut = view.findViewById(R.id.bindBut);
        // The button background comes from the active BizThemeManager theme, not from the layout.
        bindBut.setBackgroundResource(BizThemeManager.THEME.getBtnDrawableResId());


        mStepView = view.findViewById(R.id.step_header);
        // The header has exactly two stages, matching the two ViewFlipper pages that goNextStep
        // moves between.
        mStepView.setAdapter(new StepView.StepAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            public int[] titles = {R.string.epassport_check_previous_phone, R.string.epassport_bind_new_phone};

            @Override
            public String getTitle(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "486717c86e12144dfd5e350adb1f6928", 4611686018427387904L)) {
                    return (String) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "486717c86e12144dfd5e350adb1f6928");
                }
                // Position 0 gives the check-previous-phone title, 1 the bind-new-phone title, and
                // any position from 2 upward gives null instead of an out-of-bounds read.
                return position < titles.length ? getString(titles[position]) : null;
            }

            @Override
            public int getCount() {
                // Fixed at 2 to match the length of titles. Changing one without the other makes
                // getTitle return null for a shown step.
                return 2;
            }
        });
        // currentStep is still 0 here on a fresh instance, so the header starts on the first
        // stage.
        mStepView.setStepPosition(currentStep);

        mFlipper = view.findViewById(R.id.mFlipper);

        int oldInterCode = getOldInterCode();
        String oldPhoneNum = getOldPhoneNum();
        // Joins the intent's country code and number into one display string. For example,
        // inter_code 86 and a number N become "+86 N". If inter_code is absent,
        // BizConstants.getDefaultInterCode() supplies the code.
        oldPhoneEt.setText("+" + oldInterCode + " " + oldPhoneNum);
        addOldSmsCodeEtRightView();
        addSmsCodeEtRightView();
        addMobileLeftView();
        initViewEvent();

        // The link is shown only when the theme enables it. A click starts a customer-account
        // lookup with a null argument, and its results come back through
        // onGetCustomerAcctInfoByAcctSuccess or Failed, which pass them to the delegate.
        TextView textView = view.findViewById(R.id.btn_phone_inactive);
        textView.setVisibility(BizThemeManager.THEME.isShowInactivePhoneBtn() ? View.VISIBLE : View.GONE);
        textView.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "f7e484852dfb37e72567f352e28a89b5", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "f7e484852dfb37e72567f352e28a89b5");
                return;
            }
            presenter.findCustomerAcctInfoByAcct(null);
        });
    }

    /**
     * Builds the send-code button for the old number and puts it inside oldSmsCodeEt. If the field
     * was not found, the method does nothing and oldCodeDownButton stays null, which the success
     * callback tolerates.
     */
    private void addOldSmsCodeEtRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a717238d53601d4359bb26524c7bc56", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a717238d53601d4359bb26524c7bc56");
            return;
        }
        if (oldSmsCodeEt == null) {
            return;
        }
        oldCodeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        oldCodeDownButton.setLayoutParams(params);
        oldCodeDownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        oldCodeDownButton.setTextSize(14f);
        oldCodeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        oldCodeDownButton.setText(getString(R.string.epassport_retrieve_code));
        oldCodeDownButton.setNeedThemeColor(true);

        // throttleFirst lets only the first click in each one-second window through, so a quick
        // double tap sends one SMS request. The subscription is added to the presenter's
        // subscription rather than kept here.
        presenter.getSubscription().add(com.jakewharton.rxbinding.view.RxView.clicks(oldCodeDownButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (PatchProxy.isSupport(new Object[]{v}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "d24825ceb6b673b06f665cf8784b1dda", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "d24825ceb6b673b06f665cf8784b1dda");
                        return;
                    }
                    // The code and number are re-read from the intent at click time; nothing typed
                    // by the user is involved in this step.
                    presenter.sendSMSCaptchaToOldPhone(getOldInterCode(), getOldPhoneNum());
                }));
        // The countdown starts only in onSendSMSCaptchaToOldPhoneSuccess. When it completes, this
        // listener re-enables the button so another code can be requested.
        oldCodeDownButton.setCompletionListener(() -> {
            if (PatchProxy.isSupport(new Object[0], EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "f17956a322d43b81d0ef4f4aa47c6596", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "f17956a322d43b81d0ef4f4aa47c6596");
                return;
            }
            oldCodeDownButton.setButtonEnabled();
        });

        oldSmsCodeEt.addRightView(oldCodeDownButton);
    }

    /**
     * Same construction as the old-phone button, but its clicks send a code to the number typed
     * into phoneEt. Its enabled state is also driven by the phone-format check in initViewEvent.
     */
    private void addSmsCodeEtRightView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6307088f0ebeaeae24377336702ffa66", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6307088f0ebeaeae24377336702ffa66");
            return;
        }
        if (smsCodeEt == null) {
            return;
        }
        codeDownButton = new CountdownButton(getContext());
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params.gravity = Gravity.CENTER_VERTICAL;
        codeDownButton.setLayoutParams(params);
        codeDownButton.setTextColor(ContextCompat.getColorStateList(getContext(), R.color.epassport_sign_up_color_get_captcha));
        codeDownButton.setTextSize(14f);
        codeDownButton.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.epassport_color_transparent));
        codeDownButton.setText(getString(R.string.epassport_retrieve_code));
        codeDownButton.setNeedThemeColor(true);

        presenter.getSubscription().add(com.jakewharton.rxbinding.view.RxView.clicks(codeDownButton)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribe(v -> {
                    if (PatchProxy.isSupport(new Object[]{v}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "bd67754c1245b85af9517c03d68b7253", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "bd67754c1245b85af9517c03d68b7253");
                        return;
                    }
                    // Uses the current interCode (86 unless changed in the drop-down) and the
                    // trimmed phoneEt text as they are at the moment of the click.
                    presenter.sendSMSCaptcha(interCode, getPhoneNum());
                }));
        codeDownButton.setCompletionListener(() -> {
            if (PatchProxy.isSupport(new Object[0], EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "606832a5b99457ba3e23ba98689aac97", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "606832a5b99457ba3e23ba98689aac97");
                return;
            }
            codeDownButton.setButtonEnabled();
        });

        smsCodeEt.addRightView(codeDownButton);
    }

    /**
     * Attaches the country-code drop-down to the left of phoneEt. interCode is reset to 86 first,
     * to go with the default label string shown before the user picks anything.
     */
    private void addMobileLeftView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ba40adf5911f7f9a8975e938b31518f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ba40adf5911f7f9a8975e938b31518f3");
            return;
        }
        if (phoneEt == null) {
            return;
        }
        interCode = 86;
        interCodeDropDown = ViewUtils.interCodeDropDown(getActivity(),
                EPassportConstants.INTER_CODE_ARRAY,
                getString(R.string.epassport_phone_inter_code_default),
                item -> {
                    if (PatchProxy.isSupport(new Object[]{item}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "afa9a07d57beb76e7256a5fbe354c1d8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{item}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "afa9a07d57beb76e7256a5fbe354c1d8");
                        return;
                    }
                    // Only a MobileDropModel updates the label and the code. Any other item type
                    // is ignored, and interCode keeps its previous value.
                    if (item instanceof MobileDropModel) {
                        MobileDropModel model = (MobileDropModel) item;
                        interCodeDropDown.setText(model.getNickName());
                        interCode = model.getValue();
                    }
                });

        // If ViewUtils returns null, no drop-down is attached and interCode stays at 86 for every
        // send and bind.
        if (interCodeDropDown != null) {
            phoneEt.addLeftView(interCodeDropDown);
        }
    }

    /**
     * Wires the three streams that drive step behaviour: the new-number format check, the
     * bind-button click and the button's enabled state. It must run after the fields and
     * codeDownButton exist.
     */
    private void initViewEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "914a783f38c5f4e86377f7f8efcc9d51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "914a783f38c5f4e86377f7f8efcc9d51");
            return;
        }
        actionBar.showLeftImage();

        // RxTextView.textChanges emits the current text as soon as it is subscribed, so the
        // new-phone send button starts in the state that matches the field's initial content.
        // After that it tracks each edit through RegularUtils.isMobileSimple.
        presenter.getSubscription().add(com.jakewharton.rxbinding.widget.RxTextView.textChanges(phoneEt.getEditText())
                .subscribe(sequence -> {
                    if (PatchProxy.isSupport(new Object[]{sequence}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "be61bb93eb5e599645cadf2db8a4eb6f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{sequence}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "be61bb93eb5e599645cadf2db8a4eb6f");
                        return;
                    }
                    codeDownButton.setEnabled(RegularUtils.isMobileSimple(sequence.toString()));
                }));

        // One button serves both steps. The branch is chosen from currentStep at click time, so
        // the same subscription switches behaviour after goNextStep without being re-subscribed.
        presenter.getSubscription().add(com.jakewharton.rxbinding.view.RxView.clicks(bindBut)
                .throttleFirst(1L, TimeUnit.SECONDS)
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(v -> {
                    if (PatchProxy.isSupport(new Object[]{v}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "f52df8d5a9cf242001e36992d0e4ddce", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "f52df8d5a9cf242001e36992d0e4ddce");
                        return;
                    }
                    // Step 0 sends the intent's old code and number with the typed old code. On
                    // success the presenter calls onVerifyOldPhoneBySmsSuccess, which advances to
                    // step 1. Step 1 binds the new number with interCode and the typed code.
                    if (currentStep == 0) {
                        presenter.verifyOldPhoneBySms(getOldInterCode(), getOldPhoneNum(), getOldSMSCaptcha());
                    } else if (currentStep == 1) {
                        presenter.bindMobile(interCode, getPhoneNum(), getSMSCaptcha(), 0);
                    }
                }));

        // The bind button is enabled only when both fields of the current step are filled in
        presenter.getSubscription().add(Observable.combineLatest(
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(oldPhoneEt.getEditText()),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(oldSmsCodeEt.getEditText()),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(phoneEt.getEditText()),
                com.jakewharton.rxbinding.widget.RxTextView.textChanges(smsCodeEt.getEditText()),
                (sequence, sequence1, sequence2, sequence3) -> {
                    // combineLatest emits only after all four fields have emitted; since
                    // textChanges emits on subscribe, a first value arrives right away.
                    // currentStep is read inside the combiner, so after a step change nothing is
                    // re-evaluated until one of the four texts changes. That is why goNextStep
                    // disables the button itself.
                    if (PatchProxy.isSupport(new Object[]{sequence, sequence1, sequence2, sequence3}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "455b32da9759f4ea69b9c9e0a1bf6a52", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{sequence, sequence1, sequence2, sequence3}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "455b32da9759f4ea69b9c9e0a1bf6a52");
                    }
                    // The old phone field already holds the "+code number" text set in findView
                    // before this subscription. In step 0, therefore, the result in practice
                    // depends on whether the old SMS code field has any text.
                    if (currentStep == 0) {
                        return StringUtils.isNotBlank(sequence, sequence1);
                    } else {
                        return StringUtils.isNotBlank(sequence2, sequence3);
                    }
                })
                .subscribeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                .subscribe(enabled -> {
                    if (PatchProxy.isSupport(new Object[]{enabled}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "bc47e77b3411ce0dd4f5f60ddcc3d52f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{enabled}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "bc47e77b3411ce0dd4f5f60ddcc3d52f");
                        return;
                    }
                    // The emitted Boolean is applied directly, so the button follows every change
                    // of the combined result for the current step.
                    bindBut.setEnabled(enabled);
                }));
    }


    /**
     * Starts the old-number countdown only after the presenter reports a successful send. The null
     * check covers the case where addOldSmsCodeEtRightView returned early without creating the
     * button.
     */
    @Override
    public void onSendSMSCaptchaToOldPhoneSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a94328f809a8035aff55c5e009bd3eba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a94328f809a8035aff55c5e009bd3eba");
            return;
        }
        if (oldCodeDownButton != null) {
            oldCodeDownButton.startTicker();
        }
    }

    /**
     * Skipped entirely once the activity is finishing. Otherwise the plugin hook gets the first
     * chance at the error.
     */
    @Override
    public void onSendSMSCaptchaToOldPhoneFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "2ee142a69eb6dac24b8a9cd29ce1dae1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "2ee142a69eb6dac24b8a9cd29ce1dae1");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        // A true result from the hook means it has handled the error, and none of the default
        // toasts below is shown.
        if (EPassportManagerPlugins.getEPassportBindPhoneHook().onSendSMSCaptchaToOldPhoneFailed(getFragmentActivity(), throwable)) {
            return;
        }
        // The throwable's message is shown whenever it has one. For a ServerException, its
        // server-side error message is shown as well.
        if (throwable.getMessage() != null) {
            showToast(throwable.getMessage());
        }
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    /**
     * Starts the countdown on the new-number button after a successful send, with the same null
     * tolerance as the old-number variant.
     */
    @Override
    public void onSendSMSCaptchaSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b22a45c7a878b6f4a53cca0dfaba9010", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b22a45c7a878b6f4a53cca0dfaba9010");
            return;
        }
        if (codeDownButton != null) {
            codeDownButton.startTicker();
        }
    }

    /**
     * Goes through the same finishing check and hook as the other failure callbacks. Only a
     * ServerException produces a toast; other throwables are silently dropped here.
     */
    @Override
    public void onSendSMSCaptchaFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5e68a436d7ab5e17513cce07a6e7b409", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5e68a436d7ab5e17513cce07a6e7b409");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (EPassportManagerPlugins.getEPassportBindPhoneHook().onSendSMSCaptchaFailed(getFragmentActivity(), throwable)) {
            return;
        }
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    /**
     * Called only from onVerifyOldPhoneBySmsSuccess. It moves currentStep from 0 to 1 and keeps
     * the header and flipper in step with it. Calling it again would push both past the second
     * page.
     */
    private void goNextStep() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4872c6df4394b989991579de0b1f626e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4872c6df4394b989991579de0b1f626e");
            return;
        }
        currentStep++;
        mStepView.setStepPosition(currentStep);
        // The flipper's next child is the new-number page. The header position and the visible
        // page must change together, or the title and the fields would disagree.
        mFlipper.showNext();
        bindBut.setText(getString(R.string.epassport_complete));
        // The enabling stream reads currentStep only when a field changes, so the button is
        // disabled here explicitly until the step-1 fields are filled.
        bindBut.setEnabled(false);
    }

    /**
     * Confirms the verification with a toast and moves to step 1. No finishing check or hook is
     * consulted on this path.
     */
    @Override
    public void onVerifyOldPhoneBySmsSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80f8bf1045d6e514318c185f6364e3a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80f8bf1045d6e514318c185f6364e3a6");
            return;
        }
        ToastUtil.show(getFragmentActivity(), getString(R.string.epassport_mobile_verify_success));
        goNextStep();
    }

    /**
     * Same pattern as the other failures: stop if the activity is finishing, let the hook take
     * over if it returns true, and otherwise toast only a ServerException's message.
     */
    @Override
    public void onVerifyOldPhoneBySmsFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "2e5e91d5cb18c4eeba1c0651381c87c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "2e5e91d5cb18c4eeba1c0651381c87c5");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (EPassportManagerPlugins.getEPassportBindPhoneHook().onVerifyOldPhoneBySmsFailed(getFragmentActivity(), throwable)) {
            return;
        }
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    /**
     * Called when the new number is already bound elsewhere. It shows the server message in a
     * dialog passed under the "content" argument. The params map the presenter supplied is kept
     * for a possible forced retry.
     */
    @Override
    public void onCurrentAccountAlreadyBinded(Map<String, String> params, String message) {
        if (PatchProxy.isSupport(new Object[]{params, message}, this, changeQuickRedirect, false, "b734a5fc15231401a92e6fcfee551961", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params, message}, this, changeQuickRedirect, false, "b734a5fc15231401a92e6fcfee551961");
            return;
        }
        EPassportAlreadyBindPhoneDialog dialog = new EPassportAlreadyBindPhoneDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", message);
        dialog.setArguments(bundle);
        dialog.setListener(new EPassportAlreadyBindPhoneDialog.OnDialogButtonClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onConfirm() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aba512f3036bf0ebd6a3bd848558bb84", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aba512f3036bf0ebd6a3bd848558bb84");
                    return;
                }
                // Retry the binding with the force flag set
                params.put("forcebind", String.valueOf(1));
                // The retry mutates and resubmits the same map, so every other parameter from the
                // first attempt is sent again unchanged, now with forcebind set to 1.
                presenter.bindMobile(params);
            }

            @Override
            public void onCancel() {

            }
        });
        // Shown with the fragment's own fragment manager under the tag "dialog", not with the
        // child manager used by the delegate.
        dialog.show(getFragmentManager(), "dialog");
    }

    /**
     * On success, the hook may take over completely, for example to use the token. Otherwise the
     * user sees a success toast and the host activity is finished. The finishing check stops both
     * paths once the activity is already closing.
     */
    @Override
    public void onBindPhoneSuccess(String message, String token) {
        if (PatchProxy.isSupport(new Object[]{message, token}, this, changeQuickRedirect, false, "c6d6435a1c8f304f5ce6638d402db9bb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, token}, this, changeQuickRedirect, false, "c6d6435a1c8f304f5ce6638d402db9bb");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (EPassportManagerPlugins.getEPassportBindPhoneHook().onBindPhoneSuccess(getFragmentActivity(), message, token)) {
            return;
        }
        ToastUtil.show(getFragmentActivity(), getString(R.string.epassport_bind_success));
        getFragmentActivity().finish();
    }

    /**
     * Failure of either bind call, including the forced retry, ends here. After the finishing
     * check and the hook, only a ServerException's message is toasted.
     */
    @Override
    public void onBindPhoneFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "747376ca75f7a617a60944b126f571c2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "747376ca75f7a617a60944b126f571c2");
            return;
        }
        if (LifecycleUtils.isActivityFinish(getActivity())) {
            return;
        }
        if (EPassportManagerPlugins.getEPassportBindPhoneHook().onBindMobileFailed(getFragmentActivity(), throwable)) {
            return;
        }
        if (throwable instanceof ServerException) {
            showToast(((ServerException) throwable).getErrorMsg());
        }
    }

    /**
     * The throwable is not read. The dialog's fixed text says the change request has been
     * submitted and awaits confirmation from the merchant's legal representative or signatory.
     * Pressing the button dismisses the dialog and finishes the host activity.
     */
    @Override
    public void onHaveQualificationBindSubmit(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5872118d57929792fcb944012374c21c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5872118d57929792fcb944012374c21c");
            return;
        }
        TipsDialog.newDialog(getFragmentActivity())
                .setTitleRes(R.string.epassport_phone_bind_fail)
                .setTips("您的变更申请已提交，我们已将相关信息发送至商家法人/签约人预留手机进行认证，待其完成确认后即可完成变更流程，请耐心等候！")
                .setButton(R.string.epassport_i_know, dialog -> {
                    if (PatchProxy.isSupport(new Object[]{dialog}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "e95c258f1bd203385902c9c5a669e7c4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, EPassportReBindPhoneFragment.this, changeQuickRedirect, false, "e95c258f1bd203385902c9c5a669e7c4");
                        return;
                    }
                    dialog.dismiss();
                    getActivity().finish();
                })
                .show();
    }

    /**
     * Satisfies the view interface for the presenter and plugin hooks by returning the host
     * activity, which is null when the fragment is detached.
     */
    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d34d39513078105618e422ca913539fa", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d34d39513078105618e422ca913539fa");
        }
        return getActivity();
    }

    /**
     * Loading state is shown through BaseFragment.showProgress, which the presenter drives through
     * showLoading and hideLoading around its requests.
     */
    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1df7df01bbc897e806ff846bff1f644e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1df7df01bbc897e806ff846bff1f644e");
            return;
        }
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce313fff2f7c3b64b3eaace71ea4248a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce313fff2f7c3b64b3eaace71ea4248a");
            return;
        }
        showProgress(false);
    }

    /**
     * Read from the host intent on every call, not cached. If "inter_code" is absent,
     * BizConstants.getDefaultInterCode() is used, so the display, the old-phone send and the
     * verification all use the same value.
     */
    private int getOldInterCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "543fec975c7ce17ba71d4ba0facc098a", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "543fec975c7ce17ba71d4ba0facc098a");
        }
        return getFragmentActivity().getIntent().getIntExtra("inter_code", BizConstants.getDefaultInterCode());
    }

    /**
     * Calls the fragment's own teardown first, then presenter.onDestroy(). The presenter owns the
     * subscription that every stream in this fragment was added to.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1ff4aef6a60c0342c49114250d882d98", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1ff4aef6a60c0342c49114250d882d98");
            return;
        }
        super.onDestroy();
        presenter.onDestroy();
    }

    /**
     * Returns the "phone_num" extra from the host intent, or null if the intent does not carry it.
     * It is used both for display and for the old-phone requests.
     */
    private String getOldPhoneNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "12692d78fcf148f50a976bb69fde41e3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "12692d78fcf148f50a976bb69fde41e3");
        }
        return getFragmentActivity().getIntent().getStringExtra("phone_num");
    }

    /**
     * Trims only the leading and trailing whitespace of the typed number, so "  5551234 " becomes
     * "5551234" while inner spaces are kept.
     */
    private String getPhoneNum() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "514c412f27e0344958546fe21cb5bbb8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "514c412f27e0344958546fe21cb5bbb8");
        }
        return phoneEt.getText().trim();
    }

    /**
     * Trimmed old-phone SMS code, read at the moment the step-0 bind click fires.
     */
    private String getOldSMSCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d933a5bb3d8da9222aa95487f20c021", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d933a5bb3d8da9222aa95487f20c021");
        }
        return oldSmsCodeEt.getText().trim();
    }

    /**
     * Trimmed new-phone SMS code, read at the moment the step-1 bind click fires.
     */
    private String getSMSCaptcha() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "823b4b794922404945dcb9df77c5fd67", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "823b4b794922404945dcb9df77c5fd67");
        }
        return smsCodeEt.getText().trim();
    }

    /**
     * This and the following lookup and check callbacks do no work of their own. Each result is
     * passed unchanged to the delegate built in onCreate, which handles the account-lookup flow
     * started from the inactive-phone link.
     */
    @Override
    public void onGetCustomerAcctInfoByAcctSuccess(CustomerAccountInfo customerAccountInfo) {
        if (PatchProxy.isSupport(new Object[]{customerAccountInfo}, this, changeQuickRedirect, false, "a57a33014e9b59d670726f4f6af081ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{customerAccountInfo}, this, changeQuickRedirect, false, "a57a33014e9b59d670726f4f6af081ce");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctSuccess(customerAccountInfo);
    }

    @Override
    public void onGetCustomerAcctInfoByAcctFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "64d5ce606bffb62d4f7b7b8da0ffe01c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "64d5ce606bffb62d4f7b7b8da0ffe01c");
            return;
        }
        // Lookup failures are handled entirely by the delegate; this fragment shows no toast of
        // its own for them.
        findCustomerAcctByAcctViewDelegate.onGetCustomerAcctInfoByAcctFailed(e);
    }

    @Override
    public void onGetRequestCodeSuccess(String requestCode) {
        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "851dcfe300dc45827f94a4063cee75b6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "851dcfe300dc45827f94a4063cee75b6");
            return;
        }
        // The request code is passed to the delegate unchanged.
        findCustomerAcctByAcctViewDelegate.onGetRequestCodeSuccess(requestCode);
    }

    @Override
    public void onGetRequestCodeFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "093dfecebadc1b05fe3e502dcf41e2f4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "093dfecebadc1b05fe3e502dcf41e2f4");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onGetRequestCodeFailed(e);
    }

    @Override
    public void onGetResponseCodeSuccess(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "d7a106c28eeeb233c7ed2b0a712d6d4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "d7a106c28eeeb233c7ed2b0a712d6d4b");
            return;
        }
        // Response-code success is passed to the delegate unchanged, message included.
        findCustomerAcctByAcctViewDelegate.onGetResponseCodeSuccess(message);
    }

    @Override
    public void onGetResponseCodeFailed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43b3ce9a75e4d5154b2b5bdee30ad4c0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43b3ce9a75e4d5154b2b5bdee30ad4c0");
            return;
        }
        // The failure carries no throwable, and it is passed to the delegate as is.
        findCustomerAcctByAcctViewDelegate.onGetResponseCodeFailed();
    }

    @Override
    public void onCheckPhoneSuccess(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "8e84d4a8824b852c17826a6b4173f226", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "8e84d4a8824b852c17826a6b4173f226");
            return;
        }
        // Phone-check results are handled by the delegate; this fragment does not change
        // currentStep or the flipper in response.
        findCustomerAcctByAcctViewDelegate.onCheckPhoneSuccess(message);
    }

    @Override
    public void onCheckPhoneFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "8503f0ab1be8f698d7b0edccc64fa40b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "8503f0ab1be8f698d7b0edccc64fa40b");
            return;
        }
        findCustomerAcctByAcctViewDelegate.onCheckPhoneFailed(e);
    }

    @Override
    public void onQueryBindStateSuccess(BizInfoResult info) {

    }

    @Override
    public void onQueryBindStateFailed(Throwable e) {

    }
}
