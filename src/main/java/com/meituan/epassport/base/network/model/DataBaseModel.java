package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;

/**
 * 登录返回实体类
 */
@Keep
public class DataBaseModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 验证信息
     */
    private NeedVerify needVerify;

    /**
     * 手机号
     */
    private String mobile;

    /**
     * Returns null until setNeedVerity stores a value.
     */
    public NeedVerify getNeedVerity() {
        return needVerify;
    }

    public void setNeedVerity(NeedVerify needVerity) {
        this.needVerify = needVerity;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
