/*
 * Keeps the last fetched menus in one process-wide instance, together with a list of MenuItem2
 * built from them. setMenus stores the MenusBean and rebuilds the item list from its nav entries
 * in the same call, so the two stay in step. setMenuItems replaces only the list, after which it
 * no longer matches getMenus.
 */
package com.meituan.tripBiz.library.homepage;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.widget.menu.MenuItem2;
import com.meituan.tripBiz.library.widget.menu.MenusBean;

import java.util.ArrayList;
import java.util.List;

public final class MenuHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static MenuHolder instance;
    private MenusBean menus;
    private List<MenuItem2> menuItems;

    public static MenuHolder getInstance() {
        if ((PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f6755b431c24ca3e46dbb306404ac1d1",
                4611686018427387904L))) {
            return (MenuHolder)PatchProxy
                    .accessDispatch(new Object[0], null, changeQuickRedirect, true,
                            "f6755b431c24ca3e46dbb306404ac1d1");
        }
        // Created lazily on first use. The second check inside the lock stops two racing threads
        // from each creating an instance.
        if (instance == null) {
          synchronized (MenuHolder.class) {
            if (instance == null) {
              instance = new MenuHolder();
            }
          }
        }
        return instance;
    }

    public MenusBean getMenus() {
        return menus;
    }

    /**
     * Null until setMenus has run with menus that have a nav list.
     */
    public List<MenuItem2> getMenuItems() {
        return menuItems;
    }

    public void setMenus(MenusBean menus) {
        if ((PatchProxy.isSupport(
                new Object[]{menus},
                this,
                changeQuickRedirect,
                false,
                "59abd853a4f9d4b884debaf959e0ddaa",
                4611686018427387904L))) {
            PatchProxy.accessDispatch(
                    new Object[]{menus}, this, changeQuickRedirect, false, "59abd853a4f9d4b884debaf959e0ddaa");
            return;
        }
        this.menus = menus;
        this.menuItems = buildMenuItems(this.menus);
    }

    public void setMenuItems(List<MenuItem2> menuItems) {
        this.menuItems = menuItems;
    }

    /**
     * Returns null, not an empty list, when there are no menus or no nav list. Otherwise it makes
     * one item per non-null entry, carrying the entry's name and id and using isAuth as the
     * enabled flag. Example: nav entries [A, null, B] give two items, A then B, in that order.
     */
    private List<MenuItem2> buildMenuItems(MenusBean menusBean) {
        if ((PatchProxy.isSupport(
                new Object[]{menusBean},
                this,
                changeQuickRedirect,
                false,
                "8d335eda91d96cf73a47a4de2eb7204d",
                4611686018427387904L))) {
            return (List<MenuItem2>)
                    PatchProxy.accessDispatch(
                            new Object[]{menusBean},
                            this,
                            changeQuickRedirect,
                            false,
                            "8d335eda91d96cf73a47a4de2eb7204d");
        }
        if (menusBean == null || menusBean.getNavInfos() == null) {
          return null;
        }
        List<MenuItem2> result = new ArrayList<>();
        for (MenusBean.NavInfosEntity entity : menusBean.getNavInfos()) {
          if (entity != null) {
            MenuItem2 item = new MenuItem2(entity.getName());
            item.setId(entity.getId());
            item.setEnabled(entity.isAuth());
            result.add(item);
          }
        }
        return result;
    }
}
