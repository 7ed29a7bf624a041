/*
 * Narrows PicassoActivity through the two hooks its onCreate calls. This activity hosts a
 * PicassoFragment instead of a ParrotPicassoFragment and hands it only the intent extras.
 */
package com.dianping.communication.ui;

import android.os.Bundle;

import com.dianping.base.ParrotPicassoFragment;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMPicassoActivity extends PicassoActivity {

    /** Robust hotfix redirect. */
    public static ChangeQuickRedirect patchRedirect4;

    @Override
    public Bundle buildArguments() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "1c491289a1349bde362ce323e8c90b24", 4611686018427387904L)){
            return (Bundle) PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "1c491289a1349bde362ce323e8c90b24");
        }
        // Unlike the base version, the intent's data URI is not parsed, so no url query parameters
        // reach the fragment. A missing extras bundle yields an empty Bundle.
        Bundle args = new Bundle();
        Bundle intentExtras = getIntent().getExtras();
        if (intentExtras != null) {
            args.putAll(intentExtras);
        }
        return args;
    }

    @Override
    public ParrotPicassoFragment createFragment() {
        if(PatchProxy.isSupport(new Object[0], this, patchRedirect4, false, "9db972ae1529c99168d24ddfc3df2f01", 4611686018427387904L)){
            return (ParrotPicassoFragment) PatchProxy.accessDispatch(new Object[0], this, patchRedirect4, false, "9db972ae1529c99168d24ddfc3df2f01");
        }
        // Reached from the base findOrCreateFragment only when no fragment tagged picasso_fragment
        // exists yet.
        return new PicassoFragment();
    }

}
