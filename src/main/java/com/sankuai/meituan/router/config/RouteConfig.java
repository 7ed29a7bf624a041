/*
 * Rewrites an incoming Uri into a target Uri by following one rule: a source pattern
 * (activity.srcUri) whose path segments and query values are either literals or {name}
 * placeholders, and two target templates (activity.target, activity.targetUri) that reuse those
 * names. The rule is parsed once, on first use, by preAnalyseIfNeed, which feeds analyseRuleURI's
 * scheme, authority, segment and query callbacks into the fields below. transformURIIfNeed is the
 * entry point: it answers from a one-entry cache of the last source and external parameters, or
 * else calls transformURIInner. That method matches the source, gathers placeholder values and
 * leftover queries, and has doTransformURI fill the templates; a non-empty params map renames
 * query keys in the output.
 */
package com.sankuai.meituan.router.config;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Pair;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class RouteConfig {
    public Config_Activity activity;
    /**
     * Maps an output query name to the name it is renamed to; doTransformURI reads it on every
     * call.
     */
    public Map<String, String> params;
    /**
     * Set after the first parse, so the parsed fields below are not rebuilt if activity changes
     * later.
     */
    private boolean isPreAnalysed;
    private String scheme = "";
    private String authority = "";
    /**
     * Holds one RuleItem per source path segment, in order; transformURIInner compares them to the
     * incoming segments by index.
     */
    private ArrayList<RuleItem> pathItems = new ArrayList<>();
    private HashMap<String, RuleItem> queryItems = new HashMap<>();
    /**
     * Lists query names to strip from the queries carried over to the target.
     */
    private ArrayList<String> targetDeleteQueryNames = new ArrayList<>();

    /**
     * The last source, its external parameters and its result together form a one-entry cache for
     * transformURIIfNeed.
     */
    private Uri lastTransformedURI;
    private Uri lastURI;
    private Map<String, String> lastExternalQueryParameters;

    public static class Config_Activity {
        public String src;
        public String target;
        public String targetActivity;
        public String srcUri;
        public String targetUri;
    }

    /**
     * At most one field is set: aliasForOrgName for a "{name}" rule part (braces removed), or
     * replacedVal for a literal.
     */
    private static class RuleItem {
        public String aliasForOrgName;
        public String replacedVal;
    }

    private void preAnalyseIfNeed() {
        // With no activity nothing is parsed, so scheme and authority stay empty strings.
        if (isPreAnalysed || activity == null) {
            return;
        }

        analyseRuleURI(activity.srcUri, new URIAnalyseListener() {
            public void onScheme(String scheme) {
                RouteConfig.this.scheme = scheme;
            }

            public void onAuthority(String authority) {
                RouteConfig.this.authority = authority;
            }

            public void onSubPathFind(int index, String aliasForOrgName) {
                if (TextUtils.isEmpty(aliasForOrgName)) {
                    return;
                }
                RuleItem item = new RuleItem();
                // For example, "{id}" becomes alias "id", while "detail" stays a literal that must
                // match exactly.
                if (aliasForOrgName.matches("^\\{.*\\}$")) {
                    item.aliasForOrgName = aliasForOrgName.substring(1, aliasForOrgName.length() - 1);
                } else {
                    item.replacedVal = aliasForOrgName;
                }
                pathItems.add(item);
            }

            public void onQueryFind(String key, String aliasForOrgName) {
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                RuleItem item = new RuleItem();
                // A rule query with no '=' arrives with an empty value, so it becomes a literal ""
                // item.
                if (aliasForOrgName.matches("^\\{.*\\}$")) {
                    item.aliasForOrgName = aliasForOrgName.substring(1, aliasForOrgName.length() - 1);
                } else {
                    item.replacedVal = aliasForOrgName;
                }
                queryItems.put(key, item);
            }

            public void onAnalyseError() {
            }
        });

        // 若只有1个pathItem但他既没有配置别名也没有具体值则默认置为根目录
        if (pathItems.size() == 1) {
            RuleItem item = pathItems.get(0);
            if (item.aliasForOrgName == null && TextUtils.isEmpty(item.replacedVal)) {
                item.replacedVal = "/";
            }
        }

        // Collects every placeholder name the two target templates consume.
        final ArrayList<String> targetFillAlias = new ArrayList<>();

        URIAnalyseListener targetListener = new URIAnalyseListener() {
            public void onScheme(String scheme) {
            }

            public void onAuthority(String authority) {
            }

            public void onSubPathFind(int index, String aliasForOrgName) {
                if (TextUtils.isEmpty(aliasForOrgName)) {
                    return;
                }
                if (aliasForOrgName.matches("^\\{.*\\}$")) {
                    targetFillAlias.add(aliasForOrgName.substring(1, aliasForOrgName.length() - 1));
                }
            }

            public void onQueryFind(String key, String aliasForOrgName) {
                if (TextUtils.isEmpty(key)) {
                    return;
                }
                if (aliasForOrgName.matches("^\\{.*\\}$")) {
                    targetFillAlias.add(aliasForOrgName.substring(1, aliasForOrgName.length() - 1));
                } else {
                    // A target query with a literal value is dropped from the carried-over source
                    // queries, so the template's own value is not appended a second time.
                    targetDeleteQueryNames.add(key);
                }
            }

            public void onAnalyseError() {
            }
        };
        // The same listener reads both templates, so a name used by either one counts as filled.
        analyseRuleURI(activity.target, targetListener);
        analyseRuleURI(activity.targetUri, targetListener);

        //筛选出未被填充内容的alias索引
        for (Map.Entry<String, RuleItem> item : queryItems.entrySet()) {
            // Source queries captured into a name that no template uses are added to the delete
            // list.
            if (item.getValue().aliasForOrgName != null
                    && !targetFillAlias.contains(item.getValue().aliasForOrgName)) {
                targetDeleteQueryNames.add(item.getKey());
            }
        }
        isPreAnalysed = true;
    }

    private void analyseRuleURI(String srcUri, URIAnalyseListener listener) {
        if (TextUtils.isEmpty(srcUri)) {
            return;
        }

        int srcUriLen = srcUri.length();
        int schemeEndIndex = srcUri.indexOf("://");

        // scheme未找到
        if (schemeEndIndex == -1) {
            // A string without "://" reports only the error callback; both listeners ignore it.
            listener.onAnalyseError();
            return;
        }

        listener.onScheme(srcUri.substring(0, schemeEndIndex));

        int authorityStartIndex = schemeEndIndex + 3;
        int authorityEndIndex;
        int tmpIndex = srcUri.indexOf("/", authorityStartIndex);
        if (tmpIndex != -1) {
            authorityEndIndex = tmpIndex;
        } else {
            // With no '/' after the authority, the authority ends at the first '?', or at the end
            // of the string.
            tmpIndex = srcUri.indexOf("?");
            if (tmpIndex != -1) {
                authorityEndIndex = tmpIndex;
            } else {
                authorityEndIndex = srcUriLen;
            }
        }

        listener.onAuthority(srcUri.substring(authorityStartIndex, authorityEndIndex));

        //authority之后为path、query分隔符?及对应的查询参数
        int pathStartIndex = authorityEndIndex + 1;
        if (pathStartIndex >= srcUriLen) {
            listener.onSubPathFind(0, "/");
            return;
        }

        String pathData, queryData;
        int queryStartIndex;
        queryStartIndex = srcUri.indexOf("?");
        if (queryStartIndex != -1) {
            if (pathStartIndex > queryStartIndex) {
                pathData = "/";
            } else {
                pathData = srcUri.substring(pathStartIndex, queryStartIndex);
            }
            queryData = srcUri.substring(queryStartIndex + 1);
        } else {
            pathData = srcUri.substring(pathStartIndex);
            queryData = "";
        }

        // 分析path
        if (!TextUtils.isEmpty(pathData)) {
            int pLen = pathData.length();
            int subPathIndex = 0, startIndex = 0;
            int subPathCount = 0;
            // A trailing '/' ends the loop without an extra segment, but "a//b" reports an empty
            // middle segment that listeners ignore.
            while (true) {
                tmpIndex = pathData.indexOf('/', startIndex);
                if (tmpIndex != -1) {
                    subPathIndex = tmpIndex;
                } else {
                    subPathIndex = pLen;
                }
                listener.onSubPathFind(subPathCount++, pathData.substring(startIndex, subPathIndex));
                startIndex = subPathIndex + 1;
                if (!(startIndex < pLen)) {
                    break;
                }
            }
        }

        // 分析query
        if (!TextUtils.isEmpty(queryData)) {
            int subPathIndex, startIndex = 0;
            do {
                tmpIndex = queryData.indexOf('&', startIndex);
                if (tmpIndex != -1) {
                    subPathIndex = tmpIndex;
                } else {
                    subPathIndex = queryData.length();
                }

                int mindex = queryData.indexOf('=', startIndex);
                String key;
                // An '=' found after the current '&' belongs to a later pair, so this pair has no
                // value.
                if (mindex > subPathIndex || mindex == -1) {
                    key = queryData.substring(startIndex, subPathIndex);
                    listener.onQueryFind(key, "");
                } else {
                    key = queryData.substring(startIndex, mindex);
                    listener.onQueryFind(key, queryData.substring(mindex + 1, subPathIndex));
                }
                startIndex = subPathIndex + 1;
            } while (startIndex < queryData.length());
        }
    }

    /**
     * Returns null for an empty template, so a rule may give only one of target and targetUri.
     */
    private Uri doTransformURI(String intent, HashMap<String, String> fillAlias, HashMap<String, String> allQuerys) {
        if (TextUtils.isEmpty(intent)) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\{.+?\\}").matcher(intent);
        StringBuilder sb = new StringBuilder();
        int lastpindex = 0;
        while (matcher.find()) {
            String var = matcher.group();
            int varStart = matcher.start();
            var = var.substring(1, var.length() - 1);
            sb.append(intent, lastpindex, varStart);
            String varVal = fillAlias.get(var);
            sb.append(Uri.encode(varVal));
            lastpindex = matcher.end();
        }

        if (lastpindex < intent.length()) {
            sb.append(intent.substring(lastpindex));
        }
        Uri.Builder builder = Uri.parse(sb.toString()).buildUpon();

        // Every leftover source or external query is appended after the template's own queries.
        for (Map.Entry<String, String> item : allQuerys.entrySet()) {
            builder.appendQueryParameter(item.getKey(), item.getValue());
        }

        // The Uri is rebuilt from scheme, authority and path only, so its fragment is dropped.
        // Each query name is re-added once with its first value, renamed when params has that key.
        if (params != null && !params.isEmpty()) {
            Uri transformedUri = builder.build();
            builder = new Uri.Builder().scheme(transformedUri.getScheme())
                    .authority(transformedUri.getAuthority())
                    .path(transformedUri.getPath());

            Set<String> queryParameterNames = transformedUri.getQueryParameterNames();
            if (queryParameterNames != null && !queryParameterNames.isEmpty()) {
                Set<String> tmpSet = new HashSet<>(queryParameterNames);
                tmpSet.retainAll(params.keySet());
                for (String key : queryParameterNames) {
                    builder.appendQueryParameter(tmpSet.remove(key) ? params.get(key) : key,
                                                 transformedUri.getQueryParameter(key));
                }
            }
        }
        return builder.build();
    }

    private Uri transformURIInner(Uri src, Map<String, String> externalQueryParameters) {
        preAnalyseIfNeed();
        // Source scheme and authority must equal the rule's exactly, or there is no match.
        if (!scheme.equals(src.getScheme()) || !authority.equals(src.getAuthority())) {
            return null;
        }
        List<String> segments = src.getPathSegments();
        // A Uri with no path is treated as the single segment "/", so it lines up with a root
        // rule.
        if (segments == null || segments.isEmpty()) {
            segments = Collections.singletonList("/");
        }
        int pathSize = segments.size();
        // The segment count must equal the rule's; no optional or wildcard segments exist.
        if (pathSize != pathItems.size()) {
            return null;
        }

        HashMap<String, String> fillAlias = new HashMap<>();
        for (int i = 0; i < pathSize; i++) {
            String seg = segments.get(i);
            RuleItem rit = pathItems.get(i);
            // A literal segment must equal the decoded segment exactly; a placeholder captures it.
            if (rit.aliasForOrgName == null) {
                if (!rit.replacedVal.equals(seg)) {
                    return null;
                }
            } else {
                fillAlias.put(rit.aliasForOrgName, seg);
            }
        }

        Set<String> queryNames = src.getQueryParameterNames();
        List<String> queryNamesList = new LinkedList<>(queryNames);
        // External parameters count as present queries when the rule's required query names are
        // checked.
        if (externalQueryParameters == null) {
            externalQueryParameters = Collections.emptyMap();
        } else {
            queryNamesList.addAll(externalQueryParameters.keySet());
        }
        if (!queryNamesList.containsAll(queryItems.keySet())) {
            return null;
        }

        // A source query overrides an external parameter of the same name.
        HashMap<String, String> allQuerys = new HashMap<>(externalQueryParameters);
        for (String queryname : queryNames) {
            allQuerys.put(queryname, src.getQueryParameter(queryname));
        }

        for (Map.Entry<String, RuleItem> item : queryItems.entrySet()) {
            String key = item.getKey();
            // Removing each rule query here keeps matched rule queries out of the pass-through
            // set.
            String val = allQuerys.remove(key);
            RuleItem rit = item.getValue();
            if (rit.aliasForOrgName != null) {
                fillAlias.put(rit.aliasForOrgName, val);
            } else if (TextUtils.equals(val, rit.replacedVal)
                    || TextUtils.equals(Uri.encode(val), rit.replacedVal)) {
                // A literal is also stored under its own query name, so a template may use
                // "{key}".
                fillAlias.put(key, rit.replacedVal);
            } else {
                return null;
            }
        }

        // Delete-list names are removed only after rule matching, which still sees them.
        for (String key : targetDeleteQueryNames) {
            allQuerys.remove(key);
        }

        Uri targetUri = doTransformURI(activity.targetUri, fillAlias, allQuerys);
        Uri targetOrgUri = doTransformURI(activity.target, fillAlias, allQuerys);

        if (targetOrgUri != null) {
            // A web target is passed as a "url" query, either on targetUri or, when there is no
            // targetUri, on a fixed built-in Uri for a web page.
            if (activity.target.startsWith("http")) {
                if (targetUri == null) {
                    targetUri = new Uri.Builder().scheme("imeituan")
                            .authority("www.meituan.com")
                            .path("/web")
                            .appendQueryParameter("url", targetOrgUri.toString()).build();
                } else {
                    targetUri = targetUri.buildUpon()
                            .appendQueryParameter("url", targetOrgUri.toString()).build();
                }
            } else if (targetUri == null) {
                targetUri = targetOrgUri;
            }
        }

        return targetUri;
    }

    /**
     * Returns a pair even when the cached result is null, so a cached no-match is told apart from
     * a cache miss (null).
     */
    private Pair<Boolean, Uri> getLastTransformedURIIfMatch(Uri src,
                                                            Map<String, String> externalQueryParameters) {
        if (lastURI != null && lastURI.equals(src)) {
            // A null argument matches only an empty cached map; since a null argument is cached as
            // an empty map, null and empty are treated alike.
            if (externalQueryParameters == null) {
                if (lastExternalQueryParameters.isEmpty()) {
                    return Pair.create(true, lastTransformedURI);
                } else {
                    return null;
                }
            } else if (lastExternalQueryParameters.equals(externalQueryParameters)) {
                return Pair.create(true, lastTransformedURI);
            }
        }
        return null;
    }

    private interface URIAnalyseListener {
        void onScheme(String scheme);

        void onAuthority(String authority);

        void onSubPathFind(int index, String aliasForOrgName);

        void onQueryFind(String key, String aliasForOrgName);

        void onAnalyseError();
    }

    /**
     * When rejectCache is true, a cache hit still returns its result but clears the cache, and a
     * miss is computed without being stored.
     */
    public Uri transformURIIfNeed(Uri src,
                                  Map<String, String> externalQueryParameters,
                                  boolean rejectCache) {
        if (src == null) {
            return null;
        }
        Pair<Boolean, Uri> pair = getLastTransformedURIIfMatch(src, externalQueryParameters);
        if (pair != null) {
            if (rejectCache) {
                lastURI = null;
                lastExternalQueryParameters.clear();
                lastTransformedURI = null;
            }
            return pair.second;
        } else {
            Uri uri = transformURIInner(src, externalQueryParameters);
            if (!rejectCache) {
                lastTransformedURI = uri;
                // The source is stored as a rebuilt Uri, and the parameters as a new HashMap, so
                // later changes to the caller's map do not affect the next cache check.
                lastURI = src.buildUpon().build();
                lastExternalQueryParameters = externalQueryParameters == null ?
                        Collections.<String, String>emptyMap() :
                        new HashMap<>(externalQueryParameters);
            }
            return uri;
        }
    }
}
