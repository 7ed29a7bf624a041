/*
 * Hosts one BaseWebFragment that shows the page named by the url query parameter of the launching
 * intent's data. onCreate reads that parameter and builds the fragment's arguments from the intent
 * extras plus that url. It then hides the fragment's title bar and places the fragment in the
 * container view. Permission results requested through this activity are passed on to every
 * attached fragment.
 */
package com.meituan.tripBiz.library.homepage;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.R;
import com.meituan.tripBiz.library.hybrid.BaseWebFragment;

import java.util.Objects;

public class TripBizWebViewActivity extends AppCompatActivity {
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if ((PatchProxy.isSupport(
                new Object[]{savedInstanceState},
                this,
                changeQuickRedirect,
                false,
                "bf8ba25b8af37490c42dd00396536309",
                4611686018427387904L))) {
            PatchProxy.accessDispatch(
                    new Object[]{savedInstanceState},
                    this,
                    changeQuickRedirect,
                    false,
                    "bf8ba25b8af37490c42dd00396536309");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_biz_webview_activity);

        // The intent must carry data, or requireNonNull throws and the activity fails to start. A
        // data uri without a url parameter passes null on as the url.
        String url = Objects.requireNonNull(getIntent().getData()).getQueryParameter("url");
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        Fragment fragment =
                Fragment.instantiate(
                        this, BaseWebFragment.class.getName(), buildArguments(url));

        ((BaseWebFragment) fragment).hideTitleBar();

        // replace removes any fragment already in the container, such as one restored with saved
        // state, so only the new fragment remains.
        transaction.replace(R.id.container, fragment);
        // Allowing state loss means the commit does not throw if state has already been saved, but
        // the change may then be lost on restore.
        transaction.commitAllowingStateLoss();
    }

    public Bundle buildArguments(String openUrl) {
        if ((PatchProxy.isSupport(
                new Object[]{openUrl},
                this,
                changeQuickRedirect,
                false,
                "4b20714803545fd3268ea36d76fcd534",
                4611686018427387904L))) {
            return (Bundle)
                    PatchProxy.accessDispatch(
                            new Object[]{openUrl},
                            this,
                            changeQuickRedirect,
                            false,
                            "4b20714803545fd3268ea36d76fcd534");
        }
        // Extras are copied first and url is put last, so the query parameter wins over any url
        // extra. Example: extras {url=a, from=x} with a data parameter url=b give {url=b, from=x}.
        Bundle bundle = new Bundle();
        Bundle extras = getIntent().getExtras();
        if (extras != null) {
          bundle.putAll(extras);
        }
        bundle.putString("url", openUrl);
        return bundle;
    }

    /**
     * Web pages' bridge handlers ask for permissions through this activity (getContactList), so the
     * system's answer comes here; the pages' fragments take it on to their web container.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Every attached fragment receives the result whatever the requestCode, so each one must
        // ignore codes it did not ask for.
        for (Fragment fragment : getSupportFragmentManager().getFragments()) {
            fragment.onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }
}
