package com.meituan.epassport.base;

import com.meituan.epassport.base.sso.ISSOParams;

/**
 * 统一封装passport初始化必要参数
 *
 */

public interface IRequiredParams extends ISSOParams {

    //业务方key
    String getPartKey();
    //业务方业务参数
    int getPartType();
    //openapp key
    String getAppKey();
    //openapp Secret
    String getAppSecret();
    //外卖子业务openapp key
    String getSubBrandWaimaiAppKey();
    //外卖子业务openapp Secret
    String getSubBrandWaimaiAppSecret();
    //指纹
    String getFingerPrint();
    //电销电话号码
    String getBizServicePhone();
    //bizLine
    String getBizLine();
    //languageEnv
    String getLanguageEnv();
    //interCodeEnv
    String getInterCodeEnv();
    //appVersion
    String getAppVersion();
    //logDebug
    boolean getLogDebug();
    //uuid
    String getUUID();

    /**
     * getLogDebug is copied into EpassportPrint once during install, while getFingerPrint is read
     * again on each Yoda fingerprint request.
     */
    int getBgSource();
}
