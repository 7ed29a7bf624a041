/*
 * Sends a captcha answer. createCall puts the typed code under the captcha key and sends it as
 * verify method 1 of the action, and the answer passes through the base class's activity check.
 */
package com.meituan.android.yoda.callbacks;

import android.support.v4.app.FragmentActivity;

import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.network.NetworkHelper;
import com.meituan.android.yoda.util.Consts;

import java.util.HashMap;

/**
 * Sends the text that the user read from a picture captcha (verify method 1).
 */
public final class CaptchaVerifyCaller extends BaseCaller {

    private static final String TAG = "CaptchaVerifyCaller";
    private static final int TYPE = 1;

    private final String code;
    private final String action;

    public CaptchaVerifyCaller(FragmentActivity activity, IRequestListener<YodaResult> callback, String code, String action) {
        super(activity, callback);
        this.code = code;
        this.action = action;
    }

    @Override
    public void createCall(String requestCode) {
        HashMap<String, String> payload = new HashMap<>();
        payload.put(Consts.KEY_CAPTCHACODE, code);
        // The fixed "0" and false sit in the argument places that BaseFragment fills with null and
        // its TalkBack flag.
        NetworkHelper.instance().requestVerify(TAG, TYPE, action, requestCode, "0", false, payload, yodaRequestCallback);
    }

    /**
     * The captcha of requestCode, in a verification that began with preRequestCode.
     */
    public void createCall(String preRequestCode, String requestCode) {
        // preRequestCode takes no part in the request; only requestCode is sent.
        createCall(requestCode);
    }
}
