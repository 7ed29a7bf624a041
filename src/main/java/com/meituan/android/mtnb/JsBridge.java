/*
 * Connects a WebView page to native command handlers: each message from JavaScript is parsed,
 * matched to a command by the module manager, and executed, while replies and URLs go back to the
 * page through a Handler on the WebView's main looper. The bridge holds the WebView, the activity
 * and the view listener only through weak references, so their getters can return null once the
 * referent is collected. setWebView must run before loadUrl or jsResponseCallback, because it
 * creates that Handler; it also enables WebView settings, extends the user agent and dispatches a
 * webviewInit command. Host callbacks come in through Builder, are copied into a lazily created
 * listener holder, are read by commands through the getters, and are dropped by onDestory.
 */
package com.meituan.android.mtnb;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsMessageParser;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeModuleManager;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.account.OnGetUserInfoListener;
import com.meituan.android.mtnb.basicBusiness.webview.OnLLButtonListener;
import com.meituan.android.mtnb.basicBusiness.webview.OnWebviewChangedListener;
import com.meituan.android.mtnb.basicBusiness.webview.SetIconCommand;
import com.meituan.android.mtnb.basicBusiness.webview.SetSearchBarCommand;
import com.meituan.android.mtnb.fingerprint.OnGetFingerprintListener;
import com.meituan.android.mtnb.geo.OnCityChangedListener;
import com.meituan.android.mtnb.geo.OnGetCityListener;
import com.meituan.android.mtnb.media.ImageCommand;
import com.meituan.android.mtnb.media.ImageDownloadCommand;
import com.meituan.android.mtnb.media.ImagePreviewCommand;
import com.meituan.android.mtnb.media.ImageUploadCommand;
import com.meituan.android.mtnb.message.OnPublishMessageListener;
import com.meituan.android.mtnb.message.OnSubscribeMessageListener;
import com.meituan.android.mtnb.message.OnUnsubscribeMessageListener;
import com.meituan.android.mtnb.system.OnAlertListener;
import com.meituan.android.mtnb.system.OnConfirmListener;
import com.meituan.android.mtnb.system.OnPromptListener;

import java.lang.ref.WeakReference;

/**
 * JS通信核心类
 */
public class JsBridge implements JsNativeBridge {

    /**
     * 解析JS发来的消息
     */
    private JsMessageParser jsMessageParser;

    /**
     * 管理所有的模块
     */
    private JsNativeModuleManager moduleManager;

    /**
     * Built once in each constructor with this bridge and attached to every command that
     * handleMessageFromJs runs, so all commands report through the same listener instance.
     */
    private JsNativeCommand.Listener commandListener;

    /**
     * 弱引用的webView
     */
    private WeakReference<WebView> viewWeakReference;

    /**
     * 处理消息的Handler
     */
    private MyHandler myHandler;

    /**
     * 系统监听的Listener
     */
    private MTNBListenerInfo listenerInfo;

    /**
     * 弱引用的JsViewListener
     */
    private WeakReference<JsViewListener> jsViewListenerWeakReference;

    /**
     * 宿主页面的activity的弱引用
     */
    private WeakReference<Activity> activityWeakReference;

    /**
     * Returns null both when no listener was ever set and when the weakly held listener has been
     * collected, so callers must check before use.
     */
    @Override
    public JsViewListener getJsViewListener() {
        if (jsViewListenerWeakReference == null) return null;
        return jsViewListenerWeakReference.get();
    }

    @Override
    public void setJsViewListener(JsViewListener jsViewListener) {
        // A null argument is ignored rather than stored, so a previously set listener cannot be
        // cleared by passing null; the same holds for setActivity and setWebView.
        if (jsViewListener == null) {
            return;
        }
        jsViewListenerWeakReference = new WeakReference<>(jsViewListener);
    }

    @Override
    public void setActivity(Activity activity) {
        if (activity == null) {
            return;
        }
        activityWeakReference = new WeakReference<>(activity);
    }

