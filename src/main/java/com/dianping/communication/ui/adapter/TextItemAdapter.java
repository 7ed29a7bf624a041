/*
 * Turns a list of strings into list rows. Each getView call inflates the layout resource given to
 * the constructor and writes the string at that position into its item_text TextView. The same
 * list and layout are also handed to ArrayAdapter, so the row count and the row text come from one
 * list.
 */
package com.dianping.communication.ui.adapter;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.dianping.communication.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class TextItemAdapter extends ArrayAdapter<String> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Context context;
    /**
     * This is the same list reference passed to ArrayAdapter, so the count and the row text always
     * read identical data.
     */
    private List<String> items;
    /**
     * This layout is inflated for every row. It must contain a TextView with id item_text, or the
     * lookup and setText in getView fail.
     */
    private int layoutResId;

    public TextItemAdapter(@NonNull Context context, int resource, @NonNull List<String> objects) {
        super(context, resource, objects);
        Object[] objArr = new Object[]{context, Integer.valueOf(resource), objects};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "436cd869ab392690a1ed33c1989673dc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "436cd869ab392690a1ed33c1989673dc");
            return;
        }
        this.context = context;
        this.items = objects;
        this.layoutResId = resource;
    }

    @Override
    @NonNull
    public View getView(int position, @Nullable View convertView, @NonNull ViewGroup parent) {
        Object[] objArr = {Integer.valueOf(position), convertView, parent};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8a2d6ad542d0ccb4d3cff877564bc1af", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8a2d6ad542d0ccb4d3cff877564bc1af");
        }
        // A new row is inflated on every call, independent of convertView. attachToRoot is false,
        // so the parent only supplies layout params and the list attaches the returned view
        // itself.
        View itemView = ((LayoutInflater) this.context.getSystemService("layout_inflater")).inflate(this.layoutResId, parent, false);
        ((TextView) itemView.findViewById(R.id.item_text)).setText(this.items.get(position));
        return itemView;
    }
}
