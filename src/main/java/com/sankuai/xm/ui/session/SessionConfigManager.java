/*
 * Keeps per-session-type UI configuration in memory and answers lookups keyed by a short session
 * type: display settings and click listeners, lazily created DefaultSessionConfig objects,
 * action-entity arrays and per-entity action items. Callers reach the shared state through the
 * getInstance singleton. Every method and the constructor first ask PatchProxy.isSupport whether a
 * redirect applies to that call, and if so return PatchProxy.accessDispatch's result instead of
 * running the body. Lookups on an unknown session type return fixed defaults rather than throwing.
 * unregisterHandlers pushes the stored avatar and session config for one type into the ChatKit
 * singleton.
 */
package com.sankuai.xm.ui.session;

import android.content.res.ColorStateList;
import android.util.SparseArray;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.AvatarConfig;
import com.sankuai.xm.chatkit.ChatKit;
import com.sankuai.xm.ui.action.actionInterface.ActivityClickListener;
import com.sankuai.xm.ui.action.actionInterface.TextClickListener;
import com.sankuai.xm.ui.entity.ActionEntity;
import com.sankuai.xm.ui.entity.ActionItem;
import com.sankuai.xm.ui.session.config.DefaultSessionConfig;
import com.sankuai.xm.ui.session.config.SessionConfigItem;

import java.util.HashMap;

public class SessionConfigManager {
    /**
     * Static and shared by all instances; it is handed to PatchProxy.isSupport and
     * PatchProxy.accessDispatch at the start of every method to decide whether that method's body
     * is bypassed.
     */
    public static ChangeQuickRedirect redirect;
    private static SessionConfigManager instance;
    /**
     * Values are typed as Object but unregisterHandlers casts them to AvatarConfig, so any value
     * stored under a session type must be an AvatarConfig or that call throws ClassCastException.
     */
    private SparseArray<Object> chatHandlers;
    /**
     * Keyed by session type widened to int; read by the display and listener getters, each of
     * which falls back to its own default when no item is stored.
     */
    private SparseArray<SessionConfigItem> configs;
    /**
     * Maps an entity to a map from session type to ActionItem; a session type of -1 acts as the
     * fallback key in getEntityAction, and all access shown is inside a block synchronized on this
     * map.
     */
    private HashMap<ActionEntity, HashMap<Short, ActionItem>> entityActionMap;
    /**
     * Maps session type to a map from int key to entity arrays; hasEntities and getEntities lock
     * on this map itself, not on the manager.
     */
    private HashMap<Short, HashMap<Integer, ActionEntity[]>> entityMap;
    /**
     * Holds one DefaultSessionConfig per session type; getOrCreateConfig fills it on demand and
     * unregisterHandlers reads it.
     */
    private SparseArray<DefaultSessionConfig> extraConfigs;

