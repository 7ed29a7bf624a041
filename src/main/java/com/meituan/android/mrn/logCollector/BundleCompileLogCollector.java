/*
 * Fetches a compiler log archive from the debug server into the collector's log file in one call.
 * collect() builds an http URL from the default debug host and passes it with getLogFile() to
 * NetworkUtils.downloadFileSync. An IOException is handed to onError instead of being thrown, so
 * the caller of collect sees no exception for a failed download.
 */
package com.meituan.android.mrn.logCollector;

import android.content.Context;

import com.meituan.android.mrn.debug.BundleDebugServerHostManager;
import com.meituan.android.mrn.utils.NetworkUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

public class BundleCompileLogCollector extends OneTimeCollector {
    public static final String FILE_NAME = "compiler-logs.zip";
    public static final String NAME = "compiler-env";
    public static ChangeQuickRedirect changeQuickRedirect;

    public BundleCompileLogCollector(Context context, File file) {
        // Java requires super to run first, so the base constructor has already stored the Context
        // and File before the patch check here.
        super(context, file);
        Object[] objArr = {context, file};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e18b28df06b0865a8139e71aa4a1b121", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e18b28df06b0865a8139e71aa4a1b121");
        }
    }

    @Override // com.meituan.android.mrn.logCollector.OneTimeCollector
    public void collect() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5a57eb8bc2869bcddd9b741b516a248b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "5a57eb8bc2869bcddd9b741b516a248b");
            return;
        }
        String url = String.format("http://%s/download/compiler-logs", BundleDebugServerHostManager.INSTANCE.getDefaultDebugHost());
        try {
            // Only IOException is caught here, and any other exception propagates out of collect.
            NetworkUtils.downloadFileSync(url, getLogFile());
        } catch (IOException e) {
            onError(e);
        }
    }
}
