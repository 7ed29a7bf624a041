/*
 * Fetches interface-forwarding rules from the debug server and persists a rule map in the default
 * SharedPreferences. start() calls TravelDebugApi.getForwardRules() on the io scheduler and hands
 * the result, on the main thread, to the inherited forwardRules(). applyParams() and buildParams()
 * turn a key-to-value map into the string set stored under "forward_rules" and back again, using
 * serializeRules() and parseRules(). A map survives this round trip only when the format resource
 * places the split resource between key and value.
 */
package com.meituan.tripBizApp.debug;

import android.content.Context;
import android.preference.PreferenceManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBizApp.R;
import com.meituan.tripdebug.bean.TravelForwardRuleBean;
import com.meituan.tripdebug.forward.ForwardRuleSender;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * 处理接口转发规则
 */
public class ForwardRuleStore extends ForwardRuleSender {

    /**
     * Patch hook read by every PatchProxy guard in this class; when a guard reports a patch, the
     * patched code runs instead and the rest of the method is skipped.
     */
    public static ChangeQuickRedirect redirect;
    /**
     * Used to reach the default SharedPreferences and the split and format string resources.
     */
    private Context context;

    public ForwardRuleStore(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, redirect, false, "e35d9ecd280b557b592e9031ce1f50d3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, redirect, false, "e35d9ecd280b557b592e9031ce1f50d3");
            return;
        }
        this.context = context;
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "a20a920d1f06207a7853fcf0085f4489", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, redirect, false, "a20a920d1f06207a7853fcf0085f4489");
            return;
        }
        // onErrorReturn turns a failed request into a null list, so a network failure reaches
        // forwardRules() as null rather than reaching the error action.
        TravelDebugApi.getForwardRules()
                .onErrorReturn(new Func1<Throwable, List<TravelForwardRuleBean>>() {
                    @Override
                    public List<TravelForwardRuleBean> call(Throwable cause) {
                        return null;
                    }
                })
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<List<TravelForwardRuleBean>>() {
                    // The anonymous subscriber has its own patch hook, separate from the outer
                    // class's.
                    public static ChangeQuickRedirect redirect;

                    @Override
                    public void call(List<TravelForwardRuleBean> travelForwardRuleBeanList) {
                        if (PatchProxy.isSupport(new Object[]{travelForwardRuleBeanList}, this, redirect, false, "30ccecd5e5d86021faa836d4a8ad07cf", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{travelForwardRuleBeanList}, this, redirect, false, "30ccecd5e5d86021faa836d4a8ad07cf");
                            return;
                        }
                        // The list is null when the request failed, because of the onErrorReturn
                        // above.
                        forwardRules(travelForwardRuleBeanList);
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable cause) {
                        // errors are ignored
                    }
                });
    }

    @Override
    public void applyParams(Map<String, String> params) {
        if (PatchProxy.isSupport(new Object[]{params}, this, redirect, false, "9b11f6413740288bafd0e21c5ef18c48", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{params}, this, redirect, false, "9b11f6413740288bafd0e21c5ef18c48");
            return;
        }
        // The whole set is written at once, so it replaces any rules stored before; apply()
        // commits the edit asynchronously.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putStringSet("forward_rules", serializeRules(params, context)).apply();
    }

    @Override
    public Map<String, String> buildParams() {
        if (PatchProxy.isSupport(new Object[0], this, redirect, false, "7423cc7e71f82672c3fde2a02ce2ac92", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[0], this, redirect, false, "7423cc7e71f82672c3fde2a02ce2ac92");
        }
        // If the key was never written, the empty default set yields an empty map.
        return parseRules(PreferenceManager.getDefaultSharedPreferences(context).getStringSet("forward_rules",
                Collections.<String>emptySet()), context);
    }

    public static Map<String, String> parseRules(Set<String> value, Context context) {
        // Static methods pass null as the patch target and true as the static flag.
        if (PatchProxy.isSupport(new Object[]{value, context}, null, redirect, true, "cbdb1c10727efb7f6b1f6512f2f4e1b9", 4611686018427387904L)) {
            return (Map<String, String>) PatchProxy.accessDispatch(new Object[]{value, context}, null, redirect, true, "cbdb1c10727efb7f6b1f6512f2f4e1b9");
        }
        List<String> list = new ArrayList<>();
        list.addAll(value);
        Map<String, String> rules = new HashMap<>();
        for (String string : list) {
            // String.split treats the resource as a regular expression and drops trailing empty
            // pieces, so "k<sep>" gives one piece and "k<sep>v<sep>w" gives three.
            String[] split = string.split(context.getResources()
                    .getString(R.string.trip_travel__debug_server_split_symbol));
            // Only entries that split into exactly a key and a value are kept; anything else is
            // silently dropped.
            if (split.length == 2) {
                // If two stored strings share a key, the one iterated last wins, and a set's
                // iteration order is not defined.
                rules.put(split[0], split[1]);
            }
        }
        return rules;
    }

    public static Set<String> serializeRules(Map<String, String> value, Context context) {
        if (PatchProxy.isSupport(new Object[]{value, context}, null, redirect, true, "1592633386547e972c5321e01808d163", 4611686018427387904L)) {
            return (Set<String>) PatchProxy.accessDispatch(new Object[]{value, context}, null, redirect, true, "1592633386547e972c5321e01808d163");
        }
        List<String> list = new ArrayList<>();
        for (Map.Entry<String, String> entry : value.entrySet()) {
            // The format resource receives the key as its first argument and the value as its
            // second.
            list.add(context.getResources()
                    .getString(R.string.trip_travel__debug_server_split_symbol_format, entry.getKey(), entry
                            .getValue()));
        }
        // The set collapses only identical strings; since map keys are distinct, each entry
        // normally produces one element.
        return new HashSet<>(list);
    }

}
