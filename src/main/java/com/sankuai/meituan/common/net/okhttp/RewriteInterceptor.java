/*
 * Keeps one rule table that both interceptor interfaces share, one for each HTTP stack, so both
 * stacks apply the same rewrites. The constructor fills the table from the preference and
 * subscribes to changes. When that key changes, the listener clears the table and fills it again.
 * Both intercept methods ask rewriteUrl for a new URL and keep the request as is when it returns
 * null. Loading, listening and rewriting happen only in debug builds or when BaseConfig.channel
 * equals one specific value.
 */
package com.sankuai.meituan.common.net.okhttp;

import android.content.SharedPreferences;
import android.text.TextUtils;

import com.dianping.nvnetwork.Request;
import com.google.gson.Gson;
import com.meituan.android.base.BaseConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.BuildConfig;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Debug-only URL rewriting: rules are read from the "acceptcheck" preference as a JSON map
 * from a URL regex to an object holding "name" and "value"; the first matching regex is
 * replaced with its value.
 */
public class RewriteInterceptor implements SharedPreferences.OnSharedPreferenceChangeListener,
        com.dianping.nvnetwork.Interceptor, com.squareup.okhttp.Interceptor {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Only value is used when rewriting. name is read from the JSON but nothing here reads it
     * afterwards.
     */
    private static class RewriteRule {
        public String name;
        public String value;

        public RewriteRule(String name, String value) {
            this.name = name;
            this.value = value;
        }
    }

    /**
     * Keys are regex source strings. The field stays null when the constructor's gate fails, and
     * rewriteUrl checks the same gate before it reads the field.
     */
    private Map<String, RewriteRule> rules;

    public RewriteInterceptor(SharedPreferences sharedPreferences) {
        Object[] args = {sharedPreferences};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f4cb2625aadd52b370dd1477e360efd5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f4cb2625aadd52b370dd1477e360efd5");
        } else if (BuildConfig.DEBUG || "meituaninternaltest".equals(BaseConfig.channel)) {
            this.rules = new HashMap();
            String rulesJson = sharedPreferences.getString("acceptcheck", "");
            try {
                if (!TextUtils.isEmpty(rulesJson)) {
                    Map map = (Map) new Gson().fromJson(rulesJson, Map.class);
                    for (String key : (Set<String>) map.keySet()) {
                        Map rule = (Map) map.get(key);
                        this.rules.put(key, new RewriteRule((String) rule.get("name"), (String) rule.get("value")));
                    }
                }
            } catch (Exception ignored) {
            }
            // The listener is registered even when parsing failed, so a corrected preference can
            // still load rules later.
            sharedPreferences.registerOnSharedPreferenceChangeListener(this);
        }
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        Object[] args = {sharedPreferences, key};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "43740cf981565be8bac12769d4f82920", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "43740cf981565be8bac12769d4f82920");
        } else if ("acceptcheck".equals(key)) {
            try {
                // The table is cleared first, so a removed or emptied preference drops every rule.
                // A parse failure partway through keeps only the rules added before it.
                this.rules.clear();
                String rulesJson = sharedPreferences.getString("acceptcheck", "");
                if (!TextUtils.isEmpty(rulesJson)) {
                    Map map = (Map) new Gson().fromJson(rulesJson, Map.class);
                    for (String ruleKey : (Set<String>) map.keySet()) {
                        Map rule = (Map) map.get(ruleKey);
                        this.rules.put(ruleKey, new RewriteRule((String) rule.get("name"), (String) rule.get("value")));
                    }
                }
            } catch (Exception ignored) {
            }
        }
    }

    @Override
    public com.dianping.nvnetwork.Response intercept(com.dianping.nvnetwork.Interceptor.Chain chain) {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "113157e14b2ab65a8f183052c7508968", 4611686018427387904L)) {
            return (com.dianping.nvnetwork.Response) PatchProxy.accessDispatch(args, this, redirect, false, "113157e14b2ab65a8f183052c7508968");
        }
        Request request = chain.request();
        // Both stacks pass the full URL string, so a pattern can match the scheme, host, path or
        // query alike.
        String rewriteUrl = rewriteUrl(request.url());
        if (rewriteUrl != null) {
            request = request.newBuilder().url(rewriteUrl).build();
        }
        return chain.proceed(request);
    }

    @Override
    public com.squareup.okhttp.Response intercept(com.squareup.okhttp.Interceptor.Chain chain) throws IOException {
        Object[] args = {chain};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d5ccc59846339222b7e1d53b4fa54c37", 4611686018427387904L)) {
            return (com.squareup.okhttp.Response) PatchProxy.accessDispatch(args, this, redirect, false, "d5ccc59846339222b7e1d53b4fa54c37");
        }
        com.squareup.okhttp.Request request = chain.request();
        String rewriteUrl = rewriteUrl(request.urlString());
        if (rewriteUrl != null) {
            request = request.newBuilder().url(rewriteUrl).build();
        }
        return chain.proceed(request);
    }

    private String rewriteUrl(String url) {
        Object[] args = {url};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "93430a512ff3f4acb0bdb9307abf72b9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "93430a512ff3f4acb0bdb9307abf72b9");
        }
        String result = null;
        if (BuildConfig.DEBUG || "meituaninternaltest".equals(BaseConfig.channel)) {
            Iterator<String> it = this.rules.keySet().iterator();
            while (true) {
                if (!it.hasNext()) {
                    break;
                }
                String pattern = it.next();
                // Each pattern is compiled again on every call. find matches anywhere in the URL,
                // not only at its start.
                Matcher matcher = Pattern.compile(pattern).matcher(url);
                if (matcher.find()) {
                    // The value goes through replaceFirst, so $1-style group references in it are
                    // filled from the match. Only the first occurrence is replaced.
                    result = matcher.replaceFirst(this.rules.get(pattern).value);
                    break;
                }
            }
        }
        return result;
    }
}
