/*
 * A single static field; userAgent stays null until assigned.
 */
package com.dianping.util;

/**
 * Process-wide facts about the app that requests carry, such as the User-Agent; null until the
 * app sets them.
 */
public class AppInfo {
    public static String userAgent;
}
