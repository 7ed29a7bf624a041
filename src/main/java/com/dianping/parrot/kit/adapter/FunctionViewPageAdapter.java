/*
 * Splits the function list into pages of eight for a ViewPager; each page is a four-column
 * GridView centred in a RelativeLayout and backed by a FunctionAdapter that starts at page × 8.
 * The page number is stored as the GridView's tag, and the shared click listener reads it back to
 * turn a cell position into an index into functionItems. A click writes a model-click event, hides
 * the cell's badge and hands the entry to its own listener along with a weak reference to the
 * Activity. The context field is set while pages are built and is read by the listener.
 */
package com.dianping.parrot.kit.adapter;

import com.dianping.parrot.kit.R;

import android.app.Activity;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.support.v4.view.PagerAdapter;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionViewPageAdapter extends PagerAdapter {
    /**
     * PatchProxy hook: when a patch is registered for a method, the patch runs in place of the
     * body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public List<IFunction> functionItems;
    /**
     * Rounded-up page count, e.g. 17 items give ceil(2.125) = 3 pages; an empty list gives 0.
     */
    public int mPageCount = 0;
    private int mEmotionLayoutWidth; // 整个功能表情区域宽
    private int mEmotionLayoutHeight; // 整个功能表情区域高
    /**
     * Set from the container in instantiateItem and used by the click listener to build the
     * statistics page key, so it is null until the first page is created.
     */
    public Context context;
    public FunctionViewPageAdapter(int mEmotionLayoutWidth, int mEmotionLayoutHeight, List<IFunction> functionItems) {
        Object[] objArr = {Integer.valueOf(mEmotionLayoutWidth), Integer.valueOf(mEmotionLayoutHeight), functionItems};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1ea9f9ab3dbcd60eb6d381be7e894587", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1ea9f9ab3dbcd60eb6d381be7e894587");
            return;
        }
        this.functionItems = functionItems;
        this.mEmotionLayoutWidth = mEmotionLayoutWidth;
        this.mEmotionLayoutHeight = mEmotionLayoutHeight;
        // functionItems must not be null here, because size() is called on it.
        this.mPageCount = (int) Math.ceil(functionItems.size() * 1.0f / 8);
    }

    /**
     * An empty list still gets one page, whose FunctionAdapter then reports min(0, 8) = 0 cells.
     */
    @Override
    public int getCount() {
        // 最少返回1页
        return mPageCount == 0 ? 1 : mPageCount;
    }

    @Override
    public Object instantiateItem(ViewGroup viewGroup, final int position) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(position)}, this, changeQuickRedirect, false, "e6029a1e9af92ed1d803a6013e9afd92", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(position)}, this, changeQuickRedirect, false, "e6029a1e9af92ed1d803a6013e9afd92");
        }
        context = viewGroup.getContext();
        RelativeLayout relativeLayout = new RelativeLayout(context);
        relativeLayout.setGravity(Gravity.CENTER);

        GridView view = new GridView(context);
        // A transparent selector removes the default press highlight on cells.
        view.setSelector(new ColorDrawable(0));
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        view.setLayoutParams(layoutParams);
        view.setGravity(Gravity.CENTER);
        // The click listener reads this tag back to recover the page number.
        view.setTag(position);
        view.setOnItemClickListener(functionListener);
        // position * 8 is the first list index on this page, e.g. page 2 starts at 16.
        view.setAdapter(new FunctionAdapter(context, functionItems, mEmotionLayoutWidth, mEmotionLayoutHeight, position * 8));
        // Four columns match the width / 4 cell width that FunctionAdapter computes.
        view.setNumColumns(4);
        relativeLayout.addView(view);
        viewGroup.addView(relativeLayout);
        // The same RelativeLayout is added to the container and returned, which isViewFromObject
        // and destroyItem rely on.
        return relativeLayout;
    }

    @Override
    public void destroyItem(ViewGroup viewGroup, int position, Object object) {
        if (PatchProxy.isSupport(new Object[]{viewGroup, Integer.valueOf(position), object}, this, changeQuickRedirect, false, "ea675044beb37b187a2e299c9bce0168", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{viewGroup, Integer.valueOf(position), object}, this, changeQuickRedirect, false, "ea675044beb37b187a2e299c9bce0168");
            return;
        }
        viewGroup.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the ViewPager drop and recreate every page on notifyDataSetChanged,
        // so changes to functionItems show up.
        return POSITION_NONE;
    }

    @Override
    public boolean isViewFromObject(View view, Object o) {
        // Identity match, because the key object returned by instantiateItem is the page view
        // itself.
        return view == o;
    }

    /**
     * One listener is shared by all pages; only the GridView's tag tells them apart.
     */
    private AdapterView.OnItemClickListener functionListener = new AdapterView.OnItemClickListener() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onItemClick(AdapterView<?> parent, final View view, int position, long id) {
            if (PatchProxy.isSupport(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "a316488aba1d0b152c26d32176217f49", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{parent, view, Integer.valueOf(position), Long.valueOf(id)}, this, changeQuickRedirect, false, "a316488aba1d0b152c26d32176217f49");
                return;
            }

            // 页码存在GridView的tag里
            Object object = parent.getTag();
            if (object instanceof Integer) {
                int pagerNum = (Integer) object;
                // Converts to an absolute index: position 3 on page 1 becomes 3 + 8 = 11.
                position += pagerNum * 8;
            }
            final IFunction entity = functionItems.get(position);
            // Entries without a listener are ignored entirely, with no event written and no badge
            // change.
            if (entity != null && entity.getListener() != null) {
                try {
                    Map<String, Object> slidingRuleInfo = new HashMap<String, Object>();

                    //业务的type
                    slidingRuleInfo.put("biz_id", entity.getType());
                    slidingRuleInfo.put("account_id", BellKit.getInstance().getAccountId());
                    slidingRuleInfo.put("shop_id", entity.getShopId());
                    slidingRuleInfo.put("userid", entity.getUserId());
                    slidingRuleInfo.put("messagetype", entity.getUserId());


                    String pageKey = AppUtil.generatePageInfoKey(context);

                    Statistics.getChannel("cbg").writeModelClick(pageKey, "b_nicl6hd4", slidingRuleInfo, "c_klntexcw");

                    // Hides the badge only on the clicked cell; a later rebind sets it again from
                    // isShowNew.
                    ImageView tagView = (ImageView) view.findViewById(R.id.function_tag);
                    if (tagView != null) {
                        tagView.setVisibility(View.GONE);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // Called outside the try, so a failure in tracking still selects the function; the
                // parent's context must be an Activity because it is cast.
                entity.getListener().onFunctionSelected(entity, new WeakReference<Activity>((Activity) parent.getContext()));
            }

        }
    };
}
