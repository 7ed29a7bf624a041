/*
 * Gives dialog fragments a LoadingProvider that is created once their view exists, and turns its
 * progress off when the fragment is destroyed.
 */
package com.meituan.epassport.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.view.View;

/**
 * 用来包含 loading 逻辑
 *
 */
public class BaseDialogFragment extends DialogFragment {


    protected LoadingProvider loadingProvider;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        loadingProvider = new LoadingProvider(getContext());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The provider is still null if the fragment is destroyed before onViewCreated ran.
        if (loadingProvider != null) {
            loadingProvider.showProgress(false);
        }
    }

}
