/*
 * Turns a raw HTTP response body into one integer result code, and also supplies a few fixed codes
 * and helpers for network monitoring. parseResponseBody opens a Reader over the bytes, gunzipping
 * when the content encoding is gzip, and parseResponseCode parses it with Gson. resolveJsonCode
 * then searches the JSON for a numeric status under several field names, passing any value it
 * finds through normalizeCode, and otherwise classifies the "data" payload. Parse failures and
 * payload shapes come back as fixed negative or 899x codes instead of exceptions. Every method is
 * static, and nothing is shared between calls except the patch redirect field.
 */
package com.sankuai.meituan.common.net;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.Headers;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.nio.charset.Charset;
import java.util.zip.GZIPInputStream;

public class NetResponseParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    public NetResponseParser() {
    }

    /**
     * Appends name(i) then value(i) for every index below size(), with no separators, and returns the byte
     * length in the platform default charset. For example, strings "ab" and "c" give 3. A null
     * argument or a size() of 0 gives 0.
     */
    public static int measureHeaderBytes(Headers headers) {
        Object[] args = {headers};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Static methods pass null as the patch target; on a redirect the dispatched value is
        // unboxed and returned instead of running the body, and most methods below open the same
        // way.
        if (PatchProxy.isSupport(args, null, redirect, true, "ba3950eb9ff164863f1b18734b6e9471", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "ba3950eb9ff164863f1b18734b6e9471")).intValue();
        } else if (headers == null || headers.size() == 0) {
            return 0;
        } else {
            StringBuilder sb = new StringBuilder();
            int count = headers.size();
            for (int i = 0; i < count; i++) {
                sb.append(headers.name(i));
                sb.append(headers.value(i));
            }
            return sb.toString().getBytes().length;
        }
    }

    /**
     * Returns -998 when there is no reader, which openBodyReader gives for a null or empty body or
     * a stream it could not set up; a Gson parse failure is swallowed and passed on as null, which
     * resolveJsonCode maps to -997.
     */
    private static int parseResponseCode(Reader reader) {
        Object[] args = {reader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "1cf7190a427b3ef31c8c6e3ef2ada1a2", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "1cf7190a427b3ef31c8c6e3ef2ada1a2")).intValue();
        } else if (reader == null) {
            return -998;
        } else {
            JsonElement jsonElement = null;
            try {
                JsonParser jsonParser = new JsonParser();
                jsonElement = jsonParser.parse(reader);
            } catch (Exception e) {
            }
            return resolveJsonCode(jsonElement);
        }
    }

    // Looks for a status field first, then falls back to codes describing the "data" payload.
    private static int resolveJsonCode(JsonElement jsonElement) {
        Object[] args = {jsonElement};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "ae5c55feb8666a0744dc05d67f3653a6", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "ae5c55feb8666a0744dc05d67f3653a6")).intValue();
        } else if (jsonElement == null) {
            // A missing element, a bare primitive such as 42 or "ok", or JSON null all give -997;
            // a top-level array gives 8995 without looking at its contents.
            return -997;
        } else {
            if (jsonElement.isJsonPrimitive()) {
                return -997;
            }
            if (jsonElement.isJsonNull()) {
                return -997;
            }
            if (jsonElement.isJsonArray()) {
                return 8995;
            }
            JsonObject jsonObject = null;
            try {
                jsonObject = jsonElement.getAsJsonObject();
            } catch (Exception e) {
            }

            if (jsonObject == null) {
                return -997;
            }
            // The first field that resolves wins, in the order code, status, apicode, statusCode,
            // state, error.code, so {"status":1,"code":0} yields the normalized 10000 from code,
            // not 10001 from status.
            int code = readIntField(jsonObject, "code");
            if (Integer.MAX_VALUE != code) {
                return code;
            }
            int status = readIntField(jsonObject, "status");
            if (Integer.MAX_VALUE != status) {
                return status;
            }
            int apiCode = readIntField(jsonObject, "apicode");
            if (Integer.MAX_VALUE != apiCode) {
                return apiCode;
            }
            int statusCode = readIntField(jsonObject, "statusCode");
            if (Integer.MAX_VALUE != statusCode) {
                return statusCode;
            }
            int readStateCode = readStateCode(jsonObject);
            if (Integer.MAX_VALUE != readStateCode) {
                return readStateCode;
            }
            // A non-object "error" value makes getAsJsonObject throw, and the catch lets the
            // search go on to the data checks.
            try {
                JsonObject error = jsonObject.getAsJsonObject("error");
                if (error != null) {
                    int errorCode = readIntField(error, "code");
                    if (Integer.MAX_VALUE != errorCode) {
                        return errorCode;
                    }
                }
            } catch (Exception e) {
            }
            // With no usable code, "data" decides: absent gives 8999; an empty object, empty array
            // or JSON null gives 8996; a non-empty object or array or any primitive gives 8997.
            // For example {"data":[]} gives 8996 and {"data":"x"} gives 8997.
            try {
                JsonElement data = jsonObject.get("data");
                if (data == null) {
                    return 8999;
                }
                if (data.isJsonObject()) {
                    if (data.getAsJsonObject().size() <= 0) {
                        return 8996;
                    }
                    return 8997;
                } else if (data.isJsonArray()) {
                    if (data.getAsJsonArray().size() <= 0) {
                        return 8996;
                    }
                    return 8997;
                } else if (data.isJsonPrimitive()) {
                    return 8997;
                } else {
                    if (data.isJsonNull()) {
                        return 8996;
                    }
                    return 8999;
                }
            } catch (Exception e) {
                return 8999;
            }


        }
    }

    /**
     * Integer.MAX_VALUE is the not-found sentinel that resolveJsonCode tests for; it covers a
     * missing field, a non-primitive value, a value getAsInt cannot convert such as "abc", and a
     * literal 2147483647. Any other value is normalized, so "code":200 returns 10200 and
     * "code":601 returns 601.
     */
    private static int readIntField(JsonObject jsonObject, String fieldName) {
        Object[] args = {jsonObject, fieldName};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "36a1c4f06601e6cf5ebe18dbdbd1e5c3", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "36a1c4f06601e6cf5ebe18dbdbd1e5c3")).intValue();
        }
        int value = Integer.MAX_VALUE;
        try {
            JsonPrimitive primitive = getPrimitive(jsonObject, fieldName);
            if (primitive == null) {
                return Integer.MAX_VALUE;
            }
            value = primitive.getAsInt();
        } catch (Exception e) {
        }
        if (Integer.MAX_VALUE == value) {
            return Integer.MAX_VALUE;
        }
        return normalizeCode(value);
    }

    /**
     * A "state" primitive maps to 10001 when getAsBoolean is true and to 10000 otherwise; a
     * missing or non-primitive state returns the sentinel so that resolveJsonCode moves on.
     */
    private static int readStateCode(JsonObject jsonObject) {
        Object[] args = {jsonObject};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "01cb73499dded238819e532e9fc93f8f", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "01cb73499dded238819e532e9fc93f8f")).intValue();
        }
        try {
            JsonPrimitive primitive = getPrimitive(jsonObject, "state");
            if (primitive != null) {
                if (primitive.getAsBoolean()) {
                    return normalizeCode(1);
                }
                return normalizeCode(0);
            }
        } catch (Exception e) {
        }
        return Integer.MAX_VALUE;
    }

    /**
     * Returns null only for an absent field; a present object, array or JSON null makes
     * getAsJsonPrimitive throw IllegalStateException, which both callers catch.
     */
    private static JsonPrimitive getPrimitive(JsonObject jsonObject, String field) throws IllegalStateException {
        Object[] args = {jsonObject, field};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "4f2d84d3b49142e52d90511c1a060170", 4611686018427387904L)) {
            return (JsonPrimitive) PatchProxy.accessDispatch(args, null, redirect, true, "4f2d84d3b49142e52d90511c1a060170");
        }
        JsonElement fieldElement = jsonObject.get(field);
        if (fieldElement == null) {
            return null;
        }
        return fieldElement.getAsJsonPrimitive();
    }

    /**
     * The comparison ignores case, so "HTTPS" gives 8, while "http", null and any other scheme
     * give 0.
     */
    public static int schemeToPort(String scheme) {
        Object[] args = {scheme};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7cc10eb52e239a0adf1de4b545956270", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "7cc10eb52e239a0adf1de4b545956270")).intValue();
        } else if ("http".equalsIgnoreCase(scheme)) {
            return 0;
        } else {
            if ("https".equalsIgnoreCase(scheme)) {
                return 8;
            }
            return 0;
        }
    }

    /**
     * Failures come back as codes instead of being thrown: an OutOfMemoryError escaping the reader
     * setup or parsing gives -701, and any other Throwable gives -702. The finally block closes
     * the reader on every path, and closing it also closes the streams it wraps.
     */
    public static int parseResponseBody(byte[] body, Charset charset, String contentEncoding) {
        Object[] args = {body, charset, contentEncoding};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3e11470f69e5fdead0455507acd797b1", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(args, null, redirect, true, "3e11470f69e5fdead0455507acd797b1")).intValue();
        }
        Reader reader = null;
        try {
            reader = openBodyReader(body, charset, contentEncoding);
            return parseResponseCode(reader);
        } catch (OutOfMemoryError e) {
            return -701;
        } catch (Throwable throwable) {
            return -702;
        } finally {
            if (reader != null) {
                try {
                    reader.close();
                } catch (IOException e) {
                }
            }
        }
    }

    private static Reader openBodyReader(byte[] body, Charset charset, String contentEncoding) {
        Object[] args = {body, charset, contentEncoding};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "384d9b49483ffc04d5f97b1a750dbf0d", 4611686018427387904L)) {
            return (Reader) PatchProxy.accessDispatch(args, null, redirect, true, "384d9b49483ffc04d5f97b1a750dbf0d");
        } else if (body == null || body.length == 0) {
            return null;
        } else {
            BufferedInputStream bufferedInputStream = null;
            InputStream inputStream = null;
            try {
                // Only a content encoding equal to "gzip", ignoring case, is decompressed; null or
                // any other value reads the bytes as they are.
                if (contentEncoding == null || !contentEncoding.equalsIgnoreCase("gzip")) {
                    inputStream = new ByteArrayInputStream(body);
                } else {
                    // GZIPInputStream reads the gzip header in its constructor, so bytes labelled
                    // gzip that are not gzip fail here and take the null-reader path below.
                    inputStream = new GZIPInputStream(new ByteArrayInputStream(body));
                }
                bufferedInputStream = new BufferedInputStream(inputStream);
            } catch (Exception e) {
            }

            // A failed stream setup leaves bufferedInputStream null, so the reader constructor throws and we clean up below.
            try {
                return new InputStreamReader(bufferedInputStream);
            } catch (Exception readerError) {
                try {
                    if (inputStream != null) {
                        inputStream.close();
                    }
                    if (bufferedInputStream != null) {
                        bufferedInputStream.close();
                    }
                } catch (IOException e) {
                }

                return null;
            }
        }
    }

    /**
     * Fixed codes for callers: -700 here and -999 below, which do not overlap -997, -998, -701 or
     * -702 returned by the parsing path.
     */
    public static int getParseErrorCode() {
        return -700;
    }

    public static boolean isLatencyExceeded(int elapsedMillis) {
        // The comparison is strict: 25000 ms is not exceeded, 25001 ms is.
        return elapsedMillis > 25000;
    }

    public static int getNetworkErrorCode() {
        return -999;
    }

    // Codes in [-1000, 600] are offset by 10000.
    private static int normalizeCode(int code) {
        // For example 200 becomes 10200, 0 becomes 10000 and -1 becomes 9999, while 1000 and -1001
        // are returned unchanged.
        return (code < -1000 || code > 600) ? code : code + 10000;
    }

    /**
     * Both types add nothing to IOException, so a catch of IOException also catches them.
     */
    public static class DecodeFailureException extends IOException {
    }

    public static class ParseFailureException extends IOException {
    }
}
