/*
 * Holds per-instance overrides for the required parameters and answers most getters from the
 * override when one is set, otherwise from the IRequiredParams passed to the constructor. Setters
 * only store values and getters decide at read time, so an override can be set or cleared at any
 * point and the next read reflects it. What counts as unset differs by field: null for most
 * strings, null or empty for uuid, fingerPrint and bizLine, and -1 for the two ints. getSsoTitle
 * has no override and always reads the wrapped source.
 */
package com.meituan.epassport.base;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RequiredParamsDelegate implements IParamsUpdater, IRequiredParams {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The fallback source. It is not checked for null, so if it is null, any getter whose override
     * is unset throws NullPointerException.
     */
    private IRequiredParams iRequiredParams;

    private String appKey;
    private String appSecret;
    private String appVersion;
    private String subBrandWaiMaiAppKey;
    private String subBrandWaiMaiAppSecret;

    private int bgSource;
    private String uuid;
    private String fingerPrint;
    private int partType;
    private String partKey;
    private boolean logDebug;

    private String bizServicePhone;

    private String languageEnv;
    private String interCodeEnv;
    private String bizLine;

    public RequiredParamsDelegate(IRequiredParams iRequiredParams) {
        if (PatchProxy.isSupport(new Object[]{iRequiredParams}, this, changeQuickRedirect, false, "5e12027f460ce46693513e28a18abb9b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{iRequiredParams}, this, changeQuickRedirect, false, "5e12027f460ce46693513e28a18abb9b");
            return;
        }
        // -1 marks the int overrides as unset, so bgSource and partType cannot be overridden to -1
        // itself; setting -1 restores delegation. The string fields start as null, so their
        // getters first defer to the wrapped source.
        bgSource = -1;
        partType = -1;
        logDebug = false;
        this.iRequiredParams = iRequiredParams;
    }

    @Override
    public String getAppKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e2ab0680d712b9955589647a88b7244", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e2ab0680d712b9955589647a88b7244");
        }
        // Only null means unset here: after setAppKey(""), this returns "" rather than the wrapped
        // key.
        if (appKey != null) {
            return appKey;
        }
        return iRequiredParams.getAppKey();
    }

    @Override
    public String getAppSecret() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6aae8c8214b059d11fc9bf3259887f68", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6aae8c8214b059d11fc9bf3259887f68");
        }
        if (appSecret != null) {
            return appSecret;
        }
        return iRequiredParams.getAppSecret();
    }

    @Override
    public String getAppVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63afb2d3f4bb3f9ab56882711b15c966", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63afb2d3f4bb3f9ab56882711b15c966");
        }
        if (appVersion != null) {
            return appVersion;
        }
        return iRequiredParams.getAppVersion();
    }

    @Override
    public String getSubBrandWaimaiAppKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "34d59701b057e72bdb1caa1f0b05b026", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "34d59701b057e72bdb1caa1f0b05b026");
        }
        // Same null-only test as getAppKey; an empty string set through the setter is returned as
        // is.
        if (subBrandWaiMaiAppKey != null) {
            return subBrandWaiMaiAppKey;
        }
        return iRequiredParams.getSubBrandWaimaiAppKey();
    }

    @Override
    public String getSubBrandWaimaiAppSecret() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad0b2d101f894581204b6143dfda96c4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad0b2d101f894581204b6143dfda96c4");
        }
        if (subBrandWaiMaiAppSecret != null) {
            return subBrandWaiMaiAppSecret;
        }
        return iRequiredParams.getSubBrandWaimaiAppSecret();
    }

    @Override
    public int getBgSource() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06dcdaa7f06e071a51ea992a3e7ccf63", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06dcdaa7f06e071a51ea992a3e7ccf63");
        }
        // Example: after setBgSource(3) this returns 3; after setBgSource(-1) it returns
        // iRequiredParams.getBgSource() again.
        if (bgSource != -1) {
            return bgSource;
        }
        return iRequiredParams.getBgSource();
    }

    @Override
    public String getUUID() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5fce4caf26ad1567ce421650a4315fa", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5fce4caf26ad1567ce421650a4315fa");
        }
        // Unlike appKey, an empty override also falls through: after setUuid(""), this returns the
        // wrapped source's UUID.
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        return iRequiredParams.getUUID();
    }

    @Override
    public String getFingerPrint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3663705e911d92a94e8b36e37a5ca42f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3663705e911d92a94e8b36e37a5ca42f");
        }
        // Same null-or-empty test as getUUID, so an empty fingerPrint never shadows the wrapped
        // value.
        if (!TextUtils.isEmpty(fingerPrint)) {
            return fingerPrint;
        }
        return iRequiredParams.getFingerPrint();
    }

    @Override
    public int getPartType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8c2863a4a65b2861f1caee0107156f1", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8c2863a4a65b2861f1caee0107156f1");
        }
        // Same -1 rule as getBgSource: after setPartType(2) this returns 2, and after
        // setPartType(-1) it delegates again.
        if (partType != -1) {
            return partType;
        }
        return iRequiredParams.getPartType();
    }

    @Override
    public String getPartKey() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30fd259d14d06679e01c71e0861c0d85", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30fd259d14d06679e01c71e0861c0d85");
        }
        // Null-only test, like appKey: an empty partKey is returned as is.
        if (partKey != null) {
            return partKey;
        }
        return iRequiredParams.getPartKey();
    }

    @Override
    public boolean getLogDebug() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fda72c6c60ad1e8cffa23ca86ca2850", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fda72c6c60ad1e8cffa23ca86ca2850");
        }
        if (!logDebug) {
            return logDebug;
        }
        return iRequiredParams.getLogDebug();
    }

    @Override
    public String getBizServicePhone() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "208ff8530ebdddac314d3999a4a9a0a0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "208ff8530ebdddac314d3999a4a9a0a0");
        }
        // Null-only test; an empty phone string set here hides the wrapped value.
        if (bizServicePhone != null) {
            return bizServicePhone;
        }
        return iRequiredParams.getBizServicePhone();
    }

    @Override
    public String getLanguageEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c47c8926f2278fbf24123f5c2f06c19f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c47c8926f2278fbf24123f5c2f06c19f");
        }
        if (languageEnv != null) {
            return languageEnv;
        }
        // A non-null local value, even an empty one, wins. Otherwise the wrapped value is used,
        // with "zh-Hans" returned when that value is null or empty. The wrapped getter is called
        // twice, so a source whose answer changes between the calls can return its second answer.
        return TextUtils.isEmpty(iRequiredParams.getLanguageEnv()) ? "zh-Hans" : iRequiredParams.getLanguageEnv();
    }

    @Override
    public String getInterCodeEnv() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "be8efad6556f41191312ad7f5d272cca", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "be8efad6556f41191312ad7f5d272cca");
        }
        if (interCodeEnv != null) {
            return interCodeEnv;
        }
        // Resolved the same way as getLanguageEnv, with the same "zh-Hans" default when the
        // wrapped value is null or empty.
        return TextUtils.isEmpty(iRequiredParams.getInterCodeEnv()) ? "zh-Hans" : iRequiredParams.getInterCodeEnv();
    }

    @Override
    public String getBizLine() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c89bc92189bb62887dae0a0db8e35d99", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c89bc92189bb62887dae0a0db8e35d99");
        }
        // bizLine uses the null-or-empty test, like uuid and fingerPrint.
        if (!TextUtils.isEmpty(bizLine)) {
            return bizLine;
        }
        return iRequiredParams.getBizLine();
    }

    @Override
    public String getSsoTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae72540b1a94013bd7e4147db3f04dcf", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae72540b1a94013bd7e4147db3f04dcf");
        }
        // No local override exists for this value, so it comes straight from the wrapped source.
        return iRequiredParams.getSsoTitle();
    }

    @Override
    public void setAppKey(String appKey) {
        // Setters store the value without validation. Passing null clears a string override; for
        // uuid, fingerPrint and bizLine, an empty string clears it too.
        this.appKey = appKey;
    }

    @Override
    public void setAppSecret(String appSecret) {
        this.appSecret = appSecret;
    }

    @Override
    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    @Override
    public void setSubBrandWaiMaiAppKey(String subBrandWaiMaiAppKey) {
        this.subBrandWaiMaiAppKey = subBrandWaiMaiAppKey;
    }

    @Override
    public void setSubBrandWaiMaiAppSecret(String subBrandWaiMaiAppSecret) {
        this.subBrandWaiMaiAppSecret = subBrandWaiMaiAppSecret;
    }

    @Override
    public void setBgSource(int bgSource) {
        this.bgSource = bgSource;
    }

    @Override
    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    @Override
    public void setFingerPrint(String fingerPrint) {
        this.fingerPrint = fingerPrint;
    }

    @Override
    public void setPartType(int partType) {
        this.partType = partType;
    }

    @Override
    public void setPartKey(String partKey) {
        this.partKey = partKey;
    }

    @Override
    public void setLogDebug(boolean logDebug) {
        this.logDebug = logDebug;
    }

    @Override
    public void setBizServicePhone(String bizServicePhone) {
        this.bizServicePhone = bizServicePhone;
    }

    @Override
    public void setLanguageEnv(String languageEnv) {
        this.languageEnv = languageEnv;
    }

    @Override
    public void setInterCodeEnv(String interCodeEnv) {
        this.interCodeEnv = interCodeEnv;
    }

    @Override
    public void setBizLine(String bizLine) {
        this.bizLine = bizLine;
    }

}
