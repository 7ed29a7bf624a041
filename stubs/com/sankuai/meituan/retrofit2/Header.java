// Stand-in for the Retrofit fork's Header (com.sankuai.meituan.retrofit2), an outside library no
// registry serves: one name and value of a request or response.
package com.sankuai.meituan.retrofit2;

/**
 * One HTTP header line.
 */
public final class Header {
    private final String name;
    private final String value;

    public Header(String name, String value) {
        this.name = name;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getValue() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
