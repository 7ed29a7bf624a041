/*
 * Stand-in for the name/value pair of the HTTP library copy that the SDKs carry: a() is the name,
 * b() the value.
 */
package com.dianping.apache.http;

public interface a {
    String a();

    String b();
}
