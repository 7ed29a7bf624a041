/*
 * Hosts the themed login screen. onCreate inflates the layout, wires the register, close,
 * forget-tenant and forget-account views, tints the status bar, and finally builds a
 * PrettyLoginViewController with this activity as owner and the root layout. The view passed to
 * addControllerView is inserted into the root and supplies the view pager and tab bar used later.
 * Keyboard visibility changes slide the login view and toolbar upward by distances measured when
 * the window gains focus. Activity results refill the account and tenant fields, and login
 * responses are handed to the subclass through onSuccess and onFailure. Apart from getActivity,
 * each method body first asks PatchProxy whether to run accessDispatch instead of its own code.
 */
package com.meituan.epassport.component;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.component.register.AbsPrettyRegisterActivity;
import com.meituan.epassport.component.register.DefaultRegisterActivity;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.business.PrettyLoginViewController;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.error.LoadingProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.plugins.callbacks.EpassportPlugins;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.epassport.widgets.BottomDialog;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * 登录页面基类
 */
public abstract class AbsPrettyLoginActivity extends AppCompatActivity implements ViewControllerOwner<BizApiResponse<User>>, KeyboardStatusDetector.KeyboardVisibilityListener {
    /**
     * Checked by every PatchProxy.isSupport call in this class; when a call is reported as
     * supported, the matching accessDispatch runs and the local body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String KILL_LOGIN_EVENT = "kill_login_event";

    /**
     * loginViewController
     */
    private PrettyLoginViewController mLoginViewController;

    /**
     * 注册、关闭按钮、忘记租户、忘记账号
     */
    private TextView mWaringText;
    /**
     * Protected rather than private so subclasses can reach the close button directly; its click
     * listener, set in initViewAction, finishes the activity.
     */
    protected ImageView closeImage;
    private TextView forgetTenant;
    private TextView forgetAccount;

    /**
     * 根布局
     */
    private LinearLayout mRootView;

    /**
     * 状态栏管理
     */
    private SystemBarTintManager mSystemBarTintManager;
    /**
     * progressbar
     */
    private LoadingProvider loadingProvider;
    
    /**
     * Set only in addControllerView, so onSetResult depends on the controller view having been
     * added first.
     */
    private ViewPager mViewPager;
    private ViewGroup tabView, toolbar, loginView;
    /**
     * All three are pixel values; toolbarMarginBottom comes from layout params in initView, while
     * the other two are measured in onWindowFocusChanged, once layout has given the tab bar a real
     * height.
     */
    private int toolbarHeight, toolbarMarginBottom, animationDistance;
    private int POSITION_LOGIN_VIEW;
    /**
     * Last account and tenant read from an activity result in onActivityResult, kept until
     * onSetResult writes them into the account login form.
     */
    private String login;
    private String tenant;

