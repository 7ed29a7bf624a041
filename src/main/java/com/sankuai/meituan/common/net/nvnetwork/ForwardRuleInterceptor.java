/*
 * In debug builds or on the "meituaninternaltest" channel, rewrites request URLs with prefix rules
 * stored in SharedPreferences under "forward_rules"; elsewhere requests pass unchanged. The
 * constructor parses the stored set and registers this object as a change listener.
 * onSharedPreferenceChanged rebuilds the list whenever that key changes, so edits apply to later
 * requests without a new interceptor. The list is replaced as a whole rather than edited, so a
 * list being iterated by intercept is never modified afterwards.
 */
package com.sankuai.meituan.common.net.nvnetwork;

import android.content.SharedPreferences;

import com.dianping.nvnetwork.Request;
import com.dianping.nvnetwork.Response;
import com.dianping.nvnetwork.Interceptor;
import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.BuildConfig;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;


public class ForwardRuleInterceptor implements SharedPreferences.OnSharedPreferenceChangeListener, Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each entry has two elements: index 0 is the URL prefix to match and index 1 is its
     * replacement.
     */
    private List<String[]> forwardRules;

    public ForwardRuleInterceptor(SharedPreferences sharedPreferences) {
        if (PatchProxy.isSupport(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "4d63c174e2074dee741d475478dd2fc6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{sharedPreferences}, this, changeQuickRedirect, false, "4d63c174e2074dee741d475478dd2fc6");
            return;
        }
        forwardRules = new ArrayList<>();
        // Each rule has the form "prefix=>replacement".
        Set<String> forwardRuleSet = sharedPreferences.getStringSet("forward_rules", Collections.<String>emptySet());
        for (String string : forwardRuleSet) {
            // Entries without exactly one "=>" are skipped. For example "a=>b=>c" splits into
            // three parts, and "a=>" splits into one part because split drops trailing empty
            // strings.
            String[] ar = string.split("=>");
            if (ar.length == 2) {
                forwardRules.add(ar);
            }
        }
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) {
        if (PatchProxy.isSupport(new Object[]{chain}, this, changeQuickRedirect, false, "993d9137d55fccee1e708f5d5bf66740", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(new Object[]{chain}, this, changeQuickRedirect, false, "993d9137d55fccee1e708f5d5bf66740");
        }
        Request originRequest = chain.request();
        // Checked on every request, so in other builds the rules are loaded but never applied.
        boolean debug = BuildConfig.DEBUG || "meituaninternaltest".equals(BaseConfig.channel);
        if (debug) {
            String url = originRequest.url();
            String match = null;
            String repl = null;
            int maxLen = 0;
            // The longest matching prefix wins.
            for (String[] ar : forwardRules) {
                // With rules "ab=>X" and "abcd=>Y" on URL "abcdef", both prefixes match and "abcd"
                // wins, because 4 > 2. Since the comparison is strict, among prefixes of equal
                // length the first one seen in the list's order is kept.
                if (url.startsWith(ar[0]) && ar[0].length() > maxLen) {
                    match = ar[0];
                    repl = ar[1];
                    maxLen = match.length();
                }
            }
            if (match != null && repl != null) {
                // replaceFirst reads match as a regular expression and repl as a replacement
                // template, so rule text is interpreted with regex syntax rather than literally;
                // with the plain rule above the result is "Yef".
                originRequest = originRequest.newBuilder().url(url.replaceFirst(match, repl)).build();
            }
        }
        return chain.proceed(originRequest);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if (PatchProxy.isSupport(new Object[]{sharedPreferences, key}, this, changeQuickRedirect, false, "2d3e8fc0ef30ea349b466722674a9950", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{sharedPreferences, key}, this, changeQuickRedirect, false, "2d3e8fc0ef30ea349b466722674a9950");
            return;
        }
        // Changes to any other key leave the current rules in place.
        if ("forward_rules".equals(key)) {
            List<String[]> rules = new ArrayList<>();
            Set<String> forwardRuleSet = sharedPreferences.getStringSet("forward_rules", Collections.<String>emptySet());
            for (String string : forwardRuleSet) {
                String[] ar = string.split("=>");
                if (ar.length == 2) {
                    rules.add(ar);
                }
            }
            forwardRules = rules;
        }
    }
}
