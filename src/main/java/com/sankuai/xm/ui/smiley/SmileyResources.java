/*
 * Looks up the resource ids of four smiley arrays, a text array and an icon array for each of the
 * default and xiaotuan sets, all under one package name. Callers reach the one shared instance
 * through getInstance. Each getter first lets the static patchRedirect hook take the call, and
 * otherwise passes resourcePackage and one array name to ResourceUtils.getResourceId.
 */
package com.sankuai.xm.ui.smiley;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.ResourceUtils;

public class SmileyResources {

    /**
     * All four getters share this hook. When PatchProxy.isSupport accepts it, the Integer from
     * PatchProxy.accessDispatch becomes the result and the lookup is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * These are plain strings resolved at run time against resourcePackage, not compile-time R
     * fields, so the compiler does not catch a misspelled name.
     */
    private static String defaultTextsArray = "R.array.xmui_default_smiley_texts_plugin";

    private static String defaultIconsArray = "R.array.xmui_default_smiley_icons_plugin";

    private static String xiaotuanTextsArray = "R.array.xmui_xiaotuan_smiley_texts_plugin";

    private static String xiaotuanIconsArray = "R.array.xmui_xiaotuan_smiley_icons_plugin";

    /**
     * Every getter resolves its array name within this package.
     */
    private static String resourcePackage = "com.sankuai.xm.smiley";

    private SmileyResources() {

    }

    private static class SingletonHolder {
        /**
         * The holder class is initialised only on first access to INSTANCE, and class
         * initialisation runs once, so every getInstance call returns the same object.
         */
        public static final SmileyResources INSTANCE = new SmileyResources();

        public SingletonHolder() {
        }
    }

    public static SmileyResources getInstance() {
        return SmileyResources.SingletonHolder.INSTANCE;
    }

    public int getDefaultTextsRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // The patch check gets an empty argument array because the getter takes no parameters, and
        // it returns the dispatched Integer unboxed to int.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1d1b8844c8a1bd641a1d08d254899a57", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1d1b8844c8a1bd641a1d08d254899a57");
        }
        // The id comes entirely from ResourceUtils.getResourceId for this package and array name,
        // and it is not cached, so each call repeats the lookup.
        return ResourceUtils.getResourceId(resourcePackage, defaultTextsArray);
    }

    public int getDefaultIconsRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e94a72f081c9a1df0378a6b149c540c8", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e94a72f081c9a1df0378a6b149c540c8");
        }
        return ResourceUtils.getResourceId(resourcePackage, defaultIconsArray);
    }

    public int getXiaotuanTextsRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c31050007f68776e101a53241fbaacaf", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c31050007f68776e101a53241fbaacaf");
        }
        return ResourceUtils.getResourceId(resourcePackage, xiaotuanTextsArray);
    }

    public int getXiaotuanIconsRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6c8bd4696ed6b38e4aa16d807481fbae", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6c8bd4696ed6b38e4aa16d807481fbae");
        }
        return ResourceUtils.getResourceId(resourcePackage, xiaotuanIconsArray);
    }

}
