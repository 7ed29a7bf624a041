/*
 * Extends the token response of a mobile-number login with a list of NeedAcctSwitch accounts, held
 * in a public field that getNeedAcctSwitch also returns and that is null until assigned.
 */
package com.meituan.epassport.base.network.model;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

/**
 * 用手机号登录，服务器响应实体类
 */
@Keep
public class MobileSwitchResponse extends TokenBaseModel implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 需要切换的用户列表
     */
    public List<NeedAcctSwitch> needAcctSwitch;

    public List<NeedAcctSwitch> getNeedAcctSwitch() {
        return needAcctSwitch;
    }

}
