/*
 * Keeps one shared holder for the host app's required-parameter callback and turns that callback
 * into login-module setup. Registering the callback copies its values into a new BizInitParams,
 * hands it to AccountGlobal with the debug flag, and then sets the theme's tenant display from the
 * part type. The two Observables read the fingerprint or UUID from the stored callback only when
 * subscribed, so setParamInterface must run before either is subscribed, or the callback is null
 * when read.
 */
package com.meituan.epassport.constants;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.theme.BizThemeManager;

import java.io.IOException;

import rx.Observable;
import rx.Subscriber;

public class AsyncFetchParam {
    private static AsyncFetchParam mInstance;
    private EPassportSDK.IRequiredParams mParamInterface;

    public EPassportSDK.IRequiredParams getParamInterface() {
        return mParamInterface;
    }

    /**
     * Registration has side effects beyond storing the callback: every call rebuilds the init
     * params from scratch and re-initializes the login module, so calling it again replaces all
     * earlier values.
     */
    public void setParamInterface(EPassportSDK.IRequiredParams paramInterface) {
        this.mParamInterface = paramInterface;
        BizInitParams bizInitParams = new BizInitParams();
        bizInitParams.setAppKey(paramInterface.getAppKey());
        bizInitParams.setAppSecret(paramInterface.getAppSecret());
        // The medium is fixed to "android", while the term carries the host app's version string.
        bizInitParams.setUtmMedium("android");
        bizInitParams.setBgSource(paramInterface.getBgSource());
        bizInitParams.setUtmTerm(paramInterface.getAppVersion());
        //设置分账号类型
        bizInitParams.setPartType(paramInterface.getPartType());
        //设置客服电话号码
        bizInitParams.setBizServicePhone(paramInterface.getBizServicePhone());
        //设置外卖子品牌分配的appKey appSecret
        bizInitParams.setSubBrandWaimaiAppKey(paramInterface.getSubBrandWaimaiAppKey());
        bizInitParams.setSubBrandWaimaiAppSecret(paramInterface.getSubBrandWaimaiAppSecret());
        //传进来的初始化参数，初始化登录模块所有参数
        AccountGlobal.INSTANCE.initAccountParams(bizInitParams, paramInterface.getLogDebug());

        // Any nonzero part type turns tenant display on, so 0 hides it and 1 or 2 shows it.
        if (bizInitParams.getPartType() != 0) {
            BizThemeManager.THEME.setShowTenant(true);
        } else {
            BizThemeManager.THEME.setShowTenant(false);
        }
    }

    public AsyncFetchParam() {
    }

    /**
     * The outer check skips locking once the instance exists. The inner check stops two threads
     * that both saw null from each creating one.
     */
    public static AsyncFetchParam getInstance() {
        if (mInstance == null) {
            synchronized (AsyncFetchParam.class) {
                if (mInstance == null) {
                    mInstance = new AsyncFetchParam();
                }
            }
        }
        return mInstance;
    }

    public Observable<String> fingerPrintRequestObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                // Nothing is emitted to a subscriber that was already unsubscribed before the
                // callback is read.
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                try {
                    String fingerPrint;
                    fingerPrint = mParamInterface.getFingerPrint();
                    // A null fingerprint is sent as an empty string, so downstream always gets one
                    // non-null value followed by completion.
                    if (fingerPrint == null) {
                        fingerPrint = "";
                    }
                    subscriber.onNext(fingerPrint);
                    subscriber.onCompleted();
                } catch (IOException err) {
                    subscriber.onError(err);
                }
            }
        });
    }

    public Observable<String> uuidRequestObservable() {
        return Observable.create(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                if (subscriber.isUnsubscribed()) {
                    return;
                }
                try {
                    String uuid;
                    // Same pattern as the fingerprint stream: a null UUID becomes an empty string,
                    // and an IOException becomes onError.
                    uuid = mParamInterface.getUUID();
                    if (uuid == null) {
                        uuid = "";
                    }
                    subscriber.onNext(uuid);
                    subscriber.onCompleted();
                } catch (IOException err) {
                    subscriber.onError(err);
                }
            }
        });
    }
}
