/*
 * One cell of the bottom tab strip: an icon, a title and a red-point badge from an inflated
 * layout, stacked vertically. bind fills the title and icon from a menu entry. setTabSelected
 * switches the icon's selected state and the title colour. setBadgeCount and showDot drive the
 * badge as a number or as a bare dot. Most methods check the views they need for null and return
 * without effect, so a layout lacking an id leaves that part unchanged.
 */
package com.meituan.tripBiz.library.widget.Tab;

import android.content.Context;
import android.graphics.Color;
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
import com.meituan.tripBiz.library.utils.ImageStateHolder;
import com.meituan.tripBiz.library.widget.menu.MenusBean;

public class TabItemView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int selectedColor = Color.parseColor("#02A3EE");
    private static final int unselectedColor = Color.parseColor("#999999");

    private ImageView iconView;

    private TextView redPointView;
    private TextView titleView;

    public TabItemView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "18fbf361a2a3d8cad1780a12d55e2dc0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "18fbf361a2a3d8cad1780a12d55e2dc0");
            return;
        }
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0ad26b7b53ac9f226774d19c4d59d42e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0ad26b7b53ac9f226774d19c4d59d42e");
            return;
        }
        LayoutInflater.from(getContext()).inflate(R.layout.trip_biz_tab, this, true);
        // Width 0 with weight 1 makes all tabs in the container share its width equally; the
        // margins are 8 dp above and 5 dp below, converted to pixels.
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.weight = 1;
        lp.bottomMargin = BaseConfig.dip2px(getContext(), 5);
        lp.topMargin = BaseConfig.dip2px(getContext(), 8);
        lp.gravity = Gravity.CENTER;
        setOrientation(VERTICAL);
        setLayoutParams(lp);

        iconView = (ImageView) findViewById(R.id.id_tab_img);
        // With the icon not clickable and descendant focus blocked, touches and focus land on the
        // cell itself, which carries the click and touch listeners set by TabBar.
        iconView.setClickable(false);
        setDescendantFocusability(FOCUS_BLOCK_DESCENDANTS);
        redPointView = (TextView) findViewById(R.id.id_tab_red_point);
        titleView = (TextView) findViewById(R.id.id_tab_text);
    }

    public void bind(MenusBean.BottomTabInfosEntity menu) {
        if (PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, "33a84b8585af162aad6e92f13060aa18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, "33a84b8585af162aad6e92f13060aa18");
            return;
        }
        if (menu == null || titleView == null) {
            return;
        }
        titleView.setText(menu.getName());
        // Hands the entry's pics and the icon view to ImageStateHolder.bindTabIcon.
        ImageStateHolder.bindTabIcon(getContext(), iconView, menu.getPics());
    }

    public void setBadgeCount(int count, int maxCount) {
        if (PatchProxy.isSupport(new Object[]{count, maxCount}, this, changeQuickRedirect, false, "ef45db0667d759754a32938954c4e02b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{count, maxCount}, this, changeQuickRedirect, false, "ef45db0667d759754a32938954c4e02b");
            return;
        }
        if (redPointView == null) {
            return;
        }
        // Above maxCount the text is the fixed "99+" whatever maxCount is, so 150 with a max of 99
        // gives "99+". A count of 0 hides the badge, and any other value, 7 for instance, is shown
        // as its decimal text.
        if (count > maxCount) {
            redPointView.setVisibility(VISIBLE);
            redPointView.setText("99+");
        } else if (count == 0) {
            redPointView.setVisibility(GONE);
        } else {
            redPointView.setVisibility(VISIBLE);
            redPointView.setText(count + "");
        }
    }

    public void setTabSelected(boolean selected) {
        if (PatchProxy.isSupport(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "069e7e4db2bd881cd2a05931145473e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(selected ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "069e7e4db2bd881cd2a05931145473e1");
            return;
        }
        if (iconView != null) {
            iconView.setSelected(selected);
        }
        if (titleView != null) {
            // Selected titles use #02A3EE and all others use #999999.
            titleView.setTextColor(selected ? selectedColor : unselectedColor);
        }
    }

    public void showDot(int unreadCount) {
        if (PatchProxy.isSupport(new Object[]{unreadCount}, this, changeQuickRedirect, false, "1304c6474f63691e824194c23b012b38", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unreadCount}, this, changeQuickRedirect, false, "1304c6474f63691e824194c23b012b38");
            return;
        }
        if (redPointView == null) {
            return;
        }
        // Empty text turns the badge into a plain dot. The count only decides whether the dot
        // shows, so 3 and 300 look the same.
        redPointView.setText("");
        if (unreadCount > 0) {
            redPointView.setVisibility(VISIBLE);
        } else {
            redPointView.setVisibility(GONE);
        }
    }
}
