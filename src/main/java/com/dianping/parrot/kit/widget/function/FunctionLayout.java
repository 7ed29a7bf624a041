/*
 * Shows function items in pages. initView inflates the layout, finds the ViewPager and the
 * inherited page-number strip, and gives a new FunctionViewPageAdapter the inherited measured size
 * and the item list from the FunctionManager singleton. initListener must run after initView,
 * because it attaches a page listener to the ViewPager that initView looks up. On each scroll,
 * that listener works out the page count at eight items per page and passes it, with the position,
 * to the inherited setCurPage. notifyDataSetChanged refreshes the adapter once it exists.
 */
package com.dianping.parrot.kit.widget.function;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.dianping.parrot.kit.adapter.FunctionViewPageAdapter;
import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.FunctionManager;
import com.dianping.parrot.kit.widget.EFLayout;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FunctionLayout extends EFLayout {
    /**
     * While no patch redirect is installed here, every PatchProxy.isSupport guard in this class
     * returns false and the normal method body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private Context mContext;
    private ViewPager mVpFunction;
    public FunctionViewPageAdapter adapter;

    /**
     * Delegates to the two-argument constructor, which reaches the three-argument one, so mContext
     * is already set when the guard below runs.
     */
    public FunctionLayout(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "dec1b4b541df6ae8c28eab7d3ce70109", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "dec1b4b541df6ae8c28eab7d3ce70109");
            return;
        }

    }

    public FunctionLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9201b94d01c5486c68195ab9252dd0f7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "9201b94d01c5486c68195ab9252dd0f7");
            return;
        }

    }

    public FunctionLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "f89014e5028315749b608695f81b10c2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "f89014e5028315749b608695f81b10c2");
            return;
        }
        // Kept for initView, which gets the LayoutInflater service from this Context.
        this.mContext = context;
    }

    /**
     * A fixed 230 dp converted to pixels by BellEmotionKit.dip2px, whatever the number of items.
     */
    public int getLayoutHeight() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "652fe2385908f38db0780d0664ff0151", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "652fe2385908f38db0780d0664ff0151")).intValue();
        }
        return BellEmotionKit.dip2px(230f);
    }

    @Override
    public void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "896bfe3c062a430a5dea63cdc7ca58b9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "896bfe3c062a430a5dea63cdc7ca58b9");
            return;
        }
        LayoutInflater layoutInflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        layoutInflater.inflate(R.layout.layout_function, this);
        mVpFunction = (ViewPager) findViewById(R.id.bell_view_page);
        // mLlPageNumber is not declared here and comes from EFLayout; it must be found before
        // fillVpFunction clears it.
        mLlPageNumber = (LinearLayout) findViewById(R.id.bell_ll_page_number);
        fillVpFunction();
    }

    private void fillVpFunction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aa79b1e796fe7279574523e0fbcc8e06", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aa79b1e796fe7279574523e0fbcc8e06");
            return;
        }
        // The adapter gets the inherited mMeasuredWidth and mMeasuredHeight as they stand at this
        // moment, plus the current item list.
        adapter = new FunctionViewPageAdapter(mMeasuredWidth, mMeasuredHeight, FunctionManager.getInstance().getFunctionItems());
        mVpFunction.setAdapter(adapter);
        // Empties the page-number strip so that no indicators from an earlier fill remain.
        mLlPageNumber.removeAllViews();
    }

    public void notifyDataSetChanged() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "260b5ab02860af57a92ea13a8b4124d6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "260b5ab02860af57a92ea13a8b4124d6");
            return;
        }
        // adapter stays null until initView has run fillVpFunction, so a call before that does
        // nothing.
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void initListener() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f34305c2893c817f848009159873773f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f34305c2893c817f848009159873773f");
            return;
        }
        // mVpFunction is null until initView has run, so initView has to be called first.
        mVpFunction.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
                if (PatchProxy.isSupport(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, "0b0d0f466205a243c6a271ff9a30ae02", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{new Integer(position), new Float(positionOffset), new Integer(positionOffsetPixels)}, this, changeQuickRedirect, false, "0b0d0f466205a243c6a271ff9a30ae02");
                    return;
                }
                // onPageScrolled fires on every scroll frame, not only when a page settles, so the
                // indicator follows position, the index of the page at the left edge during a
                // drag.
                setCurPageCommon(position);
            }

            @Override
            public void onPageSelected(int position) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }
        });
    }

    private void setCurPageCommon(int position) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "217e8ffd8728f4e3624f88fdeadab9b7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(position)}, this, changeQuickRedirect, false, "217e8ffd8728f4e3624f88fdeadab9b7");
            return;
        }
        // Eight items per page, rounded up: 17 items give 17 / 8f = 2.125, ceil 3 pages; 16 give
        // exactly 2; an empty list gives 0. Dividing by the float 8f keeps the fraction that
        // integer division would drop.
        int allPage = (int) Math.ceil(FunctionManager.getInstance().getFunctionItems().size() / 8f);
        setCurPage(position, allPage);
    }
}
