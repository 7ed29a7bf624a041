/*
 * Builds a debug dialog that shows whether offline resources are globally switched on and lists
 * the offline configuration entries held by OfflineCenter. onCreate inflates the layout, fills the
 * switch label from KNBConfig, wires the close icon to dismiss, and binds a RecyclerView to
 * OfflineGlobalAdapter only when the config list has entries. onStart then widens the window. Each
 * method first passes its arguments to PatchProxy.isSupport with the static changeQuickRedirect
 * field, and where that check succeeds the call goes to PatchProxy.accessDispatch instead.
 */
package com.sankuai.meituan.android.knb.debug;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.dianping.titans.offline.OfflineCenter;
import com.dianping.titans.offline.entity.OfflineHornConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.R;

import java.util.List;

public class OfflineGlobalDialog extends Dialog {
    /**
     * Passed to PatchProxy.isSupport at the top of each method here; being static, one value is
     * shared by every instance.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public OfflineGlobalDialog(@NonNull Context context) {
        // Supplies R.style.CustomDialogTheme as the theme, so callers need only a Context.
        this(context, R.style.CustomDialogTheme);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // Unlike onStart and onCreate, no return follows the dispatch here, so the constructor
        // completes normally in both cases.
        if (PatchProxy.isSupport(args, this, redirect, false, "7a5dab013b14e5f7ae28f277866ff9dc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "7a5dab013b14e5f7ae28f277866ff9dc");
        }
    }

    public OfflineGlobalDialog(@NonNull Context context, int i) {
        super(context, i);
        Object[] args = {context, new Integer(i)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0e4148bb36089f7c86ee265bb0f4399d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0e4148bb36089f7c86ee265bb0f4399d");
        }
    }

    public void onStart() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f66bfcfeab402cf135a89e59182da74f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f66bfcfeab402cf135a89e59182da74f");
            return;
        }
        super.onStart();
        Window window = getWindow();
        WindowManager.LayoutParams attributes = window.getAttributes();
        // -1 is WindowManager.LayoutParams.MATCH_PARENT, so the dialog spans the full window width
        // instead of the theme's width; the change applies only once setAttributes is called.
        attributes.width = -1;
        window.setAttributes(attributes);
    }

    public void onCreate(Bundle bundle) {
        Object[] args = {bundle};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6e4097e227fcdacb458b473c44b23896", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6e4097e227fcdacb458b473c44b23896");
            return;
        }
        super.onCreate(bundle);
        setContentView(R.layout.knb_view_debug_offline_global);
        // Defaults to true, so when no switch_using_offline value is configured the label reports
        // the switch as on.
        boolean booleanConfig = KNBConfig.getBooleanConfig("switch_using_offline", true);
        TextView textView = (TextView) findViewById(R.id.txt_global_switch);
        Context context = getContext();
        Object[] formatArgs = new Object[1];
        // The chosen word is the one format argument for knb_offline_global_switch: "开" when the
        // switch is on, "关" when it is off.
        formatArgs[0] = booleanConfig ? "开" : "关";
        textView.setText(context.getString(R.string.knb_offline_global_switch, formatArgs));
        ((ImageView) findViewById(R.id.img_close)).setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void onClick(View view) {
                Object[] args = {view};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "b9b0a0fb39a810628e9edebab29eea2a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "b9b0a0fb39a810628e9edebab29eea2a");
                    return;
                }
                // OfflineGlobalDialog.this is needed because a plain this here would be the
                // anonymous listener, not the dialog.
                OfflineGlobalDialog.this.dismiss();
            }
        });
        RecyclerView recyclerView = (RecyclerView) findViewById(R.id.info_list);
        List<OfflineHornConfig> hornConfigList = OfflineCenter.getInstance().getHornConfigList();
        // On a null or empty list the RecyclerView gets no layout manager or adapter, so the list
        // area stays blank.
        if (hornConfigList != null && hornConfigList.size() > 0) {
            recyclerView.setLayoutManager(new LinearLayoutManager(getContext()));
            OfflineGlobalAdapter offlineGlobalAdapter = new OfflineGlobalAdapter(getContext(), hornConfigList);
            recyclerView.setAdapter(offlineGlobalAdapter);
            // Orientation 1 is DividerItemDecoration.VERTICAL, which draws dividers between
            // stacked rows to match the LinearLayoutManager's default vertical layout.
            DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getContext(), 1);
            dividerItemDecoration.setDrawable(ContextCompat.getDrawable(getContext(), 17170459));
            recyclerView.addItemDecoration(dividerItemDecoration);
        }
    }
}
