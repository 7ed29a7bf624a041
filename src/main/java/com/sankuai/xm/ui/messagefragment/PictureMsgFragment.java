/*
 * Builds the chat-list item view for picture messages and handles taps and long presses on it.
 * createPictureView reuses a recycled view only when its style matches, binds the message, and
 * calls loadPicturePath. That method sets a local file path when one already exists on disk and
 * otherwise starts downloads, with a separate route for GIFs. A tap first goes to a
 * channel-specific click action; if that does not consume it, the code gathers every card message
 * in the session into a media preview positioned on the tapped picture. A long press opens the
 * shared long-click dialog.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.FileUtils2;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.ChatPictureMsgView;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.CardMessage;
import com.sankuai.xm.integration.imageloader.utils.ImageUrlUtils;
import com.sankuai.xm.integration.mediapreviewer.MediaPreviewBuilder;
import com.sankuai.xm.integration.mediapreviewer.MediaUriSet;
import com.sankuai.xm.imui.common.util.ChatMessageManager;
import com.sankuai.xm.ui.R;
import com.sankuai.xm.ui.action.ActionRegistry;
import com.sankuai.xm.ui.action.actionInterface.MessageClickListener;
import com.sankuai.xm.ui.adapter.MessageAdapter2.BaseHolder;
import com.sankuai.xm.ui.adapter.MessageAdapter2.PictureHolder;
import com.sankuai.xm.ui.chatbridge.ChatBridgeManager;
import com.sankuai.xm.ui.service.ChatService;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.util.MessageEntityConverter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class PictureMsgFragment extends MessageFragment {
    public static ChangeQuickRedirect patchRedirect20;
    /**
     * Returned by getDisplayMode, stored in the holder's position field and passed to
     * showLongClickDialog.
     */
    public static int viewType = 4;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect20, false, "ecf97ff20be14af8c5100c7950ab82b6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect20, false, "ecf97ff20be14af8c5100c7950ab82b6");
            return;
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    public View createPictureView(BaseAdapter adapter, View view, int position, BaseMessage2 message) {
        if (PatchProxy.isSupport(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect20, false, "75cfe4d6b12be4893e8fe7d0966183b9", 6917529027641081856L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{adapter, view, new Integer(position), message}, this, patchRedirect20, false, "75cfe4d6b12be4893e8fe7d0966183b9");
        }
        ChatMessage chatMessage = MessageEntityConverter.toMessageItem(message, null);
        // Style 4 for messages sent by the current user, 0 for received ones
        int style = message.getFromUid() == MessageTransferManager.getInstance().getCurrentUid() ?
                4 : 0;
        ChatPictureMsgView pictureView;
        // The style is fixed at construction, so a recycled view is kept only if it was built with
        // the same style; for example, a view built with style 0 for a received picture is
        // replaced when the next message at that row was sent by the current user (style 4).
        if (view instanceof  ChatPictureMsgView && (style == ((ChatPictureMsgView)view).msgStyle)) {
            pictureView = (ChatPictureMsgView) view;
        } else {
            pictureView = new ChatPictureMsgView(getActivity(), style);
        }
        pictureView.setMessage(chatMessage);
        bindItemView(pictureView,  message.getFromUid() == MessageTransferManager.getInstance().getCurrentUid());
        updateStampVisibility(pictureView, message, position, adapter);
        // Sets a path on the view only when a local file already exists; otherwise it only starts
        // downloads.
        loadPicturePath(message, pictureView);
        PictureHolder pictureHolder = new PictureHolder();
        pictureHolder.pictureView = pictureView;
        pictureHolder.message = message;
        pictureHolder.position = viewType;
        pictureView.setTag(pictureHolder);
        loadSenderInfo(pictureView, message);
        return pictureView;
    }

    private void loadPicturePath(BaseMessage2 message, ChatPictureMsgView pictureView) {
        if (PatchProxy.isSupport(new Object[]{message, pictureView}, this, patchRedirect20, false, "18443611edec242fb9747bee97401322", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message, pictureView}, this, patchRedirect20, false, "18443611edec242fb9747bee97401322");
            return;
        }
        // Requires picture messages to be CardMessage instances; any other type throws
        // ClassCastException.
        CardMessage cardMessage = (CardMessage) message;
        // The format check ignores case, so "GIF" and "gif" both take the GIF path, while an empty
        // or missing format takes the plain-image path.
        if (!TextUtils.isEmpty(cardMessage.getFormat())&& TextUtils.equals(cardMessage.getFormat().toLowerCase(), "gif")) {
            String originalUrl = cardMessage.getOriginalUrl();
            if (!TextUtils.isEmpty(originalUrl)) {
                String resUrl = originalUrl;
                // The cache path is the download directory joined with a hash of the url, so the
                // same url always maps to the same file; this path is both checked and used as the
                // download target.
                String imPath = FileUtils2.combinePath(IMManager.getInstance().getDownloadDir(4), FileUtils2.hashName(resUrl));
                File imFile = new File(imPath);
                if (!imFile.exists()) {
                    // If the hashed cache file is absent, the media file looked up by message type
                    // and file id is tried next.
                    imFile = IMManager.getInstance().getMediaFile(message.getMsgType(), cardMessage.getFileId());
                }
                if (imFile != null && imFile.exists()) {
                    pictureView.setPicPath(imFile.getPath());
                } else {
                    // Starts downloading the original GIF to the cache path, then checks whether
                    // the card message already points to an existing local file and shows that if
                    // so.
                    IMManager.getInstance().downloadFile(cardMessage, resUrl, imPath, 2);
                    imFile = cardMessage.getLocalPath() == null ? null : new File(cardMessage.getLocalPath());
                    if (imFile != null && imFile.exists()) {
                        pictureView.setPicPath(imFile.getPath());
                    }else {
                        // With neither the cache file nor a local copy present, the regular url is
                        // also downloaded to its own hashed path; the view gets no path in this
                        // call.
                        resUrl = cardMessage.getUrl();
                        if (!TextUtils.isEmpty(resUrl)) {
                            imPath = FileUtils2.combinePath(IMManager.getInstance().getDownloadDir(4), FileUtils2.hashName(resUrl));
                            IMManager.getInstance().downloadFile(cardMessage, resUrl, imPath, 2);
                        }
                    }
                }
            }
        }else {
            // Plain images use only the regular url; an empty url sets nothing and starts no
            // download.
            String resUrl = cardMessage.getUrl();
            if (!TextUtils.isEmpty(resUrl)) {
                String imPath = FileUtils2.combinePath(IMManager.getInstance().getDownloadDir(4), FileUtils2.hashName(resUrl));
                File imFile = new File(imPath);
                if (imFile.exists()) {
                    pictureView.setPicPath(imFile.getPath());
                }else {
                    IMManager.getInstance().downloadFile(cardMessage, resUrl, imPath, 2);
                }
            }
        }
    }

    @Override
    public void onMsgClick(View msgView) {
        if (PatchProxy.isSupport(new Object[]{msgView}, this, patchRedirect20, false, "ca0a97253002805ed2e608531b8d6ad1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{msgView}, this, patchRedirect20, false, "ca0a97253002805ed2e608531b8d6ad1");
            return;
        }
        if (msgView instanceof ChatPictureMsgView) {
            BaseMessage2 msg = ((BaseHolder) msgView.getTag()).message;
            // The listener registered for the message's channel gets the click first; only a null
            // listener or a false return falls through to the built-in preview.
            MessageClickListener messageClickListener = ActionRegistry.getInstance().getMessageAction(msg.getChannel());
            if (messageClickListener == null || !messageClickListener.onClick(msgView.getContext(), msg)) {
                // Without a fragment in the list container, the click is dropped with no message
                // shown.
                Fragment fragment = getActivity().getSupportFragmentManager().findFragmentById(R.id.list);
                if (fragment == null) {
                    return;
                }
                Context context = getContext();
                String sessionId = SessionManager2.getInstance().getSessionKey();
                // The chat service for the current session key supplies the message list; without
                // one, or with an empty list, an error toast is shown instead of a preview.
                ChatService chatService = ChatBridgeManager.getInstance().getUiHandler(sessionId);
                if (null == chatService) {
                    ToastUtils.showToast(context, R.string.xmui_media_image_load_error);
                    return;
                }
                List<MediaUriSet> sources = new ArrayList<>();
                int index = 0;
                List<BaseMessage2> messages = chatService.getMessages();
                if (CollectionUtils2.isEmpty(messages)) {
                    ToastUtils.showToast(context, R.string.xmui_media_image_load_error);
                    return;
                }
                // Every CardMessage in the session, in list order, becomes one preview source, and
                // index records where the tapped message lands among them; for example [text, card
                // A, text, card B tapped] gives sources [A, B] and index 1, and if no uuid matches
                // the index stays 0.
                for (int i = 0, count = messages.size(); i < count; i ++) {
                    BaseMessage2 baseMessage = messages.get(i);
                    if (baseMessage instanceof CardMessage) {
                        CardMessage cardMessage = (CardMessage) messages.get(i);
                        if (TextUtils.equals(cardMessage.getMsgUuid(), msg.getMsgUuid())) {
                            index = sources.size();
                        }
                        MediaUriSet uriSet = new MediaUriSet();
                        // The original and thumbnail uris are file uris set only when the local
                        // path or middle url points to an existing file; the middle, large and
                        // source uris are remote uris built from the url, original url and file
                        // id, and each is null when its input is empty.
                        uriSet.originalUri = FileUtils2.isFileExists(cardMessage.getLocalPath())?
                                ImageUrlUtils.fromFile(cardMessage.getLocalPath()) : null;
                        uriSet.thumbnailUri = FileUtils2.isFileExists(cardMessage.getMiddleUrl())?
                                ImageUrlUtils.fromFile(cardMessage.getMiddleUrl()) : null;
                        uriSet.middleUri = TextUtils.isEmpty(cardMessage.getUrl()) ? null : ImageUrlUtils.fromUrl(cardMessage.getUrl());
                        uriSet.largeUri = TextUtils.isEmpty(cardMessage.getOriginalUrl()) ? null : ImageUrlUtils.fromUrl(cardMessage.getOriginalUrl());
                        uriSet.sourceUri = TextUtils.isEmpty(cardMessage.getFileId()) ? null : ImageUrlUtils.fromUrl(cardMessage.getFileId());
                        sources.add(uriSet);
                    }
                }
                String msgUUid = msg.getMsgUuid();
                // The session's messages are stored under sessionId, the same id passed to
                // setChatActivityId on the preview.
                ChatMessageManager.getInstance().putMessages(sessionId, messages);
                MediaPreviewBuilder.create(getContext())
                        .setPosition(index)
                        .setUuid(msgUUid)
                        .setChatActivityId(sessionId)
                        .show(sources);
            }
        }
    }

    @Override
    public void onMsgLongClick(View msgView) {
        if (PatchProxy.isSupport(new Object[]{msgView}, this, patchRedirect20, false, "cf19fd4993d4c3fcf7e8b9f6ceef496e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{msgView}, this, patchRedirect20, false, "cf19fd4993d4c3fcf7e8b9f6ceef496e");
            return;
        }
        if (msgView instanceof ChatPictureMsgView) {
            BaseMessage2 message = ((BaseHolder) msgView.getTag()).message;
            // The long press works only on picture views, and the dialog gets the message from the
            // view's holder tag together with this fragment's viewType.
            showLongClickDialog(message, viewType);
        }
    }
}
