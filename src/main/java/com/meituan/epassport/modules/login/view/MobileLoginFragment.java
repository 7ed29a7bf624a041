/*
 * Runs a phone-number login form: a phone field, an SMS code field, an optional country-code
 * picker, a send-code button and a login button. onViewCreated creates the presenter first, then
 * initView binds the widgets and initEvent wires RxBinding streams. Those streams turn text
 * changes into button enable states, and turn clicks into RetrieveInfo or MobileLoginInfo objects
 * for the presenter or an injected listener. The presenter calls back through smsAlreadySend and
 * countdown, and the send button's label doubles as the state that blocks a second send while a
 * countdown runs. Most methods first ask PatchProxy.isSupport whether changeQuickRedirect takes
 * over the call; if so, accessDispatch runs instead and the method's own body is skipped.
 */
package com.meituan.epassport.modules.login.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.modules.login.MobileLoginContract;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.login.presenter.MobileLoginPresenter;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.functions.Func1;
import rx.functions.Action1;
import rx.functions.Func2;

/**
 * The view half of MobileLoginContract. The presenter drives it back through smsAlreadySend,
 * countdown and saveAccountInfo, while user input reaches the presenter only through the streams
 * built in initEvent.
 */
public class MobileLoginFragment extends BaseLoginFragment implements MobileLoginContract.View {
    /**
     * Shared by every PatchProxy.isSupport check in this class; the anonymous listeners below each
     * declare their own field of the same name, which shadows this one inside them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created only when the theme shows the region code; otherwise it and mCountryListPopup stay
     * null, which showCountryListPopupWindow and dismissPopupWindow check for.
     */
    private PopupListAdapter mCountryListAdapter;
    private ListPopupWindow mCountryListPopup;
    private TextView mTvCountryLeft;
    private TextView mTvPhoneLeft;
    private TextView mTvMsgCodeLeft;
    private TextView mTvCountryCode;
    private AutoCompleteTextView mTvPhone;
    private AutoCompleteTextView mTvMsgCode;
    private ImageView mIvClearPhone;
    private ImageView mIvClearMsgCode;
    private ViewGroup mVGRegionCode;
    private ViewGroup mVGPhone;
    private ViewGroup mVGMsgCode;
    private ImageView mIvCountryArrow;

    /**
     * Its label also serves as state: the enable rule in initEvent only allows sending while the
     * label equals biz_retrieve_code, so the countdown text keeps it disabled.
     */
    private Button mBtnSentMsgCode;
    private Button mMobileLoginBtn;
    private TextView mMobileLoginWarningTv;
    private TextView mWaimaiSignUpTv;
    private ImageView mWaimaiSignUpIcon;

    /**
     * Set by createPresenter in onViewCreated and used by the send, login and teardown paths, so
     * those paths assume the view has been created.
     */
    private MobileLoginContract.Presenter mPresenter;
    /**
     * Read from the arguments in onCreate; when it is null, initView falls back to the
     * biz_account_login string.
     */
    private String mLoginBtnTxt;
    /**
     * Only the value 0 lets the login warning and the sign-up text show; any other value hides
     * both.
     */
    private int behaviorMark;
    /**
     * Read from the theme once, at construction, so a later theme change does not affect an
     * existing fragment.
     */
    private boolean showWaimaiSignUpTxt;

