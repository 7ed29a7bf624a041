/*
 * Shows the login screen as a full activity, using the same layout, pager adapter and theme-driven
 * rules for logo, background and tabs. onCreate applies the theme and inflates the view. Only when
 * the launch intent carries extras does it then set up the toolbar, views, keyboard listener,
 * close broadcast and behavior, in that order, because later steps use the adapter and views built
 * earlier. While the keyboard is open, the logo and main blocks slide up by the logo's height. A
 * broadcast with the kill action finishes the activity.
 */
package com.meituan.epassport.modules.login.view;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseTabActivity;
import com.meituan.epassport.base.BaseToolbarActivity;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;

public class LoginActivity extends BaseTabActivity implements KeyboardStatusDetector.KeyboardVisibilityListener {
    @SuppressWarnings("unused")
    private static final String TAG = "LoginActivity";
    /**
     * This action closes the screen; it is registered in initBroadcastReceiver and checked again
     * in onReceive.
     */
    private static final String KILL_LOGIN_EVENT = "kill_login_event";
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    /**
     * Read from the Behavior extra with default 0 and passed to the adapter in initBehavior.
     */
    public int mBehaviorMark;
    private ViewGroup mVGLogo;
    private ViewGroup mVGMain;
    private ViewGroup mRoot;
    private ImageView mIvAppLogo;
    private LoginPagerAdapter mPageAdapter;
    private BroadcastReceiver mBroadcastReceiver;
    private KeyboardStatusDetector mKeyboardDetector;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The theme has to be set before super.onCreate so that views inflated afterwards use it;
        // -1 means no custom theme.
        if (BizThemeManager.THEME.getThemeId() != -1) {
            setTheme(BizThemeManager.THEME.getThemeId());
        }
        super.onCreate(savedInstanceState);
        initContentView(R.layout.biz_login_view, true);
        Bundle bundle = getIntent().getExtras();
        // Without extras none of the setup below runs, so the views, adapter, detector and
        // receiver all stay null.
        if (bundle != null) {
            mBehaviorMark = bundle.getInt("Behavior", 0);
            initToolBar();
            findView();
            initListener();
            initBroadcastReceiver();
            initBehavior();
        }
    }

    private void initBehavior() {
        mPageAdapter.setUserBehavior(mBehaviorMark);
    }

    /**
     * 收到该广播时销毁当前页面
     */
    private void initBroadcastReceiver() {
        mBroadcastReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // The action is checked for null first so that equals is never called on null.
                if (intent.getAction() != null && intent.getAction().equals(KILL_LOGIN_EVENT)) {
                    finish();
                }
            }
        };
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(KILL_LOGIN_EVENT);
        registerReceiver(mBroadcastReceiver, intentFilter);
    }

    private void setBackground(ViewGroup mRoot) {
        int backColorRes = BizThemeManager.THEME.getBackgroundColor();
        if (backColorRes != -1) {
            mRoot.setBackgroundColor(ContextCompat.getColor(this, backColorRes));
        }
    }

    @Override
    public BaseToolbarActivity.UIParams.Builder builder() {
        // Gives the base class its toolbar parameters: title size 18 and the normal tab color for
        // toolbar text.
        return new BaseToolbarActivity.UIParams.Builder().titleSize(18).toolbarTextColor(R.color.biz_login_tab_normal);
    }

    private void initToolBar() {
        setToolbarTitle(R.string.biz_account_login);
        this.setToolbarTitleSize(18f);
        // This is an exact comparison, so the back image is skipped only when the flags are
        // exactly NEW_TASK plus CLEAR_TASK. NEW_TASK alone, or both plus any other flag, still
        // sets it.
        if (getIntent().getFlags() != (Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK)) {
            setBackButtonImage(BizThemeManager.THEME.getBackButtonDrawable());
        }
        // -1 means no right-hand text resource. The color and size are applied regardless, and the
        // click listener only when the theme supplies one.
        if (BizThemeManager.THEME.getLoginRightTopTxt() != -1) {
            setRightViewText(BizThemeManager.THEME.getLoginRightTopTxt());
        }
        setRightViewTextColor(BizThemeManager.THEME.getThemeColor());
        setRightViewTextSize(18);
        View.OnClickListener toolbarRightListener = BizThemeManager.THEME.getToolbarRightClickListener();
        if (toolbarRightListener != null) {
            setRightClickListener(toolbarRightListener);
        }
    }

    private void initListener() {
        mKeyboardDetector = new KeyboardStatusDetector();
        // The detector reports keyboard changes to onVisibilityChanged, which uses mVGLogo and
        // mVGMain, so findView must run first.
        mKeyboardDetector.registerActivity(this);
        mKeyboardDetector.setmVisibilityListener(this);
    }

    private void findView() {
        mRoot = (ViewGroup) findViewById(R.id.root_login);
        setBackground(mRoot);
        mVGLogo = (ViewGroup) findViewById(R.id.biz_container_logo);
        mVGMain = (ViewGroup) findViewById(R.id.biz_container_main);
        mIvAppLogo = (ImageView) findViewById(R.id.biz_iv_app_logo);
        // Unlike the fragment, the logo here depends only on a positive resource id, not on the
        // behavior value.
        if (BizThemeManager.THEME.getLogoResId() > 0) {
            mVGLogo.setVisibility(View.VISIBLE);
            mIvAppLogo.setBackgroundResource(BizThemeManager.THEME.getLogoResId());
        } else {
            mVGLogo.setVisibility(View.GONE);
        }
        mPageAdapter = new LoginPagerAdapter(getSupportFragmentManager(), this);
        mViewPager = (ViewPager) findViewById(R.id.biz_login_viewpager);
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout = (TabLayout) findViewById(R.id.biz_login_tab);
        EPassportTheme.LoginType loginType = BizThemeManager.THEME.getLoginType();
        // ACCOUNT or MOBILE means one login form, so the tab bar is hidden; otherwise it follows
        // the pager in fixed mode with theme colors.
        if (loginType == EPassportTheme.LoginType.ACCOUNT || loginType == EPassportTheme.LoginType.MOBILE) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setSelectedTabIndicatorColor(ContextCompat.getColor(this,BizThemeManager.THEME.getThemeColor()));
            mTabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal),  ContextCompat.getColor(this,BizThemeManager.THEME.getThemeColor()));
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // When the keyboard shows, both blocks move up by the logo height, e.g. a 180 px logo
        // gives translationY -180. When it hides they return to 0, each over 100 ms.
        float shift = visible ? -mVGLogo.getHeight() : 0;
        mVGLogo.animate().translationY(shift).setDuration(100);
        mVGMain.animate().translationY(shift).setDuration(100);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // If the activity started without extras, the receiver was never registered and this call
        // can throw; any exception is ignored so destruction continues.
        try {
            unregisterReceiver(mBroadcastReceiver);
        } catch (Exception e) {
        }
    }
}
