/*
 * Drives a two-tab header tied to a ViewPager with one or two pages. The layout supplies a left
 * tab, a right tab and a divider; a tab tap forwards to the page listener, moves the pager with
 * smooth scrolling, and restyles both tabs. setViewPager must be called with a pager that has an
 * adapter before taps do anything, since it creates the listener the tap handler checks. Selecting
 * a tab gives it one color and disables it, while the other tab gets a second color and is
 * enabled, so the current tab cannot be tapped again.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 标签栏
 */
public class TabIndicator extends LinearLayout {

    /**
     * Passed to every PatchProxy guard in this class; when a guard reports support, the method
     * body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Always two slots, 0 for the left tab and 1 for the right, created in each constructor before
     * init fills them.
     */
    private TextView[] childs;
    private View mDivider;
    /**
     * Null until setViewPager receives a pager with an adapter; tab taps check it to decide
     * whether to act.
     */
    private ViewPager.OnPageChangeListener internalPageChangeListener;
    /**
     * Non-null whenever internalPageChangeListener is non-null, because the listener is built only
     * after a non-null pager with an adapter is stored.
     */
    private ViewPager viewPager;


    public TabIndicator(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "59025e36203ac098edcabd81e2d1c7c2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "59025e36203ac098edcabd81e2d1c7c2");
        } else {
            // The array must exist before init, because init writes the found tabs into it.
            childs = new TextView[2];
            init();
        }
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "08bd585190f2742c689b235d477cb67d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "08bd585190f2742c689b235d477cb67d");
        } else {
            childs = new TextView[2];
            init();
        }
    }

    public TabIndicator(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "d632f94bd8a8dacf1322e5e6775dd058", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "d632f94bd8a8dacf1322e5e6775dd058");
        } else {
            childs = new TextView[2];
            init();
        }
    }

    @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
    public TabIndicator(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "82765471cc00111360a8ea8cab9eed9e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)}, this, changeQuickRedirect, false, "82765471cc00111360a8ea8cab9eed9e");
        } else {
            childs = new TextView[2];
            init();
        }
    }

    private void init() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2349329bfefdb62e5f760874aae8a71e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2349329bfefdb62e5f760874aae8a71e");
            return;
        }
        // The tabs are registered only after both are found, so each click handler refers to a
        // filled slot.
        inflate(getContext(), R.layout.epassport_pretty_tab_indicator, this);
        childs[0] = findViewById(R.id.left_tab);
        childs[1] = findViewById(R.id.right_tab);
        mDivider = findViewById(R.id.middle_divider);
        initTabAction(0);
        initTabAction(1);
    }

    @Nullable
    public TextView getChild(int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "a2807d4be33c977d428c460b4f66d6a4", 4611686018427387904L)) {
            return (TextView) PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "a2807d4be33c977d428c460b4f66d6a4");
        }
        // Indexes outside 0 to 1 give null, for example getChild(2) or getChild(-1), which lets
        // callers skip bad positions.
        return (index >= 0 && index <= 1) ? childs[index] : null;
    }

    private void initTabAction(final int index) {
        if (PatchProxy.isSupport(new Object[]{index}, this, changeQuickRedirect, false, "742348abb01a69c36be5f549f8dfeb79", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{index}, this, changeQuickRedirect, false, "742348abb01a69c36be5f549f8dfeb79");
            return;
        }
        TextView child = getChild(index);
        if (child == null) return;
        child.setOnClickListener(view -> {
            if (PatchProxy.isSupport(new Object[]{index, view}, this, changeQuickRedirect, false, "ae55c0a22d75de0793c5037831cfe6c1", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{index, view}, this, changeQuickRedirect, false, "ae55c0a22d75de0793c5037831cfe6c1");
                return;
            }
            // Without a listener the tap is ignored, so viewPager is never touched while it may be
            // null.
            if (internalPageChangeListener == null) return;
            // Calling onPageSelected directly restyles the tabs at once; setCurrentItem then fires
            // the registered listener when the page actually changes, and viewChanged sets the
            // same styles again.
            internalPageChangeListener.onPageSelected(index);
            viewPager.setCurrentItem(index, true);
            viewChanged(index);
        });
    }

    /**
     * 必须且只能处理大于等于1且小于等于2 页面
     */
    public void setViewPager(ViewPager viewPager) {
        if (PatchProxy.isSupport(new Object[]{viewPager}, this, changeQuickRedirect, false, "f0b5696d549e76b869dd9aa4555f1acf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewPager}, this, changeQuickRedirect, false, "f0b5696d549e76b869dd9aa4555f1acf");
            return;
        }
        // Stored even when null or without an adapter. In that case any previous listener is
        // dropped, and tab taps do nothing.
        if (this.viewPager != null && internalPageChangeListener != null) {
            this.viewPager.removeOnPageChangeListener(internalPageChangeListener);
        }
        this.viewPager = viewPager;
        if (this.viewPager == null || this.viewPager.getAdapter() == null) {
            internalPageChangeListener = null;
            return;
        }
        initPagerChangeListener();
        viewPager.removeOnPageChangeListener(internalPageChangeListener);
        viewPager.addOnPageChangeListener(internalPageChangeListener);
        // 刷新作用
        internalPageChangeListener.onPageSelected(viewPager.getCurrentItem());
        int amount = this.viewPager.getAdapter().getCount();
        // With one page, the right tab and divider are hidden; nothing here shows them again if a
        // two-page pager is set later.
        if (amount == 1) {
            mDivider.setVisibility(GONE);
            childs[1].setVisibility(GONE);
        }
        // Titles fill only as many tabs as exist: an empty or null title keeps the tab's current
        // text, and pages past index 1 fail the length check and are skipped.
        for (int index = 0; index < amount; index++) {
            CharSequence title = viewPager.getAdapter().getPageTitle(index);
            if (!TextUtils.isEmpty(title) && childs.length > index) {
                childs[index].setText(title);
            }
        }
    }

    private void initPagerChangeListener() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a830a6673986b7de41d969e5f066dd36", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a830a6673986b7de41d969e5f066dd36");
            return;
        }
        // A new listener object is built on every call, so each setViewPager registers a fresh one
        // after removing the previous one from the old pager.
        internalPageChangeListener = new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrollStateChanged(int state) {
            }

            @Override
            public void onPageScrolled(int position, float positionOffset,
                                       int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "f855b2c237dd58e2f1a45baf0595d196", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "f855b2c237dd58e2f1a45baf0595d196");
                    return;
                }
                // Swipe selections restyle the tabs only while the adapter reports one or two
                // pages.
                if (!isAuthorized()) {
                    return;
                }
                viewChanged(position);
            }
        };
    }

    public void setSelectedTabIndicatorColor(@ColorInt int color) {
    }

    public void setTabTextColors(@ColorInt int color) {
    }

    private void viewChanged(int targetIndex) {
        if (PatchProxy.isSupport(new Object[]{targetIndex}, this, changeQuickRedirect, false, "5d258ac46fea078d76876f8a269e7a80", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{targetIndex}, this, changeQuickRedirect, false, "5d258ac46fea078d76876f8a269e7a80");
            return;
        }
        TextView target = getChild(targetIndex);
        // 另外一个
        TextView another = getChild(1 - targetIndex);
        if (target == null || another == null) return;
        target.setTextColor(getResources().getColor(R.color.epassport_pw_text));
        // Disabling the selected tab keeps a tap on it from reselecting the page it already shows.
        target.setEnabled(false);
        another.setTextColor(getResources().getColor(R.color.epassport_status_bar_color));
        another.setEnabled(true);
    }

    private boolean isAuthorized() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b46ce9c40b831c4814f9097eddca1ad1", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b46ce9c40b831c4814f9097eddca1ad1");
        }
        // The adapter is read on each check; a count of 0 or above 2, such as three pages, returns
        // false and stops onPageSelected from restyling.
        if (viewPager.getAdapter() == null) return false;
        int amount = viewPager.getAdapter().getCount();
        return amount > 0 && amount <= 2;
    }
}
