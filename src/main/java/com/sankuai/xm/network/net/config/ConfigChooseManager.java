/*
 * Decides whether a network request should go through the Shark client, using a master flag set by
 * setUseShark and a JSON config that holds an enable flag and a list of URL substrings. The single
 * instance comes from getInstance. setUseShark(true) must be called before loadConfig or
 * loadFromLocal, because both do nothing while the flag is off. A new config arrives through
 * loadConfig and can be kept with saveConfig, and loadFromLocal falls back to the unexpired stored
 * copy if nothing has been loaded yet. isUseSharkClient answers per URL and remembers recent
 * answers in an LRU cache that every accepted load clears.
 */
package com.sankuai.xm.network.net.config;

import android.support.v4.util.LruCache;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.PreferenceHelper;
import com.sankuai.xm.log.Logger2;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ConfigChooseManager {
    /**
     * Read by every PatchProxy check in this class: when PatchProxy.isSupport returns true, the
     * call is handed to PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Passed to loadConfig, which calls it only when the switch state changes, not on every load.
     */
    public interface SwitchListener {
        void onSharkSwitchChanged();
    }

    /**
     * INSTANCE is built the first time getInstance touches this holder, and class initialization
     * guarantees it is built only once.
     */
    private static class SingletonHolder {
        public static final ConfigChooseManager INSTANCE = new ConfigChooseManager();

        public SingletonHolder() {
        }
    }

    /**
     * Read in this class only by the log line in loadConfig.
     */
    private int appId;
    /**
     * Master flag: while false, the query methods return false or null and loadConfig ignores its
     * input.
     */
    private boolean useShark;
    /**
     * Set only at the end of a loadConfig that got past the useShark check, so loadFromLocal will
     * not overwrite a config that is already loaded; volatile so a write on one thread is visible
     * to later reads on others.
     */
    private volatile boolean loaded;
    /**
     * Null before any load and after a load whose JSON failed to parse.
     */
    private SharkConfig sharkConfig;
    /**
     * Maps a URL to its last filter-match result, holding at most 15 entries and dropping the
     * least recently used.
     */
    private LruCache<String, Boolean> urlCache;

    private ConfigChooseManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "60e5b61cc9e4489e6176cc3a143fc0da", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "60e5b61cc9e4489e6176cc3a143fc0da");
            return;
        }
        this.useShark = false;
        this.loaded = false;
        this.sharkConfig = null;
        this.urlCache = new LruCache<>(15);
    }

    public static ConfigChooseManager getInstance() {
        return SingletonHolder.INSTANCE;
    }

    /**
     * Parses config and replaces the current config. A JSON parse failure leaves the new config null,
     * which clears any previous one. loaded is set even when parsing fails.
     */
    public void loadConfig(String config, SwitchListener switchListener) {
        Object[] objArr = {config, switchListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6dcb18179f948eacc4b9b5353028aab1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6dcb18179f948eacc4b9b5353028aab1");
            return;
        }
        StringBuilder sb = new StringBuilder();
        sb.append("ConfigChooseManager loadConfig mUseShark ");
        sb.append(this.useShark);
        sb.append(" mSharkConfig is not null? ");
        sb.append(this.sharkConfig != null);
        sb.append(" sharkSwitchChangeListener is not null? ");
        sb.append(switchListener != null);
        Logger2.log(sb.toString());
        // Returning here also leaves loaded false and the URL cache untouched, so a later
        // loadFromLocal can still run once useShark is turned on.
        if (!this.useShark) {
            return;
        }
        SharkConfig newConfig = null;
        try {
            JSONObject jSONObject = new JSONObject(config);
            newConfig = new SharkConfig();
            // optInt gives 0 when appid is missing. A missing shark_enable reads as "" and so as
            // disabled. The comparison ignores case, so "TRUE" also enables.
            newConfig.setAppId(jSONObject.optInt("appid"));
            newConfig.setSharkEnable(jSONObject.optString("shark_enable", "").equalsIgnoreCase("true"));
            // Without a url_filters array the filters stay null, which isUseSharkClient treats
            // like an empty list: every URL qualifies.
            JSONArray optJSONArray = jSONObject.optJSONArray("url_filters");
            if (optJSONArray != null) {
                int length = optJSONArray.length();
                ArrayList arrayList = new ArrayList();
                for (int i = 0; i < length; i++) {
                    // Empty filters are dropped because url.contains("") is true for every URL, so
                    // one would match everything.
                    if (!TextUtils.isEmpty(optJSONArray.optString(i))) {
                        arrayList.add(optJSONArray.optString(i));
                    }
                }
                newConfig.setUrlFilters(arrayList);
            }
            Logger2.log("ConfigChooseManager loadConfig mUseShark id=" + this.appId + ",mSharkConfig=" + newConfig);
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e2) {
            e2.printStackTrace();
        }
        // Cached answers were computed against the old filters, so they are dropped before the new
        // config takes effect, even when parsing failed.
        this.urlCache.evictAll();
        // the switch changed if a config appeared, disappeared or its enable flag differs
        boolean switchChanged = true;
        // Example: old enabled and new disabled leaves switchChanged true because the flags
        // differ. Two failed parses in a row (old and new both null) give false, so there is no
        // callback. Old null and new non-null skips this block and counts as a change even if
        // shark_enable is false.
        if (this.sharkConfig != null || newConfig == null) {
            boolean configRemoved = this.sharkConfig != null && newConfig == null;
            if (this.sharkConfig == null || newConfig == null || this.sharkConfig.isSharkEnable() == newConfig.isSharkEnable()) {
                switchChanged = false;
            }
            switchChanged |= configRemoved;
        }
        this.sharkConfig = newConfig;
        // sharkConfig is already replaced here, so a listener that calls isSharkEnabled sees the
        // new config.
        if (switchChanged && switchListener != null) {
            Logger2.log("ConfigChooseManager::isSharkSwitchChange");
            switchListener.onSharkSwitchChanged();
        }
        this.loaded = true;
    }

    /**
     * Runs at most as a fallback: it does nothing once a load has passed the useShark check. It
     * passes a null listener, so loading from storage never fires a switch callback.
     */
    public void loadFromLocal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "febe6ad325269656dd53489379ad29d2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "febe6ad325269656dd53489379ad29d2");
        } else if (this.loaded) {
            Logger2.log("ConfigChooseManager loadFromLocal isLoaded");
        } else if (!this.useShark) {
            Logger2.log("ConfigChooseManager loadFromLocal mUseShark " + this.useShark);
        } else {
            String cachedConfig = getCachedConfig();
            if (TextUtils.isEmpty(cachedConfig)) {
                Logger2.log("ConfigChooseManager getCacheAndCheck null");
            } else {
                loadConfig(cachedConfig, null);
            }
        }
    }

    /**
     * Stores the raw string unvalidated, together with the current time that getCachedConfig
     * compares against to judge expiry.
     */
    public void saveConfig(String config) {
        Object[] objArr = {config};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bab14d88ec30a76250a053a229160770", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bab14d88ec30a76250a053a229160770");
            return;
        }
        Logger2.log("ConfigChooseManager saveConfig " + config);
        PreferenceHelper.getPreferences().edit().putLong("dx_sdk_shark_config_time", System.currentTimeMillis()).putString("dx_sdk_shark_config", config).apply();
    }

    private String getCachedConfig() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0e8718c1a28700d45afaa7353f18d5df", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0e8718c1a28700d45afaa7353f18d5df");
        }
        // the cached config expires after 30 hours
        if (System.currentTimeMillis() - PreferenceHelper.getPreferences().getLong("dx_sdk_shark_config_time", System.currentTimeMillis()) >= 108000000) {
            // Overwriting with "" also resets the timestamp, so later calls return "" until a new
            // config is saved.
            saveConfig("");
            return "";
        }
        return PreferenceHelper.getPreferences().getString("dx_sdk_shark_config", "");
    }

    /**
     * True only when the master flag is on, a config is loaded and its shark_enable was true.
     */
    public boolean isSharkEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c586b4a0a5bcb95b595e3a4ff9371f91", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c586b4a0a5bcb95b595e3a4ff9371f91")).booleanValue();
        }
        if (this.useShark && this.sharkConfig != null && this.sharkConfig.isSharkEnable()) {
            return true;
        }
        return false;
    }

    /**
     * Hides a previously loaded config while useShark is off, without discarding it.
     */
    public SharkConfig getSharkConfig() {
        if (!this.useShark) {
            return null;
        }
        return this.sharkConfig;
    }

    /**
     * Returns false when the master flag is off, the URL is empty, or the config is missing or
     * disabled. Returns true for any URL when there are no filters. Otherwise returns true only if
     * the URL contains some filter as a substring.
     */
    public boolean isUseSharkClient(String url) {
        Object[] objArr = {url};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e62422e14c59fc5e8de9eaabfbfede99", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e62422e14c59fc5e8de9eaabfbfede99")).booleanValue();
        } else if (!this.useShark || TextUtils.isEmpty(url)) {
            return false;
        } else {
            SharkConfig config = getSharkConfig();
            if (config == null) {
                return false;
            }
            if (config.isSharkEnable()) {
                List<String> urlFilters = config.getUrlFilters();
                if (urlFilters == null || urlFilters.isEmpty()) {
                    return true;
                }
                Logger2.log("ConfigChooseManager isUseSharkClient url " + url + " use shark ? " + String.valueOf(this.urlCache.get(url)));
                // Both true and false answers are cached, so a hit skips the filter scan either
                // way.
                if (this.urlCache.get(url) != null) {
                    return this.urlCache.get(url).booleanValue();
                }
                for (String filter : urlFilters) {
                    if (url.contains(filter)) {
                        Logger2.log("ConfigChooseManager isUseSharkClient match url " + filter);
                        this.urlCache.put(url, true);
                        return true;
                    }
                }
                this.urlCache.put(url, false);
                return false;
            }
            return false;
        }
    }

    public void setAppId(int appId) {
        this.appId = appId;
    }

    /**
     * Turning the flag off later does not clear the loaded config; the query methods just stop
     * using it.
     */
    public void setUseShark(boolean useShark) {
        this.useShark = useShark;
    }
}
