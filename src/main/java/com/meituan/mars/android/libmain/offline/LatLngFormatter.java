/*
 * Formats coordinates as "lat,lon" text through one shared NumberFormat, configured once in a
 * static block.
 */
package com.meituan.mars.android.libmain.offline;

import java.math.RoundingMode;
import java.text.NumberFormat;

/**
 * 经纬度格式化
 */
public final class LatLngFormatter {
	
	private static final NumberFormat numberFormat;
	
	static {
		// This is a default-locale instance, so separators follow the device locale. Half-up
		// rounding to six digits turns 39.9042156 into 39.904216.
		numberFormat = NumberFormat.getNumberInstance();
		numberFormat.setMaximumFractionDigits(6);
		numberFormat.setRoundingMode(RoundingMode.HALF_UP);
	}

	public static String format(LatLng2 latLng) {
		return format(latLng.getLatitude(), latLng.getLongitude());
	}

	public static String format(double latitude, double longitude) {
		StringBuilder sb = new StringBuilder(25);
		sb.append(numberFormat.format(latitude)).append(",")
		  .append(numberFormat.format(longitude));
		return sb.toString();
	}

}
