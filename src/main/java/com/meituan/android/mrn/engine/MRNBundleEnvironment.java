/*
 * One static lookup into MRN's storage channel.
 */
package com.meituan.android.mrn.engine;

import android.content.Context;

import com.meituan.android.mrn.common.MRNCIPStorageCenter;

/**
 * The update environment MRN checks bundles against, as the debug panel stores it.
 */
public class MRNBundleEnvironment {
    /**
     * "product" unless the debug panel chose another in MRN's storage channel.
     */
    public static String getCurrentMrnEnvironment(Context context) {
        // Goes to the channel directly, skipping the null-context and empty-key guard of
        // MRNCIPStorageCenter.getString.
        return MRNCIPStorageCenter.getMRNCIPStorageCenter(context).getString("mrn-mrn_check_update_environment", "product");
    }
}
