/*
 * Builds a launch configuration through chained calls that set three inherited fields: the embed
 * mode, a container view id and an optional status callback. Callers start from newInstance, then
 * pick defaultEmbed (mode 0), partEmbed (mode 1) or allEmbed (mode 2). Each of these overwrites
 * all three fields, so the last call wins.
 */
package com.meituan.android.yoda;

import android.support.annotation.Nullable;
import android.view.View;

import com.meituan.android.yoda.config.launch.ILaunchConfig;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public final class YodaLaunchConfig extends ILaunchConfig.DefaultLaunchConfig {

    /**
     * Static, so every instance's PatchProxy checks share it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 创建启动配置实例
     *
     * @return 配置实例
     */
    public static YodaLaunchConfig newInstance() {
        // If PatchProxy reports a replacement for this method, its result is returned and the body
        // below never runs; the embed methods use the same guard.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5531c8472459e7740fea6868624f01b4", 4611686018427387904L)) {
            return (YodaLaunchConfig) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5531c8472459e7740fea6868624f01b4");
        }
        return new YodaLaunchConfig();
    }

    /**
     * 全屏模式
     *
     * @return 配置
     */
    public YodaLaunchConfig defaultEmbed() {
        mEmbedMode = 0;
        // Full-screen mode has no container, so the id is reset to -1.
        mContainerId = -1;
        // Cleared so a callback from an earlier embed call does not carry over.
        mStatusWatcher = null;
        return this;
    }

    /**
     * 局部嵌入模式
     *
     * @param view 预留的占位容器
     * @param callback 状态回调
     * @return 配置
     */
    public YodaLaunchConfig partEmbed(View view, @Nullable IEventParamCallback<Integer> callback) {
        if (PatchProxy.isSupport(new Object[]{view, callback}, this, changeQuickRedirect, false, "819f9051107eb79f07ab217466628d39", 4611686018427387904L)) {
            return (YodaLaunchConfig) PatchProxy.accessDispatch(new Object[]{view, callback}, this, changeQuickRedirect, false, "819f9051107eb79f07ab217466628d39");
        }
        mEmbedMode = 1;
        // Runs before getId. A view that was never given an id reports View.NO_ID, which is -1,
        // the same value defaultEmbed stores.
        ViewUtil.ensureViewId(view);
        mContainerId = view.getId();
        // A null callback leaves no watcher.
        mStatusWatcher = callback;
        return this;
    }

    /**
     * 全嵌入模式
     *
     * @param view 预留的占位容器
     * @param callback 状态回调
     * @return 配置
     */
    public YodaLaunchConfig allEmbed(View view, @Nullable IEventParamCallback<Integer> callback) {
        if (PatchProxy.isSupport(new Object[]{view, callback}, this, changeQuickRedirect, false, "3a9fba8f3e69217f4272e5cca2cbc0ed", 4611686018427387904L)) {
            return (YodaLaunchConfig) PatchProxy.accessDispatch(new Object[]{view, callback}, this, changeQuickRedirect, false, "3a9fba8f3e69217f4272e5cca2cbc0ed");
        }
        mEmbedMode = 2;
        ViewUtil.ensureViewId(view);
        mContainerId = view.getId();
        mStatusWatcher = callback;
        return this;
    }

    /**
     * 移除状态监听器
     */
    public void removeStatusWatcher() {
        // Clears only the callback; the embed mode and container id stay as they were.
        mStatusWatcher = null;
    }

}
