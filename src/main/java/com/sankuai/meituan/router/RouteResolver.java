/*
 * Finds the RouteConfig for a launch, trying the cached list first and the provider's list only on
 * a miss. An entry matches either by source class name or, when it has no class name to compare,
 * by a URI rule fed with the intent's data and string-flattened extras; the first match in list
 * order wins. It also resolves an intent's target activity through PackageManager, retrying
 * without MATCH_DEFAULT_ONLY and swallowing lookup failures.
 */
package com.sankuai.meituan.router;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.router.config.RouteConfig;
import com.sankuai.meituan.router.config.RouteConfigProvider;

import java.util.HashMap;
import java.util.Iterator;
import java.util.List;

public class RouteResolver {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read only under the class lock; a null list yields no match, so resolve falls through to the
     * provider.
     */
    private static List<RouteConfig> cachedConfigs;

    public static RouteConfig resolve(final Context context, final String originalClassName, final Intent intent, final RouteConfigProvider routeConfigProvider) {
        if (PatchProxy.isSupport(new Object[]{context, originalClassName, intent, routeConfigProvider}, null, RouteResolver.patchRedirect, true, "c63d07bd7cbcd776db585b29a1adfee0", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, originalClassName, intent, routeConfigProvider}, null, RouteResolver.patchRedirect, true, "c63d07bd7cbcd776db585b29a1adfee0");
        }
        final RouteConfig config = matchCachedConfig(context, originalClassName, intent);
        // A cached match always wins; the provider is asked only when the cache gives null.
        return config == null ? resolveFromProvider(context, originalClassName, intent, routeConfigProvider) : config;
    }

    private static RouteConfig matchCachedConfig(final Context context, final String originalClassName, final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, originalClassName, intent}, null, RouteResolver.patchRedirect, true, "0d5bb904a9d2051ba0c49c3ab27800ff", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, originalClassName, intent}, null, RouteResolver.patchRedirect, true, "0d5bb904a9d2051ba0c49c3ab27800ff");
        }
        List<RouteConfig> configs;
        // Only the list reference is taken under the lock; matching then runs without holding it,
        // and the list's contents are not copied.
        synchronized (RouteResolver.class) {
            configs = RouteResolver.cachedConfigs;
        }
        return matchConfig(context, configs, originalClassName, intent);
    }

    private static RouteConfig matchConfig(final Context context, final List<RouteConfig> list, final String originalClassName, final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, list, originalClassName, intent}, null, RouteResolver.patchRedirect, true, "5793f3402d6e666809c0790f62f6cd3f", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, list, originalClassName, intent}, null, RouteResolver.patchRedirect, true, "5793f3402d6e666809c0790f62f6cd3f");
        }
        if (list != null) {
            // Scans in order and returns the first match; null entries and entries without
            // activity are skipped.
            for (int i = 0; i < list.size(); ++i) {
                final RouteConfig routeConfig = list.get(i);
                if (routeConfig != null && routeConfig.activity != null) {
                    // When both class names are non-empty only they decide, and srcUri is never
                    // tried for that entry. Example: src "a.B" against "a.C" moves on to the next
                    // entry.
                    if (!TextUtils.isEmpty(routeConfig.activity.src) && !TextUtils.isEmpty(originalClassName)) {
                        if (TextUtils.equals(routeConfig.activity.src, originalClassName)) {
                            return routeConfig;
                        }
                        continue;
                    } else {
                        // The URI rule is used only when src or originalClassName is empty, and
                        // needs both a srcUri and intent data.
                        if (TextUtils.isEmpty(routeConfig.activity.srcUri)) {
                            continue;
                        }
                        final Uri data = intent.getData();
                        if (data == null) {
                            continue;
                        }
                        final Bundle extras = intent.getExtras();
                        // Each extra is flattened with String.valueOf, e.g. an int 5 becomes "5"
                        // and a null value becomes "null".
                        final HashMap<String, String> hashMap = new HashMap<>();
                        if (extras != null) {
                            final Iterator<String> iterator = extras.keySet().iterator();
                            while (iterator.hasNext()) {
                                final String key = iterator.next();
                                hashMap.put(key, String.valueOf(extras.get(key)));
                            }
                        }
                        // Only null versus non-null matters here; the transformed value is
                        // discarded and the entry is returned on any non-null result.
                        if (routeConfig.transformURIIfNeed(data, hashMap, false) == null) {
                            continue;
                        }
                        return routeConfig;
                    }
                }
            }
        }
        // Reached for a null list, an empty list or no matching entry.
        return null;
    }

    /**
     * Returns null when neither lookup gives an activityInfo.
     */
    public static ComponentName resolveComponent(final Context context, final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, RouteResolver.patchRedirect, true, "ceb64fabe50df863d9c049a45fef47f2", 4611686018427387904L)) {
            return (ComponentName) PatchProxy.accessDispatch(new Object[]{context, intent}, null, RouteResolver.patchRedirect, true, "ceb64fabe50df863d9c049a45fef47f2");
        }
        String packageName = null;
        String className = null;
        ResolveInfo resolveActivity = null;
        ResolveInfo resolveActivity2 = null;
        try {
            // MATCH_DEFAULT_ONLY limits the result to activities that accept CATEGORY_DEFAULT; a
            // RuntimeException here just leaves the result null.
            resolveActivity = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException ex) {
            // fall back to the lookup without flags below
        }
        if (resolveActivity != null && resolveActivity.activityInfo != null) {
            packageName = resolveActivity.activityInfo.packageName;
            className = resolveActivity.activityInfo.name;
        } else {
            try {
                // Retrying with flags 0 drops the CATEGORY_DEFAULT limit, so activities without it
                // can still resolve.
                resolveActivity2 = context.getPackageManager().resolveActivity(intent, 0);
            } catch (RuntimeException ex2) {
                // nothing resolved
            }
            if (resolveActivity2 != null && resolveActivity2.activityInfo != null) {
                packageName = resolveActivity2.activityInfo.packageName;
                className = resolveActivity2.activityInfo.name;
            }
        }
        // Both parts come from the same ResolveInfo, so they are null or non-null together.
        if (packageName == null || className == null) {
            return null;
        }
        return new ComponentName(packageName, className);
    }

    /**
     * Same two-step lookup as resolveComponent but returns only the class name, or null when
     * nothing resolves.
     */
    public static String resolveActivityName(final Context context, final Intent intent) {
        if (PatchProxy.isSupport(new Object[]{context, intent}, null, RouteResolver.patchRedirect, true, "551c315e28d69334545293add77dd624", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, intent}, null, RouteResolver.patchRedirect, true, "551c315e28d69334545293add77dd624");
        }
        ResolveInfo resolveActivity = null;
        ResolveInfo resolveActivity2 = null;
        try {
            resolveActivity = context.getPackageManager().resolveActivity(intent, PackageManager.MATCH_DEFAULT_ONLY);
        } catch (RuntimeException ex) {
            // fall back to the lookup without flags below
        }
        String activityName = null;
        if (resolveActivity != null && resolveActivity.activityInfo != null) {
            activityName = resolveActivity.activityInfo.name;
        } else {
            try {
                resolveActivity2 = context.getPackageManager().resolveActivity(intent, 0);
            } catch (RuntimeException ex2) {
                // nothing resolved
            }
            if (resolveActivity2 != null && resolveActivity2.activityInfo != null) {
                activityName = resolveActivity2.activityInfo.name;
            }
        }
        return activityName;
    }

    private static RouteConfig resolveFromProvider(final Context context, final String originalClassName, final Intent intent, final RouteConfigProvider routeConfigProvider) {
        if (PatchProxy.isSupport(new Object[]{context, originalClassName, intent, routeConfigProvider}, null, RouteResolver.patchRedirect, true, "1fe9c7a7ae5b920598b159fee8391612", 4611686018427387904L)) {
            return (RouteConfig) PatchProxy.accessDispatch(new Object[]{context, originalClassName, intent, routeConfigProvider}, null, RouteResolver.patchRedirect, true, "1fe9c7a7ae5b920598b159fee8391612");
        }
        // No provider means no match, so resolve returns null.
        if (routeConfigProvider == null) {
            return null;
        }
        return matchConfig(context, routeConfigProvider.getConfigs(), originalClassName, intent);
    }

}
