/*
 * Turns a live object graph into a snapshot of plain values. Both clone methods end in copy, which
 * recurses with one IdentityHashMap from each visited object to its copy and a depth that starts
 * at 0. The map returns a shared or cyclic object as its single copy, and the depth ends the walk.
 * The path form first reads fields with ReflectUtil.
 */
package com.meituan.android.common.holmes.cloner;

import com.meituan.android.hplus.overwatch.track.util.ReflectUtil;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Collection;
import java.util.IdentityHashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Copies an object of the running app into plain values that stay as they were when later code
 * changes the original: strings, numbers and enums as they are, arrays and collections as lists,
 * maps as maps, other objects as a map of their fields. A graph is followed to a fixed depth, and
 * an object met twice is the same copy.
 */
public final class CloneUtil {
    private static final int MAX_DEPTH = 8;

    private CloneUtil() {
    }

    /** The copy, or null when the object can't be read. */
    public static Object clone(Object source) {
        try {
            return copy(source, new IdentityHashMap<Object, Object>(), 0);
        } catch (RuntimeException e) {
            // Any runtime failure in the walk, such as a collection changed while it is iterated,
            // drops the whole copy instead of returning part of it.
            return null;
        }
    }

    /**
     * The copy of what the path ("field->field->...") reaches from the source, or null when a field
     * is missing or a step is null.
     */
    public static Object clone(Object source, String path) throws IllegalAccessException {
        Object target = source;
        for (String name : path.split("->")) {
            if (target == null) {
                return null;
            }
            try {
                // Names are trimmed, so "a -> b" reads field a, then field b of its value.
                target = ReflectUtil.getField(name.trim(), target);
            } catch (NoSuchFieldException e) {
                return null;
            }
        }
        return target == null ? null : clone(target);
    }

    private static Object copy(Object source, Map<Object, Object> copies, int depth) {
        if (source == null || source instanceof String || source instanceof Number
                || source instanceof Boolean || source instanceof Character || source instanceof Enum) {
            return source;
        }
        if (source instanceof Class) {
            return ((Class<?>) source).getName();
        }
        // This is checked before the depth limit, so an object already copied returns its copy at
        // any depth. A cycle ends here because each copy is recorded before its contents are
        // filled in.
        Object seen = copies.get(source);
        if (seen != null) {
            return seen;
        }
        // Example: the source is depth 0, so an object nested eight levels down, at depth 8,
        // appears only as its class name.
        if (depth >= MAX_DEPTH) {
            return source.getClass().getName();
        }
        if (source.getClass().isArray() || source instanceof Collection) {
            List<Object> list = new ArrayList<>();
            copies.put(source, list);
            if (source instanceof Collection) {
                for (Object item : (Collection<?>) source) {
                    list.add(copy(item, copies, depth + 1));
                }
            } else {
                for (int i = 0; i < Array.getLength(source); i++) {
                    list.add(copy(Array.get(source, i), copies, depth + 1));
                }
            }
            return list;
        }
        Map<String, Object> map = new LinkedHashMap<>();
        copies.put(source, map);
        if (source instanceof Map) {
            for (Map.Entry<?, ?> entry : ((Map<?, ?>) source).entrySet()) {
                // Keys become their String.valueOf text, so the keys 1 and "1" collapse and the
                // later entry wins; a null key becomes "null".
                map.put(String.valueOf(entry.getKey()), copy(entry.getValue(), copies, depth + 1));
            }
            return map;
        }
        for (Class<?> c = source.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field field : c.getDeclaredFields()) {
                // A superclass field hidden by a subclass field of the same name is skipped, so
                // the subclass value is kept.
                if (Modifier.isStatic(field.getModifiers()) || map.containsKey(field.getName())) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    map.put(field.getName(), copy(field.get(source), copies, depth + 1));
                } catch (IllegalAccessException | RuntimeException e) {
                    map.put(field.getName(), null);
                }
            }
        }
        return map;
    }
}
