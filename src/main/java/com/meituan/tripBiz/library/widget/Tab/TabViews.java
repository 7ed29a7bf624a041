/*
 * Bottom tab bar: inflates trip_biz_bottom, exposes its id_tab_container as container, and works
 * on the TabView children placed there. It matches those children by their Integer view tags to
 * select tabs, clear the selection and update badges. A click on a tab reaches the registered
 * OnTabClickListener through TabClickListener, which adds the tab's menu-entry id. A press held
 * for 3000 ms, without moving more than twice the system touch slop, fires the
 * OnTabLongClickListener held by the shared LongPressRunnable. The bar's own onTouchEvent and the
 * attachable LongPressTouchListener both post and cancel that runnable and share the moved flag.
 */
package com.meituan.tripBiz.library.widget.Tab;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.widget.menu.MenusBean;

public class TabViews extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set in initView from the inflated layout; every tab lookup below iterates its children.
     */
    public LinearLayout container;
    private OnTabClickListener onTabClickListener;

    /**
     * downX/downY hold the press origin for LongPressTouchListener.
     */
    private int downX;
    private int downY;
    private int startX;
    private int startY;
    /**
     * True once the current press has strayed beyond touchSlop; it is reset on every ACTION_DOWN,
     * so it never carries over between gestures.
     */
    private boolean moved;
    /**
     * Distance threshold in pixels, equal to twice the platform's scaled touch slop.
     */
    private int touchSlop;
    /**
     * One runnable per bar, created in initView; removeCallbacks on the bar removes every pending
     * post of it.
     */
    private LongPressRunnable longPressRunnable;

    /**
     * Static accessors give LongPressTouchListener access to the private touch state. Setters return the value
     * they store.
     */
    public static int setDownX(TabViews views, int downX) {
        views.downX = downX;
        return downX;
    }

    public static LongPressRunnable getLongPressRunnable(TabViews views) {
        return views.longPressRunnable;
    }

    public static boolean setMoved(TabViews views, boolean moved) {
        views.moved = moved;
        return moved;
    }

    public static int setDownY(TabViews views, int downY) {
        views.downY = downY;
        return downY;
    }

    public static boolean isMoved(TabViews views) {
        return views.moved;
    }

    public static int getDownX(TabViews views) {
        return views.downX;
    }

    public static int getTouchSlop(TabViews views) {
        return views.touchSlop;
    }

    public static int getDownY(TabViews views) {
        return views.downY;
    }

    public static OnTabClickListener getOnTabClickListener(TabViews views) {
        return views.onTabClickListener;
    }


    public TabViews(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "21dd08b0e0c1ca547f84ecf9a2d1573d", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "21dd08b0e0c1ca547f84ecf9a2d1573d", new Class[]{Context.class}, Void.TYPE);
        } else {
            initView();
        }
    }

    public TabViews(Context context,@Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cb79b9c07cde5afb00a5bdf33d4c5272", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "cb79b9c07cde5afb00a5bdf33d4c5272", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        } else {
            initView();
        }
    }

    public TabViews(Context context, @Nullable AttributeSet attrs, int defStyleAttr){
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "30b357c5037ade618ec2b0bd714a7f6f", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "30b357c5037ade618ec2b0bd714a7f6f", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            initView();
        }
    }


    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77b561ea3e84887683e3a93f954dae37", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77b561ea3e84887683e3a93f954dae37", new Class[0], Void.TYPE);
        } else {
            // Removing the divider drawable stops LinearLayout from drawing separators between the
            // inflated children.
            setDividerDrawable(null);
            final LinearLayout.LayoutParams layoutParams = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            layoutParams.gravity = Gravity.CENTER;
            setLayoutParams(layoutParams);

            // Inflation must come before findViewById, since the container only exists once
            // trip_biz_bottom is attached to this view.
            LayoutInflater.from(getContext()).inflate(R.layout.trip_biz_bottom, this, true);
            container = (LinearLayout) findViewById(R.id.id_tab_container);
            // The runnable's constructor does not store its argument, so null is enough.
            longPressRunnable = new LongPressRunnable(null);
            // Doubling the slop lets a press tolerate more drift: with a scaled slop of 8px, a
            // finger must move more than 16px on one axis before the long press is cancelled.
            touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop()*2;
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "93158084b49972a61a118a83fdcecbc1", 4611686018427387904L, new Class[]{MotionEvent.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "93158084b49972a61a118a83fdcecbc1", new Class[]{MotionEvent.class}, Boolean.TYPE)).booleanValue();
        }
        float x = event.getX();
        float y = event.getY();
        switch (event.getAction()) {
            case MotionEvent.ACTION_UP:
                // Lifting the finger before 3000 ms removes the pending runnable, so only presses
                // held that long fire onLongClick.
                removeCallbacks(longPressRunnable);
                break;
            case MotionEvent.ACTION_DOWN:
                moved = false;
                startX = (int) x;
                startY = (int) y;
                // This path tracks the press in startX/startY. LongPressTouchListener tracks it in
                // downX/downY; only the moved flag and the runnable are shared.
                postDelayed(longPressRunnable, 3000);
                break;
            case MotionEvent.ACTION_MOVE:
                // Once moved is set, later MOVE events skip the distance check until the next
                // DOWN.
                if (!moved) {
                    // The check runs per axis: with a threshold of 16, moving 10px in x and 10px
                    // in y does not cancel, but moving 20px in x does.
                    if (Math.abs(x - startX) > touchSlop || Math.abs(y - startY) > touchSlop) {
                        moved = true;
                        removeCallbacks(longPressRunnable);
                    }
                }
                break;
        }
        // Returning true for every event consumes the whole gesture, so this view keeps receiving
        // MOVE and UP after DOWN and can cancel the pending long press.
        return true;
    }


    /**
     * 取消所有tab的选中状态
     */
    public final void clearSelection() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "31521bbdbc297aa597cc9b5ed262be5c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "31521bbdbc297aa597cc9b5ed262be5c", new Class[0], Void.TYPE);
            return;
        }
        // Only TabView children are changed; any other view in the container is skipped.
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = container.getChildAt(i);
            if (v instanceof TabView) {
                ((TabView) v).setTabSelected(false);
            }
        }
    }

    /**
     * 设置tag id选中图标
     *
     * @param itemId
     */
    public void setSelectedIcon(int itemId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(itemId)}, this, changeQuickRedirect, false, "489f665281e59be7cd5a4133a29b5b1b", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(itemId)}, this, changeQuickRedirect, false, "489f665281e59be7cd5a4133a29b5b1b", new Class[]{Integer.TYPE}, Void.TYPE);
            return;
        }
        // This marks every matching tab but does not clear the others, so call clearSelection
        // first to keep a single tab selected.
        final int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            final View v = container.getChildAt(i);
            // Each TabView child needs an Integer tag: the cast unboxes it, so a null tag throws
            // NullPointerException and a non-Integer tag throws ClassCastException.
            if (v instanceof TabView&&(int)v.getTag()==itemId) {
                ((TabView) v).setTabSelected(true);
            }
        }
    }

    /**
     * Replaces any earlier listener; with null, TabClickListener.onClick does nothing.
     */
    public void setOnTabClicked(OnTabClickListener onClickListener) {
        this.onTabClickListener = onClickListener;
    }

    public interface OnTabClickListener {
        /**
         * 按tab的点击事件
         *
         * @param view    view
         * @param tag     tag
         * @param itemsId tabs id 属性
         */
        void onTabClick(View view, int tag, int itemsId);
    }

    /**
     * 更新tag为id-1的tab的角标：isString为true时显示数字，否则只显示红点
     */
    public final void updateBadge(int badgeCount, int id, boolean isString) {
        if (PatchProxy.isSupport(new Object[]{new Integer(badgeCount), new Integer(id), (byte) (isString ? 1 : 0)}, this, changeQuickRedirect, false, "24164ff6d609231a4892a7e72ca06307", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(badgeCount), new Integer(id), (byte) (isString ? 1 : 0)}, this, changeQuickRedirect, false, "24164ff6d609231a4892a7e72ca06307", new Class[]{Integer.TYPE, Integer.TYPE, Boolean.TYPE}, Void.TYPE);
            return;
        }
        // Tabs are tagged from 0 while id counts from 1, so id 3 updates the tab whose tag is 2;
        // only the first match is updated before the loop breaks.
        int count = container.getChildCount();
        for (int i = 0; i < count; i++) {
            View v = container.getChildAt(i);
            if (v instanceof TabView && (Integer)v.getTag() == id-1) {
                TabView tab = (TabView) v;
                if (isString){
                    // This check looks for a patch on TabView's hook rather than this class's, so
                    // the number-badge step is patched through TabView.
                    if (PatchProxy.isSupport(new Object[]{new Integer(badgeCount), new Integer(99)}, tab, TabView.changeQuickRedirect, false, "ef45db0667d759754a32938954c4e02b", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(badgeCount), new Integer(99)}, tab, TabView.changeQuickRedirect, false, "ef45db0667d759754a32938954c4e02b", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
                    } else if (tab.redPoint != null) {
                        // Worked cases: 150 shows 99+, 0 hides the badge, and 7 shows 7; any other
                        // value is shown as its digits.
                        if (badgeCount > 99) {
                            tab.redPoint.setVisibility(View.VISIBLE);
                            tab.redPoint.setText("99+");
                        } else if (badgeCount == 0) {
                            tab.redPoint.setVisibility(View.GONE);
                        } else {
                            tab.redPoint.setVisibility(View.VISIBLE);
                            tab.redPoint.setText(String.valueOf(badgeCount));
                        }
                    }
                }else{
                    if (PatchProxy.isSupport(new Object[]{new Integer(badgeCount)}, tab, TabView.changeQuickRedirect, false, "1304c6474f63691e824194c23b012b38", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{new Integer(badgeCount)}, tab, TabView.changeQuickRedirect, false, "1304c6474f63691e824194c23b012b38", new Class[]{Integer.TYPE}, Void.TYPE);
                    } else if (tab.redPoint != null) {
                        // The text is cleared so that a count left over from number mode does not
                        // show inside the dot; any positive count shows the dot, and 0 or less
                        // hides it.
                        tab.redPoint.setText("");
                        if (badgeCount > 0) {
                            tab.redPoint.setVisibility(View.VISIBLE);
                        } else {
                            tab.redPoint.setVisibility(View.GONE);
                        }
                    }
                }
                break;
            }
        }
    }

    /**
     * Posted onto the bar as the long-press timer; its listener is set through
     * setOnTabLongClickListener, and while that listener is null, run does nothing.
     */
    final static class LongPressRunnable implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        OnTabLongClickListener listener;

        public LongPressRunnable() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "695bffc1c7ccdc04d4f8a412e4904043", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "695bffc1c7ccdc04d4f8a412e4904043", new Class[0], Void.TYPE);
            }
        }

        public LongPressRunnable(LongPressTouchListener ignored) {
            this();
            if (PatchProxy.isSupport(new Object[]{null}, this, changeQuickRedirect, false, "b7712dbcf6e69a613c6ab679d47f6826", 6917529027641081856L, new Class[]{LongPressTouchListener.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{null}, this, changeQuickRedirect, false, "b7712dbcf6e69a613c6ab679d47f6826", new Class[]{LongPressTouchListener.class}, Void.TYPE);
            }
        }

        @Override
        public final void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b589b8318c5d4f16514ffb9d9a9eab64", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b589b8318c5d4f16514ffb9d9a9eab64", new Class[0], Void.TYPE);
                return;
            }
            if (listener != null){
                listener.onLongClick();
            }
        }

    }

    public void setOnTabLongClickListener(OnTabLongClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "16d166800e19b4704094ade5a409f4f0", 4611686018427387904L, new Class[]{OnTabLongClickListener.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "16d166800e19b4704094ade5a409f4f0", new Class[]{OnTabLongClickListener.class}, Void.TYPE);
        } else {
            // Stored on the shared runnable, so it applies both to presses tracked by onTouchEvent
            // and to presses tracked by any LongPressTouchListener.
            longPressRunnable.listener = listener;
        }
    }

    public interface OnTabLongClickListener {
        /**
         * 长按事件
         */
        void onLongClick();
    }

    /**
     * Touch listener for views inside the bar, such as individual tabs; it drives the same
     * long-press timer through the static accessors, using coordinates relative to the touched
     * view.
     */
    public static final class LongPressTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final TabViews views;


        public LongPressTouchListener(TabViews views) {
            this.views = views;
        }


        @Override
        public boolean onTouch(View view, MotionEvent motionEvent) {
            if (PatchProxy.isSupport(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "ca59eb4445d27ce407ed317b856be34a", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{view, motionEvent}, this, changeQuickRedirect, false, "ca59eb4445d27ce407ed317b856be34a", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)).booleanValue();
            }
            float x = motionEvent.getX();
            float y = motionEvent.getY();
            switch (motionEvent.getAction()) {
                case MotionEvent.ACTION_UP:
                    views.removeCallbacks(TabViews.getLongPressRunnable(views));
                    break;
                case MotionEvent.ACTION_DOWN:
                    TabViews.setMoved(views, false);
                    TabViews.setDownX(views, (int) x);
                    TabViews.setDownY(views, (int) y);
                    // Posted on the bar, not on the touched view, so removeCallbacks on the bar is
                    // what cancels it.
                    views.postDelayed(TabViews.getLongPressRunnable(views), 3000);
                    break;
                case MotionEvent.ACTION_MOVE:
                    if (!TabViews.isMoved(views)) {
                        // Distances are measured from the downX/downY that this listener recorded
                        // on DOWN, against the bar's doubled touchSlop.
                        if (Math.abs(x - TabViews.getDownX(views)) > TabViews.getTouchSlop(views) || Math.abs(y - TabViews.getDownY(views)) > TabViews.getTouchSlop(views)) {
                            TabViews.setMoved(views, true);
                            views.removeCallbacks(TabViews.getLongPressRunnable(views));
                        }
                    }
                    break;
            }
            // Returning false leaves the event unconsumed, so the touched view's own handling,
            // such as its click listener, still runs.
            return false;
        }
    }

    /**
     * Click listener for one tab; the entity supplies the id passed as itemsId, and the clicked
     * view's tag supplies tag.
     */
    public static final class TabClickListener implements View.OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public final TabViews views;
        public final MenusBean.BottomTabInfosEntity entity;


        public TabClickListener(TabViews views, MenusBean.BottomTabInfosEntity bottomTabInfosEntity) {
            this.views = views;
            this.entity = bottomTabInfosEntity;
        }

        /**
         * 所有的tab的点击事件
         *
         * @param view the view that was clicked
         */
        @Override
        public final void onClick(View view) {
            if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "74723a74fd356ce06ef9fa5ad8bee22d", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "74723a74fd356ce06ef9fa5ad8bee22d", new Class[]{View.class}, Void.TYPE);
                return;
            }
            // The bar's listener is read at click time, so a listener registered after the tabs
            // were built is still used; with none registered, the click is ignored.
            if (TabViews.getOnTabClickListener(views) != null) {
                // The tag is cast to Integer, so each clicked view must carry an Integer tag.
                TabViews.getOnTabClickListener(views).onTabClick(view,(Integer) view.getTag(), entity.getId());
            }
        }
    }
}
