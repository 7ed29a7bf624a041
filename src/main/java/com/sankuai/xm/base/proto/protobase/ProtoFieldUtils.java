/*
 * Flags strings that ProtoBase.pushString cannot length-prefix. That prefix is a short, so at most
 * 32767 UTF-8 bytes fit, and multibyte characters count several times.
 */
package com.sankuai.xm.base.proto.protobase;

import java.nio.charset.StandardCharsets;

/**
 * Checks a message's string fields against the packet format, where a string goes out as a short
 * length and its UTF-8 bytes.
 */
public class ProtoFieldUtils {

    /** True when the field's UTF-8 bytes don't fit a short length. A null field goes out empty. */
    public static boolean isInvalidField(String field) {
        return field != null && field.getBytes(StandardCharsets.UTF_8).length > Short.MAX_VALUE;
    }
}
