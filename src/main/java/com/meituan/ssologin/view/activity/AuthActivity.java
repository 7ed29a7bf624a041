/*
 * Reads the account name, phone, international code, requested authentication ways and factor list
 * from its launching Intent, and sends the user on to the next verification screen. start stores
 * each value under the same extra key that onCreate reads back, so the two must change together.
 * onCreate may forward straight to AuthListActivity and finish. Otherwise onClick chooses a flow
 * from a one-entry auth list, and showContactDialog offers mail or phone feedback through the
 * DialogHelper created at the end of onCreate.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds;
import com.meituan.ssologin.entity.AuthFactor;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;

import java.util.ArrayList;
import java.util.List;

public class AuthActivity extends AppCompatActivity implements View.OnClickListener {

    /**
     * Robust
     */
    public static ChangeQuickRedirect quickRedirect;
    private String phone;
    private String interCode;
    private String uname;
    /**
     * Holds requested ways such as "smsCode", "pwd" or "face", or the marker "factorList".
     * onCreate and onClick act on it only when it is non-null and non-empty.
     */
    private ArrayList<String> authList;
    /**
     * Never null after onCreate, because a missing extra is replaced by an empty list.
     */
    private ArrayList<AuthFactor> factorList;
    private DialogHelper helper;

    /**
     * Static accessor that lets the anonymous listener in showContactDialog reach the dialog
     * helper.
     */
    public static DialogHelper getHelper(AuthActivity activity) {
        return activity.helper;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "e5665150e9235194a2f0975ea1371738", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "e5665150e9235194a2f0975ea1371738");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(ResourceIds.Layout2.activity_auth);
        phone = getIntent().getStringExtra("intent_key_phone");
        interCode = getIntent().getStringExtra("intent_key_inter_code");
        uname = getIntent().getStringExtra("intent_key_uname");
        authList = getIntent().getStringArrayListExtra("intent_key_auth_list");
        // Unchecked cast of the Serializable extra. start stores an ArrayList<AuthFactor> under
        // this key.
        factorList = ((ArrayList<AuthFactor>) getIntent().getSerializableExtra("intent_key_factor_list"));
        if (factorList == null) {
            factorList = new ArrayList<>();
        }
        // 列表跳转
        if (authList != null && authList.size() > 0) {
            // Codes are rewritten in place before any forwarding, so AuthListActivity receives the
            // short names. For example, a factor coded "AccountPwd" arrives as "pwd".
            normalizeFactorCodes(factorList);
            // A single "factorList" entry means the user must pick among factors, so the list
            // screen opens and this one closes. Any other list keeps this screen and leaves the
            // choice to onClick.
            if (authList.size() == 1 && "factorList".equals(authList.get(0))) {
                AuthListActivity.start(this, uname, factorList, phone, interCode);
                finish();
            }
        }

        // Runs even after finish() above, because finish does not end onCreate early.
        // showContactDialog relies on the helper being set.
        helper = new DialogHelper(this);
    }

    /**
     * Mirrors onCreate's reads key by key. factorList travels as a Serializable ArrayList, so its
     * AuthFactor elements must be serializable for the Intent to be delivered.
     */
    public static void start(Activity activity, String uname, ArrayList<String> authList, String phone, String interCode, ArrayList<AuthFactor> factorList) {
        if (PatchProxy.isSupport(new Object[]{activity, uname, authList, phone, interCode, factorList}, null, quickRedirect, true, "4b58f6ab6a6c3c85efa42afaec507ad0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, uname, authList, phone, interCode, factorList}, null, quickRedirect, true, "4b58f6ab6a6c3c85efa42afaec507ad0");
            return;
        }
        Intent intent = new Intent(activity, AuthActivity.class);
        intent.putExtra("intent_key_uname", uname);
        intent.putExtra("intent_key_auth_list", authList);
        intent.putExtra("intent_key_phone", phone);
        intent.putExtra("intent_key_inter_code", interCode);
        intent.putExtra("intent_key_factor_list", factorList);
        activity.startActivity(intent);
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "d2d2022bb83395df287cc0be0d748f39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "d2d2022bb83395df287cc0be0d748f39");
            return;
        }
        // Dispatches on view id: the feedback button opens the contact sheet, the action button
        // starts the requested flow, and the back button closes the screen.
        int id = v.getId();

        if (id == ResourceIds.Id.mFeedBackBtn) {
            showContactDialog();

        } else if (id == ResourceIds.Id.mActionBtn) {
            // 处理action
            if (authList != null && authList.size() > 0) {
                // A flow is chosen only when exactly one way is listed; with two or more entries
                // the action button does nothing here. Example: ["smsCode"] starts SMS
                // verification with mode 2, the account name, phone and international code.
                // ["pwd"] opens password login with mode 2, the account name and phone.
                if (authList.size() == 1) {
                    if ("smsCode".equals(authList.get(0))) {
                        // 发起验证
                        VerifyAccountAndPhoneActivity.startPhoneSmsVerify(this, uname, 2, phone, interCode, "");
                    } else if ("pwd".equals(authList.get(0))) {
                        JTLoginActivity.startLoginFromPwdAuth(this, 2, uname, phone);
                    } else if ("face".equals(authList.get(0))) {
                        // face verification has no handling here
                    }
                }
            }
        } else if (id == ResourceIds.Id.mBackBtn) {
            finish();
        }
    }

    private void showContactDialog() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f6a871a74246105d84189e36a9c43148", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f6a871a74246105d84189e36a9c43148");
            return;
        }
        // Order matters: index 0 is the mail entry and index 1 the phone entry, matching the
        // branches in onItemClick.
        List<String> stringContact = new ArrayList<>();
        stringContact.add(getString(ResourceIds.StringRes2.send_mail_to_6000));
        stringContact.add(getString(ResourceIds.StringRes2.tel_to_6000));
        helper.showBottomSheet(stringContact, new DialogHelper.ItemClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onItemClick(int position) {
                if (PatchProxy.isSupport(new Object[]{position}, this, quickRedirect, false, "1eae2640913fc936b176e2441bdf5ef6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{position}, this, quickRedirect, false, "1eae2640913fc936b176e2441bdf5ef6");
                    return;
                }
                // The sheet is dismissed for every position. Position 0 then sends the feedback
                // mail and 1 calls the service hotline; any other position only closes the sheet.
                AuthActivity.getHelper(AuthActivity.this).dismissDialogs();
                if (position == 0) {
                    DeviceUiUtils.sendFeedbackEmail(AuthActivity.this);
                } else if (position == 1) {
                    DeviceUiUtils.callServiceHotline(AuthActivity.this);
                }
            }
        });
    }


    /**
     * Rewrites long factor codes to the short codes used in authList, changing the AuthFactor
     * objects themselves. The three checks run one after another on the current code, but no
     * target equals another source, so each factor changes at most once. Unknown or null codes are
     * left as they are, and an empty list is a no-op.
     */
    private void normalizeFactorCodes(ArrayList<AuthFactor> factorList) {
        if (PatchProxy.isSupport(new Object[]{factorList}, this, quickRedirect, false, "940a6f22180cef9fc789864b25731761", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{factorList}, this, quickRedirect, false, "940a6f22180cef9fc789864b25731761");
            return;
        }
        for (AuthFactor factor : factorList) {
            if ("AccountPwd".equals(factor.getCode())) {
                factor.setCode("pwd");
            }
            if ("FaceRecognition".equals(factor.getCode())) {
                factor.setCode("face");
            }
            if ("SmsCode".equals(factor.getCode())) {
                factor.setCode("smsCode");
            }
        }
    }
}
