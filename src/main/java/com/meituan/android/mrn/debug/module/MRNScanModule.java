/*
 * Scans the app's own dex for concrete NativeModule classes that are not ViewManagers. It builds
 * each one with placeholder constructor arguments to read its name and constants, and reflects
 * over its @ReactMethod methods to record their signatures. The results go two ways: a WritableMap
 * of module name to argument-type lists resolves the JS promise, and a ScanResult is serialized
 * with Gson and written to NativeModules.json. The ScanResult also holds the KNB bridge names read
 * from a private static map. All work runs off the calling thread, and a failure for one class is
 * logged and skipped.
 */
package com.meituan.android.mrn.debug.module;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.js.jshandler.JsHandler;
import com.facebook.common.logging.FLog;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.BaseJavaModule;
import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.facebook.react.views.view.ReactViewManager;
import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.facebook.soloader.SoLoader;
import com.sankuai.android.jarvis.PluginPanelAdapter;

import dalvik.system.DexFile;

import java.io.FileWriter;
import java.io.IOException;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.annotation.Nonnull;
import javax.annotation.Nullable;

public class MRNScanModule extends ReactContextBaseJavaModule {

    /**
     * Type filters for the scan: a candidate must be assignable to NATIVE_MODULE_CLASS and must
     * not be assignable to VIEW_MANAGER_CLASS.
     */
    public static final Class NATIVE_MODULE_CLASS;
    public static final Class VIEW_MANAGER_CLASS;
    public static final Class KNB_BRIDGE_CLASS;
    static {
        NATIVE_MODULE_CLASS = NativeModule.class;
        VIEW_MANAGER_CLASS = ViewManager.class;
        KNB_BRIDGE_CLASS = JsHandler.class;
    }

    /**
     * Used for SoLoader init, the package code path, Context constructor arguments and the output
     * file path lookup.
     */
    private ReactApplicationContext mContext;

    public MRNScanModule(@Nonnull ReactApplicationContext reactContext) {
        super(reactContext);
        mContext = reactContext;
    }

    @Override
    public String getName() {
        return "MRNScan";
    }