    /**
     * Like the other weak-reference getters, this yields null if setActivity was never called or
     * the activity has been garbage collected.
     */
    @Override
    public Activity getActivity() {
        if (activityWeakReference == null) return null;
        return activityWeakReference.get();
    }

    @Override
    public WebView getWebView() {
        if (viewWeakReference == null) return null;
        return viewWeakReference.get();
    }

    /**
     * The order matters: the weak reference is stored first, because initContext reads the view
     * back through getWebView and returns early if it is null.
     */
    @Override
    public void setWebView(WebView webView) {
        if (webView == null) {
            return;
        }
        viewWeakReference = new WeakReference<>(webView);
        // The Handler is created only for the first non-null view and reused afterwards; since it
        // looks up the current view when each message is delivered, queued URLs go to whichever
        // view is set at that moment.
        if (myHandler == null) {
            myHandler = new MyHandler(webView.getContext().getMainLooper(), this);
        }
        initContext();
    }

    @Override
    public JsNativeModuleManager getModuleManager() {
        return moduleManager;
    }

    /**
     * Synchronous entry point for JavaScript calls: the raw string is parsed, the module manager
     * picks a command, and that command's execute result is returned directly to the caller. Null
     * is returned when parsing fails, when there is no module manager, or when no command matches.
     */
    @Override
    public String handleMessageFromJs(String message) {
        JsMessage jsMessage = jsMessageParser.get(message);
        // jsMessageParser is always set by both constructors, but moduleManager comes from MTNB
        // and is checked because it may be null.
        if (jsMessage == null || moduleManager == null) return null;
        JsNativeCommand cmd = moduleManager.getCommand(jsMessage);
        if (cmd != null) {
            // The listener and this bridge are attached before init so that they are in place when
            // init and execute run; commands can then reach the host callbacks through the getters
            // below.
            cmd.addListener(commandListener);
            cmd.setJsBridge(this);
            cmd.init();
            return cmd.execute(jsMessage);
        }
        return null;
    }

    /**
     * Empty or null messages are dropped, so nothing is posted to the page for them.
     */
    @Override
    public void jsResponseCallback(String message) {
        if (!TextUtils.isEmpty(message)) {
            // The message is inserted as a bare argument, so it must already be a valid JavaScript
            // expression such as a JSON object; for example {"code":0} becomes
            // javascript:MTNB._handleMessageFromApp({"code":0});.
            loadUrl(String.format("javascript:MTNB._handleMessageFromApp(%s);", message));
        }
    }

    /**
     * May be called from any thread: the URL travels in a Bundle under MyHandler.ARG and is loaded
     * later on the main looper. myHandler exists only after setWebView has received a non-null
     * view, so this must not be reached before that.
     */
    @Override
    public void loadUrl(String url) {
        Message message = new Message();
        Bundle bundle = new Bundle();
        bundle.putString(MyHandler.ARG, url);
        message.setData(bundle);
        myHandler.sendMessage(message);
    }

    /**
     * With this constructor the listener holder starts empty; listeners can still be filled in
     * through getListenerInfo(), whose fields are public.
     */
    public JsBridge() {
        jsMessageParser = new JsMessageParserImpl();
        // The module manager is obtained from MTNB rather than created here, so command lookup
        // uses whatever modules are registered there.
        moduleManager = MTNB.getJsNativeModuleManager();
        commandListener = new JsCommandListener(this);
    }

