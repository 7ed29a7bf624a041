/*
 * Declares the settings an app supplies for push as abstract methods, with getDefaultUrl as the
 * one derived value. In the code here, PushMessageBuilder reads b, and PushRecordStore reads d, f,
 * i and getDefaultUrl, each only when a config has been set.
 */
package com.dianping.base.push.pushservice;

/**
 * The app's push settings, which the app gives {@link PushClient#init} (methods under the push
 * SDK's shrunk names, as the app's config overrides them).
 */
public abstract class PushConfig {

    /** Whether the push service logs for debugging. */
    public abstract boolean a();

    /** The device id that the push token is bound to. */
    public abstract String b();

    /** The device's Wi-Fi MAC address. */
    public abstract String c();

    /** The title of push notifications: the app's name. */
    public abstract String d();

    /** The page that a notification without its own link opens. */
    public abstract String e();

    /** The small icon of push notifications. */
    public abstract int f();

    /** The large icon of push notifications. */
    public abstract int g();

    /** The icon of the push service's foreground notification. */
    public abstract int h();

    /** The accent colour of push notifications. */
    public abstract int i();

    /** The page that a notification without its own link opens: {@link #e()}. */
    public String getDefaultUrl() {
        return e();
    }
}
