/*
 * Renders a native view tree from a JSON template and JSON data inside a ReactRootView, using
 * React Native's shadow-node and layout machinery but no JS application. Each constructor starts
 * an engine and a main-thread load timeout: the one-argument form builds a full
 * ReactInstanceManager, the two-argument form a lite engine. When the React context is ready,
 * initRootView registers the root view with a new UIManagerModule and runs any deferred load.
 * loadData parses the inputs, and handleTemplate builds a ListItemNode that
 * handleNodeAndCreateView turns into shadow nodes, a layout and real views on the UI queue thread.
 * Stage flags feed getErrorCode and the metrics sent on first load report and on destroy.
 */
package com.meituan.android.mrn.component.boxview;

import android.app.Application;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.JSBundleLoader;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.common.LifecycleState;
import com.facebook.react.modules.systeminfo.AndroidInfoHelpers;
import com.facebook.react.mrnjscexecutor.MRNLiteJavaScriptExecutorFactory;
import com.facebook.react.uimanager.CalculateCallback;
import com.facebook.react.uimanager.MListUIImplementation;
import com.facebook.react.uimanager.ReactShadowNodeImpl;
import com.facebook.react.uimanager.ThemedReactContext;
import com.facebook.react.uimanager.UIManagerModule;
import com.facebook.react.uimanager.ViewManager;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.component.R;
import com.meituan.android.mrn.component.Touchable.MTouchableOpacity;
import com.meituan.android.mrn.component.boxview.base.MBoxReactRootView;
import com.meituan.android.mrn.component.boxview.component.touchable.MBoxTouchableOpacity;
import com.meituan.android.mrn.component.boxview.domnode.NativeDomeNode;
import com.meituan.android.mrn.component.boxview.domnode.NativeDomeNodeV8;
import com.meituan.android.mrn.component.list.common.DataUtil;
import com.meituan.android.mrn.component.list.event.NativeEventDispatcher;
import com.meituan.android.mrn.component.list.node.DomNode;
import com.meituan.android.mrn.component.list.node.ListItemNode;
import com.meituan.android.mrn.component.list.node.ListItemTemplate;
import com.meituan.android.mrn.component.report.MRNBoxViewReporterDelegate;
import com.meituan.android.mrn.lite.ILiteEngineListener;
import com.meituan.android.mrn.lite.MRNLiteEngine;
import com.meituan.android.mrn.lite.MRNLiteEngineBuilder;
import com.meituan.android.mrn.utils.ReflectUtil;
import com.meituan.dio.easy.a;

import java.io.File;
import java.io.FileNotFoundException;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * MRNBoxView基类
 */
public abstract class MBoxViewBase implements ReactRootView.ReactRootViewEventListener, IBoxViewInterface, MBoxReactRootView.OnViewAddedCallback {

    /**
     * Shared by all instances on the main looper, so the load timeout runnable always fires on the
     * main thread.
     */
    private static final Handler sMainHandler = new Handler(Looper.getMainLooper());
    //MRN
    private ReactInstanceManager mReactInstanceManager;
    /**
     * Assigned only inside the lite engine listener, so it stays null for the one-argument
     * constructor.
     */
    private MRNLiteEngine mLiteEngine;
    /**
     * Set in initRootView and read by executeWhenReactContextInitialized to decide whether a load
     * can run immediately.
     */
    private AtomicBoolean mInitialized = new AtomicBoolean();      //已初始化
    private ReactContext mReactContext;
    private ReactRootView mReactRootView;
    private Context mContext;
    /**
     * Wraps the UIImplementation of the UIManagerModule built in initRootView; all shadow node
     * creation, layout and view binding go through it, and it stays null if that setup threw.
     */
    private MListUIImplementation mImplementation;
    /**
     * Installed into the root view as its touch dispatcher; touchable views built in
     * createShadowView register with it.
     */
    private NativeEventDispatcher mTouchDispatcher;

    /**
     * Parsed template and data are kept so a load deferred until the React context exists can
     * still read them.
     */
    private ReadableMap mTemplate;
    private HashMap<String, Object> mData;
    /**
     * Raw data JSON, handed to NativeDomeNodeV8 alongside the parsed map.
     */
    private String mDataJson;
    private String mTemplateJson;

