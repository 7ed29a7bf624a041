/*
 * Runs the broadcaster's screen for a live stream. It checks camera and microphone permissions,
 * reads a liveInfoId from the launch Uri, inflates the layout, and wires a LiveCameraPublisher, a
 * LiveRoomController, a filter dialog helper, a deal popup controller and an operation-ads
 * controller to the views. The int liveState is shared by the click handlers and the lifecycle
 * methods: it gates the camera-switch and beauty buttons and pausing or resuming the stream, and
 * setLiveState changes it from outside. onResume starts the camera and resumes publishing while
 * the controller reports living, onPause pauses publishing, and onDestroy stops the stream,
 * detaches the room listener and dismisses dialogs. Every method except isPublishEnabled first
 * asks PatchProxy.isSupport about a replacement under quickRedirect; if there is one, it
 * dispatches there and skips its own body.
 */
package com.meituan.tripBizApp.publisher;

import android.Manifest;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.annotation.Nullable;
import android.support.v4.content.PermissionChecker;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.base.WebDialogFragment;
import com.meituan.tripBizApp.R;
import com.meituan.tripBizApp.publisher.biz.deal.DealPopupController;
import com.meituan.tripBizApp.publisher.biz.operationads.OperationAdsController;
import com.meituan.tripBizApp.publisher.ui.FilterSelectDialog;
import com.meituan.tripBizApp.publisher.ui.LiveDialogs;
import com.meituan.tripBizApp.publisher.ui.ToastUtils;
import com.sankuai.xm.im.ImManager;
import com.sankuai.xm.live.LiveSdk;
import com.sankuai.xm.live.connect.LiveConnectManager;
import com.sankuai.xm.live.message.LiveMessageManager;
import com.sankuai.xm.live.util.LiveLogger;
import com.seu.magicfilter.utils.MagicFilterType;
import com.trello.rxlifecycle.components.RxActivity;

import net.ossrs.yasea.SrsCameraView;

/**
 * liveState, liveInfoId and started are per-instance state read by both the click handlers and the
 * lifecycle callbacks, so any new handler should respect the same liveState checks.
 */
public class TripBizLivePublisherActivity extends RxActivity {
    /**
     * Static redirect slot handed to every PatchProxy check made for this class; the checks
     * inlined below for the publisher, controller and helpers use those classes' own quickRedirect
     * fields instead.
     */
    public static ChangeQuickRedirect quickRedirect;
    private static boolean sEnabled;
    /**
     * Base of the raffle page address; showRaffleDialog appends the current liveInfoId, so id 42
     * makes the address end in liveInfoId=42, and an unparsed id makes it end in -1.
     */
    private static String raffleUrlPrefix = "https://web.example/h5/hotel-trip-biz/live/index.html#/raffle?liveInfoId=";

    /**
     * Built in initLive around the layout's SrsCameraView; it stays null until initLive runs,
     * which is why onResume, onPause and onDestroy null-check it.
     */
    private LiveCameraPublisher cameraPublisher;
    /**
     * Its living flag decides whether onResume and onPause resume or pause the stream and whether
     * confirmExit asks before leaving.
     */
    private LiveRoomController liveController;
    /**
     * Its callback routes chosen filters to switchFilter; onDestroy clears that callback and
     * dismisses any open dialog it holds.
     */
    private FilterDialogHelper shareDialog; //美化菜单帮助类
    private DealPopupController dealHelper; //Deal弹窗帮助类
    private OperationAdsController operationAdsHelper; //运营广告帮助类

    // 1 时可切换摄像头和美颜, 2 为 OBS 推流中
    int liveState;
    /**
     * Parsed from the launch Uri in initLive and handed to the room controller, the deal
     * controller and the raffle address; stays -1 when the Uri carries no usable number.
     */
    private int liveInfoId;
    /**
     * Set on the first onResume so that only later resumes run checkPermissions again; onCreate
     * has already made the first check.
     */
    private boolean started;

