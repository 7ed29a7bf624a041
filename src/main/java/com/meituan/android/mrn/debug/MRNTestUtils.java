/*
 * Queries a bundle config server for one bundle's published versions, installs a chosen version
 * together with its meta bundles, and locks a bundle version in the local bundle manager, all
 * through RxJava Observables. lockSpecifiedBundle reuses the local copy when it and its
 * dependencies pass the check, and otherwise calls downloadSpecifiedBundle. That method asks
 * getBundleInfoByNameFromServer for the list, picks the matching version and hands it to
 * BundleInstaller. The nested classes are the JSON request and response shapes of the POST
 * endpoint.
 */
package com.meituan.android.mrn.debug;

import android.content.res.Resources;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;

import com.google.gson.annotations.SerializedName;
import com.meituan.android.mrn.common.AppContextGetter;
import com.meituan.android.mrn.config.AppProvider;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNBundleEnvironment;
import com.meituan.android.mrn.engine.MRNBundleManager;
import com.meituan.android.mrn.engine.MRNBundleUtils;
import com.meituan.android.mrn.update.BundleInstallListener;
import com.meituan.android.mrn.update.BundleInstaller;
import com.meituan.android.mrn.update.ResponseBundle;
import com.meituan.android.mrn.utils.ConverterFactory;
import com.meituan.android.mrn.utils.RawCallFactory;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.raw.RawCall;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Test utility class (provides methods to download and lock bundles)
 */

public final class MRNTestUtils {

    /**
     * Retrofit service for the config endpoint: the bundle name travels as a query parameter and
     * the app details travel as the JSON body. The base URL is set per call in
     * getBundleInfoByNameFromServer.
     */
    private interface IMRNDevDownloadBundle {
        @POST("/config/mrn/bundle")
        Observable<MRNBundleInfoResponse> bundle(@com.sankuai.meituan.retrofit2.http.Body MRNBundleInfoRequest params,
                @Query("bundleName") String bundleName);
    }

    /**
     * Request body; SerializedName makes the JSON keys app_version and mrn_version, while the
     * other fields keep their own names as keys.
     */
    @Keep
    public static class MRNBundleInfoRequest {
        @SerializedName("app_version")
        public int appVersion;
        public String channel;
        public String app;
        public String platform;
        @SerializedName("mrn_version")
        public String mrnVersion;

        /**
         * The last argument is stored as mrnVersion.
         */
        public MRNBundleInfoRequest(int appVersion, String channel, String app, String platform, String version) {
            this.appVersion = appVersion;
            this.channel = channel;
            this.app = app;
            this.platform = platform;
            this.mrnVersion = version;
        }
    }

    /**
     * Server reply; code is not read anywhere in this class, and only body.bundles is used.
     */
    @Keep
    public static class MRNBundleInfoResponse {
        public int code;
        public Body body;

        @Keep
        public static class Body {
            public List<MixedResponseBundle> bundles;
        }
    }

    @Keep
    public static class MixedResponseBundle {
        public String bundleName;
        public String version;
        public String dioUrl;
        public String dioZipMD5;
        public String tags;
        public String dioMD5;
        /**
         * Dependency bundles in the same shape, nested to any depth.
         */
        public List<MixedResponseBundle> meta;

        /**
         * Maps the server's dio fields onto ResponseBundle (dioUrl to url, dioMD5 to md5,
         * dioZipMD5 to zipMd5), always leaves id and diff null, and converts meta recursively.
         * When meta is null, the meta field of the result is not assigned here.
         */
        public ResponseBundle toResponseBundle() {
            ResponseBundle responseBundle = new ResponseBundle();
            responseBundle.id = null;
            responseBundle.name = bundleName;
            responseBundle.version = version;
            responseBundle.url = dioUrl;
            responseBundle.md5 = dioMD5;
            responseBundle.zipMd5 = dioZipMD5;
            responseBundle.tags = tags;
            responseBundle.diff = null;
            if (meta != null) {
                List<ResponseBundle> metaBundles = new ArrayList<>();
                for (MixedResponseBundle item : meta) {
                    metaBundles.add(item.toResponseBundle());
                }
                responseBundle.meta = metaBundles;
            }
            return responseBundle;
        }
    }

    /**
     * Example: when bundle "a" version "1.0" is already installed and checkBundleAndDependency
     * accepts it, it is emitted at once. Otherwise it is fetched from metaServer, and both paths
     * then lock it.
     */
    public static Observable<MRNBundle> lockSpecifiedBundle(String bundleName, String bundleVersion, String metaServer) {
        MRNBundle bundle = MRNBundleManager.sharedInstance().getBundle(bundleName, bundleVersion);
        Observable<MRNBundle> observable;
        if (!MRNBundleUtils.checkBundleAndDependency(bundle)) {
            observable = downloadSpecifiedBundle(bundleName, bundleVersion, metaServer);
        } else {
            observable = Observable.just(bundle);
        }
        // Locking runs only after the bundle is available; any exception is rewrapped as a
        // RuntimeException, so it reaches subscribers through onError.
        return observable.map(new Func1<MRNBundle, MRNBundle>() {
            @Override
            public MRNBundle call(MRNBundle bundle) {
                try {
                    MRNBundleManager.sharedInstance().lockSpecifiedBundle(bundle.name, bundle.version, true);
                    return bundle;
                } catch (Exception e) {
                    throw new RuntimeException(e.getMessage(), e);
                }
            }
        });
    }

