/*
 * Builds the login pages for a ViewPager: one page for account and password login and one for
 * phone and SMS code login, shown in the order given by the login type. The constructor reads the
 * mode once from PagerListener.fetchMode, and ParamMeasureSpec turns that mode into the login type
 * and visibility flags. instantiateItem inflates a page, binds its inputs to the protected fields
 * and stores the page in containerMap. A tap on a page's button builds an AccountLoginInfo or
 * MobileLoginInfo from those fields and passes it to the listener. Subclasses can change layouts,
 * hide views and block clicks through the overridable hooks.
 */
package com.meituan.epassport.core.controller.extra;

import android.annotation.SuppressLint;
import android.support.annotation.LayoutRes;
import android.support.v4.view.PagerAdapter;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.R;
import com.meituan.epassport.V2SdkDelegate;
import com.meituan.epassport.constants.AccountGlobal;
import com.meituan.epassport.modules.login.model.AccountLoginInfo;
import com.meituan.epassport.modules.login.model.MobileLoginInfo;
import com.meituan.epassport.theme.EPassportTheme;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.utils.BizPersistUtil;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class DefaultPagerAdapter extends PagerAdapter {
    public static final String USERNAME = "username";
    public static final String PASSWORD = "password";
    public static final String TENANT = "tenant";
    /**
     * Keys of containerMap: index 0 holds the account page and index 1 the mobile page.
     */
    public static final String[] loginKey = new String[]{"account", "mobile"};
    // 页面标识：1 为账号登录，2 为手机登录，与 loginKey 的键一一对应
    private static final int[] sign = new int[]{1, 2};
    /**
     * These view fields point at the views of the page that was instantiated last, so
     * produceAccount and produceMobile need initAccountView or initMobileView to have run first.
     */
    protected Button accountButton;
    protected Button mobileButton;
    protected TextView internCode;
    protected EditText tenant;

    protected EditText username;
    protected EditText password;

    protected EditText phoneNumber;
    protected EditText verificationCode;

    /**
     * Indexed by sign minus 1, so sign 1 gives the account title and sign 2 gives the mobile
     * title.
     */
    protected String[] loginContext = new String[]{"账号密码登录", "手机验证登录"};
    protected Map<String, ViewGroup> containerMap = new HashMap<>();
    /**
     * 当前登录模式
     */
    protected int paramMode;
    /**
     * 外部处理的点击回调
     */
    protected PagerListener onClick;

    public DefaultPagerAdapter(PagerListener onClick) {
        this.onClick = onClick;
        paramMode = onClick.fetchMode();
    }

    @Override
    public int getCount() {
        // 根据属性检测展示页面数量
        int count = 2;
        // Any login type not listed here keeps the default of two pages.
        switch (ParamMeasureSpec.getLoginType(paramMode)) {
            case ACCOUNT_MOBILE:
            case MOBILE_ACCOUNT:
                count = 2;
                break;
            case ACCOUNT:
            case MOBILE:
                count = 1;
                break;
        }
        return count;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        return view == o;
    }

    @SuppressLint("InflateParams")
    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        LayoutInflater inflater = LayoutInflater.from(container.getContext());

        // 获取当前登录类型
        EPassportTheme.LoginType loginType = ParamMeasureSpec.getLoginType(paramMode);

        // 1 为账号登录页，2 为手机登录页
        int sign = getSign(loginType, position);
        LinearLayout layout;


        if (sign == 1) {
            // With a null root, layout params from the XML root are not applied until
            // container.addView attaches the page.
            layout = (LinearLayout) inflater.inflate(getAccountLayoutId(), null);
            // Each key holds one page, so instantiating the same kind of page again replaces the
            // stored view.
            containerMap.put(loginKey[0], layout);
            initAccountView(layout);
        } else {
            layout = (LinearLayout) inflater.inflate(getMobileLayoutId(), null);
            // The listener gets the mobile layout before its views are looked up and bound.
            onClick.onInitOwner(layout);
            initMobileView(layout);
            containerMap.put(loginKey[1], layout);
        }

        container.addView(layout);
        return layout;
    }

    public ViewGroup getAccountLoginView() {
        return containerMap.get(loginKey[0]);
    }

    public ViewGroup getMobileLoginView() {
        return containerMap.get(loginKey[1]);
    }

    @LayoutRes
    public int getAccountLayoutId() {
        return R.layout.v2_account_login;
    }

    @LayoutRes
    public int getMobileLayoutId() {
        return R.layout.v2_mobile_login;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        // getSign also takes the position modulo 2, so this line does not change the result.
        position = position % 2;
        int sign = getSign(ParamMeasureSpec.getLoginType(paramMode), position);
        return loginContext[sign - 1];

    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((LinearLayout) object);
        EPassportTheme.LoginType loginType = ParamMeasureSpec.getLoginType(paramMode);
        // The same sign as in instantiateItem decides which containerMap entry is dropped, which
        // keeps the map in step with the pages that are attached.
        int sign = getSign(loginType, position);
        if (sign == 1) {
            containerMap.remove(loginKey[0]);
        } else {
            containerMap.remove(loginKey[1]);
        }
    }

    /**
     * Maps a position to a page sign, 1 for account and 2 for mobile. For example, with
     * MOBILE_ACCOUNT, position 0 gives sign[(0+1)%2] = sign[1] = 2, so the mobile page comes
     * first. With ACCOUNT or MOBILE, the position is ignored.
     */
    public int getSign(EPassportTheme.LoginType loginType, int position) {
        position = position % 2;
        switch (loginType) {
            case MOBILE_ACCOUNT:
                return sign[(position + 1) % 2];

            case ACCOUNT_MOBILE:
                return sign[position];

            case ACCOUNT:
                return sign[0];

            case MOBILE:
                return sign[1];
            default:
                return sign[position];

        }
    }

    public void initAccountView(LinearLayout layout) {
        accountButton = layout.findViewById(R.id.account_controller_btn);
        tenant = layout.findViewById(R.id.tenant);
        username = layout.findViewById(R.id.username);
        password = layout.findViewById(R.id.password);
        // The same visibility value goes to the tenant field and to the hideAccountView hook, so
        // subclasses can hide related views together with it.
        int handler = ParamMeasureSpec.isTenantVisible(paramMode) ? View.VISIBLE : View.GONE;
        tenant.setVisibility(handler);

        hideAccountView(layout, handler);

        // Prefills the tenant with the last stored tenant id and the username with the first entry
        // of the stored history list, if that list is not empty.
        tenant.setText(BizPersistUtil.getLastTenantId(V2SdkDelegate.application));

        List<String> historyList = BizPersistUtil.getHistoryList(V2SdkDelegate.application);
        if (historyList != null && historyList.size() > 0) {
            username.setText(historyList.get(0));
        }
        accountButton.setOnClickListener(view -> {
            // A false result from onBeforeAccountClick stops both the tracking event and the
            // listener call.
            if (onBeforeAccountClick()) {
                StatUtil.onClick("40629608","c_zh5uep1k","b_6ciybp5j");
                onClick.onAccountLoginClick(produceAccount());
            }
        });

    }

    /**
     * Empty hook that subclasses can override. It receives the account page and either
     * View.VISIBLE or View.GONE, as chosen by the tenant flag.
     */
    public void hideAccountView(ViewGroup container, int handler) {

    }

    public void initMobileView(LinearLayout layout) {

        mobileButton = layout.findViewById(R.id.mobile_controller_btn);
        internCode = layout.findViewById(R.id.international_code);
        verificationCode = layout.findViewById(R.id.sms_code);
        phoneNumber = layout.findViewById(R.id.phone_number);

        // The international code field is shown only when the region flag is set. produceMobile
        // checks the same flag before reading that field.
        int handler = ParamMeasureSpec.isRegionVisible(paramMode) ? View.VISIBLE : View.GONE;
        internCode.setVisibility(handler);
        mobileButton.setOnClickListener(view -> {
            if (onBeforeMobileClick()) {
                StatUtil.onClick("40629608","c_zh5uep1k","b_ne4kyo73");
                onClick.onMobileLoginClick(produceMobile());
            }
        });
    }

    public AccountLoginInfo produceAccount() {

        AccountLoginInfo accountLoginInfo = new AccountLoginInfo();
        String sysTenantId = "0";
        // A local part type forces 0. Otherwise the value comes from the global account params,
        // and any non-zero value replaces the default tenant "0" with the bound tenant id.
        int partType = ParamMeasureSpec.isLocalPartType(paramMode) ? 0 : AccountGlobal.INSTANCE.getAccountParams().getPartType();
        if (partType != 0) {
            sysTenantId = BizPersistUtil.getBoundTenantId(EPassportSDK.getInstance().getContext());
        }

        // isShown is true only if the tenant field and all of its ancestors are visible. When it
        // is not shown, the text typed into it is ignored and the tenant id chosen above is used.
        String tenantValue = tenant.isShown() ? tenant.getText().toString() : sysTenantId;


        accountLoginInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(paramMode));
        accountLoginInfo.setLogin(username.getText().toString());
        accountLoginInfo.setPartKey(tenantValue);
        accountLoginInfo.setPassword(password.getText().toString());
        accountLoginInfo.setPartType(partType);

        return accountLoginInfo;
    }

    public MobileLoginInfo produceMobile() {
        MobileLoginInfo mobileLoginInfo = new MobileLoginInfo();

        int partType = ParamMeasureSpec.isLocalPartType(paramMode) ? 0 :
                AccountGlobal.INSTANCE.getAccountParams().getPartType();

        // When the region flag is off, setInterCode is never called, so the object keeps whatever
        // value MobileLoginInfo starts with.
        if (ParamMeasureSpec.isRegionVisible(paramMode)) {
            mobileLoginInfo.setInterCode(AccountUtils.getI18nCode(internCode.getText().toString()));
        }

        mobileLoginInfo.setWaiMaiLogin(ParamMeasureSpec.isWaimaiLogin(paramMode));

        mobileLoginInfo.setSmsCode(verificationCode.getText().toString());


        mobileLoginInfo.setMobile(phoneNumber.getText().toString());

        mobileLoginInfo.setPartType(partType);
        return mobileLoginInfo;
    }

    /**
     * Validation hook: subclasses can return false to cancel the account login tap.
     */
    public boolean onBeforeAccountClick() {
        return true;
    }

    /**
     * Validation hook: subclasses can return false to cancel the mobile login tap.
     */
    public boolean onBeforeMobileClick() {
        return true;
    }

    public interface PagerListener {
        /**
         * Called only once, in the constructor, so later changes to the mode do not reach this
         * adapter.
         */
        int fetchMode();

        void onAccountLoginClick(AccountLoginInfo accountLoginInfo);

        void onMobileLoginClick(MobileLoginInfo mobileLoginInfo);

        void onInitOwner(ViewGroup container);
    }
}
