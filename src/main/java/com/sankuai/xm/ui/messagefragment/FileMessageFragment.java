/*
 * Renders file messages in a chat list, and also long-text messages that travel as file messages
 * with an extension JSON whose "style" is "text". getContentView reads the extension to pick a
 * ChatLongTextMsgView or a ChatFileMsgView. It reuses the recycled convertView when its type and
 * style match, binds it, and stores a holder in the view's tag. Both click handlers read the
 * message back from that tag. A click first offers the message to a channel-registered listener.
 * If no listener takes it, long-text files are downloaded when missing and FileDownloadActivity is
 * opened.
 */
package com.sankuai.xm.ui.messagefragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.BaseAdapter;

import com.sankuai.xm.base.util.FileUtils2;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.view.BaseChatMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatFileMsgView;
import com.sankuai.xm.chatkit.msg.view.ChatLongTextMsgView;
import com.sankuai.xm.chatkit.provider.ItemProvider;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.imui.common.activity.FileDownloadActivity;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.ui.action.ActionRegistry;
import com.sankuai.xm.ui.action.actionInterface.MessageClickListener;
import com.sankuai.xm.ui.adapter.MessageAdapter2;
import com.sankuai.xm.ui.service.MessageTransferManager;
import com.sankuai.xm.ui.session.SessionManager2;
import com.sankuai.xm.ui.session.provider.LongTextProvider;
import com.sankuai.xm.ui.util.MessageEntityConverter;
import com.sankuai.xm.ui.ChatUiManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 消息卡片类，实现文件消息的展示
 */
public class FileMessageFragment extends MessageFragment {
    /**
     * Three uses share this value: getDisplayMode returns it, createLongTextView uses it as the
     * provider lookup key, and each holder's position field receives it.
     */
    public static int viewType = 8;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public int getDisplayMode() {
        return viewType;
    }

    /**
     * A fresh holder is built on every call, even when convertView is reused, so the tag always
     * reflects the current message.
     */
    public View getContentView(BaseAdapter adapter, View convertView, int position, BaseMessage2 message) {
        ChatMessage messageItem = MessageEntityConverter.toMessageItem(message, null);
        MessageAdapter2.FileViewHolder viewHolder = new MessageAdapter2.FileViewHolder();
        BaseChatMsgView msgView = null;
        //长文本消息
        if (!TextUtils.isEmpty(message.getExtension())) {
            // Example: an extension of {"style":"text"} selects the long-text view. An empty
            // extension, malformed JSON (logged, not thrown), a missing "style" key or any other
            // style value leaves msgView null.
            try {
                JSONObject json = new JSONObject(message.getExtension());
                if (json.has("style")) {
                    String style = (String) json.get("style");
                    if (style.equals("text")) {
                        msgView = resolveLongTextView(convertView, messageItem, message);
                        viewHolder.longTextView = (ChatLongTextMsgView) msgView;
                        viewHolder.fileView = null;
                        viewHolder.visible = false;
                    }
                }
            } catch (JSONException e) {
                MonitorStatistics.logError("imkit", "FileMessageFragment::getContentView", e);
            }
        }
        //文件消息
        if (viewHolder.visible || msgView == null) {
            msgView = resolveFileView(convertView, messageItem, message);
            viewHolder.longTextView = null;
            viewHolder.fileView = (ChatFileMsgView) msgView;
            viewHolder.visible = true;
        }
        // The boolean passed here is true when the sender is the logged-in user.
        bindItemView(msgView, message.getFromUid() == MessageTransferManager.getInstance().getCurrentUid());
        updateStampVisibility(msgView, message, position, adapter);
        viewHolder.message = message;
        viewHolder.position = viewType;
        // The tag must hold the holder before any click, because onMsgLongClick and onMsgClick
        // read holder.message from it.
        msgView.setTag(viewHolder);

        loadSenderInfo(msgView, message);
        return msgView;
    }

    /**
     * A recycled view is kept only if it is already a long-text view whose msgStyle equals the
     * style computed for this message. Otherwise a new one is built.
     */
    private BaseChatMsgView resolveLongTextView(View convertView, ChatMessage messageItem, BaseMessage2 message) {
        // The style is 4 when the message came from the current user and 0 otherwise. The same
        // rule is used in resolveFileView.
        int messageStyle = message.getFromUid() == MessageTransferManager.getInstance().getCurrentUid() ? 4 : 0;
        ChatLongTextMsgView longTextMsgView = null;
        if (convertView instanceof ChatLongTextMsgView) {
            longTextMsgView = (ChatLongTextMsgView) convertView;
            if (messageStyle != longTextMsgView.msgStyle) {
                longTextMsgView = createLongTextView(messageItem, MessageTransferManager.getInstance().getCurrentUid());
            }
        } else {
            longTextMsgView = createLongTextView(messageItem, MessageTransferManager.getInstance().getCurrentUid());
        }
        longTextMsgView.setMessage(messageItem);
        return longTextMsgView;
    }

