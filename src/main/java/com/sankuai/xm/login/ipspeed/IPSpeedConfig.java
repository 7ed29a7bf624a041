/*
 * Holds the IP speed-test settings for one environment and stores speed-test results and
 * bookkeeping values in preferences. setEnv records the environment and queues loadConfigData on a
 * thread pool. loadConfigData reads a JSON config string from ConfigWrapper and copies the entries
 * whose "env" matches into fields guarded by this object's lock, and the getters read those fields
 * under the same lock. Speed results are kept as a JSON array string under a key built from
 * environment and network type. saveIpSpeed updates or appends one address's entry, and
 * getSpeedList turns the current network's array into an address-to-speed map.
 */
package com.sankuai.xm.login.ipspeed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.CollectionUtil;
import com.sankuai.xm.base.util.StringUtil;
import com.sankuai.xm.extendwrapper.ConfigWrapper;
import com.sankuai.xm.extendwrapper.NetworkWrapper;
import com.sankuai.xm.extendwrapper.PreferenceWrapper;
import com.sankuai.xm.extendwrapper.ThreadPoolWrapper;
import com.sankuai.xm.login.LoginConstants;
import com.sankuai.xm.login.LoginLog;
import com.sankuai.xm.login.manager.lvs.LvsAddress;
import com.sankuai.xm.network.setting.EnvType;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

public class IPSpeedConfig {
    /**
     * When this is set and supports a given method, that method's PatchProxy check sends the call
     * through it and the rest of the body is skipped; every method here begins with that check.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Defaults to release. It picks which config entries loadConfigData applies and which stored
     * result key saveIpSpeed and getSpeedList use.
     */
    private EnvType env;         // 配置环境

    private boolean open;               // 总开关
    /**
     * An empty set means every appId is allowed (see isAppIdAllowed). loadConfigData clears and
     * refills this same set, while resetDefaults replaces it with a new one.
     */
    private Set<Short> appIds;                  // 支持的appId
    private boolean netTestEnabled;     // 网络测试总开关
    /**
     * Default 1800000; overwritten from "test_frequency" in a matching config entry.
     */
    private long testFrequency;         // 测试间隔
    private long configFlushTime;       // 配置刷新时间
    /**
     * Default 100, with speedWeight defaulting to 0; both come from "grade_weight" and
     * "speed_weight" when a matching entry is applied.
     */
    private int gradeWeight;            // gradeWeight 占比
    private int speedWeight;            // speedWeight 占比
    /**
     * Raw config string most recently applied. loadConfigData returns early when the fetched
     * string equals it, so an unchanged config is not parsed again.
     */
    private String lastConfig;          // 上次配置

    private static IPSpeedConfig instance;

