/*
 * Generic callback delivering one received item of type MESSAGE, or an error message.
 */
package com.dianping.parrot.parrotlib.callback;

public interface ReceiveCallback<MESSAGE> {

	void onReceive(MESSAGE message);

	void onReceiveError(String errMsg);

}
