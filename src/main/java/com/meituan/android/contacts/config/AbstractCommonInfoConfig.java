/*
 * Holds the settings for a common-info list and edit flow: the original ID list, category,
 * fragment tag, change listener, optional list and edit page configs, a marker and a theme. The
 * constructor stores its arguments and sets up a default theme. It then passes that theme through
 * initTheme into whichever page configs are non-null. Last, it calls initFlurry with no key, so
 * FlurryConfig is left unchanged. The constructor and the init and process methods first ask
 * PatchProxy whether changeQuickRedirect handles the call; if it does, the call is dispatched
 * there and the body is skipped. Setters return this so calls can be chained.
 */
package com.meituan.android.contacts.config;

import android.support.annotation.Nullable;

import com.meituan.android.contacts.dialog.CommonInfoChangedListener;
import com.meituan.android.contacts.flurry.FlurryConfig;
import com.meituan.android.contacts.presenter.Marker;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.NoProguard;

import java.util.List;

@NoProguard
public class AbstractCommonInfoConfig {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean defaultSelectAfterEditNew;
    private EditPageConfig editPageConfig;
    private String fragmentUniqTag;
    /**
     * Marked transient, like marker, so serializers that honor the modifier leave it out.
     */
    private transient CommonInfoChangedListener listener;
    private ListPageConfig listPageConfig;
    private transient Marker marker;
    private List<String> originIdList;
    private String category;
    private ThemeConfig themeConfig;

    public AbstractCommonInfoConfig(List<String> originIdList, String category, String fragmentUniqTag, CommonInfoChangedListener listener, @Nullable EditPageConfig editPageConfig, @Nullable ListPageConfig listPageConfig, @Nullable Marker marker) {
        Object[] args = {originIdList, category, fragmentUniqTag, listener, editPageConfig, listPageConfig, marker};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "443aadd6b5e98fb260ac80c47226a4b1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "443aadd6b5e98fb260ac80c47226a4b1");
            return;
        }
        this.defaultSelectAfterEditNew = true;
        this.fragmentUniqTag = "CommonInfoListDialog";
        this.originIdList = originIdList;
        this.category = category;
        // This overwrites the preset tag, so the stored tag is whatever the caller passed, null
        // included.
        this.fragmentUniqTag = fragmentUniqTag;
        this.listener = listener;
        this.editPageConfig = editPageConfig;
        this.listPageConfig = listPageConfig;
        this.marker = marker;
        this.defaultSelectAfterEditNew = true;
        // initTheme reaches the page configs through processThemeConfig, so listPageConfig and
        // editPageConfig must already be assigned above this point.
        this.themeConfig = ThemeConfig.create(ThemeConfig.Theme.MEITUAN_GREEN);
        initTheme(this.themeConfig);
        // With a null key, the length check in initFlurry fails, so nothing is set; a caller has
        // to call initFlurry again with a real key.
        initFlurry(false, null, null);
    }

    /**
     * Replaces the theme and re-applies it to the page configs; passing null stores null and hands
     * null to each non-null page config.
     */
    public void initTheme(@Nullable ThemeConfig themeConfig) {
        Object[] args = {themeConfig};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9f9810392ddfef0213e82e9705f8527a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9f9810392ddfef0213e82e9705f8527a");
            return;
        }
        this.themeConfig = themeConfig;
        processThemeConfig();
    }

    /**
     * Writes all three settings only when flurryKey is non-empty. For example, initFlurry(true,
     * "", "d1") changes nothing, while initFlurry(true, "k", "d1") sets the key, the device ID and
     * the flag. The values go to FlurryConfig's static setters, not to this instance.
     */
    public void initFlurry(boolean useFlurry, String flurryKey, String deviceId) {
        Object[] args = {Byte.valueOf(useFlurry ? (byte) 1 : 0), flurryKey, deviceId};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "abe8a679e097fccb6ffd84ae243159a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "abe8a679e097fccb6ffd84ae243159a8");
        } else if (flurryKey != null && flurryKey.length() != 0) {
            FlurryConfig.setFlurryKey(flurryKey);
            FlurryConfig.setDeviceId(deviceId);
            FlurryConfig.setUseFlurry(useFlurry);
        }
    }

    /**
     * Runs only from initTheme, so a page config set later through a setter does not get the theme
     * until initTheme is called again.
     */
    private void processThemeConfig() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "aaf9a6fc75ad595bb4b055cdbfe8864b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "aaf9a6fc75ad595bb4b055cdbfe8864b");
            return;
        }
        // Page configs may be passed as null to the constructor
        if (this.listPageConfig != null) {
            this.listPageConfig.processThemeConfig(this.themeConfig);
        }
        if (this.editPageConfig != null) {
            this.editPageConfig.processThemeConfig(this.themeConfig);
        }
    }

    public ThemeConfig getThemeConfig() {
        return this.themeConfig;
    }

    public String getCategory() {
        return this.category;
    }

    public AbstractCommonInfoConfig setCategory(String category) {
        this.category = category;
        return this;
    }

    public String getFragmentUniqTag() {
        return this.fragmentUniqTag;
    }

    public AbstractCommonInfoConfig setFragmentUniqTag(String fragmentUniqTag) {
        this.fragmentUniqTag = fragmentUniqTag;
        return this;
    }

    public CommonInfoChangedListener getListener() {
        return this.listener;
    }

    public AbstractCommonInfoConfig setListener(CommonInfoChangedListener listener) {
        this.listener = listener;
        return this;
    }

    public EditPageConfig getEditPageConfig() {
        return this.editPageConfig;
    }

    public AbstractCommonInfoConfig setEditPageConfig(EditPageConfig editPageConfig) {
        this.editPageConfig = editPageConfig;
        return this;
    }

    public ListPageConfig getListPageConfig() {
        return this.listPageConfig;
    }

    /**
     * Stores the config without applying the current theme; setEditPageConfig behaves the same
     * way.
     */
    public AbstractCommonInfoConfig setListPageConfig(ListPageConfig listPageConfig) {
        this.listPageConfig = listPageConfig;
        return this;
    }

    public List<String> getOriginIdList() {
        return this.originIdList;
    }

    public AbstractCommonInfoConfig setOriginIdList(List<String> originIdList) {
        this.originIdList = originIdList;
        return this;
    }

    public Marker getMarker() {
        return this.marker;
    }

    public AbstractCommonInfoConfig setMarker(Marker marker) {
        this.marker = marker;
        return this;
    }

    public boolean isDefaultSelectAfterEditNew() {
        return this.defaultSelectAfterEditNew;
    }

    public AbstractCommonInfoConfig setDefaultSelectAfterEditNew(boolean defaultSelectAfterEditNew) {
        this.defaultSelectAfterEditNew = defaultSelectAfterEditNew;
        return this;
    }
}
