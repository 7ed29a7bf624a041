/*
 * Keeps a saved on/off flag for a remote debugger panel. While the flag is on and the build is not
 * online, it sends a performance sample over the React Native debugger's WebSocket once per
 * second. setRNDebuggerEnabled is the entry point: it gets the storage on first use, creates the
 * shared runnable, finds the debugger client and socket by reflection on the current scene's dev
 * support manager, and starts a scheduled executor. On each tick the runnable reads FPS, memory,
 * CPU and MRT values and sends them as one message. It looks up the socket again on every tick and
 * retries the client lookup when the socket is missing. Disabling stops the executor, clears the
 * runnable's references, clears MRT data and drops debugContext, all of which are static fields
 * shared by these methods.
 */
package com.meituan.android.mrn.debug.websocket;

import android.os.Build;
import android.text.TextUtils;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.common.ReactCIPStorageCenter;
import com.facebook.react.devsupport.DevSupportManagerBase;
import com.facebook.react.devsupport.JSDebuggerWebSocketClient;
import com.facebook.react.devsupport.WebsocketJavaScriptExecutor;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.debug.Environments;
import com.meituan.android.mrn.debug.websocket.message.CPUParameter;
import com.meituan.android.mrn.debug.websocket.message.FPSParameter;
import com.meituan.android.mrn.debug.websocket.message.MRTParameter;
import com.meituan.android.mrn.debug.websocket.message.MemoryParameter;
import com.meituan.android.mrn.debug.websocket.model.WebsocketMessage;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNInstanceManager;
import com.meituan.android.mrn.utils.MRNUtils;
import com.sankuai.android.jarvis.Jarvis;

import java.lang.reflect.Field;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import okhttp3.WebSocket;

public final class MRNDebuggerPanelManager {

    public static final String STORE_KEY_MRN_DEBUGGER_PANEL = "mrn_remote_debugger_panel";
    /**
     * Stays null until setRNDebuggerEnabled first runs, so isRNDebuggerEnabled reports false
     * before then even if the flag was saved in an earlier session.
     */
    private static CIPStorageCenter mStorageCenter;
    public static ReactContext debugContext;
    /**
     * The single runnable, which SendDebugMessageRunnable.getInstance assigns; disabling clears
     * its socket references but leaves the field set.
     */
    private static SendDebugMessageRunnable sendDebugMessageRunnable;
    /**
     * Non-null only while a timer is running; sendMessage starts a new timer only when this is
     * null.
     */
    private static ScheduledExecutorService executorService;


    /**
     * True in every environment except online, and sendMessage starts no timer unless this is
     * true.
     */
    public static boolean isDebug() {
        //online 不显示
        return !Environments.getApkOnline();
    }

    /**
     * 返回存储中是否开启了调试面板。
     *
     * @return true表示调试面板已开启
     */
    public static boolean isRNDebuggerEnabled() {
        if (mStorageCenter != null) {
            return mStorageCenter.getBoolean(STORE_KEY_MRN_DEBUGGER_PANEL, false);
        }
        return false;
    }

    /**
     * Only the first call uses applicationContext to get the storage; the flag is saved before
     * enabling or disabling takes effect.
     */
    public static void setRNDebuggerEnabled(boolean enable, ReactApplicationContext applicationContext, String instanceId) {
        if (mStorageCenter == null) {
            mStorageCenter = ReactCIPStorageCenter.getRNCIPStorageCenter(applicationContext);
        }
        mStorageCenter.setBoolean(STORE_KEY_MRN_DEBUGGER_PANEL, enable);
        if (enable) {
            // setDebugContext runs only when the runnable is first created, so instanceId is
            // ignored on later enables, including an enable after a disable, where debugContext
            // stays null.
            if (sendDebugMessageRunnable == null) {
                sendDebugMessageRunnable = SendDebugMessageRunnable.getInstance();
                setDebugContext(instanceId);
            }
            // Both lookups may return null; the runnable retries the lookup on each tick, so a
            // missing debugger only delays sending.
            JSDebuggerWebSocketClient jsDebuggerWebSocketClient = getJSDebuggerWebSocketClient();
            WebSocket webSocket = getWebSocket(jsDebuggerWebSocketClient);
            sendDebugMessageRunnable.setClientAndWebsocket(jsDebuggerWebSocketClient, webSocket);
            sendMessage();
        } else {
            // Shutting down stops further scheduled runs, and nulling the field lets the next
            // enable create a fresh executor.
            if (executorService != null) {
                executorService.shutdown();
                executorService = null;
            }
            if (sendDebugMessageRunnable != null) {
                sendDebugMessageRunnable.clear();
            }
            MRTParameter.getInstance().clear();
            debugContext = null;
        }
    }

