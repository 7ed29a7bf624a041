/*
 * Exposes a CIPStorageCenter through Android's SharedPreferences interface, so code written
 * against SharedPreferences can read and write that storage. Each getter forwards to the matching
 * storage getter, passing the caller's default along. edit() returns an inner Editor whose put,
 * remove and clear calls are passed to the same storage object at once instead of being buffered.
 * Because nothing is buffered, commit() and apply() have no pending batch to write. Change
 * listeners are not supported, and every method except commit and apply first lets PatchProxy
 * redirect the call.
 */
package com.meituan.android.common.locate.util;

import android.content.SharedPreferences;
import android.support.annotation.Nullable;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;
import java.util.Set;

/**
 * Holds no state besides the wrapped storage reference, and all reads and writes go to that
 * object.
 */
@Deprecated
public class CIPStorageCenterAdapater implements SharedPreferences {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the constructor and reached by each EditorImpl through its enclosing
     * instance, so the adapter and its editors always use one storage object.
     */
    private CIPStorageCenter cipStorageCenter;

    public CIPStorageCenterAdapater(CIPStorageCenter cipStorageCenter) {
        Object[] objArr = {cipStorageCenter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // The field is assigned only on the non-redirected path; a redirected construction leaves
        // it as whatever the redirect sets.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98fb5c3d0b84b53883418bfdf5d6b0c4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98fb5c3d0b84b53883418bfdf5d6b0c4");
        } else {
            this.cipStorageCenter = cipStorageCenter;
        }
    }

