/*
 * Static helpers for grouping digit strings with a separator, masking the middle of a phone
 * number, checking whether an intent resolves to an activity, opening this app's system details
 * page, and doing null-safe list checks and all-digit checks.
 */
package com.meituan.android.contacts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.util.List;
import java.util.regex.Pattern;

final public class HotelPlusContactsUtils {

    /**
     * 将 input 按 pattern 切分， separator 为数字之间的分隔符，返回格式化之后的数字
     */

    public static String segmentation(String input, int[] pattern, String separator) {
        // Null or empty input, or a null or empty pattern, returns the input as it is. Existing
        // separators are stripped first, so reformatting an already grouped string gives the same
        // result. Example: "13812345678" with {3, 4} and " " gives "138 1234 5678", because 138
        // and 1234 each get a separator and the tail is appended after the loop.
        if (!TextUtils.isEmpty(input) && pattern != null && pattern.length != 0) {
            int position = 0;
            String text = input.replace(separator, "");
            StringBuilder builder = new StringBuilder();
            int patternCount = pattern.length;
            for (int index = 0; index < patternCount; ++index) {
                int length = pattern[index];
                int next = position + length;
                // A group that reaches or passes the end takes the rest of the text with no
                // trailing separator.
                if (next >= text.length()) {
                    builder.append(text.substring(position, text.length()));
                    position = next;
                    break;
                }

                builder.append(text.substring(position, next));
                builder.append(separator);
                position = next;
            }

            if (position < text.length()) {
                builder.append(text.substring(position, text.length()));
            }

            return builder.toString();
        } else {
            return input;
        }
    }

    /**
     * 手机号码用****代替中间字符
     */
    public static String replaceInMiddle(final int ahead, final int back, final String oldPhoneNumber,final String replace) {
        // When ahead plus back leaves no middle, the number is returned unchanged. The replace
        // string is repeated once per removed character, so ahead 3 and back 4 on "13812345678"
        // with "*" gives "138****5678".
        int removeLen = oldPhoneNumber.length() - ahead - back;
        if (removeLen > 0) {
            String head = oldPhoneNumber.substring(0, ahead);
            String end = oldPhoneNumber.substring(ahead + removeLen);
            StringBuilder builder = new StringBuilder();
            for (int i = 0; i < removeLen; i++) {
                builder.append(replace);
            }
            return head + builder.toString() + end;
        } else
            return oldPhoneNumber;
    }

    /**
     * 判断是否存在相应activity
     */
    public static boolean isActivityExist(@NonNull Intent mIntent, @NonNull Context context) {
        // resolveActivity returns null when no installed activity matches the intent.
        boolean isExist = mIntent.resolveActivity(context.getPackageManager()) != null;
        return isExist;
    }

    static public void startApplicationDetailsSettingsActivity(@NonNull Activity activity, int requestCode) {
        // The result of opening this app's details page in system settings arrives under
        // requestCode.
        Intent localIntent = new Intent("android.settings.APPLICATION_DETAILS_SETTINGS");
        localIntent.setData(Uri.fromParts("package", activity.getPackageName(), null));
        activity.startActivityForResult(localIntent, requestCode);
    }

    public static <T> boolean isEmpty(List<T> arrayList) {
        return arrayList == null || arrayList.isEmpty();
    }

    public static boolean isNumeric(String string){
        // With *, an empty string counts as numeric; only ASCII 0-9 match, and null input throws.
        Pattern pattern = Pattern.compile("[0-9]*");
        return pattern.matcher(string).matches();
    }
}
