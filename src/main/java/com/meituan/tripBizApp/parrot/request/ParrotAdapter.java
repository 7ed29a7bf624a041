/*
 * Implements ParrotService by forwarding each call to a ParrotService proxy generated by Retrofit,
 * with the Retrofit chosen per endpoint. Token requests go to the TRIP_BIZ service, and both
 * picture upload methods go to IM_UPLOAD_PIC. A lazily created singleton builds both Retrofit
 * instances once, in its constructor. It takes them from getDyRetrofit when UrlUtils reports a
 * long connection for the app context, and from getRetrofit otherwise. Every method first asks
 * PatchProxy whether the static changeQuickRedirect hook supports it, and if so returns the
 * dispatched result instead.
 */
package com.meituan.tripBizApp.parrot.request;

import android.support.annotation.Keep;

import com.meituan.android.singleton.ContextSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.base.retrofit.RetrofitProvider;
import com.meituan.tripBiz.library.utils.UrlUtils;
import com.sankuai.meituan.retrofit2.Call;
import com.sankuai.meituan.retrofit2.MultipartBody;
import com.sankuai.meituan.retrofit2.Retrofit;

import java.util.Map;

import rx.Observable;

@Keep
public class ParrotAdapter implements ParrotService {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static ParrotAdapter sInstance;

    private Retrofit parrotAdapter;
    private Retrofit parrotUploadPicAdapter;

    public static ParrotAdapter getInstance() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "d96d9bbf8597b82296a1a79a865f8d7d", 4611686018427387904L)) {
            return (ParrotAdapter) PatchProxy.accessDispatch(objects, null, redirect, true, "d96d9bbf8597b82296a1a79a865f8d7d");
        }
        // The first check skips the lock once the adapter exists; the second, inside the lock,
        // keeps two threads that both saw null from each building an adapter.
        if (sInstance == null) {
            synchronized (ParrotAdapter.class) {
                if (sInstance == null) {
                    sInstance = new ParrotAdapter();
                }
            }
        }
        return sInstance;
    }

    public ParrotAdapter() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "bbaf26ac8e6e0c640faf2bf1b647189d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "bbaf26ac8e6e0c640faf2bf1b647189d");
            return;
        }else{
            // The connection mode is read once, here, and used for both Retrofits, so a later
            // change of mode does not affect an adapter that already exists.
            boolean isLongConnection= UrlUtils.isLongConnection(ContextSingleton.getInstance());
            parrotAdapter= isLongConnection ? RetrofitProvider.getDyRetrofit(RetrofitProvider.ServiceType.TRIP_BIZ) : RetrofitProvider.getRetrofit(RetrofitProvider.ServiceType.TRIP_BIZ);
            parrotUploadPicAdapter=isLongConnection ? RetrofitProvider.getDyRetrofit(RetrofitProvider.ServiceType.IM_UPLOAD_PIC):RetrofitProvider.getRetrofit(RetrofitProvider.ServiceType.IM_UPLOAD_PIC);
        }
    }

    @Override
    public Observable<PictureUploadResult> pictureUpload(MultipartBody.Part file, Map<String,String> options) {
        Object[] objects = new Object[]{file,options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "7eb8ba3f08e6a3c595874c09d5ca17ae", 4611686018427387904L)) {
            return (Observable<PictureUploadResult>) PatchProxy.accessDispatch(objects, this, redirect, false, "7eb8ba3f08e6a3c595874c09d5ca17ae");
        } else {
            // Each call creates a new service proxy from the upload Retrofit; the file is sent as
            // one multipart part and the options map as HTTP headers.
            return parrotUploadPicAdapter.create(ParrotService.class).pictureUpload(file,options);
        }
    }

    @Override
    public Call<PictureUploadResult> pictureUploadSync(MultipartBody.Part file, Map<String, String> options) {
        Object[] objects = new Object[]{file,options};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "d89b83b134c20140552eb0c816000e5d", 4611686018427387904L)) {
            return (Call<PictureUploadResult>) PatchProxy.accessDispatch(objects, this, redirect, false, "d89b83b134c20140552eb0c816000e5d");
        } else {
            // Same endpoint and Retrofit as pictureUpload, but returns a Call instead of an
            // Observable, for callers that run the request themselves.
            return parrotUploadPicAdapter.create(ParrotService.class).pictureUploadSync(file,options);
        }
    }

    @Override
    public Observable<ImageTokenResult> getImageUploadToken(String bucket) {
        Object[] objects = new Object[]{bucket};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "a6a770e2f4b925e439fe94715dcf79d4", 4611686018427387904L)) {
            return (Observable<ImageTokenResult>) PatchProxy.accessDispatch(objects, this, redirect, false, "a6a770e2f4b925e439fe94715dcf79d4");
        } else {
            // Uses the TRIP_BIZ Retrofit, unlike the two upload methods, so this path resolves
            // against that service's base URL.
            return parrotAdapter.create(ParrotService.class).getImageUploadToken(bucket);
        }
    }
}
