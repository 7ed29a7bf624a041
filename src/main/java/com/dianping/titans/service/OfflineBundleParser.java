/*
 * Reads an unpacked offline bundle directory: it loads bundle.json as a JSON array of per-entry
 * metadata, matches every other file to an array element by using the file's name as the index,
 * and decodes that element into OfflineBundleResponseInfo. For each decodable entry it fills
 * scope, group and a missing stamp, passes the info and the file to the callback's onResponse, and
 * collects the derived ServiceConfig, and onFinish then receives the whole list once. A missing
 * listing, a missing info file, malformed JSON or a non-numeric file name ends the parse with an
 * exception before onFinish runs.
 */
package com.dianping.titans.service;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.KNBWebManager;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public final class OfflineBundleParser {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String TAG = "knb_obpr";

    public OfflineBundleParser() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e943b1eb16998ba76f06b324194fd3a9", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e943b1eb16998ba76f06b324194fd3a9", new Class[0], Void.TYPE);
        }
    }

    public static void parse(String scope, String group, File directory, ICallback callback) throws Exception {
        if (PatchProxy.isSupport(new Object[]{scope, group, directory, callback}, null, changeQuickRedirect, true, "6a295fe985b4557fcb1dff4e37b97556", 4611686018427387904L, new Class[]{String.class, String.class, File.class, ICallback.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{scope, group, directory, callback}, null, changeQuickRedirect, true, "6a295fe985b4557fcb1dff4e37b97556", new Class[]{String.class, String.class, File.class, ICallback.class}, Void.TYPE);
            return;
        }
        // One timestamp is shared by every entry of this parse and used wherever an entry's JSON
        // left stamp at 0.
        long stamp = System.currentTimeMillis();
        File[] files = directory.listFiles();
        // listFiles gives null when the path is not a directory or cannot be read.
        if (files == null) {
            throw new RuntimeException("no entry");
        }
        // bundle info json file
        InputStream ipt = null;
        // entry files
        List<File> entryFiles = new ArrayList<>();
        for (int i = 0; i < files.length; i++) {
            File file = files[i];
            String name = file.getName();
            if ("bundle.json".equals(name)) {
                ipt = new FileInputStream(file);
            } else {
                entryFiles.add(file);
            }
        }
        if (ipt == null) {
            throw new RuntimeException("no info");
        }
        ByteArrayOutputStream opt = new ByteArrayOutputStream(10 * 1024);
        FileUtil.copyStreamWithClose(ipt, opt);
        String infoStr = new String(opt.toByteArray());
        JSONArray infoArray = new JSONArray(infoStr);
        if (KNBWebManager.isDebug()) {
            Log.e(TAG, "info: " + infoArray);
        }
        List<ServiceConfig> configs = new ArrayList<>(infoArray.length());
        for (File entryFile : entryFiles) {
            // An entry file named "3" reads element 3 of the array, optString yields an empty
            // string for an index past the end, and entries are visited in listFiles order, which
            // is unspecified.
            String infoJson = infoArray.optString(Integer.parseInt(entryFile.getName()));
            NetResult.OfflineBundleResponseInfo info = Util.fromJson(infoJson, NetResult.OfflineBundleResponseInfo.class);
            if (info != null) {
                if (info.stamp == 0L) {
                    info.stamp = stamp;
                }
                info.scope = scope;
                info.group = group;
                ServiceConfig config = info.asServiceConfig();
                configs.add(config);
                callback.onResponse(info, entryFile);
            }
        }
        callback.onFinish(configs);
    }

    interface ICallback {
        void onResponse(NetResult.OfflineBundleResponseInfo info, File file);

        void onFinish(List<ServiceConfig> configs);
    }
}
