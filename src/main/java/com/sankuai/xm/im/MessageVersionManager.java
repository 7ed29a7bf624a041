/*
 * Keeps a message version for each user. getMsgVersion reads the logged-in uid, checks an
 * in-memory LongSparseArray, falls back to SharedPreferences under "XM_MESSAGE_VERSION_" plus the
 * uid, and never returns a negative number. updateMsgVersion raises that value by one only when
 * LoginManager reports a device change, writing it to both the cache and the preferences. One
 * lazily created instance, shared through getInstance, holds the cache.
 */
package com.sankuai.xm.im;

import android.content.SharedPreferences;
import android.util.LongSparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.PreferenceHelper;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.monitor.MonitorReporter;

/**
 * 按当前用户记录消息版本, 缓存在内存并保存到 SharedPreferences
 */
public class MessageVersionManager {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Maps uid to version; only updateMsgVersion writes to it, so a value loaded from preferences
     * is read again on every call.
     */
    private LongSparseArray<Long> versionCache;

    private MessageVersionManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9c75d575017eef0f7c1eef6120dee8c6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9c75d575017eef0f7c1eef6120dee8c6");
            return;
        }
        versionCache = new LongSparseArray<>();
    }

    /**
     * The holder class is loaded on the first call, so class initialization creates the instance
     * lazily and only once.
     */
    public static MessageVersionManager getInstance() {
        return InstanceHolder.instance;
    }

    public long getMsgVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aad1da48cae908199605772e98c8ef64", 6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aad1da48cae908199605772e98c8ef64")).longValue();
        }
        long userId = LoginManager.getInstance().getUid();
        Long version = versionCache.get(userId);
        // Preferences are read only on a cache miss or a cached -1, and only for a non-zero uid;
        // for uid 0 a miss returns 0.
        if ((version == null || version == -1) && userId != 0) {
            version = PreferenceHelper.getPreferences().getLong("XM_MESSAGE_VERSION_" + userId, -1L);
        }
        // A null or negative value becomes 0. For example, uid 42 with no cache entry and no
        // stored key reads -1 and returns 0, while a stored 5 returns 5.
        return (version != null && version >= 0) ? version : 0;
    }

    /**
     * 此方法在切换设备时强制更新
     */
    public void updateMsgVersion() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c1af23ff8ffc7535460779074c48adbd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c1af23ff8ffc7535460779074c48adbd");
            return;
        }
        long oldMsgVersion = getMsgVersion();
        long userId = LoginManager.getInstance().getUid();
        if (LoginManager.getInstance().isDeviceChanged()) {
            // getMsgVersion never returns a negative number, so this is the old value plus one;
            // for example, 5 becomes 6 in both the cache and the preferences.
            long newMsgVersion = (oldMsgVersion < 0 ? 0 : oldMsgVersion) + 1;
            versionCache.put(userId, newMsgVersion);
            SharedPreferences.Editor editor = PreferenceHelper.getPreferences().edit();
            // Without an editor the cache still holds the new version, but it is not persisted.
            if (editor != null) {
                PreferenceHelper.apply(editor.putLong("XM_MESSAGE_VERSION_" + userId, newMsgVersion));
            }
            MonitorReporter.reportWithTag("switch_device", "msg", LoginManager.getInstance().getSession().getDeviceId());
            Logger2.log("VersionManager::DeviceChange, updateMsgVersion:" + newMsgVersion);
        }
    }

    private static class InstanceHolder {
        public static final MessageVersionManager instance = new MessageVersionManager();
    }
}
