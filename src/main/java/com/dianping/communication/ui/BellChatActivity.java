/*
 * Runs a one-to-one chat screen between a shop and a user. Launch values come from the intent URI,
 * and three presenters are built from them: chatPresenter for messages and chat functions,
 * robotPresenter for the reply robot and agreements, and robotQueryPresenter for reply
 * suggestions. The views are then wired to these presenters. The presenters call back into the
 * IView, ProgressView, RobotMessageView and dialog-listener methods here, which feed
 * MessageAdapter, ChatInputView, the robot status panel and several dialogs. Adapter position 0 is
 * the newest end of the conversation: the new-message tip, scroll-to-end and isLastPosition all
 * target or test it. onCreate must parse the intent before building presenters, and build
 * presenters before views, because each step reads fields that the one before it sets.
 */
package com.dianping.communication.ui;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.os.PersistableBundle;
import android.support.annotation.NonNull;
import android.support.design.widget.BottomSheetDialog;
import android.support.v4.app.FragmentActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SimpleItemAnimator;
import android.text.Editable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.airbnb.lottie.LottieAnimationView;
import com.dianping.archive.DPObject;
import com.dianping.communication.R;
import com.dianping.communication.plugins.notification.SubscriptionNotificationMessage;
import com.dianping.communication.plugins.subscription.SubscriptionMessage;
import com.dianping.communication.presenter.AgreementPresenter;
import com.dianping.communication.presenter.PresenterRecommend;
import com.dianping.communication.receive.SendMessageReceive;
import com.dianping.communication.ui.adapter.TextItemAdapter;
import com.dianping.communication.ui.fragment.ToastDialogFragment;
import com.dianping.communication.utils.DensityUtils2;
import com.dianping.communication.utils.ScreenUtils;
import com.dianping.communication.utils.ToastUtils;
import com.dianping.communication.view.ChatActionListener;
import com.dianping.communication.view.ProgressView;
import com.dianping.communication.view.RobotMessageView;
import com.dianping.dataservice.DataRequest;
import com.dianping.dataservice.HttpCallback;
import com.dianping.dataservice.ResultProvider;
import com.dianping.dataservice.mapi.MapiRequest;
import com.dianping.dataservice.mapi.MapiRequests;
import com.dianping.dataservice.mapi.MapiRequestOptions;
import com.dianping.dataservice.mapi.MapiResponse;
import com.dianping.models.ImCommonResponseDO;
import com.dianping.models.ImMessageTipDo;
import com.dianping.models.ImNativeOperateResponse;
import com.dianping.models.QuickReplyDo;
import com.dianping.models.QuickReplyGroupDO;
import com.dianping.models.QuickReplyListDo;
import com.dianping.models.RobotAutoReplayStatuVO;
import com.dianping.models.UserInfoFiledDO;
import com.dianping.parrot.kit.adapter.MessageAdapter;
import com.dianping.parrot.kit.album.collection.SelectedItemCollection;
import com.dianping.parrot.kit.album.entity.RobotMessageModel;
import com.dianping.parrot.kit.album.fragment.MediaSelectionFragment;
import com.dianping.parrot.kit.commons.BellKeyboard;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.MessageWrapper;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImageMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.ChatPresenter;
import com.dianping.parrot.kit.mvp.IChatPresenter;
import com.dianping.parrot.kit.mvp.IView;
import com.dianping.parrot.kit.mvp.PollingService;
import com.dianping.parrot.kit.utils.MoonUtils;
import com.dianping.parrot.kit.widget.ChatInputView;
import com.dianping.parrot.kit.widget.MessageList;
import com.dianping.parrot.kit.widget.SuperSwipeRefreshLayout;
import com.dianping.parrot.kit.widget.fragment.AddQuickFragment;
import com.dianping.parrot.kit.widget.fragment.BaseDialogFragment;
import com.dianping.parrot.kit.widget.fragment.PreviewImageFragment;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.PullCallback;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.regex.Pattern;

import org.json.JSONException;
import org.json.JSONObject;

