/*
 * Converts between page JSON and typed values in both directions. args() converts the call's
 * argsJson into the declared A once and caches it, and successCallback and failCallback turn an R
 * back into JSON for jsCallback. The A type is found by reflection over the subclass's generic
 * superclass, so conversion only happens when A is named as a concrete class.
 */
package com.dianping.titans.js;

import com.dianping.titans.js.jshandler.BaseJsHandler;
import com.dianping.titansmodel.JsonWritable;
import com.dianping.titansmodel.apimodel.JsonReadable;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * A bridge method that hands its call to someone else (the app's performer, a service): the page's
 * arguments come as an {@code A}, and the answer, an {@code R}, goes back to the page through
 * successCallback or failCallback.
 */
public abstract class DelegatedJsHandler<A, R> extends BaseJsHandler implements IJSHandlerDelegate<R> {
    /**
     * Cached by args(). It stays null after a failed conversion, so the next call tries again.
     */
    private A args;

    /**
     * The page's arguments: the JSON object itself for {@code A = JSONObject}, otherwise a new
     * {@code A} that reads them when it is a {@link JsonReadable}; null when {@code A} cannot be
     * made.
     */
    @SuppressWarnings("unchecked")
    public A args() {
        if (args == null) {
            JSONObject json = jsBean().argsJson != null ? jsBean().argsJson : new JSONObject();
            Class<?> type = argsType();
            // Example: for A = JSONObject, isInstance holds and the object itself is used. For a
            // type-variable A, type is null and the JSON object is cast unchecked.
            if (type == null || type.isInstance(json)) {
                args = (A) json;
            } else {
                try {
                    // Needs a public no-argument constructor. A failure here or in readFromJSON
                    // gives null.
                    Object value = type.newInstance();
                    if (value instanceof JsonReadable) {
                        ((JsonReadable) value).readFromJSON(json);
                    }
                    args = (A) value;
                } catch (Exception e) {
                    return null;
                }
            }
        }
        return args;
    }

    /** A as the subclass declares it; null when the declaration gives no class. */
    private Class<?> argsType() {
        // Walks up from the runtime class. For a subclass of CommonJSBPerformerJsHandler, the
        // first step finds no DelegatedJsHandler, and the next finds
        // DelegatedJsHandler<JSONObject, Object>.
        for (Class<?> c = getClass(); c != null && c != DelegatedJsHandler.class; c = c.getSuperclass()) {
            Type type = c.getGenericSuperclass();
            if (type instanceof ParameterizedType
                    && ((ParameterizedType) type).getRawType() == DelegatedJsHandler.class) {
                Type arg = ((ParameterizedType) type).getActualTypeArguments()[0];
                return arg instanceof Class ? (Class<?>) arg : null;
            }
        }
        return null;
    }

    @Override
    public void successCallback(R result) {
        jsCallback(toJson(result));
    }

    /** Answers with the result's fields and status "fail". */
    @Override
    public void failCallback(R result) {
        JSONObject json = toJson(result);
        try {
            // Overwrites any status the result carried, and jsCallback then keeps it because a
            // status is present.
            json.put("status", "fail");
        } catch (JSONException ignored) {
            // A JSONObject accepts any string key.
        }
        jsCallback(json);
    }

    private static JSONObject toJson(Object result) {
        if (result instanceof JsonWritable) {
            JSONObject json = ((JsonWritable) result).writeToJSON();
            return json != null ? json : new JSONObject();
        }
        // A null result or any other type answers with an empty object, which jsCallback marks as
        // success.
        return result instanceof JSONObject ? (JSONObject) result : new JSONObject();
    }
}
