/*
 * Manages a native library kept under the app's files directory. A downloaded zip is first checked
 * for both a .so entry and a .txt entry. If both are present, they are extracted to a staging .so
 * file and a verify file, and MegrezInitializer.doInit is posted to run again. updateSoFile later
 * moves the staging file onto the live path, and loadNativeLibrary checks the live file against
 * the first line of the verify file before calling System.load; on a mismatch it deletes all three
 * files. A persisted boolean flag records that a zip arrived without a native library, so
 * removeStaleSoFile can delete the live .so on a later call. Every path comes from getFileInRepo,
 * and each method returns early or fails when that yields null.
 */
package com.meituan.mars.android.libmain.megrez;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.utils.Md5Utils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipException;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

public class NativeLibManager {

    /**
     * The live .so is deleted only when onNewZipDownloaded has set the flag. The flag is cleared
     * afterwards, so one marked download causes one deletion. If the path cannot be built, the
     * flag stays set and the deletion is tried again on the next call.
     */
    public static void removeStaleSoFile(Context context) {
        if (ConfigStore.getPreferences(context).getBoolean("is_need_delete_so_file", false)) {
            File collectNativeFile = getCollectNativeFile(context);
            if (null == collectNativeFile) {
                return;
            }
            deleteSoFile(collectNativeFile);
            //clear needDelete mark
            clearNeedDeleteSoFile(context);
        }
    }

    private static void markNeedDeleteSoFile(Context context) {
        // mark delete mark
        ConfigStore.getPreferences(context).edit().putBoolean("is_need_delete_so_file", true).apply();
    }

    private static void clearNeedDeleteSoFile(Context context) {
        // clear delete mark
        ConfigStore.getPreferences(context).edit().putBoolean("is_need_delete_so_file", false).apply();
    }

    /**
     * Moves the staging .so onto the live path. The live file is deleted before the rename so the
     * staging file can take its name. When no staging file exists, nothing is touched and the
     * current library stays in use.
     */
    public static void updateSoFile(Context context) {

        File collectNativeFile = getCollectNativeFile(context);
        if (null == collectNativeFile) {
            return;
        }
        File newSoFile = getNewSoFile(context);
        if (null == newSoFile) {
            return;
        }
        if (newSoFile.exists()) {
            deleteSoFile(collectNativeFile);
            newSoFile.renameTo(collectNativeFile);
            LogUtils.d("MegrezNativeLibManager rename and update so file success");
        } else {
            LogUtils.d("MegrezNativeLibManager new so file not exist");
        }

    }

    @SuppressLint("UnsafeDynamicallyLoadedCode")
    public static boolean loadNativeLibrary(Context context) {
        if (!checkSoFileExist(context)) {
            LogUtils.d("MegrezNativeLibManager loadNativeLibrary so file not exist");
            return false;
        }

        if (!verifySoMd5(context)) {
            // On a mismatch the live, verify and staging files are all removed. A later download
            // must therefore supply a .so and a .txt again before loading can succeed.
            NativeLibManager.deleteAllFiles(context);
            LogUtils.d("MegrezNativeLibManager md5 verify failed,delete all file");
            return false;
        } else {
            LogUtils.d("MegrezNativeLibManager md5 check ok");
        }

        File collectNativeFile = getCollectNativeFile(context);
        if (null == collectNativeFile) {
            return false;
        }
        try {
            System.load(collectNativeFile.getAbsolutePath());
            LogUtils.d("MegrezNativeLibManager load native lib success");
            return true;
        } catch (Throwable e) {
            LogUtils.log(NativeLibManager.class, e);
        }
        return false;
    }

    private static boolean checkSoFileExist(Context context) {
        File collectNativeFile = getCollectNativeFile(context);
        if (null == collectNativeFile) {
            return false;
        }
        if (!collectNativeFile.exists()) {
            LogUtils.d("MegrezNativeLibManager checkSoFileExist so file not exist");
            return false;
        }
        return true;
    }

    /**
     * True means either the file was already absent or delete was called. The boolean result of
     * File.delete is not consulted, so true does not prove the file is gone. A null argument is
     * the only case that gives false without any attempt.
     */
    private static boolean deleteSoFile(File soFile) {
        if (null == soFile) {
            return false;
        } else {
            if (soFile.exists()) {
                try {
                    soFile.delete();
                } catch (Throwable e) {
                    LogUtils.log(NativeLibManager.class, e);
                    return false;
                }
                LogUtils.d("MegrezNativeLibManager delete existed old so file");
            }

            return true;
        }

    }