    public SessionConfigManager() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "74ee9f8ea4b1fdfdd58e10dba2db4da0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "74ee9f8ea4b1fdfdd58e10dba2db4da0");
            return;
        }
        // Every container is created here, so no getter needs a null check on the containers, only
        // on the entries they return.
        this.configs = new SparseArray<>();
        this.chatHandlers = new SparseArray<>();
        this.extraConfigs = new SparseArray<>();
        this.entityMap = new HashMap<>();
        this.entityActionMap = new HashMap<>();
    }

    public static SessionConfigManager getInstance() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, null, changeQuickRedirect, true, "8da83ef80ec130a7c9a5c0cfdbd0c7f9", 6917529027641081856L)) {
            return (SessionConfigManager) PatchProxy.accessDispatch(params, null, changeQuickRedirect, true, "8da83ef80ec130a7c9a5c0cfdbd0c7f9");
        }
        // Double-checked creation: the unlocked test skips the lock once the instance exists, and
        // the second test inside the lock stops two threads that both saw null from each building
        // one.
        if (instance == null) {
            synchronized (SessionConfigManager.class) {
                if (instance == null) {
                    instance = new SessionConfigManager();
                }
            }
        }
        return instance;
    }

    public void unregisterHandlers(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "c9df091de808dcf1c75af28b8d5c07e2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "c9df091de808dcf1c75af28b8d5c07e2");
            return;
        }
        // SparseArray.get returns null for an absent key, so a type with no stored entries passes
        // null to both ChatKit setters below.
        AvatarConfig avatarConfig = (AvatarConfig) this.chatHandlers.get(sessionType);
        DefaultSessionConfig defaultSessionConfig = this.extraConfigs.get(sessionType);
        // Both values come from the same session type, so ChatKit's avatar config and session
        // config are set together for that one type.
        ChatKit.getInstance().setAvatarConfig(avatarConfig);
        ChatKit.getInstance().setSessionConfig(defaultSessionConfig);
    }

    public boolean hasEntities(int key, short sessionType) {
        Object[] params = {new Integer(key), new Short(sessionType)};
        boolean result = false;
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "aa166d972ba63af8e57e13aafd161d03", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "aa166d972ba63af8e57e13aafd161d03")).booleanValue();
        }
        // Both levels must contain their key; a key whose stored array is null still counts as
        // present and yields true, while getEntities would return that null.
        synchronized (this.entityMap) {
            if (this.entityMap.containsKey(Short.valueOf(sessionType)) && this.entityMap.get(Short.valueOf(sessionType)).containsKey(Integer.valueOf(key))) {
                result = true;
            }
        }
        return result;
    }

    public boolean isEnabled(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "684fc5606f391de887bdff3a4223612d", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "684fc5606f391de887bdff3a4223612d")).booleanValue();
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        // An unknown type counts as enabled; isActive uses the opposite default, so a type with no
        // item is enabled but not active.
        return sessionConfigItem == null || sessionConfigItem.isEnabled();
    }

    public ActionEntity[] getEntities(int key, short sessionType) {
        Object[] params = {new Integer(key), new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "47577d4e40011d1f2881ba7cf8baddc0", 6917529027641081856L)) {
            return (ActionEntity[]) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "47577d4e40011d1f2881ba7cf8baddc0");
        }
        // Returns the stored array itself rather than a copy, so a caller that writes into it
        // changes what later calls see.
        synchronized (this.entityMap) {
            HashMap<Integer, ActionEntity[]> hashMap = this.entityMap.get(Short.valueOf(sessionType));
            if (hashMap != null && hashMap.containsKey(Integer.valueOf(key))) {
                return hashMap.get(Integer.valueOf(key));
            }
            // A missing type or key gives a fresh zero-length array, so callers can loop over the
            // result without a null check.
            return new ActionEntity[0];
        }
    }

    /**
     * Lazily creates and stores a config, so repeated calls for the same type return the same
     * object and changes made to it persist. For example, the first call with type 5 stores a new
     * config, and a second call returns that stored config.
     */
    public DefaultSessionConfig getOrCreateConfig(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "07bcab60e6d189dbfbbd60686aad8bc0", 6917529027641081856L)) {
            return (DefaultSessionConfig) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "07bcab60e6d189dbfbbd60686aad8bc0");
        }
        DefaultSessionConfig defaultSessionConfig = this.extraConfigs.get(sessionType);
        // Only a missing entry triggers creation; an existing config is returned untouched.
        if (defaultSessionConfig == null) {
            DefaultSessionConfig newConfig = new DefaultSessionConfig();
            this.extraConfigs.put(sessionType, newConfig);
            return newConfig;
        }
        return defaultSessionConfig;
    }

    public boolean isActive(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "97db5d37ff44afca2848ff3f78cd3776", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "97db5d37ff44afca2848ff3f78cd3776")).booleanValue();
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        // Unlike isEnabled, an unknown type reports false here.
        return sessionConfigItem != null && sessionConfigItem.isActive();
    }

    public int getCode(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "f654bf0139ef5e09005c7f11ca4c7e48", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "f654bf0139ef5e09005c7f11ca4c7e48")).intValue();
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        if (sessionConfigItem == null) {
            // -1 marks an unknown type, which lets callers tell a missing item apart from a stored
            // code of 0.
            return -1;
        }
        return sessionConfigItem.getCode();
    }

    public int getOrder(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "9173bc6192c72381e009d85a3b8782b7", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "9173bc6192c72381e009d85a3b8782b7")).intValue();
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        if (sessionConfigItem != null) {
            return sessionConfigItem.getOrder();
        }
        // Unknown types sort as order 0, the same as an item whose order is 0.
        return 0;
    }

    public int getLayoutId(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "040e60d9a17c2faf988ecd032782989c", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "040e60d9a17c2faf988ecd032782989c")).intValue();
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        if (sessionConfigItem != null) {
            return sessionConfigItem.getLayoutId();
        }
        // 0 is returned for an unknown type, so a caller cannot tell a missing item from one whose
        // layout id is 0.
        return 0;
    }

    public ColorStateList getTextColor(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "dd3a945b4ff30cb0c7a116493cbc3430", 6917529027641081856L)) {
            return (ColorStateList) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "dd3a945b4ff30cb0c7a116493cbc3430");
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        if (sessionConfigItem == null) {
            // Null means the type has no item; a stored item may also return null from
            // getTextColor.
            return null;
        }
        return sessionConfigItem.getTextColor();
    }

    public int getIconRes(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "e72132abd6f8a0b10372db09128c3b15", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "e72132abd6f8a0b10372db09128c3b15")).intValue();
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        if (sessionConfigItem != null) {
            return sessionConfigItem.getIconRes();
        }
        // As with getLayoutId, 0 is returned both for an unknown type and for an item whose icon
        // resource is 0.
        return 0;
    }

    public ActivityClickListener getActionListener(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "5f38d63fcd5ee78c18f90d6b0192824c", 6917529027641081856L)) {
            return (ActivityClickListener) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "5f38d63fcd5ee78c18f90d6b0192824c");
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        if (sessionConfigItem == null) {
            // Each listener getter returns null for an unknown type, so callers must check before
            // invoking.
            return null;
        }
        return sessionConfigItem.getActionListener();
    }

    public TextClickListener getMenuProvider(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "559b89ffe72f36177dbf90b6a4d91710", 6917529027641081856L)) {
            return (TextClickListener) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "559b89ffe72f36177dbf90b6a4d91710");
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        if (sessionConfigItem == null) {
            return null;
        }
        return sessionConfigItem.getMenuProvider();
    }

    public TextClickListener getPanelProvider(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "17ddd48816f3659f3143f271e56ad268", 6917529027641081856L)) {
            return (TextClickListener) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "17ddd48816f3659f3143f271e56ad268");
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        if (sessionConfigItem == null) {
            return null;
        }
        return sessionConfigItem.getPanelProvider();
    }

    public TextClickListener getToolbarProvider(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "099bee7b9ec8f6146af331636b530dc9", 6917529027641081856L)) {
            return (TextClickListener) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "099bee7b9ec8f6146af331636b530dc9");
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        if (sessionConfigItem == null) {
            return null;
        }
        return sessionConfigItem.getToolbarProvider();
    }

    public String getTitle(short sessionType) {
        Object[] params = {new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "3d2e26e76f3e26044c56acc2f407c883", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "3d2e26e76f3e26044c56acc2f407c883");
        }
        SessionConfigItem sessionConfigItem = this.configs.get(sessionType);
        // An unknown type yields an empty string rather than null, but a stored item's own
        // getTitle result is returned as is.
        return sessionConfigItem == null ? "" : sessionConfigItem.getTitle();
    }

    public ActionItem getEntityAction(ActionEntity entity, short sessionType) {
        Object[] params = {entity, new Short(sessionType)};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "e2d96ba494d563d1ea621b38e89f7bda", 6917529027641081856L)) {
            return (ActionItem) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "e2d96ba494d563d1ea621b38e89f7bda");
        }
        synchronized (this.entityActionMap) {
            // The entity lookup uses ActionEntity's equals and hashCode, so the argument must
            // match a stored key by those methods, not by reference.
            HashMap<Short, ActionItem> hashMap = this.entityActionMap.get(entity);
            // containsKey is checked before get, so a type mapped explicitly to null returns null
            // and skips the fallback.
            if (hashMap != null && hashMap.containsKey(Short.valueOf(sessionType))) {
                return hashMap.get(Short.valueOf(sessionType));
            }
            // fall back to the entry registered under -1
            if (hashMap != null) {
                // The cast makes -1 autobox to Short, matching the map's Short keys; an int -1
                // would box to Integer and never match. With entries {-1: A, 3: B}, type 3 returns
                // B and type 5 returns A.
                return hashMap.get((short) -1);
            }
            // Null is returned only when no map exists for the entity; a map that lacks both the
            // type and -1 also ends in null, from the get above.
            return null;
        }
    }
}
