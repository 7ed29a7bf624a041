/*
 * Holds the resource ids, flags and listeners read by the login screens. Only showTenant and
 * showKeepPwd have setters, so every other value keeps the default set on its field for the life
 * of the object.
 */
package com.meituan.epassport.theme;

import android.view.View;

import com.meituan.epassport.R;

/**
 * The first SDK version's look, which the host hands to EPassportSDK.install: colours, drawables
 * and the login screen's logo and background are resource ids (0 or -1 where a screen keeps its
 * own), plus which login forms show and in what order. A new theme has the SDK's defaults; the
 * SDK itself turns the tenant field on for tenant accounts and the keep-password box on request.
 */
public class EPassportTheme {

    /** Which login forms the login screen shows, and the first of two. */
    public enum LoginType {
        /**
         * ACCOUNT and MOBILE each show one form alone; the two combined values show both forms, in
         * the order of their names.
         */
        ACCOUNT,
        MOBILE,
        /**
         * Account form first, mobile second; this is the default of loginType.
         */
        ACCOUNT_MOBILE,
        MOBILE_ACCOUNT
    }

    /**
     * Starts at -1, while the drawable and colour fields below start at real SDK resources.
     */
    private int themeId = -1;
    private int themeColor = R.color.epassport_theme_color;
    private int btnDrawable = R.drawable.epassport_default_btn_bg;
    private int backButtonDrawable = R.drawable.epassport_back;
    private int popupMenuSelectedIcon = R.drawable.epassport_list_item_selected;
    private int toolbarBackgroundColor = R.color.color_white;
    private int toolbarTitleColor = R.color.color_black;
    private int keepPwdHintColor = R.color.color_grey;
    /**
     * Starts at -1 like themeId, but logoResId and the two checkbox drawables start at 0 by Java
     * default, so readers meet both markers.
     */
    private int backgroundColor = -1;
    private int logoResId;
    private int loginRightTopTxt = -1;
    private int checkedDrawableResId;
    private int uncheckedDrawableResId;
    private LoginType loginType = LoginType.ACCOUNT_MOBILE;
    private boolean showTenant;
    private boolean showKeepPwd;
    /**
     * The only flag that starts true; all the others start false.
     */
    private boolean showRegionCode = true;
    private boolean showRegisterText;
    private boolean showLoginWarningTxt;
    private boolean showWaimaiSignUpTxt;
    /**
     * Always false as shown, since nothing in this class assigns it.
     */
    private boolean databaseOpened;
    /**
     * This and the two listeners start null and nothing in this class assigns them, so their
     * getters return null.
     */
    private String findPwdText;
    private View.OnClickListener findPwdTvClickListener;
    private View.OnClickListener toolbarRightClickListener;

    public int getThemeId() {
        return themeId;
    }

    public int getThemeColor() {
        return themeColor;
    }

    public int getBtnDrawable() {
        return btnDrawable;
    }

    public int getBackButtonDrawable() {
        return backButtonDrawable;
    }

    public int getPopupMenuSelectedIcon() {
        return popupMenuSelectedIcon;
    }

    public int getToolbarBackgroundColor() {
        return toolbarBackgroundColor;
    }

    public int getToolbarTitleColor() {
        return toolbarTitleColor;
    }

    public int getKeepPwdHintColor() {
        return keepPwdHintColor;
    }

    public int getBackgroundColor() {
        return backgroundColor;
    }

    /**
     * Returns 0 by default, the Java default for an unassigned int.
     */
    public int getLogoResId() {
        return logoResId;
    }

    public int getLoginRightTopTxt() {
        return loginRightTopTxt;
    }

    public int getCheckedDrawableResId() {
        return checkedDrawableResId;
    }

    public int getUncheckedDrawableResId() {
        return uncheckedDrawableResId;
    }

    /**
     * Never null: the field starts at ACCOUNT_MOBILE and has no setter.
     */
    public LoginType getLoginType() {
        return loginType;
    }

    public boolean isShowTenant() {
        return showTenant;
    }

    public void setShowTenant(boolean showTenant) {
        this.showTenant = showTenant;
    }

    public boolean isShowKeepPwd() {
        return showKeepPwd;
    }

    public void setShowKeepPwd(boolean showKeepPwd) {
        this.showKeepPwd = showKeepPwd;
    }

    public boolean isShowRegionCode() {
        return showRegionCode;
    }

    public boolean isShowRegisterText() {
        return showRegisterText;
    }

    public boolean isShowLoginWarningTxt() {
        return showLoginWarningTxt;
    }

    public boolean isShowWaimaiSignUpTxt() {
        return showWaimaiSignUpTxt;
    }

    /** Whether the host keeps added accounts in its own database, which logout then clears. */
    public boolean isDatabaseOpened() {
        return databaseOpened;
    }

    public String getFindPwdText() {
        return findPwdText;
    }

    public View.OnClickListener getFindPwdTvClickListener() {
        return findPwdTvClickListener;
    }

    public View.OnClickListener getToolbarRightClickListener() {
        return toolbarRightClickListener;
    }
}
