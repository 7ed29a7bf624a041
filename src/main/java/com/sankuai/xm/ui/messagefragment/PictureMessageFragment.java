/*
 * Handles picture messages in the chat list. A plain tap is forwarded to the shared click
 * handling. A preview request builds a gallery from the session's image messages and opens it at
 * the tapped image. The preview reads the session id from SessionManager, loads messages through
 * the MessageDao from ChatBridge, caches them in PreviewMessageCache, then hands the list to
 * MediaPreviewer. Each method first lets PatchProxy run a hot patch in place of its body.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.base.util.UrlUtils;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.im.message.bean.IMMessage;
import com.sankuai.xm.im.message.bean.ImageMessage;
import com.sankuai.xm.imui.common.util.PreviewMessageCache;
import com.sankuai.xm.integration.imageloader.utils.ImageUriUtils;
import com.sankuai.xm.integration.mediapreviewer.MediaPreviewer;
import com.sankuai.xm.integration.mediapreviewer.PreviewImage;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.action.ActionManager;
import com.sankuai.xm.ui.action.actionInterface.MessageAction;
import com.sankuai.xm.ui.adapter.holder.PictureViewHolder;
import com.sankuai.xm.ui.chatbridge.ChatBridge;
import com.sankuai.xm.ui.service.MessageDao;
import com.sankuai.xm.ui.session.SessionManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 图片消息处理
 */
public class PictureMessageFragment extends MessageFragment {
    /**
     * Patch hook checked by every PatchProxy call in this class; while it offers no patch for a
     * method, the body shown runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static view type, set to 4 below, returned by getViewType and passed along with taps.
     */
    public static int viewType;

    static {
        // If a patch replaces this initializer, viewType keeps the int default of 0 unless the
        // patch assigns it.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "55df7e8f80c3fd3ffe229084204a4481", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "55df7e8f80c3fd3ffe229084204a4481", new Class[0], Void.TYPE);
        } else {
            viewType = 4;
        }
    }

    public PictureMessageFragment() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5a876123d077b80107b7c2e25217346d", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5a876123d077b80107b7c2e25217346d", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(Bundle bundle) {
        if (PatchProxy.isSupport(new Object[]{bundle}, this, changeQuickRedirect, false, "ecf97ff20be14af8c5100c7950ab82b6", 6917529027641081856L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{bundle}, this, changeQuickRedirect, false, "ecf97ff20be14af8c5100c7950ab82b6", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(bundle);
        }
    }

    @Override
    public final int getViewType() {
        return viewType;
    }

    @Override
    public final void onPictureClick(View v) {
        // Only ChatPictureMsgView taps are handled and other views are ignored; the view's tag
        // must be a PictureViewHolder or the cast fails.
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "cf19fd4993d4c3fcf7e8b9f6ceef496e", 6917529027641081856L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "cf19fd4993d4c3fcf7e8b9f6ceef496e", new Class[]{View.class}, Void.TYPE);
        } else if (v instanceof ChatPictureMsgView) {
            PictureViewHolder holder = (PictureViewHolder) v.getTag();
            onViewClick(holder.message, viewType);
        }
    }

    @Override
    public final void previewPicture(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "ca0a97253002805ed2e608531b8d6ad1", 6917529027641081856L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "ca0a97253002805ed2e608531b8d6ad1", new Class[]{View.class}, Void.TYPE);
        } else if (v instanceof ChatPictureMsgView) {
            PictureViewHolder holder = (PictureViewHolder) v.getTag();
            IMMessage message = holder.message;
            // A channel-specific action gets first chance at the tap; if it reports the tap
            // handled, no preview opens.
            MessageAction iAction = ActionManager.getInstance().getAction(message.getChannel());
            // The built-in preview runs when the channel has no action or its action returns
            // false, and only while the hosting activity holds a fragment with id list.
            if ((iAction != null ? !iAction.handle(v.getContext(), message) : true) && getActivity().getSupportFragmentManager().findFragmentById(R.id.list) != null) {
                Context context = getContext();
                String sid = SessionManager.getInstance().getSessionId();
                MessageDao dao = ChatBridge.getInstance().getMessageDao(sid);
                // Without a DAO for the session, or with no stored messages (checked next), the
                // user sees a load-error toast and nothing opens.
                if (dao == null) {
                    ToastUtils.show(context, R.string.xmui_media_image_load_error);
                    return;
                }
                List<PreviewImage> previewers = new ArrayList<>();
                List<IMMessage> messages = dao.getMessages();
                if (CollectionUtils.isEmpty(messages)) {
                    ToastUtils.show(context, R.string.xmui_media_image_load_error);
                    return;
                }
                // currentIndex counts only image messages, so it is the tapped image's position in
                // previewers, not in messages; for example, in [text, image A, text, image B] with
                // B tapped, previewers is [A, B] and currentIndex is 1.
                int currentIndex = 0;
                int index = 0;
                for (IMMessage msg : messages) {
                    if (msg instanceof ImageMessage) {
                        ImageMessage pic = (ImageMessage) msg;
                        // If the tapped UUID is not found, currentIndex stays 0 and the preview
                        // opens at the first image; if the UUID repeats, the last match wins.
                        if (TextUtils.equals(pic.getMsgUuid(), message.getMsgUuid())) {
                            currentIndex = index;
                        }
                        PreviewImage previewer = new PreviewImage();
                        // Remote addresses become URIs only when UrlUtils accepts them, and local
                        // paths only when they are non-empty; every other field is left null.
                        previewer.url = UrlUtils.isUrl(pic.url) ? ImageUriUtils.fromUrl(pic.url) : null;
                        previewer.originUrl = UrlUtils.isUrl(pic.getOriginUrl()) ? ImageUriUtils.fromUrl(pic.getOriginUrl()) : null;
                        previewer.thumbnailPath = !TextUtils.isEmpty(pic.thumbnailPath) ? ImageUriUtils.fromPath(pic.thumbnailPath) : null;
                        previewer.normalPath = !TextUtils.isEmpty(pic.normalPath) ? ImageUriUtils.fromPath(pic.normalPath) : null;
                        previewer.originPath = !TextUtils.isEmpty(pic.originPath) ? ImageUriUtils.fromPath(pic.originPath) : null;
                        previewers.add(previewer);
                        index++;
                    }
                }
                String uuid = message.getMsgUuid();
                // The full message list, text included, is cached under the same session id that
                // the previewer receives through setSessionId.
                PreviewMessageCache.getInstance().put(sid, messages);
                MediaPreviewer.with(getContext()).setCurrentIndex(currentIndex).setMsgUuid(uuid).setSessionId(sid).show(previewers);
            }
        }
    }
}