    public TripBizLivePublisherActivity() {
        // If the redirect takes the constructor, the defaults below are never assigned and the
        // fields keep Java's zero values: liveState 0, liveInfoId 0, started false.
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "e84333dd8f5265c24cdd21b344d27c69", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "e84333dd8f5265c24cdd21b344d27c69");
            return;
        }
        // State 1 is the starting state in which switchCamera and toggleBeauty act; -1 marks that
        // no live id has been read yet.
        liveState = 1;
        liveInfoId = -1;
        started = false;
    }

    public static boolean isPublishEnabled() {
        return false;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, quickRedirect, false, "4a0e69bae88e440ab0cae1997f1b5a3c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, quickRedirect, false, "4a0e69bae88e440ab0cae1997f1b5a3c");
            return;
        }
        super.onCreate(savedInstanceState);
        // Window flags are set before the permission check, so the screen stays on and the
        // keyboard stays hidden even while the permission screen is pending.
        Window window = this.getWindow();
        if (window != null) {
            window.addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
            window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        }
        // When a permission is missing, checkPermissions has already started
        // TripBizLivePermissionActivity; initLive then runs from onActivityResult on a result of
        // 200 instead of here, and every field it builds stays null until then.
        if (checkPermissions()) {
            initLive();
        }
    }

    private void initLive() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "eccb5dc90ab42eaadc3a472eed75132f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "eccb5dc90ab42eaadc3a472eed75132f");
            return;
        }
        // Runs before any view is inflated or any dialog can be requested.
        LiveDialogs.setup(this);
        // liveInfoId must be resolved before the controllers below are constructed, because they
        // receive it as a constructor argument.
        Intent intent = getIntent();
        if (intent != null) {
            if (intent.getData() != null) {
                // A data Uri without a numeric liveInfoId query parameter, or with none at all,
                // leaves liveInfoId at -1.
                try {
                    liveInfoId = Integer.valueOf(intent.getData().getQueryParameter("liveInfoId"));
                } catch (NumberFormatException e) {
                    liveInfoId = -1;
                }
            }
        }
        // Views must exist before the findViewById calls below; the camera view is needed to
        // construct cameraPublisher, which the filter callback, the start button and bindPublisher
        // all rely on.
        setContentView(R.layout.trip_biz_activity_live_publisher);
        SrsCameraView glsurfaceview_camera = (SrsCameraView) findViewById(R.id.glsurfaceview_camera);
        cameraPublisher = new LiveCameraPublisher(this, glsurfaceview_camera);
        // The lambda routes each chosen filter to switchFilter, which reaches the camera through
        // cameraPublisher, so the publisher is assigned on the line above first.
        shareDialog = new FilterDialogHelper(this, (filterType) -> switchFilter(filterType));
        // The whole chain runs before the result is stored, so liveController is still null while
        // the bind calls execute.
        liveController = new LiveRoomController(liveInfoId)
                .bindActivity(this)
                // 输入框、点亮数目
                .bindReplyInput((EditText) findViewById(R.id.trip_biz_live_reply_et),
                        (TextView) findViewById(R.id.trip_biz_live_like_cnt))
                // 分享控件
                .bindShareButton((View) findViewById(R.id.trip_biz_live_share_btn))
                // 直播开关
                .bindStartButton(findViewById(R.id.trip_biz_live_start_btn), cameraPublisher)
                // 新观众提示条
                .bindViewerHint((TextView) findViewById(R.id.trip_biz_new_viewer_hint))
                // 消息列表
                .bindMessageList((RecyclerView) findViewById(R.id.trip_biz_live_msg_list))
                .bindContainers((ViewGroup) findViewById(R.id.trip_biz_live_acct_container), (ViewGroup) findViewById(R.id.trip_biz_live_footer_container))
                .bindPublisher(cameraPublisher);
        dealHelper = new DealPopupController(this, liveInfoId);
        operationAdsHelper = new OperationAdsController(this);
        // bindClick skips ids the layout does not contain, so a missing button leaves nothing
        // bound instead of throwing.
        bindClick(R.id.trip_biz_live_close_btn, (view) -> onCloseClick(view));
        bindClick(R.id.trip_biz_live_switch_btn, (view) -> switchCamera(view));
        bindClick(R.id.trip_biz_live_beauty_btn, (view) -> toggleBeauty(view));
        bindClick(R.id.trip_biz_live_lottery_btn, (view) -> showRaffleDialog(view));
    }

    /**
     * 美化功能回调
     *
     * @param filterType
     */
    private void switchFilter(MagicFilterType filterType) {
        if (PatchProxy.isSupport(new Object[]{filterType}, this, quickRedirect, false, "e3b0b62b477fcaf012be17c90b97dec7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filterType}, this, quickRedirect, false, "e3b0b62b477fcaf012be17c90b97dec7");
            return;
        }
        // Applies the filter directly on the publisher's camera view; the publisher's own redirect
        // check is inlined here, so a redirect there also ends this method.
        LiveCameraPublisher publisher = cameraPublisher;
        if (PatchProxy.isSupport(new Object[]{filterType}, publisher, LiveCameraPublisher.quickRedirect, false, "fdf9aa59a66c272e118df09f2e98d757", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{filterType}, publisher, LiveCameraPublisher.quickRedirect, false, "fdf9aa59a66c272e118df09f2e98d757");
            return;
        }
        publisher.cameraView.switchCameraFilter(filterType);
    }

    /**
     * 关闭按钮回调
     *
     * @param view
     */
    private void onCloseClick(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "ca9017f4146a7c34ab01e59364015bf0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "ca9017f4146a7c34ab01e59364015bf0");
            return;
        }
        confirmExit();
    }

    private void switchCamera(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "ff428cfdd31c547bbd6d99c19c730f9f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "ff428cfdd31c547bbd6d99c19c730f9f");
            return;
        }

        // Only state 1 switches the camera; state 2 shows a toast, and any other value, such as 3
        // from setLiveState, does nothing at all.
        if (liveState == 1) {
            // The new face comes from the current id: id 0 gives 1, and any non-zero id, for
            // example 1, gives 0.
            LiveCameraPublisher publisher = cameraPublisher;
            if (PatchProxy.isSupport(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "31e426f8931d3dfbf0956699e7f64ca3", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "31e426f8931d3dfbf0956699e7f64ca3");
                return;
            }
            // 前后摄像头互换
            publisher.cameraView.switchCameraFace(publisher.cameraView.getCameraId() != 0 ? 0 : 1);

        } else if (liveState == 2) {
            // Toast text says the function is unavailable while pushing the stream through OBS.
            ToastUtils.show("OBS推流中，该功能不可用");
        }
    }

    private void toggleBeauty(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "bdb592c44bd0d9cb39bb02b7cbce1c74", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "bdb592c44bd0d9cb39bb02b7cbce1c74");
            return;
        }

        // Same state gate as switchCamera: the dialog opens only in state 1, state 2 shows a toast
        // and other states are ignored.
        if (liveState == 1) {
            FilterDialogHelper helper = shareDialog;
            if (PatchProxy.isSupport(new Object[]{this}, helper, FilterDialogHelper.quickRedirect, false, "b41859c096d4e607d6958ffd5cc6ad86", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{this}, helper, FilterDialogHelper.quickRedirect, false, "b41859c096d4e607d6958ffd5cc6ad86");
                return;
            }
            // A dialog left open from an earlier tap is dismissed and dropped first, so the helper
            // never holds more than one FilterSelectDialog.
            if (helper.dialog != null) {
                helper.dialog.dismiss();
                helper.dialog = null;
            }
            // The new dialog is stored on the helper so that a later tap or onDestroy can dismiss
            // it.
            helper.dialog = new FilterSelectDialog(this, helper);
            helper.dialog.show();

        } else if (liveState == 2) {
            ToastUtils.show("OBS推流中，该功能不可用");
        }
    }

    private void showRaffleDialog(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, quickRedirect, false, "6a87a1449baba3308e8d02344d81d7b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, quickRedirect, false, "6a87a1449baba3308e8d02344d81d7b8");
            return;
        }

        // Opens without checking liveInfoId, so with no id from the Uri the page is loaded for -1.
        WebDialogFragment dialog = new WebDialogFragment();
        dialog.url = raffleUrlPrefix + liveInfoId;
        // Uses the platform fragment manager, matching WebDialogFragment being shown through
        // getFragmentManager.
        dialog.show(getFragmentManager(), "WebDialogFragment");
    }

    public final void setLiveState(int liveState) {
        if (PatchProxy.isSupport(new Object[]{liveState}, this, quickRedirect, false, "022ac0f230ad60fff5d774c51f1ba5e3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{liveState}, this, quickRedirect, false, "022ac0f230ad60fff5d774c51f1ba5e3");
            return;
        }
        // The new value is stored before any branch, so switchCamera, toggleBeauty, onResume and
        // onPause see it at once.
        this.liveState = liveState;
        // State 2 starts publishing; state 3 also starts it and hides the switch and beauty
        // buttons; state 1 or any other value is only stored and starts nothing.
        if (liveState == 2) {
            cameraPublisher.startPublish();
        } else if (liveState == 3) {
            cameraPublisher.startPublish();
            findViewById(R.id.trip_biz_live_switch_btn).setVisibility(View.GONE);
            findViewById(R.id.trip_biz_live_beauty_btn).setVisibility(View.GONE);
        }
    }

//-START------------------ Activity 生命周期 ------------------

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "869da505319016bf4fd7632a731e263e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "869da505319016bf4fd7632a731e263e");
            return;
        }
        super.onResume();
        // On the first resume the check is skipped because onCreate just made it; on later resumes
        // a missing permission starts the permission screen and stops here.
        if (started && !checkPermissions()) {
            return;
        }
        started = true;
        // Only state 1 restarts the camera; in states 2 and 3 the stream is left as it is, and a
        // null publisher means initLive has not run yet.
        if (liveState == 1 && cameraPublisher != null) {
            LiveCameraPublisher publisher = cameraPublisher;
            if (PatchProxy.isSupport(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "5de0de9d325a7a8ba5a50b8a03ba587b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "5de0de9d325a7a8ba5a50b8a03ba587b");
            } else {
                publisher.cameraView.startCamera();
            }
            // 直播中返回页面时, 恢复推流
            if (liveController != null && liveController.living) {
                // A redirect of the resume step returns from onResume itself, after the camera has
                // already been started.
                if (PatchProxy.isSupport(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "4466ec27f1f3f5caa541418ed38d246c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "4466ec27f1f3f5caa541418ed38d246c");
                    return;
                }
                publisher.cameraView.resumePublish();
            }
        }
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "69f9b38b7d352c4e911b69959e2a6f4b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "69f9b38b7d352c4e911b69959e2a6f4b");
            return;
        }
        super.onPause();
        // 直播中, 切换其他页面时, 暂停推流
        if (liveState == 1 && cameraPublisher != null) {
            // Only a living broadcast in state 1 is paused; in states 2 and 3 the stream keeps
            // running while the activity is in the background.
            if (liveController != null && liveController.living) {
                LiveCameraPublisher publisher = cameraPublisher;
                if (PatchProxy.isSupport(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "4eecff65d7fa009de88377408c41ab02", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "4eecff65d7fa009de88377408c41ab02");
                    return;
                }
                publisher.cameraView.pausePublish();
            }
        }
    }


    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "2f59c1732fe71bce7df36d4161ee2751", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "2f59c1732fe71bce7df36d4161ee2751");
            return;
        }
        // super.onDestroy runs first; every teardown step below is null-checked because initLive
        // may never have run when permissions were refused.
        super.onDestroy();
        if (cameraPublisher != null) {
            LiveCameraPublisher publisher = cameraPublisher;
            if (PatchProxy.isSupport(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "0666e1e834d822c70e9bbe4d0712608e", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], publisher, LiveCameraPublisher.quickRedirect, false, "0666e1e834d822c70e9bbe4d0712608e");
            } else {
                // Publishing is stopped before recording, and the callback is cleared last.
                publisher.cameraView.stopPublish();
                publisher.cameraView.stopRecord();
                // The receiver is removed through the Application context, which outlives this
                // activity.
                publisher.activity.getApplication().unregisterReceiver(publisher.receiver);
                publisher.callback = null;
            }
        }
        if (liveController != null) {
            LiveRoomController controller = liveController;
            if (PatchProxy.isSupport(new Object[0], controller, LiveRoomController.quickRedirect, false, "9907cbd5fae35273a862ae0f8002ca14", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], controller, LiveRoomController.quickRedirect, false, "9907cbd5fae35273a862ae0f8002ca14");
            } else {
                // The room listener was subscribed to the connection manager, the message manager
                // and ImManager; each subscription is removed below, then its animations are
                // ended.
                LiveRoomListener listener = controller.roomListener;
                if (PatchProxy.isSupport(new Object[0], listener, LiveRoomListener.quickRedirect, false, "9936af260e6a350e7090bccd24e9503f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], listener, LiveRoomListener.quickRedirect, false, "9936af260e6a350e7090bccd24e9503f");
                } else {
                    // 断开直播连接
                    LiveSdk sdk = LiveSdk.getInstance();
                    // The connection is closed only when the SDK reports initialized; otherwise a
                    // log line is written, and listener removal below runs in either case.
                    if (PatchProxy.isSupport(new Object[0], sdk, LiveSdk.quickRedirect, false, "284a9f68f7189d630f92f3bbecdf19ad", 6917529027641081856L)) {
                        ((Boolean) PatchProxy.accessDispatch(new Object[0], sdk, LiveSdk.quickRedirect, false, "284a9f68f7189d630f92f3bbecdf19ad")).booleanValue();
                    } else if (!sdk.initialized) {
                        LiveLogger.log("LiveSDK is uninitialized");
                    } else {
                        LiveConnectManager connectManager = LiveConnectManager.getInstance();
                        if (PatchProxy.isSupport(new Object[0], connectManager, LiveConnectManager.quickRedirect, false, "532683f918354cf7594b2041a8275930", 6917529027641081856L)) {
                            ((Boolean) PatchProxy.accessDispatch(new Object[0], connectManager, LiveConnectManager.quickRedirect, false, "532683f918354cf7594b2041a8275930")).booleanValue();
                        } else {
                            connectManager.connector.close();
                        }
                    }
                    // 移除连接监听
                    sdk = LiveSdk.getInstance();
                    if (PatchProxy.isSupport(new Object[]{listener}, sdk, LiveSdk.quickRedirect, false, "60544ce7e8eda6c2edadc52aa0b0c1a5", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{listener}, sdk, LiveSdk.quickRedirect, false, "60544ce7e8eda6c2edadc52aa0b0c1a5");
                    } else {
                        LiveConnectManager connectManager = LiveConnectManager.getInstance();
                        if (PatchProxy.isSupport(new Object[]{listener}, connectManager, LiveConnectManager.quickRedirect, false, "d42b7bfa3bbc018c37df5ef47f82d550", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[]{listener}, connectManager, LiveConnectManager.quickRedirect, false, "d42b7bfa3bbc018c37df5ef47f82d550");
                        } else {
                            // Removal is done while holding the manager's lock object, the same
                            // object that the message manager pattern below uses for its own
                            // listener list.
                            synchronized (connectManager.lock) {
                                connectManager.listeners.remove(listener);
                            }
                        }
                    }
                    // 移除消息监听
                    sdk = LiveSdk.getInstance();
                    if (PatchProxy.isSupport(new Object[]{listener}, sdk, LiveSdk.quickRedirect, false, "a0c24db1c5dacf23226ad24327dfc778", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[]{listener}, sdk, LiveSdk.quickRedirect, false, "a0c24db1c5dacf23226ad24327dfc778");
                    } else {
                        LiveMessageManager messageManager = LiveMessageManager.getInstance();
                        if (PatchProxy.isSupport(new Object[]{listener}, messageManager, LiveMessageManager.quickRedirect, false, "77f69c34c0a1a694d3dca8d95065a153", 6917529027641081856L)) {
                            PatchProxy.accessDispatch(new Object[]{listener}, messageManager, LiveMessageManager.quickRedirect, false, "77f69c34c0a1a694d3dca8d95065a153");
                        } else {
                            synchronized (messageManager.lock) {
                                messageManager.listeners.remove(listener);
                            }
                        }
                    }
                    // The IM subscription is removed through ImManager directly, with no redirect
                    // check.
                    ImManager.getInstance().removeListener(listener);
                    // 停止动画
                    LiveAnimationHelper animationHelper = listener.animationHelper;
                    if (PatchProxy.isSupport(new Object[0], animationHelper, LiveAnimationHelper.quickRedirect, false, "7202bc57dede1ba83c77d3e492753ba9", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], animationHelper, LiveAnimationHelper.quickRedirect, false, "7202bc57dede1ba83c77d3e492753ba9");
                    } else {
                        // Listeners are removed before end() is called, since Animator.end()
                        // delivers end callbacks to any listener still attached.
                        animationHelper.firstAnimator.removeAllListeners();
                        animationHelper.secondAnimator.removeAllListeners();
                        animationHelper.firstAnimator.end();
                        animationHelper.secondAnimator.end();
                        animationHelper.value = 200000;
                    }
                }
            }
        }
        if (shareDialog != null) {
            FilterDialogHelper helper = shareDialog;
            if (PatchProxy.isSupport(new Object[0], helper, FilterDialogHelper.quickRedirect, false, "4b45711f7828f172c31ff26eda212735", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], helper, FilterDialogHelper.quickRedirect, false, "4b45711f7828f172c31ff26eda212735");
            } else {
                // The callback to switchFilter is cut before the dialog is dismissed, so nothing
                // from the dialog reaches the destroyed activity through the helper.
                helper.callback = null;
                if (helper.dialog != null) {
                    helper.dialog.dismiss();
                    helper.dialog = null;
                }
            }
        }
        if (dealHelper != null) {
            DealPopupController deal = dealHelper;
            if (PatchProxy.isSupport(new Object[0], deal, DealPopupController.quickRedirect, false, "c2be28a5d26ee8ee3aaea2168ae3276c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], deal, DealPopupController.quickRedirect, false, "c2be28a5d26ee8ee3aaea2168ae3276c");
            } else {
                // Dismiss is called only for a dialog still showing, but the reference is dropped
                // either way.
                if (deal.dialog != null && deal.dialog.isShowing()) {
                    deal.dialog.dismiss();
                }
                deal.dialog = null;
            }
        }
        if (operationAdsHelper != null) {
            OperationAdsController ads = operationAdsHelper;
            // Two redirect checks run in a row for the ads controller; either one returning ends
            // onDestroy, as this is the last step.
            if (PatchProxy.isSupport(new Object[0], ads, OperationAdsController.quickRedirect, false, "a1451e59ecf92815e61154ab88244a81", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], ads, OperationAdsController.quickRedirect, false, "a1451e59ecf92815e61154ab88244a81");
                return;
            }
            if (PatchProxy.isSupport(new Object[0], ads, OperationAdsController.quickRedirect, false, "1f18ded6f6cf318bb856b1f8d1013615", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], ads, OperationAdsController.quickRedirect, false, "1f18ded6f6cf318bb856b1f8d1013615");
                return;
            }
            // Passing null removes every pending callback and message on the ads handler, so none
            // run after the activity is gone.
            ads.handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "83fef9f19061f1a16e744179d3301cce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "83fef9f19061f1a16e744179d3301cce");
            return;
        }
        // super is not called; back goes through the same confirmation as the close button.
        confirmExit();
    }

