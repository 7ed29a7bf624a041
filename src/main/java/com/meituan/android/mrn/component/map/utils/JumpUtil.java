/*
 * Finds which installed map apps can show a geo location and turns them into short keys for
 * callers. getAvailableMaps asks the package manager, through checkMapApp, for activities matching
 * the intent built by getGeoIntent. getUsedMapList then drops three excluded packages from that
 * list in place, and each remaining package name is translated into a key. The class keeps no
 * state, and isEmpty treats null and empty collections alike.
 */
package com.meituan.android.mrn.component.map.utils;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Iterator;
import java.util.List;

public final class JumpUtil {
    public static final String BAIDU_MAP_NAME = "com.baidu.BaiduMap";
    public static final String GAODE_MAP_NAME = "com.autonavi.minimap";
    public static final String TENCENT_MAP_NAME = "com.tencent.map";

    public static final String GOOGLE_MAP_NAME ="com.google.android.apps.maps";
    /**
     * Returns an empty list, not null, when nothing resolves. Keys follow the package manager's
     * result order, and one key is added per matching activity, so a package with two such
     * activities appears twice.
     */
    public static ArrayList<String> getAvailableMaps(Context context) {
        ArrayList<String> maps = new ArrayList<>();
        List<ResolveInfo> mapList = checkMapApp(context);
        if (isEmpty(mapList)) {
            return maps;
        }
        for (ResolveInfo resolveInfo : mapList) {
                    String packageName = resolveInfo.activityInfo.packageName;
                    // Google Maps is recognized but not offered
                    switch (packageName) {
                        case GAODE_MAP_NAME:
                            maps.add("gaodemap");
                            break;
                        case TENCENT_MAP_NAME:
                            maps.add("qqmap");
                            break;
                        case BAIDU_MAP_NAME:
                            maps.add("baidumap");
                            break;
                        default:
                            break;
                    }
        }
        return maps;
    }
    private static List<ResolveInfo> checkMapApp(Context context) {
        return getUsedMapList(context.getPackageManager().queryIntentActivities(getGeoIntent(), 0));
    }

    private static Intent getGeoIntent() {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_VIEW);
        // A bare geo URI with no coordinates is enough to match apps that register for the geo
        // scheme.
        intent.setData(new Uri.Builder().scheme("geo").build());
        intent.addCategory(Intent.CATEGORY_DEFAULT);
        return intent;
    }

    /**
     * Removes entries through the iterator, which avoids the ConcurrentModificationException that
     * removing inside a for-each loop would throw, and returns the same list object.
     */
    private static List<ResolveInfo> getUsedMapList(List<ResolveInfo> resolveInfos) {
        if (!isEmpty(resolveInfos)) {
            Iterator<ResolveInfo> iterator = resolveInfos.iterator();
            while (iterator.hasNext()) {
                ResolveInfo resolveInfo = iterator.next();
                boolean needRemoved = "com.google.earth".equals(resolveInfo.activityInfo.packageName)
                        || "com.tigerknows".equals(resolveInfo.activityInfo.packageName)
                        || "com.autonavi.xmgd.navigator.toc".equals(resolveInfo.activityInfo.packageName);
                if (needRemoved) {
                    iterator.remove();
                }
            }
        }
        return resolveInfos;
    }
    private static <T extends Collection> boolean isEmpty(T collection) {
        return collection == null || collection.isEmpty();
    }
}
