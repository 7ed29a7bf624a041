// Stand-in for the Retrofit fork's FormBody (com.sankuai.meituan.retrofit2), an outside library no
// registry serves.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An application/x-www-form-urlencoded body of name and value pairs.
 */
public final class FormBody extends RequestBody {
    private static final String CONTENT_TYPE = "application/x-www-form-urlencoded";
    private final List<String> encodedNames;
    private final List<String> encodedValues;
    private final byte[] content;

    private FormBody(List<String> encodedNames, List<String> encodedValues) {
        this.encodedNames = Collections.unmodifiableList(new ArrayList<>(encodedNames));
        this.encodedValues = Collections.unmodifiableList(new ArrayList<>(encodedValues));
        StringBuilder text = new StringBuilder();
        for (int i = 0; i < encodedNames.size(); i++) {
            if (i > 0) {
                text.append('&');
            }
            text.append(encodedNames.get(i)).append('=').append(encodedValues.get(i));
        }
        content = text.toString().getBytes(RequestBodyBuilder.charsetOf(null));
    }

    public int size() {
        return encodedNames.size();
    }

    public String encodedName(int index) {
        return encodedNames.get(index);
    }

    public String name(int index) {
        return decode(encodedNames.get(index));
    }

    public String encodedValue(int index) {
        return encodedValues.get(index);
    }

    public String value(int index) {
        return decode(encodedValues.get(index));
    }

    @Override
    public String contentType() {
        return CONTENT_TYPE;
    }

    @Override
    public long contentLength() {
        return content.length;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        out.write(content);
    }

    static String encode(String text) {
        try {
            return URLEncoder.encode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException e) {
            throw new AssertionError(e);
        }
    }

    private static String decode(String text) {
        try {
            return URLDecoder.decode(text, "UTF-8");
        } catch (java.io.UnsupportedEncodingException | IllegalArgumentException e) {
            return text;
        }
    }

    /**
     * Collects the fields of a {@link FormBody}.
     */
    public static final class Builder {
        private final List<String> names = new ArrayList<>();
        private final List<String> values = new ArrayList<>();

        public Builder add(String name, String value) {
            names.add(encode(name));
            values.add(encode(value));
            return this;
        }

        public Builder addEncoded(String name, String value) {
            names.add(name);
            values.add(value);
            return this;
        }

        public FormBody build() {
            return new FormBody(names, values);
        }
    }
}
