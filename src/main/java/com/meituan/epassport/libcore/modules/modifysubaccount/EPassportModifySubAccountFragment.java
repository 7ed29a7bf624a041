/*
 * Edits an existing sub-account on a fragment screen that loads the account's current data and
 * sends changes back through a presenter. When the view is created, the screen reads the
 * sub-account id from the host activity's intent and asks the presenter to load the account; the
 * presenter answers through the onQuerySubAccInfo callbacks, which fill the form or close the
 * screen. A combined text watcher keeps the modify button enabled only when the form is
 * consistent, and a tap runs local validation before the presenter is asked to modify. A popup
 * list sets the international dialing code kept in mInterCode, and lifecycle events are forwarded
 * to the presenter. Each result callback first offers the event to a plugin hook and shows a toast
 * or finishes the activity only when the hook does not handle it.
 */
package com.meituan.epassport.libcore.modules.modifysubaccount;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.jakewharton.rxbinding.view.RxView;
import com.jakewharton.rxbinding.widget.RxTextView;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.error.PassportErrorHandler;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.libcore.network.bean.SubAccountBean;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Iterator;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import rx.Observable;

/**
 * 子账号信息编辑界面
 */
public class EPassportModifySubAccountFragment extends BaseFragment implements IEPassportModifySubAccountView {
    /**
     * Field views are bound in onViewCreated, so they are null before it runs; the presenter
     * callbacks write into them and depend on that order.
     */
    private EditText mLoginTv;
    private EditText mPasswordTv;
    private EditText mConfirmPasswordTv;
    private EditText mMobileTv;
    private EditText mNickNameTv;
    private Button mModifyBtn;
    /**
     * Shows the chosen dialing code as text, for example "+7"; mInterCode holds the same code as a
     * number for the request.
     */
    private TextView mInterCodeTv;
    private ImageView mInterCodeArrowIv;
    private SimpleActionBar mActionBar;

