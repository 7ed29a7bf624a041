// Stand-in for the Retrofit fork's Headers (com.sankuai.meituan.retrofit2), an outside library no
// registry serves.
package com.sankuai.meituan.retrofit2;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * An ordered, immutable list of headers with case-insensitive look-ups.
 */
public final class Headers {
    private final List<Header> headers;

    private Headers(List<Header> headers) {
        this.headers = Collections.unmodifiableList(new ArrayList<>(headers));
    }

    public static Headers of(List<Header> headers) {
        return new Headers(headers == null ? Collections.<Header>emptyList() : headers);
    }

    public List<Header> get() {
        return headers;
    }

    /** The first value of the named header, or null. */
    public String get(String name) {
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                return header.getValue();
            }
        }
        return null;
    }

    /** Every value of the named header, in order. */
    public List<String> values(String name) {
        List<String> result = new ArrayList<>();
        for (Header header : headers) {
            if (header.getName().equalsIgnoreCase(name)) {
                result.add(header.getValue());
            }
        }
        return Collections.unmodifiableList(result);
    }

    /**
     * Collects headers for a {@link Headers}.
     */
    public static final class Builder {
        private final List<Header> headers = new ArrayList<>();

        public Builder add(String name, String value) {
            headers.add(new Header(name, value));
            return this;
        }

        /** Adds a "name: value" line; a line without a colon is taken as a value with no name. */
        public Builder addLenient(String line) {
            int index = line.indexOf(':', 1);
            if (index != -1) {
                return add(line.substring(0, index).trim(), line.substring(index + 1).trim());
            }
            return add("", line.startsWith(":") ? line.substring(1) : line);
        }

        public Builder set(String name, String value) {
            removeAll(name);
            return add(name, value);
        }

        public Builder removeAll(String name) {
            for (int i = headers.size() - 1; i >= 0; i--) {
                if (headers.get(i).getName().equalsIgnoreCase(name)) {
                    headers.remove(i);
                }
            }
            return this;
        }

        public Headers build() {
            return new Headers(headers);
        }
    }
}
