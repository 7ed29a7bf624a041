/*
 * Shows a dialog where the user must replace the account values flagged as sensitive (login name,
 * shop name, contact). onCreate reads the User from the "user" argument and records hash codes of
 * its original values. onViewCreated shows only the flagged rows, prefills them and wires the
 * listeners. Each edit re-runs checkHashChanged, which enables the modify button only once every
 * shown field differs from its original; a tap validates with preCheckModify and hands the map
 * from getModifyParams to SensetiveModifyPresenter. onSuccess clears the flags, stores the edited
 * User and notifies dialogListener, while the toolbar's left button logs the user out and closes
 * the dialog.
 */
package com.meituan.epassport.component;

import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.core.basis.SimpleDialogFragment;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.extra.Utils;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.utils.EncodingUtil;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;

/**
 * Implements TextWatcher itself so one instance listens to all three EditTexts; of the three
 * watcher methods, only afterTextChanged does any work.
 */
public class SensetiveModifyFragment extends SimpleDialogFragment implements TextWatcher, SensetiveModifyConcat.View {
    private static final String TAG = "SenseModify";
    /**
     * Shared by the PatchProxy check at the top of each method in this class; the anonymous
     * listeners declare their own. When PatchProxy.isSupport reports a replacement, the arguments
     * go to accessDispatch and its result is used instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private LinearLayout lvAccountWrapper;
    private LinearLayout lvShopWrapper;
    private LinearLayout lvContactWrapper;
    private Button btnModify;
    private SimpleActionBar mToolbar;
    private TextView tvHintLogin;
    private TextView tvHintShopname;
    private TextView tvHintContact;
    private EditText etAccount;
    private EditText etShopName;
    private EditText etContactName;


    /**
     * Hash codes of the User's original login, name and contact, set once in onCreate. An empty or
     * null original is stored as 0, which equals the hash of an empty string, so a field that
     * started empty and is left empty counts as unchanged.
     */
    private int preAccountHash = 0;
    private int preShopNameHash = 0;
    private int preContactNameHash = 0;

    /**
     * Source of the sensitivity flags that decide which rows are shown, validated and sent; a null
     * User makes onViewCreated dismiss at once.
     */
    private User mUser;

    /**
     * Created in onCreate with this fragment as its view and released in onDestroy.
     */
    private SensetiveModifyPresenter presenter;

    public SensetiveModifyFragment() {
        // No return follows this dispatch, so the constructor finishes the same way whether or not
        // a replacement runs.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "95feb7f9fdf04ca71845ec8d1080b47c", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "95feb7f9fdf04ca71845ec8d1080b47c", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3cbc34d7ec709b156d3e427755f5250b", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "3cbc34d7ec709b156d3e427755f5250b", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null) {
            Window window = dialog.getWindow();
            if (window != null) {
                // ADJUST_RESIZE resizes the dialog window when the soft keyboard opens instead of
                // letting the keyboard cover it; both the dialog and its window are null-checked
                // first.
                window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
            }
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "703346d7fc798069ef00dbbefa01fb6e", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "703346d7fc798069ef00dbbefa01fb6e", new Class[]{View.class, Bundle.class}, Void.TYPE);
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Without a User there are no flags or values to show, so the dialog closes before any
        // view is looked up.
        if (mUser == null) {
            dismiss();
            return;
        }
        mToolbar = (SimpleActionBar) view.findViewById(R.id.weak_action_bar);
        lvAccountWrapper = (LinearLayout) view.findViewById(R.id.lv_account_wrapper);
        tvHintLogin = (TextView) view.findViewById(R.id.tv_hint_login);
        lvShopWrapper = (LinearLayout) view.findViewById(R.id.lv_shop_wrapper);
        tvHintShopname = (TextView) view.findViewById(R.id.tv_hint_shopname);
        lvContactWrapper = (LinearLayout) view.findViewById(R.id.lv_contact_wrapper);
        tvHintContact = (TextView) view.findViewById(R.id.tv_hint_contact);
        etAccount = (EditText) view.findViewById(R.id.et_account);
        etContactName = (EditText) view.findViewById(R.id.et_contact);
        etShopName = (EditText) view.findViewById(R.id.et_shopname);

