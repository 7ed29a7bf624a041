/*
 * Dialog that asks the user to change whichever of the account's login, shop name and contact name
 * the NeedChangeModel flags. onCreate takes the TokenBaseModel from the "user" argument and hashes
 * each original value. onViewCreated shows only the flagged rows, and each edit compares the
 * hashes of the trimmed input with those originals to enable submit. Submit validates every
 * flagged field and hands each one to its own presenter call; when onSuccess arrives, the model is
 * updated, persisted and passed to dialogListener before dismissal. Skip persists the model
 * unchanged, and the back arrow logs out.
 */
package com.meituan.epassport.manage;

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
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.SimpleDialogFragment;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.error.EpassportException;
import com.meituan.epassport.base.extra.Utils;
import com.meituan.epassport.base.network.ILogoutCallback;
import com.meituan.epassport.base.network.model.AccountInfo;
import com.meituan.epassport.base.network.model.NeedChangeModel;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.utils.EncodingUtil;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SensitiveModifyFragment extends SimpleDialogFragment implements TextWatcher, SensitiveModifyConcat.View {

    /**
     * Static redirect slot checked by PatchProxy at the top of each method. When
     * PatchProxy.isSupport reports a match, the call goes through accessDispatch and the method's
     * own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Button btnModify;
    private LinearLayout lvAccountWrapper;
    private LinearLayout lvShopWrapper;
    private LinearLayout lvContactWrapper;
    private EditText etAccount;
    private EditText etShopName;
    private EditText etContactName;
    private TextView tvHintLogin;
    private TextView tvHintShopname;
    private TextView tvHintContact;
    /**
     * Account data from the "user" argument. Its NeedChangeModel decides which rows are shown,
     * checked and submitted, and onSuccess writes the new values back into it.
     */
    private TokenBaseModel model;
    private SimpleActionBar mToolbar;
    private SensitiveModifyPresenter presenter;
    /**
     * Hash codes of the original login, shop name and contact, set in onCreate (0 when the value
     * is null or empty). checkHashChanged compares against them to tell whether the user altered a
     * field.
     */
    private int preAccountHash;
    private int preShopNameHash;
    private int preContactNameHash;
    /**
     * Visible only in the repetition-only case; see the visibility rule in onViewCreated.
     */
    private TextView skipBtn;

    public SensitiveModifyFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8269977b09cb3f006cbe18bc08c4affa", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8269977b09cb3f006cbe18bc08c4affa");
            return;
        }
        // The hashes stay at 0 when onCreate finds no bizAcct to hash.
        preAccountHash = 0;
        preShopNameHash = 0;
        preContactNameHash = 0;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cfe9fbe47112a35f13e1d5a34f82a16d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cfe9fbe47112a35f13e1d5a34f82a16d");
            return;
        }
        super.onActivityCreated(savedInstanceState);
        if (getDialog() != null && getDialog().getWindow() != null) {
            getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
        }
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e731e8cf9df0c97b1fc77ee16ae5770d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "e731e8cf9df0c97b1fc77ee16ae5770d");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // Without the change flags or the account info there is nothing to show or compare, so the
        // dialog closes before any view lookup.
        if (model == null || model.getNeedChange() == null || model.getBizAcct() == null) {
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

        NeedChangeModel needChange = model.getNeedChange();
        // The login row shows for either the login flag or the repetition flag. Each row's
        // visibility uses the same flag test as preCheckModify, checkHashChanged and the submit
        // handler, so hidden rows are never validated or sent.
        lvAccountWrapper.setVisibility((needChange.isNeedChangeLogin() || needChange.isNeedChangeRepetition()) ? View.VISIBLE : View.GONE);
        lvShopWrapper.setVisibility(needChange.isNeedChangeName() ? View.VISIBLE : View.GONE);
        lvContactWrapper.setVisibility(needChange.isNeedChangeContact() ? View.VISIBLE : View.GONE);


        AccountInfo bizAcct = model.getBizAcct();

        // Null values become empty text, and each cursor is then placed at the end of its
        // prefilled value.
        etShopName.setText(bizAcct.getName() == null ? "" : bizAcct.getName());
        etAccount.setText(bizAcct.getLogin() == null ? "" : bizAcct.getLogin());
        etContactName.setText(bizAcct.getContact() == null ? "" : bizAcct.getContact());

        etShopName.setSelection(bizAcct.getName() == null ? 0 : bizAcct.getName().length());
        etAccount.setSelection(bizAcct.getLogin() == null ? 0 : bizAcct.getLogin().length());
        etContactName.setSelection(bizAcct.getContact() == null ? 0 : bizAcct.getContact().length());

        btnModify = (Button) view.findViewById(R.id.btn_modify);
        // Submit stops at the first validation failure. Otherwise it sends one presenter call per
        // flagged field with trimmed text, so a login-and-name change makes two separate calls.
        btnModify.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0d8e8e6cba61a497862a4d7353aebe89", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0d8e8e6cba61a497862a4d7353aebe89");
                return;
            }
            if (!preCheckModify()) {
                return;
            }
            if (model.getNeedChange() != null && (model.getNeedChange().isNeedChangeLogin() || model.getNeedChange().isNeedChangeRepetition())) {
                presenter.modifyLogin(etAccount.getText().toString().trim());
            }
            if (model.getNeedChange() != null && model.getNeedChange().isNeedChangeName()) {
                presenter.modifyName(etShopName.getText().toString().trim());
            }
            if (model.getNeedChange() != null && model.getNeedChange().isNeedChangeContact()) {
                presenter.modifyContact(etContactName.getText().toString().trim());
            }
        });
        skipBtn = (TextView) view.findViewById(R.id.skipBtn);
        // Skip stores and reports the model as it is, without any presenter call, then closes if
        // the fragment is still alive.
        skipBtn.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7df24fb390e1df3ec49bc935a8b11a42", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7df24fb390e1df3ec49bc935a8b11a42");
                return;
            }
            EPassportPersistUtil.setAccount(model);
            if (dialogListener != null) {
                dialogListener.onChanged(model);
            }
            if (isAlive()) {
                dismissAllowingStateLoss();
            }
        });

        // Skip is offered only when the repetition flag is set and the login flag is not. For
        // example, login=false with repetition=true shows it, while login=true hides it whatever
        // repetition is.
        skipBtn.setVisibility(!needChange.isNeedChangeLogin() && needChange.isNeedChangeRepetition() ? View.VISIBLE : View.GONE);

        mToolbar.showLeftImage();
        // The back arrow does not simply close the dialog: it logs out, and BackLogoutCallback
        // closes the dialog on either result.
        mToolbar.setLeftClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "0ef288266f2f0b7dc5f104e065af93f2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "0ef288266f2f0b7dc5f104e065af93f2");
                return;
            }
            if (!isAlive()) {
                return;
            }
            EPassportSdkManager.logout(getActivity(), new BackLogoutCallback(this));
        });


        // Listeners are added after the fields are filled, so the initial setText calls don't run
        // checkHashChanged. All three fields share afterTextChanged.
        etShopName.addTextChangedListener(this);
        etContactName.addTextChangedListener(this);
        etAccount.addTextChangedListener(this);
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "9876b1ac2b66d1295907a47e1f76743d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "9876b1ac2b66d1295907a47e1f76743d");
            return;
        }
        if (checkHashChanged()) {
            btnModify.setEnabled(true);
        } else {
            btnModify.setEnabled(false);
        }
    }

    /**
     * Returns true only if every flagged field's trimmed text hashes differently from its
     * original; unflagged fields are ignored, and with no flags set the result stays true. Along
     * the way it hides a changed row's hint and gives its parent the success background, or
     * restores both for an unchanged row. Example: with login and name flagged, login edited and
     * name untouched, the login row turns to the success look, the name row keeps its hint, and
     * the result is false, so submit is disabled.
     */
    private boolean checkHashChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b08cbcc7de2a0be9f1bac3f247f55dc7", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b08cbcc7de2a0be9f1bac3f247f55dc7");
        }
        // A null Editable counts as hash 0, the same value used for a missing original.
        int loginHash = etAccount.getText() == null ? 0 : etAccount.getText().toString().trim().hashCode();
        int nameHash = etShopName.getText() == null ? 0 : etShopName.getText().toString().trim().hashCode();
        int contactNameHash = etContactName.getText() == null ? 0 : etContactName.getText().toString().trim().hashCode();
        Drawable plainBackground = ContextCompat.getDrawable(getContext(), R.drawable.epassport_sensetive_modify_item_bg);
        Drawable changedBackground = ContextCompat.getDrawable(getContext(), R.drawable.epassport_sensetive_modify_item_bg_success);
        NeedChangeModel needChange = model.getNeedChange();
        // Starts true and is ANDed once per flagged field, so a single unchanged field disables
        // submit.
        boolean submitEnable = true;
        if (needChange != null && (model.getNeedChange().isNeedChangeLogin() || model.getNeedChange().isNeedChangeRepetition())) {
            submitEnable &= loginHash != preAccountHash;
            // The hint stays visible while the field still matches its original value.
            tvHintLogin.setVisibility(loginHash != preAccountHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroud((View) etAccount.getParent(), loginHash != preAccountHash ? changedBackground : plainBackground);
        }
        if (model.getNeedChange() != null && model.getNeedChange().isNeedChangeName()) {
            submitEnable &= nameHash != preShopNameHash;
            tvHintShopname.setVisibility(nameHash != preShopNameHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroud((View) etShopName.getParent(), nameHash != preShopNameHash ? changedBackground : plainBackground);
        }
        if (model.getNeedChange() != null && model.getNeedChange().isNeedChangeContact()) {
            submitEnable &= contactNameHash != preContactNameHash;
            tvHintContact.setVisibility(contactNameHash != preContactNameHash ? View.GONE : View.VISIBLE);
            ViewUtils.setBackgroud((View) etContactName.getParent(), contactNameHash != preContactNameHash ? changedBackground : plainBackground);
        }
        return submitEnable;
    }

    /**
     * Checks the flagged fields in the order login, shop name, contact. The first value that is
     * empty or fails EncodingUtil.validateUtf8 shows its own message through onFail and returns
     * false, so later fields are not checked.
     */
    private boolean preCheckModify() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36759e0fbec8798cb9ab987963fae89a", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36759e0fbec8798cb9ab987963fae89a");
        }
        if (model.getNeedChange() != null && (model.getNeedChange().isNeedChangeLogin() || model.getNeedChange().isNeedChangeRepetition())) {
            String account = etAccount.getText() == null ? "" : etAccount.getText().toString().trim();
            //账号
            if (TextUtils.isEmpty(account)) {
                onFail(StringUtils.getString(R.string.epassport_sub_account_login_hint2));
                return false;
            } else if (!EncodingUtil.validateUtf8(account)) {
                onFail(StringUtils.getString(R.string.epassport_login_failed_account_error));
                return false;
            }
        }

        if (model.getNeedChange() != null && model.getNeedChange().isNeedChangeName()) {
            String shopnaName = etShopName.getText() == null ? "" : etShopName.getText().toString().trim();
            if (TextUtils.isEmpty(shopnaName)) {
                onFail(StringUtils.getString(R.string.epassport_input_merchant_name));
                return false;
            } else if (!EncodingUtil.validateUtf8(shopnaName)) {
                onFail(StringUtils.getString(R.string.epassport_error_merchant_name));
                return false;
            }
        }

        if (model.getNeedChange() != null && model.getNeedChange().isNeedChangeContact()) {
            String contactName = etContactName.getText() == null ? "" : etContactName.getText().toString().trim();
            //联系人姓名
            if (TextUtils.isEmpty(contactName)) {
                onFail(StringUtils.getString(R.string.epassport_input_contact));
                return false;
            } else if (!EncodingUtil.validateUtf8(contactName)) {
                onFail(StringUtils.getString(R.string.epassport_error_contact));
                return false;
            }
        }
        return true;
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fdb8e1aa5fc1e5605a751535df56d642", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "fdb8e1aa5fc1e5605a751535df56d642");
            return;
        }
        super.onCreate(savedInstanceState);
        presenter = new SensitiveModifyPresenter(this);
        // The model arrives in the arguments under "user". If it is null, no hashes are set and
        // onViewCreated then dismisses the dialog.
        model = (TokenBaseModel) getArguments().get("user");
        if (model != null && model.getBizAcct() != null) {
            AccountInfo bizAcct = model.getBizAcct();
            // Hashes are taken from the untrimmed stored value, and an empty or null value maps to
            // 0.
            preAccountHash = TextUtils.isEmpty(bizAcct.getLogin()) ? 0 : bizAcct.getLogin().hashCode();
            preShopNameHash = TextUtils.isEmpty(bizAcct.getName()) ? 0 : bizAcct.getName().hashCode();
            preContactNameHash = TextUtils.isEmpty(bizAcct.getContact()) ? 0 : bizAcct.getContact().hashCode();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "94e37da87720d1ca380d83841e9548b2", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "94e37da87720d1ca380d83841e9548b2");
        }
        // A transparent window background leaves only the inflated layout visible.
        getDialog().getWindow().setBackgroundDrawable(new ColorDrawable(0));
        return inflater.inflate(R.layout.epassport_fragment_sensetive_modify, null);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5cbee925ab0fd34ee6ee0b0df5b2be5e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5cbee925ab0fd34ee6ee0b0df5b2be5e");
            return;
        }
        super.onDestroy();
        if (presenter != null) {
            presenter.destroy();
        }
    }

    @Override
    public int mode() {
        return 0;
    }

    @Override
    public void onPostSuccess(Object data) {

    }

    @Override
    public void onPostFailure(EpassportException e) {

    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "73577552957f51cd7e33240d0641733a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "73577552957f51cd7e33240d0641733a");
            return;
        }
        showLoading();
    }

    @Override
    public void dissProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "88de23f18a85950477697cb37374aa4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "88de23f18a85950477697cb37374aa4d");
            return;
        }
        dismissLoading();
    }

    @Override
    public void onSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f255e1f6c3f2d45b1177c6d0b03c6aea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f255e1f6c3f2d45b1177c6d0b03c6aea");
            return;
        }
        // All four flags are cleared so the persisted and reported model no longer asks for any
        // change.
        model.getNeedChange().setNeedChangeLogin(false);
        model.getNeedChange().setNeedChangeContact(false);
        model.getNeedChange().setNeedChangeName(false);
        model.getNeedChange().setNeedChangeRepetition(false);
        String account = etAccount.getText().toString().trim();
        String shopname = etShopName.getText().toString().trim();
        String contactname = etContactName.getText().toString().trim();
        model.getBizAcct().setContact(contactname);
        model.getBizAcct().setLogin(account);
        model.getBizAcct().setName(shopname);
        EPassportPersistUtil.setAccount(model);
        if (dialogListener != null) {
            dialogListener.onChanged(model);
        }
        if (isAlive()) {
            dismissAllowingStateLoss();
        }
    }

    @Override
    public void onFail(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "89541838f9d122926de51d97d2a93c91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "89541838f9d122926de51d97d2a93c91");
            return;
        }
        ToastUtil.show(getContext(), message,mToolbar);
    }

    @Override
    public boolean isAlive() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2674f133dd700dfb2c9a44555f1fd2fa", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2674f133dd700dfb2c9a44555f1fd2fa");
        }
        return Utils.isAlive(this);
    }

    /**
     * Logout result handler for the back arrow, holding the fragment so it can close it. Success
     * shows the forced-logout message before closing, while failure closes with no message.
     */
    static final class BackLogoutCallback implements ILogoutCallback {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final SensitiveModifyFragment fragment;

        public BackLogoutCallback(SensitiveModifyFragment fragment) {
            this.fragment = fragment;
        }

        public void onLogoutSuccess() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6db6cb2d034d80d47f6a3097bf76e712", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6db6cb2d034d80d47f6a3097bf76e712");
                return;
            }
            ToastUtil.show(this.fragment.getContext(), StringUtils.getString(R.string.epassport_error_force_logout));
            // Dismisses while allowing state loss, since the logout result can arrive after the
            // fragment's state has been saved.
            this.fragment.dismissAllowingStateLoss();
        }

        public void onLogoutFailure(String message) {
            if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "21b722ccf5588ed06e6f8605e5fa7163", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "21b722ccf5588ed06e6f8605e5fa7163");
                return;
            }
            fragment.dismissAllowingStateLoss();
        }
    }
}
