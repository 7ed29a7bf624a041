/*
 * Runs one sync of dynamically loaded files: it loads the installed set, fetches the remote list
 * for the app's hash, and passes both to DynLoaderController.update, fetching again while files
 * fail. The resulting local set is saved as JSON on its own thread. The callback then hears of
 * success or failure, on the main looper when inMainThread is set. The public static apkHash is
 * shared by all instances and overwritten by each run. Each method first asks PatchProxy whether
 * to divert the call, and if so skips its own body.
 */
package com.meituan.android.loader.impl;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.android.loader.DynLoaderDownloadCallBack;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collections;
import java.util.HashSet;
import java.util.Set;

public class DynLoaderRunnable implements Runnable {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Caps the number of fetches, and a fetch that returns null counts toward it too.
     */
    private static int MAX_RETRY = 3;
    private DynParamsProvider provider;

    private boolean inMainThread = false;
    private Handler mHandler;

    public static String apkHash = "";
    public DynLoaderDownloadCallBack dynLoaderDownloadCallBack;

    public DynLoaderRunnable(DynParamsProvider provider, DynLoaderDownloadCallBack dynLoaderDownloadCallBack, boolean inMainThread) {
        // The boolean is packed as byte 1 or 0 so it fits the Object array handed to PatchProxy.
        Object[] os = new Object[]{provider, dynLoaderDownloadCallBack, Byte.valueOf(inMainThread ? (byte)1 : (byte)0)};
        // When PatchProxy diverts the constructor, none of the fields below are assigned.
        if (PatchProxy.isSupport(os, this, changeQuickRedirect, false, "aebdd702fcabebfa56377375cda84522", 6917529027641081856L)) {
            PatchProxy.accessDispatch(os, this, changeQuickRedirect, false, "aebdd702fcabebfa56377375cda84522");
            return;
        }
        this.provider = provider;
        this.dynLoaderDownloadCallBack = dynLoaderDownloadCallBack;
        // Bound to the main looper so runOnUIThread can post callbacks from whichever thread
        // executes run.
        mHandler = new Handler(Looper.getMainLooper());
        this.inMainThread = inMainThread;
    }

