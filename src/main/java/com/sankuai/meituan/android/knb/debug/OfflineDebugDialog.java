/*
 * A debug dialog that lists offline package entries. setOfflineInfo stores the items; onCreate
 * inflates the layout, makes the close icon dismiss the dialog, and, only when there is at least
 * one item, attaches an OfflineDebugAdapter with a linear layout manager and blue dividers. The
 * list is read only in onCreate, so setOfflineInfo has to be called before the dialog is created.
 * An empty or missing list leaves the RecyclerView with no adapter, so it shows no rows.
 */
package com.sankuai.meituan.android.knb.debug;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.R;
import com.sankuai.meituan.android.knb.debug.entity.OfflineDebugItem;

import java.util.List;

public class OfflineDebugDialog extends DebugBaseDialog {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Null until setOfflineInfo receives a non-null list.
     */
    private List<OfflineDebugItem> mItems;

    public OfflineDebugDialog(@NonNull Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d4173e558090e00169d87354325afda0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d4173e558090e00169d87354325afda0");
            return;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5a594022764366d747fa228549c644d9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "5a594022764366d747fa228549c644d9");
            return;
        }

        super.onCreate(savedInstanceState);

        setContentView(R.layout.knb_view_debug_offline);
        ImageView closeImg = findViewById(R.id.img_close);
        closeImg.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a504b1d1313adce318bdb89d127c46e4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a504b1d1313adce318bdb89d127c46e4");
                    return;
                }

                dismiss();
            }
        });
        RecyclerView recyclerView = findViewById(R.id.info_list);
        // Because of the size > 0 guard, an empty list gets no layout manager, adapter or divider
        // at all, rather than an empty adapter.
        if (mItems != null && mItems.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            recyclerView.setAdapter(new OfflineDebugAdapter(getContext(), mItems));
            // VERTICAL matches the LinearLayoutManager's default orientation, so the dividers fall
            // between stacked rows.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL);
            Drawable drawable = ContextCompat.getDrawable(getContext(), android.R.color.holo_blue_dark);
            dividerItemDecoration.setDrawable(drawable);
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }

    public OfflineDebugDialog setOfflineInfo(List<OfflineDebugItem> offlineItems) {
        // A null argument keeps any list set earlier instead of clearing it, and still returns
        // this for chaining.
        if (offlineItems == null) {
            return this;
        }

        // Stored by reference, so the adapter built in onCreate works on this same list.
        mItems = offlineItems;

        return this;
    }
}
