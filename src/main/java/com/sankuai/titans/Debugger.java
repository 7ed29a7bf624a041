/*
 * Holds one process-wide debug-logging switch and sends log events to a remote endpoint over HTTP.
 * setup turns logging on and stamps the time, and getEnabled turns it off again once that stamp is
 * old enough. log checks getEnabled, then builds a JSON body from Mainboard's app and device data
 * and posts it synchronously through a Retrofit client. Every method except getInstance and
 * getRefresh first lets PatchProxy answer through accessDispatch when isSupport reports true.
 */
package com.sankuai.titans;

import android.util.Log;

import com.google.gson.annotations.Expose;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.Response;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Url;

import org.json.JSONObject;

public final class Debugger {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These level values are sent as the level field of a log body; log does not check that the
     * given int is one of them.
     */
    public static final int INFO = 1;
    public static final int WARN = 2;
    public static final int ERROR = 3;
    private boolean enabled;
    /**
     * Wall-clock milliseconds when logging was last enabled or set through setRefresh. It is zero
     * until then, so getEnabled reports false before any setup(true).
     */
    private long refresh;
    private String localUrl;
    private String publicUrl;

    /**
     * The single Debugger is built the first time getInstance touches this holder class.
     */
    private static class Holder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static final Debugger instance = new Debugger();

        public Holder() {
        }
    }

    public interface HttpAPI {
        @POST
        Call<LogResult> postLog(@Url String url, @Body JSONObject body);
    }

    public @interface Level {
    }

    public class LogResult {
        public static ChangeQuickRedirect changeQuickRedirect;
        @Expose
        public Content result;

        class Content {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Expose
            public String event;
            @Expose
            public long id;

            public Content() {
            }
        }
    }

    private Debugger() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "f32470337fc56ebf6de81a27745f13a0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "f32470337fc56ebf6de81a27745f13a0");
            return;
        }
        this.enabled = false;
        this.refresh = 0;
        this.localUrl = "https://debug-local.example/api/";
        this.publicUrl = "https://debug-gateway.example/knb/gateway/";
    }

    public static Debugger getInstance() {
        return Holder.instance;
    }

    public boolean setup(boolean enabled) {
        Object[] params = {new Byte(enabled ? (byte) 1 : 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "a9b5a88123c5933f18212914efe410cc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "a9b5a88123c5933f18212914efe410cc")).booleanValue();
        }
        // Disabling leaves refresh as it was; only enabling restarts the expiry window, and the
        // call always returns true.
        this.enabled = enabled;
        if (this.enabled) {
            this.refresh = System.currentTimeMillis();
        }
        return true;
    }

    public boolean getEnabled() {
        Object[] params = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "474f55305feb21c37ff6b6c3573ce1dd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, redirect, false, "474f55305feb21c37ff6b6c3573ce1dd")).booleanValue();
        }
        // Debug logging switches itself off four hours after it was enabled
        if (System.currentTimeMillis() - this.refresh >= 14400000) {
            // For example, with refresh at 1,000,000 ms, a check at 15,400,000 ms or later clears
            // the flag, and it stays off until setup(true) is called again.
            this.enabled = false;
        }
        return this.enabled;
    }

    public long getRefresh() {
        return this.refresh;
    }

    /**
     * Moving the stamp shifts when getEnabled will switch logging off, but cannot turn logging
     * back on once the flag is cleared.
     */
    public void setRefresh(long refresh) {
        Object[] params = {new Long(refresh)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "9dc3b5b861078c8e914bba86b42b4c63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(params, this, redirect, false, "9dc3b5b861078c8e914bba86b42b4c63");
            return;
        }
        this.refresh = refresh;
    }

    /**
     * Returns null when logging is disabled, or when a Throwable is raised while choosing the URL,
     * building the body or sending the request; otherwise returns the response from the
     * synchronous execute call.
     */
    public Response log(@Level int level, String event, JSONObject payload) {
        Object[] params = {new Integer(level), event, payload};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(params, this, redirect, false, "aa44861cefb207754ab5cea646c69a7c", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(params, this, redirect, false, "aa44861cefb207754ab5cea646c69a7c");
        } else if (!getEnabled()) {
            return null;
        } else {
            Mainboard instance = Mainboard.getInstance();
            String appID = instance.getAppID();
            String deviceID = instance.getDeviceID();
            String appVersion = instance.getAppVersion();
            try {
                String baseUrl = "https://debug-local.example/api/";
                // An app ID ending in "0" selects the gateway base URL and any other selects the
                // local one, so "10" goes to the gateway and "11" to the local API. A null app ID
                // throws here and ends in the catch below.
                if (appID.endsWith("0")) {
                    baseUrl = "https://debug-gateway.example/knb/gateway/";
                }
                Retrofit retrofit = RetrofitFactory.getInstance(baseUrl);
                JSONObject body = new JSONObject();
                body.put("deviceId", deviceID);
                body.put("level", level);
                body.put("event", event);
                body.put("appId", appID);
                body.put("appVersion", appVersion);
                body.put("payload", payload);
                // The relative path "debug/log" is resolved against the chosen base URL, and
                // execute blocks the calling thread until the request finishes.
                return retrofit.create(HttpAPI.class).postLog("debug/log", body).execute();
            } catch (Throwable e) {
                Log.e("Network Error", e.getMessage());
                return null;
            }
        }
    }
}
