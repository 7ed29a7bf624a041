/*
 * Subscribes the singleton PushManager to chat, refresh, read-ack and state-sync commands in that
 * order, one registration per command.
 */
package com.dianping.parrot.parrotlib.push;

public class PushRegistrar {
    private static final String TAG = "a";

    /**
     * 注册四个监听cmd
     */
    public static void registerCommands(String chatCmd, String refreshCmd, String readAckCmd, String stateSyncCmd) {
        PushManager.getInstance().registerFirstCmd(chatCmd);
        PushManager.getInstance().registerSecondCmd(refreshCmd);
        PushManager.getInstance().registerThirdCmd(readAckCmd);
        PushManager.getInstance().registerFourthCmd(stateSyncCmd);
    }
}
