/*
 * Parses a JSON DNS response into a DnsResult stamped with absolute expiry times, then picks out
 * the records for one hostname. findMatchDnsRecord reads result without a null check, so a null
 * from convertResult must be handled first.
 */
package com.meituan.android.httpdns;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class ResponseProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static DnsResult convertResult(String response) {
        Object[] objArr = {response};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a replacement for this method, the call goes to it and the body
        // below is skipped.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "a7f7b0748b4af5e0dfe476f41a1ce228", 6917529027641081856L)) {
            return (DnsResult) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "a7f7b0748b4af5e0dfe476f41a1ce228");
        }
        try {
            DnsResult gson = new Gson().fromJson(response, DnsResult.class);
            if (gson != null && gson.getDnsrecords() != null) {
                for (DnsRecord dnsRecord : gson.getDnsrecords()) {
                    // TTL is in seconds and becomes an absolute time: a TTL of 60 read at time T
                    // gives T + 60000 ms.
                    dnsRecord.setExpireTime(System.currentTimeMillis() + (dnsRecord.getTtl() * 1000L));
                }
                return gson;
            }
            // A response that parses to nothing or has no record list yields null, the same as
            // malformed JSON below.
            return null;
        } catch (JsonSyntaxException e) {
            return null;
        }
    }

    public static List<DnsRecord> findMatchDnsRecord(String hostname, DnsResult result) {
        Object[] objArr = {hostname, result};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "7b317492a46fb7073157120b6ef677fa", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "7b317492a46fb7073157120b6ef677fa");
        }
        ArrayList matches = new ArrayList();
        if (result.getDnsrecords() != null) {
            for (DnsRecord dnsRecord : result.getDnsrecords()) {
                // Names must match exactly, and records with an empty or null address are dropped,
                // so the list may be empty.
                if (dnsRecord.getName().equals(hostname) && !TextUtils.isEmpty(dnsRecord.getAddress())) {
                    matches.add(dnsRecord);
                }
            }
        }
        return matches;
    }
}
