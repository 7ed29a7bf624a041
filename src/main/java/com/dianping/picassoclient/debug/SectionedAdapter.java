/*
 * Merges several named list adapters into one ListView adapter, putting a header row drawn by an
 * internal ArrayAdapter of section names in front of each. Every position lookup walks the
 * sections in insertion order, subtracting each section's size (its item count plus one header)
 * until the position falls inside one. Type 0 is reserved for headers and each section gets its
 * own block of types after it. Because of this, recycled views never move between headers and
 * rows, or between sections.
 */
package com.dianping.picassoclient.debug;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;

import com.dianping.picassoclient.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.LinkedHashMap;
import java.util.Map;

// Each section is shown as one header row followed by the rows of its adapter.
public class SectionedAdapter extends BaseAdapter {

    /**
     * When PatchProxy.isSupport matches on this field, a method's result comes from accessDispatch
     * instead of its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * A LinkedHashMap keeps insertion order; that order is the display order of the sections and
     * must match the order of names in headerAdapter.
     */
    public Map<String, Adapter> sections;
    public ArrayAdapter<String> headerAdapter;

    public SectionedAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1d5d16a4b337ed99353438456b0bc730", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1d5d16a4b337ed99353438456b0bc730");
        } else {
            sections = new LinkedHashMap<String, Adapter>();
            // Header rows are inflated from R.layout.list_section_header by this ArrayAdapter.
            headerAdapter = new ArrayAdapter<String>(context, R.layout.list_section_header);
        }
    }

    public void addSection(String sectionName, Adapter section) {
        if (PatchProxy.isSupport(new Object[]{sectionName, section}, this, changeQuickRedirect, false, "c42b452375279131d4631c25e191a7b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sectionName, section}, this, changeQuickRedirect, false, "c42b452375279131d4631c25e191a7b4");
            return;
        }
        // Header index i matches the i-th map key only while each name is added once. A put on an
        // existing key keeps its old position and replaces the adapter, but add appends a second
        // header name.
        headerAdapter.add(sectionName);
        sections.put(sectionName, section);
    }

    @Override
    public Object getItem(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "2473038fa42908e37082b2ffaff66fb7", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "2473038fa42908e37082b2ffaff66fb7");
        }
        // Example with JS holding 2 items and Group holding 3: the sizes are 3 and 4. Position 0
        // is "JS", and 1 and 2 are JS items 0 and 1. Position 3 becomes 0 in Group and returns
        // "Group". Position 5 becomes 2 and returns Group item 1.
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) return section;
            if (position < size) return adapter.getItem(position - 1);
            position -= size;
        }
        // Positions past the last row, 7 or more in the example, fall through to null.
        return null;
    }

    @Override
    public int getCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2ea015401b05c5d9314be96b4048f45c", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2ea015401b05c5d9314be96b4048f45c");
        }
        int total = 0;
        // Each section adds its items plus one header row, so the example above totals 3 + 4 = 7.
        for (Adapter adapter : sections.values())
            total += adapter.getCount() + 1;
        return total;
    }

    @Override
    public int getViewTypeCount() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5faa83da67624729443ec6af3ef6bc19", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5faa83da67624729443ec6af3ef6bc19");
        }
        // This counts one type for all headers plus each child's own type count, so two plain
        // ArrayAdapters give 3.
        int total = 1;
        for (Adapter adapter : sections.values())
            total += adapter.getViewTypeCount();
        return total;
    }

    @Override
    public int getItemViewType(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "06caa3b92fdc8002e4e05bbec0de56a9", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "06caa3b92fdc8002e4e05bbec0de56a9");
        }
        // Child types are shifted by the types already used: with two ArrayAdapters, JS rows get
        // type 1 and Group rows type 2, and headers are always 0. Out-of-range positions give -1.
        int type = 1;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            if (position == 0) return 0;
            if (position < size) return type + adapter.getItemViewType(position - 1);

            position -= size;
            type += adapter.getViewTypeCount();
        }
        return -1;
    }

    @Override
    public boolean isEnabled(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "4c0e80566154c5ed40845ed47d121e8b", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "4c0e80566154c5ed40845ed47d121e8b");
        }
        // Header rows are type 0, so they report disabled and cannot be clicked.
        return (getItemViewType(position) != 0);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (PatchProxy.isSupport(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "7f806f190fe54679d072ba849bee1f94", 4611686018427387904L)) {
            return (View) PatchProxy.accessDispatch(new Object[]{position, convertView, parent}, this, changeQuickRedirect, false, "7f806f190fe54679d072ba849bee1f94");
        }
        int sectionnum = 0;
        for (Object section : this.sections.keySet()) {
            Adapter adapter = sections.get(section);
            int size = adapter.getCount() + 1;
            // sectionnum counts the sections already passed, so the header view comes from
            // headerAdapter at the same index as this map key.
            if (position == 0) return headerAdapter.getView(sectionnum, convertView, parent);
            // convertView can go straight to the child because the ListView only recycles a view
            // into a row of the same type from getItemViewType.
            if (position < size) return adapter.getView(position - 1, convertView, parent);
            position -= size;
            sectionnum++;
        }
        return null;
    }

    @Override
    public long getItemId(int position) {
        // Ids are just positions, so they shift whenever a row is removed.
        return position;
    }

}
