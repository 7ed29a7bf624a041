/*
 * Stores tagged log records in local files and uploads them when the network and config allow.
 * init builds the single instance: it gathers device info, creates the ALogStrategy config and an
 * AlogUploader that shares it, and registers a network-change receiver. logFormatted and logDirect
 * pass records to storeLog, which writes them on the task executor. upload, scheduleUpload and a
 * wifi-connected broadcast all end in doUpload, where the uploading flag allows only one upload at
 * a time. The static entry points go through getInstance, so init has to run first.
 */
package com.meituan.mars.android.libmain.log;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;

import com.meituan.mars.android.libmain.log.model.DeviceInfo2;
import com.meituan.mars.android.libmain.log.model.LogRecord;
import com.meituan.mars.android.libmain.provider.NetworkRequester;
import com.meituan.mars.android.libmain.provider.WifiInfoProvider;
import com.meituan.mars.android.libmain.utils.BackgroundExecutor;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.TaskExecutor;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Alog {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set only by init; each init call replaces it with a new Alog, and each new Alog registers
     * another network receiver.
     */
    private static Alog instance;

    private Context context;

    private ALogStrategy config;

    /**
     * volatile because it is cleared on the locate thread and read in doUpload on whichever thread
     * calls upload, such as the background executor used by the receiver.
     */
    private volatile boolean uploading;

    private AlogUploader uploader;

    public Alog(Context context, NetworkRequester requester) {
        if (PatchProxy.isSupport(new Object[]{context, requester}, this, changeQuickRedirect, false, "3df50a64f0f5d277850f6f3308f32539", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, requester}, this, changeQuickRedirect, false, "3df50a64f0f5d277850f6f3308f32539");
            return;
        }
        uploading = false;
        this.context = context;
        DeviceInfo2.collectDeviceInfo(context);
        config = new ALogStrategy(context);
        // The uploader gets the same config object, so the limits checked in doUpload and those
        // the uploader uses come from one place.
        uploader = new AlogUploader(context, requester, config);
        registerWifiReceiver(context);
    }

    public static void init(Context context, NetworkRequester requester) {
        if (PatchProxy.isSupport(new Object[]{context, requester}, null, changeQuickRedirect, true, "c2ebf3ddebdbe9edbf8e35e19fcb5281", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, requester}, null, changeQuickRedirect, true, "c2ebf3ddebdbe9edbf8e35e19fcb5281");
            return;
        }
        instance = new Alog(context, requester);
        LogUtils.d("Alog " + " init ok");
    }

    public static Alog getInstance() {
        return instance;
    }

    public static void logFormatted(String tag, String content) {

        if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, true, "0072c2d5144f72a43e02f714ac1b7395", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, true, "0072c2d5144f72a43e02f714ac1b7395");
            return;
        }
        // Wraps the content in LogRecord.TimedContent and serializes it to JSON; logDirect skips
        // this step and stores the string as given.
        String value = new LogRecord.TimedContent(content).toJsonString();
        getInstance().storeLog(tag, value);
    }

    public static void logDirect(String tag, String content) {

        if (PatchProxy.isSupport(new Object[]{tag, content}, null, changeQuickRedirect, true, "f420502307fe36a3916aa2aa220c3621", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, null, changeQuickRedirect, true, "f420502307fe36a3916aa2aa220c3621");
            return;
        }
        getInstance().storeLog(tag, content);
    }

    private void storeLog(String tag, String content) {

        if (PatchProxy.isSupport(new Object[]{tag, content}, this, changeQuickRedirect, false, "7299c9cbade44a3a8e07f510e47f8149", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, content}, this, changeQuickRedirect, false, "7299c9cbade44a3a8e07f510e47f8149");
            return;
        }
        // When the config disables writing, the record is only noted in the debug log and dropped,
        // not queued for later.
        if (!config.isAlogWriteEnabled()) {
            LogUtils.d(tag + "not write because config:");
            return;
        }
        // The record string is built on the caller's thread; only the file write is handed to
        // TaskExecutor, through the record captured by the Runnable.
        String record = new LogRecord(tag, content, null).toLogString();
        LogUtils.d("Alog " + "store str:" + record);
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21f3abd7889dba6ab33f3360ad1ac4e4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21f3abd7889dba6ab33f3360ad1ac4e4");
                    return;
                }
                LogFileManager.writeLog(context, record);
            }
        });
    }

    public static void scheduleUpload(long delayMillis) {

        if (PatchProxy.isSupport(new Object[]{new Long(delayMillis)}, null, changeQuickRedirect, true, "857fdc2a6b12ddd7d6ce8f187608fa04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(delayMillis)}, null, changeQuickRedirect, true, "857fdc2a6b12ddd7d6ce8f187608fa04");
            return;
        }
        // The checks run when the delay ends, not when it is scheduled; scheduleUpload(60000)
        // calls doUpload one minute later, and doUpload may still return without uploading.
        LocateHandler.getInstance().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "aee560d3228b449b203765ff1ad9de06", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "aee560d3228b449b203765ff1ad9de06");
                    return;
                }
                Alog.upload();
            }
        }, delayMillis);
    }

    public static void upload() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b1e4331e9f755d7e11ea48a7c2380399", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b1e4331e9f755d7e11ea48a7c2380399");
            return;
        }
        Alog.getInstance().doUpload();
    }

    /**
     * synchronized makes the check and the set of uploading one step, so two callers racing here
     * cannot both start an upload.
     */
    private synchronized void doUpload() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4657adb6fe3400e749d21e70dcab869b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4657adb6fe3400e749d21e70dcab869b");
            return;
        }
        // Returns without uploading if an upload is in progress, the network is not allowed,
        // writing is disabled, or the config's report file count check fails; none of these
        // schedules a later attempt.
        if (uploading) {
            return;
        }
        if (!isUploadAllowed()) {
            return;
        }
        if (!config.isAlogWriteEnabled()) {
            return;
        }
        if (!config.isReportFileCountWithinLimit()) {
            return;
        }
        // Cleared again on the locate thread once the background upload finishes
        uploading = true;
        BackgroundExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d4ecf77cfa5e5b2f2b889676a2b9c53", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d4ecf77cfa5e5b2f2b889676a2b9c53");
                    return;
                }
                LogUtils.d("Alog " + "doInBackground");
                try {
                    // canUpload gates only uploadAllFiles; uploadBatchFiles runs next either way.
                    if (config.canUpload()) {
                        LogUtils.d("Alog " + "will upload all");
                        uploader.uploadAllFiles();
                    }
                    LogUtils.d("Alog " + "will upload file reached limited");
                    uploader.uploadBatchFiles();
                } catch (Throwable tr) {
                    // Catching Throwable lets the code below still post the flag reset after an
                    // uploader failure, so one failed upload does not block later ones.
                    LogUtils.log(getClass(), tr);
                }
                // The reset runs on the locate thread and outside the lock; until it runs,
                // doUpload still sees uploading as true and returns.
                LocateHandler.getInstance().post(new Runnable() {
                    @Override
                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "bbf86fa80fd3b6b84716d0922525f0ae", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "bbf86fa80fd3b6b84716d0922525f0ae");
                            return;
                        }
                        LogUtils.d("Alog " + "onPostExecute");
                        Alog.this.uploading = false;
                    }
                });
            }
        });
    }

    private boolean isUploadAllowed() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ca67928a604a598980c2f15802f0f97", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ca67928a604a598980c2f15802f0f97");
        }
        // A wifi connection is enough on its own; without one, isMobileDataAllowed decides.
        if (WifiInfoProvider.getInstance(context).isWifiConnected()) {
            return true;
        }
        boolean isMobileDataAllowed = isMobileDataAllowed();
        LogUtils.d("Alog " + "is mobile data:" + isMobileDataAllowed);
        return isMobileDataAllowed;
    }

    private boolean isMobileDataAllowed() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "254c8b5e12ba570c1d2a1f75ac9b94f0", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "254c8b5e12ba570c1d2a1f75ac9b94f0");
        }
        // Mobile data counts only on a connection that LocationUtils reports as high speed and
        // only while the config has mobile data quota left; otherwise the result is false and the
        // quota is not consulted.
        if (LocationUtils.isHighSpeedNetworkConnected(context)) {
            return config.hasMobileDataQuotaLeft();
        }
        return false;
    }

    private void registerWifiReceiver(Context context) {

        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2bc0f7d037aec47b5a17e06c40737af4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2bc0f7d037aec47b5a17e06c40737af4");
            return;
        }
        try {
            IntentFilter filter = new IntentFilter();
            filter.addAction(WifiManager.NETWORK_STATE_CHANGED_ACTION);
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
            // The receiver calls the static upload, which reaches doUpload through getInstance
            // rather than through this object.
            context.registerReceiver(new WifiConnStateReceiver(), filter);
        } catch (Throwable t) {
            // registration failures are ignored
        }
    }

    class WifiConnStateReceiver extends BroadcastReceiver {
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String TAG = "wifiReceiver";

        public WifiConnStateReceiver() {
            if (PatchProxy.isSupport(new Object[]{Alog.this}, this, changeQuickRedirect, false, "16a88a25aae49585229c0e30cb235d82", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{Alog.this}, this, changeQuickRedirect, false, "16a88a25aae49585229c0e30cb235d82");
            }
        }

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "d95123c52b3bd83fcfb394264805515f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "d95123c52b3bd83fcfb394264805515f");
                return;
            }
            // Moves the intent check off the broadcast thread onto BackgroundExecutor;
            // CONNECTIVITY_ACTION broadcasts also arrive here but match no branch and do nothing.
            BackgroundExecutor.getInstance().execute(new Runnable() {
                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1d3ca0314b1263907fe92e7fea16b76e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1d3ca0314b1263907fe92e7fea16b76e");
                        return;
                    }
                    // Upload as soon as a wifi connection is established
                    if (intent.getAction().equals(WifiManager.NETWORK_STATE_CHANGED_ACTION)) {
                        NetworkInfo networkInfo = intent.getParcelableExtra(WifiManager.EXTRA_NETWORK_INFO);
                        // Reads EXTRA_NETWORK_INFO from the intent; only the CONNECTED state
                        // starts an upload, so states such as CONNECTING or DISCONNECTED are
                        // ignored.
                        if (networkInfo.getState().equals(NetworkInfo.State.CONNECTED)) {
                            Alog.upload();
                        }
                    }
                }
            });
        }
    }
}
