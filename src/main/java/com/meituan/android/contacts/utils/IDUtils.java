/*
 * Runs its checks in a fixed order and returns the first failing message, or an empty string when
 * all pass, so callers test the result instead of catching exceptions.
 */
package com.meituan.android.contacts.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Checks a resident identity card number: 15 digits (first generation) or 17 digits and a check
 * character, a known province code, a real birth date, and the ISO 7064 check character.
 */
public class IDUtils {

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};

    private static final String CHECK_CHARS = "10X98765432";

    /**
     * Each code is wrapped in commas, so the lookup matches a whole two-digit entry only.
     */
    private static final String PROVINCES = ",11,12,13,14,15,21,22,23,31,32,33,34,35,36,37,41,42,43,44,45,46,"
            + "50,51,52,53,54,61,62,63,64,65,71,81,82,91,";

    private IDUtils() {
    }

    /** "" when the number is valid, else what is wrong with it. */
    public static String IDCardValidate(String idCard) {
        // Null is read as empty and then fails the length check. A lower-case x is upper-cased so
        // it can match CHECK_CHARS.
        String id = idCard == null ? "" : idCard.trim().toUpperCase(Locale.ROOT);
        if (id.length() != 15 && id.length() != 18) {
            return "身份证号码长度应该为15位或18位。";
        }
        // A 15-digit number gets "19" after its six-digit region code. Both lengths then share a
        // 17-digit body with the yyyyMMdd birth date at body positions 6 to 13.
        String body = id.length() == 18 ? id.substring(0, 17) : id.substring(0, 6) + "19" + id.substring(6);
        if (!body.matches("\\d+")) {
            return "身份证15位号码都应为数字；18位号码除最后一位外，都应为数字。";
        }
        if (!PROVINCES.contains("," + body.substring(0, 2) + ",")) {
            return "身份证地区编码错误。";
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyyMMdd", Locale.ROOT);
        // Strict parsing rejects dates such as 19990230 instead of rolling them over into the next
        // month.
        format.setLenient(false);
        try {
            Date birthday = format.parse(body.substring(6, 14));
            if (birthday.after(new Date()) || Integer.parseInt(body.substring(6, 10)) < 1900) {
                return "身份证生日不在有效范围。";
            }
        } catch (ParseException e) {
            return "身份证生日无效。";
        }
        if (id.length() == 18) {
            int sum = 0;
            for (int i = 0; i < 17; i++) {
                sum += (body.charAt(i) - '0') * WEIGHTS[i];
            }
            // The weighted digit sum mod 11 indexes CHECK_CHARS. For example, a sum of 100 gives
            // index 1, so the last character must be '0'.
            if (CHECK_CHARS.charAt(sum % 11) != id.charAt(17)) {
                return "身份证无效，不是合法的身份证号码。";
            }
        }
        return "";
    }
}
