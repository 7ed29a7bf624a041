/*
 * Turns a tagged event and its data map into an "ele" ReportBean whose value is a JSON string.
 * createReportBean stamps the time and a request id, then calls buildJson, which reads the uid
 * from the monitor service's EnvInfo and moves "expid" and "serviceid" out of the caller's map
 * into top-level keys. Missing env info or any exception gives null JSON and so a null bean. Each
 * member first asks PatchProxy and, when it reports support, returns the dispatched result instead
 * of running its body.
 */
package com.sankuai.xm.monitor.report;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.monitor.ElephantMonitorService;
import com.sankuai.xm.monitor.EnvInfo;
import com.sankuai.xm.monitor.report.db.ReportBean;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class EleReportHandler {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by every createReportBean call on this instance to draw request-id suffixes.
     */
    private SecureRandom random;

    public EleReportHandler() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8281268de1ff288bcaa02af270409542", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8281268de1ff288bcaa02af270409542");
            return;
        }
        // Seeded from the decimal text of the current millisecond time.
        random = new SecureRandom(Long.toString(System.currentTimeMillis()).getBytes());
    }

    public ReportBean createReportBean(String tag, Map<String, Object> data) {
        if (PatchProxy.isSupport(new Object[]{tag, data}, this, changeQuickRedirect, false, "597bc0df1fd1bb8168ff2e5914b6e161", 6917529027641081856L)) {
            return (ReportBean) PatchProxy.accessDispatch(new Object[]{tag, data}, this, changeQuickRedirect, false, "597bc0df1fd1bb8168ff2e5914b6e161");
        }
        long ts = System.currentTimeMillis();
        // request id: timestamp plus a random suffix
        String ru = ts + "_" + random.nextInt(100000);
        // Time 1234 and a draw of 42 give "1234_42". The suffix is 0 to 99999 and is not
        // zero-padded.
        JSONObject json = buildJson(ru, tag, data, ts);
        // Null here means buildJson found no env info or hit an exception.
        if(json != null) {
            ReportBean report = new ReportBean();
            report.name = tag;
            report.value = json.toString();
            report.time = ts;
            report.type = "ele";
            // Holds the same id that buildJson writes under "rqid".
            report.value1 = ru;
            return report;
        } else {
            return null;
        }
    }

    /**
     * Builds the report JSON with the keys "nm", "ts", "val", "expid", "rqid" and "serviceid".
     * "expid" and "serviceid" are taken out of the data map; the rest of it, plus "uid", goes into "val".
     */
    public JSONObject buildJson(String requestId, String tag, Map<String, Object> data, long ts) {
        if (PatchProxy.isSupport(new Object[]{requestId, tag, data, new Long(ts)}, this, changeQuickRedirect, false, "d4a71db413f6c9678a2bff09f1ef0bc5", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{requestId, tag, data, new Long(ts)}, this, changeQuickRedirect, false, "d4a71db413f6c9678a2bff09f1ef0bc5");
        }
        try {
            // Without env info there is no uid, so no report is built.
            EnvInfo monitorEnv = ElephantMonitorService.getInstance().getEventCache();
            if(monitorEnv == null) {
                Logger2.w("EleReportHandler", "EleReportHandler::getJson:: env info is null");
                return null;
            }
            String expid = "";
            if(data != null && data.containsKey("expid")){
                // Removing the key changes the caller's map. A non-String value throws
                // ClassCastException, which the outer catch turns into a null result.
                expid = (String)data.remove("expid");
            }
            // Stays -1 when the key is absent, the string does not parse, or the value is another
            // type, such as a Long.
            int serviceId = -1;
            if(data != null && data.containsKey("serviceid")) {
                Object rawServiceId = data.remove("serviceid");
                if(rawServiceId instanceof Integer) {
                    serviceId = (Integer) rawServiceId;
                } else if(rawServiceId instanceof String) {
                    try {
                        // "42" gives 42, while " 42" throws and leaves -1.
                        serviceId = Integer.parseInt((String) rawServiceId);
                    } catch(Exception e) {
                        Logger2.e("EleReportHandler", "EleReportHandler::getJson:: serviceId:-1 obj=" + rawServiceId + " " + e.getMessage());
                    }
                } else {
                    Logger2.w("EleReportHandler", "EleReportHandler::getJson:: no cast " + rawServiceId);
                }
            } else {
                Logger2.w("EleReportHandler", "EleReportHandler::getJson:: no contains serviceid key=" + tag);
            }
            Map<String, Object> val = new HashMap<String, Object>();
            if(data != null && !data.isEmpty()) {
                val.putAll(data);
            }
            // Written after putAll, so it replaces any "uid" supplied in the data.
            val.put("uid", monitorEnv.getUid());

            JSONObject jsonObject = new JSONObject();
            if(!val.isEmpty()){
                for (Map.Entry<String, Object> entry : val.entrySet()) {
                    jsonObject.put(entry.getKey(), entry.getValue());
                }
            }
            JSONObject finalJson = new JSONObject();
            finalJson.put("nm", tag);
            finalJson.put("ts", ts);
            finalJson.put("val", jsonObject);
            finalJson.put("expid", expid);
            finalJson.put("rqid", requestId);
            finalJson.put("serviceid", serviceId);
            return finalJson;
        } catch (Exception e) {
            // The failure is only printed, and the method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }
}
