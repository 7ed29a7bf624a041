/*
 * Base for runnable log jobs: each task carries the FileRequest to work on, the ExecutorHolder and
 * LogCache it uses, and an optional listener and error callback that callers attach before running
 * it. Subclasses supply run(), and can call fillMd5 to stamp a request with its file digest and
 * reportError to pass a failure to the callback.
 */
package com.dianping.networklog;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class LogTask implements Runnable {
    interface ErrorCallback {
        void onError(int errorCode);
    }

    public static ChangeQuickRedirect changeQuickRedirect;

    protected FileRequest request;
    protected AppEnv.LogListener listener;
    protected ErrorCallback errorCallback;
    protected ExecutorHolder uploader;
    protected LogCache config;

    /**
     * Uses the process-wide ExecutorHolder and LogCache instances; the three-argument form lets
     * callers supply others.
     */
    public LogTask(FileRequest request) {
        this(request, ExecutorHolder.getInstance(), LogCache.getInstance());
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "341758f4ef143520e15c77028973e400", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "341758f4ef143520e15c77028973e400");
        }
    }

    public LogTask(FileRequest request, ExecutorHolder uploader, LogCache config) {
        if (PatchProxy.isSupport(new Object[]{request, uploader, config}, this, changeQuickRedirect, false, "cafe0183be31db8081a779d12bb2b40f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{request, uploader, config}, this, changeQuickRedirect, false, "cafe0183be31db8081a779d12bb2b40f");
            return;
        }
        this.request = request;
        this.uploader = uploader;
        this.config = config;
    }

    /**
     * Does nothing when no callback was set; otherwise it always reports code 10002.
     */
    public void reportError() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b0a16cd05bc719dce7b4450a98460a12", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b0a16cd05bc719dce7b4450a98460a12");
        } else if (errorCallback != null) {
            errorCallback.onError(10002);
        }
    }

    public void setListener(AppEnv.LogListener listener) {
        this.listener = listener;
    }

    public void setErrorCallback(ErrorCallback errorCallback) {
        this.errorCallback = errorCallback;
    }

    /**
     * Computes the digest of rq.resolvedPath through FileUtil2.md5OfFile; when the file is
     * missing, not a regular file or unreadable, it returns false and leaves rq.fileMd5 unchanged.
     */
    public boolean fillMd5(FileRequest rq) {
        if (PatchProxy.isSupport(new Object[]{rq}, this, changeQuickRedirect, false, "773e6f57957455ff7f59e6959ccdadb6", 6917529027641081856L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{rq}, this, changeQuickRedirect, false, "773e6f57957455ff7f59e6959ccdadb6")).booleanValue();
        }
        String md5 = FileUtil2.md5OfFile(rq.resolvedPath);
        if (TextUtils.isEmpty(md5)) {
            return false;
        }
        rq.fileMd5 = md5;
        return true;
    }
}
