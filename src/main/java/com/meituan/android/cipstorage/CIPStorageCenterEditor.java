/*
 * Adapts a CIPStorageCenter to the CIPStorageCenter.Editor interface by forwarding each setter,
 * removal and clear call straight to the wrapped center and returning the editor so calls can be
 * chained. Each method first packs its arguments into an Object array and asks PatchProxy whether
 * changeQuickRedirect handles that method. If it does, the dispatched result is returned and the
 * forwarding body is skipped. The editor keeps no pending changes of its own, so each call reaches
 * the center at the moment it is made, with no later commit step. The only state is the static
 * redirect hook, shared by all instances, and the wrapped center.
 */
package com.meituan.android.cipstorage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Set;

/**
 * Each instance wraps one center for its whole life. The class never checks that center for null,
 * so a null center makes every forwarded call throw NullPointerException.
 */
@Deprecated
public class CIPStorageCenterEditor implements CIPStorageCenter.Editor {
    /**
     * Shared by every instance because it is static. Each method passes it to PatchProxy, and
     * PatchProxy's answer decides whether that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The center that all calls are forwarded to. It is assigned only in the constructor's
     * ordinary branch and is never reassigned afterwards.
     */
    private CIPStorageCenter storageCenter;

    public CIPStorageCenterEditor(CIPStorageCenter storageCenter) {
        Object[] objArr = {storageCenter};
        // If the redirect claims the constructor, accessDispatch runs in its place and the
        // assignment below is skipped, so the field is set here only on the ordinary path.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c009c10215f1f1041aba9ceba73e7bb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c009c10215f1f1041aba9ceba73e7bb");
        } else {
            this.storageCenter = storageCenter;
        }
    }

    @Override
    public CIPStorageCenter.Editor setBoolean(String key, boolean value) {
        // Primitive arguments are boxed to fit the Object array that PatchProxy takes. The boolean
        // becomes a Byte, so true is passed as Byte 1 and false as Byte 0.
        Object[] objArr = {key, new Byte(value ? (byte) 1 : (byte) 0)};
        // When PatchProxy reports a handler for this method, its return value is cast to Editor
        // and returned, and storageCenter is never called. The same check, each with its own
        // identifier string, opens every method below.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e00715c7f9efdfff8afffb3dbc64008c", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e00715c7f9efdfff8afffb3dbc64008c");
        }
        // Forwards at once with no checks or catching, so whatever the center does with a null key
        // or a failed write is exactly what the caller sees.
        storageCenter.setBoolean(key, value);
        // Returning this rather than the center allows chaining. For example,
        // editor.setBoolean("a", true).setInteger("b", 2) applies the first write before the
        // second begins.
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setBoolean(String key, boolean value, CIPStorageConfig configuration) {
        // Same shape as the two-argument form, with the configuration added as a third array
        // element. The editor never inspects or replaces the configuration, so a null one reaches
        // the center as null.
        Object[] objArr = {key, new Byte(value ? (byte) 1 : (byte) 0), configuration};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c15f6a558c6410d820ea362a6cd58983", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c15f6a558c6410d820ea362a6cd58983");
        }
        storageCenter.setBoolean(key, value, configuration);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setInteger(String key, int value) {
        // The int is boxed as an Integer with its value unchanged, so 42 is passed as Integer 42.
        // The array always lists the parameters in declaration order.
        Object[] objArr = {key, new Integer(value)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "71d54a00acd246382301c99017aa24a5", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "71d54a00acd246382301c99017aa24a5");
        }
        storageCenter.setInteger(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setInteger(String key, int value, CIPStorageConfig configuration) {
        Object[] objArr = {key, new Integer(value), configuration};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b1d34c800378341a5495eae8f48cc538", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b1d34c800378341a5495eae8f48cc538");
        }
        storageCenter.setInteger(key, value, configuration);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setLong(String key, long value) {
        // The long is boxed as a Long; apart from that the flow matches the integer setter: check
        // the redirect, forward, then return this.
        Object[] objArr = {key, new Long(value)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "47cf8663e392ce9bfddc89914170e919", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "47cf8663e392ce9bfddc89914170e919");
        }
        storageCenter.setLong(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setLong(String key, long value, CIPStorageConfig configuration) {
        Object[] objArr = {key, new Long(value), configuration};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "933432c6418a10c2b84273b9e43b2b10", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "933432c6418a10c2b84273b9e43b2b10");
        }
        storageCenter.setLong(key, value, configuration);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setFloat(String key, float value) {
        // The float is boxed as a Float. NaN and infinities are forwarded unchanged, since nothing
        // here validates the value.
        Object[] objArr = {key, new Float(value)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d5c1c9154bf80a7e8b764b17ea24808f", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d5c1c9154bf80a7e8b764b17ea24808f");
        }
        storageCenter.setFloat(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setFloat(String key, float value, CIPStorageConfig configuration) {
        Object[] objArr = {key, new Float(value), configuration};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "32b24f11b5ed50c1bc1b2c45858dd0d0", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "32b24f11b5ed50c1bc1b2c45858dd0d0");
        }
        storageCenter.setFloat(key, value, configuration);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setDouble(String key, double value) {
        // The double is boxed as a Double and forwarded exactly like the float setter, with no
        // range or NaN check here.
        Object[] objArr = {key, new Double(value)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1f3f82073816277ede986441c1193c89", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1f3f82073816277ede986441c1193c89");
        }
        storageCenter.setDouble(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setDouble(String key, double value, CIPStorageConfig configuration) {
        Object[] objArr = {key, new Double(value), configuration};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "52b7e3b72a526f5c8b70bd494089617b", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "52b7e3b72a526f5c8b70bd494089617b");
        }
        storageCenter.setDouble(key, value, configuration);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setString(String key, String value) {
        // A String needs no boxing. A null value goes into the array and is forwarded to the
        // center as is.
        Object[] objArr = {key, value};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "862a2f3f4c019bee200026c233d0530b", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "862a2f3f4c019bee200026c233d0530b");
        }
        storageCenter.setString(key, value);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setString(String key, String value, CIPStorageConfig configuration) {
        Object[] objArr = {key, value, configuration};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3c2e19cf14502a375cf248af964f2071", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3c2e19cf14502a375cf248af964f2071");
        }
        storageCenter.setString(key, value, configuration);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setStringSet(String key, Set<String> values) {
        // The caller's set object is placed in the array and handed to the center as the same
        // reference; this method makes no copy.
        Object[] objArr = {key, values};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d15aab5000629515f5cd9ec37eff12d2", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d15aab5000629515f5cd9ec37eff12d2");
        }
        storageCenter.setStringSet(key, values);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor setStringSet(String key, Set<String> value, CIPStorageConfig configuration) {
        // Differs from the two-argument form only in passing the configuration through to the
        // center.
        Object[] objArr = {key, value, configuration};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8673de57cdd6136abe96b59b63961ff6", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8673de57cdd6136abe96b59b63961ff6");
        }
        storageCenter.setStringSet(key, value, configuration);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor remove(String key) {
        // The return value is always this, so the caller cannot tell from it whether the key
        // existed before removal.
        Object[] objArr = {key};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ade1364d3a41ff9c8480b890e210f77b", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ade1364d3a41ff9c8480b890e210f77b");
        }
        storageCenter.remove(key);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor remove(String key, CIPStorageConfig configuration) {
        // Removes under the caller's configuration, which is forwarded untouched, exactly as in
        // the configured setters.
        Object[] objArr = {key, configuration};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "60331815ea80104d019533384822d7e4", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "60331815ea80104d019533384822d7e4");
        }
        storageCenter.remove(key, configuration);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor clearByDefaultConfig() {
        // An empty array of length 0 is still built because PatchProxy always takes an argument
        // array, even when the method has no parameters.
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "76f63d951e85a524fd77f6ba1a84fc91", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "76f63d951e85a524fd77f6ba1a84fc91");
        }
        // Which entries count as default is decided entirely by the center; the editor adds no
        // selection of its own.
        storageCenter.clearByDefaultConfig();
        return this;
    }

    @Override
    public CIPStorageCenter.Editor clearByConfig(CIPStorageConfig configuration) {
        Object[] objArr = {configuration};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "032442983dc0727392b291777a11daf1", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "032442983dc0727392b291777a11daf1");
        }
        // Clears whatever the center associates with the given configuration, and a null
        // configuration is forwarded as is.
        storageCenter.clearByConfig(configuration);
        return this;
    }

    @Override
    public CIPStorageCenter.Editor removeStorageObject() {
        // This method and the removal methods after it share one form: no arguments, an empty
        // array for the patch check, one forwarded call, then this.
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2590b6aec962de3807a9912d8af151b4", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2590b6aec962de3807a9912d8af151b4");
        }
        // Everything about what is removed is left to the center; this method only relays the
        // call.
        storageCenter.removeStorageObject();
        return this;
    }

    @Override
    public CIPStorageCenter.Editor removeCacheObject() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "79bbb6c13b6e930c6c3e8a03eccb3599", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "79bbb6c13b6e930c6c3e8a03eccb3599");
        }
        // Forwards the call unchanged and, like every method here, returns the editor whatever the
        // center did.
        storageCenter.removeCacheObject();
        return this;
    }

    @Override
    public CIPStorageCenter.Editor removeUserData() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "57246de4f80a9ce954f8c72b112969e0", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "57246de4f80a9ce954f8c72b112969e0");
        }
        // The scope of this removal is set only by the center's removeUserData.
        storageCenter.removeUserData();
        return this;
    }

    @Override
    public CIPStorageCenter.Editor removeNonUserObject() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f116b9cccfce1d8dd246c25ab321d6c4", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f116b9cccfce1d8dd246c25ab321d6c4");
        }
        // Relays the call to the center's removeNonUserObject unchanged.
        storageCenter.removeNonUserObject();
        return this;
    }

    @Override
    public CIPStorageCenter.Editor removeChannelObject() {
        Object[] objArr = new Object[0];
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a0643be306b07ace2120b89576290bef", 4611686018427387904L)) {
            return (CIPStorageCenter.Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a0643be306b07ace2120b89576290bef");
        }
        // The final relay; like every other method, it has no result of its own beyond returning
        // this.
        storageCenter.removeChannelObject();
        return this;
    }
}
