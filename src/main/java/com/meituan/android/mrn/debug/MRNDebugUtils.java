/*
 * Starts MRN container activities for debugging and keeps the debug-panel bundle installed. The
 * three-key launcher resolves biz, entry and component, packs them and the other params into an
 * mrn_internal URI, and starts an IMRNScene activity, with MRNBaseActivity as the default. The
 * debug-page entries and jumpByUrl both end in that launcher. The debug-page entries add details
 * of the page being debugged, while jumpByUrl adds a module name and initial properties fetched
 * from a debug server's index.config. assertDebugPanelBundleExists limits update checks through
 * the static sLastCheckUpdateTime and installs the bundle through updateDebugPanelBundle.
 */
package com.meituan.android.mrn.debug;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.debug.holder.PrinterHolder;
import com.facebook.debug.tags.ReactDebugOverlayTags;
import com.facebook.react.bridge.UiThreadUtil;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.config.CityProvider;
import com.meituan.android.mrn.config.UpdateProvider;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.container.MRNBaseActivity;
import com.meituan.android.mrn.container.MRNSceneCompatDelegate;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.update.BundleInstallListener;
import com.meituan.android.mrn.update.MRNCheckUpdateRequest;
import com.meituan.android.mrn.update.MRNCheckUpdateResponse;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.update.RequestBundleInfo;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.UIThreadUtil;

import java.io.IOException;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.concurrent.atomic.AtomicReference;

import okhttp3.Call;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

public final class MRNDebugUtils {

    /**
     * Ten minutes in milliseconds (10 × 60 × 1000 = 600000), compared against differences of
     * System.currentTimeMillis in assertDebugPanelBundleExists.
     */
    private static final long CHECK_UPDATE_INTERVAL = 10 * 60 * 1000;
    /**
     * Param key for the id of the engine being debugged; the page id key below is written only
     * together with it.
     */
    private static final String DEBUG_PARAMS_ENGINE_ID = "debugTargetEngineId";
    private static final String DEBUG_PARAMS_OPEN_CONTAINER = "debugOpenContainer";
    private static final String DEBUG_PARAMS_PAGE_ID = "debugTargetPageId";
    private static final String DEBUG_PARAMS_START_PAGE = "startPage";

    public static final String STORE_KEY_DISABLE_ENGINE_REUSE = "mrn_disable_engine_reuse";
    /**
     * jumpByUrl writes the module name returned by the debug server under this key in
     * MRNCIPStorageCenter.
     */
    public static final String STORE_KEY_SERVER_COMPONENT = "mrn_server_component";

    public static void startMRNPage(@NonNull Context context, @Nullable String biz,
                                    @Nullable String entry, @Nullable String component,
                                    @Nullable Map<String, String> params) {
        // A null container makes the launcher fall back to MRNBaseActivity.
        startMRNPageWithGivenContainer(context, null, biz, entry, component, params);
    }

    public static void startMRNPageWithGivenContainer(@NonNull Context context,
                                                      @Nullable Class<? extends Activity> pageClass,
                                                      @Nullable String biz,
                                                      @Nullable String entry,
                                                      @Nullable String component,
                                                      @Nullable Map<String, String> params) {
        startMRNPageWithGivenContainer(context, pageClass, biz, entry, component, params, null);
    }

