/*
 * Enables or disables this app's MyNotificationListenerService component through PackageManager.
 * It also checks whether notification access has been granted by looking for that class name in
 * the secure setting that lists enabled listeners. Below API 18 the setter does nothing and the
 * check returns false.
 */
package com.sankuai.meituan.keepalive;

import android.content.ComponentName;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 消息通知栏监听辅助类
 */
public class NotificationListenerHelper {


    public static ChangeQuickRedirect quickRedirect;
    /**
     * 开启或关闭获取通知栏信息的监听服务
     * @param context 上下文
     * @param status {@code true}可用 反之 {@code false}禁用
     */

    public static void setNotificationListenerEnabled(Context context,boolean status){
        if(PatchProxy.isSupport(new Object[]{context,new Byte(status?(byte) 1:(byte) 0)},null,quickRedirect,true,"abb58539d724a20c38a7fdd511114a01",4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{context,new Byte(status?(byte) 1:(byte) 0)},null,quickRedirect,true,"abb58539d724a20c38a7fdd511114a01");
            return;
        }

        // NotificationListenerService was added in API 18 (JELLY_BEAN_MR2), so older devices
        // return without changing anything.
        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2) return;
        // Any exception from building the component or changing its state is swallowed, so the
        // caller cannot tell whether the change took effect.
        try {
            ComponentName thisComponent = new ComponentName(context,MyNotificationListenerService.class);
            PackageManager pm=context.getPackageManager();
            if(pm!=null){
                // DONT_KILL_APP keeps the app's process running when the component state changes.
                pm.setComponentEnabledSetting(thisComponent,status?PackageManager.COMPONENT_ENABLED_STATE_ENABLED:PackageManager.COMPONENT_ENABLED_STATE_DISABLED,PackageManager.DONT_KILL_APP);
            }
        }catch (Exception ignore){}
    }

    /**
     * 通知栏读取权限是否开启
     * @param context 上下文
     * @return {@code true}开启 反之 {@code false} 未开启
     */
    public static boolean isNotificationListenerEnabled(Context context){
        if(PatchProxy.isSupport(new Object[]{context},null,quickRedirect,true,"b4755beee0a7693f15f044fb28fbc141",4611686018427387904L)){
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context},null,quickRedirect,true,"b4755beee0a7693f15f044fb28fbc141");
        }

        if(Build.VERSION.SDK_INT<Build.VERSION_CODES.JELLY_BEAN_MR2) return false;
        // The setting holds the component names of every listener the user has granted
        // notification access.
        final String enabledListeners = Settings.Secure.getString(context.getContentResolver(),
                "enabled_notification_listeners");
        if(TextUtils.isEmpty(enabledListeners)){
            KeepAliveUtils.log("string = null");
        }else {
            KeepAliveUtils.log(enabledListeners);
        }

        // A null setting gives false. Otherwise the service's class name only has to appear
        // somewhere in the setting's text.
        return enabledListeners!=null&&enabledListeners.contains(MyNotificationListenerService.class.getName());
    }
}
