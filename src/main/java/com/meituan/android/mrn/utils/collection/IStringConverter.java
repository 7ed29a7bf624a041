/*
 * Pairs toString and fromString so LocalCacheMap can store keys and values as JSON strings. A
 * value comes back after a reload only as faithfully as fromString undoes toString.
 */
package com.meituan.android.mrn.utils.collection;

/**
 * Turns a LocalCacheMap key or value into the text that is stored, and back.
 */
public interface IStringConverter<T> {

    /**
     * Keeps a string as it is.
     */
    IStringConverter<String> DEFAULT_STRING_CONVERTER = new IStringConverter<String>() {
        @Override
        public String toString(String value) {
            return value;
        }

        @Override
        public String fromString(String text) {
            return text;
        }
    };

    String toString(T value);

    T fromString(String text);
}