    private static void deleteAllFiles(Context context) {
        File collectNativeFile = getCollectNativeFile(context);
        if (null != collectNativeFile) {
            deleteSoFile(collectNativeFile);
        }
        File verifyFile = getVerifyFile(context);
        if (null != verifyFile) {
            deleteSoFile(verifyFile);
        }
        File collectNativeNewFile = getNewSoFile(context);
        if (null != collectNativeNewFile) {
            deleteSoFile(collectNativeNewFile);
        }
    }

    /**
     * The first line of the verify file is taken as the expected value. It is passed, together
     * with the live .so, to Md5Utils.verifyMd5, whose answer is returned. A missing verify file,
     * an empty one, a read failure or an empty first line all give false before any hashing
     * happens.
     */
    private static boolean verifySoMd5(Context context) {
        File verifyFile = getVerifyFile(context);
        if (null == verifyFile) {
            return false;
        }
        if (!verifyFile.exists() || verifyFile.length() == 0) {
            LogUtils.d("MegrezNativeLibManager verify file not valid");
            return false;
        } else {
            FileInputStream fis = null;
            String md5 = null;
            try {
                fis = new FileInputStream(verifyFile);

                BufferedReader br = new BufferedReader(new InputStreamReader(fis));
                // Only the first line is used. For example, a file holding "abc" followed by a
                // newline and "extra" yields "abc", and the rest is ignored.
                md5 = br.readLine();

            } catch (FileNotFoundException e) {
                LogUtils.log(e);
            } catch (Throwable e) {
                LogUtils.log(e);
            } finally {
                if (fis != null) {
                    try {
                        fis.close();
                    } catch (Throwable e) {
                        LogUtils.log(e);
                    }
                }
            }

            // md5 is still null when reading threw, so this check also covers read failures, not
            // only an empty line.
            if (TextUtils.isEmpty(md5)) {
                LogUtils.d("MegrezNativeLibManager checkSoMD5 null md5");
                return false;
            }
            LogUtils.d("file read md5 is:" + md5);
            File collectNativeFile = getCollectNativeFile(context);
            if (null == collectNativeFile) {
                return false;
            }
            return Md5Utils.verifyMd5(md5, collectNativeFile);

        }
    }

    /**
     * There are three outcomes. If the zip lacks the .so/.txt pair, the delete flag is set, and
     * the live file survives until removeStaleSoFile runs. If extraction fails, the staging .so is
     * deleted. If extraction succeeds, the flag is cleared and doInit is posted to LocateHandler's
     * handler, so initialization runs there rather than on the caller's thread.
     */
    public static void onNewZipDownloaded(final Context context, File zipFile) {
        LogUtils.d("MegrezNativeLibManager onNewZipDownloaded");
        if (!jarContainsNativeLib(zipFile)) {
            LogUtils.d("MegrezNativeLibManager jar not contain so and MD5");
            //不包含so时提前标记待删除
            markNeedDeleteSoFile(context);
        } else {
            LogUtils.d("MegrezNativeLibManager the jar contains megrez so");
            // 解压带有so文件的jar，取出so文件和校验文件存入目录
            if (!unzipNativeLib(context, zipFile)) {
                LogUtils.d("MegrezNativeLibManager the megrez so unzip failed");
                // Only the staging .so is removed here. A verify file written before the failure
                // stays in place.
                File newSoFile = getNewSoFile(context);
                if (null == newSoFile) {
                    return;
                }
                NativeLibManager.deleteSoFile(newSoFile);
            } else {
                LogUtils.d("MegrezNativeLibManager the megrez so unzip success");
                //clear delete flag
                clearNeedDeleteSoFile(context);
                //用新的so重新初始化
                LocateHandler.getInstance().getHandler().post(new Runnable() {

                    @Override
                    public void run() {
                        MegrezInitializer.doInit(context);
                    }
                });
            }
        }

    }

