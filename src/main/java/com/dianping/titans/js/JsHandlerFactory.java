/*
 * Two static registries drive the bridge: jsHandlerMap names a handler class per method, and
 * jsHosts holds the hosts that receive published events. createJsHandler looks up the method,
 * makes a handler, binds it to the host and fills its JsBean, so the handler is ready for exec().
 * publish delivers an event to local hosts first and then broadcasts it within the app package.
 * publishOnReceive is the local half alone.
 */
package com.dianping.titans.js;

import android.content.Context;
import android.content.Intent;
import android.os.Process;
import android.text.TextUtils;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titans.js.jshandler.GetClipboardJsHandler;
import com.dianping.titans.js.jshandler.GetContactListJsHandler;
import com.dianping.titans.js.jshandler.GetDeviceInfoJsHandler;
import com.dianping.titans.js.jshandler.GetNetworkTimeJsHandler;
import com.dianping.titans.js.jshandler.GetNetworkTypeJsHandler;
import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.js.jshandler.ble.StartAdvertisingJsHandler;
import com.dianping.titans.js.jshandler.wifi.GetWifiSwitchStatusJsHandler;
import com.dianping.titansadapter.js.BindJsHandler;
import com.dianping.titansadapter.js.ChooseMediaJsHandler;
import com.dianping.titansadapter.js.DownloadImageJsHandler;
import com.dianping.titansadapter.js.EditMediaJsHandler;
import com.dianping.titansadapter.js.GetFingerprintJsHandler;
import com.dianping.titansadapter.js.PlayVoiceJsHandler;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.serviceloader.ServiceLoader;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Maps bridge method names to handler classes and carries published events to every live host,
 * in this process and, by broadcast to PublishReceiver, in the app's other processes.
 */
public class JsHandlerFactory {
    /** Broadcast action that PublishReceiver listens to. */
    public static final String ACTION_PUBLISH = "com.sankuai.meituan.android.knb.action.PUBLISH";

    /**
     * Concurrent, because registration and lookup may happen on different threads. A later
     * registration of a name replaces the earlier one, so an app can take over a built-in method.
     */
    private static final Map<String, Class<? extends JsHandler>> jsHandlerMap = new ConcurrentHashMap<>();
    /**
     * Copy-on-write: publishOnReceive iterates a snapshot, so a host added or removed during
     * delivery causes no ConcurrentModificationException. A host added twice is kept once.
     */
    private static final Set<JsHost> jsHosts = new CopyOnWriteArraySet<>();

    static {
        // The container's own bridge methods; the app registers its own at start.
        registerJsHandler("getContactList", GetContactListJsHandler.class);
        registerJsHandler("getWifiSwitchStatus", GetWifiSwitchStatusJsHandler.class);
        registerJsHandler("getNetworkTime", GetNetworkTimeJsHandler.class);
        registerJsHandler("getDeviceInfo", GetDeviceInfoJsHandler.class);
        registerJsHandler("getNetworkType", GetNetworkTypeJsHandler.class);
        registerJsHandler("getClipboard", GetClipboardJsHandler.class);
        registerJsHandler("startAdvertising", StartAdvertisingJsHandler.class);
        // Answered by the app's performer (BridgeManager).
        registerJsHandler("bind", BindJsHandler.class);
        registerJsHandler("downloadImage", DownloadImageJsHandler.class);
        registerJsHandler("getFingerprint", GetFingerprintJsHandler.class);
        registerJsHandler("playVoice", PlayVoiceJsHandler.class);
        registerJsHandler("chooseMedia", ChooseMediaJsHandler.class);
        registerJsHandler("editMedia", EditMediaJsHandler.class);
    }

    public static void registerJsHandler(String method, Class<? extends JsHandler> handlerClass) {
        // An empty name or a null class is dropped silently.
        if (!TextUtils.isEmpty(method) && handlerClass != null) {
            jsHandlerMap.put(method, handlerClass);
        }
    }

    /**
     * A handler for the method, bound to the host and the call; null when no registered class
     * and no ServiceLoader entry of BaseJsHandler under that name gives one.
     */
    public static JsHandler createJsHandler(JsHost host, String method, String args, String callbackId) {
        if (TextUtils.isEmpty(method)) {
            return null;
        }
        JsHandler handler = null;
        Class<? extends JsHandler> handlerClass = jsHandlerMap.get(method);
        // A registered class takes precedence over a ServiceLoader entry of the same name.
        if (handlerClass != null) {
            try {
                // Each call gets a fresh handler, which needs a public no-argument constructor;
                // any failure gives null.
                handler = handlerClass.newInstance();
            } catch (Exception e) {
                return null;
            }
        } else if (ServiceLoader.isInitialized()) {
            List<BaseJsHandler> services = ServiceLoader.loadServices(BaseJsHandler.class, method);
            if (!services.isEmpty()) {
                // When several entries share the name, the first is taken.
                handler = services.get(0);
            }
        }
        if (handler == null) {
            return null;
        }
        handler.setJsHost(host);
        JsBean bean = handler.jsBean();
        bean.method = method;
        bean.args = args;
        bean.callbackId = callbackId;
        try {
            // Example: args "[1,2]" is valid JSON but not an object, so parsing throws and
            // argsJson becomes {}. bean.args keeps the raw text.
            bean.argsJson = TextUtils.isEmpty(args) ? new JSONObject() : new JSONObject(args);
        } catch (JSONException e) {
            bean.argsJson = new JSONObject();
        }
        return handler;
    }

    public static void addJsHost(JsHost host) {
        if (host != null) {
            jsHosts.add(host);
        }
    }

    public static void removeJsHost(JsHost host) {
        jsHosts.remove(host);
    }

    /** Delivers the event here and broadcasts it to the app's other processes. */
    public static void publish(JSONObject data) {
        if (data == null) {
            return;
        }
        // Local hosts get the event even when no context is available for the broadcast.
        publishOnReceive(data);
        Context context = KNBRuntime.getRuntime().getContext();
        if (context != null) {
            // setPackage keeps the broadcast inside this app. The data travels as text because the
            // extra is a string.
            Intent intent = new Intent(ACTION_PUBLISH).setPackage(context.getPackageName());
            // The pid tells a receiver which process sent the event; that process has already
            // delivered it above.
            intent.putExtra("pid", Process.myPid());
            intent.putExtra("publish", data.toString());
            context.sendBroadcast(intent);
        }
    }

    /** Delivers the event to the hosts of this process only. */
    public static void publishOnReceive(JSONObject data) {
        for (JsHost host : jsHosts) {
            host.publish(data);
        }
    }
}
