/*
 * Opens the target page for a tapped push notification and reports the tap to PushStatistics.
 * onCreate picks one of three routes by the intent action: an extras bundle whose "detail" is
 * wrapped into a URI, a click action carrying a "url" and "jsonMsg", or a URI taken straight from
 * the intent data. The bundle and data-URI routes share one parsing step that reads a JSON
 * "detail" query parameter, builds a view intent restricted to this app, and queues a statistics
 * report on PushExecutor. The activity shows nothing of its own and finishes once the target is
 * started or skipped.
 */
package com.dianping.base.push.pushservice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.base.push.pushservice.util.IntentUtils;
import com.dianping.base.push.pushservice.util.PushExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class HWPushDetailActivity extends Activity {
    /**
     * Checked at the start of every method here: when PatchProxy reports support for the call, the
     * call is handed to accessDispatch and the method body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        Object[] objArr = {savedInstanceState};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4db5cd06a52f502747879583144f2521", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4db5cd06a52f502747879583144f2521");
            return;
        }
        super.onCreate(savedInstanceState);

        // Activity to open once the push has been handled
        Intent targetIntent = null;
        // Any Throwable from the branches below is only logged, so control still reaches the
        // launch check and finish() at the end.
        try {
            Intent intent = getIntent();
            String action = intent.getAction();
            Log.d(HWPushDetailActivity.class.getSimpleName(), action);
            Uri pushUri;

            // The bundle's "detail" text is decoded and stored as the "detail" query parameter of
            // a dpmtpush-scheme URI. getQueryParameter later decodes it again, so the shared
            // parsing below sees the same JSON as on the data-URI route.
            if (action.equals("dpmtpush.action.oppopush")) {
                Bundle binary = intent.getExtras();
                logBundleExtras(binary);

                String details = binary.get("detail").toString();

                pushUri = new Uri.Builder().scheme("dpmtpush")
                        .appendPath("push")
                        .appendQueryParameter("detail", Uri.decode(details)).build();

                PushStatistics.getInstance(getApplicationContext()).reportEvent("b_group_vk6crmzi_mv", pushUri.toString());
            } else if (action.equals("com.dianping.dpmtpush.CLICK_NOTIFICATION")) {
                // The click route handles its own launch and reporting and returns, so it never
                // reaches the shared detail parsing below.
                Intent pushClickIntent = new Intent(Intent.ACTION_VIEW);
                String url = intent.getStringExtra("url");
                if (TextUtils.isEmpty(url)) {
                    PushLogger.log("HWPushDetailActivity", "com.dianping.dpmtpush.CLICK_NOTIFICATION is null");
                    return;
                }
                pushClickIntent.setData(Uri.parse(url));
                // The click is reported with type 201 only when the URL resolves to an activity; a
                // URL that does not resolve just finishes with nothing reported.
                if (IntentUtils.isIntentResolvable(this, pushClickIntent)) {
                    try {
                        reportPushClick(this, 201, intent.getStringExtra("jsonMsg"));
                        // Pinning the package keeps the view intent inside this app, and the extra
                        // marks the launch as coming from a push.
                        pushClickIntent.setPackage(getPackageName());
                        pushClickIntent.putExtra("fromPushMsg", true);
                        startActivity(pushClickIntent);
                    } catch (Throwable e) {
                        PushLogger.logError("HWPushDetailActivity", e.toString());
                    }
                }
                finish();
                return;

            } else {
                // Any other action must carry the push URI as intent data.
                pushUri = intent.getData();
                PushStatistics.getInstance(getApplicationContext()).reportEvent("b_group_vk6crmzi_mv", pushUri.toString());
            }

            Log.i(HWPushDetailActivity.class.getSimpleName(), pushUri.toString());
            String extras = pushUri.getQueryParameter("detail");
            if (!TextUtils.isEmpty(extras)) {
                JSONObject calllog = new JSONObject();
                Intent origIntent = null;
                try {
                    JSONObject details = new JSONObject(extras);

                    // The payload may be wrapped once, for example {"detail":{"url":"x"}}; the
                    // inner object is then used, so url "x" is read from it.
                    if (details.has("detail")) {
                        details = details.getJSONObject("detail");
                    }

                    String content = details.optString("url");

                    if (TextUtils.isEmpty(content)) {
                        // An empty or missing "url" falls back to the configured default URL, so
                        // the intent is still built.
                        content = PushSettings.config.getDefaultUrl();
                    }

                    origIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(content));
                    origIntent.setPackage(getPackageName());

                    calllog.put("groupid", details.optString("groupid", ""));
                    calllog.put("pushmsgid", details.optString("pushmsgid", ""));

                    // A missing "pushchannel" gives type 4 here, while reportPushClick falls back
                    // to 1.
                    calllog.put("type", details.optInt("pushchannel", 4));
                } catch (Exception e) {
                    // If the JSON is malformed, origIntent stays null and calllog holds only the
                    // fields put before the failure; the report is still queued below.
                    Log.e(HWPushDetailActivity.class.getSimpleName(), e.toString());
                }


                final Context appContext = getApplicationContext();
                final String pushUriString = pushUri.toString();
                // The report is built and sent on the executor, using values captured as finals,
                // so it can run after this activity has finished.
                PushExecutor.getExecutor().execute(new Runnable() {
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect = redirect;
                        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "afc6d6a62d88237ea1d56179bd9ecca1", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "afc6d6a62d88237ea1d56179bd9ecca1");
                            return;
                        }
                        String statistics = PushMessageBuilder.buildStatisticsWithUri(appContext, 201, calllog, pushUriString);
                        PushStatistics.getInstance(appContext).report(statistics);
                    }
                });
                // This may be null after a parse failure, and then the check below launches
                // nothing.
                targetIntent = origIntent;
            } else {
                // A URI without a "detail" parameter is reported under a separate event, and
                // nothing is opened.
                PushStatistics.getInstance(getApplicationContext()).reportEvent("b_group_877diobi_mv", "");
            }
        } catch (Throwable e) {
            PushLogger.logError("HWPushDetailActivity", e.toString());
        }
        // The intent is started only when some activity resolves it, and finish() runs whether or
        // not it started.
        if (targetIntent != null && IntentUtils.isIntentResolvable(this, targetIntent)) {
            try {
                startActivity(targetIntent);
            } catch (Throwable e) {
                PushLogger.logError("HWPushDetailActivity", e.toString());
            }
        }
        finish();
    }

    /**
     * Builds click statistics from the raw JSON message. If the message is null or malformed,
     * details keeps whatever fields were set before the failure and is still reported.
     */
    private void reportPushClick(Context context, int type, String originBinary) {
        Object[] objArr = {context, new Integer(type), originBinary};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f5ff075824f645f3a3fcbd70de70705d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f5ff075824f645f3a3fcbd70de70705d");
            return;
        }

        JSONObject details = new JSONObject();
        try {
            JSONObject orig = new JSONObject(originBinary);
            details.put("groupid", orig.optString("groupid", ""));
            details.put("pushmsgid", orig.optString("pushmsgid", ""));
            details.put("type", orig.optInt("pushchannel", 1));
        } catch (Exception e) {
            Log.e(HWPushDetailActivity.class.getSimpleName(), e.toString());
        }

        String statistics = PushMessageBuilder.buildStatistics(context.getApplicationContext(), type, details);
        PushStatistics.getInstance(context.getApplicationContext()).report(statistics);
    }


    /**
     * Debug helper that logs each extra as key, value and value class; a null bundle logs nothing.
     */
    private void logBundleExtras(Bundle extras) {
        Object[] objArr = {extras};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad40cf6ee2e0560a1de54d097a0fe84f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad40cf6ee2e0560a1de54d097a0fe84f");
            return;
        }
        if (extras != null) {
            for (String key : extras.keySet()) {
                Object value = extras.get(key);
                Log.d(HWPushDetailActivity.class.getSimpleName(), String.format("%s %s (%s)",
                        key, value.toString(), value.getClass().getName()));
            }
        }
    }

}
