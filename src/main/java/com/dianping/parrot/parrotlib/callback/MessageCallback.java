/*
 * Listener for incoming and refreshed message data, plus state-sync and read results passed as
 * strings.
 */
package com.dianping.parrot.parrotlib.callback;

import com.dianping.models.ImMessageData;

public interface MessageCallback {

    void onReceive(ImMessageData message);

    void onRefresh(ImMessageData message);

    void onStateSync(String result);

    void onRead(String result);

}
