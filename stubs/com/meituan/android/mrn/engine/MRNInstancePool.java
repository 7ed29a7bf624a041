// Stand-in for MRN's pool of JS engine instances (MRNInstancePool), part of the JS engine host that is
// not rebuilt: instances kept by bundle name. MRN's instance manager, which fills it, is absent, so in
// the build it stays empty.
package com.meituan.android.mrn.engine;

import java.util.HashMap;
import java.util.Map;

/**
 * Engine instances by the bundle they run.
 */
public class MRNInstancePool {
    private static final MRNInstancePool POOL = new MRNInstancePool();

    private final Map<String, MRNInstance> instances = new HashMap<>();

    public static MRNInstancePool getPool() {
        return POOL;
    }

    public synchronized MRNInstance getInstance(String bundleName) {
        return instances.get(bundleName);
    }

    synchronized void remove(MRNInstance instance) {
        instances.values().remove(instance);
    }
}
