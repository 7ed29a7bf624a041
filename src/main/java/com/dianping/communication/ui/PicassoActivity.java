/*
 * Hosts one fragment under the tag picasso_fragment and passes it arguments built from the
 * launching intent. onCreate reuses the fragment the manager already holds, or makes one through
 * the createFragment hook that subclasses override, then gives it the arguments and replaces the
 * root view with it. The stored fragment then serves onActivityResult and onBackPressed, which
 * hand their events on to it. startActivityForResult drops one kind of launch, as described there.
 */
package com.dianping.communication.ui;

import com.dianping.communication.R;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;

import com.dianping.base.ParrotPicassoFragment;
import com.dianping.diting.DitingHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PicassoActivity extends FragmentActivity {

    /** Robust hotfix redirect. */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Set in onCreate through findOrCreateFragment and null before that, so the forwarding methods
     * depend on onCreate having run.
     */
    private Fragment fragment;

    public PicassoActivity() {
        // When PatchProxy has a patch for the constructor, that patch runs instead of the
        // assignment below.
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "eb91a52161c3d4f41541ae6b8098d960", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "eb91a52161c3d4f41541ae6b8098d960");
        } else {
            this.fragment = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "e16229b0d8997bea324b63038eb4a6ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "e16229b0d8997bea324b63038eb4a6ac");
            return;
        }
        super.onCreate(savedInstanceState);
        DitingHelper.attach(this, false);
        setContentView(R.layout.activity_parrot_picasso);
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        // Looking up the tag first reuses a fragment the manager restored after recreation instead
        // of building a second one.
        this.fragment = findOrCreateFragment();
        this.fragment.setArguments(buildArguments());
        // replace rather than add, so anything already in root_view is removed and only this
        // fragment stays there under the tag the lookup uses.
        transaction.replace(R.id.root_view, this.fragment, "picasso_fragment");
        transaction.commit();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "83f9794c0543890ba310077deaac6ec8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, patchRedirect, false, "83f9794c0543890ba310077deaac6ec8");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // Passed on explicitly after super, so the hosted fragment receives every result this
        // activity gets.
        this.fragment.onActivityResult(requestCode, resultCode, data);
    }

    public Fragment findOrCreateFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "4041fa7b348ad39e928fa6b67ffce403", 4611686018427387904L)) {
            return (Fragment) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "4041fa7b348ad39e928fa6b67ffce403");
        }
        // The result is also stored in the field, so onCreate and the forwarding methods all work
        // on the same instance.
        this.fragment = getSupportFragmentManager().findFragmentByTag("picasso_fragment");
        if (this.fragment == null) {
            this.fragment = createFragment();
        }
        return this.fragment;
    }

    /**
     * Factory hook used only when no tagged fragment exists; subclasses return their own
     * ParrotPicassoFragment type.
     */
    public ParrotPicassoFragment createFragment() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "455628740a2aefc4e346775ee8b094c8", 4611686018427387904L)) {
            return (ParrotPicassoFragment) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "455628740a2aefc4e346775ee8b094c8");
        }
        return new ParrotPicassoFragment();
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "d1ad54bc3a31cf9c51468bd0ed94b49a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "d1ad54bc3a31cf9c51468bd0ed94b49a");
            return;
        }
        super.onResume();
    }

    public Bundle buildArguments() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "dd989f2d432af89bc85b1f41d36240f0", 4611686018427387904L)) {
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "dd989f2d432af89bc85b1f41d36240f0");
        }
        // The extras go in first, so keys parsed from the url below overwrite extras of the same
        // name.
        Bundle args = new Bundle();
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            args.putAll(intentExtras);
        }
        Uri uri = getIntent().getData();
        if (uri != null) {
            try {
                // Only the url query parameter of the data URI is read, and its own query string
                // is then split by hand. For url = page?a=1&b=2, args get url, plus a = "1" and b
                // = "2". Values are stored as found, without decoding.
                final String url = uri.getQueryParameter("url");
                if (!TextUtils.isEmpty(url)) {
                    args.putString("url", url);
                    // With no "?", indexOf gives -1, so the start becomes 0 and the whole url is
                    // parsed as parameters.
                    String subStr = url.substring(url.indexOf("?") + 1);
                    final String[] parameters = subStr.split("&");
                    for (final String param : parameters) {
                        final String[] keyValue = param.split("=");
                        // A pair with no "=" or an empty value splits into one part and is
                        // skipped. For a=1=2 only "1" is kept.
                        if (keyValue.length > 1) {
                            args.putString(keyValue[0], keyValue[1]);
                        }
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return args;
    }

    @Override
    public void onBackPressed() {
        // Back goes to the fragment instead of super. When the fragment is not a
        // ParrotPicassoFragment, or onCreate has not set it, pressing back does nothing.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "7d27f94b0f00b53c6f9a0da2e3a6d24d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "7d27f94b0f00b53c6f9a0da2e3a6d24d");
        } else if (this.fragment != null && this.fragment instanceof ParrotPicassoFragment) {
            ((ParrotPicassoFragment) this.fragment).onBackPressed();
        }
    }

    @Override
    public void startActivityForResult(Intent intent, int requestCode) {
        if (PatchProxy.isSupport(new Object[]{intent, new Integer(requestCode)}, this, patchRedirect, false, "bbe1d0a1c10e880008b4ba232d1b56c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{intent, new Integer(requestCode)}, this, patchRedirect, false, "bbe1d0a1c10e880008b4ba232d1b56c6");
            return;
        }
        // A launch whose data URI has scheme dpmer and authority home is dropped unless its extras
        // carry source = 1, so such a URI with no extras is always dropped. A null authority or
        // scheme throws inside the try; that is caught, and the launch goes ahead.
        try {
            final Uri uri = intent.getData();
            if (uri != null && uri.getAuthority().equals("home") && uri.getScheme().equals("dpmer")
                    && (intent.getExtras() == null || intent.getExtras().getInt("source") != 1)) {
                // Returning here skips super, so no activity starts and no result will come back.
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        super.startActivityForResult(intent, requestCode);
    }
}
