/*
 * Hosts the account and password login form. It inflates the layout, uses the theme setting to
 * show or hide the tenant row, and keeps references to the three EditText fields in onViewCreated.
 * The getters then return the text of those fields. Each method first asks PatchProxy whether a
 * replacement implementation applies and, if so, dispatches to it instead of running its own body.
 * The getters therefore rely on onViewCreated having run, since that is the only place the fields
 * are assigned.
 */
package com.meituan.epassport.libcore.modules.login;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseFragment;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class EPassportAccountLoginFragment extends BaseFragment {
    /**
     * Shared patch hook passed to every PatchProxy check in this class, so one assignment can
     * redirect any of its methods.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Assigned in onViewCreated and null until then. They are read only by the three getters
     * below.
     */
    private EditText mTenantTv, mUserNameTv, mPasswordTv;

    public EPassportAccountLoginFragment() {
        // When a patch claims the constructor it is dispatched here. Construction completes either
        // way, because the constructor has no other body.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79a220fe9bc16ede2ec70600893a8af0", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79a220fe9bc16ede2ec70600893a8af0", new Class[0], Void.TYPE);
        }
    }

    public static Fragment instance() {
        // Factory that returns a plain new instance unless a patched version supplies the Fragment
        // instead.
        return PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0dc2c07198819db494578782f4e61066", 4611686018427387904L, new Class[0], Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0dc2c07198819db494578782f4e61066", new Class[0], Fragment.class) : new EPassportAccountLoginFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // attachToRoot is false so the fragment manager, not the inflater, attaches the returned
        // view to container.
        return PatchProxy.isSupport(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ab0e5d8c493395a3329102f39070ddc0", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, container, savedInstanceState}, this, changeQuickRedirect, false, "ab0e5d8c493395a3329102f39070ddc0", new Class[]{LayoutInflater.class, ViewGroup.class, Bundle.class}, View.class) : inflater.inflate(R.layout.epassport_fragment_account_login,
                container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a1995c18c77fa17b30209e90d8bf015e", 4611686018427387904L, new Class[]{View.class, Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, savedInstanceState}, this, changeQuickRedirect, false, "a1995c18c77fa17b30209e90d8bf015e", new Class[]{View.class, Bundle.class}, Void.TYPE);
            // Returning here skips the lookups below, so under a patch the fields stay unset
            // unless the patch assigns them.
            return;
        }
        super.onViewCreated(view, savedInstanceState);
        // When the theme hides the tenant row it is set to GONE, so it takes no space. The tenant
        // field is still looked up, and getTenantId still reads it.
        final boolean isShowTenant = BizThemeManager.THEME.isShowTenant();
        view.findViewById(R.id.tenant_container).setVisibility(isShowTenant ? View.VISIBLE : View.GONE);
        mTenantTv = (EditText) view.findViewById(R.id.tenant);
        mUserNameTv = (EditText) view.findViewById(R.id.username);
        mPasswordTv = (EditText) view.findViewById(R.id.password);
    }

    public String getTenantId() {
        // Returns whatever ViewUtils.getText yields for the tenant field. It is meaningful only
        // after onViewCreated has assigned mTenantTv.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ca3871603a1ef169689d5051c756a02c", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ca3871603a1ef169689d5051c756a02c", new Class[0], String.class) : ViewUtils.getText(mTenantTv);
    }

    public String getUserName() {
        // Same lookup for the user name field, with the same dependency on onViewCreated.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bc4f8e468fe6a578fd331de63d7868a5", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bc4f8e468fe6a578fd331de63d7868a5", new Class[0], String.class) : ViewUtils.getText(mUserNameTv);
    }

    public String getPassword() {
        // Same lookup for the password field, returning its text as entered.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6315960e9809d5436e0018429f941ad0", 4611686018427387904L, new Class[0], String.class) ? (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6315960e9809d5436e0018429f941ad0", new Class[0], String.class) : ViewUtils.getText(mPasswordTv);
    }
}