    public static void setDebugContext(String instanceId) {
        // A null or empty id, or an id with no matching instance, leaves debugContext unchanged.
        if (TextUtils.isEmpty(instanceId)) {
            return;
        }
        MRNInstance instance = MRNInstanceManager.getInstance().getInstanceById(instanceId);
        if (instance != null)
            debugContext = instance.getReactInstanceManager().getCurrentReactContext();
    }

    private static void sendMessage() {
        if (!isDebug()) {
            return;
        }

        // The executor is created when none exists. On that creation it runs the shared runnable
        // at once and then every second.
        if (executorService == null) {
            //mrn_debugger_timer
            executorService = Jarvis.newScheduledExecutor("mrn_debugger_timer");
            // Zero initial delay and a one-second period at a fixed rate, so the first sample is
            // attempted at once.
            executorService.scheduleAtFixedRate(sendDebugMessageRunnable, 0, 1, TimeUnit.SECONDS);
        }
    }

    public static JSDebuggerWebSocketClient getJSDebuggerWebSocketClient() {
        try {
            IMRNScene container = MRNUtils.getCurrentScene();
            if (container == null) {
                return null;
            }
            // Reads the private "executor" field of the dev support manager, then its
            // "mWebSocketClient" field. A wrong type, a missing field or a null step throws, and
            // the catch turns that into null.
            WebsocketJavaScriptExecutor executor = (WebsocketJavaScriptExecutor) getFieldValue("executor", (DevSupportManagerBase) container.getReactRootView().getReactInstanceManager().getDevSupportManager());
            return (JSDebuggerWebSocketClient) getFieldValue("mWebSocketClient", executor);
        } catch (Throwable throwable) {
            return null;
        }
    }

    public static WebSocket getWebSocket(JSDebuggerWebSocketClient jsDebuggerWebSocketClient) {
        if (jsDebuggerWebSocketClient == null) {
            return null;
        }
        try {
            return (WebSocket) getFieldValue("mWebSocket", jsDebuggerWebSocketClient);
        } catch (Throwable throwable) {
            return null;
        }
    }

