/*
 * Renders a chat message that carries a long text as a preview bubble, and opens a viewer for it
 * from recycleView, which here acts on the message rather than clearing the view. createView
 * inflates the layout and tags it with a LongTextHolder. bindView reads that holder back and fills
 * in the description, the count of hidden characters and an underlined prompt, all taken from the
 * JSON that MessageUtils.getLongTextInfo returns. recycleView first offers the message to a
 * channel-specific MessageClickListener. Only when none consumes it does recycleView start
 * FileDownloadActivity for a VideoMessage, requesting a download first when the extension marks it
 * as long text.
 */
package com.sankuai.xm.ui.session.provider;

import android.content.Context;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.FileUtils2;
import com.sankuai.xm.chatkit.R.DimenRes2;
import com.sankuai.xm.chatkit.R.IdRes2;
import com.sankuai.xm.chatkit.R.ResDrawable;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.FileInfo;
import com.sankuai.xm.chatkit.provider.ItemSize;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.chatkit.widget.LinkTextView;
import com.sankuai.xm.im.IMManager;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.VideoMessage;
import com.sankuai.xm.im.utils.MessageUtils;
import com.sankuai.xm.imui.common.activity.FileDownloadActivity;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;
import com.sankuai.xm.ui.action.ActionRegistry;
import com.sankuai.xm.ui.action.actionInterface.MessageClickListener;
import com.sankuai.xm.ui.R.ColorIds;
import com.sankuai.xm.ui.R.LayoutIds;
import com.sankuai.xm.ui.processors.ProcessorManager;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class LongTextProvider extends BaseMessageProvider {
    /**
     * Static hook checked at the top of every method: when PatchProxy.isSupport accepts it for a
     * call, PatchProxy.accessDispatch runs instead and its result is returned, so the method body
     * below is skipped.
     */
    public static ChangeQuickRedirect redirect;

    /**
     * Caches the three text views found in createView, so bindView can reach them through the root
     * view's tag without searching the layout again.
     */
    class LongTextHolder {
        public TextView more;
        public TextView link;
        public TextView describe;
    }
    /**
     * Shared by createView and bindView, and each call overwrites it, so it refers to whichever
     * view was last created or bound; bindView reloads it from the tag before using it.
     */
    private LongTextHolder holder;

    @Override
    public ItemSize resolveItem(Object message, long myUid) {
        Object[] objArr = {message, new Long(myUid)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0521479c1c8365eee078d76dfafcba9f", 6917529027641081856L)) {
            return (ItemSize)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0521479c1c8365eee078d76dfafcba9f");
        }

        // Height receives the layout id rather than a measurement. The cast below requires message
        // to be a BaseMessage2, and width is 4 when its sender uid equals myUid and 0 otherwise;
        // for example, fromUid 1001 with myUid 1001 gives 4.
        ItemSize itemSize = new ItemSize();
        itemSize.setHeight(LayoutIds.xmui_chat_long_text_content);
        if (((BaseMessage2)message).getFromUid() == myUid) {
            itemSize.setWidth(4);
        } else {
            itemSize.setWidth(0);
        }
        return itemSize;
    }

    @Override
    public View createView(Context context, ViewGroup root, int position) {
        Object[] objArr = {context, root, new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bf2fe249ea3b7a268453b6cd07a54e38", 6917529027641081856L)) {
            return (View)PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bf2fe249ea3b7a268453b6cd07a54e38");
        }

        // With a non-null root and no attachToRoot argument, inflate attaches the layout to root
        // and returns root itself, so the lookups and setTag below run on that returned view.
        View v = LayoutInflater.from(context).inflate(LayoutIds.xmui_chat_long_text_content, root);
        holder = new LongTextHolder();
        holder.more = (TextView)v.findViewById(IdRes2.xmui_tv_chat_long_text_more);
        holder.link = (TextView)v.findViewById(IdRes2.xmui_tv_chat_long_text_link);
        holder.describe = (LinkTextView)v.findViewById(IdRes2.xmui_tv_chat_long_text_describe);
        v.setTag(holder);
        return v;
    }

    @Override
    public void bindView(View convertView, int position, Object data) {
        Object[] objArr = {convertView, new Integer(position), data};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dd9b29824410d2f0e667e4724cc57636", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dd9b29824410d2f0e667e4724cc57636");
            return;
        }

        ChatMessage message = (ChatMessage)data;
        // The holder comes from the tag set in createView; a view without one is left unbound.
        holder = (LongTextHolder)convertView.getTag();
        if (null == holder) {
            return;
        }

        int paddingPx = convertView.getContext().getResources().getDimensionPixelOffset(DimenRes2.xmui_chat_msg_content_padding);
        int paddingCornerPx = convertView.getContext().getResources().getDimensionPixelOffset(DimenRes2.xmui_chat_msg_content_padding_corner);
        // Position acts as a side selector here. Any value other than 0 gets the right-hand
        // background with the corner padding on the right; 0 gets the left-hand background with
        // the corner padding on the left.
        if (position != 0) {
            convertView.setBackgroundResource(ResDrawable.xmui_selector_chat_long_text_msg_bg_right);
            convertView.setPadding(paddingPx, paddingPx, paddingCornerPx, paddingPx);
        } else {
            convertView.setBackgroundResource(ResDrawable.xmui_selector_chat_long_text_msg_bg_left);
            convertView.setPadding(paddingCornerPx, paddingPx, paddingPx, paddingPx);
        }

        // Only messages whose body is a FileInfo and whose text is non-empty are filled in;
        // otherwise the reused views keep whatever text they held before.
        if (message != null && message.body instanceof FileInfo && !TextUtils.isEmpty(message.text)) {
            try {
                JSONObject json = MessageUtils.getLongTextInfo((VideoMessage)message.imMessage);
                // A null JSON skips all three text updates, leaving the earlier contents in place.
                if (json != null) {
                    if (json.has("description")) {
                        ProcessorManager processorManager = ProcessorManager.getInstance(convertView.getContext());
                        // Links are switched off and the outgoing link colour is set on the
                        // ProcessorManager for this context before processText runs, so the
                        // description is rendered with those settings.
                        processorManager.setLinkEnabled(false);
                        processorManager.setLinkMode(convertView.getContext().getResources().getColor(ColorIds.xmui_chat_out_link_message_color));
                        holder.describe.setText(processorManager.processText((String)json.get("description")));
                    }
                    if (json.has("length")) {
                        // For a length of 120 the label reads 还有120个字没有显示; when the length key is
                        // missing, the previous label stays.
                        holder.more.setText("还有" + json.get("length") + "个字没有显示");
                    }
                    // The prompt is set whenever the JSON is non-null, and Html.fromHtml turns the
                    // <u> tag into underlined text.
                    holder.link.setText(Html.fromHtml("<u>点击查看全部内容</u>"));
                }
            } catch (Exception ex) {
                // Any failure, including the VideoMessage cast or a description that is not a
                // String, is logged and reported here, so the views may be only partly updated.
                ChatLogger.error("ChatLongTextMsgView.dealView,parse message.extension ex,ex=" + ex.toString());
                MonitorStatistics.reportException("imkit", "TextLongMsgProvider::bindView", ex);
            }
        }
    }

    @Override
    public void recycleView(View convertView, Object data) {
        Object[] objArr = {convertView, data};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a549f72f1ffe7b7946512d946302fcff", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a549f72f1ffe7b7946512d946302fcff");
            return;
        }

        // A null view ends the call before the data is even cast.
        if (null == convertView) {
            return;
        }

        BaseMessage2 message = (BaseMessage2)data;

        // The listener registered for the message's channel gets the first chance; if it returns
        // true, it has consumed the event and nothing else runs.
        MessageClickListener listener = ActionRegistry.getInstance().getMessageAction(message.getChannel());
        if (listener != null && listener.onClick(convertView.getContext(), message)) {
            return;
        } else {
            // Data that is not a VideoMessage passes through with no action.
            if (message instanceof VideoMessage) {
                VideoMessage videoMessage = ((VideoMessage)message);
                boolean isLongText = false;
                try {
                    // isLongText becomes true only when the extension JSON has a style equal to
                    // text. A JSONException is reported and leaves it false, so the activity still
                    // opens, with the flag false.
                    JSONObject jsonObject = new JSONObject(message.getExtension());
                    if (jsonObject.has("style") && ((String)jsonObject.get("style")).equals("text")) {
                        isLongText = true;
                    }
                } catch (JSONException ex) {
                    MonitorStatistics.reportException("imkit", "TextLongMsgProvider::onMsgClick", ex);
                }

                String url = videoMessage.getUrl();
                // The download target joins the file name taken from url to the directory returned
                // by getFileDir(8), while the existence check below treats url itself as a local
                // path.
                String dstFilePath = FileUtils2.joinPath(IMManager.getInstance().getFileDir(8), FileUtils2.getFileName(url));
                File file = new File(url);
                // The download is requested only for long text when nothing exists at that path;
                // the activity is started next in either case.
                if (isLongText && !file.exists()) { // 长文消息
                    IMManager.getInstance().downloadFile(videoMessage, url, dstFilePath, 3);
                }

                Context cxt = convertView.getContext();
                // A null context stops here, after any download has already been requested.
                if (cxt == null) {
                    return;
                }

                Intent intent = new Intent(cxt, FileDownloadActivity.class);
                intent.putExtra("filePath", videoMessage.getPath());
                intent.putExtra("isLongText", isLongText); // 是否是长文消息
                intent.putExtra("name", videoMessage.getName());
                intent.putExtra("size", videoMessage.getSize());
                intent.putExtra("url", videoMessage.getUrl());
                intent.putExtra("token", videoMessage.getToken());
                cxt.startActivity(intent);
            }
        }
    }
}
