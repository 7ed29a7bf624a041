/*
 * Gathers the SDK's resource ids into nested holder classes, grouped by kind, so pages can write
 * names such as ResourceIds.Id.mBackBtn. Every field equals the field of R with the same name, and
 * nothing here computes or checks a value. Several kinds have two holders whose names differ only
 * in case or suffix: color and ColorIds, Id and id, layout and Layout2, string and StringRes2. A
 * maintainer adding an id must put it in the holder that the using page refers to.
 */
package com.meituan.ssologin;

/**
 * The SDK's resource ids under the names that its pages use.
 */
public final class ResourceIds {

    /**
     * Private, so the holder is never instantiated; only its static nested classes are used.
     */
    private ResourceIds() {
    }

    /**
     * Animations.
     */
    public static final class Anim {
        /**
         * Animation ids. The _dialog fades are separate resources from the plain ones, so editing
         * one leaves the other as it was.
         */
        public static final int close_alpha = R.anim.close_alpha;
        public static final int close_alpha_dialog = R.anim.close_alpha_dialog;
        public static final int open_alpha = R.anim.open_alpha;
        public static final int open_alpha_dialog = R.anim.open_alpha_dialog;
    }

    /**
     * Colours.
     */
    public static final class color {
        /**
         * The same id as ColorIds.white, since both copy R.color.white; the two always agree.
         */
        public static final int white = R.color.white;
    }

    /**
     * Colours.
     */
    public static final class ColorIds {
        /**
         * Colour ids. The names are resource names only: the colour each one gives comes from the
         * resource itself, not from the name.
         */
        public static final int color_333333 = R.color.color_333333;
        public static final int color_666666 = R.color.color_666666;
        public static final int color_e5e5e5 = R.color.color_e5e5e5;
        public static final int color_e9e9e9 = R.color.color_e9e9e9;
        public static final int country_bg = R.color.country_bg;
        public static final int dx_colorAccent = R.color.dx_colorAccent;
        public static final int line_color = R.color.line_color;
        /**
         * Duplicates color.white; both hold R.color.white.
         */
        public static final int white = R.color.white;
    }

    /**
     * Pictures.
     */
    public static final class Drawable2 {
        /**
         * Drawable ids are split over two holders. Moving one between Drawable2 and DrawableIds
         * changes only the name callers write, not its value.
         */
        public static final int ic_default_portrait = R.drawable.ic_default_portrait;
        public static final int ic_email = R.drawable.ic_email;
        public static final int ic_iam_forbid = R.drawable.ic_iam_forbid;
        public static final int ic_iam_no_authority = R.drawable.ic_iam_no_authority;
        public static final int ic_tel = R.drawable.ic_tel;
    }

    /**
     * Pictures of the input fields.
     */
    public static final class DrawableIds {
        /**
         * Input-field pictures. The open-eye and closed-eye icons are two separate ids, not two
         * states of one resource.
         */
        public static final int ic_country_code_arrow = R.drawable.ic_country_code_arrow;
        public static final int ic_eye_close = R.drawable.ic_eye_close;
        public static final int ic_eye_open = R.drawable.ic_eye_open;
        public static final int ic_input_quick_clear = R.drawable.ic_input_quick_clear;
    }

    /**
     * View ids.
     */
    public static final class Id {
        /**
         * View ids. findViewById returns null when the current layout has no view with the given
         * id, so each id works only with a layout that declares it.
         */
        public static final int cancel_btn = R.id.cancel_btn;
        public static final int content = R.id.content;
        public static final int loading_content = R.id.loading_content;
        public static final int mAccountEdit = R.id.mAccountEdit;
        public static final int mAccountText = R.id.mAccountText;
        public static final int mActionBtn = R.id.mActionBtn;
        public static final int mAuthAccountText = R.id.mAuthAccountText;
        public static final int mAuthPhoneText = R.id.mAuthPhoneText;
        public static final int mAvatarImg = R.id.mAvatarImg;
        public static final int mBackBtn = R.id.mBackBtn;
        public static final int mCopyBtn = R.id.mCopyBtn;
        public static final int mDoneBtn = R.id.mDoneBtn;
        /**
         * mFeedBackBtn and mFeedbackBtn differ only in the case of one letter and are two distinct
         * ids. Looking up the wrong one finds no view.
         */
        public static final int mFeedBackBtn = R.id.mFeedBackBtn;
        public static final int mFeedbackBtn = R.id.mFeedbackBtn;
        public static final int mForgetBtn = R.id.mForgetBtn;
        public static final int mGetCodeBtn = R.id.mGetCodeBtn;
        public static final int mImageView = R.id.mImageView;
        public static final int mLoginBtns = R.id.mLoginBtns;
        public static final int mLoginTitle = R.id.mLoginTitle;
        /**
         * mMore and mMoreBtn are two different ids, as are mRootLayout and mRootView below.
         */
        public static final int mMore = R.id.mMore;
        public static final int mMoreBtn = R.id.mMoreBtn;
        public static final int mNewPassAgainEdit = R.id.mNewPassAgainEdit;
        public static final int mNewPassEdit = R.id.mNewPassEdit;
        public static final int mPasswordEdit = R.id.mPasswordEdit;
        public static final int mPhoneEdit = R.id.mPhoneEdit;
        /**
         * Equal to id.mRecyclerView, as both copy R.id.mRecyclerView.
         */
        public static final int mRecyclerView = R.id.mRecyclerView;
        public static final int mRootLayout = R.id.mRootLayout;
        public static final int mRootView = R.id.mRootView;
        public static final int mSmsLoginBtn = R.id.mSmsLoginBtn;
        public static final int mSwitchAuthBtn = R.id.mSwitchAuthBtn;
        public static final int mText = R.id.mText;
        public static final int mTitleText = R.id.mTitleText;
        public static final int mUnableAuthBtn = R.id.mUnableAuthBtn;
        public static final int mUserNameEdit = R.id.mUserNameEdit;
        public static final int reset_feed_back_btn = R.id.reset_feed_back_btn;
    }

