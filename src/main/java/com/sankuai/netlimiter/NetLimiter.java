/*
 * Holds the process-wide network limiting switch and the limiter nodes that depend on it.
 * registerHornListener subscribes to a Horn config group. Each enabled update is parsed by Gson
 * into a NetLimiterConfig and passed to setConfig, which stores it in the static config field and
 * calls reset on every node in the three registered sets. isLimitEnabled reads that stored config.
 * On the internal-test channel, with the user's preference on, a Toast reporting the switch state
 * is posted to the main thread. Every method first asks PatchProxy and, when it reports support,
 * hands the call to accessDispatch and skips its own body.
 */
package com.sankuai.netlimiter;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.widget.Toast;

import com.google.gson.Gson;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.singleton.ApplicationSingleton;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.netlimiter.limitation.LimitationNode;
import com.sankuai.netlimiter.nvlimitation.NvLimitationNode;
import com.sankuai.netlimiter.retrofitlimitation.RetrofitLimiterNode;
import com.sankuai.netlimiter.utils.NetLimiterPrefs;

import java.util.HashSet;
import java.util.Set;

/**
 * 网络限流工具接口
 */
public class NetLimiter {

    /**
     * Passed to every PatchProxy.isSupport check in this class, including those inside the
     * anonymous callbacks.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Last value given to setConfig; it stays null until one arrives, and isLimitEnabled reads
     * null as off.
     */
    private static NetLimiterConfig config;
    /**
     * Bound to the main looper when the class loads, so postToast works from whatever thread calls
     * it.
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * One set per node kind; a node already present by equals is not added twice, and every member
     * is reset on each setConfig.
     */
    private static Set<LimitationNode> limitations = new HashSet<>();
    private static Set<RetrofitLimiterNode> retrofitLimitations = new HashSet<>();
    private static Set<NvLimitationNode> nvLimitations = new HashSet<>();

    public static void showToast(String content) {
        postToast(content);
    }

    @SuppressWarnings("all")
    public static void registerHornListener(String groupName) {
        // When PatchProxy reports support, the dispatched handler runs instead and no Horn
        // registration happens here.
        if (PatchProxy.isSupport(new Object[]{groupName}, null, changeQuickRedirect,
                true, "a8811048bdcda5f10d4e6f5a3a169ce7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{groupName}, null, changeQuickRedirect,
                    true, "a8811048bdcda5f10d4e6f5a3a169ce7");
            return;
        }
        Horn.register(groupName, new HornCallback() {

            @SuppressWarnings("all")
            @Override
            public void onChanged(boolean isHornEnable, String configString) {
                // the boolean is handed to the patch as a Byte (1 or 0)
                Object[] args = {new Byte(isHornEnable ? (byte) 1 : (byte) 0), configString};
                if (PatchProxy.isSupport(args, this, changeQuickRedirect,
                        false, "2e415f8118c57332ac00f2af22a10d86", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, changeQuickRedirect,
                            false, "2e415f8118c57332ac00f2af22a10d86");
                    return;
                }
                // A disabled update is ignored entirely: the stored config, the nodes and the
                // Toast are all left as they were.
                if (!isHornEnable) return;

                try {
                    // A null string yields a null config, which isLimitEnabled reads as off; if
                    // parsing throws, setConfig is never reached and the previous config stays in
                    // force.
                    setConfig(new Gson().fromJson(configString, NetLimiterConfig.class));
                } catch (Exception e) {
                }

                // Runs after setConfig so the text matches the new state, e.g. {"limit":1} shows
                // the opened message.
                if (isInternalTest() && NetLimiterPrefs.isShowToast()) {
                    showToast(isLimitEnabled() ? "限流开关已打开" : "限流开关已关闭");
                }
            }
        });
    }

