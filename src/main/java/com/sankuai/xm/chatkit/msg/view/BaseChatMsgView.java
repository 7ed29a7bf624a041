/*
 * Builds one chat message row as a RelativeLayout: it inflates a left, right or centered frame,
 * plugs a subclass's content layout into it, and redraws avatar, nickname, timestamp, send status
 * and receipt text from the bound ChatMessage in the public message field. The constructor takes
 * avatar defaults from the ChatKit avatar config and lets XML attributes override them. initView
 * must run next, because it inflates the frame and finds the child views that the refresh methods
 * and setContentPaddings use. The timestamp, status icons and below-receipt note are inflated from
 * ViewStubs on first need and kept in fields. Avatar, failure-icon and receipt-text taps are
 * forwarded to listener fields along with this view.
 */
package com.sankuai.xm.chatkit.msg.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.ChatKit;
import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.msg.entity.ChatMessage;
import com.sankuai.xm.chatkit.report.SessionClickReporter;
import com.sankuai.xm.chatkit.util.UiUtils;
import com.sankuai.xm.integration.imageloader.ImageLoader2;
import com.sankuai.xm.integration.imageloader.shape.CircleShape;
import com.sankuai.xm.integration.imageloader.shape.ImageShape;
import com.sankuai.xm.integration.imageloader.shape.RoundedCornerShape;
import com.sankuai.xm.log.Logger2;

/**
 * IM消息View基类
 */
public abstract class BaseChatMsgView<C extends BaseChatMsgView.ChatMsgConfig> extends RelativeLayout {
    /**
     * Static and shared by every instance. Most methods first pass it to PatchProxy.isSupport;
     * when that returns true, the arguments go to PatchProxy.accessDispatch and the rest of the
     * method body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    public Context context;

    /**
     * Corner radius in pixels for square avatars. It is seeded from the ChatKit avatar config, may
     * be overridden by XML, and initView replaces it with half the portrait size when
     * roundPortrait is true.
     */
    public float rectRadius;
    public boolean roundPortrait;

    protected String className;

    protected ChatMessage.ChatType chatType;

    /**
     * Visibility constant that refreshTime applies to the timestamp row. It defaults to GONE, so
     * no timestamp shows until XML or setStampVisibility makes it VISIBLE.
     */
    public int stampVisibility = GONE;
    public int bubbleWidth;
    // 0: 左侧, 4: 右侧, 8: 居中
    public int msgStyle = 4;
    /**
     * onInterceptTouchEvent returns this flag unchanged; while it is true, touch streams are taken
     * away from child views such as the avatar and the content.
     */
    public boolean intercepting = false;

    private int nickVisibility = View.VISIBLE;
    /**
     * Placeholder and error image for avatar loads. initView chooses it from the side the frame
     * sits on.
     */
    private int avatarPlaceholder;
    /**
     * URL last handed to the image loader. refreshAvatarAndName compares against it so that an
     * unchanged image is not loaded again.
     */
    private String avatarUrl = null;
    /**
     * When true, right-aligned single-chat rows show read or unread from message.unreadCount
     * instead of the receipt state.
     */
    private boolean supportUnread = false;

    public RelativeLayout timeLayout;
    public TextView timeView;
    public TextView failTipView;

    public ImageView sendFailedView;
    public ProgressBar sendingProgress;

    public TextView statusView;
    public RelativeLayout belowStatusLayout;

    public ViewGroup contentContainer;
    public View avatarView;
    public TextView nameView;
    public CheckBox forwardCheckBox;

    public ChatMessage message;

    public OnAvatarClickListener avatarClickListener;
    public OnAvatarLongClickListener avatarLongClickListener;
    public OnSendFailedBtnClickListener sendFailedListener;
    public OnReceiptStatusBtnClickListener receiptStatusListener;

    public OnMsgClickListener msgClickListener;
    public OnMsgLongClickListener msgLongClickListener;

    /**
     * Null means both avatar and nickname refresh are enabled; a non-null config can switch either
     * one off.
     */
    private C customizingConfig;

