/*
 * Lays out the offline store as titans_offline under the app files folder. It has scope/ and
 * bundle/ folders keyed by a hash of the scope, plus a tmp/ folder for downloads. Every path
 * helper goes through getBaseDir, so all of them throw until KNBConfig has a context. The stream
 * helpers share copyStreamWithClose, which always closes both ends, and openForWrite, which
 * creates missing parent folders.
 */
package com.dianping.titans.service;

import android.content.Context;

import com.sankuai.meituan.android.knb.KNBConfig;
import com.sankuai.meituan.android.knb.util.UriUtil;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;

/**
 * Where the offline packages live on disk, under the app's files folder, and the file helpers
 * that write and remove them.
 */
public class FileUtil {
    private static final Charset UTF_8 = Charset.forName("UTF-8");

    /** The root of all offline files. */
    public static File getBaseDir() {
        Context context = KNBConfig.getContext();
        if (context == null) {
            // Thrown rather than returning a path under a null folder.
            throw new IllegalStateException("KNB is not initialized");
        }
        return new File(context.getFilesDir(), "titans_offline");
    }

    /** The cached resources of one scope (a URL prefix). */
    public static File getScopeDir(String scope) {
        return new File(new File(getBaseDir(), "scope"), Util.getUrlMD5Safe(scope));
    }

    /** The unpacked offline bundle of one scope. */
    public static File getOfflineBundleDir(String scope) {
        return new File(new File(getBaseDir(), "bundle"), Util.getUrlMD5Safe(scope));
    }

    /** Downloads in progress. */
    public static File getTmpDir() {
        return new File(getBaseDir(), "tmp");
    }

    /** The record of the bundles being downloaded. */
    public static File getTmpOfflineBundleInfoFile() {
        return new File(getTmpDir(), "bundle_info.json");
    }

    /** The file name a URL's resource is kept under; noQuery leaves the query out of the key. */
    public static String getCacheKey(String url, boolean noQuery) {
        if (url == null) {
            url = "";
        }
        // Without noQuery, "a.js?v=1#top" and "a.js?v=1" share a key, while "a.js?v=2" gets
        // another.
        if (noQuery) {
            url = UriUtil.clearQueryAndFragment(url);
        } else if (url.indexOf('#') >= 0) {
            url = url.substring(0, url.indexOf('#'));
        }
        return Util.getUrlMD5Safe(url);
    }

    /** The size of a file, or of everything under a folder. */
    public static long getFileSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        // listFiles is null for an unreadable folder, which then counts as 0.
        if (children != null) {
            for (File child : children) {
                size += getFileSize(child);
            }
        }
        return size;
    }

    /** Removes a file, or a folder with everything under it. */
    public static void deleteFileForce(File file) {
        if (file == null || !file.exists()) {
            return;
        }
        // Children are deleted first because File.delete fails on a folder that is not empty.
        // Failures are not reported.
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                deleteFileForce(child);
            }
        }
        file.delete();
    }

    public static String readFile(File file) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A missing file throws FileNotFoundException here, before the copy starts.
        copyStreamWithClose(new FileInputStream(file), out);
        return new String(out.toByteArray(), UTF_8);
    }

    public static void writeFile(File file, String content) throws IOException {
        FileOutputStream out = openForWrite(file);
        try {
            // Writes the content as UTF-8, replacing what the file held.
            out.write(content.getBytes(UTF_8));
        } finally {
            out.close();
        }
    }

    /** Writes the stream to the file and closes both. */
    public static void writeFileWithClose(File file, InputStream in) throws IOException {
        copyStreamWithClose(in, openForWrite(file));
    }

    /** Copies the stream and closes both. */
    public static void copyStreamWithClose(InputStream in, OutputStream out) throws IOException {
        try {
            // Copies 8 KB at a time. The finally block closes both streams even after a failed
            // read or write.
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            out.flush();
        } finally {
            Util.closeCloseable(in);
            // closeCloseable swallows close errors, so only copy errors reach the caller.
            Util.closeCloseable(out);
        }
    }

    private static FileOutputStream openForWrite(File file) throws IOException {
        File parent = file.getParentFile();
        // mkdirs returns false for a folder that already exists, hence the exists check before it.
        // A folder that cannot be made fails the write with an IOException.
        if (parent != null && !parent.exists() && !parent.mkdirs()) {
            throw new IOException("cannot create " + parent);
        }
        return new FileOutputStream(file);
    }
}
