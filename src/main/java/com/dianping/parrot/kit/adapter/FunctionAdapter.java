/*
 * Lays out one page of up to eight function entries in a four-by-two grid and binds each cell's
 * icon, "new" badge and label. The constructor derives cell width and height from the size of the
 * whole area, and getView uses them to size each row and icon. Every adapter position is offset by
 * startIndex, so several instances over one shared list can show successive slices of eight.
 * Binding a cell also writes a model-view event through the Statistics channel.
 */
package com.dianping.parrot.kit.adapter;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FunctionAdapter extends BaseAdapter {

    /**
     * PatchProxy checks this hook at the top of each method; when a patch is registered for that
     * method, accessDispatch runs the patch and the body below is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private List<IFunction> functionItemList;
    private int mEmotionLayoutWidth; // 整个功能表情区域宽
    private int mEmotionLayoutHeight; // 整个功能表情区域高
    /**
     * Width of one of the four columns, e.g. an area 720 px wide gives 180.
     */
    private float mPerWidth;
    /**
     * Height of one of the two rows; it stays 0 when the list passed in is null.
     */
    private float mPerHeight;
    /**
     * Box the icon is sized from: 90% of the smaller cell side. With a 720×400 area, min(162, 180)
     * gives 162.
     */
    private float mIvSize;
    /**
     * Index in functionItemList of this page's first cell.
     */
    private int startIndex;

    public FunctionAdapter(Context mContext, List<IFunction> functionItemList, int mEmotionLayoutWidth,
                           int mEmotionLayoutHeight, int startIndex) {
        Object[] objArr = {mContext, functionItemList, Integer.valueOf(mEmotionLayoutWidth),
                Integer.valueOf(mEmotionLayoutHeight), Integer.valueOf(startIndex)};
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "199da83b5d13d99fe8c92d923fbfa191", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "199da83b5d13d99fe8c92d923fbfa191");
            return;
        }
        this.mContext = mContext;
        this.functionItemList = functionItemList;
        this.startIndex = startIndex;
        this.mEmotionLayoutWidth = mEmotionLayoutWidth;
        this.mEmotionLayoutHeight = mEmotionLayoutHeight;
        mPerWidth = this.mEmotionLayoutWidth * 1.0f / 4;
        if (functionItemList != null) {
            mPerHeight = this.mEmotionLayoutHeight * 1.0f / 2;
        }
        // A null list leaves mPerHeight at 0, so mIvSize also comes out as 0.
        mIvSize = Math.min(mPerWidth * 0.9F, mPerHeight * 0.9F);
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "626e236838493cd52cc93ec8e151ae25", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "626e236838493cd52cc93ec8e151ae25");
        }
        // Caps the page at eight cells; with 10 items and startIndex 8 this yields min(2, 8) = 2.
        return Math.min(functionItemList.size() - startIndex, 8);
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "3fa3c65ea1f1e7494ed045e2c3f52672", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position)}, this, changeQuickRedirect, false, "3fa3c65ea1f1e7494ed045e2c3f52672");
        }
        // Returns the item at the absolute index, not at the page-local position.
        return functionItemList.get(startIndex + position);
    }

    @Override
    public long getItemId(int position) {
        // Ids are absolute list indices, so they stay unique across pages.
        return startIndex + position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(position), convertView, viewGroup}, this, changeQuickRedirect, false, "6de79d24a0cae655414607fcc81effd1", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(position), convertView, viewGroup}, this, changeQuickRedirect, false, "6de79d24a0cae655414607fcc81effd1");
        }
        FunctionViewHolder holder;
        // Child views are looked up only once per inflated cell and cached in a holder stored as
        // the view's tag; recycled views read the holder back instead.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.item_function_parrot, null);
            holder = new FunctionViewHolder();
            holder.function_item = (LinearLayout) convertView.findViewById(R.id.function_item);
            holder.mImageView = (ImageView) convertView.findViewById(R.id.function_image);
            holder.mTage = (ImageView) convertView.findViewById(R.id.function_tag);
            holder.mTextView = (TextView) convertView.findViewById(R.id.function_text);
            // When the list has more than eight entries, each row is made 14 dp shorter than half
            // the area; otherwise it takes exactly half.
            if (functionItemList != null && functionItemList.size() > 8) {
                holder.function_item.getLayoutParams().height = (int) (mPerHeight - BellEmotionKit.dip2px(14f));
            } else {
                holder.function_item.getLayoutParams().height = (int) mPerHeight;
            }
            LinearLayout.LayoutParams ivParams = (LinearLayout.LayoutParams) holder.mImageView.getLayoutParams();
            // The icon is a square two thirds of mIvSize, so 162 gives 108 px.
            ivParams.height = (int) ((mIvSize / 3) * 2);
            ivParams.width = (int) ((mIvSize / 3) * 2);
            convertView.setTag(holder);
        } else {
            holder = (FunctionViewHolder) convertView.getTag();
        }
        int index = position + startIndex;
        // Cells past the end of the list and null entries are returned without any binding.
        if (index >= functionItemList.size()) {
            return convertView;
        }
        final IFunction item = functionItemList.get(index);

        if (item == null) {
            return convertView;
        }
        // A remote icon is loaded with the default resource as its placeholder; with no remote
        // icon the default resource is set directly.
        if (item.getRemoteIcon() != null) {
            BellKit.getInstance().getImageLoader().loadImageWithPlaceholder(mContext, holder.mImageView, item.getRemoteIcon(), item.getDefIconId());
        } else {
            holder.mImageView.setImageResource(item.getDefIconId());
        }

        if (item.isShowNew()) {
            holder.mTage.setVisibility(View.VISIBLE);
        } else {
            // INVISIBLE rather than GONE keeps the badge's space in the layout.
            holder.mTage.setVisibility(View.INVISIBLE);
        }

        holder.mTextView.setText(item.getName());

        // A view event is written every time a cell is bound, rebinds included; any exception is
        // printed and the bound view is still returned.
        try {
            Map<String, Object> slidingRuleInfo = new HashMap<String, Object>();

            //业务的type
            slidingRuleInfo.put("biz_id", item.getType());
            slidingRuleInfo.put("account_id", BellKit.getInstance().getAccountId());
            slidingRuleInfo.put("shop_id", item.getShopId());
            slidingRuleInfo.put("userid", item.getUserId());
            slidingRuleInfo.put("messagetype", item.getUserId());


            String pageKey = AppUtil.generatePageInfoKey(mContext);

            Statistics.getChannel("cbg").writeModelView(pageKey, "b_ooaq8yfy", slidingRuleInfo, "c_klntexcw");
        } catch (Exception e) {
            e.printStackTrace();
        }
        return convertView;
    }

    /**
     * Holds the cell's four child views so that reused cells skip findViewById.
     */
    class FunctionViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LinearLayout function_item;
        public ImageView mImageView;
        public ImageView mTage;
        public TextView mTextView;
    }

}
