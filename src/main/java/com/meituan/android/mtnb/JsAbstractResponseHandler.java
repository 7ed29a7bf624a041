/*
 * Turns a finished native command result into the JSON string sent back to the web page, and
 * serves as the shared base for response handlers. getDataString keys the result's id as
 * callbackId or handlerId. It wraps a string payload in a ResponseData with a status and passes
 * any other payload to Gson as it is. Callers enter through handerResult, which forwards to the
 * subclass's onHanderResult. The id pattern is a static field compiled by the constructor, so
 * every handler shares it, and it exists only once some handler has been built.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsResponseHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

/**
 * 描述: 命令执行结果的处理基类，并负责将结果转换成可回调给webview的字符串
 */
public abstract class JsAbstractResponseHandler implements JsResponseHandler {
    /**
     * Each method below checks this first: when PatchProxy reports a redirect for the call,
     * accessDispatch runs in its place and the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //正则表达式，纯数字的id与以cb开头的id一样，以callbackId的形式回调
    private static Pattern pattern;
    /**
     * Matches ids made only of digits, such as "42", but not "4a" or an empty string.
     */
    private static final String regrex = "^\\d+$";

    protected JsBridge jsBridge;

    public JsAbstractResponseHandler(JsBridge jsBridge) {
        Object[] objArr = {jsBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cfec33203d5f65752fa6014f233c9af4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cfec33203d5f65752fa6014f233c9af4");
            return;
        }
        this.jsBridge = jsBridge;
        // Every construction writes this static field. Because getDataString is static, it sees
        // the pattern only after at least one handler exists; before that, a numeric id such as
        // "42" takes the handlerId key.
        pattern = Pattern.compile(regrex);
    }

    /**
     * 获取数据的实例
     */
    public static <T> T getDataInstance(Object data, Class<T> type) {
        Object[] objArr = {data, type};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ce30582b588366c4f52b624cdb182947", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ce30582b588366c4f52b624cdb182947");
        }
        // Returns data only when type is data's runtime class or a subclass of it, for example an
        // InnerData object with type InnerData; null data and any other type give null.
        if (data != null && data.getClass().isAssignableFrom(type)) {
            return (T) data;
        }
        return null;
    }

    /**
     * 将JsNativeCommandResult转换成可回调给webview的字符串
     *
     * @param commandResult 命令的执行结果
     * @return 可回调给webview的字符串
     */
    public static String getDataString(JsNativeCommandResult commandResult) {
        Object[] objArr = {commandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "c6fc2e38667d75b50f90c54693325b32", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "c6fc2e38667d75b50f90c54693325b32");
        } else if (commandResult == null || TextUtils.isEmpty(commandResult.getHandlerId())) {
            // A missing result or an empty id gives an empty string rather than JSON.
            return "";
        } else {
            String handerId = commandResult.getHandlerId();
            JsonObject resultObj = new JsonObject();
            // The cb test ignores case, so "CB7" and "cb7" both become {"callbackId":...}, as does
            // "42" once the pattern exists, while "abc" becomes {"handlerId":"abc"}.
            if (handerId.toLowerCase().startsWith("cb") || (pattern != null && pattern.matcher(handerId).matches())) {
                resultObj.addProperty("callbackId", commandResult.getHandlerId());
            } else {
                resultObj.addProperty("handlerId", commandResult.getHandlerId());
            }

            if (commandResult.getData() instanceof String) {
                String resultJsonString = (String) commandResult.getData();
                ResponseData respData = new ResponseData();
                // Status 11 marks a failure: the string goes into message with status 1. Any other
                // status puts it into data with status 0, so status 0 with "ok" gives
                // "data":{"status":0,"data":"ok"}, and Gson leaves out the null message by
                // default.
                if (commandResult.getStatus() == 11) {
                    respData.setStatus(1);
                    respData.setMessage(resultJsonString);
                    //不管错误还是成功，都是回调data，统一
                } else {
                    respData.setStatus(0);
                    respData.setData(resultJsonString);
                }
                resultObj.add("data", new Gson().toJsonTree(respData));
            } else {
                try {
                    // If Gson throws here, the returned string carries only the id key and no
                    // data.
                    resultObj.add("data", new Gson().toJsonTree(commandResult.getData()));
                } catch (Exception e) {
                    return resultObj.toString();
                }
            }
            return resultObj.toString();
        }
    }

    @Override
    public void handerResult(JsNativeCommandResult commandResult) {
        Object[] objArr = {commandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "356ef0b8cccdb096aba09a1b5f333cbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "356ef0b8cccdb096aba09a1b5f333cbf");
            return;
        }
        // Anything the subclass throws is caught and dropped, so a failing handler does not reach
        // the code that delivered the result.
        try {
            onHanderResult(commandResult);
        } catch (Throwable e) {
        }
    }

    /**
     * 子类需要解析JsNativeCommandResult的响应数据，均需要通过该函数
     *
     * @param commandResult 响应的数据
     */
    public abstract void onHanderResult(JsNativeCommandResult commandResult);

    /**
     * JsAbstractResponseHandler需要通知webview的字符串包装对象
     */
    public static class ResponseData {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Gson skips static fields by default, so only status, message and data appear in the
         * JSON.
         */
        public int status;
        public String message;
        public String data;

        public int getStatus() {
            return status;
        }

        public void setStatus(int status) {
            this.status = status;
        }

        public String getMessage() {
            return message;
        }

        public void setMessage(String message) {
            this.message = message;
        }

        public String getData() {
            return data;
        }

        public void setData(String data) {
            this.data = data;
        }
    }
}