    @com.facebook.react.bridge.ReactMethod
    public void scanNativeModule(final Promise promise) {
        // The scan runs in a Runnable handed to PluginPanelAdapter.newThread and started, so the
        // bridge call returns at once and the promise settles later.
        PluginPanelAdapter.newThread("mrn_scan_module", new Runnable() {
            @Override
            public void run() {
                // result gathers the full details for the JSON file; map gathers only module name
                // to argument-type strings for JS.
                ScanResult result = new ScanResult();
                WritableMap map = Arguments.createMap();

                try {

                    SoLoader.init(mContext, false);
                    // Opens the dex of the installed package code path so that every class name in
                    // it can be listed.
                    DexFile packagesDexFile = new DexFile(mContext.getPackageCodePath());
                    FLog.i("[MainActivity@getClassName]", "getPackageCodePath(): " + mContext.getPackageCodePath());
                    Enumeration<String> dexEntries = packagesDexFile.entries();
                    if (dexEntries == null) {
                        Log.i("Raphael", "[MRNScanModule@run] enumeration: " + dexEntries);
                        promise.reject("-1", "enumeration is null");
                    }
                    String className;
                    // Each name is loaded with Class.forName, which runs its static initializer;
                    // anything thrown for one class is caught by the per-class catch below,
                    // logged, and the loop goes on.
                    while (dexEntries.hasMoreElements()) {
                        className = (String) dexEntries.nextElement();
                        try {
                            Class<?> classObject = Class.forName(className);
                            // Keeps only strict subtypes of NativeModule that are not
                            // ViewManagers: a class implementing NativeModule passes, while
                            // NativeModule itself and any ViewManager subclass are skipped.
                            if (!NATIVE_MODULE_CLASS.isAssignableFrom(classObject) || NATIVE_MODULE_CLASS == classObject || VIEW_MANAGER_CLASS.isAssignableFrom(classObject) || VIEW_MANAGER_CLASS == classObject) {
                                continue;
                            }
                            // Reflection reports interfaces as abstract too, so both abstract
                            // classes and interfaces are skipped because they cannot be
                            // instantiated.
                            if (Modifier.isAbstract(classObject.getModifiers())) {
                                continue;
                            }
                            ScanResult.ReactModule module = new ScanResult.ReactModule();
                            String moduleName;

                            try {
                                // Only the first declared constructor is tried, and reflection
                                // does not specify the order in which constructors are returned.
                                Constructor constructor = classObject.getDeclaredConstructors()[0];
                                constructor.setAccessible(true);
                                Class<?>[] types = constructor.getParameterTypes();
                                ArrayList<Object> initParams = new ArrayList<>();

                                // Fill the constructor with placeholder arguments so the module can be instantiated
                                for (int i = 0, count = types.length; i < count; i++) {
                                    // Argument per parameter type: Context subtypes get mContext,
                                    // and a ViewManagerResolver gets a stub that always returns a
                                    // plain ReactViewManager and lists only "RCTView". Listed
                                    // numeric primitives get 0, interfaces get null, and any other
                                    // class is built through its no-arg constructor.
                                    if (Context.class.isAssignableFrom(types[i])) {
                                        initParams.add(mContext);
                                    } else if (types[i] == UIManagerModule.ViewManagerResolver.class) {
                                        initParams.add(new UIManagerModule.ViewManagerResolver() {
                                            @Nullable
                                            @Override
                                            public ViewManager getViewManager(String s) {
                                                return new ReactViewManager();
                                            }

                                            @Override
                                            public List<String> getViewManagerNames() {
                                                return Arrays.asList("RCTView");
                                            }
                                        });
                                    } else if (types[i] == int.class ||
                                            types[i] == float.class ||
                                            types[i] == double.class ||
                                            types[i] == short.class ||
                                            types[i] == long.class) {
                                        initParams.add(0);
                                    } else {
                                        if (types[i].isInterface()) {
                                            initParams.add(null);
                                        } else {
                                            // Class.newInstance needs an accessible no-arg
                                            // constructor; if it throws, the whole module is
                                            // dropped through the catch below.
                                            initParams.add(types[i].newInstance());
                                        }
                                    }
                                }
                                // Instantiation runs the module's own constructor code; a throw
                                // here, in getConstants or in getName drops the module with a log
                                // entry.
                                NativeModule nativeModule = (NativeModule) constructor.newInstance(initParams.toArray());
                                if (nativeModule instanceof BaseJavaModule) {
                                    // Only constant names and the simple names of their runtime
                                    // types are recorded, never the values; for example
                                    // {"VERSION": "1.0"} becomes
                                    // {"name":"VERSION","type":"String"}, and a null value gets
                                    // type "null".
                                    Map<String, Object> constants = ((BaseJavaModule) nativeModule).getConstants();
                                    if (constants != null) {
                                        for (String key : constants.keySet()) {
                                            JsonObject constantInfo = new JsonObject();
                                            constantInfo.addProperty("name", key);
                                            constantInfo.addProperty("type", constants.get(key) == null ? "null" : constants.get(key).getClass().getSimpleName());
                                            module.constants.add(constantInfo);
                                        }
                                    }
                                }

                                // The name comes from the live instance rather than from the class
                                // name, so it is the name the module reports through getName.
                                moduleName = nativeModule.getName();
                            } catch (Throwable t) {
                                Log.e("Raphael", "[MRNScanModule@run] 1: " + classObject.getName() + " ," + Log.getStackTraceString(t));
                                continue;
                            }

                            module.moduleName = moduleName;

                            ArrayList<ScanResult.ReactMethod> methodList = new ArrayList<>();
                            // getDeclaredMethods lists only the methods declared by this class
                            // itself, so @ReactMethod methods inherited from a superclass are not
                            // recorded.
                            Method[] methods = classObject.getDeclaredMethods();
                            WritableArray methodNames = Arguments.createArray();
                            for (Method m : methods) {
                                com.facebook.react.bridge.ReactMethod annotation = m.getAnnotation(com.facebook.react.bridge.ReactMethod.class);
                                if (annotation != null) {
                                    ScanResult.ReactMethod reactMethod = new ScanResult.ReactMethod();
                                    reactMethod.name = m.getName();
                                    reactMethod.result = m.getReturnType().getSimpleName();
                                    // async is the negation of isBlockingSynchronousMethod, so an
                                    // ordinary @ReactMethod is recorded as async.
                                    reactMethod.async = !m.getAnnotation(com.facebook.react.bridge.ReactMethod.class).isBlockingSynchronousMethod();
                                    ArrayList<String> tp = new ArrayList<>();
                                    Class<?>[] tp1 = m.getParameterTypes();
                                    for (Class<?> c : tp1) {
                                        tp.add(c.getSimpleName());
                                    }
                                    // The JS-facing list holds one List.toString text per method,
                                    // such as "[String, Promise]", without the method name.
                                    methodNames.pushString(tp.toString());
                                    reactMethod.arguments = tp;
                                    methodList.add(reactMethod);
                                }
                            }
                            module.methods = methodList;
                            // If two modules report the same name, the later one replaces the
                            // earlier entry in map, but both are still added to result.
                            map.putArray(moduleName, methodNames);
                            result.addReactModule(module);

                        } catch (Throwable t) {
                            Log.e("Raphael", "[MRNScanModule@run] 2: " + className + " : " + Log.getStackTraceString(t));
                        }
                    }

                    // KNB bridges are registered in a private static map of JsHandlerFactory
                    Class<?> factory = Class.forName("com.dianping.titans.js.JsHandlerFactory");
                    // Reads the private static map through reflection and records only its keys as
                    // bridge names; if the class or field cannot be found, the outer catch logs
                    // the error and the modules collected so far are kept.
                    Field field = factory.getDeclaredField("METHOD_CLASS_MAP");
                    field.setAccessible(true);
                    HashMap<String, Class<? extends JsHandler>> bridgeClassMap = (HashMap<String, Class<? extends JsHandler>>) field.get(null);
                    for (String bridgeName : bridgeClassMap.keySet()) {
                        ScanResult.KNBBridge bridge = new ScanResult.KNBBridge();
                        bridge.name = bridgeName;
                        result.addKnbBridge(bridge);
                    }


                } catch (Throwable t) {
                    Log.e("Raphael", "[MRNScanModule@run] 3: " + Log.getStackTraceString(t));
                }

                // This runs even after the outer try has thrown, resolving with whatever modules
                // were collected up to that point.
                promise.resolve(map);

                // The full ScanResult, including the KNB bridges, goes only to the log and to the
                // file, never to JS.
                String text = new Gson().toJson(result);
                FLog.i("Raphael", "[MRNScanModule@scanNativeModule]:" + text);

                try {
                    // The file is NativeModules.json under the "mrn_default" external path;
                    // FileWriter with append set to false replaces the output of any earlier scan.
                    String fileName = CIPStorageCenter.requestExternalFilePath(mContext, "mrn_default", "NativeModules.json").getAbsolutePath();

                    FLog.i("Raphael", "[MRNScanModule@scanNativeModule] fileName: " + fileName);

                    FileWriter fileWriter = new FileWriter(fileName, false);
                    fileWriter.write(text);
                    fileWriter.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }

            }
        }).start();
    }