    public static void startMRNPageWithGivenContainer(@NonNull Context context,
                                                      @Nullable Class<? extends Activity> pageClass,
                                                      @Nullable String biz,
                                                      @Nullable String entry,
                                                      @Nullable String component,
                                                      @Nullable Map<String, String> params,
                                                      @Nullable Bundle intentExtras) {

        // Unlike the private debug entry, which returns quietly, a null context here throws
        // IllegalArgumentException.
        if (context == null) {
            throw new IllegalArgumentException("context 参数不能为空");
        }

        // Explicit arguments win, and params only fill values that are null, so an empty-string
        // argument is not replaced and then fails the check below.
        if (params != null) {
            if (biz == null) {
                biz = params.get("mrn_biz");
            }

            if (entry == null) {
                entry = params.get("mrn_entry");
            }

            if (component == null) {
                component = params.get("mrn_component");
            }

        }

        // For example, a null biz with no mrn_biz in params throws here before any intent is
        // built.
        if (TextUtils.isEmpty(biz) || TextUtils.isEmpty(entry) || TextUtils.isEmpty(component)) {
            throw new IllegalArgumentException("参数不能为空");
        }

        // All launch data travels as query parameters on this fixed URI, which becomes the
        // intent's data.
        Uri.Builder uriBuilder = Uri.parse("mrn_internal://mrn/mrn").buildUpon();

        // append to uri
        uriBuilder.appendQueryParameter("mrn_biz", biz);
        uriBuilder.appendQueryParameter("mrn_entry", entry);
        uriBuilder.appendQueryParameter("mrn_component", component);

        if (params != null) {
            for (Map.Entry<String, String> entry1 : params.entrySet()) {
                String key = entry1.getKey();
                // These three keys were already appended from the resolved values, and appending
                // them again would give repeated query parameters that could conflict.
                if ("mrn_biz".equals(key) ||
                        "mrn_entry".equals(key) ||
                        "mrn_component".equals(key)) {
                    //避免重复设置
                    continue;
                }
                String value = entry1.getValue();
                // Null or empty values are dropped, so such a key is absent from the URI;
                // startDebugPage with a null startPage leaves startPage out.
                if (!TextUtils.isEmpty(value)) {
                    uriBuilder.appendQueryParameter(key, value);
                }
            }
        }

        // A class that does not implement IMRNScene is replaced by MRNBaseActivity without error;
        // a plain Activity subclass still opens MRNBaseActivity.
        Class<? extends Activity> realPageClass =
                pageClass == null || !(IMRNScene.class.isAssignableFrom(pageClass)) ?
                        MRNBaseActivity.class
                        : pageClass;

        Intent intent = new Intent(context, realPageClass);
        if (intentExtras != null) {
            intent.putExtras(intentExtras);
        }
        intent.setData(uriBuilder.build());

        // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a non-Activity
        // context such as the application context.
        if (!(context instanceof Activity)) {
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }

        context.startActivity(intent);
    }

    public static void startDebugPage(Context context) {
        startDebugPageWithGivenContainer(context, null, null, null);
    }

    public static void startDebugPage(Context context, String startPage, String openContainer) {
        startDebugPage(context, null,startPage, openContainer);
    }

    /**
     * Both values are stored even when null; the launcher's empty-value filter drops them later.
     */
    public static void startDebugPage(Context context, MRNSceneCompatDelegate delegate, String startPage, String openContainer) {
        Map<String, String> params = new HashMap<>();
        params.put(DEBUG_PARAMS_START_PAGE, startPage);
        params.put(DEBUG_PARAMS_OPEN_CONTAINER, openContainer);

        startDebugPageWithGivenContainer(context, null, delegate,params);
    }

    public static void startDebugPageWithGivenContainer(Context context, Class<? extends Activity> pageClass) {
        startDebugPageWithGivenContainer(context, pageClass,null, null);
    }

    public static void startDebugPageWithGivenContainer(Context context, Class<? extends Activity> pageClass,MRNSceneCompatDelegate delegate) {
        startDebugPageWithGivenContainer(context, pageClass,delegate, null);
    }
    /**
     * 调试界面跳转入口
     */
    private static void startDebugPageWithGivenContainer(Context context, Class<? extends Activity> pageClass,MRNSceneCompatDelegate delegate, Map<String, String> params) {
        // A null context returns without launching anything.
        if (context == null) {
            return;
        }
        Map<String, String> realParams = new HashMap<>();
        Bundle intentExtras = new Bundle();
        if (params != null) realParams.putAll(params);
        // When called from an Activity, the URI that opened that activity is passed to the debug
        // page as debugTargetUri.
        if (context instanceof Activity) {
            Activity activity = (Activity) context;
            Intent intent = activity.getIntent();
            if (intent != null) {
                Uri uri = intent.getData();
                if (uri != null) {
                    realParams.put("debugTargetUri", uri.toString());
                }
            }
        }

        if (delegate != null) {
            // An engine id already present in the params is kept. The delegate's engine id and
            // page id are written only when none is present and the delegate has an instance.
            if (realParams.get(DEBUG_PARAMS_ENGINE_ID) == null) {
                if (delegate.getMRNInstance() != null) {
                    realParams.put(DEBUG_PARAMS_ENGINE_ID, delegate.getMRNInstance().getId());
                    realParams.put(DEBUG_PARAMS_PAGE_ID, String.valueOf(delegate.getRootTag()));
                }
            }
            // These values are stored even if the delegate returns null, and the launcher then
            // drops them.
            realParams.put("debugTargetBundleName", delegate.getBundleName());
            realParams.put("debugTargetMainComponentName", delegate.getComponentName());
            if (delegate.getMRNInstance() != null) {
                realParams.put("debugTargetIsDeveloperSupport", String.valueOf(delegate.getMRNInstance().isDevSupportEnabled()));
            }
            if (delegate.getMRNScene() != null) {
                Bundle launchOptions = delegate.getMRNScene().getLaunchOptions();
                if (launchOptions != null) {
                    // Launch options are converted to JSON text and carried as an intent extra,
                    // not as a URI query parameter.
                    intentExtras.putString("debugTargetLaunchOptions", ConversionUtil.fromBundle(launchOptions).toString());
                }
            }
        }

        // The debug page is itself an MRN page with biz mrn, entry mrn-debug and component
        // mrndebug, and all collected params become query parameters.
        startMRNPageWithGivenContainer(context, pageClass, "mrn", "mrn-debug", "mrndebug", realParams, intentExtras);
    }

