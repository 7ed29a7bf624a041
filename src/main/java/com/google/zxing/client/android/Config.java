/*
 * Static settings shared across the client: an auto light-sensor flag, a channel name and a thread
 * name prefix. For example, getThreadName("decode") gives "Zxing-decode".
 */
package com.google.zxing.client.android;

import java.util.Locale;

public final class Config {
	public static boolean autoLigthSensor = true;

	public static String ZXING_CIPS_CHANNEL = "mtplatform_zxing";
	public static String ZXING_THREAD_NAME_PREFIX = "Zxing";

	public static String getThreadName(String name) {
		return String.format(Locale.US, "%s-%s", ZXING_THREAD_NAME_PREFIX, name);
	}
}
