/*
 * Drives a three-step password recovery screen: a ViewFlipper shows one page per step, a StepView
 * shows the step titles, and mPosition (0 to 2) indexes both. The launch mode read in onCreate
 * decides which fields, hints and step titles apply. Account mode checks a business account, then
 * an SMS code, then a new password; phone mode checks a phone by SMS, lets the user pick an
 * account from a list, then takes a new password; tenant mode hands the picked account back to the
 * caller. Clicks are routed to a presenter, which calls back through the contract's View methods
 * here to advance pages, fill the account list, start SMS countdowns and report success. Each step
 * change also ends page tracking for the previous step and starts it for the new one.
 */
package com.meituan.epassport.modules.password.view;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.ToggleButton;
import android.widget.ViewFlipper;

import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.base.dialog.SimpleDialogFragment;
import com.meituan.epassport.modules.password.FindPasswordContract;
import com.meituan.epassport.modules.password.model.AccInfo;
import com.meituan.epassport.modules.password.model.PhoneInfo;
import com.meituan.epassport.modules.password.presenter.FindPassWordPresenter;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.AppUtils;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.widgets.StepView;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.android.schedulers.AndroidSchedulers;
import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;

/**
 * Acts as both the contract's view, whose methods the presenter calls, and the keyboard listener,
 * so the country popup can react when the soft keyboard opens or closes.
 */
public class FindPassWordActivity extends BaseActivity implements FindPasswordContract.View, KeyboardStatusDetector.KeyboardVisibilityListener {

    /**
     * Intent extra key that carries one of the TYPE_ values; onCreate falls back to TYPE_ACCOUNT
     * when the extra is absent.
     */
    public static final String LAUNCH_TYPE = "launch_type";
    public static final int TYPE_ACCOUNT = 1;
    public static final int TYPE_PHONE = 2;
    public static final int LOGIN_REQUEST = 1;
    public static final int TYPE_TENANT = 3;
    private FindPasswordContract.Presenter mPresenter;
    private String TAG = FindPassWordActivity.class.getSimpleName();

    /**
     * One of TYPE_ACCOUNT, TYPE_PHONE or TYPE_TENANT, fixed in onCreate. Commit routing, step
     * titles, tracking ids and list-click handling all branch on it.
     */
    private int mModeType;
    /**
     * Zero-based index of the current step, kept in step with the flipper's displayed child. It
     * only moves forward, through showNextPager, and never passes 2.
     */
    private int mPosition;

    private StepView mStepView;
    private StepView.StepAdapter mStepAdapter;
    private EditText mAccountEdit;
    private EditText mCodeEdit;
    private EditText mCaptchaEdit;
    private EditText mResetPwdEdit;
    private ImageView mIvClearFirstOne;
    private ImageView mIvClearFirstTwo;
    private ImageView mIvClearSecondOne;
    private ImageView mIvClearThirdOne;
    private ToggleButton passwordEye;
    private Button mCommitBtn;
    private Button mCaptchaBtn;
    private Button mCaptchaPhoneBtn;
    private TextView mCallService;
    private TextView mCaptchaPhone;
    private TextView mAccountText;
    private TextView mCodeText;
    private TextView mHeadCode;
    private ImageView mIvArrow;
    private LinearLayout mAccountCheck;
    private LinearLayout mCaptcha;
    private LinearLayout mHeadCodeLayout;
    private ViewFlipper mFlipper;
    private TextView mAnotherWayTv;

