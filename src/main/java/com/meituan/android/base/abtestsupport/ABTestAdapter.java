/*
 * List adapter that shows one row per ABTestBean with its title, key, current strategy and a
 * Spinner of the bean's allowed values. The constructor keeps a caller-supplied map from key to
 * chosen value and gets an ABTestInterface from ABTestFactory. When ABTestStore.getABTestStatus
 * returns 0, the current value comes from that map and falls back to the bean's first value.
 * Otherwise it comes from ABTestInterface.getStrategy. Picking a different spinner entry writes
 * the choice into the map, saves the whole map with ABTestStore.saveABTest and calls
 * notifyDataSetChanged so the rows bind again.
 */
package com.meituan.android.base.abtestsupport;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Spinner;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.abtest.R;

import java.util.List;
import java.util.Map;

public class ABTestAdapter extends BaseListAdapter<ABTestBean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private ABTestInterface abTestSupportService;
    /**
     * Caller-owned map from bean key to chosen value; the adapter writes into it directly, so the
     * caller sees the user's picks.
     */
    private Map<String, String> values;

    public ABTestAdapter(Context context, List<ABTestBean> list, Map<String, String> values) {
        super(context, list);
        // If PatchProxy reports a patch for this constructor, the patched code runs instead and
        // the rest is skipped; getView, getStatusText, showSpinner and onItemSelected open with
        // the same guard.
        if (PatchProxy.isSupport(new Object[]{context, list, values}, this, changeQuickRedirect, false, "e51c5aed87e768426412f84ea0bae97e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, list, values}, this, changeQuickRedirect, false, "e51c5aed87e768426412f84ea0bae97e");
            return;
        }
        this.abTestSupportService = ABTestFactory.get(context);
        this.values = values;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "b472b0d8f82450f1857a3499529106bc", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{new Integer(position), convertView, parent}, this, changeQuickRedirect, false, "b472b0d8f82450f1857a3499529106bc");
        }

        ViewHolder holder;
        // Child views are looked up only when a fresh row is inflated; a recycled row reuses the
        // holder stored in its tag.
        if (convertView == null) {
            convertView = LayoutInflater.from(mContext).inflate(R.layout.abtest_title, null);
            holder = new ViewHolder();
            convertView.setTag(holder);
            holder.title = (TextView) convertView.findViewById(R.id.abtest_title);
            holder.curStrTv = (TextView) convertView.findViewById(R.id.abtest_strategy);
            holder.strategyTv = (TextView) convertView.findViewById(R.id.abtest_name);
            holder.spinner = (Spinner) convertView.findViewById(R.id.abtest_spinner);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        final ABTestBean item = getItem(position);
        holder.title.setText(item.getTitle());
        holder.strategyTv.setText(item.getKey());
        int abTestStatus = ABTestStore.getABTestStatus(mContext);
        // A status of 0 shows the local map value or the first value, and any other status shows
        // the strategy from ABTestInterface.
        holder.curStrTv.setText(String.format(mContext.getString(R.string.abtest_current_strategy), abTestStatus == 0 ? getStatusText(item) : abTestSupportService.getStrategy(item.getKey())));
        showSpinner(holder.spinner, item);
        return convertView;
    }

    /**
     * Returns the map entry for the bean's key when it is non-empty, else values[0]. For example,
     * with map {k: "B"} and values [A, B] it returns "B", and with an empty map it returns "A".
     * The values array must have at least one element.
     */
    private String getStatusText(ABTestBean abTestBean) {
        if (PatchProxy.isSupport(new Object[]{abTestBean}, this, changeQuickRedirect, false, "86e34c55907ef7cb90cfa43b207727d6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{abTestBean}, this, changeQuickRedirect, false, "86e34c55907ef7cb90cfa43b207727d6");
        }

        if (!TextUtils.isEmpty(values.get(abTestBean.getKey()))) {
            return values.get(abTestBean.getKey());
        } else {
            return abTestBean.getValues()[0];
        }
    }

    private void showSpinner(Spinner spinner, final ABTestBean bean) {

        if (PatchProxy.isSupport(new Object[]{spinner, bean}, this, changeQuickRedirect, false, "d3f3fedb631ecf48709db76fa75a6bdd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{spinner, bean}, this, changeQuickRedirect, false, "d3f3fedb631ecf48709db76fa75a6bdd");
            return;
        }

        // The spinner lists exactly the bean's values array, so a spinner position is also an
        // index into that array.
        ArrayAdapter<String> adapter = new ArrayAdapter<>(mContext,
                android.R.layout.simple_spinner_item, bean.getValues());
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        int index = 0;
        int abTestStatus = ABTestStore.getABTestStatus(mContext);
        // Finds the position of the current status among the values, and index stays 0 when none
        // match. For example, values [A, B, C] with status C give index 2.
        for (int i = 0; i < bean.getValues().length; i++) {
            String status = abTestStatus == 0 ? getStatusText(bean) : abTestSupportService.getStrategy(bean.getKey());
            if (TextUtils.equals(status, bean.getValues()[i])) {
                index = i;
                break;
            }
        }

        // The selection is set before the listener is attached, and spinnerSelection captures that
        // starting index for the callback.
        spinner.setSelection(index);
        final int spinnerSelection = index;
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            public void onItemSelected(AdapterView<?> parent, View v,
                                       int position, long id) {
                if (PatchProxy.isSupport(new Object[]{parent, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "0013c4605ff70da2c3337febc7e2a35e", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{parent, v, new Integer(position), new Long(id)}, this, changeQuickRedirect, false, "0013c4605ff70da2c3337febc7e2a35e");
                    return;
                }

                // Android fires onItemSelected for the initial selection as well; matching it here
                // stops that first callback from saving, and also stops the rebind after
                // notifyDataSetChanged from starting another save and refresh.
                if (position == spinnerSelection) {
                    return;
                }

                String strategy = bean.getValues()[position];

                // A choice is stored only when a map was given, but the list refreshes either way
                // so each row reads its status again.
                if (values != null) {
                    values.put(bean.getKey(), strategy);
                    ABTestStore.saveABTest(mContext, values);
                }

                notifyDataSetChanged();
            }

            public void onNothingSelected(AdapterView<?> parent) {
                // Do nothing.
            }
        });
    }

    /**
     * Inner class holding the row's three TextViews and Spinner; an instance rides in the row
     * view's tag.
     */
    class ViewHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView title, strategyTv, curStrTv;
        public Spinner spinner;

        public ViewHolder() {

        }
    }
}
