/*
 * Holds one latitude/longitude pair with no setters, rejecting out-of-range values in the
 * constructor. Equality and hashing both use the exact bit patterns of the two doubles. Formatted
 * text comes from LatLngFormatter.
 */
package com.meituan.mars.android.libmain.offline;

import java.io.Serializable;

/**
 * 经纬度
 */
public final class LatLng2 implements Serializable {

	private static final long serialVersionUID = 6982596967538963620L;

	/**
	 * 纬度
	 */
	private double latitude;

	/**
	 * 经度
	 */
	private double longitude;

	/**
	 * 根据经纬度，来构造坐标
	 *
	 * @param latitude
	 * @param longitude
	 */
	public LatLng2(double latitude, double longitude) {
		// Bounds are inclusive, so 90 and -180 are accepted while 90.0001 throws. NaN passes,
		// because Math.abs(NaN) > 90 is false.
		if (Math.abs(latitude) > 90 || Math.abs(longitude) > 180) {
			throw new IllegalArgumentException(
					"Can't have lat/lon values out of (-90,90)/(-180/180)");
		}
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public double getLatitude() {
		return this.latitude;
	}

	public double getLongitude() {
		return this.longitude;
	}

	public String toFormatString() {
		return LatLngFormatter.format(this);
	}

	@Override
	public int hashCode() {
		long latitudeBits = Double.doubleToLongBits(latitude);
		long longitudeBits = Double.doubleToLongBits(longitude);
		// Each double's 64 bits fold to 32 by XOR of the two halves, then combine as (lat + 31) *
		// 31 + lon. This keeps the hash consistent with equals.
		return ((int) (latitudeBits ^ (latitudeBits >>> 32)) + 31) * 31
				+ (int) (longitudeBits ^ (longitudeBits >>> 32));
	}

	@Override
	public boolean equals(Object other) {
		if (this == other)
			return true;
		if (other == null)
			return false;
		if (getClass() != other.getClass())
			return false;
		LatLng2 otherPoint = (LatLng2) other;
		// Comparing bit patterns makes 0.0 and -0.0 unequal and makes NaN equal to NaN, matching
		// hashCode.
		return Double.doubleToLongBits(latitude) == Double
				.doubleToLongBits(otherPoint.latitude)
				&& Double.doubleToLongBits(longitude) == Double
				.doubleToLongBits(otherPoint.longitude);
	}

	@Override
	public String toString() {
		return "(" + this.latitude + "," + this.longitude + ")";
	}
}
