/*
 * Runs a two-step phone rebinding screen. The user first confirms an SMS code sent to the current
 * number, which arrives in the launching Intent, then enters a new number with a region code and
 * confirms a second SMS code. Text, focus and click streams built in subscribeEvent enable the
 * buttons and forward requests to a RebindPhoneContract presenter. The presenter answers through
 * the View callbacks, such as oldCountDown, verifyOldSmsSuccess and verifyNewSmsSuccess. The
 * pagerPosition field decides which verification the shared commit button sends, and only
 * showNextPager advances it. The final result goes to the bind-phone callback in AccountGlobal
 * when one is registered.
 */
package com.meituan.epassport.modules.bindphone.view;

import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.bindphone.RebindPhoneContract;
import com.meituan.epassport.modules.bindphone.presenter.RebindPhonePresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.CountDownHandler;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.functions.Action1;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.Func2;

/**
 * Acts as the View side of RebindPhoneContract; a ViewFlipper holds both pages and a StepView
 * header mirrors pagerPosition.
 */
public class RebindPhoneActivity extends BaseActivity implements RebindPhoneContract.View {
    /**
     * Static hook read by the PatchProxy.isSupport checks at the head of most methods; when a
     * check succeeds the call goes to PatchProxy.accessDispatch instead and the method's own body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate before subscribeEvent, because the captcha and commit click handlers
     * call it; onDestroy releases its subscriptions.
     */
    private RebindPhoneContract.Presenter mPresenter;
    private StepView mStepView;
    /**
     * Holds the old-number page and the new-number page in that order; showNextPager flips it
     * once.
     */
    private ViewFlipper mMFlipper;

    /**
     * Old-number page: the phone edit is filled in from the Intent, and the two clear icons belong
     * to the phone and SMS edits respectively.
     */
    private EditText mOldPhoneEdit;
    private EditText mOldMsgEdit;
    private Button mOldCaptchaBtn;
    private ImageView mOldClearOne;
    private ImageView mOldClearTwo;


    /**
     * The arrow points up while the country popup is open and down after any dismiss; mHeadCode
     * shows the chosen region code and is the popup's anchor.
     */
    private ImageView mCodeArrow;
    private TextView mHeadCode;

    /**
     * New-number page: the phone edit holds digits only, because the region code lives in
     * mHeadCode.
     */
    private EditText mNewPhoneEdit;
    private EditText mNewMsgEdit;
    private Button mNewCaptchaBtn;
    private ImageView mNewClearOne;
    private ImageView mNewClearTwo;

    /**
     * Single button shared by both pages; its label and enabled state are rewritten on every page
     * change.
     */
    private Button mCommitBtn;

    /**
     * Built once in initPopupWindow; showPopupWindow treats a null popup as nothing to show.
     */
    private ListPopupWindow mCountryListPopup;
    private PopupListAdapter mCountryListAdapter;

    /**
     * 0 while the old number is being checked, 1 after verifyOldSmsSuccess; the commit click
     * handler branches on it, and showNextPager never moves it past 1.
     */
    private int pagerPosition;
    /**
     * Region code and number of the current phone, read from the Intent in findViews; old-page
     * code requests and verification send these fields, not the text shown in mOldPhoneEdit.
     */
    private int mInterCode;
    private String mPhoneNum;

    /**
     * Null until showBindDialogFragment creates it; publishBindObservable checks for that case.
     */
    protected BindResumeDialog mBindResumeDialog;