    /**
     * Set by the first reportMRNBoxLoadFinished call; together with mIsRenderOver it decides
     * success in getErrorCode and in the exit metric.
     */
    protected boolean mIsRenderSuccess = false;
    protected boolean mIsRenderOver = false;

    /**
     * Stage flags set in pipeline order (init, data, template); getErrorCode reports the first
     * stage still false.
     */
    protected boolean mIsInitSuccess = false;
    protected boolean mDataParseSuccess = false;
    protected boolean mIsTemplateParseSuccess = false;

    /**
     * Only the two-argument constructor sets this; otherwise template handling is posted to the
     * native modules queue thread.
     */
    private boolean mSync = false;

    /**
     * Holds the first runnable passed to executeWhenReactContextInitialized; initRootView runs it
     * once setup is done.
     */
    private Runnable mLoadDataPendingRunnable;
    private Runnable mLoadTimeOutRunnable;
    /**
     * Volatile because destroy writes it while template parsing and view creation may be running
     * on other threads; each pipeline step checks it first.
     */
    private volatile boolean mDestroyed = false;
    /**
     * Set only by the timeout runnable, then read by getErrorCode.
     */
    private boolean mIsWhiteScreenTimeout = false;   //是否白屏超时
    /**
     * Guards reportMRNBoxLoadFinished so load metrics go out once per instance.
     */
    private boolean mIsReported = false;

    /**
     * Start of every cost measurement: load time, timeout log and exit cost.
     */
    public long mStartTime = System.currentTimeMillis();

    /**
     * Base name of the .dio file that getBundlePath looks up.
     */
    private String mBundleFileName;

    /**
     * Full ReactInstanceManager path; mSync keeps its default false, so template handling is
     * posted to the native modules queue thread.
     */
    public MBoxViewBase(Context context) {
        this.mContext = context;

        mReactRootView = new MBoxReactRootView(mContext);

        initFakeEngine();
        initLoadTimeoutHandler();
    }

    //mSync 为true时，模板在当前线程同步处理
    public MBoxViewBase(Context context, boolean sync) {
        // Lite engine path; the builder's setSync(true) configures the engine and is separate from
        // mSync.
        this.mContext = context;

        mReactRootView = new MBoxReactRootView(mContext);
        this.mSync = sync;

        initLiteEngine();
        initLoadTimeoutHandler();
    }

    //仿 Lite
    private void initFakeEngine() {
        // Creates the manager on first use, then starts context creation in the background; the
        // listener registered afterwards calls initRootView.
        if (mReactInstanceManager == null) {
            mReactInstanceManager = buildReactInstanceManager();
        }
        mReactInstanceManager.createReactContextInBackground();
        mReactInstanceManager.addReactInstanceEventListener(new ReactInstanceManager.ReactInstanceEventListener() {
            @Override
            public void onReactContextInitialized(final ReactContext context) {
                // initRootView is moved onto the native modules queue thread instead of running on
                // the thread that reports the initialized context.
                context.runOnNativeModulesQueueThread(new Runnable() {
                    @Override
                    public void run() {
                        initRootView((ReactApplicationContext) context);
                    }
                });
            }
        });
    }

    /**
     * The built engine is not kept from build(); the instance learns of it only through
     * onEngineInitialized, which stores the engine and its manager before calling initRootView.
     */
    private void initLiteEngine() {
        if (mLiteEngine == null) {
            MRNLiteEngineBuilder builder = new MRNLiteEngineBuilder()
                    .setApplication((Application) mContext.getApplicationContext())
                    .setSync(true)
                    .addPackages(buildReactPackage())// 指定业务方特有 ReactPackage
                    .setLiteEngineListener(new ILiteEngineListener() { // 注册创建RT的监听
                        @Override
                        public void onEngineInitialized(MRNLiteEngine engine) {
                            mLiteEngine = engine;
                            mReactInstanceManager = mLiteEngine.getReactInstanceManager();
                            initRootView(mLiteEngine.getReactContext());
                        }
                    });

            builder.build();
        }
    }

