/*
 * A RecyclerView adapter that lists offline configuration entries next to the state of their local
 * packages. The constructor fetches the scope-to-OfflineConfig map from the OfflineCenter
 * singleton once. It copies into a new list only the non-null entries whose scope has an entry in
 * that map. Binding looks each row's scope up in the same map to show hash, update mode and update
 * time, and takes scope, group and switch from the entry itself. Filtering happens only once, so
 * scopes that gain a map entry later do not appear.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.offline.entity.OfflineConfig;
import com.dianping.titans.offline.entity.OfflineHornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class OfflineGlobalAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    public static ChangeQuickRedirect changeQuickRedirect;

    private Context mContext;
    private List<OfflineHornConfig> mItems;
    /**
     * Keyed by scope; it serves both to filter rows in the constructor and to fill each bound row.
     */
    private Map<String, OfflineConfig> mConfigMap;
    /**
     * One formatter is reused for every row; its pattern gives year-month-day and 24-hour time to
     * the minute.
     */
    private SimpleDateFormat mSimpleDateFormat;

    public OfflineGlobalAdapter(Context context, List<OfflineHornConfig> items) {
        if (PatchProxy.isSupport(new Object[]{context, items}, this, changeQuickRedirect, false, "6dbd5375e688b302c92ed9d49735b6f5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, items}, this, changeQuickRedirect, false, "6dbd5375e688b302c92ed9d49735b6f5");
            return;
        }

        mContext = context;
        // A new list is built even when items is null, so the caller's list is never held, and a
        // null argument simply gives zero rows.
        mItems = new ArrayList<>();
        mSimpleDateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.CHINESE);

        // Fetched once here; the filter below and every later bind use this same map reference.
        mConfigMap = OfflineCenter.getInstance().getAllOfflineConfig();

        // For example, with items [A, null, B] and a map holding only A's scope, the null is
        // skipped, B is dropped and one row, A, is shown.
        if (items != null) {
            for (OfflineHornConfig config : items){
                if (config == null) {
                    continue;
                }

                // only display the dirs which exist
                if (mConfigMap.get(config.getScope()) != null) {
                    mItems.add(config);
                }
            }
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        if (PatchProxy.isSupport(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "f546469f38b17eeef28b0d3a6b65e732", 4611686018427387904L)) {
            return (RecyclerView.ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, Integer.valueOf(viewType)}, this, changeQuickRedirect, false, "f546469f38b17eeef28b0d3a6b65e732");
        }

        return new OfflineGlobalViewHolder(LayoutInflater.from(mContext).inflate(R.layout.knb_item_debug_offline_global, parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (PatchProxy.isSupport(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "ad20d7be1d17f1253f4c81ea70ed07f5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{holder, Integer.valueOf(position)}, this, changeQuickRedirect, false, "ad20d7be1d17f1253f4c81ea70ed07f5");
            return;
        }

        OfflineGlobalViewHolder viewHolder = (OfflineGlobalViewHolder) holder;
        OfflineHornConfig config = mItems.get(position);

        viewHolder.scopeTxt.setText(config.getScope());
        viewHolder.groupTxt.setText(config.getGroup());
        // Shows on (开) or off (关) from the entry's switcher flag.
        viewHolder.switchTxt.setText(config.isSwitcher() ? "开" : "关");

        // Looked up again at bind time. Since the constructor kept only scopes present in the map,
        // this is non-null unless the map has changed since.
        OfflineConfig offlineConfig = mConfigMap.get(config.getScope());

        if (offlineConfig != null) {
            viewHolder.hashTxt.setText(offlineConfig.getZip0FileHash());
            // isPatch chooses the "incremental update" text over the "full update" text.
            viewHolder.patchTxt.setText(offlineConfig.isPatch ? "增量更新" : "全量更新");
            viewHolder.timeTxt.setText(mSimpleDateFormat.format(offlineConfig.updateTime));
        } else {
            // When the scope is no longer in the map, all three package fields show "unknown".
            viewHolder.hashTxt.setText("未知");
            viewHolder.patchTxt.setText("未知");
            viewHolder.timeTxt.setText("未知");
        }
    }

    @Override
    public int getItemCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab69cd5865c34fd5c351eb73433a8e38", 4611686018427387904L)) {
            return ((Integer)PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab69cd5865c34fd5c351eb73433a8e38")).intValue();
        }

        return mItems != null ? mItems.size() : 0;
    }

    /**
     * Caches the six text views once per row view, so binding only sets text.
     */
    private static class OfflineGlobalViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView scopeTxt, hashTxt, switchTxt, patchTxt, groupTxt, timeTxt;

        public OfflineGlobalViewHolder(View itemView) {
            super(itemView);

            scopeTxt = itemView.findViewById(R.id.txt_scope);
            hashTxt = itemView.findViewById(R.id.txt_hash);
            switchTxt = itemView.findViewById(R.id.txt_switch);
            patchTxt = itemView.findViewById(R.id.txt_patch);
            groupTxt = itemView.findViewById(R.id.txt_group);
            timeTxt = itemView.findViewById(R.id.txt_time);
        }
    }

}