    @SuppressWarnings("all")
    private static void postToast(final String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect,
                true, "9339f0ea2150b7c338c00b8568aa1654", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect,
                    true, "9339f0ea2150b7c338c00b8568aa1654");
            return;
        }
        // Toast needs a Looper thread, so the work is posted to the main handler, with msg
        // captured as final.
        mainHandler.post(new Runnable() {

            @SuppressWarnings("all")
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect,
                        false, "754510d806ea7c64486abf4bd3fc0c05", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect,
                            false, "754510d806ea7c64486abf4bd3fc0c05");
                    return;
                }
                Toast.makeText(ApplicationSingleton.getInstance(), msg, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @SuppressWarnings("all")
    public static boolean isInternalTest() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,
                true, "628cb9020850c98846da50d387b8a24c", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    true, "628cb9020850c98846da50d387b8a24c");
        }
        // TextUtils.equals accepts null, so an unset channel simply gives false.
        return TextUtils.equals("meituaninternaltest", BaseConfig.channel);
    }

    @SuppressWarnings("all")
    public static void addLimitation(LimitationNode node) {
        if (PatchProxy.isSupport(new Object[]{node}, null, changeQuickRedirect,
                true, "7dae67e91cccf3ac171653038007bae7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{node}, null, changeQuickRedirect,
                    true, "7dae67e91cccf3ac171653038007bae7");
            return;
        }
        // Null is skipped so applyLimitations never calls reset on a null node; the other two add
        // methods do the same.
        if (node != null) {
            limitations.add(node);
        }
    }

    @SuppressWarnings("all")
    public static void addRetrofitLimitation(RetrofitLimiterNode node) {
        if (PatchProxy.isSupport(new Object[]{node}, null, changeQuickRedirect,
                true, "1a27a606894f2b8e43f5e0f76349b655", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{node}, null, changeQuickRedirect,
                    true, "1a27a606894f2b8e43f5e0f76349b655");
            return;
        }
        if (node != null) {
            retrofitLimitations.add(node);
        }
    }


    @SuppressWarnings("all")
    public static void addNvLimitation(NvLimitationNode node) {
        if (PatchProxy.isSupport(new Object[]{node}, null, changeQuickRedirect,
                true, "f181033e66bbbfd9329c38a800353739", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{node}, null, changeQuickRedirect,
                    true, "f181033e66bbbfd9329c38a800353739");
            return;
        }
        if (node != null) {
            nvLimitations.add(node);
        }
    }

    @SuppressWarnings("all")
    public static void setConfig(NetLimiterConfig config) {
        if (PatchProxy.isSupport(new Object[]{config}, null, changeQuickRedirect,
                true, "fa6ea95a10402d920db8bd5eafa611fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{config}, null, changeQuickRedirect,
                    true, "fa6ea95a10402d920db8bd5eafa611fc");
            return;
        }
        // Stored before the reset pass, so isLimitEnabled already returns the new value while the
        // nodes are being reset.
        NetLimiter.config = config;
        applyLimitations();
    }

    @SuppressWarnings("all")
    private static void applyLimitations() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,
                true, "0a236091b0b196834dc7235fcc1cdff9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    true, "0a236091b0b196834dc7235fcc1cdff9");
            return;
        }
        // Resets plain nodes, then Nv nodes, then Retrofit nodes; a node added later is not reset
        // until the next setConfig.
        for (LimitationNode limitation : limitations) {
            limitation.reset();
        }
        for (NvLimitationNode limitation : nvLimitations) {
            limitation.reset();
        }
        for (RetrofitLimiterNode retrofitLimitation : retrofitLimitations) {
            retrofitLimitation.reset();
        }
    }

    @SuppressWarnings("all")
    public static boolean isLimitEnabled() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect,
                true, "6a18dd823ef458c067bdd984acfdee4e", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect,
                    true, "6a18dd823ef458c067bdd984acfdee4e");
        }
        // Only exactly LIMIT_ON counts: a missing limit field parses to 0, and any other number,
        // such as 2, also reads as off.
        return config != null && config.getLimit() == NetLimiterConfig.LIMIT_ON;
    }
}