    @Override
    public void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2afdae37051aeff4691e3799e47c3891", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2afdae37051aeff4691e3799e47c3891");
            return;
        }
        if (DynLoaderInit.debug) {
            Log.d(DynLoaderInit.TAG, ">>>DynLoaderRunnable run");
        }
        Set<DynFile> localList = DynLoaderController.getInstance().loadLocalList();
        if (localList == null) {
            // A missing installed list becomes an empty synchronized set, so update and
            // refeshLocalList always receive a non-null set.
            localList = Collections.synchronizedSet(new HashSet<DynFile>());
        }
        apkHash = provider.getApkHash(DynLoaderInit.context);
        // Without a hash the run stops before any fetch, so no callback fires and no event is
        // reported.
        if (TextUtils.isEmpty(apkHash)) {
            return;
        }
        int tryCount = 0;
        Set<DynFile> failList = new HashSet<>();
        Set<DynFile> remoteList = null;

        String url = DynPigeon.getPatchRequestUrl(provider);
        if (DynLoaderInit.debug) {
            Log.d(DynLoaderInit.TAG, ">>>url=" + url);
        }
        // A null remote list on the first attempt leaves failList empty, so the loop ends after
        // one pass and leaves the installed set alone. Every fetch counts as a try, and only a
        // non-null remote list updates failList.
        do {
            remoteList = DynLoaderController.getInstance().fetchNetworkList(url, apkHash);

            if (DynLoaderInit.debug) {
                if (remoteList != null && remoteList.size() > 0) {
                    for (DynFile dynFile : remoteList) {
                        Log.d(DynLoaderInit.TAG, ">>>remoteList: appHash=" + dynFile.appHash + ", " + dynFile.md5 + ", " + dynFile.url);
                    }
                } else {
                    Log.d(DynLoaderInit.TAG, ">>>remoteList: []");
                }
            }
            // 联网成功后再更新库，联网失败的话不替换本地已安装的库
            if (remoteList != null) {
                failList = DynLoaderController.getInstance().update(localList, remoteList);
                tryCount++;
                // The back-off grows with each attempt: 1000 ms, then 2000 ms, then 3000 ms, so
                // three failing passes sleep 6 s in all. The sleep also follows a pass that leaves
                // failList empty, and an interrupt is swallowed.
                long sleepTime = tryCount * 1000;
                try {
                    Thread.sleep(sleepTime);
                } catch (Throwable e) {
                }
            } else {
                tryCount++;
            }
        } while (tryCount < MAX_RETRY && failList != null && failList.size() > 0);

        if (DynLoaderInit.debug) {
            if (remoteList != null) {
                for (DynFile dynFile : remoteList) {
                    Log.d(DynLoaderInit.TAG, ">>>loaded: md5=" + dynFile.md5 + ", " + dynFile.tempPath + ", " + dynFile.localPath);
                }
            }
        }

        // The installed set is saved even when every fetch returned null; in that case it is the
        // set loaded at the start.
        refeshLocalList(localList);

        // 回调报告
        if (dynLoaderDownloadCallBack != null) {
            // A null failList and an empty one both take the success branch. The failure branch
            // reports event 22 and the success branch reports event 21.
            if (failList != null && failList.size() != 0) {
                // With inMainThread set, the callback is posted and may run after the event report
                // below. Otherwise it runs on this thread before the report.
                if (inMainThread) {
                    runOnUIThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "197dd09f32078d8a5e7d9f6f57c8b61c", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "197dd09f32078d8a5e7d9f6f57c8b61c");
                                return;
                            }
                            dynLoaderDownloadCallBack.onDynDownloadFailure();
                        }
                    });
                } else {
                    dynLoaderDownloadCallBack.onDynDownloadFailure();
                }
                DynReporter.getInstance().eventReport(null, 22);
            } else {
                if (inMainThread) {
                    runOnUIThread(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2839b355d9c3121f05b0b54d221890b0", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2839b355d9c3121f05b0b54d221890b0");
                                return;
                            }
                            dynLoaderDownloadCallBack.onDynDownloadSuccess();
                        }
                    });
                } else {
                    dynLoaderDownloadCallBack.onDynDownloadSuccess();
                }
                // 每次下载成功后，进行数据上报
                DynReporter.getInstance().eventReport(null, 21);
            }
        }
    }

    private void runOnUIThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "4b3ec38af53e0f4040f8249f5ab1fbfc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "4b3ec38af53e0f4040f8249f5ab1fbfc");
            return;
        }
        // The handler is recreated if it is missing, so a posted callback always has a main-looper
        // target.
        if (mHandler == null) {
            mHandler = new Handler(Looper.getMainLooper());
        }
        mHandler.post(runnable);
    }

    private void refeshLocalList(Set<DynFile> remoteList) {
        if (PatchProxy.isSupport(new Object[]{remoteList}, this, changeQuickRedirect, false, "0b379d4d4a2e523efcd5f95e7028d812", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{remoteList}, this, changeQuickRedirect, false, "0b379d4d4a2e523efcd5f95e7028d812");
            return;
        }
        // The set is serialized on the calling thread, so the worker only writes a finished
        // string. Nothing joins the worker, so run can return before the file is written.
        final String remoteLibString = DynLoaderManager.convertListToJsonString(remoteList);
        Thread t = new Thread(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3b7c19c920c486316234def182ef1ebb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3b7c19c920c486316234def182ef1ebb");
                    return;
                }
                // Each call starts a new thread, so two overlapping runs may finish their writes
                // in either order.
                DynLoaderManager.writePatchListLocal(remoteLibString);
            }
        }, "DynLoaderSync");
        t.start();
    }
}
