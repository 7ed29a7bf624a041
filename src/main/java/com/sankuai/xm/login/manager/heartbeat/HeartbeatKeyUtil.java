/*
 * Builds a key of the form env_token from the platform helper's environment string and token. A
 * caller gets null when either part is empty, so a null result means no usable key.
 */
package com.sankuai.xm.login.manager.heartbeat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StringUtils2;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;

public class HeartbeatKeyUtil {
	// Robust hot-patch hook
	public static ChangeQuickRedirect changeQuickRedirect;

	public static String buildKey() {
		Object[] args = new Object[0];
		ChangeQuickRedirect redirect = HeartbeatKeyUtil.changeQuickRedirect;
		if (PatchProxy.isSupport(args, null, redirect, true, "6282975c1e6685a37bfd764f6a90288b", 6917529027641081856L)) {
			return (String) PatchProxy.accessDispatch(args, null, redirect, true, "6282975c1e6685a37bfd764f6a90288b");
		}
		String env = PlatformHelperWrapper.getInstance().getEnvString(true);
		String gateway = PlatformHelperWrapper.getInstance().getToken();
		// Returning null here avoids producing keys like "_x" or "x_" from a missing part.
		if (StringUtils2.isEmpty(env) || StringUtils2.isEmpty(gateway)) {
			return null;
		}
		return env + "_" + gateway;
	}
}
