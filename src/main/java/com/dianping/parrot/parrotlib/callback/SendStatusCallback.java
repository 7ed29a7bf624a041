/*
 * Reports each stage of a message send: in progress, timeout, no access, error, illegal content,
 * block, or completion with the server id.
 */
package com.dianping.parrot.parrotlib.callback;

import com.dianping.models.ImMessageTipDo;

public interface SendStatusCallback {

	void sending();

	void sendTimeout(String messageId);


	void noAccess(String errMsg, int itemStyleType);

	void sendError(String errMsg);

	void sendIllegality(ImMessageTipDo tip, String userId);

	void sendComplete(String serverMessageId);

	void blackBlock(String errMsg);

}
