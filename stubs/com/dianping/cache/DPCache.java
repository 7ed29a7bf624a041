/*
 * Stand-in for the maker's disk cache SDK: Parcelable values kept as files under the app's cache
 * folder, one folder per type; a file older than the given lifetime counts as absent.
 */
package com.dianping.cache;

import android.content.Context;
import android.os.Parcelable;

import com.dianping.util.FileUtils;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class DPCache {
    private static File root;
    private static final DPCache INSTANCE = new DPCache();

    public static void init(Context context) {
        root = new File(context.getCacheDir(), "dpcache");
    }

    public static DPCache getInstance() {
        return INSTANCE;
    }

    private static File folder(String type) {
        File dir = new File(root, type);
        dir.mkdirs();
        return dir;
    }

    private static boolean fresh(File file, long expiry) {
        return file.isFile() && System.currentTimeMillis() - file.lastModified() < expiry;
    }

    /** The file of a fresh entry, or null. */
    public static File getFile(String key, String type, long expiry) {
        if (root == null || key == null) {
            return null;
        }
        File file = new File(folder(type), key);
        return fresh(file, expiry) ? file : null;
    }

    public boolean put(String key, String type, Parcelable value, long expiry) {
        return root != null && key != null && FileUtils.writeParcelable(new File(folder(type), key), value);
    }

    public <T> T get(String key, String type, long expiry, Parcelable.Creator<T> creator) {
        File file = getFile(key, type, expiry);
        return file == null ? null : FileUtils.readParcelable(file, creator);
    }

    public void remove(String key, String type, long expiry) {
        if (root != null && key != null) {
            new File(folder(type), key).delete();
        }
    }

    /** The files of the fresh entries of a type. */
    public File[] listFiles(String type, long expiry) {
        if (root == null) {
            return null;
        }
        List<File> files = new ArrayList<>();
        File[] all = folder(type).listFiles();
        if (all != null) {
            for (File file : all) {
                if (fresh(file, expiry)) {
                    files.add(file);
                }
            }
        }
        return files.toArray(new File[0]);
    }

    public void clear(String type) {
        if (root == null) {
            return;
        }
        File[] all = folder(type).listFiles();
        if (all != null) {
            for (File file : all) {
                file.delete();
            }
        }
    }
}
