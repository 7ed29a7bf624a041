/*
 * Global switch, on by default, for choosing the CLogan file protocol.
 */
package com.dianping.networklog;

/**
 * Switches of the log writer: enableCLogan chooses the CLogan file protocol.
 */
public class LoganConfig {
    public static boolean enableCLogan = true;
}
