/*
 * Declares a callback that receives each DnsEvent through onNotify.
 */
package com.meituan.android.httpdns;

public interface IDnsListener {

    void onNotify(DnsEvent dnsEvent);
}
