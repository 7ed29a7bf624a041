/*
 * Text field with a drop-down suggestion list. Tapping its right-hand drawable opens a popup of
 * strings, and picking one writes it into the field and passes it to every registered
 * ItemClickListener. Each constructor creates the listener list and then runs init, which needs a
 * FragmentActivity to build the PopupListWindowManager, hook its show, click and dismiss
 * callbacks, and wire the drawable tap. Data reaches the popup through attachDataSource, which
 * converts strings to item models and pushes them to the manager once it exists. The show methods
 * depend on that manager and on a non-empty list, so init must have found an activity first.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.utils.ViewUtils;
import com.meituan.epassport.base.widgets.PopupListAdapter;
import com.meituan.epassport.base.widgets.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class PopWindowInputText extends InputClearText {

    /**
     * Owns the popup; initPopWindowLayout and both show methods call it without a null check,
     * while attachDataSource checks for null before using it.
     */
    protected PopupListWindowManager popupListWindowManager;
    /**
     * Item models shown in the popup; attachDataSource replaces the whole list and nothing here
     * edits it in place.
     */
    protected List<PopupListAdapter.ItemModel> list;
    /**
     * Notified in insertion order after the field text is set; a LinkedList keeps duplicates, so a
     * listener added twice fires twice.
     */
    protected List<ItemClickListener> itemClickListeners;
    public static ChangeQuickRedirect changeQuickRedirect;

    public PopWindowInputText(Context context) {
        super(context);
        // When the patch proxy has a redirect, the body goes to accessDispatch and the return
        // skips both the listener list and init, so itemClickListeners stays null.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "4faa1513ceeefed620784d9e5636b06d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "4faa1513ceeefed620784d9e5636b06d");
            return;
        }
        // Created before init so the click callback registered there has a list to iterate.
        itemClickListeners = new LinkedList<>();
        init();
    }

    public PopWindowInputText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ba1800ea697b61ebd9595ac83a94cca6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ba1800ea697b61ebd9595ac83a94cca6");
            return;
        }
        itemClickListeners = new LinkedList<>();
        init();
    }

    public PopWindowInputText(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "65a449567aa5cb52d9c220b3c2482f16", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "65a449567aa5cb52d9c220b3c2482f16");
            return;
        }
        itemClickListeners = new LinkedList<>();
        init();
    }

    /**
     * Needs a FragmentActivity behind this view. Without one it returns early:
     * popupListWindowManager stays null and no drawable listener is set, so initPopWindowLayout and
     * the show methods must not be called afterwards; attachDataSource then only keeps the list.
     */
    public void init() {
        // As in every method here, a patch redirect replaces the whole body below.
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a839d707708677d64144db52e4cab6be", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a839d707708677d64144db52e4cab6be");
            return;
        }
        FragmentActivity activity = ViewUtils.getActivityFromView(this);
        if (activity == null) {
            return;
        }
        popupListWindowManager = new PopupListWindowManager<>(activity);
        // The show and dismiss callbacks keep the arrow icon in step with the popup: up while
        // showing, down after dismissal.
        popupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onShowing() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "5b1d0689c4c692c13464ef794a8eb42d", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "5b1d0689c4c692c13464ef794a8eb42d");
                    return;
                }
                setToggleDrawable(getResources().getDrawable(R.drawable.epassport_ic_arrow_up));
            }

            @Override
            public void onItemClick(PopupListAdapter.ItemModel itemModel) {
                if (PatchProxy.isSupport(new Object[]{itemModel}, this, changeQuickRedirect, false, "1497738cb6e51d682ffa138077cdfa99", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{itemModel}, this, changeQuickRedirect, false, "1497738cb6e51d682ffa138077cdfa99");
                    return;
                }
                // A null selection is ignored entirely: no text change and no listener calls.
                if (itemModel == null) {
                    return;
                }
                // Field text is set before listeners run, so a listener that reads the field sees
                // the chosen value.
                setText(itemModel.getText());
                if (itemClickListeners.isEmpty()) {
                    return;
                }
                for (ItemClickListener listener : itemClickListeners) {
                    listener.onItemClick(itemModel.getText());
                }
            }

            @Override
            public void onDismiss() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3e943b87c931a4ba66881d45a39cf12f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3e943b87c931a4ba66881d45a39cf12f");
                    return;
                }
                setToggleDrawable(getResources().getDrawable(com.meituan.epassport.base.R.drawable.epassport_ic_arrow_down));
            }
        });
        // A list set by an earlier attachDataSource or init call is kept; only null becomes an
        // empty list, so initPopWindowLayout never receives null.
        if (list == null) {
            list = new ArrayList<>();
        }
        // The manager and the list must both be set before the popup layout is built.
        initPopWindowLayout();
        initRightDrawableListener();
    }

    /**
     * Overridable step that builds the popup from the current list; init calls it after
     * popupListWindowManager has been created.
     */
    public void initPopWindowLayout() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "750f3b7b0152c5b59c26a0b64ab222d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "750f3b7b0152c5b59c26a0b64ab222d6");
            return;
        }
        popupListWindowManager.initDefaultPopListWindow(this, list);
    }

    public void attachDataSource(List<String> data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "f6c4fc93592f468283ef4b1aa0b61caa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "f6c4fc93592f468283ef4b1aa0b61caa");
            return;
        }
        // Null or empty input is ignored and the previous items stay: attaching ["a", "b"] and
        // then [] still shows a and b.
        if (data == null || data.isEmpty()) {
            return;
        }
        list = PopupListAdapter.transform(data, false);
        // Without a manager the converted list is still kept, and isListEmpty reflects it.
        if (popupListWindowManager != null) {
            popupListWindowManager.updatePopListData(list);
        }
    }

    public void initRightDrawableListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "68957fa4fd534808d18dcdeecdecd84f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "68957fa4fd534808d18dcdeecdecd84f");
            return;
        }
        // Each tap on the right drawable runs the preShowDropDown hook and then the show path that
        // checks focus.
        setOnRightCompoundDrawableListen(v -> {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "5d2ba97367f88deb0b8464b144617087", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "5d2ba97367f88deb0b8464b144617087");
                return;
            }
            preShowDropDown();
            showDropDownInternal();
        });
    }

    /**
     * Empty hook that runs before each tap-triggered show; subclasses can prepare state or data
     * here.
     */
    public void preShowDropDown() {
    }

    public void showDropDownInternal() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8e67f4c382ebe5dcefa27d0caacf97ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8e67f4c382ebe5dcefa27d0caacf97ff");
            return;
        }
        // Opens only if the drawable is visible, the field has focus and there is at least one
        // item; if any check fails, the tap does nothing.
        if (isDrawableVisibility() && hasFocus() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow();
        }
    }

    /**
     * Same as showDropDownInternal without the focus check, so code outside the tap path can open
     * the list on an unfocused field.
     */
    public void showDropDownExternal() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0895a98b10a88520e256cf6df21e415f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0895a98b10a88520e256cf6df21e415f");
            return;
        }
        if (isDrawableVisibility() && !isListEmpty()) {
            popupListWindowManager.showListPopupWindow();
        }
    }

    public boolean isListEmpty() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "86deb3f4aa1f0b353d45c72d342352ee", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "86deb3f4aa1f0b353d45c72d342352ee");
        }
        // Null counts as empty, which covers a list that was never set because init returned
        // early.
        return list == null || list.isEmpty();
    }

    public void addItemClickListener(ItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "8531f527b094debb928763b7077d2b62", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "8531f527b094debb928763b7077d2b62");
            return;
        }
        itemClickListeners.add(listener);
    }

    public void removeItemClickListener(ItemClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "93674798d9b3234b75dbc921c38478f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "93674798d9b3234b75dbc921c38478f1");
            return;
        }
        // Removes one occurrence by equality; a listener added twice needs two removals.
        itemClickListeners.remove(listener);
    }

    public void removeAllItemClickListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "fddb0eb1e2632ec546710b89f2a27dc2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "fddb0eb1e2632ec546710b89f2a27dc2");
            return;
        }
        itemClickListeners.clear();
    }

    /**
     * Receives only the chosen item's text, not the item model.
     */
    public interface ItemClickListener {
        void onItemClick(String text);
    }
}
