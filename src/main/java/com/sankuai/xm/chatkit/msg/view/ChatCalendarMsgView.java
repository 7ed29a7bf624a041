/*
 * Renders a chat message that carries a calendar event inside a chat bubble, with a left or right
 * look chosen by msgStyle. The constructor and setStyle build the bubble through
 * initCalendarViews, which finds the child views and wires the click and long-click handlers.
 * setMessage stores the message and calls initSendFailedView, which fills those views from a
 * VideoEntity body using formatTime and formatMembers. Set the style before binding a message,
 * because rebuilding the views does not bind the current message again.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.res.IdRes2;
import com.sankuai.xm.chatkit.res.LayoutRes2;
import com.sankuai.xm.chatkit.res.ResArray;
import com.sankuai.xm.chatkit.res.ResDrawable;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.msg.entity.VideoEntity;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;

public class ChatCalendarMsgView extends BaseChatMsgView<BaseChatMsgView.ChatMsgConfig> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These child views stay null until initCalendarViews looks them up in contentContainer, and
     * each call to initCalendarViews replaces them.
     */
    public TextView titleView = null;
    public TextView locationView = null;
    public TextView beginView = null;
    public TextView endView = null;
    public TextView remindView = null;
    public TextView senderView = null;
    public TextView extraView = null;
    public TextView membersView = null;
    public TextView membersLabelView = null;
    public TextView remindLabelView = null;
    public View bottomSeparatorView = null;
    public View typeView = null;

    public interface OnCalendarAddBtnClickListener {
        void onAddBtnClick(View view);
    }

    /**
     * May be null, in which case a tap on the add button does nothing.
     */
    private OnCalendarAddBtnClickListener calendarAddBtnListener;

    public ChatCalendarMsgView(Context context, int style) {
        super(context);
        // When PatchProxy reports support, the call is handed to accessDispatch and the local body
        // is skipped; every method here follows this pattern.
        if (PatchProxy.isSupport(new Object[]{context, new Integer(style)}, this, changeQuickRedirect, false, "9bae920c202fa31cb5e2668a9cfb7cac", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, new Integer(style)}, this, changeQuickRedirect, false, "9bae920c202fa31cb5e2668a9cfb7cac");
            return;
        }
        // msgStyle must be set before initCalendarViews, because that method picks the left or
        // right bubble background from it.
        this.msgStyle = style;
        initCalendarViews();
    }

    /**
     * Refreshes the shared header and status views, then fills the calendar fields only when the
     * body is a VideoEntity; for any other body no calendar view is touched.
     */
    private void initSendFailedView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "454b9098af333f3aeff6bb233e6c6f28", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "454b9098af333f3aeff6bb233e6c6f28");
            return;
        }
        refreshTime();
        refreshAvatarAndName();
        refreshStatusViews();
        if (message != null && message.body instanceof VideoEntity) {
            VideoEntity entity = (VideoEntity) message.body;
            // style 0 shows the add-to-calendar button
            if (msgStyle == 0) {
                // The entity is stored as the button's tag, but the listener receives the whole
                // message view rather than extraView.
                extraView.setTag(entity);
                extraView.setOnClickListener(new View.OnClickListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e566e9a8ae334b2ba1b0e4cdc852a7af", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e566e9a8ae334b2ba1b0e4cdc852a7af");
                            return;
                        }
                        if (calendarAddBtnListener != null) {
                            calendarAddBtnListener.onAddBtnClick(ChatCalendarMsgView.this);
                        }
                    }
                });
                extraView.setVisibility(VISIBLE);
                bottomSeparatorView.setVisibility(VISIBLE);
                typeView.setVisibility(GONE);
            } else {
                extraView.setVisibility(GONE);
                bottomSeparatorView.setVisibility(GONE);
                typeView.setVisibility(VISIBLE);
            }
            titleView.setText(entity.title);
            locationView.setText(entity.location);
            beginView.setText(formatTime(entity.startTime));
            endView.setText(formatTime(entity.endTime));
            if (!TextUtils.isEmpty(entity.members)) {
                membersView.setText(formatMembers(entity.members));
                membersView.setVisibility(View.VISIBLE);
                membersLabelView.setVisibility(View.VISIBLE);
                // The remind label is anchored below the members row when that row is shown, or
                // below the end label when it is hidden, so no gap is left. addRule replaces the
                // earlier BELOW rule on the same params, so a reused view switches cleanly between
                // the two anchors.
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remindLabelView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, IdRes2.xmui_tv_chat_calendar_members);
            } else {
                membersView.setVisibility(View.GONE);
                membersLabelView.setVisibility(View.GONE);
                RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) remindLabelView.getLayoutParams();
                params.addRule(RelativeLayout.BELOW, IdRes2.xmui_tv_chat_calendar_end_label);
            }
            if (!TextUtils.isEmpty(entity.remind)) {
                remindView.setText(entity.remind);
                remindView.setVisibility(View.VISIBLE);
                remindLabelView.setVisibility(View.VISIBLE);
            } else {
                remindLabelView.setVisibility(View.GONE);
                remindView.setVisibility(View.GONE);
            }

            if (!TextUtils.isEmpty(entity.sender)) {
                senderView.setVisibility(View.VISIBLE);
                senderView.setText(entity.sender);
                // The sender label is not cached in a field, so it is looked up on this view each
                // time a message is bound.
                findViewById(IdRes2.xmui_tv_chat_calendar_sender_label).setVisibility(View.VISIBLE);
            } else {
                senderView.setVisibility(View.GONE);
                findViewById(IdRes2.xmui_tv_chat_calendar_sender_label).setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds text such as "2024/03/05 14:30" followed by a space and a weekday name from a string
     * array resource. Calendar and SimpleDateFormat both use the device's default time zone.
     * Calendar.DAY_OF_WEEK runs from 1 for Sunday to 7 for Saturday, so the array is read at index
     * minus one. For example, time 0 in a UTC zone gives "1970/01/01 00:00" and index 5, which
     * reads weeks[4].
     */
    private String formatTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "1f8271e8089742c39b169248c3e05d99", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "1f8271e8089742c39b169248c3e05d99");
        }
        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(time);

        SimpleDateFormat format = new SimpleDateFormat("yyyy/MM/dd HH:mm");
        Date date = new Date(time);
        String timeResult = format.format(date);
        int weekIndex = calendar.get(Calendar.DAY_OF_WEEK);
        String[] weeks = getResources().getStringArray(ResArray.xmui_calendar_msg_weeks);
        String week = "";
        // If the array is missing or too short, the weekday is left empty and the result ends with
        // a trailing space.
        if (weeks != null && weekIndex <= weeks.length && weekIndex > 0) {
            week = weeks[weekIndex - 1];
        }
        return timeResult + " " + week;
    }

    /**
     * Turns a JSON array of names into one line separated by single spaces, so ["Ann","Bo"]
     * becomes "Ann Bo". An empty array gives "".
     */
    private String formatMembers(String membersJsonString) {
        if (PatchProxy.isSupport(new Object[]{membersJsonString}, this, changeQuickRedirect, false, "d883591caf787ad43426908cc1e3961d", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{membersJsonString}, this, changeQuickRedirect, false, "d883591caf787ad43426908cc1e3961d");
        }
        if (TextUtils.isEmpty(membersJsonString)) {
            return "";
        }
        try {
            StringBuilder builder = new StringBuilder();
            JSONArray membersArray = new JSONArray(membersJsonString);
            for (int i = 0; i < membersArray.length(); i++) {
                String name = membersArray.getString(i);
                builder.append(name);
                if (i != membersArray.length() - 1) {
                    builder.append(" ");
                }
            }
            return builder.toString();
        } catch (Exception e) {
            MonitorStatistics.reportError("chatkit", "ChatCalendarMsgView::parseMembers", e);
        }
        return "";
    }

    @Override
    public int getContentLayoutResource() {
        return LayoutRes2.xmui_chatmsg_calendar_content;
    }

    /**
     * The base views are set up first, and every lookup below searches inside contentContainer. A
     * style other than 0 gets the right-side background and style 0 gets the left-side one.
     */
    private void initCalendarViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ad836a18fe05303b515958650b5a0dab", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ad836a18fe05303b515958650b5a0dab");
            return;
        }
        super.initViews();
        if (msgStyle != 0) {
            contentContainer.setBackgroundResource(ResDrawable.xmui_selector_chat_calendar_msg_bg_right);
        } else {
            contentContainer.setBackgroundResource(ResDrawable.xmui_selector_chat_calendar_msg_bg_left);
        }
        titleView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_title);
        locationView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_location);
        beginView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_begin);
        endView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_end);
        remindView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_remind);
        senderView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_sender);
        membersView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_members);
        extraView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_extra);
        membersLabelView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_members_label);
        remindLabelView = contentContainer.findViewById(IdRes2.xmui_tv_chat_calendar_remind_label);
        bottomSeparatorView = contentContainer.findViewById(IdRes2.xmui_view_chat_calendar_bottom_separator);
        typeView = contentContainer.findViewById(IdRes2.xmui_chat_msg_calendar_typeView);
        contentContainer.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "feb972dcc7de859e1aacfe23bc6f0607", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "feb972dcc7de859e1aacfe23bc6f0607");
                    return;
                }
                // A tap on the bubble reports type 4 to SessionClickReporter and logs it, then
                // notifies msgClickListener if one is set.
                int type = 4;
                SessionClickReporter.reportSessionClick(type);
                Logger2.log("session_click", "%s::onClick::%s %s", className, type, "MSG_CALENDAR");
                if (msgClickListener != null) {
                    msgClickListener.onMsgClick(ChatCalendarMsgView.this);
                }
            }
        });
        contentContainer.setOnLongClickListener(new View.OnLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onLongClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "11b9a5d41729b3c3bf6141d88247e843", 6917529027641081856L)) {
                    return ((Boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "11b9a5d41729b3c3bf6141d88247e843")).booleanValue();
                }
                if (msgLongClickListener != null) {
                    msgLongClickListener.onMsgLongClick(ChatCalendarMsgView.this);
                    return true;
                }
                // Returns false only when no listener was notified, so the long press is not
                // consumed and Android may still deliver the tap click on release.
                return false;
            }
        });
    }

    /**
     * Only styles 0 and 4 are accepted; any other value is ignored and the current views are kept.
     * The views are cleared and built again, but the stored message is not bound again, so call
     * setMessage afterwards to fill the new views.
     */
    public void setStyle(int style) {
        if (PatchProxy.isSupport(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "a7e1d73a7d8d6703bb3b0eb41f00d6f7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(style)}, this, changeQuickRedirect, false, "a7e1d73a7d8d6703bb3b0eb41f00d6f7");
            return;
        }
        if ((style == 0 || style == 4)) {
            msgStyle = style;
            removeAllViewsInLayout();
            initCalendarViews();
        }
    }

    /**
     * A null message is ignored, which leaves the previous message and its displayed content in
     * place.
     */
    public void setMessage(ChatMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "f93e05f756f89da9831d9b8e2c7654ee", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "f93e05f756f89da9831d9b8e2c7654ee");
            return;
        }
        if (message != null) {
            this.message = message;
            initSendFailedView();
        }
    }

    /**
     * Receives taps on the add button, which is only shown for style 0.
     */
    public void setOnCalendarAddBtnClickListener(OnCalendarAddBtnClickListener listener) {
        this.calendarAddBtnListener = listener;
    }
}