    /**
     * When the render timeout (from the reporter) expires, marks a white-screen timeout and
     * reports success only if rendering finished and the root view has at least one child.
     * onViewAdded, onAttachedToReactInstance and destroy cancel it.
     */
    private void initLoadTimeoutHandler() {
        mLoadTimeOutRunnable = new Runnable() {
            @Override
            public void run() {
                mIsWhiteScreenTimeout = true;
                FLog.i("[MBoxViewBase@run] ", "mIsWhiteScreenTimeout: " + (System.currentTimeMillis() - mStartTime));
                reportMRNBoxLoadFinished(mIsRenderOver && mReactRootView != null && mReactRootView.getChildCount() > 0);
            }
        };
        sMainHandler.postDelayed(mLoadTimeOutRunnable, MRNBoxViewReporterDelegate.getBoxViewReporter().getBoxRenderTimeout());
    }

    /**
     * Does nothing once destroyed. Reads the manager's private mPackages list by reflection,
     * builds a new UIManagerModule from those packages' view managers, and registers the root view
     * to get its root tag. Because the root view is attached without starting a JS application,
     * its manager, attached flag and touch dispatcher are written straight into fields declared in
     * ReactRootView.
     */
    private void initRootView(ReactApplicationContext reactContext) {
        if (mDestroyed) {
            FLog.e("[MBoxViewBase@initRootView]", "try to call initRootView while MRNBoxView is destroyed!");
            return;
        }
        if (mReactRootView instanceof MBoxReactRootView) {
            ((MBoxReactRootView) mReactRootView).setViewAddedCallback(this);
        }
        mReactRootView.setEventListener(this);
        mReactContext = reactContext;
        try {
            List<ReactPackage> packages = (List<ReactPackage>) ReflectUtil.getInternalState(mReactInstanceManager, "mPackages");
            UIManagerModule uiManagerModule = new UIManagerModule((ReactApplicationContext) mReactContext, getOrCreateViewManagers(reactContext, packages), -1);
            mImplementation = new MListUIImplementation(uiManagerModule.getUIImplementation());
            int rootViewTag = uiManagerModule.addRootView(mReactRootView);

            mReactRootView.setRootViewTag(rootViewTag);
            setSuperInternalState(mReactRootView, "mReactInstanceManager", mReactInstanceManager);
            setSuperInternalState(mReactRootView, "mIsAttachedToInstance", true);
            mTouchDispatcher = new NativeEventDispatcher(mReactRootView);
            setSuperInternalState(mReactRootView, "mJSTouchDispatcher", mTouchDispatcher);
        } catch (Exception e) {
            FLog.e("[MBoxViewBase@initRootView] ", "e: ", e);
        }

        // Marks the context ready before running the deferred load, so a later
        // executeWhenReactContextInitialized call runs its runnable directly.
        mInitialized.set(true);
        mIsInitSuccess = true;
        if (mLoadDataPendingRunnable != null) {
            mLoadDataPendingRunnable.run();
        }
    }

    /**
     * 根据 ReactPackages 生成对应的 ViewManagers
     *
     * @param reactContext {@link ReactContext}
     * @param reactPackages ReactPackage 列表
     * @return ViewManagerList
     */
    public List<ViewManager> getOrCreateViewManagers(ReactApplicationContext reactContext, List<ReactPackage> reactPackages) {
        List<ViewManager> viewManagers = new ArrayList<>();
        Set<String> contained = new HashSet<>();
        for (ReactPackage reactPackage : reactPackages) {
            List<ViewManager> viewManagersForPackage = reactPackage.createViewManagers(reactContext);
            for (ViewManager viewManager : viewManagersForPackage) {
                if (contained.contains(viewManager.getName())) {
                    throw new IllegalStateException("ViewManager has already contained for " + viewManager.getName() + " of " + reactPackage.getClass().toString());
                }
                contained.add(viewManager.getName());
            }
            viewManagers.addAll(viewManagersForPackage);
        }

        return viewManagers;
    }

    /**
     * 通过反射设置对象父类中声明的字段
     *
     * @param object 需要设置属性的对象
     * @param itemName 属性的名称
     * @param itemObject 属性的值
     * @throws Exception 尝试获取内部属性时可能出现的异常
     */
    public static void setSuperInternalState(Object object, String itemName, Object itemObject) throws Exception {

        if (object != null) {
            Field field = object.getClass().getSuperclass().getDeclaredField(itemName);
            field.setAccessible(true);
            field.set(object, itemObject);
        }
    }