    /**
     * Emits the installed MRNBundle once installation succeeds. An empty bundleServer selects the
     * current environment, as in getBundleInfoByNameFromServer.
     */
    public static Observable<MRNBundle> downloadSpecifiedBundle(final String bundleName, final String bundleVersion, final String bundleServer) {
        return getBundleInfoByNameFromServer(bundleName, bundleServer).map(new Func1<List<ResponseBundle>, ResponseBundle>() {
            @Override
            public ResponseBundle call(List<ResponseBundle> responseBundles) {
                // Versions are compared by exact string equality, and the first matching entry
                // wins. If none match, the error message names the server, or the current
                // environment name when bundleServer is empty.
                for (ResponseBundle responseBundle : responseBundles) {
                    if (responseBundle.version.equals(bundleVersion)) {
                        return responseBundle;
                    }
                }
                throw new Resources.NotFoundException(String.format("%s(%s) is not found from server \"%s\"!", bundleName, bundleVersion,
                        TextUtils.isEmpty(bundleServer) ? MRNBundleEnvironment.getCurrentMrnEnvironment(AppContextGetter.getContext()) : bundleServer));
            }
        }).flatMap(new Func1<ResponseBundle, Observable<MRNBundle>>() {
            @Override
            public Observable<MRNBundle> call(final ResponseBundle bundle) {
                // Adapts the callback-based installer to Rx: exactly one terminal signal is sent,
                // either onNext followed by onCompleted, or onError.
                return Observable.create(new Observable.OnSubscribe<MRNBundle>() {
                    @Override
                    public void call(final Subscriber<? super MRNBundle> subscriber) {
                        final BundleInstaller bundleInstaller =
                                new BundleInstaller(AppContextGetter.getContext(), new DebugBundleInstallConfig());
                        // Installs the selected bundle and its meta bundles with the debug install
                        // config.
                        bundleInstaller.installBundleWithMetaBundles(bundle, true,
                                new BundleInstallListener() {
                                    @Override
                                    public void onBundleInstallStart(@NonNull BundleInstallListener.BundleInstallStartEvent event) {}

                                    @Override
                                    public void onBundleInstallSuccess(@NonNull BundleInstallListener.BundleInstallSuccessEvent event) {
                                        // Success is confirmed by reading the bundle back from the
                                        // manager by name and version; if it is not registered
                                        // there, the stream errors instead of emitting.
                                        MRNBundle mrnBundle =
                                                MRNBundleManager.sharedInstance().getBundle(bundle.name, bundle.version);
                                        if (mrnBundle == null) {
                                            subscriber.onError(new RuntimeException("downloadSpecifiedBundle fail: the bundle is null"));
                                        } else {
                                            subscriber.onNext(mrnBundle);
                                            subscriber.onCompleted();
                                        }
                                    }

                                    @Override
                                    public void onBundleInstallFail(@NonNull BundleInstallListener.BundleInstallFailEvent event) {
                                        // Passes the installer's own error through unchanged.
                                        subscriber.onError(event.error);
                                    }

                                });
                    }
                });
            }
        }).subscribeOn(Schedulers.io());
    }

    /**
     * An empty or null metaServer falls back to the current environment name, so the switch below
     * always gets a non-null value.
     */
    public static Observable<List<ResponseBundle>> getBundleInfoByNameFromServer(String bundleName, String metaServer) {
        if (TextUtils.isEmpty(metaServer)) {
            metaServer = MRNBundleEnvironment.getCurrentMrnEnvironment(AppContextGetter.getContext());
        }
        // Known environment names map to their servers; any other value is used as the base URL itself
        String url;
        switch (metaServer.toLowerCase()) {
            case "test":
                url = "https://api-test.example/";
                break;
            case "product":
                url = "https://api.example/";
                break;
            default:
                url = metaServer;
                break;
        }
        // A new Retrofit instance is built on each call because the base URL can change between
        // calls; the call factory and converter come from shared singletons.
        RawCall.Factory factory = RawCallFactory.getInstance();
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .callFactory(factory)
                .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                .addConverterFactory(ConverterFactory.getInstance())
                .build();
        IMRNDevDownloadBundle iMRNDevDownloadBundle = retrofit.create(IMRNDevDownloadBundle.class);

        // The body describes the running app as reported by AppProvider, and the platform is
        // always "Android".
        MRNBundleInfoRequest devBundleRequest = new MRNBundleInfoRequest(
                AppProvider.instance().getVersionCode(),
                AppProvider.instance().getChannel(),
                AppProvider.instance().getAppName(),
                "Android",
                AppProvider.instance().getMRNVersion()
        );

        return iMRNDevDownloadBundle.bundle(devBundleRequest, bundleName).map(new Func1<MRNBundleInfoResponse, List<ResponseBundle>>() {
            @Override
            public List<ResponseBundle> call(MRNBundleInfoResponse mrnBundleInfoResponse) {
                // A missing bundles list makes this map emit null instead of an empty list.
                if (mrnBundleInfoResponse.body.bundles == null) return null;
                List<ResponseBundle> bundles = new ArrayList<>();
                // Entries keep the server's order, which decides which duplicate version
                // downloadSpecifiedBundle picks first.
                for (MixedResponseBundle item : mrnBundleInfoResponse.body.bundles) {
                    bundles.add(item.toResponseBundle());
                }
                return bundles;
            }
        }).subscribeOn(Schedulers.io());
    }

}
