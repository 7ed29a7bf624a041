/*
 * Runs the change-password screen: the user types the current and a new password, and the screen
 * hands both to the presenter. onCreate reads the "from_weak_pw" extra, builds the presenter, then
 * calls findViews and handleInteraction in that order, since the Rx wiring subscribes to the views
 * that findViews assigns. Text streams from both fields drive the clear icons and enable the
 * complete button. Eye toggles switch each field between shown and masked input. The presenter
 * reports back through changeSuccess or changeFailed. Each method first asks PatchProxy whether a
 * redirect applies; if it does, the call is passed to accessDispatch and the method's own body is
 * skipped.
 */
package com.meituan.epassport.modules.reset.password;

import android.os.Bundle;
import android.text.Editable;
import android.text.InputType;
import android.text.Selection;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.network.model.IntResult;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.utils.ObservableUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

import rx.functions.Action1;
import rx.Observable;
import rx.functions.Func1;
import rx.functions.FuncN;

public class ChangePwdActivity extends BaseActivity implements ChangePwdContract.View {

    /**
     * Passed to every PatchProxy guard in this class; the guards use it to decide whether a
     * method's own body runs or is dispatched elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private ChangePwdPresenter mPresenter;

    private EditText mOriginPwd;
    private EditText mNewPwd;
    private ToggleButton mOriginEye;
    private ToggleButton mNewEye;
    private ImageView mOriginClear;
    private ImageView mNewClear;
    private Button mCompleteButton;
    /**
     * True when the screen was opened with "from_weak_pw". It shows the weak-password hint, makes
     * the back button log out, and makes a successful change return RESULT_OK.
     */
    private boolean isFromWeakPassword;

