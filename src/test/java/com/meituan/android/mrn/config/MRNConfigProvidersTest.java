/*
 * Tests the MRN config layer. A ValueStorage asks its slots in list order and takes the first
 * whose handler holds a value, and it reads again only when a slot reports a change.
 * MRNFeatureConfigManager puts its debug handler ahead of the registered slots. The last two tests
 * cover process-wide registries: per-bundle exception callbacks and the update provider.
 */
package com.meituan.android.mrn.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.mrn.config.handler.DebugConfigHandler;
import com.meituan.android.mrn.config.handler.DebugValueSlot;
import com.meituan.android.mrn.config.handler.HornValueSlot;
import com.meituan.android.mrn.container.IMRNScene;
import com.meituan.android.mrn.utils.config.IConfigHandler;
import com.meituan.android.mrn.utils.config.ValueSlot;
import com.meituan.android.mrn.utils.config.ValueStorage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNConfigProvidersTest {

    /** A config handler over a map, keyed by the slot's key or Horn field. */
    private static class MapHandler<V extends ValueSlot> implements IConfigHandler<V> {
        final Map<String, Object> values = new HashMap<>();
        final Map<String, V> registered = new HashMap<>();

        /**
         * Debug slots are keyed by getKey and Horn slots by getField; any other slot type would
         * fail the cast.
         */
        String key(V slot) {
            return slot instanceof DebugValueSlot ? ((DebugValueSlot) slot).getKey() : ((HornValueSlot) slot).getField();
        }

        public void register(V slot) { registered.put(key(slot), slot); }
        public void unregister(V slot) { registered.remove(key(slot)); }
        /**
         * existsValue decides whether a slot holds a value, so a key missing from values sends the
         * storage on to the next slot.
         */
        public boolean existsValue(V slot) { return values.containsKey(key(slot)); }
        public Object getValue(V slot) { return values.get(key(slot)); }
    }

    @Test
    public void featureValueComesFromTheFirstSlotHoldingOneAndIsReadAgainOnChange() {
        MapHandler<DebugValueSlot> debug = new MapHandler<>();
        MapHandler<HornValueSlot> horn = new MapHandler<>();
        DebugValueSlot debugSlot = new DebugValueSlot(debug, "timeout");
        HornValueSlot hornSlot = new HornValueSlot(horn, "mrn_feature", "timeout");
        // The arguments are the Integer type, default 10, a description, and the slots in priority
        // order, with the debug slot asked before the Horn slot.
        ValueStorage<Object> storage = new ValueStorage<>(Integer.class, 10, "load timeout", Arrays.asList(debugSlot, hornSlot));

        // Building the storage registers each slot with its handler under the slot's key.
        assertSame(debugSlot, debug.registered.get("timeout"));
        // Neither handler holds a value yet, so the default 10 is returned.
        assertEquals(10, storage.getValue());
        horn.values.put("timeout", 20);
        hornSlot.notifyValueChanged();
        assertEquals(20, storage.getValue());
        debug.values.put("timeout", 30);
        // The debug value is not picked up until its slot calls notifyValueChanged, so the storage
        // keeps its last value, 20.
        assertEquals(20, storage.getValue());
        debugSlot.notifyValueChanged();
        // After the notification the debug slot, first in the list, wins over the Horn value.
        assertEquals(30, storage.getValue());
        // The Horn slot reports the storage's Integer type.
        assertEquals(Integer.class, hornSlot.getValueType());
    }

    @Test
    public void debugValueSetOnTheFeatureManagerWinsOverTheRegisteredSlots() {
        MapHandler<HornValueSlot> horn = new MapHandler<>();
        horn.values.put("rate", 0.5);
        // register creates the storage for the key on the shared INSTANCE, with the given Horn
        // slot behind the manager's debug handler.
        ValueStorage<Object> storage = MRNFeatureConfigManager.INSTANCE.register("rate", Double.class, 0.0, "rate", new HornValueSlot(horn, "mrn_feature", "rate"));

        assertTrue(MRNFeatureConfigManager.INSTANCE.getRegisteredKeys().contains("rate"));
        assertEquals(0.5, storage.getValue());
        // A value set on DEBUG_CONFIG_HANDLER takes effect with no notify call, and it can be a
        // list even though the storage was registered for Double.
        MRNFeatureConfigManager.DEBUG_CONFIG_HANDLER.setValue("rate", DebugConfigHandler.SPECIAL_VALUE_CONTAINS_ALL_LIST);
        assertSame(DebugConfigHandler.SPECIAL_VALUE_CONTAINS_ALL_LIST, MRNFeatureConfigManager.INSTANCE.getValueStorage("rate").getValue());
        assertTrue(DebugConfigHandler.SPECIAL_VALUE_CONTAINS_ALL_LIST.contains("rn_any_bundle"));
    }

    @Test
    public void bundleExceptionCallbackWinsUntilUnregistered() {
        IMRNExceptionCallback callback = new IMRNExceptionCallback() {
            public int getLoadTimeOut(String bundleName) { return 5; }
            public boolean onInterceptMRNError(IMRNScene scene, MRNErrorType type) { return true; }
        };
        MRNExceptionManager.registerMRNExceptionCallback("rn_hotel_home", callback);
        // The callback comes back for its bundle name, and after unregistering the same lookup
        // yields null.
        assertSame(callback, MRNExceptionManager.getMRNExceptionCallback("rn_hotel_home", null));
        MRNExceptionManager.unRegisterMRNExceptionCallback("rn_hotel_home");
        assertNull(MRNExceptionManager.getMRNExceptionCallback("rn_hotel_home", null));
    }

    @Test
    public void updateProviderSetOnTheStrategyManagerReplacesTheDefault() {
        // With no provider set, the default UpdateProvider gives a null query map.
        assertNull(UpdateProvider.instance().getQueryMap());
        IMRNUpdateProvider app = () -> Collections.singletonMap("city", "1");
        MRNStrategyManager.sharedInstance().setUpdateProvider(app);
        // The finally block sets the provider back to null, so the replacement does not carry over
        // into later tests in the same process.
        try {
            assertSame(app, UpdateProvider.instance());
        } finally {
            MRNStrategyManager.sharedInstance().setUpdateProvider(null);
        }
    }
}
