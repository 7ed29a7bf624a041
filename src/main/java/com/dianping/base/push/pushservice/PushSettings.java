/*
 * Holds a second static copy of the config, set together with PushClient.config inside
 * PushClient.init.
 */
package com.dianping.base.push.pushservice;

/**
 * The push settings that the app gave {@link PushClient#init}, as the push pages read them.
 */
public class PushSettings {

    public static volatile PushConfig config;

    private PushSettings() {
    }
}
