/*
 * Shows a URL in a BaseWebFragment. onCreate reads the "url" extra, builds fragment arguments from
 * all intent extras plus the url, and puts the fragment in the container. Permission results are
 * passed on to each fragment in the manager.
 */
package com.meituan.tripBizApp.debug;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.hybrid.BaseWebFragment;
import com.meituan.tripBizApp.R;

public class TripBizDebugWebViewActivity extends AppCompatActivity {

    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2a81666a69a06e9a3bab5b13946f2f83", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "2a81666a69a06e9a3bab5b13946f2f83");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_biz_debug_webview_activity);

        // If the extra is missing this is null, and it is passed on unchanged.
        String targetUrl = getIntent().getStringExtra("url");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Fragment.instantiate creates BaseWebFragment through its public no-argument constructor
        // and attaches the bundle as its arguments.
        transaction.replace(R.id.container, Fragment.instantiate(this, BaseWebFragment.class.getName(), buildArguments(targetUrl)));
        // onCreate runs again on each recreation, so a new fragment replaces the restored one each
        // time.
        transaction.commitAllowingStateLoss();
    }

    /**
     * Copies every intent extra, then puts the url last so it overrides any "url" among them.
     * Example: extras {url=u, title=t} give {url=u, title=t}; with no extras the bundle holds only
     * url.
     */
    public Bundle buildArguments(String targetUrl) {
        if (PatchProxy.isSupport(new Object[]{targetUrl}, this, changeQuickRedirect, false, "52aae1097b784a51f4a87edf912116b8", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[]{targetUrl}, this, changeQuickRedirect, false, "52aae1097b784a51f4a87edf912116b8");
        }
        Bundle bundle = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            bundle.putAll(extras);
        }
        bundle.putString("url", targetUrl);
        return bundle;
    }

    /**
     * Web pages' bridge handlers ask for permissions through this activity (getContactList), so the
     * system's answer comes here; the pages' fragments take it on to their web container.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Each fragment gets every result whatever its requestCode, so a fragment has to ignore
        // codes it did not request.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
