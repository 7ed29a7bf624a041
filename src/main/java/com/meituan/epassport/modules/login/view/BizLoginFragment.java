/*
 * Hosts the business login screen as an embeddable fragment. It reads a button text and a behavior
 * flag from its arguments and inflates the login layout. Once the view exists, it builds a
 * LoginPagerAdapter that supplies the pager's login pages. Theme values from BizThemeManager
 * decide the background color, whether the logo block shows and whether a tab bar is linked to the
 * pager. The adapter is created in onViewCreated, so the setters that forward to it only work
 * after that, and setInFragment must be called before it so the right fragment manager is chosen.
 */
package com.meituan.epassport.modules.login.view;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

public class BizLoginFragment extends Fragment {
    private TabLayout mTabLayout;
    private ViewPager mViewPager;
    private static final String BEHAVIOR = "Behavior";
    private static final String BUTTON_TXT = "button_text";
    private ViewGroup mVGLogo;
    private ViewGroup mVGMain;
    private ImageView mIvAppLogo;
    private LoginPagerAdapter mPageAdapter;
    /**
     * 0 is the only value that lets onViewCreated show the logo; 1 also hides the logo again in
     * onResume.
     */
    private int mUserBehavior = 0;
    private String mcommitBtnTxt;
    /**
     * When true, the pager's pages are managed by the child fragment manager; it is read once,
     * when the adapter is built.
     */
    private boolean isInFragment;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
            @Nullable Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        return inflater.inflate(R.layout.biz_login_view, container, false);
    }


    public static BizLoginFragment newInstance(String loginBtnTxt, int behavior) {
        Bundle bundle = new Bundle();
        bundle.putString(BUTTON_TXT, loginBtnTxt);
        bundle.putInt(BEHAVIOR, behavior);
        BizLoginFragment view = new BizLoginFragment();
        view.setArguments(bundle);
        return view;
    }

    /**
     * Same as the two-argument factory, but it also stores verifyBgSource on the shared
     * AccountGlobal instance at call time rather than in the arguments bundle.
     */
    public static BizLoginFragment newInstance(String loginBtnTxt, int behavior, int verifyBgSource) {
        AccountGlobal.INSTANCE.setVerifyBgsource(verifyBgSource);
        Bundle bundle = new Bundle();
        bundle.putString(BUTTON_TXT, loginBtnTxt);
        bundle.putInt(BEHAVIOR, behavior);
        BizLoginFragment view = new BizLoginFragment();
        view.setArguments(bundle);
        return view;
    }

    /**
     * mPageAdapter is null until onViewCreated, so this must be called after it.
     */
    public void setUserBehavior(int userBehavior) {
        mUserBehavior = userBehavior;
        mPageAdapter.setUserBehavior(userBehavior);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mUserBehavior = getArguments().getInt(BEHAVIOR, 0);
            mcommitBtnTxt = getArguments().getString(BUTTON_TXT);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Behavior can change through setUserBehavior after the view is built, so a value of 1
        // hides the logo again on each resume.
        if (mUserBehavior == 1) {
            mVGLogo.setVisibility(View.GONE);
        }
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setBackground(view);
        mVGLogo = (ViewGroup) view.findViewById(R.id.biz_container_logo);
        mVGMain = (ViewGroup) view.findViewById(R.id.biz_container_main);
        mIvAppLogo = (ImageView) view.findViewById(R.id.biz_iv_app_logo);
        // The logo shows only with a positive resource id and behavior 0; for example, id 0 or
        // behavior 1 both leave it GONE.
        if (BizThemeManager.THEME.getLogoResId() > 0 && mUserBehavior == 0) {
            mVGLogo.setVisibility(View.VISIBLE);
            mIvAppLogo.setBackgroundResource(BizThemeManager.THEME.getLogoResId());
        } else {
            mVGLogo.setVisibility(View.GONE);
        }
        mPageAdapter = new LoginPagerAdapter(getFragmentManagerType(), getContext());
        // The adapter gets the text and behavior only when a non-empty button text was passed;
        // otherwise neither setter is called here.
        if (!TextUtils.isEmpty(mcommitBtnTxt)) {
            mPageAdapter.setLoginBtnTxt(mcommitBtnTxt);
            mPageAdapter.setUserBehavior(mUserBehavior);
        }

        mViewPager = (ViewPager) view.findViewById(R.id.biz_login_viewpager);
        mViewPager.setAdapter(mPageAdapter);
        mTabLayout = (TabLayout) view.findViewById(R.id.biz_login_tab);
        EPassportTheme.LoginType loginType = BizThemeManager.THEME.getLoginType();
        // ACCOUNT or MOBILE means a single login form, so the tab bar is hidden. Otherwise the
        // tabs follow the pager in fixed mode, using the theme color for the indicator and the
        // selected text.
        if (loginType == EPassportTheme.LoginType.ACCOUNT || loginType == EPassportTheme.LoginType.MOBILE) {
            mTabLayout.setVisibility(View.GONE);
        } else {
            mTabLayout.setVisibility(View.VISIBLE);
            mTabLayout.setSelectedTabIndicatorColor(
                    ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
            mTabLayout.setTabTextColors(getResources().getColor(R.color.biz_login_tab_normal),
                    ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
            mTabLayout.setupWithViewPager(mViewPager);
            mTabLayout.setTabMode(TabLayout.MODE_FIXED);
        }
    }

    private FragmentManager getFragmentManagerType() {
        return isInFragment ? getChildFragmentManager() : getFragmentManager();
    }

    private void setBackground(View view) {
        int backColorRes = BizThemeManager.THEME.getBackgroundColor();
        // -1 marks an unset theme color, which leaves the layout's own background.
        if (backColorRes != -1) {
            view.setBackgroundColor(ContextCompat.getColor(getActivity(), backColorRes));
        }
    }

    public void setLoginBtnTxt(String loginBtnTxt) {
        mPageAdapter.setLoginBtnTxt(loginBtnTxt);
    }

    public void setInFragment(boolean inFragment) {
        isInFragment = inFragment;
    }

    public void setLoginBtnClickListener(EPassportSDK.LoginBtnClickListener loginBtnClickListener) {
        // The adapter exists only after onViewCreated, so calling this earlier on a fragment built
        // with new fails at once with a RuntimeException.
        if (mPageAdapter == null) {
            throw new RuntimeException("动态new出来的的fragment,setLoginBtnClickListener调用位置需要放在onStart中!");
        }
        mPageAdapter.setLoginBtnClickListener(loginBtnClickListener);
    }
}
