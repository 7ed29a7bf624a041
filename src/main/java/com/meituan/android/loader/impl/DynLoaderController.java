/*
 * Decides which downloaded code packages (DynFile) are usable for this launch and keeps the
 * on-disk cache matching that set. loadLocalList reads the cached entries and drops any that fail
 * verification. fetchNetworkList fetches and parses the remote list, keeping only entries with an
 * md5, a url and a temp path inside the library directory. update then reconciles the cached and
 * remote sets, downloads what is not yet usable and returns what failed. checkAvailable is the
 * shared gate: it verifies the temp file's md5, decrypts it and unpacks it into localPath, and
 * every method except isInsideDir first lets an installed patch redirect take over the call.
 */
package com.meituan.android.loader.impl;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.util.Collections;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

/**
 * Loader的主要逻辑对象，单例
 */
public class DynLoaderController {
    /**
     * Patch hook: when a redirect is installed and PatchProxy.isSupport accepts the call, the
     * method body is skipped and accessDispatch runs instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private static DynLoaderController instance;

    public DynLoaderController() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "613b5e1460b762ac3b6d184a9a670b00",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "613b5e1460b762ac3b6d184a9a670b00");
            return;
        }
        // The library root is set from the app's files directory, so DynLoaderInit.context must be
        // set before the first getInstance call; with a null context this constructor sets no
        // path.
        if (DynLoaderInit.context != null) {
            DynLoaderManager.initPath(DynLoaderInit.context.getFilesDir() + File.separator);
        }

    }


    /**
     * Lazily creates one shared instance on the first call and returns it afterwards.
     */
    public static synchronized DynLoaderController getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "18e32abdd4a865bb8225192bc10f579b",
                4611686018427387904L)) {
            return (DynLoaderController) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "18e32abdd4a865bb8225192bc10f579b");
        }
        if (instance == null) {
            synchronized (DynLoaderController.class) {
                if (instance == null) {
                    instance = new DynLoaderController();
                }
            }
        }
        return instance;
    }

    /**
     * 加载本地已有的可用dyn列表
     *
     * @return
     */
    public Set<DynFile> loadLocalList() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00a69229399ae28a2112e21f6ea23b1f",
                4611686018427387904L)) {
            return (Set<DynFile>) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "00a69229399ae28a2112e21f6ea23b1f");
        }
        // The result is null when the manager has no local list; otherwise it is a synchronized
        // wrapper with every unusable or non-DynFile entry removed.
        Set<DynFile> localList = DynLoaderManager.getLocalDynFileList();
        if (localList != null) {
            // Removals through the iterator below go through to the underlying set returned by the
            // manager.
            localList = Collections.synchronizedSet(localList); // 需要同步的Set
            Iterator it = localList.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                if (obj instanceof DynFile) {
                    DynFile dynFile = (DynFile) obj;
                    // checkAvailable may itself unpack and set localPath; if the entry is still
                    // unusable, both its temp and unpacked files are deleted before it is dropped.
                    if (!checkAvailable(dynFile)) {
                        // 清理错误缓存
                        DynLoaderManager.deletePatchSafe(dynFile.tempPath);
                        DynLoaderManager.deletePatchSafe(dynFile.localPath);
                        it.remove();
                    }
                } else {
                    // 清理非法缓存
                    it.remove();
                }
            }
        }
        return localList;
    }

    /**
     * 从后端PIGEON获取最新的更新列表
     *
     * @param url
     * @param appHash
     * @return null为错误情况
     */
    public Set<DynFile> fetchNetworkList(String url, String appHash) {
        if (PatchProxy.isSupport(new Object[]{url, appHash}, this, changeQuickRedirect, false, "0077a694fa1efc401bbffd5aa44d2268",
                4611686018427387904L)) {
            return (Set<DynFile>) PatchProxy.accessDispatch(new Object[]{url, appHash}, this, changeQuickRedirect, false,
                    "0077a694fa1efc401bbffd5aa44d2268");
        }
        String jsonData = null;
        try {
            // A failed request is reported and leaves jsonData null, which is still handed to the
            // parser.
            jsonData = DynPigeon.simpleGet(url);
        } catch (Throwable throwable) {
            DynReporter.getInstance().exceptionReport(throwable, "fetchNetworkList failed");
        }
        Set<DynFile> dynFileSet = DynLoaderManager.parseJsonToList(jsonData);
        if (dynFileSet != null) {
            Iterator it = dynFileSet.iterator();
            while (it.hasNext()) {
                Object obj = it.next();
                boolean valid = false; // 更新DynList合法性判断
                if (obj instanceof DynFile) {
                    DynFile dynFile = (DynFile) obj;
                    if (dynFile.md5 != null && dynFile.url != null) {
                        // The temp name comes from the md5: for example, md5 "ab12" gives
                        // LOCAL_DYNLIB_DIR + "ab12_temp.apk". An md5 containing path parts such as
                        // "../" would resolve outside the directory, and isInsideDir rejects that.
                        String tempPath = DynLoaderManager.LOCAL_DYNLIB_DIR + dynFile.md5 + "_temp.apk";
                        if (isInsideDir(DynLoaderManager.LOCAL_DYNLIB_DIR, tempPath)) {
                            valid = true;
                            dynFile.appHash = appHash;
                            dynFile.tempPath = tempPath;
                        }
                    }
                }
                // The set is filtered in place, dropping any non-DynFile, any entry missing md5 or
                // url, and any entry whose temp path leaves the directory.
                if (!valid) {
                    it.remove();
                }
            }
        }
        return dynFileSet;
    }

    /**
     * 更新 并返回更新失败列表
     *
     * @param currentList
     * @param dynFileSet
     * @return
     */
    public synchronized Set<DynFile> update(Set<DynFile> currentList, Set<DynFile> dynFileSet) {
        if (PatchProxy.isSupport(new Object[]{currentList, dynFileSet}, this, changeQuickRedirect, false, "87a511dd6b026732732068dd80597efe",
                4611686018427387904L)) {
            return (Set<DynFile>) PatchProxy.accessDispatch(new Object[]{currentList, dynFileSet}, this, changeQuickRedirect, false,
                    "87a511dd6b026732732068dd80597efe");
        }
        // This must run first. Cached entries matching an incoming one hand over their file paths,
        // so checkAvailable below can reuse already verified files instead of downloading again.
        // Unmatched cached entries are deleted.
        clearValidDyns(currentList, dynFileSet); // 清理无用缓存
        Set<DynFile> updatedList = new HashSet<>(); // 更新列表
        // Splits the incoming entries: usable ones go straight into currentList, and unusable ones
        // are queued for download.
        for (DynFile dynFile : dynFileSet) {
            if (!checkAvailable(dynFile)) {
                updatedList.add(dynFile);
            } else {
                currentList.add(dynFile);
            }
        }
        // null is returned both when nothing needed downloading and, via failedList, when every
        // download succeeds. Callers cannot tell these two cases apart.
        if (updatedList.size() == 0) { // 无代码更新
            return null;
        }
        Set<DynFile> failedList = null; // 更新失败列表
        for (DynFile dynFile : updatedList) {
            // Entries lacking a url or md5 are skipped: they are neither downloaded nor counted as
            // failed.
            if (!TextUtils.isEmpty(dynFile.url) && !TextUtils.isEmpty(dynFile.md5)) {
                // 有效DynFile
                if (TextUtils.isEmpty(dynFile.tempPath)) {
                    String tempPath = DynLoaderManager.LOCAL_DYNLIB_DIR + dynFile.md5 + "_temp.apk";
                    if (!isInsideDir(DynLoaderManager.LOCAL_DYNLIB_DIR, tempPath)) {
                        continue;
                    }
                    dynFile.tempPath = tempPath;
                }
                boolean downloadSuccess = DynLoaderManager.downloadPatchSafe(dynFile.url, new File(dynFile.tempPath));
                if (downloadSuccess) {
                    // 下载成功
                    DynReporter.getInstance().eventReport(dynFile, 11);
                    // Success needs the download plus the md5 check, decryption and unpacking. A
                    // file that downloads but fails any of these lands in failedList.
                    if (checkAvailable(dynFile)) {
                        currentList.add(dynFile);
                        // 可用
                        DynReporter.getInstance().eventReport(dynFile, 13);
                    } else {
                        if (failedList == null) {
                            failedList = new HashSet<>();
                        }
                        failedList.add(dynFile);
                        // 校验失败
                        DynReporter.getInstance().eventReport(dynFile, 14);
                    }
                } else {
                    if (failedList == null) {
                        failedList = new HashSet<>();
                    }
                    failedList.add(dynFile);
                    // 下载失败
                    DynReporter.getInstance().eventReport(dynFile, 12);
                }
            }
        }
        return failedList;
    }

    /**
     * 使用check 方案 特殊处理错误状态 (文件下载或md5出错)
     *
     * @param dynFile
     * @return 是否可加载
     */
    private boolean checkAvailable(DynFile dynFile) {
        if (PatchProxy.isSupport(new Object[]{dynFile}, this, changeQuickRedirect, false, "7e8adf80053c6ff0d4c0864c50f9b3ed",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{dynFile}, this, changeQuickRedirect, false,
                    "7e8adf80053c6ff0d4c0864c50f9b3ed");
        }
        // A null entry, tempPath or md5 means the entry is unusable, and disk is never touched.
        if (dynFile != null && dynFile.tempPath != null && dynFile.md5 != null) {
            File dynTemp = new File(dynFile.tempPath);
            // A missing temp file returns false without clearing the path, so update can still
            // download into it.
            if (!dynTemp.exists()) {
                return false;
            }
            if (!DynLoaderUtils.isLocalPatchValid(dynFile.md5, dynTemp)) {
                dynFile.clearTempPath(); // 删除原始文件
                return false;
            }
            // An unpacked copy is made only after decryption succeeds, and only when localPath is
            // unset or its file is gone, so an earlier copy is reused.
            if (DynLoaderUtils.decryptPatch(DynLoaderInit.context, dynFile.tempPath)) {
                if (dynFile.localPath == null || !(new File(dynFile.localPath)).exists()) {
                    try {
                        dynFile.localPath = DynLoaderUtils.unzipApkFile(dynFile.tempPath, DynLoaderManager.LOCAL_DYNLIB_DIR);
                    } catch (Throwable throwable) {
                        // An unpack error is reported, not thrown. localPath keeps its previous
                        // value and the existence check below decides the result.
                        DynReporter.getInstance().exceptionReport(throwable, "checkAvailable,unzipApkFile");
                    }
                }
                return dynFile.localPath != null && (new File(dynFile.localPath)).exists();
            } else {
                dynFile.clearTempPath(); // 删除原始文件
                return false;
            }
        }
        return false;
    }

    /**
     * Canonical paths resolve "..", "." and symbolic links before the prefix test. The base gets a
     * trailing separator so that /data/lib2/x does not count as inside /data/lib. String.valueOf
     * turns a null dir into the text "null", and an IOException counts as outside.
     */
    private static boolean isInsideDir(String dir, String path) {
        try {
            String base = new File(String.valueOf(dir)).getCanonicalPath();
            String target = new File(path).getCanonicalPath();
            return target.startsWith(base.endsWith(File.separator) ? base : base + File.separator);
        } catch (IOException e) {
            return false;
        }
    }

    /**
     * 对无用缓存的清理
     *
     * @param currentList
     * @param dynFileSet_list
     */
    private void clearValidDyns(Set<DynFile> currentList, Set<DynFile> dynFileSet_list) {
        if (PatchProxy.isSupport(new Object[]{currentList, dynFileSet_list}, this, changeQuickRedirect, false, "1318221c0e78ce318466f959da827378",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{currentList, dynFileSet_list}, this, changeQuickRedirect, false, "1318221c0e78ce318466f959da827378");
            return;
        }
        // For each cached entry, this looks for incoming entries with the same md5 or, when both
        // have one, the same originMd5. Each match copies the cached paths, md5, url and name onto
        // the incoming entry. For example, incoming md5 B sharing an originMd5 with cached md5 A
        // ends up as md5 A with A's files.
        Iterator<DynFile> it = currentList.iterator();
        while (it.hasNext()) {
            DynFile dynFile = it.next();
            boolean contain = false;
            for (DynFile update : dynFileSet_list) {
                if (update.md5.equals(dynFile.md5) || (update.originMd5 != null && dynFile.originMd5 != null && update.originMd5.equals(dynFile.originMd5))) {
                    // 更新缓存状态
                    update.localPath = dynFile.localPath;
                    update.tempPath = dynFile.tempPath;
                    update.md5 = dynFile.md5;
                    update.url = dynFile.url;
                    update.name = dynFile.name;
                    contain = true;
                }
            }
            // A cached entry with no match loses its files and is removed from currentList. The
            // caller sees this because the set is changed in place.
            if (!contain) {
                DynLoaderManager.deletePatchSafe(dynFile.localPath);
                DynLoaderManager.deletePatchSafe(dynFile.tempPath);
                it.remove();
            }
        }
    }
}
