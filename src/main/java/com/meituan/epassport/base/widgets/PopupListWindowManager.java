/*
 * Wraps a ListPopupWindow that shows PopupListAdapter rows below an anchor view and reports what
 * happens through a PopWindowListener. Calls must come in order: set the listener, then build with
 * initDefaultPopListWindow or initSelf, then show with showListPopupWindow. getSelectedOrDefault
 * and updatePopListData use the adapter without a null check, so the window must be built first. A
 * click clears every row's selected flag, sets the clicked row to closeSelected, tells the
 * listener, redraws and closes the window. closeSelected comes from the latest show call that
 * actually opened the window.
 */
package com.meituan.epassport.base.widgets;

import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListPopupWindow;

import com.meituan.epassport.utils.AccountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PopupListWindowManager<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The value the clicked row's selected flag receives; it is false until a show call opens the
     * window.
     */
    private boolean closeSelected;
    private FragmentActivity mContext;
    private ListPopupWindow mListPopupWindow;
    private PopWindowListener mPopWindowListener;
    /**
     * Raw type, so the click handler casts its rows itself.
     */
    private PopupListAdapter mPopupListAdapter;

    /**
     * onShowing follows a successful show, onItemClick fires before the window closes, and
     * onDismiss fires on every close, including one caused by a click.
     */
    public interface PopWindowListener<T> {
        void onDismiss();

        void onItemClick(PopupListAdapter.ItemModel<T> itemModel);

        void onShowing();
    }

    public PopupListWindowManager(FragmentActivity context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6be10fd669f3e6338ac9fc4df00b0072", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6be10fd669f3e6338ac9fc4df00b0072");
            return;
        }
        this.closeSelected = false;
        this.mContext = context;
    }

    public void setPopWindowListener(PopWindowListener listener) {
        this.mPopWindowListener = listener;
    }

    /**
     * Passing 0 as the layout makes initSelf use the adapter's default row layout.
     */
    public <T> void initDefaultPopListWindow(View anchorView, List<PopupListAdapter.ItemModel<T>> data) {
        Object[] objArr = {anchorView, data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b2efdecde8ede84f9931f3f3e66322ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b2efdecde8ede84f9931f3f3e66322ca");
            return;
        }
        initSelf(anchorView, data, 0);
    }

    /**
     * Builds the window with no horizontal or vertical offset.
     */
    public <T> void initSelf(View anchorView, List<PopupListAdapter.ItemModel<T>> data, @LayoutRes int itemLayoutResId) {
        Object[] objArr = {anchorView, data, new Integer(itemLayoutResId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1740c6f59a268878efdc74775a3a8e78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1740c6f59a268878efdc74775a3a8e78");
            return;
        }
        initSelf(anchorView, data, itemLayoutResId, 0, 0);
    }

    /**
     * Throws unless setPopWindowListener was called first, because the dismiss and click handlers
     * call the listener without a null check. Each call replaces both the adapter and the window
     * held by the manager.
     */
    public <T> void initSelf(View anchorView, List<PopupListAdapter.ItemModel<T>> data, @LayoutRes int itemLayoutResId, int horizontalOffset, int verticalOffset) {
        Object[] objArr = {anchorView, data, new Integer(itemLayoutResId), new Integer(horizontalOffset), new Integer(verticalOffset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "faff6a49d42582506094979e7a45fd96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "faff6a49d42582506094979e7a45fd96");
            return;
        }
        if (this.mPopWindowListener == null) {
            throw new RuntimeException("you should initialize PopWindowListener first!");
        } else if (itemLayoutResId == 0) {
            this.mPopupListAdapter = new PopupListAdapter<>(this.mContext, data);
        } else {
            this.mPopupListAdapter = new PopupListAdapter<>(this.mContext, data, itemLayoutResId);
        }
        this.mListPopupWindow = new ListPopupWindow(this.mContext);
        this.mListPopupWindow.setInputMethodMode(1);
        this.mListPopupWindow.setAdapter(this.mPopupListAdapter);
        this.mListPopupWindow.setAnchorView(anchorView);
        this.mListPopupWindow.setModal(true);
        // The horizontal offset becomes left padding inside each row, while the vertical offset
        // moves the whole window.
        this.mPopupListAdapter.setHorizontalOffset(horizontalOffset);
        this.mListPopupWindow.setVerticalOffset(verticalOffset);
        // A color of 0 is fully transparent in ARGB, so only the rows themselves are drawn.
        this.mListPopupWindow.setBackgroundDrawable(new ColorDrawable(0));
        this.mListPopupWindow.setOnDismissListener(() -> {
            Object[] dismissArgs = new Object[0];
            ChangeQuickRedirect dismissRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(dismissArgs, this, dismissRedirect, false, "fd24b5923df1044ec883e4ac7de8d529", 4611686018427387904L)) {
                PatchProxy.accessDispatch(dismissArgs, this, dismissRedirect, false, "fd24b5923df1044ec883e4ac7de8d529");
                return;
            }
            this.mPopWindowListener.onDismiss();
        });
        this.mListPopupWindow.setOnItemClickListener((parent, view, position, id) -> {
            Object[] clickArgs = {parent, view, new Integer(position), new Long(id)};
            ChangeQuickRedirect clickRedirect = changeQuickRedirect;
            if (PatchProxy.isSupport(clickArgs, this, clickRedirect, false, "09f3edaed2b57def45800110c0b9a4d9", 4611686018427387904L)) {
                PatchProxy.accessDispatch(clickArgs, this, clickRedirect, false, "09f3edaed2b57def45800110c0b9a4d9");
                return;
            }
            // Clears every flag first, so after the click at most the clicked row is selected.
            for (PopupListAdapter.ItemModel itemModel : (List<PopupListAdapter.ItemModel>) this.mPopupListAdapter.getData()) {
                itemModel.setSelected(false);
            }
            PopupListAdapter.ItemModel clickedItem = (PopupListAdapter.ItemModel) this.mPopupListAdapter.getItem(position);
            // With closeSelected false, the default from showListPopupWindow(), no row stays
            // selected and getSelectedOrDefault falls back to the local default code. With true,
            // the clicked row becomes the only selected one, and its text or "+value" is reported.
            clickedItem.setSelected(this.closeSelected);
            // The listener receives the row after its flag has been updated, before the rows are
            // redrawn and the window closes.
            this.mPopWindowListener.onItemClick(clickedItem);
            this.mPopupListAdapter.notifyDataSetChanged();
            this.mListPopupWindow.dismiss();
        });
    }

    /**
     * Shows with closeSelected false, so a click leaves no row selected.
     */
    public void showListPopupWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "3967df562cb6f79cffee3164600a199e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "3967df562cb6f79cffee3164600a199e");
            return;
        }
        showListPopupWindow(false);
    }

    /**
     * Does nothing if the window was never built or is already showing. If the soft keyboard is
     * up, it only hides the keyboard and returns without showing, so the caller must call it
     * again.
     */
    public void showListPopupWindow(boolean closeSelected2) {
        Object[] objArr = {new Byte(closeSelected2 ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f33f5540411a5f5aac60b3c25c6a58b8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f33f5540411a5f5aac60b3c25c6a58b8");
        } else if (this.mListPopupWindow != null && !this.mListPopupWindow.isShowing()) {
            if (AccountUtils.isSoftKeyboardShown(this.mContext)) {
                AccountUtils.hideSoftInput(this.mListPopupWindow.getAnchorView());
                return;
            }
            this.mListPopupWindow.show();
            this.mPopWindowListener.onShowing();
            // Stored only after a successful show; the click handler reads it later.
            this.closeSelected = closeSelected2;
        }
    }

    public String getSelectedOrDefault() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "718d68a929d43657630f6940b213ea83", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "718d68a929d43657630f6940b213ea83");
        }
        // Forwards to the adapter, which gives the first selected row or the local default code.
        return this.mPopupListAdapter.getSelectedOrDefault();
    }

    public void updatePopListData(List<PopupListAdapter.ItemModel> itemModels) {
        Object[] objArr = {itemModels};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc3c3f05b9751f4a36628b5bf0e00631", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc3c3f05b9751f4a36628b5bf0e00631");
            return;
        }
        // A null list is ignored by the adapter's setData, which keeps the current rows.
        this.mPopupListAdapter.setData(itemModels);
    }

    /**
     * Does nothing when the window was never built or is not showing; otherwise the dismiss
     * listener calls onDismiss.
     */
    public void dismissPopupWindow() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "38a5097a091db8635b522d10cd6b75f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "38a5097a091db8635b522d10cd6b75f9");
        } else if (this.mListPopupWindow != null && this.mListPopupWindow.isShowing()) {
            this.mListPopupWindow.dismiss();
        }
    }
}
