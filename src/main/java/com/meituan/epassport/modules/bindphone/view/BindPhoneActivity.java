/*
 * Runs the bind-phone screen: the user enters a mobile number (and a country code when the theme
 * shows regions), requests an SMS code, then submits the number and code for verification. Field
 * text changes are turned into Rx streams that enable or disable the two buttons and build the
 * request objects. Each button click takes the latest built object and hands it to the presenter.
 * The presenter answers through the view methods here, which drive the send-code countdown, report
 * success or failure to the registered bind callback, and can show a resume dialog whose click
 * stream it reads back.
 */
package com.meituan.epassport.modules.bindphone.view;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListPopupWindow;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.dialog.BindResumeDialog;
import com.meituan.epassport.modules.bindphone.BindPhoneContract;
import com.meituan.epassport.modules.bindphone.presenter.BindPhonePresenter;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.RetrieveInfo;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import rx.Observable;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.functions.Func2;
import rx.functions.FuncN;

/**
 * Passive view for the bind-phone presenter; it holds no request state of its own beyond what the
 * widgets show.
 */
public class BindPhoneActivity extends BaseActivity implements BindPhoneContract.View {
    private TextView mForgetAccOrPwdMobile;
    private AutoCompleteTextView mTvPhone, mTvMsgCode;
    private Button mBtnSentMsgCode, mCompleteBtn;
    private ImageView mIvClearPhone, mIvClearMsgCode, mIvCountryArrow;
    /**
     * Created in onCreate before the event wiring, and asked to unsubscribe in onDestroy.
     */
    private BindPhoneContract.Presenter mPresenter;
    private View mTvWaimaiSignUp;

    private ViewGroup mVGCountry;
    private ViewGroup mVGPhone;
    private ViewGroup mVGMsgCode;
    private TextView mTvCountryLeft, mTvPhoneLeft, mTvMsgCodeLeft;
    private TextView mTvCountryCode;

    /**
     * Stays null when the theme hides the region code, which is why showCountryListPopupWindow
     * checks for null.
     */
    private ListPopupWindow mCountryListPopup;
    private PopupListAdapter mCountryListAdapter;

    /**
     * Null until showBindDialogFragment runs; publishBindObservable depends on that.
     */
    protected BindResumeDialog mBindResumeDialog;

