/*
 * Holds the string constants that label reported events by business, module and type. It also has
 * two helpers that build report text: one composes a play-error type from the player's two error
 * codes, the other condenses an exception into a short message. Each helper first defers to
 * PatchProxy when that reports support for the call.
 */
package com.meituan.android.mtplayer.video.sniffer;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Sniffer 参数表
 */
public class MTVideoSnifferParams {
    public static ChangeQuickRedirect changeQuickRedirect;

	public static final String BUSINESS_MT_VIDEO = "mt_mtplayer_video_sdk";

	/**
	 * Sniffer Module
	 */
	public static final String MODULE_VIDEO_PLAY = "mtplayer_video_play";
	public static final String MODULE_VIDEO_PROXY = "mtplayer_video_proxy";
	public static final String MODULE_VIDEO_FIRST_LOAD = "mtplayer_video_first_load";
	public static final String MODULE_VIDEO_OTHER = "mtplayer_video_other";

	/**
	 * Sniffer Type
	 */
	public static final String TYPE_VIDEO_PLAY_BEGIN = "play_begin";
	public static final String TYPE_VIDEO_PLAY_PREPARE_ERROR = "play_prepare_error";
	public static final String TYPE_VIDEO_PLAY_ERROR = "play_error";
	public static final String TYPE_VIDEO_FIRST_LOAD_TIME = "first_load_time";

	public static final String TYPE_VIDEO_IJK_SO_LOAD_FAIL = "ijk_so_load_fail";

	public static final String TYPE_VIDEO_PROXY_SERVER_START_FAIL = "server_start_fail";
	public static final String TYPE_VIDEO_PROXY_GET_REQUEST = "server_process_request";

	public static final String TYPE_VIDEO_PARAM_BIND_FAIL = "bind_param_fail";

	public static String buildPlayErrorType(int what, int extra) {
        // The two ints are boxed so they can be carried in the Object array handed to PatchProxy.
        Object[] objArr = {new Integer(what), new Integer(extra)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "5da409d5e938b94a46a4456a1c9017ad", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "5da409d5e938b94a46a4456a1c9017ad");
        }
		// Example: what=-38 and extra=0 give "play_error__what-38_extra0"; the separate "_" and
		// "_what" pieces produce the double underscore.
		return TYPE_VIDEO_PLAY_ERROR + "_" + "_what" + what + "_extra" + extra;
	}

	public static String getExceptionMessage(String message, StackTraceElement[] stackTraceElement, Throwable cause) {
        Object[] objArr = {message, stackTraceElement, cause};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "ce3777cb9361736f2f80c18904fb5a6b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "ce3777cb9361736f2f80c18904fb5a6b");
        }
		// Each section is added only when its input is present, so an empty message, a null or
		// empty trace and a null cause together yield the empty string.
		final StringBuilder exceptionMessage = new StringBuilder();
		if (!TextUtils.isEmpty(message)) {
			exceptionMessage.append("Message:");
			exceptionMessage.append(message);
			exceptionMessage.append("\r\n");
		}
		// Only the first frame of the array is written, not the whole trace.
		if (stackTraceElement != null && stackTraceElement.length != 0) {
			exceptionMessage.append("StackTrace:");
			exceptionMessage.append(stackTraceElement[0]);
			exceptionMessage.append("\r\n");
		}
		// The cause is written through toString, which gives its class name and message. No line
		// break follows it, so it always ends the text.
		if (cause != null) {
			exceptionMessage.append("Cause mesage:");
			exceptionMessage.append(cause.toString());
		}
		return exceptionMessage.toString();
	}
}
