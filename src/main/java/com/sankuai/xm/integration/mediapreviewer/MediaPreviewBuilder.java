/*
 * Collects preview settings into a PreviewConfig through chained setters, then hands them with a
 * media list to whichever MediaPreviewerProxy is registered. Callers start with create(context) or
 * the constructor, call setUuid, setChatActivityId and setPosition as needed, and end with show,
 * which passes the same config object the setters wrote. Each method other than the setters first
 * asks PatchProxy whether a redirect applies; if so, its arguments go to PatchProxy.accessDispatch
 * and its own body is skipped.
 */
package com.sankuai.xm.integration.mediapreviewer;

import android.content.Context;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.integration.ProxyManager;
import com.sankuai.xm.integration.Resources2;
import com.sankuai.xm.log.Logger2;

import java.util.List;

public class MediaPreviewBuilder {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * One config per builder; the setters write straight into it, and show passes this same object
     * on without copying it.
     */
    private PreviewConfig params;
    private Context context;

    public MediaPreviewBuilder(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect,
                false, "d9749c4b77f907ad86c5ea9ccc7a772a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false,
                    "d9749c4b77f907ad86c5ea9ccc7a772a");
        } else {
            params = new PreviewConfig();
            this.context = context;
        }
    }

    public MediaPreviewBuilder setUuid(String uuid) {
        params.uuid = uuid;
        return this;
    }

    public MediaPreviewBuilder setChatActivityId(String chatActivityId) {
        params.chatActivityId = chatActivityId;
        return this;
    }

    public MediaPreviewBuilder setPosition(int position) {
        params.position = position;
        return this;
    }

    public void show(List<MediaUriSet> mediaUriSetList) {
        if (PatchProxy.isSupport(new Object[]{mediaUriSetList}, this, quickRedirect,
                false, "618168bb2ebeab3a39faceb5e5b9fb9b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{mediaUriSetList}, this, quickRedirect, false,
                    "618168bb2ebeab3a39faceb5e5b9fb9b");
        } else {
            // The lookup uses this fixed name; a null result means nothing is registered under it,
            // and the user then gets a toast instead of a preview.
            MediaPreviewerProxy mediaPreviewerProxy = (MediaPreviewerProxy) ProxyManager.getProxy("Proxy_Media_Previewer");
            if (mediaPreviewerProxy != null) {
                mediaPreviewerProxy.preview(context, params, mediaUriSetList);
            } else {
                ToastUtils.show(context, Resources2.ResourceIds.xm_sdk_image_preview_no_service);
                Logger2.log("MediaPreviewBuilder", "previewImage:: media previewer proxy is not available.");
            }
        }
    }

    /**
     * Static entry point with the same effect as the constructor, for chaining such as
     * create(ctx).setUuid(u).show(list).
     */
    public static MediaPreviewBuilder create(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, quickRedirect,
                true, "e4edd72c0e02f599a593041d3e5958f5", 6917529027641081856L)) {
            return (MediaPreviewBuilder) PatchProxy.accessDispatch(new Object[]{context}, null,
                    quickRedirect, true, "e4edd72c0e02f599a593041d3e5958f5");
        } else {
            return new MediaPreviewBuilder(context);
        }
    }
}
