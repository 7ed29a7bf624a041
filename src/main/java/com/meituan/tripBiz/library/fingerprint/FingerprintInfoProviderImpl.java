/*
 * Supplies the values the fingerprint library asks for: fixed identifier strings, the UUID and
 * push token read from BaseConfig, the time from SntpClock, the shared accelerometer samples and a
 * fixed location. FingerprintManagerProvider creates one and passes it into the FingerprintManager
 * it builds.
 */
package com.meituan.tripBiz.library.fingerprint;

import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.info.LocationInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.android.base.BaseConfig;

import java.util.List;

/**
 * FingerprintInfoProvider 接口的实现
 */
public class FingerprintInfoProviderImpl implements FingerprintInfoProvider {
	public static ChangeQuickRedirect changeQuickRedirect;

	@Override
	public String business() {
		return "DP";
	}

	@Override
	public String source() {
		return "DP";
	}

	@Override
	public String key() {
		return "YOUR_FINGERPRINT_KEY";
	}

	@Override
	public String dpid() {
		return "DP";
	}

	/**
	 * 提供魔数.
	 */
	@Override
	public String getMagicNumber() {
		return "YOUR_MAGIC_NUMBER";
	}

	@Override
	public String getUUID() {
		// Read on each call, so a UUID assigned to BaseConfig after this object is built is still
		// returned.
		return BaseConfig.MT_UUID;
	}

	/**
	 * 提供渠道.
	 */
	@Override
	public String getChannel() {
		return "example_channel";
	}

	/**
	 * 服务器时间.
	 */
	@Override
	public long serverCurrentTimeMillions() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55e9a277c0548ad42d7bcb1cbd876d41", 4611686018427387904L)) {
			return (long) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55e9a277c0548ad42d7bcb1cbd876d41");
		}
		// The time comes from SntpClock, not from System.currentTimeMillis.
		return SntpClock.currentTimeMillis();
	}

	/**
	 * 推送 token.
	 */
	@Override
	public String getPushToken() {
		// Like getUUID, this is read from BaseConfig on each call.
		return BaseConfig.pushToken;
	}

	/**
	 * 加速度器信息列表.
	 */
	@Override
	public List<AccelerometerInfo> getAccelerometerInfoList() {
		// Returns the shared list itself, so samples added to AccelerometerInfoCache after this
		// call are seen by later readers of the returned reference.
		return AccelerometerInfoCache.accelerometerInfos;
	}

	/**
	 * 不提供定位，固定返回 (0, 0)，不可为空.
	 */
	@Override
	public LocationInfo getCachedLocation() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a30614ee4091b324fcfb58458ff3b719", 4611686018427387904L)) {
			return (LocationInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a30614ee4091b324fcfb58458ff3b719");
		}
		return new LocationInfo(0, 0);
	}
}