    public BaseChatMsgView(Context context) {
        // Passes null attributes on, so initAttributes returns before reading any XML.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, quickRedirect, false, "83e837419150ca14cb8aac15780efccc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, quickRedirect, false, "83e837419150ca14cb8aac15780efccc");
            return;
        }

    }

    public BaseChatMsgView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, quickRedirect, false, "757d82b15f18b9b1ca133fa2490cfae5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, quickRedirect, false, "757d82b15f18b9b1ca133fa2490cfae5");
            return;
        }
    }

    public BaseChatMsgView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, quickRedirect, false, "6051d246c8423405b5dab6eb15b445c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, quickRedirect, false, "6051d246c8423405b5dab6eb15b445c7");
            return;
        }
        this.context = context;
        // ChatKit defaults are read first so that initAttributes can use them as fallbacks for
        // attributes missing from the XML.
        rectRadius = ChatKit.getInstance().getAvatarConfig().getRectRadius();
        roundPortrait = ChatKit.getInstance().getAvatarConfig().isRoundPortrait();
        className = getClass().getName();

        // In the layout editor the constructor stops here, so the ChatKit defaults stay and no
        // styled attributes are read.
        if (isInEditMode()) {
            return;
        }

        initAttributes(attrs);
    }

    /**
     * 获取消息内容布局资源
     */
    public abstract int getContentLayoutResource();

    /**
     * 获取消息内容View
     */
    public View getContentView() {
        return null;
    }

    private void initAttributes(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, quickRedirect, false, "10fdaeda99c27c92afbbecc6c20f7a05", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, quickRedirect, false, "10fdaeda99c27c92afbbecc6c20f7a05");
            return;
        }
        if (attrs == null) {
            return;
        }
        TypedArray t = context.obtainStyledAttributes(attrs, R.styleable.ChatMsgView);

        // Each attribute falls back to the field's current value, so a missing attribute keeps the
        // earlier default. Visibility and style are read as raw ints and are not checked against
        // the allowed constants here.
        rectRadius = t.getFloat(R.styleable.ChatMsgView_chatkit_msgView_rectRadius, rectRadius);
        roundPortrait = t.getBoolean(R.styleable.ChatMsgView_chatkit_msgView_roundPortrait, roundPortrait);
        nickVisibility = t.getInt(R.styleable.ChatMsgView_chatkit_msgView_nickVisibility, nickVisibility);
        stampVisibility = t.getInt(R.styleable.ChatMsgView_chatkit_msgView_stampVisibility, stampVisibility);
        msgStyle = t.getInt(R.styleable.ChatMsgView_chatkit_msgView_style, msgStyle);

        // Android requires the TypedArray to be recycled once its values are read.
        t.recycle();
    }

    /**
     * Uses contentContainer, so it must be called after initView. With a bubble the larger "full"
     * padding pair is used; without one the smaller pair is used.
     */
    public void setContentPaddings(boolean hasBubble) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(hasBubble ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "416a6221a048374791b2743dff61842f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(hasBubble ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "416a6221a048374791b2743dff61842f");


            return;
        }
        int padding = hasBubble ?
                getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_full_content_padding) :
                getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_content_padding);
        int paddingH = hasBubble ?
                getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_full_content_padding_corner) :
                getResources().getDimensionPixelOffset(R.dimen.xmui_chat_msg_content_padding_corner);

        // The corner padding goes on the right edge for every style except 0, and on the left edge
        // for style 0. For example, a left-style row gets (paddingH, padding, padding, padding).
        if (msgStyle != 0) {
            contentContainer.setPadding(padding, padding, paddingH, padding);
        } else {
            contentContainer.setPadding(paddingH, padding, padding, padding);
        }
    }

    /**
     * 初始化View
     */
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "677ddf13b369f96a06dfe8b70ef2898b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "677ddf13b369f96a06dfe8b70ef2898b");
            return;
        }
        // Call this once after construction and before any refresh method, since every view field
        // used later is found here.
        int id = R.id.xmui_rl_chatmsg_content;
        int layout = 0;

        RelativeLayout frame;
        // Style 8 reuses the right-side placeholder, and any style other than 0 or 8 falls through
        // to the right frame.
        switch (msgStyle) {
            case 8:
                frame = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.xmui_chatmsg_frame_middle, null);
                avatarPlaceholder = ChatKit.getInstance().getAvatarConfig().getRightAvatarPlaceholder();
                break;
            case 0:
                frame = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.xmui_chatmsg_frame_left, null);
                avatarPlaceholder = ChatKit.getInstance().getAvatarConfig().getLeftAvatarPlaceholder();
                break;
            default:
                frame = (RelativeLayout) LayoutInflater.from(context).inflate(R.layout.xmui_chatmsg_frame_right, null);
                avatarPlaceholder = ChatKit.getInstance().getAvatarConfig().getRightAvatarPlaceholder();
                break;
        }
        ViewStub contentStub = (ViewStub) frame.findViewById(id);

        layout = getContentLayoutResource();
        // A subclass that returns 0 gets the shared empty layout, so the stub still inflates into
        // a container.
        if (layout == 0) {
            contentStub.setLayoutResource(R.layout.empty);
        } else {
            contentStub.setLayoutResource(layout);
        }

        contentContainer = (ViewGroup) contentStub.inflate();

        forwardCheckBox = (CheckBox) frame.findViewById(R.id.cb_forward_checkbox);

        // The frame is attached before the findViewById calls below, because those search this
        // view's children.
        addView(frame);

        avatarView = findViewById(R.id.xmui_img_chat_msg_portrait);

        // A circular portrait replaces any configured radius with half the portrait size. An 80 px
        // portrait gives 40, and because the integer division happens before the float assignment,
        // 81 px also gives 40.
        if (roundPortrait) {
            rectRadius = getResources().getDimensionPixelSize(R.dimen.xmui_chat_msg_portrait_size) / 2;
        }

        nameView = (TextView) findViewById(R.id.xmui_tv_chat_msg_nick);
        // Nicknames appear only on left-style rows, using nickVisibility. Right and centered rows
        // hide the nickname, and centered rows also hide the avatar.
        if (msgStyle != 0) {
            if (msgStyle == 8) {
                avatarView.setVisibility(GONE);
            }
            nameView.setVisibility(GONE);
        } else {
            nameView.setVisibility(nickVisibility);
        }

        failTipView = (TextView) findViewById(R.id.xmui_chat_message_fail_tip_text);

        statusView = (TextView) findViewById(R.id.xmui_status_text);
    }

    /**
     * 更新用户头像和昵称
     */
    public void refreshAvatarAndName() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "5fb29a08136518e11e6a4f0d7b5038d3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "5fb29a08136518e11e6a4f0d7b5038d3");
            return;
        }
        // Runs only when the avatar is enabled or no config is set, and only after initView has
        // found avatarView.
        if ((getCustomizingConfig() == null || getCustomizingConfig().isAvatarEnabled()) && avatarView != null) {
            // Reloads when nothing is cached yet, or when the message has a non-empty URL that
            // differs from the cached one. For example, cached A with message B loads B; cached A
            // with an empty message URL keeps A; an empty cache triggers a load even for an empty
            // URL.
            if (message != null && (TextUtils.isEmpty(avatarUrl) || (!TextUtils.isEmpty(message.avatarUrl) && !TextUtils.equals(avatarUrl, message.avatarUrl)))) {
                // 参数配置
                ImageShape shape = roundPortrait ? new CircleShape() : new RoundedCornerShape((int) rectRadius);
                ImageLoader2.load(message.avatarUrl).shape(shape).placeholder(avatarPlaceholder).error(avatarPlaceholder).into(avatarView);

                // Cached so that binding the same URL again on a later refresh skips the loader.
                avatarUrl = message.avatarUrl;
            }

            // Both listeners are replaced on each call. They read the listener fields at click
            // time, so listeners assigned later still receive the taps.
            avatarView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "d7ed2b6ebb71aa91f57832f8a6a0300f", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "d7ed2b6ebb71aa91f57832f8a6a0300f");
                        return;
                    }
                    // Each avatar tap is reported with code 101 and logged with this view's class
                    // name before the listener runs.
                    SessionClickReporter.reportSessionClick(101);
                    Logger2.info("session_click", "%s::dealVCard::%s %s", className, 101, "MSG_AVATAR");
                    if (avatarClickListener != null) {
                        avatarClickListener.onAvatarClick(BaseChatMsgView.this);
                    }
                }
            });

            avatarView.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "3045c47713b893215f83a63699c533db", 6917529027641081856L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "3045c47713b893215f83a63699c533db");
                    }
                    // With no listener set, the long click is not consumed.
                    if (avatarLongClickListener != null) {
                        return avatarLongClickListener.onAvatarLongClick(BaseChatMsgView.this);
                    }
                    return false;
                }
            });
        }

        // A missing or empty nickname clears the text, so text from an earlier message bound to
        // this view does not remain.
        if ((getCustomizingConfig() == null || getCustomizingConfig().isNickEnabled()) && nameView != null) {
            if (message != null && !TextUtils.isEmpty(message.nickName)) {
                nameView.setText(message.nickName);
            } else {
                nameView.setText("");
            }
        }
    }

    /**
     * 刷新时间状态
     */
    public void refreshTime() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f5c5c0de10f9d7d9c020be8e8c6b6495", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f5c5c0de10f9d7d9c020be8e8c6b6495");
            return;
        }
        // When timestamps are not VISIBLE or no message is bound, only a row that was already
        // inflated is updated; the stub is not inflated just to hide it.
        if (stampVisibility != VISIBLE || message == null) {
            if (timeLayout != null) {
                timeLayout.setVisibility(stampVisibility);
            }
            return;
        }
        // A ViewStub can be inflated only once and then leaves the hierarchy, so the inflated row
        // is kept in timeLayout and reused.
        if (timeLayout == null) {
            timeLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.xmui_chat_msg_time_viewstub)).inflate();
            timeView = (TextView) (timeLayout.findViewById(R.id.xmui_tv_chat_msg_time));
        }
        timeLayout.setVisibility(stampVisibility);

        String timeText = UiUtils.formatChatTime(message.timestamp);
        timeView.setText(timeText);
    }

    /**
     * 刷新状态文本
     */
    public void refreshStatusText() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f988bf15928b08fd027691af40f15f82", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f988bf15928b08fd027691af40f15f82");
            return;
        }
        // Needs the statusView found by initView and a bound message; otherwise nothing changes.
        if (statusView == null || message == null) return;
        // A visible failure icon or spinner hides the text. This is why refreshStatusViews sets
        // those views before calling this method.
        if (sendFailedView != null && sendFailedView.getVisibility() == VISIBLE || sendingProgress != null && sendingProgress.getVisibility() == VISIBLE) {
            statusView.setVisibility(GONE);
            return;
        }

        // The branches are checked in order: status 5 first, then unread-count mode, then
        // receipts. A message that matches none of them hides the view.
        if (message.status == 5) {
            statusView.setVisibility(VISIBLE);
            statusView.setTextColor(getResources().getColor(R.color.xmui_text_color_red_light));
            statusView.setText("撤回失败");
            statusView.setEnabled(false);
        } else if (supportUnread && msgStyle == 4 && message.chatType == ChatMessage.ChatType.Chat) { // 支持未读数
            statusView.setVisibility(VISIBLE);
            statusView.setEnabled(true);
            // Any count above zero reads as unread; zero or a negative count reads as read.
            if (message.unreadCount > 0) {
                statusView.setTextColor(getResources().getColor(R.color.xmui_msg_status_unread));
                statusView.setText(R.string.xmui_chat_receipt_status_unread);
            } else {
                statusView.setTextColor(getResources().getColor(R.color.xmui_msg_status_read));
                statusView.setText(R.string.xmui_chat_receipt_status_read);
            }
        } else if (message.receipt) {
            // Receipt text is clickable only on right-style rows. Other styles get the gray,
            // disabled form in the last branch.
            if (msgStyle == 4) {
                // A right-style receipt message whose status is not 0 is made INVISIBLE, which
                // keeps its space but shows nothing.
                if (message.status != 0) {
                    statusView.setVisibility(View.INVISIBLE);
                    return;
                }
                statusView.setTextColor(getResources().getColor(R.color.xmui_main_blue));
                // A negative receiptUnreadCount shows a clickable unread label only for single
                // chats; other chat types leave the space blank.
                if (message.receiptUnreadCount < 0) {
                    if (message.chatType == ChatMessage.ChatType.Chat) {
                        statusView.setVisibility(VISIBLE);
                        statusView.setText(R.string.xmui_chat_receipt_status_unread);
                        statusView.setEnabled(true);
                        statusView.setOnClickListener(new OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "f9a5e9e65548213ea0d73c3ef0146489", 6917529027641081856L)) {
                                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "f9a5e9e65548213ea0d73c3ef0146489");
                                    return;
                                }
                                if (receiptStatusListener != null) {
                                    receiptStatusListener.onReceiptStatusBtnClick(BaseChatMsgView.this);
                                }
                            }
                        });
                    } else {
                        statusView.setVisibility(View.INVISIBLE);
                    }
                } else if (message.receiptUnreadCount == 0) {
                    statusView.setVisibility(VISIBLE);
                    statusView.setEnabled(true);
                    statusView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "00e5fa51017325a98fd721b54dee72b5", 6917529027641081856L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "00e5fa51017325a98fd721b54dee72b5");
                                return;
                            }
                            if (receiptStatusListener != null) {
                                receiptStatusListener.onReceiptStatusBtnClick(BaseChatMsgView.this);
                            }
                        }
                    });
                    if (message.chatType == ChatMessage.ChatType.Chat) {
                        statusView.setText(R.string.xmui_chat_receipt_status_read);
                    } else {
                        statusView.setText(R.string.xmui_chat_receipt_status_all_read);
                    }
                } else {
                    statusView.setVisibility(VISIBLE);
                    statusView.setEnabled(true);
                    statusView.setOnClickListener(new OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "14f39a5e644ce6095d541d1fb21743d7", 6917529027641081856L)) {
                                PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "14f39a5e644ce6095d541d1fb21743d7");
                                return;
                            }
                            if (receiptStatusListener != null) {
                                receiptStatusListener.onReceiptStatusBtnClick(BaseChatMsgView.this);
                            }
                        }
                    });
                    if (message.chatType == ChatMessage.ChatType.Chat) {
                        statusView.setText(R.string.xmui_chat_receipt_status_unread);
                    } else {
                        String statusText = getResources().getString(R.string.xmui_chat_receipt_status_unread_with_count, message.receiptUnreadCount);
                        statusView.setText(statusText);
                    }
                }
            } else {
                // Rows that are not right-style are disabled and gray. Only status 7 shows the
                // read text; any other status clears it.
                statusView.setEnabled(false);
                statusView.setVisibility(VISIBLE);
                statusView.setTextColor(getResources().getColor(R.color.xmui_text_color_gray));
                if (message.status == 7) {
                    statusView.setText(R.string.xmui_chat_receipt_status_read);
                } else {
                    statusView.setText("");
                }
            }
        } else {
            statusView.setVisibility(GONE);
        }
    }

    /**
     * Inflates the status stub. Callers check the two fields for null first, because a stub cannot
     * be inflated a second time.
     */
    private void initSendFailedView() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "b92a77457480611c9cf2c8a094475944", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "b92a77457480611c9cf2c8a094475944");
            return;
        }
        RelativeLayout statusRelativeLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.xmui_chat_msg_status)).inflate();
        sendFailedView = (ImageView) statusRelativeLayout.findViewById(R.id.xmui_img_chat_msg_send_failed);
        sendingProgress = (ProgressBar) statusRelativeLayout.findViewById(R.id.xmui_progress_chat_msg_sendding);

        sendFailedView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, quickRedirect, false, "d10499a464d8d2bae03847aea80dead2", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, quickRedirect, false, "d10499a464d8d2bae03847aea80dead2");
                    return;
                }
                if (sendFailedListener != null) {
                    sendFailedListener.onSendFailedBtnClick(BaseChatMsgView.this);
                }
            }
        });
    }

    /**
     * 刷新发送状态View
     */
    public void refreshStatusViews() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "1127b2702b44bdf428590c2f782b8f10", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "1127b2702b44bdf428590c2f782b8f10");
            return;
        }
        // Expects a bound message, because message.status chooses which status views are shown.
        if (context == null) return;
        // 更新message状态view
        switch (message.status) {
            // Status 6 shows the failure tip and then falls through into case 1, so the failure
            // icon is shown as well.
            case 6:
                if (failTipView != null) {
                    failTipView.setVisibility(VISIBLE);
                }
            case 1:
                // Status views are inflated only for the statuses that show them. Case 5 and the
                // default case only hide views that already exist.
                if (sendFailedView == null || sendingProgress == null) {
                    initSendFailedView();
                }
                sendFailedView.setVisibility(VISIBLE);
                sendingProgress.setVisibility(GONE);
                break;
            case 2:
                if (failTipView != null) {
                    failTipView.setVisibility(GONE);
                }
                if (sendFailedView == null || sendingProgress == null) {
                    initSendFailedView();
                }
                sendFailedView.setVisibility(GONE);
                sendingProgress.setVisibility(VISIBLE);
                break;
            // Like status 2, status 4 ends with the spinner visible.
            case 4:
                if (failTipView != null) {
                    failTipView.setVisibility(GONE);
                }
                if (sendFailedView != null) {
                    sendFailedView.setVisibility(GONE);
                }
                if (sendFailedView == null || sendingProgress == null) {
                    initSendFailedView();
                }
                sendingProgress.setVisibility(VISIBLE);
                break;
            case 5:
                if (failTipView != null) {
                    failTipView.setVisibility(GONE);
                }
                if (sendFailedView != null) {
                    sendFailedView.setVisibility(GONE);
                }
                if (sendingProgress != null) {
                    sendingProgress.setVisibility(GONE);
                }
                break;
            default:
                if (sendFailedView != null) {
                    sendFailedView.setVisibility(GONE);
                }
                if (sendingProgress != null) {
                    sendingProgress.setVisibility(GONE);
                }
                if (failTipView != null) {
                    failTipView.setVisibility(GONE);
                }
                break;
        }

        // Runs after the icon visibilities are set, because refreshStatusText hides its text
        // whenever either icon is visible.
        refreshStatusText();

        // Receipt messages get the note row below, inflated on first use. For other messages an
        // existing note row is only hidden.
        if (message.receipt) {
            if (belowStatusLayout == null) {
                belowStatusLayout = (RelativeLayout) ((ViewStub) findViewById(R.id.xmui_chat_msg_status_below)).inflate();
            }
            belowStatusLayout.setVisibility(VISIBLE);
            TextView _textView = (TextView) belowStatusLayout.findViewById(R.id.xmui_tv_chat_msg_below_text);
            _textView.setText(R.string.xmui_chat_receipt_text);
        } else {
            if (belowStatusLayout != null) {
                belowStatusLayout.setVisibility(GONE);
            }
        }
    }

    /**
     * 设置发送状态
     *
     * @param status 消息状态
     */
    public void setSendStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{status}, this, quickRedirect, false, "e1abb77b5177b4a444e204d032acb26b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{status}, this, quickRedirect, false, "e1abb77b5177b4a444e204d032acb26b");
            return;
        }
        // With no bound message the status is dropped. Otherwise it is written into the bound
        // ChatMessage itself, and then all status views are redrawn.
        if (message != null) {
            message.status = status;
            refreshStatusViews();
        }
    }

    /**
     * 设置未读数
     *
     * @param count 未读数
     */
    public void setUnreadCount(int count) {
        if (PatchProxy.isSupport(new Object[]{count}, this, quickRedirect, false, "036e7ba837fb7d3d73fd8c04c5ad0c80", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{count}, this, quickRedirect, false, "036e7ba837fb7d3d73fd8c04c5ad0c80");
            return;
        }
        // Ignored unless unread mode is on; only the status text is redrawn.
        if (message != null && supportUnread) {
            message.unreadCount = count;
            refreshStatusText();
        }
    }

    /**
     * 设置发送者昵称，头像
     *
     * @param name      昵称
     * @param avatarUrl 头像
     */
    public void setSenderInfo(String name, String avatarUrl) {
        if (PatchProxy.isSupport(new Object[]{name, avatarUrl}, this, quickRedirect, false, "70c98b9f1af5775a923ef015f3ed282d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{name, avatarUrl}, this, quickRedirect, false, "70c98b9f1af5775a923ef015f3ed282d");
            return;
        }
        // The nickname is always stored, but views are refreshed only when the avatar URL changes.
        // A name-only change appears on the next refreshAvatarAndName call.
        if (message != null) {
            message.nickName = name;
            if (!TextUtils.equals(message.avatarUrl, avatarUrl)) {
                message.avatarUrl = avatarUrl;
                Log.d("zxc", "setSenderInfo, message = " + message.avatarUrl + ",message. msgUuid= " + message.msgUuid);
                refreshAvatarAndName();
            }
        }
    }

    /**
     * 设置圆角半径
     */
    public void setRectRadius(float rectRadius) {
        // Ignored before initView has set avatarView and for circular portraits. The new radius is
        // used at the next avatar load in refreshAvatarAndName.
        if (avatarView != null && !roundPortrait) {
            this.rectRadius = rectRadius;
        }
    }

    /**
     * 设置是否圆形头像
     */
    public void setRoundPortrait(boolean isRound) {
        // Does not recompute rectRadius or reload the image; the shape is chosen at the next
        // avatar load.
        this.roundPortrait = isRound;
    }

    /**
     * 设置是否显示昵称
     *
     * @param visibility 昵称可见性
     */
    public void setNickVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, quickRedirect, false, "f13e0c69292afbd324d2d91679ad18e2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, quickRedirect, false, "f13e0c69292afbd324d2d91679ad18e2");
            return;
        }
        // Only the three visibility constants are accepted; any other value leaves both the view
        // and the stored value unchanged. Unlike initView, this also shows or hides the name on
        // right and centered rows.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            if (nameView != null) {
                nameView.setVisibility(visibility);
            }
            this.nickVisibility = visibility;
        }
    }

    /**
     * 设置时间戳可见性
     *
     * @param visibility 时间戳可见性
     */
    public void setStampVisibility(int visibility) {
        if (PatchProxy.isSupport(new Object[]{visibility}, this, quickRedirect, false, "a2dec3fbe9cf9ea0c98ed33499bfe24f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{visibility}, this, quickRedirect, false, "a2dec3fbe9cf9ea0c98ed33499bfe24f");
            return;
        }
        // The value is stored, and then refreshTime inflates the timestamp row if the value is
        // VISIBLE and a message is bound.
        if (visibility == View.VISIBLE || visibility == View.INVISIBLE || visibility == View.GONE) {
            this.stampVisibility = visibility;
            refreshTime();
        }
    }

    public void setOnAvatarClickListener(OnAvatarClickListener onAvatarClickListener) {
        this.avatarClickListener = onAvatarClickListener;
    }

    public void setOnAvatarLongClickListener(OnAvatarLongClickListener onAvatarLongClickListener) {
        this.avatarLongClickListener = onAvatarLongClickListener;
    }

    public void setOnSendFailedBtnClickListener(OnSendFailedBtnClickListener onSendFailedBtnClickListener) {
        this.sendFailedListener = onSendFailedBtnClickListener;
    }

    public void setOnReceiptStatusBtnClickListener(OnReceiptStatusBtnClickListener onReceiptStatusBtnClickListener) {
        this.receiptStatusListener = onReceiptStatusBtnClickListener;
    }

    public void setOnMsgClickListener(OnMsgClickListener listener) {
        this.msgClickListener = listener;
    }

    public void setOnMsgLongClickListener(OnMsgLongClickListener listener) {
        this.msgLongClickListener = listener;
    }

    public View getAvatarView() {
        return avatarView;
    }

    public TextView getNameView() {
        return nameView;
    }

    public C getCustomizingConfig() {
        return customizingConfig;
    }

    /**
     * Read on every refreshAvatarAndName call, so set it before that call for it to take effect.
     */
    public void setCustomizingConfig(C customizingConfig) {
        this.customizingConfig = customizingConfig;
    }

    public void setSupportUnread(boolean supportUnread) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(supportUnread ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "4ebd3feda582400d8f7b2cf9bfb5eed7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(supportUnread ? (byte) 1 : (byte) 0)}, this, quickRedirect, false, "4ebd3feda582400d8f7b2cf9bfb5eed7");
            return;
        }
        // The status text is redrawn at once; refreshStatusText returns early if initView has not
        // run or no message is bound.
        this.supportUnread = supportUnread;
        refreshStatusText();
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Returning true sends the rest of each gesture to this view instead of its children.
        return intercepting;
    }

    /**
     * 点击头像的监听器
     */
    public interface OnAvatarClickListener {
        void onAvatarClick(View msgView);
    }


    /**
     * 长按头像的监听器
     */
    public interface OnAvatarLongClickListener {
        /**
         * The returned value is passed back from the avatar's long-click handler, so returning
         * true consumes the event.
         */
        boolean onAvatarLongClick(View msgView);
    }

    /**
     * 点击发送失败按钮的监听器
     */
    public interface OnSendFailedBtnClickListener {
        void onSendFailedBtnClick(View msgView);
    }

    /**
     * 点击回执状态的监听器
     */
    public interface OnReceiptStatusBtnClickListener {
        void onReceiptStatusBtnClick(View msgView);
    }

    /**
     * 点击消息内容的监听器
     */
    public interface OnMsgClickListener {
        void onMsgClick(View msgView);
    }

    /**
     * 长按了消息内容
     */
    public interface OnMsgLongClickListener {
        void onMsgLongClick(View msgView);
    }

    /**
     * Neither field is assigned in this class, so both getters return false unless a subclass
     * overrides them. A plain instance given to setCustomizingConfig therefore turns off both
     * avatar and nickname refresh.
     */
    public static class ChatMsgConfig {
        private boolean avatarEnabled;
        private boolean nickEnabled;

        public boolean isAvatarEnabled() {
            return avatarEnabled;
        }

        public boolean isNickEnabled() {
            return nickEnabled;
        }
    }
}
