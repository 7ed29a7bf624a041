/*
 * Declares shared constants and holds no state or logic: string keys for passing values between
 * components and the H5 page, small integer codes, and base addresses for each server environment.
 * A key only works if the writer and the reader use the same constant, so changing a string value
 * here cuts off any data stored or exchanged under the old value.
 */
package com.meituan.android.yoda.util;

import com.meituan.robust.ChangeQuickRedirect;

public final class Consts {

    /**
     * Public, static and non-final, so it can be assigned from outside this class; nothing in this
     * class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final String KEY_DISPLAY_FIRST_TYPE = "first_type";

    public static final int VALUE_SOURCE = 4;

    /**
     * EMBED_NONE, EMBED_PART and EMBED_ALL hold the distinct values 0, 1 and 2, so a plain int
     * comparison tells them apart.
     */
    public static final int EMBED_NONE = 0;

    public static final int EMBED_PART = 1;

    public static final int EMBED_ALL = 2;

    /**
     * verifyCode
     */
    public static final String KEY_CAPTCHACODE = "captchacode";

    public static final String KEY_VOICE_CODE = "voicecode";

    public static final String KEY_FINGER_PRINT = "fingerprint";

    public static final int ERROR = -2147483647;

    public static final String KEY_BV = "bv";

    public static final String KEY_REAL_NAME = "realName";
    public static final String KEY_REAL_NUM = "identityNum";
    public static final String KEY_BIRTHDAY = "birthday";

    public static final String KEY_PICINFO = "Picinfo";

    public static final String KEY_SWITCH_TEXT = "switchText";
    public static final String KEY_SDK_VERSION = "feVersion";

    public static final String KEY_RISK_LEVEL = "riskLevel";
    public static final String KEY_RISK_LEVEL_INFO = "riskLevelInfo";
    public static final String KEY_SOURCE = "source";

    /**
     * KEY_MESSAGE holds the same string as KEY_TYPE, so both name one entry, and writing through
     * one replaces a value written through the other in the same container.
     */
    public static final String KEY_MESSAGE = "type";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_MOBILEINTERCODE = "mobileInterCode";
    public static final String KEY_COUNTRY = "country";
    public static final String KEY_TYPE = "type";
    public static final String KEY_NEXT_VERIFY_METHOD_ID = "nextVerifyMethodId";

    public static final String KEY_VERIFY_NEXT_TYPE = "next";

    public static final String KEY_VERIFY_GROUP_LIST_INDEX = "listIndex";
    public static final String KEY_PRE_REQUEST_CODE = "pre_request_code";

    // 用于保存请求标记
    public static final String KEY_REQUEST_CODE = "request_code";
    /**
     * This key differs from the request_code key, so the current and the original request codes
     * can be kept side by side without overwriting each other.
     */
    public static final String KEY_ORIGIN_REQUEST_CODE = "origin_request_code";
    public static final String KEY_RESPONSE_CODE = "response_code";

    public static final String KEY_BEHAVIOR = "behavior";
    public static final String KEY_ENV = "env";
    public static final String KEY_CATEGORY = "category";
    public static final String KEY_ID = "id";
    /**
     * This has the same value as H5_KEY_ACTION, so both constants read the same field.
     */
    public static final String KEY_ACTION = "action";
    public static final String KEY_PURCHASEDDEAL = "purchaseddeal";

    public static final String KEY_THEME = "theme";

    public static final String KEY_GEOLOCATION = "geolocation";

    public static final String KEY_PROMPT = "prompt";

    public static final String KEY_AUTO_SEND = "autoSend";

    /**
     * The two codes share their leading digits but differ in length, so neither equals the other;
     * compare against the exact constant.
     */
    public static final int CODE_REAL_SYSTEM_ERROR = 121000;
    public static final int CODE_FAKE_SYSTEM_ERROR = 1210000;

    public static final String KEY_WEBVIEW_URL = "wenview_url";

    public static final String THEME_VALUE_H5 = "meituan";

    /**
     * Uses a custom scheme rather than http or https, so only a handler registered for that scheme
     * can open it.
     */
    public static final String KNB_URL = "yoda://www.example/knbview";

    public static final String KEY_ACCESSIBILITY_ENABLE = "accessibility_enabled";

    /**
     * Toast显示时长
     */
    public static final int TOAST_LAST_DURATION = 1500;

    /**
     * H5相关
     */
    public static final String KEY_H5_YODA_WEB_FLAG = "YodaWeb";

    /**
     * h5 react 交互
     */
    public static final String KEY_H5_VERIFY_REQUEST_CODE = "requestCode";
    public static final String KEY_H5_VERIFY_CALLBACK_STATUS = "status";
    public static final String KEY_H5_VERIFY_CALLBACK_FUN = "succCallbackKNBFun";

    /**
     * JSAction
     */
    public static final String H5_KEY_ACTION = "action";
    public static final String H5_KEY_DATA = "data";
    /**
     * These two action names are different strings, so each can be matched on its own.
     */
    public final static String H5_ACTION_UPDATE_TITLE = "YodaJsUpdateTitleAction";
    public final static String H5_ACTION_CLOSE = "YodaJsAction";

    public final static String H5_ACTION_REGIONAL_CHOICE = "regionalChoice";

    /**
     * Each base address ends with a slash, so a relative path such as BASE_H5_PATH can be appended
     * with no separator added.
     */
    public final static String BASE_URL_DEV = "https://verify.dev.example/";
    public final static String BASE_URL_TEST = "https://verify.test.example/";
    public final static String BASE_URL_ST = "https://verify.st.example/";
    public final static String BASE_URL_ONLINE = "https://verify.example/";

    /**
     * Ends with a question mark, so query parameters can follow directly after concatenation onto
     * a base address.
     */
    public final static String BASE_H5_PATH = "v2/app/general_page?";

    /**
     * 海外相关
     */
    public static final String SMS_HELP_PAGE = "http://verify.example/sms/smsHelp.html";
    public static final String COUNTRY_CODE_PAGE = "http://verify.example/sms/regionalChoice.html";
    public static final String FACE_FAQ_PAGE = "http://verify.example/faceHelp";
    public static final String FACE_USER_PROTOCOL_PAGE = "http://verify.example/faceProtocol";
    /**
     * -1 serves as the "no valid value" marker for int fields.
     */
    public static final int INVALID_INT = -1;

    /**
     * 银行卡S3CDN
     */
    public static final String S3_BANK_LOGO_URL_PREFIX = "http://s3.example/v1/mss_BUCKET_ID_PLACEHOLDER/yoda-resources/";
    // 使用png格式的银行卡logo
    public static final String S3_BANK_LOGO_FILE_SUFFIX = ".png";
}
