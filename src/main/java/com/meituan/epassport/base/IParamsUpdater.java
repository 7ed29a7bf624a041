/*
 * Setter counterpart to IRequiredParams, with one setter for each getter declared directly there.
 * Names differ slightly in case from the getters, for example setSubBrandWaiMaiAppKey against
 * getSubBrandWaimaiAppKey and setUuid against getUUID.
 */
package com.meituan.epassport.base;

/**
 * 对RequiredParams中的参数进行更新
 */
public interface IParamsUpdater {

    void setPartKey(String partKey);

    void setPartType(int partType);

    void setAppKey(String appKey);

    void setAppSecret(String appSecret);

    void setSubBrandWaiMaiAppKey(String subBrandWaiMaiAppKey);

    void setSubBrandWaiMaiAppSecret(String subBrandWaiMaiAppSecret);

    void setFingerPrint(String fingerPrint);

    void setBizServicePhone(String bizServicePhone);

    void setBizLine(String bizLine);

    void setLanguageEnv(String languageEnv);

    void setInterCodeEnv(String interCodeEnv);

    void setAppVersion(String appVersion);

    void setLogDebug(boolean isLogDebug);

    void setUuid(String uuid);

    void setBgSource(int bgSource);
}
