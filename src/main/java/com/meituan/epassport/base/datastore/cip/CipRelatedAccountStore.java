/*
 * Persists related accounts in a CIP storage instance, storing each as the JSON form of a User
 * under its ticket. A TokenBaseModel is first turned into a User with AccountUtils.tokenToUser, so
 * every add and update overload ends in the same setString of User JSON. Reads parse that JSON
 * back with GsonUtil. Each method first defers to PatchProxy when changeQuickRedirect claims the
 * call. The version is kept through EPassportPersistUtil, and compatible imports
 * sp_epassport_related_account when the old version is 0.
 */
package com.meituan.epassport.base.datastore.cip;

import android.support.annotation.NonNull;

import com.meituan.epassport.base.datastore.EPassportPersistUtil;
import com.meituan.epassport.base.datastore.IRelatedAccountStore;
import com.meituan.epassport.base.datastore.User;
import com.meituan.epassport.base.network.model.TokenBaseModel;
import com.meituan.epassport.utils.AccountUtils;
import com.meituan.epassport.base.utils.GsonUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Map;

public class CipRelatedAccountStore extends BaseCipStore implements IRelatedAccountStore {
    /**
     * Passed to PatchProxy in every method; when isSupport reports true, the method's own body is
     * skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public CipRelatedAccountStore() {
        // Storage name given to BaseCipStore for the inherited cipInstance used below.
        super("epassport_cip_related_account");

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d63f227b63ade65a98fa39b2b24504b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d63f227b63ade65a98fa39b2b24504b");
        }

    }

    @Override
    public void addAccount(String ticket, @NonNull TokenBaseModel token) {
        if (PatchProxy.isSupport(new Object[]{ticket, token}, this, changeQuickRedirect, false, "2da6e2718e8b4111a5f35a45b8fe930d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ticket, token}, this, changeQuickRedirect, false, "2da6e2718e8b4111a5f35a45b8fe930d");
            return;
        }

        // Converting the token to a User first means stored values have User's JSON shape
        // whichever overload wrote them, so getAccount and getAllAccounts parse them the same way.
        cipInstance.setString(ticket, GsonUtil.toJson(AccountUtils.tokenToUser(token)));
    }

    @Override
    public void addAccount(String ticket, @NonNull User user) {
        if (PatchProxy.isSupport(new Object[]{ticket, user}, this, changeQuickRedirect, false, "5b7973a8c29197dc8758aa44222e8803", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ticket, user}, this, changeQuickRedirect, false, "5b7973a8c29197dc8758aa44222e8803");
            return;
        }

        // A second write under the same ticket replaces the first, since the ticket is the only
        // key.
        cipInstance.setString(ticket, GsonUtil.toJson(user));
    }

    @Override
    public User getAccount(String ticket) {
        if (PatchProxy.isSupport(new Object[]{ticket}, this, changeQuickRedirect, false, "5b29d8725e93991ecb251edad7e5a26b", 4611686018427387904L)) {
            return (User) PatchProxy.accessDispatch(new Object[]{ticket}, this, changeQuickRedirect, false, "5b29d8725e93991ecb251edad7e5a26b");
        }

        // A missing ticket hands "" to GsonUtil.fromJson, so an unknown ticket gets whatever
        // GsonUtil yields for empty text; unlike getAllAccounts, nothing here filters a null
        // result.
        return GsonUtil.fromJson(cipInstance.getString(ticket, ""), User.class);
    }

    @Override
    public void updateAccount(String ticket, @NonNull TokenBaseModel token) {
        if (PatchProxy.isSupport(new Object[]{ticket, token}, this, changeQuickRedirect, false, "64563695966552fc6372bf39b04c5eb1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ticket, token}, this, changeQuickRedirect, false, "64563695966552fc6372bf39b04c5eb1");
            return;
        }

        // Update is the token add, so the tokenToUser conversion applies here too.
        addAccount(ticket, token);
    }

    @Override
    public void updateAccount(String ticket, @NonNull User user) {
        if (PatchProxy.isSupport(new Object[]{ticket, user}, this, changeQuickRedirect, false, "baad0f81b4d4ee2bdf9de2cb14dfd2f1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ticket, user}, this, changeQuickRedirect, false, "baad0f81b4d4ee2bdf9de2cb14dfd2f1");
            return;
        }

        // Same write as the User overload of addAccount.
        addAccount(ticket, user);
    }

    @Override
    public void removeAccount(String ticket) {
        if (PatchProxy.isSupport(new Object[]{ticket}, this, changeQuickRedirect, false, "4348f051c281c4fa2e62ee178469459b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ticket}, this, changeQuickRedirect, false, "4348f051c281c4fa2e62ee178469459b");
            return;
        }

        // Deletes only the entry for this ticket; a ticket that is not stored leaves the storage
        // unchanged.
        cipInstance.remove(ticket);
    }

    @Override
    public int count() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3d65aadbb020246ba6929cc623cb958e", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3d65aadbb020246ba6929cc623cb958e");
        }

        // Counts every entry, including non-String values and JSON that GsonUtil turns into null,
        // both of which getAllAccounts leaves out.
        return cipInstance.getAll().size();
    }

    @NonNull
    @Override
    public Map<String, User> getAllAccounts() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "971105fc81db1f0b2983f0076e4a9fc1", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "971105fc81db1f0b2983f0076e4a9fc1");
        }

        Map<String, ?> allEntries = cipInstance.getAll();
        // Null or empty storage returns a new empty map, so the @NonNull result holds.
        if (allEntries == null || allEntries.size() == 0) {
            return new HashMap<>(0);
        }

        Map<String, User> ret = new HashMap<>();
        for (Map.Entry<String, ?> entry : allEntries.entrySet()) {
            // Keeps only String values that parse to a non-null User; for example, three entries
            // where one is not a String and one parses to null give a map of size one.
            if (entry.getValue() instanceof String) {
                User user = GsonUtil.fromJson((String) entry.getValue(), User.class);
                if (user != null) {
                    ret.put(entry.getKey(), user);
                }
            }
        }

        return ret;
    }

    @Override
    public int getVersion() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0691b01793acd00511afca1e209bd306", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0691b01793acd00511afca1e209bd306");
        }

        // The version is read through EPassportPersistUtil, not from cipInstance.
        return EPassportPersistUtil.getRelatedAccountStoreVersion();
    }

    @Override
    public void updateVersion(int newVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(newVersion)}, this, changeQuickRedirect, false, "f2d063c913d680677ddfea04380d7402", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(newVersion)}, this, changeQuickRedirect, false, "f2d063c913d680677ddfea04380d7402");
            return;
        }

        // The version is stored outside cipInstance, so count and getAllAccounts do not see it.
        EPassportPersistUtil.setRelatedAccountStoreVersion(newVersion);
    }

    @Override
    public void compatible(int oldVersion, int newVersion) {
        if (PatchProxy.isSupport(new Object[]{new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "2ac29269bdf3f75fc0a5e6e2a551dd78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(oldVersion), new Integer(newVersion)}, this, changeQuickRedirect, false, "2ac29269bdf3f75fc0a5e6e2a551dd78");
            return;
        }

        // Import runs only when the old version is 0; newVersion plays no part.
        if (oldVersion == 0) {
            // import sp_epassport_related_account
            importFromSp("sp_epassport_related_account");
        }
    }

    @Override
    public int getNewVersion() {
        // The target version is 1, matching the single version-0 branch in compatible.
        return 1;
    }
}
