/*
 * Runs a two-step sign-up screen: step 0 checks a phone number with an SMS code, and step 1
 * collects an account name and password. onCreate finds the views, builds the step header and
 * country popup, and binds RxBinding streams that enable buttons and clear icons from the field
 * contents. The commit button sends its click to the presenter's verifySmsCode or signUp according
 * to pagerPosition, which only showNextPager moves from 0 to 1. The presenter is built with this
 * activity as its view and can drive the screen through the public view methods. Sign-up results
 * go to a global callback when one is set, and otherwise to the sign-up hook registered in
 * onCreate and unregistered in onDestroy.
 */
package com.meituan.epassport.modules.signup.view;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.SignUpUtils;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.plugins.callbacks.EpassportSignUpHook;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.Iterator;
import java.util.List;

import rx.functions.Action1;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

public class SignUpActivity extends BaseActivity implements SignUpContract.View {

    /**
     * Most methods here first pass their arguments to PatchProxy.isSupport along with this static
     * field. When that returns true, PatchProxy.accessDispatch handles the call and the method's
     * own body is skipped. Each anonymous class below declares its own field of the same name for
     * the same purpose.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once in onCreate through createPresenter, and released in onDestroy through unSubscribe.
     * Every click handler calls into it, so it must exist before subscribeEvent runs.
     */
    private SignUpContract.Presenter mPresenter;
    private StepView mStepView;
    /**
     * Holds the pages for the two steps. showNextPager advances it together with the step header.
     */
    private ViewFlipper mMFlipper;

    /**
     * Shows the chosen region code. Its text goes through AccountUtils.getI18nCode before the send
     * and verify requests, and tapping it opens the country popup.
     */
    private TextView mHeadCode;
    private ImageView mCodeArrow;
    private EditText mPhoneEdit;
    private EditText mMsgEdit;
    private Button mCaptchaBtn;
    private ImageView mClearOne;
    private ImageView mClearTwo;

    private EditText mAccountEdit;
    private ImageView mClearAcc;
    private EditText mPasswordEdit;
    private ImageView mClearPassword;
    private ToggleButton mPasswordEye;

    private Button mCommitBtn;

    /**
     * 0 while the phone step is shown and 1 on the account step. The commit handler and
     * stepPosition branch on it. Only showNextPager changes it, and only from 0 to 1.
     */
    private int pagerPosition;

    /**
     * The adapter's item models carry the selected flag that the popup's click handler moves from
     * one item to another. The popup is anchored to mHeadCode.
     */
    private PopupListAdapter mCountryListAdapter;
    private ListPopupWindow mCountryListPopup;