    /**
     * Builder references are copied once, at construction; later changes to the builder do not
     * reach the bridge.
     */
    public JsBridge(Builder builder) {
        jsMessageParser = new JsMessageParserImpl();
        moduleManager = MTNB.getJsNativeModuleManager();
        commandListener = new JsCommandListener(this);
        getListenerInfo().imageDownloadListener = builder.imageDownloadListener;
        getListenerInfo().imagePreviewListener = builder.imagePreviewListener;
        getListenerInfo().imageUploadListener = builder.imageUploadListener;
        getListenerInfo().onAlertListener = builder.onAlertListener;
        getListenerInfo().onConfirmListener = builder.onConfirmListener;
        getListenerInfo().onPromptListener = builder.onPromptListener;
        getListenerInfo().onGetFingerprintListener = builder.onGetFingerprintListener;
        getListenerInfo().onGetUserInfoListener = builder.onGetUserInfoListener;
        getListenerInfo().onLLButtonListener = builder.onLLButtonListener;
        getListenerInfo().onGetCityListener = builder.onGetCityListener;
        getListenerInfo().setIconListener = builder.setIconListener;
        getListenerInfo().onWebviewChangedListener = builder.onWebviewChangedListener;
        getListenerInfo().onSubscribeMessageListener = builder.onSubscribeMessageListener;
        getListenerInfo().onUnsubscribeMessageListener = builder.onUnsubscribeMessageListener;
        getListenerInfo().onPublishMessageListener = builder.onPublishMessageListener;
        getListenerInfo().setSearchBarListener = builder.setSearchBarListener;
        getListenerInfo().viewListener = builder.viewListener;
    }

    /**
     * 初始化Webview
     */
    private void initContext() {
        // Returns early when the weakly held view is gone, so no settings are touched and no
        // webviewInit command is sent.
        if (getWebView() == null) return;
        WebView webView = getWebView();
        WebSettings webSettings = webView.getSettings();
        if (webSettings != null) {
            // JavaScript must be on for the page's bridge script and the javascript: URLs sent by
            // jsResponseCallback; database, DOM storage and geolocation are enabled as well.
            webSettings.setJavaScriptEnabled(true);
            webSettings.setDatabaseEnabled(true);
            webSettings.setDomStorageEnabled(true);
            webSettings.setGeolocationEnabled(true);
        }
        String oldUA = webView.getSettings().getUserAgentString();
        // The suffix starts with a space so that it separates from the existing agent string. For
        // Android release 9 and an app with package com.example.app at version 3.1, getAppUA
        // returns com.example.app/3.1.0, giving " MTNB/1.1.0 KNB/1.1.0 Android/9
        // com.example.app/3.1.0".
        String newUA = " MTNB/1.1.0 KNB/1.1.0 Android/" + Build.VERSION.RELEASE + " " + getAppUA(webView.getContext().getApplicationContext());
        // The contains check keeps repeated setWebView calls on the same view from appending the
        // suffix a second time.
        if (TextUtils.isEmpty(oldUA) || !oldUA.contains(newUA)) {
            oldUA = oldUA + newUA;
            webView.getSettings().setUserAgentString(oldUA);
        }
        // 这里需要通过发送指令的方式通知H5 webview初始化完毕，消息格式为{"businessName":"basic", "moduleName":"core",  "methodName":"webviewInit"}
        String message = "{\"businessName\":\"basic\", \"moduleName\":\"core\", \"methodName\":\"webviewInit\"}";
        // The init notice goes through the same dispatch path as messages from the page, so it is
        // handled by whatever command the module manager maps to basic/core/webviewInit; the
        // returned string is discarded.
        handleMessageFromJs(message);
    }

