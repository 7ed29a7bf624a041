/*
 * Redirects OkHttp requests by URL prefix, using rules stored as "from=>to" strings in the
 * "forward_rules" string set of SharedPreferences. The rules are parsed in the constructor and
 * parsed again whenever that key changes. In intercept the first rule whose prefix matches wins,
 * following the iteration order of the stored set; requests that match no rule pass on unchanged.
 */
package com.meituan.tripBizApp.net.interceptor;

import android.content.SharedPreferences;

import com.squareup.okhttp.Interceptor;
import com.squareup.okhttp.Response;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Set;

public class ForwardRuleInterceptor implements SharedPreferences.OnSharedPreferenceChangeListener, Interceptor {
    private List<String[]> forwardRules;

    public ForwardRuleInterceptor(SharedPreferences prefs) {
        forwardRules = new ArrayList<>();
        Set<String> rules = prefs.getStringSet("forward_rules", Collections.emptySet());
        for (String rule : rules) {
            String[] items = rule.split("=>");
            if (items.length == 2) {
                forwardRules.add(items);
            }
        }

        prefs.registerOnSharedPreferenceChangeListener(this);
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        String url = chain.request().urlString();
        for (String[] rule : forwardRules) {
            if (url.startsWith(rule[0])) {
                return chain.proceed(chain.request().newBuilder().url(rule[1] + url.substring(rule[0].length())).build());
            }
        }
        return chain.proceed(chain.request());
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        if ("forward_rules".equals(key)) {
            List<String[]> newRules = new ArrayList<>();
            Set<String> rules = sharedPreferences.getStringSet("forward_rules", Collections.emptySet());
            for(String rule : rules) {
                String[] items = rule.split("=>");
                if (items.length == 2) {
                    newRules.add(items);
                }
            }
            // A new list is built and swapped in rather than clearing the old one, so a loop
            // already running in intercept keeps walking the old list.
            forwardRules = newRules;
        }
    }
}
