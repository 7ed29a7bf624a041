/*
 * Holds the login screen's look and options: resolved colors, drawable resource IDs, which login
 * forms to show and several visibility flags. A Builder seeded from a Context with library
 * defaults collects overrides through chained calls, and build() copies every value into a new
 * theme through the constructor. The built object stays mutable through its setters, so every
 * holder of the same instance sees later changes through the getters. BizThemeManager keeps such
 * an instance in a static field.
 */
package com.meituan.epassport.base.theme;

import android.content.Context;
import android.support.v4.content.ContextCompat;

import com.meituan.epassport.base.R;

public class EPassportTheme {
    /**
     * Which login forms the login screen shows, and which one comes first.
     */
    public enum LoginType {
        ACCOUNT,
        MOBILE,
        ACCOUNT_MOBILE,
        MOBILE_ACCOUNT
    }


    /**
     * Final ARGB color value, not a color resource ID; the Builder's default comes from
     * ContextCompat.getColor.
     */
    private int mThemeColor;

    /**
     * Drawable resource ID, kept unresolved, unlike the color fields, which hold final color
     * values.
     */
    private int mBtnDrawableResId;

    private LoginType mLoginType;

    private int backButtonDrawableResId;

    private int popupMenuSelectedIconResId;

    private int keepPwdHintColor;

    private boolean isShowKeepPwd;

    /**
     * The Builder constructor never assigns this flag, so it defaults to false unless
     * showInactivePhoneBtn(true) is called.
     */
    private boolean mShowInactivePhoneBtn;
    private boolean mShowForgetPasswordBtn;
    private int mToolbarBackgroundColor;
    private int mToolbarTitleColor;
    private int mCheckBoxDrawableResId;
    private boolean showRegisterText;

    /**
     * Stays null unless privacyText() is called, and mPrivacyTextColor stays 0 unless
     * privacyTextColor() is called, because the Builder constructor sets neither.
     */
    private String mPrivacyText;
    private int mPrivacyTextColor;


    /**
     * Copies each Builder field once, so later calls on the same Builder leave this instance
     * unchanged and one Builder can produce several independent themes.
     */
    public EPassportTheme(Builder builder) {
        this.mThemeColor = builder.themeColor;
        this.mBtnDrawableResId = builder.buttonDrawableResId;
        this.mLoginType = builder.loginType;
        this.backButtonDrawableResId = builder.backButtonDrawableResId;
        this.popupMenuSelectedIconResId = builder.popupMenuSelectedIconResId;
        this.keepPwdHintColor = builder.keepPwdHintColor;
        this.isShowKeepPwd = builder.showKeepPassword;
        this.mShowInactivePhoneBtn = builder.showInactivePhoneBtn;
        this.mShowForgetPasswordBtn = builder.showForgetPasswordBtn;
        this.mToolbarBackgroundColor = builder.toolbarBackgroundColor;
        this.mToolbarTitleColor = builder.toolbarTitleColor;
        this.showRegisterText = builder.showRegisterText;
        this.mCheckBoxDrawableResId = builder.checkBoxDrawableResId;
        this.mPrivacyText = builder.privacyText;
        this.mPrivacyTextColor = builder.privacyTextColor;

    }

    /**
     * Each setter overwrites one field and returns this for chaining, with no validation, so
     * values such as a null loginType or privacyText reach the built theme unchanged.
     */
    public static class Builder {

        private int themeColor;
        private int buttonDrawableResId;
        private LoginType loginType;
        private int popupMenuSelectedIconResId;
        private int keepPwdHintColor;
        private int backButtonDrawableResId;
        private boolean showKeepPassword;
        private int toolbarBackgroundColor;
        private int toolbarTitleColor;
        private int checkBoxDrawableResId;
        private boolean showRegisterText;
        private boolean showInactivePhoneBtn;
        private boolean showForgetPasswordBtn;
        private String privacyText;
        private int privacyTextColor;

