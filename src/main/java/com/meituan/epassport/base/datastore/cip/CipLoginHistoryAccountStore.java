/*
 * Keeps one login-history string in its own CIP storage instance under the fixed key history_list.
 * Adding overwrites the string, and reading returns it, or an empty string when it is absent. This
 * class never parses the string, so its format is up to callers. As with the other stores, each
 * method lets PatchProxy take the call through changeQuickRedirect, and the version is kept
 * through EPassportPersistUtil. compatible copies account_manager_sp into the storage when the old
 * version is 0.
 */
package com.meituan.epassport.base.datastore.cip;

import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.ILoginHistoryAccountStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CipLoginHistoryAccountStore extends BaseCipStore implements ILoginHistoryAccountStore {
    /**
     * Passed to PatchProxy in every method; when isSupport reports true, the body below is not
     * run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The only key this class reads or writes.
     */
    private static final String KEY_LOGIN_HISTORY_LIST = "history_list";

    public CipLoginHistoryAccountStore() {
        // Selects the storage name behind the inherited cipInstance, separate from the
        // history-account and related-account stores.
        super("epassport_cip_login_history_account");

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7ca5e3d7fb129f228e8aa5823c137b08", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7ca5e3d7fb129f228e8aa5823c137b08");
        }
    }

    @Override
    public void addLoginAccountHistory(String history) {
        if (PatchProxy.isSupport(new Object[]{history}, this, changeQuickRedirect, false, "e463aebdb8cf7afb20ff14b7dc25f1de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{history}, this, changeQuickRedirect, false, "e463aebdb8cf7afb20ff14b7dc25f1de");
            return;
        }

        // Replaces the whole previous value rather than appending, so callers must pass the full
        // history each time.
        cipInstance.setString(KEY_LOGIN_HISTORY_LIST, history);
    }

    @Override
    public String getLoginAccountHistory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e9d0263e1b5eee9355dc2d78ad188ed", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e9d0263e1b5eee9355dc2d78ad188ed");
        }

        // Returns "" when the key is absent.
        return cipInstance.getString(KEY_LOGIN_HISTORY_LIST, "");
    }

    @Override
    public int getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eaf6cc9063dc0611c5858a9001996834", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eaf6cc9063dc0611c5858a9001996834");
        }

        // The version comes from EPassportPersistUtil, not from cipInstance.
        return EPassportPersistUtil.getLoginHistoryAccountStoreVersion();
    }

    @Override
    public void updateVersion(int newVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newVersion)}, this, changeQuickRedirect, false, "7667141d673c602ec846933e5491a04a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newVersion)}, this, changeQuickRedirect, false, "7667141d673c602ec846933e5491a04a");
            return;
        }

        EPassportPersistUtil.setLoginHistoryAccountStoreVersion(newVersion);
    }

    @Override
    public void compatible(int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "0a94b87ecf95b069197e233da57807ed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "0a94b87ecf95b069197e233da57807ed");
            return;
        }

        // This calls CIPStorageSPAdapter.importFromSP directly with DEFAULT_CONFIG rather than
        // importFromSp, and only at old version 0; newVersion is not used.
        if (oldVersion == 0) {
            // import account_manager_sp
            CIPStorageSPAdapter.importFromSP(cipInstance, CIPStorageConfig.DEFAULT_CONFIG, "account_manager_sp");
        }
    }

    @Override
    public int getNewVersion() {
        // Target version 1; compatible does nothing when the old version is 1 or more.
        return 1;
    }
}
