/*
 * Rewrites request URLs by prefix in debug builds or the internal test channel, using rules kept
 * as a string set in SharedPreferences. Each rule has the form from=>to. The constructor parses
 * the current set and registers for changes, and onSharedPreferenceChanged rebuilds the list
 * whenever the forward_rules key changes. intercept reads whichever list was built last, picks the
 * longest matching prefix and sends the rewritten request on.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.content.SharedPreferences;

import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.BuildConfig;
import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Request;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ForwardRuleInterceptor implements SharedPreferences.OnSharedPreferenceChangeListener, Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Each entry is a two-element array: index 0 is the URL prefix to match and index 1 its
     * replacement.
     */
    private List<String[]> forwardRules;

    public ForwardRuleInterceptor(SharedPreferences sharedPreferences) {
        Object[] objArr = {sharedPreferences};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "91fb20230e0f2af0a10868335ce1b4f6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "91fb20230e0f2af0a10868335ce1b4f6");
            return;
        }
        forwardRules = new ArrayList<>();
        Set<String> rules = sharedPreferences.getStringSet("forward_rules", Collections.<String>emptySet());
        for (String rule : rules) {
            // A string that does not split into exactly two parts is dropped, so a=>b=>c (three
            // parts) and a=> (one part, since trailing empty strings are removed) are ignored,
            // while =>b is kept with an empty prefix.
            String[] ruleArray = rule.split("=>");
            if (ruleArray.length == 2) {
                forwardRules.add(ruleArray);
            }
        }
        // Registering the listener here keeps forwardRules in step with later edits of the
        // preference.
        sharedPreferences.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public Response intercept(Interceptor.Chain chain) throws IOException {
        Object[] objArr = {chain};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "03986aefeb8d9547b9e37173ffd70f4b", 4611686018427387904L)) {
            return (Response) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "03986aefeb8d9547b9e37173ffd70f4b");
        }
        Request request = chain.request();
        // Outside these builds the request passes through untouched and the rules are never
        // consulted.
        if (BuildConfig.DEBUG || "meituaninternaltest".equals(BaseConfig.channel)) {
            String url = request.urlString();
            String longestPrefix = null;
            String forwardedPrefix = null;
            int longestPrefixLength = 0;
            // The longest matching prefix wins
            for (String[] rule : forwardRules) {
                if (url.startsWith(rule[0])) {
                    int rulePrefixLength = rule[0].length();
                    // Strict greater-than means an empty prefix never wins, and of two matching
                    // rules with equal length the one met first in the set stays; a longer prefix
                    // such as one ending in /api/v1 beats one ending in /api for the same URL.
                    if (rulePrefixLength > longestPrefixLength) {
                        longestPrefixLength = rulePrefixLength;
                        longestPrefix = rule[0];
                        forwardedPrefix = rule[1];
                    }
                }
            }

            if (longestPrefix != null && forwardedPrefix != null) {
                request = request.newBuilder().url(url.replaceFirst(longestPrefix, forwardedPrefix)).build();
            }
        }

        return chain.proceed(request);
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Object[] objArr = {sharedPreferences, key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0d2ffd3efd72ddb3981bc66ad468e5bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0d2ffd3efd72ddb3981bc66ad468e5bc");
            return;
        }
        if ("forward_rules".equals(key)) {
            List<String[]> newForwardRules = new ArrayList<>();
            Set<String> newRules = sharedPreferences.getStringSet("forward_rules", Collections.<String>emptySet());
            for (String rule : newRules) {
                String[] ruleArray = rule.split("=>");
                if (ruleArray.length == 2) {
                    newForwardRules.add(ruleArray);
                }
            }

            // The new list is built separately and then swapped in, so the list intercept iterates
            // is never cleared and refilled in place.
            forwardRules = newForwardRules;
        }
    }
}