    /**
     * Builds an "AppName/x.y.z" token for the user agent from the package name and installed
     * version name, or returns an empty string when no version can be read.
     */
    private static String getAppUA(Context context) {
        if (context == null) {
            return "";
        }
        String packageName = context.getPackageName();
        String appName = packageName;
        String versionName = "";
        String versionStyle = "";
        // With an empty package name both switches are skipped and the method returns the empty
        // versionStyle.
        if (!TextUtils.isEmpty(packageName)) {
            String lowerPackageName = packageName.toLowerCase();
            int totalCase = -1;
            // The first switch maps the lowercased package name to a case number and the second
            // maps that number to a display name. Unmatched packages keep totalCase at -1, fall to
            // default, and leave appName as the original package name without lowercasing.
            switch (lowerPackageName) {
                case "com.sankuai.movie":
                    totalCase = 1;
                    break;
                case "com.sankuai.hotel":
                    totalCase = 3;
                    break;
                case "com.sankuai.travel":
                    totalCase = 4;
                    break;
                case "com.sankuai.meituan.takeoutnew":
                    totalCase = 0;
                    break;
                case "com.sankuai.meituan":
                    totalCase = 5;
                    break;
                case "com.sankuai.daxiang":
                    totalCase = 2;
                    break;
            }
            switch (totalCase) {
                case 1:
                    appName = "Drarevel";
                    break;
                case 3:
                    appName = "MeituanHotel";
                    break;
                case 4:
                    appName = "MeituanTravel";
                    break;
                case 0:
                    appName = "MeituanTakeout";
                    break;
                case 5:
                    appName = "MeituanGroup";
                    break;
                case 2:
                    appName = "Daxiang";
                    break;
                default:
                    break;
            }
            PackageManager packageManager = context.getPackageManager();
            // Any failure to read the package info is swallowed, leaving versionName empty so the
            // method returns "".
            try {
                PackageInfo packageInfo = packageManager.getPackageInfo(packageName, 0);
                versionName = packageInfo.versionName;
            } catch (Exception ignored) {
            }
            // Also covers a null versionName from PackageInfo; without a version the app name is
            // not used at all and the whole token is empty.
            if (!TextUtils.isEmpty(versionName)) {
                // 版本号补齐为三段
                if (versionName.matches("[0-9]+")) {
                    // A single number is padded to three parts, for example "7" becomes "7.0.0".
                    versionStyle = versionName + ".0.0";
                } else if (versionName.matches("[0-9]+\\.[0-9]*")) {
                    // Two parts are padded with one more, for example "7.2" becomes "7.2.0".
                    versionStyle = versionName + ".0";
                } else {
                    // Anything else is kept as is, for example "7.2.1" or "7.2.1-beta".
                    versionStyle = versionName;
                }
                // For example, an unmatched package com.example.app at version 7.2 gives
                // "com.example.app/7.2.0".
                versionStyle = appName + "/" + versionStyle;
            }
        }
        // Empty when the context is null, the package name is empty, or no version name could be
        // read; initContext then ends its agent suffix with a trailing space.
        return versionStyle;
    }

    /**
     * 使用Handler处理消息
     */
    static private class MyHandler extends Handler {

        /**
         * Bundle key shared by loadUrl, which writes the URL, and handleMessage, which reads it.
         */
        public static final String ARG = "data";

        /**
         * Held weakly so that messages still queued on the main looper do not keep the bridge
         * alive after its page is gone.
         */
        public WeakReference<JsBridge> weakReference;

        public MyHandler(Looper looper, JsBridge jsBridge) {
            super(looper);
            weakReference = new WeakReference<>(jsBridge);
        }