    /**
     * Lazily creates the shared instance, using double-checked locking on the class so concurrent
     * first callers build only one. The constructor is public, so other instances can still be
     * made directly.
     */
    public static IPSpeedConfig getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "e676d56049ef5ab5f2d397934f3049ea",
                6917529027641081856L)) {
            return (IPSpeedConfig) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true,
                    "e676d56049ef5ab5f2d397934f3049ea");
        }
        if (instance == null) {
            synchronized (IPSpeedConfig.class) {
                if (instance == null) {
                    instance = new IPSpeedConfig();
                }
            }
        }
        return instance;
    }

    /**
     * Sets the same defaults as resetDefaults, plus env = release. Keep both lists in step when a
     * default changes.
     */
    public IPSpeedConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f1d50f933b7e62907d5cc830a2a64e2b",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "f1d50f933b7e62907d5cc830a2a64e2b");
            return;
        }
        this.env = EnvType.ENV_RELEASE;
        this.lastConfig = "";
        this.open = true;
        this.appIds = new HashSet();
        this.netTestEnabled = true;
        this.testFrequency = 1800000;
        this.configFlushTime = 43200000;
        this.gradeWeight = 100;
        this.speedWeight = 0;
    }

    // 重置默认值
    private void resetDefaults() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "78c301262da9de2a73791d1a087da989",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "78c301262da9de2a73791d1a087da989");
            return;
        }
        synchronized (this) {
            this.lastConfig = "";
            this.open = true;
            this.appIds = new HashSet();
            this.netTestEnabled = true;
            this.testFrequency = 1800000;
            this.configFlushTime = 43200000;
            this.gradeWeight = 100;
            this.speedWeight = 0;
        }
    }

    /**
     * env is assigned outside the lock and the reload runs later on a worker thread. Until that
     * task finishes, the getters keep returning values from the previous environment's config.
     */
    public void setEnv(EnvType envType) {
        if (PatchProxy.isSupport(new Object[] {envType}, this, patchRedirect, false, "206415261140fb6f1c1dd3858d746da8",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {envType}, this, patchRedirect, false,
                    "206415261140fb6f1c1dd3858d746da8");
            return;
        }
        this.env = envType;
        postLoadConfig();
    }

    private void postLoadConfig() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "02dd82aec7d6d13bfb3a631d9bb0eb0b",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "02dd82aec7d6d13bfb3a631d9bb0eb0b");
        } else {
            // Runs loadConfigData off the caller's thread, because it fetches and parses config
            // under the object lock.
            postTask(new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false,
                            "6aa978484b2c74ab2741bc54b4a3eb79", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                                "6aa978484b2c74ab2741bc54b4a3eb79");
                        return;
                    }
                    IPSpeedConfig.this.loadConfigData();
                }
            });
        }
    }

    /**
     * Applies the current IP_SPEED config. An empty string restores defaults. Otherwise the string
     * is parsed as an object whose "config" array holds per-environment entries. Each entry whose
     * env matches overwrites the fields, so if several match, the last one wins. If none match,
     * the previous values stay. Any exception is logged and lastConfig is left unchanged, so the
     * next call parses the same string again.
     */
    public void loadConfigData() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "addf1f857fab11031d60dcdd1a637d65",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "addf1f857fab11031d60dcdd1a637d65");
            return;
        }
        try {
            synchronized (this) {
                String process = ConfigWrapper.getInstance().process(LoginConstants.ConfigKey.IP_SPEED);
                // Compares the fetched string with the last one applied so that repeated calls
                // with an unchanged config cost no parsing.
                if (StringUtil.isEqual(process, this.lastConfig)) {
                    return;
                }
                if (StringUtil.isEmpty(process)) {
                    resetDefaults();
                } else {
                    JSONArray optJSONArray = new JSONObject(process).optJSONArray("config");
                    if (optJSONArray != null && optJSONArray.length() > 0) {
                        for (int i = 0; i < optJSONArray.length(); i++) {
                            JSONObject jSONObject = optJSONArray.getJSONObject(i);
                            // A missing "env" makes optString return "", which parseEnv maps to
                            // release, so entries without env apply to the release environment.
                            if (parseEnv(jSONObject.optString("env")) == this.env) {
                                boolean enabled = true;
                                // A missing "isopen" counts as 1 (open); any other number, such as
                                // 0 or 2, closes it.
                                this.open = jSONObject.optInt("isopen", 1) == 1;
                                // The set is cleared before the new ids are added. A matching
                                // entry with no "appid" array therefore leaves it empty, which
                                // allows all appIds.
                                this.appIds.clear();
                                HashSet hashSet = new HashSet();
                                JSONArray appIdArray = jSONObject.optJSONArray("appid");
                                if (appIdArray != null && appIdArray.length() > 0) {
                                    for (int i2 = 0; i2 < appIdArray.length(); i2++) {
                                        // The int is narrowed to short, so out-of-range ids wrap
                                        // around. For example, 70000 becomes 70000 - 65536 = 4464.
                                        hashSet.add(Short.valueOf((short) appIdArray.getInt(i2)));
                                    }
                                }
                                this.appIds.addAll(hashSet);
                                // As with "isopen", only a value of 1, or a missing key, keeps the
                                // network test enabled.
                                if (jSONObject.optInt("switch_net_test", 1) != 1) {
                                    enabled = false;
                                }
                                this.netTestEnabled = enabled;
                                this.testFrequency = jSONObject.optLong("test_frequency", 1800000);
                                this.configFlushTime = jSONObject.optLong("config_flush_time", 43200000);
                                this.gradeWeight = jSONObject.optInt("grade_weight", 100);
                                this.speedWeight = jSONObject.optInt("speed_weight", 0);
                            }
                        }
                    }
                }
                // Recorded even when the string was empty or had no matching entry, so the same
                // string is skipped next time.
                this.lastConfig = process;
            }
        } catch (Exception e) {
            LoginLog.error(e, "IPSpeedConfig::loadConfigData");
        }
    }

    private EnvType parseEnv(String name) {
        if (PatchProxy.isSupport(new Object[] {name}, this, patchRedirect, false, "d789f42dabdd39988b30c90e2ea2212e",
                6917529027641081856L)) {
            return (EnvType) PatchProxy.accessDispatch(new Object[] {name}, this, patchRedirect, false,
                    "d789f42dabdd39988b30c90e2ea2212e");
        }
        // Exact matches only: "dev", "test" and "staging" select their environments, and anything
        // else, including null or "", falls back to release.
        return StringUtil.isEqual(name, "dev") ? EnvType.ENV_DEVELOP : StringUtil.isEqual(name, "test") ? EnvType.ENV_TEST : StringUtil.isEqual(name, "staging") ? EnvType.ENV_STAGING : EnvType.ENV_RELEASE;
    }

    private void postTask(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[] {runnable}, this, patchRedirect, false,
                "68683f33b601affeb51f2a80430dad81", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {runnable}, this, patchRedirect, false,
                    "68683f33b601affeb51f2a80430dad81");
        } else {
            // Hands the task to the shared pool wrapper; the first argument is passed through as
            // given.
            ThreadPoolWrapper.getInstance().execute(32, runnable);
        }
    }

    public int getNetType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "be6e90627782fd4969ed2190e3f34ca1",
                6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "be6e90627782fd4969ed2190e3f34ca1")).intValue();
        }
        return NetworkWrapper.getInstance().getNetType();
    }

    public String getNetIp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "63d1e8269770b50486f5b706852053e8",
                6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "63d1e8269770b50486f5b706852053e8");
        }
        return NetworkWrapper.getInstance().getNetIp();
    }

    public long getTestFrequency() {
        long value;
        synchronized (this) {
            value = this.testFrequency;
        }
        return value;
    }

    public boolean isOpen() {
        boolean value;
        synchronized (this) {
            value = this.open;
        }
        return value;
    }

    /**
     * An empty appIds set means no restriction, so every id returns true. Otherwise the id must be
     * in the set.
     */
    public boolean isAppIdAllowed(short appId) {
        if (PatchProxy.isSupport(new Object[] {Short.valueOf(appId)}, this, patchRedirect, false,
                "cda568f29656dcf8795ed01cce71d78a", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[] {Short.valueOf(appId)}, this, patchRedirect, false,
                    "cda568f29656dcf8795ed01cce71d78a")).booleanValue();
        }
        synchronized (this) {
            if (CollectionUtil.isEmpty(this.appIds)) {
                return true;
            }
            return this.appIds.contains(Short.valueOf(appId));
        }
    }

    public long getConfigFlushTime() {
        long value;
        synchronized (this) {
            value = this.configFlushTime;
        }
        return value;
    }

    public boolean isNetTestEnabled() {
        boolean value;
        synchronized (this) {
            value = this.netTestEnabled;
        }
        return value;
    }

    public int getGradeWeight() {
        int value;
        synchronized (this) {
            value = this.gradeWeight;
        }
        return value;
    }

    public int getSpeedWeight() {
        int value;
        synchronized (this) {
            value = this.speedWeight;
        }
        return value;
    }

    public long getFlushTime() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "689fecd8328290b763fc9a0e3bc3ba50",
                6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "689fecd8328290b763fc9a0e3bc3ba50")).longValue();
        }
        // Stored in preferences rather than a field, so it survives restarts; 0 means it was never
        // set.
        return PreferenceWrapper.getInstance().getLong("xm_sdk_ip_speed_flush_time", 0);
    }

    public void setFlushTime(long flushTime) {
        if (PatchProxy.isSupport(new Object[] {Long.valueOf(flushTime)}, this, patchRedirect, false,
                "2a59431310527c380eec3bdfe60680ed", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {Long.valueOf(flushTime)}, this, patchRedirect, false,
                    "2a59431310527c380eec3bdfe60680ed");
        } else {
            PreferenceWrapper.getInstance().put("xm_sdk_ip_speed_flush_time", flushTime);
        }
    }

    public int getLastNet() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d41db778d163bde64bd7a4c9c3d26234",
                6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "d41db778d163bde64bd7a4c9c3d26234")).intValue();
        }
        // -1 means no network has been saved yet; getLastIp likewise returns "" when nothing was
        // saved.
        return PreferenceWrapper.getInstance().getInt("xm_sdk_ip_speed_last_net", -1);
    }

    public String getLastIp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "50c4761719b6d0839c3a51eafeb0364d",
                6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "50c4761719b6d0839c3a51eafeb0364d");
        }
        return PreferenceWrapper.getInstance().getString("xm_sdk_ip_speed_last_ip", "");
    }

    /**
     * The ip and net are written with two separate puts, and each of the two getters reads one of
     * them back.
     */
    public void saveLastIp(String ip, int net) {
        if (PatchProxy.isSupport(new Object[] {ip, Integer.valueOf(net)}, this, patchRedirect, false,
                "7ffc1d7d649417d41f6776cb62f43a0b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {ip, Integer.valueOf(net)}, this, patchRedirect, false,
                    "7ffc1d7d649417d41f6776cb62f43a0b");
            return;
        }
        PreferenceWrapper.getInstance().put("xm_sdk_ip_speed_last_ip", ip);
        PreferenceWrapper.getInstance().put("xm_sdk_ip_speed_last_net", net);
    }

    private String buildTestResultKey(EnvType envType, int net) {
        if (PatchProxy.isSupport(new Object[] {envType, Integer.valueOf(net)}, this, patchRedirect, false,
                "7e20896def7a00de9a8a2a82fc17db11", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[] {envType, Integer.valueOf(net)}, this, patchRedirect,
                    false, "7e20896def7a00de9a8a2a82fc17db11");
        }
        // Joins the string form of envType and the net type into the preference key, giving each
        // environment and network type its own result list.
        return "xm_sdk_ip_speed_test_result_" + envType + "_" + net;
    }

    /**
     * Reads the stored result array, using "[]" when the key is absent. If the stored text fails
     * to parse, this returns an empty array, and saveIpSpeed then replaces the stored list with
     * only the new entry.
     */
    private JSONArray loadIpSpeedArray(EnvType envType, int net) {
        if (PatchProxy.isSupport(new Object[] {envType, Integer.valueOf(net)}, this, patchRedirect, false,
                "1be547d03e1747055fe59a1e0b3c4820", 6917529027641081856L)) {
            return (JSONArray) PatchProxy.accessDispatch(new Object[] {envType, Integer.valueOf(net)}, this, patchRedirect,
                    false, "1be547d03e1747055fe59a1e0b3c4820");
        }
        try {
            return new JSONArray(PreferenceWrapper.getInstance().getString(buildTestResultKey(envType, net), "[]"));
        } catch (Exception e) {
            LoginLog.error(e, "IPSpeedConfig::getIPSpeedConfigValue");
            return new JSONArray();
        }
    }

    /**
     * Returns the first element that address.matches accepts. Returns null when none match or when
     * reading an element throws, so the caller then appends a new entry.
     */
    private JSONObject findIpInfo(JSONArray jSONArray, LvsAddress address) {
        if (PatchProxy.isSupport(new Object[] {jSONArray, address}, this, patchRedirect, false,
                "a2186c2a674e8120507cb670d961f34e", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[] {jSONArray, address}, this, patchRedirect, false,
                    "a2186c2a674e8120507cb670d961f34e");
        }
        try {
            for (int i = 0; i < jSONArray.length(); i++) {
                JSONObject jSONObject = jSONArray.getJSONObject(i);
                if (address.matches(jSONObject)) {
                    return jSONObject;
                }
            }
            return null;
        } catch (Exception e) {
            LoginLog.error(e, "IPSpeedConfig::getIPSpeedConfigIPInfo");
            return null;
        }
    }

    /**
     * A null address is ignored. The env at call time chooses the key, so results saved before a
     * setEnv stay under the old environment's key.
     */
    public void saveIpSpeed(LvsAddress address, long speed, int net, long lastTestTime) {
        if (PatchProxy.isSupport(new Object[] {address, Long.valueOf(speed), Integer.valueOf(net), Long.valueOf(lastTestTime)}, this,
                patchRedirect, false, "0d6c029fbf2a683fa9c2d58622133895", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {address, Long.valueOf(speed), Integer.valueOf(net), Long.valueOf(lastTestTime)}, this,
                    patchRedirect, false, "0d6c029fbf2a683fa9c2d58622133895");
        } else if (address != null) {
            try {
                // The found object is the one held inside the array, so the puts below change the
                // array that is written back.
                JSONArray loadIpSpeedArray = loadIpSpeedArray(this.env, net);
                JSONObject findIpInfo = findIpInfo(loadIpSpeedArray, address);
                if (findIpInfo == null) {
                    findIpInfo = new JSONObject();
                    // The new object is added to the array before it is filled, so the serialized
                    // array includes it.
                    loadIpSpeedArray.put(findIpInfo);
                }
                // Overwrites the address fields, then stamps env, speed, net and test time. A
                // repeated test of the same address updates its entry instead of adding a
                // duplicate.
                address.writeTo(findIpInfo);
                findIpInfo.put("env", this.env);
                findIpInfo.put("speed", speed);
                findIpInfo.put("net", net);
                findIpInfo.put("last_test_time", lastTestTime);
                // Serializes the whole array back under the same env/net key, replacing the
                // previous list.
                PreferenceWrapper.getInstance().put(buildTestResultKey(this.env, net), loadIpSpeedArray.toString());
                LoginLog.info("IPSpeedConfig::saveIPSpeedConfig env=" + this.env + " net=" + net + " address=" + address.toString() + " speed=" + speed);
            } catch (Exception e) {
                LoginLog.error(e, "IPSpeedConfig::saveIPSpeedConfig");
            }
        }
    }

    public long getLastFrequency() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "44a062ffbbeede460ec7411fc8d0a8c7",
                6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "44a062ffbbeede460ec7411fc8d0a8c7")).longValue();
        }
        // Stored in preferences like the flush time; 0 means it was never set.
        return PreferenceWrapper.getInstance().getLong("xm_sdk_ip_speed_last_frequency", 0);
    }

    public void setLastFrequency(long frequency) {
        if (PatchProxy.isSupport(new Object[] {Long.valueOf(frequency)}, this, patchRedirect, false,
                "7f37469564a867beb4d158722717c66d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {Long.valueOf(frequency)}, this, patchRedirect, false,
                    "7f37469564a867beb4d158722717c66d");
        } else {
            PreferenceWrapper.getInstance().put("xm_sdk_ip_speed_last_frequency", frequency);
        }
    }

    /**
     * Builds a map from address to the stored speed for the current network type. Net type 0
     * returns an empty map. When several entries give equal addresses, the first one's speed is
     * kept. An entry without "speed" maps to 0. On an exception, whatever was collected so far is
     * returned.
     */
    public HashMap<LvsAddress, Long> getSpeedList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "45021c39a3e3099153a8eb34dee89c62",
                6917529027641081856L)) {
            return (HashMap) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false,
                    "45021c39a3e3099153a8eb34dee89c62");
        }
        HashMap<LvsAddress, Long> hashMap = new HashMap<>();
        try {
            int netType = getNetType();
            // The array is loaded and logged before the net type check, so with net type 0 it is
            // read and then discarded.
            JSONArray loadIpSpeedArray = loadIpSpeedArray(this.env, netType);
            LoginLog.info("IPSpeedConfig::getSpeedList env=" + this.env + " net=" + netType);
            if (netType == 0) {
                return hashMap;
            }
            int i = 0;
            while (i < loadIpSpeedArray.length()) {
                JSONObject jSONObject = loadIpSpeedArray.getJSONObject(i);
                // A fresh address is built for each element and filled from its JSON, so map keys
                // depend on LvsAddress equality.
                LvsAddress address = LvsAddress.create();
                address.readFrom(jSONObject);
                if (!hashMap.containsKey(address)) {
                    hashMap.put(address, Long.valueOf(jSONObject.optLong("speed")));
                }
                i++;
            }
            printSpeedMapLog(hashMap);
            return hashMap;
        } catch (Exception e) {
            LoginLog.error(e, "IPSpeedConfig::getSpeedList");
            return hashMap;
        }
    }

    /**
     * Logs the entry count, then one line per address and speed, then an end marker. A null map
     * logs nothing.
     */
    private void printSpeedMapLog(HashMap<LvsAddress, Long> hashMap) {
        if (PatchProxy.isSupport(new Object[] {hashMap}, this, patchRedirect, false,
                "f6cc6b71d6a1677c68bb39337b8e1ad6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] {hashMap}, this, patchRedirect, false,
                    "f6cc6b71d6a1677c68bb39337b8e1ad6");
        } else if (hashMap != null) {
            LoginLog.infoFormat("IPSpeedConfig::printSpeedMapLog begin count:%d", Integer.valueOf(hashMap.size()));
            for (Map.Entry<LvsAddress, Long> entry : hashMap.entrySet()) {
                LoginLog.infoFormat("IPSpeedConfig::printSpeedMapLog address:%s value:%d", entry.getKey(), entry.getValue());
            }
            LoginLog.info("IPSpeedConfig::printSpeedMapLog end");
        }
    }
}
