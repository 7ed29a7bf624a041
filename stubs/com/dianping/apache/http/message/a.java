/*
 * Stand-in for the plain name/value pair of the HTTP library copy that the SDKs carry. Either part
 * may be null, as for a response's status line, which has no header name.
 */
package com.dianping.apache.http.message;

public class a implements com.dianping.apache.http.a {
    private final String name;
    private final String value;

    public a(String name, String value) {
        this.name = name;
        this.value = value;
    }

    @Override
    public String a() {
        return name;
    }

    @Override
    public String b() {
        return value;
    }

    @Override
    public String toString() {
        return name + ": " + value;
    }
}
