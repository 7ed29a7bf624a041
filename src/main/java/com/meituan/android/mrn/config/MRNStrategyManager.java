/*
 * Process-wide registry for the collaborators the host plugs in: the app, update and city
 * providers, the raw call and converter factories, the API service, the package builder and the
 * request interceptor. Each is stored by its setter and returned as is by its getter, so it stays
 * null until set; the converter factory alone falls back to a default. RawCallProvider and
 * UpdateProvider ask it first and use their own default when it returns null. It also builds an
 * extra-data JSON object from two feature flags for reports.
 */
package com.meituan.android.mrn.config;

import com.dianping.dataservice.mapi.MApiService;
import com.facebook.common.logging.FLog;
import com.meituan.android.mrn.IMRNPackageBuilder;
import com.meituan.android.mrn.module.MRNRequestInterceptor;
import com.meituan.android.mrn.utils.ConverterFactory;
import com.meituan.hotel.android.compat.geo.CityInfoProvider;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import org.json.JSONObject;

/**
 * 为MRN配置各类provider，并提供给外部使用
 */
public final class MRNStrategyManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked creation below hands other threads a fully built instance.
     */
    private static volatile MRNStrategyManager sInstance;
    private IAppProvider mAppProvider;
    private IMRNUpdateProvider mUpdateProvider;
    private RawCall.Factory mCallFactory;
    private Converter.Factory mConverterFactory;
    private CityInfoProvider cityControl;
    private MApiService mApiService;
    private IMRNPackageBuilder packageBuilder;
    private MRNRequestInterceptor requestInterceptor;

    public static final MRNStrategyManager sharedInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "18d7b80c0ea5b27076ce47f4b62ca4e4", 4611686018427387904L)) {
            return (MRNStrategyManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "18d7b80c0ea5b27076ce47f4b62ca4e4");
        }
        // The unlocked check skips the lock once the instance exists; the second check inside the
        // lock stops two threads that both saw null from each creating one.
        if (sInstance == null) {
            synchronized (MRNStrategyManager.class) {
                if (sInstance == null) {
                    sInstance = new MRNStrategyManager();
                }
            }
        }
        return sInstance;
    }

    public void setAppProvider(IAppProvider provider) {
        this.mAppProvider = provider;
    }

    public IAppProvider getAppProvider() {
        return mAppProvider;
    }

    public void setUpdateProvider(IMRNUpdateProvider provider) {
        this.mUpdateProvider = provider;
    }

    public IMRNUpdateProvider getUpdateProvider() {
        return mUpdateProvider;
    }

    public void setCallFactory(RawCall.Factory factory) {
        this.mCallFactory = factory;
    }

    public RawCall.Factory getCallFactory() {
        return mCallFactory;
    }

    public void setConverterFactory(Converter.Factory converterFactory) {
        this.mConverterFactory = converterFactory;
    }

    public Converter.Factory getConverterFactory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a447b481ad60b868b78798f3480b1820", 4611686018427387904L)) {
            return (Converter.Factory) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a447b481ad60b868b78798f3480b1820");
        }
        // If nothing was set, or null was set, the shared default from ConverterFactory is stored
        // in the field and returned from then on.
        if (mConverterFactory == null) {
            mConverterFactory = ConverterFactory.getInstance();
        }
        return mConverterFactory;
    }

    public void setCityControl(CityInfoProvider cityControl) {
        this.cityControl = cityControl;
    }

    public CityInfoProvider getCityControl() {
        return cityControl;
    }

    public void setMApiService(MApiService mApiService) {
        this.mApiService = mApiService;
    }

    public MApiService getMApiService() {
        return mApiService;
    }

    public void setPackageBuilder(IMRNPackageBuilder builder) {
        this.packageBuilder = builder;
    }

    public IMRNPackageBuilder getPackageBuilder() {
        return this.packageBuilder;
    }

    public void setRequestInterceptor(MRNRequestInterceptor requestInterceptor) {
        this.requestInterceptor = requestInterceptor;
    }

    public MRNRequestInterceptor getRequestInterceptor() {
        return requestInterceptor;
    }

    public JSONObject getReportExtraData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fab88274ad7a511f884bc7f38ebb800b", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fab88274ad7a511f884bc7f38ebb800b");
        }
        JSONObject extras = new JSONObject();
        // Both values come from other config classes; if either read throws, the error is logged
        // and the object is returned with whatever keys were already put, possibly none.
        try {
            extras.put("enableV8GCWhenPageExit", MRNFeatureHornConfig.isEnableV8GCWhenPageExit());
            extras.put("enableShrink", ImageConfig.getInstance().enableShrink());
        } catch (Throwable e) {
            FLog.e("getReportExtraData", null, e);
        }
        return extras;
    }
}
