/*
 * Deprecated error-reporting calls whose shorter overloads pass null for the missing last argument
 * and forward to the full overloads. The full overloads have empty bodies, so every call returns
 * at once and reports nothing.
 */
package com.meituan.android.common.performance;

import java.util.Map;

@Deprecated
public class ApiErrorManager {
    private String LOG_TAG;

    public ApiErrorManager() {
        LOG_TAG = "MTPerformance.ApiErrorManager";
    }

    public void post(String category, int type, String customString) {
        post(category, type, customString, null);
    }

    public void postBusiness(String category, int type, String customString, String failRate) {
        postBusiness(category, type, customString, failRate, null);
    }

    public void post(String category, int type, String customString, Map<String, Object> business) {
        //DEPRECATED
    }

    public void postBusiness(String category, int type, String customString, String failRate, String interval) {
        //DEPRECATED
    }
}
