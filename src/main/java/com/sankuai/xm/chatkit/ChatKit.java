/*
 * Holds shared chat SDK settings in one instance created when the class loads: an enabled flag, a
 * name, a lazily built AvatarConfig and a PanelRegistry stored by its setter. getInstance always
 * returns that static object. The constructor is public, though, so other instances can also be
 * created, and each of them keeps its own settings.
 */
package com.sankuai.xm.chatkit;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * SDK单例对象
 */
public class ChatKit {

    //<editor-fold desc="Singleton">

    public static ChangeQuickRedirect redirect;

    /**
     * 计数器
     */
    public static class Counter {

        public static ChangeQuickRedirect redirect;

        /**
         * Starts at 0 in the constructor unless a patch replaces the constructor body.
         */
        private int count;

        private Counter() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect = redirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e63e6570bef1e2a401f491033a2377dc", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e63e6570bef1e2a401f491033a2377dc");
            } else {
                this.count = 0;
            }
        }
    }

    /**
     * 单例对象
     */
    private static ChatKit instance = new ChatKit();

    /**
     * 获取单例
     *
     * @return 实例
     */
    public static ChatKit getInstance() {
        // Created during class initialization, so this never returns null.
        return instance;
    }
    //</editor-fold>

    /**
     * 用户头像显示配置
     */
    private AvatarConfig avatarConfig;

    /**
     * 面板配置
     */
    private PanelRegistry panelRegistry;

    private boolean enabled;

    /**
     * 默认为 meituan.chatkit
     */
    private String name;

    private Counter counter;

    public ChatKit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // If a patch handles construction, the assignments below are skipped and the fields keep
        // Java defaults: enabled false, name null, counter null.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f165dbde107e2b35e05b956868f1a43e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f165dbde107e2b35e05b956868f1a43e");
            return;
        }
        this.enabled = true;
        this.name = "meituan.chatkit";
        this.counter = new Counter();
    }

    public boolean isEnabled() {
        return enabled;
    }

    public String getName() {
        return name;
    }

    public AvatarConfig getAvatarConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9cac15635e21288bd22cb544992e7dd9", 6917529027641081856L)) {
            return (AvatarConfig) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9cac15635e21288bd22cb544992e7dd9");
        } else if (null == avatarConfig) {
            // Built only when no config is held; after setAvatarConfig(null) the next call builds
            // a fresh default.
            avatarConfig = new AvatarConfig();
        }
        return avatarConfig;
    }

    /**
     * Replaces what later getAvatarConfig calls return; a null value makes the getter create a
     * default again.
     */
    public void setAvatarConfig(AvatarConfig avatarConfig) {
        this.avatarConfig = avatarConfig;
    }


    /**
     * 设置面板配置
     */
    public void setPanelRegistry(PanelRegistry panelRegistry) {
        // Stored only; no getter for it appears in this class.
        this.panelRegistry = panelRegistry;
    }
}
