/*
 * Base login screen that inflates a fixed layout, applies the theme logo, colour and status-bar
 * tint, and builds a LoginViewController on its root LinearLayout. addControllerView places the
 * controller's view at a fixed child index and keeps its ViewPager. The page-change listener
 * records the last page, and that value decides what tapping the warning text does: the
 * account-recovery dialog or voice login. Login results arrive through onPostSuccess and
 * onPostFailure, which store the user and forward to the subclass's onSuccess and onFailure. A
 * keyboard listener slides the logo and login views, and a broadcast receiver registered in
 * onCreate closes the screen on a kill action.
 */
package com.meituan.epassport.component;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.ViewPager;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EpassportException;
import com.meituan.epassport.R;
import com.meituan.epassport.component.voice.YodaVoiceFragment;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.core.basis.ViewControllerOwner;
import com.meituan.epassport.core.controller.business.LoginViewController;
import com.meituan.epassport.core.controller.extra.DefaultPagerAdapter;
import com.meituan.epassport.core.controller.extra.ParamMeasureSpec;
import com.meituan.epassport.core.error.LoadingProvider;
import com.meituan.epassport.core.extra.StoreDelegate;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.base.ui.SimpleActionBar;
import com.meituan.epassport.dialog.FindAccountChoiceDialog;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.network.model.BizApiResponse;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.readystatesoftware.systembartint.SystemBarTintManager;

/**
 * Subclasses only decide what happens after login through onSuccess and onFailure; everything
 * else, including storing the user, is done here.
 */
public abstract class V2LoginActivity extends AppCompatActivity implements ViewControllerOwner<BizApiResponse<User>>, KeyboardStatusDetector.KeyboardVisibilityListener {

    /**
     * Action name that the receiver registered in initBroadcastReceiver matches; any other action
     * is ignored.
     */
    private static final String KILL_LOGIN_EVENT = "kill_login_event";

    private LoadingProvider loadingProvider;

    private ViewPager mViewPager;

    private LoginViewController mLoginViewController;

    private SystemBarTintManager mSystemBarTintManager;

    private LinearLayout mRootView;

    private ImageView mImageLogo;

    private View mLogoContainer;

    // 登录View在根布局中的插入位置
    private int POSITION_LOGIN_VIEW = 3;
    // 记录上次声纹和普通登录的位置
    private int pagerLastPosition = 0;

    private TextView mWaringText;

    private SimpleActionBar mSimpleActionBar;

    private BroadcastReceiver mBroadcastReceiver;

    private String login;

