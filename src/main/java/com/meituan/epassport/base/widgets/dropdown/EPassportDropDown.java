/*
 * A text view that opens a full-screen popup with a list of DropModelInterface items below itself
 * or another anchor view. The constructors set cancelable and context and build the popup once in
 * init. setData stores a list and, when it is non-empty, attaches a new EPassportDropDownAdapter
 * to the popup's DropDownListView. showDropDown marks the view selected and posts showPopupBelow,
 * which places the popup under the anchor by a route that depends on the API level. hideDropdown
 * clears the selection and dismisses the popup, which also triggers the dismiss listener set in
 * init. Both act only when context is a FragmentActivity that is not finishing.
 */
package com.meituan.epassport.base.widgets.dropdown;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

@SuppressLint({"AppCompatCustomView"})
public class EPassportDropDown<T extends DropModelInterface> extends TextView {
    public static ChangeQuickRedirect changeQuickRedirect;
    // True from the constructor. While true, a touch that reaches the popup's root layout closes
    // the popup. setCancelable also copies the value into the popup's outside-touch setting and
    // this view's clickability.
    protected boolean cancelable;
    protected Context context;
    // Holds whatever list setData last received, null or empty included; only setData, verifyData
    // and handleData read it.
    protected List<T> mData;
    protected OnDropDownDismissListener mDismissListener;
    // Found in the inflated popup layout by id and cast in init; handleData gives it a new adapter
    // each time data is accepted.
    private DropDownListView mOneLevelListView;
    protected OnDropDownItemClickListener mOnItemClickListener;
    // Created once in init and reused for every show and hide.
    protected PopupWindow mPopupWindow;

    public interface OnDropDownDismissListener {
        void dismiss();
    }

    public interface OnDropDownItemClickListener<T> {
        void onItemClick(T t);
    }

