/*
 * Provides null-tolerant text checks over varargs, string resource lookup that falls back to the
 * SDK-wide context, and phone-number grouping. A null or zero-length array gives different answers
 * by method: isEmpty and isBlank return true for it, while isAllEmpty and isAllNotEmpty return
 * false. isBlank relies on trim. formatPhoneCode first rejects blank input with isBlank, then
 * strips whitespace with trimCode before inserting spaces.
 */
package com.meituan.epassport.base.utils;

import android.content.Context;
import android.support.annotation.StringRes;
import android.text.TextUtils;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class StringUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Matches runs of regex whitespace; trimCode deletes every match, including ones inside the
     * text.
     */
    public static final Pattern BLANK_PATTERN = Pattern.compile("\\s+");

    /**
     * True only when there is at least one element and every element is null or zero-length; for
     * example ("", null) gives true and ("", "a") gives false.
     */
    public static boolean isAllEmpty(CharSequence... ccs) {
        if ( PatchProxy.isSupport(new Object[]{ccs}, null, changeQuickRedirect, true, "792d3ff6d02cb0fd91b39a3e48b3e342", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ccs}, null, changeQuickRedirect, true, "792d3ff6d02cb0fd91b39a3e48b3e342");
        }
        if (ccs == null || ccs.length == 0) {
            return false;
        }
        for (CharSequence cc : ccs) {
            if (!TextUtils.isEmpty(cc)) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns false at the first null or zero-length element; a null or empty array also gives
     * false.
     */
    public static boolean isAllNotEmpty(CharSequence... ccs) {
        if (PatchProxy.isSupport(new Object[]{ccs}, null, changeQuickRedirect, true, "30ce6f0e1225c951e787312fe955727f", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ccs}, null, changeQuickRedirect, true, "30ce6f0e1225c951e787312fe955727f");
        }
        if (ccs == null || ccs.length == 0) {
            return false;
        }
        for (CharSequence cc : ccs) {
            if (TextUtils.isEmpty(cc)) {
                return false;
            }
        }
        return true;
    }

    /**
     * A null context is replaced by EPassportSdkManager.getContext(), so callers without one can
     * still resolve the id.
     */
    public static String getString(Context context, @StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, "612744ad9c87d5b3237a0ee1ae2925b5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, new Integer(resId)}, null, changeQuickRedirect, true, "612744ad9c87d5b3237a0ee1ae2925b5");
        }
        if (context == null) {
            context = EPassportSdkManager.getContext();
        }
        return context.getString(resId);
    }

    public static String getString(@StringRes int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "e9f475b1f4d8e3e559925e44502374e9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, null, changeQuickRedirect, true, "e9f475b1f4d8e3e559925e44502374e9");
        }
        return EPassportSdkManager.getContext().getString(resId);
    }

    /**
     * True if any element is null or zero-length, or if there are no elements; ("a", "") gives
     * true. isNotEmpty negates this, so it needs at least one element and all of them non-empty.
     */
    public static boolean isEmpty(CharSequence... ccs) {

        if (PatchProxy.isSupport(new Object[]{ccs}, null, changeQuickRedirect, true, "db6c5c069b6d55f22c5d35dbd7d26c19", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ccs}, null, changeQuickRedirect, true, "db6c5c069b6d55f22c5d35dbd7d26c19");
        }
        if (ccs == null || ccs.length == 0) {
            return true;
        }
        for (CharSequence cc : ccs) {
            if (TextUtils.isEmpty(cc)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotEmpty(CharSequence... ccs) {
        if ( PatchProxy.isSupport(new Object[]{ccs}, null, changeQuickRedirect, true, "56edd04d7701775ad40f2fa02e652031", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ccs}, null, changeQuickRedirect, true, "56edd04d7701775ad40f2fa02e652031");
        }
        return  !isEmpty(ccs);
    }

    /**
     * Like isEmpty, except that an element also counts when only blanks remain after trim, so "
     * \t" is blank; the null test comes first because trim dereferences its argument.
     */
    public static boolean isBlank(CharSequence...ccs) {
        if ( PatchProxy.isSupport(new Object[]{ccs}, null, changeQuickRedirect, true, "b8f03c245b32cc1d7da695255e33f6b9", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ccs}, null, changeQuickRedirect, true, "b8f03c245b32cc1d7da695255e33f6b9");
        }
        if (ccs == null || ccs.length == 0) {
            return true;
        }
        for (CharSequence cc : ccs) {
            if (cc == null || TextUtils.isEmpty(trim(cc))) {
                return true;
            }
        }
        return false;
    }

    public static boolean isNotBlank(CharSequence...ccs) {
        if ( PatchProxy.isSupport(new Object[]{ccs}, null, changeQuickRedirect, true, "6fcd0c11b0b8f995bbb8aa43951e96c3", 4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{ccs}, null, changeQuickRedirect, true, "6fcd0c11b0b8f995bbb8aa43951e96c3");
        }
        return !isBlank(ccs);
    }


    //截取最前面以及末尾的空格,类似String.trim
    public static CharSequence trim(CharSequence s) {
        if ( PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "50caee99c0a3d596df9e001c78f8eb77", 4611686018427387904L)){
            return (CharSequence) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, "50caee99c0a3d596df9e001c78f8eb77");
        }

        // Every character at or below the space character, covering tabs, newlines and other
        // control characters, is cut from both ends. Example: "\t ab \n" ends with st=2 and len=4,
        // giving "ab". An all-blank input pushes st to len, the second loop never runs, and an
        // empty subsequence is returned; input with nothing to cut is returned as the same object.
        int len = s.length();
        int st = 0;

        while ((st < len) && (s.charAt(st) <= ' ')) {
            st++;
        }

        while ((st < len) && (s.charAt(len - 1) <= ' ')) {
            len--;
        }

        return ((st > 0) || (len < s.length())) ? s.subSequence(st, len) : s;
    }

    /**
     * Removes all whitespace, then groups the characters as 3, 4, 4 and the rest. "138 1234 5678"
     * becomes "13812345678" (11 chars) and returns "138 1234 5678"; "12345" returns "123 45"; 13
     * characters give a last group of 2. Three characters or fewer come back with no spaces.
     */
    public static String formatPhoneCode(String s) {
        if ( PatchProxy.isSupport(new Object[]{s}, null, changeQuickRedirect, true, "5a7a825a6f98fc06398c9570d3940969", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{s}, null, changeQuickRedirect, true, "5a7a825a6f98fc06398c9570d3940969");
        }
        // Null, empty or blank input returns "" here, before any whitespace is removed.
        if (isBlank(s)) {
            return "";
        }
        s = trimCode(s);
        int strLen = s.length();

        if (strLen <= 3) {
            return s;
        }

        StringBuilder sb = new StringBuilder();
        sb.append(s.substring(0, 3));
        sb.append(" ");

        if (strLen <= 7) {
            sb.append(s.substring(3));
            return sb.toString();
        }

        sb.append(s.substring(3, 7));
        sb.append(" ");

        if (strLen <= 11) {
            sb.append(s.substring(7));
            return sb.toString();
        }
        sb.append(s.substring(7, 11));
        sb.append(" ");
        sb.append(s.substring(11));
        return sb.toString();
    }

    /**
     * Removes whitespace anywhere in the text, not just at the ends; null becomes "".
     */
    public static String trimCode(String msg) {
        if ( PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "799d365f7ffe6ddd45e9e646bfc7510a", 4611686018427387904L)){
            return (String) PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "799d365f7ffe6ddd45e9e646bfc7510a");
        }
        if (msg != null) {
            return BLANK_PATTERN.matcher(msg).replaceAll("");
        }
        return "";
    }
}
