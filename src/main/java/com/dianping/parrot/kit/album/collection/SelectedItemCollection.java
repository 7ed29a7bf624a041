/*
 * Keeps the picked items in a LinkedHashMap keyed by Item id, so iteration follows pick order and
 * the same picture can't appear twice. onSaveInstanceState writes the values as a parcelable list,
 * and onCreate puts them back in that order.
 */
package com.dianping.parrot.kit.album.collection;

import android.content.Context;
import android.os.Bundle;

import com.dianping.parrot.kit.album.entity.Item;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * The pictures picked in the album, in the order they were picked; kept across a restart of the
 * screen through its saved state. A picture is known by its media-store id, since each cursor read
 * makes a new Item.
 */
public class SelectedItemCollection {

    private static final String STATE_SELECTION = "state_selection";

    private final Context mContext;
    private final Map<Long, Item> mItems = new LinkedHashMap<>();

    public SelectedItemCollection(Context context) {
        mContext = context;
    }

    public void onCreate(Bundle bundle) {
        if (bundle != null) {
            // Saved items go back in their saved order; if two share an id, the later one wins.
            List<Item> saved = bundle.getParcelableArrayList(STATE_SELECTION);
            if (saved != null) {
                for (Item item : saved) {
                    mItems.put(item.id, item);
                }
            }
        }
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putParcelableArrayList(STATE_SELECTION, new ArrayList<>(mItems.values()));
    }

    public boolean add(Item item) {
        // True only when the id wasn't picked yet. Re-adding a picked id stores the newer Item but
        // keeps its original place in the order.
        return mItems.put(item.id, item) == null;
    }

    public boolean remove(Item item) {
        // True only when an item with that id was actually picked.
        return mItems.remove(item.id) != null;
    }

    public boolean isSelected(Item item) {
        return mItems.containsKey(item.id);
    }

    public List<Item> asList() {
        // Returns a copy, so callers can change the list without touching the selection.
        return new ArrayList<>(mItems.values());
    }

    public void clear() {
        mItems.clear();
    }

    public boolean isEmpty() {
        return mItems.isEmpty();
    }

    public int count() {
        return mItems.size();
    }
}
