/*
 * Three static checks. Each is false for null, and otherwise true only when the whole input
 * matches, since matches() rejects a match on just part of it. \d here matches ASCII digits only.
 */
package com.meituan.epassport.base.utils;

import java.util.regex.Pattern;

/**
 * Input rules of the account forms. The password rule is the one the epassport_password_rule
 * text states.
 */
public class RegularUtils {
    /** A phone number without its area code: digits only, 5 to 20 of them. */
    private static final Pattern MOBILE_SIMPLE = Pattern.compile("^\\d{5,20}$");
    /** 8 to 20 characters with at least one letter and one digit, no spaces. */
    private static final Pattern PASSWORD = Pattern.compile("^(?=.*[A-Za-z])(?=.*\\d)\\S{8,20}$");
    /** 4 to 20 letters, digits or underscores, starting with a letter. */
    private static final Pattern USERNAME = Pattern.compile("^[A-Za-z][A-Za-z0-9_]{3,19}$");

    public static boolean isMobileSimple(CharSequence input) {
        return input != null && MOBILE_SIMPLE.matcher(input).matches();
    }

    public static boolean isPassword(CharSequence input) {
        // "abc12345" passes. "abcdefgh" fails the digit lookahead, and "abc 1234" fails \S.
        return input != null && PASSWORD.matcher(input).matches();
    }

    public static boolean isUsername(CharSequence input) {
        // "a123" passes at the minimum of 4 characters; "1abc" fails because it starts with a
        // digit.
        return input != null && USERNAME.matcher(input).matches();
    }
}
