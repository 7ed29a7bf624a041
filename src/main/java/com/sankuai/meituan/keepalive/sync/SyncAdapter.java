/*
 * A sync adapter whose onPerformSync has an empty body, so each sync run the framework starts
 * finishes without reading the extras or writing to syncResult. Its constructor only forwards its
 * arguments to AbstractThreadedSyncAdapter.
 */
package com.sankuai.meituan.keepalive.sync;

import android.accounts.Account;
import android.content.AbstractThreadedSyncAdapter;
import android.content.ContentProviderClient;
import android.content.Context;
import android.content.SyncResult;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SyncAdapter extends AbstractThreadedSyncAdapter {
    public static ChangeQuickRedirect quickRedirect;

    public SyncAdapter(Context context, boolean autoInitialize) {
        // A Java constructor must call super first, so the PatchProxy check comes after it and the
        // parent is initialised even when the call is dispatched.
        super(context, autoInitialize);
        Object[] args = {context, new Byte(autoInitialize ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "9fc2caab9d11443523ac163c1fd41794", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "9fc2caab9d11443523ac163c1fd41794");
        }
    }

    @Override // android.content.AbstractThreadedSyncAdapter
    public void onPerformSync(Account account, Bundle extras, String authority, ContentProviderClient provider, SyncResult syncResult) {
    }
}
