package com.dianping.parrot.kit.mvp;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.IBinder;
import android.os.Message;
import android.support.annotation.Nullable;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * Polling Service
 */
public class PollingService extends Service {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "PollingService";
    public static IMessageStatusPresenter unreadMessagePresenter;
    //Polling time of pulling unread message temporarily a minute
    private int unReadPollingTime;
    /**
     * Seconds between message pulls. It is overwritten on every start request and falls back to 90
     * when the presenter is gone or the given time is not positive.
     */
    public static int pollingTime = 90; // seconds
    /**
     * Values 1 to 6 are intent "flag" values and the *_CODE constants are Message.what values.
     * They are separate spaces that happen to overlap (1 is in both), so they must not be merged.
     */
    private static final int START_PULL_MESSAGE_HANDLE = 1;
    private static final int STOP_PULL_MESSAGE_HANDLE = 2;
    private static final int PULL_MESSAGE_HANDLER_CODE = 1;


    private static final int START_UNREAD_MESSAGE_HANDLE = 3;
    private static final int STOP_UNREAD_MESSAGE_HANDLE = 4;
    private static final int UNREAD_MESSAGE_HANDLER_CODE = 2;

    private static final int USER_CHAT_LIST_HANDLE_CODE = 3;
    private static final int START_USER_CHAT_LIST_HANDLE = 5;
    private static final int STOP_USER_CHAT_LIST_HANDLE = 6;
    /**
     * Seconds between chat-list polls. It defaults to 5 and follows the same fallback rule as
     * pollingTime.
     */
    public static int userChatPollingTime = 5;

    public Handler handler;
    public HandlerThread handlerThread;
    /**
     * Presenters are static so they survive service re-creation. Weak references let a closed
     * screen be collected, and once that happens the matching poll chain ends on its next tick
     * without re-posting.
     */
    public static WeakReference<IChatPresenter> pullMessagePresenter;
    public static WeakReference<IUserChatListPresenter> userChatListPresenter;

