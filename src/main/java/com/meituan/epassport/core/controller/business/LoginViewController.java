/*
 * Builds the login panel. It inflates a layout holding a tab strip and a view pager, fills the
 * pager with a DefaultPagerAdapter that takes this controller as its listener, and forwards login
 * clicks to the account or mobile presenter built from mainOwner. The constructor fixes the order:
 * store mainOwner and the presenters, inflate in onAttach, look up the children and wire the pager
 * and then the tabs in onCreate, and finally hand controllerView to mainOwner. viewMode decides
 * through ParamMeasureSpec whether the tabs are shown. onInitOwner creates the SMS owner, and
 * onPause and onDestroy pass lifecycle events to both presenters and to that owner, with onDestroy
 * dropping every held reference.
 */
package com.meituan.epassport.core.controller.business;

import android.support.annotation.NonNull;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.meituan.epassport.R;
import com.meituan.epassport.core.basis.BasicViewController;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.business.sms.LifeCycleViewControllerOwner;
import com.meituan.epassport.core.business.sms.SendSMSLoginOwner;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.presenter.LoginMethodProvider;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LoginViewController extends BasicViewController implements DefaultPagerAdapter.PagerListener {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Root view inflated in onAttach. It is null until then, and the tab and pager lookups are
     * made on it.
     */
    protected View controllerView;
    protected TabLayout mLoginTabLayout;
    protected ViewPager mLoginViewPager;
    /**
     * Host that supplies the Activity for inflation, backs both presenters and receives
     * controllerView. It is cleared in onDestroy.
     */
    protected ViewControllerOwner<BizApiResponse<User>> mainOwner;
    /**
     * Created only in onInitOwner, so it is null until that runs. Each use in this file checks it
     * for null.
     */
    protected LifeCycleViewControllerOwner sendSMSLoginOwner;

    /**
     * Mode that ParamMeasureSpec.getLoginType maps to a login type to choose the tab setup.
     * fetchMode returns it.
     */
    protected int viewMode;

    private LoginMethodProvider.Account accountPresenter;
    private LoginMethodProvider.Mobile mobilePresenter;

    /**
     * Takes viewMode from mainOwner.mode(), so mainOwner must be non-null here.
     */
    public static LoginViewController of(ViewControllerOwner<BizApiResponse<User>> mainOwner, @NonNull ViewGroup owner) {
        if (PatchProxy.isSupport(new Object[]{mainOwner, owner}, null, changeQuickRedirect, true, "2ac9fbb3ad2eeb47a9b68686b2f4d694", 4611686018427387904L, new Class[]{ViewControllerOwner.class, ViewGroup.class}, LoginViewController.class)) {
            return (LoginViewController) PatchProxy.accessDispatch(new Object[]{mainOwner, owner}, null, changeQuickRedirect, true, "2ac9fbb3ad2eeb47a9b68686b2f4d694", new Class[]{ViewControllerOwner.class, ViewGroup.class}, LoginViewController.class);
        }
        return new LoginViewController(mainOwner, owner, mainOwner.mode());
    }

    public static LoginViewController of(ViewControllerOwner<BizApiResponse<User>> mainOwner, @NonNull ViewGroup owner, int loginMode) {
        if (PatchProxy.isSupport(new Object[]{mainOwner, owner, new Integer(loginMode)}, null, changeQuickRedirect, true, "5e97100adf52074bd564a589186326ae", 4611686018427387904L, new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, LoginViewController.class)) {
            return (LoginViewController) PatchProxy.accessDispatch(new Object[]{mainOwner, owner, new Integer(loginMode)}, null, changeQuickRedirect, true, "5e97100adf52074bd564a589186326ae", new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, LoginViewController.class);
        }
        // The explicit loginMode is used instead of whatever mainOwner.mode() would report.
        return new LoginViewController(mainOwner, owner, loginMode);
    }

    public LoginViewController(ViewControllerOwner<BizApiResponse<User>> mainOwner, ViewGroup owner, int viewMode) {
        if (PatchProxy.isSupport(new Object[]{mainOwner, owner, new Integer(viewMode)}, this, changeQuickRedirect, false, "4fdb2a9123d738dd9426a58617e445b1", 6917529027641081856L, new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mainOwner, owner, new Integer(viewMode)}, this, changeQuickRedirect, false, "4fdb2a9123d738dd9426a58617e445b1", new Class[]{ViewControllerOwner.class, ViewGroup.class, Integer.TYPE}, Void.TYPE);
            // Returning here skips all of the setup below.
            return;
        }
        // mainOwner must be stored before onAttach, which inflates using mainOwner.getActivity().
        this.mainOwner = mainOwner;
        accountPresenter = new LoginMethodProvider.Account(mainOwner);
        mobilePresenter = new LoginMethodProvider.Mobile(mainOwner);

        this.viewMode = viewMode;

        // Both calls are virtual, so subclass overrides of onAttach, onCreate and the methods they
        // reach run before the subclass constructor body.
        onAttach(owner);
        onCreate();
        // The view was inflated without attaching it to owner, so this call is what places it in
        // the host.
        this.mainOwner.addControllerView(controllerView);
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e67de8e19756f01e1a9a297b977b8a66", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e67de8e19756f01e1a9a297b977b8a66", new Class[0], Void.TYPE);
        } else {
            // The children must be looked up first, because initViewAction dereferences
            // mLoginViewPager and mLoginTabLayout.
            initChildView();
            initViewAction();
        }
    }


    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "551cbcc9af9cee487321aef87cc9e280", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "551cbcc9af9cee487321aef87cc9e280", new Class[0], Void.TYPE);
        } else {
            // Both presenters are paused unconditionally. The SMS owner is paused only if
            // onInitOwner has created it.
            accountPresenter.onPause();
            mobilePresenter.onPause();
            if (sendSMSLoginOwner != null) {
                sendSMSLoginOwner.onPause();
            }
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b3ad08ef235e20f207867a7b1944d56", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b3ad08ef235e20f207867a7b1944d56", new Class[0], Void.TYPE);
        } else {
            accountPresenter.onDestroy();
            mobilePresenter.onDestroy();
            if (sendSMSLoginOwner != null) {
                sendSMSLoginOwner.onDestroy();
            }

            // The references are dropped only after the destroy calls, so the presenters, SMS
            // owner and host are no longer reachable through this controller.
            accountPresenter = null;
            mobilePresenter = null;
            sendSMSLoginOwner = null;
            mainOwner = null;
        }
    }

    private void initChildView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03f6fbfbdf1b74f38220952ef6bf3abb", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03f6fbfbdf1b74f38220952ef6bf3abb", new Class[0], Void.TYPE);
            return;
        }
        // Both ids come from the layout that resLayoutId names. If that layout lacks them,
        // findViewById returns null and these fields stay null.
        mLoginTabLayout = (TabLayout) controllerView.findViewById(R.id.login_controller_tab);
        mLoginViewPager = (ViewPager) controllerView.findViewById(R.id.login_controller_viewPager);
    }

    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7863cd9cd72c5459e861e7fc73608176", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7863cd9cd72c5459e861e7fc73608176", new Class[0], Void.TYPE);
        } else {
            // The adapter goes in first because setupWithViewPager in initTabLayoutAction builds
            // its tabs from the adapter's pages.
            initViewPagerAction();
            initTabLayoutAction(mLoginViewPager);
        }
    }

    public void setOnPagerChangedListener(ViewPager.OnPageChangeListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "1a7bb469f3f75510327f486310463efe", 4611686018427387904L, new Class[]{ViewPager.OnPageChangeListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "1a7bb469f3f75510327f486310463efe", new Class[]{ViewPager.OnPageChangeListener.class}, Void.TYPE);
        } else if (mLoginViewPager != null && mLoginViewPager.getAdapter() != null) {
            mLoginViewPager.addOnPageChangeListener(listener);
        }
    }

    public void initTabLayoutAction(@NonNull ViewPager loginViewPager) {
        if (PatchProxy.isSupport(new Object[]{loginViewPager}, this, changeQuickRedirect, false, "c75cb01a158e9e49c65ed974db2064f8", 4611686018427387904L, new Class[]{ViewPager.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginViewPager}, this, changeQuickRedirect, false, "c75cb01a158e9e49c65ed974db2064f8", new Class[]{ViewPager.class}, Void.TYPE);
            return;
        }
        // A mode that maps to MOBILE or ACCOUNT offers a single method, so the tab strip is
        // hidden. MOBILE_ACCOUNT or ACCOUNT_MOBILE shows a tab strip bound to the pager.
        EPassportTheme.LoginType type = ParamMeasureSpec.getLoginType(viewMode);
        // The selected color comes from the current theme, while the unselected text color is a
        // fixed resource.
        int selectedColor = ContextCompat.getColor(controllerView.getContext(), BizThemeManager.THEME.getThemeColor());

        switch (type) {
            case MOBILE:
            case ACCOUNT:
                mLoginTabLayout.setVisibility(View.GONE);
                break;
            case MOBILE_ACCOUNT:
            case ACCOUNT_MOBILE:

                mLoginTabLayout.setVisibility(View.VISIBLE);
                mLoginTabLayout.setSelectedTabIndicatorColor(selectedColor);
                mLoginTabLayout.setTabTextColors(controllerView.getContext().getResources().getColor(R.color.biz_login_tab_normal), selectedColor);
                // setupWithViewPager fills the strip with one tab per adapter page, so the adapter
                // must already be set.
                mLoginTabLayout.setupWithViewPager(loginViewPager);
                // MODE_FIXED shows every tab at once instead of letting the strip scroll.
                mLoginTabLayout.setTabMode(TabLayout.MODE_FIXED);

                break;
        }
    }

    public void initViewPagerAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c8f87ba4d096297480e4807308c6b967", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c8f87ba4d096297480e4807308c6b967", new Class[0], Void.TYPE);
        } else {
            // Passes this controller to the adapter as its PagerListener.
            mLoginViewPager.setAdapter(new DefaultPagerAdapter(this));
        }
    }

    @Override
    public int resLayoutId() {
        // The layout inflated in onAttach. It must contain the tab, pager and passport_container
        // ids that are looked up later.
        return R.layout.v2_controller_login;
    }

    @Override
    public void onMobileLoginClick(MobileLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "a1bd63ce20f475b4b211f6ffef739c64", 4611686018427387904L, new Class[]{MobileLoginInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "a1bd63ce20f475b4b211f6ffef739c64", new Class[]{MobileLoginInfo.class}, Void.TYPE);
        } else {
            // The login info is passed unchanged to the presenter built from mainOwner.
            mobilePresenter.invoke(loginInfo);
        }
    }

    @Override
    public void onAccountLoginClick(AccountLoginInfo loginInfo) {
        if (PatchProxy.isSupport(new Object[]{loginInfo}, this, changeQuickRedirect, false, "fe8d782ac80e9af13174d5940d6ceb58", 4611686018427387904L, new Class[]{AccountLoginInfo.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{loginInfo}, this, changeQuickRedirect, false, "fe8d782ac80e9af13174d5940d6ceb58", new Class[]{AccountLoginInfo.class}, Void.TYPE);
        } else {
            accountPresenter.invoke(loginInfo);
        }
    }

    @Override
    public void onInitOwner(ViewGroup owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "42a4e2fd689fb31a3899518fc7b930a9", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "42a4e2fd689fb31a3899518fc7b930a9", new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            // Builds the SMS owner on the given group with the same mainOwner. The subclass
            // override reads sendSMSLoginOwner after calling this.
            sendSMSLoginOwner = new SendSMSLoginOwner(mainOwner, owner);
        }
    }

    @Override
    public int fetchMode() {
        // Returns the mode fixed at construction.
        return viewMode;
    }

    @Override
    public void onAttach(ViewGroup owner) {
        if (PatchProxy.isSupport(new Object[]{owner}, this, changeQuickRedirect, false, "0aad9f3a7e34e6542d4108fd518aa7ac", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{owner}, this, changeQuickRedirect, false, "0aad9f3a7e34e6542d4108fd518aa7ac", new Class[]{ViewGroup.class}, Void.TYPE);
        } else {
            // Inflated with attachToRoot false, so owner only supplies layout parameters. The
            // constructor adds the view to mainOwner afterwards.
            controllerView = LayoutInflater.from(mainOwner.getActivity()).inflate(resLayoutId(), owner, false);
            // The passport_container section of this layout is kept hidden on this panel.
            controllerView.findViewById(R.id.passport_container).setVisibility(View.GONE);
        }
    }
}