//-END------------------ Activity 生命周期 ------------------

    static final int REQUEST_PERMISSIONS = 1;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, "5cfedbab82c4886046738e23d12fe9f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{requestCode, resultCode, data}, this, quickRedirect, false, "5cfedbab82c4886046738e23d12fe9f6");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Only the request started by checkPermissions is handled here.
        if (requestCode == REQUEST_PERMISSIONS) {
            // A result of 200 runs initLive now; any other result finishes the activity, since the
            // screen cannot work without camera and microphone.
            if (resultCode == 200) {
                initLive();
            } else {
                finish();
            }
        }
    }

    private boolean checkPermissions() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "9ef845340f55f1b5180993f968a7c6cc", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "9ef845340f55f1b5180993f968a7c6cc")).booleanValue();
        }
        // Both CAMERA and RECORD_AUDIO must come back as PERMISSION_GRANTED; if either does not,
        // the permission screen is started for result and false tells the caller to skip setup.
        if (PermissionChecker.a(this, Manifest.permission.CAMERA) != PermissionChecker.PERMISSION_GRANTED
                || PermissionChecker.a(this, Manifest.permission.RECORD_AUDIO) != PermissionChecker.PERMISSION_GRANTED
        ) {
            TripBizLivePermissionActivity.startForResult(this, REQUEST_PERMISSIONS);
            return false;
        }
        return true;
    }

    private View bindClick(@IdRes int id, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{id, onClickListener}, this, quickRedirect, false, "a8d5fa0b7a631679d29aa949c1b78680", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{id, onClickListener}, this, quickRedirect, false, "a8d5fa0b7a631679d29aa949c1b78680");
        }
        // Returns the view, or null when the layout has no view with this id.
        View view = findViewById(id);
        if (view != null) {
            view.setOnClickListener(onClickListener);
        }
        return view;
    }

    private void confirmExit() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "034ee401882d1136cf2fb6a2ba8027b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "034ee401882d1136cf2fb6a2ba8027b9");
            return;
        }
        // With no controller, which means initLive never ran, or with no live broadcast, the
        // activity finishes without asking.
        if (liveController == null || !liveController.living) {
            finish();
        } else {
            // The first listener ends the broadcast through stopLive and the second finishes the
            // activity through cancelExit.
            LiveDialogs.showExitDialog(this, (di, i) -> stopLive(di, i), (di, i) -> cancelExit(di, i));
        }
    }

    private void stopLive(DialogInterface di, int i) {
        if (PatchProxy.isSupport(new Object[]{di, i}, this, quickRedirect, false, "6c9b215ec32b70800a65972ec3b2f6f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{di, i}, this, quickRedirect, false, "6c9b215ec32b70800a65972ec3b2f6f0");
            return;
        }
        // Hands the publisher to the controller so it can stop the stream; this method does not
        // finish the activity itself.
        liveController.endLive(cameraPublisher);
    }

    private void cancelExit(DialogInterface di, int i) {
        if (PatchProxy.isSupport(new Object[]{di, i}, this, quickRedirect, false, "c184efc17447ad68bc6f7ac488858fba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{di, i}, this, quickRedirect, false, "c184efc17447ad68bc6f7ac488858fba");
            return;
        }
        // Finishes without calling endLive; onDestroy then stops the publisher and closes the live
        // connection.
        finish();
    }

}
