/*
 * Stand-in for the HTTP DNS SDK's trace: counts, per host, the HTTP DNS lookups that worked, that
 * failed, and those whose addresses differed from the system resolver's. The counts are kept
 * through the app's Persistence and handed to its Report when reportDnsData runs.
 */
package com.meituan.android.httpdns;

import org.json.JSONException;
import org.json.JSONObject;

import java.net.InetAddress;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class DnsTrace {
    static final String REPORT_KEY = "httpdns_trace";

    /**
     * Where the counts are kept between runs.
     */
    public interface Persistence {
        boolean save(String data);

        String get();

        void clear();
    }

    /**
     * Takes one host's counts.
     */
    public interface Report {
        void doReport(String key, String val, String lab, String cid);
    }

    private final Persistence persistence;
    private final Report report;

    public DnsTrace(Persistence persistence, Report report) {
        this.persistence = persistence;
        this.report = report;
    }

    public void httpDnsOk(String host) {
        count(host, "ok");
    }

    public void httpDnsFail(String host) {
        count(host, "fail");
    }

    /**
     * Counts a lookup whose HTTP DNS records differ from the system resolver's.
     */
    public void merge(List<DnsRecord> remoteRecords, List<DnsRecord> localRecords) {
        List<DnsRecord> records = remoteRecords != null && !remoteRecords.isEmpty() ? remoteRecords : localRecords;
        if (records != null && !records.isEmpty()) {
            count(records.get(0).getName(), "mismatch");
        }
    }

    public boolean isIpMatch(List<DnsRecord> localRecords, List<DnsRecord> remoteRecords) {
        return addresses(localRecords).equals(addresses(remoteRecords));
    }

    /**
     * Hands each host's counts to the Report, then clears them.
     */
    public synchronized void reportDnsData() throws JSONException {
        JSONObject data = load();
        Iterator<String> hosts = data.keys();
        while (hosts.hasNext()) {
            String host = hosts.next();
            report.doReport(REPORT_KEY, host, data.getJSONObject(host).toString(), "");
        }
        persistence.clear();
    }

    public static List<InetAddress> getInetAddresses(String host) throws UnknownHostException {
        return new SystemNameService().lookup(host);
    }

    public static List<DnsRecord> getListFormInetAddress(List<InetAddress> addresses) {
        List<DnsRecord> records = new ArrayList<>();
        if (addresses != null) {
            for (InetAddress address : addresses) {
                records.add(new DnsRecord(address.getHostName(), address.getHostAddress()));
            }
        }
        return records;
    }

    private static Set<String> addresses(List<DnsRecord> records) {
        Set<String> addresses = new HashSet<>();
        if (records != null) {
            for (DnsRecord record : records) {
                addresses.add(record.getAddress());
            }
        }
        return addresses;
    }

    private synchronized void count(String host, String name) {
        if (host == null) {
            return;
        }
        try {
            JSONObject data = load();
            JSONObject counts = data.optJSONObject(host);
            if (counts == null) {
                counts = new JSONObject();
                data.put(host, counts);
            }
            counts.put(name, counts.optInt(name) + 1);
            persistence.save(data.toString());
        } catch (JSONException e) {
            persistence.clear();
        }
    }

    private JSONObject load() throws JSONException {
        String saved = persistence.get();
        return saved == null || saved.isEmpty() ? new JSONObject() : new JSONObject(saved);
    }
}
