/*
 * Shows a file message: a bubble holding the file name, the formatted size and an icon. The bubble
 * is built from the base class content container, with a left or right background chosen by
 * msgStyle. Clicks and long clicks are forwarded to the base class message listeners. setMessage
 * stores a message and fills the time, avatar, name and status views. When the message body is a
 * FileInfo, it also fills the size and a middle-truncated file name. setStyle tears the views down
 * and rebuilds them, which re-fetches the child view references.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.FileInfo;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.chatkit.util.UiUtils;
import com.sankuai.xm.log.Logger2;

/**
 * 文件消息视图
 */
@SuppressWarnings("ALL")
public class ChatFileMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    public static ChangeQuickRedirect quickRedirect;
    public TextView fileNameView = null;
    public ImageView picView = null;
    public TextView sizeView = null;

    public ChatFileMsgView(Context context, int msgStyle) {
        super(context);
        // If PatchProxy.isSupport reports this constructor as redirected, accessDispatch replaces
        // it and the view tree below is never built.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(msgStyle)}, this, quickRedirect, false, "55568e6359cac16814011a7ec02cf12f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(msgStyle)}, this, quickRedirect, false, "55568e6359cac16814011a7ec02cf12f");
            return;
        }
        // Set before initViews because the bubble background depends on it.
        this.msgStyle = msgStyle;
        initViews();
    }

    @Override
    public int getContentLayoutResource() {
        return R.layout.xmui_chatmsg_file_content;
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1046869fa87cf574b7b776a4f2d6692b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1046869fa87cf574b7b776a4f2d6692b");
            return;
        }
        super.initView();
        // Style 0 gets the left-hand bubble background; every other style, 4 included, gets the
        // right-hand one.
        if (msgStyle != 0) {
            this.contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_right);
        } else {
            this.contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_left);
        }
        // These lookups assume the content container already holds the children of
        // xmui_chatmsg_file_content; after setStyle they are looked up again in the rebuilt
        // container.
        fileNameView = (TextView) contentContainer.findViewById(R.id.xmui_tv_chat_file_name);
        sizeView = (TextView) contentContainer.findViewById(R.id.xmui_tv_chat_file_size);
        picView = (ImageView) contentContainer.findViewById(R.id.xmui_iv_chat_file_pic);

        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "788d8b86858a529772a250ea6e3e1c4b", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "788d8b86858a529772a250ea6e3e1c4b");
                    return;
                }
                // The click is reported and logged under code 7 and then passed on only when a
                // click listener is set.
                SessionClickReporter.reportSessionClick(7);
                Logger2.log("session_click", "%s::onClick::%s %s", className, 7, "MSG_FILE");
                if (msgClickListener != null) {
                    msgClickListener.onMsgClick(ChatFileMsgView.this);
                }
            }
        });

        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "fcfaabbaacacf4ed12f5d191f274ef0b", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "fcfaabbaacacf4ed12f5d191f274ef0b")).booleanValue();
                }
                // The long press is consumed, by returning true, only when a listener handled it;
                // otherwise false lets normal touch handling continue.
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMsgLongClick(ChatFileMsgView.this);
                    return true;
                }
                return false;
            }
        });
    }

    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, quickRedirect, false, "604e9f8bb5e73714ae31efec405571a7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, quickRedirect, false, "604e9f8bb5e73714ae31efec405571a7");
            return;
        }
        // Only 0 and 4 rebuild the views. The fields then point at new children, so setMessage has
        // to run again to refill the name and size.
        if (style == 0 || style == 4) {
            this.msgStyle = style;
            // 若没有此方法，添加的ContentView中就会有多出一个View
            removeAllViewsInLayout();
            initViews();
        }
    }

    public void setSizeText(String size) {
        if (PatchProxy.isSupport(new Object[]{size}, this, quickRedirect, false, "8149cd1eacf7b68cdb7086ce534f13ba", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{size}, this, quickRedirect, false, "8149cd1eacf7b68cdb7086ce534f13ba");
            return;
        }
        // Null or empty text is skipped, and so is any call made before sizeView has been found,
        // so the previous size stays on screen.
        if (!TextUtils.isEmpty(size) && sizeView != null) {
            sizeView.setText(size);
        }
    }


    private void initSendFailedView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "ad14c28fb68384fceda9b5f8807ab978", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "ad14c28fb68384fceda9b5f8807ab978");
            return;
        }
        // Time, avatar and status are refreshed for any message; the file details below need a
        // FileInfo body.
        refreshTime();
        refreshAvatarAndName();
        refreshStatusViews();
        //加载文件类信息
        if (message != null && message.body instanceof FileInfo) {
            FileInfo fileInfo = (FileInfo) message.body;
            // The full path is kept as the tag, so the complete value stays on the view even when
            // the shown text is shortened.
            fileNameView.setTag(fileInfo.filePath);

            String size = UiUtils.formatFileSize(fileInfo.fileSize);
            sizeView.setText(size);
            int length = 15;
            // Paths of up to 15 characters, or a null path, go to the else branch unchanged.
            if (fileInfo.filePath != null && fileInfo.filePath.length() > length) {
                // 末尾七个字符单独保留，其余部分超长时省略
                String end = fileInfo.filePath.substring(fileInfo.filePath.length() - length + 8);
                String start = fileInfo.filePath.substring(0, fileInfo.filePath.length() - length + 8);
                //算出尾部文字的长度
                float textWidth = fileNameView.getPaint().measureText(end);
                // The tail's pixel width is subtracted from 1.5 times the view's max width. For
                // example, a max width of 200 and a tail of 60 px leave 240 px for the head, which
                // is cut with a trailing ellipsis when it is wider than that.
                CharSequence textStart = TextUtils.ellipsize(start, fileNameView.getPaint(), fileNameView.getMaxWidth() * 1.5f - textWidth, TextUtils.TruncateAt.END);
                // Joins the possibly shortened head with the untouched tail, so the last seven
                // characters, such as the extension, always stay visible.
                fileNameView.setText(textStart + end);
            } else {
                fileNameView.setText(fileInfo.filePath);
            }

        }



    }

    public void setMessage(ChatMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, quickRedirect, false, "10efd64569114075b4e732c2ebebf9d1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, quickRedirect, false, "10efd64569114075b4e732c2ebebf9d1");
            return;
        }
        // A null message is ignored, leaving the current message and its text in place.
        if (msg != null) {
            this.message = msg;
            initSendFailedView();
        }
    }
}