        /**
         * Three colors are resolved here with the given context, so the Builder needs a usable
         * Context, and those colors are read from its resources at this moment; the drawables are
         * kept as resource IDs.
         */
        public Builder(Context context) {
            themeColor = ContextCompat.getColor(context, R.color.epassport_theme_color);
            buttonDrawableResId = R.drawable.epassport_default_btn_bg;
            loginType = LoginType.ACCOUNT_MOBILE;
            backButtonDrawableResId = R.drawable.epassport_back;
            popupMenuSelectedIconResId = R.drawable.epassport_list_item_selected;
            keepPwdHintColor = ContextCompat.getColor(context, R.color.epassport_login_tab_normal);
            // 默认显示记住密码
            showKeepPassword = true;
            // 默认背景色白色
            toolbarBackgroundColor = ContextCompat.getColor(context, R.color.epassport_white);
            // 默认黑色
            toolbarTitleColor = 0xFF000000;
            checkBoxDrawableResId = R.drawable.epassport_signup_privacy_btn;
            showRegisterText = true;
            // showInactivePhoneBtn is not set here, so both button flags start as false, while the
            // register text starts visible.
            showForgetPasswordBtn = false;
        }

        /**
         * Expects a color value, not a color resource ID, matching the default resolved in the
         * constructor; toolbarTitleColor, keepPwdHintColor, themeColor and privacyTextColor follow
         * the same rule.
         */
        public Builder toolbarBackgroundColor(int toolbarBackgroundColor) {
            this.toolbarBackgroundColor = toolbarBackgroundColor;
            return this;
        }

        public Builder toolbarTitleColor(int toolbarTitleColor) {
            this.toolbarTitleColor = toolbarTitleColor;
            return this;
        }

        public Builder showKeepPassword(boolean showKeepPassword) {
            this.showKeepPassword = showKeepPassword;
            return this;
        }

        public Builder keepPwdHintColor(int keepPwdHintColor) {
            this.keepPwdHintColor = keepPwdHintColor;
            return this;
        }

        public Builder themeColor(int themeColor) {
            this.themeColor = themeColor;
            return this;
        }

        /**
         * Expects a drawable resource ID, as do popupMenuSelectedIcon, backButtonDrawable and
         * checkBoxDrawable.
         */
        public Builder buttonDrawable(int buttonDrawableResId) {
            this.buttonDrawableResId = buttonDrawableResId;
            return this;
        }



        /**
         * A null argument is stored as is, and getLoginType on the built theme then returns null.
         */
        public Builder loginType(LoginType loginType) {
            this.loginType = loginType;
            return this;
        }

        public Builder popupMenuSelectedIcon(int popupMenuSelectedIconResId) {
            this.popupMenuSelectedIconResId = popupMenuSelectedIconResId;
            return this;
        }

        public Builder backButtonDrawable(int backButtonDrawableResId) {
            this.backButtonDrawableResId = backButtonDrawableResId;
            return this;
        }

        /**
         * Sets the flag that the built theme exposes through isShowRegisterText and
         * setShowRegisterText.
         */
        public Builder showRegisterInLogin(boolean showRegisterText) {
            this.showRegisterText = showRegisterText;
            return this;
        }

        public Builder checkBoxDrawable(int checkBoxDrawableResId) {
            this.checkBoxDrawableResId = checkBoxDrawableResId;
            return this;
        }

        public Builder showInactivePhoneBtn(boolean showInactivePhoneBtn) {
            this.showInactivePhoneBtn = showInactivePhoneBtn;
            return this;
        }

        public Builder showForgetPasswordBtn(boolean showForgetPasswordBtn) {
            this.showForgetPasswordBtn = showForgetPasswordBtn;
            return this;
        }


        public Builder privacyText(String privacyText) {
            this.privacyText = privacyText;
            return this;
        }

        public Builder privacyTextColor(int privacyTextColor) {
            this.privacyTextColor = privacyTextColor;
            return this;
        }



        /**
         * Each call returns a new instance holding a snapshot of the Builder's current values, so
         * calling build() twice gives two themes that can be changed separately.
         */
        public EPassportTheme build() {
            return new EPassportTheme(this);
        }

    }

