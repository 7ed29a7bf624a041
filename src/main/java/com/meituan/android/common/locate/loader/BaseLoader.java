/*
 * Base preloading loader that ties its start and stop to a process-wide state monitor. On start it
 * enables the system-permission method for this instance, keyed by toString(), if config allows,
 * then registers as a process state listener. On stop it disables that key and unregisters. While
 * registered, a move to background is logged and sent as a sniffer report tagged with mBizName.
 */
package com.meituan.android.common.locate.loader;

import android.content.Context;
import android.support.annotation.CallSuper;
import android.support.annotation.NonNull;
import android.support.v4.content.h;

import com.meituan.android.common.locate.api.MtBaseManager;
import com.meituan.android.common.locate.platform.logs.LocateLogUtil;
import com.meituan.android.common.locate.platform.sniffer.SnifferReporter;
import com.meituan.android.common.locate.reporter.ManagerConfig;
import com.meituan.android.common.locate.util.ProcessStateMonitoringController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 预加载基类
 *
 */
public class BaseLoader<T> extends h<T> implements ProcessStateMonitoringController.ProcessStateListener {

    /**
     * Shared by every method below: when PatchProxy reports a redirect on it, the call is
     * dispatched there and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Subclasses should overwrite the default so background reports name their business.
     */
    public String mBizName;//业务名称，需要初始化

    public BaseLoader(@NonNull Context context) {
        super(context);
        // When this branch is taken, the early return leaves mBizName null rather than "unKnown".
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e3c216ab31f19c2170af085161db0f8d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e3c216ab31f19c2170af085161db0f8d");
            return;
        }
        mBizName = "unKnown";
    }

    @Override
    @CallSuper
    public void onStartLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bc65e5f0eb11be68fbf2ced73c7635a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bc65e5f0eb11be68fbf2ced73c7635a");
            return;
        }
        // Enabling depends on the config flag, but onStopLoading disables unconditionally.
        if (ManagerConfig.getInstance(getContext()).isOpenControlPermissionMethod()) {
            // 设置进程的权限控制策略
            MtBaseManager.setCanUseSystemPermissionMethod(true, toString(), getContext());
        }
        // 注册状态监听器
        ProcessStateMonitoringController.getInstance().registerProcessStateListener(this);
    }

    @Override
    @CallSuper
    public void onStopLoading() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c33b1754c8ccdf11d3fd311788d75cd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c33b1754c8ccdf11d3fd311788d75cd");
            return;
        }
        // 反注册状态监听器释放资源
        MtBaseManager.setCanUseSystemPermissionMethod(false, toString(), getContext());
        // Paired with the registration in onStartLoading so the monitor stops calling back into a
        // stopped loader.
        ProcessStateMonitoringController.getInstance().unregisterProcessStateListener(this);
    }

    /**
     * Foreground transitions are ignored; only background is reported.
     */
    @Override
    public void onAppForeground() {

    }

    @Override
    public void onAppBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "79946d63d0c3a4bd512ebb6f102b6a16", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "79946d63d0c3a4bd512ebb6f102b6a16");
            return;
        }
        LocateLogUtil.log2Logan("Loader-ProcessState-Background:bizKey="+mBizName);
        String name = "sniffer_mt_process_state";
        String value = "Background";
        String requestId = "";
        // With the default name this gives "bizkey=unKnown".
        String bundle = new StringBuilder().append("bizkey=").append(mBizName).toString();
        SnifferReporter.common(new SnifferReporter.SnifferModel(name, value, requestId, bundle));
    }
}
