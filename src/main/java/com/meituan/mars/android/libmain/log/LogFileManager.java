/*
 * Writes transformed log entries into a rotating set of files under the app's files directory,
 * each named by its creation time in milliseconds. writeLog holds the shared lock while it finds
 * the newest file, decides whether to start another (missing, above 512 KB, or the entry counter
 * at 1000), transforms the text with LogFileCodec.encrypt and appends it. Starting a file also
 * trims the folder to its 30 newest entries and removes files whose names are not numbers. The
 * last written file is cached statically, and the per-file entry count lives in ConfigStore
 * preferences through LogItemCounter.
 */
package com.meituan.mars.android.libmain.log;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.meituan.mars.android.libmain.provider.ConfigProvider;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;

/**
 * 日志文件管理类
 */
public class LogFileManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    // 局部单例，写日志的时候使用
    private static volatile File currentLogFile;

    // 保持syncronized同一组内写入日志操作的一致性，lock同一个内存地址
    public static Object lock = new Object();

    /**
     * 取出唯一的log dir
     *
     * @param context
     * @return
     */
    public static File getLogDir(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "8a31d080a85da69278a8dff52c957fc6", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "8a31d080a85da69278a8dff52c957fc6");
        }

        // Recomputed on every call, so the path follows whatever name ConfigProvider currently
        // returns.
        return new File(context.getFilesDir(), "locate_Alog_dir/ " + ConfigProvider.getInstance(context).getLogDirName() + "/");
    }

    /**
     * 写日志到文件
     *
     * @param context
     * @param content 日志内容
     */
    public static void writeLog(Context context, String content) {
        if (PatchProxy.isSupport(new Object[]{context, content}, null, changeQuickRedirect, true, "5b9dd802dd9df82a4dc56157a4ab8bd9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, content}, null, changeQuickRedirect, true, "5b9dd802dd9df82a4dc56157a4ab8bd9");
            return;
        }

        if (TextUtils.isEmpty(content)) {
            LogUtils.d("content is empty!,not write");
            return;
        }

        byte[] bytes;
        // Choosing the file, rotating, appending, counting and caching all happen under one lock,
        // so two writers never rotate at once or interleave counter updates.
        synchronized (lock) {
            File logDir = getLogDir(context);
            if (!logDir.exists() || !logDir.isDirectory()) {
                logDir.mkdirs();
            }
            // mkdirs can fail without throwing; this second check turns that into a quiet return.
            if (!logDir.exists()) {
                return;
            }

            File logFile = findLatestFile(logDir);
            if (needNewFile(context, logFile)) {
                // The counter goes back to 1 before the file exists; naming the file by the
                // current time keeps names numeric and increasing, which findLatestFile and
                // selectOldestFiles depend on.
                LogItemCounter.resetItemCount(context);
                logFile = new File(logDir, String.valueOf(System.currentTimeMillis()));
                try {
                    logFile.createNewFile();
                    // Runs after createNewFile so the new file is counted: with 33 files present,
                    // 3 are removed and 30 remain.
                    deleteOldFiles(context);
                    LogUtils.d("create new file:" + logFile.getName() + " ok");
                } catch (IOException e) {
                    LogUtils.d("create new file:" + logFile.getName() + " failed.so write in failed");
                    return;
                }
            }

            // 加密
            bytes = LogFileCodec.encrypt(content);
            // A null result drops the entry without touching the counter or the cache.
            if (bytes == null) {
                return;
            }
            LogFileCodec.appendBytes(logFile, bytes);
            LogUtils.d("write result to" + logFile.getName() + "OK" + ",size:" + content.length());
            // Counted after the append: starting from 1, 999 writes bring it to 1000 and the next
            // call rotates, so a file holds at most 999 entries unless the size limit comes first.
            LogItemCounter.incrementItemCount(context);
            // Caching here lets the next call reuse the file without listing the directory.
            currentLogFile = logFile;
        }
    }


    /**
     * 判断是否需要新的文件存储
     * <p/>
     * 满足以下任一条件，要生成新的文件
     * 一，当前文件不存在
     * 二，当前文件存在，且大于单文件大小512kb
     * 三，当前文件写入条数达到1000
     *
     * @param context
     * @return
     */
    private static boolean needNewFile(Context context, File latest) {
        if (PatchProxy.isSupport(new Object[]{context, latest}, null, changeQuickRedirect, true, "a7383e7c6ffb488fca4618533b89ffd8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, latest}, null, changeQuickRedirect, true, "a7383e7c6ffb488fca4618533b89ffd8");
        }

        if (context == null) {
            return true;
        }
        if (latest == null) {
            return true;
        }
        // This is the per-file entry counter from LogItemCounter.
        int maxFileNumbers = LogItemCounter.getItemCount(context);
        if (maxFileNumbers >= 1000) {
            return true;
        }
        if (!latest.exists()) {
            return true;
        }
        if (latest.exists()) {
            // The size test runs before writing, so a file can pass 524288 bytes by up to one
            // entry before the next call rotates.
            if (latest.length() > 512 * 1024) {
                return true;
            }
        }
        return false;
    }

    /**
     * 寻找最新的文件。从单例，列表中查找
     *
     * @param logDir
     */
    @SuppressLint("PrimitiveParseDetector")
    private static File findLatestFile(File logDir) {
        if (PatchProxy.isSupport(new Object[]{logDir}, null, changeQuickRedirect, true, "fef12155a6713791ae642418e138d8af", 4611686018427387904L)) {
            return (File) PatchProxy.accessDispatch(new Object[]{logDir}, null, changeQuickRedirect, true, "fef12155a6713791ae642418e138d8af");
        }

        // The cached file wins whenever it still exists, without looking for a newer one on disk.
        if (currentLogFile != null && currentLogFile.exists()) {
            return currentLogFile;
        }

        File latest = null;
        File[] all = logDir.listFiles();
        if (all == null || all.length == 0) {
            return latest;
        }

        // Keeps the file with the largest numeric name, the most recently created; any name that
        // fails to parse is deleted as soon as it is met.
        long latestName = 0;
        for (File tmp : all) {
            try {
                if (Long.valueOf(tmp.getName()) > latestName) {
                    latestName = Long.valueOf(tmp.getName());
                    latest = tmp;
                }
            } catch (NumberFormatException n) {
                LogUtils.log(n);
                deleteNonNumericFiles(new File[]{tmp});
            }
        }
        return latest;
    }

    /**
     * 删除本地文件 只保留最新的最多30个文件
     */
    private static void deleteOldFiles(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7e5a8fca8057c01e0ac773ce9163be39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7e5a8fca8057c01e0ac773ce9163be39");
            return;
        }

        final File logDir = getLogDir(context);
        if (!logDir.exists()) {
            return;
        }
        final File[] all = logDir.listFiles();
        // Nothing is trimmed until more than 30 entries exist; every file counts, numeric or not.
        if (all == null || all.length <= 30) {
            return;
        }
        File[] deleting = null;
        try {
            int count = all.length - 30;
            deleting = selectOldestFiles(all, count);

        } catch (NumberFormatException n) {
            // On a non-numeric name only such files are removed this time; deleting stays null, so
            // the oldest numeric files wait for the next rotation.
            deleteNonNumericFiles(all);
        } catch (Throwable t) {
            LogUtils.log(t);
        }
        if (deleting == null || deleting.length == 0) {
            return;
        }

        for (File file : deleting) {
            LogUtils.d("delete" + file.getName() + "because local file too much");
            // The boolean from delete is not checked; the deletion is reported either way.
            file.delete();
            logDeletedFile(file.getName());
        }
    }

    /**
     * 找出文件名不是数字的不规范文件并删除
     */
    private static void deleteNonNumericFiles(File[] files) {
        if (PatchProxy.isSupport(new Object[]{files}, null, changeQuickRedirect, true, "fe32d24685b671197696c849a6d7e787", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{files}, null, changeQuickRedirect, true, "fe32d24685b671197696c849a6d7e787");
            return;
        }

        for (File f : files) {
            if (f != null && f.exists()) {
                try {
                    // Parsing is the test: a name Long.valueOf rejects gets its file deleted,
                    // numeric names are left alone.
                    Long id = Long.valueOf(f.getName());
                } catch (NumberFormatException n) {
                    f.delete();
                } catch (Throwable t) {
                    LogUtils.log(t);
                }
            }
        }
    }

    private static void logDeletedFile(final String fileName) {
        if (PatchProxy.isSupport(new Object[]{fileName}, null, changeQuickRedirect, true, "0358fee0220aff4345c2ef3614aa6b6b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{fileName}, null, changeQuickRedirect, true, "0358fee0220aff4345c2ef3614aa6b6b");
            return;
        }

        // Posted to LocateHandler instead of being logged inline while writeLog holds the lock.
        LocateHandler.getInstance().post(new Runnable() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "556257584d918a553f553f5de130795a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "556257584d918a553f553f5de130795a");
                    return;
                }

                Alog.logFormatted("Alog", "deleted file because too much:" + fileName);
            }
        });
    }

    /**
     * 交换排序，找出最旧的文件
     */
    @SuppressLint("PrimitiveParseDetector")
    private static File[] selectOldestFiles(File[] all, int count) {
        if (PatchProxy.isSupport(new Object[]{all, new Integer(count)}, null, changeQuickRedirect, true, "b825c8785893a9ab3cb05b7888e71bc1", 4611686018427387904L)) {
            return (File[]) PatchProxy.accessDispatch(new Object[]{all, new Integer(count)}, null, changeQuickRedirect, true, "b825c8785893a9ab3cb05b7888e71bc1");
        }

        // Each pass i swaps files whose names compare numerically smaller into position i; the
        // caller's array is reordered in place, and a non-numeric name throws
        // NumberFormatException back to deleteOldFiles.
        for (int i = 0; i < count; i++) {
            for (int j = 1; j < all.length; j++) {
                if (Long.valueOf(all[j].getName()) < Long.valueOf(all[i].getName())) {
                    File tmp = all[j];
                    all[j] = all[i];
                    all[i] = tmp;
                }
            }
        }
        // The first count entries after those passes are returned as the files to delete.
        File[] ret = new File[count];
        for (int i = 0; i < count; i++) {
            ret[i] = all[i];
        }
        return ret;
    }

    /**
     * 在preference中保存当前文件写入条数
     */
    private static class LogItemCounter {
        /**
         * The count is a single int under "alog_item_count" in ConfigStore preferences, shared by
         * all log files; an absent key reads as 1.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public static void resetItemCount(Context context) {
            // 1, not 0, is the starting value, matching the default used when the key is absent.
            setItemCountToOne(context);

        }

        public static void incrementItemCount(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "aacf07948f9be264521ce190084d4cb7", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "aacf07948f9be264521ce190084d4cb7");
                return;
            }

            SharedPreferences preference = ConfigStore.getPreferences(context);
            // Read-modify-write with no locking of its own; it relies on writeLog calling it
            // inside the lock.
            int count = preference.getInt("alog_item_count", 1);
            preference.edit().putInt("alog_item_count", ++count).apply();
        }

        public static int getItemCount(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "0a9eb1cec94ea3f133524cc0e51f7128", 4611686018427387904L)) {
                return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "0a9eb1cec94ea3f133524cc0e51f7128");
            }
            SharedPreferences preference = ConfigStore.getPreferences(context);
            return preference.getInt("alog_item_count", 1);
        }

        private static void setItemCountToOne(Context context) {
            if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "d8fc80df345aadd8f8da8e5aacdaf1c0", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "d8fc80df345aadd8f8da8e5aacdaf1c0");
                return;
            }
            SharedPreferences preference = ConfigStore.getPreferences(context);
            preference.edit().putInt("alog_item_count", 1).apply();

        }
    }
}
