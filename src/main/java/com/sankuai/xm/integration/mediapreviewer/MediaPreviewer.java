/*
 * Implements MediaPreviewerProxy by starting the preview screen with an Intent whose action is the
 * PreviewActivity class name. Only the message uuid and the chat activity id travel in the Intent.
 * The preview screen loads the message list itself from those two values.
 */
package com.sankuai.xm.integration.mediapreviewer;

import android.content.Context;
import android.content.Intent;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ActivityUtil2;

import java.util.List;

/**
 * 通过 Intent 启动预览页面，展示会话中的媒体消息
 */
public class MediaPreviewer implements MediaPreviewerProxy {

    public static ChangeQuickRedirect quickRedirect;
    private String previewActivityName;

    public MediaPreviewer() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9bbf0dad098d8917732d237e961f0c24",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9bbf0dad098d8917732d237e961f0c24");
        } else {
            previewActivityName = "com.sankuai.xm.integration.mediapreviewer.preview.PreviewActivity";
        }
    }

    @Override
    public void preview(Context context, PreviewConfig config, List<MediaUriSet> uriSetList) {
        if (PatchProxy.isSupport(new Object[]{context, config, uriSetList},
                this, quickRedirect, false, "1f6890c0a777a090f3cc7d683853ab82", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, config, uriSetList},
                    this, quickRedirect, false, "1f6890c0a777a090f3cc7d683853ab82");
        } else {
            // This is an action string, not an explicit component. The extra keys below must stay
            // in step with the getStringExtra calls in PreviewActivity.onCreate.
            Intent intent = new Intent("com.sankuai.xm.integration.mediapreviewer.preview.PreviewActivity");
            intent.putExtra("UUID", config.uuid);
            intent.putExtra("CHAT_ACTIVITY_ID", config.chatActivityId);
            ActivityUtil2.startActivity(context, intent, -1);
        }
    }

}
