/*
 * Turns the request described by candyOriginalMaterial into a signed URI. getRequestUri appends a
 * key, a millisecond timestamp, a hashed user agent and a random nonce as query parameters. It
 * then asks getParametersSignature for a digest and appends that as the final parameter. The
 * signature input is built from the method, a base string, and the query parameters plus any
 * form-urlencoded body parameters, each percent-encoded, sorted and joined. For other bodies the
 * raw bytes are appended before the native digest call. addParamsHeaders copies the same
 * parameters from a builder into requestWrapper, which getHeaders exposes.
 */
package com.meituan.android.common.candy;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import java.io.UnsupportedEncodingException;
import java.math.BigInteger;
import java.net.URI;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.apache.http.Header;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.RequestWrapper;

public class CandyPreprocessor {
    private static final String TAG = "CandyPreprocessor ";
    public CandyOriginalMaterial candyOriginalMaterial;
    /**
     * specialPercentEncode consults only the entries for !, ', (, ) and *.
     */
    public static final Map<String, String> percentEncodingMap;

    static {
        percentEncodingMap = new HashMap<String, String>();
        percentEncodingMap.put("!", "%21");
        percentEncodingMap.put("#", "%23");
        percentEncodingMap.put("$", "%24");
        percentEncodingMap.put("&", "%26");
        percentEncodingMap.put("'", "%27");
        percentEncodingMap.put("(", "%28");
        percentEncodingMap.put(")", "%29");
        percentEncodingMap.put("*", "%2A");
        percentEncodingMap.put("+", "%2B");
        percentEncodingMap.put(",", "%2C");
        percentEncodingMap.put("/", "%2F");
        percentEncodingMap.put(":", "%3A");
        percentEncodingMap.put(";", "%3B");
        percentEncodingMap.put("=", "%3D");
        percentEncodingMap.put("?", "%3F");
        percentEncodingMap.put("@", "%40");
        percentEncodingMap.put("[", "%5B");
        percentEncodingMap.put("]", "%5D");
        percentEncodingMap.put("\n", "%0A");
        percentEncodingMap.put("\r", "%0D");
        percentEncodingMap.put("\r\n", "%0D%0A");
        percentEncodingMap.put(" ", "%20");
        percentEncodingMap.put("\"", "%22");
        percentEncodingMap.put("%", "%25");
        percentEncodingMap.put("-", "%2D");
        percentEncodingMap.put(".", "%2E");
        percentEncodingMap.put("<", "%3C");
        percentEncodingMap.put(">", "%3E");
        percentEncodingMap.put("\\", "%5C");
        percentEncodingMap.put("^", "%5E");
        percentEncodingMap.put("_", "%5F");
        percentEncodingMap.put("`", "%60");
        percentEncodingMap.put("{", "%7B");
        percentEncodingMap.put("|", "%7C");
        percentEncodingMap.put("}", "%7D");
        percentEncodingMap.put("~", "%7E");
    }

    /**
     * Stays null until addParamsHeaders runs, so getHeaders returns null before that; once set it
     * is never replaced.
     */
    public RequestWrapper requestWrapper = null;

    public CandyPreprocessor(CandyOriginalMaterial candyOriginalMaterial) {
        this.candyOriginalMaterial = candyOriginalMaterial;
    }

    public Header[] getHeaders() {
        if (requestWrapper == null)
            return null;
        else
            return requestWrapper.getAllHeaders();
    }

    /**
     * Each precondition failure throws a plain Exception whose message names the missing piece,
     * and no URI is built.
     */
    public URI getRequestUri(Context context) throws Exception {
        if (context == null)
            throw new Exception("CandyPreprocessor context is null");
        if (candyOriginalMaterial == null)
            throw new Exception("CandyPreprocessor CandyOriginalMaterial is null");
        if (TextUtils.isEmpty(candyOriginalMaterial.getSignatureKey()))
            throw new Exception("CandyPreprocessor Key is null");
        if (candyOriginalMaterial.getOriginalUri() == null)
            throw new Exception("CandyPreprocessor finalURI is null");

        // The original URI is taken through its ASCII form, so non-ASCII characters are already
        // escaped before the Android Uri parses it.
        Uri.Builder builder = Uri.parse(candyOriginalMaterial.getOriginalUri().toASCIIString()).buildUpon();
        builder.appendQueryParameter("__skck", candyOriginalMaterial.getSignatureKey());
        // The timestamp here and the UUID nonce below make every call produce a different URI and
        // signature for the same request.
        builder.appendQueryParameter("__skts", "" + System.currentTimeMillis());

        // A null user agent is hashed as the empty string, so __skua is always present.
        if (candyOriginalMaterial.getUserAgent() != null)
            builder.appendQueryParameter("__skua", md5(candyOriginalMaterial.getUserAgent()));
        else
            builder.appendQueryParameter("__skua", md5(""));

        builder.appendQueryParameter("__skno", UUID.randomUUID().toString());

        // The signature is computed after the four __sk parameters are appended, so they are among
        // the signed parameters; __skcy itself is appended afterwards and is never signed.
        String parametersSignature = getParametersSignature(builder, context);
        if (!TextUtils.isEmpty(parametersSignature))
            builder.appendQueryParameter("__skcy", parametersSignature);

        return URI.create(builder.toString());
    }

