/*
 * Multi-valued header store that keeps each key's values in a list inside a HashMap. add appends
 * to an existing list or stores the given one, and get returns the stored list itself. forEach
 * walks every key and value pair, and toString uses it to build a single-line dump. Iteration
 * follows HashMap order, not insertion order.
 */
package com.dianping.starman2;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Headers用于管理Header Key Value<br/>
 * 内部使用Map持有数据
 */
public class Headers2 {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * key:value
     */
    private Map<String, List<String>> values;

    public Headers2() {
        Object[] argumentObjects = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "ec08d5577d8b51f76d098632acf069c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "ec08d5577d8b51f76d098632acf069c7");
            return;
        }

        // Every other method dereferences this map, so it has to exist before any of them runs.
        values = new HashMap<>();
    }

    public void forEach(Visitor visitor) {
        Object[] argumentObjects = new Object[]{visitor};
        ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "3d2745ec5eed91f90bbdb3caede98774", 4611686018427387904L)) {
            PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "3d2745ec5eed91f90bbdb3caede98774");
            return;
        }

        for (String key : values.keySet()) {
            List<String> vs = values.get(key);
            // Keys mapped to a null list are skipped instead of failing.
            if (vs != null) {
                for (String v : vs) {
                    visitor.visit(key, v);
                }
            }
        }
    }

    public void add(String key, List<String> value) {
        Object[] argumentObjects = new Object[]{key, value};
        ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "69feaa8903172acd2a3bab96e3eaf318", 4611686018427387904L)) {
            PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "69feaa8903172acd2a3bab96e3eaf318");
            return;
        }

        // A first add stores the caller's list object as is, and later adds for that key call
        // addAll on it, so the caller's list grows with them.
        List<String> vs = values.get(key);
        if (vs == null) {
            values.put(key, value);
        } else {
            vs.addAll(value);
            values.put(key, vs);
        }
    }

    public List<String> get(String key) {
        Object[] argumentObjects = new Object[]{key};
        ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "87971ab482bfa2b1784444a528974a05", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "87971ab482bfa2b1784444a528974a05");
        }

        // Returns the live stored list, or null for a key never added; keys match by exact string,
        // so letter case matters.
        return values.get(key);
    }

    @Override
    public String toString() {
        Object[] argumentObjects = new Object[]{};
        ChangeQuickRedirect changeQuickRedirect = Headers2.changeQuickRedirect;
        if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "141cc44ea629999927be9e11167c54ab", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "141cc44ea629999927be9e11167c54ab");
        }

        final StringBuilder builder = new StringBuilder();
        // The anonymous visitor appends into the final builder captured from this method.
        forEach(new Visitor() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void visit(String key, String value) {
                Object[] argumentObjects = new Object[]{key, value};
                if (PatchProxy.isSupport(argumentObjects, this, changeQuickRedirect, false, "1a4abd6c97f90ca7d11a498b9df11d4d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(argumentObjects, this, changeQuickRedirect, false, "1a4abd6c97f90ca7d11a498b9df11d4d");
                    return;
                }

                // Each pair becomes key:value plus a slash separator, so a key Accept with values
                // a and b gives Accept:a / Accept:b / with a trailing separator.
                builder.append(key).append(":").append(value).append(" / ");
            }
        });
        return builder.toString();
    }

    /**
     * Callback that receives one key and one value per call; a key holding three values triggers
     * three calls.
     */
    public interface Visitor {
        void visit(String key, String value);
    }

}