    private void handleTemplate(final ReadableMap template, final HashMap<String, Object> data) {
        if (mDestroyed) {
            FLog.e("[MBoxViewBase@handleTemplate]", "try to call handleTemplate while MRNBoxView is destroyed!");
            return;
        }
        // The template is registered under the id "tplView", the same value loadData writes into
        // the data as tplId.
        ListItemTemplate tpl = new ListItemTemplate("tplView", template);

        ListItemNode finalNode;
        // The resource path and data JSON are set through static setters, so the class lock keeps
        // another instance from swapping those values between the setters and fromDSL.
        synchronized (NativeDomeNodeV8.class) {
            NativeDomeNodeV8.setResourcePath(
                    getBundleImagePath());
            NativeDomeNodeV8.setDataJson(mDataJson);
            finalNode = NativeDomeNodeV8.fromDSL(tpl.mDSL, data, ListItemNode.class,
                    getTransformer(), mReactContext);
        }
        handleNodeAndCreateView(finalNode);
    }

    /**
     * Builds the shadow tree and computes layout on the current thread and stores the measured
     * size on the node. View creation has to run on the UI queue thread, so it runs inline when
     * already there and is posted otherwise.
     */
    private void handleNodeAndCreateView(final ListItemNode finalNode) {
        if (finalNode == null) {
            FLog.e("[MBoxView@handleTemplate] ", "node == null !!!");
            return;
        }

        handleNode(finalNode, new CalculateCallback() {
            @Override
            public void onFinishCalculation(float width, float height) {
                finalNode.setItemWidth(width);
                finalNode.setItemHeight(height);
                // A zero dimension is only logged; the item is still created.
                if (width == 0 || height == 0) {
                    FLog.e("[MListView@onFinishCalculation]-", "calculateItem: , " + width + " x " + height);
                }
            }
        }, "calculate item ", mImplementation);
        // Set once handleNode returns; tree and layout errors are caught and logged inside it, so
        // this flag does not prove they succeeded.
        mIsTemplateParseSuccess = true;
        if (mReactContext.isOnUiQueueThread()) {
            createView(finalNode, mImplementation, mReactContext);
        } else {
            mReactContext.runOnUiQueueThread(new Runnable() {
                @Override
                public void run() {
                    createView(finalNode, mImplementation, mReactContext);
                }
            });
        }
    }

    /**
     * Resolves a storage directory under "mrn_default" named env prefix + "mrn_dio", creating it
     * if missing, then looks for <mBundleFileName>.dio inside it. If that check fails, it throws
     * FileNotFoundException naming the bundle.
     */
    public String getBundlePath() throws FileNotFoundException {
        File file = CIPStorageCenter.requestFilePath(mContext, "mrn_default", getBundleEnvPrefixPath(mContext) + "mrn_dio");
        if (!file.exists()) {
            file.mkdirs();
        }
        a dioFile = new a(file, mBundleFileName + ".dio");
        if (dioFile.f()) {
            return dioFile.m();
        } else {
            String errorMsg = String.format("MRNBoxView resource find error: no dio file: %s for resources", mBundleFileName);
            throw new FileNotFoundException(errorMsg);
        }
    }

    /**
     * Appends "/imgs/" to the bundle path; when the bundle is missing it logs and returns null,
     * which becomes the resource path given to NativeDomeNodeV8.
     */
    private String getBundleImagePath() {
        try {
            return getBundlePath() + "/imgs/";
        } catch (FileNotFoundException e) {
            FLog.e("[MBoxViewBase@getBundleImagePath] ", "e: ", e);
            return null;
        }
    }

    //影响编译时资源在android文件系统中位置的环境
    private static String getBundleEnvPrefixPath(Context context) {
        // Only the stored value "test" adds the "test/" prefix; anything else, including the
        // default "product", gives "". Example: "test" yields "test/mrn_dio".
        String environment = CIPStorageCenter.instance(context, "mrn_default").getString("mrn-mrn_check_update_environment", "product");
        String prefix = "test".equals(environment) ? "test/" : "";
        return prefix;
    }

