/*
 * Static entry points that open the account-management screens: forgot password (native screen or
 * a configurable deep link), phone binding after fetching the current account, adding an account,
 * and editing the password, name or account. init registers, through ManagerHelper, the
 * IManagerInterface built by ManagerInterfaceFactory, and that object calls back into
 * forgetPassword here. The modify-screen methods come in overload chains where a missing from
 * becomes -1 and missing tips become null; createIntent then turns from into intent flags unless
 * it is -1. Each method first lets PatchProxy run a registered patch in place of its own body.
 */
package com.meituan.epassport.manage;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.horn.EpassportHornConfig;
import com.meituan.epassport.base.intent.EpassportIntentCenter;
import com.meituan.epassport.base.manage.ManagerHelper;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.rx.RxTransformer;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.epassport.manage.addaccount.EPassportAddAccountActivity;
import com.meituan.epassport.manage.bindphone.EPassportBindPhoneActivity;
import com.meituan.epassport.manage.customer.CustomerManagerActivity;
import com.meituan.epassport.manage.forgot.model.BizAccountInfo;
import com.meituan.epassport.manage.forgot.view.EPassportFindPasswordActivity;
import com.meituan.epassport.manage.modifyaccount.EPassportModifyAccountActivity;
import com.meituan.epassport.manage.modifyname.EPassportModifyNameActivity;
import com.meituan.epassport.manage.modifypassword.EPassportModifyPasswordActivity;
import com.meituan.epassport.manage.network.ManagerApiService;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import rx.android.schedulers.AndroidSchedulers;
import rx.Subscription;

