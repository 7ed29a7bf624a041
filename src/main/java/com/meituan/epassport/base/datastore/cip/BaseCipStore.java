/*
 * Wraps a CIP storage center, opened under the caller's store name, as a data store, and can move
 * an old SharedPreferences file into it. The storage mode is chosen from the SDK's multi-process
 * setting, and checkUpdate from the base class runs once the instance is open.
 */
package com.meituan.epassport.base.datastore.cip;

import android.annotation.SuppressLint;
import android.os.AsyncTask;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.android.cipstorage.CIPStorageSPAdapter;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.datastore.BaseDataStore;
import com.meituan.epassport.base.datastore.IDataStore;
import com.meituan.epassport.base.utils.EpassportPrint;

import java.io.File;

public class BaseCipStore extends BaseDataStore implements IDataStore {
    protected CIPStorageCenter cipInstance;

    public BaseCipStore(String storeName) {
        super();
        // 2: shared across processes, 1: private to the app process
        cipInstance = CIPStorageCenter.instance(EPassportSdkManager.getContext(), storeName, EPassportSdkManager.isSupportMultiProcess() ? 2 : 1);
        // Runs only after cipInstance is assigned, so the storage already exists during the check.
        this.checkUpdate();
    }

    @Override
    public void clear() {
        // Clears only the entries held under the default CIP configuration.
        cipInstance.clearByDefaultConfig();
    }


    @SuppressLint("StaticFieldLeak")
    public void importFromSp(final String spName) {
        try {
            EpassportPrint.d(this.getClass().getSimpleName(), "sp 数据迁移到 cip");
            // The import finishes before the delete task starts, so the XML file is removed only
            // after its data has been copied.
            CIPStorageSPAdapter.importFromSP(cipInstance, CIPStorageConfig.DEFAULT_CONFIG, spName);
            //做完迁移后，需要删除SP文件
            new AsyncTask<Void, Void, Void>() {
                @Override
                public Void doInBackground(Void... voids) {
                    // The parent of the files directory is the app data directory, so spName
                    // "login" resolves to <data dir>/shared_prefs/login.xml.
                    File file = new File(EPassportSdkManager.getContext().getFilesDir().getParent(), "shared_prefs/" + spName + ".xml");
                    if (file.exists()) {
                        file.delete();
                    }
                    return null;
                }
            }.execute();
        } catch (Throwable e) {
        }
    }

    /**
     * Left empty because this class keeps no pending writes of its own.
     */
    @Override
    public void flush() {
    }
}