        /**
         * Runs on the looper given in the constructor, which setWebView takes from the view's
         * context, so WebView.loadUrl is called on that main thread.
         */
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            // Exceptions from loading are swallowed so that one failed URL does not crash the main
            // loop.
            try {
                JsBridge jsBridge = weakReference.get();
                if (jsBridge == null) return;
                String data = msg.getData().getString(ARG);
                // Messages without data are skipped, and a collected bridge or view also ends
                // delivery silently.
                if (TextUtils.isEmpty(data)) return;
                WebView webView = jsBridge.getWebView();
                if (webView == null) return;
                webView.loadUrl(data);
            } catch (Exception ignored) {
            }
        }
    }

    /**
     * Builder模式接口
     */
    public static class Builder {

        public OnCityChangedListener listener;

        public ImageUploadCommand.ImageUploadListener imageUploadListener;

        public ImageDownloadCommand.ImageDownloadListener imageDownloadListener;

        public ImagePreviewCommand.ImagePreviewListener imagePreviewListener;

        public OnGetFingerprintListener onGetFingerprintListener;

        public ImageCommand.ViewListener viewListener;

        public OnGetUserInfoListener onGetUserInfoListener;

        public SetIconCommand.SetIconListener setIconListener;

        public OnPublishMessageListener onPublishMessageListener;

        public SetSearchBarCommand.SetSearchBarListener setSearchBarListener;

        public OnUnsubscribeMessageListener onUnsubscribeMessageListener;

        public OnSubscribeMessageListener onSubscribeMessageListener;

        public OnWebviewChangedListener onWebviewChangedListener;

        public OnAlertListener onAlertListener;

        public OnConfirmListener onConfirmListener;

        public OnPromptListener onPromptListener;

        public OnGetCityListener onGetCityListener;

        public OnLLButtonListener onLLButtonListener;

        /**
         * Every setter stores one listener and returns this, so calls can be chained before build.
         */
        public Builder setCityChangedListener(OnCityChangedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder setOnGetCityListener(OnGetCityListener onGetCityListener) {
            this.onGetCityListener = onGetCityListener;
            return this;
        }

        public Builder setIconListener(SetIconCommand.SetIconListener setIconListener) {
            this.setIconListener = setIconListener;
            return this;
        }

        public Builder setWebviewChangedListener(OnWebviewChangedListener listener) {
            this.onWebviewChangedListener = listener;
            return this;
        }

        public Builder setOnAlertListener(OnAlertListener onAlertListener) {
            this.onAlertListener = onAlertListener;
            return this;
        }

        public Builder setOnConfirmListener(OnConfirmListener onConfirmListener) {
            this.onConfirmListener = onConfirmListener;
            return this;
        }

        public Builder setOnSubscribeMessageListener(OnSubscribeMessageListener onSubscribeMessageListener) {
            this.onSubscribeMessageListener = onSubscribeMessageListener;
            return this;
        }

        public Builder setOnPublishMessageListener(OnPublishMessageListener onPublishMessageListener) {
            this.onPublishMessageListener = onPublishMessageListener;
            return this;
        }

        public Builder setOnGetUserInfoListener(OnGetUserInfoListener onGetUserInfoListener) {
            this.onGetUserInfoListener = onGetUserInfoListener;
            return this;
        }

        public Builder setSearchBarListener(SetSearchBarCommand.SetSearchBarListener setSearchBarListener) {
            this.setSearchBarListener = setSearchBarListener;
            return this;
        }

        public Builder setViewListener(ImageCommand.ViewListener viewListener) {
            this.viewListener = viewListener;
            return this;
        }

        public Builder setImageUploadListener(ImageUploadCommand.ImageUploadListener listener) {
            this.imageUploadListener = listener;
            return this;
        }

        public Builder setImageDownloadListener(ImageDownloadCommand.ImageDownloadListener listener) {
            this.imageDownloadListener = listener;
            return this;
        }

        public Builder setImagePreviewListener(ImagePreviewCommand.ImagePreviewListener listener) {
            this.imagePreviewListener = listener;
            return this;
        }

        public Builder setLLButtonListener(OnLLButtonListener listener) {
            this.onLLButtonListener = listener;
            return this;
        }

        public Builder setOnUnsubscribeListener(OnUnsubscribeMessageListener onUnsubscribeMessageListener) {
            this.onUnsubscribeMessageListener = onUnsubscribeMessageListener;
            return this;
        }

        public Builder setPromptListener(OnPromptListener onPromptListener) {
            this.onPromptListener = onPromptListener;
            return this;
        }

        public Builder setFingerprintListener(OnGetFingerprintListener onGetFingerprintListener) {
            this.onGetFingerprintListener = onGetFingerprintListener;
            return this;
        }

        /**
         * Hands this builder to the JsBridge constructor, which copies its listener fields into
         * the new bridge's holder.
         */
        public JsBridge build() {
            return new JsBridge(this);
        }
    }

    /**
     * 各种系统调用的Listener的封装类
     */
    class MTNBListenerInfo {

        /**
         * All fields may be null; they are filled from Builder in the constructor or written
         * directly through getListenerInfo(), and onDestory resets them.
         */
        public OnGetCityListener onGetCityListener;

        /**
         * 系统调用下载图片Listener
         */
        public ImageDownloadCommand.ImageDownloadListener imageDownloadListener;

        /**
         * 系统调用上传图片Listener
         */
        public ImageUploadCommand.ImageUploadListener imageUploadListener;

        /**
         * 系统调用预览图片Listener
         */
        public ImagePreviewCommand.ImagePreviewListener imagePreviewListener;

        /**
         * 修改图标Listener
         */
        public SetIconCommand.SetIconListener setIconListener;

        public OnWebviewChangedListener onWebviewChangedListener;

        /**
         * Alert & Confirm
         */
        public OnAlertListener onAlertListener;

        public OnConfirmListener onConfirmListener;

        public OnPromptListener onPromptListener;

        public OnGetFingerprintListener onGetFingerprintListener;

        public OnGetUserInfoListener onGetUserInfoListener;

        public OnSubscribeMessageListener onSubscribeMessageListener;

        public OnUnsubscribeMessageListener onUnsubscribeMessageListener;

        public OnPublishMessageListener onPublishMessageListener;

        /**
         * 设置顶部搜索栏的listener
         */
        public SetSearchBarCommand.SetSearchBarListener setSearchBarListener;

        /**
         * 设置LL按钮的listener
         */
        public OnLLButtonListener onLLButtonListener;

        /**
         * 图片相关视图的listener
         */
        public ImageCommand.ViewListener viewListener;

    }

    /**
     * 得到系统调用的Listener
     *
     * @return systemLstener
     */
    public MTNBListenerInfo getListenerInfo() {
        // Created on first use, so the constructors, the getters and onDestory can all call this
        // without prior setup.
        if (listenerInfo == null) {
            listenerInfo = new MTNBListenerInfo();
        }
        return listenerInfo;
    }

    /**
     * Get the listener used to get the city.
     *
     * @return Listener if set; null otherwise.
     */
    public OnGetCityListener getCityListener() {
        // Returns the stored listener or null when none was set; this getter and the ones below
        // also create the holder if it does not exist yet.
        if (getListenerInfo().onGetCityListener != null) {
            return getListenerInfo().onGetCityListener;
        }
        return null;
    }

    public SetIconCommand.SetIconListener getIconListener() {
        if (getListenerInfo().setIconListener != null) {
            return getListenerInfo().setIconListener;
        }
        return null;
    }

    public OnWebviewChangedListener getWebviewChangedListener() {
        if (getListenerInfo().onWebviewChangedListener != null) {
            return getListenerInfo().onWebviewChangedListener;
        }
        return null;
    }

    public OnAlertListener getAlertListener() {
        if (getListenerInfo().onAlertListener != null) {
            return getListenerInfo().onAlertListener;
        }
        return null;
    }

    public OnConfirmListener getConfirmListener() {
        if (getListenerInfo().onConfirmListener != null) {
            return getListenerInfo().onConfirmListener;
        }
        return null;
    }

    public OnPromptListener getOnPromptListener() {
        if (getListenerInfo().onPromptListener != null) {
            return getListenerInfo().onPromptListener;
        }
        return null;
    }

    /**
     * Commands that need a host callback read it through getters like this one and must handle
     * null, which they receive when the listener was never set or after onDestory.
     */
    public OnGetFingerprintListener getFinterprintListener() {
        if (getListenerInfo().onGetFingerprintListener != null) {
            return getListenerInfo().onGetFingerprintListener;
        }
        return null;
    }

    /**
     * 得到订阅操作的listener，用于实现业务方的订阅逻辑
     */
    public OnSubscribeMessageListener getSubscribeMessageListener() {
        if (getListenerInfo().onSubscribeMessageListener != null) {
            return getListenerInfo().onSubscribeMessageListener;
        }
        return null;
    }

    /**
     * 得到取消订阅操作的listener，用于实现业务方的取消订阅逻辑
     */
    public OnUnsubscribeMessageListener getUnSubscribeMessageListener() {
        if (getListenerInfo().onUnsubscribeMessageListener != null) {
            return getListenerInfo().onUnsubscribeMessageListener;
        }
        return null;
    }

    /**
     * 得到发布操作的listener，用于实现业务方的发布逻辑
     */
    public OnPublishMessageListener getPublishMessageListener() {
        if (getListenerInfo().onPublishMessageListener != null) {
            return getListenerInfo().onPublishMessageListener;
        }
        return null;
    }

    /**
     * 得到获取用户信息的listener
     */
    public OnGetUserInfoListener getUserInfoListener() {
        if (getListenerInfo().onGetUserInfoListener != null) {
            return getListenerInfo().onGetUserInfoListener;
        }
        return null;
    }

    public SetSearchBarCommand.SetSearchBarListener getSearchBarListener() {
        if (getListenerInfo().setSearchBarListener != null) {
            return getListenerInfo().setSearchBarListener;
        }
        return null;
    }

    /**
     * The image upload, download and preview listeners are stored separately, so a host can supply
     * any subset of them.
     */
    public ImageUploadCommand.ImageUploadListener getImageUploadListener() {
        if (getListenerInfo().imageUploadListener != null) {
            return getListenerInfo().imageUploadListener;
        }
        return null;
    }

    public ImageDownloadCommand.ImageDownloadListener getImageDownloadListener() {
        if (getListenerInfo().imageDownloadListener != null) {
            return getListenerInfo().imageDownloadListener;
        }
        return null;
    }

    public ImagePreviewCommand.ImagePreviewListener getImagePreviewListener() {
        if (getListenerInfo().imagePreviewListener != null) {
            return getListenerInfo().imagePreviewListener;
        }
        return null;
    }

    public ImageCommand.ViewListener getViewListener() {
        if (getListenerInfo().viewListener != null) {
            return getListenerInfo().viewListener;
        }
        return null;
    }

    public OnLLButtonListener getLLButtonListener() {
        if (getListenerInfo().onLLButtonListener != null) return getListenerInfo().onLLButtonListener;
        return null;
    }

    /**
     * Sets each listener in the holder to null so the bridge no longer keeps host callbacks. The
     * WebView, activity and view-listener references and the Handler are left as they are, so
     * messages may still be dispatched afterwards, and commands then get null from every listener
     * getter.
     */
    public void onDestory() {
        if (getListenerInfo().imageDownloadListener != null) {
            getListenerInfo().imageDownloadListener = null;
        }
        if (getListenerInfo().onGetCityListener != null) {
            getListenerInfo().onGetCityListener = null;
        }
        if (getListenerInfo().setIconListener != null) {
            getListenerInfo().setIconListener = null;
        }
        if (getListenerInfo().onWebviewChangedListener != null) {
            getListenerInfo().onWebviewChangedListener = null;
        }
        if (getListenerInfo().onAlertListener != null) {
            getListenerInfo().onAlertListener = null;
        }
        if (getListenerInfo().onConfirmListener != null) {
            getListenerInfo().onConfirmListener = null;
        }
        if (getListenerInfo().onPromptListener != null) {
            getListenerInfo().onPromptListener = null;
        }
        if (getListenerInfo().onGetFingerprintListener != null) {
            getListenerInfo().onGetFingerprintListener = null;
        }
        if (getListenerInfo().onSubscribeMessageListener != null) {
            getListenerInfo().onSubscribeMessageListener = null;
        }
        if (getListenerInfo().onUnsubscribeMessageListener != null) {
            getListenerInfo().onUnsubscribeMessageListener = null;
        }
        if (getListenerInfo().onPublishMessageListener != null) {
            getListenerInfo().onPublishMessageListener = null;
        }
        if (getListenerInfo().onGetUserInfoListener != null) {
            getListenerInfo().onGetUserInfoListener = null;
        }
        if (getListenerInfo().setSearchBarListener != null) {
            getListenerInfo().setSearchBarListener = null;
        }
        if (getListenerInfo().viewListener != null) {
            getListenerInfo().viewListener = null;
        }
        if (getListenerInfo().imageUploadListener != null) {
            getListenerInfo().imageUploadListener = null;
        }
        if (getListenerInfo().imagePreviewListener != null) {
            getListenerInfo().imagePreviewListener = null;
        }
        if (getListenerInfo().onLLButtonListener != null) {
            getListenerInfo().onLLButtonListener = null;
        }
    }
}
