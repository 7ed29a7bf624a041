/*
 * Wraps a PopupMenu2 into a menu of MenuItem2 entries that can be shown under an anchor view, and
 * reports the selected item to a single listener. The constructor sizes and styles the popup in dp
 * converted to pixels, then installs a click interceptor that shows a toast and forwards the
 * clicked item to the listener. setItems replaces the item list, hands it to the popup, reports
 * the currently selected item and refreshes the popup. The activity is kept in a weak reference,
 * and getContext() returns null once that reference is cleared.
 */
package com.meituan.tripBiz.library.widget.menu;

import com.meituan.tripBiz.R;
import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.Toast;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.utils.DisplayUtils;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class MenuController {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * This field is read only through getContext(), which turns a cleared reference into null.
     */
    private WeakReference<Activity> activityRef;
    /**
     * The controller owns this list: setItems clears and refills it instead of keeping the
     * caller's list, so later changes to the caller's list do not show up here.
     */
    private List<MenuItem2> items;
    /**
     * May be null. It is called both from setItems and from the click interceptor.
     */
    private OnSelectedItemListener selectedListener;
    /**
     * Vertical offset in pixels for showAt: 21 dp, converted once in the constructor for this
     * activity.
     */
    private int yOffset;
    private PopupMenu2 popup;

    public interface OnSelectedItemListener {
        void onItemChanged(MenuItem2 menuItem2);
    }

    public MenuController(Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5894ae56da3e6a58bc8652f497dc8e0b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5894ae56da3e6a58bc8652f497dc8e0b");
            return;
        }
        this.items = new ArrayList();
        this.activityRef = new WeakReference<>(activity);
        this.yOffset = DisplayUtils.dpToPx(activity, 21.0f);
        this.popup = new PopupMenu2(activity);
        // Height 160 dp and width 124 dp are converted to pixels for this activity. The setters
        // can be chained because each one returns the popup.
        this.popup.setHeight(DisplayUtils.dpToPx(activity, 160.0f)).setWidth(DisplayUtils.dpToPx(activity, 124.0f)).setShowIcons(true).setAnimateOnShow(true).setUseAnimation(true).setAnimStyle(R.style.Trip_Biz_Menu_Anim).setItemClickInterceptor(new PopupMenu2.ItemClickInterceptor() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public boolean intercept(MenuItem2 item) {
                Object[] objArr = {item};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ad9da545b7084d1010edf5fe877dbfa7", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ad9da545b7084d1010edf5fe877dbfa7")).booleanValue();
                }
                // Each click shows a short toast with the item's title, then passes the item to
                // the selection listener if one is set. The method returns false in every case.
                Toast.makeText(activity, "点击菜单:" + item.getTitle(), Toast.LENGTH_SHORT).show();
                if (MenuController.this.selectedListener != null) {
                    MenuController.this.selectedListener.onItemChanged(item);
                }
                return false;
            }
        });
    }

    /**
     * Example: passing null empties the internal list but skips popup.setItems, and the listener
     * then gets findSelected of the empty list, which is null. Passing a list that has one
     * selected item reports that item.
     */
    public void setItems(List<MenuItem2> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "aeb9741f0593f4278740294121ca7bf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "aeb9741f0593f4278740294121ca7bf8");
            return;
        }
        this.items.clear();
        if (list != null) {
            this.items.addAll(list);
            this.popup.setItems(this.items);
        }
        if (this.selectedListener != null) {
            this.selectedListener.onItemChanged(MenuItem2.findSelected(this.items));
        }
        // refresh runs on every call, including with null input, after the listener has been told.
        refresh();
    }

    public void showAt(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9b5eeb431378492d07b20e754653fd91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9b5eeb431378492d07b20e754653fd91");
        } else if (this.popup != null) {
            // The popup is shown at the anchor with no horizontal shift and moved yOffset pixels
            // down.
            this.popup.show(view, 0, this.yOffset);
        }
    }

    public void dismiss() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2d3d610a9d353605fee783f0704559f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2d3d610a9d353605fee783f0704559f6");
        } else if (this.popup != null) {
            this.popup.dismiss();
        }
    }

    public void setOnDismissListener(PopupWindow.OnDismissListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fc4acbd04c126b5e9ee4a99c17e9669b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fc4acbd04c126b5e9ee4a99c17e9669b");
        } else if (this.popup != null) {
            this.popup.setOnDismissListener(listener);
        }
    }

    public boolean isShowing() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5319b5d66773806d0df3196c7d1861df", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5319b5d66773806d0df3196c7d1861df")).booleanValue();
        }
        return this.popup.isShowing();
    }

    /**
     * A null interceptor is ignored and not passed to the popup. The one installed by the
     * constructor stays in place unless a non-null one is given.
     */
    public void setItemClickInterceptor(PopupMenu2.ItemClickInterceptor interceptor) {
        Object[] objArr = {interceptor};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "40a3e844552d0c6e1ce9b41ef662ebe9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "40a3e844552d0c6e1ce9b41ef662ebe9");
        } else if (interceptor != null) {
            this.popup.setItemClickInterceptor(interceptor);
        }
    }

    /**
     * Set this before calling setItems to receive the selection from the first list.
     */
    public void setOnItemSelectedListener(OnSelectedItemListener listener) {
        this.selectedListener = listener;
    }

    public void refresh() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9b14b3a399d8ab155569ec178b43d55e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9b14b3a399d8ab155569ec178b43d55e");
        } else {
            this.popup.refresh();
        }
    }

    /**
     * Returns null when the reference was never set or the activity has been collected.
     * MenuPresenter uses this value to choose the connection flag for its request.
     */
    public Context getContext() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "41b9427fe837d67a554c625dd9a1c7df", 4611686018427387904L)) {
            return (Context) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "41b9427fe837d67a554c625dd9a1c7df");
        } else if (this.activityRef == null || this.activityRef.get() == null) {
            return null;
        } else {
            return this.activityRef.get();
        }
    }
}