    /**
     * Any exception, including a missing field or a null target, prints a stack trace and returns
     * null, so callers cannot tell a missing field from a field holding null.
     */
    private static Object getFieldValue(String fieldName, Object targetObject) {
        try {
            Field f = findField(fieldName, targetObject.getClass());
            f.setAccessible(true);
            return f.get(targetObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    private static Field findField(String fieldName, Class targetClass) throws NoSuchFieldException {
        // Walks up the superclass chain and stops before Object, so private fields declared in
        // superclasses are found. A match in a more derived class wins.
        for (Class<?> clazz = targetClass; clazz != Object.class; clazz = clazz.getSuperclass()) {
            Field[] fields = clazz.getDeclaredFields();
            for (Field field : fields) {
                if (fieldName.equals(field.getName())) {
                    return field;
                }
            }
        }
        throw new NoSuchFieldException("Field " + fieldName + " not found for class " + targetClass);
    }

    public static class SendDebugMessageRunnable implements Runnable {
        private FPSParameter fpsParam;
        private CPUParameter cpuParam;
        private MemoryParameter memoryParam;
        private MRTParameter mrtParam;

        /**
         * jsDebuggerWebSocketClient和webSocket通过反射获取，可能为空，每次执行runnable都判断一次，为空尝试再次获取
         */
        private JSDebuggerWebSocketClient jsDebuggerWebSocketClient;
        private WebSocket webSocket;

        /**
         * Returns null when there is no current scene, root view or instance manager.
         */
        public ReactContext getReactContext() {
            IMRNScene container = MRNUtils.getCurrentScene();
            if (container == null) {
                return null;
            }
            ReactRootView rootView = container.getReactRootView();
            if (rootView == null) {
                return null;
            }
            ReactInstanceManager reactInstanceManager = rootView.getReactInstanceManager();
            if (reactInstanceManager != null) {
                return reactInstanceManager.getCurrentReactContext();
            }
            return null;
        }

        public void setClientAndWebsocket(JSDebuggerWebSocketClient jsDebuggerWebSocketClient, WebSocket webSocket) {
            this.jsDebuggerWebSocketClient = jsDebuggerWebSocketClient;
            this.webSocket = webSocket;
        }

        /**
         * Double-checked locking on the class object; the instance is stored in the outer static
         * field, so the enable path and this method share one object.
         */
        public static SendDebugMessageRunnable getInstance() {
            if (MRNDebuggerPanelManager.sendDebugMessageRunnable == null) {
                synchronized (SendDebugMessageRunnable.class) {
                    if (MRNDebuggerPanelManager.sendDebugMessageRunnable == null) {
                        MRNDebuggerPanelManager.sendDebugMessageRunnable = new SendDebugMessageRunnable();
                    }
                }
            }
            return MRNDebuggerPanelManager.sendDebugMessageRunnable;
        }

        /**
         * FPSParameter needs a React context, so it stays null here when none is current and run
         * creates it later.
         */
        public SendDebugMessageRunnable() {
            memoryParam = new MemoryParameter();
            cpuParam = new CPUParameter();
            ReactContext rc = getReactContext();
            if (rc != null) {
                fpsParam = new FPSParameter(rc);
            }
            mrtParam = MRTParameter.getInstance();
        }

        public void clear() {
            this.webSocket = null;
            this.jsDebuggerWebSocketClient = null;
        }

        @Override
        public void run() {
            // The whole body sits in a try because a task scheduled at a fixed rate that throws is
            // never run again; any failure just skips this tick.
            try {
                // The socket is read again from the stored client on each tick. A null client
                // gives a null socket, which triggers a new client lookup, and sending resumes on
                // a later tick.
                webSocket = getWebSocket(jsDebuggerWebSocketClient);
                if (webSocket == null) {
                    jsDebuggerWebSocketClient = getJSDebuggerWebSocketClient();
                    return;
                }

                if (fpsParam == null && getReactContext() != null) {
                    fpsParam = new FPSParameter(getReactContext());
                }

                WebsocketMessage msg = new WebsocketMessage();
                msg.mrnKey = "mrntest";
                WebsocketMessage.Argument argument = new WebsocketMessage.Argument();

                // If no React context has appeared yet, fpsParam is still null and this call
                // throws, so the tick is skipped by the catch.
                String fpsValue = fpsParam.getValue();
                String[] fps = fpsValue.split(",");

                // The isEmpty check is needed because splitting "" yields one empty element. For
                // example, "58,60" gives ui "58" and js "60", "58" gives js "0", and "" gives both
                // "0".
                argument.ui = TextUtils.isEmpty(fpsValue) || fps.length <= 0 ? "0" : String.valueOf(fps[0]);
                argument.js = TextUtils.isEmpty(fpsValue) || fps.length <= 1 ? "0" : String.valueOf(fps[1]);
                argument.memory = memoryParam.getValue();
                argument.cpu = cpuParam.getValue();
                //上报MRT
                argument.jsToNativeTime = mrtParam.getValue();
                msg.argument = argument;
                // Below API level 19 the sample is still gathered but never sent.
                if (Build.VERSION.SDK_INT >= 19) {
                    webSocket.send(msg.toString());
                }

            } catch (Exception e) {
            }
        }
    }


}
