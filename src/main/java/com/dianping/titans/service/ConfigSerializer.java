package com.dianping.titans.service;

import com.meituan.android.cipstorage.ICIPSerializer;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;

/**
 * JSON serializer for storage values of type T, built on the Util helpers. T is read from the
 * class that names it, as in new ConfigSerializer&lt;Foo&gt;() {} or a subclass.
 */
public class ConfigSerializer<T> implements ICIPSerializer<T> {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ConfigSerializer() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "238c19738ec6ad3dcb1daf5e4113873f", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "238c19738ec6ad3dcb1daf5e4113873f", new Class[0], Void.TYPE);
        }
    }

    @Override
    public T deserializeFromString(String data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "83b86f90bf860031bcadba4a7cde5677", 4611686018427387904L, new Class[]{String.class}, Object.class)) {
            return (T) PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "83b86f90bf860031bcadba4a7cde5677", new Class[]{String.class}, Object.class);
        }
        // T as the subclass names it; a plain instance names none and gets the JSON's own object,
        // list or value.
        Type type = getClass().getGenericSuperclass();
        return Util.fromJson(data, type instanceof ParameterizedType
                ? ((ParameterizedType) type).getActualTypeArguments()[0] : Object.class);
    }

    @Override
    public String serializeAsString(T t) {
        if (PatchProxy.isSupport(new Object[]{t}, this, changeQuickRedirect, false, "fc8f878a3b5d38141891501943e1cc35", 4611686018427387904L, new Class[]{Object.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{t}, this, changeQuickRedirect, false, "fc8f878a3b5d38141891501943e1cc35", new Class[]{Object.class}, String.class);
        }
        // Writes the runtime object as JSON; any type information beyond its fields is not stored.
        return Util.toJsonString(t);
    }
}