    /**
     * Like the other getters, returns the stored value as is; color getters give final colors and
     * drawable getters give resource IDs.
     */
    public int getToolbarTitleColor() {
        return mToolbarTitleColor;
    }



    public int getToolbarBackgroundColor() {
        return mToolbarBackgroundColor;
    }


    public int getKeepPwdHintColor() {
        return keepPwdHintColor;
    }

    public boolean isShowKeepPwd() {
        return isShowKeepPwd;
    }


    public int getThemeColor() {
        return mThemeColor;
    }

    public int getPopupMenuSelectedIconResId() {
        return popupMenuSelectedIconResId;
    }

    public int getBtnDrawableResId() {
        return mBtnDrawableResId;
    }

    /**
     * May return null if the Builder or setLoginType was given null.
     */
    public LoginType getLoginType() {
        return mLoginType;
    }

    public int getBackButtonDrawableResId() {
        return backButtonDrawableResId;
    }

    public int getCheckBoxDrawableResId() {
        return mCheckBoxDrawableResId;
    }

    public boolean isShowRegisterText() {
        return showRegisterText;
    }

    public boolean isShowInactivePhoneBtn() {
        return mShowInactivePhoneBtn;
    }

    public boolean isShowForgetPasswordBtn() {
        return mShowForgetPasswordBtn;
    }

    /**
     * Null unless a privacy text was supplied through the Builder or setPrivacyText.
     */
    public String getPrivacyText() {
        return mPrivacyText;
    }

    public int getPrivacyTextColor() {
        return mPrivacyTextColor;
    }

    /**
     * Changes this instance in place after build and notifies no one, so callers that already read
     * the old value keep it until they call the getter again.
     */
    public void setThemeColor(int themeColor) {
        this.mThemeColor = themeColor;
    }

    /**
     * Takes a drawable resource ID, like the other drawable setters, while the color setters take
     * final color values.
     */
    public void setBtnDrawableResId(int btnDrawableResId) {
        this.mBtnDrawableResId = btnDrawableResId;
    }

    public void setLoginType(LoginType loginType) {
        this.mLoginType = loginType;
    }

    /**
     * Sets the same flag that showKeepPassword sets on the Builder and that isShowKeepPwd reads.
     */
    public void setShowKeepPwd(boolean showKeepPwd) {
        isShowKeepPwd = showKeepPwd;
    }

    public void setKeepPwdHintColor(int keepPwdHintColor) {
        this.keepPwdHintColor = keepPwdHintColor;
    }

    public void setShowInactivePhoneBtn(boolean showInactivePhoneBtn) {
        this.mShowInactivePhoneBtn = showInactivePhoneBtn;
    }

    public void setBackButtonDrawableResId(int backButtonDrawableResId) {
        this.backButtonDrawableResId = backButtonDrawableResId;
    }

    public void setShowForgetPasswordBtn(boolean showForgetPasswordBtn) {
        this.mShowForgetPasswordBtn = showForgetPasswordBtn;
    }

    public void setToolbarBackgroundColor(int toolbarBackgroundColor) {
        this.mToolbarBackgroundColor = toolbarBackgroundColor;
    }

    public void setToolbarTitleColor(int toolbarTitleColor) {
        this.mToolbarTitleColor = toolbarTitleColor;
    }

    public void setPopupMenuSelectedIconResId(int popupMenuSelectedIconResId) {
        this.popupMenuSelectedIconResId = popupMenuSelectedIconResId;
    }

    /**
     * Sets the flag that the Builder calls showRegisterInLogin.
     */
    public void setShowRegisterText(boolean showRegisterText) {
        this.showRegisterText = showRegisterText;
    }

    public void setCheckBoxDrawableResId(int checkBoxDrawableResId) {
        this.mCheckBoxDrawableResId = checkBoxDrawableResId;
    }

    /**
     * Accepts null, which getPrivacyText then returns.
     */
    public void setPrivacyText(String privacyText) {
        this.mPrivacyText = privacyText;
    }

    public void setPrivacyTextColor(int privacyTextColor) {
        this.mPrivacyTextColor = privacyTextColor;
    }


}
