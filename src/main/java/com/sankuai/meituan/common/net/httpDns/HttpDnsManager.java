/*
 * Installs an HTTP DNS resolver into an OkHttpClient and keeps its runtime switches in static
 * fields that a remote Horn config updates. installHttpDns registers the Horn callback first. It
 * then builds an adopter that routes a fixed host list through HTTP DNS only while httpDnsEnabled
 * is true, a DnsTrace that persists through CipStoragePersistence and reports events, and a
 * listener that records each lookup's outcome on a background thread. The adopter and
 * HttpDnsBaseConfig read the static getters, so a Horn update changes behaviour without rebuilding
 * the client.
 */
package com.sankuai.meituan.common.net.httpDns;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.httpdns.DefaultDnsAdopter;
import com.meituan.android.httpdns.DnsEvent;
import com.meituan.android.httpdns.DnsRecord;
import com.meituan.android.httpdns.DnsTrace;
import com.meituan.android.httpdns.HttpDns;
import com.meituan.android.httpdns.HttpDnsBaseConfig;
import com.meituan.android.httpdns.IDnsListener;
import com.meituan.android.httpdns.Logger;
import com.meituan.android.singleton.AnalyseInfosSingleton;
import com.sankuai.android.spawn.utils.EventLogger;
import com.sankuai.meituan.BuildConfig;
import com.squareup.okhttp.OkHttpClient;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class HttpDnsManager {
    private static boolean ipv4Priority = true;
    /**
     * -1 until Horn supplies retry_failtimes; it is handed unchanged to HttpDnsBaseConfig.
     */
    private static int retryFailTimes = -1;
    private static boolean ipv4PriorityFromServer = true;
    /**
     * False until Horn sends enable=true, so by default the adopter's useHttpDns answers false for
     * every host.
     */
    private static boolean httpDnsEnabled;

    /**
     * Each setter stores its argument and returns it unchanged.
     */
    public static int setRetryFailTimes(int retryFailTimes) {
        HttpDnsManager.retryFailTimes = retryFailTimes;
        return retryFailTimes;
    }

    public static boolean isHttpDnsEnabled() {
        return httpDnsEnabled;
    }

    public static boolean setIpv4Priority(boolean ipv4Priority) {
        HttpDnsManager.ipv4Priority = ipv4Priority;
        return ipv4Priority;
    }

    public static boolean isIpv4Priority() {
        return ipv4Priority;
    }

    public static boolean setIpv4PriorityFromServer(boolean ipv4PriorityFromServer) {
        HttpDnsManager.ipv4PriorityFromServer = ipv4PriorityFromServer;
        return ipv4PriorityFromServer;
    }

    public static int getRetryFailTimes() {
        return retryFailTimes;
    }

    public static boolean setHttpDnsEnabled(boolean httpDnsEnabled) {
        HttpDnsManager.httpDnsEnabled = httpDnsEnabled;
        return httpDnsEnabled;
    }

    public static boolean isIpv4PriorityFromServer() {
        return ipv4PriorityFromServer;
    }

    public static OkHttpClient installHttpDns(OkHttpClient okHttpClient, Context context) {
        // Horn is registered before the resolver is built; until its callback applies content, the
        // field defaults above are in effect.
        initHornConfig(context);
        List<String> domainNameList = new ArrayList<>();
        domainNameList.add("passport.meituan.com");
        domainNameList.add("rpc.meituan.com");
        domainNameList.add("rpm.meituan.com");
        domainNameList.add("open.meituan.com");
        domainNameList.add("mpay.meituan.com");
        domainNameList.add("pay.meituan.com");
        domainNameList.add("api.meituan.com");
        domainNameList.add("wmapi-mt.meituan.com");
        DefaultDnsAdopter defaultDnsAdopter = new DefaultDnsAdopter(domainNameList) {
            @Override
            public synchronized boolean useHttpDns(String hostName) {
                if (HttpDnsManager.isHttpDnsEnabled()) {
                    return super.useHttpDns(hostName);
                }
                return false;
            }
        };
        final DnsTrace dnsTrace = new DnsTrace(new CipStoragePersistence(context), new DnsTrace.Report() {

            @Override
            public void doReport(String eventId, String eventType, String msg, String labString) {
                try {
                    // Logging failures are swallowed so they do not propagate back into DnsTrace.
                    EventLogger.logMge(eventId, eventType, msg, labString);
                } catch (Throwable e) {
                }
            }
        });
        // 启动6s后上报解析统计数据
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                // The delay is posted on the main looper, but the report runs on the AsyncTask
                // pool, keeping storage and logging work off the main thread.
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

        HttpDns.Builder builder = new HttpDns.Builder()
                // SDK需要的分流接入参数
                .setDnsAdopter(defaultDnsAdopter)
                // 对接SDK的状态回调
                .setIDnsListener(new IDnsListener() {
                    @Override
                    public void onNotify(final DnsEvent eventObj) {
                        // Each event is handled on the pool so the notifying thread does not wait
                        // on the system lookup or on storage.
                        AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
                            @Override
                            public void run() {
                                try {
                                    // On success, the system resolver's answer for the same host
                                    // is fetched so the two answers can be compared.
                                    if (eventObj.getEventId() == DnsEvent.DNSSUCCESSFUL) {
                                        // dns 接口正常
                                        dnsTrace.httpDnsOk(eventObj.getHostName());
                                        //merge dns interface
                                        List<DnsRecord> dnsInterfaceRecords = DnsTrace.getListFormInetAddress(DnsTrace.getInetAddresses(eventObj.getHostName()));
                                        List<DnsRecord> records = eventObj.getDnsRecords();
                                        // merge is called only when isIpMatch says the HTTP DNS
                                        // records and the system resolver records differ.
                                        if (!dnsTrace.isIpMatch(dnsInterfaceRecords, records)) {
                                            dnsTrace.merge(records, dnsInterfaceRecords);
                                        }
                                    }
                                    // Events other than success and error are ignored.
                                    if (eventObj.getEventId() == DnsEvent.DNSERROR) {
                                        // dns 接口报错
                                        dnsTrace.httpDnsFail(eventObj.getHostName());
                                    }
                                } catch (Exception e) {
                                    // DNS lib 报错直接忽略
                                    e.printStackTrace();
                                }
                            }
                        });
                    }
                });
        // debug环境下，可以将日志输出到控制台
        if (BuildConfig.SPEED_COMPILATION_DEBUG) {
            builder.setLogger(new Logger() {
                @Override
                public void log(String msg) {
                    roboguice.util.Ln.d("[HTTPDNS]" + msg);
                }
            });
        }

        // Each interface method returns the current static value when called, so calls made after
        // a Horn update see the new settings.
        HttpDnsBaseConfig.getInstance().initConfig(new HttpDnsBaseConfig.HttpDnsInterface(){
            @Override
            public boolean isIPv4Priority() {
                return HttpDnsManager.isIpv4Priority();
            }

            @Override
            public int failedTimesRetry() {
                return HttpDnsManager.getRetryFailTimes();
            }

            @Override
            public boolean isIPv4PriorityFromServer() {
                return HttpDnsManager.isIpv4PriorityFromServer();
            }
        });

        HttpDns httpDns = builder.build(context);

        // The client passed in is changed in place and returned, not copied.
        okHttpClient.setDns(httpDns);

        return okHttpClient;
    }

    public static void initHornConfig(Context context) {
        Horn.init(context);
        Map<String, Object> map = new HashMap<>();
        // The city id is sent with the Horn request, or an empty string when the analytics
        // singleton is absent.
        map.put("ci", AnalyseInfosSingleton.getInstance() != null ? String.valueOf(AnalyseInfosSingleton.getInstance().cityId) : "");
        Horn.register("network_httpdns", new HornCallback() {
            @Override public void onChanged(boolean isHornAvailable, String content) {
                // Unavailable or empty content leaves every current setting as it is.
                if (isHornAvailable && !TextUtils.isEmpty(content)) {
                    // Keys are read and applied in sequence, so a missing or mistyped key throws
                    // and stops there. For example, {"priority":"IPv6","retry_failtimes":3}
                    // without "type" sets retryFailTimes to 3 but leaves both priorities and
                    // enable unchanged.
                    try {
                        JSONObject object = new JSONObject(content);
                        String priority = object.getString("priority"); // IPv4 or IPv6
                        setRetryFailTimes(object.getInt("retry_failtimes"));
                        String type = object.getString("type"); // IPv4 or IPv6
                        // Only the exact string "IPv6" turns IPv4 priority off; any other value,
                        // such as "ipv6", keeps IPv4 first.
                        if ("IPv6".equals(priority)) {
                            setIpv4Priority(false);
                        } else {
                            setIpv4Priority(true);
                        }
                        // Same exact-match rule for the server-side type.
                        if ("IPv6".equals(type)) {
                            setIpv4PriorityFromServer(false);
                        } else {
                            setIpv4PriorityFromServer(true);
                        }
                        // Applied last, so it changes only when every earlier key parsed.
                        setHttpDnsEnabled(object.getBoolean("enable"));
                    } catch (Throwable e) {
                    }
                }
            }

        },map);
    }
}