        // A row is visible only when its flag equals exactly 1; any other value hides it, and the
        // same test gates validation, hints and request parameters below.
        lvAccountWrapper.setVisibility(mUser.getLoginSensitive() == 1 ? View.VISIBLE : View.GONE);
        lvShopWrapper.setVisibility(mUser.getNameSensitive() == 1 ? View.VISIBLE : View.GONE);
        lvContactWrapper.setVisibility(mUser.getContactSensitive() == 1 ? View.VISIBLE : View.GONE);
        // Null values become empty text, and each cursor is then placed at the end of its
        // prefilled text; for example, a login of "shop01" puts the cursor at index 6.
        etShopName.setText(mUser.getName() == null ? "" : mUser.getName());
        etAccount.setText(mUser.getLogin() == null ? "" : mUser.getLogin());
        etContactName.setText(mUser.getContact() == null ? "" : mUser.getContact());
        etShopName.setSelection(mUser.getName() == null ? 0 : mUser.getName().length());
        etAccount.setSelection(mUser.getLogin() == null ? 0 : mUser.getLogin().length());
        etContactName.setSelection(mUser.getContact() == null ? 0 : mUser.getContact()
                .length());

        btnModify = (Button) view.findViewById(R.id.btn_modify);

        btnModify.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "243b4271f91d99b16fd4466c2adce543", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "243b4271f91d99b16fd4466c2adce543", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // Validation shows its own toast and stops the tap on the first bad field; only
                // when it passes is the map of trimmed values sent to the presenter.
                if (preCheckModify()) {
                    HashMap<String, String> modify_params = getModifyParams();
                    presenter.modify(modify_params);
                }
            }
        });
        mToolbar.setLeftImage(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "4a2ee754b806b38c201b70b94b4bc317", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "4a2ee754b806b38c201b70b94b4bc317", new Class[]{View.class}, Void.TYPE);
                    return;
                }
                // When Utils.isAlive reports the fragment is gone, the tap does nothing at all,
                // including not closing the dialog.
                if (!isAlive()) {
                    return;
                }
                // The success toast goes through V2SdkDelegate.application rather than this
                // fragment's context, and the dismissal below is called right after logout is
                // started without depending on which callback fires.
                EPassportSDK.getInstance().logout(getActivity(), new EPassportSDK.ILogoutCallback() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onLogoutSuccess() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd547cec7712fa48eb026d504ba6c430", 4611686018427387904L, new Class[0], Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd547cec7712fa48eb026d504ba6c430", new Class[0], Void.TYPE);
                            return;
                        }
                        ToastUtil.show(V2SdkDelegate.application, "该账号已强制登出");
                        // logout success
                    }

                    @Override
                    public void onLogoutFailure(String errMsg) {
                        // logout fail
                    }
                });
                // The state-loss variant lets the dismissal proceed even after the activity has
                // saved its instance state, where plain dismiss would throw.
                dismissAllowingStateLoss();
            }
        });
        // Watchers are attached only after btnModify is found and the fields are prefilled, so the
        // setText calls above never reach afterTextChanged and the button keeps its layout-defined
        // state until the first edit.
        etShopName.addTextChangedListener(this);
        etContactName.addTextChangedListener(this);
        etAccount.addTextChangedListener(this);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "fa9439808674970e616f6aecd6da010c", 4611686018427387904L, new Class[]{Editable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "fa9439808674970e616f6aecd6da010c", new Class[]{Editable.class}, Void.TYPE);
            return;
        }
        // Whichever field changed, all flagged fields are re-evaluated, because checkHashChanged
        // also refreshes every shown hint and row background.
        if (checkHashChanged()) {
            btnModify.setEnabled(true);
        } else {
            btnModify.setEnabled(false);
        }
    }


    // True only when every sensitive field differs from its original value
    private boolean checkHashChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "baed3654d7546d4d90ca2aff6ea0f437", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "baed3654d7546d4d90ca2aff6ea0f437", new Class[0], Boolean.TYPE)).booleanValue();
        }
        // Starts true and is ANDed once per flagged field, so with no field flagged it stays true.
        // Example: login and contact flagged, only the login edited; login differs (true) but
        // contact matches (false), so false is returned and the button is disabled.
        boolean isModified = true;
        // Text is trimmed before hashing, so turning an original "abc" into "abc  " hashes the
        // same as "abc" and still counts as unchanged.
        int newAccountHash = etAccount.getText() == null ? (0) : etAccount.getText().toString().trim().hashCode();
        int newShopNameHash = etShopName.getText() == null ? (0) : etShopName.getText().toString().trim().hashCode();
        int newContactNameHash = etContactName.getText() == null ? (0) : etContactName.getText().toString().trim().hashCode();
        // Both backgrounds are loaded on every call; a changed field's parent row gets the success
        // background and its hint is hidden, while an unchanged one gets the default background
        // and shows its hint.
        Drawable drawable = ContextCompat.getDrawable(getContext(), R.drawable.biz_sensetive_modify_item_bg);
        Drawable success = ContextCompat.getDrawable(getContext(), R.drawable.biz_sensetive_modify_item_bg_success);
        if (mUser.getLoginSensitive() == 1) {
            isModified &= newAccountHash != preAccountHash;
            tvHintLogin.setVisibility(newAccountHash != preAccountHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroud((View) etAccount.getParent(), newAccountHash != preAccountHash ? success : drawable);
        }
        if (mUser.getNameSensitive() == 1) {
            isModified &= newShopNameHash != preShopNameHash;
            tvHintShopname.setVisibility(newShopNameHash != preShopNameHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroud((View) etShopName.getParent(), newShopNameHash != preShopNameHash ? success : drawable);
        }
        if (mUser.getContactSensitive() == 1) {
            isModified &= newContactNameHash != preContactNameHash;
            tvHintContact.setVisibility(newContactNameHash != preContactNameHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroud((View) etContactName.getParent(), newContactNameHash != preContactNameHash ? success : drawable);
        }
        return isModified;
    }

    /**
     * Checks only flagged fields, in the fixed order login, name, contact, and returns at the
     * first problem, so at most one toast appears even when several fields are bad. Each trimmed
     * value must be non-empty and pass EncodingUtil.validateUtf8; a login of only spaces trims to
     * "" and fails with the enter-login message.
     */
    private boolean preCheckModify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45ff05f3842da0a86ae2f39d1066b08a", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45ff05f3842da0a86ae2f39d1066b08a", new Class[0], Boolean.TYPE)).booleanValue();
        }
        if (mUser.getLoginSensitive() == 1) {
            String account = (etAccount.getText() == null ? "" : etAccount.getText().toString().trim());
            if (TextUtils.isEmpty(account)) {
                onFail("请输入登录名...");
                return false;
            }
            if (!EncodingUtil.validateUtf8(account)) {
                onFail("登录名存在非法字符");
                return false;
            }
        }
        if (mUser.getNameSensitive() == 1) {
            String shopName = (etShopName.getText() == null ? "" : etShopName.getText().toString().trim());
            if (TextUtils.isEmpty(shopName)) {
                onFail("请输入商家名称...");
                return false;
            }
            if (!EncodingUtil.validateUtf8(shopName)) {
                onFail("商家名称存在非法字符");
                return false;
            }
        }
        if (mUser.getContactSensitive() == 1) {
            String contactName = (etContactName.getText() == null ? "" : etContactName.getText().toString().trim());
            if (TextUtils.isEmpty(contactName)) {
                onFail("请输入联系人信息...");
                return false;
            }
            if (!EncodingUtil.validateUtf8(contactName)) {
                onFail("联系人存在非法字符");
                return false;
            }
        }

        return true;
    }

    /**
     * Holds a key only for each flagged field, mapped to its trimmed text: with only the name
     * flagged and "Noodle House " typed, the map is {name=Noodle House}. With nothing flagged it
     * is empty. Its one caller runs it after preCheckModify passed, so every value is non-empty.
     */
    private HashMap<String, String> getModifyParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1affe0b5d8be8083821463e8875e380a", 4611686018427387904L, new Class[0], HashMap.class)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1affe0b5d8be8083821463e8875e380a", new Class[0], HashMap.class);
        }
        HashMap<String, String> serializedParameters = new HashMap<>();
        if (mUser.getLoginSensitive() == 1) {
            serializedParameters.put("login", etAccount.getText().toString().trim());
        }
        if (mUser.getNameSensitive() == 1) {
            serializedParameters.put("name", etShopName.getText().toString().trim());
        }
        if (mUser.getContactSensitive() == 1) {
            serializedParameters.put("contact", etContactName.getText().toString().trim());
        }
        return serializedParameters;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ffbd6e4a29c840fd492119d774aa78d3", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ffbd6e4a29c840fd492119d774aa78d3", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter is made before the arguments are read, so it exists even when no User
        // arrives and onViewCreated dismisses.
        presenter = new SensetiveModifyPresenter(this);
        // Expects an arguments Bundle holding the User under the key "user".
        mUser = (User) getArguments().get("user");
        if (mUser != null) {
            // Baselines for checkHashChanged, taken once here, so later writes to mUser such as
            // those in onSuccess do not move them.
            preAccountHash = TextUtils.isEmpty(mUser.getLogin()) ? (0) : mUser.getLogin().hashCode();
            preShopNameHash = TextUtils.isEmpty(mUser.getName()) ? (0) : mUser.getName().hashCode();
            preContactNameHash = TextUtils.isEmpty(mUser.getContact()) ? (0) : mUser.getContact().hashCode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f4518b688ebe3bfe04239b68fe2269be", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "f4518b688ebe3bfe04239b68fe2269be", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class);
        }
        // Relies on getDialog() being non-null at this point; the transparent background leaves
        // only the inflated layout's own drawables visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // Inflating with a null parent means the root element's layout parameters are not resolved
        // against any container.
        return inflater.inflate(R.layout.v2_fragment_sensetive_modify, null);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63692d529e777bd07952832a929265c0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63692d529e777bd07952832a929265c0", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        // Guards against destroy being reached without a presenter having been created.
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public void onPostSuccess(Object response) {
    }

    @Override
    public void onPostFailure(EpassportException throwable) {
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b063aa1044bd5d5ecb7058c280bbdf84", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b063aa1044bd5d5ecb7058c280bbdf84", new Class[0], Void.TYPE);
            return;
        }
        // Shows and hides the loading indicator inherited from SimpleDialogFragment when the
        // presenter asks for it through the View interface.
        showLoading();
    }

    @Override
    public void dissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c0d016738d9ef47c8a45f2a7691ca518", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c0d016738d9ef47c8a45f2a7691ca518", new Class[0], Void.TYPE);
            return;
        }
        dismissLoading();
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb5645570f10c96a0f5695ce5c59a402", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb5645570f10c96a0f5695ce5c59a402", new Class[0], Void.TYPE);
            return;
        }
        // All three flags are cleared, not only the shown ones, and every field's trimmed text is
        // written back; hidden rows still hold their prefilled values, so they change at most by
        // trimming or by null becoming empty text.
        mUser.setContactSensitive(0);
        mUser.setNameSensitive(0);
        mUser.setLoginSensitive(0);
        String account = etAccount.getText().toString().trim();
        String shopName = etShopName.getText().toString().trim();
        String contactName = etContactName.getText().toString().trim();
        mUser.setContact(contactName);
        mUser.setName(shopName);
        mUser.setLogin(account);

        // The updated User is persisted before dialogListener, inherited from
        // SimpleDialogFragment, is told of the change; this method does not dismiss the dialog
        // itself.
        StoreDelegate.saveUserInfo(getContext(), mUser);
        if (dialogListener != null) {
            dialogListener.onChanged(mUser);
        }
    }

    @Override
    public void onFail(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "00a2d2a16927e3d55645a435c028df1c", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "00a2d2a16927e3d55645a435c028df1c", new Class[]{String.class}, Void.TYPE);
            return;
        }
        // Also called directly by preCheckModify for its validation messages; using the
        // application context keeps the toast independent of this fragment's own context.
        ToastUtil.show(V2SdkDelegate.application, msg);
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public boolean isAlive() {
        // Delegates to Utils.isAlive unless a replacement is dispatched; the toolbar's left button
        // checks it before logging out.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f133b3afa49a93836cc438a5fcac719e", 4611686018427387904L, new Class[0], Boolean.TYPE) ? ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f133b3afa49a93836cc438a5fcac719e", new Class[0], Boolean.TYPE)).booleanValue() : Utils.isAlive(this);
    }
}
