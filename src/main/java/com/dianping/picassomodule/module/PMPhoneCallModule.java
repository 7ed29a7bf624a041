/*
 * Handles "modulePhoneCall". dial reads "number", runs it through dealSpecialTel so the main
 * number and any extension are split by ",," before opening the dialer with ACTION_DIAL.
 * callPhoneDirectly instead places an ACTION_CALL through takeActionCall, either at once when
 * CALL_PHONE is already granted or after the permission is requested and granted. hasExtraPhoneNo
 * decides if a number has an extension by combining two regex checks with a 400/800 length rule.
 */
package com.dianping.picassomodule.module;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.picassomodule.ResourceIds;
import com.dianping.util.PermissionHelper;

import java.util.regex.Pattern;

import org.json.JSONObject;

/**
 * Picasso Module的PhoneCall模块
 * 拨打电话
 */
@PCSBModule(name = "modulePhoneCall", stringify = true)
public class PMPhoneCallModule {

    /**
     * These prefixes count as having an extension when the number has more than 10 characters
     * after removing '-' and ','.
     */
    private static String SPECIAL_400 = "400";
    private static String SPECIAL_800 = "800";

    @PCSBMethod
    public void dial(final PicassoHost vc, final JSONObject params, BridgeCallback callback) {
        ((PicassoVCHost) vc).postOnUIThread(new Runnable() {
            @Override
            public void run() {
                if (!TextUtils.isEmpty(params.optString("number"))) {
                    String phoneNumber = params.optString("number");
                    //处理含有分机号电话格式
                    final String phoneNumberDealt = dealSpecialTel(phoneNumber);
                    String phoneUri = "tel:" + phoneNumberDealt;
                    Intent intent = new Intent(Intent.ACTION_DIAL, Uri.parse(phoneUri));
                    vc.getContext().startActivity(intent);
                }
            }
        });
    }

    /**
     * Virtual numbers have their dash replaced, so "13800000000-123" becomes "13800000000,,123".
     * For a fixed line, "010-12345678-123" splits at the last dash and becomes
     * "010-12345678,,-123". For 400/800 numbers, "4001234567123" becomes "4001234567,,123".
     */
    private static String dealSpecialTel(String number) {
        if (!hasExtraPhoneNo(number)) {
            return number;
        }
        String result = null;
        if (judgeVirtualNum(number)) {
            result = number.replace("-", ",,");
        } else if (judgeFixedLineHasExtraPhoneNo(number)) {
            //固定电话带分机号码
            int flag = number.lastIndexOf("-");
            // substring(flag) begins at the dash itself, so the "-" stays after ",,".
            result = number.substring(0, flag) + ",," + number.substring(flag);
        } else {
            //固定电话或者移动电话或者400或800电话区别添加
            String temp = number.replace("-", "");
            temp = temp.replace(",", "");
            // This branch is reached only when hasExtraPhoneNo matched the 400/800 rule, so temp
            // is longer than 10 and substring(0,10) cannot go out of range.
            result = temp.substring(0,10) + ",," + temp.substring(10);
        }
        return result;
    }

    /**
     * Request code 222 ties the permission result to this call, and pm_call_permission_failed is
     * passed as the message for a denied request.
     */
    public static void callPhoneDirectly(final Context context, final String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || context == null) {
            return;
        }
        PermissionHelper permissionProvider = PermissionHelper.getInstance();
        if (permissionProvider.hasPermission(context, Manifest.permission.CALL_PHONE)) {
            takeActionCall(context, phoneNumber);
        } else {
            PermissionHelper.getInstance().requestPermissions(context, 222, new String[]{Manifest.permission.CALL_PHONE},
                    new String[]{context.getResources().getString(ResourceIds.StringRes2.pm_call_permission_failed)},
                    new PermissionHelper.PermissionCallback() {
                        @Override
                        public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
                            // Only the first grant result is checked, since CALL_PHONE is the only
                            // permission requested.
                            if (requestCode == 222 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                                takeActionCall(context, phoneNumber);
                            }
                        }
                    });
        }
    }

    /**
     * The guard is repeated because this also runs later from the permission callback. Any
     * exception from startActivity is printed and ignored.
     */
    private static void takeActionCall(Context context, String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber) || context == null) {
            return;
        }
        Intent intent = new Intent();
        try {
            intent.setAction(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:" + phoneNumber));
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 判断电话号码是否包含分机号
     *
     * @param phoneNumber 原始电话号码
     * @return 是否包含分机号
     */
    public static boolean hasExtraPhoneNo(String phoneNumber) {
        if (TextUtils.isEmpty(phoneNumber)) {
            return false;
        }
        boolean virtualNumFlag = judgeVirtualNum(phoneNumber);
        boolean fixedLineFlag = judgeFixedLineHasExtraPhoneNo(phoneNumber);
        String temp = phoneNumber.replace("-", "");
        temp = temp.replace(",", "");
        // "4008001234" has 10 characters and returns false, while "40080012345" has 11 and returns
        // true.
        return fixedLineFlag || virtualNumFlag || (temp.length() > 10 && (temp.startsWith(SPECIAL_400) ||
                temp.startsWith(SPECIAL_800)));
    }

    /**
     * Matches an optional area code (0 plus 2–3 digits and a dash), then a 7–8 digit number, a
     * dash and a 1–6 digit extension. Both "0571-87654321-12" and "87654321-12" match. The pattern
     * is compiled again on each call.
     */
    public static boolean judgeFixedLineHasExtraPhoneNo(String number) {
        String FIXED_PHONE_NO_REGEX = "^(0\\d{2,3}\\-)?\\d{7,8}-\\d{1,6}$";
        final Pattern patt = Pattern.compile(FIXED_PHONE_NO_REGEX);
        return patt.matcher(number).matches();
    }

    public static boolean judgeVirtualNum(String phoneNumber) {
        // Requires 11–20 digits, one dash, then 1–10 digits, as in "13800000000-1234". Numbers
        // with more than one dash fail.
        String VIRTUAL_PHONE_NO_REGEX = "^\\d{11,20}-\\d{1,10}$";
        final Pattern patt = Pattern.compile(VIRTUAL_PHONE_NO_REGEX);
        return patt.matcher(phoneNumber).matches();
    }
}