    private View mCodeLayout;
    private ListView mAccountList;
    private RelativeLayout mHeadCodeArrow;
    private PopupListAdapter mCountryListAdapter;
    private ListPopupWindow mCountryListPopup;
    private KeyboardStatusDetector mKeyboardDetector;
    /**
     * Last visibility reported by the keyboard detector; showPopupWindow reads it to decide
     * whether a tap should only hide the keyboard.
     */
    private boolean isKeyboardVisible;
    private TextView mChooseViewHint;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The order below matters: the mode must be known before switchMode, and the views must be
        // looked up before switchMode and setListener use them. setListener also relies on
        // switchMode having created the popup in the phone and tenant modes.
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_pass_word_activity, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());

        mModeType = getIntent().getIntExtra(LAUNCH_TYPE, TYPE_ACCOUNT);
        mPresenter = createPresenter();
        findView();
        switchMode();
        setListener();
    }


    public FindPasswordContract.Presenter createPresenter() {
        return new FindPassWordPresenter(this, SchedulerProvider.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    private void findView() {
        mStepView = (StepView) findViewById(R.id.step_header);
        mIvClearFirstOne = (ImageView) findViewById(R.id.biz_iv_clear_one);
        mIvClearFirstTwo = (ImageView) findViewById(R.id.biz_iv_clear_two);
        mCodeLayout = findViewById(R.id.biz_code_layout);
        mCodeText = (TextView) findViewById(R.id.code_text);
        mCodeEdit = (EditText) findViewById(R.id.code_edit);
        mAccountText = (TextView) findViewById(R.id.account_text);
        mAccountEdit = (EditText) findViewById(R.id.account_edit);
        mCaptchaPhoneBtn = (Button) findViewById(R.id.code_btn);
        // Caps the code/phone field at 15 characters in every mode.
        mCodeEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(15)});
        mHeadCodeLayout = (LinearLayout) findViewById(R.id.head_code_layout);
        mHeadCodeArrow = (RelativeLayout) findViewById(R.id.head_code_arrow);
        mHeadCode = (TextView) findViewById(R.id.head_code);
        mIvArrow = (ImageView) findViewById(R.id.biz_ic_arrow);
        mIvClearSecondOne = (ImageView) findViewById(R.id.biz_iv_clear_second_one);
        mAccountCheck = (LinearLayout) findViewById(R.id.account_check);
        mAccountList = (ListView) findViewById(R.id.account_list);
        mChooseViewHint = (TextView) findViewById(R.id.choose_account_hint);
        mCaptcha = (LinearLayout) findViewById(R.id.captcha);
        mCaptchaPhone = (TextView) findViewById(R.id.captcha_phone);
        mCaptchaEdit = (EditText) findViewById(R.id.captcha_edit);
        mCaptchaBtn = (Button) findViewById(R.id.captcha_btn);
        mIvClearThirdOne = (ImageView) findViewById(R.id.biz_iv_clear_third_one);
        mResetPwdEdit = (EditText) findViewById(R.id.reset_password);
        // The new-password field gets EditTextFilter with 16 only when the global account params
        // report a non-zero part type; otherwise it keeps its layout settings.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            EditTextFilter.setFilter(mResetPwdEdit, 16);
        }
        passwordEye = (ToggleButton) findViewById(R.id.password_eye);
        mCommitBtn = (Button) findViewById(R.id.commit_btn);
        mCommitBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mCallService = (TextView) findViewById(R.id.call_service);
        mCallService.setTextColor(BizThemeManager.THEME.getThemeColor());
        mFlipper = (ViewFlipper) findViewById(R.id.mFlipper);
        mAnotherWayTv = (TextView) findViewById(R.id.another_way_tv);
    }

    @Override
    public void showNextPager() {
        // Three pages exist (indices 0, 1, 2), so a call on the last page is ignored instead of
        // wrapping the flipper back to page 0.
        if (mPosition == 2) return;
        mPosition++;
        mFlipper.showNext();
        stepPosition(mPosition);
    }

    /**
     * Relabels the shared first-page widgets for the launch mode and builds the matching step
     * adapter. It then resets the step view to step 0 and disables commit until a text watcher
     * sees input. A mode value other than the three constants leaves mStepAdapter null.
     */
    private void switchMode() {
        if (mModeType == TYPE_ACCOUNT) {
            // In account mode the business-number row shows only when the theme enables tenants;
            // the account text watcher then requires both fields before enabling commit.
            mCodeLayout.setVisibility(BizThemeManager.THEME.isShowTenant() ? View.VISIBLE : View.GONE);
            setToolbarTitle(R.string.biz_forget_password);
            mAccountText.setText(R.string.biz_business_account);
            mCodeText.setText(R.string.biz_business_number);
            mCodeEdit.setHint(R.string.biz_please_input_bus_num);
            mAccountEdit.setHint(R.string.biz_please_input_bus_acc);
            mCaptchaPhoneBtn.setVisibility(View.GONE);
            mHeadCodeLayout.setVisibility(View.GONE);
            // The account field takes free text with an email-style keyboard here; in the other
            // modes it keeps its layout input type and holds the SMS code.
            mAccountEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
            mAccountCheck.setVisibility(View.GONE);
            mCaptcha.setVisibility(View.VISIBLE);

            // The step titles are resource ids resolved lazily. Positions past the end give null,
            // e.g. getTitle(3) on this three-title adapter.
            mStepAdapter = new StepView.StepAdapter() {
                private int[] titles = {R.string.biz_input_account, R.string.biz_captcha_phone_number, R.string.biz_rewrite_password};

                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public String getTitle(int position) {
                    if (position < titles.length) {
                        return getString(titles[position]);
                    }
                    return null;
                }
            };
        } else if (mModeType == TYPE_PHONE) {
            // Phone mode reuses the same two fields: mCodeEdit holds the phone number and
            // mAccountEdit holds the SMS code, with the send-code button beside the phone field.
            mCodeLayout.setVisibility(View.VISIBLE);
            setToolbarTitle(R.string.biz_forget_acc_pw);
            mCodeText.setText(R.string.biz_phone_number);
            mAccountText.setText(R.string.biz_captcha_number);
            mCodeEdit.setHint(R.string.biz_please_input_phone_number);
            mAccountEdit.setHint(R.string.biz_please_captcha_number);
            mCaptchaPhoneBtn.setVisibility(View.VISIBLE);

            mHeadCodeLayout.setVisibility(BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
            // The country-code popup is created only in phone and tenant modes, so
            // mCountryListPopup stays null in account mode; showPopupWindow and
            // onVisibilityChanged check for that.
            initPopupWindow();

            mAccountCheck.setVisibility(View.VISIBLE);
            mCaptcha.setVisibility(View.GONE);
            mStepAdapter = new StepView.StepAdapter() {
                private int[] titles = {R.string.biz_captcha_phone_number, R.string.biz_choose_account, R.string.biz_rewrite_password};

                @Override
                public int getCount() {
                    return titles.length;
                }

                @Override
                public String getTitle(int position) {
                    if (position < titles.length) {
                        return getString(titles[position]);
                    }
                    return null;
                }
            };
        } else if (mModeType == TYPE_TENANT) {
            switchForgetTenant();
        }
        mStepView.setAdapter(mStepAdapter);
        stepPosition(0);
        mCommitBtn.setEnabled(false);
    }

    /**
     * Tenant mode shares phone mode's first page, but its adapter has just two titles because the
     * flow ends when an account is picked. Step 2 is never reached in this mode.
     */
    private void switchForgetTenant() {
        setToolbarTitle(R.string.biz_forget_tenant);
        mCodeText.setText(R.string.biz_phone_number);
        mAccountText.setText(R.string.biz_captcha_number);
        mCodeEdit.setHint(R.string.biz_please_input_phone_number);
        mAccountEdit.setHint(R.string.biz_please_captcha_number);
        mCaptchaPhoneBtn.setVisibility(View.VISIBLE);

        mHeadCodeLayout.setVisibility(BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
        initPopupWindow();

        mAccountCheck.setVisibility(View.VISIBLE);
        mCaptcha.setVisibility(View.GONE);
        mStepAdapter = new StepView.StepAdapter() {
            private int[] titles = {R.string.biz_captcha_phone_number, R.string.pretty_choose_account};

            @Override
            public int getCount() {
                return titles.length;
            }

            @Override
            public String getTitle(int position) {
                if (position < titles.length) {
                    return getString(titles[position]);
                }
                return null;
            }
        };
    }

    @Override
    public void showAccountList(AccInfo accinfo) {
        // Installs a fresh adapter only for a non-null, non-empty list; on empty or null data the
        // list keeps whatever adapter it had before.
        if (accinfo != null && accinfo.getList() != null && !accinfo.getList().isEmpty()) {
            AccountAdapter adapter = new AccountAdapter();
            adapter.setData(accinfo.getList());
            mAccountList.setAdapter(adapter);
        }
    }


    @Override
    public FragmentActivity getFragmentActivity() {
        return this;
    }

    /**
     * Derives the dialing code from the region label: empty text gives "86". Otherwise the first
     * character and everything from the first '(' are dropped, e.g. "+1(X)" gives "1". The label
     * must contain '(' after its first character, or substring throws.
     */
    private String getInterCode(String code) {
        if (TextUtils.isEmpty(code)) {
            return "86";
        }
        return code.substring(1, code.indexOf('('));
    }

    private void initPopupWindow() {
        // The popup lists the country entries from BizConstants, anchored under the region-code
        // row and modal, so outside taps dismiss it.
        mCountryListPopup = new ListPopupWindow(this);
        //由于我们使用的是自定义的listview，可能会出现跟anchor的背景大小不一致导致遮盖,可以使用如下代码设置透明背景去掉背景色
        mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mCountryListPopup.setAnchorView(mHeadCodeLayout);
        mCountryListPopup.setModal(true);
        // Puts the arrow back to pointing down whenever the popup closes, whether after a pick, an
        // outside tap, or onVisibilityChanged dismissing it.
        mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                mIvArrow.setImageResource(R.drawable.biz_ic_arrow_down);
            }
        });
        mCountryListAdapter = new PopupListAdapter(this, PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY),
                true));
        mCountryListPopup.setAdapter(mCountryListAdapter);
    }

    public void showPopupWindow() {
        //弹出popupwindow防止bug,在键盘显示时隐藏键盘,但是由于无法准确捕获键盘是否隐藏,因此该方法只能解决部分场景的BUG
        //若键盘没隐藏,第一次点击区号栏只能隐藏键盘,再点一次才能展开popupwindow
        if (isKeyboardVisible) {
            AccountUtils.hideSoftInput(this);
            return;
        }
        // Shows the popup only if it exists and is not already open, and flips the arrow up to
        // match.
        if (mCountryListPopup != null && !mCountryListPopup.isShowing()) {
            mCountryListPopup.show();
            mIvArrow.setImageResource(R.drawable.biz_ic_arrow_up);
            ListView listView = mCountryListPopup.getListView();
            if (listView == null) {
                return;
            }
            // Item clicks are subscribed each time the popup is shown, against the list view that
            // show() just created.
            com.jakewharton.rxbinding.widget.RxAdapterView.itemClicks(listView)
              .subscribe(new Action1<Integer>() {
                  @Override
                  public void call(Integer position) {
                      // 取消原来的选中,选中新的
                      for (PopupListAdapter.ItemModel i : (List<PopupListAdapter.ItemModel>) mCountryListAdapter.getData()) {
                          if (i.isSelected()) {
                              i.setSelected(false);
                              break;
                          }
                      }
                      PopupListAdapter.ItemModel i = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(position);
                      i.setSelected(true);
                      // The chosen entry's text becomes the region label that getInterCode later
                      // parses when SMS codes are sent or verified.
                      mHeadCode.setText(i.getText());
                      mCountryListAdapter.notifyDataSetChanged();
                      mCountryListPopup.dismiss();
                  }
              });
        }
    }

    private void setListener() {
        // Registers this activity for keyboard visibility callbacks, which land in
        // onVisibilityChanged.
        mKeyboardDetector = new KeyboardStatusDetector();
        mKeyboardDetector.registerActivity(this);
        mKeyboardDetector.setmVisibilityListener(this);

        mHeadCodeArrow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showPopupWindow();
            }
        });
        mCommitBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Hides the keyboard before dispatching; tenant mode uses the phone flow because
                // its first page is the same phone-and-SMS form.
                AccountUtils.hideSoftInput(FindPassWordActivity.this);
                if (mModeType == TYPE_PHONE) {
                    clickPhoneCommitBtn();
                } else if (mModeType == TYPE_ACCOUNT) {
                    clickAccountCommitBtn();
                }else if (mModeType == TYPE_TENANT) {
                    clickPhoneCommitBtn();
                }
            }
        });
        mAccountEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                //当开启套码功能时mAccountEdit  mCodeEdit同时不为空即可点击
                if (BizThemeManager.THEME.isShowTenant()) {
                    // With tenants shown, commit needs both fields non-empty. The code field's
                    // watcher applies the same rule, so typing in either field updates the button.
                    mCommitBtn.setEnabled(!(s.length() == 0 || mCodeEdit.length() == 0));
                } else {
                    mCommitBtn.setEnabled(s.length() != 0);
                }
            }
        });
        Observable<CharSequence> codeEditChangeEvents = RxTextView.textChanges(mCodeEdit);
        Observable<CharSequence> accountEditChangeEvents = RxTextView.textChanges(mAccountEdit);
        Observable<Boolean> codeEditFocusEvents = com.jakewharton.rxbinding.view.RxView.focusChanges(mCodeEdit);
        Observable<Boolean> accountEditFocusEvents = com.jakewharton.rxbinding.view.RxView.focusChanges(mAccountEdit);
        // Each clear icon is wired to its field's text and focus changes; the click helper empties
        // the matching field.
        ObservableUtil.handleClearBtn(mIvClearFirstOne, codeEditChangeEvents, codeEditFocusEvents);
        ObservableUtil.handleClearBtn(mIvClearFirstTwo, accountEditChangeEvents, accountEditFocusEvents);
        ObservableUtil.handleClearBtnClick(mIvClearFirstOne, mCodeEdit);
        ObservableUtil.handleClearBtnClick(mIvClearFirstTwo, mAccountEdit);

        mAccountEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on key-down acts as a commit tap. Returning false lets the event still
                // reach the field's default handling.
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });
        Observable<CharSequence> captchaChangeEvents = RxTextView.textChanges(mCaptchaEdit);
        Observable<Boolean> captchaFocusEvents = com.jakewharton.rxbinding.view.RxView.focusChanges(mCaptchaEdit);
        ObservableUtil.handleClearBtn(mIvClearSecondOne, captchaChangeEvents, captchaFocusEvents);
        ObservableUtil.handleClearBtnClick(mIvClearSecondOne, mCaptchaEdit);

        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });

        Observable<CharSequence> newPwdChangeEvents = RxTextView.textChanges(mResetPwdEdit);
        Observable<Boolean> newPwdFocusEvents = com.jakewharton.rxbinding.view.RxView.focusChanges(mResetPwdEdit);
        mResetPwdEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });
        ObservableUtil.handleClearBtn(mIvClearThirdOne, newPwdChangeEvents, newPwdFocusEvents);
        ObservableUtil.handleClearBtnClick(mIvClearThirdOne, mResetPwdEdit);

        mCaptchaEdit.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if ((keyCode == KeyEvent.KEYCODE_ENTER) && (event.getAction() == KeyEvent.ACTION_DOWN)) {
                    mCommitBtn.performClick();
                }
                return false;
            }
        });
        // Each watcher below writes the same commit button, so its state follows whichever field
        // changed last. stepPosition disables it again on each page change, so a new page starts
        // from its own empty field.
        mCaptchaEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                mCommitBtn.setEnabled(s.length() != 0);
            }
        });

        mResetPwdEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (s.length() == 0) {
                    mCommitBtn.setEnabled(false);
                } else {
                    mCommitBtn.setEnabled(true);
                }
            }
        });
        mCodeEdit.addTextChangedListener(new SimpleTextWatcher() {
            @Override
            public void afterTextChanged(Editable s) {
                super.afterTextChanged(s);
                if (BizThemeManager.THEME.isShowTenant()) {
                    mCommitBtn.setEnabled(!(s.length() == 0 || mAccountEdit.length() == 0));
                }
                // The send-code button enables only when the text passes the simple mobile check
                // and the button shows the idle "retrieve code" label. During a countdown the
                // label differs, so typing cannot re-enable it early.
                mCaptchaPhoneBtn.setEnabled(RegularUtils.isMobileSimple(s.toString())
                        && TextUtils.equals(mCaptchaPhoneBtn.getText(), getString(R.string.biz_retrieve_code)));
            }
        });


        mAccountList.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // In phone mode, picking an account advances to the new-password page and stores
                // the login and part key on the presenter for the later reset call.
                if (mModeType == TYPE_PHONE) {
                    showNextPager();
                    AccInfo.Account acc = (AccInfo.Account) parent.getAdapter().getItem(position);
                    if (acc != null) {
                        mPresenter.setLogin(acc.login);
                        mPresenter.setPartKey(acc.part_key);
                    }
                }
                // In tenant mode, picking an account ends the screen, returning the part key under
                // "tenant" and the login under "login" with RESULT_OK.
                if (mModeType == TYPE_TENANT){
                    Intent data = new Intent();
                    AccInfo.Account acc = (AccInfo.Account) parent.getAdapter().getItem(position);
                    data.putExtra("tenant",acc.part_key);
                    data.putExtra("login",acc.login);
                    setResult(RESULT_OK,data);
                    finish();
                }
            }
        });

        mCaptchaBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Account-mode step 1 button; the presenter sends the SMS and calls
                // countdownSmsPassword on success.
                mPresenter.sendSmsPassword(false);
            }
        });
        mCaptchaPhoneBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String phoneNumber = mCodeEdit.getText().toString();
                // An empty phone field only shows a toast. Otherwise the presenter gets the number
                // and the dialing code parsed from the region label.
                if (TextUtils.isEmpty(phoneNumber)) {
                    ToastUtil.show(v.getContext(), "请输入手机号");
                } else {
                    mPresenter.sendSmsCode(phoneNumber,
                            getInterCode(mHeadCode.getText().toString()));
                }
            }
        });

        mCallService.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens the dialer with the service number from the global account params; the
                // link is shown only under the conditions checked in stepPosition.
                AppUtils.startDialActivity(FindPassWordActivity.this, AccountGlobal.INSTANCE.getAccountParams().getBizServicePhone());
            }
        });
        // Runs after the other listeners so that its initial performClick applies the password
        // field's input type as soon as the screen is built.
        setToggleEyeListener();

        // The alternative-recovery link appears only in phone mode and only when the theme gives
        // both a text and a click listener.
        if (mModeType == TYPE_PHONE
                && !TextUtils.isEmpty(BizThemeManager.THEME.getFindPwdText()) && BizThemeManager.THEME.getFindPwdTvClickListener() != null) {
            mAnotherWayTv.setVisibility(View.VISIBLE);
            mAnotherWayTv.setText(BizThemeManager.THEME.getFindPwdText());
            mAnotherWayTv.setTextColor(BizThemeManager.THEME.getThemeColor());
            mAnotherWayTv.setOnClickListener(BizThemeManager.THEME.getFindPwdTvClickListener());
        }
    }

    /**
     * Sets the commit button and helper views for a step, then moves tracking and the step header.
     * It takes the new index explicitly, but the call-service check reads mPosition, which callers
     * have already updated.
     */
    private void stepPosition(int position) {
        if (position == 0) {
            mCommitBtn.setVisibility(View.VISIBLE);
        } else if (position == 1) {
            mCommitBtn.setEnabled(false);
            // On step 1 of phone mode the commit button hides because tapping an account in the
            // list is what advances the flow.
            mCommitBtn.setVisibility(mModeType == TYPE_PHONE ? View.GONE : View.VISIBLE);
            if (mModeType == TYPE_TENANT) {
                mCommitBtn.setVisibility(View.GONE);
                mChooseViewHint.setText(getString(R.string.find_tenant_id));
            }
        } else if (position == 2) {
            // The last step relabels commit as a confirm button and disables it until the
            // new-password watcher sees text.
            mCommitBtn.setText("确认");
            mCommitBtn.setEnabled(false);
            mCommitBtn.setVisibility(View.VISIBLE);
        }
        // The call-service link shows only on account mode's SMS step, and only when the global
        // service-phone flag is set; every other case hides it.
        if (mModeType == TYPE_ACCOUNT && mPosition == 1 && AccountGlobal.INSTANCE.isServicePhone()) {
            mCallService.setVisibility(View.VISIBLE);
            mCallService.setTextColor(ContextCompat.getColor(this, BizThemeManager.THEME.getThemeColor()));
        } else {
            mCallService.setVisibility(View.GONE);
        }
        // Ends tracking for the step just left and starts it for the new one. At step 0,
        // exitTrack(-1) does nothing, so only the start is recorded.
        exitTrack(position - 1);
        enterTrack(position);
        mStepView.setStepPosition(position);
    }

    /**
     * Account flow per step: 0 sends the SMS for the business number and account, 1 verifies the
     * entered SMS code, 2 resets the password. The presenter calls showNextPager once each step
     * succeeds.
     */
    private void clickAccountCommitBtn() {
        switch (mPosition) {
            case 0:
                mPresenter.sendSmsAccount(mCodeEdit.getText().toString(), mAccountEdit.getText().toString());
                break;
            case 1:
                mPresenter.verifySmsPassword(mCaptchaEdit.getText().toString());
                break;
            case 2:
                mPresenter.resetPasswordForAcc(mResetPwdEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    /**
     * Phone flow: step 0 verifies the phone, SMS code and dialing code together. Step 1 has no
     * commit action, since the account list click advances. Step 2 resets the password using the
     * login and part key stored earlier.
     */
    private void clickPhoneCommitBtn() {
        switch (mPosition) {
            case 0:
                String account = mAccountEdit.getText().toString();
                String code = mCodeEdit.getText().toString();
                String interCode = getInterCode(mHeadCode.getText().toString());
                mPresenter.verifySmsCode(account, code, interCode);
                break;
            case 2:
                mPresenter.resetPasswordForPhone(mResetPwdEdit.getText().toString());
                break;
            default:
                break;
        }
    }

    @Override
    public void getMaskPhoneSuccess(PhoneInfo phoneInfo) {
        // Fills the SMS step's hint with the masked phone number the presenter fetched, through
        // the format string resource.
        mCaptchaPhone.setText(String.format(getString(R.string.biz_phone_captcha),
                phoneInfo.maskMobile));
    }

    @Override
    public void showToast(String msg) {
        ToastUtil.show(this, msg);
    }

    @Override
    public void countdownSmsPassword() {
        countdown(mCaptchaBtn);
    }

    @Override
    public void countdownSmsCode() {
        countdown(mCaptchaPhoneBtn);
    }

    /**
     * Disables the button, then after a 2-second delay ticks once a second. Tick t maps to 60 - t,
     * so the label counts 60, 59, ... down to 0. takeUntil passes the 0 through and completes, and
     * at 0 the button gets its idle label back and is re-enabled.
     */
    private void countdown(final Button captchaBtn) {
        captchaBtn.setText(R.string.biz_retrieve_code_send);
        captchaBtn.setEnabled(false);
        Observable.interval(2L, 1L, TimeUnit.SECONDS)
                .map(new Func1<Long, Integer>() {
                    @Override
                    public Integer call(Long tick) {
                        return 60 - tick.intValue();
                    }
                })
                .takeUntil(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer == 0;
                    }
                })
                .onBackpressureDrop()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<Integer>() {
                    @Override
                    public void call(Integer integer) {
                        captchaBtn.setText(String.format(Locale.getDefault(), "%ds后重试", integer));
                        if (integer == 0) {
                            captchaBtn.setText(R.string.biz_retrieve_code);
                            captchaBtn.setEnabled(true);
                        }
                    }
                });
    }

    private void setToggleEyeListener() {
        // Each click on the eye toggle is mapped to its checked state after the click, which picks
        // visible or masked password input.
        com.jakewharton.rxbinding.view.RxView.clicks(passwordEye)
                .map(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        return passwordEye.isChecked();
                    }
                })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(Boolean isShowPwd) {
                        if (isShowPwd) {
                            mResetPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                        } else {
                            mResetPwdEdit.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                        }
                        // Moves the caret back after the last character once the input type has
                        // changed.
                        Editable text = mResetPwdEdit.getText();
                        if (!TextUtils.isEmpty(text)) {
                            Selection.setSelection(text, text.length());
                        }
                    }
                });
        // Flips the toggle once and runs the subscriber, so the field's input type matches the
        // toggle from the start.
        passwordEye.performClick();
    }

    @Override
    public void showFinishDialog() {
        // A registered forgot-password callback takes over completion entirely: no dialog is shown
        // and no success view is tracked.
        if (AccountGlobal.INSTANCE.mIForgotCallback != null) {
            AccountGlobal.INSTANCE.mIForgotCallback.onResetPasswordSuccess(this);
            return;
        }
        SimpleDialogFragment.Builder builder = new SimpleDialogFragment.Builder();
        builder.setContent("修改成功,下次登录请使用新密码")
                .setRightBtnText("我知道了")
                .setOnBtnClickListener(new SimpleDialogFragment.OnDialogBtnClickListener() {
                    @Override
                    public void onLeftBtnClick(View v, DialogFragment dialogFragment) {
                    }

                    // Only the right button has an action; it dismisses the dialog and closes the
                    // screen.
                    @Override
                    public void onRightBtnClick(View v, DialogFragment dialogFragment) {
                        dialogFragment.dismiss();
                        finish();
                    }
                })
                .build()
                .show(getSupportFragmentManager(), "FindPasswordSuccess");

        // Records the success view with the same page and cid as the last step in
        // getPageId/getCid; tenant mode has no success event here.
        if (mModeType == TYPE_ACCOUNT) {
            StatUtil.onView("40629573", "c_r9unl5q4", "b_0kxsp3ib");
        } else if (mModeType == TYPE_PHONE) {
            StatUtil.onView("40629595", "c_pgewb66i", "b_pjocosgo");
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // While the keyboard's state changes, an open popup is closed; it is reopened only when
        // the keyboard has just hidden, so the two never overlap.
        this.isKeyboardVisible = visible;
        //键盘状态变化时先关闭正在显示的popupwindow,键盘收起后再重新显示,避免与键盘互相遮挡
        if (mCountryListPopup != null && mCountryListPopup.isShowing()) {
            mCountryListPopup.dismiss();
            if (!visible) mCountryListPopup.show();
        }
    }

    /**
     * Maps the mode and step to a tracking page id. Account and phone treat any position other
     * than 0 or 1 as the last step, tenant treats every non-zero position as its second step, and
     * an unknown mode gives "".
     */
    private String getPageId(int position) {
        switch (mModeType) {
            case TYPE_ACCOUNT:
                return position == 0 ? "40629561" :
                        (position == 1 ? "40629565" : "40629573");
            case TYPE_PHONE:
                return position == 0 ? "40629587" :
                        (position == 1 ? "40629592" : "40629595");
            case TYPE_TENANT:
                return position == 0 ? "40629537" : "40629545";
            default:
                return "";
        }
    }

    /**
     * Mirrors getPageId position for position, giving the cid paired with each page id.
     */
    private String getCid(int position) {
        switch (mModeType) {
            case TYPE_ACCOUNT:
                return position == 0 ? "c_urq7mieh" :
                        (position == 1 ? "c_fas57u0t" : "c_r9unl5q4");
            case TYPE_PHONE:
                return position == 0 ? "c_zcfttpbk" :
                        (position == 1 ? "c_f67equv8" : "c_pgewb66i");
            case TYPE_TENANT:
                return position == 0 ? "c_30t2kapa" : "c_8ru3gypf";
            default:
                return "";
        }
    }

    private void enterTrack(int position) {
        StatUtil.onPageStart(getPageId(position), getCid(position));
    }

    /**
     * Negative positions are skipped so the first step's entry, which has no previous step,
     * records nothing.
     */
    private void exitTrack(int position) {
        if (position < 0) {
            return;
        }
        StatUtil.onPageEnd(getPageId(position), getCid(position));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Releases the presenter's subscriptions first, then closes tracking for whichever step
        // the user left the screen on.
        mPresenter.unSubscribe();
        exitTrack(mPosition);
    }

    /**
     * No-op TextWatcher base so the anonymous watchers above need to override only
     * afterTextChanged.
     */
    private static class SimpleTextWatcher implements TextWatcher {

        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {

        }
    }
}
