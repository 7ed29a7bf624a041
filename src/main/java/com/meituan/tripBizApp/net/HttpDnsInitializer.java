/*
 * Points an OkHttpClient's DNS at an HttpDns resolver that is used for a fixed set of hosts, and
 * tracks how those lookups go. The resolver's listener compares the system's addresses for a host
 * with the records HTTP DNS returned and merges them when they differ. A DnsTrace stored through
 * CipStoragePersistence holds these results and reports them through EventLogger. Each call builds
 * its own trace and resolver and schedules its own report six seconds later.
 */
package com.meituan.tripBizApp.net;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.httpdns.DefaultDnsAdopter;
import com.meituan.android.httpdns.DnsEvent;
import com.meituan.android.httpdns.DnsRecord;
import com.meituan.android.httpdns.DnsTrace;
import com.meituan.android.httpdns.HttpDns;
import com.meituan.android.httpdns.IDnsListener;
import com.sankuai.android.spawn.utils.EventLogger;
import com.sankuai.meituan.common.net.httpDns.CipStoragePersistence;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.List;

public class HttpDnsInitializer {
    public static OkHttpClient attachHttpDns(OkHttpClient client, Context context) {
        List<String> hostList = new ArrayList<>();
        // The adopter decides per host whether HTTP DNS is used; hosts outside this list go
        // through it only if DefaultDnsAdopter allows them.
        hostList.add("passport.service.example");
        hostList.add("rpc.service.example");
        hostList.add("rpm.service.example");
        hostList.add("open.service.example");
        hostList.add("mpay.service.example");
        hostList.add("pay.service.example");
        hostList.add("api.service.example");
        hostList.add("wmapi.service.example");
        DefaultDnsAdopter defaultDnsAdopter = new DefaultDnsAdopter(hostList) {
            @Override
            public synchronized boolean useHttpDns(String host) {
                return super.useHttpDns(host);
            }
        };
        final DnsTrace dnsTrace = new DnsTrace(new CipStoragePersistence(context), new DnsTrace.Report() {
            @Override
            public void doReport(String key, String val, String lab, String cid) {
                EventLogger.logMge(key, val, lab, cid);
            }
        });
        // The delay is posted on the main looper, but the report itself is handed to the AsyncTask
        // pool, so storage and logging never run on the UI thread.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            dnsTrace.reportDnsData();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }, 6000);
        HttpDns httpDns = new HttpDns.Builder().setDnsAdopter(defaultDnsAdopter).setIDnsListener(new IDnsListener() {
            @Override
            public void onNotify(final DnsEvent dnsEvent) {
                // Events are processed on the pool because the success branch does a blocking
                // system DNS lookup.
                AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                    @Override
                    public void run() {
                        try {
                            if (dnsEvent.getEventId() == DnsEvent.DNSSUCCESSFUL) {
                                dnsTrace.httpDnsOk(dnsEvent.getHostName());
                                List<DnsRecord> localRecords = DnsTrace.getListFormInetAddress(DnsTrace.getInetAddresses(dnsEvent.getHostName()));
                                List<DnsRecord> remoteRecords = dnsEvent.getDnsRecords();
                                // Remote records are merged into the trace only when they disagree
                                // with what the system resolver returned for the same host name.
                                if (!dnsTrace.isIpMatch(localRecords, remoteRecords)) {
                                    dnsTrace.merge(remoteRecords, localRecords);
                                }
                            }
                            if (dnsEvent.getEventId() == DnsEvent.DNSERROR) {
                                dnsTrace.httpDnsFail(dnsEvent.getHostName());
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                });
            }
        }).build(context);
        // Replaces the resolver on the passed client itself; the same instance is returned.
        client.setDns(httpDns);
        return client;
    }
}
