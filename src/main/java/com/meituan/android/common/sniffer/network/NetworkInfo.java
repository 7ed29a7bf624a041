/*
 * Holds one network exchange's URL, status code, request text and response text in public mutable
 * fields.
 */
package com.meituan.android.common.sniffer.network;

public class NetworkInfo {
    public String url;
    public int code;
    public String request;
    public String response;

    public NetworkInfo(String url, int code, String request, String response) {
        this.url = url;
        this.code = code;
        this.request = request;
        this.response = response;
    }
}
