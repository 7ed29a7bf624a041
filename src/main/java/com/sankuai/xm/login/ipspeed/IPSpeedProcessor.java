/*
 * Measures how quickly the device can connect to each LVS server address and stores the results so
 * later callers can get the addresses ranked fastest first. A round starts after login or when the
 * network changes. startSpeedTestByConfig checks a chain of network and configuration gates, then
 * posts startIPSpeedTest to a thread pool, which opens one link per address through
 * NetLinkManager. Each link is tracked in linkAddressMap, and each start time in speedRecordMap.
 * The NetLinkListener callbacks map a link id back to its address, turn the elapsed time into a
 * capped speed value, save it in IPSpeedConfig and report it. getSpeedList reads the saved speeds
 * back in ascending order.
 */
package com.sankuai.xm.login.ipspeed;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.CoreContext;
import com.sankuai.xm.base.util.CollectionUtils2;
import com.sankuai.xm.base.util.StringUtils2;
import com.sankuai.xm.extendwrapper.PlatformHelperWrapper;
import com.sankuai.xm.extendwrapper.ThreadPoolWrapper;
import com.sankuai.xm.login.LoginLog;
import com.sankuai.xm.login.LoginState;
import com.sankuai.xm.login.manager.lvs.LvsAddressFormatter;
import com.sankuai.xm.login.manager.lvs.LvsServer;
import com.sankuai.xm.login.net.NetLinkListener;
import com.sankuai.xm.login.net.NetLinkManager;
import com.sankuai.xm.login.net.mempool.heap.HeapBuffer;
import com.sankuai.xm.network.setting.EnvType;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Registers itself as the listener of every link it creates, so all connect results for a round
 * come back through the callbacks below.
 */
public class IPSpeedProcessor implements NetLinkListener {

    /**
     * Static hook read by every PatchProxy.isSupport check in this class and its inner classes.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Shared IPSpeedConfig singleton that holds the gate settings, timestamps, last-seen network
     * and saved speeds this class reads and writes.
     */
    private IPSpeedConfig config;

    private EnvType env;

    //测速 link id 与地址的映射
    private Map<Integer, LvsServer> linkAddressMap;

    /**
     * Start record per address under test, keyed by the LvsServer itself, so lookups depend on
     * LvsServer's equals and hashCode. It is guarded by its own monitor because links report back
     * on callback threads.
     */
    private Map<LvsServer, SpeedRecord> speedRecordMap;

    /**
     * Volatile, so a thread that sees the flag set also sees it without taking a lock; it only
     * makes later init calls return early.
     */
    private volatile boolean initialized;

    private static IPSpeedProcessor instance = null;

