/*
 * Bridges a script-side module named "moduleWhiteBoard" to the host container's WhiteBoard.
 * Scripts can read keys, watch one key, write a key, query message handlers, and register handlers
 * that call back into the script. Each bridge method first checks that the host is a
 * PicassoModuleProtocol, then mostly posts its work through the host and answers through the
 * BridgeCallback; registMessage instead registers at once and returns the handle id. Two pieces of
 * instance state are shared across calls: a debug log record that get fills and sendResult sends,
 * and a map of pending reply subjects that registMessage's handler fills and sendBackMessageResult
 * drains. Every method starts with a PatchProxy check; when a patch is present, the call is
 * dispatched there and the body is skipped.
 */
package com.dianping.picassomodule.module;

import android.text.TextUtils;

import com.dianping.agentsdk.framework.WhiteBoard;
import com.dianping.picasso.PicassoManager;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.dianping.picassomodule.debug.DebugLogClient;
import com.dianping.picassomodule.debug.DebugLogModel;
import com.dianping.picassomodule.protocols.PicassoModuleProtocol;
import com.dianping.shield.dynamic.protocols.OnDestroyListener;
import com.dianping.shield.dynamic.protocols.ShieldDynamicHost;
import com.dianping.shield.dynamic.utils.DynamicDataUtils;
import com.dianping.shield.monitor.MonitorStep;
import com.dianping.shield.monitor.ShieldMonitorUtil;
import com.dianping.shield.monitor.StepMonitor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

import org.jetbrains.annotations.NotNull;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Subscription;
import rx.subjects.Subject;

/**
 * 白板
 */
@PCSBModule(name = "moduleWhiteBoard", stringify = true)
public class PMWhiteBoardModule {
    /**
     * Patch redirect read by every PatchProxy.isSupport check in this class. When isSupport is
     * true, accessDispatch runs instead of the method body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Debug log record reused by every call on this instance. get writes the request, host id,
     * type, code and module name, and sendResult later adds the response and sends it, so each get
     * overwrites what an earlier one left.
     */
    private DebugLogModel model;
    /**
     * Reply subjects waiting for a script answer, keyed by host id followed directly by message
     * id. registMessage's handler adds entries and sendBackMessageResult removes them after
     * emitting.
     */
    private HashMap<String, Subject> subjectMap;