    @Override
    public Map<String, ?> getAll() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bc7fc3e64b48374f3f4e57e92c752c50", 4611686018427387904L)) {
            return (Map) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bc7fc3e64b48374f3f4e57e92c752c50");
        }
        // The map comes from the storage as it is, with no copy made here.
        return cipStorageCenter.getAll();
    }

    @Nullable
    @Override
    public String getString(String key, @Nullable String defValue) {
        Object[] objArr = {key, defValue};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "87e5aee3d4dd5896089523c8fcf8b454", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "87e5aee3d4dd5896089523c8fcf8b454");
        }
        // The default is handed to the storage, which decides when it is returned instead of a
        // stored value.
        return cipStorageCenter.getString(key, defValue);
    }

    @Nullable
    @Override
    public Set<String> getStringSet(String key, @Nullable Set<String> defValues) {
        Object[] objArr = {key, defValues};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "17a549fc1094cf2b4f9b1cc92181c835", 4611686018427387904L)) {
            return (Set) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "17a549fc1094cf2b4f9b1cc92181c835");
        }
        return cipStorageCenter.getStringSet(key, defValues);
    }

    @Override
    public int getInt(String key, int defValue) {
        Object[] objArr = {key, Integer.valueOf(defValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "064a3e4e6f39f7b5dee4dbae1c37bc96", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "064a3e4e6f39f7b5dee4dbae1c37bc96");
        }
        // SharedPreferences' int is read through getInteger, matching putInt below, which writes
        // through setInteger.
        return cipStorageCenter.getInteger(key, defValue);
    }

    @Override
    public long getLong(String key, long defValue) {
        Object[] objArr = {key, Long.valueOf(defValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a8bef85d3287f53ebfa01cebe89a16bc", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a8bef85d3287f53ebfa01cebe89a16bc");
        }
        // Pairs with putLong, which writes through setLong.
        return cipStorageCenter.getLong(key, defValue);
    }

    @Override
    public float getFloat(String key, float defValue) {
        Object[] objArr = {key, Float.valueOf(defValue)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "39dbba25e5675dfab6967f8bfc7509b8", 4611686018427387904L)) {
            return (Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "39dbba25e5675dfab6967f8bfc7509b8");
        }
        // Pairs with putFloat, which writes through setFloat.
        return cipStorageCenter.getFloat(key, defValue);
    }

    @Override
    public boolean getBoolean(String key, boolean defValue) {
        // The boolean is packed as byte 1 or 0 only for the redirect argument array; the real call
        // below still passes the boolean itself.
        Object[] objArr = {key, Byte.valueOf(defValue ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bdb9d213a6a0fa3b578251ced8a91175", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bdb9d213a6a0fa3b578251ced8a91175");
        }
        return cipStorageCenter.getBoolean(key, defValue);
    }

    @Override
    public boolean contains(String key) {
        Object[] objArr = {key};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a6a4a88952c1dcc906211f0c64de8edf", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a6a4a88952c1dcc906211f0c64de8edf");
        }
        // Presence comes from the storage's isExist rather than from reading a value and comparing
        // it with a default.
        return cipStorageCenter.isExist(key);
    }

    @Override
    public Editor edit() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "594dfaa1e5111746dd8f80be8dc8dc51", 4611686018427387904L)) {
            return (Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "594dfaa1e5111746dd8f80be8dc8dc51");
        }
        // A fresh editor is made on each call. Editors hold no pending changes, so two editors
        // from one adapter write to the same storage, and neither depends on the other's commit.
        return new EditorImpl();
    }

    @Override
    public void registerOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b99fda6b266f52b3964aa59fd85017e1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b99fda6b266f52b3964aa59fd85017e1");
            return;
        }
        // Unless the call is redirected, registering always throws UnsupportedOperationException,
        // so SharedPreferences callers that register listeners fail at this point.
        throw new UnsupportedOperationException();
    }

    @Override
    public void unregisterOnSharedPreferenceChangeListener(OnSharedPreferenceChangeListener listener) {
        Object[] objArr = {listener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e7a1427e40bf7e1f9afabe15e778b1f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e7a1427e40bf7e1f9afabe15e778b1f0");
            return;
        }
        // Unregistering throws in the same way, so this adapter never holds a listener.
        throw new UnsupportedOperationException();
    }

    /**
     * A non-static inner class, so each call reaches the enclosing adapter's cipStorageCenter.
     * Each put, remove and clear is forwarded when called and returns this, so calls can be
     * chained without waiting for commit or apply.
     */
    public class EditorImpl implements Editor {
        public static ChangeQuickRedirect changeQuickRedirect;

        public EditorImpl() {
            // The argument array carries the enclosing adapter, which is the implicit outer
            // reference of this inner class; the constructor has no other work to do.
            Object[] objArr = {CIPStorageCenterAdapater.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "008df8080b9ebdcf1812273972ffbddf", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "008df8080b9ebdcf1812273972ffbddf");
            }
        }

        @Override
        public Editor putString(String key, @Nullable String value) {
            Object[] objArr = {key, value};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "1e83c836495fe9d9ddd257f3161586c6", 4611686018427387904L)) {
                return (Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "1e83c836495fe9d9ddd257f3161586c6");
            }
            // Passed on at once, so a later apply or commit adds nothing and leaving them out
            // loses nothing.
            cipStorageCenter.setString(key, value);
            return this;
        }

        @Override
        public Editor putStringSet(String key, @Nullable Set<String> values) {
            Object[] objArr = {key, values};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8907202d1c35ffbbb0e6371c4f7aa2da", 4611686018427387904L)) {
                return (Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8907202d1c35ffbbb0e6371c4f7aa2da");
            }
            // The set reference is passed on as it is, with no copy made here.
            cipStorageCenter.setStringSet(key, values);
            return this;
        }

        @Override
        public Editor putInt(String key, int value) {
            Object[] objArr = {key, Integer.valueOf(value)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "14f41eae793f068b5aa6674ee961dd0a", 4611686018427387904L)) {
                return (Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "14f41eae793f068b5aa6674ee961dd0a");
            }
            // Written through setInteger, which getInt reads back through getInteger.
            cipStorageCenter.setInteger(key, value);
            return this;
        }

        @Override
        public Editor putLong(String key, long value) {
            Object[] objArr = {key, Long.valueOf(value)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "aa30ccb225c59d24cc4509fb233feb51", 4611686018427387904L)) {
                return (Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "aa30ccb225c59d24cc4509fb233feb51");
            }
            cipStorageCenter.setLong(key, value);
            return this;
        }

        @Override
        public Editor putFloat(String key, float value) {
            Object[] objArr = {key, Float.valueOf(value)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a759b647eb028956bf883df5d33ed668", 4611686018427387904L)) {
                return (Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a759b647eb028956bf883df5d33ed668");
            }
            cipStorageCenter.setFloat(key, value);
            return this;
        }

        @Override
        public Editor putBoolean(String key, boolean value) {
            Object[] objArr = {key, Byte.valueOf(value ? (byte) 1 : (byte) 0)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "96946bced5a23edda2ade45962eee495", 4611686018427387904L)) {
                return (Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "96946bced5a23edda2ade45962eee495");
            }
            // The storage receives the boolean directly; the byte form above is only for the
            // redirect check.
            cipStorageCenter.setBoolean(key, value);
            return this;
        }

        @Override
        public Editor remove(String key) {
            Object[] objArr = {key};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "bf8ef326983ac78bca9786a4ae978fa1", 4611686018427387904L)) {
                return (Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "bf8ef326983ac78bca9786a4ae978fa1");
            }
            // Forwarded when called, so its effect is ordered with the puts made before and after
            // it.
            cipStorageCenter.remove(key);
            return this;
        }

        @Override
        public Editor clear() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6fa5b6691fa62f94d6593175f0ef7ace", 4611686018427387904L)) {
                return (Editor) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6fa5b6691fa62f94d6593175f0ef7ace");
            }
            // Forwarded to removeStorageObject when called. The standard Editor applies clear
            // first at commit time regardless of call order; here it runs in call order with the
            // puts around it.
            cipStorageCenter.removeStorageObject();
            return this;
        }

        /**
         * Returns true unconditionally, so the result does not reflect how the earlier forwarded
         * calls turned out; unlike the other methods, it has no redirect check.
         */
        @Override
        public boolean commit() {
            // CIPStorageCenter 内置处理，不需要响应
            return true;
        }

        /**
         * Nothing is queued, so there is nothing to write in the background.
         */
        @Override
        public void apply() {
            // CIPStorageCenter 内置处理，不需要响应
        }
    }
}