    /**
     * Starts on the old-number page unless a patch dispatch takes over construction.
     */
    public RebindPhoneActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "659daf3cace67ad12180c7bdbc592d49", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "659daf3cace67ad12180c7bdbc592d49", new Class[0], Void.TYPE);
            return;
        }
        pagerPosition = 0;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a5c18d0d4d014d9ef637046fc1fa5a7e", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "a5c18d0d4d014d9ef637046fc1fa5a7e", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // Order matters: views must be looked up before initViews and subscribeEvent use them, and
        // the presenter must exist before clicks are wired to it. stepPosition runs after the
        // subscriptions, whose text streams emit the current field contents on subscribe. That way
        // the commit button still ends up disabled and labelled for the first step.
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_rebind_activity, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        setToolbarTitle(R.string.biz_rebind_phone);
        mPresenter = createPresenter();
        findViews();
        initViews();
        subscribeEvent();
        stepPosition(pagerPosition);
        // Hands the back-press callback kept in AccountGlobal to the base activity.
        setBackPressedCallback(AccountGlobal.INSTANCE.getBackPressedCallback());
    }

    /**
     * Builds the presenter with this activity as its view and the SchedulerProvider singleton,
     * unless a patch dispatch supplies one instead.
     */
    public RebindPhoneContract.Presenter createPresenter() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de5bcc7569beaac26afa899e90a006e0", 4611686018427387904L, new Class[0], RebindPhoneContract.Presenter.class) ? (RebindPhoneContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de5bcc7569beaac26afa899e90a006e0", new Class[0], RebindPhoneContract.Presenter.class) : new RebindPhonePresenter(this, SchedulerProvider.getInstance());
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2babbfb364ec67301c9c14912c7ea378", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2babbfb364ec67301c9c14912c7ea378", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops the presenter's subscriptions when the screen is destroyed.
        mPresenter.unSubscribe();
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4faa64f9b2cfe9828fd8ea0760e4dc98", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4faa64f9b2cfe9828fd8ea0760e4dc98", new Class[0], Void.TYPE);
            return;
        }
        mStepView = (StepView) findViewById(R.id.step_header);
        mMFlipper = (ViewFlipper) findViewById(R.id.mFlipper);
        mOldPhoneEdit = (EditText) findViewById(R.id.old_phone_edit);
        mOldMsgEdit = (EditText) findViewById(R.id.old_msg_edit);
        mOldCaptchaBtn = (Button) findViewById(R.id.old_captcha_btn);

        // The old number is only displayed, formatted as "+<code> <number>", e.g. "+86
        // 13800000000"; when the Intent lacks INTER_CODE the code falls back to 86. The old-page
        // checks below strip this prefix again before validating.
        Intent intent = getIntent();
        if (intent != null) {
            mInterCode = intent.getIntExtra(BizConstants.INTER_CODE, 86);
            mPhoneNum = intent.getStringExtra(BizConstants.PHONE_NUM);
            mOldPhoneEdit.setText("+" + mInterCode + " " + mPhoneNum);
        }
        mOldClearOne = (ImageView) findViewById(R.id.old_clear_one);
        mOldClearTwo = (ImageView) findViewById(R.id.old_clear_two);

        // The region-code picker row is shown only when the theme asks for region codes, but
        // new-number requests read the code from mHeadCode's label either way.
        findViewById(R.id.inter_code_layout).setVisibility(
                BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
        mCodeArrow = (ImageView) findViewById(R.id.code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);

        mNewPhoneEdit = (EditText) findViewById(R.id.new_phone_edit);
        mNewMsgEdit = (EditText) findViewById(R.id.new_msg_edit);
        mNewCaptchaBtn = (Button) findViewById(R.id.new_captcha_btn);
        mNewClearOne = (ImageView) findViewById(R.id.new_clear_one);
        mNewClearTwo = (ImageView) findViewById(R.id.new_clear_two);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);

        // The commit button's background comes from the active theme rather than from the layout.
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "acf2c19dcef65ddebacc91fc21ca2c8f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "acf2c19dcef65ddebacc91fc21ca2c8f", new Class[0], Void.TYPE);
            return;
        }
        // The popup is anchored to mHeadCode and toggles mCodeArrow, both of which findViews has
        // already looked up.
        initPopupWindow();
        // The step header has two fixed steps titled from string resources; getTitle returns null
        // for any position at or beyond the two titles.
        mStepView.setAdapter(new StepView.StepAdapter() {
            public static ChangeQuickRedirect changeQuickRedirect;
            private int[] titles = {R.string.check_previous_phone, R.string.bind_new_phone};

            @Override
            public int getCount() {
                return 2;
            }

            @Override
            public String getTitle(int position) {
                return PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "7eb532c053d7bf13c1c590ac59fe199a", 4611686018427387904L, new Class[]{Integer.TYPE}, String.class) ? (String) PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "7eb532c053d7bf13c1c590ac59fe199a", new Class[]{Integer.TYPE}, String.class) : position < titles.length ? getString(titles[position]) : null;
            }
        });
    }

    private void subscribeEvent() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "48300d13077c683fd8b61fb6c8638c91", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "48300d13077c683fd8b61fb6c8638c91", new Class[0], Void.TYPE);
            return;
        }
        // Old-page streams: each edit's text and focus changes drive its clear icon, and a tap on
        // the icon empties that edit through ObservableUtil.
        Observable<CharSequence> oldPhoneObservable = RxTextView.textChanges(mOldPhoneEdit);
        Observable<CharSequence> oldMsgObservable = RxTextView.textChanges(mOldMsgEdit);
        Observable<Boolean> oldPhoneVisible = RxView.focusChanges(mOldPhoneEdit);
        Observable<Boolean> oldMsgVisible = RxView.focusChanges(mOldMsgEdit);
        ObservableUtil.handleClearBtn(mOldClearOne, oldPhoneObservable, oldPhoneVisible);
        ObservableUtil.handleClearBtn(mOldClearTwo, oldMsgObservable, oldMsgVisible);
        ObservableUtil.handleClearBtnClick(mOldClearOne, mOldPhoneEdit);
        ObservableUtil.handleClearBtnClick(mOldClearTwo, mOldMsgEdit);

        // The old captcha button is enabled only while the displayed text, minus its "+<code> "
        // prefix, passes RegularUtils.isMobileSimple. For "+86 13800000000", indexOf(" ") is 3, so
        // substring(4) checks "13800000000". Text with no space is checked whole, because indexOf
        // gives -1 and substring(0) keeps everything.
        oldPhoneObservable.map(new Func1<CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "9f4ba8e1a6e9940b2228827a1b7c94ff", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "9f4ba8e1a6e9940b2228827a1b7c94ff", new Class[]{CharSequence.class}, Boolean.class);
                }
                // Strip the "+<code> " prefix before validating the number
                String phone = charSequence.toString();
                phone = phone.substring(phone.indexOf(" ") + 1);
                return RegularUtils.isMobileSimple(phone);
            }
        }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1077f6e988567ac4b5ef0daa29991df5", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1077f6e988567ac4b5ef0daa29991df5", new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                EpassportPrint.e("J", "mOldCaptchaBtn::enable=" + aBoolean);
                mOldCaptchaBtn.setEnabled(aBoolean);
            }
        });

        // Both pages feed mCommitBtn's enabled state through separate combineLatest streams, so
        // whichever page's fields emitted last decides it. Here the button needs a non-empty
        // number that passes the same prefix-stripped check, plus a non-empty SMS code.
        Observable.combineLatest(oldPhoneObservable, oldMsgObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence phoneNum1, CharSequence smsCode) {
                boolean canClick = false;
                if (PatchProxy.isSupport(new Object[]{phoneNum1, smsCode}, this, changeQuickRedirect, false, "34e681db937f6e1fb918e8708964870f", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class}, Boolean.class))
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{phoneNum1, smsCode}, this, changeQuickRedirect, false, "34e681db937f6e1fb918e8708964870f", new Class[]{CharSequence.class, CharSequence.class}, Boolean.class);
                String phoneStr = phoneNum1.toString();
                // Same prefix stripping as above; the log line prints both the raw text and the
                // stripped number.
                String phone = phoneStr.substring(phoneStr.indexOf(" ") + 1);
                EpassportPrint.e("J", "phoneNum=" + phoneNum1 + ",phoneStr=" + phone);
                if (!TextUtils.isEmpty(phoneNum1) && !TextUtils.isEmpty(smsCode) && RegularUtils.isMobileSimple(phone)) {
                    canClick = true;
                }
                return canClick;
            }
        }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "a93edc426b740b0597f9898be528def4", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "a93edc426b740b0597f9898be528def4", new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                EpassportPrint.e("J", "mCommitBtn::enable=" + aBoolean);
                mCommitBtn.setEnabled(aBoolean);
            }
        });

        // Requests a code for the number from the Intent, not for the edit's text; the false flag
        // marks the old number, while the new-page calls below pass true.
        RxView.clicks(mOldCaptchaBtn).subscribe(new Action1<Void>() {
                                   public static ChangeQuickRedirect changeQuickRedirect;

                                   @Override
                                   public void call(Void aVoid) {
                                       if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "d788079af799424b99de2d29bc22435e", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                                           PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "d788079af799424b99de2d29bc22435e", new Class[]{Void.class}, Void.TYPE);
                                           return;
                                       }
                                       mPresenter.sendSmsCode(mPhoneNum, mInterCode + "", false);
                                   }
                               }
        );

        // onBackpressureLatest keeps only the newest new-number text if its consumers fall behind,
        // so older text is dropped instead of queued.
        Observable<CharSequence> newPhoneObservable = RxTextView.textChanges(mNewPhoneEdit).onBackpressureLatest();
        Observable<CharSequence> newMsgObservable = RxTextView.textChanges(mNewMsgEdit);
        Observable<Boolean> newPhoneVisible = RxView.focusChanges(mNewPhoneEdit);
        Observable<Boolean> newMsgVisible = RxView.focusChanges(mNewMsgEdit);
        ObservableUtil.handleClearBtn(mNewClearOne, newPhoneObservable, newPhoneVisible);
        ObservableUtil.handleClearBtn(mNewClearTwo, newMsgObservable, newMsgVisible);
        ObservableUtil.handleClearBtnClick(mNewClearOne, mNewPhoneEdit);
        ObservableUtil.handleClearBtnClick(mNewClearTwo, mNewMsgEdit);

        // Tapping the region-code label opens the country list; showPopupWindow ignores the tap
        // while the list is already open.
        RxView.clicks(mHeadCode).subscribe(new Action1<Void>() {
                                   public static ChangeQuickRedirect changeQuickRedirect;

                                   @Override
                                   public void call(Void aVoid) {
                                       if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "de73e937af7d295fc6e4833106740ff4", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                                           PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "de73e937af7d295fc6e4833106740ff4", new Class[]{Void.class}, Void.TYPE);
                                           return;
                                       }
                                       showPopupWindow();
                                   }
                               }
        );

        // The new number has no prefix, so it is checked as typed. The button must also still show
        // the retrieve-code label, so editing the number during a countdown does not re-enable it
        // mid-count. countDownReset and newCountDown restore that label.
        newPhoneObservable.map(new Func1<CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence charSequence) {
                if (PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "a5e17d4f531e68d08ec90f74e3aa0922", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "a5e17d4f531e68d08ec90f74e3aa0922", new Class[]{CharSequence.class}, Boolean.class);
                }
                return RegularUtils.isMobileSimple(charSequence.toString()) && TextUtils.equals(mNewCaptchaBtn.getText(), getString(R.string.biz_retrieve_code));
            }
        }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1cffd42bb1eef27aec7d1deb4617f583", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "1cffd42bb1eef27aec7d1deb4617f583", new Class[]{Boolean.class}, Void.TYPE);
                    return;
                }
                mNewCaptchaBtn.setEnabled(aBoolean);
            }
        });

        // New-page commit rule: a non-empty number that passes isMobileSimple, plus a non-empty
        // SMS code.
        Observable.combineLatest(newPhoneObservable, newMsgObservable, new Func2<CharSequence, CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence phoneNum1, CharSequence smsCode) {
                if (PatchProxy.isSupport(new Object[]{phoneNum1, smsCode}, this, changeQuickRedirect, false, "afd5aa69ec5f87121de8ede873c6ddbe", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class}, Boolean.class)) {
                    return (Boolean) PatchProxy.accessDispatch(new Object[]{phoneNum1, smsCode}, this, changeQuickRedirect, false, "afd5aa69ec5f87121de8ede873c6ddbe", new Class[]{CharSequence.class, CharSequence.class}, Boolean.class);
                }
                return !TextUtils.isEmpty(phoneNum1) && !TextUtils.isEmpty(smsCode) && RegularUtils.isMobileSimple(phoneNum1.toString());
            }
        }).subscribe(new Action1<Boolean>() {
                                   public static ChangeQuickRedirect changeQuickRedirect;

                                   @Override
                                   public void call(Boolean aBoolean) {
                                       if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "0ed58fc5584cf34c4376c420fc4d5e6f", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                                           PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "0ed58fc5584cf34c4376c420fc4d5e6f", new Class[]{Boolean.class}, Void.TYPE);
                                           return;
                                       }
                                       mCommitBtn.setEnabled(aBoolean);
                                   }
                               }
        );

        // The region code is parsed from mHeadCode's current label by AccountUtils.getI18nCode.
        // Appending "" turns the result into its decimal text before it is sent with the typed
        // number and the true flag.
        RxView.clicks(mNewCaptchaBtn).subscribe(new Action1<Void>() {
                                   public static ChangeQuickRedirect changeQuickRedirect;

                                   @Override
                                   public void call(Void aVoid) {
                                       if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "e58fac2b6524ad6dbdbbb5cc6b3798a8", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                                           PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "e58fac2b6524ad6dbdbbb5cc6b3798a8", new Class[]{Void.class}, Void.TYPE);
                                           return;
                                       }
                                       mPresenter.sendSmsCode(mNewPhoneEdit.getText().toString(), AccountUtils.getI18nCode(mHeadCode.getText().toString()) + "", true);
                                   }
                               }
        );

        // countDownReset runs before either branch and puts the new captcha button back into its
        // enabled retrieve-code state. The request then follows pagerPosition: page 0 verifies
        // against the Intent's number and code, and page 1 against the typed number and the code
        // parsed from mHeadCode. Any other position sends nothing.
        RxView.clicks(mCommitBtn).subscribe(new Action1<Void>() {
                                   public static ChangeQuickRedirect changeQuickRedirect;

                                   @Override
                                   public void call(Void aVoid) {
                                       if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "64b3d209d9996555a04139a2a8fb6900", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                                           PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "64b3d209d9996555a04139a2a8fb6900", new Class[]{Void.class}, Void.TYPE);
                                           return;
                                       }
                                       countDownReset();
                                       if (pagerPosition == 0) {
                                           mPresenter.verifySmsCode(mOldMsgEdit.getText().toString(), mPhoneNum, mInterCode + "", false);
                                       } else if (pagerPosition == 1) {
                                           mPresenter.verifySmsCode(mNewMsgEdit.getText().toString(), mNewPhoneEdit.getText().toString(), AccountUtils.getI18nCode(mHeadCode.getText().toString()) + "", true);
                                       }
                                   }
                               }
        );
    }

    /**
     * Restores the exact label that the new-number enable check compares against; a button left
     * showing a countdown would keep failing that text comparison.
     */
    private void countDownReset() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5f02da636a96871c7bdb66a23f62f1d9", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5f02da636a96871c7bdb66a23f62f1d9", new Class[0], Void.TYPE);
            return;
        }
        mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
        mNewCaptchaBtn.setEnabled(true);
    }

    private void initPopupWindow() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "482d2d1c184a219d48fd014bb4f9a5b1", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "482d2d1c184a219d48fd014bb4f9a5b1", new Class[0], Void.TYPE);
            return;
        }
        // The popup is modal, has a transparent background and drops down from mHeadCode. Its
        // dismiss listener flips the arrow back down whether the list closes through a selection
        // or a tap outside.
        mCountryListPopup = new ListPopupWindow(this);
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(0));
        mCountryListPopup.setAnchorView(mHeadCode);
        mCountryListPopup.setModal(true);
        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7031b1cac477390b174ee08d306393a0", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7031b1cac477390b174ee08d306393a0", new Class[0], Void.TYPE);
                    return;
                }
                mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });

        // Rows come from BizConstants.COUNTRY_ARRAY through PopupListAdapter.transform; the click
        // handler later reads the adapter's items back as ItemModel objects carrying a selected
        // flag.
        mCountryListAdapter = new PopupListAdapter(this,
                PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }


    /**
     * Returns early when the popup was never built or is already showing, so repeated taps neither
     * reopen it nor add listeners.
     */
    public void showPopupWindow() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67447cc9940e661f6b7132d35086cd3d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67447cc9940e661f6b7132d35086cd3d", new Class[0], Void.TYPE);
            return;
        }
        if (mCountryListPopup == null || mCountryListPopup.isShowing()) {
            return;
        }
        mCountryListPopup.show();
        mCodeArrow.setImageResource(R.drawable.biz_ic_arrow_up);
        // The list view is fetched only after show(), since ListPopupWindow creates it when first
        // shown; item clicks are subscribed again on each opening.
        ListView listView = mCountryListPopup.getListView();
        if (listView != null) {
            com.jakewharton.rxbinding.widget.RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Integer position) {
                    if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "ab5651ae79fef6eeeec6ec452ca3c748", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "ab5651ae79fef6eeeec6ec452ca3c748", new Class[]{Integer.class}, Void.TYPE);
                        return;
                    }
                    // Keeps at most one row selected: the loop clears the first selected row it
                    // finds, then the clicked row is marked. The label, list and popup are
                    // refreshed afterwards, and dismiss also triggers the arrow reset.
                    for (PopupListAdapter.ItemModel itemModel : (List<PopupListAdapter.ItemModel>) mCountryListAdapter.getData()) {
                        if (itemModel.isSelected()) {
                            itemModel.setSelected(false);
                            break;
                        }
                    }
                    PopupListAdapter.ItemModel selectItem = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                    selectItem.setSelected(true);
                    mHeadCode.setText(selectItem.getText());
                    mCountryListAdapter.notifyDataSetChanged();
                    mCountryListPopup.dismiss();
                }
            });
        }
    }


    /**
     * Advances only from page 0 to page 1. stepPosition updates the header and commit state, the
     * new captcha button is disabled until the new-number stream next emits a passing value, and
     * the flipper shows the second page. The complete label is set last, so it replaces the one
     * stepPosition chose, and it is set even when no advance happens.
     */
    private void showNextPager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b4c57a1d0deec54cfe5ec62edb7e4cd2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b4c57a1d0deec54cfe5ec62edb7e4cd2", new Class[0], Void.TYPE);
            return;
        }
        if (pagerPosition <= 0) {
            pagerPosition++;
            stepPosition(pagerPosition);
            mNewCaptchaBtn.setEnabled(false);
            mMFlipper.showNext();
        }
        mCommitBtn.setText(getString(R.string.complete));
    }

    /**
     * Moves the header marker and disables the commit button until the active page's stream
     * enables it again; positions 0 and 1 get their own labels, and any other position keeps the
     * current one.
     */
    private void stepPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c9dc723676250d7dee48e7fd3f6fafcf", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "c9dc723676250d7dee48e7fd3f6fafcf", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mStepView.setStepPosition(position);
        mCommitBtn.setEnabled(false);
        if (position == 0) {
            mCommitBtn.setText(R.string.biz_next_step);
        } else if (position == 1) {
            mCommitBtn.setText(R.string.biz_sign_up);
        }
    }

    @Override
    public void oldSmsAlreadySend() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "27aa705331622006b37555b593df0e31", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "27aa705331622006b37555b593df0e31", new Class[0], Void.TYPE);
            return;
        }
        mOldCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        mOldCaptchaBtn.setEnabled(false);
    }

    @Override
    public void oldCountDown(Integer time) {

        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "89e66d06012d95ccf45a3f1869d2fb13", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "89e66d06012d95ccf45a3f1869d2fb13", new Class[]{Integer.class}, Void.TYPE);
            return;
        }
        mOldCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", time));
        if (time == 0) {
            mOldCaptchaBtn.setText(R.string.biz_retrieve_code);
            mOldCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void newSmsAlreadySend() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8f4aaedc5632c516f8b600af605ad9a2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8f4aaedc5632c516f8b600af605ad9a2", new Class[0], Void.TYPE);
            return;
        }
        mNewCaptchaBtn.setText(R.string.biz_retrieve_code_send);
        mNewCaptchaBtn.setEnabled(false);
    }

    @Override
    public void newCountDown(Integer time) {

        if (PatchProxy.isSupport(new Object[]{time}, this, changeQuickRedirect, false, "b938f85bc775887447b4e84a780b7cfa", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{time}, this, changeQuickRedirect, false, "b938f85bc775887447b4e84a780b7cfa", new Class[]{Integer.class}, Void.TYPE);
            return;
        }
        mNewCaptchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", time));
        if (time == 0) {
            mNewCaptchaBtn.setText(R.string.biz_retrieve_code);
            mNewCaptchaBtn.setEnabled(true);
        }
    }

    @Override
    public void showToast(String message) {

        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "622dae99be3573f175526abd72b52477", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "622dae99be3573f175526abd72b52477", new Class[]{String.class}, Void.TYPE);
            return;
        }
        ToastUtil.show(this, message);
    }

    /**
     * Shows a dialog with fixed text whose right button dismisses it and then closes the activity;
     * the left button does nothing.
     */
    public void showSuccessDialog() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d08a952326dfb3e56c90e5769cac6a08", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d08a952326dfb3e56c90e5769cac6a08", new Class[0], Void.TYPE);
            return;
        }
        new SimpleDialogFragment.Builder()
                .setContent("注册正常")
                .setRightBtnText("我知道了")
                .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLeftBtnClick(View view, DialogFragment dialogFragment) {
                    }

                    @Override
                    public void onRightBtnClick(View view, DialogFragment dialogFragment) {
                        if (PatchProxy.isSupport(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "2b5ac2689073c9a935940f224e95f4aa", 4611686018427387904L, new Class[]{View.class, DialogFragment.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{view, dialogFragment}, this, changeQuickRedirect, false, "2b5ac2689073c9a935940f224e95f4aa", new Class[]{View.class, DialogFragment.class}, Void.TYPE);
                            return;
                        }
                        dialogFragment.dismiss();
                        finish();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "showSuccessDialog");
    }

    @Override
    public Observable<Void> publishBindObservable() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "23aa4d41b43ff215de185a86e2912805", 4611686018427387904L, new Class[0], Observable.class)) {
            return (Observable) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "23aa4d41b43ff215de185a86e2912805", new Class[0], Observable.class);
        }
        return mBindResumeDialog == null ? Observable.empty() : mBindResumeDialog.publishObservable();
    }

    @Override
    public void showBindDialogFragment(String content) {

        if (PatchProxy.isSupport(new Object[]{content}, this, changeQuickRedirect, false, "9489b5c18a9bf86ae06866a3b7133fcd", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{content}, this, changeQuickRedirect, false, "9489b5c18a9bf86ae06866a3b7133fcd", new Class[]{String.class}, Void.TYPE);
            return;
        }
        mBindResumeDialog = new BindResumeDialog();
        Bundle bundle = new Bundle();
        bundle.putString("content", content);
        mBindResumeDialog.setArguments(bundle);
        getSupportFragmentManager().beginTransaction().add(mBindResumeDialog, "resumeDialog").commitAllowingStateLoss();
    }

    @Override
    public void verifyOldSmsSuccess() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11e448a43799fda7e4b1812ea5b41f14", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11e448a43799fda7e4b1812ea5b41f14", new Class[0], Void.TYPE);
            return;
        }
        ToastUtil.show(this, getString(R.string.biz_mobile_verify_success));
        CountDownHandler.getInstance().stop();
        showNextPager();
    }

    @Override
    public void verifyNewSmsSuccess(String signature) {

        if (PatchProxy.isSupport(new Object[]{signature}, this, changeQuickRedirect, false, "135b9363f37d4166df32b103df2f74e9", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{signature}, this, changeQuickRedirect, false, "135b9363f37d4166df32b103df2f74e9", new Class[]{String.class}, Void.TYPE);
            return;
        }
        EPassportSDK.IBindPhoneCallback callback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (callback != null) {
            callback.onBindPhoneSuccess(this, AccountGlobal.INSTANCE.getBindPhoneData(), signature);
        } else {
            ToastUtil.show(this, getString(R.string.bind_success));
            finish();
        }
    }

    @Override
    public void verifyNewSmsFailure(Throwable throwable) {

        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "401681f2864d4a1c6a2437740e4bdedd", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "401681f2864d4a1c6a2437740e4bdedd", new Class[]{Throwable.class}, Void.TYPE);
            return;
        }
        EPassportSDK.IBindPhoneCallback callback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (callback != null) {
            callback.onBindPhoneFailure(this, throwable);
        }
    }
}