    /**
     * Created in onCreate, before onViewCreated uses it to start the query, and it receives the
     * onDestroy, onPause and onHiddenChanged calls forwarded below.
     */
    private EPassportModifySubAccountPresenter mModifySubAccountPresenter;
    /**
     * Created lazily in initInterCodePop and reused; showInterCodePop does nothing while it is
     * still null.
     */
    private PopupListWindowManager mPopupListWindowManager;
    /**
     * Dialing code sent with the modify request; it starts at BizConstants.DEFAULT_INTER_CODE and
     * changes only when a popup item with a non-null value is picked.
     */
    private int mInterCode;
    /**
     * Read from the host activity's intent extra BizConstants.SUBACC_ID and used for both the
     * query and the modify request.
     */
    private String subAccountId;
    /**
     * Static hook checked by the PatchProxy guard at the top of each method: when
     * PatchProxy.isSupport reports a redirect, the call goes to accessDispatch and the normal body
     * is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The default dialing code is set only when no redirect takes over construction.
     */
    public EPassportModifySubAccountFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f14c56b0d88c0bec9a7258b764d3aff4", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f14c56b0d88c0bec9a7258b764d3aff4", new Class[0], Void.TYPE);
            return;
        }
        mInterCode = BizConstants.DEFAULT_INTER_CODE;
    }

    /**
     * Factory method; unless redirected, it returns a new fragment with no arguments, since all
     * inputs come from the activity intent.
     */
    public static EPassportModifySubAccountFragment instance() {
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "58eca9b776bb287a641f3d307adcf9a5", 4611686018427387904L, new Class[0], EPassportModifySubAccountFragment.class) ? (EPassportModifySubAccountFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "58eca9b776bb287a641f3d307adcf9a5", new Class[0], EPassportModifySubAccountFragment.class) : new EPassportModifySubAccountFragment();
    }

    /**
     * Builds the presenter here so it already exists when onViewCreated starts the query and when
     * the lifecycle callbacks forward to it.
     */
    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee4307c612fd6bda700e44bc091bb94d", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee4307c612fd6bda700e44bc091bb94d", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        mModifySubAccountPresenter = new EPassportModifySubAccountPresenter(this);
    }

    /**
     * Inflates the form layout without attaching it to the container; attaching is left to the
     * fragment manager.
     */
    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b1e16c3dc9cf5e82af05cac0678fdf4b", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "b1e16c3dc9cf5e82af05cac0678fdf4b", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        return inflater.inflate(R.layout.epassport_fragment_modify_sub_account, container, false);
    }

    /**
     * Binds the views, wires the listeners, then starts loading the account; the query comes after
     * the binding because its callbacks write into the bound views.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "192bf62c240792a1c64409b58086f7ad", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "192bf62c240792a1c64409b58086f7ad", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        mLoginTv = (EditText) view.findViewById(R.id.login_et);
        mPasswordTv = (EditText) view.findViewById(R.id.password_et);
        mConfirmPasswordTv = (EditText) view.findViewById(R.id.confirm_password_et);
        mMobileTv = (EditText) view.findViewById(R.id.mobile_et);
        mNickNameTv = (EditText) view.findViewById(R.id.nickname_et);
        mModifyBtn = (Button) view.findViewById(R.id.modify_btn);
        mInterCodeArrowIv = (ImageView) view.findViewById(R.id.international_code_arrow);
        mInterCodeTv = (TextView) view.findViewById(R.id.international_code_tv);
        // The popup is anchored to the mobile row and built before the click listener below can
        // try to show it.
        initInterCodePop(view.findViewById(R.id.mobile_container));
        // throttleFirst passes only the first tap in each one-second window, so two taps 300 ms
        // apart open the popup once.
        RxView.clicks(view.findViewById(R.id.international_code_container)).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "92c4762883865eea883e131834b04685", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "92c4762883865eea883e131834b04685", new Class[]{Void.class}, Void.TYPE);
                return;
            }
            showInterCodePop();
        });
        // The same one-second throttle keeps a double tap from sending two modify requests.
        RxView.clicks(mModifyBtn).throttleFirst(1, TimeUnit.SECONDS).subscribe(aVoid -> {
            if (PatchProxy.isSupport(new Object[]{aVoid}, this, changeQuickRedirect, false, "d76d8a78739d1719a5daeae9e7618931", 4611686018427387904L, new Class[]{Void.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{aVoid}, this, changeQuickRedirect, false, "d76d8a78739d1719a5daeae9e7618931", new Class[]{Void.class}, Void.TYPE);
                return;
            }
            doModify();
        });
        mActionBar = (SimpleActionBar) view.findViewById(R.id.action_bar);
        // The action bar's left image closes the host activity, unless it is already finishing.
        mActionBar.setLeftImage(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5769cebbb84b6b7e7a0f7f620add71c8", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5769cebbb84b6b7e7a0f7f620add71c8", new Class[]{View.class}, Void.TYPE);
                return;
            }
            if (!LifecycleUtils.isActivityFinish(getActivity())) {
                getActivity().finish();
            }
        });
        // A missing extra gives a null id, which is still passed on to the presenter unchanged.
        subAccountId = getActivity().getIntent().getStringExtra(BizConstants.SUBACC_ID);
        mModifySubAccountPresenter.querySubAccountInfo(subAccountId);
        // Runs after the query has started, so the watchers also see the text the query response
        // fills in.
        initEditPattern();
    }

    /**
     * Locks the login field and derives the modify button's enabled state from the other four
     * fields.
     */
    private void initEditPattern() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bf0b1f5cd6c71f1026302de40d640a79", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bf0b1f5cd6c71f1026302de40d640a79", new Class[0], Void.TYPE);
            return;
        }
        // The login name is shown but cannot be edited; it is neither validated nor sent with the
        // modify request.
        mLoginTv.setEnabled(false);
        mPasswordTv.requestFocus();
        // combineLatest recomputes on every change to any of the four fields. The button is on
        // when mobile and nickname are both non-empty and the two password fields are either both
        // empty or both filled; for example, mobile and nickname filled with password "abc" and an
        // empty confirm field gives false, while both password fields empty gives true.
        Observable.combineLatest(RxTextView.textChanges(mPasswordTv), RxTextView.textChanges(mConfirmPasswordTv), RxTextView.textChanges(mMobileTv), RxTextView.textChanges(mNickNameTv), (password, confirmPassword, mobile, nickname) -> PatchProxy.isSupport(new Object[]{password, confirmPassword, mobile, nickname}, null, changeQuickRedirect, true, "943348ed92ea5814febd47839bd9ba56", 4611686018427387904L, new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, CharSequence.class}, Boolean.class) ? (Boolean) PatchProxy.accessDispatch(new Object[]{password, confirmPassword, mobile, nickname}, null, changeQuickRedirect, true, "943348ed92ea5814febd47839bd9ba56", new Class[]{CharSequence.class, CharSequence.class, CharSequence.class, CharSequence.class}, Boolean.class) : Boolean.valueOf(StringUtils.isAllNotEmpty(mobile, nickname) && (StringUtils.isAllEmpty(password, confirmPassword) || StringUtils.isAllNotEmpty(password, confirmPassword)))).subscribe(enable -> {
            if (PatchProxy.isSupport(new Object[]{enable}, this, changeQuickRedirect, false, "02ccbb2dc17c4e51a74b575276cee8e3", 4611686018427387904L, new Class[]{Boolean.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{enable}, this, changeQuickRedirect, false, "02ccbb2dc17c4e51a74b575276cee8e3", new Class[]{Boolean.class}, Void.TYPE);
                return;
            }
            // Logs each enabled-state change for debugging.
            EpassportPrint.d("enable", "is enable:" + enable);
            mModifyBtn.setEnabled(enable.booleanValue());
        });
    }

    /**
     * Sends the modify request only after checkParams passes; the confirm password is sent as the
     * password, which checkParams has made equal to the first field whenever either one is filled.
     */
    private void doModify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40db918d89b0e9083b616b131c1a9060", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40db918d89b0e9083b616b131c1a9060", new Class[0], Void.TYPE);
        } else if (checkParams()) {
            mModifySubAccountPresenter.modifySubAccount(subAccountId, getNickName(), getConfirmPassword(), getInterCode(), getMobile());
        }
    }

    /**
     * Validates in order: passwords, then mobile, stopping at the first failure with a toast. Both
     * password fields empty skips the password checks entirely, leaving the password unchanged as
     * far as this form is concerned.
     */
    private boolean checkParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62f078176c571eb5b7381e3b2ee5498f", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62f078176c571eb5b7381e3b2ee5498f", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Passwords are only checked when one of them was entered
        if (!TextUtils.isEmpty(getPassword()) || !TextUtils.isEmpty(getConfirmPassword())) {
            if (!RegularUtils.isPassword(getPassword())) {
                showToast(R.string.epassport_password_rule);
                return false;
            } else if (!TextUtils.equals(getPassword(), getConfirmPassword())) {
                showToast(R.string.epassport_confirm_password_not_same);
                return false;
            }
        }
        // The mobile check runs on every submit, including when only the nickname changed.
        if (RegularUtils.isMobileSimple(getMobile())) {
            return true;
        } else {
            showToast(R.string.epassport_mobile_illegle);
            return false;
        }
    }

    /**
     * Opens the dialing-code list; if initInterCodePop skipped creating the manager because the
     * activity was finishing, the tap is ignored.
     */
    private void showInterCodePop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6f4e544eb85f6b7e23a2be88465c32b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6f4e544eb85f6b7e23a2be88465c32b", new Class[0], Void.TYPE);
        } else if (mPopupListWindowManager != null) {
            mPopupListWindowManager.showListPopupWindow(true);
        }
    }

    /**
     * Creates the popup only while the activity is alive, then attaches the listener and the code
     * list; calling it again reuses the existing manager and replaces its listener.
     */
    private void initInterCodePop(View popAnchorView) {
        if (PatchProxy.isSupport(new Object[]{popAnchorView}, this, changeQuickRedirect, false, "013e3dbfb45cda1b912996a295801c0e", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{popAnchorView}, this, changeQuickRedirect, false, "013e3dbfb45cda1b912996a295801c0e", new Class[]{View.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
            if (mPopupListWindowManager == null) {
                mPopupListWindowManager = new PopupListWindowManager(getActivity());
            }
            // The listener swaps the arrow icon between up while the list is open and down once it
            // closes, and stores the picked code.
            mPopupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener<Integer>() {
                // Separate redirect hook for the anonymous listener, checked by its own methods.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager.PopWindowListener
                public void onShowing() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fe9910d285dedc99909d912f329aec74", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fe9910d285dedc99909d912f329aec74", new Class[0], Void.TYPE);
                    } else {
                        mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_up);
                    }
                }

                // Items with a null model or value are ignored. Otherwise the value is shown with
                // a plus sign and stored, so a value of 7 shows "+7" and sets mInterCode to 7.
                @Override
                public void onItemClick(PopupListAdapter.ItemModel<Integer> model) {
                    if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "d1f85e186742d7d62802514943aba22b", 4611686018427387904L, new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "d1f85e186742d7d62802514943aba22b", new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE);
                    } else if (model != null && model.getValue() != null) {
                        mInterCodeTv.setText(String.format(Locale.getDefault(), "+%d", model.getValue()));
                        mInterCode = model.getValue().intValue();
                    }
                }

                @Override // com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager.PopWindowListener
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3b12131291797f04415090f8f8eb4e7", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3b12131291797f04415090f8f8eb4e7", new Class[0], Void.TYPE);
                    } else {
                        mInterCodeArrowIv.setImageResource(R.drawable.biz_ic_arrow_down);
                    }
                }
            });
            // The list items come from BizConstants.COUNTRY_INTER_CODE_LIST, the same list
            // onQuerySubAccInfoSuccess searches to label the loaded code.
            mPopupListWindowManager.initSelf(popAnchorView, BizConstants.COUNTRY_INTER_CODE_LIST, R.layout.poplist_item);
        }
    }

    /**
     * Forwards destruction so the presenter can release whatever it holds for this view.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e014c2477a103aeaa850db6f58a6478f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e014c2477a103aeaa850db6f58a6478f", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        mModifySubAccountPresenter.onDestroy();
    }

    /**
     * Passes visibility changes to the presenter after the base class handles them.
     */
    @Override
    public void onHiddenChanged(boolean hidden) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c2e7e41a1d72c50e7b6efe878beec291", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hidden ? (byte) 1 : 0)}, this, changeQuickRedirect, false, "c2e7e41a1d72c50e7b6efe878beec291", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        super.onHiddenChanged(hidden);
        mModifySubAccountPresenter.onHiddenChanged(hidden);
    }

    /**
     * Lets the presenter react to the pause after the base class handles it.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca144796814307393460f38aeedff184", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca144796814307393460f38aeedff184", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        mModifySubAccountPresenter.onPause();
    }

    /**
     * The field getters read the current text through ViewUtils.getText each time they are called,
     * so every check sees the latest input.
     */
    private String getLogin() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a94acfce44695377ccdda09bf8842fa", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1a94acfce44695377ccdda09bf8842fa", new Class[0], String.class) : ViewUtils.getText(mLoginTv);
    }

    private String getPassword() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66a5766b124223b52b8be26edf6e14f3", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66a5766b124223b52b8be26edf6e14f3", new Class[0], String.class) : ViewUtils.getText(mPasswordTv);
    }

    private String getConfirmPassword() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ed805963ca26b339d36774880b602bcf", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ed805963ca26b339d36774880b602bcf", new Class[0], String.class) : ViewUtils.getText(mConfirmPasswordTv);
    }

    private String getMobile() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20e6aa506aba2b92f803531bfcc08027", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20e6aa506aba2b92f803531bfcc08027", new Class[0], String.class) : ViewUtils.getText(mMobileTv);
    }

    private String getNickName() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "904b9e319c623ac4a41e0352f5df5999", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "904b9e319c623ac4a41e0352f5df5999", new Class[0], String.class) : ViewUtils.getText(mNickNameTv);
    }

    /**
     * Returns the code last stored by the popup, or the default set in the constructor.
     */
    private int getInterCode() {
        return mInterCode;
    }

    /**
     * Fills the form from the loaded account: login, dialing-code label, phone and nickname, in
     * that order.
     */
    @Override // com.meituan.epassport.libcore.modules.modifysubaccount.IEPassportModifySubAccountView
    public void onQuerySubAccInfoSuccess(SubAccountBean.BizAcctInfoTOBean infoTOBean) {
        if (PatchProxy.isSupport(new Object[]{infoTOBean}, this, changeQuickRedirect, false, "1690d3537697666c9c7b9da32dcb7d50", 4611686018427387904L, new Class[]{SubAccountBean.BizAcctInfoTOBean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{infoTOBean}, this, changeQuickRedirect, false, "1690d3537697666c9c7b9da32dcb7d50", new Class[]{SubAccountBean.BizAcctInfoTOBean.class}, Void.TYPE);
            return;
        }
        mLoginTv.setText(infoTOBean.getLogin());
        try {
            // The code is parsed as an integer and matched against the popup list; on a match,
            // that item's display text becomes the label.
            int inputInterCode = Integer.valueOf(infoTOBean.getInterCode()).intValue();
            Iterator<PopupListAdapter.ItemModel<Integer>> it = BizConstants.COUNTRY_INTER_CODE_LIST.iterator();
            while (true) {
                if (it.hasNext()) {
                    PopupListAdapter.ItemModel<Integer> model = it.next();
                    // The first matching value wins; if none matches, the loop ends and the label
                    // keeps its previous text.
                    if (model.getValue().intValue() == inputInterCode) {
                        mInterCodeTv.setText(model.getText());
                        break;
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            // Any exception while parsing or matching, such as a non-numeric code, falls back to
            // showing the raw code string as the label.
            mInterCodeTv.setText(infoTOBean.getInterCode());
        }
        // Phone and nickname are set after the code label, so a parse failure above never stops
        // them from being filled.
        mMobileTv.setText(infoTOBean.getPhone());
        mNickNameTv.setText(infoTOBean.getName());
    }

    /**
     * Converts the failure with PassportErrorHandler and offers it to the plugin hook first. Only
     * when the hook returns false, and the converted exception is non-null and marked to be shown,
     * does the screen toast its message and close, since there is no account to edit; otherwise
     * the screen stays open.
     */
    @Override // com.meituan.epassport.libcore.modules.modifysubaccount.IEPassportModifySubAccountView
    public void onQuerySubAccInfoFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "0c1a868b2d426c5e5f3e82dd5a247ef7", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "0c1a868b2d426c5e5f3e82dd5a247ef7", new Class[]{Throwable.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
            EpassportException ee = PassportErrorHandler.singleInstance().caughtException(e);
            // The hook is called even when ee is null; the null check guards only the fallback
            // toast.
            if (!EpassportPlugins.getInstance().getEPassportSubAccModifyHookV2().onQuerySubAccInfoFailed(getActivity(), ee) && ee != null && ee.isShow()) {
                showToast(ee.getShowMessage());
                getActivity().finish();
            }
        }
    }

    /**
     * On success, the plugin hook may take over; if it returns false, a fixed success toast is
     * shown and the activity closes. Nothing happens once the activity is finishing.
     */
    @Override // com.meituan.epassport.libcore.modules.modifysubaccount.IEPassportModifySubAccountView
    public void onModifySubAccSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "15f614363f459c3a51c7be7f2db80f32", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "15f614363f459c3a51c7be7f2db80f32", new Class[0], Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity()) && !EpassportPlugins.getInstance().getEPassportSubAccModifyHookV2().onModifySubAccSuccess(getFragmentActivity())) {
            showToast("修改成功");
            getActivity().finish();
        }
    }

    /**
     * The same hook-then-toast handling as the query failure, but the screen stays open so the
     * user can correct the input and submit again.
     */
    @Override // com.meituan.epassport.libcore.modules.modifysubaccount.IEPassportModifySubAccountView
    public void onModifySubAccFailed(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "32845f3b3ec475cefbffa6de4efd9bfc", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "32845f3b3ec475cefbffa6de4efd9bfc", new Class[]{Throwable.class}, Void.TYPE);
        } else if (!LifecycleUtils.isActivityFinish(getActivity())) {
            EpassportException ee = PassportErrorHandler.singleInstance().caughtException(e);
            // The toast appears only when the hook declines and the converted exception asks to be
            // shown.
            if (!EpassportPlugins.getInstance().getEPassportSubAccModifyHookV2().onModifySubAccFailed(getActivity(), ee) && ee != null && ee.isShow()) {
                showToast(ee.getShowMessage());
            }
        }
    }

    /**
     * Gives the presenter the host activity; this is the same object getActivity returns, so it is
     * null once the fragment is detached.
     */
    @Override // com.meituan.epassport.libcore.modules.modifysubaccount.IEPassportModifySubAccountView
    public FragmentActivity getFragmentActivity() {
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0f18973a00cd667724e87330d31cc86a", 4611686018427387904L, new Class[0], FragmentActivity.class) ? (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0f18973a00cd667724e87330d31cc86a", new Class[0], FragmentActivity.class) : getActivity();
    }

    /**
     * The presenter calls this around its requests; it shows the base fragment's progress
     * indicator.
     */
    @Override // com.meituan.epassport.libcore.modules.modifysubaccount.IEPassportModifySubAccountView
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c178301582ef06daffb44675a6ff40a4", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c178301582ef06daffb44675a6ff40a4", new Class[0], Void.TYPE);
        } else {
            showProgress(true);
        }
    }

    /**
     * Hides the progress indicator that showLoading turned on.
     */
    @Override // com.meituan.epassport.libcore.modules.modifysubaccount.IEPassportModifySubAccountView
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ee8f7eccdffd63bb684c35d09fbe5546", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ee8f7eccdffd63bb684c35d09fbe5546", new Class[0], Void.TYPE);
        } else {
            showProgress(false);
        }
    }
}
