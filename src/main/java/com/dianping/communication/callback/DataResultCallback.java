/*
 * Receives a single DPObject, a DPObject array, or an error message.
 */
package com.dianping.communication.callback;

import com.dianping.archive.DPObject;

public interface DataResultCallback {

    void result(DPObject data);

    void result(DPObject[] dataList);

    void error(String msg);
}
