/*
 * Runs as a started Android service that listens for IM session changes and turns the newest
 * changed chat session into a system notification. It does this only when no activity is marked
 * visible and the session has unread messages. Activities report their visibility through the
 * static activityResumed and activityPaused calls, which set one static flag the listener reads.
 * onStartCommand registers the listener, onDestroy removes it, and exitApp stops the service from
 * any Context. Each patched method first asks PatchProxy; when that reports support, the call goes
 * to accessDispatch and the method's own body is skipped.
 */
package com.meituan.tripBiz.library.message.view;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.IBinder;
import android.support.annotation.Keep;
import android.support.v4.app.NotificationCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.message.bean.TripBizUIChatInfo;
import com.meituan.tripBiz.library.message.utils.MessageUtils;
import com.meituan.tripBiz.library.utils.IntentUtils;
import com.sankuai.xm.im.ImManager;
import com.sankuai.xm.im.session.entry.Session;
import com.sankuai.xm.ui.chatbridge.ChatBridge;

import java.util.List;

@Keep
public class ElephantService extends Service {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Extra key under which the converted chat info is put on the notification's intent, so the
     * launched screen can read it back.
     */
    public static final String CHAT_INFO = ".chat.info";

    /**
     * Built once in the constructor; onStartCommand registers and onDestroy removes this same
     * instance, both with session type 0, so the removal matches the registration.
     */
    public ImManager.SessionListener chatListListener;

    public ElephantService() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "71245596d421f1e989b6928fea4d0787", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "71245596d421f1e989b6928fea4d0787");
            return;
        }
        chatListListener = new ImManager.SessionListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onSessionsChanged(List<Session> listInfo) {
                Object[] objArr = {listInfo};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, this, redirect, false, "c757923a596f3b8321414067ac340e9f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, this, redirect, false, "c757923a596f3b8321414067ac340e9f");
                    return;
                }
                // Only the first session of the changed list drives a notification; a null list,
                // an empty list or a null first entry produces nothing.
                if (listInfo == null || listInfo.isEmpty() || listInfo.get(0) == null) {
                    return;
                }

                Session sessionInfo = (Session) listInfo.get(0);
                if (sessionInfo == null) {
                    return;
                }
                // The session is converted to a UI session, then to the chat info whose fromNick
                // becomes the content text and whose message text becomes the title.
                com.sankuai.xm.ui.entity.UISession uiSessionInfo = ChatBridge.toUISession(sessionInfo);

                TripBizUIChatInfo ifo = MessageUtils.transform(uiSessionInfo);
                NotificationManager notificationManager = (NotificationManager) getSystemService(Context
                        .NOTIFICATION_SERVICE);

                String content = ifo.fromNick;
                String title = ChatBridge.getMessageContent(uiSessionInfo);
                long when = System.currentTimeMillis();
                int resId = R.drawable.trip_biz_icon;
                // Skipped while any activity has called activityResumed without a later
                // activityPaused, or when the session has no unread messages.
                if (!isActivityVisible() && uiSessionInfo.unreadCount != 0) {
                    Uri uri = Uri.parse("exampleapp://www.travel.example/homepage");
                    // The deep-link intent carries bizline -1, bottomTab 4, and the chat's id and
                    // format, so tapping it opens the chat's tab.
                    Intent notificationIntent = new IntentUtils.Builder(uri).appendParam("bizline", -1).appendParam("bottomTab", 4).appendParam("chatId", ifo.bdDXId).appendParam("chatFormat", ifo.chatFormat).build();
                    notificationIntent.putExtra(CHAT_INFO, ifo);
                    // FLAG_UPDATE_CURRENT lets a matching existing PendingIntent take this
                    // intent's extras instead of keeping the older ones.
                    PendingIntent pendingIntent = PendingIntent.getActivity(getApplication(), 0, notificationIntent, PendingIntent.FLAG_UPDATE_CURRENT);

                    Bitmap bitmap = null;
                    // Below API 11 the bitmap stays null.
                    if (Build.VERSION.SDK_INT >= 11) {
                        bitmap = BitmapFactory.decodeResource(getResources(), resId);
                    }
                    NotificationCompat.Builder builder = new NotificationCompat.Builder(getApplicationContext())
                            .a(resId);
                    builder.g = bitmap;
                    builder = builder.c(content);
                    builder.M.when = when;
                    builder.M.defaults = 2;
                    builder = builder.a(true).a(content).b(title);
                    builder.d = pendingIntent;
                    Notification notice = builder.a();
                    // The notification id is the chat id cast to int, so a new message in the same
                    // chat replaces that chat's earlier notification instead of adding another.
                    notificationManager.notify((int) uiSessionInfo.chatId, notice);
                }
            }

            @Override
            public void onSessionsRemoved(List<Session> listInfo) {

            }

        };
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null means the service cannot be bound, only started.
        return null;
    }

    /**
     * Static so activities can change it without a service instance; it is false until
     * activityResumed is first called.
     */
    private static boolean activityVisible;

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    @Override
    public void onCreate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "abc69049936206a2339d0dad4aa14308", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "abc69049936206a2339d0dad4aa14308");
            return;
        }
        super.onCreate();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "ac9c1b81526d610323f26198b64c5257", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{intent, new Integer(flags), new Integer(startId)}, this, changeQuickRedirect, false, "ac9c1b81526d610323f26198b64c5257");
        }
        // Each start command adds the listener again. START_NOT_STICKY means that if the system
        // kills the service, it is not restarted until it is started again, so the listener is not
        // re-added on its own.
        ImManager.getInstance().addSessionListener((short) 0, chatListListener);
        return START_NOT_STICKY;
    }
    
    public static void exitApp(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "3d62942334bbf392e9c0d586bce17ee8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "3d62942334bbf392e9c0d586bce17ee8");
            return;
        }
        // A null context is ignored, so nothing is stopped.
        if (context != null) {
            Intent intent = new Intent(context, ElephantService.class);
            context.stopService(intent);
        }
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f368f245eb2a5c14024befc3a1505a05", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f368f245eb2a5c14024befc3a1505a05");
            return;
        }
        super.onDestroy();
        // The same listener instance is removed, so the IM manager stops calling it once the
        // service is destroyed.
        ImManager.getInstance().removeSessionListener((short) 0, chatListListener);
    }
}