    /**
     * Shadow nodes must exist before layout can be calculated, so the tree is created first; the
     * root node is parented to the root view's tag.
     */
    private void handleNode(ListItemNode node, CalculateCallback callback, String logTag, MListUIImplementation implementation) {
        node.setParentTag(mReactRootView.getRootViewTag());

        createNodeTree(node, implementation);

        calculateLayout(node, callback, logTag, implementation);

    }

    /**
     * Post-order: each child subtree is created before its parent, then the parent's children are
     * attached by their tags in list order. A failure on one node is logged and the other nodes
     * are still created.
     */
    private void createNodeTree(DomNode node, MListUIImplementation implementation) {
        WritableArray childTags = Arguments.createArray();
        List<DomNode> domList = node.getChildren();
        for (DomNode item : domList) {
            childTags.pushInt(item.getReactTag());
            createNodeTree(item, implementation);
        }

        try {
            implementation.createShadowNodeSync(node.getReactTag(), node.getModuleName(), mReactRootView.getRootViewTag(), node.getProps());
            if (childTags.size() > 0) {
                implementation.setChildrenNodeSync(node.getReactTag(), childTags);
            }
        } catch (Throwable e) {
            FLog.e("[MListView@createNodeTree]", null, e);
        }
    }

    /**
     * Width is the measured root width minus horizontal padding, or NaN (unconstrained) if the
     * root has no width yet; height is always NaN. Example: width 1080 with 24 px padding on each
     * side gives 1032.
     */
    private void calculateLayout(ListItemNode node, CalculateCallback callback, String logTag, MListUIImplementation implementation) {
        if (node == null) return;
        try {
            //暂只支持固定宽度
            float parentWidth = Float.NaN;
            if (mReactRootView.getWidth() > 0) {
                parentWidth = mReactRootView.getWidth() - mReactRootView.getPaddingLeft() - mReactRootView.getPaddingRight();
            }
            implementation.calculateLayoutSync(node.getReactTag(), parentWidth, Float.NaN, callback);
        } catch (Throwable e) {
            FLog.e("[MListView@run] ", logTag + " : " + node + "\r\n" + Log.getStackTraceString(e));
        }
    }

    //将计算好的 MBoxView node 树生成 View树
    private void createView(final ListItemNode node, final MListUIImplementation implementation, ReactContext reactContext) {
        if (mDestroyed) {
            FLog.e("[MBoxViewBase@createView]", "try to createView while MRNBoxView is destroyed!");
            return;
        }
        ReactApplicationContext reactApplicationContext = (ReactApplicationContext) mReactInstanceManager.getCurrentReactContext();
        ThemedReactContext context = new ThemedReactContext(reactApplicationContext, mReactRootView.getContext());
        try {
            final View view = createShadowView(node, implementation, context);
            bindViewTreeCircular(node, node, view, implementation);
            ReactShadowNodeImpl shadowNodeImpl = (ReactShadowNodeImpl) implementation.resolveShadowNodeSync(node.getReactTag());
            // Layout floats are truncated to int, e.g. 375.6 becomes 375.
            int viewWidth = (int) shadowNodeImpl.getLayoutWidth();
            int viewHeight = (int) shadowNodeImpl.getLayoutHeight();
            ViewGroup.LayoutParams lp = view.getLayoutParams();
            if (lp == null) {
                lp = new ViewGroup.LayoutParams(viewWidth, viewHeight);
            } else {
                lp.width = viewWidth;
                lp.height = viewHeight;
            }
            view.setLayoutParams(lp);
            implementation.applyLayoutUpdatesSync(node.getReactTag(), view, true, 0);
            mReactRootView.addView(view);
            mIsRenderOver = true;
        } catch (Throwable e) {
            FLog.e("[MBoxViewBase@run] ", "MRNBoxView created error: " + Log.getStackTraceString(e));
        }
    }

