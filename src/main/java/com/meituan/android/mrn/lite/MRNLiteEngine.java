/*
 * Runs JavaScript, given as text or as an asset file, inside a React Native instance built and
 * owned by this engine. The constructor stores its configuration and starts initialization at
 * once, either blocking on the caller's thread or in the background. When the context is ready,
 * the code stores it, sets the initialized flag, calls the listener and then runs any scripts
 * queued earlier. dispatchJs and dispatchJsFromAssets run a script directly when the context
 * exists and otherwise queue it through executeWhenReactContextInitialized. The instance manager
 * is built with the caller's packages plus MRNLitePackage, and an optional common bundle from
 * assets is run during initialization.
 */
package com.meituan.android.mrn.lite;

import android.app.Application;
import android.text.TextUtils;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.mrnjscexecutor.MRNLiteJavaScriptExecutorFactory;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class MRNLiteEngine {

    /**
     * Redirect handed to each PatchProxy check in this class; the check decides whether a method
     * body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    //context实例
    private Application mContext;
    /**
     * Written once initialization finishes: on the native modules queue thread in the background
     * path, on the constructor's thread in the sync path. The dispatch methods treat null here as
     * "not ready yet" and queue the script.
     */
    private ReactApplicationContext mReactContext;
    //ReactNative运行环境入口
    private ReactInstanceManager mReactInstanceManager;
    //ReactNative运行环境ReactContext初始化是否完成
    private AtomicBoolean mInitialized;

    /**
     * The same list object the caller passed in; buildReactInstanceManager appends MRNLitePackage
     * to it, or first replaces a null with a new list.
     */
    private List<ReactPackage> mReactPackages;

    /**
     * True makes the constructor block in initLiteEngineSync until the context is built; false
     * starts creation in the background and returns.
     */
    private boolean mSync;
    /**
     * Asset path of a shared bundle run during initialization; null or empty skips that step.
     */
    private String mCommonAssetUrl;
    /**
     * May be null; both init paths check before calling it.
     */
    private ILiteEngineListener mListener;
    /**
     * Passed to the instance manager builder to handle native module call failures.
     */
    private NativeModuleCallExceptionHandler mExceptionHandler;
    /**
     * Scripts queued before the context existed, chained in order. The init path runs them right
     * after the listener fires.
     */
    private Runnable mLoadDataPendingRunnable;

    /**
     * Start time in milliseconds; both init paths subtract it to log how long initialization took.
     */
    private long mStart;

    /**
     * Initialization starts inside the constructor, so with sync set the engine returns only after
     * the context is created or the failure is logged.
     */
    public MRNLiteEngine(Application context, List<ReactPackage> packages, boolean sync, String commonAssetUrl,
            ILiteEngineListener listener, NativeModuleCallExceptionHandler exceptionHandler) {
        // If a patch redirect is active for this method, the call is forwarded and the body below
        // is skipped; the same guard opens the other methods in this document.
        if (PatchProxy.isSupport(new Object[]{context, packages, new Byte(sync ? (byte) 1 : (byte) 0), commonAssetUrl, listener, exceptionHandler}, this, changeQuickRedirect, false, "0273389b36183819810e78b5a9caf466", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, packages, new Byte(sync ? (byte) 1 : (byte) 0), commonAssetUrl, listener, exceptionHandler}, this, changeQuickRedirect, false, "0273389b36183819810e78b5a9caf466");
            return;
        }
        // Created before initLiteEngine runs, because the background callback and
        // executeWhenReactContextInitialized read it.
        mInitialized = new AtomicBoolean();
        this.mContext = context;
        this.mReactPackages = packages;
        this.mSync = sync;
        this.mCommonAssetUrl = commonAssetUrl;
        this.mListener = listener;
        this.mExceptionHandler = exceptionHandler;
        initLiteEngine();
    }

    /**
     * Records the start time, then either builds the context synchronously or starts background
     * creation and registers the callback that finishes the setup.
     */
    private void initLiteEngine() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ee8d7308e696ce092924bc64038af044", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ee8d7308e696ce092924bc64038af044");
            return;
        }
        mStart = System.currentTimeMillis();
        FLog.i("[MRNLiteEngine@initLiteEngine]", "MRNLiteEngine initialize start: " + mStart);
        // Returns early, so in sync mode no instance event listener is registered.
        if (mSync) {
            initLiteEngineSync();
            return;
        }
        // Built only when absent, which keeps the package list from gaining MRNLitePackage a
        // second time.
        if (mReactInstanceManager == null) {
            mReactInstanceManager = buildReactInstanceManager();
        }
        // Starts context creation; the listener added just below is what receives the finished
        // context.
        mReactInstanceManager.createReactContextInBackground();
        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReactContextInitialized(final ReactContext context) {
                if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d50d5386ad381fb7874996e63531e7e1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d50d5386ad381fb7874996e63531e7e1");
                    return;
                }
                // The finishing steps are moved onto the native modules queue thread, so storing
                // the context, the listener call and the queued scripts all run there.
                context.runOnNativeModulesQueueThread(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b0fa924126f051d4b69425cf2c41e8fb", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b0fa924126f051d4b69425cf2c41e8fb");
                            return;
                        }
                        FLog.i("[MRNLiteEngine@run]", "MRNLiteEngine initialize success, cost: " + (System.currentTimeMillis() - mStart) + " ms");
                        // The context delivered by the callback is cast to
                        // ReactApplicationContext; another subtype would throw ClassCastException
                        // here.
                        mReactContext = (ReactApplicationContext) context;
                        // The context is stored before the flag is set, and both before the
                        // listener runs, so a listener that calls dispatchJs finds mReactContext
                        // non-null and runs its script directly.
                        mInitialized.set(true);
                        if (mListener != null) {
                            mListener.onEngineInitialized(MRNLiteEngine.this);
                        }
                        // Queued scripts run only after the listener, in the order they were
                        // queued.
                        if (mLoadDataPendingRunnable != null) {
                            mLoadDataPendingRunnable.run();
                        }
                    }
                });
            }
        });
        // The common bundle is requested only when a URL is given, and is read from the
        // application's assets.
        if (!TextUtils.isEmpty(mCommonAssetUrl)) {
            mReactInstanceManager.runCommonJSBundle(JSBundleLoader.createAssetLoader(mContext, mCommonAssetUrl, false));
        }
    }

    /**
     * Builds the context on the caller's thread. Unlike the background path, the common bundle
     * runs before the flag is set and the listener fires. Any Throwable from creation, the bundle,
     * the listener or the queued scripts is logged and swallowed; if creation failed,
     * mReactContext stays null and later scripts keep being queued.
     */
    private void initLiteEngineSync() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f44bbb7eedda5e278a476000562e6ab3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f44bbb7eedda5e278a476000562e6ab3");
            return;
        }
        if (mReactInstanceManager == null) {
            mReactInstanceManager = buildReactInstanceManager();
        }

        try {
            mReactContext = mReactInstanceManager.createReactContextSync();
            FLog.i("[MRNLiteEngine@run]", "MRNLiteEngine initialize success, cost: " + (System.currentTimeMillis() - mStart) + " ms");

            if (!TextUtils.isEmpty(mCommonAssetUrl)) {
                mReactInstanceManager.runCommonJSBundle(JSBundleLoader.createAssetLoader(mContext, mCommonAssetUrl, false));
            }

            // Set only after the common bundle has run, so the listener and queued scripts see an
            // engine whose shared bundle is already loaded.
            mInitialized.set(true);
            if (mListener != null) {
                mListener.onEngineInitialized(MRNLiteEngine.this);
            }
            if (mLoadDataPendingRunnable != null) {
                mLoadDataPendingRunnable.run();
            }

        } catch (Throwable e) {
            // Logged only; the constructor still returns normally.
            FLog.e("[MRNLiteEngine@initLiteEngineSync]", "init error: ", e);
        }
    }

    /**
     * Runs script text in the engine, deferring it until initialization when the context does not
     * exist yet. Errors raised by a direct run or by queuing are logged here rather than rethrown.
     */
    public void dispatchJs(final String script) {
        if (PatchProxy.isSupport(new Object[]{script}, this, changeQuickRedirect, false, "62765a5eb90276e08eadd84159f809d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{script}, this, changeQuickRedirect, false, "62765a5eb90276e08eadd84159f809d3");
            return;
        }
        FLog.i("[MRNLiteEngine@dispatchJs]", "beginning of call js: " + System.currentTimeMillis());
        try {
            // A null context means initialization has not finished, or failed in sync mode, so the
            // script is deferred.
            if (mReactContext != null) {
                runScriptFromString(script);
            } else {
                // The script string is captured by the runnable and runs later, on whichever
                // thread completes initialization.
                executeWhenReactContextInitialized(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ce3ee55884c7982489c4b5e3fe0b338e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ce3ee55884c7982489c4b5e3fe0b338e");
                            return;
                        }
                        runScriptFromString(script);
                    }
                });
            }
        } catch (Throwable e) {
            FLog.e("[MRNLiteEngine@dispatchJs] ", "error: ", e);
        }
    }

    /**
     * Same flow as dispatchJs, but the argument names a file in the application's assets instead
     * of holding script text.
     */
    public void dispatchJsFromAssets(final String assetsFileName) {
        if (PatchProxy.isSupport(new Object[]{assetsFileName}, this, changeQuickRedirect, false, "d332afe8c72e97a7a2865ac4502ed115", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{assetsFileName}, this, changeQuickRedirect, false, "d332afe8c72e97a7a2865ac4502ed115");
            return;
        }
        try {
            if (mReactContext != null) {
                runScriptFromAssets(assetsFileName);
            } else {
                executeWhenReactContextInitialized(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "36a88fe2b8594057f94d65a0c8143cd2", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "36a88fe2b8594057f94d65a0c8143cd2");
                            return;
                        }
                        runScriptFromAssets(assetsFileName);
                    }
                });
            }
        } catch (Throwable e) {
            FLog.e("[MRNLiteEngine@dispatchJsFromAssets] ", "error: ", e);
        }
    }

    /**
     * Precondition: mReactContext is non-null; callers reach this only after checking it or after
     * waiting for initialization.
     */
    private void runScriptFromString(String script) {
        if (PatchProxy.isSupport(new Object[]{script}, this, changeQuickRedirect, false, "79751ebf2ab984a2d4b57e5cf3b05f14", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{script}, this, changeQuickRedirect, false, "79751ebf2ab984a2d4b57e5cf3b05f14");
            return;
        }
        FLog.i("[MRNLiteEngine@runScriptFromString]", "true start of calling Js: " + System.currentTimeMillis());
        // Evaluated through the context's catalyst instance.
        mReactContext.getCatalystInstance().loadScriptFromString(script, "Test", false);
    }

    /**
     * Precondition: mReactContext is non-null; the file is opened through mContext's AssetManager.
     */
    private void runScriptFromAssets(String jsAssetsFileName) {
        if (PatchProxy.isSupport(new Object[]{jsAssetsFileName}, this, changeQuickRedirect, false, "88d57657dae4cb2b9a8b558768f15033", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsAssetsFileName}, this, changeQuickRedirect, false, "88d57657dae4cb2b9a8b558768f15033");
            return;
        }
        FLog.i("[MRNLiteEngine@runScriptFromAssets]", "true start of calling Js: " + System.currentTimeMillis());
        mReactContext.getCatalystInstance().loadScriptFromAssets(mContext.getAssets(), jsAssetsFileName, false);
    }

    /**
     * Appends a runnable to the pending chain that the init paths run after the listener. Calls
     * are serialized on this engine's monitor, so two concurrent callers cannot both wrap the same
     * previous chain and lose a link.
     */
    private synchronized void executeWhenReactContextInitialized(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "91e6f90672866466e4cabe1f840c39e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "91e6f90672866466e4cabe1f840c39e8");
            return;
        }
        if (mInitialized.get()) {
            runnable.run();
        }
        // The first queued runnable is stored as-is.
        if (mLoadDataPendingRunnable == null) {
            mLoadDataPendingRunnable = runnable;
        } else {
            // Both ends are captured in locals so the wrapper keeps the chain as it was at this
            // moment.
            final Runnable previous = mLoadDataPendingRunnable;
            final Runnable next = runnable;
            // The wrapper runs the older chain first: queuing A, then B, then C gives ((A then B)
            // then C), so they run A, B, C.
            mLoadDataPendingRunnable = new Runnable() {
                @Override
                public void run() {
                    previous.run();
                    next.run();
                }
            };
        }
    }

    /**
     * Configures the instance with the caller's packages plus MRNLitePackage, the JS executor from
     * MRNLiteJavaScriptExecutorFactory, the BEFORE_CREATE lifecycle state and the supplied
     * exception handler.
     */
    private ReactInstanceManager buildReactInstanceManager() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "63c39b8c24eb67a23fc9a0460ce32619", 4611686018427387904L)) {
            return (ReactInstanceManager) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "63c39b8c24eb67a23fc9a0460ce32619");
        }
        // A null package list is replaced here, so later code can always append to it.
        if (mReactPackages == null) {
            mReactPackages = new ArrayList<>();
        }
        // Appends to the caller's list object itself, so the list passed to the constructor also
        // gains MRNLitePackage.
        mReactPackages.addAll(buildReactPackage());

        // The application is taken from mContext's application context and cast back to
        // Application.
        return ReactInstanceManager.builder()
                .setApplication((Application) mContext.getApplicationContext())
                .setJSMainModulePath("index")
                .addPackages(mReactPackages)
                .setJavaScriptExecutorFactory(new MRNLiteJavaScriptExecutorFactory("MRNDemo", "XIAOMI"))
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setNativeModuleCallExceptionHandler(mExceptionHandler)
                .addJSBundleLoader(JSBundleLoader.createFileLoader(""))
                .build();
    }

    /**
     * Null until initialization finishes; in the background path it is written on the native
     * modules queue thread.
     */
    public ReactApplicationContext getReactContext() {
        return mReactContext;
    }

    /**
     * Set during construction, before any context exists.
     */
    public ReactInstanceManager getReactInstanceManager() {
        return mReactInstanceManager;
    }

    /**
     * Returns a new one-element list holding a fresh MRNLitePackage on each call.
     */
    private List<ReactPackage> buildReactPackage() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "040351d41b2aa00c7d226d6ab53a5bb5", 4611686018427387904L)) {
            return (List<ReactPackage>) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "040351d41b2aa00c7d226d6ab53a5bb5");
        }
        List<ReactPackage> reactPackages = new ArrayList<>();
        reactPackages.add(new MRNLitePackage());
        return reactPackages;
    }
}
