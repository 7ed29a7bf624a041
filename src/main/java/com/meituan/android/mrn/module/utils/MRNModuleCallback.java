/*
 * Callback pair through which a module reports either a JSON success result or a failure.
 */
package com.meituan.android.mrn.module.utils;

import org.json.JSONObject;

public interface MRNModuleCallback {
    void onSuccessResult(JSONObject result);

    void onFailResult(String msg, Throwable e, JSONObject result);
}