    public MobileLoginFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f74549795dc8814a7ecb3034452ed811", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f74549795dc8814a7ecb3034452ed811", new Class[0], Void.TYPE);
        } else {
            // Captured here rather than in onCreate, so even a fragment built with the no-argument
            // constructor and no arguments has the flag set.
            showWaimaiSignUpTxt = BizThemeManager.THEME.isShowWaimaiSignUpTxt();
        }
    }

    /**
     * Stores only the button text, so onCreate reads Behavior with its default and behaviorMark
     * becomes 0.
     */
    public static MobileLoginFragment newInstance(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "3ac1f851b836be8e5568cf8115e092bc", 4611686018427387904L, new Class[]{String.class}, MobileLoginFragment.class)) {
            return (MobileLoginFragment) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "3ac1f851b836be8e5568cf8115e092bc", new Class[]{String.class}, MobileLoginFragment.class);
        }
        MobileLoginFragment mobileLoginFragment = new MobileLoginFragment();
        Bundle args = new Bundle();
        args.putString("loginBtnTxt", text);
        mobileLoginFragment.setArguments(args);
        return mobileLoginFragment;
    }


    /**
     * Text and behavior mark travel in the Bundle and are read back in onCreate; the click
     * listener is written straight onto the instance field mLoginBtnClickListener, which is not
     * declared in this class, and never enters the Bundle.
     */
    public static MobileLoginFragment newInstance(String loginBtnTxt, EPassportSDK.LoginBtnClickListener loginBtnClickListener, int behaviorMark) {
        if (PatchProxy.isSupport(new Object[]{loginBtnTxt, loginBtnClickListener, new Integer(behaviorMark)}, null, changeQuickRedirect, true, "cbca4a026dec8b43173b982d31f4fdf9", 4611686018427387904L, new Class[]{String.class, EPassportSDK.LoginBtnClickListener.class, Integer.TYPE}, MobileLoginFragment.class)) {
            return (MobileLoginFragment) PatchProxy.accessDispatch(new Object[]{loginBtnTxt, loginBtnClickListener, new Integer(behaviorMark)}, null, changeQuickRedirect, true, "cbca4a026dec8b43173b982d31f4fdf9", new Class[]{String.class, EPassportSDK.LoginBtnClickListener.class, Integer.TYPE}, MobileLoginFragment.class);
        }
        MobileLoginFragment mobileLoginFragment = new MobileLoginFragment();
        Bundle args = new Bundle();
        args.putString("loginBtnTxt", loginBtnTxt);
        args.putInt("Behavior", behaviorMark);
        mobileLoginFragment.setArguments(args);
        // With this field set, a login click goes to the listener instead of to the presenter.
        mobileLoginFragment.mLoginBtnClickListener = loginBtnClickListener;
        return mobileLoginFragment;
    }

    @Override
    public int getBehaviorMark() {
        return behaviorMark;
    }

    @Override
    public void setBehaviorMark(int behaviorMark) {
        this.behaviorMark = behaviorMark;
    }

    /**
     * Uses the SMS code field as the view whose window the keyboard is hidden from, so it needs
     * initView to have run first.
     */
    public void hideSoftKeyBoard() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2a3cdc944ffd2502e7e2b4a31bcbf38d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2a3cdc944ffd2502e7e2b4a31bcbf38d", new Class[0], Void.TYPE);
        } else {
            AccountUtils.hideSoftInput(getActivity(), mTvMsgCode);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e84a2c1c0ffd6f4f686ed063da461b34", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e84a2c1c0ffd6f4f686ed063da461b34", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // A fragment built directly with new has no arguments; then mLoginBtnTxt stays null and
        // behaviorMark keeps whatever setBehaviorMark left.
        if (getArguments() != null) {
            mLoginBtnTxt = getArguments().getString("loginBtnTxt");
            // A missing Behavior key yields 0, the value that lets the warning and sign-up text
            // show.
            behaviorMark = getArguments().getInt("Behavior", 0);
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0528226efdc40e2b4f5489d1a0157997", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "0528226efdc40e2b4f5489d1a0157997", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // attachToRoot is false because the fragment manager attaches the returned view itself.
        View view = inflater.inflate(R.layout.biz_mobile_login, container, false);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "73442aca2d6082e9b62357a5f0010c31", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "73442aca2d6082e9b62357a5f0010c31", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Order matters: the presenter must exist before initEvent subscribes, because its click
        // handlers call mPresenter. initView must run before initEvent, because the streams bind
        // to the widgets that initView looks up.
        mPresenter = createPresenter();
        initView(view);
        initEvent();
    }


    /**
     * Shows the sign-up text and icon only when the theme flag is on and behaviorMark is 0. In
     * that case it also pins the given warning view to the right edge so the two do not overlap on
     * the left.
     */
    private void initBottomWarning(TextView warning) {
        if (PatchProxy.isSupport(new Object[]{warning}, this, changeQuickRedirect, false, "78802bd85eac531cb83ea8bf0039fa61", 4611686018427387904L, new Class[]{TextView.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{warning}, this, changeQuickRedirect, false, "78802bd85eac531cb83ea8bf0039fa61", new Class[]{TextView.class}, Void.TYPE);
        } else if (!showWaimaiSignUpTxt || behaviorMark != 0) {
            mWaimaiSignUpTv.setVisibility(View.GONE);
            mWaimaiSignUpIcon.setVisibility(View.GONE);
        } else {
            mWaimaiSignUpTv.setVisibility(View.VISIBLE);
            mWaimaiSignUpIcon.setVisibility(View.VISIBLE);
            mWaimaiSignUpTv.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0b6d69cd96278367dcf64c3494f2e183", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0b6d69cd96278367dcf64c3494f2e183", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // The click is handed to the mobile-login hook of the plugin registry,
                        // with the host activity, instead of being handled here.
                        EpassportPlugins.getInstance().getEpassportMobileLoginHook().onWaimaiSignUpClickHook(getActivity());
                    }
                }
            });
            // Built from the current params through the ViewGroup.LayoutParams constructor, so
            // only width and height carry over; the layout's own margins and rules are replaced by
            // the right margin and the ALIGN_PARENT_RIGHT rule set below.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(warning.getLayoutParams());
            layoutParams.rightMargin = dip2Px(16);
            layoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            warning.setLayoutParams(layoutParams);
        }
    }

    /**
     * Converts dp to pixels with the screen density, rounding to nearest by adding 0.5 before the
     * int cast truncates; for example, 5dp at density 1.5 gives 7.5 + 0.5 = 8.0, which becomes 8
     * px.
     */
    private int dip2Px(float dpValue) {
        if (PatchProxy.isSupport(new Object[]{new Float(dpValue)}, this, changeQuickRedirect, false, "c22f75e400415319cea504399edbd2c5", 4611686018427387904L, new Class[]{Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{new Float(dpValue)}, this, changeQuickRedirect, false, "c22f75e400415319cea504399edbd2c5", new Class[]{Float.TYPE}, Integer.TYPE)).intValue();
        }
        final float scale = getContext().getResources().getDisplayMetrics().density;
        return (int) (dpValue * scale + 0.5f);
    }


    /**
     * Replaces the presenter and returns this for chaining. createPresenter keeps any non-null
     * presenter, so one set here before onViewCreated is the one the streams use.
     */
    private MobileLoginFragment onCreatePresenterHook(MobileLoginContract.Presenter presenter) {
        this.mPresenter = presenter;
        return this;
    }

    /**
     * Lazily creates the presenter on the shared SchedulerProvider. Repeated calls return the same
     * instance instead of creating a second one that would duplicate subscriptions.
     */
    public MobileLoginContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5502dc8c4eae3f1dcaa4ac0986540cc0", 4611686018427387904L, new Class[0], MobileLoginContract.Presenter.class)) {
            return (MobileLoginContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5502dc8c4eae3f1dcaa4ac0986540cc0", new Class[0], MobileLoginContract.Presenter.class);
        }
        if (mPresenter == null) {
            mPresenter = new MobileLoginPresenter(this, SchedulerProvider.getInstance());
        }
        return mPresenter;
    }

    /**
     * Adds nothing beyond the redirect check; pause handling is left to the superclass.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bb1700940e2ddd441621d65246a88b33", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bb1700940e2ddd441621d65246a88b33", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
    }

    /**
     * Ends the presenter's subscriptions once the view hierarchy is torn down, after the
     * superclass has done its own teardown.
     */
    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // mPresenter is assigned in onViewCreated.
        mPresenter.unSubscribe();
    }

    /**
     * Builds every reactive binding for the form. RxTextView.textChanges emits the current text as
     * soon as it is subscribed, so each combineLatest below gets an initial value and the buttons
     * receive an enable state right away, before any typing.
     */
    private void initEvent() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4fcea939441c9f95cda82b0123251348", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4fcea939441c9f95cda82b0123251348", new Class[0], Void.TYPE);
            return;
        }
        rx.Observable<CharSequence> phoneText = RxTextView.textChanges(mTvPhone);
        rx.Observable<CharSequence> countryCodeText = RxTextView.textChanges(mTvCountryCode);
        rx.Observable<CharSequence> msgCodeText = RxTextView.textChanges(mTvMsgCode);
        // Pressing Enter on the code field triggers the send-code button, but only on key-down and
        // only while that button is enabled. Returning false lets the key event continue to the
        // field's normal handling.
        mTvMsgCode.setOnKeyListener(new View.OnKeyListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onKey(View view, int keyCode, KeyEvent event) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(keyCode), event}, this, changeQuickRedirect, false, "61983a17cbd00dff9fb1bb3cdf90f8be", 4611686018427387904L, new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, new Integer(keyCode), event}, this, changeQuickRedirect, false, "61983a17cbd00dff9fb1bb3cdf90f8be", new Class[]{View.class, Integer.TYPE, KeyEvent.class}, Boolean.TYPE)).booleanValue();
                }
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN && mBtnSentMsgCode.isEnabled()) {
                    mBtnSentMsgCode.performClick();
                }
                return false;
            }
        });
        rx.Observable<Boolean> phoneFocused = RxView.focusChanges(mTvPhone);
        rx.Observable<Boolean> msgCodeFocused = RxView.focusChanges(mTvMsgCode);
        // Each clear icon's visibility follows its field's text and focus, and tapping the icon
        // clears the matching field.
        ObservableUtil.handleClearBtn(mIvClearPhone, phoneText, phoneFocused);
        ObservableUtil.handleClearBtn(mIvClearMsgCode, msgCodeText, msgCodeFocused);
        ObservableUtil.handleClearBtnClick(mIvClearPhone, mTvPhone);
        ObservableUtil.handleClearBtnClick(mIvClearMsgCode, mTvMsgCode);
        // The country picker is built only when the theme shows the region code; otherwise the
        // country code view never gets a click handler.
        if (BizThemeManager.THEME.isShowRegionCode()) {
            // 初始化PopupAdapter
            mCountryListAdapter = new PopupListAdapter(getActivity(), PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
            // 初始化CountryCodePopupWindow
            mCountryListPopup = new ListPopupWindow(getActivity());
            // INPUT_METHOD_NEEDED lets the popup sit alongside the soft keyboard instead of
            // forcing it away.
            mCountryListPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Resets the arrow to point down on any dismissal, whether from a list click, a tap
            // outside or dismissPopupWindow.
            mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2eb0a15695ce569700fa6ec2202ade13", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2eb0a15695ce569700fa6ec2202ade13", new Class[0], Void.TYPE);
                    } else {
                        mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                    }
                }
            });
            // 设置为模态
            mCountryListPopup.setModal(true);
            // Anchored to the whole region-code row, so the list drops down below that row.
            mCountryListPopup.setAnchorView(mVGRegionCode);
            mCountryListPopup.setAdapter(mCountryListAdapter);
            // Tapping the code text shows the list with its current items, so the last selection
            // stays marked.
            RxView.clicks(mTvCountryCode).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "ea98806e40c01d5d3b2b160b84009969", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "ea98806e40c01d5d3b2b160b84009969", new Class[]{Void.class}, Void.TYPE);
                    } else {
                        showCountryListPopupWindow();
                    }
                }
            });
            RxView.clicks(mIvCountryArrow).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "2be0ce44a04131d8b3496acd14b4f26b", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "2be0ce44a04131d8b3496acd14b4f26b", new Class[]{Void.class}, Void.TYPE);
                    } else {
                        // Tapping the arrow rebuilds the adapter items from COUNTRY_ARRAY before
                        // showing, so the selection flags are rebuilt too, unlike the code-text
                        // path above.
                        mCountryListAdapter.setData(PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
                        showCountryListPopupWindow();
                    }
                }
            });
        }
        // A list holding one stream, so the combineLatest below simply forwards that stream's
        // value as args[0].
        List<rx.Observable<Boolean>> msgCodeObservable = new ArrayList();
        // Send is allowed when the phone field is non-empty and passes isMobileSimple, and when
        // the button still reads biz_retrieve_code. During a countdown the label differs, so
        // typing in the phone field cannot re-enable the button.
        msgCodeObservable.add(phoneText.map(new Func1<CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(CharSequence charSequence) {
                return PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "1783c1da163771e2b802d46934472f74", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "1783c1da163771e2b802d46934472f74", new Class[]{CharSequence.class}, Boolean.class) : Boolean.valueOf(!TextUtils.isEmpty(charSequence)
                        && RegularUtils.isMobileSimple(charSequence.toString()) && TextUtils.equals(mBtnSentMsgCode.getText(), getString(R.string.biz_retrieve_code)));
            }
        }));
        rx.Observable.combineLatest(msgCodeObservable, new rx.functions.FuncN<Boolean>() {

            @Override
            public Boolean call(Object... args) {
                return (Boolean) args[0];
            }
        }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "fd690ee477900cf01240b321b03a2cc3", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "fd690ee477900cf01240b321b03a2cc3", new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    // This emission only happens on phone text changes, so label changes made by
                    // smsAlreadySend and countdown do not pass through here; those methods set the
                    // enabled state directly.
                    mBtnSentMsgCode.setEnabled(aBoolean);
                }
            }
        });
        // Combines phone and country-code text so that a change to either one rebuilds the
        // RetrieveInfo held for the next send click.
        List<rx.Observable<CharSequence>> sendCodeInputs = new ArrayList();
        sendCodeInputs.add(phoneText);
        sendCodeInputs.add(countryCodeText);
        rx.Observable<RetrieveInfo> retrieveInfoObservable = rx.Observable.combineLatest(
                sendCodeInputs, new rx.functions.FuncN<RetrieveInfo>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public RetrieveInfo call(Object... args) {
                        if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "22c2ed6d33322ad38ca65e59fd93e165", 4611686018427387904L, new Class[]{Object[].class}, RetrieveInfo.class)) {
                            return (RetrieveInfo) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "22c2ed6d33322ad38ca65e59fd93e165", new Class[]{Object[].class}, RetrieveInfo.class);
                        }
                        RetrieveInfo retrieveInfo = new RetrieveInfo();
                        retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                        // args[0] is the phone text, in the order the sources were added to
                        // sendCodeInputs.
                        retrieveInfo.setMobile(args[0].toString());
                        // The inter code is read from the view, not from args[1], and is set even
                        // when the region row is hidden.
                        retrieveInfo.setIntercode(AccountUtils.getI18nCode(mTvCountryCode.getText().toString()));
                        return retrieveInfo;
                    }
                });
        // Each send click takes the most recent RetrieveInfo. onBackpressureLatest keeps only the
        // newest pending click if clicks arrive faster than they are consumed.
        RxView.clicks(mBtnSentMsgCode).onBackpressureLatest().withLatestFrom(retrieveInfoObservable, new Func2<Void, RetrieveInfo, RetrieveInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public RetrieveInfo call(Void aVoid, RetrieveInfo retrieveInfo) {
                return retrieveInfo;
            }
        }).filter(new rx.functions.Func1<RetrieveInfo, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(RetrieveInfo info) {
                // Drops clicks whose mobile is empty, as a second check besides the button's
                // enabled state.
                return PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "0d54de027339a174b94ce7de7b9e4613", 4611686018427387904L, new Class[]{RetrieveInfo.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "0d54de027339a174b94ce7de7b9e4613", new Class[]{RetrieveInfo.class}, Boolean.class) : Boolean.valueOf(!TextUtils.isEmpty(info.getMobile()));
            }
        }).subscribe(new Action1<RetrieveInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(RetrieveInfo info) {
                if (PatchProxy.isSupport(new Object[]{info}, this, changeQuickRedirect, false, "b04aa95dc1724838a14371facc495466", 4611686018427387904L, new Class[]{RetrieveInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{info}, this, changeQuickRedirect, false, "b04aa95dc1724838a14371facc495466", new Class[]{RetrieveInfo.class}, Void.TYPE);
                } else {
                    mPresenter.sendRetrieveCode(info);
                }
            }
        });
        // Rebuilds the login payload whenever the phone or code text changes. The inter code is
        // added only when the region row is shown, so otherwise it is left unset on the
        // MobileLoginInfo.
        rx.Observable<MobileLoginInfo> loginInfoObservable = rx.Observable.combineLatest(phoneText, msgCodeText, new Func2<CharSequence, CharSequence, MobileLoginInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MobileLoginInfo call(CharSequence phoneText, CharSequence msgCodeText) {
                if (PatchProxy.isSupport(new Object[]{phoneText, msgCodeText}, this, changeQuickRedirect, false, "be323493401497c48c13339d5ad73ddd", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class}, MobileLoginInfo.class)) {
                    return (MobileLoginInfo) PatchProxy.accessDispatch(new Object[]{phoneText, msgCodeText}, this, changeQuickRedirect, false, "be323493401497c48c13339d5ad73ddd", new Class[]{CharSequence.class, CharSequence.class}, MobileLoginInfo.class);
                }
                MobileLoginInfo loginInfo = new MobileLoginInfo();
                if (BizThemeManager.THEME.isShowRegionCode()) {
                    loginInfo.setInterCode(AccountUtils.getI18nCode(mTvCountryCode.getText().toString()));
                }
                loginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                loginInfo.setMobile(phoneText.toString());
                loginInfo.setSmsCode(msgCodeText.toString());
                return loginInfo;
            }
        });
        // The login button is enabled only when both the phone and code fields are non-empty.
        // Unlike the send button, the phone number's format is not checked here.
        rx.Observable.combineLatest(
                phoneText.map(new Func1<CharSequence, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(CharSequence charSequence) {
                        return PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "cf65871e5f82c987f3bbe9d777fdd7d7", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "cf65871e5f82c987f3bbe9d777fdd7d7", new Class[]{CharSequence.class}, Boolean.class) : Boolean.valueOf(!TextUtils.isEmpty(charSequence));
                    }
                }),
                msgCodeText.map(new Func1<CharSequence, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(CharSequence charSequence) {
                        return PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "d64fcbe6da7b6c8e6e8297af71f398f3", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "d64fcbe6da7b6c8e6e8297af71f398f3", new Class[]{CharSequence.class}, Boolean.class) : Boolean.valueOf(!TextUtils.isEmpty(charSequence));
                    }
                }),
                new Func2<Boolean, Boolean, Boolean>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public Boolean call(Boolean aBoolean, Boolean aBoolean2) {
                        return PatchProxy.isSupport(new Object[]{aBoolean, aBoolean2}, this, changeQuickRedirect, false, "89e8ad1aa601742b1c7c090075db027f", 4611686018427387904L, new Class[]{Boolean.class, Boolean.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{aBoolean, aBoolean2}, this, changeQuickRedirect, false, "89e8ad1aa601742b1c7c090075db027f", new Class[]{Boolean.class, Boolean.class}, Boolean.class) : Boolean.valueOf(aBoolean && aBoolean2);
                    }
                }).subscribe(new Action1<Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Boolean aBoolean) {
                if (PatchProxy.isSupport(new Object[]{aBoolean}, this, changeQuickRedirect, false, "45314567696987c8f196b0951de23e5e", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aBoolean}, this, changeQuickRedirect, false, "45314567696987c8f196b0951de23e5e", new Class[]{Boolean.class}, Void.TYPE);
                } else {
                    mMobileLoginBtn.setEnabled(aBoolean);
                }
            }
        });
        // Pairs each login click with the latest MobileLoginInfo, using the same backpressure
        // handling as the send-code click stream.
        RxView.clicks(mMobileLoginBtn).onBackpressureLatest().withLatestFrom(loginInfoObservable, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public MobileLoginInfo call(Void aVoid, MobileLoginInfo mobileLoginInfo) {
                return mobileLoginInfo;
            }
        }).filter(new rx.functions.Func1<MobileLoginInfo, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Boolean call(MobileLoginInfo mobileLoginInfo) {
                // Re-reads the live widgets rather than the paired info, and also requires a
                // non-empty country code when the region row is shown. For example, with the
                // region row shown, phone filled, code filled and country code empty, the click is
                // dropped.
                return PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "56aa609cad1e623ffe5fafdcf785db73", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "56aa609cad1e623ffe5fafdcf785db73", new Class[]{MobileLoginInfo.class}, Boolean.class) : BizThemeManager.THEME.isShowRegionCode() ? Boolean
                        .valueOf(!TextUtils.isEmpty(mTvCountryCode.getText()) && !TextUtils.isEmpty(mTvPhone.getText()) && !TextUtils.isEmpty(mTvMsgCode.getText())) : Boolean.valueOf(!TextUtils.isEmpty(mTvPhone.getText()) && !TextUtils.isEmpty(mTvMsgCode.getText()));
            }
        }).subscribe(new Action1<MobileLoginInfo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(MobileLoginInfo mobileLoginInfo) {
                if (PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "6a99afacb4ef12698fcaf5a9e07e5c70", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "6a99afacb4ef12698fcaf5a9e07e5c70", new Class[]{MobileLoginInfo.class}, Void.TYPE);
                    return;
                }
                // The keyboard is hidden before the login is handed off, so any screen that
                // follows does not open with it still up.
                hideSoftKeyBoard();
                // Records the click with fixed tracking identifiers before the login is
                // dispatched.
                StatUtil.onClick("40629608", "c_zh5uep1k", "b_ne4kyo73");
                // An injected listener takes over the login completely, and then the presenter is
                // not called.
                if (mLoginBtnClickListener != null) {
                    mLoginBtnClickListener.onMobileLoginClick(mobileLoginInfo);
                } else {
                    mPresenter.doLoginWithMobile(mobileLoginInfo);
                }
            }
        });
        // Tapping the warning text routes to forgetAccOrPwd, which is not declared in this class.
        RxView.clicks(mMobileLoginWarningTv).subscribe(new Action1<Void>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void call(Void aVoid) {
                if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "f8638a19f4c26fda8c63e0688611786f", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "f8638a19f4c26fda8c63e0688611786f", new Class[]{Void.class}, Void.TYPE);
                } else {
                    forgetAccOrPwd();
                }
            }
        });
    }

    /**
     * Shows the country list, unless the soft keyboard is up, and subscribes to list item clicks
     * so that a choice updates the code field.
     */
    private void showCountryListPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "923952129bc64b8cb55bdfec3ec5cf81", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "923952129bc64b8cb55bdfec3ec5cf81", new Class[0], Void.TYPE);
            return;
        }
        // Null means the region row is hidden; an already showing popup is not shown twice.
        if (mCountryListPopup == null || mCountryListPopup.isShowing()) {
            return;
        }
        // 软键盘显示时只收起键盘，不弹出列表
        if (AccountUtils.isSoftKeyboardShown(getActivity())) {
            AccountUtils.hideSoftInput(getActivity());
        } else {
            mCountryListPopup.show();
            mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            // ListPopupWindow creates its list view during show(), so the list view is only
            // fetched after show has run; the null check covers the case where no list is
            // available.
            ListView listView = mCountryListPopup.getListView();
            if (listView != null) {
                com.jakewharton.rxbinding.widget.RxAdapterView.itemClicks(listView).subscribe(new Action1<Integer>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Integer integer) {
                        if (PatchProxy.isSupport(new Object[]{integer}, this, changeQuickRedirect, false, "cb7ce07b256f605a8ea9179b18f33157", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{integer}, this, changeQuickRedirect, false, "cb7ce07b256f605a8ea9179b18f33157", new Class[]{Integer.class}, Void.TYPE);
                            return;
                        }
                        // Clears the first selected item found, so at most one previous mark is
                        // removed before the new one is set.
                        for (PopupListAdapter.ItemModel itemModel : (List<PopupListAdapter.ItemModel>) mCountryListAdapter.getData()) {
                            if (itemModel.isSelected()) {
                                itemModel.setSelected(false);
                                break;
                            }
                        }
                        PopupListAdapter.ItemModel itemModel = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(integer);
                        itemModel.setSelected(true);
                        // Setting the text makes countryCodeText emit, which refreshes the
                        // RetrieveInfo used by the send button; the login info reads the view
                        // directly when it is rebuilt.
                        mTvCountryCode.setText(itemModel.getText());
                        // Redraws the rows so the changed selection marks show before the popup is
                        // dismissed.
                        mCountryListAdapter.notifyDataSetChanged();
                        mCountryListPopup.dismiss();
                    }
                });
            }
        }
    }


    /**
     * Safe to call when the region row is hidden, because then the popup is null and nothing
     * happens.
     */
    public void dismissPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da0c93f3f173b385b1310ec8d678bd9f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da0c93f3f173b385b1310ec8d678bd9f", new Class[0], Void.TYPE);
        } else if (mCountryListPopup != null && mCountryListPopup.isShowing()) {
            mCountryListPopup.dismiss();
        }
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "ec23c8149570858ee757cff7cbe60d06", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "ec23c8149570858ee757cff7cbe60d06", new Class[]{View.class}, Void.TYPE);
            return;
        }
        mVGRegionCode = (ViewGroup) view.findViewById(R.id.biz_container_country);
        // The theme decides visibility; this check matches the one in initEvent that decides
        // whether the picker is built.
        mVGRegionCode.setVisibility(BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
        mVGPhone = (ViewGroup) view.findViewById(R.id.biz_container_phone);
        mVGMsgCode = (ViewGroup) view.findViewById(R.id.biz_container_msgcode);
        mIvCountryArrow = (ImageView) view.findViewById(R.id.biz_ic_country_code_arrow);
        mTvCountryLeft = (TextView) view.findViewById(R.id.biz_tv_country_code_left);
        mTvPhoneLeft = (TextView) view.findViewById(R.id.biz_tv_phone_left);
        mTvMsgCodeLeft = (TextView) view.findViewById(R.id.biz_tv_msgcode_left);
        mTvCountryCode = (TextView) view.findViewById(R.id.biz_tv_country_code);
        mTvPhone = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_phone);
        mTvMsgCode = (AutoCompleteTextView) view.findViewById(R.id.biz_tv_msgcode);
        mIvClearPhone = (ImageView) view.findViewById(R.id.biz_ic_clear_phone);
        mIvClearMsgCode = (ImageView) view.findViewById(R.id.biz_ic_clear_msgcode);
        mBtnSentMsgCode = (Button) view.findViewById(R.id.biz_btn_getCode);
        mMobileLoginBtn = (Button) view.findViewById(R.id.biz_login_btn_mobile);
        // Prefers the caller-supplied text from the arguments, and otherwise uses the default
        // login label.
        mMobileLoginBtn.setText(mLoginBtnTxt != null ? mLoginBtnTxt : getString(R.string.biz_account_login));
        mMobileLoginBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mMobileLoginWarningTv = (TextView) view.findViewById(R.id.biz_mobile_login_warning_tv);
        mWaimaiSignUpTv = (TextView) view.findViewById(R.id.biz_waimai_sign_up_tv);
        mWaimaiSignUpIcon = (ImageView) view.findViewById(R.id.biz_waimai_icon);
        mWaimaiSignUpTv.setTextColor(ContextCompat.getColor(getActivity(), BizThemeManager.THEME.getThemeColor()));
        // Must come after mWaimaiSignUpTv and mWaimaiSignUpIcon are found, because
        // initBottomWarning sets their visibility.
        initBottomWarning(mMobileLoginWarningTv);
        // Shown only when the theme allows the warning and behaviorMark is 0; this is set after
        // initBottomWarning has adjusted the warning's layout params.
        mMobileLoginWarningTv.setVisibility(BizThemeManager.THEME.isShowLoginWarningTxt() && behaviorMark == 0 ? View.VISIBLE : View.GONE);
        mMobileLoginWarningTv.setTextColor(ContextCompat.getColor(getActivity(), BizThemeManager.THEME.getThemeColor()));
    }

    /**
     * Called by the presenter once a code is sent. Changing the label away from biz_retrieve_code
     * also keeps the enable rule in initEvent false until countdown restores it.
     */
    @Override
    public void smsAlreadySend() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f048d25cf15b05c3f88e928a38adfdad", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f048d25cf15b05c3f88e928a38adfdad", new Class[0], Void.TYPE);
            return;
        }
        mBtnSentMsgCode.setText(R.string.biz_retrieve_code_send);
        mBtnSentMsgCode.setEnabled(false);
    }

    @Override
    public void countdown(int leftTime) {
        if (PatchProxy.isSupport(new Object[]{leftTime}, this, changeQuickRedirect, false, "21bd39c02254caf439ce7f5c473061c2", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{leftTime}, this, changeQuickRedirect, false, "21bd39c02254caf439ce7f5c473061c2", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        mBtnSentMsgCode.setText(String.format(Locale.getDefault(), "%ds后重试", leftTime));
        if (leftTime == 0) {
            mBtnSentMsgCode.setText(R.string.biz_retrieve_code);
            mBtnSentMsgCode.setEnabled(true);
        }
    }

    /**
     * Stores the logged-in user through BizPersistUtil, using the fragment's context.
     */
    @Override
    public void saveAccountInfo(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "86981f3a217dc279141ee8ed2754c8cc", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "86981f3a217dc279141ee8ed2754c8cc", new Class[]{User.class}, Void.TYPE);
        } else {
            BizPersistUtil.saveAccountInfo(getContext(), user);
        }
    }

    /**
     * Changes the label of the existing button only. It needs onViewCreated to have run, and it
     * does not update mLoginBtnTxt, so a recreated view shows the argument text again.
     */
    public void setLoginBtnTxt(String loginBtnTxt) {
        if (PatchProxy.isSupport(new Object[]{loginBtnTxt}, this, changeQuickRedirect, false, "bbbc978a766e71e1f16419fa4ec291aa", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginBtnTxt}, this, changeQuickRedirect, false, "bbbc978a766e71e1f16419fa4ec291aa", new Class[]{String.class}, Void.TYPE);
        } else {
            mMobileLoginBtn.setText(loginBtnTxt);
        }
    }
}
