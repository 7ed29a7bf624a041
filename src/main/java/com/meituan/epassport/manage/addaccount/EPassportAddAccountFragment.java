/*
 * Collects an account name and a password and hands both texts to an IEPassportAddAccountPresenter
 * when the button is pressed. The presenter is created in onCreate and told of onDestroy. It calls
 * back into this view through showLoading/hideLoading and onAddAccountSuccess/onAddAccountFailed.
 * Results are offered first to the hook from EPassportManagerPlugins. Only when the hook returns
 * false does the fragment act itself: it toasts and closes the activity on success, or toasts the
 * server's message on a ServerException. A checkbox on the right of the password field switches it
 * between masked and plain text.
 */
package com.meituan.epassport.manage.addaccount;

import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.base.staterx.StateObservable;
import com.meituan.epassport.base.utils.DensityUtil;
import com.meituan.epassport.base.widgets.EPassportFormEditText;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.plugins.EPassportManagerPlugins;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportAddAccountFragment extends BaseFragment implements IEPassportAddAccountView {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created in onCreate, which runs before onViewCreated, so the click listener set up in
     * initView always finds it assigned.
     */
    private IEPassportAddAccountPresenter iPresenter;
    /**
     * Both forms are looked up in initView and read later by the click listener and the visibility
     * toggle.
     */
    private EPassportFormEditText nameForm;
    private EPassportFormEditText passwordForm;

    /**
     * Takes no arguments and sets no arguments bundle; each call returns a new fragment.
     */
    public static EPassportAddAccountFragment instance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "37878d1aafe3f9a057ffdb485ce19426", 4611686018427387904L)) {
            return (EPassportAddAccountFragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "37878d1aafe3f9a057ffdb485ce19426");
        }
        return new EPassportAddAccountFragment();
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b51d9465afc92788f4190f7187f3e07d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "b51d9465afc92788f4190f7187f3e07d");
            return;
        }
        super.onCreate(savedInstanceState);
        // The presenter gets this fragment as its view, which is how its loading and result
        // callbacks reach the methods below.
        iPresenter = new EPassportAddAccountPresenter(this);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "fb38c4ee7657afd9a48908c7a63fcf87", 4611686018427387904L)) {
            return (View) PatchProxy
                    .accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false,
                            "fb38c4ee7657afd9a48908c7a63fcf87");
        }
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.epassport_fragment_add_account, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d49abb5911c9533844ba18006ea16431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "d49abb5911c9533844ba18006ea16431");
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    private void initView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e570e9701806e11ebf1a81dc24d56cfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e570e9701806e11ebf1a81dc24d56cfc");
            return;
        }
        nameForm = (EPassportFormEditText) view.findViewById(R.id.pfet_input_account);
        passwordForm = (EPassportFormEditText) view.findViewById(R.id.pfet_input_password);
        // The toggle is attached before the field is masked, so the two start out in agreement:
        // unchecked and hidden.
        passwordForm.addRightView(generatePWDDisplaySwitchView());
        EditText pwdEditText = passwordForm.getEditText();
        // The password starts masked, matching the unchecked state the toggle is given in
        // generatePWDDisplaySwitchView.
        pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
        Button loginButton = (Button) view.findViewById(R.id.account_login_btn);
        loginButton.setOnClickListener(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "c2317486c7421d51dc7b212fb6ca5c85", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "c2317486c7421d51dc7b212fb6ca5c85");
                return;
            }
            // Both texts are read at click time and passed on as they are; any validation is up to
            // the presenter.
            iPresenter.addAccount(nameForm.getText(), passwordForm.getText());
        });
        // Subscribes the login button to an observable assembled from the name and password edit
        // texts, so the button follows the state of both fields.
        StateObservable.assemble()
                .appendObservable(nameForm.getEditText())
                .appendObservable(passwordForm.getEditText())
                .subscribe(loginButton);
    }

    private View generatePWDDisplaySwitchView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4af1ddc9a55598cb1424b0b37feca008", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4af1ddc9a55598cb1424b0b37feca008");
        }
        // Builds the visibility toggle as a square 24 dp checkbox whose look comes only from its
        // background resource.
        CheckBox pwdSwitchBox = new CheckBox(getContext());
        int buttonSize = DensityUtil.dip2px(getContext(), 24);
        ViewGroup.LayoutParams layoutParams = new ViewGroup.LayoutParams(buttonSize, buttonSize);
        pwdSwitchBox.setLayoutParams(layoutParams);
        // A colour of 0 is fully transparent, so this removes the default check mark and leaves
        // the background drawable as the only visual.
        ColorDrawable colorDrawable = new ColorDrawable(0);
        pwdSwitchBox.setButtonDrawable(colorDrawable);
        pwdSwitchBox.setBackgroundResource(R.drawable.epassport_login_password_img_bg);
        pwdSwitchBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            if (PatchProxy.isSupport(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e68ac10bc4799c4bdc750401938ba4ad", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e68ac10bc4799c4bdc750401938ba4ad");
                return;
            }
            // The null checks keep the toggle from failing if the form or its edit text is absent
            // when the state changes.
            if (passwordForm != null) {
                EditText pwdEditText = passwordForm.getEditText();
                if (pwdEditText != null) {
                    if (isChecked) {
                        // Checked shows the characters as typed; unchecked masks them again.
                        pwdEditText.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                    } else {
                        pwdEditText.setTransformationMethod(PasswordTransformationMethod.getInstance());
                    }
                    // Puts the cursor back at the end of the text after the display mode changes.
                    pwdEditText.setSelection(pwdEditText.length());
                }
            }
        });
        // A new CheckBox is already unchecked, so this does not fire the listener; it only pins
        // the initial masked state.
        pwdSwitchBox.setChecked(false);
        return pwdSwitchBox;
    }

    @Override
    public void onAddAccountSuccess(TokenBaseModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "121ca9f41bdbe8e59395196fef06f065", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "121ca9f41bdbe8e59395196fef06f065");
            return;
        }
        // The hook decides first; if it returns true it has handled the success, and the fragment
        // neither toasts nor finishes the activity.
        if (!EPassportManagerPlugins.getEPassportAccountAddHook().onSuccess(getActivity(), model)) {
            showToast("账号添加成功");
            getActivity().finish();
        }
    }

    @Override
    public void onAddAccountFailed(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "55f5d6641d94fcde4c6c1f43d89983f3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "55f5d6641d94fcde4c6c1f43d89983f3");
            return;
        }
        // Only a ServerException reaches the hook or a toast; any other throwable is ignored here
        // with no message.
        if (throwable instanceof ServerException) {
            if (!EPassportManagerPlugins.getEPassportAccountAddHook().onFailure(getActivity(), throwable)) {
                // Shows the server-provided error text only when the hook declines to handle the
                // failure.
                showToast(((ServerException) throwable).getErrorMsg());
            }
        }
    }

    @Override
    public FragmentActivity getFragmentActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a7093f537ddcbf563d1d01f17c7fb15b", 4611686018427387904L)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a7093f537ddcbf563d1d01f17c7fb15b");
        }
        // Gives the presenter the host activity; this is null while the fragment is not attached.
        return getActivity();
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b6571f6a0f2c687e3b6d15aa922781e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b6571f6a0f2c687e3b6d15aa922781e3");
            return;
        }
        // Delegates to BaseFragment's progress display; hideLoading below turns the same indicator
        // off.
        showProgress(true);
    }

    @Override
    public void hideLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f89cdb90f32ece3b09a596a99470ea4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f89cdb90f32ece3b09a596a99470ea4d");
            return;
        }
        showProgress(false);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1223fea0b20169e25ed5035873707fcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1223fea0b20169e25ed5035873707fcf");
            return;
        }
        // The presenter is notified after the fragment's own teardown so it can release its
        // reference to this view.
        super.onDestroy();
        iPresenter.onDestroy();
    }
}
