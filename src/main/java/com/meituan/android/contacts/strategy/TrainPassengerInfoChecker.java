/*
 * Validates the fields of a train passenger form, one method per field key named in its
 * CommonInfoCheckerType annotation, for the two categories listed on the class annotation. Each
 * method returns a CheckResult: a passing one built from true alone, or a failing one carrying a
 * message plus the values 1 and true. The message is a string resource id, except for ID card
 * numbers, where the text comes from IDUtils. Every method first asks PatchProxy whether it
 * supports the call and, if so, returns what accessDispatch gives instead of running its own
 * checks. Most checks only require that both values of a code and name pair are non-empty.
 */
package com.meituan.android.contacts.strategy;

import android.text.TextUtils;

import com.meituan.android.contacts.R;
import com.meituan.android.contacts.utils.IDUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

@CommonInfoCheckerCategory({"trainPassenger","trainStudentPassenger"})
public class TrainPassengerInfoChecker {

    // Static hook passed to every PatchProxy.isSupport call in this class; each method body below
    // runs only when isSupport returns false.
    public static ChangeQuickRedirect changeQuickRedirect;

    @CommonInfoCheckerType("name")
    public CheckResult checkName(String name) {
        // When PatchProxy supports this call, its dispatched result is returned and none of the
        // checks below run.
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "a947fc6e199e8c05b0aa1b8de9d24232", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "a947fc6e199e8c05b0aa1b8de9d24232");
        }
        // Null or "" is rejected before name.length() is called, so the length test never sees
        // null.
        if (TextUtils.isEmpty(name)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_input_right_name, 1, true);
        }
        // Length is counted in UTF-16 units, and only 2 to 20 is accepted. For example, a
        // 1-character or a 21-character name fails with the same message as an empty one.
        if (name.length() < 2 || name.length() > 20) {
            return new CheckResult(false, R.string.trip_hplus_contacts_input_right_name, 1, true);
        }
        // Every character must lie in the range U+4E00 to U+9FA5. The * would also match "", but
        // the length check has already rejected that. A name containing a space, a Latin letter or
        // a digit fails. The pattern is compiled again on each call.
        Pattern ChinesePattern = Pattern.compile("[\\u4E00-\\u9FA5]*");
        if (!ChinesePattern.matcher(name).matches()) {
            return new CheckResult(false, R.string.trip_hplus_contacts_input_right_name, 1, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("cardNumber")
    public CheckResult checkCardNumber(String cardNumber, String cardType) {
        if (PatchProxy.isSupport(new Object[]{cardNumber, cardType}, this, changeQuickRedirect, false, "bf1439833df30cae0c4a7d03e44f1fc6", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{cardNumber, cardType}, this, changeQuickRedirect, false, "bf1439833df30cae0c4a7d03e44f1fc6");
        }
        // Only the identity_card type is validated. Any other card type, including null, passes
        // whatever the number is, even null or empty.
        if ("identity_card".equals(cardType)) {
            // A null number gets its own message, while an empty string goes on to IDUtils.
            if (cardNumber == null) {
                return new CheckResult(false, R.string.trip_hplus_contacts_identity_card_number_cannot_null, 1, true);
            } else {
                // An empty or null return means the number is valid. Any non-empty text is passed
                // on as the failure message itself, unlike the resource ids used by the other
                // checks.
                String result = IDUtils.IDCardValidate(cardNumber);
                if (!TextUtils.isEmpty(result)) {
                    return new CheckResult(false, result, 1, true);
                }

            }
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("schoolProvince")
    public CheckResult checkSchoolProvice(String prov, String city) {
        if (PatchProxy.isSupport(new Object[]{prov, city}, this, changeQuickRedirect, false, "37d25fcdd57695508c6f373afd643c97", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{prov, city}, this, changeQuickRedirect, false, "37d25fcdd57695508c6f373afd643c97");
        }
        // Both values must be non-empty, and a missing province or a missing city gives the same
        // message.
        if (TextUtils.isEmpty(prov) || TextUtils.isEmpty(city)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_school_province_cannot_null, 1, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("schoolName")
    public CheckResult checkSchoolName(String cityCode, String cityName) {
        if (PatchProxy.isSupport(new Object[]{cityCode, cityName}, this, changeQuickRedirect, false, "4ba768e3795215148c843ccfd1d786c9", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{cityCode, cityName}, this, changeQuickRedirect, false, "4ba768e3795215148c843ccfd1d786c9");
        }
        // Passes only when both arguments are non-empty. For example, a code with an empty name
        // fails.
        if (TextUtils.isEmpty(cityCode) || TextUtils.isEmpty(cityName)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_school_name_cannot_null, 1, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("studentNumber")
    public CheckResult checkSchcoolNum(String studentNumber) {
        if (PatchProxy.isSupport(new Object[]{studentNumber}, this, changeQuickRedirect, false, "2b203729862c24746b65615f1e3c7729", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{studentNumber}, this, changeQuickRedirect, false, "2b203729862c24746b65615f1e3c7729");
        }
        // Only emptiness is checked, so any non-empty value passes whatever its length or
        // characters.
        if (TextUtils.isEmpty(studentNumber)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_school_number_cannot_null, 1, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("fromStation")
    public CheckResult checkFromStation(String fromCode, String fromName) {
        if (PatchProxy.isSupport(new Object[]{fromCode, fromName}, this, changeQuickRedirect, false, "fa738e1a395bd5aa10ff845523fe8b82", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{fromCode, fromName}, this, changeQuickRedirect, false, "fa738e1a395bd5aa10ff845523fe8b82");
        }
        // The station code and its display name must both be present; either one empty fails.
        if (TextUtils.isEmpty(fromCode) || TextUtils.isEmpty(fromName)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_cheap_from_cannot_null, 1, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("toStation")
    public CheckResult checkToStation(String toCode, String toName) {
        if (PatchProxy.isSupport(new Object[]{toCode, toName}, this, changeQuickRedirect, false, "3d0fb161caffea82269e769971fa8d6d", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{toCode, toName}, this, changeQuickRedirect, false, "3d0fb161caffea82269e769971fa8d6d");
        }
        // Same rule as the departure station, with its own message resource.
        if (TextUtils.isEmpty(toCode) || TextUtils.isEmpty(toName)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_cheap_to_cannot_null, 1, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("cardType")
    public CheckResult checkCardType(String type, String name) {
        if (PatchProxy.isSupport(new Object[]{type, name}, this, changeQuickRedirect, false, "3400ba8b3a0e3c4d49b3eda159d8aded", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{type, name}, this, changeQuickRedirect, false, "3400ba8b3a0e3c4d49b3eda159d8aded");
        }
        // Both the type key and its display name must be non-empty.
        if (TextUtils.isEmpty(type) || TextUtils.isEmpty(name)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_card_type_is_null, 1, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("passengerType")
    public CheckResult checkPassengerType(String key, String name) {
        if (PatchProxy.isSupport(new Object[]{key, name}, this, changeQuickRedirect, false, "0a5fa103bf39b41e1c5cd480e347896b", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{key, name}, this, changeQuickRedirect, false, "0a5fa103bf39b41e1c5cd480e347896b");
        }
        // Both the key and the name must be non-empty for the passenger type to pass.
        if (TextUtils.isEmpty(key) || TextUtils.isEmpty(name)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_passenger_type_is_null, 1, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("schoolYear")
    public CheckResult checkEnterSchoolYear(String trainTime, String text) {
        if (PatchProxy.isSupport(new Object[]{trainTime, text}, this, changeQuickRedirect, false, "e349507598dc80af40ace6f0dc22a0c3", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{trainTime, text}, this, changeQuickRedirect, false, "e349507598dc80af40ace6f0dc22a0c3");
        }
        if (TextUtils.isEmpty(trainTime) || TextUtils.isEmpty(text)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_enter_school_year_is_null, 1, true);
        }
        return new CheckResult(true);
    }

    @CommonInfoCheckerType("schoolDuration")
    public CheckResult checkSchoolDuration(String systemDate, String name) {
        if (PatchProxy.isSupport(new Object[]{systemDate, name}, this, changeQuickRedirect, false, "613f2a5bde7abf51c14599800348be87", 4611686018427387904L)) {
            return (CheckResult) PatchProxy.accessDispatch(new Object[]{systemDate, name}, this, changeQuickRedirect, false, "613f2a5bde7abf51c14599800348be87");
        }
        // Failure here uses the same message resource as checkEnterSchoolYear.
        if (TextUtils.isEmpty(systemDate) || TextUtils.isEmpty(name)) {
            return new CheckResult(false, R.string.trip_hplus_contacts_enter_school_year_is_null, 1, true);
        }
        return new CheckResult(true);
    }

}
