/*
 * Supplies push settings from the host: type, token, enabled and connected state, topics and a
 * sharkpush callback.
 */
package com.sankuai.meituan.keepalive.wrapper;

import java.util.List;

public interface PushConfig {
    public short getPushType();
    public String getPushToken();
    public boolean isPushEnabled();
    public boolean isPushConnected();
    public List<String> getPushTopics();
    public com.dianping.sharkpush.PushHandler.Callback getPushClient();
}
