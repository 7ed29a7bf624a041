/*
 * Routes page navigation requests from JavaScript into Android intents and reports each outcome
 * through MRNModuleCallback. Entry points such as openUrl, startActivity, setResult, backPressed,
 * sendMail and go each encode the request as a JSON string with keys like action, category, uri,
 * extraArgs and requestCode. All of them end in processAction, which parses that JSON on the UI
 * thread, builds an Intent, and then finishes the current activity, closes one by root tag, or
 * starts the target. switchPage and listContainers work on the activity list kept by
 * MRNActivityInfoManager instead. Host lifecycle and activity-result callbacks are turned into
 * React maps by notifyJs, and no instance state is kept, so calls may arrive in any order.
 */
package com.meituan.android.mrn.router;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.react.bridge.ActivityEventListener;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.ReadableMapKeySetIterator;
import com.facebook.react.bridge.ReadableType;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.Gson;
import com.meituan.android.mrn.R;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.module.utils.MRNModuleCallback;
import com.meituan.android.mrn.utils.BabelUtil;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.LoganUtil;
import com.meituan.android.mrn.utils.MRNUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Registered as both an ActivityEventListener and a LifecycleEventListener, so the host's resume,
 * pause, destroy and activity-result events all reach notifyJs through the overrides below.
 */
@Deprecated
public class MRNPageRouterImpl implements ActivityEventListener, LifecycleEventListener {

    public static final String TAG = "MRNPageRouterImpl";

    /**
     * Shared by every PatchProxy.isSupport check in the class, including the one inside the
     * anonymous Runnable in processAction.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Compared with startsWith, so any url beginning with these letters is sent to the web page
     * path in openUrl and openUrlWithResultCustom.
     */
    private static final String PROTOCOL_HTTP = "http";
    private static final String PROTOCOL_HTTPS = "https";

    /**
     * Action values that processAction handles itself instead of launching an Intent;
     * closeWithRootTag is only reachable through go with caller-built JSON.
     */
    private static final String MRN_ACTION_BACK_PRESSED = "backPressed";
    private static final String MRN_ACTION_SET_RESULT = "setResult";
    private static final String MRN_ACTION_CLOSE_WITH_ROOTTAG = "closeWithRootTag";

    //javascript端传参时的字段名
    public static final String ACTION = "action";
    public static final String CATEGORY = "category";
    public static final String CLASS_NAME = "className";
    public static final String PACKAGE_NAME = "packageName";
    public static final String URI = "uri";
    /**
     * URI becomes the Intent's data, while EXTRA_URI names a JSON object whose entries are each
     * parsed into a Uri extra; EXTRA_ARGS holds plain extras.
     */
    public static final String EXTRA_URI = "extraUri";
    public static final String TYPE = "type";
    public static final String EXTRA_ARGS = "extraArgs";

