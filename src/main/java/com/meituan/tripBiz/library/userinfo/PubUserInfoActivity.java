/*
 * Shows the static trip_biz_pub_user_info layout with no further setup, and brackets its visible
 * period with PageMonitor, starting monitoring in onStart and stopping it in onStop. Each
 * lifecycle method first offers the call to PatchProxy and skips its own body when the patch
 * handles it.
 */
package com.meituan.tripBiz.library.userinfo;

import android.app.Activity;
import android.os.Bundle;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.sankuai.pagemonitor.PageMonitor;

public class PubUserInfoActivity extends Activity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee7f5d8aa674fe80d8ef1330dbfa2f18", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ee7f5d8aa674fe80d8ef1330dbfa2f18");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_biz_pub_user_info);
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "472159f8bb8bdd472bd2323da71846a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "472159f8bb8bdd472bd2323da71846a3");
            return;
        }
        super.onStart();
        // Runs after super.onStart and is undone in onStop, so monitoring covers only the time the
        // page is started.
        PageMonitor.getInstance(getApplicationContext()).startMonitor(this);
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4e576e5a348a53457f63d5e5daf7733c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4e576e5a348a53457f63d5e5daf7733c");
            return;
        }
        super.onStop();
        PageMonitor.getInstance(getApplicationContext()).stopMonitor(this);
    }
}
