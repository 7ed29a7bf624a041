/*
 * Rewrites request URLs by prefix using rules stored in SharedPreferences under "forward_rules",
 * each an "a=>b" string. Rules are parsed in the constructor and parsed again whenever that key
 * changes, through the listener registered on the same preferences. intercept replaces the first
 * matching prefix a with b and passes other requests through as they are.
 */
package com.meituan.tripBizApp.net.nvinterceptor;

import android.content.SharedPreferences;

import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

/**
 * 从偏好设置读取"a=>b"形式的转发规则，以a开头的请求地址改以b开头
 */
public class ForwardRuleInterceptor implements SharedPreferences.OnSharedPreferenceChangeListener, Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each entry is a two-element array: [0] is the prefix to match, [1] its replacement.
     */
    private List<String[]> forwardRules;

    public ForwardRuleInterceptor(SharedPreferences preferences) {
        if(PatchProxy.isSupport(new Object[]{preferences}, this, changeQuickRedirect, false, "1dfcff945232106ab2893f570582a05e", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{preferences}, this, changeQuickRedirect, false, "1dfcff945232106ab2893f570582a05e" );
            return;
        }
        forwardRules = new ArrayList<>();

        Set<String> rules = preferences.getStringSet("forward_rules", Collections.<String>emptySet());
        String[] pair;
        for (final String item : rules) {
            // Strings that do not split into exactly two parts are dropped; e.g. "a=>b=>c" gives
            // three parts and "a=>" gives one, since split removes trailing empty strings.
            pair = item.split("=>");
            if (pair.length == 2) {
                forwardRules.add(pair);
            }
        }
        // Registered after the first parse, so later edits to the key rebuild the list.
        preferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if(PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "0caff0e0c68aa813ee2a3d222a32900b", 4611686018427387904L)){
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "0caff0e0c68aa813ee2a3d222a32900b" );
        }
        String url = chain.request().url();
        // Rules are tried in the set's iteration order and the first match wins, so with
        // overlapping prefixes the chosen rule follows that order.
        for (String[] rule : forwardRules) {
            if (url.startsWith(rule[0])) {
                return chain.proceed(chain.request().newBuilder().url(rule[1] + url.substring(rule[0].length())).build());
            }
        }
        return chain.proceed(chain.request());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if(PatchProxy.isSupport(new Object[]{sharedPreferences, key}, this, changeQuickRedirect, false, "7c792089de943727514d85937c993077", 4611686018427387904L)){
            PatchProxy.accessDispatch(new Object[]{sharedPreferences, key}, this, changeQuickRedirect, false, "7c792089de943727514d85937c993077" );
            return;
        }
        // Changes to any other key leave the rules as they are.
        if ("forward_rules".equals(key)) {
            List<String[]> rules = new ArrayList<>();
            Set<String> forwardRulesSet = sharedPreferences.getStringSet("forward_rules", Collections.<String>emptySet());
            String[] pair;
            for (final String item : forwardRulesSet) {
                pair = item.split("=>");
                if (pair.length == 2) {
                    rules.add(pair);
                }
            }
            // A new list is built and assigned in one step, so the list that intercept iterates is
            // never changed in place.
            forwardRules = rules;
        }
    }
}
