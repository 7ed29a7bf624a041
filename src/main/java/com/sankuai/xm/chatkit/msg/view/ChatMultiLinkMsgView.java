/*
 * Renders a multi-link card. A JSON array held in the message body's path is parsed into
 * NoticeItems, and each item becomes a row with a rounded image and a title; the first row uses a
 * larger head layout. The constructors build the layout for the current chat type, and setChatType
 * rebuilds it. The choice is between a full-width public card inserted at the top of this view and
 * a card found inside the base frame's contentContainer. setMessage stores the message and renders
 * the rows into linkContainer, so the layout must exist first. Row taps and long presses go to the
 * listeners registered through the setters, and an optional MultiLinkConfig limits title lines.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.AudioInfo;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.NoticeItem;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.chatkit.util.ChatLogger;
import com.sankuai.xm.chatkit.util.UiUtils;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornerShape;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChatMultiLinkMsgView extends BaseChatMsgView<ChatMultiLinkMsgView.MultiLinkConfig> {
    /**
     * Checked by each PatchProxy.isSupport call; a registered redirect takes the call and the
     * method body is skipped.
     */
    public static ChangeQuickRedirect $PatchRedirect;

    /**
     * Holds the rendered rows; it points into whichever layout initLinkLayout built last, and
     * renderLinks clears it before each render.
     */
    public LinearLayout linkContainer;


    public ChatMultiLinkMsgView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, $PatchRedirect, false, "23e6045bb7981fbc6802318aa1b05c40", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, $PatchRedirect, false, "23e6045bb7981fbc6802318aa1b05c40");
            return;
        }
        // Cleared before the first layout build, so initLinkLayout finds no earlier public card to
        // remove.
        linkContainer = null;
        initLinkLayout();
    }

    public ChatMultiLinkMsgView(Context context) {
        // Delegates with null attributes, and then a default style of 0, to the three-argument
        // constructor, which builds the layout.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, $PatchRedirect, false, "82ee4c5bad8521b28aea1c70e8907d57", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, $PatchRedirect, false, "82ee4c5bad8521b28aea1c70e8907d57");
            return;
        }
    }

    public ChatMultiLinkMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, $PatchRedirect, false, "6f28278dcb5d8736e31729e29695d2f8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, $PatchRedirect, false, "6f28278dcb5d8736e31729e29695d2f8");
            return;
        }
    }

    @Override
    public int getContentLayoutResource() {
        // For chats other than PubChat this names the multi-link layout; PubChat gets 0, and
        // initLinkLayout inflates that layout itself.
        return (chatType != ChatMessage.ChatType.PubChat) ? R.layout.xmui_chatmsg_multi_link_pub : 0;
    }

    private void initLinkLayout() {
        if (PatchProxy.isSupport(new Object[0], this, $PatchRedirect, false, "9b8cb245056fd189a41710e0eae717a4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, $PatchRedirect, false, "9b8cb245056fd189a41710e0eae717a4");
            return;
        }
        // A public chat inflates its own card layout and inserts it as the first child at full
        // width, in place of the card an earlier call added. The base initView is not called on
        // this branch.
        if (chatType == ChatMessage.ChatType.PubChat) {
            if (linkContainer != null) {
                // Removes only an earlier public card; a container inside the base frame is not a
                // child of this view, so nothing is removed then.
                removeView((View) linkContainer.getParent());
            }
            RelativeLayout linkLayout = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.xmui_chatmsg_multi_link_pub, null);
            linkContainer = (LinearLayout) linkLayout.findViewById(R.id.xmui_ll_multi_richcard);
            // In a public chat the background goes on the row container; other chats set it on
            // contentContainer instead.
            linkContainer.setBackgroundResource(R.drawable.xmui_selector_chat_link_bg_pub);
            addView(linkLayout, 0, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        } else {
            super.initView();
            // The container is looked up inside contentContainer after the base frame is built;
            // msgStyle 0 picks the left-side background, and any other value the right-side one.
            linkContainer = (LinearLayout) contentContainer.findViewById(R.id.xmui_ll_multi_richcard);
            if (msgStyle != 0) {
                contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_right);
            } else {
                contentContainer.setBackgroundResource(R.drawable.xmui_selector_chat_file_msg_bg_left);
            }
        }
    }

    public void setMessage(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, $PatchRedirect, false, "f446441b749ba1044f08e39081f6f709", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, $PatchRedirect, false, "f446441b749ba1044f08e39081f6f709");
            return;
        }
        // A null message is ignored, and the rows already shown stay.
        if (message != null) {
            this.message = message;
            renderLinks();
        }
    }

    public void setChatType(ChatMessage.ChatType chatType) {
        if (PatchProxy.isSupport(new Object[]{chatType}, this, $PatchRedirect, false, "7547a5277b2dedad63dc705dc45265bb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{chatType}, this, $PatchRedirect, false, "7547a5277b2dedad63dc705dc45265bb");
            return;
        }
        this.chatType = chatType;
        // The layout is rebuilt at once; a newly inflated public card starts empty until
        // setMessage renders into it again.
        initLinkLayout();
    }

    private void renderLinks() {
        if (PatchProxy.isSupport(new Object[0], this, $PatchRedirect, false, "ee9953f939c9bb3b75a21aea88e1eb50", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, $PatchRedirect, false, "ee9953f939c9bb3b75a21aea88e1eb50");
            return;
        }
        // Only the time is refreshed here, not the avatar, name or status views.
        refreshTime();
        // The body's path holds the JSON array of links; this cast comes before the try block, so
        // a failure in it is not caught below.
        AudioInfo info = (AudioInfo) this.message.body;
        try {
            // Rows from the last render are cleared first; a null linkContainer throws here, which
            // is caught below, and nothing is drawn.
            linkContainer.removeAllViews();
            // Bad JSON does not throw; the list holds only the items parsed before the failure,
            // possibly none, so fewer rows or none are drawn.
            List<NoticeItem> articles = parseNoticeItems(info.path);
            for (int i = 0; i < articles.size(); i++) {
                View rlContainer = null;
                // -2 keeps the layout's own line limit, any other negative value removes the limit
                int maxLines = -2;
                if (i == 0) {
                    rlContainer = View.inflate(context, R.layout.xmui_chatmsg_multi_richcard_head, null);
                    // The config's head limit applies only to the first row, and its item limit to
                    // the others; without a config, maxLines stays -2.
                    maxLines = (null != getCustomizingConfig()) ? getCustomizingConfig().getHeadMaxLines() : maxLines;
                } else {
                    rlContainer = View.inflate(context, R.layout.xmui_chatmsg_multi_richcard_item, null);
                    maxLines = (null != getCustomizingConfig()) ? getCustomizingConfig().getItemMaxLines() : maxLines;
                }

                // The row is attached to the card before its image, title and listeners are filled
                // in.
                linkContainer.addView(rlContainer);
                NoticeItem item = articles.get(i);
                View ivMultiImage = rlContainer.findViewById(R.id.xmui_img_multi_item);
                //修改默认底图
                int defaultResId = R.drawable.xmui_ic_link_default_small;
                // While loading, every row shows the small default image; on a load error, the
                // first row shows the big default and the others the small one.
                int errorResId = (i == 0) ? R.drawable.xmui_ic_link_default_big : R.drawable.xmui_ic_link_default_small;
                // The image URL is the item's subtitle, which parseNoticeItems fills from the JSON
                // image field; the corner radius is 10 dp converted to pixels.
                ImageLoader2.load(item.getSubtitle()).shape(new RoundedCornerShape(UiUtils.dipToPx(getContext(), 10.0F))).placeholder(defaultResId).error(errorResId).into(ivMultiImage);
                TextView title = (TextView) rlContainer.findViewById(R.id.title);
                //支持设置最多显示行数
                if (maxLines > -2) {
                    // For example, a limit of 3 gives 3 lines, -1 gives Integer.MAX_VALUE and so
                    // no limit, and -2 skips this call, keeping the layout's own limit.
                    title.setMaxLines((maxLines < 0) ? Integer.MAX_VALUE : maxLines);
                }
                title.setText(item.getTitle());
                // The item is kept as the row's tag, so the handlers read the item of the row that
                // was pressed rather than a loop variable.
                rlContainer.setTag(item);
                rlContainer.setOnClickListener(new OnClickListener() {
                    public static ChangeQuickRedirect $PatchRedirect;

                    @Override
                    public void onClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, $PatchRedirect, false, "ae142effaf2bb590ae4f553078c7e705", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[]{v}, this, $PatchRedirect, false, "ae142effaf2bb590ae4f553078c7e705");
                            return;
                        }
                        // Reports click code 6 and logs it under MSG_MULTI_LINK, even when no
                        // click listener is set.
                        SessionClickReporter.reportSessionClick(6);
                        Logger2.log("session_click", "%s::onClick::%s %s", className, Integer.valueOf(6),
                                "MSG_MULTI_LINK");
                        if (clickListener != null) {
                            NoticeItem item = (NoticeItem) v.getTag();
                            if (item != null) {
                                // The listener gets this whole card view, not the row, together
                                // with the item's actionUrl and title.
                                clickListener.onItemClick(ChatMultiLinkMsgView.this, item.getActionUrl(), item.getTitle());
                            }
                        }
                    }
                });
                rlContainer.setOnLongClickListener(new OnLongClickListener() {
                    public static ChangeQuickRedirect $PatchRedirect;

                    @Override
                    public boolean onLongClick(View v) {
                        if (PatchProxy.isSupport(new Object[]{v}, this, $PatchRedirect, false, "a3889f7ede7e16df0d1faefcb0614cb6", 6917529027641081856L)) {
                            return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, $PatchRedirect, false, "a3889f7ede7e16df0d1faefcb0614cb6");
                        }
                        if (null != longClickListener) {
                            NoticeItem item = (NoticeItem) v.getTag();
                            if (item != null) {
                                // The listener receives the card view and then the pressed row;
                                // returning true consumes the long press.
                                longClickListener.onItemLongClick(ChatMultiLinkMsgView.this, v);
                                return true;
                            }
                        }
                        // A long press no listener took is left unconsumed, so the card's click
                        // can still fire on release.
                        return false;
                    }
                });
            }

        } catch (Exception e) {
            // A failure while building rows is logged and reported; rows added before it stay in
            // the card.
            ChatLogger.error("ChatMultiLinkMsgView.dealView,parse view,ex=" + e.toString());
            MonitorStatistics.reportException("chatkit", "ChatMultiLinkMsgView::dealView", e);
        }
    }

    public List<NoticeItem> parseNoticeItems(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, this, $PatchRedirect, false, "12041eb99ddf42005bbea14c382a9b8b", 6917529027641081856L)) {
            return (List)PatchProxy.accessDispatch(new Object[]{json}, this, $PatchRedirect, false, "12041eb99ddf42005bbea14c382a9b8b");
        }
        // Filled in array order, and returned even when parsing stops part way.
        List<NoticeItem> articles = new ArrayList<>();
        try {
            JSONArray jsonArray = new JSONArray(json);
            for (int i = 0; i < jsonArray.length(); i++) {
                // Each element is turned back into a string and parsed as an object, so an element
                // that is not a JSON object throws and ends the loop.
                JSONObject temp = new JSONObject(jsonArray.get(i).toString());
                NoticeItem item = new NoticeItem();
                // A missing key leaves the matching field unset; image goes into subtitle, content
                // into iconUrl and link into actionUrl.
                if (temp.has("title")) {
                    item.setTitle(temp.getString("title"));
                }
                if (temp.has("image")) {
                    item.setSubtitle(temp.getString("image"));
                }
                if (temp.has("content")) {
                    item.setIconUrl(temp.getString("content"));
                }
                if (temp.has("link")) {
                    item.setActionUrl(temp.getString("link"));
                }
                articles.add(item);
            }
        } catch (Exception e) {
            // The raw JSON string is written to the log together with the error.
            ChatLogger.error("ChatMultiLinkMsgView.getArticles,str= " + json + ",ex=" + e.toString());
            MonitorStatistics.reportException("chatkit", "ChatMultiLinkMsgView::getArticles", e);
        }
        return articles;
    }

    /**
     * 多图外链卡片item点击事件
     */
    public interface OnMultiLinkClickListener {
        /**
         * Receives the card view, then the tapped item's actionUrl and its title.
         */
        public void onItemClick(View v, String url, String title);
    }

    /**
     * 多图外链卡片item点击回调
     */
    public OnMultiLinkClickListener clickListener;

    /**
     * Passing null stops the forwarding of row taps, which are still reported and logged.
     */
    public void setOnMultiLinkClickListener(
            OnMultiLinkClickListener clickListener) {
        this.clickListener = clickListener;
    }

    /**
     * 多图外链卡片item长按点击事件
     */
    public interface OnMultiLinkLongClickListener {
        /**
         * Receives the card view first and the long-pressed row second.
         */
        public void onItemLongClick(View view, View v);
    }

    /**
     * 多图外链卡片item长按回调
     */
    public OnMultiLinkLongClickListener longClickListener;

    /**
     * The parameter becomes the long-click listener; null leaves long presses unconsumed.
     */
    public void setOnMultiLinkLongClickListener(
            OnMultiLinkLongClickListener clickListener) {
        this.longClickListener = clickListener;
    }

    /**
     * Title line limits that renderLinks reads through getCustomizingConfig whenever a config is
     * present.
     */
    public static class MultiLinkConfig extends ChatMsgConfig {
        public static ChangeQuickRedirect $PatchRedirect;

        //显示文字行数
        private int headMaxLines;
        private int itemMaxLines;

        public MultiLinkConfig() {
            if (PatchProxy.isSupport(new Object[0], this, $PatchRedirect, false, "93f1596bb092748321782d0c84b31ea6", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[0], this, $PatchRedirect, false, "93f1596bb092748321782d0c84b31ea6");
                return;
            }
            // Both limits start at -2, which renderLinks treats as keeping the layout's own line
            // limits.
            headMaxLines = -2;
            itemMaxLines = -2;
        }

        public int getHeadMaxLines() {
            return headMaxLines;
        }

        public int getItemMaxLines() {
            return itemMaxLines;
        }
    }
}