    /**
     * Both suffixes must appear in the archive, on any entries and in any order. For example,
     * entries "lib/a.so" and "md5.txt" give true, while "a.so" alone gives false. A missing file,
     * a malformed zip or any other error also gives false.
     */
    private static boolean jarContainsNativeLib(File jarFile) {
        if (null == jarFile) {
            return false;
        }
        if (!jarFile.exists()) {
            return false;
        }
        boolean hasSo = false;
        boolean hasTxt = false;
        ZipFile zipFile = null;
        try {
            zipFile = new ZipFile(jarFile);
            final Enumeration<? extends ZipEntry> entries = zipFile.entries();
            while (entries.hasMoreElements()) {
                final ZipEntry entry = entries.nextElement();
                String entryName = entry.getName();
                if (entryName.endsWith(".so")) {
                    hasSo = true;
                }
                if (entryName.endsWith(".txt")) {
                    hasTxt = true;
                }
            }

        } catch (ZipException e) {
            LogUtils.d("collectorjar zip format exception");
            return false;
        } catch (Throwable e) {
            LogUtils.log(e);
            return false;
        } finally {
            if (zipFile != null) {
                try {
                    zipFile.close();
                } catch (Throwable e) {
                    LogUtils.log(e);
                }
            }
        }
        if (!hasSo || !hasTxt) {
            return false;
        }
        return true;

    }

    /**
     * Entries are read one after another. Each .so entry is written to the staging path and each
     * .txt entry to the verify file, so when there are several of either kind the last one wins.
     * Names containing "../" are skipped so nothing is written for them. Any IOException gives
     * false.
     */
    private static boolean unzipNativeLib(Context context, File zipFile) {
        try {
            final ZipInputStream zipInput = new ZipInputStream(
                    new BufferedInputStream(new FileInputStream(zipFile)));
            ZipEntry zipEntry;

            final byte[] buffer = new byte[4096];
            // The 4096-byte buffer is shared by every copy loop, since only one entry is copied at
            // a time.
            while ((zipEntry = zipInput.getNextEntry()) != null) {
                String name = zipEntry.getName();

                if (name.contains("../")) {
                    continue;
                }
                if (name.endsWith(".so")) {

                    LogUtils.d("MegrezNativeLibManager find so file in zip." +
                            "now unzipping file to:" + "collectNativeNew.so");
                    File collectNativeFile = getNewSoFile(context);
                    if (null == collectNativeFile) {
                        return false;
                    }
                    final FileOutputStream fileOutput = new FileOutputStream(collectNativeFile);
                    int chunk = 0;
                    // ZipInputStream.read returns -1 at the end of the current entry, so this loop
                    // copies exactly one entry, not the rest of the archive.
                    while ((chunk = zipInput.read(buffer)) != -1) {
                        fileOutput.write(buffer, 0, chunk);
                    }
                    fileOutput.close();

                }
                if (name.endsWith(".txt")) {

                    LogUtils.d("MegrezNativeLibManager find so verify in zip." +
                            "now unzipping file to:" + "nativeVerify.txt");
                    File verifyFile = getVerifyFile(context);
                    if (null == verifyFile) {
                        return false;
                    }
                    final FileOutputStream fileOutput = new FileOutputStream(verifyFile);
                    int chunk = 0;
                    while ((chunk = zipInput.read(buffer)) != -1) {
                        fileOutput.write(buffer, 0, chunk);
                    }
                    fileOutput.close();
                }

                // closeEntry skips any unread data of the current entry, which includes entries
                // that are neither .so nor .txt, before getNextEntry runs.
                zipInput.closeEntry();

            }
            zipInput.close();
            return true;
        } catch (IOException e) {
            LogUtils.log(e);
            return false;
        }
    }

    private static File getCollectNativeFile(Context context) {
        return getFileInRepo(context, "collectNative", ".so");
    }

    private static File getVerifyFile(Context context) {
        return getFileInRepo(context, "nativeVerify", ".txt");
    }

    private static File getNewSoFile(Context context) {
        return getFileInRepo(context, "collectNativeNew", ".so");
    }

    /**
     * Builds the path filesDir/repo/megrez/<directory name from ConfigProvider>/<name><suffix>,
     * creating the directory on demand. Any Throwable, for example from ConfigProvider, yields
     * null, which every caller treats as a reason to stop or fail. The file itself is never
     * created here.
     */
    private static File getFileInRepo(Context context, String fileName, String suffix) {
        try {
            File dir = new File(context.getFilesDir() +
                    "/repo/megrez/" + ConfigProvider.getInstance(context).getDirName());

            if (!dir.exists()) {
                dir.mkdirs();
            }
            return new File(dir, fileName + suffix);
        } catch (Throwable throwable) {
            //ignore
        }
        return null;

    }
}
