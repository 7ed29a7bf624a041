/*
 * Turns a JSON string from the page into a JsMessage by letting Gson fill a private holder class
 * and copying its five fields across.
 */
package com.meituan.android.mtnb;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsMessageParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsMessageParserImpl implements JsMessageParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Gson matches JSON keys to these field names exactly, so a key spelled any other way leaves
     * its field null.
     */
    private class JsData {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String methodName;
        public String businessName;
        public String moduleName;
        public String callbackId;
        public JsonElement data;
    }

    @Override
    public JsMessage get(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false,
                        "a2cbea3b498f940bad298f45a2f6d2d5", 4611686018427387904L)) {
            return (JsMessage) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false,
                    "a2cbea3b498f940bad298f45a2f6d2d5");
        }
        Gson gson = new Gson();
        JsMessage result = new JsMessage();
        // For null or malformed input Gson returns null or throws, and the catch below hands back
        // an empty JsMessage instead.
        try {
            JsData jsData = gson.fromJson(data, JsData.class);
            result.setCallbackId(jsData.callbackId);
            result.setMethodName(jsData.methodName);
            result.setBusinessName(jsData.businessName);
            result.setModuleName(jsData.moduleName);
            // The payload is written back out as JSON text: {"a":1} stays {"a":1}, while a string
            // value x becomes "x" with quotes. A missing data key throws here and leaves the four
            // fields above already set.
            result.setData(jsData.data.toString());
        } catch (Exception e) {
        }
        return result;
    }
}
