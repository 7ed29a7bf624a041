/*
 * Serves as one process-wide entry point for the file module: it creates its transfer and proxy
 * collaborators once, and after init it records where cached and "rhino_files" data should live.
 * The instance is built lazily through a holder class, and the collaborator getters work from
 * construction onward. The Context-dependent paths stay null until init runs. The report methods
 * pass statistics, codes and messages straight to FileProxy's static methods.
 */
package com.sankuai.xm.file;

import android.content.Context;
import android.os.Environment;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.util.StorageUtils;
import com.sankuai.xm.file.proxy.FileProxy;
import com.sankuai.xm.file.proxy.ProxyExecutor;
import com.sankuai.xm.file.proxy.ProxyHelper;
import com.sankuai.xm.file.transfer.TransferManager;
import com.sankuai.xm.file.transfer.TransferWorker;

import java.util.concurrent.atomic.AtomicBoolean;

public class FileManager
{
    /**
     * Every method first asks PatchProxy whether this redirect handles the call; if it does,
     * accessDispatch runs instead and the method returns without running its own body.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Null until init, then the absolute path of the application's internal cache directory.
     */
    private String cacheDirPath;

    /**
     * Holds the application context rather than the caller's, so this long-lived singleton does
     * not keep a shorter-lived Context reachable.
     */
    private Context appContext;

    /**
     * 单例对象
     */
    public static FileManager getInstance()
    {
        // The JVM initializes SingletonHolder on the first call here, so the instance is created
        // once without explicit locking.
        return SingletonHolder.instance;
    }

    private static class SingletonHolder
    {
        public static final FileManager instance = new FileManager();
    }

    /**
     * Set by the first init call so later calls change nothing.
     */
    private AtomicBoolean initialized;

    private TransferWorker transferWorker;

    private ProxyHelper proxyHelper;

    private TransferManager transferManager;

    private ProxyExecutor proxyExecutor;

    /**
     * Chosen in init and always ends in "/rhino_files/".
     */
    private String rhinoFilesPath;

    /**
     * Private, so only SingletonHolder can construct it; the collaborators exist from here, while
     * the paths and the context wait for init.
     */
    private FileManager() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "f1b5336ccd0567f77c69ca250c257510", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "f1b5336ccd0567f77c69ca250c257510");
            return;
        }
        this.initialized = new AtomicBoolean(false);
        this.transferWorker = new TransferWorker();
        this.proxyHelper = new ProxyHelper();
        this.transferManager = new TransferManager();
        this.proxyExecutor = new ProxyExecutor();
        this.cacheDirPath = null;
        this.rhinoFilesPath = null;
        this.appContext = null;
    }

    public void init(Context context) {
        if (PatchProxy.isSupport(new Object[] { context }, this, patchRedirect, false, "744f60d737d332b9d9fd0d2a88aa30c0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] { context }, this, patchRedirect, false, "744f60d737d332b9d9fd0d2a88aa30c0");
            return;
        }
        // Only the first caller wins; later calls are ignored even if they pass a different
        // context.
        if (this.initialized.compareAndSet(false, true)) {
            // A null context throws here after the flag is already true, so no later init call
            // will retry.
            this.appContext = context.getApplicationContext();
            this.cacheDirPath = this.appContext.getCacheDir().getAbsolutePath();
            String sdcardState = StorageUtils.getExternalStorageState(context);
            // External storage is used only when it is mounted and not removable; a removable card
            // falls back to the internal files directory.
            if ("mounted".equals(sdcardState) && !Environment.isExternalStorageRemovable()) {
                this.rhinoFilesPath = Environment.getExternalStorageDirectory().getPath() + "/rhino_files/";
            }
            else {
                final String dataPath = this.appContext.getFilesDir().getPath();
                this.rhinoFilesPath = dataPath + "/rhino_files/";
            }
        }
    }

    public Context getAppContext() {
        return this.appContext;
    }

    public void reportStat(long code, String stage, String property, String msg) {
        if (PatchProxy.isSupport(new Object[] { new Long(code), stage, property, msg }, this, patchRedirect, false, "de2fc0215f02b76ef81555478852dc16", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] { new Long(code), stage, property, msg }, this, patchRedirect, false, "de2fc0215f02b76ef81555478852dc16");
            return;
        }
        FileProxy.reportStat(code, stage, property, msg);
    }

    public void reportCode(int code) {
        if (PatchProxy.isSupport(new Object[] { new Integer(code) }, this, patchRedirect, false, "bdc02837a2647a8d97f83dbf72d92806", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] { new Integer(code) }, this, patchRedirect, false, "bdc02837a2647a8d97f83dbf72d92806");
            return;
        }
        // The int is narrowed to short, so out-of-range values wrap; for example, 70000 arrives as
        // 4464.
        FileProxy.reportCode((short)code);
    }

    public void reportMessage(final String msg) {
        if (PatchProxy.isSupport(new Object[] { msg }, this, patchRedirect, false, "a8518dab4cb6d967fea5b99b2572412c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[] { msg }, this, patchRedirect, false, "a8518dab4cb6d967fea5b99b2572412c");
            return;
        }
        FileProxy.reportMessage(msg);
    }

    /**
     * Returns null if init has not run.
     */
    public String getCacheDirPath() {
        return this.cacheDirPath;
    }

    public TransferManager getTransferManager() {
        return this.transferManager;
    }

    public ProxyExecutor getProxyExecutor() {
        return this.proxyExecutor;
    }

    public ProxyHelper getProxyHelper() {
        return this.proxyHelper;
    }
}