public class BellChatActivity extends FragmentActivity implements ChatActionListener, ProgressView, RobotMessageView,
        HttpCallback, MediaSelectionFragment.SelectionProvider, BellKeyboard.ILayoutUp, IView, AddQuickFragment.QuickAddListener, BaseDialogFragment.IExtensionDialogFragment {
    /**
     * Static hook read by the PatchProxy guard at the top of many methods. While
     * PatchProxy.isSupport reports a redirect for a method, that method passes its arguments to
     * PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These launch values are filled by parseIntentParams from query parameters of the intent data
     * URI. Each one stays null when the URI or that parameter is missing.
     */
    public String shopId;
    public String userId;
    public String shopName;
    public String shopLogo;
    public String userName;
    public String userLogo;
    public String pubId;
    public String chatType;
    /**
     * Set through setAvatarJumpUrl and read by the avatar click listener via getAvatarJumpUrl.
     * While it is null or empty, avatar taps do nothing.
     */
    private String avatarJumpUrl;
    public String source;

    public MessageList messageList;
    public ImageView newMessageTipView;
    public MessageAdapter messageAdapter;
    public ChatInputView chatInputView;
    public TextView hintText;
    public RelativeLayout hintLayout;

    public ChatPresenter chatPresenter;
    private AgreementPresenter robotPresenter;
    private PresenterRecommend robotQueryPresenter;
    public RelativeLayout contentLayout;
    public ProgressBar pullProgressBar;
    public ImageView pullArrowView;
    public TextView pullTextView;
    public TextView inputHintTextView;
    public FrameLayout robotContainer;
    public LottieAnimationView robotAnimationView;
    public TextView robotServingText;
    public Button robotQuitButton;
    public RelativeLayout robotStatusLayout;
    /**
     * Horizontal offset in pixels of robotStatusLayout while robotPanelShown is true.
     * applyRobotStatus sets it to 158 dp when the robot is on and 180 dp otherwise. It is null
     * until the first applyRobotStatus call.
     */
    public Float robotSlideDistance;
    /**
     * Set once the list has been scrolled to position 0 for the current soft-keyboard showing, so
     * the global layout listener scrolls only once per showing. It is cleared when the keyboard is
     * found hidden.
     */
    public boolean keyboardScrolled = false;

    /**
     * True while robotStatusLayout sits at robotSlideDistance, false while it sits at 0. The
     * animation-view click flips it right after starting the slide, and applyRobotStatus
     * repositions the layout only while it is true.
     */
    public boolean robotPanelShown = true;
    /**
     * True until the first hint animation in playRobotHint ends. While true, robotQuitButton taps
     * are ignored, applyRobotStatus shows no status toast, and every applyRobotStatus call replays
     * the hint.
     */
    public boolean robotHintPending = true;
    /**
     * Last status given to applyRobotStatus. The quit button compares it with statusOn to decide
     * which status to request next.
     */
    public int robotStatus;
    /**
     * Broadcast action whose intents carry a new robot status as text in the "data" extra. The
     * receiver registered in onCreate handles it.
     */
    private String robotStatusAction = "IMReplyRobotStatusUpdate";

    /**
     * Field list stored by setPopupMenuFields as an array copy. showBottomMenu turns every entry
     * with a non-empty desc into a row of the bottom sheet.
     */
    public UserInfoFiledDO[] popupMenuFields;
    private PopupWindow popupWindow;
    private BottomSheetDialog bottomSheetDialog;
    /**
     * Maps each sheet row's desc to its field type. It is rebuilt by every showBottomMenu call and
     * read by onPopupItemSelected to find the type of the tapped row.
     */
    private Map<String, Object> popupFieldTypes;

    private int grayStatusCode = 100900;
    /**
     * Entries for the long-press popup on received text. onCreate adds the first entry, which
     * copies the text. setGrayPolicy may append a second entry, which opens the field sheet.
     */
    public List<String> menuItems = new ArrayList<String>();
    public ProgressDialog progressDialog;
    public MessagePopupMenu messagePopupMenu;
    public SelectedItemCollection selectedItemCollection;
    private SendMessageReceive sendMessageReceiver = new SendMessageReceive();
    /**
     * Lets onResume skip resetPollingTime on the resume that directly follows onCreate.
     */
    private boolean firstResume = true;
    /**
     * Keeps hasAccess from calling robotPresenter.loadAgreement more than once per activity
     * instance.
     */
    private boolean robotChecked = false;
    /**
     * Throttle for addPushMessage. It is cleared when a push triggers a suggestion request and set
     * back to true by a timer task 3000 ms later, so pushes inside that window send no further
     * request.
     */
    private boolean canShowRobotOnPush = true;
    /**
     * Set by the first row tap in the bottom sheet and cleared when the sheet is dismissed. As a
     * result, one sheet sends at most one doEdit request.
     */
    private boolean popupBusy = false;
    /**
     * Robot status codes. applyRobotStatus treats statusOn as on and any other value as paused.
     * The quit button requests either statusOn or statusPaused.
     */
    private int statusOn = 1;
    private int statusPaused = 2;
    private int statusPending = 3;

    /**
     * Holds the most recent 3000 ms Timer created in addPushMessage. onDestroy cancels this one.
     */
    public Timer pollTimer;

    /**
     * Scene code set by showPopView. 17 selects the plain popup layout and a 130 dp lift; any
     * other value selects the _black layout and a 160 dp lift. dismissPop stores a preference only
     * for 17 and 36.
     */
    public int popupScene = 0;
    /**
     * Height taken from contentLayout when an extension dialog opens and given back when it
     * closes. For example, an 800 px keyboard above a 120 px input gives 680.
     */
    public int keyboardOffset = 0;
    /**
     * Keeps extensionDialogFragmentOpen from shrinking contentLayout a second time before a close
     * resets it.
     */
    public boolean extensionDialogOpen = false;

    /**
     * Only the patch guard runs here; all setup happens in onCreate.
     */
    public BellChatActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "224ffc8addb665aeca3949275621fcd1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "224ffc8addb665aeca3949275621fcd1");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e10b8fafc8a9444b3819ff248f0788b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e10b8fafc8a9444b3819ff248f0788b0");
            return;
        }
        super.onCreate(savedInstanceState);
        // The layout must be inflated before any findViewById call in initTitleBar and initViews.
        setContentView(R.layout.activity_chat_main);
        // Registers sendMessageReceiver for the publish action. onDestroy unregisters it.
        IntentFilter filter = new IntentFilter();
        filter.addAction("com.dianping.mta.parrot.publish.key");
        registerReceiver(sendMessageReceiver, filter);
        // Applies robot status changes broadcast under robotStatusAction while the activity is
        // alive.
        registerReceiver(new BroadcastReceiver() {
            // Each anonymous class carries its own static changeQuickRedirect, so its methods can
            // be redirected independently of the activity's methods.
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onReceive(Context context, Intent intent) {
                if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "8f7902cc081221ea917c12bc2b3fc783", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "8f7902cc081221ea917c12bc2b3fc783");
                    return;
                }
                // A missing or empty extra is ignored. Otherwise the trimmed text must parse as an
                // int: " 2 " becomes 2, while "on" throws NumberFormatException and is dropped
                // silently.
                String status = intent.getStringExtra("data");
                if (TextUtils.isEmpty(status)) {
                    return;
                }
                int newStatus;
                try {
                    newStatus = Integer.parseInt(status.trim());
                } catch (NumberFormatException e) {
                    return;
                }
                // Passing isPush as true skips the response check in updateRobot. A broadcast 2
                // therefore goes straight to applyRobotStatus and shows the paused state.
                updateRobot(null, newStatus, true);
            }
        }, new IntentFilter(robotStatusAction));

        // This becomes index 0 of the long-press menu. The menu handler treats menuResId 0 as this
        // entry and copies the pressed text.
        menuItems.add("复制");
        // The order matters. The title bar reads userName and shopName, initPresenters reads the
        // ids and chatType, and initViews calls chatPresenter and robotQueryPresenter, so each
        // step needs the one before it.
        parseIntentParams();
        initTitleBar();
        initPresenters();
        initViews(savedInstanceState);
        setupListeners();
    }

    /**
     * Puts userName in the title at 16 sp and shopName, after a fixed prefix, in a grey subtitle.
     * The left button finishes the activity.
     */
    private void initTitleBar() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4d914cc0cb87c41b86d24b89bd79827c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4d914cc0cb87c41b86d24b89bd79827c");
            return;
        }
        TextView titleView = (TextView) findViewById(R.id.title_bar_title);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        titleView.setText(userName);

        TextView subTitleView = (TextView) findViewById(R.id.title_bar_subtitle);
        subTitleView.setTextColor(Color.parseColor("#999999"));
        subTitleView.setText("来自:" + shopName);

        findViewById(R.id.left_title_button).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "77415f8dd4d1af8ccc101c2e814abc78", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "77415f8dd4d1af8ccc101c2e814abc78");
                    return;
                }
                finish();
            }
        });
    }

    /**
     * Binds the views, wires listeners on the robot panel, hint banner, input box and message
     * list, and creates the adapter and the progress dialog. It also asks chatPresenter for robot
     * status, gray status and the field list; those answers arrive later through the callback
     * methods further down.
     */
    private void initViews(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2718331c813521db71920ee8a3da221b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2718331c813521db71920ee8a3da221b");
            return;
        }
        messagePopupMenu = new MessagePopupMenu(this);
        newMessageTipView = (ImageView) findViewById(R.id.newMessageTip);
        inputHintTextView = (TextView) findViewById(R.id.tvHint);
        contentLayout = (RelativeLayout) findViewById(R.id.rlContent);

        // The collection restores any earlier selection from savedInstanceState.
        // onSaveInstanceState(Bundle) saves it again.
        selectedItemCollection = new SelectedItemCollection(this);
        selectedItemCollection.onCreate(savedInstanceState);

        messageList = (MessageList) findViewById(R.id.message);
        chatInputView = (ChatInputView) findViewById(R.id.chat);
        hintText = (TextView) findViewById(R.id.hintText);
        hintLayout = (RelativeLayout) findViewById(R.id.hintLayout);

        robotContainer = (FrameLayout) findViewById(R.id.rl_robot_container);
        robotAnimationView = (LottieAnimationView) findViewById(R.id.animation_robot_status_in);
        robotServingText = (TextView) findViewById(R.id.tv_robot_serving);
        robotQuitButton = (Button) findViewById(R.id.bt_robot_quit);
        robotStatusLayout = (RelativeLayout) findViewById(R.id.layout_robot_status);

        // Needs chatPresenter, which is why initPresenters runs before initViews in onCreate.
        chatPresenter.queryRobotStatus(shopId, userId);

        // Toggles the robot panel with a 250 ms slide. When robotPanelShown is true the layout
        // moves from robotSlideDistance to 0, otherwise back out. For example, with the robot on
        // at density 3 the distance is 474 px. The flag flips as soon as the slide starts.
        robotAnimationView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4294882fe5f5e2a6e7cca4780b9973ae", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4294882fe5f5e2a6e7cca4780b9973ae");
                    return;
                }
                ObjectAnimator animation;
                if (robotPanelShown) {
                    animation = ObjectAnimator.ofFloat(robotStatusLayout, "translationX", robotSlideDistance, 0);
                } else {
                    animation = ObjectAnimator.ofFloat(robotStatusLayout, "translationX", 0, robotSlideDistance);
                }
                animation.setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator());
                animation.start();
                robotPanelShown = !robotPanelShown;
            }
        });

        robotQuitButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "a832327fae9ff9616a39a67b7e142ccf", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "a832327fae9ff9616a39a67b7e142ccf");
                    return;
                }
                // Taps are ignored until the first hint animation has ended.
                if (robotHintPending) return;

                // Requests the opposite status: 1 asks for 2, and any other current value,
                // including 3, asks for 1. This only sends the request; the panel itself changes
                // only when applyRobotStatus runs.
                int status = (robotStatus == statusOn) ? statusPaused : statusOn;
                chatPresenter.updateRobotStatus(shopId, userId, status);
            }
        });

        findViewById(R.id.closeHint).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "e93ac5f77aede9cf8bb1116b82feb745", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "e93ac5f77aede9cf8bb1116b82feb745");
                    return;
                }

                // Hides the banner that onSend fills. The null check covers a tap before the
                // layout was found.
                if (hintLayout != null) {
                    hintLayout.setVisibility(View.GONE);
                }
            }
        });

        chatInputView.setEnabled(false);
        chatInputView.initEmotionKeyboard(this, contentLayout);
        chatInputView.setPresenter(chatPresenter);
        chatInputView.setInputTextChange(new ChatInputView.InputTextChange() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (PatchProxy.isSupport(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "6422d652c5abd9ae6a993ad3fba692b6", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s, new Integer(start), new Integer(before), new Integer(count)}, this, changeQuickRedirect, false, "6422d652c5abd9ae6a993ad3fba692b6");
                    return;
                }
                Editable editable = chatInputView.getEditView().getText();
                int len = editable.length();
                // Suggestions are requested only for texts of 2 to 10 characters, inclusive. "ab"
                // sends the full text to robotQueryPresenter, while "a" or an 11-character text
                // hides the robot view instead.
                if (len < 2 || len > 10) {
                    chatInputView.hideRobotView();
                } else {
                    getRobotQueryPresenter(BellChatActivity.this).requestRecommendations(userId, shopId, editable.toString(), true, false);
                }
            }
        });

        // When the input view can show the robot view, an initial suggestion request goes out with
        // an empty query.
        if (chatInputView.isCanShowRobotView()) {
            robotQueryPresenter.requestRecommendations(userId, shopId, "", false, true);
        }

        // Whenever the robot view changes, the list scrolls to position 0 so the newest message
        // stays visible above it.
        chatInputView.setRobotChange(new ChatInputView.IRobotChange() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRobotChange() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "db7f2e42b438e85a232248e7b6775e0c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "db7f2e42b438e85a232248e7b6775e0c");
                    return;
                }
                messageList.scrollToEndByPosition(0);
            }
        });

        // Stable ids let the RecyclerView match items across updates. The lines below set every
        // item-animation duration to zero and turn change animations off, so message updates
        // redraw in place without fading.
        messageAdapter = new MessageAdapter<>(BellKit.getInstance().getImageLoader(), this, messageList.getStyle(), messageList.getRecyclerView());
        messageAdapter.setHasStableIds(true);
        // Asks for the gray status under code 100900 for this shop, then for the field list of
        // this shop and user.
        chatPresenter.getGrayStatus(100900, shopId, "kdbMsgTab");
        chatPresenter.getFiledList(shopId, userId);
        // The header must exist before the pull listener below can run, because that listener
        // writes to the header's text, arrow and progress bar.
        messageList.setHeaderView(createHeaderView());
        messageList.getRecyclerView().getItemAnimator().setAddDuration(0);
        messageList.getRecyclerView().getItemAnimator().setChangeDuration(0);
        messageList.getRecyclerView().getItemAnimator().setMoveDuration(0);
        messageList.getRecyclerView().getItemAnimator().setRemoveDuration(0);
        ((SimpleItemAnimator) messageList.getRecyclerView().getItemAnimator()).setSupportsChangeAnimations(false);
        messageList.setTargetScrollWithLayout(true);
        // A refresh switches the header to its loading state and pulls with the PULL type.
        // onComplete later stops the refresh indicator and hides the progress bar.
        messageList.setOnPullRefreshListener(new SuperSwipeRefreshLayout.OnPullRefreshListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "92a5c4c5b2ac91997ebc59d39d0c5d1e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "92a5c4c5b2ac91997ebc59d39d0c5d1e");
                    return;
                }
                pullTextView.setText("正在刷新");
                pullArrowView.setVisibility(View.GONE);
                pullProgressBar.setVisibility(View.VISIBLE);
                chatPresenter.pullMessage(0, false, false, PullCallback.PullType.PULL);
            }

            @Override
            public void onPullDistance(int distance) {
            }

            // enable true means that releasing now starts a refresh: the text changes and the
            // arrow turns 180 degrees. false restores the pull text and the arrow at 0.
            @Override
            public void onPullEnable(boolean enable) {
                if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "870b2e48c5a9b6eb40c2789adc68d01e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "870b2e48c5a9b6eb40c2789adc68d01e");
                    return;
                }
                pullTextView.setText(enable ? "松开刷新" : "下拉刷新");
                pullArrowView.setVisibility(View.VISIBLE);
                pullArrowView.setRotation(enable ? 180 : 0);
            }
        });
        messageList.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                if (PatchProxy.isSupport(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "58613ee67811c2b6df06c31942bc378c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{recyclerView, new Integer(newState)}, this, changeQuickRedirect, false, "58613ee67811c2b6df06c31942bc378c");
                    return;
                }
                super.onScrollStateChanged(recyclerView, newState);
                LinearLayoutManager layoutManger = (LinearLayoutManager) recyclerView.getLayoutManager();
                // When scrolling stops with position 0 fully visible, the newest message is on
                // screen, so the new-message tip is hidden.
                if (newState == RecyclerView.SCROLL_STATE_IDLE && layoutManger.findFirstCompletelyVisibleItemPosition() == 0) {
                    if (newMessageTipView.getVisibility() == View.VISIBLE) {
                        newMessageTipView.setVisibility(View.GONE);
                    }
                }
            }
        });
        messageList.setAdapter(messageAdapter);

        // Only chatType "0" keeps the input visible, and any other non-null value hides it. A null
        // chatType leaves the visibility from the layout unchanged.
        if (chatType != null) {
            if (!chatType.equals("0")) {
                chatInputView.setVisibility(View.GONE);
            } else {
                chatInputView.setVisibility(View.VISIBLE);
            }
        }
        // Shared by sendJumpUrlRequest and the two jump-URL callbacks. It cannot be cancelled, so
        // the user waits until one of the callbacks dismisses it.
        progressDialog = new ProgressDialog(BellChatActivity.this);
        progressDialog.setIndeterminate(false);
        progressDialog.setCancelable(false);
    }

    /**
     * Plays the one-time hint that briefly brings the robot panel to offset 0 and then sends it
     * back. When the set ends, robotHintPending is cleared, which unlocks the quit button and the
     * status toasts in applyRobotStatus.
     */
    private void playRobotHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d09e757561253387ce956320b7752763", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d09e757561253387ce956320b7752763");
            return;
        }
        ObjectAnimator visibleAnimationOut = ObjectAnimator.ofFloat(robotStatusLayout, "translationX", robotSlideDistance, 0);
        ObjectAnimator visibleAnimationIn = ObjectAnimator.ofFloat(robotStatusLayout, "translationX", 0, robotSlideDistance);
        AnimatorSet animationSet = new AnimatorSet();

        visibleAnimationOut.setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator());
        visibleAnimationIn.setDuration(250).setInterpolator(new AccelerateDecelerateInterpolator());

        // The return slide waits for both the first slide and a 3000 ms delay counted from the
        // set's start. With 250 ms slides, the panel rests at 0 from about 250 ms to 3000 ms, and
        // the set ends at about 3250 ms.
        animationSet.play(visibleAnimationIn).after(3000).after(visibleAnimationOut);
        animationSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Only the end callback matters here. A cancelled set still reaches onAnimationEnd
                // under AnimatorSet's rules, so the flag is cleared in that case too.
                robotHintPending = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
        animationSet.start();
    }

    /**
     * Inflates the pull-to-refresh header and stores its progress bar, text and arrow in fields.
     * It starts idle, with the down arrow shown and the progress bar gone.
     */
    private View createHeaderView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e5a954cafed9aab1cae841fbb4e9682", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e5a954cafed9aab1cae841fbb4e9682");
        }
        View header = LayoutInflater.from(this).inflate(R.layout.header_view, null);
        pullProgressBar = (ProgressBar) header.findViewById(R.id.pb_view);
        pullTextView = (TextView) header.findViewById(R.id.text_view);
        pullTextView.setText("下拉刷新");
        pullArrowView = (ImageView) header.findViewById(R.id.image_view);
        pullArrowView.setVisibility(View.VISIBLE);
        pullArrowView.setImageResource(R.drawable.parrot_down_arrow);
        pullProgressBar.setVisibility(View.GONE);
        return header;
    }

    /**
     * Shows the message in the hint line and disables the input. Nothing happens unless the hint
     * view, the input view and its edit layout all exist. removeHintShow undoes both changes.
     */
    public void showHint(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "5a55c3fe43c137a321959495de6ba7a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "5a55c3fe43c137a321959495de6ba7a2");
            return;
        }
        if (inputHintTextView != null && chatInputView != null && chatInputView.getEditLayout() != null) {
            inputHintTextView.setVisibility(View.VISIBLE);
            inputHintTextView.setText(message);
            chatInputView.setDisable(true);
        }
    }

    @Override
    public void removeHintShow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3418c0944ecc8cf08a942f5fc9873019", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3418c0944ecc8cf08a942f5fc9873019");
            return;
        }
        // Uses INVISIBLE rather than GONE, so the hint line keeps its space and the layout does
        // not jump.
        if (inputHintTextView != null && chatInputView != null) {
            inputHintTextView.setVisibility(View.INVISIBLE);
            chatInputView.setDisable(false);
        }
    }


    /**
     * Creates the three presenters and starts the first loads. A chatType that is null or not a
     * number is logged and treated as 0. Treating it as 0 also turns on the extra loads for online
     * functions, business card and quick replies.
     */
    private void initPresenters() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22fb077c14812a5dfe7c83b3461919c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22fb077c14812a5dfe7c83b3461919c3");
            return;
        }
        robotPresenter = new AgreementPresenter(this);
        robotQueryPresenter = new PresenterRecommend(this);
        chatPresenter = new ChatPresenter(this);

        int chatTypeInt = 0;
        try {
            chatTypeInt = Integer.parseInt(chatType);
        } catch (Exception e) {
            e.printStackTrace();
        }
        robotPresenter.setParams(userId, shopId, source);
        chatPresenter.onCreate(shopId, userId, shopName, shopLogo, userName, userLogo, chatTypeInt, source);
        // Each time chatPresenter reports polled messages, a new suggestion request with empty
        // text goes to robotQueryPresenter.
        chatPresenter.setPollMessage(new ChatPresenter.IPollMessage() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void hasPollMessage() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "144f44d6d7e1df28e6a6504cd3993ddd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "144f44d6d7e1df28e6a6504cd3993ddd");
                    return;
                }
                getRobotQueryPresenter(BellChatActivity.this).requestRecommendations(userId, shopId, "", false, false);
            }
        });
        if (chatTypeInt == 0) {
            chatPresenter.doGetOnlineChatFunctions();
            chatPresenter.getBusinessCard(null);
            chatPresenter.queryQuickReplyGroup();
            chatPresenter.queryQuickReply(true);
        }

        // These run for every chat type: chat status, the first message pull, the robot action
        // info and the transfer button.
        chatPresenter.updateChatStatus();
        chatPresenter.pullMessage(0, true, true, PullCallback.PullType.PULL);
        robotPresenter.loadActionInfo();
        robotPresenter.loadTransferButton();
    }

    /**
     * Pulls messages on every resume. From the second resume on, it also calls
     * resetPollingTime(5); onStop always stops the polling service, so each return to the screen
     * sets the interval again.
     */
    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aeb464ce30a934fb0ea2c602ab9e98e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aeb464ce30a934fb0ea2c602ab9e98e8");
            return;
        }
        chatPresenter.pullMessage(0, true, true, PullCallback.PullType.PULL);
        if (!firstResume) {
            resetPollingTime(5);
        }
        firstResume = false;
        super.onResume();
    }

    /**
     * Wires the layout, touch, click and adapter listeners. It must run after initViews, because
     * it uses messageAdapter, messageList and newMessageTipView.
     */
    private void setupListeners() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7a6d0c8560f6e9ec4daa2507975d362f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7a6d0c8560f6e9ec4daa2507975d362f");
            return;
        }
        final View decorView = getWindow().getDecorView();
        // On every global layout pass, it moves a showing popup back against the input's edit
        // layout and scrolls to position 0 the first time the keyboard is found open.
        decorView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "18541c5f898075c7c98b6edca8572686", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "18541c5f898075c7c98b6edca8572686");
                    return;
                }
                // Posting with 0 delay moves the update after the current layout pass. The popup
                // keeps its size and gets the same x and y offsets as showPopView, so it follows
                // the anchor when the keyboard shifts it.
                decorView.postDelayed(new Runnable() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3cd188d819e0bace8c49d2f915a32ce4", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3cd188d819e0bace8c49d2f915a32ce4");
                            return;
                        }
                        // The isFinishing check skips popup updates once the activity is closing.
                        if (!isFinishing() && getPopupWindow(BellChatActivity.this) != null && getPopupWindow(BellChatActivity.this).isShowing()) {
                            getPopupWindow(BellChatActivity.this).update(chatInputView.getEditLayout(), ScreenUtils.getScreenWidth(BellChatActivity.this) - getPopupWindow(BellChatActivity.this).getWidth(), -DensityUtils2.dip2px(BellChatActivity.this, (popupScene == 17 ? 130 : 160)), getPopupWindow(BellChatActivity.this).getWidth(), getPopupWindow(BellChatActivity.this).getHeight());
                        }
                    }
                }, 0);

                if (chatInputView.getKeyBoard().isSoftInputShown()) {
                    if (!keyboardScrolled) {
                        messageList.scrollToEndByPosition(0);
                        keyboardScrolled = true;
                    }
                } else {
                    keyboardScrolled = false;
                }
            }
        });

        // On finger up, hides the soft keyboard if it is shown and always calls hideEFLayout.
        // Returning false lets the list still scroll and deliver clicks.
        messageList.getTarget().setOnTouchListener(new View.OnTouchListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "248a0c94ae9b80c4829f9240623ffc31", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "248a0c94ae9b80c4829f9240623ffc31");
                }
                if (event.getAction() == MotionEvent.ACTION_UP) {
                    if (chatInputView.getKeyBoard().isSoftInputShown()) {
                        chatInputView.getKeyBoard().hideSoftInput();
                    }
                    chatInputView.getKeyBoard().hideEFLayout();
                }
                return false;
            }
        });

        // Jumps straight to position 0 without smooth scrolling and hides the tip. It does nothing
        // if the list has no layout manager yet.
        newMessageTipView.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "83959ed6fe69ad59f9c1ef8153da916c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "83959ed6fe69ad59f9c1ef8153da916c");
                    return;
                }
                if (messageList.getRecyclerView().getLayoutManager() == null) {
                    return;
                }
                v.setVisibility(View.GONE);
                messageList.getRecyclerView().getLayoutManager().scrollToPosition(0);
            }
        });

        // Decides by send status. Sensitive or illegal content gets a fixed alert, a failed send
        // asks whether to resend, and a blacklist block shows the message's own tip. Any other
        // status is ignored.
        messageAdapter.setOnMsgResendListener(new MessageAdapter.OnMsgResendListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessageResend(MessageType messageType, BaseMessage message) {
                if (PatchProxy.isSupport(new Object[]{messageType, message}, this, changeQuickRedirect, false, "ae952034a5affe3326e4a2dce16b6ab3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{messageType, message}, this, changeQuickRedirect, false, "ae952034a5affe3326e4a2dce16b6ab3");
                    return;
                }
                if (message.getSendStatus() == BaseMessage.SendStatus.SEND_SENSITIVE || message.getSendStatus() == BaseMessage.SendStatus.SEND_ILLEGAL) {
                    showAlertMessage("该消息包含敏感词,无法再次发送");
                } else if (message.getSendStatus() == BaseMessage.SendStatus.SEND_FAILED) {
                    showResendDialog(message);
                } else if (message.getSendStatus() == BaseMessage.SendStatus.SEND_BLACKBLOCK) {
                    showAlertMessage(message.getMessageTip());
                }
            }
        });
        // Opens the preview over all image messages in the conversation. Each image id maps to its
        // local path if set, else the large remote URL, else the small one, with both remote URLs
        // cut at the last ';'. The LinkedHashMap keeps adapter order from position 0 and holds one
        // entry per id. The URL list is then reversed, so the preview runs from the oldest image
        // to the newest.
        messageAdapter.registerMsgTypeItemClickListener(new MessageAdapter.OnMsgTypeItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMsgTypeItemClickListener(BaseMessage message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "c2a4e5ce29cba049ff497d992a6c43f8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "c2a4e5ce29cba049ff497d992a6c43f8");
                    return;
                }
                List<MessageWrapper> chatMessageEntities = messageAdapter.getmItems();
                Map<String, String> urlList = new LinkedHashMap<>();
                for (int i = 0; i < chatMessageEntities.size(); i++) {
                    MessageWrapper chatMessageEntity = chatMessageEntities.get(i);
                    if (chatMessageEntity.message instanceof ImageMessage) {
                        ImageMessage chatMessage = (ImageMessage) chatMessageEntity.message;
                        String imageUrl = !TextUtils.isEmpty(chatMessage.getLocalPath()) ? chatMessage.getLocalPath() : (!TextUtils.isEmpty(chatMessage.getRemoteLargeURL()) ? stripSuffixFor(BellChatActivity.this, chatMessage.getRemoteLargeURL()) : stripSuffixFor(BellChatActivity.this, chatMessage.getRemoteSmallURL()));
                        urlList.put(chatMessage.getMessageId(), imageUrl);
                    }
                }
                List<String> imageUrlList = new ArrayList<>();
                for (Map.Entry<String, String> entry : urlList.entrySet()) {
                    imageUrlList.add(entry.getValue());
                }
                Collections.reverse(imageUrlList);

                // The tapped id's index i in map order becomes size-1-i in the reversed list. With
                // ids A, B, C and B tapped, i is 1 and the index is 3-1-1 = 1, which is B. If the
                // id is not found, i stays 0 and maps to the last entry, the image nearest
                // position 0. Only an empty list gives -1, which is reset to 0.
                int currentIndex = 0;
                if (message instanceof ImageMessage) {
                    ImageMessage chatMessage = (ImageMessage) message;
                    Set<String> idlist = urlList.keySet();
                    String[] strArray = idlist.toArray(new String[idlist.size()]);
                    for (int i = 0; i < strArray.length; i++) {
                        String id = strArray[i];
                        if (chatMessage.getMessageId().equals(id)) {
                            currentIndex = i;
                            break;
                        }
                    }
                }
                currentIndex = imageUrlList.size() - 1 - currentIndex;
                if (currentIndex >= imageUrlList.size() || currentIndex < 0) {
                    currentIndex = 0;
                }
                PreviewImageFragment previewImageFragment = new PreviewImageFragment();
                Bundle bundle = new Bundle();
                bundle.putStringArrayList("image_list", (ArrayList<String>) imageUrlList);
                bundle.putInt("current_image_index", currentIndex);
                previewImageFragment.setArguments(bundle);
                previewImageFragment.show(getSupportFragmentManager().beginTransaction(), "image_preview");
            }
        }, "2");

        // For type keys 3, 4, 6 and 7, a tap first fetches a target URL from the message's jump
        // URL instead of opening that URL directly.
        messageAdapter.registerMsgTypeItemClickListener(new MessageAdapter.OnMsgTypeItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMsgTypeItemClickListener(BaseMessage message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "a3d9906bfc8d641df4fe25160ed6ea22", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "a3d9906bfc8d641df4fe25160ed6ea22");
                    return;
                }
                sendJumpUrlRequest(message);
            }
        }, "3", "4", "6", "7");

        // Only SubscriptionMessage instances under type 17 react. State 0 opens IMPicassoActivity
        // with a bundle path and the message id wrapped as {"messageid": id}. State 1 opens the
        // jump URL, which updateMessageForSubscriptionNotificationMessage sets together with that
        // state. Other states do nothing.
        messageAdapter.registerMsgTypeItemClickListener(new MessageAdapter.OnMsgTypeItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMsgTypeItemClickListener(BaseMessage message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "70c5c94b3349cdf0a70c8acc88c60876", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "70c5c94b3349cdf0a70c8acc88c60876");
                    return;
                }
                if (message instanceof SubscriptionMessage) {
                    int state = ((SubscriptionMessage) message).getState();
                    if (state == 0) {
                        Bundle args = new Bundle();
                        args.putString("url", "MTAParrotPicassoJS/src/extension/OrderToConfirmDetail-bundle.js");
                        JSONObject jsonObject = new JSONObject();
                        try {
                            jsonObject.put("messageid", message.getMessageId());
                            // If the JSON put throws, the messageid extra is left out, but the
                            // page still opens with the url extra.
                            args.putString("messageid", jsonObject.toString());
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                        Intent intent = new Intent(BellChatActivity.this, IMPicassoActivity.class);
                        intent.putExtras(args);
                        startActivity(intent);
                    } else if (state == 1) {
                        MoonUtils.TitansIntentUtils.startActivity(BellChatActivity.this, message.getJumpUrl());
                    }
                }
            }
        }, "17");
        // Only the other party's avatars react, and only once an avatar URL has been set. The URL
        // opens through an ACTION_VIEW intent. Any exception from parsing it, or from no activity
        // handling it, is swallowed.
        messageAdapter.setOnAvatarClickListener(new MessageAdapter.OnAvatarClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onAvatarClick(BaseMessage message) {
                if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "5ba451c245b45406056ba75545a362e8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "5ba451c245b45406056ba75545a362e8");
                    return;
                }
                if (!message.isSender() && !TextUtils.isEmpty(getAvatarJumpUrl(BellChatActivity.this))) {
                    try {
                        Uri uri = Uri.parse(getAvatarJumpUrl(BellChatActivity.this));
                        Intent local = new Intent("android.intent.action.VIEW");
                        local.setData(uri);
                        startActivity(local);
                    } catch (Exception ex) {

                    }
                }
            }
        });
        // Only received text messages get the popup. It is centred on the view and placed 26 dp
        // above its top. For example, a view at x 100 with width 400 gives cX 300, and a top of
        // 900 at density 3 gives cY 900 - 78 = 822.
        messageAdapter.setMsgLongClickListener(new MessageAdapter.OnMsgLongClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onMessageLongClick(BaseMessage message, View view) {
                if (PatchProxy.isSupport(new Object[]{message, view}, this, changeQuickRedirect, false, "459e263571fae76c70677095cecb91e9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{message, view}, this, changeQuickRedirect, false, "459e263571fae76c70677095cecb91e9");
                    return;
                }
                if (MessageTypeGenerate.RECEIVE_TEXT.getType().equals(message.getMessageType().getType())) {
                    int[] viewLocation = new int[2];
                    view.getLocationOnScreen(viewLocation);
                    int cX = viewLocation[0] + view.getWidth() / 2;
                    int cY = viewLocation[1] - DensityUtils2.dip2px(BellChatActivity.this, 26);
                    messagePopupMenu.show(view, 0, cX, cY, menuItems, new MessagePopupMenu.MessageClickListener() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public boolean isItemEnabled(View filterView, View clickedView, int position) {
                            return true;
                        }

                        @Override
                        public void onItemClick(View filterView, int position, int menuResId) {
                            if (PatchProxy.isSupport(new Object[]{filterView, new Integer(position), new Integer(menuResId)}, this, changeQuickRedirect, false, "2472846160bc2dbee14e1f5df7291dd3", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{filterView, new Integer(position), new Integer(menuResId)}, this, changeQuickRedirect, false, "2472846160bc2dbee14e1f5df7291dd3");
                                return;
                            }
                            // Acts only when the pressed view is a TextView. menuResId 0 copies
                            // its text if that text is non-empty. Any other value opens the bottom
                            // sheet and passes the text as intentId.
                            if (view instanceof TextView) {
                                String text = ((TextView) view).getText().toString();
                                if (menuResId == 0) {
                                    if (!TextUtils.isEmpty(text)) {
                                        copyToClipboard(BellChatActivity.this, text);
                                    }
                                } else
                                    showBottomMenu(text);
                            }

                        }

                    });
                }
            }
        });

    }

    /**
     * Closes the sheet from showBottomMenu. bottomSheetDialog is assigned only there, so a sheet
     * must have been shown before this is called.
     */
    @Override
    public void endEdit() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7298a29548008ebcac01efcdac8c7c06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7298a29548008ebcac01efcdac8c7c06");
            return;
        }
        bottomSheetDialog.dismiss();
    }

    /**
     * isShow true applies the reported status to the panel. false hides the whole robot container.
     */
    @Override
    public void showRobot(RobotAutoReplayStatuVO robotAutoReplayStatuVO) {
        if (PatchProxy.isSupport(new Object[]{robotAutoReplayStatuVO}, this, changeQuickRedirect, false, "b1489cb396774c8cb750dbef7b100b93", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{robotAutoReplayStatuVO}, this, changeQuickRedirect, false, "b1489cb396774c8cb750dbef7b100b93");
            return;
        }
        if (robotAutoReplayStatuVO.isShow) {
            applyRobotStatus(robotAutoReplayStatuVO.status);
        } else {
            hideRobotPanel();
        }
    }

    /**
     * Push updates apply the status directly. A non-push result with a null or unsuccessful
     * response only shows a failure toast and keeps the current status.
     */
    @Override
    public void updateRobot(ImNativeOperateResponse response, int ts, boolean isPush) {
        if (PatchProxy.isSupport(new Object[]{response, new Integer(ts), new Byte(isPush ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8a58adfffe54a8a8329cbf73366d4ecd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response, new Integer(ts), new Byte(isPush ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "8a58adfffe54a8a8329cbf73366d4ecd");
            return;
        }
        if (!isPush && (response == null || !response.success)) {
            showToast("切换失败！");
            return;
        }

        applyRobotStatus(ts);
    }

    /**
     * Converts using the display density and truncates the result. For example, 158 dp at density
     * 2.75 is 434.5, which becomes 434.
     */
    public int dpToPx(float dp) {
        if (PatchProxy.isSupport(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, "68278b54841e4be41a44616892ab8317", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{new Float(dp)}, this, changeQuickRedirect, false, "68278b54841e4be41a44616892ab8317");
        }
        return (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getResources().getDisplayMetrics());
    }

    /**
     * Records the status and makes the panel match it. Status 1 uses a 158 dp distance, the
     * serving texts and the on animation; every other value uses 180 dp and the paused texts and
     * animation. The layout moves to the new distance only while robotPanelShown is true, so a
     * panel sitting at 0 stays there.
     */
    private void applyRobotStatus(int status) {
        if (PatchProxy.isSupport(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "8fa037e8c621988a0f9d142cd5563d4a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(status)}, this, changeQuickRedirect, false, "8fa037e8c621988a0f9d142cd5563d4a");
            return;
        }
        robotStatus = status;
        if (status == statusOn) {
            robotSlideDistance = (float) dpToPx(158);
            if (robotPanelShown) {
                robotStatusLayout.setTranslationX(robotSlideDistance);
            }
            robotServingText.setText("智能回复中");
            robotQuitButton.setText("暂停接待");
            robotAnimationView.setAnimation(R.raw.robot_on_compatible);
            robotAnimationView.playAnimation();
            // Toasts are held back while the first hint is pending. The initial status load is
            // therefore silent, while later changes are announced.
            if (!robotHintPending) {
                showToast("智能回复已恢复");
            }
        } else {
            robotSlideDistance = (float) dpToPx(180);
            if (robotPanelShown) {
                robotStatusLayout.setTranslationX(robotSlideDistance);
            }
            robotServingText.setText("智能回复已暂停");
            robotQuitButton.setText("开启接待");
            robotAnimationView.setAnimation(R.raw.robot_off_compatible);
            robotAnimationView.playAnimation();
            if (!robotHintPending) {
                showToast("智能回复已暂停");
            }
        }

        // The container is made visible on every call. The hint replays for as long as
        // robotHintPending is still true.
        robotContainer.setVisibility(View.VISIBLE);
        if (robotHintPending) {
            playRobotHint();
        }
    }

    /**
     * Hides the whole container, including the animation button that toggles the panel.
     */
    private void hideRobotPanel() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "575f84af98c74efd9fe249c487d40a86", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "575f84af98c74efd9fe249c487d40a86");
            return;
        }
        robotContainer.setVisibility(View.GONE);
    }

    /**
     * Adds the second long-press entry only when childPolicy is true. That entry routes to
     * showBottomMenu through the menu handler.
     */
    @Override
    public void setGrayPolicy(boolean childPolicy) {
        if (PatchProxy.isSupport(new Object[]{new Byte(childPolicy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d1806a25b2282683cc1fd43d8677f89", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(childPolicy ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "6d1806a25b2282683cc1fd43d8677f89");
            return;
        }
        if (childPolicy) {
            menuItems.add("添加至客户资料");
        }
    }

    /**
     * Asks before adding a contact field that replaces an existing one: type 1 picks the first
     * label, any other type the second. Confirm passes the same four values to
     * chatPresenter.quickEdit and closes; cancel only closes.
     */
    @Override
    public void notifyIfNeedReplace(final String intentId, final String answerId, final int type, final String sourceKey) {
        if (PatchProxy.isSupport(new Object[]{intentId, answerId, new Integer(type), sourceKey}, this, changeQuickRedirect, false, "d1c163846f425d2003a2d54566629124", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intentId, answerId, new Integer(type), sourceKey}, this, changeQuickRedirect, false, "d1c163846f425d2003a2d54566629124");
            return;
        }
        String typeStr = type == 1 ? "手机号" : "微信号";
        final AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage("是否添加并替代原有" + typeStr);
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "1f64c1a276fa0631193939f914403ad3", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "1f64c1a276fa0631193939f914403ad3");
                    return;
                }
                dialog.dismiss();
            }
        });
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "1e7599e0f822593928f4145a41e6393c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "1e7599e0f822593928f4145a41e6393c");
                    return;
                }
                chatPresenter.quickEdit(intentId, answerId, type, sourceKey);
                dialog.dismiss();
            }
        });
        builder.show();

    }

    /**
     * Builds the field sheet. Rows are the non-empty desc values of popupMenuFields in array
     * order, and popupFieldTypes maps each desc to its type. Null entries and empty descs are
     * skipped. Two fields with the same desc both appear as rows, but the map keeps only the later
     * type. If popupMenuFields is null, the method returns after inflating and before any dialog
     * exists.
     */
    private void showBottomMenu(final String intentId) {
        if (PatchProxy.isSupport(new Object[]{intentId}, this, changeQuickRedirect, false, "0c1c4c36f0ca58061a24681f5ef902ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intentId}, this, changeQuickRedirect, false, "0c1c4c36f0ca58061a24681f5ef902ba");
            return;
        }
        LinearLayout spinnerPopView = (LinearLayout) LayoutInflater.from(BellChatActivity.this).inflate(R.layout
                .bottom_popup_menu, null);
        ListView listView = (ListView) spinnerPopView.findViewById(R.id.selection_items_list);
        ImageView cancelButton = (ImageView) spinnerPopView.findViewById(R.id.title_bar_cancel);
        final List<String> selectionItems = new ArrayList<String>();
        final Map<String, Object> types = new HashMap<String, Object>();
        if (popupMenuFields == null) {
            return;
        }
        for (UserInfoFiledDO field : popupMenuFields) {
            if (field == null || TextUtils.isEmpty(field.desc))
                continue;
            selectionItems.add(field.desc);
            types.put(field.desc, field.type);
        }
        popupFieldTypes = types;

        TextItemAdapter adapter = new TextItemAdapter(this, R.layout
                .bottom_popup_menu_item, selectionItems);
        listView.setAdapter(adapter);

        // Row taps, dismissal and the cancel icon go to the three methods below. The lambda
        // captures intentId for the row handler.
        listView.setOnItemClickListener((parent, view, position, id) -> onPopupItemSelected(intentId, parent, view, position, id));

        // A new dialog is made for every call and replaces the stored one, so endEdit and the
        // cancel icon always act on the latest sheet.
        bottomSheetDialog = new BottomSheetDialog(this, R.style.BottomSheetDialog);
        bottomSheetDialog.setContentView(spinnerPopView);
        bottomSheetDialog.setOnDismissListener((dialog) -> onPopupDismissed(dialog));
        cancelButton.setOnClickListener((view) -> onPopupCloseClicked(view));
        bottomSheetDialog.show();
    }

    /**
     * Reads the tapped row's text, shows its check mark and sends doEdit with the matching field
     * type. popupBusy blocks further taps until the sheet closes.
     */
    private void onPopupItemSelected(String intentId, AdapterView<?> parent, View view, int position, long id) {
        if (PatchProxy.isSupport(new Object[]{intentId, parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "55bd811d4caed8ccc0f6d85f9b255431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intentId, parent, view, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "55bd811d4caed8ccc0f6d85f9b255431");
            return;
        }
        if (popupBusy) return;
        popupBusy = true;
        String selectedKey = ((TextView) view.findViewById(R.id.item_text)).getText().toString();
        view.findViewById(R.id.selected_img).setVisibility(View.VISIBLE);
        // The number sent is the type of the field whose description was tapped.
        chatPresenter.doEdit(shopId, userId, ((Number) popupFieldTypes.get(selectedKey)).intValue(), intentId);
    }

    /**
     * Resets popupBusy so that the next sheet accepts a tap.
     */
    private void onPopupDismissed(DialogInterface dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "f3fb17bbdc87ae24bef1de75ba35fc08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "f3fb17bbdc87ae24bef1de75ba35fc08");
            return;
        }
        popupBusy = false;
    }

    private void onPopupCloseClicked(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "1f4acb886beb75c157deac729d4ee0dc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "1f4acb886beb75c157deac729d4ee0dc");
            return;
        }
        bottomSheetDialog.dismiss();
    }

    /**
     * Reads every launch value from query parameters of the intent data URI. Without a URI, every
     * field stays null and presenters and views get null ids.
     */
    private void parseIntentParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6fe5cac73862e32f2290b6984c7e26b2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6fe5cac73862e32f2290b6984c7e26b2");
            return;
        }
        Uri argUri = getIntent().getData();
        if (argUri != null) {
            shopId = argUri.getQueryParameter("shopId");
            userId = argUri.getQueryParameter("userId");
            shopName = argUri.getQueryParameter("shopName");
            shopLogo = argUri.getQueryParameter("shopLogo");
            userName = argUri.getQueryParameter("userName");
            userLogo = argUri.getQueryParameter("userLogo");
            pubId = argUri.getQueryParameter("pubId");
            chatType = argUri.getQueryParameter("chatType");
            source = argUri.getQueryParameter("source");
        }
    }

    /**
     * Cuts at the last ';': "img.jpg;w=100" becomes "img.jpg", and "a;b;c" becomes "a;b". A string
     * without ';' is returned unchanged, and null or empty gives "".
     */
    private String stripSemicolonSuffix(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, changeQuickRedirect, false, "b9e2f86bc0a5e9f8f164ea7792551acd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{url}, this, changeQuickRedirect, false, "b9e2f86bc0a5e9f8f164ea7792551acd");
        }
        if (!TextUtils.isEmpty(url)) {
            if (url.contains(";")) {
                url = url.substring(0, url.lastIndexOf(";"));
            }
        } else {
            url = "";
        }
        return url;
    }

    /**
     * Keyboard callback that keeps the newest message in view when the input area moves up.
     */
    @Override
    public void layoutUp() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4c1934495e0f166d978680a16509923", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4c1934495e0f166d978680a16509923");
            return;
        }
        messageList.scrollToEndByPosition(0);
    }

    /**
     * Acts only while the popup is showing. For scene 17 it stores false under "isShowPop_" plus
     * getAccountDeviceIdentify(); for scene 36 it uses "isShowPop_36_" plus the same value. Other
     * scenes store nothing, and the popup is dismissed in every case.
     */
    @Override
    public void dismissPop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c54444c7afdd61d13d21991a7fb24a34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c54444c7afdd61d13d21991a7fb24a34");
            return;
        }

        if (popupWindow != null && popupWindow.isShowing()) {
            String pageKey = BellKit.getInstance().getAccountDeviceIdentify();
            SharedPreferences preferences = getSharedPreferences("Parrot", Context.MODE_PRIVATE);
            if (popupScene == 17) {
                preferences.edit().putBoolean("isShowPop_" + pageKey, false).apply();
            } else if (popupScene == 36) {
                preferences.edit().putBoolean("isShowPop_36_" + pageKey, false).apply();
            }
            popupWindow.dismiss();
        }
    }

    /**
     * If interceptBackPress returns true, the press is used by the keyboard and the activity stays
     * open.
     */
    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "436c71d0cf26620c0aa68efb9be0924e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "436c71d0cf26620c0aa68efb9be0924e");
            return;
        }
        if (!chatInputView.getKeyBoard().interceptBackPress()) {
            super.onBackPressed();
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState, PersistableBundle outPersistentState) {
    }

    @Override
    public IChatPresenter getPresenter() {
        return chatPresenter;
    }

    /**
     * sendIllegality uses this through a posted runnable to put its tip message into the list.
     */
    @Override
    public void addMessage(BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "f8e5847df725432101454e3154436c77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "f8e5847df725432101454e3154436c77");
            return;
        }
        messageAdapter.addToStart(message, true);
    }

    /**
     * For a first load: if position 0 is not on screen and the tip is hidden, the tip is shown,
     * then the batch goes to addToEnd with whether position 0 was visible. Other batches go to
     * addToStart with false. isLastPosition is read before anything is added.
     */
    @Override
    public void addMessages(List<BaseMessage> messages, boolean isFirstLoad) {
        if (PatchProxy.isSupport(new Object[]{messages, new Byte(isFirstLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2ba6d47ad27959c3848de1611de80db5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messages, new Byte(isFirstLoad ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2ba6d47ad27959c3848de1611de80db5");
            return;
        }
        if (isFirstLoad) {
            if (!isLastPosition() && newMessageTipView != null && newMessageTipView.getVisibility() == View.GONE) {
                newMessageTipView.setVisibility(View.VISIBLE);
            }
            messageAdapter.addToEnd(messages, isLastPosition());
        } else {
            messageAdapter.addToStart(messages, false);
        }
    }

    /**
     * isLast false shows the new-message tip if it is hidden. Pushes then trigger at most one
     * suggestion request per 3000 ms window: the first push sends it, clears canShowRobotOnPush
     * and starts a Timer whose task sets the flag back.
     */
    @Override
    public void addPushMessage(List<BaseMessage> messages, boolean isLast) {
        if (PatchProxy.isSupport(new Object[]{messages, new Byte(isLast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f7f949da2a1b6e9184c7b97639d8ca44", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messages, new Byte(isLast ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f7f949da2a1b6e9184c7b97639d8ca44");
            return;
        }
        if (!isLast && newMessageTipView.getVisibility() == View.GONE) {
            newMessageTipView.setVisibility(View.VISIBLE);
        }
        messageAdapter.addToEnd(messages, isLast);
        if (canShowRobotOnPush && chatInputView.isCanShowRobotView()) {
            robotQueryPresenter.requestRecommendations(userId, shopId, "", false, false);
            canShowRobotOnPush = false;
            pollTimer = new Timer();
            pollTimer.schedule(new TimerTask() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "90c847f5782c6c71124c86a36dbfb51c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "90c847f5782c6c71124c86a36dbfb51c");
                        return;
                    }
                    // Runs on the Timer's own thread and only writes the flag, touching no views.
                    setCanShowRobot(BellChatActivity.this, true);
                }
            }, 3000);
        }
    }

    /**
     * True when the adapter is empty or the first visible item is position 0, that is, when the
     * newest end is on screen. Each call logs the position it found.
     */
    @Override
    public boolean isLastPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7cc854e7956ad2b2bea952bf4de54d65", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7cc854e7956ad2b2bea952bf4de54d65");
        }
        if (messageAdapter.getItemCount() > 0) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) ((RecyclerView) messageList.getTarget()).getLayoutManager();

            int lastPosition = layoutManager.findFirstVisibleItemPosition();

            Log.e("BellChatActivity", "Position = " + lastPosition);

            if (lastPosition == 0) {
                return true;
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    /**
     * Finds the subscription message named by the notification's update id, sets its state to 1,
     * copies the notification's jump URL and refreshes the item. A missing id, an unknown message
     * or a non-subscription message changes nothing. Afterwards, the type 17 click handler opens
     * that URL.
     */
    @Override
    public void updateMessageForSubscriptionNotificationMessage(BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "2a6b3298bacdb27a6471754da9dd6608", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "2a6b3298bacdb27a6471754da9dd6608");
            return;
        }
        if (message instanceof SubscriptionNotificationMessage) {
            String updateMessageId = ((SubscriptionNotificationMessage) message).getUpdateMessageId();
            if (!TextUtils.isEmpty(updateMessageId)) {
                BaseMessage m = messageAdapter.getMessageById(updateMessageId);
                if (m instanceof SubscriptionMessage) {
                    ((SubscriptionMessage) m).state(1).jumpUrl(message.getJumpUrl());
                    messageAdapter.updateMessage(updateMessageId, m);
                }
            }
        }
    }

    @Override
    public void updateMessageCommon(BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "0558e9d955d9ed2982779adc522d6122", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "0558e9d955d9ed2982779adc522d6122");
            return;
        }
        messageAdapter.updateMessageCommon(message.getMessageId(), message);
    }

    @Override
    public void updateMessageFromPush(BaseMessage msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "8e062fcfd68a31751759edb354efada0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "8e062fcfd68a31751759edb354efada0");
            return;
        }
        messageAdapter.updateMessage(msg.getMessageId(), msg);
    }

    /**
     * Only a WeakReference to chatPresenter reaches the polling service, along with the interval.
     */
    @Override
    public void resetPollingTime(int pollTime) {
        if (PatchProxy.isSupport(new Object[]{new Integer(pollTime)}, this, changeQuickRedirect, false, "9c8a3f57445d58712b740decd9c5eff7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(pollTime)}, this, changeQuickRedirect, false, "9c8a3f57445d58712b740decd9c5eff7");
            return;
        }
        PollingService.setPullMessagePollingTime(this, new WeakReference<>(chatPresenter), pollTime);
    }

    /**
     * Ends a pull by stopping the refresh indicator and hiding the header's progress bar. The
     * header text is reset by the next onPullEnable.
     */
    @Override
    public void onComplete() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "757e1ce331b0229710ca41639f63ae08", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "757e1ce331b0229710ca41639f63ae08");
            return;
        }
        messageList.setRefreshing(false);
        pullProgressBar.setVisibility(View.GONE);
    }

    @Override
    public void reSendMessage(BaseMessage messageStatus) {
        if (PatchProxy.isSupport(new Object[]{messageStatus}, this, changeQuickRedirect, false, "d85d6dd8722bc0fde627d349aeaf6112", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{messageStatus}, this, changeQuickRedirect, false, "d85d6dd8722bc0fde627d349aeaf6112");
            return;
        }
        messageAdapter.reSendMessage(messageStatus);
    }

    @Override
    public SelectedItemCollection provideSelectedItemCollection() {
        return selectedItemCollection;
    }

    /**
     * Saves the media selection so that selectedItemCollection can restore it in initViews after
     * recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        if (PatchProxy.isSupport(new Object[]{outState}, this, changeQuickRedirect, false, "6fdaf11f7bbb2661aaf6ed3266b3ec34", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{outState}, this, changeQuickRedirect, false, "6fdaf11f7bbb2661aaf6ed3266b3ec34");
            return;
        }
        super.onSaveInstanceState(outState);
        selectedItemCollection.onSaveInstanceState(outState);
    }

    /**
     * Confirm hands the message to chatPresenter.reSendMessage and closes; cancel only closes.
     */
    private void showResendDialog(final BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "a718e8a3c4fd316d122e28e6fa020d21", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "a718e8a3c4fd316d122e28e6fa020d21");
            return;
        }
        final AlertDialog.Builder reSendDialog = new AlertDialog.Builder(this);
        reSendDialog.setTitle("提示");
        reSendDialog.setMessage("是否重新发送消息");
        reSendDialog.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "77a6d9bba9a07443115fe9ee1f3e1775", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "77a6d9bba9a07443115fe9ee1f3e1775");
                    return;
                }
                dialog.dismiss();
            }
        });
        reSendDialog.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "48a4ae1f30306ac22e00a3953f6abe65", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "48a4ae1f30306ac22e00a3953f6abe65");
                    return;
                }
                chatPresenter.reSendMessage(message);
                dialog.dismiss();
            }
        });
        reSendDialog.show();
    }

    /**
     * The presenter starts before super.onStart. onStop mirrors this and also stops the polling
     * service.
     */
    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d987f3e577b039320ab916e01a88a93a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d987f3e577b039320ab916e01a88a93a");
            return;
        }
        chatPresenter.onStart();
        super.onStart();
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "386d33c9ab43d554b468a00d4883bcc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "386d33c9ab43d554b468a00d4883bcc1");
            return;
        }
        chatPresenter.onStop();
        PollingService.stopPullMessagePolling(this);
        super.onStop();
    }

    /**
     * Releases what this activity holds: sendMessageReceiver, the presenter, the popup, and the
     * latest timer from addPushMessage.
     */
    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b2319425f73904efde7f2666b6546e29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b2319425f73904efde7f2666b6546e29");
            return;
        }
        unregisterReceiver(sendMessageReceiver);
        chatPresenter.onDestroy();

        if (popupWindow != null) {
            popupWindow.dismiss();
            popupWindow = null;
        }

        if (pollTimer != null) {
            pollTimer.cancel();
        }

        super.onDestroy();
    }

    /**
     * Scans from the last adapter index down to 0 and returns the first numeric id. With ids "x",
     * "12", "y" at indexes 0, 1, 2, it returns "12". If no id is numeric, the loop ends at index 0
     * and returns that id. A missing or empty list gives "0".
     */
    @Override
    public String getFirstMessageId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ae08aaedcf35bd2bcf95e66cfc1202a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ae08aaedcf35bd2bcf95e66cfc1202a6");
        }
        String msgId = "0";
        if (messageAdapter != null && messageAdapter.getMessageList() != null && messageAdapter.getMessageList().size() > 0) {
            for (int i = messageAdapter.getMessageList().size() - 1; i >= 0; i--) {
                BaseMessage mb = (BaseMessage) messageAdapter.getMessageList().get(i);
                msgId = mb.getMessageId();
                if (isNumeric(msgId))
                    break;
            }
        }
        return msgId;
    }

    /**
     * The same scan, from index 0 upward. Ids "x", "12", "34" give "12". Without any numeric id,
     * it returns the id at the last index; an empty list gives "0".
     */
    @Override
    public String getLastMessageId() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d36e80bb09c4fa756f2144c7f70eb198", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d36e80bb09c4fa756f2144c7f70eb198");
        }
        String msgId = "0";
        if (messageAdapter != null && messageAdapter.getMessageList() != null && messageAdapter.getMessageList().size() > 0) {
            for (int i = 0; i < messageAdapter.getMessageList().size(); i++) {
                BaseMessage mb = (BaseMessage) messageAdapter.getMessageList().get(i);
                msgId = mb.getMessageId();
                if (isNumeric(msgId))
                    break;
            }
        }
        return msgId;
    }

    /**
     * Returns the first message from index 0 whose id is numeric, or null when there is none.
     * Messages with non-numeric ids are skipped.
     */
    @Override
    public BaseMessage getLastMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c73911953c2b301e1b8751d41ebb32f9", 4611686018427387904L)) {
            return (BaseMessage) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c73911953c2b301e1b8751d41ebb32f9");
        }
        if (messageAdapter != null && messageAdapter.getMessageList() != null && messageAdapter.getMessageList().size() > 0) {
            for (int i = 0; i < messageAdapter.getMessageList().size(); i++) {
                BaseMessage mb = (BaseMessage) messageAdapter.getMessageList().get(i);
                if (isNumeric(mb.getMessageId())) {
                    return mb;
                }
            }
        }
        return null;
    }

    /**
     * Static, so the guard passes null as the instance and true as the static flag.
     */
    public static boolean isNumeric(String str) {
        if (PatchProxy.isSupport(new Object[]{str}, null, changeQuickRedirect, true, "0441767b77f9daf50f0829d32f661240", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{str}, null, changeQuickRedirect, true, "0441767b77f9daf50f0829d32f661240");
        }
        // Accepts an optional leading + or - followed by digits only: "-42" and "007" match, while
        // "4a" and "1.5" do not. Because the digit part uses *, a bare "+" also matches. The
        // pattern is compiled again on every call.
        Pattern pattern = Pattern.compile("^[-\\+]?[\\d]*$");
        return pattern.matcher(str).matches();
    }

    /**
     * True only for a SubscriptionNotificationMessage whose non-empty update id is already in the
     * adapter.
     */
    @Override
    public boolean checkSubscriptionNotificationMessage(BaseMessage notificationMessage) {
        if (PatchProxy.isSupport(new Object[]{notificationMessage}, this, changeQuickRedirect, false, "33bec9db29c6f64e932e4f263f0f5e5c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{notificationMessage}, this, changeQuickRedirect, false, "33bec9db29c6f64e932e4f263f0f5e5c");
        }
        if (notificationMessage instanceof SubscriptionNotificationMessage) {
            String updateMessageId = ((SubscriptionNotificationMessage) notificationMessage).getUpdateMessageId();
            if (!TextUtils.isEmpty(updateMessageId)) {
                return hasMessageId(updateMessageId);
            }
        }
        return false;
    }

    @Override
    public boolean hasMessageById(BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "b5ad3513c888c232e5e2ae6aa1f18846", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "b5ad3513c888c232e5e2ae6aa1f18846");
        }
        return hasMessageId(message.getMessageId());
    }

    /**
     * Releases the plus button on the input view when that view exists.
     */
    @Override
    public void releasePlusBtn() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40e9ea49febeddfcf8adc353901c1359", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40e9ea49febeddfcf8adc353901c1359");
            return;
        }
        if (chatInputView != null) {
            chatInputView.releaseBtn();
        }
    }

    /**
     * Null messages and a missing adapter are ignored.
     */
    @Override
    public void deleteMessage(BaseMessage baseMessage) {
        if (PatchProxy.isSupport(new Object[]{baseMessage}, this, changeQuickRedirect, false, "d72a47329f7bf00c9f0f6210ccb99a67", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{baseMessage}, this, changeQuickRedirect, false, "d72a47329f7bf00c9f0f6210ccb99a67");
            return;
        }
        if (messageAdapter != null && baseMessage != null) {
            messageAdapter.delete(baseMessage);
        }
    }

    /**
     * An empty id or a missing adapter answers false without asking the adapter.
     */
    @Override
    public boolean hasMessageId(String messageId) {
        if (PatchProxy.isSupport(new Object[]{messageId}, this, changeQuickRedirect, false, "43e8d37cfc978ba079d1af3954d61007", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{messageId}, this, changeQuickRedirect, false, "43e8d37cfc978ba079d1af3954d61007");
        }
        if (messageAdapter != null && !TextUtils.isEmpty(messageId)) {
            return messageAdapter.hasMessageId(messageId);
        }
        return false;
    }

    /**
     * Copies the non-null quick replies into a list for the input view. A null, missing or empty
     * array leaves the current list untouched.
     */
    @Override
    public void fillQuickLayout(QuickReplyListDo quickReplyListDo) {
        if (PatchProxy.isSupport(new Object[]{quickReplyListDo}, this, changeQuickRedirect, false, "267f0e60a653e59ed2c183501097416b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{quickReplyListDo}, this, changeQuickRedirect, false, "267f0e60a653e59ed2c183501097416b");
            return;
        }
        if (quickReplyListDo != null && quickReplyListDo.quickReplyDoList != null && quickReplyListDo.quickReplyDoList.length > 0) {
            List<QuickReplyDo> quickReplyDoList = new ArrayList<QuickReplyDo>();
            for (QuickReplyDo quickReplyDo : quickReplyListDo.quickReplyDoList) {
                if (quickReplyDo != null) {
                    quickReplyDoList.add(quickReplyDo);
                }
            }
            chatInputView.setQuickDatas(quickReplyDoList);
        }
    }

    /**
     * Same filtering for quick-reply groups: null entries are dropped, and a null or empty array
     * changes nothing.
     */
    @Override
    public void fillQuickGroupLayout(QuickReplyGroupDO[] quickReplyGroupDOs) {
        if (PatchProxy.isSupport(new Object[]{quickReplyGroupDOs}, this, changeQuickRedirect, false, "859fa71189dd83f491a7dae886180dc7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{quickReplyGroupDOs}, this, changeQuickRedirect, false, "859fa71189dd83f491a7dae886180dc7");
            return;
        }
        if (quickReplyGroupDOs != null && quickReplyGroupDOs.length > 0) {
            List<QuickReplyGroupDO> quickReplyGroupDOList = new ArrayList<QuickReplyGroupDO>();
            for (QuickReplyGroupDO item : quickReplyGroupDOs) {
                if (item != null) {
                    quickReplyGroupDOList.add(item);
                }
            }
            chatInputView.setQuickGroup(quickReplyGroupDOList);
        }
    }

    /**
     * Builds a new WeakReference to this activity on every call.
     */
    @Override
    public WeakReference<Context> getWeakReferenceContext() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fd938e1a433099b88088931771b34666", 4611686018427387904L)) {
            return (WeakReference<Context>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fd938e1a433099b88088931771b34666");
        }
        return new WeakReference<Context>(this);
    }

    /**
     * Records the scene, then posts to the input view so the popup is created and shown after the
     * current message finishes. x is the screen width minus the popup width; y lifts the popup 130
     * dp for scene 17 and 160 dp otherwise. The popup is not shown if the activity is finishing.
     */
    @Override
    public void showPopView(int popupScenes) {
        if (PatchProxy.isSupport(new Object[]{new Integer(popupScenes)}, this, changeQuickRedirect, false, "ab7a1b3d2f0d77291b041ca7f0993838", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(popupScenes)}, this, changeQuickRedirect, false, "ab7a1b3d2f0d77291b041ca7f0993838");
            return;
        }
        popupScene = popupScenes;
        chatInputView.post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bd384b01f1857b70e8558c032ad0008b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bd384b01f1857b70e8558c032ad0008b");
                    return;
                }
                createPopupWindowFor(BellChatActivity.this);
                if (!isFinishing()) {
                    getPopupWindow(BellChatActivity.this).showAsDropDown(chatInputView.getEditLayout(), ScreenUtils.getScreenWidth(BellChatActivity.this) - getPopupWindow(BellChatActivity.this).getWidth(), -DensityUtils2.dip2px(BellChatActivity.this, (popupScene == 17 ? 130 : 160)));
                }
            }
        });
    }

    /**
     * Needs a tip title, otherwise nothing happens. It builds a text-tip message whose id is the
     * flagged message's id plus "_2" (id "81" gives "81_2") with order 2. It then attaches the tip
     * to that message and adds it to the list from a posted runnable.
     */
    @Override
    public void sendIllegality(BaseMessage tem, ImMessageTipDo message) {
        if (PatchProxy.isSupport(new Object[]{tem, message}, this, changeQuickRedirect, false, "a4143828e6056df1ea36876ff49f6ea4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tem, message}, this, changeQuickRedirect, false, "a4143828e6056df1ea36876ff49f6ea4");
            return;
        }
        if (message != null && !TextUtils.isEmpty(message.tipTitle)) {
            final BaseMessage baseMessage = BaseMessage.build();
            baseMessage.messageId(tem.getMessageId() + "_2")
                    .messageType(MessageTypeGenerate.RECEIVE_TEXTTIP)
                    .messageBody(message.tipTitle)
                    .order(2);
            tem.addTip(baseMessage);
            messageList.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "191fd5472c99bf6235cae3e8596ff29c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "191fd5472c99bf6235cae3e8596ff29c");
                        return;
                    }
                    addMessage(baseMessage);
                }
            });
        }
    }


    /**
     * Hands the ids to the adapter so it can update the read status of those messages.
     */
    @Override
    public void updateReadStatusByIds(String[] ids) {
        if (PatchProxy.isSupport(new Object[]{ids}, this, changeQuickRedirect, false, "0717e527314bf051598b80ab98f92fc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ids}, this, changeQuickRedirect, false, "0717e527314bf051598b80ab98f92fc9");
            return;
        }
        messageAdapter.updateMessageReadStatusByIds(ids);
    }

    /**
     * hint true also shows an alert. In every case the message appears in the hint line, the input
     * is disabled, and both hideEFLayout and hideSoftInput are called.
     */
    @Override
    public void showTimeout(String message, boolean hint) {
        if (PatchProxy.isSupport(new Object[]{message, new Byte(hint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dff35836984ce4478422bfbebae17c5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Byte(hint ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "dff35836984ce4478422bfbebae17c5a");
            return;
        }
        if (hint) {
            showAlertMessage(message);
        }
        showHint(message);

        chatInputView.getKeyBoard().hideEFLayout();
        chatInputView.getKeyBoard().hideSoftInput();
    }

    /**
     * Without access, the agreement loads once; robotChecked blocks repeats. true does nothing.
     */
    @Override
    public void hasAccess(boolean hasAccess) {
        if (PatchProxy.isSupport(new Object[]{new Byte(hasAccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2af21ef1b598bcd63976ec3d8c836d6e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(hasAccess ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "2af21ef1b598bcd63976ec3d8c836d6e");
            return;
        }
        if (!hasAccess && !robotChecked) {
            robotPresenter.loadAgreement();
            robotChecked = true;
        }
    }

    /**
     * Hides the plus button on the input view when that view exists.
     */
    @Override
    public void hidePlus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a83fabaa272f5576d93928c6fb4bb720", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a83fabaa272f5576d93928c6fb4bb720");
            return;
        }
        if (chatInputView != null) {
            chatInputView.showPlus(false);
        }
    }

    /**
     * A one-button notice that only closes when confirmed.
     */
    @Override
    public void showBlackDialog(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "f055d6865826ea8f4cbcc6a342cd062d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "f055d6865826ea8f4cbcc6a342cd062d");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "b1f35b3d5ffa3adb42d5273461e91cc5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "b1f35b3d5ffa3adb42d5273461e91cc5");
                    return;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    /**
     * Confirm asks robotPresenter to confirm with 1. Cancel dismisses explicitly, and AlertDialog
     * closes itself after either button.
     */
    @Override
    public void showDoubleDialog(String message, int resultCode) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(resultCode)}, this, changeQuickRedirect, false, "d7260e9971cdf176ea01a708d0ce6843", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(resultCode)}, this, changeQuickRedirect, false, "d7260e9971cdf176ea01a708d0ce6843");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示");
        builder.setMessage(message);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "53943b99eb6e12065dc0807d31bf7910", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "53943b99eb6e12065dc0807d31bf7910");
                    return;
                }
                getRobotPresenter(BellChatActivity.this).requestConfirm(1);
            }
        });

        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "68f2d094e8ec6487bf81bc01cf493406", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "68f2d094e8ec6487bf81bc01cf493406");
                    return;
                }
                dialog.dismiss();
            }
        });
        builder.show();
    }

    @Override
    public void doClickEdit(String editContent) {
    }

    /**
     * Code 200 gives a fixed success toast; any other code shows the response's msg text.
     */
    @Override
    public void notifyOnEditSucceed(ImCommonResponseDO response) {
        if (PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "26bebabd5fbcd3181788c0ead2c8f80b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "26bebabd5fbcd3181788c0ead2c8f80b");
            return;
        }
        String content = response.data;
        int code = response.code;
        String msg = response.msg;
        if (code == 200) {
            Toast.makeText(this, "已添加", Toast.LENGTH_SHORT).show();
        } else {
            Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
        }
    }

    @Override
    public void notifyOnEditFailed(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "49b123dcd3c254e314ca8009fff78ecf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "49b123dcd3c254e314ca8009fff78ecf");
            return;
        }
        Toast.makeText(this, message, Toast.LENGTH_SHORT).show();
    }

    /**
     * Messages that carry a robot intent id are also passed to robotPresenter with the shop id.
     * The result is true in every case.
     */
    @Override
    public boolean sendCompleted(BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "32a170d8003cde2ec38ccc4f7bfdddff", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "32a170d8003cde2ec38ccc4f7bfdddff");
        }
        if (!TextUtils.isEmpty(message.intentRobotId())) {
            robotPresenter.sendMessage(message, shopId);
        }
        return true;
    }

    @Override
    public void setAvatarJumpUrl(String url) {
        avatarJumpUrl = url;
    }

    /**
     * Array clone copies references only, so the UserInfoFiledDO objects are still shared with the
     * caller.
     */
    @Override
    public void setPopupMenuFields(UserInfoFiledDO[] fields) {
        if (PatchProxy.isSupport(new Object[]{fields}, this, changeQuickRedirect, false, "0029b992d27068688cf9ac1ffdc7c88a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fields}, this, changeQuickRedirect, false, "0029b992d27068688cf9ac1ffdc7c88a");
            return;
        }
        popupMenuFields = fields.clone();
    }

    /**
     * Shows a ToastDialogFragment with a fixed switch-success text.
     */
    @Override
    public void onClear() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7c39689529e1b2d5e1b2eeaf93e1ae7b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7c39689529e1b2d5e1b2eeaf93e1ae7b");
            return;
        }
        ToastDialogFragment dialogFragment = new ToastDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("text", "切换成功");
        dialogFragment.setArguments(arg);
        dialogFragment.show(getSupportFragmentManager(), "ToastDialogFragment");
    }

    /**
     * Attaches a robot-intent tip to a sent message. updateType 2 and 3 each select one prompt
     * text built around intentName; 1 and every other value return without a tip.
     */
    @Override
    public void onMessageSent(DPObject dpMessage, BaseMessage msg) {
        if (PatchProxy.isSupport(new Object[]{dpMessage, msg}, this, changeQuickRedirect, false, "a6116275e1b8570e608cb4aba22080c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dpMessage, msg}, this, changeQuickRedirect, false, "a6116275e1b8570e608cb4aba22080c6");
            return;
        }
        String title = dpMessage.getString("intentName");
        int intentType = dpMessage.getInt("intentType");
        int updateType = dpMessage.getInt("updateType");
        String content = "";
        switch (updateType) {
            case 2:
                content = "是否将" + title + "对应答案自动填充至问答管理？    是    否";
                break;
            case 3:
                content = "识别该" + title + "问题新答案，是否更新问答管理？    是    否";
                break;
            case 1:
            default:
                //tips提醒 1不需要展示
                return;
        }

        // A view event is logged before the tip is built.
        String pageId = AppUtil.generatePageInfoKey(this);
        Statistics.getChannel("cbg").writeModelView(pageId, "b_cbg_ms1qegf5_mv", null, "c_klntexcw");
        // The tip's id is "updateType_" plus the type, for example "updateType_2". Its biz id is
        // the intent type as text, and it carries the sent message's robot id, self id and body.
        // The message is refreshed after the tip is attached.
        BaseMessage tipMessge = BaseMessage.build()
                .messageBody(content)
                .messageId("updateType_" + updateType)
                .setBizId(intentType + "")
                .messageType(MessageTypeGenerate.SEND_ROBOTINTENT)
                .setIntentRobotId(msg.intentRobotId())
                .selfId(msg.getSelfId())
                .messageSummary(msg.getMessageBody())
                .setMessageTip(title);
        msg.addTip(tipMessge);
        messageAdapter.updateMessage(msg.getMessageId(), msg);
    }

    /**
     * Called by the Timer task in addPushMessage; returns the value it stores.
     */
    public static boolean setCanShowRobot(BellChatActivity bellChatActivity, boolean
            canShowRobotOnPush) {
        bellChatActivity.canShowRobotOnPush = canShowRobotOnPush;
        return canShowRobotOnPush;
    }

    /**
     * Static accessors and forwarders that take the activity as an argument. The anonymous
     * listeners above use several of them to reach private members.
     */
    public static AgreementPresenter getRobotPresenter(BellChatActivity bellChatActivity) {
        return bellChatActivity.robotPresenter;
    }

    public static PresenterRecommend getRobotQueryPresenter(BellChatActivity bellChatActivity) {
        return bellChatActivity.robotQueryPresenter;
    }

    public static String getAvatarJumpUrl(BellChatActivity bellChatActivity) {
        return bellChatActivity.avatarJumpUrl;
    }

    public static PopupWindow getPopupWindow(BellChatActivity bellChatActivity) {
        return bellChatActivity.popupWindow;
    }

    public static void createPopupWindowFor(BellChatActivity bellChatActivity) {
        bellChatActivity.createPopupWindow();
    }

    public static String stripSuffixFor(BellChatActivity bellChatActivity, String url) {
        return bellChatActivity.stripSemicolonSuffix(url);
    }

    public static void sendJumpUrlRequestFor(BellChatActivity bellChatActivity, BaseMessage message) {
        bellChatActivity.sendJumpUrlRequest(message);
    }

    public static void showBottomMenuFor(BellChatActivity bellChatActivity, String intentId) {
        bellChatActivity.showBottomMenu(intentId);
    }

    public static void showResendDialogFor(BellChatActivity bellChatActivity, BaseMessage message) {
        bellChatActivity.showResendDialog(message);
    }

    /**
     * Content of popupWindow; tapping it dismisses the popup through dismissPop.
     */
    private View popupContentView;

    /**
     * Creates the popup only while popupWindow is null, and onDestroy sets it back to null. The
     * scene at creation time picks the layout: 17 the plain one, any other scene the _black one.
     * Later scenes reuse that content. The window wraps its content and does not close on outside
     * touches.
     */
    private void createPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3ce2caaf779d25f1232c0c06ee8ab784", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3ce2caaf779d25f1232c0c06ee8ab784");
            return;
        }
        if (popupWindow == null) {
            popupContentView = getLayoutInflater().inflate((popupScene == 17 ? R.layout.parrot_common_function_pop : R.layout.parrot_common_function_pop_black), null);
            popupContentView.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "3380f5deeca64e375029b0521cb83738", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "3380f5deeca64e375029b0521cb83738");
                        return;
                    }
                    dismissPop();
                }
            });
            popupWindow = new PopupWindow(popupContentView, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            popupWindow.setOutsideTouchable(false);
        }
    }

    /**
     * Puts the text on the primary clip under the label "text".
     */
    public void copyToClipboard(Context context, String text) {
        if (PatchProxy.isSupport(new Object[]{context, text}, this, changeQuickRedirect, false, "64cb796c5fcdbe777d2f95fda2296860", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, text}, this, changeQuickRedirect, false, "64cb796c5fcdbe777d2f95fda2296860");
            return;
        }
        ClipboardManager clipboardManager = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        ClipData clip = ClipData.newPlainText("text", text);
        clipboardManager.setPrimaryClip(clip);
    }

    /**
     * Shows the progress dialog and builds a MAPI request from the message's jump URL with
     * MapiRequestOptions.DISABLED. It calls abort for that request with this handler, then
     * executes it. The answer returns through onRequestFinish or onRequestFailed.
     */
    private void sendJumpUrlRequest(BaseMessage message) {
        if (PatchProxy.isSupport(new Object[]{message}, this, changeQuickRedirect, false, "f95e7ca595b4bbfe0df7df1f7bd718a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{message}, this, changeQuickRedirect, false, "f95e7ca595b4bbfe0df7df1f7bd718a5");
            return;
        }
        if (progressDialog != null) {
            progressDialog.show();
        }
        MapiRequest request = MapiRequests.create(message.getJumpUrl(), MapiRequestOptions.DISABLED);
        ParrotManager.getInstance().getMapiService().abort(request, this, true);
        ParrotManager.getInstance().getMapiService().exec(request, this);
    }

    /**
     * The casts hold because sendJumpUrlRequest is the only place where this activity executes a
     * request with itself as the callback.
     */
    @Override
    public void onRequestFinish(DataRequest request, ResultProvider resultProvider) {
        onJumpUrlFinished((MapiRequest) request, (MapiResponse) resultProvider);
    }

    @Override
    public void onRequestFailed(DataRequest request, ResultProvider resultProvider) {
        onJumpUrlFailed((MapiRequest) request, (MapiResponse) resultProvider);
    }

    /**
     * Shrinks contentLayout by the keyboard height minus the input height and drops its weight to
     * 0 so the fixed height holds. For example, a keyboard of 800 px, an input of 120 px and
     * content of 1500 px give an offset of 680 and a height of 820. The params object is changed
     * in place, and the list scrolls to position 0.
     */
    @Override
    public void extensionDialogFragmentOpen(int keyboardHeight) {
        if (PatchProxy.isSupport(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, "a3f95b2adb0de3367ac17515a67ad788", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, "a3f95b2adb0de3367ac17515a67ad788");
            return;
        }
        if (chatInputView != null && !extensionDialogOpen) {
            keyboardOffset = keyboardHeight - chatInputView.getHeight();
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
            params.height = contentLayout.getHeight() - keyboardOffset;
            params.weight = 0;
            messageAdapter.getLayoutManager().scrollToPosition(0);
            extensionDialogOpen = true;
        }
    }

    /**
     * Adds keyboardOffset back and restores weight 1, so 820 + 680 returns the height to 1500. The
     * list scrolls to position 0, and the next open may shrink the layout again.
     */
    @Override
    public void extensionDialogFragmentClose(int keyboardHeight) {
        if (PatchProxy.isSupport(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, "e73577db6c71a0b23cd88a3ef5434f85", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{keyboardHeight}, this, changeQuickRedirect, false, "e73577db6c71a0b23cd88a3ef5434f85");
            return;
        }
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) contentLayout.getLayoutParams();
        params.height = contentLayout.getHeight() + keyboardOffset;
        params.weight = 1;
        messageAdapter.getLayoutManager().scrollToPosition(0);
        extensionDialogOpen = false;
    }

    /**
     * Passes the text to chatPresenter.insertQuickReplay as a new quick reply.
     */
    @Override
    public void doClickAdd(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "9099baa3d19d07769ab036c2e8884a7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "9099baa3d19d07769ab036c2e8884a7e");
            return;
        }
        chatPresenter.insertQuickReplay(text);
    }

    /**
     * Opens the agreement page in a dialog fragment, passing the URL and the result code as
     * arguments.
     */
    @Override
    public void onAlert(String text, int resultCode) {
        if (PatchProxy.isSupport(new Object[]{text, new Integer(resultCode)}, this, changeQuickRedirect, false, "3894306c227c3588e52f6e1afa129b0b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, new Integer(resultCode)}, this, changeQuickRedirect, false, "3894306c227c3588e52f6e1afa129b0b");
            return;
        }
        AgreementDialogFragment dialogFragment = new AgreementDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("url", text);
        arg.putInt("agreementCode", resultCode);
        dialogFragment.setArguments(arg);
        dialogFragment.show(getSupportFragmentManager().beginTransaction(), "webview");
    }

    /**
     * Fills the hint banner; an empty source hides it. A view event is logged whenever source is
     * non-empty. If text is non-empty, source and linkText are joined, and only the linkText part
     * becomes a blue, non-underlined link. Otherwise the plain source is shown.
     */
    @Override
    public void onSend(String source, String text, String biz, String linkText) {
        if (PatchProxy.isSupport(new Object[]{source, text, biz, linkText}, this, changeQuickRedirect, false, "692a401b1e8e98668c1d95daa6731236", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{source, text, biz, linkText}, this, changeQuickRedirect, false, "692a401b1e8e98668c1d95daa6731236");
            return;
        }
        if (!TextUtils.isEmpty(source)) {

            writeStatistics(biz, "b_cbg_79w4v3v3_mv", false);

            if (!TextUtils.isEmpty(text)) {

                // With source "Tip: " and linkText "details", textBody is "Tip: details" (12
                // characters), so the span covers indexes 5 to 12.
                final String textBody = source + linkText;
                SpannableStringBuilder spb = new SpannableStringBuilder(textBody);
                final String _text = text;
                final String _biz = biz;
                spb.setSpan(new ClickableSpan() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onClick(@NonNull View view) {
                        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "054d372fba59aac09ad60bedc673c90a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "054d372fba59aac09ad60bedc673c90a");
                            return;
                        }
                        // A tap logs a click event, opens text as the target and hides the banner.
                        writeStatistics(_biz, "b_cbg_79w4v3v3_mc", true);

                        MoonUtils.TitansIntentUtils.startActivity(BellChatActivity.this, _text);

                        hintLayout.setVisibility(View.GONE);
                    }

                    @Override
                    public void updateDrawState(TextPaint paint) {
                        if (PatchProxy.isSupport(new Object[]{paint}, this, changeQuickRedirect, false, "f4d3534a1121ca5f6a0f2f3dd64bdfb0", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{paint}, this, changeQuickRedirect, false, "f4d3534a1121ca5f6a0f2f3dd64bdfb0");
                            return;
                        }
                        super.updateDrawState(paint);
                        paint.setColor(Color.parseColor("#1890FF"));
                        paint.setUnderlineText(false);
                    }
                }, textBody.length() - linkText.length(), textBody.length(), 17);
                hintLayout.setVisibility(View.VISIBLE);
                hintText.setText(spb);
            } else {
                hintLayout.setVisibility(View.VISIBLE);
                hintText.setText(source);
            }

            // LinkMovementMethod is needed for the span's onClick to receive taps.
            hintText.setMovementMethod(LinkMovementMethod.getInstance());
        } else {
            hintLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Reveals the title bar's right button. A tap opens text and finishes the chat. Each call
     * replaces the previous click listener.
     */
    @Override
    public void onText(final String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "e81bdc4098639e96c38074b12c499e2a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "e81bdc4098639e96c38074b12c499e2a");
            return;
        }
        findViewById(R.id.rightBtn).setVisibility(View.VISIBLE);
        findViewById(R.id.rightBtn).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view) {
                if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "4fb798dff71c4a536419dd0ef278c121", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "4fb798dff71c4a536419dd0ef278c121");
                    return;
                }
                MoonUtils.TitansIntentUtils.startActivity(BellChatActivity.this, text);
                finish();
            }
        });
    }

    /**
     * super runs first, then the chat status is refreshed, as it is in initPresenters.
     */
    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3ea3f189e8096758ef7f70867b0c75e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3ea3f189e8096758ef7f70867b0c75e");
            return;
        }
        super.onPause();
        chatPresenter.updateChatStatus();
    }

    @Override
    public void showToast(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "3f97d83dd1c0a1ca94506766c9b54479", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "3f97d83dd1c0a1ca94506766c9b54479");
            return;
        }
        ToastUtils.showToast(this, text);
    }

    /**
     * Refreshes the online chat functions when a presenter exists, then shows a
     * ToastDialogFragment with a fixed text. hideProgress does the same refresh but shows the
     * fragment without arguments.
     */
    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "39caa88f05894ae128a6c7fad3c6adbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "39caa88f05894ae128a6c7fad3c6adbe");
            return;
        }
        if (chatPresenter != null) {
            chatPresenter.doGetOnlineChatFunctions();
        }

        ToastDialogFragment dialogFragment = new ToastDialogFragment();
        Bundle arg = new Bundle();
        arg.putString("text", "已加入黑名单");
        dialogFragment.setArguments(arg);
        dialogFragment.show(getSupportFragmentManager().beginTransaction(), "dialog");
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4aeb7785f464fce11a9649a5f020f907", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4aeb7785f464fce11a9649a5f020f907");
            return;
        }
        if (chatPresenter != null) {
            chatPresenter.doGetOnlineChatFunctions();
        }
        new ToastDialogFragment().show(getSupportFragmentManager().beginTransaction(), "dialog");
    }

    /**
     * A one-button alert that only closes when confirmed.
     */
    public void showAlertMessage(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "de429cc8651d3cb114d49e78ba87ac63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "de429cc8651d3cb114d49e78ba87ac63");
            return;
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("提示").setMessage(msg).setPositiveButton("确定", new DialogInterface.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "eb54f28440e045f729020233945e9763", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "eb54f28440e045f729020233945e9763");
                    return;
                }
                dialog.dismiss();
            }
        });
        builder.create().show();
    }

    /**
     * Closes the progress dialog and opens the URL found in the result's "Title" field. A null
     * result, or a Title that is null or empty, shows a retry toast instead.
     */
    public void onJumpUrlFinished(MapiRequest request, MapiResponse response) {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "d5425eded11a7e5acd112fc3683e1fcf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "d5425eded11a7e5acd112fc3683e1fcf");
            return;
        }
        if (progressDialog != null) {
            progressDialog.dismiss();
        }
        DPObject object = (DPObject) response.getRawResult();
        if (object != null) {
            String jumpUrl = object.getString("Title");
            if (jumpUrl != null && jumpUrl.length() > 0) {
                MoonUtils.TitansIntentUtils.startActivity(this, jumpUrl);
            } else {
                ToastUtils.showDefaultToast(this, "系统异常，请重试");
            }
        } else {
            ToastUtils.showDefaultToast(this, "系统异常，请重试");
        }

    }

    /**
     * Closes the progress dialog and shows a network toast.
     */
    public void onJumpUrlFailed(MapiRequest request, MapiResponse response) {
        if (PatchProxy.isSupport(new Object[]{request, response}, this, changeQuickRedirect, false, "97b436de51b8b798c4094f2cf81a8a36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, response}, this, changeQuickRedirect, false, "97b436de51b8b798c4094f2cf81a8a36");
            return;
        }
        progressDialog.dismiss();
        ToastUtils.showDefaultToast(this, "网络不给力");
    }

    /**
     * Logs to the "cbg" channel with account, shop and biz id labels under this page's key. click
     * true writes a click event, false a view event. Any exception is printed and dropped, so
     * logging never stops the caller.
     */
    public void writeStatistics(String bizId, String type, boolean click) {
        if (PatchProxy.isSupport(new Object[]{bizId, type, new Byte(click ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "05def88d2575c9d27cf50bdd3f3cb81a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bizId, type, new Byte(click ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "05def88d2575c9d27cf50bdd3f3cb81a");
            return;
        }
        try {
            Map<String, Object> labelMap = new HashMap<>();
            labelMap.put("account_id", BellKit.getInstance().getAccountId());
            labelMap.put("shop_id", shopId);
            labelMap.put("biz_id", bizId);

            String pageInfoKey = AppUtil.generatePageInfoKey(this);
            if (click) {
                Statistics.getChannel("cbg").writeModelClick(pageInfoKey, type, labelMap, "c_klntexcw");
            } else {
                Statistics.getChannel("cbg").writeModelView(pageInfoKey, type, labelMap, "c_klntexcw");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Always records robotId and always ends by scrolling to position 0. The robot view is hidden
     * for a null or empty list, or when neither needShow nor hasChangeModule is set. Otherwise it
     * is shown, logged with an event id that depends on needShow, filled and titled.
     */
    @Override
    public void showRobotMessages(List<RobotMessageModel> list, String moduleName, String moduleImgUrl, boolean needShow, String robotId, boolean hasChangeModule, final String traceid) {
        if (PatchProxy.isSupport(new Object[]{list, moduleName, moduleImgUrl, new Byte(needShow ? (byte) 1 : (byte) 0), robotId, new Byte(hasChangeModule ? (byte) 1 : (byte) 0), traceid}, this, changeQuickRedirect, false, "3ff9f323121ad92a7c08ace2b4d35fc9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{list, moduleName, moduleImgUrl, new Byte(needShow ? (byte) 1 : (byte) 0), robotId, new Byte(hasChangeModule ? (byte) 1 : (byte) 0), traceid}, this, changeQuickRedirect, false, "3ff9f323121ad92a7c08ace2b4d35fc9");
            return;
        }
        chatInputView.setIntentId(robotId);
        if (list == null || list.size() <= 0 || (!needShow && !hasChangeModule)) {
            chatInputView.hideRobotView();

        } else {
            chatInputView.visibleRobotView(needShow);
            Map<String, Object> labelMap = new HashMap<>();
            labelMap.put("shop_id", shopId);
            labelMap.put("traceid", traceid);

            String pageInfoKey = AppUtil.generatePageInfoKey(this);
            Statistics.getChannel("cbg").writeModelView(pageInfoKey, needShow ? "b_cbg_jrjiyqep_mv" : "b_cbg_85ex0qic_mv", labelMap, "c_klntexcw");

            chatInputView.freshRobotMessage(list);
            chatInputView.setRobotTitle(moduleName, moduleImgUrl);
            // The change control appears only for more than three items: 3 hides it, while 4 shows
            // it and logs one more view event.
            if (list.size() <= 3) {
                chatInputView.hideRobotChange();
            } else {
                Map<String, Object> labelMap2 = new HashMap<>();
                labelMap2.put("shop_id", shopId);
                Statistics.getChannel("cbg").writeModelView(pageInfoKey, "b_cbg_4ydni3j4_mv", labelMap2, "c_klntexcw");
                chatInputView.visibleRobotChange();
            }
        }

        messageList.scrollToEndByPosition(0);
    }
}
