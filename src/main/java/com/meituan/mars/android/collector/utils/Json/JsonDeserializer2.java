/*
 * Builds Java values from a JsonLexer's tokens by recursive descent, using reflection to create
 * objects and fill their fields. readValue is the entry point and dispatches on the token's type
 * code: objects go to readObject, arrays to readArray, numbers to readPrimitive, and strings,
 * booleans and null are returned directly. readObject and readListElements call back into
 * readValue for each member or element. All methods share one lexer, so tokens are consumed
 * strictly in order; a method that has already read a value's first token passes it down as an
 * argument, because tokens can't be pushed back. Structural errors found here go through fail(),
 * which throws IllegalArgumentException from the lexer.
 */
package com.meituan.mars.android.collector.utils.Json;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Array;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class JsonDeserializer2<T> {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * The single token source; it has no lookahead buffer, so callers hand already-read tokens
     * down instead of pushing them back.
     */
    private JsonLexer lexer;

    public JsonDeserializer2(JsonLexer lexer) {
        Object[] objArr = {lexer};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6cf46a8c465c32706fad6307c59a6748", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6cf46a8c465c32706fad6307c59a6748");
            return;
        }
        this.lexer = lexer;
    }

    private JsonToken readToken() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6200807a22dcbc6f9f4d11160e6e311f", 4611686018427387904L)) {
            return (JsonToken) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6200807a22dcbc6f9f4d11160e6e311f");
        }
        JsonToken token = this.lexer.nextToken();
        // Type 10 is the lexer's end-of-input token, so running out of text in the middle of a
        // value becomes an error here.
        if (token.type == 10) {
            fail();
        }
        return token;
    }

    private Object readObject(Class clazz, JsonToken token) {
        String key;
        Object[] objArr = {clazz, token};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a273926bc6718697e563a1be53819fd0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a273926bc6718697e563a1be53819fd0");
        }
        // The caller must pass the '{' token (type 0) that opened the object.
        if (token.type != 0) {
            fail();
        }
        // The object is created before any member is read, so fields absent from the JSON keep
        // whatever newInstance left in them.
        Object object = ReflectionUtils.newInstance(clazz);
        JsonToken token2 = readToken();
        // A '}' (type 1) straight after '{' means an empty object.
        if (token2.type == 1) {
            return object;
        }
        while (true) {
            // Each key must be a string token (type 6), and a ':' token (type 8) must follow it.
            if (token2.type == 6) {
                key = token2.getValue();
            } else {
                fail();
                key = null;
            }
            if (readToken().type != 8) {
                fail();
            }
            if (key == null) {
                fail();
                return null;
            }
            // Fields are matched by exact Java name, so the JSON key must equal the field name.
            Field field = findField(object, key);
            if (field != null) {
                field.setAccessible(true);
                // The declared field type steers the conversion. The Field itself is passed so
                // that a List field can read its element type from its generic declaration.
                Object value = readValue(field.getType(), field, null);
                try {
                    // Only IllegalAccessException is caught here. A value of the wrong type, such
                    // as a JSON string for an int field, makes set throw IllegalArgumentException,
                    // which propagates to the caller.
                    field.set(object, value);
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            } else {
                // For a key with no matching field, the value is consumed so that the next token
                // read is the separator after it.
                skipValue();
            }
            JsonToken token3 = readToken();
            // A ',' (type 9) means another member follows, so its key is read next. A '}' ends the
            // object. Any other token is kept as the next key and checked by the string test at
            // the top of the loop.
            if (token3.type == 9) {
                token2 = readToken();
            } else if (token3.type == 1) {
                return object;
            } else {
                token2 = token3;
            }
        }
    }

    private Field findField(Object object, String fieldName) {
        Object[] objArr = {object, fieldName};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2ff7fa4356c469cb1821c0fd8ff179c9", 4611686018427387904L)) {
            return (Field) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2ff7fa4356c469cb1821c0fd8ff179c9");
        }
        // Searches from the runtime class upward. For example, for a class B extending A, B is
        // searched, then A, then Object, and null is returned only when none of them declares the
        // name; a subclass field therefore hides a superclass field of the same name.
        Class clazz = object.getClass();
        do {
            Field field = null;
            try {
                field = clazz.getDeclaredField(fieldName);
            } catch (NoSuchFieldException e1) {
                // not declared here, look in the superclass
            }
            if (field != null) {
                return field;
            }
            clazz = clazz.getSuperclass();
        } while (clazz != null);
        return null;
    }

    public Object readValue(Class clazz, Field field, JsonToken token) {
        Object[] objArr = {clazz, field, token};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "50cf940a95b09f8e0704ce618bfaf90d", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "50cf940a95b09f8e0704ce618bfaf90d");
        }
        // A null token means the caller has not read ahead, so the value's first token is read
        // here.
        if (token == null) {
            token = readToken();
        }
        if (token.type == 0) {
            return readObject(clazz, token);
        }
        if (token.type == 6) {
            // String tokens are returned as they are, whatever clazz asks for, so a quoted number
            // is not converted.
            return token.getValue();
        }
        if (token.type == 5) {
            return readPrimitive(clazz, token);
        }
        if (token.type == 2) {
            return readArray(clazz, field, token);
        }
        if (token.type == 7) {
            // Boolean tokens (type 7) carry "true" or "false", which parseBoolean turns into the
            // matching Boolean.
            return Boolean.parseBoolean(token.getValue());
        }
        if (token.type == 4) {
            // JSON null (type 4) gives null; assigning that to a primitive field makes Field.set
            // throw IllegalArgumentException.
            return null;
        }
        fail();
        return null;
    }

    private void skipValue() {
        int openType;
        int closeType;
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "20e5d5a15825f1fd64dfd6d4c5f4eb6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "20e5d5a15825f1fd64dfd6d4c5f4eb6c");
            return;
        }
        // A scalar value is a single token, so reading it is enough to skip it.
        JsonToken token = readToken();
        if (token.type == 2) {
            openType = 2;
            closeType = 3;
        } else if (token.type != 0) {
            return;
        } else {
            openType = 0;
            closeType = 1;
        }
        // Only brackets of the same kind as the opener are counted. For example, skipping [1,[2]]
        // moves the count from 1 to 2 at the inner '[', back to 1 at its ']', and to 0 at the
        // outer ']', where the method returns. Strings are single tokens, so brackets inside them
        // are never counted.
        int nesting = 1;
        while (true) {
            JsonToken token2 = readToken();
            if (token2.type == openType) {
                nesting++;
            } else if (token2.type == closeType) {
                nesting--;
                if (nesting == 0) {
                    return;
                }
            } else {
                continue;
            }
        }
    }

    private Object readArray(Class clazz, Field field, JsonToken token) {
        Object[] objArr = {clazz, field, token};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "b080e87add36748c5844d8a175a4d3d0", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "b080e87add36748c5844d8a175a4d3d0");
        }
        if (clazz.isArray()) {
            Class componentType = clazz.getComponentType();
            ArrayList arrayList = new ArrayList();
            readListElements(arrayList, componentType, token);
            // Elements are collected in a list first because the array length is known only after
            // ']' is read. Array.set then unboxes into primitive arrays: for int[], [1,2] yields
            // Integer values 1 and 2 that are stored as ints.
            Object object = Array.newInstance(componentType, arrayList.size());
            for (int i = 0; i < arrayList.size(); i++) {
                Array.set(object, i, arrayList.get(i));
            }
            return object;
        } else if (ReflectionUtils.implementsList(clazz) && !clazz.isInterface()) {
            List list = (List) ReflectionUtils.newInstance(clazz);
            readListElements(list, ReflectionUtils.getListElementType(field), token);
            return list;
        } else if (!clazz.isInterface() || clazz != List.class) {
            fail();
            return null;
        } else {
            Class elementType = ReflectionUtils.getListElementType(field);
            if (elementType == null) {
                fail();
            }
            ArrayList list2 = new ArrayList();
            readListElements(list2, elementType, token);
            return list2;
        }
    }

    private List readListElements(List raw, Class clazz, JsonToken token) {
        Object[] objArr = {raw, clazz, token};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ccdc9fba6b92f0cf5698b315513426cb", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ccdc9fba6b92f0cf5698b315513426cb");
        }
        // The caller must pass the '[' token (type 2) that opened the array.
        if (token.type != 2) {
            fail();
        }
        JsonToken token2 = readToken();
        // A ']' (type 3) right after '[' gives an empty list.
        if (token2.type == 3) {
            return raw;
        }
        while (true) {
            // Each element is read with a null field and the token already in hand, which
            // readValue uses instead of reading a new one.
            raw.add(readValue(clazz, null, token2));
            JsonToken token3 = readToken();
            // Elements must be separated by ',' and the array ended by ']'; any other token fails.
            if (token3.type == 9) {
                token2 = readToken();
            } else if (token3.type == 3) {
                return raw;
            } else {
                fail();
                return null;
            }
        }
    }

    private Object readPrimitive(Class clazz, JsonToken token) {
        Object[] objArr = {clazz, token};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "15af3aab3492f7420b5d3f31666d4303", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "15af3aab3492f7420b5d3f31666d4303");
        }
        // Byte, Short, Integer and Long use decode, which accepts an optional sign. Text with a
        // '.' or an exponent, such as 1.5 for an int field, throws NumberFormatException.
        if (clazz == Byte.TYPE || clazz == Byte.class) {
            return Byte.decode(token.getValue());
        }
        if (clazz == Short.TYPE || clazz == Short.class) {
            return Short.decode(token.getValue());
        }
        if (clazz == Integer.TYPE || clazz == Integer.class) {
            return Integer.decode(token.getValue());
        }
        if (clazz == Long.TYPE || clazz == Long.class) {
            return Long.decode(token.getValue());
        }
        if (clazz == Float.TYPE || clazz == Float.class) {
            // Float and Double use valueOf, so for example 1e3 parses to 1000.0.
            return Float.valueOf(token.getValue());
        }
        if (clazz == Double.TYPE || clazz == Double.class) {
            return Double.valueOf(token.getValue());
        }
        // Any other target type, such as Object or String, yields null for a number token.
        return null;
    }

    private void fail() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e00941e212c3b6be8e04947a7658d97", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e00941e212c3b6be8e04947a7658d97");
            return;
        }
        // The lexer's throwError raises IllegalArgumentException that quotes the text read so far,
        // which ends the whole parse.
        this.lexer.throwError();
    }
}
