/*
 * Contract for one environment's endpoints: API and base URLs, LVS and signal host and port pairs,
 * a secure flag and the environment type, plus a stored signal list that BaseSetting implements.
 */
package com.sankuai.xm.network.setting;

import com.sankuai.xm.base.proto.protosingal.SignalDataMessage;

import java.util.List;

public interface NetworkSetting{
    String getApiUrl(boolean secure);

    List<SignalDataMessage> getSignalList();

    void setSignalList(List<SignalDataMessage> signalList);

    String getBaseUrl();

    boolean isSecure();

    String getLvsHost();

    short getLvsPort();

    EnvType getEnv();

    String getSignalHost();

    short getSignalPort();
}
