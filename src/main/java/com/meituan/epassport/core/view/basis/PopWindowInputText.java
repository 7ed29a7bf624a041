/*
 * Extends a clearable input field with a popup list of string choices. Each constructor calls
 * init, which, only when an activity can be resolved from this view, creates the popup manager,
 * wires its show, item and dismiss callbacks, installs the popup with the current list, and makes
 * a tap on the right drawable open it. attachDataSource replaces the list and pushes it to the
 * manager. Choosing an item writes its text into the field and then passes that text to
 * itemClickListener. Subclasses can override preShowDropDown to run work before each tap-triggered
 * show.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.InputClearText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

/**
 * desc: 带Popwindow 的InputText 基类
 */

public class PopWindowInputText extends InputClearText {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null when init found no activity, in which case no popup exists for this field.
     */
    protected PopupListWindowManager popupListWindowManager;
    protected ItemClickListener itemClickListener;

    /**
     * Backing data for the popup; attachDataSource assigns a new list rather than editing this
     * one.
     */
    protected List<PopupListAdapter.ItemModel> list;

    public PopWindowInputText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a77a6bbb60c8a74cd6a53a804388b77f", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a77a6bbb60c8a74cd6a53a804388b77f", new Class[]{Context.class}, void.class);
            return;
        }
        // Called after the superclass constructor, so the base input field already exists when the
        // popup is wired to it.
        init();
    }

    public PopWindowInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "13be79a9f10da54581fcf11dc566fa7f", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "13be79a9f10da54581fcf11dc566fa7f", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        init();
    }

    public PopWindowInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ed2b786f61e34d1ac03f4f4235180cdb", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ed2b786f61e34d1ac03f4f4235180cdb", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        init();
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "99d33d682f9a05adf99b71b08b5c35a8", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "99d33d682f9a05adf99b71b08b5c35a8", new Class[0], void.class);
            return;
        }
        // When no activity is found the whole block is skipped: no manager, no list, and no
        // open-list listener on the right drawable.
        FragmentActivity activity = ViewUtils.getActivityFromView(this);
        if (activity != null) {
            popupListWindowManager = new PopupListWindowManager<String>(activity);

            popupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
                @Override
                public void onShowing() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "14854f0ee40344d513b8d9a713b9a2e7", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "14854f0ee40344d513b8d9a713b9a2e7", new Class[0], void.class);
                        return;
                    }
                    // The arrow turns up while the list is open and back down in onDismiss, so the
                    // icon follows the popup state.
                    setToggleDrawable(getResources().getDrawable(R.drawable.biz_ic_arrow_up));
                }

                @Override
                public void onItemClick(PopupListAdapter.ItemModel item) {
                    if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "66ed5e05b9239b2d27cce1e664daed9d", 4611686018427387904L, new Class[]{PopupListAdapter.ItemModel.class}, void.class)) {
                        PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "66ed5e05b9239b2d27cce1e664daed9d", new Class[]{PopupListAdapter.ItemModel.class}, void.class);
                        return;
                    }
                    // A null item is ignored. Otherwise the field text is set first, so a listener
                    // that reads the field sees the chosen value.
                    if (item != null) {
                        setText(item.getText());
                        if (itemClickListener != null) {
                            itemClickListener.onItemClick(item.getText());
                        }
                    }
                }

                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "22f52109a838692569da1b34d730ad0a", 4611686018427387904L, new Class[0], void.class)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "22f52109a838692569da1b34d730ad0a", new Class[0], void.class);
                        return;
                    }
                    setToggleDrawable(getResources().getDrawable(R.drawable.biz_ic_arrow_down));
                }
            });

            // Ensures the manager gets a non-null list even when no data has been attached yet.
            if (list == null) {
                list = new ArrayList<>();
            }
            // Order matters: the popup is built with the list before the drawable listener can ask
            // it to show.
            initPopWindowLayout();
            initRightDrawableListener();
        }
    }

    /**
     * 初始化PopWindow
     */
    public void initPopWindowLayout() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fa049591cd2d72fffe72c7b991651dcf", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fa049591cd2d72fffe72c7b991651dcf", new Class[0], void.class);
            return;
        }
        // Uses this field as the anchor together with the current list; it needs
        // popupListWindowManager, which init sets only when an activity exists.
        popupListWindowManager.initDefaultPopListWindow(this, list);
    }

    /**
     * 用传入的字符串列表更新下拉数据
     */
    public void attachDataSource(List<String> accounts) {
        if (PatchProxy.isSupport(new Object[]{accounts}, this, changeQuickRedirect, false, "e7ddc947d8335dd4045ea4735bfaf212", 4611686018427387904L, new Class[]{List.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{accounts}, this, changeQuickRedirect, false, "e7ddc947d8335dd4045ea4735bfaf212", new Class[]{List.class}, void.class);
            return;
        }
        // Null or empty input returns early, so earlier choices stay in place; an empty list
        // cannot clear them.
        if (accounts == null || accounts.isEmpty()) {
            return;
        }
        // Each call builds a new model list from the strings, and that list is handed to the
        // manager when one exists.
        list = PopupListAdapter.transform(accounts, false);
        if (popupListWindowManager != null) {
            popupListWindowManager.updatePopListData(list);
        }
    }

    public void initRightDrawableListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ec2a28a7417e29e374489e18af108995", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ec2a28a7417e29e374489e18af108995", new Class[0], void.class);
            return;
        }
        // A tap on the right compound drawable runs preShowDropDown and then showDropDownInternal,
        // so subclass work is finished before the show conditions are checked.
        setOnRightCompoundDrawableListen(new BasicInputText.OnRightCompoundDrawableListen() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, PopWindowInputText.this, changeQuickRedirect, false, "a249facb8b4de09431082205036a13b8", 4611686018427387904L, new Class[]{View.class}, void.class)) {
                    PatchProxy.accessDispatch(new Object[]{v}, PopWindowInputText.this, changeQuickRedirect, false, "a249facb8b4de09431082205036a13b8", new Class[]{View.class}, void.class);
                    return;
                }
                preShowDropDown();
                showDropDownInternal();
            }
        });
    }

    /**
     * 下拉框显示前调用，子类可覆盖
     */
    public void preShowDropDown() {

    }

    /**
     * Shows the list only when the drawable is visible, this field has focus and the list has
     * items; for example, with three items but no focus, nothing opens.
     */
    public void showDropDownInternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b9ebe5c75204a9b36ad226cf0359cd2a", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b9ebe5c75204a9b36ad226cf0359cd2a", new Class[0], void.class);
        } else if (isDrawableVisibility() && hasFocus() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow();
        }
    }

    /**
     * Meant for calls outside the tap path: it does not require focus, but it checks that the
     * manager exists, so it does nothing when init found no activity.
     */
    public void showDropDownExternal() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3892ab383d3e22f7c714499cbfcc5aa9", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3892ab383d3e22f7c714499cbfcc5aa9", new Class[0], void.class);
        } else if (popupListWindowManager != null && isDrawableVisibility() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow();
        }
    }

    public boolean isListEmpty() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "55ed4719a190ab926949af5c1e7dff0b", 4611686018427387904L, new Class[0], boolean.class)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "55ed4719a190ab926949af5c1e7dff0b", new Class[0], boolean.class);
        }
        // A null list counts as empty, so the show methods open nothing before data is attached.
        return list == null || list.isEmpty();
    }

    /**
     * Holds one listener; a new call replaces the old one, and null stops forwarding.
     */
    public void setItemClickListener(ItemClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    /**
     * Receives the chosen item's text after it has been written into the field.
     */
    public interface ItemClickListener {
        void onItemClick(String text);
    }
}
