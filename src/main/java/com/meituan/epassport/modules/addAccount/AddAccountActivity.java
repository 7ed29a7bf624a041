/*
 * Shows an add-account screen by hosting the login fragment with its own view state and presenter.
 * onCreate lays out the screen and toolbar, builds the view state and then calls showFragment.
 * showFragment reuses a fragment the FragmentManager already holds in the container, or makes a
 * new one. It then hands that fragment the view state and an AddAccountPresenter, and adds it only
 * if it is not attached yet.
 */
package com.meituan.epassport.modules.addAccount;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.modules.login.model.AccountLoginViewState;
import com.meituan.epassport.modules.login.view.AccountLoginFragment;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AddAccountActivity extends BaseActivity {

    /**
     * When PatchProxy reports a replacement for a method through this field, that method forwards
     * its call through accessDispatch and skips its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Label passed as the first argument of AccountLoginFragment.newInstance when a new fragment
     * is made.
     */
    private final static String ADD_ACCOUNT = "保存";
    private AccountLoginFragment mAccountLoginFragment;

    private AccountLoginViewState mViewState;

    public AddAccountActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e6a6197385acb7eae19aec2a51bf2ba", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e6a6197385acb7eae19aec2a51bf2ba", new Class[0], Void.TYPE);
        }
    }

    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "85f551ac62f27bba363d77dd9ddb2aac", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "85f551ac62f27bba363d77dd9ddb2aac", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            // The normal setup runs only when no replacement was dispatched above.
            super.onCreate(savedInstanceState);
            initContentView(R.layout.biz_acount_add, true);
            showBackButton();

            setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
            setToolbarTitle(getString(R.string.add_account));

            // Must be built before showFragment runs, since both branches there pass it to
            // onCreateViewStateHook; tenant input follows the theme's isShowTenant.
            mViewState = new AccountLoginViewState.Builder()
                    .keepTenantInput(BizThemeManager.THEME.isShowTenant())
                    .keepWaimaiHint(false)
                    .build();
            showFragment();
        }
    }

    private void showFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5ae0238aa91eb8151e1f6d676308992", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5ae0238aa91eb8151e1f6d676308992", new Class[0], Void.TYPE);
            // Return here so the dispatched replacement stands in for the whole method.
            return;
        }
        FragmentManager fragmentManager = getSupportFragmentManager();
        // After the activity is recreated the manager may already hold a restored fragment in this
        // container, so reusing it avoids adding a second copy.
        mAccountLoginFragment = (AccountLoginFragment) fragmentManager.findFragmentById(R.id.add_fragment);

        if (mAccountLoginFragment == null) {
            mAccountLoginFragment = AccountLoginFragment.newInstance(ADD_ACCOUNT, null, 2);

        }

        // Both branches attach the same hooks, with a presenter bound to this activity instance
        // each time.
        if (mAccountLoginFragment.isAdded()) {
            mAccountLoginFragment
                    .onCreateViewStateHook(mViewState)
                    .onCreatePresenterHook(new AddAccountPresenter(mAccountLoginFragment, this));

        } else {
            mAccountLoginFragment
                    .onCreateViewStateHook(mViewState)
                    .onCreatePresenterHook(new AddAccountPresenter(mAccountLoginFragment, this));

            // commitAllowingStateLoss does not throw if the activity state is already saved, but
            // the add may then be lost on restore.
            fragmentManager.beginTransaction()
                    .add(R.id.add_fragment, mAccountLoginFragment)
                    .commitAllowingStateLoss();
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b553b3ea25d4d12dcc5ac6e537e05c64", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b553b3ea25d4d12dcc5ac6e537e05c64", new Class[0], Void.TYPE);
        } else {
            super.onDestroy();
        }
    }
}
