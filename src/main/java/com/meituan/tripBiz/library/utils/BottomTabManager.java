/*
 * Holds the bottom-tab state shared across the app in one lazily created instance: the selected
 * tab position and the current business id. It answers tab and nav questions by reading the menu
 * data held by MenuHolder. Lookups that find no menus, no list or no match fall back to 0, the
 * current tabIndex or the businessId, depending on the method. getTabUrl ties these together: it
 * takes the url list of the selected tab, picks an entry by the nav position of businessId, and
 * hands it to UrlUtils.rewriteAwpUrl. init must run before setBusinessId, which writes to the
 * preferences opened there.
 */
package com.meituan.tripBiz.library.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.android.base.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.homepage.MenuHolder;
import com.meituan.tripBiz.library.widget.menu.MenusBean;

import java.util.List;

public class BottomTabManager {
    /**
     * Methods that begin with PatchProxy.isSupport pass the call to accessDispatch when
     * patchRedirect supplies a replacement, and return that result instead of running their own
     * body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Created on the first getInstance call and returned by every later call.
     */
    private static BottomTabManager instance;
    private int businessId;
    private SharedPreferences sharedPreferences;
    /**
     * Position in the bottom-tab list, not an id; it starts at 0 and is moved only by setTabIndex
     * and resetTabIndex. Readers check it only against the list size.
     */
    private int tabIndex;

