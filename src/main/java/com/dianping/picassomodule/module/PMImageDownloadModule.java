package com.dianping.picassomodule.module;

import android.support.annotation.Keep;

import com.dianping.imagemanager.utils.downloadphoto.d;
import com.dianping.imagemanager.utils.downloadphoto.e;
import com.dianping.imagemanager.utils.downloadphoto.f;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.vc.b;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@PCSBModule(name = "moduleImageDownload", stringify = true)
public class PMImageDownloadModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @PCSBMethod
    @Keep
    public void preDownload(b vcHost, JSONObject params, final com.dianping.picassocontroller.bridge.b cb) {
        if (PatchProxy.isSupport(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "c6af28f027ab22fb86af2b7117d95d8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "c6af28f027ab22fb86af2b7117d95d8a");
            return;
        }
        // A missing "imageUrl" becomes an empty string and is still handed to the downloader.
        final String imageUrl = params.optString("imageUrl");
        d.a().a(imageUrl, -1, new f() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // This callback and the next two overloads ignore their calls, so cb hears only from
            // the two result callbacks below.
            @Override
            public void a(com.dianping.imagemanager.utils.downloadphoto.b baseRequest) {
            }

            @Override
            public void b(com.dianping.imagemanager.utils.downloadphoto.b baseRequest) {
            }

            @Override
            public void a(com.dianping.imagemanager.utils.downloadphoto.b baseRequest, int curSize, int totalSize) {
            }

            @Override
            public void a(com.dianping.imagemanager.utils.downloadphoto.b baseRequest, e downloadPhotoResult) {
                if (PatchProxy.isSupport(new Object[]{baseRequest, downloadPhotoResult}, this, changeQuickRedirect, false, "835fb4ddcedfd7088a23ea005b6844b9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{baseRequest, downloadPhotoResult}, this, changeQuickRedirect, false, "835fb4ddcedfd7088a23ea005b6844b9");
                    return;
                }
                // This outcome answers cb.c with no payload.
                cb.c(null);
            }

            @Override
            public void b(com.dianping.imagemanager.utils.downloadphoto.b baseRequest, e downloadPhotoResult) {
                if (PatchProxy.isSupport(new Object[]{baseRequest, downloadPhotoResult}, this, changeQuickRedirect, false, "ae79c2a5a7310f3bad7d9e55057e601a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{baseRequest, downloadPhotoResult}, this, changeQuickRedirect, false, "ae79c2a5a7310f3bad7d9e55057e601a");
                    return;
                }
                // The result is built from downloadPhotoResult.b and .c plus the requested URL,
                // e.g. {"width":640,"height":480,"imageUrl":"..."}.
                JSONObject res = new JSONObject();
                try {
                    res.put("width", downloadPhotoResult.b);
                    res.put("height", downloadPhotoResult.c);
                    res.put("imageUrl", imageUrl);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // cb.a is called even if a put threw, with whatever fields were set before the
                // failure.
                cb.a(res);
            }
        });
    }
}
