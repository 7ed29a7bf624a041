/*
 * The bridge module moduleListDialog shows a list dialog for script code and reports the choice
 * through cb. actionSheet turns the titles of args.actionItems into rows of an AlertDialog.
 * Tapping a row answers success with that row's index. Cancelling by back press or outside touch
 * answers success with index -1. ActionSheetArgument and ActionItem are the argument models for
 * this call.
 */
package com.dianping.picassomodule.module;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.support.annotation.Keep;
import android.widget.ArrayAdapter;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

@Keep
@PCSBModule(name = "moduleListDialog")
public class PMListDialogModule {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Keep
    @PCSBMethod(name = "actionSheet")
    public void actionSheet(PicassoHost vcHost, ActionSheetArgument args, final BridgeCallback cb) {
        if (PatchProxy.isSupport(new Object[]{vcHost, args, cb}, this, changeQuickRedirect, false, "2c2679c2cbbe5e687ee06030ff408149", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vcHost, args, cb}, this, changeQuickRedirect, false, "2c2679c2cbbe5e687ee06030ff408149");
        } else if (args != null && args.actionItems != null && args.actionItems.length != 0) {
            String[] itemTitles = new String[args.actionItems.length];
            for (int i = 0; i < args.actionItems.length; i++) {
                // Rows keep the order of actionItems, so a row's index is also its index in that
                // array.
                itemTitles[i] = args.actionItems[i].title;
            }
            // The dialog needs a context that can show windows, such as an Activity; show() fails
            // with an application context.
            AlertDialog.Builder builder = new AlertDialog.Builder(vcHost.getContext());
            ArrayAdapter<String> adapter = new ArrayAdapter<>(vcHost.getContext(), android.R.layout.simple_list_item_1, itemTitles);
            builder.setTitle(args.title).setAdapter(adapter, new DialogInterface.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "7ea418f45ce5e41a20aba15d855c30f8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "7ea418f45ce5e41a20aba15d855c30f8");
                        return;
                    }
                    JSONObject res = new JSONObject();
                    try {
                        // which is the zero-based row, so tapping the third row sends {"index":2}.
                        res.put("index", which);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cb.success(res);
                    // dismiss() does not fire the OnCancelListener, so a tap yields exactly one
                    // callback.
                    dialog.dismiss();
                }
            }).setOnCancelListener(new DialogInterface.OnCancelListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onCancel(DialogInterface dialog) {
                    if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "549f336a14409d1d5d015c7834d34a21", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "549f336a14409d1d5d015c7834d34a21");
                        return;
                    }
                    JSONObject res = new JSONObject();
                    try {
                        // -1 marks a cancel, since no row has a negative index.
                        res.put("index", -1);
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                    cb.success(res);
                }
            }).setCancelable(true);
            AlertDialog dialog = builder.create();
            // Together with setCancelable(true), this routes both back presses and outside taps to
            // onCancel.
            dialog.setCanceledOnTouchOutside(true);
            dialog.show();
        }
    }

    @PCSModel
    @Keep
    public static class ActionSheetArgument {
        public static ChangeQuickRedirect changeQuickRedirect;
        public ActionItem[] actionItems;
        public ActionItem cancelItem;
        public String title;
    }

    @PCSModel
    @Keep
    public static class ActionItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public String style;
        public String title;
    }
}
