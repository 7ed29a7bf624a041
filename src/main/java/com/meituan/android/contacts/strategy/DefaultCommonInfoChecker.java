/*
 * Provides the fallback validations for contact fields. Each method tagged with a type key checks
 * its arguments in order and returns the first failing CheckResult, or a passing one. Failures
 * carry a string resource id shown as a dialog. The ID-card check is the exception: it passes
 * along the text returned by IDUtils.
 */
package com.meituan.android.contacts.strategy;

import android.text.TextUtils;

import com.meituan.android.contacts.R;
import com.meituan.android.contacts.utils.IDUtils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

@CommonInfoCheckerCategory(DefaultCommonInfoChecker.CATEGORY)
public class DefaultCommonInfoChecker {

    public static final String CATEGORY = "default";

    @CommonInfoCheckerType("name")
    public CheckResult checkName(String name) {
        if (TextUtils.isEmpty(name)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_name_empty, CheckResult.DIALOG, true);
        }
        // Length bounds are inclusive: two to eight characters pass, so a one-character name or a
        // nine-character one fails.
        if (name.length() < 2 || name.length() > 8) {
            return new CheckResult(false, R.string.trip_hplus_contacts_name_length_invalid, CheckResult.DIALOG, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("phone")
    public CheckResult checkPhoneNumber(String phone) {
        if (TextUtils.isEmpty(phone)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_phone_number_empty, CheckResult.DIALOG, true);
        }
        if(phone.length() > 20) {
            return new CheckResult(false, R.string.trip_hplus_contacts_phone_number_length_error, CheckResult.DIALOG, true);
        }
        if (!isPhoneNumber(phone)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_phone_number_error, CheckResult.DIALOG, true);
        }
        return new CheckResult(true);
    }

    private boolean isPhoneNumber(String phone) {
        // The whole string must match one of these forms: eleven digits, or seven or eight digits.
        // The seven or eight digits may follow a three- or four-digit prefix and hyphen, and may
        // be followed by a hyphen and a one- to four-digit extension. For example, 010-12345678
        // passes while 12345 fails.
        Pattern pattern = Pattern.compile("((\\d{11})|^((\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})|(\\d{4}|\\d{3})-(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1})|(\\d{7,8})-(\\d{4}|\\d{3}|\\d{2}|\\d{1}))$)");
        Matcher matcher = pattern.matcher(phone);
        return matcher.matches();
    }


    @CommonInfoCheckerType("address")
    public CheckResult checkAddress(String province, String city, String district, String zipCode) {
        if (TextUtils.isEmpty(province) || TextUtils.isEmpty(city) || TextUtils.isEmpty(district)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_error_region_empty, CheckResult.DIALOG, true);
        }
        // Zip failures set requestFocus to false, unlike the region check, and only the length is
        // tested, so six letters would pass.
        if (TextUtils.isEmpty(zipCode)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_zipcode_empty, CheckResult.DIALOG, false);
        }
        if (zipCode.length() != 6) {
            return new CheckResult(false, R.string.trip_hplus_contacts_zipcode_length_invalid, CheckResult.DIALOG, false);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("detailAddress")
    public CheckResult checkDetailAddress(String address) {
        if(TextUtils.isEmpty(address)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_address_empty, CheckResult.DIALOG, true);
        }
        if(address.length() < 5 || address.length() > 60) {
            return new CheckResult(false, R.string.trip_hplus_contacts_address_length_invalid, CheckResult.DIALOG, true);
        }
        // isNumerci's pattern also matches an empty string, but empty input was rejected above, so
        // this only rejects all-digit addresses such as 123456.
        if (isNumerci(address)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_address_not_numerci, CheckResult.DIALOG, true);
        }
        return new CheckResult(true);
    }

    private boolean isNumerci(String text) {
        String reg = "[0-9]*";
        Pattern pattern = Pattern.compile(reg);
        Matcher matcher = pattern.matcher(text);
        return matcher.matches();
    }


    @CommonInfoCheckerType("cardNumber")
    public CheckResult checkCardNumber(String cardNumber, String cardType) {
        // Only identity cards are validated; any other or null cardType passes regardless of the
        // number.
        if (CardType.IDENTITY_CARD.equals(cardType)) {
            if (cardNumber == null) {
                return new CheckResult(false, R.string.trip_hplus_contacts_identity_card_number_cannot_null, CheckResult.DIALOG, true);
            }
            String result = IDUtils.IDCardValidate(cardNumber);
            // IDCardValidate's non-empty return is used directly as the error text, so this result
            // fills errorString rather than errorStringId.
            if(!TextUtils.isEmpty(result)) {
                return new CheckResult(false, result, CheckResult.DIALOG, true);
            }
        }
        return new CheckResult(true);
    }
}
