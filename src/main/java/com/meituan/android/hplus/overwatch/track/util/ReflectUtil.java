package com.meituan.android.hplus.overwatch.track.util;

import java.lang.reflect.Field;

public final class ReflectUtil {

    /**
     * 获取实例的私有字段
     *
     * @param fieldName 字段名称
     * @param object    类实例
     * @return 类实例私有字段的值
     * @throws NoSuchFieldException   NoSuchFieldException
     * @throws IllegalAccessException IllegalAccessException
     */
    public static Object getField(String fieldName, Object object) throws NoSuchFieldException,
            IllegalAccessException {
        // Search runs from the runtime class upward and stops before Object. The nearest
        // declaration wins, so a subclass field shadows one of the same name higher up. A null
        // object throws NullPointerException.
        Field f = null;
        Class<?> clazz;

        // Try each superclass
        for (clazz = object.getClass(); clazz != Object.class; clazz =
                clazz.getSuperclass()) {
            // Iterate over the declared fields for this particular superclass's
            // level in the class hierarchy
            for (Field declaredField : clazz.getDeclaredFields()) {
                if (fieldName.equals(declaredField.getName())) {
                    f = declaredField;
                    break;
                }
            }
            if (f != null) {
                break;
            }
        }
        // Thrown without a message when no class in the chain declares the name.
        if (f == null) {
            throw new NoSuchFieldException();
        } else {
            f.setAccessible(true);
            return f.get(object);
        }
    }

    /**
     * 更改类的私有字段的值
     *
     * @param cls    声明该字段的类
     * @param field  字段名称
     * @param target 字段的所属类实例
     * @param value  字段的新值
     */
    public static void setField(Class<?> cls, String field, Object target, Object value) throws NoSuchFieldException, SecurityException,
            IllegalArgumentException, IllegalAccessException {
        // Only fields declared directly on cls are found, not inherited ones. Pass a null target
        // for a static field.
        Field target_field = cls.getDeclaredField(field);
        target_field.setAccessible(true);
        target_field.set(target, value);
    }
}