    /**
     * Collects the builder's decoded query parameters, adds the scheme and, for form-urlencoded
     * bodies, the body parameters. It then percent-encodes them, sorts them, joins them, and
     * hashes "METHOD base params" through the native call.
     */
    public String getParametersSignature(Uri.Builder builder, Context context) throws Exception {
        String digest = "";

        if (builder == null)
            throw new Exception("CandyPreprocessor getParametersSignature builder is null");

        String baseString = baseString();
        if (TextUtils.isEmpty(baseString))
            throw new Exception("CandyPreprocessor getParametersSignature normalizedURI is null");

        List<Map.Entry<String, String>> parametersList = new ArrayList<Map.Entry<String, String>>();
        appendList(parametersList, builder, false);

        //增加请求类型
        parametersList.add(new MyEntry<String, String>("__sksc", candyOriginalMaterial.getScheme()));

        // The body is parsed as a query string by prefixing "/?" and is decoded with URLDecoder,
        // which also turns "+" into a space, unlike the Uri.decode used for the URI's own query.
        if (formURLEncoded() == true) {
            appendList(parametersList, Uri.parse("/?" + new String(candyOriginalMaterial.getPostContent())).buildUpon(),
                    true);
        }

        List<Map.Entry<String, String>> percentParameterList = getPercentList(parametersList);
        dictionarySort(percentParameterList);
        String normalizedParameters = getNormalizedParameters(percentParameterList);

        String originData = candyOriginalMaterial.getHttpMethod() + " " + baseString + " " + normalizedParameters;
        digest = CandyJni.getCandyDataWithKeyForJava(context, originData.getBytes(), "candyKey");
        // Bodies that are not form-urlencoded, including gzip-encoded form bodies, are signed as
        // raw bytes appended after the text, and this second digest replaces the first.
        if (formURLEncoded() == false && candyOriginalMaterial.getPostContent() != null) {
            byte[] originBytes = originData.getBytes();
            byte[] newBytes = new byte[originBytes.length + candyOriginalMaterial.getPostContent().length];
            System.arraycopy(originBytes, 0, newBytes, 0, originBytes.length);
            System.arraycopy(candyOriginalMaterial.getPostContent(), 0, newBytes, originBytes.length,
                    candyOriginalMaterial.getPostContent().length);
            digest = CandyJni.getCandyDataWithKeyForJava(context, newBytes, "candyKey");
        }

        return digest;
    }

