/*
 * Stores history accounts in a named CIP storage instance, keyed by the caller's key, with only
 * the password saved as the value. Reads rebuild a HistoryAccountInfo from the key and that
 * password. Each method first asks PatchProxy whether changeQuickRedirect claims the call; if so,
 * it returns accessDispatch's result instead of running the body. The store's version is read and
 * written through EPassportPersistUtil, and compatible pulls entries from
 * sp_epassport_history_account when the old version is 0.
 */
package com.meituan.epassport.base.datastore.cip;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.HistoryAccountInfo;
import com.meituan.epassport.base.datastore.IHistoryAccountStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CipHistoryAccountStore extends BaseCipStore implements IHistoryAccountStore {
    /**
     * Checked by PatchProxy at the top of every method here; when PatchProxy.isSupport reports
     * true, the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CipHistoryAccountStore() {
        // Hands this storage name to BaseCipStore, which owns the inherited cipInstance that every
        // method reads and writes.
        super("epassport_cip_history_account");

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8374fc6cef365bd7b9f1a543fe8ec717", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8374fc6cef365bd7b9f1a543fe8ec717");
        }
    }

    @Override
    public void addAccount(String key, @NonNull HistoryAccountInfo account) {
        if (PatchProxy.isSupport(new Object[]{key, account}, this, changeQuickRedirect, false, "35da826b2003eff327d8b94c04796bf1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, account}, this, changeQuickRedirect, false, "35da826b2003eff327d8b94c04796bf1");
            return;
        }

        // Only account.getPassword() is written under key, so any other field of account is
        // dropped; getAccount later rebuilds the info using the key as the mobile.
        cipInstance.setString(key, account.getPassword());
    }

    @Override
    public HistoryAccountInfo getAccount(String mobile) {
        if (PatchProxy.isSupport(new Object[]{mobile}, this, changeQuickRedirect, false, "55423be98941179dec49f56e7924c0cb", 4611686018427387904L)) {
            return (HistoryAccountInfo) PatchProxy.accessDispatch(new Object[]{mobile}, this, changeQuickRedirect, false, "55423be98941179dec49f56e7924c0cb");
        }

        // A missing key yields an empty password rather than null, so this never returns null:
        // getAccount for an unknown mobile m returns HistoryAccountInfo(m, "").
        String password = cipInstance.getString(mobile, "");
        return new HistoryAccountInfo(mobile, password);
    }

    @Override
    public void updateAccount(String key, @NonNull HistoryAccountInfo account) {
        if (PatchProxy.isSupport(new Object[]{key, account}, this, changeQuickRedirect, false, "219d1fae62bd8f0eb98483f61b702d77", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, account}, this, changeQuickRedirect, false, "219d1fae62bd8f0eb98483f61b702d77");
            return;
        }

        // Update performs exactly the same write as addAccount, password under key.
        addAccount(key, account);
    }

    @Override
    public void removeAccount(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "ecf3c04d66abe9827bc6665434fa8dd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "ecf3c04d66abe9827bc6665434fa8dd5");
            return;
        }

        cipInstance.remove(key);
    }

    @Override
    public int count() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9ef0862fac4a190134764988472d4e48", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9ef0862fac4a190134764988472d4e48");
        }

        // Counts every entry, including non-String values that getAllAccounts skips, so count()
        // can be larger than getAllAccounts().size().
        return cipInstance.getAll().size();
    }

    @NonNull
    @Override
    public Map<String, HistoryAccountInfo> getAllAccounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "172fd651bfb641f914a89cb06563c0d9", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "172fd651bfb641f914a89cb06563c0d9");
        }

        Map<String, ?> allEntries = cipInstance.getAll();
        // Null or empty storage gives a fresh empty map, which keeps the @NonNull promise on the
        // return value.
        if (allEntries == null || allEntries.size() == 0) {
            return new HashMap<>(0);
        }

        Map<String, HistoryAccountInfo> ret = new HashMap<>();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // Only String values are taken as passwords; entries of any other type are left out of
            // the result.
            if (entry.getValue() instanceof String) {
                ret.put(entry.getKey(), new HistoryAccountInfo(entry.getKey(), (String) entry.getValue()));
            }
        }

        return ret;
    }

    @Override
    public int getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9d8efb2294f88cbe9f280b265aadad68", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9d8efb2294f88cbe9f280b265aadad68");
        }

        // The version is read through EPassportPersistUtil rather than from cipInstance.
        return EPassportPersistUtil.getHistoryAccountStoreVersion();
    }

    @Override
    public void updateVersion(int newVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newVersion)}, this, changeQuickRedirect, false, "7951ab314c4ad9940438dd4d95c3d157", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newVersion)}, this, changeQuickRedirect, false, "7951ab314c4ad9940438dd4d95c3d157");
            return;
        }

        EPassportPersistUtil.setHistoryAccountStoreVersion(newVersion);
    }

    @Override
    public void compatible(int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "498332a2dece85cae31e6c3b9c33809c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "498332a2dece85cae31e6c3b9c33809c");
            return;
        }

        // Only a store still at version 0 imports; newVersion is ignored, and once updateVersion
        // has stored 1, later calls import nothing.
        if (oldVersion == 0) {
            // import sp_epassport_history_account
            importFromSp("sp_epassport_history_account");
        }
    }

    @Override
    public int getNewVersion() {
        // The target version is 1, and compatible acts only on old version 0, so the step from 0
        // to 1 is the only migration.
        return 1;
    }
}