    public PollingService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "41cd07f9fc86c4147deabe3157bbc1d3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "41cd07f9fc86c4147deabe3157bbc1d3");
            return;
        }
        unReadPollingTime = 60;
    }

    /**
     * The presenter is stored before startService so onStartCommand can already see it when
     * checking the time. time is in seconds. If startService throws, the failure is only printed
     * and no polling starts.
     */
    public static void setPullMessagePollingTime(Context context, WeakReference<IChatPresenter> presenter, int time) {
        if (PatchProxy.isSupport(new Object[]{context, presenter, new Integer(time)}, null, changeQuickRedirect, true, "1377f1a1c7978d409436d657f22ba8fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, presenter, new Integer(time)}, null, changeQuickRedirect, true, "1377f1a1c7978d409436d657f22ba8fa");
            return;
        }
        Intent intent = new Intent(context, PollingService.class);
        pullMessagePresenter = presenter;
        intent.putExtra("pollingTime", time);
        intent.putExtra("flag", START_PULL_MESSAGE_HANDLE);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Stopping still goes through startService, because the pending messages live in the service's
     * handler. If the service is not running, this creates it. The presenter reference is left in
     * place.
     */
    public static void stopPullMessagePolling(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "866cdb3a895c520685d5822d0fb3fd9b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "866cdb3a895c520685d5822d0fb3fd9b");
            return;
        }
        Intent intent = new Intent(context, PollingService.class);
        intent.putExtra("flag", STOP_PULL_MESSAGE_HANDLE);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUnreadMessagePollingTime(Context context, IMessageStatusPresenter presenter) {
        if (PatchProxy.isSupport(new Object[]{context, presenter}, null, changeQuickRedirect, true, "214060b8df5a6cda1b24a2d92141f906", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, presenter}, null, changeQuickRedirect, true, "214060b8df5a6cda1b24a2d92141f906");
            return;
        }
        Intent intent = new Intent(context, PollingService.class);
        unreadMessagePresenter = presenter;
        intent.putExtra("flag", START_UNREAD_MESSAGE_HANDLE);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopUnReadMessagePolling(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "66e7c8875922a45d6bbda6222c04b1df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "66e7c8875922a45d6bbda6222c04b1df");
            return;
        }
        Intent intent = new Intent(context, PollingService.class);
        intent.putExtra("flag", STOP_UNREAD_MESSAGE_HANDLE);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setUserChatListPollingTime(Context context, WeakReference<IUserChatListPresenter> presenter, int time) {
        if (PatchProxy.isSupport(new Object[]{context, presenter, new Integer(time)}, null, changeQuickRedirect, true, "13d1e5b4c9e17590ff0e8c5ad13edf82", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, presenter, new Integer(time)}, null, changeQuickRedirect, true, "13d1e5b4c9e17590ff0e8c5ad13edf82");
            return;
        }
        Intent intent = new Intent(context, PollingService.class);
        userChatListPresenter = presenter;
        intent.putExtra("pollingTime", time);
        intent.putExtra("flag", START_USER_CHAT_LIST_HANDLE);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void stopUserChatListPolling(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "46a7844809ef62fe60b36b530f810262", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "46a7844809ef62fe60b36b530f810262");
            return;
        }

        Intent intent = new Intent(context, PollingService.class);
        intent.putExtra("flag", STOP_USER_CHAT_LIST_HANDLE);
        try {
            context.startService(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Ends the service. onDestroy then drops every queued poll, but the static presenters and
     * intervals keep their values.
     */
    public static void stop(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "79a448ba0014277a1a4e08e58d5596d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "79a448ba0014277a1a4e08e58d5596d4");
            return;
        }

        try {
            context.stopService(new Intent(context, PollingService.class));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "5ccb686ce4cc742e2996467752aca088", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "5ccb686ce4cc742e2996467752aca088");
        }

        if (intent != null) {
            Bundle bundle = intent.getExtras();
            if (bundle != null) {
                // A missing "flag" reads as 0 and falls to the default branch.
                switch (bundle.getInt("flag")) {
                    case START_PULL_MESSAGE_HANDLE:
                        int temp = bundle.getInt("pollingTime");
                        if(pullMessagePresenter!=null&&pullMessagePresenter.get()!=null&&temp>0){
                            pollingTime= bundle.getInt("pollingTime");
                        }else{
                            pollingTime =90;
                        }
                        // Clearing first keeps repeated start calls from stacking parallel chains.
                        // Each start also restarts the wait, so the first pull happens one full
                        // interval later, not immediately.
                        this.handler.removeMessages(PULL_MESSAGE_HANDLER_CODE);
                        // The long multiply keeps seconds-to-milliseconds from overflowing int,
                        // e.g. 90 becomes 90000 ms.
                        this.handler.sendEmptyMessageDelayed(PULL_MESSAGE_HANDLER_CODE, pollingTime * 1000L);
                        break;
                    case STOP_PULL_MESSAGE_HANDLE:
                        this.handler.removeMessages(PULL_MESSAGE_HANDLER_CODE);
                        break;
                    case START_UNREAD_MESSAGE_HANDLE:
                        //Up date unread message temporarily
                        if (unreadMessagePresenter != null) {
                            this.handler.removeMessages(UNREAD_MESSAGE_HANDLER_CODE);
                            // The unread interval is fixed at 60000 ms and ignores any
                            // "pollingTime" extra. It only starts if a presenter was set.
                            this.handler.sendEmptyMessageDelayed(UNREAD_MESSAGE_HANDLER_CODE, 60000L);
                        }
                        break;
                    case STOP_UNREAD_MESSAGE_HANDLE:
                        this.handler.removeMessages(UNREAD_MESSAGE_HANDLER_CODE);
                        break;
                    case START_USER_CHAT_LIST_HANDLE:

                        int temp_ = bundle.getInt("pollingTime");
                        if(userChatListPresenter!=null&&userChatListPresenter.get()!=null&&temp_>0){
                            userChatPollingTime= bundle.getInt("pollingTime");
                        }else{
                            userChatPollingTime =5;
                        }

                        this.handler.removeMessages(USER_CHAT_LIST_HANDLE_CODE);
                        this.handler.sendEmptyMessageDelayed(USER_CHAT_LIST_HANDLE_CODE,userChatPollingTime * 1000L);
                        break;
                    case STOP_USER_CHAT_LIST_HANDLE:
                        this.handler.removeMessages(USER_CHAT_LIST_HANDLE_CODE);
                        break;
                    default:
                        break;
                }
            }
        }
        // If the process is killed, the last intent is redelivered. In a new process the static
        // presenters are null, so a start sets the default interval and the first tick ends the
        // chain.
        return Service.START_REDELIVER_INTENT;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "02d4e8cb29f29b0393b82caf93e9502c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "02d4e8cb29f29b0393b82caf93e9502c");
            return;
        }
        super.onCreate();
        // Polls run on this thread, not the main thread, so presenter methods called from the
        // handler must tolerate that.
        this.handlerThread = new HandlerThread("Polling");
        this.handlerThread.start();

        this.handler = new Handler(this.handlerThread.getLooper()) {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void handleMessage(Message msg) {
                if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "d7d5751ad744e0c843718781250deea5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "d7d5751ad744e0c843718781250deea5");
                    return;
                }
                // Each case re-posts itself only after calling its presenter. The chain therefore
                // continues only while the presenter is still set and reachable.
                switch (msg.what) {
                    case PULL_MESSAGE_HANDLER_CODE:
                        if (pullMessagePresenter != null) {
                            if(pullMessagePresenter.get()!=null){
                                 pullMessagePresenter.get().pullNewMessage();
                                PollingService.this.handler.sendEmptyMessageDelayed(PULL_MESSAGE_HANDLER_CODE,pollingTime*1000L);
                            }

                        }
                        break;
                    case UNREAD_MESSAGE_HANDLER_CODE:
                        if (unreadMessagePresenter != null) {
                            unreadMessagePresenter.getUnReadMessageNum();
                            PollingService.this.handler.sendEmptyMessageDelayed(UNREAD_MESSAGE_HANDLER_CODE,60000L);
                        }
                        break;
                    case USER_CHAT_LIST_HANDLE_CODE:
                        if(userChatListPresenter!=null){
                            if(userChatListPresenter.get()!=null){
                                userChatListPresenter.get().pollingUserChatList(50, 0);
                                PollingService.this.handler.sendEmptyMessageDelayed(USER_CHAT_LIST_HANDLE_CODE,userChatPollingTime*1000L);
                            }
                        }
                        break;
                    default:
                        break;
                }
            }
        };
    }

    @Nullable
    @Override
    public IBinder onBind(Intent intent) {
        if (PatchProxy.isSupport(new Object[]{intent}, this, changeQuickRedirect, false, "4673a43209b003d2aef2356223290f7c", 4611686018427387904L)) {
            return (IBinder) PatchProxy.accessDispatch(new Object[]{intent}, this, changeQuickRedirect, false, "4673a43209b003d2aef2356223290f7c");
        }
        // Binding is refused, so the service can only be driven through the static start and stop
        // helpers.
        throw new UnsupportedOperationException("This Service cannot be binder");
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40cbe8f417d47040b8b039d4338fbe96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40cbe8f417d47040b8b039d4338fbe96");
            return;
        }
        // Drops all three poll chains at once.
        this.handler.removeCallbacksAndMessages(null);
        super.onDestroy();
    }

}
