/*
 * Builds and runs a login screen whose layout holds a tab indicator above a view pager, showing
 * the tabs only when the login mode combines account and mobile login. The constructor fixes the
 * order of setup: it stores the owner, creates an account presenter and a mobile presenter from
 * it, inflates the layout in onAttach, finds and wires the child views in onCreate, then hands the
 * inflated view to the owner. Login clicks are forwarded to the matching presenter. onPause and
 * onDestroy pass lifecycle events to both presenters and to the optional SMS owner, and onDestroy
 * clears every reference, so it must be the last call. Each method first asks PatchProxy whether a
 * replacement is registered and, if so, dispatches to it and skips its own body.
 */
package com.meituan.epassport.core.controller.business;

import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.core.business.sms.PrettySMSLoginOwner;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.AbsAccountPresenter;
import com.meituan.epassport.core.presenter.AbsMobilePresenter;
import com.meituan.epassport.core.presenter.LoginPresenterFactory;
import com.meituan.epassport.base.ui.TabIndicator;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PrettyLoginViewController extends BasicViewController implements DefaultPagerAdapter.PagerListener {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Supplies the activity used for inflation, receives the finished view and is passed to both
     * presenter factories and to the SMS owner.
     */
    protected ViewControllerOwner<BizApiResponse<User>> mainOwner;
    /**
     * Stays null until onInitOwner runs, which is why onPause and onDestroy check it before use.
     */
    protected LifeCycleViewControllerOwner sendSMSLoginOwner;
    protected View controllerView;
    /**
     * Raw mode from the constructor, kept so fetchMode can return it and
     * ParamMeasureSpec.getLoginType can derive the login type from it.
     */
    protected int viewMode;
    protected ViewPager mLoginViewPager;
    protected TabIndicator mTabIndicator;
    /**
     * Created once in the constructor and cleared in onDestroy, so login clicks after onDestroy
     * would dereference null.
     */
    private AbsAccountPresenter accountPresenter;
    private AbsMobilePresenter mobilePresenter;

    public PrettyLoginViewController(ViewControllerOwner<BizApiResponse<User>> mainOwner, ViewGroup container, int mode) {
        // When a patch is registered, it replaces the whole constructor, so none of the fields
        // below are assigned.
        if (PatchProxy.isSupport(new Object[]{mainOwner, container, new Integer(mode)}, this, changeQuickRedirect, false, "e8a3c9eadaa0f13a0c6f721cdc833670", 6917529027641081856L, new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mainOwner, container, new Integer(mode)}, this, changeQuickRedirect, false, "e8a3c9eadaa0f13a0c6f721cdc833670", new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // mainOwner has to be set before onAttach, which reads its activity to get a
        // LayoutInflater.
        this.mainOwner = mainOwner;
        this.accountPresenter = LoginPresenterFactory.produceAccountPresenter(mainOwner);
        this.mobilePresenter = LoginPresenterFactory.produceMobilePresenter(mainOwner);
        this.viewMode = mode;
        // onAttach inflates controllerView, which onCreate then searches for child views, so these
        // two calls cannot be swapped.
        onAttach(container);
        onCreate();
        // The view was inflated without attaching it to the container, so it only becomes visible
        // once the owner adds it here.
        this.mainOwner.addControllerView(this.controllerView);
    }

    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "04c6a603745df4e731a0757952df293c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "04c6a603745df4e731a0757952df293c", new Class[0], Void.TYPE);
            return;
        }
        // Child views are looked up before any actions are wired, because initViewAction uses both
        // the pager and the tab indicator.
        initChildView();
        initViewAction();
    }

    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "cb8851590b558d5fe0a5f77b8d3e0784", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "cb8851590b558d5fe0a5f77b8d3e0784", new Class[0], Void.TYPE);
            return;
        }
        // Pausing drops the presenters' subscriptions but keeps the presenters, so the controller
        // can still be used afterwards, unlike after onDestroy.
        this.accountPresenter.unSubscribe();
        this.mobilePresenter.unSubscribe();
        if (this.sendSMSLoginOwner != null) {
            this.sendSMSLoginOwner.onPause();
        }
    }

    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71f9a99c465a87e3f9cc8464707eb287", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71f9a99c465a87e3f9cc8464707eb287", new Class[0], Void.TYPE);
            return;
        }
        // Presenters and the SMS owner are destroyed first, while their references are still set,
        // and only then are the fields nulled.
        this.accountPresenter.onDestroy();
        this.mobilePresenter.onDestroy();
        if (this.sendSMSLoginOwner != null) {
            this.sendSMSLoginOwner.onDestroy();
        }
        this.accountPresenter = null;
        this.mobilePresenter = null;
        this.sendSMSLoginOwner = null;
        this.mainOwner = null;
    }

    private void initChildView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "175aeedd7e76fbff528da0b101ff965b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "175aeedd7e76fbff528da0b101ff965b", new Class[0], Void.TYPE);
            return;
        }
        // Both views come from the pretty_controller_login layout inflated in onAttach.
        this.mTabIndicator = (TabIndicator) this.controllerView.findViewById(R.id.login_controller_tab);
        this.mLoginViewPager = (ViewPager) this.controllerView.findViewById(R.id.login_controller_viewPager);
    }

    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "62431c8b56a1132b8672fac8ac197663", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "62431c8b56a1132b8672fac8ac197663", new Class[0], Void.TYPE);
            return;
        }
        // The adapter is installed before the indicator is bound, so the pager already has its
        // pages when setViewPager receives it.
        initViewPagerAction();
        initTabLayoutAction(this.mLoginViewPager);
    }

    public void initTabLayoutAction(@NonNull ViewPager pager) {
        if (PatchProxy.isSupport(new Object[]{pager}, this, changeQuickRedirect, false, "31237270e47d0e6e2af3c80007651a26", 4611686018427387904L, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{pager}, this, changeQuickRedirect, false, "31237270e47d0e6e2af3c80007651a26", new Class[]{ViewPager.class}, Void.TYPE);
            return;
        }
        EPassportTheme.LoginType loginType = ParamMeasureSpec.getLoginType(this.viewMode);
        // The theme color is resolved against the inflated view's context before the switch,
        // though only the combined branches use it.
        int color = ContextCompat.getColor(this.controllerView.getContext(), BizThemeManager.THEME.getThemeColor());
        // Single login types hide the tabs; combined types show them bound to the pager.
        switch (loginType) {
            case MOBILE:
            case ACCOUNT:
                // The pager still gets its adapter.
                this.mTabIndicator.setVisibility(View.GONE);
                return;
            case ACCOUNT_MOBILE:
            case MOBILE_ACCOUNT:
                this.mTabIndicator.setVisibility(View.VISIBLE);
                this.mTabIndicator.setSelectedTabIndicatorColor(color);
                this.mTabIndicator.setViewPager(pager);
                break;
        }
    }

    public void initViewPagerAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "def2f174c25e598aae58514259ff9784", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "def2f174c25e598aae58514259ff9784", new Class[0], Void.TYPE);
        } else {
            // The adapter gets this controller as its PagerListener.
            this.mLoginViewPager.setAdapter(new DefaultPagerAdapter(this));
        }
    }

    public void onMobileLoginClick(MobileLoginInfo mobileLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "f8a04ebad8924919499aa5b826af1a59", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mobileLoginInfo}, this, changeQuickRedirect, false, "f8a04ebad8924919499aa5b826af1a59", new Class[]{MobileLoginInfo.class}, Void.TYPE);
        } else {
            // Forwards the form data unchanged, and the mobile presenter built from mainOwner
            // carries out the login.
            this.mobilePresenter.execute(mobileLoginInfo);
        }
    }

    public void onAccountLoginClick(AccountLoginInfo accountLoginInfo) {
        if (PatchProxy.isSupport(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "1a8cebf2c236a5eff5bb658b3743be82", 4611686018427387904L, new Class[]{AccountLoginInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{accountLoginInfo}, this, changeQuickRedirect, false, "1a8cebf2c236a5eff5bb658b3743be82", new Class[]{AccountLoginInfo.class}, Void.TYPE);
        } else {
            // Forwards the form data unchanged to the account presenter, which was built from the
            // same owner as the mobile one.
            this.accountPresenter.execute(accountLoginInfo);
        }
    }

    /**
     * Returns the mode given to the constructor, unchanged.
     */
    public int fetchMode() {
        return this.viewMode;
    }

    public void onAttach(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "a20f830f33fe9af25d57ece245d96006", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "a20f830f33fe9af25d57ece245d96006", new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // Passing the container with attachToRoot false lets it supply layout parameters without
        // adding the view to it.
        this.controllerView = LayoutInflater.from(this.mainOwner.getActivity()).inflate(resLayoutId(), container, false);
        // The passport_container section of the inflated layout starts hidden for this controller.
        this.controllerView.findViewById(R.id.passport_container).setVisibility(View.GONE);
    }

    public int resLayoutId() {
        // onAttach inflates whatever layout this returns.
        return R.layout.pretty_controller_login;
    }

    public void onInitOwner(ViewGroup container) {
        if (PatchProxy.isSupport(new Object[]{container}, this, changeQuickRedirect, false, "f6306cc5784444629d714d3881f02def", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container}, this, changeQuickRedirect, false, "f6306cc5784444629d714d3881f02def", new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        // Creates the SMS login owner on the given container and makes it receive onPause and
        // onDestroy. It reads mainOwner, so it has to be called before onDestroy clears that
        // field.
        this.sendSMSLoginOwner = new PrettySMSLoginOwner(this.mainOwner, container);
    }
}
