/*
 * Holds one menu entry: a title, an integer id, and the enabled and selected flags that the
 * presenter and controller read. An item starts with id 0 and not selected. Both constructors set
 * enabled to false, so an item takes part in selection only after setEnabled(true). findSelected
 * scans a list for the first item marked selected.
 */
package com.meituan.tripBiz.library.widget.menu;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class MenuItem2 {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * False after either constructor; MenuPresenter selects only enabled items.
     */
    private boolean enabled;
    /**
     * Compared with the current business id to decide which item is selected; defaults to 0.
     */
    private int id;
    private boolean selected;
    private String title;

    public MenuItem2() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41af733a5ddb6c5da64b4556778a1c44", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41af733a5ddb6c5da64b4556778a1c44");
            return;
        }
        this.enabled = false;
    }

    public MenuItem2(String title) {
        Object[] objArr = {title};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "567ca97b30cfef4845e731543979871f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "567ca97b30cfef4845e731543979871f");
            return;
        }
        this.enabled = false;
        this.title = title;
    }

    public boolean isSelected() {
        return this.selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }

    public String getTitle() {
        return this.title;
    }

    public int getId() {
        return this.id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Returns the first item with selected set, in list order. It returns null for a null list, an
     * empty list or a list with no selected item. Example: [A not selected, B selected, C
     * selected] returns B.
     */
    public static MenuItem2 findSelected(List<MenuItem2> items) {
        Object[] objArr = {items};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c2f1c69c7483e34b555b205f37592ab0", 4611686018427387904L)) {
            return (MenuItem2) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c2f1c69c7483e34b555b205f37592ab0");
        } else if (items == null) {
            return null;
        } else {
            for (MenuItem2 item : items) {
                if (item.isSelected()) {
                    return item;
                }
            }
            return null;
        }
    }
}
