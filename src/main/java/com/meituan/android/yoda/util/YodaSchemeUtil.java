/*
 * Launches the verification flow and web pages through intents. launchUrl appends requestCode, env
 * and themeResId to the given URI, keeps the view intent inside this app's package, and registers
 * a receiver for the result broadcast. It then starts the activity; the receiver maps the
 * broadcast's errorCode to a listener callback and unregisters itself. launchV2 supplies a fixed
 * verify URI. The two KNB starters differ in routing: one resolves a scheme URI, the other names
 * YodaKNBActivity directly.
 */
package com.meituan.android.yoda.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.android.yoda.activity.YodaKNBActivity;

public class YodaSchemeUtil {

    /**
     * Action the result receiver filters on; the result must be broadcast with exactly this action
     * to reach the listener.
     */
    private static final String BROADCAST_ACTION = "com.meituan.android.yoda.result";
    // 通过scheme打开knb页面时的KEY
    private static final String KNB_KEY_URL = "url";
    // scheme 打开knb页面时的host 及path
    private static final String IMEITUAN_SCHEME_WEB = "vendorapp://www.vendor.example/web";

    public static void launchUrl(Context context, String url, String requestCode, int env, int themeResId, final YodaResponseListener listener) {
        Intent data_intent = new Intent(Intent.ACTION_VIEW);
        data_intent.setData(Uri.parse(url)
                .buildUpon()
                .appendQueryParameter("requestCode", requestCode)
                .appendQueryParameter("env", String.valueOf(env))
                .appendQueryParameter("themeResId", String.valueOf(themeResId))
                .build());
        // Setting the package makes the implicit view intent resolve only to activities inside
        // this app.
        data_intent.setPackage(context.getPackageName());
        data_intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        BroadcastReceiver resultReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                // A broadcast without an errorCode extra reads as -2, so it is reported as an
                // internal error with Error(-2, ...).
                switch (intent.getIntExtra("errorCode", -2)) {
                    case -1:
                        com.meituan.android.yoda.retrofit.Error error = null;
                        // If the extra cannot be read or cast, error stays null and onError is
                        // still called with that null.
                        try {
                            error = (com.meituan.android.yoda.retrofit.Error) intent.getSerializableExtra("error");
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        listener.onError(requestCode, error);
                        break;
                    case 0:
                        listener.onCancel(requestCode);
                        break;
                    case 1:
                        String yodaResponse = intent.getStringExtra("responseCode");
                        listener.onYodaResponse(requestCode, yodaResponse);
                        break;
                    case -2:
                        listener.onError(requestCode, new com.meituan.android.yoda.retrofit.Error(-2, "内部错误"));
                        break;
                    // Unknown codes give no callback, yet the receiver still unregisters below.
                    default:
                        break;
                }
                // Unregistering after the first broadcast makes each receiver one-shot, so each
                // launchUrl call yields at most one callback.
                context.unregisterReceiver(this);
            }
        };
        // Registration happens before startActivity, so the receiver is in place before the
        // launched page can send its result.
        IntentFilter resultFilter = new IntentFilter(BROADCAST_ACTION);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            context.registerReceiver(resultReceiver, resultFilter, Context.RECEIVER_NOT_EXPORTED);
        } else {
            // Before Android 13 a receiver registered at run time is exported: only senders
            // holding this app's signature permission (declared in the manifest) reach it.
            context.registerReceiver(resultReceiver, resultFilter, context.getPackageName() + ".DYNAMIC_RECEIVER_NOT_EXPORTED_PERMISSION", null);
        }
        context.startActivity(data_intent);
    }

    public static void launchV2(Context context, final String requestCode, int env, int themeResId, YodaResponseListener listener) {
        launchUrl(context, "yoda://www.vendor.example/v2/verify", requestCode, env, themeResId, listener);
    }

    public static void startKNBPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        Intent knbIntent = new Intent();
        knbIntent.setData(Uri.parse(IMEITUAN_SCHEME_WEB));
        knbIntent.putExtra(KNB_KEY_URL, url);
        // No package or class is set, so the system picks whichever activity handles the web
        // scheme URI.
        context.startActivity(knbIntent);
    }

    public static void startYodaKNBPage(Context context, String url) {
        if (context == null || TextUtils.isEmpty(url)) {
            return;
        }
        // An explicit component skips scheme resolution and always opens YodaKNBActivity with the
        // same url extra.
        Intent intent = new Intent(context, YodaKNBActivity.class);
        intent.putExtra(KNB_KEY_URL, url);
        context.startActivity(intent);
    }
}
