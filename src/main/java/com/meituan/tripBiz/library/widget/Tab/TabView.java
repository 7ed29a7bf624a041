/*
 * One bottom-bar tab: a vertical LinearLayout that inflates an icon, a title and a badge TextView
 * from trip_biz_tab, and sizes itself to take an equal weighted share of its parent's width. Each
 * constructor calls init after the parent constructor runs, so the child references are set as
 * soon as construction ends. setTabSelected toggles the icon's selected state and switches the
 * title between two colors shared by all tabs. The package-private redPoint is left for
 * TabViews.updateBadge to drive.
 */
package com.meituan.tripBiz.library.widget.Tab;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.android.base.BaseConfig;

public class TabView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * These are static, so the two title colors are parsed once when the class loads and shared by
     * every tab.
     */
    private static int selectedColor;
    private static int unselectedColor;

    /**
     * Package-private so that TabViews can set the badge text and visibility directly.
     */
    TextView redPoint;
    public TextView titleView;
    public ImageView icon;

    static {
        // Static-initializer patch check: it passes null for the instance and true for the static
        // flag, because no TabView exists yet.
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c8da759dae2ba82eceb9df7793e3e923", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c8da759dae2ba82eceb9df7793e3e923", new Class[0], Void.TYPE);
        } else {
            selectedColor = Color.parseColor("#02A3EE");
            unselectedColor = Color.parseColor("#999999");
        }
    }

    public TabView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "18fbf361a2a3d8cad1780a12d55e2dc0", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "18fbf361a2a3d8cad1780a12d55e2dc0", new Class[]{Context.class}, Void.TYPE);
        } else {
            init();
        }
    }

    public TabView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "20cdec2658757049bfb7f4ed4d5d75c7", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "20cdec2658757049bfb7f4ed4d5d75c7", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            init();
        }
    }

    public TabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "3503a0349da8b1f2afb8b2c92bb81e65", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "3503a0349da8b1f2afb8b2c92bb81e65", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ad26b7b53ac9f226774d19c4d59d42e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ad26b7b53ac9f226774d19c4d59d42e", new Class[0], Void.TYPE);
        } else {
            // Passing true attaches the inflated views to this tab as children, which is why
            // findViewById below can find them.
            LayoutInflater.from(getContext()).inflate(R.layout.trip_biz_tab, this, true);

            // Width 0 with weight 1 lets a horizontal LinearLayout parent split its width evenly;
            // for example, four tabs in a 360px bar get 90px each.
            final LinearLayout.LayoutParams itemLayoutParams = new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT);
            itemLayoutParams.weight = 1;
            // dip2px turns the 5dp bottom margin and the 8dp top margin into pixels for the
            // current screen density.
            itemLayoutParams.bottomMargin = BaseConfig.dip2px(getContext(), 5.0F);
            itemLayoutParams.topMargin = BaseConfig.dip2px(getContext(), 8.0F);
            itemLayoutParams.gravity = Gravity.CENTER;
            setOrientation(LinearLayout.VERTICAL);
            setLayoutParams(itemLayoutParams);
            // If the layout lacks one of these ids, the matching field stays null; setTabSelected
            // checks for null before using its fields.
            icon = (ImageView) findViewById(R.id.id_tab_img);
            // setClickable并不能屏蔽子view的点击事件,需要设置子view的setclickable为false
            icon.setClickable(false);
            this.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);// 子view不获取焦点
            redPoint = (TextView) findViewById(R.id.id_tab_red_point);
            titleView = (TextView) findViewById(R.id.id_tab_text);
        }
    }

    public void setTabSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{(byte) (selected ? 1 : 0)}, this, changeQuickRedirect, false, "069e7e4db2bd881cd2a05931145473e1", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{(byte) (selected ? 1 : 0)}, this, changeQuickRedirect, false, "069e7e4db2bd881cd2a05931145473e1", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // setSelected only changes the icon's view state; which image appears depends on the
            // drawable set in the layout.
            if (icon != null) {
                icon.setSelected(selected);
            }
            if (titleView != null) {
                // A selected value of true gives selectedColor, and false gives unselectedColor.
                titleView.setTextColor(selected ? selectedColor : unselectedColor);
            }
        }
    }

}