    /**
     * Runs at most once: a null builder or an existing requestWrapper makes it return without
     * changes.
     */
    public void addParamsHeaders(Uri.Builder builder) {
        if (builder == null || requestWrapper != null)
            return;

        try {
            requestWrapper = new RequestWrapper(new HttpPost());
            // Each builder.build() creates a fresh Uri from the builder's current state, so all
            // headers reflect the same parameters.
            requestWrapper.addHeader("__skck", builder.build().getQueryParameter("__skck"));
            requestWrapper.addHeader("__skts", builder.build().getQueryParameter("__skts"));
            requestWrapper.addHeader("__skno", builder.build().getQueryParameter("__skno"));
            requestWrapper.addHeader("__skua", builder.build().getQueryParameter("__skua"));
            // __skcy is copied only when present, matching getRequestUri, which omits it when the
            // signature is empty.
            if (builder.build().getQueryParameter("__skcy") != null)
                requestWrapper.addHeader("__skcy", builder.build().getQueryParameter("__skcy"));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public String baseString() throws Exception {

        if (candyOriginalMaterial == null)
            throw new Exception("CandyPreprocessor baseString candyOriginalMaterial is null");
        if (TextUtils.isEmpty(candyOriginalMaterial.getScheme()))
            throw new Exception("CandyPreprocessor baseString Scheme is null");

        String baseString = "";
        if (TextUtils.isEmpty(candyOriginalMaterial.getUser()))
            baseString = candyOriginalMaterial.getScheme() + "://";
        else
            baseString = candyOriginalMaterial.getScheme() + "://" + candyOriginalMaterial.getUser() + ":"
                    + candyOriginalMaterial.getPass() + "@";
        // Only -1 and 80 drop the port, whatever the scheme, so an https request on 443 keeps
        // ":443".
        if (candyOriginalMaterial.getPort() == -1 || candyOriginalMaterial.getPort() == 80)
            baseString += candyOriginalMaterial.getHost();
        else
            baseString += candyOriginalMaterial.getHost() + ":" + candyOriginalMaterial.getPort();

        if (TextUtils.isEmpty(candyOriginalMaterial.getPath()))
            baseString += "/";
        else
            baseString += candyOriginalMaterial.getPath();
        return baseString;

    }

    /**
     * Entries with an empty key are dropped; empty values are kept.
     */
    public void appendOneEntry(List<Map.Entry<String, String>> entries, Map.Entry<String, String> entry) {
        if (TextUtils.isEmpty(entry.getKey()))
            return;
        entries.add(entry);
    }

    /**
     * Splits the still-encoded query first and decodes each key and value afterwards, so an
     * encoded "&" or "=" inside a value cannot split it. An UnsupportedEncodingException stops
     * processing of the remaining entries.
     */
    public void appendList(List<Map.Entry<String, String>> outEntries, Uri.Builder builder, boolean isPostString) {
        if (outEntries == null || builder == null || builder.build() == null)
            return;
        String url = builder.build().getEncodedQuery();

        List<Map.Entry<String, String>> tmpEntries = new ArrayList<Map.Entry<String, String>>();
        appendList(tmpEntries, url);
        for (Map.Entry<String, String> entry : tmpEntries) {
            String key = entry.getKey();
            String value = entry.getValue();

            try {
                if (isPostString == true) {
                    key = URLDecoder.decode(key, "utf-8");
                    value = URLDecoder.decode(value, "utf-8");
                } else {
                    key = Uri.decode(key);
                    value = Uri.decode(value);
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
                break;
            }

            appendOneEntry(outEntries, (Map.Entry<String, String>) new MyEntry<String, String>(key, value));
        }
    }

    /**
     * Splits on "&" and only on the first "=": "a=b=c&flag" yields a→"b=c" and flag→"". Empty
     * pieces such as the one in "a=1&&b=2" produce an empty key, which appendOneEntry drops.
     */
    public void appendList(List<Map.Entry<String, String>> outEntries, String urlStr) {

        if (outEntries == null || TextUtils.isEmpty(urlStr))
            return;

        String entries[] = urlStr.split("&");
        for (String entry : entries) {
            String[] strArr = entry.split("=", 2);
            if (strArr == null || strArr.length <= 0)
                continue;
            if (strArr.length == 1)
                appendOneEntry(outEntries, new MyEntry<String, String>(strArr[0], ""));
            else
                appendOneEntry(outEntries, new MyEntry<String, String>(strArr[0], strArr[1]));
        }

    }

    /**
     * Reports regex metacharacters, so specialPercentEncode knows to escape them before calling
     * replaceAll.
     */
    public boolean isRegularKey(String key) {
        if (key.contentEquals("^")) {
            return true;
        } else if (key.contentEquals("$")) {
            return true;
        } else if (key.contentEquals("(")) {
            return true;
        } else if (key.contentEquals(")")) {
            return true;
        } else if (key.contentEquals("[")) {
            return true;
        } else if (key.contentEquals("]")) {
            return true;
        } else if (key.contentEquals("{")) {
            return true;
        } else if (key.contentEquals("}")) {
            return true;
        } else if (key.contentEquals(".")) {
            return true;
        } else if (key.contentEquals("?")) {
            return true;
        } else if (key.contentEquals("+")) {
            return true;
        } else if (key.contentEquals("|")) {
            return true;
        } else if (key.contentEquals("*")) {
            return true;
        } else if (key.contentEquals("\\")) {
            return true;
        }
        return false;
    }

    /**
     * Uri.encode leaves letters, digits, the allowed "-._~" and also !'()* unencoded.
     * specialPercentEncode then encodes those five, so only letters, digits and -._~ survive
     * unescaped.
     */
    public String doPercentEncode(String inputString) {
        String encodeString = Uri.encode(inputString, "-._~");
        return specialPercentEncode(encodeString);
    }

    public String specialPercentEncode(String encodeString) {
        String tmp = encodeString;
        // Iteration order of the HashMap does not matter: the replacements contain only % and hex
        // digits, so one replacement cannot create a match for another. For example, "a(b)"
        // becomes "a%28b%29".
        for (Map.Entry<String, String> key : percentEncodingMap.entrySet()) {
            if (key.getKey().contentEquals("!") || key.getKey().contentEquals("'") || key.getKey().contentEquals("(")
                    || key.getKey().contentEquals(")") || key.getKey().contentEquals("*")) {
                if (isRegularKey(key.getKey()))
                    tmp = tmp.replaceAll("\\" + key.getKey(), key.getValue());
                else
                    tmp = tmp.replaceAll(key.getKey(), key.getValue());
            }
        }
        return tmp;
    }

    /**
     * Returns a new list with both keys and values encoded; the input list is left untouched.
     */
    public List<Map.Entry<String, String>> getPercentList(List<Map.Entry<String, String>> entries) {

        List<Map.Entry<String, String>> result = new ArrayList<Map.Entry<String, String>>();

        for (Map.Entry<String, String> entry : entries) {
            result.add(new MyEntry<String, String>(doPercentEncode(entry.getKey()), doPercentEncode(entry.getValue())));
        }

        return result;
    }

    /**
     * Joins the entries as key=value pairs separated by "&" in list order; an empty list gives "".
     */
    public String getNormalizedParameters(List<Map.Entry<String, String>> entries) {
        String normalizedParameters = "";

        for (Map.Entry<String, String> entry : entries) {
            normalizedParameters += entry.getKey() + "=" + entry.getValue() + "&";
        }

        if (normalizedParameters.endsWith("&") == true)
            normalizedParameters = normalizedParameters.subSequence(0, normalizedParameters.length() - 1).toString();

        return normalizedParameters;

    }

    /**
     * Matches the header name case-insensitively and accepts any value containing "gzip", such as
     * "x-gzip".
     */
    private boolean isGzipContentEncoding() {
        Map<String, String> headers = candyOriginalMaterial.getOriginalHeaders();

        if (headers != null) {
            for (Map.Entry<String, String> entry : headers.entrySet()) {
                if (entry.getKey().equalsIgnoreCase("content-encoding")) {
                    if (entry.getValue().toLowerCase().contains("gzip")) {
                        return true;
                    }
                }
            }
        }
        return false;
    }

    /**
     * A gzip-encoded body is reported as not form-encoded, so it is signed as raw bytes. The
     * contains check also accepts content types with parameters, such as
     * "application/x-www-form-urlencoded; charset=utf-8".
     */
    public boolean formURLEncoded() {
        if (isGzipContentEncoding() == true)
            return false;

        String contentType = candyOriginalMaterial.getContentType();

        if (contentType == null) {
            return false;
        }

        if (contentType.contains("application/x-www-form-urlencoded")) {
            return true;
        }
        return false;
    }

    /**
     * Collections.sort is stable, so sorting by value and then by key yields key order with ties
     * broken by value. For example, b=2, a=2, a=1 become a=1, a=2, b=2. Comparison is
     * String.compareTo on the already encoded text.
     */
    public void dictionarySort(List<Map.Entry<String, String>> entries) {
        Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> entry0, Map.Entry<String, String> entry1) {
                return entry0.getValue().compareTo(entry1.getValue());
            }
        });

        Collections.sort(entries, new Comparator<Map.Entry<String, String>>() {
            public int compare(Map.Entry<String, String> entry0, Map.Entry<String, String> entry1) {
                return entry0.getKey().compareTo(entry1.getKey());
            }
        });
    }

    /**
     * Returns the MD5 as lowercase hex left-padded to 32 characters, because BigInteger drops
     * leading zeros. A null input gives null, and a digest failure gives "".
     */
    public String md5(String string) {
        String hash = "";
        if (string != null) {
            try {
                MessageDigest md;
                md = MessageDigest.getInstance("MD5");
                md.update(string.getBytes());
                hash = new BigInteger(1, md.digest()).toString(16);
                while (hash.length() < 32) {
                    hash = "0" + hash;
                }
            } catch (Exception e) {
                // an empty hash is returned on failure
            }
        } else {
            hash = null;
        }
        return hash;
    }

    /**
     * A minimal mutable Map.Entry without equals or hashCode overrides, so entries compare by
     * identity; only getKey and getValue are used for sorting and joining.
     */
    class MyEntry<K, V> implements Map.Entry<K, V> {
        private K key;
        private V value;

        public MyEntry(K key, V value) {
            this.key = key;
            this.value = value;
        }

        public K getKey() {
            return key;
        }

        public V getValue() {
            return value;
        }

        public V setValue(V v) {
            V result = value;
            value = v;
            return result;
        }
    }
}
