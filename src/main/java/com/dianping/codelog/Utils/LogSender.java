/*
 * Converts one stored log entry into a request object and hands it to AppEnv.write.
 */
package com.dianping.codelog.Utils;

import com.dianping.networklog.AppEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONObject;

public class LogSender {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 发送单条log日志
     */
    public static void sendLog(JSONObject log){
        Object[] args = {log};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6d144b108c7ec08a9d34fa86c2730e56",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6d144b108c7ec08a9d34fa86c2730e56");
            return;
        }
        // A null entry is ignored and nothing is written.
        if(log == null){
            return;
        }

        JSONObject request = new JSONObject();
        try{
            // "log" is copied as whatever object it holds, while the other three fields are read
            // as strings; the "time" field is sent under the "timestamp" key.
            request.put("log",log.get("log"));
            request.put("level",log.getString("level"));
            request.put("timestamp",log.getString("time"));
            request.put("category",log.getString("category"));
            AppEnv.write(request.toString(), 3);
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
