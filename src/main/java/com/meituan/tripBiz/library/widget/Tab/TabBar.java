/*
 * A bottom tab strip built from menu entries. setTabs puts one TabItemView per entry into the
 * inflated container, tags each with its 0-based position, and reports clicks with that position
 * and the entry's id. The same touch logic runs on every tab and on the bar itself: a press posts
 * one shared LongPressRunnable to fire after 3000 ms, and moving past touchSlop or lifting the
 * finger cancels it. Selection and badges find tabs by their position tag, so setTabs must have
 * run first.
 */
package com.meituan.tripBiz.library.widget.Tab;

import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.android.base.util.CollectionUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.widget.menu.MenusBean;

import java.util.List;

public class TabBar extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The inflated parent of the TabItemViews, and the only view that setTabs, the selection
     * methods and setBadge walk.
     */
    private LinearLayout container;
    /**
     * One instance serves every tab and the bar, so a single setOnTabLongClickListener covers all
     * of them, and the listener is not told which tab was held.
     */
    private LongPressRunnable longPressRunnable;

    private OnTabClickListener tabClickListener;

    private int downX, downY;
    /**
     * Set once a press on a tab or on the bar has moved beyond touchSlop, and reset on every
     * ACTION_DOWN so that a new press can fire the long press again.
     */
    private boolean moved;

    public interface OnTabClickListener {
        void onTabClick(View view, int position, int tabId);
    }

    public TabBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "21dd08b0e0c1ca547f84ecf9a2d1573d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "21dd08b0e0c1ca547f84ecf9a2d1573d");
            return;
        }
        initView();
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "77b561ea3e84887683e3a93f954dae37", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "77b561ea3e84887683e3a93f954dae37");
            return;
        }
        setDividerDrawable(null);
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.gravity = Gravity.CENTER;
        setLayoutParams(lp);

        // Attaches the layout directly to this bar; the layout must contain a LinearLayout with id
        // id_tab_container.
        LayoutInflater.from(getContext()).inflate(R.layout.trip_biz_bottom, this, true);
        container = (LinearLayout) findViewById(R.id.id_tab_container);
        longPressRunnable = new LongPressRunnable();
        // Twice the platform's scaled slop: a device slop of 8 px gives 16 px before a press
        // counts as moved.
        touchSlop = 2 * ViewConfiguration.get(getContext()).getScaledTouchSlop();
    }

    private int touchSlop;

    public void setTabs(List<MenusBean.BottomTabInfosEntity> menus) {
        if (PatchProxy.isSupport(new Object[]{menus}, this, changeQuickRedirect, false, "d8467b79c5ea8b8da5ca3557008cf7ba", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{menus}, this, changeQuickRedirect, false, "d8467b79c5ea8b8da5ca3557008cf7ba");
            return;
        }
        // A null or empty list leaves the current tabs in place instead of clearing them.
        if (CollectionUtils.isEmpty(menus)) {
            return;
        }
        // Old tabs are dropped, so repeated calls rebuild the strip rather than add to it.
        container.removeAllViews();
        int position = 0;
        for (final MenusBean.BottomTabInfosEntity menu : menus) {
            TabItemView tabItem = new TabItemView(getContext());
            tabItem.bind(menu);
            // The tag is the 0-based index, so the third entry gets 2; clicks, selection and
            // badges all read it back as an int.
            tabItem.setTag(position);
            // Tracks a long press on the tab; returns false so the click still goes through.
            tabItem.setOnTouchListener(new View.OnTouchListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onTouch(View v, MotionEvent event) {
                    if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "ca59eb4445d27ce407ed317b856be34a", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "ca59eb4445d27ce407ed317b856be34a");
                    }
                    float currentX = event.getX();
                    float currentY = event.getY();
                    switch (event.getAction()) {
                        case MotionEvent.ACTION_DOWN:
                            moved = false;
                            // These coordinates are relative to the tab, so they are kept in
                            // tabDownX/tabDownY, apart from the bar's own downX/downY.
                            tabDownX = (int) currentX;
                            tabDownY = (int) currentY;
                            // Posted on the bar, not the tab, so the removeCallbacks calls on the
                            // bar cancel it whichever view started it.
                            TabBar.this.postDelayed(longPressRunnable, 3000L);
                            break;
                        case MotionEvent.ACTION_MOVE:
                            // Either axis counts. With a 16 px threshold, a press at x 10 that
                            // moves to x 30 passes 20 > 16 and cancels the long press. Because of
                            // moved, the check runs only once per press.
                            if (!moved && (Math.abs(currentX - tabDownX) > touchSlop || Math.abs(currentY - tabDownY) > touchSlop)) {
                                moved = true;
                                TabBar.this.removeCallbacks(longPressRunnable);
                            }
                            break;
                        case MotionEvent.ACTION_UP:
                            TabBar.this.removeCallbacks(longPressRunnable);
                            break;
                        default:
                            break;
                    }
                    return false;
                }
            });
            tabItem.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "74723a74fd356ce06ef9fa5ad8bee22d", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "74723a74fd356ce06ef9fa5ad8bee22d");
                        return;
                    }
                    if (tabClickListener != null) {
                        // The position comes from the view's tag and the id from the entry
                        // captured for this tab, so both always describe the tab that was clicked.
                        tabClickListener.onTabClick(v, (int) v.getTag(), menu.getId());
                    }
                }
            });
            container.addView(tabItem);
            position++;
        }
    }

    /**
     * Start of the current tab press, in that tab's coordinates; only the tab touch listener uses
     * these.
     */
    private int tabDownX, tabDownY;

    /**
     * Handles presses on the bar outside any tab with the same long-press timing as the tabs.
     * Returning true claims the gesture from ACTION_DOWN on, so the MOVE and UP events keep
     * arriving here and the pending runnable can be cancelled.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "93158084b49972a61a118a83fdcecbc1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "93158084b49972a61a118a83fdcecbc1");
        }
        float currentX = event.getX();
        float currentY = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                moved = false;
                downX = (int) currentX;
                downY = (int) currentY;
                TabBar.this.postDelayed(longPressRunnable, 3000L);
                break;
            case MotionEvent.ACTION_MOVE:
                if (!moved && (Math.abs(currentX - downX) > touchSlop || Math.abs(currentY - downY) > touchSlop)) {
                    moved = true;
                    TabBar.this.removeCallbacks(longPressRunnable);
                }
                break;
            case MotionEvent.ACTION_UP:
                TabBar.this.removeCallbacks(longPressRunnable);
                break;
            default:
                break;
        }
        return true;
    }

    /**
     * Gives every TabItemView child the unselected look; children of other types are skipped.
     */
    public void clearSelection() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "31521bbdbc297aa597cc9b5ed262be5c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "31521bbdbc297aa597cc9b5ed262be5c");
            return;
        }
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof TabItemView) {
                ((TabItemView) child).setTabSelected(false);
            }
        }
    }

    /**
     * Compares the argument against the 0-based position tag set in setTabs, so 0 selects the
     * first tab; if nothing matches, no tab is selected.
     */
    public void setSelectedIcon(int tabId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(tabId)}, this, changeQuickRedirect, false, "489f665281e59be7cd5a4133a29b5b1b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(tabId)}, this, changeQuickRedirect, false, "489f665281e59be7cd5a4133a29b5b1b");
            return;
        }
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View child = container.getChildAt(i);
            if (child instanceof TabItemView) {
                if ((int) child.getTag() == tabId) {
                    ((TabItemView) child).setTabSelected(true);
                }
            }
        }
    }

    /**
     * Clears first so that only one tab stays selected, then selects by the same position-tag
     * match as setSelectedIcon.
     */
    public void selectTab(int id) {
        if (PatchProxy.isSupport(new Object[]{id}, this, changeQuickRedirect, false, "3bd0f8f34ee34ea4436ca737188cb6a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{id}, this, changeQuickRedirect, false, "3bd0f8f34ee34ea4436ca737188cb6a6");
            return;
        }
        clearSelection();
        setSelectedIcon(id);
    }

    public void setOnTabClicked(OnTabClickListener listener) {
        this.tabClickListener = listener;
    }

    // 当前严格限制tab只能显示两位数的数字
    public void setBadge(int count, int position, boolean unread) {
        if (PatchProxy.isSupport(new Object[]{count, position, new Byte(unread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "24164ff6d609231a4892a7e72ca06307", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{count, position, new Byte(unread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "24164ff6d609231a4892a7e72ca06307");
            return;
        }
        // position is 1-based here and is compared with tag position - 1, so position 1 updates
        // the first tab. If unread is true, a number capped at maxCount 99 is shown; otherwise a
        // bare dot appears only when count is above 0.
        int n = container.getChildCount();
        for (int i = 0; i < n; i++) {
            View child = container.getChildAt(i);
            if (child instanceof TabItemView) {
                if ((int) child.getTag() == position - 1) {
                    if (unread) {
                        ((TabItemView) child).setBadgeCount(count, 99);
                    } else {
                        ((TabItemView) child).showDot(count);
                    }
                    // Tags are unique within one setTabs call, so the loop stops at the first
                    // match.
                    break;
                }
            }
        }
    }

    public void setOnTabLongClickListener(OnTabLongClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "16d166800e19b4704094ade5a409f4f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "16d166800e19b4704094ade5a409f4f0");
            return;
        }
        // longPressRunnable exists from initView onward, so this works any time after
        // construction; passing null makes the long press do nothing.
        longPressRunnable.setLongClickListener(listener);
    }

    /**
     * Static, so it holds no reference to the bar; it only forwards to the listener and does
     * nothing when none is set.
     */
    private static class LongPressRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private OnTabLongClickListener longClickListener;

        public void setLongClickListener(OnTabLongClickListener longClickListener) {
            this.longClickListener = longClickListener;
        }

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b589b8318c5d4f16514ffb9d9a9eab64", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b589b8318c5d4f16514ffb9d9a9eab64");
                return;
            }
            if (longClickListener != null) {
                longClickListener.onLongClick();
            }
        }
    }

    public interface OnTabLongClickListener {
        void onLongClick();
    }
}