    /**
     * View ids.
     */
    public static final class id {
        /**
         * A second holder of view ids. Its mRecyclerView equals Id.mRecyclerView; the other ids
         * appear only here.
         */
        public static final int mActionTextView = R.id.mActionTextView;
        public static final int mBack = R.id.mBack;
        public static final int mEmptyLayout = R.id.mEmptyLayout;
        public static final int mMsgText = R.id.mMsgText;
        public static final int mRecyclerView = R.id.mRecyclerView;
        public static final int mReloadBtn = R.id.mReloadBtn;
    }

    /**
     * Layouts.
     */
    public static final class layout {
        /**
         * activity_device_management is the only layout in this lower-case holder; the other
         * layouts are in Layout2.
         */
        public static final int activity_device_management = R.layout.activity_device_management;
    }

    /**
     * Layouts.
     */
    public static final class Layout2 {
        /**
         * Layout ids, each naming one layout resource to set as a page's content or to inflate.
         */
        public static final int activity_auth = R.layout.activity_auth;
        public static final int activity_auth_get = R.layout.activity_auth_get;
        public static final int activity_auth_list = R.layout.activity_auth_list;
        public static final int activity_authorization = R.layout.activity_authorization;
        public static final int activity_device_trust_success = R.layout.activity_device_trust_success;
        public static final int activity_iam_warning = R.layout.activity_iam_warning;
        public static final int activity_jt_login = R.layout.activity_jt_login;
        public static final int activity_reset_password = R.layout.activity_reset_password;
        public static final int activity_verify_account_and_phone = R.layout.activity_verify_account_and_phone;
        public static final int mail_details_chat_bottom_sheet_layout = R.layout.mail_details_chat_bottom_sheet_layout;
    }

    /**
     * Texts.
     */
    public static final class string {
        /**
         * Text ids here and in StringRes2 are plain ids. The words come from the string resources,
         * so the same id can give different text in another locale.
         */
        public static final int sso_confirm = R.string.sso_confirm;
        public static final int sso_edit = R.string.sso_edit;
    }

    /**
     * Texts.
     */
    public static final class StringRes2 {
        /**
         * Further text ids. Placing a new one here or in string changes only the name callers
         * write.
         */
        public static final int account_auth = R.string.account_auth;
        public static final int assist_help = R.string.assist_help;
        public static final int call_6000 = R.string.call_6000;
        public static final int degraded_info = R.string.degraded_info;
        public static final int feed_back = R.string.feed_back;
        public static final int forget_pass = R.string.forget_pass;
        public static final int forget_password = R.string.forget_password;
        public static final int login_other_account = R.string.login_other_account;
        public static final int password_login = R.string.password_login;
        public static final int phone_device_trust_verify = R.string.phone_device_trust_verify;
        public static final int phone_sms_verify = R.string.phone_sms_verify;
        public static final int pls_wait = R.string.pls_wait;
        public static final int re_input = R.string.re_input;
        public static final int send_mail_to_6000 = R.string.send_mail_to_6000;
        public static final int sms_auth_code_login = R.string.sms_auth_code_login;
        public static final int sso_ignore = R.string.sso_ignore;
        public static final int sso_know = R.string.sso_know;
        public static final int sso_modify_password = R.string.sso_modify_password;
        public static final int tel_to_6000 = R.string.tel_to_6000;
    }

    /**
     * Attributes of the input field.
     */
    public static final class StyleableIds {
        /**
         * The same array object as R.styleable.LoginEditText, because Java copies only the
         * reference. Writing one of its elements changes it for every reader.
         */
        public static final int[] LoginEditText = R.styleable.LoginEditText;
        /**
         * These are positions within the attribute values obtained with the LoginEditText array,
         * used to read each attribute. They have no meaning with any other array.
         */
        public static final int LoginEditText_login_country_code = R.styleable.LoginEditText_login_country_code;
        public static final int LoginEditText_login_edit_focusable = R.styleable.LoginEditText_login_edit_focusable;
        public static final int LoginEditText_login_edit_have_eye = R.styleable.LoginEditText_login_edit_have_eye;
        public static final int LoginEditText_login_edit_have_quick_clear = R.styleable.LoginEditText_login_edit_have_quick_clear;
        public static final int LoginEditText_login_edit_hint = R.styleable.LoginEditText_login_edit_hint;
        public static final int LoginEditText_login_edit_imeOptions = R.styleable.LoginEditText_login_edit_imeOptions;
        public static final int LoginEditText_login_edit_input_type = R.styleable.LoginEditText_login_edit_input_type;
        public static final int LoginEditText_login_edit_length = R.styleable.LoginEditText_login_edit_length;
        public static final int LoginEditText_login_edit_text = R.styleable.LoginEditText_login_edit_text;
    }

    /**
     * Themes.
     */
    public static final class ThemeStyles {
        /**
         * The id of AppCompat's light alert-dialog theme, copied from R.style.
         */
        public static final int Theme_AppCompat_Light_Dialog_Alert = R.style.Theme_AppCompat_Light_Dialog_Alert;
    }
}