    public BottomTabManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eacdeb8456b521aebee18c1a3b5b4f5c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eacdeb8456b521aebee18c1a3b5b4f5c");
            return;
        }
        this.tabIndex = 0;
        this.businessId = 0;
    }

    public static BottomTabManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "b4aef139fb8fba167a52919c90253dc6", 4611686018427387904L)) {
            return (BottomTabManager) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "b4aef139fb8fba167a52919c90253dc6");
        }
        // The outer check skips the lock once the instance exists. The inner check stops two
        // threads that both saw null from each building an instance.
        if (instance == null) {
            synchronized (BottomTabManager.class) {
                if (instance == null) {
                    instance = new BottomTabManager();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "183540bfd001a10e921042f4f74d3f81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "183540bfd001a10e921042f4f74d3f81");
        } else if (this.sharedPreferences == null) {
            this.sharedPreferences = SharedPrefsUtils.getPreferences(context, "tripBiz");
        }
    }

    public void resetTabIndex() {
        this.tabIndex = 0;
    }

    public void setBusinessId(int businessId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(businessId)}, this, patchRedirect, false, "017b421367c7a6bd49ad794be1401fa6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(businessId)}, this, patchRedirect, false, "017b421367c7a6bd49ad794be1401fa6");
            return;
        }
        // Ids of zero or below are dropped, so neither the field nor the stored value changes and
        // the default 0 stays distinguishable.
        if (businessId <= 0) {
            return;
        }
        this.businessId = businessId;
        // sharedPreferences is set only by init, so init must have run before a positive id
        // reaches this line.
        SharedPreferences.Editor edit = this.sharedPreferences.edit();
        edit.putInt("BuisnessName", businessId);
        SharedPrefsUtils.applyEditor(edit);
    }

    public int getBusinessId() {
        return this.businessId;
    }

    public int getTabIndex() {
        return this.tabIndex;
    }

    public int getTabId(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "ec4913b2f54954817e05abad96817e28", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "ec4913b2f54954817e05abad96817e28")).intValue();
        }
        MenusBean menus = MenuHolder.getInstance().getMenus();
        if (menus != null && menus.getBottomTabInfos() != null) {
            List<MenusBean.BottomTabInfosEntity> bottomTabInfos = menus.getBottomTabInfos();
            // An index past the end gives 0 instead of throwing: with 3 tabs and tabIndex 3 the
            // result is 0. A negative tabIndex passes this check and reaches get.
            if (bottomTabInfos.size() <= this.tabIndex) {
                return 0;
            }
            return bottomTabInfos.get(this.tabIndex).getId();
        }
        return 0;
    }

    public void setTabIndex(int tabIndex) {
        this.tabIndex = tabIndex;
    }

    /**
     * Scans the current bottom tabs for the id and is false when menus or the list are missing.
     */
    public boolean containsTabId(int tabId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabId)}, this, patchRedirect, false, "13006777dc2c900580d00906d35cfb50", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(tabId)}, this, patchRedirect, false, "13006777dc2c900580d00906d35cfb50")).booleanValue();
        }
        MenusBean menus = MenuHolder.getInstance().getMenus();
        if (menus != null && menus.getBottomTabInfos() != null) {
            List<MenusBean.BottomTabInfosEntity> bottomTabInfos = menus.getBottomTabInfos();
            for (int position = 0; position < bottomTabInfos.size(); position++) {
                if (bottomTabInfos.get(position).getId() == tabId) {
                    return true;
                }
            }
            return false;
        }
        return false;
    }

    public int findTabIndexById(Context context, int tabId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(tabId)}, this, patchRedirect, false, "ed75ffc348f57a9e72ad16ef0e8531b0", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(tabId)}, this, patchRedirect, false, "ed75ffc348f57a9e72ad16ef0e8531b0")).intValue();
        }
        MenusBean menus = MenuHolder.getInstance().getMenus();
        if (menus != null && menus.getBottomTabInfos() != null) {
            List<MenusBean.BottomTabInfosEntity> bottomTabInfos = menus.getBottomTabInfos();
            // The current tabIndex is the fallback, so a miss leaves the selection where it was.
            // With ids [10, 20, 30], tabId 20 gives 1 and tabId 99 gives tabIndex.
            int foundIndex = this.tabIndex;
            for (int position = 0; position < bottomTabInfos.size(); position++) {
                if (bottomTabInfos.get(position).getId() == tabId) {
                    foundIndex = position;
                    break;
                }
            }
            return foundIndex;
        }
        return this.tabIndex;
    }

    /**
     * Works like getTabId but at a given position: it gives 0 when menus are missing or the
     * position is at or past the list size.
     */
    public int getTabIdAt(Context context, int position) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(position)}, this, patchRedirect, false, "5b8579953db92d4815464e274afd55bb", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(position)}, this, patchRedirect, false, "5b8579953db92d4815464e274afd55bb")).intValue();
        }
        MenusBean menus = MenuHolder.getInstance().getMenus();
        if (menus != null && menus.getBottomTabInfos() != null) {
            List<MenusBean.BottomTabInfosEntity> bottomTabInfos = menus.getBottomTabInfos();
            if (bottomTabInfos.size() <= position) {
                return 0;
            }
            return bottomTabInfos.get(position).getId();
        }
        return 0;
    }

    public int findNavIndexById(Context context, int navId) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(navId)}, this, patchRedirect, false, "494df086bcc2996e822fb841a4d931ea", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Integer(navId)}, this, patchRedirect, false, "494df086bcc2996e822fb841a4d931ea")).intValue();
        }
        MenusBean menus = MenuHolder.getInstance().getMenus();
        if (menus != null && menus.getNavInfos() != null) {
            List<MenusBean.NavInfosEntity> navInfos = menus.getNavInfos();
            // A miss returns businessId itself as the position. With nav ids [5, 7], navId 7 gives
            // 1 and navId 9 gives businessId.
            int foundIndex = this.businessId;
            for (int position = 0; position < navInfos.size(); position++) {
                if (navInfos.get(position).getId() == navId) {
                    foundIndex = position;
                    break;
                }
            }
            return foundIndex;
        }
        return this.businessId;
    }

    public String getTabUrl(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "a9de3e7fe1181d948ad5aec3278f26eb", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "a9de3e7fe1181d948ad5aec3278f26eb");
        }
        MenusBean menus = MenuHolder.getInstance().getMenus();
        if (menus != null && menus.getBottomTabInfos() != null) {
            List<MenusBean.BottomTabInfosEntity> bottomTabInfos = menus.getBottomTabInfos();
            if (bottomTabInfos.size() <= this.tabIndex) {
                return null;
            }
            List<String> urls = bottomTabInfos.get(this.tabIndex).getUrls();
            // businessId is used here as a nav id and turned into a position in navInfos. That
            // position then selects one of the tab's urls.
            int navIndex = findNavIndexById(context, this.businessId);
            // With urls of size 2 and navIndex 1, the second url is used; navIndex 2 or an empty
            // list gives null.
            if (!CollectionUtils.isEmpty(urls) && urls.size() > navIndex) {
                return UrlUtils.rewriteAwpUrl(context, bottomTabInfos.get(this.tabIndex).getUrls().get(navIndex));
            }
            return null;
        }
        return null;
    }
}
