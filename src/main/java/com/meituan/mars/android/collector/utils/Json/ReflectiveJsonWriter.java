package com.meituan.mars.android.collector.utils.Json;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.List;

/**
 * Writes objects as JSON text using reflection.
 */
public class ReflectiveJsonWriter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void writeValue(StringBuilder sb, Object value) {
        Object[] objArr = {sb, value};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "574e98768986735b5bcda8d8549301d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "574e98768986735b5bcda8d8549301d0");
            return;
        }
        if (value == null) {
            sb.append("null");
            return;
        }

        Class<?> cls = value.getClass();
        if (cls == byte.class || cls == Byte.class) {
            sb.append(((Byte) value).byteValue());
        } else if (cls == short.class || cls == Short.class) {
            sb.append(((Short) value).shortValue());
        } else if (cls == int.class || cls == Integer.class) {
            sb.append(((Integer) value).intValue());
        } else if (cls == long.class || cls == Long.class) {
            sb.append(((Long) value).longValue());
        } else if (cls == float.class || cls == Float.class) {
            sb.append(((Float) value).floatValue());
        } else if (cls == double.class || cls == Double.class) {
            sb.append(((Double) value).doubleValue());
        } else if (cls == char.class || cls == Character.class) {
            writeString(String.valueOf(value), sb);
        } else if (cls == String.class) {
            writeString((String) value, sb);
        } else if (cls == boolean.class || cls == Boolean.class) {
            sb.append(((Boolean) value).booleanValue());
        } else if (ReflectionUtils.implementsList(value.getClass())) {
            writeList(value, sb);
        } else if (cls.isArray()) {
            writeArray(value, sb);
        } else {
            writeObject(value, sb);
        }
    }

    private void writeString(String value, StringBuilder sb) {
        Object[] objArr = {value, sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4e58510d8187de93d23e777772ace36f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4e58510d8187de93d23e777772ace36f");
            return;
        }
        sb.append("\"");
        writeEscapedString(value, sb);
        sb.append("\"");
    }

    private void writeEscapedString(String value, StringBuilder sb) {
        Object[] objArr = {value, sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ed1d7cb049eb8de32ef92eb3244d081f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ed1d7cb049eb8de32ef92eb3244d081f");
            return;
        }
        int len = value.length();
        for (int i = 0; i < len; i++) {
            char c = value.charAt(i);
            switch (c) {
                case '"':
                    sb.append("\\\"");
                    break;
                case '\\':
                    sb.append("\\\\");
                    break;
                case '\b':
                    sb.append("\\b");
                    break;
                case '\f':
                    sb.append("\\f");
                    break;
                case '\n':
                    sb.append("\\n");
                    break;
                case '\r':
                    sb.append("\\r");
                    break;
                case '\t':
                    sb.append("\\t");
                    break;
                default:
                    // Control characters, line/paragraph separators and HTML-sensitive characters are written as \\u escapes
                    if ((c >= '\u0000' && c <= '\u001F') || c == '\u2028' || c == '\u2029') {
                        this.writeUnicodeEscape(c, sb);
                    } else if (c == '<' || c == '>' || c == '&' || c == '=' || c == '\'') {
                        this.writeUnicodeEscape(c, sb);
                    } else {
                        sb.append(c);
                    }
            }
        }
    }

    private void writeUnicodeEscape(char c, StringBuilder sb) {
        Object[] objArr = {new Character(c), sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "64864cf2a06f722c1ef6c3ccc697cb12", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "64864cf2a06f722c1ef6c3ccc697cb12");
            return;
        }
        String hexString = Integer.toHexString(c);
        sb.append("\\u");
        int zeroprefix = 4 - hexString.length();
        for (int n = 0; n < zeroprefix; ++n) {
            sb.append('0');
        }
        sb.append(hexString.toLowerCase());
    }

    private void writeList(Object object, StringBuilder sb) {
        Object[] objArr = {object, sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "403c4a35216c9c7eb1f8cf6db40b581d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "403c4a35216c9c7eb1f8cf6db40b581d");
            return;
        }
        List<Object> list = (List<Object>)object;
        if (list == null) {
            throw new RuntimeException("list not support");
        }
        sb.append("[");
        for (int i = 0; i < list.size(); i++) {
            writeValue(sb, list.get(i));
            if (i != list.size() - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
    }

    private void writeArray(Object value, StringBuilder sb) {
        Object[] objArr = {value, sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5f24597b11532bf1eb605ae9f8a5d157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5f24597b11532bf1eb605ae9f8a5d157");
            return;
        }
        int arrayLength = Array.getLength(value);
        sb.append("[");
        for (int i = 0; i < arrayLength; i++) {
            writeValue(sb, Array.get(value, i));
            if (i != arrayLength - 1) {
                sb.append(",");
            }
        }
        sb.append("]");
    }

    private void writeObject(Object value, StringBuilder sb) {
        Object[] objArr = {value, sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8444d5410638b42a6797618bff0cb44a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8444d5410638b42a6797618bff0cb44a");
            return;
        }
        sb.append("{");
        Class<?> cls = value.getClass();
        Class<?> superClass = cls;
        do {
            writeFields(superClass, value, sb);
            superClass = superClass.getSuperclass();
        } while (superClass != null);

        // Drop the trailing comma after the last field
        if (sb.charAt(sb.length() - 1) == ',') {
            sb.setLength(sb.length() - 1);
        }
        sb.append("}");
    }

    private void writeFields(Class<?> cls, Object value, StringBuilder sb) {
        Object[] objArr = {cls, value, sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "066cf2d75f2efaf64f503194e49bccbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "066cf2d75f2efaf64f503194e49bccbe");
            return;
        }
        
        Field[] fields = cls.getDeclaredFields();
        for (Field field : fields) {
            field.setAccessible(true);
            if (shouldSkipField(value, field)) continue;
            writeFieldName(field, sb);
            sb.append(":");
            writeFieldValue(field, value, sb);
            sb.append(",");
        }
    }

    private boolean shouldSkipField(Object object, Field field) {
        Object[] objArr = {object, field};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f0c4f2ca87da4c8afccbd63636d3674b", 4611686018427387904L)) {
            Object patchProxy = PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f0c4f2ca87da4c8afccbd63636d3674b");
            return (boolean) patchProxy;
        }
        int modifier = field.getModifiers();
        Object value = null;
        try {
            value = field.get(object);
        } catch (IllegalAccessException e) {
        }

        // Null values and static, transient or final fields are not written
        return (value == null || Modifier.isStatic(modifier) || Modifier.isTransient(modifier) || Modifier.isFinal(modifier));
    }

    private void writeFieldName(Field field, StringBuilder sb) {
        Object[] objArr = {field, sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e6d3ed3840d8f792f06aec070c3f431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e6d3ed3840d8f792f06aec070c3f431");
            return;
        }
        sb.append("\"");
        sb.append(field.getName());
        sb.append("\"");
    }

    private void writeFieldValue(Field field, Object object, StringBuilder sb) {
        Object[] objArr = {field, object, sb};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c32a5a4dc4002b510a8df6e7d80ded89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c32a5a4dc4002b510a8df6e7d80ded89");
            return;
        }
        try {
            writeValue(sb, field.get(object));
        } catch (java.lang.IllegalAccessException e) {
            e.printStackTrace();
        }
    }
}
