/*
 * The bridge module moduleImageDownload lets script code fetch an image ahead of use. preDownload
 * reads imageUrl from params and starts a download through DownloadPhotoManager. It passes an
 * anonymous Listener that holds cb and the URL. preDownload returns before any result arrives.
 * When the download ends, the listener answers cb later, with an error on failure or with the
 * image size and URL on success.
 */
package com.dianping.picassomodule.module;

import android.support.annotation.Keep;

import com.dianping.imagemanager.utils.downloadphoto.BaseRequest;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoManager;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;
import com.dianping.imagemanager.utils.downloadphoto.Listener;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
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
    public void preDownload(PicassoHost vcHost, JSONObject params, final BridgeCallback cb) {
        if (PatchProxy.isSupport(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "c6af28f027ab22fb86af2b7117d95d8a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vcHost, params, cb}, this, changeQuickRedirect, false, "c6af28f027ab22fb86af2b7117d95d8a");
            return;
        }
        // Declared final so the listener can capture it; the success result echoes this requested
        // URL, not one taken from the download result.
        final String imageUrl = params.optString("imageUrl");
        DownloadPhotoManager.getInstance().download(imageUrl, -1, new Listener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            // This callback and the next two ignore their calls, so cb hears only from
            // the two result callbacks below.
            @Override
            public void onDownloadStarted(BaseRequest baseRequest) {
            }

            @Override
            public void onDownloadCanceled(BaseRequest baseRequest) {
            }

            @Override
            public void onDownloadProgress(BaseRequest baseRequest, int curSize, int totalSize) {
            }

            @Override
            public void onDownloadFailed(BaseRequest baseRequest, DownloadPhotoResult downloadPhotoResult) {
                if (PatchProxy.isSupport(new Object[]{baseRequest, downloadPhotoResult}, this, changeQuickRedirect, false, "835fb4ddcedfd7088a23ea005b6844b9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{baseRequest, downloadPhotoResult}, this, changeQuickRedirect, false, "835fb4ddcedfd7088a23ea005b6844b9");
                    return;
                }
                // A failure answers cb.error with no payload.
                cb.error(null);
            }

            @Override
            public void onDownloadFinished(BaseRequest baseRequest, DownloadPhotoResult downloadPhotoResult) {
                if (PatchProxy.isSupport(new Object[]{baseRequest, downloadPhotoResult}, this, changeQuickRedirect, false, "ae79c2a5a7310f3bad7d9e55057e601a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{baseRequest, downloadPhotoResult}, this, changeQuickRedirect, false, "ae79c2a5a7310f3bad7d9e55057e601a");
                    return;
                }
                // The result is built from the result's width and height plus the requested URL,
                // e.g. {"width":640,"height":480,"imageUrl":"..."}.
                JSONObject res = new JSONObject();
                try {
                    // downloadPhotoResult must be non-null here, because a NullPointerException is
                    // not caught by the JSONException handler and cb would then not be called.
                    res.put("width", downloadPhotoResult.width);
                    res.put("height", downloadPhotoResult.height);
                    res.put("imageUrl", imageUrl);
                } catch (JSONException ex) {
                    ex.printStackTrace();
                }
                // cb.success is called even if a put threw, with whatever fields were set before the
                // failure.
                cb.success(res);
            }
        });
    }
}
