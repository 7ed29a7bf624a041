/*
 * Gathers the latest GPS fix and receiver quality into one CollectorGpsInfo that callers read
 * through the public gpsInfo field. recordLocationInfo copies position, motion and time from a
 * Location and stamps elapsedRealtime. dealGpsNmea pulls dilution of precision and fix quality
 * from GGA and GSA sentences, and dealGpsSatellites stores satellite counts. The NMEA and
 * satellite methods write a field only when the new value is positive, so earlier values survive
 * until replaced.
 */
package com.meituan.mars.android.collector.provider;

import android.location.Location;
import android.os.SystemClock;
import android.text.TextUtils;

import com.meituan.mars.android.collector.LocationCollector;
import com.meituan.mars.android.collector.utils.LogUtils2;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class CollectorGpsReportInfoCache {
	public String TAG = "CollectorGpsReportInfoCache ";

	public Location location;
	/**
	 * Created in the constructor and filled in place. Every method returns early if it is null.
	 */
	public CollectorGpsInfo gpsInfo;

	public CollectorGpsReportInfoCache() {
		gpsInfo = new CollectorGpsInfo();
	}

	/**
	 * 记录定位数据到 gpsInfo
	 */
	public void recordLocationInfo(Location location) {
		if (location == null) {
			LogUtils.d("CollectorGpsReportInfoCache recordLocationInfo location null");
			return;
		}
		this.location = location;

		if (gpsInfo == null) {
			LogUtils.d("CollectorGpsReportInfoCache recordLocationInfo collectorGpsInfo null");
			return;
		}
		gpsInfo.accuracy = location.getAccuracy();
		gpsInfo.altitude = location.getAltitude();
		gpsInfo.bearing = location.getBearing();
		gpsInfo.speed = location.getSpeed();
		gpsInfo.time = location.getTime();
		gpsInfo.latitude = location.getLatitude();
		gpsInfo.longitude = location.getLongitude();
		gpsInfo.locationState = LogUtils2.getLocationState(LocationCollector.getAppContext(), location);
		gpsInfo.elapsedRealtime = SystemClock.elapsedRealtime();
	}

	/**
	 * 解析nmea信息
	 */
	public void dealGpsNmea(GpsInfo nmea) {
		// These start at -1 so that a value is stored only when a sentence actually supplies it.
		double hdop = -1;
		double pdop = -1;
		double vdop = -1;
		int gpsstatus = -1;

		if (gpsInfo == null) {
			LogUtils.d("CollectorGpsReportInfoCache dealGpsSatellites dealGpsNmea null");
			return;
		}

		if (nmea == null) {
			LogUtils.d("CollectorGpsReportInfoCache dealGpsNmea nema null");
			return;
		}

		if (TextUtils.isEmpty(nmea.nmea)) {
			LogUtils.d("CollectorGpsReportInfoCache dealGpsNmea nema.nmea null");
			return;
		}

		// In GGA, field 6 is the fix quality and field 8 the HDOP, following the NMEA 0183 layout.
		// Fix quality 0 is never stored, because only positive values are written.
		if (nmea.nmea.contains("GPGGA")) {
			String[] tmp = nmea.nmea.split(",");
			if (tmp.length < 9) {
				LogUtils.d("CollectorGpsReportInfoCache dealGpsNmea $GPGGA have not HDOP");
				return;
			}
			LogUtils.d("CollectorGpsReportInfoCache tmp[8] " + tmp[8] + " tmp[6] " + tmp[6]);
			hdop = parseNmeaValue(tmp[8]);
			gpsstatus = TextUtils.isEmpty(tmp[6]) ? -1 : Integer.parseInt(tmp[6]);
		}
		// In GSA, fields 15, 16 and 17 are PDOP, HDOP and VDOP, and the last one carries the
		// asterisk checksum suffix. When a string contains both sentence types, the GSA HDOP
		// replaces the GGA one.
		if (nmea.nmea.contains("GPGSA")) {
			String[] tmp = nmea.nmea.split(",");
			// tmp[17] is read below, so at least 18 fields are needed
			if (tmp.length < 18) {
				LogUtils.d("CollectorGpsReportInfoCache dealGpsNmea $GPGGA have not HDOP");
				return;
			}
			LogUtils.d("CollectorGpsReportInfoCache tmp[15] " + tmp[15] +
					" tmp[16] " + tmp[16] + " tmp[17] " + tmp[17]);
			hdop = parseNmeaValue(tmp[16]);
			vdop = parseNmeaValue(tmp[17]);
			pdop = parseNmeaValue(tmp[15]);
		}
		if (hdop > 0) {
			gpsInfo.hdop = hdop;
		}
		if (pdop > 0) {
			gpsInfo.pdop = pdop;
		}
		if (vdop > 0) {
			gpsInfo.vdop = vdop;
		}
		if (gpsstatus > 0) {
			gpsInfo.gpsstatus = gpsstatus;
		}
		LogUtils.d("CollectorGpsReportInfoCache dealGpsNmea collectorGpsInfo.hdop " + gpsInfo.hdop + " collectorGpsInfo.pdop " +
				gpsInfo.pdop + " collectorGpsInfo.vdop " + gpsInfo.vdop + " collectorGpsInfo.gpsstatus " + gpsInfo.gpsstatus);

	}
	/**
	 * Returns 0 for null, empty or blank input, which the caller's positive check ignores.
	 * Otherwise it keeps only the text before the first asterisk, so 2.3 followed by a checksum
	 * yields 2.3, and then clamps the result. A failed parse of the part before the asterisk is
	 * swallowed and returns 0.
	 */
	private double parseNmeaValue(String nmeaStr) {
		double val = 0;

		if (!TextUtils.isEmpty(nmeaStr)) {
			nmeaStr = nmeaStr.trim();

			if (TextUtils.isEmpty(nmeaStr)) {
				LogUtils.d("str after trim is empty");
				return val;
			}
			String[] tmpArr = nmeaStr.split("\\*");

			if (tmpArr.length > 1) {
				try {
					if (tmpArr[0].length() != 0) {
						val = clampValue(Double.parseDouble(tmpArr[0]));
					}
				} catch (Throwable e) {
					// ignore
				}
			} else {
				val = Double.parseDouble(nmeaStr);
				val = clampValue(val);
			}
		}
		return val;
	}

	/**
	 * 解析卫星信息
	 */
	public void dealGpsSatellites(GpsInfo gpsSatellites) {
		if (gpsSatellites == null) {
			LogUtils.d("CollectorGpsReportInfoCache dealGpsSatellites gpsSatellites null");
			return;
		}

		if (gpsInfo == null) {
			LogUtils.d("CollectorGpsReportInfoCache dealGpsSatellites collectorGpsInfo null");
			return;
		}

		// Zero counts are not written, so the previous counts stay in place.
		if (gpsSatellites.view > 0) {
			gpsInfo.satenum = gpsSatellites.view;
		}

		if (gpsSatellites.available > 0) {
			gpsInfo.usedinfixnum = gpsSatellites.available;
		}
		LogUtils.d("CollectorGpsReportInfoCache collectorGpsInfo.satenum " + gpsInfo.satenum
				+ " collectorGpsInfo.usedinfixnum "
				+ gpsInfo.usedinfixnum + " gpsSatellites.view " + gpsSatellites.view + " gpsSatellites.available " +
				gpsSatellites.available);
	}

	/**
	 * Keeps parsed dilution values within 0.5 to 99.9: 0.3 becomes 0.5 and 120 becomes 99.9. Any
	 * parsed value is therefore positive and gets stored.
	 */
	private double clampValue(double data) {
		if (data > 99.9) {
			return 99.9;
		}
		if (data < 0.5) {
			return 0.5;
		}
		return data;
	}
}
