/*
 * Describes what the host platform exposes: a listener for incoming string messages, thread
 * creation and priority, device, app, network and region identifiers, debug and security flags, a
 * retry limit, and conversion between strings and bytes. Implementations are reached through
 * ExtendProvider.getPlatformHelper.
 */
package com.sankuai.xm.extend;

public interface PlatformHelper {
    public interface PlatformListener {
        void onMessage(String message);
    }

    void setListener(PlatformListener listener);

    boolean isEnabled();

    String getFlagString(boolean heartbeat);

    void setThreadPriority(Thread thread, int nice);

    Thread newThread(String tag, Runnable target);

    short getShortCode();

    short getShortValue();

    int getVersionCode();

    String getAppKey();

    String getEnvString(boolean secure);

    String getPlatformName();

    int getPlatformType();

    String getSystemName();

    String getOsVersion();

    String getDeviceModel();

    String getToken();

    int getNetworkType();

    String getRegionCode();

    boolean isDebug();

    int getMaxRetries();

    byte[] getBytes(String str);

    String bytesToString(byte[] data);

    boolean isSecure();
}
