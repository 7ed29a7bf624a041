/*
 * Forwards click and view events from script to the Statistics channel named by the category field
 * of params. Each call posts its work through the host, converts the whole params object to a map
 * for the value fields, and derives a page key from the host's context. It then writes the event
 * with the bid and cid taken from params.
 */
package com.dianping.picassomodule.module;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassocontroller.vc.PicassoVCHost;
import com.dianping.shield.dynamic.utils.DynamicUtils;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.Map;

import org.json.JSONObject;

@PCSBModule(name = "moduleStatistics", stringify = true)
public class PMStatisticsModule {
    @PCSBMethod
    public void click(PicassoHost pcsbVC, JSONObject params, com.dianping.picassocontroller.bridge.BridgeCallback pcsbCallback) {
        final PicassoVCHost controller = (PicassoVCHost) pcsbVC;
        controller.post(new Runnable() {
            @Override
            public void run() {
                // A null params object skips the event entirely instead of writing an empty one.
                if (params != null) {
                    Map<String, Object> valueCids = DynamicUtils.toMap(params);
                    String pageInfo = AppUtil.generatePageInfoKey(pcsbVC.getContext());
                    // A missing category, bid or cid becomes an empty string through optString, so
                    // the write still happens.
                    Statistics.getChannel(params.optString("category")).writeModelClick(pageInfo, params.optString("bid"), valueCids, params.optString("cid"));
                }
            }
        });
    }

    @PCSBMethod
    public void view(PicassoHost pcsbVC, JSONObject params, com.dianping.picassocontroller.bridge.BridgeCallback pcsbCallback) {
        final PicassoVCHost controller = (PicassoVCHost) pcsbVC;
        controller.post(new Runnable() {
            @Override
            public void run() {
                if (params != null) {
                    Map<String, Object> valueCids = DynamicUtils.toMap(params);
                    String pageInfo = AppUtil.generatePageInfoKey(pcsbVC.getContext());
                    // Identical to click except that the event is recorded as a view.
                    Statistics.getChannel(params.optString("category")).writeModelView(pageInfo, params.optString("bid"), valueCids, params.optString("cid"));
                }
            }
        });
    }
}