    public ChangePwdActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc1d5342089adebad863514bcc534501", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc1d5342089adebad863514bcc534501", new Class[0], Void.TYPE);
            return;
        }
        // Only a starting value; onCreate replaces it from the intent before any other method
        // reads it.
        isFromWeakPassword = false;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "396b8e4be705ccf453687b8c302fc3a1", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "396b8e4be705ccf453687b8c302fc3a1", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout has to be in place before findViews, because every findViewById lookup there
        // searches this content view.
        initContentView(R.layout.biz_activity_change_pwd, true);

        setToolbarTitle(R.string.change_pwd);
        setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        // A missing extra counts as false, so a plain launch gets the normal back button and no
        // result code.
        isFromWeakPassword = getIntent().getBooleanExtra("from_weak_pw", false);
        // Must be set before handleInteraction, whose complete-button subscriber calls mPresenter.
        mPresenter = createPresenter();
        findViews();
        handleInteraction();
    }

    public ChangePwdPresenter createPresenter() {
        // Passes this activity as the View, plus the shared SchedulerProvider, which decides the
        // threads the presenter's request runs and reports on.
        return !PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8fcbbe7f4d82056a0c1224abb628986", 4611686018427387904L, new Class[0], ChangePwdPresenter.class) ? new ChangePwdPresenter(this, SchedulerProvider.getInstance()) : (ChangePwdPresenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8fcbbe7f4d82056a0c1224abb628986", new Class[0], ChangePwdPresenter.class);
    }

    private void findViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7854aa1598e1e77ec325ead78dc82ffc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7854aa1598e1e77ec325ead78dc82ffc", new Class[0], Void.TYPE);
            return;
        }
        mOriginPwd = (EditText) findViewById(R.id.origin_pwd);
        mNewPwd = (EditText) findViewById(R.id.new_pwd);
        mOriginEye = (ToggleButton) findViewById(R.id.origin_pwd_eye);
        mNewEye = (ToggleButton) findViewById(R.id.new_pwd_eye);
        mOriginClear = (ImageView) findViewById(R.id.origin_pwd_clear);
        mNewClear = (ImageView) findViewById(R.id.new_pwd_clear);
        mCompleteButton = (Button) findViewById(R.id.complete_button);
        mCompleteButton.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        // Both fields start in visible-password mode with their eyes checked. The eye handlers
        // treat checked as shown, so the toggles and the input types begin in step.
        mOriginEye.setChecked(true);
        mNewEye.setChecked(true);
        mOriginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
        mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);

        if (isFromWeakPassword) {
            findViewById(R.id.weak_pw_hint).setVisibility(View.VISIBLE);
            // Replaces the toolbar's left-button action. Logout starts, and the screen closes at
            // once without waiting for the callback; the toast appears only if the success
            // callback arrives later.
            setLeftClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f53e9f268dec8a5907afb405b25e8c77", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f53e9f268dec8a5907afb405b25e8c77", new Class[]{View.class}, Void.TYPE);
                        return;
                    }
                    EPassportSDK.getInstance().logout(ChangePwdActivity.this, new EPassportSDK.ILogoutCallback() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void onLogoutSuccess() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0785dbaa7a1457de9219ad41dcd2f4a7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0785dbaa7a1457de9219ad41dcd2f4a7", new Class[0], Void.TYPE);
                            } else {
                                ToastUtil.show(ChangePwdActivity.this, "该账号已强制登出");
                            }
                        }

                        @Override
                        public void onLogoutFailure(String msg) {

                        }
                    });
                    // Runs straight after logout is requested, whatever its outcome.
                    finish();
                }
            });
        }
        // When the account part type is non-zero, only the new-password field gets EditTextFilter
        // with the argument 16; the current-password field is never filtered.
        if (AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0) {
            EditTextFilter.setFilter(mNewPwd, 16);
        }
    }

    private void handleInteraction() {
        if (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "965c8f0d52d3e3bdc0970939501f270e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            // RxBinding's textChanges emits the field's current text as soon as it is subscribed.
            // Both sources therefore emit at once, and the button state is set before the user
            // types anything.
            Observable<CharSequence> originPwdText = RxTextView.textChanges(mOriginPwd);
            Observable<CharSequence> newPwdText = RxTextView.textChanges(mNewPwd);
            Observable<Boolean> originPwdFocus = RxView.focusChanges(mOriginPwd);
            Observable<Boolean> newPwdFocus = RxView.focusChanges(mNewPwd);
            // Each clear icon is tied to its own field's text and focus streams, then to clicks on
            // that icon. The icons and fields must stay paired as written.
            ObservableUtil.handleClearBtn(mOriginClear, originPwdText, originPwdFocus);
            ObservableUtil.handleClearBtn(mNewClear, newPwdText, newPwdFocus);
            ObservableUtil.handleClearBtnClick(mOriginClear, mOriginPwd);
            ObservableUtil.handleClearBtnClick(mNewClear, mNewPwd);

            // A ToggleButton flips its checked state before click listeners run, so the mapped
            // value is the new state. Example: the field starts shown and checked; the first tap
            // unchecks it, false is emitted, and the field is masked.
            RxView.clicks(mOriginEye).map(new Func1<Void, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(Void aVoid) {
                    return !PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "8d5d1ca5512783a520da5a7d69aba521", 4611686018427387904L, new Class[]{Void.class}, Boolean.class) ? Boolean.valueOf(mOriginEye.isChecked()) : (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "8d5d1ca5512783a520da5a7d69aba521", new Class[]{Void.class}, Boolean.class);
                }
            }).subscribe(new Action1<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Boolean isLastShowPwd) {
                    if (PatchProxy.isSupport(new Object[]{isLastShowPwd}, this, changeQuickRedirect, false, "a570ec3b132c9a35e2381496cb1cb0bd", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{isLastShowPwd}, this, changeQuickRedirect, false, "a570ec3b132c9a35e2381496cb1cb0bd", new Class[]{Boolean.class}, Void.TYPE);
                        return;
                    }
                    // True means show the text and false means mask it, whatever the parameter
                    // name suggests.
                    if (isLastShowPwd) {
                        mOriginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        mOriginPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    //移动光标到最后
                    Editable etable = mOriginPwd.getText();
                    // Empty text is left alone, so the selection call only runs when there is a
                    // length to move to.
                    if (!TextUtils.isEmpty(etable)) {
                        Selection.setSelection(etable, etable.length());
                    }
                }
            });

            // Same mechanism as the current-password eye, applied to the new-password field and
            // its toggle.
            RxView.clicks(mNewEye).map(new Func1<Void, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(Void aVoid) {
                    return !PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "aa5343070e9bde7df25e8bbca6f6924d", 4611686018427387904L, new Class[]{Void.class}, Boolean.class) ? Boolean.valueOf(mNewEye.isChecked()) : (Boolean) PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "aa5343070e9bde7df25e8bbca6f6924d", new Class[]{Void.class}, Boolean.class);
                }
            }).subscribe(new Action1<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Boolean isLastShowPwd) {
                    if (PatchProxy.isSupport(new Object[]{isLastShowPwd}, this, changeQuickRedirect, false, "787c1ccdfd340f74ea2716700570acf6", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{isLastShowPwd}, this, changeQuickRedirect, false, "787c1ccdfd340f74ea2716700570acf6", new Class[]{Boolean.class}, Void.TYPE);
                        return;
                    }
                    if (isLastShowPwd) {
                        mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD);
                    } else {
                        mNewPwd.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    }
                    //移动光标到最后
                    Editable etable = mNewPwd.getText();
                    if (!TextUtils.isEmpty(etable)) {
                        Selection.setSelection(etable, etable.length());
                    }
                }
            });

            // Holds one "field is non-empty" stream per password field, in list order: current
            // password, then new password.
            List<Observable<Boolean>> lists = new ArrayList<Observable<Boolean>>();

            // True once the field holds at least one character; spaces count, so a blank-looking
            // password still enables the button.
            lists.add(originPwdText.map(new Func1<CharSequence, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(CharSequence charSequence) {
                    return !PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "e253f4623df772af2f51b7ec68f9380d", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? Boolean.valueOf(!TextUtils.isEmpty(charSequence)) : (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "e253f4623df772af2f51b7ec68f9380d", new Class[]{CharSequence.class}, Boolean.class);
                }
            }));
            lists.add(newPwdText.map(new Func1<CharSequence, Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(CharSequence charSequence) {
                    return !PatchProxy.isSupport(new Object[]{charSequence}, this, changeQuickRedirect, false, "d83de567ca97b668395e3f711e3152a9", 4611686018427387904L, new Class[]{CharSequence.class}, Boolean.class) ? Boolean.valueOf(!TextUtils.isEmpty(charSequence)) : (Boolean) PatchProxy.accessDispatch(new Object[]{charSequence}, this, changeQuickRedirect, false, "d83de567ca97b668395e3f711e3152a9", new Class[]{CharSequence.class}, Boolean.class);
                }
            }));

            // combineLatest waits until every source has emitted once, then recomputes on each
            // later change from the latest value of each. Example: current "abc" and new "" give
            // [true, false], so the button is disabled.
            Observable.combineLatest(lists, new FuncN<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public Boolean call(Object... args) {
                    if (PatchProxy.isSupport(new Object[]{args}, this, changeQuickRedirect, false, "20bdb69a703e5d33d6f4944d9d14a8ae", 4611686018427387904L, new Class[]{Object[].class}, Boolean.class)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{args}, this, changeQuickRedirect, false, "20bdb69a703e5d33d6f4944d9d14a8ae", new Class[]{Object[].class}, Boolean.class);
                    } else {
                        // Logical AND over the flags. The list always has two entries here, so the
                        // loop never sees an empty array.
                        for (Object item : args) {
                            if (!((Boolean) item)) {
                                return false;
                            }
                        }
                        return true;
                    }
                }
            }).subscribe(new Action1<Boolean>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Boolean enable) {
                    if (PatchProxy.isSupport(new Object[]{enable}, this, changeQuickRedirect, false, "79b1f7b83c694f7873a801e2c509eb25", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{enable}, this, changeQuickRedirect, false, "79b1f7b83c694f7873a801e2c509eb25", new Class[]{Boolean.class}, Void.TYPE);
                    } else {
                        // The only place the button's enabled state is set after setup, so it
                        // always follows the latest combined result.
                        mCompleteButton.setEnabled(enable);
                    }
                }
            });

            // Each click sends both current texts to the presenter as they are. This screen does
            // no length, format or equality check before the request.
            RxView.clicks(mCompleteButton).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void call(Void aVoid) {
                    if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "ef178ce183d4c6b490cc9d8628e93962", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "ef178ce183d4c6b490cc9d8628e93962", new Class[]{Void.class}, Void.TYPE);
                    } else {
                        mPresenter.changePassword(mOriginPwd.getText().toString(), mNewPwd.getText().toString());
                    }
                }
            });
            return;
        }
        // Reached only when the guard reports a redirect, so none of the subscriptions above are
        // made.
        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "965c8f0d52d3e3bdc0970939501f270e", new Class[0], Void.TYPE);
    }

    @Override
    public void changeSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c7bbb55129f274a8f7987bda68b934c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c7bbb55129f274a8f7987bda68b934c6", new Class[0], Void.TYPE);
            return;
        }
        ToastUtil.show(this, getString(R.string.password_changed));
        if (isFromWeakPassword) {
            setResult(RESULT_OK);
        }
        finish();
    }

    @Override
    public void changeFailed(BizApiResponse<IntResult> response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "bf3d3bcc90ea1837c66e2cfdf26adfa7", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "bf3d3bcc90ea1837c66e2cfdf26adfa7", new Class[]{BizApiResponse.class}, Void.TYPE);
            return;
        }
        ToastUtil.show(this, response.getErrorMsg(getString(R.string.change_password_failed)));
    }
}
