/*
 * Hosts a box view for a fixed bundle name and version and wires its clicks, impressions and
 * errors into MRN reporting. A click whose payload is a String opens it as a URI through
 * ACTION_VIEW, then tells the root view's time logger that the user interacted. Click reports and
 * view tracking both go through report, which parses the payload as JSON, takes the "mc" or "mv"
 * section and sends a click or view statistics event. Native-module errors are attributed to this
 * bundle through a small MRNInstance built on demand. Most methods first ask PatchProxy whether a
 * patch replaces them.
 */
package com.meituan.android.mrn.components;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.facebook.common.logging.FLog;
import com.facebook.react.ReactPackage;
import com.facebook.react.ReactRootView;
import com.facebook.react.bridge.NativeModuleCallExceptionHandler;
import com.facebook.react.log.IReactFsTimeLogger;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.android.mrn.component.boxview.MBoxView;
import com.meituan.android.mrn.component.boxview.event.IBoxEventHandler;
import com.meituan.android.mrn.engine.MRNBundle;
import com.meituan.android.mrn.engine.MRNInstance;
import com.meituan.android.mrn.engine.MRNNativeModuleCallExceptionHandler;
import com.meituan.android.mrn.module.utils.StatisticUtil;
import com.meituan.android.mrn.monitor.MRNFsTimeLoggerImpl;
import com.meituan.android.mrn.shell.MRNReplaceReactPackage;
import com.meituan.android.mrn.utils.ConversionUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class MRNBoxView extends MBoxView {

    /**
     * Patch redirect read at the top of most methods; when PatchProxy.isSupport reports a patch,
     * accessDispatch runs in its place and the rest of the body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Event type keys, set to "mc" and "mv" in both constructors; report and its callers below
     * pass these same literals directly rather than reading the fields.
     */
    protected String TYPE_MC;
    protected String TYPE_MV;

    /**
     * Same as the two-argument constructor with redBox set to true.
     */
    public MRNBoxView(Context context) {
        super(context, true);

        Object[] objects = {context};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d28f575e4af10473f6c519b059cfdcb9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d28f575e4af10473f6c519b059cfdcb9");
            return;
        }

        TYPE_MC = "mc";
        TYPE_MV = "mv";
    }

    public MRNBoxView(Context context, boolean redBox) {
        super(context, redBox);

        // The boolean reaches the patch dispatcher as a byte, 1 for true and 0 for false.
        Object[] objects = {context, (byte) (redBox ? 1 : 0)};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "d5425966c3079df0d2b53bced0a13408", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "d5425966c3079df0d2b53bced0a13408");
            return;
        }

        TYPE_MC = "mc";
        TYPE_MV = "mv";
    }

    /**
     * A new handler is built on each call; it reads the root view through getReactRootView when an
     * event arrives, so it sees the current root rather than one captured when the handler was
     * made.
     */
    @Override
    public IBoxEventHandler getBoxClickHandler() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "4a730ce9adb717c5685b17f13dd2e59c", 4611686018427387904L)) {
            return (IBoxEventHandler) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "4a730ce9adb717c5685b17f13dd2e59c");
        }

        return new IBoxEventHandler() {

            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View view, Object o) {
                Object[] objects = {view, o};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "255064e57ec9c5459a6dc66dbfe33d83", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "255064e57ec9c5459a6dc66dbfe33d83");
                    return;
                }
                // Only a String payload is opened as a URI; any other payload skips navigation but
                // still reaches the logger notification below.
                if (o instanceof String) {
                    if (view != null && view.getContext() != null) {
                        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse((String) o));
                        // Starting an activity from a non-Activity context requires
                        // FLAG_ACTIVITY_NEW_TASK, or Android throws.
                        if (!(view.getContext() instanceof Activity)) {
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        }
                        // When no app can handle the URI, startActivity throws a RuntimeException;
                        // it is logged here so the click does not crash the host.
                        try {
                            view.getContext().startActivity(intent);
                        } catch (RuntimeException e) {
                            FLog.e("[MRNBoxView@onClick] ", "e: ", e);
                        }
                    }
                }
                // Runs after navigation whether it happened, was skipped or failed; only the
                // MRNFsTimeLoggerImpl logger is told about the interaction.
                ReactRootView reactRootView = getReactRootView();
                if (reactRootView != null) {
                    IReactFsTimeLogger logger = reactRootView.getFsTimeLogger();
                    if (logger instanceof MRNFsTimeLoggerImpl) {
                        ((MRNFsTimeLoggerImpl) logger).onMrnBoxInteract();
                    }
                }
            }

            @Override
            public void onClickReport(View view, Object o) {
                Object[] objects = {view, o};
                if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "46bafa11e299912a2e93260835b568d4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "46bafa11e299912a2e93260835b568d4");
                    return;
                }
                // Click reports read the "mc" section of the payload.
                report(view, o, "mc");
            }

        };

    }

    /**
     * A new list is returned on each call, holding one MRNReplaceReactPackage.
     */
    @Override
    public List<ReactPackage> buildReactPackage() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "ae3b6835241f052dc8f8c2c8e9f4b969", 4611686018427387904L)) {
            return (List<ReactPackage>) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "ae3b6835241f052dc8f8c2c8e9f4b969");
        }
        List<ReactPackage> packages = new ArrayList<>();
        packages.add(new MRNReplaceReactPackage());
        return packages;
    }

    @Override
    public void onViewTrack(View view, Object o) {
        Object[] objects = {view, o};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "bce9362e33fbdfb553a178d3fc3af3cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "bce9362e33fbdfb553a178d3fc3af3cc");
            return;
        }
        // View tracking reads the "mv" section of the payload.
        report(view, o, "mv");
    }

    /**
     * Only the fixed bundle name and version are set on the instance and bundle here, so
     * native-module exceptions from this view are tied to that bundle.
     */
    @Override
    public NativeModuleCallExceptionHandler getExceptionHandler() {
        Object[] objects = new Object[0];
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8e0aad04c4a2cb604a7e4ddb7dbb70f0", 4611686018427387904L)) {
            return (NativeModuleCallExceptionHandler) PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "8e0aad04c4a2cb604a7e4ddb7dbb70f0");
        }
        MRNInstance instance = new MRNInstance();
        instance.currentBundleName = getBundleName();
        MRNBundle bundle = new MRNBundle();
        bundle.name = getBundleName();
        bundle.version = getBundleVersion();
        instance.bundle = bundle;
        return new MRNNativeModuleCallExceptionHandler(instance);
    }

    /**
     * Expects o.toString() to be JSON such as
     * {"mc":{"category":"..","cid":"..","bid":"..","val_lab":{..}}}; type "mc" sends a click
     * event, "mv" a view event, and any other type parses but sends nothing.
     */
    public void report(View view, Object o, String type) {
        Object[] objects = {view, o, type};
        if (PatchProxy.isSupport(objects, this, changeQuickRedirect, false, "8325038009970e42ab95ef80e1628812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objects, this, changeQuickRedirect, false, "8325038009970e42ab95ef80e1628812");
            return;
        }
        JSONObject params;
        try {
            // A null o, non-JSON text, or a missing or non-object type key throws here and ends in
            // the catch below, so nothing is sent.
            params = new JSONObject(o.toString()).getJSONObject(type);
            if (params != null && view != null) {
                // optString gives an empty string for an absent key, so missing fields are sent as
                // "" instead of failing.
                String category = params.optString("category");
                String cid = params.optString("cid");
                String bid = params.optString("bid");

                // val_lab is optional; when it is absent, optJSONObject yields null and that null
                // is passed to the conversion.
                Map<String, Object> valLabMap = ConversionUtil.convertJSONToMap(params.optJSONObject("val_lab"));
                // The page key comes from the view's context, which is why a null view sends no
                // event.
                String pageName = AppUtil.generatePageInfoKey(view.getContext());

                if ("mc".equals(type)) {
                    StatisticUtil.trackMGEClickEvent(category, pageName, bid, cid, valLabMap);
                } else if ("mv".equals(type)) {
                    StatisticUtil.trackMGEViewEvent(category, pageName, bid, cid, valLabMap);
                }
            }
        } catch (Throwable tr) {
            // Catching Throwable keeps a bad payload from escaping a click or view-track callback.
            FLog.e("[MRNBoxView@report] ", "e: ", tr);
        }
    }


    /**
     * Fixed name, also copied into the error handler's instance and bundle.
     */
    @Override
    public String getBundleName() {
        return "hotel_boxview";
    }

    /**
     * Fixed version, also copied into the error handler's bundle.
     */
    @Override
    public String getBundleVersion() {
        return "0.0.1";
    }


    /**
     * The parent's reporting runs first; only a successful load also hands the root view to the
     * MRN time logger as loaded.
     */
    @Override
    public void reportMRNBoxLoadFinished(boolean isSucceed) {
        Object[] args = {(byte) (isSucceed ? 1 : 0)};
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "44e7359b0627f09bb46d289e76ed7927", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "44e7359b0627f09bb46d289e76ed7927");
            return;
        }
        super.reportMRNBoxLoadFinished(isSucceed);
        if (isSucceed) {
            ReactRootView reactRootView = getReactRootView();
            if (reactRootView != null) {
                IReactFsTimeLogger logger = reactRootView.getFsTimeLogger();
                if (logger instanceof MRNFsTimeLoggerImpl) {
                    ((MRNFsTimeLoggerImpl) logger).onMrnBoxLoaded(reactRootView);
                }
            }
        }

    }
}