    private void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9f1605df9fa83255255afa10e92d98f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9f1605df9fa83255255afa10e92d98f9");
            return;
        }
        // Inflated with a null parent, so the layout root's own layout params are not applied; the
        // PopupWindow size set below decides the size.
        LinearLayout linearLayout = (LinearLayout) LayoutInflater.from(getContext()).inflate(R.layout.epassport_pop_up_window, null);
        linearLayout.setPadding(0, 0, 0, 0);
        this.mOneLevelListView = (DropDownListView) linearLayout.findViewById(R.id.drop_down_list_view);
        // A width and height of -1 are MATCH_PARENT, so the popup spans the window; showPopupBelow
        // narrows the height on API 24 and above.
        this.mPopupWindow = new PopupWindow(linearLayout, -1, -1);
        this.mPopupWindow.setTouchable(true);
        this.mPopupWindow.setOutsideTouchable(true);
        this.mPopupWindow.setBackgroundDrawable(new ColorDrawable(getResources().getColor(R.color.epassport_color_transparent)));
        this.mPopupWindow.getContentView().setFocusableInTouchMode(true);
        this.mPopupWindow.getContentView().setFocusable(true);
        linearLayout.setOnTouchListener(new View.OnTouchListener() {
            public boolean onTouch(View view, MotionEvent motionEvent) {
                Object[] objArr = {view, motionEvent};
                ChangeQuickRedirect changeQuickRedirect = EPassportDropDown.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, EPassportDropDown.this, changeQuickRedirect, false, "427383501526a352e8ea98b8fdb1f7ca", 4611686018427387904L)) {
                    return ((Boolean) PatchProxy.accessDispatch(objArr, EPassportDropDown.this, changeQuickRedirect, false, "427383501526a352e8ea98b8fdb1f7ca")).booleanValue();
                }
                // When cancelable is false the touch is ignored. Either way false is returned, so
                // the layout's own touch handling still runs.
                if (EPassportDropDown.this.cancelable) {
                    EPassportDropDown.this.hideDropdown();
                    return false;
                }
                return false;
            }
        });
        this.mPopupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            public void onDismiss() {
                Object[] objArr = new Object[0];
                ChangeQuickRedirect changeQuickRedirect = EPassportDropDown.changeQuickRedirect;
                if (PatchProxy.isSupport(objArr, EPassportDropDown.this, changeQuickRedirect, false, "56bbb24e6474068d33b7f078734fd1c4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objArr, EPassportDropDown.this, changeQuickRedirect, false, "56bbb24e6474068d33b7f078734fd1c4");
                    return;
                }
                // Calling hideDropdown here clears the selected state even for dismissals that did
                // not come through hideDropdown, such as an outside touch.
                EPassportDropDown.this.hideDropdown();
                // The view ignores clicks from here until the runnable below runs on the main
                // looper 200 ms later and makes it clickable again.
                EPassportDropDown.this.setClickable(false);
                if (EPassportDropDown.this.mDismissListener != null) {
                    EPassportDropDown.this.mDismissListener.dismiss();
                }
                new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                    public void run() {
                        Object[] objArr = new Object[0];
                        ChangeQuickRedirect changeQuickRedirect = EPassportDropDown.changeQuickRedirect;
                        if (PatchProxy.isSupport(objArr, EPassportDropDown.this, changeQuickRedirect, false, "f3052cf2a1b23f1529bd9ece12196314", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(objArr, EPassportDropDown.this, changeQuickRedirect, false, "f3052cf2a1b23f1529bd9ece12196314");
                            return;
                        }
                        EPassportDropDown.this.setClickable(true);
                    }
                }, 200);
            }
        });
    }

    public EPassportDropDown(Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b303abe8e68b86627ff1c50aabbeee89", 6917529027641081856L)) {
            this.cancelable = true;
            this.context = context;
            init();
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b303abe8e68b86627ff1c50aabbeee89");
    }

    public EPassportDropDown(Context context, @Nullable AttributeSet attributeSet) {
        // The one- and two-argument constructors chain to the three-argument one with defStyleAttr
        // 0, so init runs once per instance whichever constructor is used.
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f053fd7e2b8e6d95c4c9e3bd616bcd37", 6917529027641081856L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f053fd7e2b8e6d95c4c9e3bd616bcd37");
    }

    public EPassportDropDown(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "cd94aeb9f3e6ebcfde5f6cc05a66578d", 6917529027641081856L)) {
            return;
        }
        PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "cd94aeb9f3e6ebcfde5f6cc05a66578d");
    }

    public void setCancelable(boolean cancelable) {
        Object[] objArr = {new Byte(cancelable ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4be585fff61bbfed9fe8c5edb5bab322", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4be585fff61bbfed9fe8c5edb5bab322");
            return;
        }
        this.cancelable = cancelable;
        // The same flag also sets this view's clickability, so a non-cancelable dropdown stops
        // taking clicks on itself as well as outside touches on the popup.
        this.mPopupWindow.setOutsideTouchable(cancelable);
        setClickable(cancelable);
    }

    public void hideDropdown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7c80bba1a45b6aa3d0b316b7d9c0fbf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7c80bba1a45b6aa3d0b316b7d9c0fbf");
            return;
        }
        // Outside a FragmentActivity the call does nothing at all, not even clearing the selected
        // state.
        if (!(this.context instanceof FragmentActivity)) {
            return;
        }
        setSelected(false);
        // The isShowing check keeps dismiss off an already closed popup, and the isFinishing check
        // skips dismissal while the activity is going away.
        if (this.mPopupWindow != null && this.mPopupWindow.isShowing() && !((FragmentActivity) this.context).isFinishing()) {
            this.mPopupWindow.dismiss();
        }
    }

    // Shows the popup below the anchor once it is attached to a window.
    private void showPopupBelow(View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5c90be1d91752f343035eff1553095a5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5c90be1d91752f343035eff1553095a5");
        } else if (view != null && view.getWindowToken() != null) {
            // Below API 24 the popup drops under the anchor with a 1 px vertical offset and keeps
            // its MATCH_PARENT height.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.N) {
                this.mPopupWindow.showAsDropDown(view, 0, 1);
                return;
            }
            Rect rect = new Rect();
            view.getGlobalVisibleRect(rect);
            // From API 24 the height is the screen height minus the anchor's visible bottom: on a
            // 1920 px screen with the visible bottom at 400, the popup is 1520 px tall.
            int height = getResources().getDisplayMetrics().heightPixels - rect.bottom;
            this.mPopupWindow.setHeight(height);
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            // Gravity.NO_GRAVITY positions from the top-left: x is 0 and y is the anchor's top on screen
            // plus its height plus 1.
            this.mPopupWindow.showAtLocation(view, Gravity.NO_GRAVITY, 0, location[1] + view.getHeight() + 1);
        }
    }

    public void showDropDown() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4adb92f568f40c2412e67f98e6dc316a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4adb92f568f40c2412e67f98e6dc316a");
        } else {
            // Uses this view itself as the anchor.
            showDropDown(this);
        }
    }

    public void showDropDown(final View view) {
        Object[] objArr = {view};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "25eefb2fb0decbb8102adb8893bc8d23", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "25eefb2fb0decbb8102adb8893bc8d23");
            return;
        }
        if (!(this.context instanceof FragmentActivity) || view == null) {
            return;
        }
        // The view is marked selected even when the popup is already showing or the activity is
        // finishing, provided context is a FragmentActivity and the anchor is non-null.
        setSelected(true);
        if (this.mPopupWindow != null && !this.mPopupWindow.isShowing() && !((FragmentActivity) this.context).isFinishing()) {
            // Posting defers the show until this view's queued work runs. showPopupBelow checks
            // the window token again at that point, because the anchor may not be attached yet or
            // may have left its window.
            post(() -> showPopupBelow(view));
        }
    }

    public void setData(List<T> list) {
        Object[] objArr = {list};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "95389b6107f1c819ec4b7e08d25c726a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "95389b6107f1c819ec4b7e08d25c726a");
            return;
        }
        // The list is stored even when null or empty, but the adapter is replaced only for a
        // non-empty list; otherwise the list view keeps its previous adapter and items.
        this.mData = list;
        if (this.mData != null && verifyData()) {
            handleData();
        }
    }

    public boolean verifyData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c89d28342ede069bcf2e00fae82aa9c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c89d28342ede069bcf2e00fae82aa9c")).booleanValue();
        } else if (!(this.mData instanceof List)) {
            return false;
        } else {
            if (this.mData == null || this.mData.isEmpty()) {
                return false;
            }
            return true;
        }
    }

    public void handleData() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "686db085e77f106c127696e9670ff6ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "686db085e77f106c127696e9670ff6ab");
            return;
        }
        // A new adapter is built on every call and is given this dropdown as well as the context;
        // update then receives the stored list.
        EPassportDropDownAdapter ePassportDropDownAdapter = new EPassportDropDownAdapter(this.context, this);
        this.mOneLevelListView.setAdapter(ePassportDropDownAdapter);
        ePassportDropDownAdapter.update(this.mData);
    }

    public void setOnItemClickListener(OnDropDownItemClickListener onDropDownItemClickListener) {
        // Stored without a null check; getOnItemClickListener returns the same reference.
        this.mOnItemClickListener = onDropDownItemClickListener;
    }

    public OnDropDownItemClickListener getOnItemClickListener() {
        return this.mOnItemClickListener;
    }
}
