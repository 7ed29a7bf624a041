/*
 * Debug and automated-test hooks for MRN bundles, driven by intent extras. adbDebug(Context,
 * Intent) checks each recognised extra in turn: it sets a debug flag, switches the update
 * environment, stores AB-test overrides, writes a horn debug config, and remembers a task id. It
 * also defers bundle downloads and bundle locks until MRNBundleManager reaches the matching
 * initialization stage. The downloaded bundle list is kept in a static field that needLock later
 * reads. The task id gates reportPageBundleInfoQA, which posts the names and versions of the
 * loaded JS bundles. Horn configs are serialized maps in the cache directory; they are read from
 * hornTest first and then horn, and are always written to hornTest.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.widget.Toast;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.CatalystInstanceImpl;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.android.mrn.common.MRNCIPStorageCenter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.update.MRNUpdater;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.metrics.traffic.reflection.PluginPanelAdapter;
import com.squareup.okhttp.Callback;
import com.squareup.okhttp.MediaType;
import com.squareup.okhttp.OkHttpClient;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.RequestBody;
import com.squareup.okhttp.Response;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import org.json.JSONArray;
import org.json.JSONObject;

import rx.Observable;
import rx.e;
import rx.schedulers.Schedulers;

public class MRNAutoTestUtils {
    private static final String TAG = "MRNAutoTestUtils";


    /**
     * 基于 adb 的一些命令操作
     */
    public static void adbDebug(final Context context, final Intent intent) {
        // With either argument null the method does nothing, because every branch below needs
        // both.
        if (context == null || intent == null) {
            return;
        }

        try {
            if (intent.hasExtra("env_mrnDebug")) {
                // Only the exact string "1" stores true; any other value, including a non-string
                // extra read back as null, stores false.
                boolean isMRNDebug = "1".equals(intent.getStringExtra("env_mrnDebug"));
                MRNCIPStorageCenter.setBoolean(context, "mrn_debug_kit", isMRNDebug);
            }
            if (intent.hasExtra("env_mrnEvaTest")) {
                Boolean isEvaTest = "1".equals(intent.getStringExtra
                        ("env_mrnEvaTest"));
                // Only "1" switches the environment; any other value leaves it as it is, and a
                // failure inside the switch is ignored.
                if (isEvaTest) {
                    try {
                        MRNBundleEnvironment.setCheckUpdateEnvTest(context);
                    } catch (Throwable throwable) {}
                }
            }
            if (intent.hasExtra("env_abtest")) {
                Map abConfigMap = new HashMap<String, String>();
                String strABConfig = intent.getStringExtra("env_abtest");
                if (TextUtils.isEmpty(strABConfig)) {
                    //不处理
                } else {
                    // Pairs are comma separated, each abid:versionid; e.g. "10:2,11:3,bad,12:"
                    // yields {10=2, 11=3}, because an entry that does not split into exactly two
                    // parts, or has an empty side, is skipped.
                    String[] spliceStrs = strABConfig.split(",");
                    if (spliceStrs.length > 0) {
                        for (String str : spliceStrs) {//多个abtest用逗号分隔，abid:versionid
                            String[] abStr = str.split(":");
                            if (abStr.length > 0 && abStr.length == 2) {
                                String key = abStr[0];
                                String value = abStr[1];
                                if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                    abConfigMap.put(key, value);
                                }
                            }
                        }
                    }
                }

                // The switcher flag and the JSON map are written only when at least one pair
                // survived, so a fully malformed value leaves the stored settings untouched.
                if (abConfigMap.size() > 0) {
                    //保存abtest数据到本地
                    try {
                        CIPStorageSPAdapter customSPAdapter = CIPStorageSPAdapter.adapter(CIPStorageCenter.instance(context, "mtplatform_status", 1));
                        customSPAdapter.setInteger("abtestv2_setting_switcher_pref", 1, "status");
                        String abConfigJson = new Gson().toJson(abConfigMap);
                        customSPAdapter.setString("abtestv2_dev_config_pref", abConfigJson, "status");
                    } catch (JsonParseException ignored) {}
                }
            }
            if (intent.hasExtra("env_hornDic")) {
                String json = intent.getStringExtra("env_hornDic");
                if (!TextUtils.isEmpty(json)) {
                    try {
                        Gson gson = new Gson();
                        // The value must be a JSON object with exactly one top-level key; that key
                        // becomes the config name and its value is re-serialized, e.g.
                        // {"home":{"k":"v"}} saves {"k":"v"} under "home". Any other shape is
                        // dropped, and parse errors are only printed.
                        Map<String, Object> hornMap = gson.fromJson(json, new
                                TypeToken<Map<String, Object>>() {
                                }.getType());
                        if (hornMap != null && hornMap.size() == 1) {
                            for (Map.Entry<String, Object> entry : hornMap.entrySet()) {
                                saveDebugConfig(context.getApplicationContext(),
                                        entry.getKey(),
                                        gson.toJson(entry.getValue()));
                            }
                        }
                    } catch (Throwable ignored) {
                        ignored.printStackTrace();
                    }
                }
            }

            if (intent.hasExtra("evn_get_local_mrn_bundle_list")) {
                // Stored as the task id that reportPageBundleInfoQA sends later; until it is set,
                // that method sends nothing.
                envGetLocalMrnBundleList = intent.getStringExtra("evn_get_local_mrn_bundle_list");
            }

            if (intent.hasExtra("env_bundles")) {
                final String bundleStr = intent.getStringExtra("env_bundles");
                // An empty value returns from the whole method, so an env_lock_mrn_bundle extra in
                // the same intent is then not processed.
                if (TextUtils.isEmpty(bundleStr)) {
                    return;
                }
                // Parsing and downloading are handed to executeWhenBusinessInitialized, so they
                // can run after this method has returned.
                MRNBundleManager.createInstance(context.getApplicationContext()).executeWhenBusinessInitialized(new Runnable() {
                    @Override
                    public void run() {
                        MRNAutoTestUtils.adbDebug(bundleStr);
                    }
                });
            }

            if (intent.hasExtra("env_lock_mrn_bundle")) {
                // Locking waits only for base initialization, a separate gate from the download
                // above; the captured intent is read again inside the task.
                MRNBundleManager.createInstance(context.getApplicationContext()).executeWhenBaseInitialized(new Runnable() {
                    @Override
                    public void run() {
                        runLockMrnBundleTask(context, intent);
                    }
                });

            }

        } catch (Exception e) {
            reportError(context, TAG, "MRN自动化测试运行失败", e);
        }
    }


    /**
     * Parses JSON such as
     * {"bundle_list_test_env":[{"bundleName":"a","version":"1"}],"bundle_list_prod_env":[...]}
     * into tuples, turns each tuple into a lock observable, and subscribes once. A missing field
     * throws JSONException before anything is subscribed, so one bad entry means nothing is
     * locked.
     */
    private static void runLockMrnBundleTask(@NonNull Context context, @NonNull Intent intent) {
        try {
            String strLockBundle = intent.getStringExtra("env_lock_mrn_bundle");
            JSONObject objectBundleList = new JSONObject(strLockBundle);
            List<Tuple<String, String, Boolean>> tupleList = new ArrayList<>();

            JSONArray arrayTestEnv = objectBundleList.optJSONArray("bundle_list_test_env");
            // optJSONArray gives null for an absent key, so either list may be left out.
            if (arrayTestEnv != null) {
                for (int i = 0; i < arrayTestEnv.length(); i++) {
                    JSONObject job = arrayTestEnv.getJSONObject(i);
                    String bundleName = job.getString("bundleName");
                    String bundleVersion = job.getString("version");
                    // False marks a test-environment entry; test entries are queued before prod
                    // entries.
                    tupleList.add(new Tuple<>(bundleName, bundleVersion, false));
                }
            }

            JSONArray arrayProdEnv = objectBundleList.optJSONArray("bundle_list_prod_env");
            if (arrayProdEnv != null) {
                for (int i = 0; i < arrayProdEnv.length(); i++) {
                    JSONObject job = arrayProdEnv.getJSONObject(i);
                    String bundleName = job.getString("bundleName");
                    String bundleVersion = job.getString("version");
                    tupleList.add(new Tuple<>(bundleName, bundleVersion, true));
                }
            }

            Observable<MRNBundle> lockMasterObservable = null;
            for (Tuple<String, String, Boolean> tuple : tupleList) {
                Observable<MRNBundle> lockObservable = MRNTestUtils.lockSpecifiedBundle(tuple.first, tuple.second,
                        tuple.third ? "product" : "test");
                // The first observable starts the chain, and each later one is joined to it with
                // d, which leaves a single observable to subscribe to.
                if (lockMasterObservable != null) {
                    lockMasterObservable = lockMasterObservable.d(lockObservable);
                } else {
                    lockMasterObservable = lockObservable;
                }
            }

            // Null only when both lists were empty or absent; then nothing is subscribed and no
            // message appears.
            if (lockMasterObservable != null) {
                // The callbacks may run on a scheduler thread, so the report helpers post their
                // toasts to the main looper, where a Toast must be shown.
                lockMasterObservable.b(Schedulers.e())
                        .a(new e<MRNBundle>() {
                            @Override
                            public void onCompleted() {
                                reportProcess(context, "MRNAutoTestUtils", "自动锁定 bundle 成功");
                            }

                            @Override
                            public void onError(Throwable e) {
                                reportError(context, "MRNAutoTestUtils", "自动锁定 bundle: fail", e);
                            }

                            @Override
                            public void onNext(MRNBundle bundle) {
                                // One message per locked bundle, formatted as name(version).
                                reportProcess(context, "MRNAutoTestUtils", String.format("自动锁定 bundle 成功：%s(%s)", bundle.name, bundle.version));
                            }
                        });
            }
        } catch (Throwable e) {
            // Catches malformed JSON and any failure while building the chain; errors during
            // locking arrive through onError instead.
            reportError(context, "MRNAutoTestUtils", "自动锁定 bundle: fail 格式错误", e);
        }
    }


    /**
     * Always logs at debug level. A toast appears only when the app channel equals one of the two
     * listed values, and it is posted to the main looper so callers on any thread can use this.
     */
    private static void reportProcess(final Context context, final String tag, final String message) {
        FLog.d(tag, message);
        if (!"meituaninternaltest".equals(AppProvider.instance().getChannel()) && !"Android".equals(AppProvider.instance().getChannel())) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(context.getApplicationContext(), String.format("%s: %s", tag, message), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Uses the same channel gate as reportProcess, but also logs the throwable and shows a long
     * toast with the exception message appended, e.g. "tag: message (cause)".
     */
    private static void reportError(final Context context, final String tag, final String message, final Throwable e) {
        FLog.e(tag, message, e);
        if (!"meituaninternaltest".equals(AppProvider.instance().getChannel()) && !"Android".equals(AppProvider.instance().getChannel())) {
            return;
        }
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                String msgWithException = String.format("%s (%s)", message, e.getMessage());
                Toast.makeText(context.getApplicationContext(), String.format("%s: %s", tag, msgWithException), Toast.LENGTH_LONG).show();
            }
        });
    }


    /**
     * Task id from the intent. It is never cleared, so every later report call sends again under
     * the same id.
     */
    private static String envGetLocalMrnBundleList;
    /**
     * Created lazily on the first report and reused; creation is serialized by the synchronized
     * report method.
     */
    private static OkHttpClient mClient;
    private static final int HTTP_CONNECT_TIMEOUT_MS = 60000;
    private static final int HTTP_READ_TIMEOUT_MS = 20000;

    /**
     * 回调 mrn 各个bundle的版本
     */
    public static synchronized void reportPageBundleInfoQA(ReactInstanceManager manager) {

        // Nothing is sent when Environments reports an online APK.
        if (Environments.getApkOnline()) {
            return;
        }
        // Without a manager or a task id there is nothing to report.
        if (manager == null || TextUtils.isEmpty(envGetLocalMrnBundleList)) {
            return;
        }

        if (mClient == null) {
            mClient = new OkHttpClient();
            PluginPanelAdapter.instrument(mClient);
            // Configured once with the two timeout constants and a zero for the third setting.
            mClient.a(HTTP_CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            mClient.b(HTTP_READ_TIMEOUT_MS, TimeUnit.MILLISECONDS);
            mClient.c(0, TimeUnit.MILLISECONDS);
        }

        try {

            JSONObject rootJsonObj = new JSONObject();
            // Payload shape: {"task_id": id, "bundles": [{"bundleName": ..., "bundleVersion":
            // ...}]}.
            rootJsonObj.put("task_id", envGetLocalMrnBundleList);
            JSONArray jsonArray = new JSONArray();
            // Without a React context, or with a catalyst instance of another type, the request is
            // still sent with an empty bundles array.
            if (manager.getCurrentReactContext() != null &&
                    (manager.getCurrentReactContext().getCatalystInstance() instanceof
                            CatalystInstanceImpl)) {
                CatalystInstanceImpl catalystInstance = (CatalystInstanceImpl) manager
                        .getCurrentReactContext()
                        .getCatalystInstance();

                List<String> jsBundleFileList = catalystInstance.getLoadedJSList();//jsbundle path
                if (jsBundleFileList != null && jsBundleFileList.size() > 0) {
                    for (String jsBundlePath : jsBundleFileList) {
                        // E.g. ".../mrn/assets/foo_1.2.3/index.js" splits to "foo_1.2.3/index.js",
                        // then to "foo_1.2.3", and finally to name "foo" and version "1.2.3".
                        String[] nameVersionArr = jsBundlePath.split("mrn/assets/");
                        nameVersionArr = nameVersionArr[1].split("/index.js");
                        // lastIndexOf keeps underscores inside the name: "a_b_2.0" gives "a_b" and
                        // "2.0". A path without the marker or without an underscore throws, and
                        // the catch below then drops the whole report.
                        int t = nameVersionArr[0].lastIndexOf("_");
                        String bundleName = nameVersionArr[0].substring(0, t);
                        String bundleVersion = nameVersionArr[0].substring(t + 1);
                        JSONObject jbobj = new JSONObject();
                        jbobj.put("bundleName", bundleName);
                        jbobj.put("bundleVersion", bundleVersion);
                        jsonArray.put(jbobj);
                    }
                }
            }
            rootJsonObj.put("bundles", jsonArray);

            // JSON body sent as a POST.
            Request request = new Request.Builder()
                    .a("http://203.0.113.10:8001/callbackBundleList")
                    .a(RequestBody.create(MediaType.parse("application/json"), rootJsonObj.toString()))
                    .a();

            // Sent asynchronously. Both callbacks are empty, so the response and any failure are
            // not examined.
            mClient.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Request failedRequest, IOException e) {
                }

                @Override
                public void onResponse(Response response) {
                }
            });

        } catch (Throwable e) {
            // Any failure while building the payload is only printed, and no request is made.
            e.printStackTrace();
        }

    }


    /**
     * Holds three public values; here they are bundle name, version and the prod-environment flag.
     */
    private static class Tuple<X, Y, Z> {
        public X first;
        public Y second;
        public Z third;


        public Tuple(X first, Y second, Z third) {
            this.first = first;
            this.second = second;
            this.third = third;
        }
    }

    /**
     * Written by adbDebug(String) and read by needLock. Both are synchronized on the class, and
     * each call replaces the whole list.
     */
    private static List<ResponseBundle> bundleList;//adb debug 指定的bundle list


    /**
     * 解析 adb 指定的 bundle 列表并强制拉取 bundle
     *
     * @param bundleJson 包含 bundles 列表的 JSON
     */
    public static synchronized void adbDebug(String bundleJson) {

        // An empty argument keeps the previous list.
        if (TextUtils.isEmpty(bundleJson))
            return;
        //指令解析 + force download
        JsonElement jsonElement = new JsonParser().parse(bundleJson);
        // Only the "bundles" member is read. The result replaces any earlier list, even when it is
        // null. Input that is not a JSON object makes getAsJsonObject throw to the caller.
        bundleList = new Gson().fromJson(jsonElement.getAsJsonObject().get
                ("bundles"), new
                TypeToken<List<ResponseBundle>>() {
                }.getType());

        if (bundleList != null && bundleList.size() > 0) {
            // A download is requested only for a non-empty list.
            MRNUpdater.getShareInstance().downloadExplicitBundles(bundleList);
        }

    }

    /**
     * 判断指定名称和版本的 bundle 是否在 adb 指定的 bundle 列表中
     */

    public static synchronized boolean needLock(String tap, String version) {
        // Returns false until adbDebug(String) has stored a non-empty list, and for an empty name
        // or version.
        if (bundleList == null || bundleList.size() <= 0 || TextUtils.isEmpty(tap) || TextUtils
                .isEmpty(version))
            return false;
        boolean isForceLock = false;
        for (ResponseBundle bundle : bundleList) {
            // Both fields must match exactly, e.g. ("a","1") matches an entry a/1 but not a/1.0;
            // null entries are skipped.
            if (bundle != null && TextUtils.equals(tap, bundle.name) && TextUtils.equals(version,
                    bundle.version)) {
                isForceLock = true;
                break;
            }
        }
        return isForceLock;
    }


    /**
     * File names are built as final_horn_config_<name>.
     */
    private static final String SHARED_NAME = "final_horn_config";

    /**
     * Read-modify-write: loads the existing map (hornTest file first, then horn), sets its
     * "customer" entry to jsonData with every space and newline removed, including those inside
     * string values, and writes the whole map to the hornTest file. A missing or unreadable file
     * yields an empty map, so a save still happens.
     */
    public static void saveDebugConfig(Context context, String name, String jsonData) {

        Map<String, String> cacheMap = getDebugConfig(context, name);
        if (cacheMap != null) {
            cacheMap.put("customer", jsonData.replaceAll(" ", "").replaceAll("\n", ""));
            cacheDebugConfig(context, cacheMap, name);
        }
    }

    public static Map<String, String> getDebugConfig(Context context, @NonNull String name) {
        // Null is the only case that returns null; read failures are handled inside
        // obtainConfigFromDebugFile.
        if (name == null) {
            return null;
        }
        try {
            Map<String, String> confMap = obtainConfigFromDebugFile(context, name);
            return confMap;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Map<String, String> obtainConfigFromDebugFile(Context context, String name) {
        // A null context or an empty name gives an empty map rather than null.
        if (context == null) {
            return new HashMap<>();
        }
        if (TextUtils.isEmpty(name)) {
            return new HashMap<>();
        }
        ObjectInputStream input = null;
        Map<String, String> configMap = new HashMap<String, String>();
        try {
            File file = getDebugConfigFile(context, name);
            if (!file.exists()) {
                return new HashMap<>();
            }
            input = new ObjectInputStream(new FileInputStream(file));
            // 版本号，读取后忽略
            input.readUTF();

            // Number of pairs. Stepping i by 2 up to dateSize*2 gives dateSize iterations, e.g. 3
            // pairs gives i = 0, 2, 4, each reading a key and then a value, in the order
            // cacheDebugConfig writes them.
            int dateSize = input.readInt();

            for (int i = 0; i < dateSize * 2; i += 2) {
                configMap.put((String) input.readObject(), (String) input.readObject());
            }
            // If reading fails partway, the catch falls through and the method returns the entries
            // read so far; an invalid name caught there gives an empty map.
            return configMap;
        } catch (Throwable e) {
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (Exception e) {
                }
            }

        }
        return configMap;
    }

    private static File getDebugConfigFile(Context context, String name) {
        // hornTest is preferred, and that is where cacheDebugConfig writes, so a saved debug
        // config shadows the horn file with the same name.
        File fileTest = resolveConfigFile(new File(context.getCacheDir() + (File.separator + "hornTest")), name);
        if (fileTest.exists()) {
            return fileTest;
        }
        return resolveConfigFile(new File(context.getCacheDir() + (File.separator + "horn")), name);
    }

    private static File resolveConfigFile(File dir, String name) {
        File file = new File(dir, SHARED_NAME + "_" + name);
        try {
            // The trailing separator makes the prefix test cover whole directory names, so a file
            // under ".../hornTest" does not count as inside ".../horn". A name such as "a/../../x"
            // resolves outside dir and throws IllegalArgumentException.
            String dirPath = dir.getCanonicalPath() + File.separator;
            if (!file.getCanonicalPath().startsWith(dirPath)) {
                throw new IllegalArgumentException("Invalid config name: " + name);
            }
        } catch (IOException e) {
            throw new IllegalArgumentException(e);
        }
        return file;
    }

    private static void cacheDebugConfig(Context context, @Nullable Map<String, String> confMap, String name) {
        ObjectOutputStream output = null;
        try {
            if (TextUtils.isEmpty(name)) {
                return;
            }
            if (confMap == null) {
                return;
            }
            // Always writes to hornTest, whichever directory the map was read from.
            File file = resolveConfigFile(new File(context.getCacheDir() + (File.separator + "hornTest")), name);
            // The old file is deleted and recreated, so the new map replaces it instead of being
            // appended.
            if (file.exists()) {
                file.delete();
            }
            // Creates the hornTest directory on the first write.
            file.getParentFile().mkdirs();
            file.createNewFile();
            output = new ObjectOutputStream(new FileOutputStream(file));
            // The version header is read back and ignored by obtainConfigFromDebugFile.
            output.writeUTF(getVersionName(context));
            output.writeInt(confMap.size());
            for (Map.Entry<String, String> entry : confMap.entrySet()) {
                output.writeObject(entry.getKey());
                output.writeObject(entry.getValue());
            }
            output.flush();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            try {
                if (output != null) {
                    output.close();
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * 获取版本名称
     *
     * @param context 上下文
     * @return 版本号名称
     */
    private static String getVersionName(Context context) {
        // Returns an empty string when the context is null or the package lookup fails.
        if (context == null) {
            return "";
        }
        try {
            PackageInfo packageInfo = context.getPackageManager().getPackageInfo(
                    context.getPackageName(), PackageManager.GET_CONFIGURATIONS);
            return packageInfo.versionName;
        } catch (Throwable e) {
            return "";
        }
    }
}
