/*
 * Builds and drives a modal ListPopupWindow anchored to a view and backed by a PopupListAdapter,
 * and reports show, dismiss and item-click events to a PopWindowListener. Calls must come in
 * order: setPopWindowListener, then initDefaultPopListWindow or initSelf to build the adapter and
 * window, then showListPopupWindow. updatePopListData and the click handler both rely on the
 * adapter created at init. A click clears the selected item, marks the clicked one, notifies the
 * listener, refreshes the rows and dismisses the window, which in turn fires onDismiss.
 */
package com.meituan.epassport.widgets.popupListWindow;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.support.annotation.LayoutRes;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.ListPopupWindow;
import android.widget.PopupWindow;

import com.jakewharton.rxbinding.widget.RxAdapterView;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

import rx.functions.Action1;

public class PopupListWindowManager<T> {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Raw type; created by initSelf and shared by the click handler and updatePopListData.
     */
    private PopupListAdapter mPopupListAdapter;
    private FragmentActivity mContext;
    /**
     * Null until initSelf runs; the show and dismiss methods do nothing while it is null.
     */
    private ListPopupWindow mListPopupWindow;
    /**
     * Must be set before initSelf, which throws if it is missing; every event callback calls it
     * directly with no null check.
     */
    private PopWindowListener mPopWindowListener;

