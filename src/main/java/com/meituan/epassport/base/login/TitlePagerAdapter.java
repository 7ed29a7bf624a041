/*
 * Builds the one or two login pages of a tabbed login screen and hands them to a ViewPager through
 * FragmentPagerAdapter. The constructor reads the login type from BizThemeManager.THEME and fills
 * a fragment list and a title list in lockstep, so the title at index i labels the fragment at
 * index i. Each page fragment gets an inner listener that forwards its clicks to whichever outer
 * listener is set when the click happens, so setMobileListener and setAccountListener may be
 * called after construction. Most methods first ask PatchProxy.isSupport whether to pass the call
 * to PatchProxy.accessDispatch, and skip their own body when it does.
 */
package com.meituan.epassport.base.login;

import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.StringUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class TitlePagerAdapter extends FragmentPagerAdapter {
  /**
   * Read by PatchProxy.isSupport in each guarded method; when isSupport returns true the call goes
   * to accessDispatch and the method's own code does not run.
   */
  public static ChangeQuickRedirect changeQuickRedirect;
  /**
   * Filled once in the constructor with one or two pages; getItem and getCount read it.
   */
  private List<Fragment> mFragmentList;
  /**
   * Kept parallel to mFragmentList, with one title added next to each fragment.
   */
  private List<String> mTitleList;
  private OnMobileLoginListener mobileListener;
  private OnAccountLoginListener accountListener;
  private boolean isShowAccountInterCode;
  private boolean isShowRememberPw;

  /**
   * Delegates with false for both flags that later reach EPassportAccountLoginFragment.instance.
   * The guard after it has no body of its own to skip, so it only dispatches or returns.
   */
  public TitlePagerAdapter(FragmentManager fm) {
    this(fm, false, false);
    Object[] objArr = {fm};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5ee36429476a8d7ce84a5e0ce434488d",
      6917529027641081856L)) {
      return;
    }
    PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
      "5ee36429476a8d7ce84a5e0ce434488d");
  }

  public TitlePagerAdapter(FragmentManager fm, boolean isShowAccountInterCode, boolean isShowRememberPw) {
    super(fm);
    // Booleans go into the PatchProxy argument array boxed as Byte values 1 or 0.
    Object[] objArr = {fm, new Byte(isShowAccountInterCode ? (byte) 1 : 0), new Byte(isShowRememberPw ? (byte) 1 : 0)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1c6f49b9b5c36c6671ad60d9dd1d2a10",
      6917529027641081856L)) {
      PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "1c6f49b9b5c36c6671ad60d9dd1d2a10");
      return;
    }
    this.mFragmentList = new ArrayList();
    this.mTitleList = new ArrayList();
    // Both flags must be stored before the switch, because getAccountLoginFragment reads them
    // while the lists are being filled.
    this.isShowAccountInterCode = isShowAccountInterCode;
    this.isShowRememberPw = isShowRememberPw;
    // Each case returns right after filling the lists. MOBILE gives a single captcha page and
    // ACCOUNT a single password page. MOBILE_ACCOUNT puts captcha first and password second, and
    // any other type puts password first and captcha second, so getCount is 1 or 2.
    switch (BizThemeManager.THEME.getLoginType()) {
      case MOBILE:
        this.mFragmentList.add(getMobileLoginFragment());
        this.mTitleList.add(StringUtils.getString(R.string.epassport_login_use_captcha));
        return;
      case ACCOUNT:
        this.mFragmentList.add(getAccountLoginFragment());
        this.mTitleList.add(StringUtils.getString(R.string.epassport_login_use_password));
        return;
      case MOBILE_ACCOUNT:
        this.mFragmentList.add(getMobileLoginFragment());
        this.mTitleList.add(StringUtils.getString(R.string.epassport_login_use_captcha));
        this.mFragmentList.add(getAccountLoginFragment());
        this.mTitleList.add(StringUtils.getString(R.string.epassport_login_use_password));
        return;
      default:
        this.mFragmentList.add(getAccountLoginFragment());
        this.mTitleList.add(StringUtils.getString(R.string.epassport_login_use_password));
        this.mFragmentList.add(getMobileLoginFragment());
        this.mTitleList.add(StringUtils.getString(R.string.epassport_login_use_captcha));
        return;
    }
  }

  /**
   * Returns the adapter's own list rather than a copy. Changes made through it change what getItem
   * and getCount report, while mTitleList stays as it was.
   */
  public List<Fragment> getmFragmentList() {
    return this.mFragmentList;
  }

  /**
   * Creates a new mobile login fragment on every call and attaches a forwarding listener, so each
   * call yields a separate instance.
   */
  @NonNull
  public EPassportMobileLoginFragment getMobileLoginFragment() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "2192698bacf4a0acda136aee1cdbdefa",
      4611686018427387904L)) {
      return (EPassportMobileLoginFragment) PatchProxy.accessDispatch(objArr, this,
        changeQuickRedirect2, false, "2192698bacf4a0acda136aee1cdbdefa");
    }
    EPassportMobileLoginFragment instance = EPassportMobileLoginFragment.instance();
    // Each callback reads TitlePagerAdapter.this.mobileListener when it is invoked, so a listener
    // set after construction is still reached. While none is set, the click is dropped.
    instance.setLoginListener(new OnMobileLoginListener() {
      // This anonymous class has its own static hook, separate from the adapter's
      // changeQuickRedirect.
      public static ChangeQuickRedirect changeQuickRedirect;

      @Override // com.meituan.epassport.base.login.OnMobileLoginListener
      public void onLoginClick(int interCode, String mobile, String code, String extraInfo) {
        Object[] objArr = new Object[]{new Integer(interCode), mobile, code, extraInfo};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c5066ba70b97748c2dee1561f514dd6",
          4611686018427387904L)) {
          if (TitlePagerAdapter.this.mobileListener != null) {
            TitlePagerAdapter.this.mobileListener.onLoginClick(interCode, mobile, code, extraInfo);
            return;
          }
          return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "5c5066ba70b97748c2dee1561f514dd6");
      }

      @Override // com.meituan.epassport.base.login.OnMobileLoginListener
      public void onSendSmsClick(int interCode, String mobile) {
        Object[] objArr = new Object[]{new Integer(interCode), mobile};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ceaa643bdaa734347e6a68d58b0dbee1",
          4611686018427387904L)) {
          if (TitlePagerAdapter.this.mobileListener != null) {
            TitlePagerAdapter.this.mobileListener.onSendSmsClick(interCode, mobile);
            return;
          }
          return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "ceaa643bdaa734347e6a68d58b0dbee1");
      }

      @Override // com.meituan.epassport.base.login.OnMobileLoginListener
      public void onSendVoiceClick(int interCode, String mobile) {
        Object[] objArr = new Object[]{new Integer(interCode), mobile};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "21e986f345b55f33deec4ff300c32c15",
          4611686018427387904L)) {
          if (TitlePagerAdapter.this.mobileListener != null) {
            TitlePagerAdapter.this.mobileListener.onSendVoiceClick(interCode, mobile);
            return;
          }
          return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
          "21e986f345b55f33deec4ff300c32c15");
      }
    });
    return instance;
  }

  /**
   * Creates a new account fragment on every call, passing the two flags stored by the constructor.
   */
  public EPassportAccountLoginFragment getAccountLoginFragment() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "602906a768d573e39369d37e7d88193b",
      4611686018427387904L)) {
      return (EPassportAccountLoginFragment) PatchProxy.accessDispatch(objArr, this,
        changeQuickRedirect2, false, "602906a768d573e39369d37e7d88193b");
    }
    EPassportAccountLoginFragment instance = EPassportAccountLoginFragment.instance(this.isShowAccountInterCode, this.isShowRememberPw);
    // Inside the lambda, this is the adapter, so changeQuickRedirect and accountListener are the
    // adapter's fields and are read when login is clicked. A null accountListener drops the click,
    // and rememberPassword is boxed as Byte 1 or 0.
    instance.setLoginListener((account, password, rememberPassword, typeCode) -> {
      Object[] objArr2 = {account, password, new Byte(rememberPassword ? (byte) 1 : 0), new Integer(typeCode)};
      ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
      if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ece9ca8d6e2d446c365b0d7e15fe6a4b",
        4611686018427387904L)) {
        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false,
          "ece9ca8d6e2d446c365b0d7e15fe6a4b");
      } else if (this.accountListener != null) {
        this.accountListener.onLoginClick(account, password, rememberPassword, typeCode);
      }
    });
    return instance;
  }

  @Override // android.support.v4.app.FragmentPagerAdapter
  public Fragment getItem(int position) {
    Object[] objArr = {new Integer(position)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e3761243193aecf13c290c41d0528cb",
      4611686018427387904L)) {
      return (Fragment) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "1e3761243193aecf13c290c41d0528cb");
    }
    // ArrayList.get throws IndexOutOfBoundsException for any position outside 0 to getCount() - 1.
    return this.mFragmentList.get(position);
  }

  @Override // android.support.v4.view.PagerAdapter
  public int getCount() {
    Object[] objArr = new Object[0];
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1ba1ea60e57705614b52a8763cfccad9",
      4611686018427387904L)) {
      return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "1ba1ea60e57705614b52a8763cfccad9")).intValue();
    }
    // Always equals the number of titles, since both lists grow together.
    return this.mFragmentList.size();
  }

  public void setMobileListener(OnMobileLoginListener onMobileLoginListener) {
    this.mobileListener = onMobileLoginListener;
  }

  public void setAccountListener(OnAccountLoginListener onAccountLoginListener) {
    this.accountListener = onAccountLoginListener;
  }

  @Override // android.support.v4.view.PagerAdapter
  public CharSequence getPageTitle(int position) {
    Object[] objArr = {new Integer(position)};
    ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
    if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8fe5617edf3bd083086944b754e92594",
      4611686018427387904L)) {
      return (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
        "8fe5617edf3bd083086944b754e92594");
    }
    // Unlike getItem, a position at or beyond the title count gives an empty title instead of an
    // exception. For example, with one page, position 1 returns "". A negative position still
    // throws from get.
    return this.mTitleList.size() <= position ? "" : this.mTitleList.get(position);
  }
}