    /**
     * Only the first call reports; later calls are logged and ignored. It sends a 1/0 success
     * metric and the load time in ms, both tagged with the current error code and bundle name and
     * version. Callers are the timeout runnable, onViewAdded and onAttachedToReactInstance.
     */
    public void reportMRNBoxLoadFinished(boolean success) {
        if (mIsReported) {
            FLog.i("[MBoxViewBase@reportMRNBoxLoadFinished]", "MRNBox重复上报: " + success + " ,errorCode: " + getErrorCode().getValue() + " ,cost: " + (System.currentTimeMillis() - mStartTime));
            return;
        }
        this.mIsRenderSuccess = success;
        if (!success) {
            FLog.e("[MBoxViewBase@reportMRNBoxLoadFinished]", "reportLoadFail, errorCode: " + getErrorCode().toString() + getErrorCode().getValue());
        }
        FLog.i("[MBoxViewBase@reportMRNBoxLoadFinished]", "cost: " + (System.currentTimeMillis() - mStartTime) + " ms");
        MRNBoxViewReporterDelegate.getBoxViewReporter().reportBoxViewMetrics("MRNBoxLoadSuccess", getExitTags(),
                success ? 1.0F : 0.0F);
        MRNBoxViewReporterDelegate.getBoxViewReporter().reportBoxViewMetrics("MRNBoxLoadTime", getExitTags(), System.currentTimeMillis() - mStartTime);
        mIsReported = true;
    }

    /**
     * 将 MBoxView node 树创建 View树
     * 为方便复用 node 信息, 返回的是 View 树
     */
    public View createShadowView(DomNode node, MListUIImplementation implementation, ThemedReactContext context) {
        if (mDestroyed) {
            FLog.e("[MBoxViewBase@createShadowView]", "try to call createShadowView while MRNBoxView is destroyed!");
            return null;
        }
        List<DomNode> children = node.getChildren();
        ArrayList<View> toAddChildren = new ArrayList<>();
        for (DomNode temp : children) {
            View view = createShadowView(temp, implementation, context);
            if (view != null) {
                toAddChildren.add(view);
            }
        }
        View shadowView = implementation.createShadowViewSync(context, node.getReactTag(), node.getModuleName());
        if (shadowView instanceof MBoxTouchableOpacity) {
            mTouchDispatcher.registerTouchableEvent((MTouchableOpacity) shadowView);
            ((MBoxTouchableOpacity) shadowView).registerClickHandler(getBoxClickHandler());
        }
        if (shadowView != null && toAddChildren.size() > 0) {
            implementation.setChildrenViewSync(node.getModuleName(), shadowView, toAddChildren);
        }

        return shadowView;
    }