    /**
     * 通过URL加载指定的JSBundle
     * @param jsBundleUrl 如：http://127.0.0.1:8081
     * <p>获取JSBundleUrl需要：
     * 1、本地 node 服务（拥有模块名称字段 moduleName ）
     * 2、一个可访问的 index.config 接口
     */
    public static JSONObject jumpByUrl(Context context, String jsBundleUrl,HashMap<String, Object> params) throws JSONException, IOException {
        // No container is given, so the page opens in MRNBaseActivity.
        return jumpByUrl(context,null,jsBundleUrl,params);
    }

    /**
     * 获取当前工程版本的mtrn相关原生依赖的组件版本
     */
    public static JSONObject getVersionInfoOfNativeComponents() {
        // Fixed versions of native dependencies, sent as the versionCheck query parameter of the
        // index.config request in jumpByUrl.
        JSONObject versionInfo = new JSONObject();
        try {
            versionInfo.put("react-native-webview", "10.9.0.4");
            versionInfo.put("react-native-netinfo", "5.9.7.0");
            versionInfo.put("react-native-linear-gradient", "2.5.6.3");
            versionInfo.put("react-native-svg", "12.1.0.1");
            versionInfo.put("react-native-art", "1.2.0.2");
            versionInfo.put("react-native-cameraroll", "4.0.1");
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return versionInfo;
    }

    /**
     * 通过URL加载指定的JSBundle
     * @param jsBundleUrl 如：http://127.0.0.1:8081
     * <p>获取JSBundleUrl需要：
     * 1、本地 node 服务（拥有模块名称字段 moduleName ）
     * 2、一个可访问的 index.config 接口
     */
    public static JSONObject jumpByUrl(Context context, Class<? extends Activity> container,String jsBundleUrl,Map<String, Object> params) throws JSONException, IOException {
        // A null context or empty URL returns null before any network call.
        if (context == null || TextUtils.isEmpty(jsBundleUrl)) {
            return null;
        }
        final String host = jsBundleUrl.replaceFirst("https?://", "");
        BundleDebugServerHostManager.INSTANCE.setDefaultDebugHost(host);

        String appName = AppProvider.instance().getAppName();

        Uri jsBundleUri = Uri.parse(String.format(Locale.US, "http://%s/index.config", host));
        final String url = jsBundleUri.buildUpon().appendQueryParameter("platform", "android")
                .appendQueryParameter("appName", appName)
                .appendQueryParameter("versionCheck", getVersionInfoOfNativeComponents().toString())
                .build().toString();
        OkHttpClient httpClient = new OkHttpClient();
        Request request = new Request.Builder().url(url).get().build();
        Call call = httpClient.newCall(request);

        // The request runs synchronously on the calling thread, and Android rejects network calls
        // on its main thread, so this method must be called off the main thread; the launch is
        // posted to the UI thread below.
        Response response = call.execute();
        // A body that is not JSON throws JSONException to the caller.
        final JSONObject responseJo = new JSONObject(response.body().string());

        //针对页面跳转下传递参数
        if (params != null && responseJo.has("data")) {
            JSONObject dataJo = responseJo.getJSONObject("data");
            if (dataJo != null && dataJo.has("initialProperties")) {
                JSONObject initProperties = dataJo.getJSONObject("initialProperties");
                for (Map.Entry<String, Object> entry : params.entrySet()) {
                    String key = entry.getKey();
                    Object param = entry.getValue();
                    if (param != null) {
                        initProperties.put(key, param.toString());
                    }
                }
                dataJo.put("initialProperties", initProperties);
            }
        }

        PrinterHolder.getPrinter().logMessage(ReactDebugOverlayTags.RN_CORE, "RNCore: load from Server");

        // getJSONObject and getString throw JSONException when data or moduleName is missing, so
        // the caller gets the exception and no page starts.
        JSONObject data = responseJo.getJSONObject("data");

        final String moduleName = data.getString("moduleName");

        if (!TextUtils.isEmpty(moduleName)) {
            MRNCIPStorageCenter.setString(context, STORE_KEY_SERVER_COMPONENT, moduleName);

        }

        // The launch is posted to the UI thread, so responseJo is returned before the page starts,
        // and launch errors show up as a toast rather than reaching the caller.
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    // initialProperties is read again here, and if it is missing the JSONException
                    // is caught below.
                    startMRNBaseActivity(context,container,moduleName,data.getJSONObject("initialProperties"));
                } catch (Throwable e) {
                    e.printStackTrace();
                    // The error message is shown as a long toast on the UI thread.
                    UIThreadUtil.runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            String msg = String.format("出错啦！\n%s", e.getMessage());
                            Toast.makeText(context, msg, Toast.LENGTH_LONG).show();
                        }
                    });
                }
            }
        });

        return responseJo;
    }

    /**
     * Validates its inputs, turns the initial properties into string params, marks the launch as
     * debug, and passes everything to the launcher.
     */
    private static void startMRNBaseActivity(Context context, Class<? extends Activity> container,String moduleName, JSONObject initialProperties) {
        // Throws IllegalArgumentException for a null context or an empty module name, and
        // jumpByUrl's runnable turns that into a toast.
        if (context == null || TextUtils.isEmpty(moduleName)) {
            if (context == null) {
                throw new IllegalArgumentException("context is null");
            } else if (TextUtils.isEmpty(moduleName)) {
                throw new IllegalArgumentException("moduleName is empty");
            }
        }

        Map<String, String> params = new HashMap<>();
        if (initialProperties != null) {
            final Iterator<?> keys = initialProperties.keys();
            while (keys.hasNext()) {
                final String key = (String) keys.next();
                // optString turns nested values into text: {"a":1,"b":{"c":2}} gives a="1" and
                // b="{\"c\":2}".
                params.put(key, initialProperties.optString(key));
            }
        }

        // Set after the copy, so it overrides any mrn_debug property sent by the server.
        params.put("mrn_debug", "true");

        // biz and entry are null here, so they must come from mrn_biz and mrn_entry in the
        // properties, or the launcher throws.
        startMRNPageWithGivenContainer(context, container, null, null, moduleName, params);
    }


    /**
     * Name under which the debug panel bundle is looked up in the bundle manager and requested
     * from the update service.
     */
    public static final String DEBUG_PANEL_BUNDLE_NAME = "rn_mrn_mrn-debug";

    /**
     * -1 marks that no check has run yet. Any real timestamp minus -1 exceeds the interval, so the
     * first call with an installed bundle runs an update.
     */
    private static long sLastCheckUpdateTime = -1;

    public static void assertDebugPanelBundleExists() throws Throwable {
        // if too much time passed, we should check bundle update.
        final long currentTimestamp = System.currentTimeMillis();
        final MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(DEBUG_PANEL_BUNDLE_NAME);
        final boolean bundleExists = MRNBundleUtils.checkBundle(bundle);
        // An installed bundle is checked again only once the interval has passed.
        if (bundleExists && currentTimestamp - sLastCheckUpdateTime < CHECK_UPDATE_INTERVAL) {
            return;
        }
        // The time is recorded before the update starts, also when the bundle is missing, so a
        // later call with the bundle present waits a full interval.
        sLastCheckUpdateTime = currentTimestamp;
        // Holds the error passed to the error callback so the check below can read it outside the
        // callback.
        final AtomicReference<Throwable> exception = new AtomicReference<>();
        // The success callback does nothing, since the installation itself is what this call
        // needs.
        updateDebugPanelBundle()
                .m()
                .a(new Action1<MRNBundle>() {
                    @Override
                    public void call(MRNBundle bundle) {

                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable x) {
                        exception.set(x);
                    }
                });
        // With the bundle missing, a failure recorded by the error handler is rethrown to the
        // caller.
        if (!bundleExists && exception.get() != null) {
            throw exception.get();
        }
    }

    private static Observable<MRNBundle> updateDebugPanelBundle() {
        // A null map from the provider is replaced by an empty one so that bundleNames can be
        // added.
        Map<String, String> queryMap = UpdateProvider.instance().getQueryMap();
        if (queryMap == null) {
            queryMap = new HashMap<>();
        }

        queryMap.put("bundleNames", DEBUG_PANEL_BUNDLE_NAME);

        MRNBundle mrnBundle = MRNBundleManager.sharedInstance().getBundle(DEBUG_PANEL_BUNDLE_NAME);
        // The installed bundle's info goes with the request, and the list is null when no such
        // bundle is installed.
        List<RequestBundleInfo> bundles = mrnBundle != null ? Collections.singletonList(RequestBundleInfo.fromMRNBundle(mrnBundle, null)) : null;

        // The UUID falls back to an empty string when the provider returns null; the other fields
        // are constants or provider values.
        MRNCheckUpdateRequest request = new MRNCheckUpdateRequest(
                "Android",
                "group",
                "1100080200",
                "",
                AppProvider.instance().getMRNVersion(),
                "0.63.3",
                AppProvider.instance().getUUID() == null ? "" : AppProvider.instance().getUUID(),
                bundles);

        Context context = AppContextGetter.getContext();

        // The update check is made for the city id taken from the application context.
        return MRNUpdater.getShareInstance().getCheckUpdateService()
                .checkUpdate(CityProvider.instance(context).getCityId(), queryMap, request)
                .e(new Func1<MRNCheckUpdateResponse, Observable<ResponseBundle>>() {
                    @Override
                    public Observable<ResponseBundle> call(MRNCheckUpdateResponse mrnCheckUpdateResponse) {
                        // A null response or an empty or missing bundle list is treated as a
                        // failure by throwing RuntimeException.
                        if (mrnCheckUpdateResponse == null || mrnCheckUpdateResponse.body == null
                                || mrnCheckUpdateResponse.body.bundles == null || mrnCheckUpdateResponse.body.bundles.size() <= 0) {
                            throw new RuntimeException("The bundle list is empty!");
                        }
                        // Each bundle in the response is emitted on its own.
                        return Observable.from(mrnCheckUpdateResponse.body.bundles);
                    }
                })
                .a(new Func1<ResponseBundle, Observable<MRNBundle>>() {
                    @Override
                    public Observable<MRNBundle> call(final ResponseBundle bundle) {
                        // Wraps the callback-based installer so that each install yields one
                        // MRNBundle or one error.
                        return Observable.create(new Observable.OnSubscribe<MRNBundle>() {
                            @Override
                            public void call(final Subscriber<? super MRNBundle> subscriber) {
                                MRNUpdater.getShareInstance().getBundleInstaller().installBundleWithMetaBundles(bundle, true, new BundleInstallListener() {
                                    @Override
                                    public void onBundleInstallStart(@NonNull BundleInstallListener.BundleInstallStartEvent event) {
                                    }

                                    @Override
                                    public void onBundleInstallSuccess(@NonNull BundleInstallListener.BundleInstallSuccessEvent event) {
                                        // Looks up the installed bundle by the name and version
                                        // from the response, then completes after that single
                                        // value.
                                        subscriber.onNext(MRNBundleManager.sharedInstance().getBundle(bundle.name, bundle.version));
                                        subscriber.onCompleted();
                                    }

                                    @Override
                                    public void onBundleInstallFail(@NonNull BundleInstallListener.BundleInstallFailEvent event) {
                                        // The installer's error is forwarded, and
                                        // assertDebugPanelBundleExists rethrows it when the bundle
                                        // was not installed before.
                                        subscriber.onError(event.error);
                                    }
                                });
                            }
                        });
                    }
                })
                .b(Schedulers.e());
    }
}
