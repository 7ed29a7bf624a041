/*
 * Stand-in for the megrez sensor engine's log hook (see SensorAPI).
 */
package com.meituan.android.common.locate.megrez.library;

public class LogInfoProvider {
    public interface Listener {
        void onNewInfoGot(String info);
    }
}
