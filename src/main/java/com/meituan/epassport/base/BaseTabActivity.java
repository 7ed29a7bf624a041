/*
 * Builds a fragment-backed tab bar from an array of ITabHostContent entries, each supplying a
 * title resource, an icon resource and a fragment class. Each tab gets an inflated indicator view
 * whose BadgeView is kept as the view's tag. A tab change marks the selected indicator, clears its
 * badge text and calls the onTabClicked hook. A touch down on the tab that is already current goes
 * to the current fragment if it implements OnTabReselectListener. mTabHost is only set inside
 * initContentView, and each method first asks PatchProxy whether changeQuickRedirect holds a
 * replacement, dispatching to it instead of running its own body.
 */
package com.meituan.epassport.base;

import android.support.annotation.ColorRes;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseTabActivity extends BaseToolbarActivity implements
        View.OnTouchListener, TabHost.OnTabChangeListener {

    /**
     * Static hook checked at the top of every method here; when PatchProxy reports support, the
     * method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Null until initContentView(ITabHostContent[], boolean) runs. setTabBackgroundColor and
     * setTabViewBadge check for null, while onTabChanged and onTouch are only reached once tabs
     * have been added.
     */
    private SimpleFragmentTabHost mTabHost;

    public BaseTabActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c6bb0f466d4b660fdd529db765be7d69", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c6bb0f466d4b660fdd529db765be7d69", new Class[0], Void.TYPE);
        }
    }

    /**
     * The order is required: the base layout must be set before findViewById can find the host,
     * setup must precede any addTab, and initTabHostParams runs last so the color lands on the
     * populated host.
     */
    public void initContentView(ITabHostContent[] mTabConts, boolean withTabs) {
        if (PatchProxy.isSupport(new Object[]{mTabConts, new Byte(withTabs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e4e6aa34059a8ea7946f3a404c05eabe", 4611686018427387904L, new Class[]{ITabHostContent[].class, Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mTabConts, new Byte(withTabs ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "e4e6aa34059a8ea7946f3a404c05eabe", new Class[]{ITabHostContent[].class, Boolean.TYPE}, Void.TYPE);
        } else {
            initContentView(com.meituan.epassport.R.layout.zygotekit_activity_base_tab, withTabs);
            mTabHost = (SimpleFragmentTabHost) findViewById(android.R.id.tabhost);
            mTabHost.setup(this, getSupportFragmentManager(), R.id.realtabcontent);
            initTabHosts(mTabConts);
            initTabHostParams();
        }
    }

    /**
     * Same as the two-argument form with withTabs passed as false.
     */
    public void initContentView(ITabHostContent[] mTabConts) {
        if (PatchProxy.isSupport(new Object[]{mTabConts}, this, changeQuickRedirect, false, "f2c6aa737f72ef72084550b23a791043", 4611686018427387904L, new Class[]{ITabHostContent[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{mTabConts}, this, changeQuickRedirect, false, "f2c6aa737f72ef72084550b23a791043", new Class[]{ITabHostContent[].class}, Void.TYPE);
        } else {
            initContentView(mTabConts, false);
        }
    }

    private void initTabHosts(ITabHostContent[] contents) {
        if (PatchProxy.isSupport(new Object[]{contents}, this, changeQuickRedirect, false, "d912f1f15a38a5e4d40f4051351d561b", 4611686018427387904L, new Class[]{ITabHostContent[].class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{contents}, this, changeQuickRedirect, false, "d912f1f15a38a5e4d40f4051351d561b", new Class[]{ITabHostContent[].class}, Void.TYPE);
        } else {
            // A null array adds no tabs and also skips the setCurrentTab call and the tab-change
            // listener registration below.
            if (contents == null) {
                return;
            }
            int len = contents.length;
            for (int i = 0; i < len; i++) {
                ITabHostContent content = contents[i];
                // A fresh indicator is inflated per tab with no parent; it is attached only
                // through setIndicator.
                View indicatorView = View.inflate(this, R.layout.zygotekit_tab_indicator, null);
                TextView textView = (TextView) indicatorView.findViewById(R.id.tab_title);
                textView.setText(getString(content.getResName()));
                textView.setTextColor(getResources().getColor(R.color.tab_title_color));

                ImageView iconView = (ImageView) indicatorView.findViewById(R.id.tab_icon);
                iconView.setImageDrawable(getResources().getDrawable(content.getResIcon()));

                // 设置 badger
                BadgeView badgeView = (BadgeView) indicatorView.findViewById(R.id.tab_badge);
                badgeView.setTodoBadgeSize(8.0F);
                // The badge is kept as the indicator's tag so setTabViewBadge and onTabChanged can
                // reach it from the tab widget child by index.
                indicatorView.setTag(badgeView);

                // The tag is the title text followed by this activity's toString().
                // getCurrentFragment later searches the fragment manager with the current tab's
                // tag, so this string is what it looks for.
                TabHost.TabSpec ts = mTabHost.newTabSpec(getString(content.getResName()) + toString());
                ts.setIndicator(indicatorView);
                mTabHost.addTab(ts, content.getClz(), null);
                // Child i of the tab widget corresponds to contents[i] because tabs are added in
                // array order. The touch listener is what lets onTouch detect a tap on the current
                // tab.
                mTabHost.getTabWidget().getChildAt(i).setOnTouchListener(this);
            }
            // The change listener is registered only after tab 0 is selected, so this initial
            // selection cannot reach onTabChanged.
            mTabHost.setCurrentTab(0);
            mTabHost.setOnTabChangedListener(this);
            mTabHost.getTabWidget().setDividerDrawable(null);
        }
    }

    public void initTabHostParams() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0a4282b7bb49e2f27b8da84b59203a9d", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0a4282b7bb49e2f27b8da84b59203a9d", new Class[0], Void.TYPE);
        } else {
            // A null UIParams leaves the tab host's background as the layout defines it.
            UIParams uiParams = getUIParams();
            if (uiParams != null) {
                setTabBackgroundColor(uiParams.tabColor);
            }
        }
    }

    /**
     * Empty hook for subclasses, called after every tab change with the new index and its
     * indicator view.
     */
    public void onTabClicked(int index, View view) {}

    public void onTabChanged(String tabId) {
        if (PatchProxy.isSupport(new Object[]{tabId}, this, changeQuickRedirect, false, "4764dc659dad955d01036252e28ad55f", 4611686018427387904L, new Class[]{String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{tabId}, this, changeQuickRedirect, false, "4764dc659dad955d01036252e28ad55f", new Class[]{String.class}, Void.TYPE);
        } else {
            // Exactly one indicator, the current one, ends up selected. Its badge text is set to
            // null, so a count of 3 set on tab 1 via setTabViewBadge disappears once the user
            // switches to tab 1.
            int total = mTabHost.getTabWidget().getTabCount();
            for (int i = 0; i < total; i++) {
                View v = mTabHost.getTabWidget().getChildAt(i);
                if (i == mTabHost.getCurrentTab()) {
                    v.setSelected(true);
                    // clear badge
                    BadgeView badgeView = (BadgeView) mTabHost.getTabWidget().getChildAt(i).getTag();
                    badgeView.setText(null);
                } else {
                    v.setSelected(false);
                }
            }

            onTabClicked(mTabHost.getCurrentTab(), mTabHost.getCurrentTabView());
        }
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        if (PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "86e847f244b95a4f6143acfa8864f056", 4611686018427387904L, new Class[]{View.class, MotionEvent.class}, Boolean.TYPE)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "86e847f244b95a4f6143acfa8864f056", new Class[]{View.class, MotionEvent.class}, Boolean.TYPE);
        } else {
            // The touch is handed to the activity's own onTouchEvent before any reselect handling.
            super.onTouchEvent(event);
            // Only ACTION_DOWN on the indicator that is already current counts as a reselect.
            // Returning true consumes the touch after notifying the fragment, while returning
            // false lets the tab host handle it as a normal tab switch.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if ( v.equals(mTabHost.getCurrentTabView()) ) {
                    Fragment current = getCurrentFragment();
                    if (current != null) {
                        if (current instanceof OnTabReselectListener) {
                            ((OnTabReselectListener) current).onTabReselect();
                            return true;
                        }
                    }
                }
            }
            return false;
        }
    }
    
    private Fragment getCurrentFragment() {
        // Looks up the fragment by the current tab's tag; findFragmentByTag returns null when
        // nothing matches, which onTouch treats as no reselect target.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4df2c983744f19877fb6d560a1973e96", 4611686018427387904L, new Class[0], Fragment.class) ? (Fragment) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4df2c983744f19877fb6d560a1973e96", new Class[0], Fragment.class) : getSupportFragmentManager().findFragmentByTag(mTabHost.getCurrentTabTag());
    }

    /**
     * The argument is a color resource id resolved through ContextCompat, not a color value.
     * Before the host exists the call does nothing.
     */
    public void setTabBackgroundColor(@ColorRes int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "97e29f4f08dd4824b3ee9cea12ad29e6", 4611686018427387904L, new Class[]{Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "97e29f4f08dd4824b3ee9cea12ad29e6", new Class[]{Integer.TYPE}, Void.TYPE);
        } else if (mTabHost != null) {
            mTabHost.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    public void setTabViewBadge(int index, int count) {
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Integer(count)}, this, changeQuickRedirect, false, "c44c3b46b42fbefa8048495737892cd7", 4611686018427387904L, new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(index), new Integer(count)}, this, changeQuickRedirect, false, "c44c3b46b42fbefa8048495737892cd7", new Class[]{Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            if (mTabHost != null) {
                // index must lie between 0 and tab count minus one, matching the order of the
                // array given to initContentView; getChildAt returns null outside that range.
                BadgeView badgeView = (BadgeView) mTabHost.getTabWidget().getChildAt(index).getTag();
                badgeView.setBadgeCount(count);
            }
        }
    }

}