    @Override
    public void onCreate(final Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_mobile_login, true);
        showBackButton();
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        setToolbarTitle(getString(R.string.biz_bind_phone));
        // The presenter must exist before initEvent, because the click subscriptions call it;
        // initView must also run before initEvent, which reads the view fields it sets.
        mPresenter = createPresenter();
        initView();
        initEvent();
        setBackPressedCallback(AccountGlobal.INSTANCE.getBackPressedCallback());
    }

    /**
     * Public so the presenter can be swapped in one place; it receives this view and the shared
     * scheduler provider.
     */
    public BindPhoneContract.Presenter createPresenter() {
        return new BindPhonePresenter(this, SchedulerProvider.getInstance());
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Presenter work is stopped when the screen is destroyed.
        mPresenter.unSubscribe();
    }

    /**
     * Wires every stream of the screen; the subscriptions made here are kept only by the views
     * they observe.
     */
    private void initEvent() {
        final Observable<CharSequence> phoneTextObs = RxTextView.textChanges(mTvPhone);
        final Observable<CharSequence> countryCodeTextObs = RxTextView.textChanges(mTvCountryCode);
        final Observable<CharSequence> msgCodeTextObs = RxTextView.textChanges(mTvMsgCode);
        mTvMsgCode.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Enter on the code field triggers the complete button. Returning false leaves
                // the key for normal handling too.
                if (keyCode == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN) {
                    mCompleteBtn.performClick();
                }
                return false;
            }
        });
        final Observable<Boolean> phoneFocusObs = RxView.focusChanges(mTvPhone);
        final Observable<Boolean> msgCodeFocusObs = RxView.focusChanges(mTvMsgCode);
        // The clear icons are shown or hidden from each field's text and focus, and clicking an
        // icon empties its own field.
        ObservableUtil.handleClearBtn(mIvClearPhone, phoneTextObs, phoneFocusObs);
        ObservableUtil.handleClearBtn(mIvClearMsgCode, msgCodeTextObs, msgCodeFocusObs);
        ObservableUtil.handleClearBtnClick(mIvClearPhone, mTvPhone);
        ObservableUtil.handleClearBtnClick(mIvClearMsgCode, mTvMsgCode);
        if (BizThemeManager.THEME.isShowRegionCode()) {
            // The list shown in the popup is built from the constant country array.
            mCountryListAdapter = new PopupListAdapter(BindPhoneActivity.this, PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
            mCountryListPopup = new ListPopupWindow(BindPhoneActivity.this);
            // Lets the popup work alongside the soft keyboard, which may be up for the phone
            // field.
            mCountryListPopup.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
            mCountryListPopup.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            // Resets the arrow to its down state however the popup closes, matching the up image
            // set in showCountryListPopupWindow.
            mCountryListPopup.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                }
            });

            mCountryListPopup.setModal(true);
            mCountryListPopup.setAnchorView(mVGCountry);
            mCountryListPopup.setAdapter(mCountryListAdapter);
            RxView.clicks(mTvCountryCode).subscribe(new Action1<Void>() {
                @Override
                public void call(final Void aVoid) {
                    showCountryListPopupWindow();
                }
            });
            // Unlike a click on the code text, the arrow first rebuilds the adapter data from the
            // array, so any earlier selection mark is dropped.
            RxView.clicks(mIvCountryArrow).subscribe(new Action1<Void>() {
                @Override
                public void call(final Void aVoid) {
                    mCountryListAdapter.setData(PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), true));
                    showCountryListPopupWindow();
                }
            });
        }

        List<Observable<Boolean>> sentMsgtmp = new ArrayList<>();
        // Enabling needs three things at once: non-empty text, a simple mobile-number match, and
        // the button still showing its normal label. During a countdown the label differs, so
        // typing cannot re-enable the button early.
        sentMsgtmp.add(phoneTextObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(final CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence) && RegularUtils.isMobileSimple(charSequence.toString()) && TextUtils.equals(mBtnSentMsgCode.getText(), getString(R.string.biz_retrieve_code));
            }
        }));
        // With a single source, combineLatest just passes each value on; args[0] is the phone
        // check result.
        Observable.combineLatest(sentMsgtmp, new FuncN<Boolean>() {

            @Override
            public Boolean call(final Object... args) {
                return (Boolean) args[0];
            }
        }).subscribe(new Action1<Boolean>() {
            @Override
            public void call(final Boolean booleanStatus) {
                mBtnSentMsgCode.setEnabled(booleanStatus);
            }
        });

        // 获取验证码
        List<Observable<CharSequence>> list = new ArrayList<>();
        list.add(phoneTextObs);
        list.add(countryCodeTextObs);
        // The country-code stream is a source only so that a country change emits a new
        // RetrieveInfo; the code itself is read from the view, not from args[1].
        final Observable<RetrieveInfo> retrieveInfoObs = Observable.combineLatest(list, new FuncN<RetrieveInfo>() {
            @Override
            public RetrieveInfo call(final Object... args) {
                RetrieveInfo retrieveInfo = new RetrieveInfo();
                retrieveInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                retrieveInfo.setMobile(args[0].toString());
                // The intercode is always set here from the country view, even when the region row
                // is hidden.
                retrieveInfo.setIntercode(AccountUtils.getI18nCode(mTvCountryCode.getText().toString()));
                return retrieveInfo;
            }
        });
        // A click is turned into the latest RetrieveInfo. onBackpressureDrop discards clicks
        // arriving faster than they are consumed, and clicks with an empty mobile never reach the
        // presenter.
        RxView.clicks(mBtnSentMsgCode)
                .onBackpressureDrop()
                .withLatestFrom(retrieveInfoObs, new Func2<Void, RetrieveInfo, RetrieveInfo>() {
                    @Override
                    public RetrieveInfo call(final Void avoid, final RetrieveInfo retrieveInfo) {
                        return retrieveInfo;
                    }
                })
                .filter(new Func1<RetrieveInfo, Boolean>() {
                    @Override
                    public Boolean call(final RetrieveInfo retrieveInfo) {
                        return !TextUtils.isEmpty(retrieveInfo.getMobile());
                    }
                })
                .subscribe(new Action1<RetrieveInfo>() {
                    @Override
                    public void call(RetrieveInfo retrieveInfo) {
                        mPresenter.sendRetrieveCode(retrieveInfo);
                    }
                });

        // 校验短信验证码
        final Observable<MobileLoginInfo> loginInfoObs = Observable.combineLatest(phoneTextObs, msgCodeTextObs, new Func2<CharSequence, CharSequence, MobileLoginInfo>() {
            @Override
            public MobileLoginInfo call(final CharSequence phone, final CharSequence smsCode) {
                MobileLoginInfo loginInfo = new MobileLoginInfo();
                // The inter code is added only when the region row is visible; otherwise it is
                // left unset.
                if (BizThemeManager.THEME.isShowRegionCode()) {
                    loginInfo.setInterCode(AccountUtils.getI18nCode(mTvCountryCode.getText().toString()));
                }
                loginInfo.setPartType(AccountGlobal.INSTANCE.getAccountParams().getPartType());
                loginInfo.setMobile(phone.toString());
                loginInfo.setSmsCode(smsCode.toString());
                return loginInfo;
            }
        });

        // The complete button checks only that both fields are non-empty; unlike the send-code
        // button it does not check the number format.
        Observable<Boolean> phoneTmp = phoneTextObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(final CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        });
        Observable<Boolean> codeTmp = msgCodeTextObs.map(new Func1<CharSequence, Boolean>() {
            @Override
            public Boolean call(final CharSequence charSequence) {
                return !TextUtils.isEmpty(charSequence);
            }
        });
        Observable.combineLatest(phoneTmp, codeTmp, new Func2<Boolean, Boolean, Boolean>() {
            @Override
            public Boolean call(final Boolean phoneLength, final Boolean codeLength) {
                return phoneLength && codeLength;
            }
        })
                .subscribe(new Action1<Boolean>() {
                    @Override
                    public void call(final Boolean enable) {
                        mCompleteBtn.setEnabled(enable);
                    }
                });

        // The filter reads the widgets directly rather than the built object, and also requires a
        // country code when regions are shown. For example, with regions on, an empty country text
        // stops verifySms from being called.
        RxView.clicks(mCompleteBtn)
                .onBackpressureDrop()
                .withLatestFrom(loginInfoObs, new Func2<Void, MobileLoginInfo, MobileLoginInfo>() {
                    @Override
                    public MobileLoginInfo call(final Void avoid, final MobileLoginInfo mobileLoginInfo) {
                        return mobileLoginInfo;
                    }
                })
                .filter(new Func1<MobileLoginInfo, Boolean>() {
                    @Override
                    public Boolean call(final MobileLoginInfo mobileLoginInfo) {
                        if (BizThemeManager.THEME.isShowRegionCode()) {
                            return !TextUtils.isEmpty(mTvCountryCode.getText()) && !TextUtils.isEmpty(mTvPhone.getText()) && !TextUtils.isEmpty(mTvMsgCode.getText());
                        } else {
                            return !TextUtils.isEmpty(mTvPhone.getText()) && !TextUtils.isEmpty(mTvMsgCode.getText());
                        }
                    }
                })
                .subscribe(new Action1<MobileLoginInfo>() {
                    @Override
                    public void call(MobileLoginInfo mobileLoginInfo) {
                        mPresenter.verifySms(mobileLoginInfo);
                    }
                });
    }

    /**
     * Does nothing when there is no popup or it is already open, so repeated clicks do not stack
     * shows.
     */
    public void showCountryListPopupWindow() {
        if (mCountryListPopup == null || mCountryListPopup.isShowing()) {
            return;
        }
        mCountryListPopup.show();
        mIvCountryArrow.setImageResource(R.drawable.biz_ic_arrow_up);

        // The list view exists only after show(), which is why the item-click subscription is made
        // here and not in initEvent.
        ListView lv = mCountryListPopup.getListView();
        if (lv == null) {
            return;
        }

        RxAdapterView.itemClicks(lv).subscribe(new Action1<Integer>() {
            @Override
            public void call(final Integer integer) {
                // Clears the first selected item, then marks the clicked one, so at most one
                // country stays selected.
                for (PopupListAdapter.ItemModel item : (List<PopupListAdapter.ItemModel>) mCountryListAdapter.getData()) {
                    if (item.isSelected()) {
                        item.setSelected(false);
                        break;
                    }
                }
                PopupListAdapter.ItemModel item = (PopupListAdapter.ItemModel) mCountryListAdapter.getItem(integer);
                item.setSelected(true);
                // Setting the text fires the country-code text stream, which rebuilds the pending
                // RetrieveInfo.
                mTvCountryCode.setText(item.getText());
                mCountryListAdapter.notifyDataSetChanged();

                mCountryListPopup.dismiss();
            }
        });
    }

    /**
     * Binds the shared mobile-login layout and hides the parts this screen does not use; the
     * region row is shown only when the theme asks for it.
     */
    private void initView() {

        mVGCountry = (ViewGroup) findViewById(R.id.biz_container_country);
        mVGCountry.setVisibility(BizThemeManager.THEME.isShowRegionCode() ? View.VISIBLE : View.GONE);
        mVGPhone = (ViewGroup) findViewById(R.id.biz_container_phone);
        mVGMsgCode = (ViewGroup) findViewById(R.id.biz_container_msgcode);
        mIvCountryArrow = (ImageView) findViewById(R.id.biz_ic_country_code_arrow);
        mTvCountryLeft = (TextView) findViewById(R.id.biz_tv_country_code_left);
        mTvPhoneLeft = (TextView) findViewById(R.id.biz_tv_phone_left);
        mTvMsgCodeLeft = (TextView) findViewById(R.id.biz_tv_msgcode_left);

        mTvCountryCode = (TextView) findViewById(R.id.biz_tv_country_code);
        mTvPhone = (AutoCompleteTextView) findViewById(R.id.biz_tv_phone);
        mTvMsgCode = (AutoCompleteTextView) findViewById(R.id.biz_tv_msgcode);
        mIvClearPhone = (ImageView) findViewById(R.id.biz_ic_clear_phone);
        mIvClearMsgCode = (ImageView) findViewById(R.id.biz_ic_clear_msgcode);
        mBtnSentMsgCode = (Button) findViewById(R.id.biz_btn_getCode);
        mCompleteBtn = (Button) findViewById(R.id.biz_login_btn_mobile);
        // The layout's login button is reused as the complete button, with new text and a themed
        // background.
        mCompleteBtn.setText(getString(R.string.biz_complete));
        mCompleteBtn.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        mForgetAccOrPwdMobile = (TextView) findViewById(R.id.biz_mobile_login_warning_tv);
        mForgetAccOrPwdMobile.setVisibility(View.GONE);
        mTvWaimaiSignUp = findViewById(R.id.biz_waimai_sign_up_tv);
        // The null check allows layouts that lack this view.
        if (mTvWaimaiSignUp != null) {
            // 美团外卖注册等不需要处理
            mTvWaimaiSignUp.setVisibility(View.GONE);
        }
    }

    @Override
    public void smsAlreadySend() {
        // After this label change, the send button's enable check fails until countdown restores
        // the normal label.
        mBtnSentMsgCode.setText(R.string.biz_retrieve_code_send);
    }

    @Override
    public void setBtnEnabled(final boolean enabled) {
        mBtnSentMsgCode.setEnabled(enabled);
    }

    @Override
    public void countdown(final Integer timeDelta) {
        // Each tick writes the remaining seconds into the label. At zero, the label first shows 0
        // and is then replaced by the normal label, and the button is enabled again. For example,
        // 3, 2, 1 show countdown text, and 0 restores the button.
        mBtnSentMsgCode.setText(String.format(Locale.getDefault(), "%ds后重试", timeDelta));
        if (timeDelta == 0) {
            mBtnSentMsgCode.setText(R.string.biz_retrieve_code);
            mBtnSentMsgCode.setEnabled(true);
        }
    }

    @Override
    public void showToast(final String message) {
        ToastUtil.show(BindPhoneActivity.this, message);
    }

    @Override
    public void bindSuccess(String token) {
        // With a registered callback, the callback gets the stored bind data and the token and is
        // then reset for this activity; the activity is not finished here. Without a callback, a
        // toast is shown and the screen closes.
        EPassportSDK.IBindPhoneCallback bindPhoneCallback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (bindPhoneCallback != null) {
            bindPhoneCallback.onBindPhoneSuccess(this, AccountGlobal.INSTANCE.getBindPhoneData(), token);
            AccountGlobal.INSTANCE.resetBindPhoneCallback(this);
        } else {
            ToastUtil.show(BindPhoneActivity.this, getString(R.string.bind_success));
            finish();
        }
    }

    @Override
    public void bindFailure(Throwable t) {
        // Same split as bindSuccess, but without a callback the screen stays open after the
        // failure toast so the user can retry.
        EPassportSDK.IBindPhoneCallback bindPhoneCallback = AccountGlobal.INSTANCE.getBindPhoneCallback();
        if (bindPhoneCallback != null) {
            bindPhoneCallback.onBindPhoneFailure(this, t);
            AccountGlobal.INSTANCE.resetBindPhoneCallback(this);
        } else {
            ToastUtil.show(this, getString(R.string.bind_phone_failure_message));
        }
    }

    public ListPopupWindow getCountryListPopup() {
        return mCountryListPopup;
    }

    @Override
    public Observable<Void> publishBindObservable() {
        // Before any dialog has been shown, this returns an empty stream that completes at once,
        // so subscribers receive no clicks.
        return mBindResumeDialog == null ? Observable.<Void>empty() : mBindResumeDialog.publishObservable();
    }

    @Override
    public void showBindDialogFragment(String username) {
        // A new dialog replaces any earlier one in the field, and the username is passed under the
        // "content" key.
        mBindResumeDialog = new BindResumeDialog();
        Bundle args = new Bundle();
        args.putString("content", username);
        mBindResumeDialog.setArguments(args);
        // commitAllowingStateLoss lets the dialog be added even after the activity state was
        // saved, in which case the add may not survive a restore.
        this.getSupportFragmentManager().beginTransaction().add(mBindResumeDialog, "resumeDialog").commitAllowingStateLoss();
    }
}
