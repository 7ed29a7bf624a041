/*
 * Mutable holder for login-module initialization values: app and sub-brand credentials, part type,
 * source, tracking terms, device identifiers, request time, signature and service phone. It is
 * only getters and setters with no validation. AsyncFetchParam fills one per registration from the
 * host callback and passes it to AccountGlobal.
 */
package com.meituan.epassport.constants;

public class BizInitParams {

    private String appSecret;
    private String appKey;

    // 分账号相关
    private int partType;

    /**
     * Copied as-is from the host callback's getBgSource.
     */
    private int bgSource;

    private String subBrandWaimaiAppKey;

    private String subBrandWaimaiAppSecret;

    /**
     * Set by AsyncFetchParam to the host app's version.
     */
    private String utmTerm;

    /**
     * Set by AsyncFetchParam to the fixed value "android".
     */
    private String utmMedium;

    /**
     * Starts as an empty string rather than null, so a reader gets a non-null value even before it
     * is set; the same holds for fingerPrint below.
     */
    private String uuid = "";

    private String fingerPrint = "";

    /**
     * Defaults to 0 until a caller sets it.
     */
    private long reqTime;

    private String sign;

    private String bizServicePhone;

    public int getPartType() {
        return partType;
    }

    /**
     * A nonzero value here makes AsyncFetchParam switch the theme's tenant display on after
     * initialization.
     */
    public void setPartType(int partType) {
        this.partType = partType;
    }

    public int getBgSource() {
        return bgSource;
    }

    public void setBgSource(int bgSource) {
        this.bgSource = bgSource;
    }

    public String getAppKey() {
        return appKey;
    }

    public void setAppKey(String appKey) {
        this.appKey = appKey;
    }

    public String getAppSecret() {
        return appSecret;
    }

    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    public String getSubBrandWaimaiAppKey() {
        return subBrandWaimaiAppKey;
    }

    public void setSubBrandWaimaiAppKey(String subBrandWaimaiAppKey) {
        this.subBrandWaimaiAppKey = subBrandWaimaiAppKey;
    }

    public String getSubBrandWaimaiAppSecret() {
        return subBrandWaimaiAppSecret;
    }

    public void setSubBrandWaimaiAppSecret(String subBrandWaimaiAppSecret) {
        this.subBrandWaimaiAppSecret = subBrandWaimaiAppSecret;
    }

    public String getUtmTerm() {
        return utmTerm;
    }

    public void setUtmTerm(String utmTerm) {
        this.utmTerm = utmTerm;
    }

    public String getUtmMedium() {
        return utmMedium;
    }

    public void setUtmMedium(String utmMedium) {
        this.utmMedium = utmMedium;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public String getFingerPrint() {
        return fingerPrint;
    }

    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    public long getReqTime() {
        return reqTime;
    }

    public void setReqTime(long reqTime) {
        this.reqTime = reqTime;
    }

    public String getSign() {
        return sign;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }

    public String getBizServicePhone() {
        return bizServicePhone;
    }

    public void setBizServicePhone(String bizServicePhone) {
        this.bizServicePhone = bizServicePhone;
    }

}
