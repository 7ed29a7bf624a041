/*
 * Contract for load balancing: configure an interval and select server addresses for a config.
 */
package com.dianping.nvlbservice;

import java.util.List;

public interface LbServiceApi {

    public interface AvailabilityListener {
        void onAvailabilityChanged(boolean z);
    }

    void setInterval(long j);

    List<ServerAddress> selectAddresses(LbConfig config);
}
