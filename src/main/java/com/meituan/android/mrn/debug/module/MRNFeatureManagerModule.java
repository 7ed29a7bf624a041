/*
 * Exposes the feature config registry to JavaScript for debugging: it lists every registered key
 * with its type, description, effective value and the value held in each slot, and lets JS
 * override a key's debug slot. Values cross the bridge as JSON strings, except the contains-all
 * marker object, which travels as the literal CONTAINS_ALL_LIST in both directions. Each bridge
 * method resolves its promise with the result, or rejects it with any exception thrown while
 * building it.
 */
package com.meituan.android.mrn.debug.module;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableArray;
import com.facebook.react.bridge.WritableMap;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.mrn.config.MRNFeatureConfigManager;
import com.meituan.android.mrn.config.handler.CustomValueSlot;
import com.meituan.android.mrn.config.handler.DebugConfigHandler;
import com.meituan.android.mrn.config.handler.DebugValueSlot;
import com.meituan.android.mrn.config.handler.HornValueSlot;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.android.mrn.utils.config.ValueSlot;
import com.meituan.android.mrn.utils.config.ValueStorage;

import java.util.List;

public class MRNFeatureManagerModule extends ReactContextBaseJavaModule {
    public static final String MODULE_NAME = "MRNFeatureManagerModule";
    public static final String CONTAINS_ALL_LIST_VALUE = "CONTAINS_ALL_LIST";

    public MRNFeatureManagerModule(@NonNull ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    @NonNull
    public String getName() {
        return MODULE_NAME;
    }

    @ReactMethod
    public void getRegistrationInfo(Promise promise) {
        try {
            // Builds one map per registered key, in the order the manager returns them, by reusing
            // the private per-key helper.
            List<String> registeredKeys = MRNFeatureConfigManager.INSTANCE.getRegisteredKeys();
            WritableArray ret = Arguments.createArray();
            for (String key : registeredKeys) {
                ret.pushMap(getRegistrationInfoByKey(key));
            }
            promise.resolve(ret);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    /**
     * Returns null when no storage is registered for the key, which the public overload passes to
     * JS as a null result. The "type" field is Gson's rendering of the declared type, such as
     * java.util.List<java.lang.String>, and "value" is the effective value after the slots are
     * combined.
     */
    @Nullable
    private WritableMap getRegistrationInfoByKey(String key) {
        ValueStorage<Object> valueStorage = MRNFeatureConfigManager.INSTANCE.getValueStorage(key);
        if (valueStorage == null) return null;
        WritableMap map = Arguments.createMap();
        map.putString("key", key);
        map.putString("type", TypeToken.get(valueStorage.getValueType()).toString());
        map.putString("description", valueStorage.getDescription());
        map.putString("value", transformValue(valueStorage.getValue()));
        map.putArray("valueSlotList", getValueSlotList(valueStorage.getValueSlotList()));
        return map;
    }

    @ReactMethod
    public void getRegistrationInfoByKey(String key, Promise promise) {
        try {
            promise.resolve(getRegistrationInfoByKey(key));
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }

    // The "contains all" marker object is reported by name instead of as JSON
    private String transformValue(Object value) {
        if (value == DebugConfigHandler.SPECIAL_VALUE_CONTAINS_ALL_LIST) {
            return CONTAINS_ALL_LIST_VALUE;
        } else {
            return ConversionUtil.toJsonString(value);
        }
    }

    /**
     * Reports each slot in list order with its kind, whether it holds a value, and that value
     * converted the same way as the effective value.
     */
    private WritableArray getValueSlotList(List<ValueSlot> valueSlotList) {
        WritableArray array = Arguments.createArray();
        for (ValueSlot slot : valueSlotList) {
            WritableMap map = Arguments.createMap();
            map.putString("type", getSlotType(slot));
            map.putBoolean("existsValue", slot.existsValue());
            map.putString("value", transformValue(slot.getValue()));
            array.pushMap(map);
        }
        return array;
    }

    /**
     * Any slot class other than these three is reported as "Unknown".
     */
    private String getSlotType(ValueSlot slot) {
        if (slot instanceof DebugValueSlot) {
            return "debug";
        } else if (slot instanceof HornValueSlot) {
            return "horn";
        } else if (slot instanceof CustomValueSlot) {
            return "custom";
        }
        return "Unknown";
    }

    @ReactMethod
    public void setDebugValue(String key, String newValue, Promise promise) {
        try {
            // If no debug slot exists for the key, the exception raised below is caught and
            // rejects the promise.
            DebugValueSlot valueSlot = MRNFeatureConfigManager.DEBUG_CONFIG_HANDLER.getValueSlot(key);
            Object value;
            // Mirrors transformValue, so the marker name read from the registration info can be
            // sent straight back; any other string is parsed as JSON into the slot's declared
            // type, e.g. "true" becomes Boolean.TRUE for a Boolean slot.
            if (CONTAINS_ALL_LIST_VALUE.equals(newValue)) {
                value = DebugConfigHandler.SPECIAL_VALUE_CONTAINS_ALL_LIST;
            } else {
                value = ConversionUtil.getGson().fromJson(newValue, valueSlot.getValueType());
            }
            MRNFeatureConfigManager.DEBUG_CONFIG_HANDLER.setValue(key, value);
            promise.resolve(true);
        } catch (Exception e) {
            promise.reject(e);
            e.printStackTrace();
        }
    }
}
