/*
 * Callback that reports an action either finished or failed with a message.
 */
package com.dianping.parrot.parrotlib.callback;

public interface ActionCallback {

	void onComplete();

	void onError(String errMsg);

}
