/*
 * Turns one MonitorInfo into a JSON record of a warning and writes it to the log when run, which
 * PhotoMonitor.report schedules on its executor. The constructor copies each field from the info,
 * so later reassignment of the info's fields does not reach the task. buildJson then reads those
 * copies plus the context. From the context it takes the activity name, optional business data,
 * the launch scheme and resource names.
 */
package com.dianping.imagemanager.utils.monitor;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.dianping.imagemanager.utils.Logger2;
import com.dianping.imagemanager.utils.downloadphoto.DownloadPhotoResult;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

public class PhotoWarningTask implements Runnable {
    public static ChangeQuickRedirect patchRedirect;
    protected int warningCode;
    protected Context context;
    protected int viewId;
    protected int viewWidth;
    protected int viewHeight;
    protected String url;
    protected DownloadPhotoResult photo;
    protected String business;
    protected String extra;

    public PhotoWarningTask(MonitorInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, patchRedirect, false, "4369096b48f89f8086f577d9d5c60341", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, patchRedirect, false, "4369096b48f89f8086f577d9d5c60341");
            return;
        }

        warningCode = 0;
        this.context = info.context;
        this.viewId = info.viewId;
        this.viewWidth = info.viewWidth;
        this.viewHeight = info.viewHeight;
        this.url = info.url;
        this.photo = info.photo;
        this.business = info.business;
        this.extra = info.extra;

        this.warningCode = info.warningCode;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "76dfdecb87327a22839b63c32b87fa8e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "76dfdecb87327a22839b63c32b87fa8e");
            return;
        }
        JSONObject json = buildJson();
        // The record goes to Logger2.log under the tag PhotoDetetive with the context's class.
        // buildJson returns an object even when a field fails, possibly only partly filled, so
        // this line still runs.
        Logger2.log(context.getClass(), "PhotoDetetive", json.toString());
    }

    public JSONObject buildJson() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5b65c05334144b65d7dabd5f1cd68de3", 4611686018427387904L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5b65c05334144b65d7dabd5f1cd68de3");
        }
        JSONObject json = new JSONObject();
        // Fields are put in order inside one try. Any exception, such as one from a null photo or
        // an unknown viewId, stops the filling, and the keys added so far are still returned.
        try {
            json.put("warningCode", warningCode);
            json.put("activity", context.getClass().getSimpleName());
            json.put("viewWidth", viewWidth);
            json.put("viewHeight", viewHeight);
            json.put("originalWidth", photo.width);
            json.put("originalHeight", photo.height);
            json.put("fileSize", photo.getFileSize());
            json.put("downloadTime", photo.getDownloadTime());
            json.put("imageType", photo.getImageType().toString());
            json.put("url", url);
            // Context-level business and extra go in first. The non-empty per-load values below
            // are put under the same keys and replace them, so the MonitorInfo values win.
            if (context instanceof BusinessInfoProvider) {
                json.put("business", ((BusinessInfoProvider) context).getBusiness());
                json.put("extra", ((BusinessInfoProvider) context).getExtra());
            }
            if (!TextUtils.isEmpty(business)) {
                json.put("business", business);
            }
            if (!TextUtils.isEmpty(extra)) {
                json.put("extra", extra);
            }
            // 记录启动当前Activity的scheme
            if (context instanceof Activity) {
                // This has its own try because getData is null for an intent without a URI.
                // Catching the error here lets viewId still be added afterwards.
                try {
                    json.put("fullScheme", ((Activity) context).getIntent().getData().toString());
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            // getResourceEntryName turns the id into its resource name. An id it cannot find
            // throws, and the outer catch absorbs that after all the other keys are already in.
            if (viewId != -1) {
                json.put("viewId", context.getResources().getResourceEntryName(viewId));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }

        return json;
    }

}
