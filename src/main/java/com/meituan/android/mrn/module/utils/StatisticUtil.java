/*
 * Static facade that routes tracking calls to a statistics channel: each track method resolves the
 * channel through getChannelByName and passes its arguments straight to the matching write call.
 * Deprecated overloads take no valKey and use the channel's older argument order, with values
 * before the title. setTag always goes to the default channel, and disableAutoPVPD first turns the
 * page object into its page-info key.
 */
package com.meituan.android.mrn.module.utils;

import android.text.TextUtils;

import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.channel.Channel;
import com.meituan.android.common.statistics.utils.AppUtil;

import java.util.Map;

import org.json.JSONObject;

public class StatisticUtil {

    /**
     * A null or empty channelName falls back to the default channel, as in every method here that
     * takes a channel name.
     */
    public static void trackMPT(String channelName, String pageName, String pageKey, Map<String, Object> values) {
        getChannelByName(channelName).writePageView(pageName, pageKey, values);
    }

    public static void trackMPTDisappear(String channelName, String pageName, String pageKey, Map<String, Object> values) {
        getChannelByName(channelName).writePageDisappear(pageName, pageKey,values);
    }

    /**
     * This form passes values before modelTitle and no valKey; the overload below moves values
     * after the title and appends valKey.
     */
    @Deprecated
    public static void trackMGEClickEvent(String channelName, String modelName, String modelTitle, Map<String, Object> values) {
        getChannelByName(channelName).writeModelClick(modelName, values, modelTitle);
    }

    public static void trackMGEClickEvent(String channelName, String modelName, String modelTitle, String valKey, Map<String, Object> values) {
        getChannelByName(channelName).writeModelClick(modelName, modelTitle, values, valKey);
    }

    @Deprecated
    public static void trackMGEViewEvent(String channelName, String modelName, String modelTitle, Map<String, Object> values) {
        getChannelByName(channelName).writeModelView(modelName, values, modelTitle);
    }

    public static void trackMGEViewEvent(String channelName, String modelName, String modelTitle, String valKey, Map<String, Object> values) {
        getChannelByName(channelName).writeModelView(modelName, modelTitle, values, valKey);
    }

    @Deprecated
    public static void trackPayEvent(String channelName, String payName, String modelTitle, Map<String, Object> values) {
        getChannelByName(channelName).writeBizPay(payName,values,modelTitle);
    }

    public static void trackPayEvent(String channelName, String payName, String modelTitle, String valKey, Map<String, Object> values) {
        getChannelByName(channelName).writeBizPay(payName, modelTitle,values,valKey);
    }

    @Deprecated
    public static void trackOrderEvent(String channelName, String orderName, String modelTitle, Map<String, Object> values) {
        getChannelByName(channelName).writeBizOrder(orderName,values,modelTitle);
    }

    public static void trackOrderEvent(String channelName, String orderName, String modelTitle, String valKey, Map<String, Object> values) {
        getChannelByName(channelName).writeBizOrder(orderName, modelTitle,values,valKey);
    }

    /**
     * trackModuleEdit and trackSystemCheck exist only in the valKey form, with the same title,
     * values, valKey order.
     */
    public static void trackModuleEdit(String channelName, String editName, String modelTitle, String valKey, Map<String, Object> values) {
        getChannelByName(channelName).writeModelEdit(editName, modelTitle, values, valKey);
    }

    public static void trackSystemCheck(String channelName, String checkName, String modelTitle, String valKey, Map<String, Object> values) {
        getChannelByName(channelName).writeSystemCheck(checkName, modelTitle, values, valKey);
    }

    /**
     * The parameters arrive as (values, prefix) but go to updateTag as (prefix, values), and only
     * the default channel is updated, never a named one.
     */
    public static void setTag(Map<String, Object> values, String prefix) {
        Statistics.getChannel().updateTag(prefix, values);
    }

    // 空实现
    public static void handlerNetworkStatistics(JSONObject data) {
    }

    public static void disableAutoPVPD(Object page) {
        Statistics.disableAutoPVPD(AppUtil.generatePageInfoKey(page));
    }

    /**
     * TextUtils.isEmpty is true for both null and "", so either gives Statistics.getChannel();
     * "home" would give Statistics.getChannel("home").
     */
    private static Channel getChannelByName(String channelName) {
        return TextUtils.isEmpty(channelName) ? Statistics.getChannel() :  Statistics.getChannel(channelName);
    }
}
