/*
 * Persists one string of DNS data for DnsTrace under a fixed key in the "mtplatform_base" CIP
 * storage channel. A null context leaves storage unset, after which save returns false, get
 * returns null and clear does nothing.
 */
package com.sankuai.meituan.common.net.httpDns;

import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.httpdns.DnsTrace;

public class CipStoragePersistence implements DnsTrace.Persistence {
    private CIPStorageCenter storage;
    private String cacheKey = "dnsData";

    public CipStoragePersistence(Context context){
        if(context == null)return;
        storage = CIPStorageCenter.instance(context, "mtplatform_base");
    }

    @Override
    public boolean save(String data) {
        if(storage == null)return false;
        // Any Throwable from the store is swallowed and reported as a false result.
        try{
            storage.setString(cacheKey, data);
        }catch(Throwable e){
            return false;
        }
        return true;
    }

    @Override
    public String get() {
        if(storage == null)return null;
        // Null when nothing has been saved under the key.
        return storage.getString(cacheKey, null);
    }

    @Override
    public void clear() {
        if(storage == null)return;
        if (storage.isExist(cacheKey)) {
            storage.remove(cacheKey);
        }
    }
}