    /**
     * Reports the known containers as a JSON array serialized to a string under "result", so the
     * receiver must parse the string a second time.
     */
    public void listContainers(final MRNModuleCallback moduleCallback) {
        // When PatchProxy.isSupport reports a replacement for this method, the arguments go to
        // PatchProxy.accessDispatch and the body below is skipped; every method in the class opens
        // with the same guard, each with its own key string.
        if (PatchProxy.isSupport(new Object[]{moduleCallback}, this, changeQuickRedirect, false, "8b74fd50a505436523e0bfd047a9e2f8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{moduleCallback}, this, changeQuickRedirect, false, "8b74fd50a505436523e0bfd047a9e2f8");
            return;
        }
        try {
            //拉取containers列表
            final List<MRNActivityInfo> containers = MRNActivityInfoManager.INSTANCE.getActivityList(true);
            JSONArray result = new JSONArray();
            for (MRNActivityInfo activityInfo : containers) {
                result.put(activityInfo.toJSONObject());
            }
            JSONObject jsonData = new JSONObject();
            jsonData.put("result", result.toString());
            moduleCallback.onSuccessResult(jsonData);
        } catch (final Throwable e) {
            // Any failure, including one from toJSONObject, is reported with the exception's class
            // name as the error code.
            moduleCallback.onFailResult(e.getClass().getName(), e, null);
            e.printStackTrace();
        }
    }

    /**
     * Brings an already open container to the front when one matches params.id, or failing that
     * params.url; only when neither matches is the url opened as a new page, with params.params as
     * query values and params.options as intent options.
     */
    public void switchPage(final Activity currentActivity, final Context context, final JSONObject params, final MRNModuleCallback moduleCallback) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, context, params, moduleCallback}, this, changeQuickRedirect, false, "86e197268d3505a3474c2c7f98dd53e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, context, params, moduleCallback}, this, changeQuickRedirect, false, "86e197268d3505a3474c2c7f98dd53e8");
            return;
        }
        try {
            // A null params object fails with EMPTY_PARAMS; a params object missing its id or url
            // keys gets empty strings from optString.
            if (params == null) {
                moduleCallback.onFailResult("EMPTY_PARAMS", new Throwable("params can't be empty"), null);
                return;
            }
            String id = params.optString("id");
            String url = params.optString("url");
            JSONObject nativeParams = params.optJSONObject("params");
            JSONObject nativeOptions = params.optJSONObject("options");

            //switch到top
            MRNActivityInfoManager.INSTANCE.refreshActivityListCache();
            // The cache is refreshed just before this lookup, so the id is matched against the
            // current activity stack and not a stale list.
            MRNActivityInfo topActivity = MRNActivityInfoManager.INSTANCE.getActivityInfoById(id);
            // The url lookup is tried only when the id gave no match and a url was given, so an
            // empty url never matches an entry.
            if (topActivity == null && !TextUtils.isEmpty(url)) {
                topActivity = MRNActivityInfoManager.INSTANCE.getActivityInfoByUrl(url);
            }
            if (topActivity != null) {
                // The callback below reports success as soon as the reorder is requested, whether
                // or not currentActivity is available for the event that follows.
                MRNActivityInfoManager.INSTANCE.makeActivityTop(topActivity);
                if (currentActivity != null) {
                    // Passing 0 and 0 suppresses the enter and exit animations for the switch.
                    currentActivity.overridePendingTransition(0, 0);
                    // Only MRN containers get the containerDidSwitched event, because only they
                    // carry an MRN delegate and instance; a failed cast or emit is logged and does
                    // not change the success result.
                    if (topActivity.isMRNActivity) {
                        try {
                            MRNBaseActivity mrnActivity = (MRNBaseActivity)topActivity.getActivity();
                            // The whole incoming params object, including id and url, is forwarded
                            // to JavaScript, with rootTag added when the target has a delegate.
                            WritableMap wm = ConversionUtil.jsonToReact(params);
                            if (mrnActivity.getMRNDelegate() != null) {
                                wm.putInt("rootTag", mrnActivity.getMRNDelegate().getRootTag());
                            }
                            MRNInstanceManager.emitDeviceEventMessage(mrnActivity.getMRNInstance(), "containerDidSwitched", wm);
                        } catch (Throwable e) {
                            LoganUtil.e("[MRNPageRouterImpl@switchPage]", e);
                        }
                    }
                }
                moduleCallback.onSuccessResult(new JSONObject());
            } else {
                // No container matched, so the url is opened fresh; that call reports its own
                // result through the same callback.
                openUrlWithResultCustom(currentActivity, context, url, nativeParams, nativeOptions, moduleCallback);
            }
        } catch (final Throwable e) {
            moduleCallback.onFailResult(e.getClass().getName(), e, null);
            e.printStackTrace();
        }
    }

    /**
     * Builds a VIEW intent for the app-scheme uri that buildUri makes; no isForResult key is set,
     * so processAction's default of true launches it through startActivityForResult with request
     * code 1 and needs a non-null currentActivity.
     */
    public void startActivity(Activity currentActivity, Context context, String url, String params) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, context, url, params}, this, changeQuickRedirect, false, "ddf6d54c453e77624c0aab82d9c383e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, context, url, params}, this, changeQuickRedirect, false, "ddf6d54c453e77624c0aab82d9c383e8");
            return;
        }
        // An empty url returns before anything is queued, so no intent is built.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put(ACTION, Intent.ACTION_VIEW);
            jsonParams.put(CATEGORY, Intent.CATEGORY_DEFAULT);
            // If buildUri throws, action and category are already in place, so processAction still
            // gets an intent without data.
            jsonParams.put(URI, buildUri(url, params));
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@startActivity]", e);
        }
        // No callback is passed, so every outcome of the launch, success or failure, is silent to
        // the caller.
        processAction(currentActivity, context, jsonParams.toString());
    }

    /**
     * Same as startActivity except the given requestCode replaces processAction's default of 1 for
     * the startActivityForResult launch.
     */
    public void startActivityForResult(Activity currentActivity, Context context, String url, String params, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, context, url, params, new Integer(requestCode)}, this, changeQuickRedirect, false, "40ab479780ee23a04b5d841a5d2c1fb0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, context, url, params, new Integer(requestCode)}, this, changeQuickRedirect, false, "40ab479780ee23a04b5d841a5d2c1fb0");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put(ACTION, Intent.ACTION_VIEW);
            jsonParams.put(CATEGORY, Intent.CATEGORY_DEFAULT);
            jsonParams.put(URI, buildUri(url, params));
            jsonParams.put("requestCode", requestCode);
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@startActivityForResult]", e);
        }
        processAction(currentActivity, context, jsonParams.toString());
    }

    /**
     * Turns a relative path or a full app-scheme url into a uri string and appends params, a JSON
     * object string, as encoded query parameters.
     */
    private String buildUri(String url, String params) {
        if (PatchProxy.isSupport(new Object[]{url, params}, this, changeQuickRedirect, false, "95da6f41d285d20170259cd7fd977d53", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, params}, this, changeQuickRedirect, false, "95da6f41d285d20170259cd7fd977d53");
        }
        if (TextUtils.isEmpty(url)) {
            return "";
        }
        Uri.Builder bu = new Uri.Builder();
        // A missing AppProvider or an empty prefix falls back to the built-in default, so scheme
        // and authority below always come from a parseable value.
        String prefix = AppProvider.instance() != null ? AppProvider.instance().getPrefix() : null;
        prefix = !TextUtils.isEmpty(prefix) ? prefix : "exampleapp://www.app.example";
        Uri uri = Uri.parse(prefix);
        String scheme = uri.getScheme();
        String authority = uri.getAuthority();
        if (!url.startsWith(scheme)) {
            bu.scheme(scheme);
            bu.authority(authority);
            // appendEncodedPath keeps the path's existing escapes and does not encode it again.
            bu.appendEncodedPath(url);
        } else {
            bu = Uri.parse(url).buildUpon();
        }
        // A params string that isn't valid JSON is logged and ignored, leaving the uri built so
        // far without any query.
        if (!TextUtils.isEmpty(params)) {
            try {
                JSONObject json = new JSONObject(params);
                Iterator<String> it = json.keys();
                if (it != null) {
                    while (it.hasNext()) {
                        String key = it.next();
                        if (!TextUtils.isEmpty(key)) {
                            // Each value is read with optString and encoded by the builder, so
                            // {"q":"a b"} adds q=a%20b; entries with empty keys are skipped.
                            bu.appendQueryParameter(key, json.optString(key));
                        }
                    }
                }
            } catch (Throwable e) {
                BabelUtil.babel("[MRNPageRouterImpl@buildUri]", e);
            }
        }
        return bu.build().toString();
    }

    /**
     * Asks processAction to finish currentActivity; with a null activity the context is null too,
     * so the request is dropped without a callback.
     */
    public void backPressed(Activity currentActivity) {
        if (PatchProxy.isSupport(new Object[]{currentActivity}, this, changeQuickRedirect, false, "24b2d60e3c0b602bbe28a63f186537ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity}, this, changeQuickRedirect, false, "24b2d60e3c0b602bbe28a63f186537ce");
            return;
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put(ACTION, MRN_ACTION_BACK_PRESSED);
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@backPressed]", e);
        }
        // The two-argument processAction uses the activity as its own context.
        processAction(currentActivity, jsonParams.toString());
    }

    /**
     * Finishes currentActivity after handing back an Intent whose extras come from params, a JSON
     * object string; resultCode is not set here, so the default RESULT_OK applies.
     */
    public void setResult(Activity currentActivity, String params) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, params}, this, changeQuickRedirect, false, "5b83bc29471086b9590d52d7babfee2d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, params}, this, changeQuickRedirect, false, "5b83bc29471086b9590d52d7babfee2d");
            return;
        }
        JSONObject jsonData = new JSONObject();
        try {
            jsonData.put(ACTION, MRN_ACTION_SET_RESULT);
            jsonData.put(CATEGORY, Intent.CATEGORY_DEFAULT);
            // If params isn't valid JSON this put throws after action and category are set, so the
            // activity still finishes, with an intent that has no extras.
            jsonData.put(EXTRA_ARGS, new JSONObject(params));
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@setResult]", e);
        }
        processAction(currentActivity, jsonData.toString());
    }

    /**
     * Opens url as a page; http and https urls are first wrapped as a web page url, and any other
     * url becomes a VIEW intent whose query carries params and whose intent options come from
     * extra.
     */
    public void openUrl(Activity currentActivity, Context context, String url, ReadableMap params, ReadableMap extra) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, context, url, params, extra}, this, changeQuickRedirect, false, "74dc7065a3bfd2ac72f7ef0ba12d898a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, context, url, params, extra}, this, changeQuickRedirect, false, "74dc7065a3bfd2ac72f7ef0ba12d898a");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean isHttpUrl = url.startsWith(PROTOCOL_HTTP)
                || url.startsWith(PROTOCOL_HTTPS);
        if (isHttpUrl) {
            String encodeUrl = "";
            try {
                // The whole url, including "://", is percent-encoded so it can travel as a single
                // query value appended to the web page url from getKnbWebUrl.
                encodeUrl = URLEncoder.encode(url, "UTF-8");
            } catch (Throwable e) {
                BabelUtil.babel("[MRNPageRouterImpl@openUrl]", e);
            }
            String knbUri = AppProvider.instance().getKnbWebUrl();
            if (!TextUtils.isEmpty(knbUri)) {
                // The wrapped url is opened by calling this method again; when getKnbWebUrl is
                // empty nothing is opened.
                openUrl(currentActivity, context, knbUri + encodeUrl, params, extra);
            }
        } else {
            // Keys from extra become top-level keys of the intent JSON, so they can set options
            // such as className, isForResult, isPresent or limitToPackage.
            JSONObject jsonParams = new JSONObject();
            try {
                if (extra != null) {
                    ReadableMapKeySetIterator iterator = extra.keySetIterator();
                    if (iterator != null) {
                        while (iterator.hasNextKey()) {
                            String key = iterator.nextKey();
                            // Only number, string and boolean entries are copied, with numbers
                            // stored as doubles; maps, arrays and nulls are dropped.
                            if (ReadableType.Number.equals(extra.getType(key))) {
                                jsonParams.put(key, extra.getDouble(key));
                            } else if (ReadableType.String.equals(extra.getType(key))) {
                                jsonParams.put(key, extra.getString(key));
                            } else if (ReadableType.Boolean.equals(extra.getType(key))) {
                                jsonParams.put(key, extra.getBoolean(key));
                            }
                        }
                    }
                }
                // These puts come after the extra keys, so extra can never override action,
                // category or uri.
                jsonParams.put(ACTION, Intent.ACTION_VIEW);
                jsonParams.put(CATEGORY, Intent.CATEGORY_DEFAULT);
                // params is converted to a JSON object and appended as query values by
                // getParamsString; a null params leaves url unchanged.
                jsonParams.put(URI, getParamsString(url, params == null ? null : new JSONObject(ConversionUtil.toMap(params))));
            } catch (Throwable e) {
                BabelUtil.babel("[MRNPageRouterImpl@openUrl]", e);
            }
            // No callback is passed, so the outcome of the launch is not reported.
            processAction(currentActivity, context, jsonParams.toString());
        }
    }

    /**
     * Like openUrl but takes JSON arguments, accepts a requestCode inside nativeParams, and passes
     * moduleCallback through so processAction can report the launch result.
     */
    public void openUrlWithResultCustom(Activity currentActivity, Context context, String url, JSONObject nativeParams, JSONObject nativeOptions, MRNModuleCallback moduleCallback) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, context, url, nativeParams, nativeOptions, moduleCallback}, this, changeQuickRedirect, false, "e625a268877af50f31667edee734b154", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, context, url, nativeParams, nativeOptions, moduleCallback}, this, changeQuickRedirect, false, "e625a268877af50f31667edee734b154");
            return;
        }
        if (TextUtils.isEmpty(url)) {
            return;
        }
        boolean isHttpUrl = url.startsWith(PROTOCOL_HTTP)
                || url.startsWith(PROTOCOL_HTTPS);
        if (isHttpUrl) {
            String encodeUrl = "";
            try {
                encodeUrl = URLEncoder.encode(url, "UTF-8");
            } catch (Exception e) {
            }
            // The web page url must come back non-empty for anything to open here, and the wrapped
            // url then goes through this method once more.
            String knbUri = AppProvider.instance().getKnbWebUrl();
            if (!TextUtils.isEmpty(knbUri)) {
                openUrlWithResultCustom(currentActivity, context, knbUri + encodeUrl, nativeParams, nativeOptions, moduleCallback);
            }
        } else {
            JSONObject jsonParams = new JSONObject();
            try {
                // Options keep their JSON type, so a boolean like isPresent or isForResult is read
                // by processAction as a boolean and not as a string.
                if (nativeOptions != null) {
                    Iterator<String> iterator = nativeOptions.keys();
                    if (iterator != null) {
                        while (iterator.hasNext()) {
                            String key = iterator.next();
                            Object value = nativeOptions.get(key);
                            if (value instanceof Boolean) {
                                jsonParams.put(key, nativeOptions.optBoolean(key));
                            } else if (value instanceof String) {
                                jsonParams.put(key, nativeOptions.optString(key));
                            } else if (value instanceof Number) {
                                // Any Number option is stored as a double; processAction's optInt
                                // still reads it as an int.
                                jsonParams.put(key, nativeOptions.optDouble(key));
                            }
                        }
                    }
                }
                jsonParams.put(ACTION, Intent.ACTION_VIEW);
                jsonParams.put(CATEGORY, Intent.CATEGORY_DEFAULT);
                // requestCode stays in nativeParams, so it is appended to the uri query as well as
                // copied to the intent options below.
                jsonParams.put(URI, getParamsString(url, nativeParams));
                // requestCode may be given as a string or a number, and the result overrides
                // processAction's default of 1.
                if (nativeParams != null && nativeParams.has("requestCode")) {
                    String code = null;
                    try {
                        code = nativeParams.getString("requestCode");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    int requestCode;
                    // A null or empty string from getString falls back to getInt; if that also
                    // throws, the outer catch skips the requestCode but keeps the keys already
                    // written.
                    if (TextUtils.isEmpty(code)) {
                        requestCode = nativeParams.getInt("requestCode");
                    } else {
                        try {
                            // A string such as "7" gives 7; a string that is not an integer such
                            // as "abc" gives 1.
                            requestCode = Integer.parseInt(code);
                        } catch (NumberFormatException e) {
                            requestCode = 1;
                            e.printStackTrace();
                        }
                    }
                    jsonParams.put("requestCode", requestCode);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // This overload of processAction carries the callback, so context, data and launch
            // failures all reach moduleCallback.
            processAction(currentActivity, context, jsonParams.toString(), moduleCallback);
        }
    }

    /**
     * Opens a mail composer for a mailto style url through ACTION_SENDTO, copying any body query
     * value into EXTRA_TEXT.
     */
    public void sendMail(Activity currentActivity, Context context, String url) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, context, url}, this, changeQuickRedirect, false, "168dee022a3c8775bc6d793c543fbf36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, context, url}, this, changeQuickRedirect, false, "168dee022a3c8775bc6d793c543fbf36");
            return;
        }
        JSONObject jsonParams = new JSONObject();
        try {
            jsonParams.put(ACTION, Intent.ACTION_SENDTO);
            jsonParams.put(CATEGORY, Intent.CATEGORY_DEFAULT);
            jsonParams.put(URI, url);
            // Turns off the package restriction so the intent can resolve to another app's mail
            // composer.
            jsonParams.put("limitToPackage", false);

            Pattern p = Pattern.compile("[?&]body=([^&]+)", Pattern.CASE_INSENSITIVE);
            Matcher m = p.matcher(url);
            if (m.find()) {
                Map<String, String> data = new HashMap<>();
                // Uri.decode turns the captured value into readable text, so the example above
                // becomes "Hi there".
                data.put(Intent.EXTRA_TEXT, Uri.decode(m.group(1)));
                // The map is serialized with Gson and parsed back into a JSONObject, giving
                // processAction a string extra under EXTRA_TEXT.
                jsonParams.put(EXTRA_ARGS, new JSONObject(new Gson().toJson(data)));
            }
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@sendMail]", e);
        }
        processAction(currentActivity, context, jsonParams.toString());
    }

    /**
     * Appends every key of params to url as key=value pairs, encoding only the values with
     * Uri.encode; keys go in as they are.
     */
    private String getParamsString(String url, JSONObject params) {
        if (PatchProxy.isSupport(new Object[]{url, params}, this, changeQuickRedirect, false, "5fa6d2e4b26dbedf48538b727f8fa245", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url, params}, this, changeQuickRedirect, false, "5fa6d2e4b26dbedf48538b727f8fa245");
        }
        // A null url gives an empty string, and a null params returns url unchanged.
        if (url == null) {
            return "";
        }
        if (params == null) {
            return url;
        }
        StringBuilder sb = new StringBuilder();
        Iterator<String> iterator = params.keys();
        while (iterator.hasNext()) {
            String key = iterator.next();
            // Each pair ends with "&"; values go through String.valueOf, so a nested object
            // becomes its JSON text before encoding.
            sb.append(String.format("%s=%s&", key, Uri.encode(String.valueOf(params.opt(key)))));
        }
        String paramStr = sb.toString();
        // An empty params object makes paramStr empty and returns url unchanged.
        if (!TextUtils.isEmpty(paramStr)) {
            // With {"id":5}: "page" becomes "page?id=5", "page?" becomes "page?id=5", and
            // "page?x=1" becomes "page?x=1&id=5"; in each case the trailing "&" is removed.
            if (!url.contains("?")) {
                paramStr = "?" + paramStr.substring(0, paramStr.length() - 1);
            } else if (url.endsWith("?")) {
                paramStr = paramStr.substring(0, paramStr.length() - 1);
            } else {
                paramStr = "&" + paramStr.substring(0, paramStr.length() - 1);
            }
        }
        url = url + paramStr;
        return url;
    }

    /**
     * Passes caller-built JSON straight to processAction, so the caller controls every key,
     * including the closeWithRootTag action and its rootTag.
     */
    public void go(Activity currentActivity, Context context, String json) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, context, json}, this, changeQuickRedirect, false, "e7816cde887d3ca0294411fe73331588", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, context, json}, this, changeQuickRedirect, false, "e7816cde887d3ca0294411fe73331588");
            return;
        }
        // Empty JSON returns before anything is queued.
        if (TextUtils.isEmpty(json)) {
            return;
        }
        processAction(currentActivity, context, json);
    }

    /**
     * New intents delivered to the host are ignored.
     */
    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onHostResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "61784872e1c0ec99a5a3b23c9f90f795", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "61784872e1c0ec99a5a3b23c9f90f795");
            return;
        }
        // Lifecycle events carry no intent, so notifyJs gets null data and zero request and result
        // codes.
        notifyJs("onHostResume", null, 0, 0);
    }

    @Override
    public void onHostPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff0380f7190d2b8536c146d0e4ab5ace", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff0380f7190d2b8536c146d0e4ab5ace");
            return;
        }
        notifyJs("onHostPause", null, 0, 0);
    }

    @Override
    public void onHostDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1c3c9fcfa4866dae2c2f75b9437f4d90", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1c3c9fcfa4866dae2c2f75b9437f4d90");
            return;
        }
        notifyJs("onHostDestroy", null, 0, 0);
    }

    @Override
    public void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "8431c9679473cdb573db9b6eb06d6d84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "8431c9679473cdb573db9b6eb06d6d84");
            return;
        }
        // The result intent and both codes go to notifyJs unchanged.
        notifyJs("onActivityResult", data, requestCode, resultCode);
    }

    private void processAction(final Activity currentActivity, String json) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, json}, this, changeQuickRedirect, false, "7d89c4d8394764a984dbb90a7d7f9958", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, json}, this, changeQuickRedirect, false, "7d89c4d8394764a984dbb90a7d7f9958");
            return;
        }
        // The activity doubles as the context, so a null activity makes processAction return early
        // without a callback.
        processAction(currentActivity, currentActivity, json);
    }

    private void processAction(final Activity currentActivity, final Context context, String json) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, context, json}, this, changeQuickRedirect, false, "e11a837dc2f404f67945f6263633f974", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, context, json}, this, changeQuickRedirect, false, "e11a837dc2f404f67945f6263633f974");
            return;
        }
        // A null callback means every result of this request goes unreported.
        processAction(currentActivity, context, json, null);
    }

    /**
     * Runs entirely on the UI thread: validates the inputs, builds an Intent from the JSON keys,
     * then handles backPressed, setResult, closeWithRootTag or a normal launch, and reports each
     * outcome to moduleCallback when one is given.
     */
    private void processAction(final Activity currentActivity, final Context mContext, final String data, final MRNModuleCallback moduleCallback) {
        if (PatchProxy.isSupport(new Object[]{currentActivity, mContext, data, moduleCallback}, this, changeQuickRedirect, false, "1d690b2eb3756221ed1060f5fb604fde", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentActivity, mContext, data, moduleCallback}, this, changeQuickRedirect, false, "1d690b2eb3756221ed1060f5fb604fde");
            return;
        }
        // The work is queued with runOnUiThread, so callers get no result directly and must rely
        // on the callback.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "50bb09d231e7617e646bfc8ca66df3bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "50bb09d231e7617e646bfc8ca66df3bc");
                    return;
                }
                // A null context fails with E_CONTEXT before the JSON is parsed.
                if (mContext == null) {
                    if (moduleCallback != null) {
                        moduleCallback.onFailResult("E_CONTEXT", new Throwable("context is not ready"), null);
                    }
                    return;
                }

                if (TextUtils.isEmpty(data)) {
                    if (moduleCallback != null) {
                        moduleCallback.onFailResult("E_DATA", new Throwable("data is empty"), null);
                    }
                    return;
                }

                try {
                    // Malformed JSON throws here and is reported in the outer catch as
                    // E_JUMP_ACTIVITY.
                    JSONObject jsonData = new JSONObject(data);
                    String action = jsonData.optString(ACTION);
                    String category = jsonData.optString(CATEGORY);
                    String classname = jsonData.optString(CLASS_NAME);
                    String packagename = jsonData.optString(PACKAGE_NAME);
                    String uriData = jsonData.optString(URI);
                    String type = jsonData.optString(TYPE);
                    JSONObject extraArgs = jsonData.optJSONObject(EXTRA_ARGS);
                    JSONObject extraUris = jsonData.optJSONObject(EXTRA_URI);
                    // Defaults apply when a key is absent: requestCode 1, resultCode RESULT_OK,
                    // isPresent false.
                    int requestCode = jsonData.optInt("requestCode", 1);
                    int resultCode = jsonData.optInt("resultCode", Activity.RESULT_OK);
                    boolean isPresent = jsonData.optBoolean("isPresent", false);
                    // isForResult defaults to true, so a request without it is launched through
                    // startActivityForResult and fails when currentActivity is null.
                    boolean forResult = jsonData.optBoolean("isForResult", true);
                    // limitToPackage defaults to true, so unless it is set to false the intent
                    // resolves only inside the named package or the context's own package.
                    boolean limitToPackage = jsonData.optBoolean("limitToPackage", true);

                    Intent intent = new Intent();

                    if (!TextUtils.isEmpty(action)) {
                        intent.setAction(action);
                    }
                    if (!TextUtils.isEmpty(category)) {
                        intent.addCategory(category);
                    }

                    if (limitToPackage) {
                        if (!TextUtils.isEmpty(packagename)) {
                            intent.setPackage(packagename);
                        } else {
                            intent.setPackage(mContext.getPackageName());
                        }
                    }

                    // Without packageName the class is looked up in the context's package; with
                    // it, packageName and className together name the component.
                    if (!TextUtils.isEmpty(classname)) {
                        if (!TextUtils.isEmpty(packagename)) {
                            intent.setClassName(packagename, classname);
                        } else {
                            intent.setClassName(mContext, classname);
                        }
                    }
                    if (!TextUtils.isEmpty(type)) {
                        intent.setType(type);
                    }
                    // setData clears any type set above, so when both uri and type are given
                    // setDataAndType keeps the two together.
                    if (!TextUtils.isEmpty(uriData)) {
                        Uri.Builder bu = Uri.parse(uriData).buildUpon();
                        if (bu != null) {
                            if (!TextUtils.isEmpty(type)) {
                                intent.setDataAndType(bu.build(), type);
                            } else {
                                intent.setData(bu.build());
                            }
                        }
                    }

                    // Each EXTRA_URI entry is parsed into a Uri extra under its key; empty keys
                    // are skipped.
                    if (extraUris != null) {
                        Iterator<String> it = extraUris.keys();
                        if (it != null) {
                            while (it.hasNext()) {
                                String o = it.next();
                                if (!TextUtils.isEmpty(o)) {
                                    Uri.Builder bu = Uri.parse(extraUris.optString(o)).buildUpon();
                                    if (bu != null) {
                                        intent.putExtra(o, bu.build());
                                    }
                                }
                            }
                        }
                    }

                    if (extraArgs != null) {
                        Iterator<String> it = extraArgs.keys();
                        if (it != null) {
                            while (it.hasNext()) {
                                String o = it.next();
                                if (!TextUtils.isEmpty(o)) {
                                    Object oo = extraArgs.opt(o);
                                    // Only values that are Serializable are added as extras; other
                                    // values are dropped without notice.
                                    if (oo instanceof Serializable) {
                                        intent.putExtra(o, (Serializable) oo);
                                    }
                                }
                            }
                        }
                    }

                    // backPressed only finishes the activity; the intent built above is not used
                    // for it.
                    if (TextUtils.equals(action, MRN_ACTION_BACK_PRESSED)
                            && currentActivity != null) {
                        currentActivity.finish();

                        //callback
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put(ACTION, MRN_ACTION_BACK_PRESSED);
                        if (moduleCallback != null) {
                            moduleCallback.onSuccessResult(jsonResult);
                        }
                    } else if (TextUtils.equals(action, MRN_ACTION_SET_RESULT)
                            && currentActivity != null) {
                        // The built intent, with its extras, is returned to the calling activity
                        // before it finishes.
                        currentActivity.setResult(resultCode, intent);
                        currentActivity.finish();

                        //callback
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put(ACTION, MRN_ACTION_SET_RESULT);
                        if (moduleCallback != null) {
                            moduleCallback.onSuccessResult(jsonResult);
                        }
                    } else if (TextUtils.equals(action, MRN_ACTION_CLOSE_WITH_ROOTTAG) && jsonData.has("rootTag")
                            && currentActivity != null) {
                        // The action runs only when rootTag is present and currentActivity is
                        // non-null, though the close itself goes by rootTag through MRNUtils.
                        int rootTag = jsonData.optInt("rootTag");
                        MRNUtils.finishActivityWithRootTag(rootTag);

                        //callback
                        JSONObject jsonResult = new JSONObject();
                        jsonResult.put(ACTION, MRN_ACTION_CLOSE_WITH_ROOTTAG);
                        jsonResult.put("rootTag", rootTag);
                        if (moduleCallback != null) {
                            moduleCallback.onSuccessResult(jsonResult);
                        }
                    } else {
                        // Any launch failure, such as no activity resolving the intent, is caught
                        // here and reported as E_JUMP_ACTIVITY.
                        try {
                            String contextPK = mContext.getPackageName();
                            final ComponentName resolved
                                    = intent.resolveActivity(mContext.getPackageManager());
                            // without an activity, or for another package's activity, start in a new task
                            String pgName = resolved != null ? resolved.getPackageName() : "";
                            // The intent is resolved while it still carries any packageName set
                            // above; with no activity or a target outside the app, NEW_TASK is
                            // added, and an unresolved intent counts as outside.
                            if (currentActivity == null
                                    || !contextPK.equals(pgName)) {
                                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            }
                            // When limitToPackage is on, the package is reset to the context's own
                            // package after resolution, replacing any packageName set earlier.
                            if (limitToPackage) {
                                intent.setPackage(contextPK);
                            }
                            if (forResult) {
                                if (currentActivity == null) {
                                    if (moduleCallback != null) {
                                        moduleCallback.onFailResult("E_START_ACTIVITY_FOR_RESULT", new Throwable("currentActivity == null"), null);
                                    }
                                    return;
                                } else {
                                    // The result later reaches onActivityResult with this
                                    // requestCode and is passed to notifyJs.
                                    currentActivity.startActivityForResult(intent, requestCode, null);
                                }
                            } else {
                                if (currentActivity == null) {
                                    // With no activity the launch goes through the context and
                                    // relies on the NEW_TASK flag added above.
                                    mContext.startActivity(intent);
                                } else {
                                    currentActivity.startActivity(intent);
                                }
                            }
                            // The present animation is applied only when isPresent is true and an
                            // activity exists to run it.
                            if (isPresent && currentActivity != null) {
                                currentActivity.overridePendingTransition(R.anim.mrn_activity_open_present, -1);
                            }

                            //callback
                            JSONObject jsonResult = new JSONObject();
                            // Success is reported as soon as the start call returns, not when the
                            // target page has appeared.
                            jsonResult.put(ACTION, "startActivity");
                            if (moduleCallback != null) {
                                moduleCallback.onSuccessResult(jsonResult);
                            }
                        } catch (final Throwable e) {
                            e.printStackTrace();
                            if (moduleCallback != null) {
                                moduleCallback.onFailResult("E_JUMP_ACTIVITY", e, null);
                            }
                        }
                    }
                } catch (final Throwable e) {
                    // Errors outside the launch block, such as bad JSON or a failed intent setup,
                    // are logged and reported with the same E_JUMP_ACTIVITY code.
                    BabelUtil.babel("[MRNPageRouterImpl@processAction@run]", e);
                    if (moduleCallback != null) {
                        moduleCallback.onFailResult("E_JUMP_ACTIVITY", e, null);
                    }
                }
            }
        });
    }

    /**
     * Converts an optional Intent into a React map of its uri, action and simple extras, then
     * assembles it with the lifecycle name and both codes in one callback map.
     */
    private void notifyJs(String lifeCycle, Intent data, int requestCode, int resultCode) {
        if (PatchProxy.isSupport(new Object[]{lifeCycle, data, new Integer(requestCode), new Integer(resultCode)}, this, changeQuickRedirect, false, "1b0324c0a2f1635f8c60344cb82f8f6f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lifeCycle, data, new Integer(requestCode), new Integer(resultCode)}, this, changeQuickRedirect, false, "1b0324c0a2f1635f8c60344cb82f8f6f");
            return;
        }
        WritableMap params = Arguments.createMap();
        try {
            // Each part of data is checked on its own, so a null intent leaves params empty and a
            // conversion error keeps the entries already added.
            if (data != null && data.getData() != null) {
                params.putString(URI, data.getData().buildUpon().toString());
            }

            if (data != null && !TextUtils.isEmpty(data.getAction())) {
                params.putString(ACTION, data.getAction());
            }

            if (data != null && data.getExtras() != null) {
                // Extras keep only simple types: Integer and Short become ints, Double, Float and
                // Long become doubles, String and Boolean keep their type, and anything else is
                // skipped.
                for (String key : data.getExtras().keySet()) {
                    if (!TextUtils.isEmpty(key)) {
                        Object o = data.getExtras().get(key);
                        if (o instanceof Integer) {
                            params.putInt(key, (Integer) o);
                        } else if (o instanceof Double) {
                            params.putDouble(key, (Double) o);
                        } else if (o instanceof Float) {
                            params.putDouble(key, (Float) o);
                        } else if (o instanceof Long) {
                            // A Long goes in as a double, so values beyond 2^53 lose precision.
                            params.putDouble(key, (Long) o);
                        } else if (o instanceof String) {
                            params.putString(key, (String) o);
                        } else if (o instanceof Short) {
                            params.putInt(key, (Short) o);
                        } else if (o instanceof Boolean) {
                            params.putBoolean(key, (Boolean) o);
                        }
                    }
                }
            }
        } catch (Throwable e) {
            BabelUtil.babel("[MRNPageRouterImpl@notifyJs]", e);
        }

        // Lifecycle events without an intent still build this map, with an empty data map and
        // codes of 0.
        WritableMap callbackParams = Arguments.createMap();
        callbackParams.putString("lifecycle", lifeCycle);
        callbackParams.putMap("data", params);
        callbackParams.putInt("requestCode", requestCode);
        callbackParams.putInt("resultCode", resultCode);
    }

    /**
     * Every scheme is accepted, since the method returns true whatever the input.
     */
    private boolean isSupportedScheme(String scheme) {
        return true;
    }
}