public class EPassportAccountManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c768b556959066cf6b2b0154297d6da0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c768b556959066cf6b2b0154297d6da0");
            return;
        }
        initManagerInterface();
    }

    private static void initManagerInterface() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a9a718ed997c8bf3c57c6d2a39651a49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a9a718ed997c8bf3c57c6d2a39651a49");
        } else {
            // This registration is all that init does; the registered object forwards its
            // forgetPassword back into this class.
            ManagerHelper.setManagerInterface(ManagerInterfaceFactory.getManagerInterface());
        }
    }

    public static void forgetPassword(@NonNull Context context, int from) {
        Object[] objArr = {context, new Integer(from)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "02b8a295d15354522c2ae98d6fb0b0fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "02b8a295d15354522c2ae98d6fb0b0fa");
            return;
        }
        Intent intent = new Intent(context, EPassportFindPasswordActivity.class);
        // The caller's from value travels to the screen as the launch_type extra.
        intent.putExtra("launch_type", from);
        // The screen starts for a result with request code 100, and only when the context is a
        // FragmentActivity; for any other context, such as an application context, the call does
        // nothing.
        if (context instanceof FragmentActivity) {
            ((FragmentActivity) context).startActivityForResult(intent, 100);
        }
    }

    public static void forgetPasswordMRN(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6b6aea9db47ad529dfefcd29bb065ac0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6b6aea9db47ad529dfefcd29bb065ac0");
        } else if (!EpassportHornConfig.getSwithcForgetPasswordMRN() || !EpassportIntentCenter.startActivity(context, Uri.parse("merchant://e.meituan.com/doraemon?miniappid=mc-epassport&mc_component=epassport-forget-password"))) {
            forgetPassword(context, 1);
        }
    }

    public static Subscription bindPhone(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7c3a540c47def9992a0b7433f2f8409e", 4611686018427387904L)) {
            return (Subscription) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7c3a540c47def9992a0b7433f2f8409e");
        }
        // Fetches the current account with the SDK token on an io thread and handles the result on
        // the main thread, where activities and toasts can be started. The returned Subscription
        // lets the caller unsubscribe so that neither callback fires later against a finished
        // context.
        return ManagerApiService.getInstance().getCurrentAccountInfo(EPassportSdkManager.getToken()).compose(RxTransformer.handleResumeResult()).subscribeOn(rx.schedulers.Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(response -> onAccountInfoLoaded(context, response), throwable -> onAccountInfoError(context, throwable));
    }

    private static void onAccountInfoLoaded(Context context, EPassportApiResponse response) {
        Object[] objArr = {context, response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c53c0e1733dee4d0fcb51071093268d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c53c0e1733dee4d0fcb51071093268d6");
            return;
        }
        // An account counts as bound when its stored login phone passes
        // RegularUtils.isMobileSimple; this assumes the response data is a BizAccountInfo carrying
        // a biz account.
        boolean hasBindPhone = RegularUtils.isMobileSimple(((BizAccountInfo) response.getData()).getBizAccount().getLoginPhone());
        Intent intent = new Intent(context, EPassportBindPhoneActivity.class);
        // Only an already-bound account passes its inter code, its phone number and the
        // already-bound flag; otherwise the bind screen opens with no extras.
        if (hasBindPhone) {
            intent.putExtra("inter_code", ((BizAccountInfo) response.getData()).getBizAccount().getLoginPhoneInterCode());
            intent.putExtra("phone_num", ((BizAccountInfo) response.getData()).getBizAccount().getLoginPhone());
            intent.putExtra("current_account_already_binded", true);
        }
        context.startActivity(intent);
    }

    private static void onAccountInfoError(Context context, Throwable throwable) {
        Object[] objArr = {context, throwable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4de802b2b37a3983ba3a16884368a5ee", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4de802b2b37a3983ba3a16884368a5ee");
        } else if (throwable instanceof ServerException) {
            ToastUtil.show(context.getApplicationContext(), ((ServerException) throwable).message);
        }
    }

    public static void addAccount(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "8b5df642b08b049ceeb3c06f7c9f2af6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "8b5df642b08b049ceeb3c06f7c9f2af6");
            return;
        }
        context.startActivity(new Intent(context, EPassportAddAccountActivity.class));
    }

    public static void startModifyPasswordActivity(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7f3c35f2906e56e54d74bed0ab7cb051", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7f3c35f2906e56e54d74bed0ab7cb051");
            return;
        }
        // The overloads chain downward: a missing from becomes -1, which createIntent treats as no
        // flags, and missing tips become null.
        startModifyPasswordActivity(context, -1);
    }

    public static void startModifyPasswordActivity(@NonNull Context context, int from) {
        Object[] objArr = {context, new Integer(from)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e5f89eea6b6237f7543cde9efa3e6498", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e5f89eea6b6237f7543cde9efa3e6498");
            return;
        }
        startModifyPasswordActivity(context, from, null, null);
    }

    public static void startModifyPasswordActivity(@NonNull Context context, int from, String firstTips, String secondTips) {
        Object[] objArr = {context, new Integer(from), firstTips, secondTips};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4ba3627fabe17f17e16b08b072ab24d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4ba3627fabe17f17e16b08b072ab24d0");
            return;
        }
        Intent intent = createIntent(context, EPassportModifyPasswordActivity.class, from);
        // Both tips are put under the ManagerConstants keys even when null, so the screen finds
        // each key present with a null value.
        intent.putExtra(ManagerConstants.CHANGE_PW_FIRST_TIPS, firstTips);
        intent.putExtra(ManagerConstants.CHANGE_PW_SECOND_TIPS, secondTips);
        context.startActivity(intent);
    }

    public static void startModifyNameActivity(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "b628912e1d389bba4c8a2ed34b4bddbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "b628912e1d389bba4c8a2ed34b4bddbf");
            return;
        }
        startModifyNameActivity(context, -1);
    }

    public static void startModifyNameActivity(@NonNull Context context, int from) {
        Object[] objArr = {context, new Integer(from)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "331dee8061dc0553156406c01ddb4b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "331dee8061dc0553156406c01ddb4b62");
            return;
        }
        // Name and account editing share createIntent with the password screen but carry no extras
        // beyond the flags.
        context.startActivity(createIntent(context, EPassportModifyNameActivity.class, from));
    }

    public static void startModifyAccountActivity(@NonNull Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e71c95308ed0ee60b6a6a5eaa8f25e28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e71c95308ed0ee60b6a6a5eaa8f25e28");
            return;
        }
        startModifyAccountActivity(context, -1);
    }

    public static void startModifyAccountActivity(@NonNull Context context, int from) {
        Object[] objArr = {context, new Integer(from)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "63a1567d4812cdd9a5150f24b295d10c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "63a1567d4812cdd9a5150f24b295d10c");
            return;
        }
        context.startActivity(createIntent(context, EPassportModifyAccountActivity.class, from));
    }

    public static void applyCertificationAndModifyPhone(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2f56d1ac5d0d733e47dbb24c34339716", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2f56d1ac5d0d733e47dbb24c34339716");
            return;
        }
        // Opens with a plain intent, taking no from value and no flags.
        context.startActivity(new Intent(context, CustomerManagerActivity.class));
    }

    private static Intent createIntent(@NonNull Context context, Class<? extends Activity> cls, int from) {
        Object[] objArr = {context, cls, new Integer(from)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "0c3f3529c4360c1f27856e3e2957519b", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "0c3f3529c4360c1f27856e3e2957519b");
        }
        Intent intent = new Intent(context, cls);
        // from is applied as the raw intent flags, replacing any existing ones, and -1 is the
        // marker for leaving them unset. For example, passing Intent.FLAG_ACTIVITY_NEW_TASK lets a
        // caller start the screen from a non-activity context.
        if (from != -1) {
            intent.setFlags(from);
        }
        return intent;
    }
}
