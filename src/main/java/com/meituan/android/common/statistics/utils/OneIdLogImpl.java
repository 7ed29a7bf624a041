/*
 * Forwards reports from the oneid monitor's ILogger interface into the statistics pipeline as a
 * system-check event on the "unionid" channel, after the usual PatchProxy redirect check.
 */
package com.meituan.android.common.statistics.utils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.unionid.oneid.monitor.ILogger;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class OneIdLogImpl implements ILogger {
    public static ChangeQuickRedirect changeQuickRedirect;
    @Override
    public void logReport(JSONObject jo) {
        if (PatchProxy.isSupport(new Object[]{jo}, this, changeQuickRedirect, false, "39ff695d5a9d1171250929d78abfd0ca", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{jo}, this, changeQuickRedirect, false, "39ff695d5a9d1171250929d78abfd0ca");
            return;
        }
        if (jo == null) {
            return;
        }
        // A null report was dropped above; otherwise the JSON object goes in unchanged under the
        // single key "oneid", alongside fixed string arguments.
        Map<String, Object> params = new HashMap<>();
        params.put("oneid",jo);
        Statistics.getChannel("unionid").writeSystemCheck(null, "b_gxc0zcth", params, "c_uqph1v07");
    }
}
