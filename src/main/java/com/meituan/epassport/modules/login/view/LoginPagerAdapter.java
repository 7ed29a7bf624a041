/*
 * Supplies the pages of a login ViewPager, one or two fragments picked by the theme's login type:
 * ACCOUNT or MOBILE give one page, while ACCOUNT_MOBILE and MOBILE_ACCOUNT give two pages in that
 * order with matching tab titles. The pager calls getCount and then instantiateItem, which may
 * reach getItem through the base class to build a new fragment from the stored button text, click
 * listener and user behavior. Most methods first ask PatchProxy whether a redirect applies; if one
 * does, they return what accessDispatch gives and skip their own body. Pages that are alive are
 * tracked in mFragments, and the page on screen is tracked in mPrimaryFragment.
 */
package com.meituan.epassport.modules.login.view;

import android.content.Context;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.text.SpannableString;
import android.view.ViewGroup;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class LoginPagerAdapter extends FragmentStatePagerAdapter {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static, so every instance shares it and the last constructor run decides the titles. Only
     * the two-page login types assign it.
     */
    private static String[] tabTitleArr;

    /**
     * Holds each fragment returned by instantiateItem until destroyItem removes it, so it lists
     * the pages that currently exist.
     */
    private ArrayList<Fragment> mFragments;
    /**
     * Points to the newest fragment of each kind built by getItem, so setLoginBtnClickListener can
     * reach pages that already exist.
     */
    private AccountLoginFragment mAccountLoginFragment;
    private MobileLoginFragment mMobileLoginFragment;
    private EPassportSDK.LoginBtnClickListener mLoginBtnClickListener;
    private String mLoginBtnTxt;
    private Context mContext;

    /**
     * Passed into each fragment when getItem builds it. Setting it afterwards does not change
     * fragments that are already built.
     */
    private int mUserBehavior = 0;

    public int getUserBehavior() {
        return mUserBehavior;
    }

    public void setUserBehavior(int userBehavior) {
        this.mUserBehavior = userBehavior;
    }

    public LoginPagerAdapter(FragmentManager fm, Context context) {
        super(fm);
        // If PatchProxy reports a redirect, the dispatched call runs instead and none of the
        // fields below are set.
        if (PatchProxy.isSupport(new Object[]{fm, context}, this, changeQuickRedirect, false, "e91d5be9702d27282d838764c3fff3db", 6917529027641081856L, new Class[]{FragmentManager.class, Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{fm, context}, this, changeQuickRedirect, false, "e91d5be9702d27282d838764c3fff3db", new Class[]{FragmentManager.class, Context.class}, Void.TYPE);
            return;
        }

        // The capacity comes from getCount, which reads only the theme, so it is 1 or 2, or 0 for
        // an unmatched type.
        mFragments = new ArrayList<>(getCount());
        mContext = context;
        EPassportTheme.LoginType loginType = BizThemeManager.THEME.getLoginType();
        // Title order matches page order in getItem. For example, MOBILE_ACCOUNT puts the
        // mobile-verification title at position 0 and the account-password title at 1.
        if (loginType == EPassportTheme.LoginType.ACCOUNT_MOBILE) {
            tabTitleArr = new String[]{"账号密码登录", "手机验证登录"};

        } else if (loginType == EPassportTheme.LoginType.MOBILE_ACCOUNT) {
            tabTitleArr = new String[]{"手机验证登录", "账号密码登录"};
        }
    }

    /**
     * The cast assumes every page is a BaseLoginFragment, which holds for the fragments getItem
     * builds.
     */
    @Override
    public Object instantiateItem(ViewGroup container, int position) {

        if (PatchProxy.isSupport(new Object[]{container, position}, this, changeQuickRedirect, false, "25f45a84ebcd5166afceebe27329595d", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE}, Object.class)) {
            return PatchProxy.accessDispatch(new Object[]{container, position}, this, changeQuickRedirect, false, "25f45a84ebcd5166afceebe27329595d", new Class[]{ViewGroup.class, Integer.TYPE}, Object.class);
        }

        // The base class returns a fragment it already has for this position, or builds one
        // through getItem, possibly from saved state.
        BaseLoginFragment fragment = (BaseLoginFragment) super.instantiateItem(container, position);

        // Re-applies the listener, because a fragment restored from saved state did not get it
        // through newInstance.
        if (fragment != null && null != mLoginBtnClickListener) {
            fragment.setLoginBtnClickListener(mLoginBtnClickListener);
        }

        // The list is not checked for this fragment before it is added.
        mFragments.add(fragment);
        return fragment;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, "9f0e4527d272694e20f6d9e540893114", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, "9f0e4527d272694e20f6d9e540893114", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }

        // Removes the first matching entry, then lets the base class save the fragment's state and
        // remove it.
        mFragments.remove(object);
        super.destroyItem(container, position, object);
    }

    private Fragment mPrimaryFragment;
    @Override
    public void setPrimaryItem(ViewGroup container, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{container, position, object}, this, changeQuickRedirect, false, "4a6b1dcddb83414be3f0a8057dd98eb8", 4611686018427387904L, new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{container, position, object}, this, changeQuickRedirect, false, "4a6b1dcddb83414be3f0a8057dd98eb8", new Class[]{ViewGroup.class, Integer.TYPE, Object.class}, Void.TYPE);
            return;
        }

        super.setPrimaryItem(container, position, object);
        // Records the page the pager now shows, which getPrimaryFragment returns. It stays null
        // until the pager first calls this method.
        mPrimaryFragment = (Fragment) object;
    }

    public Fragment getPrimaryFragment() {
        return mPrimaryFragment;
    }

    public List<Fragment> getFragments() {
        // The returned list is a read-only view, so it still reflects later adds and removes in
        // mFragments.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ea024da35e075af25a03db8938abd9f1", 4611686018427387904L, new Class[0], List.class) ? (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ea024da35e075af25a03db8938abd9f1", new Class[0], List.class) : Collections.unmodifiableList(mFragments);
    }

    @Override
    public Fragment getItem(int position) {
        Fragment fragment = null;

        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "48de9ce611b05d5fe506ac9bc9956218", 4611686018427387904L, new Class[]{Integer.TYPE}, Fragment.class)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "48de9ce611b05d5fe506ac9bc9956218", new Class[]{Integer.TYPE}, Fragment.class);
        }

        // Builds a new fragment on every call and overwrites the matching field, so that field
        // always points to the most recent one of its kind.
        switch (BizThemeManager.THEME.getLoginType()) {
            case ACCOUNT:
                mAccountLoginFragment = AccountLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener,mUserBehavior);
                fragment = mAccountLoginFragment;
                break;
            case MOBILE:
                mMobileLoginFragment = MobileLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener,mUserBehavior);
                fragment = mMobileLoginFragment;
                break;
            // Position 0 is the account page and any other position is the mobile page.
            // MOBILE_ACCOUNT swaps this order.
            case ACCOUNT_MOBILE:
                if (position == 0) {
                    mAccountLoginFragment = AccountLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener,mUserBehavior);
                    fragment = mAccountLoginFragment;
                } else {
                    mMobileLoginFragment = MobileLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener,mUserBehavior);
                    fragment = mMobileLoginFragment;
                }
                break;
            case MOBILE_ACCOUNT:
                if (position == 0) {
                    mMobileLoginFragment = MobileLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener,mUserBehavior);
                    fragment = mMobileLoginFragment;
                } else {
                    mAccountLoginFragment = AccountLoginFragment.newInstance(mLoginBtnTxt, mLoginBtnClickListener,mUserBehavior);
                    fragment = mAccountLoginFragment;
                }
                break;
            // An unmatched login type leaves the fragment null. getCount returns 0 for that type,
            // though, so the pager asks for no pages.
            default:
                break;
        }
        return fragment;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d76fa4f67864ae5df91dac9fae80d17d", 4611686018427387904L, new Class[0], Integer.TYPE)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d76fa4f67864ae5df91dac9fae80d17d", new Class[0], Integer.TYPE);
        }

        int count = 0;
        // Single-method types give one page and combined types give two. Any other type gives 0.
        switch (BizThemeManager.THEME.getLoginType()) {
            case ACCOUNT:
            case MOBILE:
                count = 1;
                break;
            case ACCOUNT_MOBILE:
            case MOBILE_ACCOUNT:
                count = 2;
                break;
            default:
                break;
        }
        return count;
    }


    @Override
    public CharSequence getPageTitle(int position) {
        // Wraps the title stored for this position in a SpannableString. The position must fall
        // within tabTitleArr.
        return PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "fb9522afd0e97cbe08ff292103ecb306", 4611686018427387904L, new Class[]{Integer.TYPE}, CharSequence.class) ? (CharSequence) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "fb9522afd0e97cbe08ff292103ecb306", new Class[]{Integer.TYPE}, CharSequence.class) : new SpannableString(tabTitleArr[position]);
    }

    /**
     * Read only when getItem builds a fragment, so it must be set before pages are created.
     */
    public void setLoginBtnTxt(String loginBtnTxt) {

        this.mLoginBtnTxt = loginBtnTxt;
    }

    public void setLoginBtnClickListener(EPassportSDK.LoginBtnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "35d811f40b93eeed2dff9f312a9bfa34", 4611686018427387904L, new Class[]{EPassportSDK.LoginBtnClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "35d811f40b93eeed2dff9f312a9bfa34", new Class[]{EPassportSDK.LoginBtnClickListener.class}, Void.TYPE);
            return;
        }

        // A null listener is ignored, and any listener set earlier stays in place.
        if (null == listener) {
            return;
        }
        this.mLoginBtnClickListener = listener;
        // Sends the new listener to fragments already built. Fragments built later get it through
        // getItem or instantiateItem.
        if (null != mAccountLoginFragment) {
            mAccountLoginFragment.setLoginBtnClickListener(listener);
        }
        if (null != mMobileLoginFragment) {
            mMobileLoginFragment.setLoginBtnClickListener(listener);
        }
    }
}