    /**
     * Serialized shape: bridges maps "RN" to ReactModule entries and "KNB" to KNBBridge entries.
     * The metadata string fields are never set by the scan, so they stay null, and Gson leaves
     * null fields out by default.
     */
    public static class ScanResult {
        public String scanToolVersion;
        public String componentName;
        public String componentVersion;
        public String buildId;
        public String platform;
        public String git;
        public String commit;
        public String branch;
        public HashMap<String, ArrayList<Bridge>> bridges;

        /**
         * Both keys are created up front so that the add methods can call get without a null
         * check.
         */
        public ScanResult() {
            this.bridges = new HashMap<>();
            bridges.put("RN", new ArrayList<Bridge>());
            bridges.put("KNB", new ArrayList<Bridge>());
        }

        public void addReactModule(ReactModule module) {
            bridges.get("RN").add(module);
        }

        public void addKnbBridge(KNBBridge bridge) {
            bridges.get("KNB").add(bridge);
        }

        @Override
        public String toString() {
            Gson gson = new Gson();
            return gson.toJson(this);
        }

        public static class ReactModule implements Bridge {
            public String moduleName;
            public ArrayList<ReactMethod> methods;
            public ArrayList<String> biz = new ArrayList<>();

            /**
             * Each element is the {"name","type"} JsonObject built during the scan, which Gson
             * writes as a nested array.
             */
            public JsonArray constants = new JsonArray();

            /**
             * Equality looks only at moduleName, so two entries with the same name are equal
             * whatever their methods are; hashCode agrees with this.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj instanceof ReactModule) {
                    return TextUtils.equals(((ReactModule) obj).moduleName, this.moduleName);
                } else {
                    return false;
                }
            }

            @Override
            public int hashCode() {
                return moduleName.hashCode();
            }

            @Override
            public String toString() {
                Gson gson = new Gson();
                return gson.toJson(this);
            }
        }

        public static class ReactMethod {
            public String name;
            public String result;
            /**
             * Set to true by the scan for any method that is not a blocking synchronous method.
             */
            public boolean async = false;
            public ArrayList<String> arguments;

            @Override
            public String toString() {
                Gson gson = new Gson();
                return gson.toJson(this);
            }
        }

        /**
         * Marker interface that lets ReactModule and KNBBridge entries share the list type in the
         * bridges map.
         */
        public interface Bridge {

        }

        public static class KNBBridge implements Bridge {
            public String name;

            /**
             * Equality and hashCode look only at the bridge name.
             */
            @Override
            public boolean equals(Object obj) {
                if (obj instanceof KNBBridge) {
                    return TextUtils.equals(((KNBBridge) obj).name, this.name);
                } else {
                    return false;
                }
            }

            @Override
            public int hashCode() {
                return name.hashCode();
            }

            @Override
            public String toString() {
                Gson gson = new Gson();
                return gson.toJson(this);
            }
        }
    }

}