    public AbsPrettyLoginActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a461163e7f7bca97b10ba3da232aeebe", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a461163e7f7bca97b10ba3da232aeebe", new Class[0], Void.TYPE);
        } else {
            // Assigned only on the path where PatchProxy does not take over the constructor.
            POSITION_LOGIN_VIEW = 1;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d84aca8d10fd2331269c03ea014c0041", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "d84aca8d10fd2331269c03ea014c0041", new Class[]{Bundle.class}, Void.TYPE);
            return;
        }
        // The custom theme is set before the layout is inflated, so the views take it.
        if (BizThemeManager.THEME.getThemeId() != -1) {
            // A theme id of -1 means no custom theme, so the activity keeps the theme from its
            // manifest.
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        super.onCreate(savedInstanceState);
        // Window features must be requested before setContentView, which is why this line comes
        // before the layout is inflated.
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.pretty_activity_login);

        // initView must run before initViewAction, because the listeners are attached to the views
        // that initView looks up.
        initView();
        initViewAction();
        ViewUtils.setTranslucentStatus(this);

        mSystemBarTintManager = new SystemBarTintManager(this);
        mSystemBarTintManager.setStatusBarTintEnabled(true);
        mSystemBarTintManager.setStatusBarTintResource(R.color.status_bar_color);

        // The insets listener is only attached when the root view fits system windows, so the tint
        // manager only tracks insets in that layout mode.
        if (ViewCompat.getFitsSystemWindows(mRootView)) {
            ViewCompat.setOnApplyWindowInsetsListener(mRootView, new ViewUtils.WindowInsetsListener(mSystemBarTintManager));
        }

        // Built last, after mRootView has been found and mode() can be read; the controller
        // receives this activity as its owner.
        mLoginViewController = new PrettyLoginViewController(this, mRootView, mode());
    }

    /**
     * 初始化视图
     */
    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "69ca2512c592b161151332992ccb20b5", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "69ca2512c592b161151332992ccb20b5", new Class[0], Void.TYPE);
            return;
        }

        mRootView = (LinearLayout) findViewById(R.id.root_activity_login);
        mWaringText = (TextView) findViewById(R.id.register_warning_tv);
        loadingProvider = new LoadingProvider(this);
        closeImage = (ImageView) findViewById(R.id.login_image_close);
        forgetTenant = (TextView) findViewById(R.id.forget_tenant_tv);
        // A part type other than 0 shows the forget-tenant link; 0 hides it with GONE, so it takes
        // up no space in the layout.
        if(AccountGlobal.INSTANCE.getAccountParams().getPartType() != 0){
            forgetTenant.setVisibility(View.VISIBLE);
        }else{
            forgetTenant.setVisibility(View.GONE);
        }
        forgetAccount = (TextView) findViewById(R.id.forget_account_tv);
        // The detector is kept only in this local; after registering on the activity it reports
        // keyboard changes to onVisibilityChanged.
        KeyboardStatusDetector mKeyboardStatusDetector = new KeyboardStatusDetector();
        mKeyboardStatusDetector.registerActivity(this);
        mKeyboardStatusDetector.setmVisibilityListener(this);
        toolbar = (ViewGroup) findViewById(R.id.toolbar_login);
        ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) toolbar.getLayoutParams();
        // Only the bottom margin is read here; together with the tab height measured later, it
        // forms the distance the login view moves.
        toolbarMarginBottom = params.bottomMargin;

    }

    /**
     * keyBoard发生改变的监听
     * @param isVisible 键盘是否可见
     */
    @Override
    public void onVisibilityChanged(boolean isVisible) {
        if (PatchProxy.isSupport(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1e44edc6df8bfdb4438b38e30632da46", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(isVisible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "1e44edc6df8bfdb4438b38e30632da46", new Class[]{boolean.class}, Void.TYPE);
        } else {
            // The login view moves up by tab height plus toolbar margin, and the toolbar moves up
            // only by the tab height. For example, a 48 px tab and a 16 px margin give a login
            // shift of -64 and a toolbar shift of -48, and both return to 0 over 100 ms when the
            // keyboard hides.
            loginView.animate().translationY(isVisible ? -animationDistance : 0).setDuration(100).start();
            toolbar.animate().translationY(isVisible ? -toolbarHeight : 0).setDuration(100).start();
        }
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "700a14cdcbbfb1df391d9205f96120a4", 4611686018427387904L, new Class[]{boolean.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "700a14cdcbbfb1df391d9205f96120a4", new Class[]{boolean.class}, Void.TYPE);
        } else {
            super.onWindowFocusChanged(hasFocus);
            // Remeasured on each focus change, because a view's height is only known after layout;
            // until then the keyboard animation distances keep their default of 0.
            toolbarHeight = tabView.getHeight();
            animationDistance = toolbarHeight + toolbarMarginBottom;
        }
    }

    /**
     * add Login的View
     */
    @Override
    public void addControllerView(View controllerView) {
        if (PatchProxy.isSupport(new Object[]{controllerView}, this, changeQuickRedirect, false, "f4b2f56e58cf140b8c041df4a2788da6", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{controllerView}, this, changeQuickRedirect, false, "f4b2f56e58cf140b8c041df4a2788da6", new Class[]{View.class}, Void.TYPE);
        } else {
            // The controller view is kept as loginView so the keyboard listener can animate it.
            loginView = (ViewGroup) controllerView;
            // Index 1 places the login view right after the root layout's first child.
            mRootView.addView(controllerView, 1);
            // The pager and tab bar are looked up inside the added view, not in the activity
            // layout, so they exist only after this call.
            mViewPager = (ViewPager) controllerView.findViewById(R.id.login_controller_viewPager);
            tabView = (ViewGroup) controllerView.findViewById(R.id.login_controller_tab);
        }
    }

    /**
     * 初始化事件
     */
    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b247fa2cad61d90168f077f3a960a400", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b247fa2cad61d90168f077f3a960a400", new Class[0], Void.TYPE);
            return;
        }

        // The register link is shown and made clickable only when the theme enables it; otherwise
        // it is hidden with GONE and gets no listener.
        if (BizThemeManager.THEME.isShowRegisterText()) {
            mWaringText.setVisibility(View.VISIBLE);
            mWaringText.setClickable(true);
            mWaringText.setOnClickListener(view -> {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "42c18b3c3da18b8cb5dd6f18b0167b56", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "42c18b3c3da18b8cb5dd6f18b0167b56", new Class[]{View.class}, Void.TYPE);
                    return;
                }

                // A subclass returns true from onRegisterClick to take over navigation itself; on
                // false, the default register screen flow below runs.
                final boolean handled = onRegisterClick(view);
                if (!handled) {
                    // intentActivity() is called twice; when it returns null,
                    // DefaultRegisterActivity is started instead.
                    Class that = intentActivity() != null ? intentActivity() : DefaultRegisterActivity.class;
                    startActivity(new Intent(this, that));
                }
            });
            mWaringText.setTextColor(ContextCompat.getColor(this, BizThemeManager.THEME.getThemeColor()));
        } else {
            mWaringText.setVisibility(View.GONE);
        }

        closeImage.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "bc963b636a02ed37d3cdf2c1dec459a1", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "bc963b636a02ed37d3cdf2c1dec459a1", new Class[]{View.class}, Void.TYPE);
            } else {
                finish();
            }
        });
        forgetTenant.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "8dade6438eb0dd7da6e6446f7b48880d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "8dade6438eb0dd7da6e6446f7b48880d", new Class[]{View.class}, Void.TYPE);
            } else {
                // The SDK's forget-tenant flow starts first, and then the plugin hook is told
                // about the click, with this activity passed as the owner.
                EPassportSDK.getInstance().v2ForgetTenant(this);
                EpassportPlugins.getInstance().getEpassportAccountLoginHook().onTenantForgetClick(getActivity());
            }
        });
        forgetAccount.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "dc18d3f2fb2550a8e39a4908132874c7", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "dc18d3f2fb2550a8e39a4908132874c7", new Class[]{View.class}, Void.TYPE);
            } else {
                forgetAccOrPwd();
            }
        });
    }

    /**
     * 忘记账号或密码，弹出底部选择框
     */
    public void forgetAccOrPwd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "994b3923d4f6212d0aa0ecc8f3983aea", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "994b3923d4f6212d0aa0ecc8f3983aea", new Class[0], Void.TYPE);
            return;
        }

        // Opens a bottom dialog styled with BottomDialogs; the dialog's own code decides what the
        // account and password choices do.
        new BottomDialog(this, R.style.BottomDialogs).showExternal();
    }

    /**
     * 返回Activity
     */
    @Override
    public FragmentActivity getActivity() {
        // Returns itself because the activity is both owner and FragmentActivity; there is no
        // PatchProxy check here.
        return this;
    }

    @Override
    public void showLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "51a6d459795a184e687838951899f4dc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "51a6d459795a184e687838951899f4dc", new Class[0], Void.TYPE);
        } else {
            // Both showLoading and dismissLoading use the one LoadingProvider created in initView,
            // toggling it with true or false.
            loadingProvider.showProgress(true);
        }
    }

    @Override
    public void dismissLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "964b40a543d04488331eacad70a01510", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "964b40a543d04488331eacad70a01510", new Class[0], Void.TYPE);
        } else {
            loadingProvider.showProgress(false);
        }
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "676dce9f454b242443f7e4334d2423f5", 4611686018427387904L, new Class[0], FragmentManager.class)) {
            return (FragmentManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "676dce9f454b242443f7e4334d2423f5", new Class[0], FragmentManager.class);
        } else {
            return getSupportFragmentManager();
        }
    }

    /**
     * 返回登录的类型
     */
    @Override
    public int mode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "691e6adeb56d2601125a68076001c941", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "691e6adeb56d2601125a68076001c941", new Class[0], Integer.TYPE)).intValue();
        } else {
            // Read once in onCreate to build the controller; subclasses can override it to choose
            // a different login mode.
            return ParamMeasureSpec.produceLoginMode();
        }
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> userBizApiResponse) {
        if (PatchProxy.isSupport(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "4859145e1b6691e459a729c6d9eb958b", 4611686018427387904L, new Class[]{BizApiResponse.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{userBizApiResponse}, this, changeQuickRedirect, false, "4859145e1b6691e459a729c6d9eb958b", new Class[]{BizApiResponse.class}, Void.TYPE);
        } else {
            // A null response or null user data ends the call silently: nothing is stored and
            // onSuccess is not called.
            if (userBizApiResponse == null || userBizApiResponse.getData() == null) {
                return;
            }
            // The user is stored with the application context before onSuccess runs, so the
            // subclass sees the saved user once it is called.
            StoreDelegate.saveUserInfo(getApplicationContext(), userBizApiResponse.getData());
            onSuccess(userBizApiResponse.getData());
        }
    }

    @Override
    public void onPostFailure(EpassportException e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "f083ad43f47053e8a979265d935777ec", 4611686018427387904L, new Class[]{EpassportException.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "f083ad43f47053e8a979265d935777ec", new Class[]{EpassportException.class}, Void.TYPE);
        } else {
            // Failures are passed straight to the subclass, with no local handling.
            onFailure(e);
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8c3342d48bcfae0016eececb8e44c853", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8c3342d48bcfae0016eececb8e44c853", new Class[0], Void.TYPE);
            return;
        }
        super.onPause();
        // Any exception from the controller's pause or destroy is caught and dropped, so the
        // lifecycle callback always returns normally.
        try {
            mLoginViewController.onPause();
        } catch (Exception e) {
        }

    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2eb73f94be8f80485318d2bf458fd443", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2eb73f94be8f80485318d2bf458fd443", new Class[0], Void.TYPE);
            return;
        }
        super.onDestroy();
        try {
            mLoginViewController.onDestroy();
        } catch (Exception e) {
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "3a1b3fa4d57e8830970a46a7f0eedd3e", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "3a1b3fa4d57e8830970a46a7f0eedd3e", new Class[]{Integer.TYPE, Integer.TYPE, Intent.class}, Void.TYPE);
            return;
        }
        // Only request codes 1 and 100 are handled, and only with RESULT_OK and a non-null Intent;
        // any other result leaves the form unchanged.
        if (requestCode == 1 || requestCode == 100) {
            if (resultCode == RESULT_OK && data != null) {
                login = data.getStringExtra("login");
                tenant = data.getStringExtra("tenant");
                onSetResult();
            }
        }
    }

    /**
     * 将返回的账号和租户填入账号登录页
     */
    private void onSetResult() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "56d2e02bcdc211abc4c6535695eb9a31", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "56d2e02bcdc211abc4c6535695eb9a31", new Class[0], Void.TYPE);
            return;
        }
        // The pager adapter is assumed to be a DefaultPagerAdapter; getAccountLoginView can return
        // null, and then no field is filled.
        DefaultPagerAdapter adapter = (DefaultPagerAdapter) mViewPager.getAdapter();
        ViewGroup accountView = adapter.getAccountLoginView();

        if (accountView != null) {
            EditText loginName = (EditText) accountView.findViewById(R.id.username);
            EditText loginTenant = (EditText) accountView.findViewById(R.id.tenant);
            // Both fields are filled only when both are found, so the form never ends up with just
            // one of the two updated.
            if (loginName != null && loginTenant != null) {
                loginTenant.setText(tenant);
                loginName.setText(login);
            }
        }
    }

    /**
     * 注册页面
     */
    public abstract Class<? extends AbsPrettyRegisterActivity> intentActivity();

    /**
     * 注册路由跳转
     *
     * @param view 监听的view
     */
    public abstract boolean onRegisterClick(View view);

    /**
     * 登录成功
     */
    public abstract void onSuccess(User data);

    /**
     * 登录失败
     */
    public abstract void onFailure(EpassportException exception);
}
