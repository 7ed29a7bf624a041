/*
 * Static entry points that hand out the MMKV channel implementations of the key-value operator and
 * manager interfaces.
 */
package com.meituan.android.cipstorage;

public class KVStorageFactory {

    public static IKVStorageOperator getKVStorageOperator(MapId mapId, int level) {
        // Builds a new operator on every call, passing mapId and level through unchanged.
        return new MMKVChannelStorageOperator(mapId, level);
    }

    public static IKVStorageManager getKVStorageManager() {
        return MMKVChannelStorageManager.instance();
    }
}
