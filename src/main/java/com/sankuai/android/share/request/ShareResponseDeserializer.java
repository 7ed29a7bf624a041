/*
 * Converts the short-URL service's JSON reply into a ShortUrlResult, copying the members of its
 * "data" object into a string map only when the reply's "code" is 0. Gson calls deserialize, which
 * only delegates to parse, so parse carries all the logic.
 */
package com.sankuai.android.share.request;

import com.google.gson.JsonDeserializationContext;
import com.google.gson.JsonDeserializer;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class ShareResponseDeserializer implements JsonDeserializer<ShortUrlResult> {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public ShortUrlResult deserialize(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        return parse(json, typeOfT, context);
    }

    public ShortUrlResult parse(JsonElement json, Type typeOfT, JsonDeserializationContext context) throws JsonParseException {
        Object[] objArr = new Object[]{json, typeOfT, context};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "de0fcb47b9c49ff3f65b57bd33338514", 4611686018427387904L)) {
            return (ShortUrlResult) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "de0fcb47b9c49ff3f65b57bd33338514");
        }
        // This result is returned even when nothing is parsed. A reply without code 0 and data
        // comes back with data left as ShortUrlResult's constructor set it.
        ShortUrlResult result = new ShortUrlResult();
        // The json argument must be a JSON object, because Gson's getAsJsonObject throws for any
        // other element. getAsInt below likewise throws if code is not numeric.
        JsonObject resultJsonObject = json.getAsJsonObject();
        // Only a successful response (code 0) carries the data object
        if (resultJsonObject.has("code") && resultJsonObject.get("code").getAsInt() == 0 && resultJsonObject.has("data")) {
            JsonObject dataJsonObject = resultJsonObject.get("data").getAsJsonObject();
            if (dataJsonObject != null) {
                Set<Map.Entry<String, JsonElement>> entrySet = dataJsonObject.entrySet();
                if (entrySet != null) {
                    Iterator<Map.Entry<String, JsonElement>> iterator = entrySet.iterator();
                    // Each data member becomes a key with its value read as a string. For example,
                    // {"code":0,"data":{"url":"s"}} yields the map {url=s}. A member whose value
                    // is a nested object or array makes getAsString throw.
                    Map<String, String> map = new HashMap<>();
                    while (iterator.hasNext()) {
                        Map.Entry<String, JsonElement> next = iterator.next();
                        map.put(next.getKey(), next.getValue().getAsString());
                    }
                    result.data = map;
                }
            }
        }
        return result;
    }
}