    /**
     * Starts the screen on the phone step. onCreate passes this value to stepPosition.
     */
    public SignUpActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9383e3fcc5fde897aa0d7fb01a25c65c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9383e3fcc5fde897aa0d7fb01a25c65c", new Class[0], Void.TYPE);
        } else {
            this.pagerPosition = 0;
        }
    }

    /**
     * Builds the presenter with this activity as its view and the shared scheduler provider.
     * onCreate calls it once and keeps the result in mPresenter.
     */
    public SignUpContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82971695c0f50c0fcbeca42678007da6", 4611686018427387904L, new Class[0], SignUpContract.Presenter.class)) {
            return (SignUpContract.Presenter)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82971695c0f50c0fcbeca42678007da6", new Class[0], SignUpContract.Presenter.class);
        } else {
            return new SignUpPresenter(this, SchedulerProvider.getInstance());
        }
    }

    /**
     * The order of calls matters. The content view must exist before findViews, and findViews must
     * fill the fields before initViews and subscribeEvent use them. mPresenter must be set before
     * any click can reach it. stepPosition then sets the commit label for step 0 and disables the
     * button.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "92559f08ad55ce99e77cef205da1d430", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "92559f08ad55ce99e77cef205da1d430", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);
            initContentView(R.layout.biz_sign_up_activity, true);
            showBackButton();
            setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
            setToolbarTitle(R.string.biz_sign_up);
            this.mPresenter = this.createPresenter();
            this.findViews();
            this.initViews();
            this.subscribeEvent();
            this.stepPosition(this.pagerPosition);
            // A new hook is registered on every create. stepPosition at step 1, signUpSuccess and
            // signUpFailure read it back through getEpassportSignUpHook, and onDestroy unregisters
            // it.
            EpassportPlugins.getInstance().registerEpassportSignUpHook(new EpassportSignUpHook());
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0207d15677b3f49d1d166c1f11fbf474", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0207d15677b3f49d1d166c1f11fbf474", new Class[0], Void.TYPE);
        } else {
            super.onPause();
        }
    }

    /**
     * Binds every view field by id. Everything later in onCreate dereferences these fields, so
     * this must run first.
     */
    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb4fb40677519c48d9fad36976ee1a3e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb4fb40677519c48d9fad36976ee1a3e", new Class[0], Void.TYPE);
        } else {
            this.mStepView = (StepView)this.findViewById(R.id.step_header);
            this.mMFlipper = (ViewFlipper)this.findViewById(R.id.mFlipper);
            // The region code row is shown or hidden by the theme. The
            // send and verify handlers read mHeadCode either way.
            this.findViewById(R.id.inter_code_layout).setVisibility(!BizThemeManager.THEME.isShowRegionCode() ? View.GONE : View.VISIBLE);
            this.mCodeArrow = (ImageView)this.findViewById(R.id.code_arrow);
            this.mHeadCode = (TextView)this.findViewById(R.id.head_code);
            this.mPhoneEdit = (EditText)this.findViewById(R.id.phone_edit);
            this.mMsgEdit = (EditText)this.findViewById(R.id.msg_edit);
            this.mCaptchaBtn = (Button)this.findViewById(R.id.captcha_btn);
            this.mClearOne = (ImageView)this.findViewById(R.id.clear_one);
            this.mClearTwo = (ImageView)this.findViewById(R.id.clear_two);
            this.mAccountEdit = (EditText)this.findViewById(R.id.account_edit);
            this.mClearAcc = (ImageView)this.findViewById(R.id.clear_acc);
            this.mPasswordEdit = (EditText)this.findViewById(R.id.password_edit);
            this.mClearPassword = (ImageView)this.findViewById(R.id.clear_password);
            this.mPasswordEye = (ToggleButton)this.findViewById(R.id.password_eye);
            this.mCommitBtn = (Button)this.findViewById(R.id.commit_btn);
            // The commit button's background comes from the theme, so it follows the same theme as
            // the back button and region row.
            this.mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        }
    }

    /**
     * Creates the country popup before the step header's adapter and the phone length filter. None
     * of this depends on the Rx streams bound later.
     */
    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fa0a1e8aea8028b7514188ce35ad0ba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fa0a1e8aea8028b7514188ce35ad0ba", new Class[0], Void.TYPE);
        } else {
            this.initPopupWindow();
            // The header has two fixed titles, one for each step, and stepPosition highlights the
            // current one.
            this.mStepView.setAdapter(new StepView.StepAdapter() {

                public static ChangeQuickRedirect changeQuickRedirect;
                public int[] titles = {R.string.biz_check_phone_number, R.string.biz_optimize_acc_info};

                // Fixed at 2 to match the length of titles, so getTitle never goes past the array
                // for positions the header asks for.
                public int getCount() {
                    return 2;
                }

                public String getTitle(int position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "90ea203f80f80823eea3975438f1317e", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class)) {
                        return (String) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "90ea203f80f80823eea3975438f1317e", new Class[]{Integer.TYPE}, String.class);
                    } else {
                        // Any position at or past the array length gets null instead of an
                        // exception. For example, position 2 returns null and position 1 returns
                        // the account-info title.
                        return position < this.titles.length ? SignUpActivity.this.getString(this.titles[position]) : null;
                    }
                }

            });
            // Caps the phone field at 15 characters. Longer pasted text is cut before any stream
            // sees it.
            this.mPhoneEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        }
    }

    private void subscribeEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "17d985f29f22dbb776c93e5de730ecc3", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "17d985f29f22dbb776c93e5de730ecc3", new Class[0], Void.TYPE);
        } else {
            // RxBinding's textChanges emits the field's current text as soon as it is subscribed,
            // so every stream built here starts with the initial, empty value. The phone stream
            // feeds two subscribers below: the captcha check and the step-0 commit check.
            Observable<CharSequence> phoneEdit = RxTextView.textChanges(this.mPhoneEdit).onBackpressureLatest();
            Observable<CharSequence> msgEdit = RxTextView.textChanges(this.mMsgEdit);
            Observable<Boolean> phoneFocus = RxView.focusChanges(this.mPhoneEdit);
            Observable<Boolean> msgFocus = RxView.focusChanges(this.mMsgEdit);
            // Each clear icon is paired with its own field's text and focus streams, and for
            // clicks with that same field. This is repeated for all four editable fields.
            ObservableUtil.handleClearBtn(this.mClearOne, phoneEdit, phoneFocus);
            ObservableUtil.handleClearBtn(this.mClearTwo, msgEdit, msgFocus);
            ObservableUtil.handleClearBtnClick(this.mClearOne, this.mPhoneEdit);
            ObservableUtil.handleClearBtnClick(this.mClearTwo, this.mMsgEdit);
            Observable<CharSequence> accountEdit = RxTextView.textChanges(this.mAccountEdit).onBackpressureLatest();
            Observable<CharSequence> passwordEdit = RxTextView.textChanges(this.mPasswordEdit);
            Observable<Boolean> accountFocus = RxView.focusChanges(this.mAccountEdit);
            Observable<Boolean> passwordFocus = RxView.focusChanges(this.mPasswordEdit);
            ObservableUtil.handleClearBtn(this.mClearAcc, accountEdit, accountFocus);
            ObservableUtil.handleClearBtn(this.mClearPassword, passwordEdit, passwordFocus);
            ObservableUtil.handleClearBtnClick(this.mClearAcc, this.mAccountEdit);
            ObservableUtil.handleClearBtnClick(this.mClearPassword, this.mPasswordEdit);
            // Enables the captcha button only when the phone passes isMobileSimple and the
            // button's text equals biz_retrieve_code. While the button shows any other text,
            // typing a valid number leaves it disabled. This check runs again only when the phone
            // text changes, not when the button text changes.
            phoneEdit.map(new Func1<CharSequence, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(CharSequence charSequence) {
                    if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "d22f0eafc4fb905f1ad313ede91e6900", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "d22f0eafc4fb905f1ad313ede91e6900", new Class[]{CharSequence.class}, Boolean.class);
                    } else {
                        return RegularUtils.isMobileSimple(charSequence.toString()) && TextUtils.equals(SignUpActivity.this.mCaptchaBtn.getText(), SignUpActivity.this.getString(R.string.biz_retrieve_code));
                    }
                }

            }).subscribe(new Action1<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Boolean aBoolean) {
                    if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "42d7d1f526e3db027226c76bcc0913aa", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "42d7d1f526e3db027226c76bcc0913aa", new Class[]{Boolean.class}, Void.TYPE);
                    } else {
                        SignUpActivity.this.mCaptchaBtn.setEnabled(aBoolean.booleanValue());
                    }
                }
            });
            // Emits once both fields have emitted and again on every later change to either one.
            // Because both streams start with their current text, the first result is false and
            // the commit button starts disabled.
            Observable.combineLatest(phoneEdit, msgEdit, new Func2<CharSequence, CharSequence, Boolean>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(CharSequence phone, CharSequence code) {
                    if (PatchProxy.isSupport(new Object[]{phone, code}, this, changeQuickRedirect, false, "e56d8e331b9d231b56b20965222f3b10", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{phone, code}, this, changeQuickRedirect, false, "e56d8e331b9d231b56b20965222f3b10", new Class[]{CharSequence.class, CharSequence.class}, Boolean.class);
                    } else {
                        // On step 0 the commit button needs a non-empty phone, a non-empty code
                        // and a phone that passes isMobileSimple. The account and password stream
                        // also sets mCommitBtn, so whichever of the two emits last decides the
                        // button's state.
                        return !TextUtils.isEmpty(phone) && !TextUtils.isEmpty(code) && RegularUtils.isMobileSimple(phone.toString());
                    }
                }
            }).subscribe(new Action1<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Boolean aBoolean) {
                    if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "34f224840b4de9d6780ac4903d05deef", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "34f224840b4de9d6780ac4903d05deef", new Class[]{Boolean.class}, Void.TYPE);
                    } else {
                        SignUpActivity.this.mCommitBtn.setEnabled(aBoolean.booleanValue());
                    }
                }
            });
            // Sends the raw phone text with the region code taken from mHeadCode. The code is made
            // into a String by joining it to an empty string, so whatever getI18nCode returns is
            // passed as its text form.
            RxView.clicks(this.mCaptchaBtn).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "f33a9abbf854218d456afda1f9e0c135", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "f33a9abbf854218d456afda1f9e0c135", new Class[]{Void.class}, Void.TYPE);
                    } else {
                        SignUpActivity.this.mPresenter.sendSmsCode(SignUpActivity.this.mPhoneEdit.getText().toString(), "" + AccountUtils.getI18nCode(SignUpActivity.this.mHeadCode.getText().toString()));
                    }
                }
            });
            // Opens the country list. showPopupWindow does nothing if the list is already showing.
            RxView.clicks(this.mHeadCode).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "f2af5c2d2c383e547f7ca8bb7fefcdd2", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "f2af5c2d2c383e547f7ca8bb7fefcdd2", new Class[]{Void.class}, Void.TYPE);
                    } else {
                        SignUpActivity.this.showPopupWindow();
                    }
                }
            });
            // One button serves both steps, and pagerPosition chooses the request. A position
            // other than 0 or 1 sends nothing.
            RxView.clicks(this.mCommitBtn).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "a1607a06674604cae09eaaf46c13d8d7", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "a1607a06674604cae09eaaf46c13d8d7", new Class[]{Void.class}, Void.TYPE);
                    } else if (SignUpActivity.this.pagerPosition == 0) {
                        // The SMS code comes first, then the phone, then the region code. This
                        // matches the presenter's parameter order, so changing the order would
                        // pass the wrong values.
                        SignUpActivity.this.mPresenter.verifySmsCode(SignUpActivity.this.mMsgEdit.getText().toString(), SignUpActivity.this.mPhoneEdit.getText().toString(), "" + AccountUtils.getI18nCode(SignUpActivity.this.mHeadCode.getText().toString()));
                    } else if (SignUpActivity.this.pagerPosition == 1) {
                        // Only the account and password are passed at step 1. The phone and code
                        // entered at step 0 are not sent again from here.
                        SignUpActivity.this.mPresenter.signUp(SignUpActivity.this.mAccountEdit.getText().toString(), SignUpActivity.this.mPasswordEdit.getText().toString());
                    }
                }
            });
            // Step 1 enables commit when both the account and the password are non-empty. No
            // length or format rule is applied here, so a one-character password is enough.
            Observable.combineLatest(accountEdit, passwordEdit, new Func2<CharSequence, CharSequence, Boolean>() {

                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(CharSequence account, CharSequence password) {
                    if (PatchProxy.isSupport(new Object[]{account, password}, this, changeQuickRedirect, false, "431f64bbeba857348276920ff5089c2e", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{account, password}, this, changeQuickRedirect, false, "431f64bbeba857348276920ff5089c2e", new Class[]{CharSequence.class, CharSequence.class}, Boolean.class);
                    } else {
                        return !TextUtils.isEmpty(account) && !TextUtils.isEmpty(password);
                    }
                }
            }).subscribe(new Action1<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Boolean aBoolean) {
                    if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1c5d09885eef25c6420e7723ed9c64c8", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1c5d09885eef25c6420e7723ed9c64c8", new Class[]{Boolean.class}, Void.TYPE);
                    } else {
                        SignUpActivity.this.mCommitBtn.setEnabled(aBoolean.booleanValue());
                    }
                }
            });
            // A ToggleButton flips its checked state before click listeners run, so isChecked read
            // here is already the new state. true means the password should be shown.
            RxView.clicks(this.mPasswordEye).map(new Func1<Void, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public Boolean call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "d85d50432ed91793cecdabd77bf18ecb", 4611686018427387904L, new Class[]{Void.class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "d85d50432ed91793cecdabd77bf18ecb", new Class[]{Void.class}, Boolean.class);
                    } else {
                        return SignUpActivity.this.mPasswordEye.isChecked();
                    }
                }

            }).subscribe(new Action1<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Boolean aBoolean) {
                    if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "d591463521c2cdb1cbd68f94b708a281", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "d591463521c2cdb1cbd68f94b708a281", new Class[]{Boolean.class}, Void.TYPE);
                    } else {
                        if (aBoolean.booleanValue()) {
                            // Both input types keep TYPE_CLASS_TEXT and change only the variation,
                            // so the field stays a text field while switching between visible and
                            // masked.
                            SignUpActivity.this.mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            SignUpActivity.this.mPasswordEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        // After the input type changes, the caret is put back at the end of the
                        // text so that further typing appends. The check skips an empty field,
                        // which has no position to move to.
                        Editable password = SignUpActivity.this.mPasswordEdit.getText();
                        if (!TextUtils.isEmpty(password)) {
                            Selection.setSelection(password, password.length());
                        }
                    }
                }
            });
        }
    }

    /**
     * Builds the country popup once. Its background is fully transparent and it is anchored under
     * mHeadCode. It is modal, so it holds input until it is dismissed. Dismissing it by any route
     * runs the listener, which turns the arrow back down.
     */
    private void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dfdb07c9b565d92b11b6942ba255899f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dfdb07c9b565d92b11b6942ba255899f", new Class[0], Void.TYPE);
        } else {
            this.mCountryListPopup = new ListPopupWindow(this);
            this.mCountryListPopup.setBackgroundDrawable(new ColorDrawable(0));
            this.mCountryListPopup.setAnchorView(this.mHeadCode);
            this.mCountryListPopup.setModal(true);
            this.mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a65c34458c4cdbfaf9f38aaca38fef2", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a65c34458c4cdbfaf9f38aaca38fef2", new Class[0], Void.TYPE);
                    } else {
                        SignUpActivity.this.mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                    }
                }
            });
            // The list items come from BizConstants.COUNTRY_ARRAY through
            // PopupListAdapter.transform. The same adapter instance is later read back to move the
            // selection.
            this.mCountryListAdapter = new PopupListAdapter(this, PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
            this.mCountryListPopup.setAdapter(this.mCountryListAdapter);
        }
    }

    /**
     * Shows the popup only if it exists and is not already showing, and turns the arrow up.
     * ListPopupWindow creates its list view during show, so getListView is called after show and
     * is checked for null. An item-click subscription is attached to the list on every opening.
     */
    public void showPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa04fe132de4384bea134e66aa383491", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa04fe132de4384bea134e66aa383491", new Class[0], Void.TYPE);
        } else {
            if (this.mCountryListPopup != null && !this.mCountryListPopup.isShowing()) {
                this.mCountryListPopup.show();
                this.mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_up);
                ListView listView = this.mCountryListPopup.getListView();
                if (listView != null) {
                    com.jakewharton.rxbinding.widget.RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        public void call(Integer integer) {
                            if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "1b3933bff09969d2dfd4d03839bbefcb", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "1b3933bff09969d2dfd4d03839bbefcb", new Class[]{Integer.class}, Void.TYPE);
                                return;
                            }
                            // Only the first selected item found is cleared, so the code relies on
                            // at most one item being marked at a time, which each click preserves.
                            // For example, with A selected, clicking B at index 1 clears A, marks
                            // B, and puts B's text in mHeadCode.
                            List<PopupListAdapter.ItemModel> datas = (List<PopupListAdapter.ItemModel>)SignUpActivity.this.mCountryListAdapter.getData();
                            Iterator iterator = datas.iterator();

                            // clear the previous selection before marking the clicked item
                            while(iterator.hasNext()) {
                                PopupListAdapter.ItemModel itemModel = (PopupListAdapter.ItemModel)iterator.next();
                                if (itemModel.isSelected()) {
                                    itemModel.setSelected(false);
                                    break;
                                }
                            }

                            PopupListAdapter.ItemModel selected = (PopupListAdapter.ItemModel)SignUpActivity.this.mCountryListAdapter.getItem(integer.intValue());
                            selected.setSelected(true);
                            SignUpActivity.this.mHeadCode.setText(selected.getText());
                            // The adapter is refreshed so the new mark is drawn next time.
                            // Dismissing the popup then triggers the dismiss listener, which
                            // restores the down arrow.
                            SignUpActivity.this.mCountryListAdapter.notifyDataSetChanged();
                            SignUpActivity.this.mCountryListPopup.dismiss();
                        }
                    });
                }
            }

        }
    }

    /**
     * The guard allows only one advance. At 0 it moves to 1, updates the header and button, and
     * flips to the next page. Further calls at 1 do nothing, which keeps the flipper, the header
     * and pagerPosition in step.
     */
    public void showNextPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a769c99bdbeeb3e01551d384a862e2fa", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a769c99bdbeeb3e01551d384a862e2fa", new Class[0], Void.TYPE);
        } else {
            if (this.pagerPosition <= 0) {
                ++this.pagerPosition;
                this.stepPosition(this.pagerPosition);
                this.mMFlipper.showNext();
            }
        }
    }

    /**
     * Disables commit on every step change, so the new page's streams must enable it again. That
     * happens only when a field on that page changes, and the other page's stream can also set it.
     * Step 1 relabels the button and then lets the registered hook change it, so the hook must be
     * registered before this call.
     */
    private void stepPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "71cf1b05a2295b307d588c14bd57c448", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "71cf1b05a2295b307d588c14bd57c448", new Class[]{Integer.TYPE}, Void.TYPE);
        } else {
            this.mStepView.setStepPosition(position);
            this.mCommitBtn.setEnabled(false);
            if (position == 0) {
                this.mCommitBtn.setText(R.string.biz_next_step);
            } else if (position == 1) {
                this.mCommitBtn.setText(R.string.biz_sign_up);
                EpassportPlugins.getInstance().getEpassportSignUpHook().onChangeButtonText(this.mCommitBtn);
            }

        }
    }

    /**
     * Gives the captcha button to SignUpUtils. The captcha stream enables the button only while
     * its text equals biz_retrieve_code.
     */
    public void countdownMsgCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "37fbc94c2f0dfbf70d9f530a3db2f80f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "37fbc94c2f0dfbf70d9f530a3db2f80f", new Class[0], Void.TYPE);
        } else {
            SignUpUtils.countdownMsgCode(this.mCaptchaBtn);
        }
    }

    /**
     * Shows msg through ToastUtil with this activity as the context.
     */
    public void showToast(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "8f4b3525818d29324fb5a9203a8b53f0", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "8f4b3525818d29324fb5a9203a8b53f0", new Class[]{String.class}, Void.TYPE);
        } else {
            ToastUtil.show(this, msg);
        }
    }

    /**
     * Returns the popup built in initViews. It is null only if called before onCreate has run that
     * step.
     */
    public ListPopupWindow getCountryListPopup() {
        return this.mCountryListPopup;
    }

    /**
     * Right-button-only dialog. The left handler is empty. The right button dismisses the dialog
     * and then finishes the activity.
     */
    public void showSuccessDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc32f6e1cf47bdae203226bca205fddd", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc32f6e1cf47bdae203226bca205fddd", new Class[0], Void.TYPE);
        } else {
            SimpleDialogFragment.Builder builder = (new SimpleDialogFragment.Builder()).setContent("注册正常").setRightBtnText("我知道了").setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void onLeftBtnClick(View view, DialogFragment dialogFragment) {
                }

                public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                    if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "db98a889c81af5c618b059d8442f00c6", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "db98a889c81af5c618b059d8442f00c6", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                    } else {
                        dialogFragment.dismiss();
                        SignUpActivity.this.finish();
                    }
                }
            });
            DialogFragment fragment = builder.build();
            // Shown through the support fragment manager under the tag showSuccessDialog.
            fragment.show(this.getSupportFragmentManager(), "showSuccessDialog");
        }
    }

    /**
     * Saves the account info before anyone is told. A global callback, when set, is used once and
     * then reset, so the next result from this screen goes to the hook. With no callback set, the
     * hook registered in onCreate is told instead.
     */
    public void signUpSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "c8b915c8730c8860e391aea9a2bcc0bc", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "c8b915c8730c8860e391aea9a2bcc0bc", new Class[]{User.class}, Void.TYPE);
        } else {
            BizPersistUtil.saveAccountInfo(this, user);
            EPassportSDK.ISignUpCallback callback = AccountGlobal.INSTANCE.getSignUpCallback();
            if (callback != null) {
                callback.onSignUpSuccess(this, user);
                AccountGlobal.INSTANCE.resetSignUpCallback(this);
            } else {
                EpassportPlugins.getInstance().getEpassportSignUpHook().onSuccess(this, user);
            }

        }
    }

    /**
     * Same routing as signUpSuccess, but nothing is saved. The global callback is again reset
     * after a single use.
     */
    public void signUpFailure(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "1fe2cd557d6a3b42c65f31aaff1e53e7", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "1fe2cd557d6a3b42c65f31aaff1e53e7", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            EPassportSDK.ISignUpCallback callback = AccountGlobal.INSTANCE.getSignUpCallback();
            if (callback != null) {
                callback.onSignUpFailure(this, throwable);
                AccountGlobal.INSTANCE.resetSignUpCallback(this);
            } else {
                EpassportPlugins.getInstance().getEpassportSignUpHook().onFailure(this, throwable);
            }

        }
    }

    /**
     * Passes errors to BizErrorHelper with this activity as the context. No other handling happens
     * here.
     */
    public void handleThrowable(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "5ad21a63ec9ca2b2dae4fea21be392b7", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "5ad21a63ec9ca2b2dae4fea21be392b7", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            BizErrorHelper.handleThrowable(this, throwable);
        }
    }

    /**
     * Calls super first, then stops the presenter's work and removes the hook registered in
     * onCreate, so that a later screen registers its own.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e4c3611f27c622da75b96d800fbb8da", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e4c3611f27c622da75b96d800fbb8da", new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
            this.mPresenter.unSubscribe();
            EpassportPlugins.getInstance().unregisterEpassportSignUpHook();
        }
    }
}
