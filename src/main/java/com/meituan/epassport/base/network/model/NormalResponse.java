/*
 * Extends the token response with a result string and an isExist flag, both readable only through
 * getters and null or false until assigned.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 正常的json响应
 */
@Keep
public class NormalResponse extends TokenBaseModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String result;

    private boolean isExist;

    public String getResult() {
        return result;
    }


    public boolean isExist() {
        return isExist;
    }
}
