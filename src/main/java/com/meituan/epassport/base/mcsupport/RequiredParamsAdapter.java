/*
 * Moves the SDK's fifteen required parameters between ParamsManager and a flat map. getParams
 * copies the current IRequiredParams values into a new HashMap under the key constants. setParams
 * pushes a map's values through ParamsManager's IParamsUpdater one key at a time. Because both
 * methods use the same keys, a map returned by getParams can be handed back to setParams.
 */
package com.meituan.epassport.base.mcsupport;

import com.meituan.epassport.base.IParamsUpdater;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.epassport.base.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class RequiredParamsAdapter implements IRequiredParamsAdapter {
    /**
     * When PatchProxy.isSupport reports a replacement for a method, that method returns
     * PatchProxy.accessDispatch's result instead of running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;


    /**
     * These key names are shared by getParams and setParams and form the map format exchanged with
     * callers.
     */
    private static final String KEY_APP_KEY = "appKey";
    private static final String KEY_APP_SECRET = "appSecret";
    private static final String KEY_APP_VERSION = "appVersion";
    private static final String KEY_SUB_BRAND_WAI_MAI_APP_KEY = "subBrandWaiMaiAppKey";
    private static final String KEY_SUB_BRAND_WAI_MAI_APP_SECRET = "subBrandWaiMaiAppSecret";
    private static final String KEY_BG_SOURCE = "bgSource";
    private static final String KEY_UUID = "uuid";
    private static final String KEY_FINGER_PRINT = "fingerPrint";
    private static final String KEY_PART_TYPE = "partType";
    private static final String KEY_PART_KEY = "partKey";
    private static final String KEY_LOG_DEBUG = "logDebug";
    private static final String KEY_BIZ_SERVICE_PHONE = "bizServicePhone";
    private static final String KEY_LANGUAGE_ENV = "languageEnv";
    private static final String KEY_INTER_CODE_ENV = "interCodeEnv";
    private static final String KEY_BIZ_LINE = "bizLine";

    @Override
    public Map<String, Object> getParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a8b285b4c315e856ea1527108d981fd", 4611686018427387904L)) {
            return (Map<String, Object>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a8b285b4c315e856ea1527108d981fd");
        }
        // Values are read at call time, so the returned map is a snapshot and does not follow
        // later parameter changes.
        IRequiredParams requiredParams = ParamsManager.INSTANCE.getRequiredParams();
        // Every key is put even when its value is null, so the map built here holds all fifteen
        // entries.
        Map<String, Object> params = new HashMap<>();
        params.put(KEY_APP_KEY, requiredParams.getAppKey());
        params.put(KEY_APP_SECRET, requiredParams.getAppSecret());
        params.put(KEY_APP_VERSION, requiredParams.getAppVersion());
        params.put(KEY_SUB_BRAND_WAI_MAI_APP_KEY, requiredParams.getSubBrandWaimaiAppKey());
        params.put(KEY_SUB_BRAND_WAI_MAI_APP_SECRET, requiredParams.getSubBrandWaimaiAppSecret());
        params.put(KEY_BG_SOURCE, requiredParams.getBgSource());
        params.put(KEY_UUID, requiredParams.getUUID());
        params.put(KEY_FINGER_PRINT, requiredParams.getFingerPrint());
        params.put(KEY_PART_TYPE, requiredParams.getPartType());
        params.put(KEY_PART_KEY, requiredParams.getPartKey());
        params.put(KEY_LOG_DEBUG, requiredParams.getLogDebug());
        params.put(KEY_BIZ_SERVICE_PHONE, requiredParams.getBizServicePhone());
        params.put(KEY_LANGUAGE_ENV, requiredParams.getLanguageEnv());
        params.put(KEY_INTER_CODE_ENV, requiredParams.getInterCodeEnv());
        params.put(KEY_BIZ_LINE, requiredParams.getBizLine());
        return params;
    }

    @Override
    public void setParams(Map<String, Object> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, changeQuickRedirect, false, "88a141e1a58e010e76ccc0641e5a753a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, changeQuickRedirect, false, "88a141e1a58e010e76ccc0641e5a753a");
            return;
        }
        // Setters run in order with no rollback. If one cast fails, the setters before it have
        // already taken effect and the ones after it are skipped. For example, a String under
        // bgSource leaves appKey through subBrandWaiMaiAppSecret updated and the remaining ten
        // untouched.
        IParamsUpdater paramsUpdater = ParamsManager.INSTANCE.getParamsUpdater();
        try {
            // An absent key yields null, which is handed to the matching setter as is; casting
            // null never throws.
            paramsUpdater.setAppKey((String) params.get(KEY_APP_KEY));
            paramsUpdater.setAppSecret((String) params.get(KEY_APP_SECRET));
            paramsUpdater.setAppVersion((String) params.get(KEY_APP_VERSION));
            paramsUpdater.setSubBrandWaiMaiAppKey((String) params.get(KEY_SUB_BRAND_WAI_MAI_APP_KEY));
            paramsUpdater.setSubBrandWaiMaiAppSecret((String) params.get(KEY_SUB_BRAND_WAI_MAI_APP_SECRET));
            // bgSource and partType must be boxed Integers and logDebug a Boolean; other numeric
            // or string forms fail the cast.
            paramsUpdater.setBgSource((Integer) params.get(KEY_BG_SOURCE));
            paramsUpdater.setUuid((String) params.get(KEY_UUID));
            paramsUpdater.setFingerPrint((String) params.get(KEY_FINGER_PRINT));
            paramsUpdater.setPartType((Integer) params.get(KEY_PART_TYPE));
            paramsUpdater.setPartKey((String) params.get(KEY_PART_KEY));
            paramsUpdater.setLogDebug((Boolean) params.get(KEY_LOG_DEBUG));
            paramsUpdater.setBizServicePhone((String) params.get(KEY_BIZ_SERVICE_PHONE));
            paramsUpdater.setLanguageEnv((String) params.get(KEY_LANGUAGE_ENV));
            paramsUpdater.setInterCodeEnv((String) params.get(KEY_INTER_CODE_ENV));
            paramsUpdater.setBizLine((String) params.get(KEY_BIZ_LINE));
        } catch (Throwable throwable) {
            LogUtils.error("RequiredParamsAdapter", throwable);
        }
    }
}
