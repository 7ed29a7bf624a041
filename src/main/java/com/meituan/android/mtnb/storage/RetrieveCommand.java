/*
 * Handles the "retrieve" command. It parses a key from the message JSON, looks it up through
 * PreferenceUtil with the bridge's activity as context, and returns a RetrieveResponse whose
 * data.value holds the stored string. Every response built here carries status 0 and message "ok",
 * even when nothing was found. The command result is set to status 10, which
 * RetrieveResponseHandler requires before forwarding.
 */
package com.meituan.android.mtnb.storage;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeBridge;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class RetrieveCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson target for the request data; only key is read.
     */
    class Retrieve {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String key;

        public Retrieve() {
        }
    }

    class RetrieveItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String value;

        public RetrieveItem() {
        }
    }

    /**
     * Returned object: status, message and a data item holding the looked-up value.
     */
    class RetrieveResponse {
        public static ChangeQuickRedirect changeQuickRedirect;
        public RetrieveItem data;
        public String message;
        public int status;

        public RetrieveResponse() {
        }
    }

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f55b555682548928480b376e4022340e", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f55b555682548928480b376e4022340e");
        }
        // Null or empty data makes Gson return null, which leads to an empty value below.
        Retrieve retrieve = new Gson().fromJson(this.message.getData(), Retrieve.class);
        JsNativeBridge jsBridge = getJsBridge();
        RetrieveResponse retrieveResponse = new RetrieveResponse();
        retrieveResponse.status = 0;
        retrieveResponse.message = "ok";
        RetrieveItem retrieveItem = new RetrieveItem();
        // A missing request or bridge gives value "" instead of an error, so the page gets the
        // same reply as for an absent key.
        if (retrieve == null || jsBridge == null) {
            retrieveItem.value = "";
        } else {
            // A null activity is handled inside getValueByKey, which then returns "".
            retrieveItem.value = PreferenceUtil.getValueByKey(jsBridge.getActivity(), retrieve.key);
        }
        // 10 is the status RetrieveResponseHandler checks before sending data to the page.
        jsNativeCommandResult.setStatus(10);
        retrieveResponse.data = retrieveItem;
        return retrieveResponse;
    }
}