    public PMWhiteBoardModule() {
        // When a patch handles construction, the method returns before both fields are assigned,
        // so they stay null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4dbc6c3f38f5d99f73c86227455ce396", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4dbc6c3f38f5d99f73c86227455ce396");
            return;
        }
        this.model = new DebugLogModel();
        this.subjectMap = new HashMap<>();
    }

    /**
     * Reads required and optional keys from the white board and answers once with a JSON object.
     * Required keys gate the answer, which is sent only after every required key's observable has
     * emitted at least once. Optional keys are read as they stand at that moment, and a missing
     * optional key is simply absent from the reply.
     */
    @PCSBMethod
    public void get(final PicassoHost pcsbHost, final JSONObject params, final com.dianping.picassocontroller.bridge.BridgeCallback callback) {
        Object[] objArr = {pcsbHost, params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // A patched get replaces everything below, including the host check and the posted work.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "82b60887f03637639af9cd58a81a9386",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "82b60887f03637639af9cd58a81a9386");
        } else if (!(pcsbHost instanceof PicassoModuleProtocol)) {
        } else {
            // The monitor key joins the host's monitor prefix with "getWhiteBoard". The monitor
            // starts here, before posting, so its start precedes the posted work and any wait for
            // required keys.
            StepMonitor stepMonitor = StepMonitor.create(ShieldMonitorUtil.buildKey(((PicassoModuleProtocol) pcsbHost).getMonitorPrefix(), "getWhiteBoard"), 2);
            // Kept final so both answer paths below can call step and report on the same started
            // monitor.
            final StepMonitor monitor = stepMonitor.start();
            ((com.dianping.picassocontroller.vc.PicassoVCHost) pcsbHost).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b44d91c5e6982dac2f05924d7674000b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b44d91c5e6982dac2f05924d7674000b");
                        return;
                    }
                    // Only when PicassoManager.isDebuggable() is the request side of the shared
                    // log record filled. The response is added later by sendResult.
                    if (PicassoManager.isDebuggable()) {
                        PMWhiteBoardModule.this.model.request = DebugLogClient.prettyPrintJson(params.toString());
                        PMWhiteBoardModule.this.model.hostId = pcsbHost.getHostId();
                        PMWhiteBoardModule.this.model.type = "whiteboard";
                        PMWhiteBoardModule.this.model.code = 200;
                        PMWhiteBoardModule.this.model.moduleName = ((PicassoModuleProtocol) pcsbHost).getModuleName();
                    }
                    // Missing or null arrays become empty lists, so a request without
                    // "requiredKeys" skips the wait and is answered immediately below.
                    final List<String> requiredKeys = PMWhiteBoardModule.this.changeJsonArrayToList(params.optJSONArray("requiredKeys"));
                    final List<String> optionalKeys = PMWhiteBoardModule.this.changeJsonArrayToList(params.optJSONArray("optionalKeys"));
                    // When true, numeric white-board values are sent as strings, so 3 becomes "3";
                    // the default is false.
                    final boolean useStringNumber = params.optBoolean("useStringNumber", false);
                    // Captured for the subscriber, because sendResult reads the data from this
                    // white board again rather than using the combined values.
                    final WhiteBoard whiteBoard = ((PicassoModuleProtocol) pcsbHost).getHostContainer().getWhiteBoard();
                    // Holds one white-board observable per required key, in request order. A key
                    // listed twice contributes two observables.
                    ArrayList arrayList = new ArrayList();
                    Iterator<String> it = requiredKeys.iterator();
                    while (it.hasNext()) {
                        arrayList.add(whiteBoard.getObservable(it.next()));
                    }
                    // With at least one required key, the answer waits for combineLatest, which
                    // emits only after each source has emitted once.
                    if (arrayList.size() > 0) {
                        // The combiner copies the latest values into a list. onResult ignores that
                        // list, because sendResult reads every key from the white board again.
                        Subscription subscription = Observable.combineLatest((List) arrayList, new rx.functions.FuncN() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // rx.functions.i
                            public Object call(Object... objArr) {
                                return toList(objArr);
                            }

                            // Copies the varargs array into an ArrayList in the same order.
                            public List toList(Object... values) {
                                Object[] objArr3 = {values};
                                ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
                                if (PatchProxy.isSupport(objArr3, this, changeQuickRedirect2, false, "dc81f0010aed3fd00798084674f7b10e", 4611686018427387904L)) {
                                    return (List) PatchProxy.accessDispatch(objArr3, this, changeQuickRedirect2, false, "dc81f0010aed3fd00798084674f7b10e");
                                }
                                ArrayList arrayList = new ArrayList();
                                for (Object obj : values) {
                                    arrayList.add(obj);
                                }
                                return arrayList;
                            }
                        }).take(1).subscribe((rx.functions.Action1) new rx.functions.Action1() {
                            public static ChangeQuickRedirect changeQuickRedirect;

                            @Override // rx.functions.b
                            public void call(Object obj) {
                                onResult((List) obj);
                            }

                            // take(1) above limits this to the first combined emission, so later
                            // changes to required keys send no second answer.
                            public void onResult(List list) {
                                if (PatchProxy.isSupport(new Object[]{list}, this, changeQuickRedirect, false, "73a9fbc0b1ae631d8f9b0f5dfed93921", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{list}, this, changeQuickRedirect, false, "73a9fbc0b1ae631d8f9b0f5dfed93921");
                                    return;
                                }
                                PMWhiteBoardModule.this.sendResult(requiredKeys, optionalKeys, useStringNumber, whiteBoard, callback);
                                // Keys are joined with commas for the monitor tag. For ["a","b"]
                                // the loop builds "a,b," and the trailing comma is then cut to
                                // give "a,b".
                                String joinedKeys = "";
                                for (String key : requiredKeys) {
                                    joinedKeys = joinedKeys + key + ",";
                                }
                                if (joinedKeys.length() > 0) {
                                    joinedKeys = joinedKeys.substring(0, joinedKeys.length() - 1);
                                }
                                monitor.step(MonitorStep.SHIELD_STEP_FIRST.getValue(), System.currentTimeMillis()).tag("keys", joinedKeys).report();
                            }
                        });
                        ((PicassoModuleProtocol) pcsbHost).addSubscription(subscription);
                        // The subscription is handed to the host through addSubscription.
                        // Returning here keeps the immediate path below from answering as well.
                        return;
                    }
                    // No required keys: the answer is built right away from current white-board
                    // data. The monitor tag built after it stays "", since the key list is empty.
                    PMWhiteBoardModule.this.sendResult(requiredKeys, optionalKeys, useStringNumber, whiteBoard, callback);
                    String joinedKeys = "";
                    for (String key : requiredKeys) {
                        joinedKeys = joinedKeys + key + ",";
                    }
                    if (joinedKeys.length() > 0) {
                        joinedKeys = joinedKeys.substring(0, joinedKeys.length() - 1);
                    }
                    monitor.step(MonitorStep.SHIELD_STEP_FIRST.getValue(), System.currentTimeMillis()).tag("keys", joinedKeys).report();
                }
            });
        }
    }

    /**
     * Builds the reply from required keys, then optional keys, reading each with getData. Keys
     * whose value is null are left out, and a key listed twice is simply written twice. A
     * JSONException on one key drops only that key. The callback receives the object before the
     * debug log is completed and sent.
     */
    private void sendResult(List<String> requiredKeys, List<String> optionalKeys, boolean useStringNumber, WhiteBoard whiteBoard, com.dianping.picassocontroller.bridge.BridgeCallback callback) {
        // The boolean is packed as a Byte, 1 or 0, in PatchProxy's argument array.
        Object[] objArr = {requiredKeys, optionalKeys, Byte.valueOf(useStringNumber ? (byte) 1 : 0), whiteBoard, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false,
                "27a40022fa93cb52a1fc60a36cf559d5",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false,
                    "27a40022fa93cb52a1fc60a36cf559d5");
            return;
        }
        ArrayList arrayList = new ArrayList();
        arrayList.addAll(requiredKeys);
        arrayList.addAll(optionalKeys);
        JSONObject jSONObject = new JSONObject();
        Iterator it = arrayList.iterator();
        while (it.hasNext()) {
            String key = (String) it.next();
            Object value = whiteBoard.getData(key);
            if (value != null) {
                try {
                    // Conversion happens before toJsonValue, so the converted string is what goes
                    // into the reply.
                    if (useStringNumber && (value instanceof Number)) {
                        value = String.valueOf(value);
                    }
                    jSONObject.put(key, DynamicDataUtils.toJsonValue(value));
                } catch (JSONException unused) {
                }
            }
        }
        callback.success(jSONObject);
        // Debug only: the response is added to the shared record filled by get, and the whole
        // record is sent.
        if (PicassoManager.isDebuggable()) {
            this.model.response = DebugLogClient.prettyPrintJson(jSONObject.toString());
            DebugLogClient.getInstance().sendLog(this.model);
        }
    }

    /**
     * Subscribes to one white-board key and pushes every non-null value to the script as {"value":
     * ...}. It uses sendMessage rather than success, so the script can receive many values over
     * time. The subscription is given to the host through addSubscription.
     */
    @PCSBMethod
    public void observe(final PicassoHost pcsbHost, final JSONObject params, final com.dianping.picassocontroller.bridge.BridgeCallback callback) {
        Object[] objArr = {pcsbHost, params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e42c95696c3b450d90c8bb2e029781f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e42c95696c3b450d90c8bb2e029781f");
        } else if (!(pcsbHost instanceof PicassoModuleProtocol)) {
        } else {
            ((com.dianping.picassocontroller.vc.PicassoVCHost) pcsbHost).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86b95bf65bc374e2ad014536f0155786", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86b95bf65bc374e2ad014536f0155786");
                        return;
                    }
                    WhiteBoard whiteBoard = ((PicassoModuleProtocol) pcsbHost).getHostContainer().getWhiteBoard();
                    // A single JSON object is reused for every emission; each put replaces "value"
                    // before sending.
                    final JSONObject jSONObject = new JSONObject();
                    ((PicassoModuleProtocol) pcsbHost).addSubscription(whiteBoard.getObservable(params.optString("key")).subscribe((rx.functions.Action1<? super Object>) new rx.functions.Action1<Object>() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override // rx.functions.b
                        public void call(Object value) {
                            if (PatchProxy.isSupport(new Object[]{value}, this, changeQuickRedirect, false, "b945f5931dde47c53c99408bf2418ae9", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{value}, this, changeQuickRedirect, false, "b945f5931dde47c53c99408bf2418ae9");
                                return;
                            }
                            // Null emissions are skipped, and a JSONException drops that one
                            // emission without reply.
                            if (value != null) {
                                try {
                                    jSONObject.put("value", DynamicDataUtils.toJsonValue(value));
                                    callback.sendMessage(jSONObject);
                                } catch (JSONException unused) {
                                }
                            }
                        }
                    }));
                }
            });
        }
    }

    /**
     * Writes params "value" under params "key" through DynamicDataUtils.putToWhiteBoard, then
     * answers success with an empty object. No value is echoed back.
     */
    @PCSBMethod
    public void set(final PicassoHost pcsbHost, final JSONObject params, final com.dianping.picassocontroller.bridge.BridgeCallback callback) {
        Object[] objArr = {pcsbHost, params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1cc78cebe539df49f9f8bb51b5a6a265", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1cc78cebe539df49f9f8bb51b5a6a265");
        } else if (!(pcsbHost instanceof PicassoModuleProtocol)) {
        } else {
            ((com.dianping.picassocontroller.vc.PicassoVCHost) pcsbHost).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e8784a58e0a67b3e3954a0dff17df4e0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e8784a58e0a67b3e3954a0dff17df4e0");
                        return;
                    }
                    WhiteBoard whiteBoard = ((PicassoModuleProtocol) pcsbHost).getHostContainer().getWhiteBoard();
                    JSONObject jSONObject = new JSONObject();
                    // params.opt yields null when "value" is absent, and that null is what is
                    // passed on.
                    DynamicDataUtils.putToWhiteBoard(whiteBoard, params.optString("key"), params.opt("value"));
                    callback.success(jSONObject);
                }
            });
        }
    }

    /**
     * Asks the white board's message handlers for results and answers with {"result": [...]}.
     * Plain results are answered at once. If any result is an Observable, the answer waits for
     * combineLatest over those Observables. Any exception in the posted work is printed and ends
     * the run.
     */
    @PCSBMethod
    public void queryMessage(final PicassoHost pcsbHost, final JSONObject params, final com.dianping.picassocontroller.bridge.BridgeCallback callback) {
        Object[] objArr = {pcsbHost, params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b10d8367768fdcdac83fee8fb7781113", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b10d8367768fdcdac83fee8fb7781113");
        } else if (!(pcsbHost instanceof PicassoModuleProtocol)) {
        } else {
            ((com.dianping.picassocontroller.vc.PicassoVCHost) pcsbHost).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0dd2c1f01b15aff2824d51ab1c912a07", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0dd2c1f01b15aff2824d51ab1c912a07");
                        return;
                    }
                    try {
                        final List results = ((PicassoModuleProtocol) pcsbHost).getHostContainer().getWhiteBoard().queryMessage(params.optString("key"), params.optJSONObject("param"));
                        // A null or empty result is also answered through success. With
                        // org.json, putting a null results value leaves "result" out of the
                        // object.
                        if (results != null && results.size() > 0) {
                            final JSONArray jSONArray = new JSONArray();
                            // Results are split. Non-Observable values go straight into the array
                            // in order, and Observables are collected to be combined. For [1,
                            // obsA, 2] the array starts as [1, 2], and obsA's value is appended
                            // after it emits.
                            ArrayList observables = new ArrayList();
                            Iterator it = results.iterator();
                            while (it.hasNext()) {
                                Object next = it.next();
                                if (next instanceof Observable) {
                                    observables.add((Observable) next);
                                } else {
                                    jSONArray.put(next);
                                }
                            }
                            // Without Observables the array is already complete and is sent once.
                            if (observables.isEmpty()) {
                                JSONObject jSONObject = new JSONObject();
                                jSONObject.put("result", jSONArray);
                                callback.success(jSONObject);
                            } else {
                                // The combiner passes the raw value array through unchanged for
                                // the subscriber below.
                                Subscription subscription = Observable.combineLatest(observables, new rx.functions.FuncN<Object>() {
                                    @Override // rx.functions.i
                                    public Object call(Object... objArr) {
                                        return objArr;
                                    }
                                }).subscribe((rx.functions.Action1<? super Object>) new rx.functions.Action1<Object>() {
                                    public static ChangeQuickRedirect changeQuickRedirect;

                                    @Override // rx.functions.b
                                    public void call(Object values) {
                                        if (PatchProxy.isSupport(new Object[]{values}, this, changeQuickRedirect, false, "f5f2bffd2ce04491bf29784a18ee486d", 4611686018427387904L)) {
                                            PatchProxy.accessDispatch(new Object[]{values}, this, changeQuickRedirect, false, "f5f2bffd2ce04491bf29784a18ee486d");
                                        } else if (values instanceof Object[]) {
                                            try {
                                                for (Object value : (Object[]) values) {
                                                    jSONArray.put(value);
                                                }
                                                JSONObject jSONObject2 = new JSONObject();
                                                jSONObject2.put("result", jSONArray);
                                                callback.success(jSONObject2);
                                            } catch (JSONException e) {
                                                e.printStackTrace();
                                            }
                                        }
                                    }
                                });
                                ((PicassoModuleProtocol) pcsbHost).addSubscription(subscription);
                            }
                        } else {
                            JSONObject jSONObject2 = new JSONObject();
                            jSONObject2.put("result", results);
                            callback.success(jSONObject2);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Unlike the other methods, this registers at once and returns the handle id to the script. It
     * returns null for a host that is not a PicassoModuleProtocol or for an empty key. Only the
     * destroy hook is posted.
     */
    @PCSBMethod
    public String registMessage(final PicassoHost pcsbHost, JSONObject params, final com.dianping.picassocontroller.bridge.BridgeCallback callback) {
        Object[] objArr = {pcsbHost, params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "313e3f9b760d62be6f9bd6d0e483ae55", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "313e3f9b760d62be6f9bd6d0e483ae55");
        }
        if (!(pcsbHost instanceof PicassoModuleProtocol)) {
            return null;
        }
        WhiteBoard whiteBoard = ((PicassoModuleProtocol) pcsbHost).getHostContainer().getWhiteBoard();
        String key = params.optString("key");
        final String messageId = params.optString("messageId");
        // Defaults to false when absent, in which case the handler returns null to the white
        // board.
        final boolean hasReturn = params.optBoolean("hasReturn");
        if (TextUtils.isEmpty(key)) {
            return null;
        }
        // The handler forwards each message to the script as {"param": ...}, using an empty object
        // in place of a null param. With hasReturn it returns a PublishSubject that
        // sendBackMessageResult later feeds; otherwise it returns null.
        final String handleId = whiteBoard.registerMessageHandler(key, new WhiteBoard.MessageHandler() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public Object handleMessage(Object param) {
                if (PatchProxy.isSupport(new Object[]{param}, this, changeQuickRedirect, false, "077cb5bdd221321640aacfe87e7e1d1f", 4611686018427387904L)) {
                    return PatchProxy.accessDispatch(new Object[]{param}, this, changeQuickRedirect, false, "077cb5bdd221321640aacfe87e7e1d1f");
                }
                try {
                    JSONObject jSONObject = new JSONObject();
                    jSONObject.put("param", param == null ? new JSONObject() : param);
                    callback.sendMessage(jSONObject);
                    if (hasReturn) {
                        // the result comes back later through sendBackMessageResult
                        rx.subjects.PublishSubject subject = rx.subjects.PublishSubject.create();
                        // messageId is fixed at registration, so every message through this
                        // handler uses the same key. For example, host "h1" and messageId "7" give
                        // "h17", and a new subject replaces any earlier one still waiting.
                        PMWhiteBoardModule.this.subjectMap.put(pcsbHost.getHostId() + messageId, subject);
                        return subject;
                    }
                    return null;
                } catch (JSONException ex) {
                    ex.printStackTrace();
                    return null;
                }
            }
        });
        ((com.dianping.picassocontroller.vc.PicassoVCHost) pcsbHost).post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override // java.lang.Runnable
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "266fee2eabeb9f85108e008b19aa96b9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "266fee2eabeb9f85108e008b19aa96b9");
                    return;
                }
                ((PicassoModuleProtocol) pcsbHost).addOnDestroyListener(new OnDestroyListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onDestroy(@NotNull ShieldDynamicHost host) {
                        if (PatchProxy.isSupport(new Object[]{host}, this, changeQuickRedirect, false, "30c71740a5c157da335a0fa45341660e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{host}, this, changeQuickRedirect, false, "30c71740a5c157da335a0fa45341660e");
                            return;
                        }
                        if (host.getHostContainer().getWhiteBoard() != null) {
                            host.getHostContainer().getWhiteBoard().removeMessageHandler(handleId);
                        }
                    }
                });
            }
        });
        // This id is the value unRegistMessage expects in "handleId".
        return handleId;
    }

    /**
     * Removes the handler named by params "handleId", which is the id registMessage returned, and
     * answers with an empty object.
     */
    @PCSBMethod
    public void unRegistMessage(final PicassoHost pcsbHost, final JSONObject params, final com.dianping.picassocontroller.bridge.BridgeCallback callback) {
        Object[] objArr = {pcsbHost, params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e9af9a0bba82faea47699aaa3dc5856f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e9af9a0bba82faea47699aaa3dc5856f");
        } else if (!(pcsbHost instanceof PicassoModuleProtocol)) {
        } else {
            ((com.dianping.picassocontroller.vc.PicassoVCHost) pcsbHost).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a85f7da56715289e040b1931d450ea62", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a85f7da56715289e040b1931d450ea62");
                        return;
                    }
                    ((PicassoModuleProtocol) pcsbHost).getHostContainer().getWhiteBoard().removeMessageHandler(params.optString("handleId"));
                    callback.success(new JSONObject());
                }
            });
        }
    }

    /**
     * Delivers a script's reply to a message that was registered with hasReturn. It finds the
     * subject by host id plus messageId, emits "result" with onNext, and removes the entry. The
     * callback is not invoked here.
     */
    @PCSBMethod
    public void sendBackMessageResult(final PicassoHost pcsbHost, final JSONObject params, final com.dianping.picassocontroller.bridge.BridgeCallback callback) {
        Object[] objArr = {pcsbHost, params, callback};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ff1cc7a7b230869e430656d2509e71ea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ff1cc7a7b230869e430656d2509e71ea");
        } else if (!(pcsbHost instanceof PicassoModuleProtocol)) {
        } else {
            ((com.dianping.picassocontroller.vc.PicassoVCHost) pcsbHost).post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86d05193a8f1809e2c4a26512a469b77", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86d05193a8f1809e2c4a26512a469b77");
                        return;
                    }
                    String optString = params.optString("messageId");
                    Object opt = params.opt("result");
                    // The key must be built exactly as in registMessage's handler, host id then
                    // messageId, or the lookup misses.
                    Subject eVar = (Subject) PMWhiteBoardModule.this.subjectMap.get(pcsbHost.getHostId() + optString);
                    // Unknown or already-answered ids are ignored. Since a PublishSubject does not
                    // replay, only subscribers present at onNext receive the result.
                    if (eVar != null) {
                        eVar.onNext(opt);
                        PMWhiteBoardModule.this.subjectMap.remove(pcsbHost.getHostId() + optString);
                    }
                }
            });
        }
    }

    /**
     * Converts a JSON array to strings with optString, so [1, "a"] gives ["1", "a"]. A null array
     * gives an empty list, which get treats as having no keys.
     */
    private List<String> changeJsonArrayToList(JSONArray jSONArray) {
        if (PatchProxy.isSupport(new Object[]{jSONArray}, this, changeQuickRedirect, false, "68771a20b2dd36964e74d7edb594d0ca", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[]{jSONArray}, this, changeQuickRedirect, false, "68771a20b2dd36964e74d7edb594d0ca");
        }
        ArrayList arrayList = new ArrayList();
        if (jSONArray != null) {
            for (int i = 0; i < jSONArray.length(); i++) {
                arrayList.add(jSONArray.optString(i));
            }
        }
        return arrayList;
    }
}