    private ChatLongTextMsgView createLongTextView(ChatMessage messageItem, long currentUid) {
        // With no active session the type stays 0, and the provider is looked up for that type.
        short sessionType = 0;
        if (SessionManager2.getInstance().getSessionId() != null) {
            sessionType = SessionManager2.getInstance().getSessionId().getType();
        }
        // A provider registered in ChatUiManager for this session type and view type takes
        // precedence. LongTextProvider is the fallback when none is registered.
        ItemProvider itemProvider = ChatUiManager.getInstance().getProvider(sessionType, viewType);
        ChatLongTextMsgView chatLongTextMsgView = null;
        if (itemProvider != null) {
            chatLongTextMsgView = new ChatLongTextMsgView(getActivity(), messageItem, currentUid, ChatUiManager.getInstance().getProvider(sessionType, viewType));
        } else {
            chatLongTextMsgView = new ChatLongTextMsgView(getActivity(), messageItem, currentUid, new LongTextProvider());
        }
        return chatLongTextMsgView;
    }

    /**
     * Same reuse rule as resolveLongTextView. Here the computed style is passed straight to the
     * ChatFileMsgView constructor.
     */
    private BaseChatMsgView resolveFileView(View convertView, ChatMessage messageItem, BaseMessage2 message) {
        int messageStyle = message.getFromUid() == MessageTransferManager.getInstance().getCurrentUid() ? 4 : 0;
        ChatFileMsgView fileMsgView = null;
        if (convertView instanceof ChatFileMsgView) {
            fileMsgView = (ChatFileMsgView) convertView;
            //messageStyle相同可以复用对应View
            if (messageStyle != fileMsgView.msgStyle) {
                fileMsgView = new ChatFileMsgView(getActivity(), messageStyle);
            }
        } else {
            fileMsgView = new ChatFileMsgView(getActivity(), messageStyle);
        }
        fileMsgView.setMessage(messageItem);
        return fileMsgView;
    }

    @Override
    public void onMsgLongClick(View v) {
        // Only the two view kinds this fragment produces are handled; clicks on other views are
        // ignored.
        if (v instanceof ChatFileMsgView || v instanceof ChatLongTextMsgView) {
            MessageAdapter2.ViewHolder holder = (MessageAdapter2.ViewHolder) v.getTag();
            showLongClickDialog(holder.message, viewType);
        }
    }

    @Override
    public void onMsgClick(View v) {
        if (v instanceof ChatFileMsgView || v instanceof ChatLongTextMsgView) {
            MessageClickListener clickListener;
            boolean isLongText = false;
            MessageAdapter2.ViewHolder holder = (MessageAdapter2.ViewHolder) v.getTag();
            BaseMessage2 baseMessage2 = holder.message;
            // The listener is chosen by the message's channel. Default handling runs when no
            // listener exists or when its onClick returns false.
            clickListener = ActionRegistry.getInstance().getMessageAction(baseMessage2.getChannel());
            if (clickListener == null || (clickListener != null && !clickListener.onClick(getActivity(), baseMessage2))) {
                VideoMessage videoMessage = (VideoMessage) baseMessage2;
                try {
                    // A null extension is parsed as "{}", so no "style" is found and the message
                    // is treated as a plain file.
                    JSONObject json = new JSONObject(baseMessage2.getExtension() == null ? "{}" : baseMessage2.getExtension());
                    //此处为长文本消息
                    if (json.has("style")) {
                        String style = (String) json.get("style");
                        if (style.equals("text")) {
                            isLongText = true;
                        }
                    }
                } catch (JSONException e) {
                    MonitorStatistics.logError("imkit", "FileMessageFragment::onMsgClick", e);
                }
                String filePath = videoMessage.getUrl();
                // The local target path joins the download directory with the file name taken from
                // the message URL.
                String destPath = FileUtils2.joinPath(IMManager.getInstance().getDownloadDir(8), FileUtils2.getFileName(filePath));
                File klassFile = new File(filePath);
                /**
                 * 长文本消息自动下载，原文件消息不自动下载
                 */
                if (isLongText && !klassFile.exists()) {
                    IMManager.getInstance().downloadFile(videoMessage, filePath, destPath, 3);
                }
                // The activity receives the file path, name, size, URL, token and the long-text
                // flag.
                Intent intent = new Intent(getActivity(),
                        FileDownloadActivity.class);
                intent.putExtra("filePath", videoMessage.getFilePath());
                intent.putExtra("isLongText", isLongText);
                intent.putExtra("name", videoMessage.getFileName());
                intent.putExtra("size", videoMessage.getFileSize());
                intent.putExtra("url", videoMessage.getUrl());
                intent.putExtra("token", videoMessage.getToken());
                startActivity(intent);
            }
        }
    }
}
