package com.meituan.epassport.core.controller.extra;

import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.theme.EPassportTheme;

public class ParamMeasureSpec {

    public ParamMeasureSpec() {
    }

    /**
     * login mode ------------------------------------------------------------>>>>>>>>>>>
     */

    public static final int MODE_VIEW_TENANT = 0b00000001;
    public static final int MODE_VIEW_REMEMBER_PASSWORD = 0b00000010;
    public static final int MODE_VIEW_REGION = 0b00000100;
    public static final int MODE_VIEW_WAIMAI_SIGN_UP = 0b00001000;
    /**
     * Covers bits 4–5 as a two-bit code from 0 to 3, not as a flag, so it is compared after
     * masking rather than tested for non-zero.
     */
    public static final int MODE_VIEW_LOGIN_TYPE = 0b00110000;

    public static boolean isTenantVisible(int mode) {
        return (mode & MODE_VIEW_TENANT) != 0;
    }

    public static boolean isRegionVisible(int mode) {
        return (mode & MODE_VIEW_REGION) != 0;
    }

    public static boolean isWaimaiSignUpVisible(int mode) {
        return (mode & MODE_VIEW_WAIMAI_SIGN_UP) != 0;
    }

    /**
     * Bit 13 is set by produceWaimaiVerficationMode and never by produceLoginMode.
     */
    public static boolean isWaimaiLogin(int mode) {
        return (mode & MODE_VALUE_WAIMAI_LOGIN) != 0;
    }

    public static final int MODE_GLOBAL_PART_TYPE = 0b10000000000;
    public static final int[] PART_TYPE_ARRAY = new int[]{0, 1, 10, 11, 12, 13, 103};
    public static final int MODE_VALUE_PART_TYPE = 0b10000000000;
    public static final int MODE_VALUE_DYNAMIC_SOURCE = 0b100000000000;
    public static final int MODE_VALUE_ADD_ACCOUNT = 0b1000000000000;
    public static final int MODE_VALUE_WAIMAI_LOGIN = 0b10000000000000;
    public static final int VALUE_PART_TYPE_INDEX = 0b111 << 21;
    public static final String KEY_IS_WAIMAI_LOGIN = "isWaiMaiLogin";

    /**
     * Inverted test: true when bit 10 is clear, which holds for Waimai verification masks but not
     * for produceLoginMode masks.
     */
    public static boolean isLocalPartType(int mode) {
        return (mode & MODE_VALUE_PART_TYPE) == 0;
    }

    public static boolean isNeedDynamicSource(int mode) {
        return (mode & MODE_VALUE_DYNAMIC_SOURCE) != 0;
    }

    public static boolean isNeedAddAccount(int mode) {
        return (mode & MODE_VALUE_ADD_ACCOUNT) != 0;
    }

    public static EPassportTheme.LoginType getLoginType(int mode) {
        // Masking leaves only 0, 16, 32 or 48; for example mode 0x22 masks to 32 and gives
        // ACCOUNT_MOBILE.
        switch (mode & MODE_VIEW_LOGIN_TYPE) {
            case 0 << 4:
                return EPassportTheme.LoginType.ACCOUNT;
            case 1 << 4:
                return EPassportTheme.LoginType.MOBILE;
            case 2 << 4:
                return EPassportTheme.LoginType.ACCOUNT_MOBILE;
            case 3 << 4:
                return EPassportTheme.LoginType.MOBILE_ACCOUNT;
            default:
                return EPassportTheme.LoginType.ACCOUNT_MOBILE;
        }
    }

    public static int addLoginType(int mode) {
        // Non-ACCOUNT cases OR the code in without clearing bits 4–5 first, so callers pass a mask
        // whose bits 4–5 are zero, as produceLoginMode does.
        switch (BizThemeManager.THEME.getLoginType()) {
            case ACCOUNT:
                // ACCOUNT is code 0, so clearing both bits is how it is written.
                mode = mode & (~MODE_VIEW_LOGIN_TYPE);
                break;
            case MOBILE:
                mode = mode | (1 << 4);
                break;
            case ACCOUNT_MOBILE:
                mode = mode | (2 << 4);
                break;
            case MOBILE_ACCOUNT:
                mode = mode | (3 << 4);
                break;
            default:
                mode = mode | (2 << 4);
                break;
        }
        return mode;
    }
    /**
     * <<<<<<<<<<<-----------------------------------------------------------------
     * login mode
     */

    /**
     * login index ----------------------------------------------->>>>>>>>>>>>>>>>>>>>>>
     */
    // The part type index is stored in bits 21 to 23 of the mode.
    public static int getPartTypeIndex(int mode) {
        // The mask is positive, so the signed shift yields a value from 0 to 7.
        return (mode & VALUE_PART_TYPE_INDEX) >> 21;
    }

    /**
     * <<<<<<<<<<<<<<<---------------------------------------------
     * login index
     */

    public static int produceLoginMode() {
        // Starts from zero so only theme-enabled flags end up set.
        int mode = 0;
        if (BizThemeManager.THEME.isShowTenant()) {
            mode |= MODE_VIEW_TENANT;
        }
        if (BizThemeManager.THEME.isShowRegionCode()) {
            mode |= MODE_VIEW_REGION;
        }
        if (BizThemeManager.THEME.isShowKeepPwd()) {
            mode |= MODE_VIEW_REMEMBER_PASSWORD;
        }
        if (BizThemeManager.THEME.isShowWaimaiSignUpTxt()) {
            mode |= MODE_VIEW_WAIMAI_SIGN_UP;
        }
        // Same bit as MODE_VALUE_PART_TYPE, so isLocalPartType returns false for these masks.
        mode |= MODE_GLOBAL_PART_TYPE;
        // Runs last, on a mask with bits 4–5 still zero; a MOBILE theme adds 16.
        mode = addLoginType(mode);
        return mode;
    }

    public static int produceWaimaiVerficationMode() {
        // Only region visibility comes from the theme; tenant, remember-password and part-type
        // bits stay clear.
        int mode = 0;
        if (BizThemeManager.THEME.isShowRegionCode()) {
            mode |= MODE_VIEW_REGION;
        }
        mode |= MODE_VALUE_DYNAMIC_SOURCE;
        mode |= MODE_VALUE_WAIMAI_LOGIN;
        // Waimai verification always uses the account/mobile login type.
        mode |= (2 << 4);
        return mode;
    }
}
