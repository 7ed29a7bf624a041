/*
 * Base for a bridge command that runs once per message and reports its result both as a JSON
 * string and to registered listeners. execute stores the message, lets the subclass fill a fresh
 * result in onExecute, attaches the returned data, fills in a handler id and notifies listeners
 * before serializing the result with Gson. The handler id comes from the result itself, else from
 * the message's callback id, else from a handlerId field inside the message's JSON data.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public abstract class JsAbstractNativeCommand implements JsNativeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Listeners are held weakly, so one reachable only through this list can be collected and is
     * then skipped during notification; collected entries stay in the list.
     */
    protected List<WeakReference<Listener>> listenerList;
    protected JsMessage message;

    public JsAbstractNativeCommand() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "a7d1027949d3866a784d24dca35a2fe5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "a7d1027949d3866a784d24dca35a2fe5");
            return;
        }
        this.listenerList = new ArrayList();
    }

    public void init() {
    }

    public void setJsBridge(JsNativeBridge jsNativeBridge) {
    }

    public String execute(JsMessage jsMessage) {
        Object[] objArr = {jsMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        String json = "";
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e02e64b719483b5f59e424bfa5777b78", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "e02e64b719483b5f59e424bfa5777b78");
        } else if (jsMessage == null) {
            return json;
        } else {
            // The message is kept so that notification can read its callback id and data, and can
            // hand it to listeners.
            this.message = jsMessage;
            JsNativeCommandResult jsNativeCommandResult = new JsNativeCommandResult();
            // onExecute runs first and its return value becomes the result's data when non-null,
            // so listeners see the completed result before it is serialized.
            toNotify(jsNativeCommandResult, onExecute(jsNativeCommandResult));
            try {
                // A serialization failure is swallowed and the empty string is returned instead.
                json = new Gson().toJson(jsNativeCommandResult);
            } catch (Exception e) {
            }
            return json;
        }
    }

    public abstract Object onExecute(JsNativeCommandResult jsNativeCommandResult);

    public void addListener(Listener listener) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{listener}, this, redirect, false, "8afc287c4f331d4527977868f8f17392", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, redirect, false, "8afc287c4f331d4527977868f8f17392");
        } else if (listener != null) {
            // There is no duplicate check: adding the same listener twice notifies it twice.
            this.listenerList.add(new WeakReference(listener));
        }
    }

    /**
     * A null result is dropped and no listener is called. A null data leaves any data already on
     * the result untouched.
     */
    public void toNotify(JsNativeCommandResult jsNativeCommandResult, Object data) {
        Object[] objArr = {jsNativeCommandResult, data};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "15d2fd0c4e99fd422f1c770e244ae299", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "15d2fd0c4e99fd422f1c770e244ae299");
        } else if (jsNativeCommandResult != null) {
            if (data != null) {
                jsNativeCommandResult.setData(data);
            }
            toNotify(jsNativeCommandResult);
        }
    }

    private void toNotify(JsNativeCommandResult jsNativeCommandResult) {
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "77640c0f665c34953b5d444e05c86ba8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "77640c0f665c34953b5d444e05c86ba8");
            return;
        }
        // Fall back to the handler id from the message data when there is no callback id
        if (jsNativeCommandResult != null && TextUtils.isEmpty(jsNativeCommandResult.getHandlerId())) {
            // The callback id takes precedence over the data's handler id; e.g. an empty callback
            // id with data {"handlerId":"h1"} sets "h1", while a non-empty callback id is used as
            // is. An id already on the result is never overwritten.
            String callbackId = getCallbackId();
            if (TextUtils.isEmpty(callbackId)) {
                callbackId = getHandlerId();
            }
            if (!TextUtils.isEmpty(callbackId)) {
                jsNativeCommandResult.setHandlerId(callbackId);
            }
        }
        // Listeners are called synchronously in registration order, each receiving the result and
        // the stored message.
        int size = this.listenerList.size();
        for (int i = 0; i < size; i++) {
            Listener listener = this.listenerList.get(i).get();
            if (listener != null) {
                listener.onCommandResult(jsNativeCommandResult, this.message);
            }
        }
    }

    private String getCallbackId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4d7a815b43798538f441bedf1235512a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "4d7a815b43798538f441bedf1235512a");
        } else if (this.message == null) {
            return "";
        } else {
            return this.message.getCallbackId();
        }
    }

    private String getHandlerId() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "99979a9404f3539d71b9a4b1f2f7d3b4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, redirect, false, "99979a9404f3539d71b9a4b1f2f7d3b4");
        }
        CommandData commandData = null;
        try {
            // Reads only the handlerId field of the message data; a null message, null data or
            // malformed JSON all end in an empty string, since any exception here is swallowed and
            // Gson returns null for null input.
            commandData = new Gson().fromJson(this.message.getData(), CommandData.class);
        } catch (Exception e) {
        }
        if (commandData != null) {
            return commandData.getHandlerId();
        }
        return "";
    }

    public String getVersion() {
        return "1.0";
    }

    /**
     * Gson target for the handlerId field of the message data; any other fields in that JSON are
     * ignored.
     */
    private class CommandData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String handlerId;

        public CommandData() {
        }

        public String getHandlerId() {
            return this.handlerId;
        }

        public void setHandlerId(String handlerId) {
            this.handlerId = handlerId;
        }
    }
}