    /**
     * 递归绑定属性与事件至 View 树
     */
    private void bindViewTreeCircular(DomNode node, DomNode scrapNode, View parentView, MListUIImplementation implementation) {
        if (mDestroyed) {
            FLog.e("[MBoxViewBase@bindViewTreeCircular]", "try to call bindViewTreeCircular while MRNBoxView is destroyed!");
            return;
        }
        final View targetView = parentView.findViewById(scrapNode.getReactTag());
        if (targetView != null) {
            for (int i = 0; i < node.getChildren().size(); i++) {
                if (i >= scrapNode.getChildren().size()) break;
                bindViewTreeCircular((DomNode) node.getChildren().get(i), (DomNode) scrapNode.getChildren().get(i), targetView, implementation);
            }
            implementation.bindViewSync(node.getReactTag(), node.getModuleName(), node.getProps(), targetView);
            HashMap props = null;
            if (node.getProps() != null) {
                props = node.getProps().toHashMap();
            }
            if (targetView instanceof MBoxTouchableOpacity) {
                // Touchables get a JSON tag holding only the keys clickUrl and clickLxReport that
                // are present, with placeholders filled from the parsed data; JSON errors are
                // printed and the key is left out.
                if (node.getProps() != null) {
                    JSONObject jsonParams = new JSONObject();
                    if (props.containsKey("clickUrl")) {
                        Object clickUrl = NativeDomeNode.replacePlaceHolder("clickUrl", props.get("clickUrl").toString(), getData());
                        try {
                            jsonParams.put("clickUrl", clickUrl);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }

                    if (props.containsKey("clickLxReport")) {
                        Object clickLxReport = NativeDomeNode.replacePlaceHolder("clickLxReport", props.get("clickLxReport").toString(), getData());
                        try {
                            jsonParams.put("clickLxReport", clickLxReport);
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    targetView.setTag(R.id.view_tag_native_id, jsonParams);
                }

            }
            // A viewLxReport prop, with placeholders filled from the data, is passed to the
            // subclass's onViewTrack for the found view.
            if (props != null && props.containsKey("viewLxReport")) {
                onViewTrack(targetView, NativeDomeNode.replacePlaceHolder("viewLxReport", props.get("viewLxReport").toString(), getData()));
            }
        }
    }

    /**
     * The bundle loader points at an empty file path. Packages and the native-module exception
     * handler come from the subclass, and the lifecycle starts at BEFORE_CREATE.
     */
    private ReactInstanceManager buildReactInstanceManager() {
        return ReactInstanceManager.builder()
                .setApplication((Application) mContext.getApplicationContext())
                .setJSMainModulePath("index")
                .addPackages(buildReactPackage()) // 指定业务方特有 ReactPackage
                .setJavaScriptExecutorFactory(new MRNLiteJavaScriptExecutorFactory(((Application) mContext.getApplicationContext()).getPackageName(),
                        AndroidInfoHelpers.getFriendlyDeviceName()))
                .setInitialLifecycleState(LifecycleState.BEFORE_CREATE)
                .setNativeModuleCallExceptionHandler(getExceptionHandler())
                .addJSBundleLoader(JSBundleLoader.createFileLoader(""))
                .build();
    }

    /**
     * 获取所承担的 ReactRootView
     */
    @Override
    public ReactRootView getReactRootView() {
        return mReactRootView;
    }

    /**
     * BoxView 加载数据来源
     *
     * @param template     模板
     * @param data         数据: 模板匹配的具体数据
     * @param mBundleFileName 本次模板文件名称
     */
    @Override
    public void loadData(String template, String data, String mBundleFileName) {
        mTemplateJson = template;
        mDataJson = data;
        this.mBundleFileName = mBundleFileName;


        //1. 解析 ReadableMap 模板
        ReadableMap tempTemplate = null;
        try {
            tempTemplate = DataUtil.convertJsonToMap(new JSONObject(template));
            mTemplate = tempTemplate;
        } catch (Throwable jsonException) {
            FLog.e("[MBoxViewBase@loadData] ", "template init error: " + jsonException);
        }

        //2. 解析 map 结构的数据
        HashMap<String, Object> tempData = new HashMap<>();
        JSONObject jsonObject;
        try {
            jsonObject = new JSONObject(data);
            jsonObject.put("tplId", "tplView");
            tempData = DataUtil.convertJsonToMap(jsonObject).toHashMap();
            mData = tempData;
        } catch (JSONException jsonException) {
            FLog.e("[MBoxViewBase@loadData] ", "data init error: " + jsonException);
        }

        //3. 调用加载
        if (mTemplate != null) {
            if (mReactContext != null) {
                loadDataInner(mTemplate, mData);
            } else {
                executeWhenReactContextInitialized(new Runnable() {
                    @Override
                    public void run() {
                        loadDataInner(mTemplate, mData);
                    }
                });
            }
        }
    }

    /**
     * Synchronized. It runs the runnable at once if init is done, and separately stores it as the
     * pending runnable when none is stored yet, so only the first deferred runnable is kept.
     */
    public synchronized void executeWhenReactContextInitialized(Runnable runnable) {
        if (mInitialized.get()) {
            runnable.run();
        }
        if (mLoadDataPendingRunnable == null) {
            mLoadDataPendingRunnable = runnable;
        }
    }

    private void loadDataInner(final ReadableMap template, final HashMap<String, Object> data) {
        // The data stage is marked here rather than in loadData, right before template handling
        // starts.
        mDataParseSuccess = true;
        if (mSync) {
            handleTemplate(template, data);
        } else {
            mReactContext.runOnNativeModulesQueueThread(new Runnable() {
                @Override
                public void run() {
                    handleTemplate(template, data);
                }
            });
        }
    }

    private HashMap<String, Object> getData() {
        return mData;
    }

    //debug
    private void debugView(View v, StringBuffer sb, int level, MListUIImplementation implementation) {
        for (int i = 0; i < level; i++) {
            sb.append("__");
        }
        int id = v.getId();
        String identityHashCode = Integer.toHexString(System.identityHashCode(v));
        ReactShadowNodeImpl tmpNode = (ReactShadowNodeImpl) implementation.resolveShadowNodeSync(id);
        sb.append(id).append(" ").append(tmpNode.getViewClass()).append("@").append(identityHashCode).append(" ");
        if (v instanceof TextView) {
            sb.append("\"").append(((TextView) v).getText()).append("\"  ");
        }
        sb.append(v.getWidth()).append("x").append(v.getHeight()).append("\n");
        if (v instanceof ViewGroup) {
            ViewGroup vg = (ViewGroup) v;
            for (int i = 0; i < vg.getChildCount(); i++) {
                debugView(vg.getChildAt(i), sb, level + 1, implementation);
            }
        }
    }

    /**
     * Sets the destroyed flag first so queued pipeline steps return early, cancels the timeout,
     * reports the exit metric with its cost, then unmounts and destroys the engine and drops the
     * view references.
     */
    public void destroy() {
        this.mDestroyed = true;
        removeTimeoutRunnable();
        Map<String, String> exitTags = getExitTags();
        exitTags.put("cost", String.valueOf((System.currentTimeMillis() - mStartTime)));
        MRNBoxViewReporterDelegate.getBoxViewReporter().reportBoxViewMetrics("MRNBoxExitSuccess", exitTags,
                (mIsRenderOver && mIsRenderSuccess) ? 1.0F : 0.0F);
        mReactRootView.unmountReactApplication();
        mReactInstanceManager.destroy();
        mReactInstanceManager = null;
        mReactRootView = null;
        mTouchDispatcher = null;
    }

    private void removeTimeoutRunnable() {
        if (mLoadTimeOutRunnable != null) {
            sMainHandler.removeCallbacks(mLoadTimeOutRunnable);
        }
    }

    private Map<String, String> getUniverseTags() {
        Map<String, String> tags = new HashMap<>();
        tags.put("bundle_name", getBundleName());
        tags.put("bundle_version", getBundleVersion());
        return tags;
    }

    private Map<String, String> getExitTags() {
        Map<String, String> tags = new HashMap<>();
        tags.put("errorCode", String.valueOf(getErrorCode().getValue()));
        tags.putAll(getUniverseTags());
        return tags;
    }

    /**
     * Full render success wins; otherwise the checks run in order and the first match is returned.
     * Example: init, data and template all succeeded and the timeout has not fired, which gives
     * WHITE_SCREEN.
     */
    private MBoxViewErrorCode getErrorCode() {
        if (mIsRenderOver && mIsRenderSuccess) {
            return MBoxViewErrorCode.DEFAULT_CODE;
        }
        if (!mIsInitSuccess) {
            return MBoxViewErrorCode.INIT_ERROR;
        }
        if (!mDataParseSuccess) {
            return MBoxViewErrorCode.DATA_PARSE_ERROR;
        }
        if (!mIsTemplateParseSuccess) {
            return MBoxViewErrorCode.NODE_TREE_CREATE_ERROR;
        }
        if (!mIsWhiteScreenTimeout) {
            return MBoxViewErrorCode.WHITE_SCREEN;
        }
        if (!mIsRenderOver) {
            return MBoxViewErrorCode.RENDER_ERROR;
        }
        return MBoxViewErrorCode.UNKNOWN_ERROR;
    }

    @Override
    public void onViewAdded() {
        mIsRenderOver = true;
        removeTimeoutRunnable(); // 移除超时
        Boolean flag = mIsRenderOver && mReactRootView != null && mReactRootView.getChildCount() > 0;
        reportMRNBoxLoadFinished(flag);
    }

    @Override
    public void onAttachedToReactInstance(ReactRootView rootView) {
        mIsRenderOver = true;
        removeTimeoutRunnable(); // 移除超时
        Boolean flag = !mIsRenderOver || mReactRootView == null || mReactRootView.getChildCount() <= 0;
        reportMRNBoxLoadFinished(!flag);
    }
}