    /**
     * Lazily builds the single instance with a check, a lock on the class, and a second check
     * inside the lock, so concurrent first calls create only one object.
     */
    public static IPSpeedProcessor getInstance() {
        // When PatchProxy reports support for this method, the call is handed to accessDispatch
        // and the body below is skipped; every method here opens with the same guard.
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "49350182950948273f2891345fa96377", 6917529027641081856L)) {
            return (IPSpeedProcessor) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "49350182950948273f2891345fa96377");
        }
        if (instance == null) {
            synchronized (IPSpeedProcessor.class) {
                if (instance == null) {
                    instance = new IPSpeedProcessor();
                }
            }
        }

        return instance;
    }

    /**
     * Only the first call takes effect: it records the environment and passes it to the config.
     * Repeated calls are logged and ignored.
     */
    public void init(EnvType envType) {
        if (PatchProxy.isSupport(new Object[]{envType}, this, patchRedirect, false, "bcb83943cced137e08ea47e7d261a1f3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{envType}, this, patchRedirect, false, "bcb83943cced137e08ea47e7d261a1f3");
            return;
        }
        if (initialized) {
            LoginLog.log("IPSpeedProcessor::init repeat");
            return;
        }

        // The flag is set before the env is stored, so a second caller that arrives during this
        // call already returns early.
        initialized = true;
        env = envType;
        config.setEnv(envType);
    }

    /**
     * Marks the start of one address's connection attempt by creating its timing record; it is
     * reached from onNoticeAddressStart once the link is known.
     */
    public void onAddressStart(LvsServer address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, patchRedirect, false, "8eb359effd3ac4f36ed3432c3014829f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, patchRedirect, false, "8eb359effd3ac4f36ed3432c3014829f");
            return;
        }
        LoginLog.logFormat("IPSpeedProcessor::onAddressStart address:%s", address.toString());
        putSpeedRecord(address);
    }

    /**
     * Finishes one address's measurement. It fetches and drops the start record, discards the
     * result if the network changed and is now gone, turns the elapsed time into a capped speed,
     * then saves and reports it.
     */
    public void onAddressStop(LvsServer address, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{address, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ec0a37e3c8ff535e3f37158778d08bb9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{address, new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ec0a37e3c8ff535e3f37158778d08bb9");
            return;
        }
        LoginLog.logFormat("IPSpeedProcessor::onAddressStop address:%s result:%b", address.toString(), isSuccess);
        SpeedRecord speedRecord = getSpeedRecord(address);
        if (speedRecord == null) {
            LoginLog.log("IPSpeedProcessor::onAddressStop getSpeedMap not found");
            return;
        }

        // The record is removed before the checks that may return early, so a discarded result
        // never leaves a stale start time behind for that address.
        removeSpeedRecord(address);

        // Compares the net type and IP saved at start with the current ones. A result is only
        // thrown away when both the network changed and no network is now available; a change to
        // another live network still counts.
        boolean isNetChanged = isSpeedRecordNetChanged(speedRecord);
        if (isNetChanged && !isNetworkAvailable()) {
            LoginLog.logFormat("IPSpeedProcessor::onAddressStop isNetChanged last address:%s", address.toString());
            return;
        }

        if (!LoginState.isForeground()) {
            LoginLog.logFormat("IPSpeedProcessor::onAddressStop not foreground address:%s", address.toString());
        }

        // Success uses the elapsed milliseconds and failure counts as the 10-second worst case.
        // For example, a start time of 1000 and a finish at 1350 gives 350, while 12000 ms elapsed
        // is cut to 10000, so stored values never exceed 10000.
        long speed = isSuccess ? (System.currentTimeMillis() - speedRecord.getTime()) : 10 * 1000;
        if (speed > 10 * 1000) {
            speed = 10 * 1000;
        }

        // Saved first into the config, which is where getSpeedList later reads rankings from; the
        // report call after it only sends the same data out with the record's net type, IP and
        // start time.
        reportSpeed(address, speedRecord, speed);

        IPSpeedReport.reportIpSpeedTest(address, isSuccess, speed, speedRecord.getNetType(), speedRecord.getIp(), speedRecord.getTime());
    }

    /**
     * Runs both post-login checks on a pool thread so the login caller is not blocked by the
     * network and config lookups.
     */
    public void onLoginSuccess() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b172f95a5c409f95db08688fff63526c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b172f95a5c409f95db08688fff63526c");
            return;
        }

        // The config-flush test runs before the net-switch test. If the flush test passes its
        // gates, it stores the current network as the last one through saveLastNet before the
        // net-switch test reads it.
        postTask(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4552c0503e0e15cdfe9f4aee08639196", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4552c0503e0e15cdfe9f4aee08639196");
                    return;
                }
                LoginLog.log("IPSpeedProcessor::loginSuccessSpeedTest");

                // 启动测速配置刷新测试
                startConfigFlushSpeedTest();

                // 启动Net切换测试
                startNetSwitchSpeedTest();
            }
        });
    }

    /**
     * Test type 1, which is limited by the configured flush interval through isFlushTimeReached.
     */
    public void startConfigFlushSpeedTest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d58face36a07143ec32b2f875611195a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d58face36a07143ec32b2f875611195a");
            return;
        }
        LoginLog.log("IPSpeedProcessor::configFlushSpeedTest");
        startSpeedTestByConfig(1);
    }

    /**
     * Compares the network saved at the last started round with the current one, and starts a type
     * 2 round only if they differ.
     */
    public void startNetSwitchSpeedTest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ff8ecee6e89d8bb79cf1d2f6aac2dcb1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ff8ecee6e89d8bb79cf1d2f6aac2dcb1");
            return;
        }
        LoginLog.log("IPSpeedProcessor::netSwitchSpeedTest");
        // The argument order matches onNetSwitch's (fromIP, fromNetType, toIP, toNetType), with
        // the last-saved values as the "from" side.
        onNetSwitch(getLastIp(), getLastNetType(), getIp(), getNetType());
    }

    /**
     * The network counts as changed if the types differ, or if the types match and the IPs are not
     * equal under StringUtils2.isEqual. For example, the same type with IP A then B gives true.
     */
    private boolean isNetChanged(int fromNetType, String fromIP, int toNetType, String toIP) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(fromNetType), fromIP, Integer.valueOf(toNetType), toIP}, this, patchRedirect, false, "86e14742974d29f096cb11c30ccf7cf3", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(fromNetType), fromIP, Integer.valueOf(toNetType), toIP}, this, patchRedirect, false, "86e14742974d29f096cb11c30ccf7cf3");
        }

        if (fromNetType != toNetType) {
            return true;
        }

        return !StringUtils2.isEqual(fromIP, toIP);
    }

    /**
     * A null record counts as unchanged, so a missing record never causes a result to be discarded
     * here.
     */
    private boolean isSpeedRecordNetChanged(SpeedRecord speedRecord) {
        if (PatchProxy.isSupport(new Object[]{speedRecord}, this, patchRedirect, false, "3cc009554271690de0905bc466fd9810", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{speedRecord}, this, patchRedirect, false, "3cc009554271690de0905bc466fd9810");
        }

        if (speedRecord == null) {
            return false;
        }

        return isNetChanged(speedRecord.getNetType(), speedRecord.getIp(), getNetType(), getIp());
    }

    /**
     * Public entry for a network switch. A real change is reported together with the foreground
     * state before a type 2 round is attempted; an unchanged network is only logged.
     */
    public void onNetSwitch(String fromIP, int fromNetType, String toIP, int toNetType) {
        if (PatchProxy.isSupport(new Object[]{fromIP, Integer.valueOf(fromNetType), toIP, Integer.valueOf(toNetType)}, this, patchRedirect, false, "03b3b1cc4e96d75f1d04e8334226ecf3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{fromIP, Integer.valueOf(fromNetType), toIP, Integer.valueOf(toNetType)}, this, patchRedirect, false, "03b3b1cc4e96d75f1d04e8334226ecf3");
            return;
        }
        LoginLog.logFormat("IPSpeedProcessor::netSwitchSpeedTest fromIP:%s fromNet:%d toIP:%s toNet:%d", fromIP, fromNetType, toIP, toNetType);
        boolean isNetChanged = isNetChanged(fromNetType, fromIP, toNetType, toIP);
        if (isNetChanged) {
            IPSpeedReport.reportNetSwitch(fromIP, fromNetType, toIP, toNetType, LoginState.isForeground());

            startSpeedTestByConfig(2);
        } else {
            LoginLog.log("IPSpeedProcessor::netSwitchSpeedTest net not changed");
        }
    }

    /**
     * Gates a round in a fixed order: a network must be present, then the test switch, the app id,
     * a type-specific gate (flush interval for 1, net-switch switch for 2), and finally the shared
     * minimum interval between rounds. The first failing gate returns without any timestamp being
     * updated.
     */
    private void startSpeedTestByConfig(int testType) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(testType)}, this, patchRedirect, false, "aab772f67686c7ca72fe473669bc5784", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(testType)}, this, patchRedirect, false, "aab772f67686c7ca72fe473669bc5784");
            return;
        }
        // 网络不可用
        if (!isNetworkAvailable()) {
            LoginLog.log("IPSpeedProcessor::startIPSpeedTestByConfig not network");
            return;
        }

        if (!LoginState.isForeground()) {
            LoginLog.log("IPSpeedProcessor::startIPSpeedTestByConfig not foreground");
        }

        // 测速开关
        if (!isSpeedTestEnabled()) {
            LoginLog.log("IPSpeedProcessor::startIPSpeedTestByConfig not open");
            return;
        }

        // 当前应用是否开启测速
        if (!isAppOpen()) {
            LoginLog.log("IPSpeedProcessor::startIPSpeedTestByConfig not app open");
            return;
        }

        // 配置刷新频率
        if (testType == 1 && !isFlushTimeReached()) {
            LoginLog.log("IPSpeedProcessor::startIPSpeedTestByConfig not flush time");
            return;
        }

        // Net切换测试是否开启
        if (testType == 2 && !isNetSwitchEnabled()) {
            LoginLog.log("IPSpeedProcessor::startIPSpeedTestByConfig not net switch open");
            return;
        }

        // 测试频率是否已达上线
        if (!isTestFrequencyAllowed()) {
            LoginLog.log("IPSpeedProcessor::startIPSpeedTestByConfig not test frequency");
            return;
        }

        // Only a type 1 round moves the flush timestamp, so net-switch rounds do not delay the
        // next config-flush round.
        if (testType == 1) {
            recordConfigFlushTime();
            LoginLog.log("IPSpeedProcessor::startIPSpeedTestByConfig start config speed test");
        } else {
            LoginLog.log("IPSpeedProcessor::startIPSpeedTestByConfig start net switch speed test");
        }

        // The shared round timestamp is written for both types, so either kind of round holds back
        // the next one through isTestFrequencyAllowed.
        updateLastTestTime();

        // Saving the current network as "last" is what the next startNetSwitchSpeedTest compares
        // against, so a network change is only seen against the network of the last started round.
        saveLastNet(getIp(), getNetType());

        // The connections are opened on a pool thread after the timestamps above are saved, so a
        // second trigger arriving meanwhile already sees the updated times.
        postStartIPSpeedTest();
    }

    /**
     * A network type of 0 from the platform helper means no network; any other value counts as
     * available.
     */
    private boolean isNetworkAvailable() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cac40f9ad9b9ce98e35542d69261f56e", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cac40f9ad9b9ce98e35542d69261f56e");
        }

        return PlatformHelperWrapper.getInstance().getNetworkType() != 0;
    }

    /**
     * Hands startIPSpeedTest to the same pool as postTask, so opening the links never runs on the
     * caller's thread.
     */
    private void postStartIPSpeedTest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e4270d884c57ea10a54ae01eb1c7f3f3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e4270d884c57ea10a54ae01eb1c7f3f3");
            return;
        }

        postTask(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "372fe9b06ae755e7ee33704e1dcfd325", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "372fe9b06ae755e7ee33704e1dcfd325");
                    return;
                }
                startIPSpeedTest();
            }
        });
    }

    /**
     * Runs one round: it starts the link manager, takes the current address list, wipes the
     * previous round's records and links, then opens one link per address. Any exception is logged
     * rather than thrown, because this runs inside a pool task.
     */
    private void startIPSpeedTest() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "96e63982f3be74b6391afe0d6adbc43d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "96e63982f3be74b6391afe0d6adbc43d");
            return;
        }

        try {
            LoginLog.log("IPSpeedProcessor::startIPSpeedTest");
            // The manager is started before the address list is read, even if the list later turns
            // out to be empty.
            NetLinkManager.getInstance().start();

            List<LvsServer> addressList = LvsAddressFormatter.getInstance().getAddressList();
            // An empty or missing list returns before the clearing below, so links and records
            // from an earlier round stay in place.
            if (CollectionUtils2.isEmpty(addressList)) {
                LoginLog.log("IPSpeedProcessor::startIPSpeedTest addressList is empty");
                return;
            }

            // Dropping old start records first means a repeated address gets a fresh start time
            // instead of being skipped as a duplicate by putSpeedRecord.
            clearSpeedRecords();

            // Clearing linkAddressMap here makes late callbacks from the previous round's links
            // find no address, so onNoticeAddressStop ignores them.
            closeAllLinks();

            printAddressList(addressList);

            // All connects are issued one after another without waiting, so the addresses are
            // measured in parallel and each result arrives through the listener callbacks.
            for (LvsServer address : addressList) {
                connectAddress(address);
            }
        } catch (Exception e) {
            LoginLog.error(e, "IPSpeedProcessor::startIPSpeedTest");
        }
    }

    /**
     * Opens one link for an address. The link is registered and the start time is recorded before
     * connect is called, so the measured time covers the whole connect.
     */
    private void connectAddress(LvsServer address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, patchRedirect, false, "837b3815ed82c48521e4899d6993a06a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, patchRedirect, false, "837b3815ed82c48521e4899d6993a06a");
            return;
        }

        if (address == null) {
            return;
        }

        // The reuse flag goes to createLink together with this listener, which is how the
        // callbacks below reach this object.
        boolean reuseAddr = true;
        int linkId = NetLinkManager.getInstance().createLink(reuseAddr, this);
        // Must happen before onNoticeAddressStart, which checks containsLink and would skip
        // recording the start time otherwise.
        putLinkAddress(linkId, address);
        // If no network is present at this moment, putSpeedRecord stores nothing, and the later
        // stop callback finds no record and reports nothing.
        onNoticeAddressStart(linkId, address);

        String serverAddress = LvsAddressFormatter.formatAddress(address);
        short serverPort = address.getPort();

        NetLinkManager.getInstance().setLinkAddress(linkId, serverAddress, serverPort);
        // Up to 10 retries with a 10-second timeout; the 10-second cap in onAddressStop uses the
        // same figure.
        int retryCount = 10;
        int timeout = 10 * 1000;
        NetLinkManager.getInstance().connect(linkId, retryCount, timeout);
    }

    /**
     * A successful connect ends the measurement for that link.
     */
    @Override
    public void onConnected(int linkId, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId), Integer.valueOf(errorCode)}, this, patchRedirect, false, "6a0749aa28d0d7e2ebc23247fa8ea20e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId), Integer.valueOf(errorCode)}, this, patchRedirect, false, "6a0749aa28d0d7e2ebc23247fa8ea20e");
            return;
        }

        dealConnectResult(linkId, true);
    }

    @Override
    public void onDataReceived(int linkId, HeapBuffer dataBuffer) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId), dataBuffer}, this, patchRedirect, false, "119c3a3f8d9899de14bd2a5ab7ffe2c1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId), dataBuffer}, this, patchRedirect, false, "119c3a3f8d9899de14bd2a5ab7ffe2c1");

        } else {
            // Incoming data is also treated as success. Because dealConnectResult drops the link
            // mapping, only the first success or failure for a link produces a result.
            dealConnectResult(linkId, true);
        }
    }

    @Override
    public void onConnectFailed(int linkId, int errorCode, int reason) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId), Integer.valueOf(errorCode), Integer.valueOf(reason)}, this, patchRedirect, false, "5dabce7c9e4c5dcc6bc94468c649c1bc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId), Integer.valueOf(errorCode), Integer.valueOf(reason)}, this, patchRedirect, false, "5dabce7c9e4c5dcc6bc94468c649c1bc");
            return;
        }

        // Failed connects are recorded as failures and so stored at the 10-second worst case.
        dealConnectResult(linkId, false);
    }

    @Override
    public void onDisconnected(int linkId, int errorCode) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId), Integer.valueOf(errorCode)}, this, patchRedirect, false, "d538aded1dd9bc55298c0cdc8952762a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId), Integer.valueOf(errorCode)}, this, patchRedirect, false, "d538aded1dd9bc55298c0cdc8952762a");
            return;
        }

        // A disconnect before any result counts as a failure; a disconnect after a result finds no
        // mapping and reports nothing more.
        dealConnectResult(linkId, false);
    }

    @Override
    public void onDatagramReceived(int linkId, String address, byte[] bytes, int offset, int length) {

    }


    /**
     * All background work goes through ThreadPoolWrapper.execute with the argument 32.
     */
    private void postTask(Runnable task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, patchRedirect, false, "b80680eb86dfcdd278894014dbfae1c8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, patchRedirect, false, "b80680eb86dfcdd278894014dbfae1c8");
            return;
        }

        ThreadPoolWrapper.getInstance().execute(32, task);
    }

    /**
     * The env starts as ENV_RELEASE and initialized as false until init is called; the config
     * reference is taken from the singleton once here.
     */
    public IPSpeedProcessor() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5b15348a00521cf6feed5a7808f17713", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5b15348a00521cf6feed5a7808f17713");
            return;
        }

        initialized = false;
        env = EnvType.ENV_RELEASE;

        // The link map is sized for about 10 addresses per round at first; HashMap grows past that
        // as needed.
        int initialCapacity = 10;
        linkAddressMap = new HashMap<>(initialCapacity);

        speedRecordMap = new HashMap<>();

        config = IPSpeedConfig.getInstance();
    }

    /**
     * All access to linkAddressMap goes through this and the helpers below, each holding the map's
     * monitor, because callbacks arrive on other threads.
     */
    private void putLinkAddress(int linkId, LvsServer address) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId), address}, this, patchRedirect, false, "b46b7cf178070036fb30db44d0316de5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId), address}, this, patchRedirect, false, "b46b7cf178070036fb30db44d0316de5");
            return;
        }

        synchronized (linkAddressMap) {
            linkAddressMap.put(linkId, address);
        }
    }

    /**
     * Used by onNoticeAddressStart to confirm the link was registered before recording its start.
     */
    private boolean containsLink(int linkId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId)}, this, patchRedirect, false, "4b7ba9ee7d35464bb086f1fc3b44ad8e", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId)}, this, patchRedirect, false, "4b7ba9ee7d35464bb086f1fc3b44ad8e");
        }

        synchronized (linkAddressMap) {
            return linkAddressMap.containsKey(linkId);
        }
    }

    /**
     * The mapping is dropped before the link is closed and released, so any callback fired while
     * closing finds no address and reports nothing.
     */
    private void removeLink(int linkId) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId)}, this, patchRedirect, false, "8abe1a251616121559eea00109309bf6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId)}, this, patchRedirect, false, "8abe1a251616121559eea00109309bf6");
            return;
        }

        synchronized (linkAddressMap) {
            linkAddressMap.remove(linkId);
        }

        // Closing comes before releasing, the same order used in closeAllLinks.
        NetLinkManager.getInstance().closeLink(linkId);
        NetLinkManager.getInstance().releaseLink(linkId);
    }

    /**
     * Empties the link map and shuts every link that was in it.
     */
    private void closeAllLinks() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1fa999f11fa699167bbe93a0483399d5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1fa999f11fa699167bbe93a0483399d5");
            return;
        }

        // The entries are copied and the map cleared inside the lock, then the links are closed
        // after it, so the lock is not held during the NetLinkManager calls.
        Map<Integer, LvsServer> linkAddressMap_copy = new HashMap<>();

        synchronized (linkAddressMap) {
            linkAddressMap_copy.putAll(linkAddressMap);
            linkAddressMap.clear();
        }

        // An empty map skips both the log line and the loop.
        if (linkAddressMap_copy.size() > 0) {
            LoginLog.logFormat("IPSpeedProcessor::clearLinkMapAndCloseConnection count:%d", linkAddressMap_copy.size());
            for (int linkId : linkAddressMap_copy.keySet()) {
                LoginLog.logFormat("IPSpeedProcessor::clearLinkMapAndCloseConnection link id is %d", linkId);
                NetLinkManager.getInstance().closeLink(linkId);
                NetLinkManager.getInstance().releaseLink(linkId);
            }
        }
    }

    /**
     * Stores the start time, IP and net type for an address. It stores nothing when there is no
     * network, and leaves an existing record untouched, so the first start wins.
     */
    private void putSpeedRecord(LvsServer address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, patchRedirect, false, "9513f1179555726c69c02f7e2aff4412", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, patchRedirect, false, "9513f1179555726c69c02f7e2aff4412");
            return;
        }

        // The net type is read once and reused both for the check and for the stored record.
        int netType = getNetType();
        if (netType == 0) {
            LoginLog.logFormat("IPSpeedProcessor::putSpeedMap not network address:%s", address.toString());
            return;
        }

        synchronized (speedRecordMap) {
            // Checking and inserting under one lock keeps two concurrent starts for the same
            // address from both writing a record.
            if (speedRecordMap.containsKey(address)) {
                LoginLog.logFormat("IPSpeedProcessor::putSpeedMap contain address:%s", address.toString());
                return;
            }

            // The fields set here replace the defaults from the SpeedRecord constructor.
            SpeedRecord speedRecord = new SpeedRecord();
            speedRecord.setTime(System.currentTimeMillis());
            speedRecord.setIp(getIp());
            speedRecord.setNetType(netType);

            speedRecordMap.put(address, speedRecord);
            LoginLog.logFormat("IPSpeedProcessor::putSpeedMap address:%s", address.toString());
        }
    }

    /**
     * Returns the record for an address, or null after logging when none exists, for example
     * because no network was present at start or the round was cleared.
     */
    private SpeedRecord getSpeedRecord(LvsServer address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, patchRedirect, false, "400c1405b3cdbf1034ba723ab86e89a5", 6917529027641081856L)) {
            return (SpeedRecord) PatchProxy.accessDispatch(new Object[]{address}, this, patchRedirect, false, "400c1405b3cdbf1034ba723ab86e89a5");
        }

        synchronized (speedRecordMap) {
            SpeedRecord record = speedRecordMap.get(address);
            if (record == null) {
                LoginLog.logFormat("IPSpeedProcessor::getSpeedMap not found address:%s", address.toString());
                return record;
            }

            return record;
        }
    }

    /**
     * Removes one address's record; removing an absent address has no effect.
     */
    private void removeSpeedRecord(LvsServer address) {
        if (PatchProxy.isSupport(new Object[]{address}, this, patchRedirect, false, "8291de9b4c11ab1a379f531534ab1afd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{address}, this, patchRedirect, false, "8291de9b4c11ab1a379f531534ab1afd");
            return;
        }

        synchronized (speedRecordMap) {
            speedRecordMap.remove(address);
        }
    }

    /**
     * Drops every start record; called at the start of each round.
     */
    private void clearSpeedRecords() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6d2c49972d63e0eba04af3499e01ac16", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6d2c49972d63e0eba04af3499e01ac16");
            return;
        }

        synchronized (speedRecordMap) {
            speedRecordMap.clear();
        }
    }

    /**
     * Records the start for a link's address only if the link id is still registered, so a link
     * already cleared by closeAllLinks does not start a measurement.
     */
    private void onNoticeAddressStart(int linkId, LvsServer address) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId), address}, this, patchRedirect, false, "cea9583a77acafbcbc00e9877aadbfef", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId), address}, this, patchRedirect, false, "cea9583a77acafbcbc00e9877aadbfef");
            return;
        }

        // The check and the later onAddressStart do not share a lock, so the mapping can be
        // removed between them.
        if (!containsLink(linkId)) {
            LoginLog.log("IPSpeedProcessor::noticeAddressStart::  not found link id is " + linkId);
            return;
        } else {
            LoginLog.log("IPSpeedProcessor::noticeAddressStart::  link id is " + linkId + ", address " + LvsAddressFormatter.formatAddress(address) + ", port " + address.getPort());
        }

        onAddressStart(address);
    }

    /**
     * Maps a link id back to its address and finishes that address's measurement.
     */
    private void onNoticeAddressStop(int linkId, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ec2ee52232e880f4c5d3430c530cb695", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "ec2ee52232e880f4c5d3430c530cb695");
            return;
        }

        LvsServer address;
        synchronized (linkAddressMap) {
            address = linkAddressMap.get(linkId);
        }

        // A missing mapping means the link was already handled or cleared by a newer round, so the
        // callback is dropped.
        if (address == null) {
            LoginLog.log("IPSpeedProcessor::noticeAddressStart::  not found link id is " + linkId);
            return;
        } else {
            LoginLog.log("IPSpeedProcessor::noticeAddressStop::  link id is " + linkId + ", address " + LvsAddressFormatter.formatAddress(address) + ", port " + address.getPort() + ", result " + isSuccess);
        }

        onAddressStop(address, isSuccess);
    }

    /**
     * Common path for all four result callbacks: report the outcome first, because removeLink
     * deletes the mapping that the report needs, then close and release the link.
     */
    private void dealConnectResult(int linkId, boolean isSuccess) {
        if (PatchProxy.isSupport(new Object[]{Integer.valueOf(linkId), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "87dc54c36afd156f58e99a43b5eea662", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{Integer.valueOf(linkId), new Byte(isSuccess ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "87dc54c36afd156f58e99a43b5eea662");
            return;
        }

        try {
            onNoticeAddressStop(linkId, isSuccess);
            // Any exception from either step is logged and not passed back into the link manager's
            // callback.
            removeLink(linkId);
        } catch (Exception e) {
            LoginLog.error(e, "IPSpeedProcessor::dealConnectResult");
        }
    }

    /**
     * Returns the addresses with saved speeds, lowest stored value (fastest) first. An empty list
     * is returned when the config has no entries or when any exception occurs.
     */
    public List<LvsServer> getSpeedList() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b4abd46780973dede51fa679cfcc0596", 6917529027641081856L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b4abd46780973dede51fa679cfcc0596");
        }
        try {
            HashMap<LvsServer, Long> speedMap = IPSpeedConfig.getInstance().getSpeedList();
            // A null map from the config throws here and falls into the catch, giving an empty
            // list.
            List<Map.Entry<LvsServer, Long>> infoIds = new ArrayList<>(speedMap.entrySet());

            Collections.sort(infoIds, new Comparator<Map.Entry<LvsServer, Long>>() {
                @Override
                public int compare(Map.Entry<LvsServer, Long> o1, Map.Entry<LvsServer, Long> o2) {
                    if (PatchProxy.isSupport(new Object[]{o1, o2}, this, patchRedirect, false, "366bd6f1858b4bf6fabc1050ec40627d", 6917529027641081856L)) {
                        return (Integer) PatchProxy.accessDispatch(new Object[]{o1, o2}, this, patchRedirect, false, "366bd6f1858b4bf6fabc1050ec40627d");
                    }
                    // Sorts in ascending order of value. For example, with o1 at 200 and o2 at
                    // 500, the difference is 300, so the result is -1 and o1 comes first. Equal
                    // values return 0, and Collections.sort keeps their existing order.
                    long speed = o2.getValue() - o1.getValue();
                    if (speed > 0) {
                        return -1;
                    } else if (speed < 0) {
                        return 1;
                    } else {
                        return 0;
                    }
                }
            });

            List<LvsServer> addresses = new ArrayList<>();
            for (Map.Entry<LvsServer, Long> mapping : infoIds) {
                addresses.add(mapping.getKey());
            }

            return addresses;
        } catch (Exception e) {
            LoginLog.error(e, "IPSpeedProcessor::getSpeedList");
        }

        // Reached only after an exception, so callers always get a list and never null.
        return new ArrayList<>();
    }

    /**
     * Logs the round's address list, bracketed by begin and end lines; a null list logs nothing.
     */
    private void printAddressList(List<LvsServer> addressList) {
        if (PatchProxy.isSupport(new Object[]{addressList}, this, patchRedirect, false, "ac82b16a6ff49c9da0988d43e7ec0464", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{addressList}, this, patchRedirect, false, "ac82b16a6ff49c9da0988d43e7ec0464");
            return;
        }

        if (addressList == null) {
            return;
        }

        LoginLog.logFormat("IPSpeedProcessor::printIPSpeedTestList begin count:%d", addressList.size());
        for (LvsServer address : addressList) {
            LoginLog.logFormat("IPSpeedProcessor::printIPSpeedTestList address:%s", address.toString());
        }
        LoginLog.log("IPSpeedProcessor::printIPSpeedTestList end");
    }

    /**
     * This getter and the three below read straight from the config; the "last" pair is what
     * saveLastNet stores, and the other pair is the current network.
     */
    private int getLastNetType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e91a11f758a172a1cd6387a8ec99fb29", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e91a11f758a172a1cd6387a8ec99fb29");
        }

        return config.getLastNet();
    }

    private String getLastIp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e8c23eb58787a40591c6af606023166a", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e8c23eb58787a40591c6af606023166a");
        }

        return config.getLastIp();
    }

    private int getNetType() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "0d530d2ff2e607d61cadbe5873c0b59e", 6917529027641081856L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "0d530d2ff2e607d61cadbe5873c0b59e");
        }

        return config.getNetType();
    }

    private String getIp() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7eda9123aab98202d006ab7f0ed2b366", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7eda9123aab98202d006ab7f0ed2b366");
        }

        return config.getNetIp();
    }

    /**
     * Enforces the minimum time between rounds. A frequency of 0 or less turns the limit off.
     */
    private boolean isTestFrequencyAllowed() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "cbe8650a44e60c34c59abfde59541d47", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "cbe8650a44e60c34c59abfde59541d47");
        }

        long frequency = config.getTestFrequency();
        long lastTestTime = config.getLastFrequency();
        if (frequency <= 0) {
            return true;
        }

        // If the clock is now earlier than the saved time, the saved time is treated as now, so
        // the difference is 0 and the round is refused rather than using a negative gap.
        if (System.currentTimeMillis() < lastTestTime) {
            lastTestTime = System.currentTimeMillis();
        }

        // For example, with a frequency of 60000, a last time of 100000 and a current time of
        // 130000, the gap is 30000, so the result is false.
        return System.currentTimeMillis() - lastTestTime >= frequency;
    }

    /**
     * Stores the time the gate in isTestFrequencyAllowed measures from.
     */
    private void updateLastTestTime() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "50d078c73d2be4cd85ea6a405393ece8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "50d078c73d2be4cd85ea6a405393ece8");
            return;
        }

        config.setLastFrequency(System.currentTimeMillis());
    }

    /**
     * Saves the network that the next net-switch check treats as the "from" side.
     */
    private void saveLastNet(String ip, int netType) {
        if (PatchProxy.isSupport(new Object[]{ip, Integer.valueOf(netType)}, this, patchRedirect, false, "00f284542c57f9bc36cd241b123ec64a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{ip, Integer.valueOf(netType)}, this, patchRedirect, false, "00f284542c57f9bc36cd241b123ec64a");
            return;
        }

        config.saveLastIp(ip, netType);
    }

    /**
     * Saves the capped speed along with the net type and start time from the record, not the
     * current ones, so the value stays tied to the network that was measured.
     */
    private void reportSpeed(LvsServer address, SpeedRecord record, long speed) {
        if (PatchProxy.isSupport(new Object[]{address, record, Long.valueOf(speed)}, this, patchRedirect, false, "97ecd86c5d7d1ac428e6baadf32a29cc", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{address, record, Long.valueOf(speed)}, this, patchRedirect, false, "97ecd86c5d7d1ac428e6baadf32a29cc");
            return;
        }

        config.saveIpSpeed(address, speed, record.getNetType(), record.getTime());
    }

    /**
     * Global on/off switch from the config; it is checked before the app id gate.
     */
    private boolean isSpeedTestEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "6d971132790a0b73a7b47629a4184837", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "6d971132790a0b73a7b47629a4184837");
        }

        return config.isOpen();
    }

    /**
     * Passes this app's id from CoreContext to the config's allow check.
     */
    private boolean isAppOpen() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "de61bca43879f17a0f0c397e1f46c38a", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "de61bca43879f17a0f0c397e1f46c38a");
        }

        return config.isAppIdAllowed(CoreContext.getInstance().getAppId());
    }

    /**
     * Same shape as isTestFrequencyAllowed, but uses the config-flush interval and timestamp and
     * applies only to type 1 rounds.
     */
    private boolean isFlushTimeReached() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2e1afb384f9294a451ef9965b2531249", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2e1afb384f9294a451ef9965b2531249");
        }

        long delay = this.config.getConfigFlushTime();
        long configLastFlushTime = this.config.getFlushTime();
        // A delay of 0 or less means a config-flush round may always start.
        if (delay <= 0) {
            return true;
        }

        // A saved time later than the clock is treated as now, which makes the gap 0 and refuses
        // the round.
        if (System.currentTimeMillis() < configLastFlushTime) {
            configLastFlushTime = System.currentTimeMillis();
        }

        return System.currentTimeMillis() - configLastFlushTime >= delay;
    }

    /**
     * Written only when a type 1 round passes every gate.
     */
    private void recordConfigFlushTime() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "aed1e7f6fdbb1b913c75f3bf22f0a247", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "aed1e7f6fdbb1b913c75f3bf22f0a247");
            return;
        }

        config.setFlushTime(System.currentTimeMillis());
    }

    /**
     * Net-switch switch from the config, checked only for type 2 rounds.
     */
    private boolean isNetSwitchEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5f43f884eddf00843702644b579a75a3", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5f43f884eddf00843702644b579a75a3");
        }

        return config.isNetTestEnabled();
    }

    /**
     * Inner class holding one address's start time, IP and net type, used by onAddressStop to
     * compute elapsed time and to detect a network change.
     */
    private class SpeedRecord {
        public static ChangeQuickRedirect patchRedirect;
        private long time;
        private int netType;
        private String ip;

        private SpeedRecord() {
            if (PatchProxy.isSupport(new Object[]{IPSpeedProcessor.this}, this, patchRedirect, false, "66b4edfb52a5cc857aeefc295e088d28", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{IPSpeedProcessor.this}, this, patchRedirect, false, "66b4edfb52a5cc857aeefc295e088d28");
                return;
            }

            // These defaults (time 0, net type -1, empty IP) are always overwritten by
            // putSpeedRecord before the record is stored.
            time = 0;
            netType = -1;
            ip = "";
        }

        public void setTime(long value) {
            if (PatchProxy.isSupport(new Object[]{Long.valueOf(value)}, this, patchRedirect, false, "56ff9b0fbff6ef25769db3e4994f2fa5", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{Long.valueOf(value)}, this, patchRedirect, false, "56ff9b0fbff6ef25769db3e4994f2fa5");
                return;
            }


            this.time = value;
        }

        public long getTime() {
            return time;
        }

        public void setNetType(int value) {
            this.netType = value;
        }

        public int getNetType() {
            return netType;
        }

        public void setIp(String value) {
            this.ip = value;
        }

        public String getIp() {
            return ip;
        }
    }
}
