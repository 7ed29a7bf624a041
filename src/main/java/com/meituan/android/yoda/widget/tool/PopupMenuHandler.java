/*
 * Reaches into the support PopupMenu's private internals by reflection to change how its menu is
 * shown. Two public methods read the private mPopup field as a MenuPopupHelper: one forces icons
 * on, and the other shows the popup at given offsets. A private helper calls the hidden
 * getMenuListView method. Each reflection failure is caught, so instead of crashing the menu keeps
 * its default look, or in show simply does not appear.
 */
package com.meituan.android.yoda.widget.tool;

import android.support.v7.view.menu.MenuPopupHelper;
import android.support.v7.widget.PopupMenu;
import android.util.Log;
import android.widget.ListView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class PopupMenuHandler {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void initPopupMenuStyle(PopupMenu popupMenu, final int menuWidth) {
        if (PatchProxy.isSupport(new Object[]{popupMenu, menuWidth}, null, changeQuickRedirect, true, "bb736fcdd5eadb21a5614efdb4cec56f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupMenu, menuWidth}, null, changeQuickRedirect, true, "bb736fcdd5eadb21a5614efdb4cec56f");
            return;
        }
        try {
            // getClass() searches only the runtime class, so passing a PopupMenu subclass fails
            // with NoSuchFieldException, which the catch below logs.
            Field mFieldPopup = popupMenu.getClass().getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            MenuPopupHelper mPopup = (MenuPopupHelper) mFieldPopup.get(popupMenu);
            mPopup.setForceShowIcon(true); //强制菜单显示图
        } catch (Exception e) {
            // Failure is only logged under the PopupMenu tag, and the menu then shows without
            // forced icons.
            Log.e("PopupMenu", "configPopupMenuStyle exception = " + e.getMessage());
        }
    }

    /**
     * Returns null if the method is missing or the call fails, so callers must check before using
     * the list view.
     */
    private static ListView getPopupMenuListView(PopupMenu popupMenu) {
        if (PatchProxy.isSupport(new Object[]{popupMenu}, null, changeQuickRedirect, true, "9608a0e89381326eaf0b993d19cbe965", 4611686018427387904L)) {
            return (ListView) PatchProxy.accessDispatch(new Object[]{popupMenu}, null, changeQuickRedirect, true, "9608a0e89381326eaf0b993d19cbe965");
        }
        Method initMethod = null;
        try {
            // Looks the method up on PopupMenu.class rather than on getClass(), so a subclass
            // instance still resolves it.
            initMethod = PopupMenu.class.getDeclaredMethod("getMenuListView");
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        }
        if (initMethod != null) {
            initMethod.setAccessible(true);
            try {
                return (ListView) initMethod.invoke(popupMenu);
            } catch (IllegalAccessException e) {
                e.printStackTrace();
            } catch (InvocationTargetException e) {
                e.printStackTrace();
            }
        }
        return null;
    }

    public static void show(PopupMenu popupMenu, int xOffset, int yOffset) {
        if (PatchProxy.isSupport(new Object[]{popupMenu, new Integer(xOffset), new Integer(yOffset)}, null, changeQuickRedirect, true, "40a58a62758556cb724f849f1beb8158", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{popupMenu, new Integer(xOffset), new Integer(yOffset)}, null, changeQuickRedirect, true, "40a58a62758556cb724f849f1beb8158");
            return;
        }
        try {
            Field mFieldPopup = popupMenu.getClass().getDeclaredField("mPopup");
            mFieldPopup.setAccessible(true);
            MenuPopupHelper mPopup = (MenuPopupHelper) mFieldPopup.get(popupMenu);
            // The offsets go to MenuPopupHelper.show, which places the popup relative to its
            // anchor view; any failure leaves the menu unshown.
            mPopup.show(xOffset, yOffset);
        } catch (Exception e) {
            //ignore
        }
    }

}
