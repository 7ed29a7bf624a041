// Stand-in for MRN's bundle store (MRNBundleManager), part of the JS engine host that is not rebuilt:
// it keeps the bundles installed into it and the version locked per bundle name; nothing is unpacked.
package com.meituan.android.mrn.engine;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

/**
 * Keeps installed bundles by name and version.
 */
public class MRNBundleManager {
    private static final MRNBundleManager INSTANCE = new MRNBundleManager();

    private final Map<String, MRNBundle> bundles = new HashMap<>();
    private final Map<String, String> lockedVersions = new HashMap<>();

    public static MRNBundleManager sharedInstance() {
        return INSTANCE;
    }

    public synchronized MRNBundle getBundle(String name, String version) {
        return bundles.get(name + "@" + version);
    }

    /**
     * Installs a bundle file named as MRNStorageManager.getDioBundlePath names it
     * ("name_version.dio"); null when the file is absent or named otherwise.
     */
    public synchronized MRNBundle installBundleFromFile(File file, boolean quickInstall) {
        if (file == null || !file.isFile()) {
            return null;
        }
        String fileName = file.getName();
        int separator = fileName.lastIndexOf('_');
        if (separator <= 0 || !fileName.endsWith(".dio")) {
            return null;
        }
        MRNBundle bundle = new MRNBundle(fileName.substring(0, separator),
                fileName.substring(separator + 1, fileName.length() - ".dio".length()), file);
        bundles.put(bundle.name + "@" + bundle.version, bundle);
        return bundle;
    }

    /**
     * Forgets the bundle and deletes its file when it is still there.
     */
    public synchronized void removeBundle(MRNBundle bundle) {
        if (bundles.remove(bundle.name + "@" + bundle.version) != null) {
            bundle.file.delete();
        }
    }

    /**
     * Locks the bundle's name to this version; the bundle must be installed.
     */
    public synchronized void lockSpecifiedBundle(String name, String version, boolean lock) throws Exception {
        if (getBundle(name, version) == null) {
            throw new IllegalStateException(name + "(" + version + ") is not installed");
        }
        if (lock) {
            lockedVersions.put(name, version);
        } else {
            lockedVersions.remove(name);
        }
    }
}
