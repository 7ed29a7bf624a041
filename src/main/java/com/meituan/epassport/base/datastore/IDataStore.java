/*
 * Shared contract for every store: version hooks for data upgrades, plus flush to persist and
 * clear to reset.
 */
package com.meituan.epassport.base.datastore;

public interface IDataStore {
    int getNewVersion();

    int getVersion();

    void compatible(int oldVersion, int newVersion);

    void updateVersion(int newVersion);

    void flush();

    void clear();
}