    private String tenant;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // The custom theme is set before the layout is inflated, so the views take it.
        if (BizThemeManager.THEME.getThemeId() != -1) {
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        super.onCreate(savedInstanceState);
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.v2_activity_login);
        // initView must run first because initViewAction and LoginViewController.of both read the
        // views it assigns, and setViewPagerListener needs mLoginViewController, so the order of
        // these calls cannot change.
        initView();
        initViewAction();
        ViewUtils.setTranslucentStatus(this);
        mSystemBarTintManager = new SystemBarTintManager(this);
        mSystemBarTintManager.setStatusBarTintEnabled(true);
        mSystemBarTintManager.setStatusBarTintResource(R.color.status_bar_color);
        // The insets listener is attached only when the root view fits system windows; otherwise
        // the tint manager just colours the status bar.
        if (ViewCompat.getFitsSystemWindows(mRootView)) {
            ViewCompat.setOnApplyWindowInsetsListener(mRootView, new ViewUtils.WindowInsetsListener(mSystemBarTintManager));
        }
        mLoginViewController = LoginViewController.of(this, mRootView);
        setViewPagerListener();
        initBroadcastReceiver();
    }

    private void setViewPagerListener() {
        mLoginViewController.setOnPagerChangedListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // A part type of 10 or more forces the forgot-password text and resets the
                // position to 0, so the switch opens the recovery dialog on any page; for example,
                // part type 10 on page 1 still gives pagerLastPosition 0.
                if (getParttype() >= 10) {
                    mWaringText.setText(R.string.biz_login_forget_password);
                    pagerLastPosition = 0;
                } else if (position == 1) {
                    // 第二页是声纹登录
                    mWaringText.setText(R.string.login_mobile_yoda_voice);
                    pagerLastPosition = position;
                } else {
                    mWaringText.setText(R.string.biz_login_forget_password);
                    pagerLastPosition = position;
                }
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    /**
     * Returns 0 when the current mode is a local part type, so only non-local modes read the part
     * type from the global account params.
     */
    private int getParttype() {
        int partType = 0;
        if (!ParamMeasureSpec.isLocalPartType(mode())) {
            partType = AccountGlobal.INSTANCE.getAccountParams().getPartType();
        }
        return partType;
    }

    /**
     * Only positions 0 and 1 act; a later page stored by the listener makes a tap do nothing. A
     * failure to open voice login is printed and otherwise ignored.
     */
    private void onSwitchClick() {
        if (pagerLastPosition == 0) {
            forgetAccOrPwd();
        }
        if (pagerLastPosition == 1) {
            try {
                YodaVoiceFragment.of(V2LoginActivity.this, null);
            } catch (EpassportException e) {
                e.printStackTrace();
            }
        }
    }

    private void initView() {
        mLogoContainer = findViewById(R.id.container_logo);
        mRootView = (LinearLayout) findViewById(R.id.root_activity_login);
        mWaringText = (TextView) findViewById(R.id.login_warning_tv);
        mImageLogo = (ImageView) findViewById(R.id.iv_app_logo);
        loadingProvider = new LoadingProvider(this);
        mSimpleActionBar = (SimpleActionBar) findViewById(R.id.action_bar);
        // The detector reports keyboard show and hide to onVisibilityChanged through this activity
        // as its listener.
        KeyboardStatusDetector keyboardStatusDetector = new KeyboardStatusDetector();
        keyboardStatusDetector.registerActivity(this);
        keyboardStatusDetector.setmVisibilityListener(this);
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The shift equals the logo container's height: with a 120px container, showing the
        // keyboard moves the logo and the login views to -120 over 100 ms, and hiding it returns
        // them to 0.
        mImageLogo.animate().translationY(visible ? -mLogoContainer.getHeight() : 0).setDuration(100).start();
        // Children below index POSITION_LOGIN_VIEW stay in place; only the inserted login view and
        // anything after it move.
        for (int i = POSITION_LOGIN_VIEW; i < mRootView.getChildCount(); i++) {
            mRootView.getChildAt(i).animate().translationY(visible ? -mLogoContainer.getHeight() : 0).setDuration(100).start();
        }
    }

    @Override
    public void addControllerView(View view) {
        // Inserting at index 3 needs at least three children already in the root layout. The pager
        // kept here is later read by onSetResult.
        mRootView.addView(view, POSITION_LOGIN_VIEW);
        mViewPager = (ViewPager) view.findViewById(R.id.login_controller_viewPager);
    }


    private void initViewAction() {
        mWaringText.setClickable(true);
        // The logo is shown only for a positive resource id; otherwise it keeps the visibility set
        // in the layout.
        if (BizThemeManager.THEME.getLogoResId() > 0) {
            mImageLogo.setVisibility(View.VISIBLE);
            mImageLogo.setBackgroundResource(BizThemeManager.THEME.getLogoResId());
        }
        mWaringText.setOnClickListener(view -> onSwitchClick());
        mWaringText.setTextColor(ContextCompat.getColor(this, BizThemeManager.THEME.getThemeColor()));

        mWaringText.setVisibility(BizThemeManager.THEME.isShowLoginWarningTxt() ? View.VISIBLE : View.GONE);
        ViewUtils.setApplicationBackground(mRootView);

        // The flags are compared for exact equality, so the back image stays only when the launch
        // flags are exactly NEW_TASK plus CLEAR_TASK; any extra or missing flag removes it.
        if (getIntent().getFlags() != INTENT_FLAG) {
            mSimpleActionBar.setLeftImage(null);
        }
    }

    private static final int INTENT_FLAG = Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK;

    public void forgetAccOrPwd() {
        FindAccountChoiceDialog.showDialog(getSupportFragmentManager());
    }

    @Override
    public FragmentActivity getActivity() {
        return this;
    }

    @Override
    public void showLoading() {
        loadingProvider.showProgress(true);
    }

    @Override
    public void dismissLoading() {
        loadingProvider.showProgress(false);
    }

    @Override
    public FragmentManager getOwnerFragmentManager() {
        return getSupportFragmentManager();
    }


    @Override
    public int mode() {
        return ParamMeasureSpec.produceLoginMode();
    }

    @Override
    public void onPostSuccess(BizApiResponse<User> response) {
        // A null response or null user returns quietly, so neither onSuccess nor onFailure runs in
        // that case.
        if (response == null || response.getData() == null) {
            return;
        }
        StoreDelegate.saveUserInfo(getApplicationContext(), response.getData());
        onSuccess(response.getData());
    }

    @Override
    public void onPostFailure(EpassportException e) {
        onFailure(e);
    }

    @Override
    public void onPause() {
        super.onPause();
        mLoginViewController.onPause();
    }

    @Override
    public void onDestroy() {
        // Exceptions from unregistering, such as the one thrown for a receiver that is not
        // registered, are swallowed so that destroy always completes.
        super.onDestroy();
        mLoginViewController.onDestroy();
        try{
            unregisterReceiver(mBroadcastReceiver);
        }catch (Exception e){

        }
    }

    public abstract void onSuccess(User t);

    public abstract void onFailure(EpassportException e);

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 1 with RESULT_OK and data is handled; the login and tenant extras are
        // null when they are absent.
        if (requestCode == 1 && resultCode == Activity.RESULT_OK && data != null) {
            login = data.getStringExtra("login");
            tenant = data.getStringExtra("tenant");
            onSetResult();
        }
    }

    private void onSetResult() {
        // Fields are filled only when both values are non-empty. The cast assumes the pager's
        // adapter is a DefaultPagerAdapter and that addControllerView has already set mViewPager.
        boolean isTenantAndLogin = !TextUtils.isEmpty(login) && !TextUtils.isEmpty(tenant);
        if (isTenantAndLogin) {
            DefaultPagerAdapter defaultPagerAdapter = (DefaultPagerAdapter) mViewPager.getAdapter();
            ViewGroup layoutView = defaultPagerAdapter.getAccountLoginView();
            if(layoutView != null) {
                EditText userName = (EditText) layoutView.findViewById(R.id.username);
                EditText tenantAcount = (EditText) layoutView.findViewById(R.id.tenant);
                if(userName == null || tenantAcount == null) {
                    return;
                }
                tenantAcount.setText(tenant);
                userName.setText(login);
            }
        }
    }

    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is null-checked first, because equals is called on it.
                if (intent.getAction() != null && intent.getAction().equals(KILL_LOGIN_EVENT)) {
                    V2LoginActivity.this.finish();
                }
            }
        };

        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KILL_LOGIN_EVENT);
        // Registered once in onCreate and unregistered in onDestroy, so the receiver lives as long
        // as the activity.
        registerReceiver(mBroadcastReceiver, intentFilter);
    }
}
