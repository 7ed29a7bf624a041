/*
 * Process-wide front end that forwards lifecycle and event calls to an Analyzer built by a factory
 * the caller supplies. init must run first, because getInstance throws until sInstance is set, and
 * each later init replaces it. onStart, onStop and logEvent wrap the Analyzer call in a Runnable
 * and commit it to the shared AnalyseBus. So they return at once, and the Analyzer receives them
 * in call order on one background thread. launchReport and settingReport instead call reportInfo
 * directly on the caller's thread, tagged "launch" or "chset".
 */
package com.meituan.android.common.analyse;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import org.json.JSONObject;

public class MtAnalyzer {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only by init; null until the first init call.
     */
    private static MtAnalyzer sInstance;
    /**
     * Built once by the factory in the constructor; every forwarded call goes through it.
     */
    private Analyzer mAnalyzer;
    /**
     * The process-wide AnalyseBus, so all MtAnalyzer instances share one worker thread.
     */
    private AnalyseBus mAnalyseBus;

    public MtAnalyzer(Context context, Analyzer.AnalyzerFactory analyzerFactory) {
        Object[] objArr = {context, analyzerFactory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // As in every method here, a PatchProxy redirect runs accessDispatch and skips the body.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b0264933a85c67440c9bdce99a1c7cc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b0264933a85c67440c9bdce99a1c7cc");
            return;
        }
        // The factory is called exactly once per MtAnalyzer, and the Context is passed only to it.
        this.mAnalyzer = analyzerFactory.getAnalyzer(context);
        this.mAnalyseBus = AnalyseBus.getInstance();
    }

    /**
     * Serialized by the class lock; each call builds a new MtAnalyzer and overwrites any earlier
     * one, so the last call decides which Analyzer is used.
     */
    public static synchronized void init(Context context, Analyzer.AnalyzerFactory analyzerFactory) {
        Object[] objArr = {context, analyzerFactory};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "347d39cec4bbc8b350d9046208f36a23", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "347d39cec4bbc8b350d9046208f36a23");
        } else {
            sInstance = new MtAnalyzer(context, analyzerFactory);
        }
    }

    public static MtAnalyzer getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "aaf3ec1bfbd065ad0424512357f7f299", 6917529027641081856L)) {
            return (MtAnalyzer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "aaf3ec1bfbd065ad0424512357f7f299");
        } else if (sInstance == null) {
            throw new IllegalStateException("Must call init before getInstance");
        } else {
            return sInstance;
        }
    }

    /**
     * Returns the factory-built Analyzer; calls made on it directly bypass the AnalyseBus queue.
     */
    public Analyzer getAnalyzer() {
        return this.mAnalyzer;
    }

    public void onStart(final Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0bbd8a32b08622e0219b80cefb120719", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0bbd8a32b08622e0219b80cefb120719");
        } else {
            // The activity is captured as final and used later on the bus thread, so the Analyzer
            // receives it only after this method has returned.
            this.mAnalyseBus.commit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override  // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "c8f472474a883f0500a3115c4ce6498f", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "c8f472474a883f0500a3115c4ce6498f");
                        return;
                    }
                    // MtAnalyzer.this reaches the outer instance's Analyzer from inside the
                    // anonymous Runnable.
                    MtAnalyzer.this.mAnalyzer.onStart(activity);
                }
            });
        }
    }

    public void onStop(final Activity activity) {
        Object[] objArr = {activity};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fc030de6641b6df4fb2f70a796a9bac", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fc030de6641b6df4fb2f70a796a9bac");
        } else {
            // Queued behind any earlier onStart or logEvent task, so an onStart committed before
            // this call is handled first.
            this.mAnalyseBus.commit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override  // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "907841f21720c867cccc787f982c0020", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "907841f21720c867cccc787f982c0020");
                        return;
                    }
                    MtAnalyzer.this.mAnalyzer.onStop(activity);
                }
            });
        }
    }

    /**
     * Events named "MPT", in any letter case, are dropped without reaching the Analyzer; a null or
     * empty name is not dropped and is forwarded.
     */
    public void logEvent(final String nm, final Map<String, Object> values) {
        Object[] objArr = {nm, values};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "4a72e25692f4ec6a707ebbd28f1b317a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "4a72e25692f4ec6a707ebbd28f1b317a");
        } else if (!TextUtils.isEmpty(nm) && nm.equalsIgnoreCase("MPT")) {
        } else {
            try {
                Statistics.getChannel();
                if (!TextUtils.isEmpty(nm) && nm.equalsIgnoreCase("MGE")) {
                    JSONObject mge = new JSONObject();
                    mge.put("nm", "mge");
                    if (values.get("bid") != null) {
                        mge.put("val_bid", values.get("bid"));
                    }
                    if (values.get("cid") != null) {
                        mge.put("val_cid", values.get("cid"));
                    }
                    if (values.get("val") != null) {
                        JSONObject valVal = new JSONObject();
                        JSONObject custom = new JSONObject();
                        custom.put("analyse_val", values.get("val"));
                        valVal.put("custom", custom);
                        mge.put("val_val", valVal);
                    }
                    if (values.get("act") != null) {
                        mge.put("val_act", values.get("act"));
                    }
                    if (values.get("lab") != null) {
                        mge.put("val_lab", values.get("lab"));
                    }
                }
            } catch (Exception e) {
            }
            // An Exception thrown in the try block above is swallowed, so this step is still
            // reached. The original name and map are queued as-is, not as a copy, so later changes
            // the caller makes to the map can be seen when the task runs.
            this.mAnalyseBus.commit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override  // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ff89479202aab6e39e2660be6b82f9ab", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ff89479202aab6e39e2660be6b82f9ab");
                    } else {
                        MtAnalyzer.this.mAnalyzer.logEvent(nm, values);
                    }
                }
            });
        }
    }

    public void launchReport(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7adf714ace501195486903069a7ccfa2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7adf714ace501195486903069a7ccfa2");
        } else {
            // Unlike the queued calls, this runs at once on the caller's thread, so it is not
            // ordered relative to tasks still waiting on the bus. The map goes through with the
            // scene tag "launch".
            this.mAnalyzer.reportInfo(map, "launch");
        }
    }

    public void settingReport(Map<String, Object> map) {
        Object[] objArr = {map};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6344db8e14a163930e7085476b9ca182", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6344db8e14a163930e7085476b9ca182");
        } else {
            // Same direct, unqueued path as launchReport, but with the tag "chset".
            this.mAnalyzer.reportInfo(map, "chset");
        }
    }
}