    public PopupListWindowManager(FragmentActivity context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ba8f3ed0a1bbd22d45069f37f70018f0", 6917529027641081856L, new Class[]{FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ba8f3ed0a1bbd22d45069f37f70018f0", new Class[]{FragmentActivity.class}, Void.TYPE);
        } else {
            mContext = context;
        }
    }

    public void setPopWindowListener(PopWindowListener popWindowListener) {
        mPopWindowListener = popWindowListener;
    }

    /**
     * Shorthand for initSelf with the default row layout.
     */
    public <T> void initDefaultPopListWindow(View anchorView, List<PopupListAdapter.ItemModel<T>> itemList) {
        if (PatchProxy.isSupport(new Object[]{anchorView, itemList}, this, changeQuickRedirect, false, "fb302f978f2ea82e12098c1e1b00cd89", 4611686018427387904L, new Class[]{View.class, List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{anchorView, itemList}, this, changeQuickRedirect, false, "fb302f978f2ea82e12098c1e1b00cd89", new Class[]{View.class, List.class}, Void.TYPE);
        } else {
            initSelf(anchorView, itemList, 0);
        }
    }

    // A layoutId of 0 uses the adapter's default item layout.
    public <T> void initSelf(View anchorView, List<PopupListAdapter.ItemModel<T>> itemList, @LayoutRes int layoutId) {
        if (PatchProxy.isSupport(new Object[]{anchorView, itemList, new Integer(layoutId)}, this, changeQuickRedirect, false, "a9f3a6a9b2e2a4e9d9f2fa6177289e3a", 4611686018427387904L, new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{anchorView, itemList, new Integer(layoutId)}, this, changeQuickRedirect, false, "a9f3a6a9b2e2a4e9d9f2fa6177289e3a", new Class[]{View.class, List.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        // Checked here because the dismiss listener and the later show and click code call
        // mPopWindowListener without checking it.
        if (null == mPopWindowListener) {
            throw new RuntimeException("you should initialize PopWindowListener first!");
        }
        if (layoutId == 0) {
            mPopupListAdapter = new PopupListAdapter(mContext, itemList);
        } else {
            mPopupListAdapter = new PopupListAdapter(mContext, itemList, layoutId);
        }
        // Each call builds a fresh window and adapter, replacing any earlier ones.
        mListPopupWindow = new ListPopupWindow(mContext);
        mListPopupWindow.setInputMethodMode(ListPopupWindow.INPUT_METHOD_NEEDED);
        mListPopupWindow.setAdapter(mPopupListAdapter);
        mListPopupWindow.setAnchorView(anchorView);
        mListPopupWindow.setModal(true);
        // A transparent window background leaves only the row layouts' own drawing visible.
        mListPopupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        mListPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "40bd4b0ed827136223ea1342150f62f4", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "40bd4b0ed827136223ea1342150f62f4", new Class[0], Void.TYPE);
                } else {
                    mPopWindowListener.onDismiss();
                }
            }
        });
    }

    public void showListPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9aec876a37ee7ab6cb1aedd6415bb8b7", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9aec876a37ee7ab6cb1aedd6415bb8b7", new Class[0], Void.TYPE);
        } else {
            showListPopupWindow(false);
        }
    }

    /**
     * With closeSelected true, the clicked item ends up unselected, so after a click no row shows
     * the check icon.
     */
    public void showListPopupWindow(final boolean closeSelected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(closeSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f1a779a664d82af12c006a57c9c958d2", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(closeSelected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f1a779a664d82af12c006a57c9c958d2", new Class[]{Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Does nothing if no init method has run or the window is already showing.
        if (null != mListPopupWindow && !mListPopupWindow.isShowing()) {
            // While the soft keyboard is up, this call only hides the keyboard and returns without
            // showing the popup; a later call is needed to open it.
            if (AccountUtils.isSoftKeyboardShown(mContext)) {
                AccountUtils.hideSoftInput(mListPopupWindow.getAnchorView());
            } else {
                mListPopupWindow.show();
                mPopWindowListener.onShowing();
                // The list view is read after show() because ListPopupWindow builds it when shown;
                // if it is still null, no click handling is attached.
                if (null == mListPopupWindow.getListView()) {
                    return;
                }
                // Subscribes to clicks on the list view; the emitted position is passed to the
                // adapter's getItem.
                RxAdapterView.itemClicks(mListPopupWindow.getListView()).subscribe(new Action1<Integer>() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void call(Integer position) {
                        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "cdee0aeec913e1c4c06d1458f2f303c1", 4611686018427387904L, new Class[]{Integer.class}, Void.TYPE)) {
                            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "cdee0aeec913e1c4c06d1458f2f303c1", new Class[]{Integer.class}, Void.TYPE);
                            return;
                        }
                        // Clear the previous selection, then mark the clicked item unless closeSelected is set.
                        for (PopupListAdapter.ItemModel<T> entry : (List<PopupListAdapter.ItemModel<T>>) mPopupListAdapter.getData()) {
                            if (entry.isSelected()) {
                                entry.setSelected(false);
                                // Only the first selected entry is cleared, so a single selection
                                // is kept only if the list starts with at most one selected item.
                                break;
                            }
                        }
                        // Example: with A selected and B clicked, closeSelected false leaves A
                        // false and B true; closeSelected true leaves both false.
                        PopupListAdapter.ItemModel<T> entry = (PopupListAdapter.ItemModel<T>) mPopupListAdapter.getItem(position);
                        entry.setSelected(!closeSelected);
                        mPopWindowListener.onItemClick(entry);
                        // The refresh follows the listener call, so the listener sees the new
                        // flags before the rows redraw; dismiss then fires onDismiss through the
                        // listener set in initSelf.
                        mPopupListAdapter.notifyDataSetChanged();
                        mListPopupWindow.dismiss();
                    }
                });
            }
        }
    }

    public void updatePopListData(List<PopupListAdapter.ItemModel> itemModelList) {
        if (PatchProxy.isSupport(new Object[]{itemModelList}, this, changeQuickRedirect, false, "205f2f61ca9ee85127b672e0dcd892da", 4611686018427387904L, new Class[]{List.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{itemModelList}, this, changeQuickRedirect, false, "205f2f61ca9ee85127b672e0dcd892da", new Class[]{List.class}, Void.TYPE);
        } else {
            // Needs an earlier init call, since mPopupListAdapter is assigned only there; the new
            // list takes effect only when setData's size check passes.
            mPopupListAdapter.setData(itemModelList);
        }
    }

    public void dismissPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e4b2004fc935b40e90a48c9f469daa83", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e4b2004fc935b40e90a48c9f469daa83", new Class[0], Void.TYPE);
        } else if (mListPopupWindow != null && mListPopupWindow.isShowing()) {
            mListPopupWindow.dismiss();
        }
    }

    /**
     * Callbacks: onShowing right after show(), onDismiss whenever the window closes, and
     * onItemClick with the clicked model after its selected flag has been updated.
     */
    public interface PopWindowListener<T> {
        void onShowing();

        void onDismiss();

        void onItemClick(PopupListAdapter.ItemModel<T> itemModel);
    }
}
