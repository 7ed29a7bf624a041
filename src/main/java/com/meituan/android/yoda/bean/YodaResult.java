/*
 * Pages look up keys such as the response code in data, which may itself be null.
 */
package com.meituan.android.yoda.bean;

import com.meituan.android.yoda.retrofit.Error;

import java.util.HashMap;

/**
 * The verification server's answer: status 1 with data, or an error.
 */
public class YodaResult {

    public int status;
    public HashMap<String, Object> data;
    public Error error;
}
