/*
 * Creates notification channels on API 26 and later for a fixed set of ids, each named with
 * KeepAliveUtils.getConfigValueOne() as a prefix. createChannel only looks up the
 * NotificationManager and hands off to createChannelOn. That method does nothing when the manager
 * is null, the platform is older, or a channel with the requested id already exists, so an
 * existing channel's settings are left as they are. Any exception is logged and swallowed.
 */
package com.sankuai.meituan.keepalive.util;

import android.annotation.TargetApi;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.content.Context;
import android.graphics.Color;
import android.os.Build;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.keepalive.R;
import com.sankuai.meituan.keepalive.KeepAliveUtils;

public class NotificationChannels {
  public static ChangeQuickRedirect patchRedirect;

  public interface VibrationPatterns {
    //静音通知的震动效果
    long[] vibrationPattern = new long[]{0, 1000};
  }

  @TargetApi(26)
  public static void createChannel(Context context, String channelId) {
    if(PatchProxy.isSupport(new Object[]{context, channelId}, null, patchRedirect, true, "877f0fd270487fdec082fa72af13056b", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{context, channelId}, null, patchRedirect, true, "877f0fd270487fdec082fa72af13056b");
      return ;
    }
    NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    createChannelOn(context, manager, channelId);
  }

  public static void createChannelOn(Context context, NotificationManager manager, String channelId) {
    if(PatchProxy.isSupport(new Object[]{context, manager, channelId}, null, patchRedirect, true, "4cbfb5e70bf68e136551ea3e0723ff22", 4611686018427387904L)){
      PatchProxy.accessDispatch(new Object[]{context, manager, channelId}, null, patchRedirect, true, "4cbfb5e70bf68e136551ea3e0723ff22");
      return ;
    }
    if(manager==null){
      return;
    }

    try {
      // The lookup uses the requested id, but the default branch always creates
      // wm_notification_normal, so an unknown id passes this check on every call.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O && manager.getNotificationChannel(channelId) == null) {
        NotificationChannel channel = null;
        switch (channelId) {
          case "wm_notification_sound":
            //有声音通知
            channel = new NotificationChannel("wm_notification_sound", KeepAliveUtils.getConfigValueOne() + context.getString(R.string.wm_notification_channel_sound), NotificationManager.IMPORTANCE_DEFAULT);
            //保活通知如果配置了有声音的时候，提示灯是无论如何一直绿色闪
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            break;
          case "wm_notification_vibrate":
            //静音通知
            channel = new NotificationChannel("wm_notification_vibrate",  KeepAliveUtils.getConfigValueOne() + context.getString(R.string.wm_notification_channel_vibrate), NotificationManager.IMPORTANCE_DEFAULT);
            //保活通知如果是震动的时候，也会一直绿色闪
            channel.enableLights(true);
            channel.setLightColor(Color.GREEN);
            //保活通知如果配置了震动效果，会按照配置震动.不用NotificationCompat的设置震动是，每次弹出的时候会震动
            channel.enableVibration(true);
            channel.setVibrationPattern(VibrationPatterns.vibrationPattern);
            //版本差异，这里要加上一个none声音的设置
            channel.setSound(null, null);
            break;
          case "wm_notification_poll":
            // The poll channel's name is the config value alone, with no string resource appended,
            // and it uses the lowest importance.
            channel = new NotificationChannel("wm_notification_poll",  KeepAliveUtils.getConfigValueOne(), NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);
            break;
          case "wm_notification_normal":
            channel = new NotificationChannel("wm_notification_normal",  KeepAliveUtils.getConfigValueOne() + context.getString(R.string.wm_notification_channel_normal), NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);
            break;
          default:
            // Any other id falls back to the normal channel's id, name and importance.
            channel = new NotificationChannel("wm_notification_normal",  KeepAliveUtils.getConfigValueOne() + context.getString(R.string.wm_notification_channel_normal), NotificationManager.IMPORTANCE_MIN);
            channel.setSound(null, null);
            break;
        }
        // Every switch branch assigns a channel, so this always receives a built channel when
        // reached.
        manager.createNotificationChannel(channel);
      }
    }catch (Exception e){
      KeepAliveUtils.logException(e);
    }
  }
}
