/*
 * Buffers formatted log lines in memory and hands them in batches to a thread pool, which appends
 * them to a size-limited file and can encrypt each line. writeLog formats and queues each line.
 * When enabled and either more than 25 lines have been counted or a second has passed since the
 * last flush, dispatchPendingLogs moves the queue into a pool task that runs writeLogs. writeLogs
 * writes under lock and flushes at most once per interval; at 3 MB, rotateLogFile opens a new
 * timestamped file and deleteExcessBakFiles trims old ones. pendingLogs, pendingCount and
 * runningTasks are shared by callers and pool threads, and every write to the writer happens under
 * lock.
 */
package com.sankuai.xm.log;

import android.os.SystemClock;
import android.text.TextUtils;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.threadpool.scheduler.TaskScheduler;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileReader;
import java.io.FileWriter;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.atomic.AtomicInteger;

public class SDKLogWriter implements ISDKLogWriter{
    /**
     * When PatchProxy.isSupport accepts this field, each method passes its arguments to
     * PatchProxy.accessDispatch and returns without running its own body.
     */
    public static ChangeQuickRedirect quickRedirect;
    private File logFile;
    private String logDir;
    private BufferedWriter writer;
    /**
     * Read by writeLog on any thread; while false, lines are still queued in pendingLogs but
     * nothing is counted or dispatched.
     */
    private volatile boolean enabled;
    /**
     * SimpleDateFormat is not thread-safe, so every format call is wrapped in synchronized on this
     * instance; "kk" gives hours 1 to 24.
     */
    private static final SimpleDateFormat millisFormat = new SimpleDateFormat("yyyy-MM-dd kk:mm:ss:SSS");
    /**
     * Produces the timestamp part of rotated file names, which deleteFiles later compares as plain
     * strings to decide which files are newest.
     */
    private static final SimpleDateFormat fileNameFormat = new SimpleDateFormat("yyyy-MM-dd-kk-mm-ss");
    private static final int MAX_LOG_COUNT = 25; //缓存的最大日志数
    private static final int MAX_RUNNABLE_COUNT = 200; //同时等待执行的最大写入任务数
    private static final int MAX_FLUSH_INTERVAL = 1000; //刷新时间间隔(ms)
    /**
     * Compared against the file length shifted right by 20, so rotation starts once the file holds
     * 3 * 1048576 = 3145728 bytes or more.
     */
    private static final int LOG_SPACE = 3;//单个日志文件大小上限(MB)
    /**
     * Number of "-sdk-v2.txt" files that deleteExcessBakFiles keeps, counting the file currently
     * being written.
     */
    private static final int LOG_FILE_MAX_COUNT = 5;
    /**
     * Guarded by its own monitor; writeLog adds to it, and dispatchPendingLogs or the over-limit
     * path empties it.
     */
    private ArrayList<String> pendingLogs;
    /**
     * Holds SystemClock.elapsedRealtime, not wall time; it is set by pool threads and read by
     * shouldFlush on caller threads.
     */
    private long lastFlushTime;//上次文件刷新写入时间

    private boolean encrypt;
    /**
     * Starts true and is reset by writeKeyFlag or checkKeyFlag whenever an encrypted file is
     * opened; writeLine passes it to the cipher for each line.
     */
    private boolean keyMissing;
    private Object lock;//写入和关闭互斥锁

    /**
     * Lines added since the last dispatch while enabled; it is reset to 0 whenever the queue is
     * taken or dropped.
     */
    private AtomicInteger pendingCount;
    /**
     * Dispatch slots in use: writeLog increments it before dispatching, and it is decremented by
     * the task's finally block, by the empty-queue path, or by the over-limit path.
     */
    private AtomicInteger runningTasks;

    private LogCipher cipher;
    /**
     * Characters of encrypted output written since the last flush; writeLine flushes and resets it
     * at 32 KB.
     */
    private int bufferedBytes;

    public SDKLogWriter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "58120544f25ced2b8f4f1ef04076a9cf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "58120544f25ced2b8f4f1ef04076a9cf");
            return;
        }
        enabled = false;
        pendingLogs = new ArrayList<>();
        lastFlushTime = 0;
        encrypt = false;
        keyMissing = true;
        lock = new Object();
        pendingCount = new AtomicInteger(0);
        runningTasks = new AtomicInteger(0);
        cipher = LogCipher.getInstance();
        bufferedBytes = 0;
    }

    @Override
    public boolean isEncrypt() {
        return encrypt;
    }


    @Override
    public void writeLog(String level, String tag, String logInfo) {
        if (PatchProxy.isSupport(new Object[]{level, tag, logInfo}, this, quickRedirect, false, "502ece4716c4d4af234c3b6d8cb0db5f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{level, tag, logInfo}, this, quickRedirect, false, "502ece4716c4d4af234c3b6d8cb0db5f");
            return;
        }
        // Wall-clock time; it stamps the line and, if this call dispatches, also names any file
        // created by rotation.
        final long logTime = System.currentTimeMillis();
        String logTimeStr;
        synchronized (millisFormat) {
            logTimeStr = millisFormat.format(logTime);
        }
        StringBuffer logBuffer = new StringBuffer(logTimeStr).append(' ').append(level).append(' ').append(tag).append(' ').append(logInfo).append('\n');

        synchronized (pendingLogs) {
            pendingLogs.add(logBuffer.toString());
        }

        if (!enabled) {
            return;
        }

        // flush the buffer if reached the limit and don't create so many tasks
        if (pendingCount.incrementAndGet() > MAX_LOG_COUNT || shouldFlush()) {
            // A task slot is claimed first. If more than 200 are already in use, the slot is
            // released and the whole queue, including this line, is discarded instead of
            // scheduling another task.
            if (runningTasks.incrementAndGet() > MAX_RUNNABLE_COUNT) {
                synchronized (pendingLogs) {
                    Log.i("writer", "writeLogToFile::over max limit:MAX_RUNNABLE_COUNT" + " thread:" + String.valueOf(Thread.currentThread().getId()));
                    // if over the Runnable limit, don't try to flush to avoid more log task in executor,
                    // then more memory will be used. Just drop the current write log request
                    runningTasks.decrementAndGet();
                    // The counter is reset together with the cleared queue, so the next 25-line
                    // threshold counts only lines added after the drop.
                    pendingCount.getAndSet(0);
                    pendingLogs.clear();
                }
            } else {
                // dispatchPendingLogs now owns the slot claimed above and must release it on every
                // path.
                dispatchPendingLogs(logTime);
            }
        }
    }

    /**
     * 取出缓存的日志，交给线程池异步写入文件
     */
    private void dispatchPendingLogs(final long timestamp) {
        if (PatchProxy.isSupport(new Object[]{timestamp}, this, quickRedirect, false, "62ba5760a898a4110e03499f124f2ff8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{timestamp}, this, quickRedirect, false, "62ba5760a898a4110e03499f124f2ff8");
            return;
        }
        // A private snapshot lets the pool task write without holding pendingLogs, while callers
        // keep queuing new lines.
        final List<String> pending = new ArrayList<>();
        synchronized (pendingLogs) {
            pendingCount.getAndSet(0);
            if (pendingLogs.isEmpty()) {
                Log.i("writer", "dealCacheLog::list is empty" + " thread:" + String.valueOf(Thread.currentThread().getId()));
                // No task will run for this dispatch, so the slot claimed in writeLog is released
                // here.
                runningTasks.decrementAndGet();
                return;
            }
            pending.addAll(pendingLogs);
            pendingLogs.clear();
        }
        // The task releases its slot in finally whatever writeLogs does; an IOException is only
        // printed, and the lines of that batch are not retried.
        TaskScheduler.getInstance().execute(21, new Runnable() {
            public static ChangeQuickRedirect quickRedirect;
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f445678dea6eabded511b673f9703f45", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f445678dea6eabded511b673f9703f45");
                    return;
                }
                try {
                    writeLogs(pending, timestamp);
                } catch (IOException e) {
                    e.printStackTrace();
                } finally {
                    if (runningTasks != null) {
                        runningTasks.decrementAndGet();
                    }
                }
            }
         });
    }

    /**
     * For a timestamp at 09:05:07, the name is the date, then "-09-05-07", then "-sdk-v2.txt".
     */
    private String buildLogFileName(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{timestamp}, this, quickRedirect, false, "14777c51e437cd82e6c2c06114ace68e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{timestamp}, this, quickRedirect, false, "14777c51e437cd82e6c2c06114ace68e");
        }
        String timeStr;
        synchronized (fileNameFormat) {
            timeStr = fileNameFormat.format(timestamp);
        }
        return new StringBuilder(timeStr).append("-sdk-v2.txt").toString();
    }

    private String joinPath(String dir, String fileName) {
        if (PatchProxy.isSupport(new Object[]{dir, fileName}, this, quickRedirect, false, "8d9642f8b8af3eab7eb440355246342f", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{dir, fileName}, this, quickRedirect, false, "8d9642f8b8af3eab7eb440355246342f");
        }
        // A separator is added only when dir lacks one, so "logs" and "logs/" both join with
        // "a.txt" to "logs/a.txt" when the separator is "/".
        return (dir.endsWith(File.separator) ? (new StringBuilder()).append(dir) : (new StringBuilder()).append(dir).append(File.separator)).append(fileName).toString();
    }

    /**
     * The lock is taken and released for each line, so closing or rotating the writer can happen
     * between lines; lines are silently skipped while writer is null.
     */
    public void writeLogs(List<String> logs, long timestamp) throws IOException {
        if (PatchProxy.isSupport(new Object[]{logs, timestamp}, this, quickRedirect, false, "ad124b5391d8b3bbab9f12875c07315d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{logs, timestamp}, this, quickRedirect, false, "ad124b5391d8b3bbab9f12875c07315d");
            return;
        }
        // new log info
        for (String log : logs) {
            synchronized (lock) {
                if (writer != null) {
                    writeLine(writer, log);
                }
            }
        }
        // elapsedRealtime is monotonic, so a wall-clock change cannot stall or force the flush
        // interval.
        long now = SystemClock.elapsedRealtime();
        // write and flush the buffer if need
        if (now - lastFlushTime >= MAX_FLUSH_INTERVAL) {
            synchronized (lock) {
                if (writer != null) {
                    writer.flush();
                    bufferedBytes = 0;
                }
            }
            // Updated even when writer is null, so a skipped flush still restarts the one-second
            // interval.
            lastFlushTime = now;
            // The size is checked right after a flush so that length includes the buffered lines;
            // logFile must already have been set by openLogFile.
            if ((logFile.length() >>> 20) >= LOG_SPACE) {//日志是否全了
                rotateLogFile(timestamp);//切换到新日志文件
                deleteExcessBakFiles();//删除备份日志
            }
        }
    }

    /**
     * The old writer is flushed and closed before openLogFile replaces the field, so its buffered
     * lines reach the old file.
     */
    private void rotateLogFile(long timestamp) {
        if (PatchProxy.isSupport(new Object[]{timestamp}, this, quickRedirect, false, "78a49d71000020a9afb01d9ffc568fc1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{timestamp}, this, quickRedirect, false, "78a49d71000020a9afb01d9ffc568fc1");
            return;
        }
        Log.d("MLog", "logToNewFile");
        closeWriter();
        String fileName = buildLogFileName(timestamp);
        String path = joinPath(logDir, fileName);//路径
        openLogFile(path);
    }

    /**
     * Creates the file if it is absent and opens it in append mode, so reopening an existing name
     * continues after its current content.
     */
    private void openLogFile(String logFilePath) {
        if (PatchProxy.isSupport(new Object[]{logFilePath}, this, quickRedirect, false, "72300d7824c3e8e616027438c4ca5f65", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{logFilePath}, this, quickRedirect, false, "72300d7824c3e8e616027438c4ca5f65");
            return;
        }
        Log.d("MLog", "createWriter logFilePath：" + logFilePath);
        logFile = new File(logFilePath);
        boolean newFile = false;
        if (!logFile.exists()) {
            try {
                logFile.createNewFile(); //新建文件
                newFile = true;
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        FileWriter fileWriter = null;
        try {
            fileWriter = new FileWriter(logFile, true);//true 追加方式
        } catch (IOException e) {
            e.printStackTrace();
        }
        if (fileWriter != null) {
            synchronized (lock) {
                writer = new BufferedWriter(fileWriter, 65536);
            }
        }

        // An encrypted file begins with a one-character key flag: a new file gets one written, and
        // an existing file has its flag read back so appended lines use the same key mode.
        if (encrypt) {
            if (newFile) {
                writeKeyFlag();
            } else {
                checkKeyFlag();
            }
        }
    }

    /**
     * Selects files whose names end in ".txt" but not "-sdk-v2.txt" and whose part before the
     * first dot has at least six dash-separated parts: "a-b-c-d-e-f.txt" matches, while "a-b.txt"
     * and "x-sdk-v2.txt" do not.
     */
    private List<File> filterLogFiles(File[] files) {
        if (PatchProxy.isSupport(new Object[]{files}, this, quickRedirect, false, "0d16d9a8a2fb1b9ff4a0527f98f80a5b", 6917529027641081856L)) {
            return (List<File>) PatchProxy.accessDispatch(new Object[]{files}, this, quickRedirect, false, "0d16d9a8a2fb1b9ff4a0527f98f80a5b");
        }
        List<File> resultFiles = new ArrayList<>();
        if (files == null || files.length <= 0) {
            return resultFiles;
        }
        try {
            for (int i = 0; i < files.length; i++) {
                String fileName = files[i].getName();
                if (!TextUtils.isEmpty(fileName) && !fileName.endsWith("-sdk-v2.txt") && fileName.endsWith(".txt")) {
                    String name = fileName.substring(0, fileName.indexOf('.'));
                    String[] parts = name.split("-");
                    if (parts.length >= 6) {
                        resultFiles.add(files[i]);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return resultFiles;
    }

    /**
     * Deletes every file that filterLogFiles selects in logDir; a failed delete is only logged.
     */
    private void deleteOldFiles() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d5d87ce784b99849ec3a0800189606d0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d5d87ce784b99849ec3a0800189606d0");
            return;
        }
        File file_log = new File(logDir);
        if (!file_log.exists()) {
            return;
        }
        File[] files = file_log.listFiles();
        List<File> resultFiles = filterLogFiles(files);
        if (resultFiles == null || resultFiles.size() <= 0) {
            return;
        }
        for (File file : resultFiles) {
            Log.d("MLog", "deleteOldFiles 准备删除老版本file：" + file.getName());
            if (!file.delete()) {
                Log.e("SDKLogWriter", "delete log file fail");
            }
        }
    }

    /**
     * First removes files of the other naming scheme, then keeps the five greatest "-sdk-v2.txt"
     * names; with seven such files, two are deleted.
     */
    private void deleteExcessBakFiles() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "70c209475acb020830994777eb7e6ed2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "70c209475acb020830994777eb7e6ed2");
            return;
        }
        deleteOldFiles();

        File file_log = new File(logDir);
        if (!file_log.exists()) {
            return;
        }
        File[] files = file_log.listFiles();
        if (files == null || files.length == 0) {
            return;
        }
        // 备份日志文件
        List<File> fileList = new ArrayList<>();
        for (File file : files) {
            if (file.getName().endsWith("-sdk-v2.txt")) {//后缀是-sdk-v2.txt的日志
                fileList.add(file);//添加到list
            }
        }
        if (fileList.size() <= LOG_FILE_MAX_COUNT) {
            return;
        }
        File[] filesToDelete = new File[fileList.size()];
        for (int i = 0; i < filesToDelete.length; i++) {
            filesToDelete[i] = fileList.get(i);//目的是转移到数组,方便排序
            Log.d("MLog", "deleteOldBakFiles 删除前file：" + filesToDelete[i].getName());
        }
        deleteFiles(filesToDelete, LOG_FILE_MAX_COUNT);

    }

    /**
     * Sorting by name in descending order puts the greatest names first, and everything from index
     * left onward is deleted; with seven files and left = 5, indexes 5 and 6 go.
     */
    private void deleteFiles(File[] files, int left) {
        if (PatchProxy.isSupport(new Object[]{files, new Integer(left)}, this, quickRedirect, false, "17b6a59a7f1e99263562e6549bc96746", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{files, new Integer(left)}, this, quickRedirect, false, "17b6a59a7f1e99263562e6549bc96746");
            return;
        }
        Arrays.sort(files, new Comparator<File>() {
            public static ChangeQuickRedirect quickRedirect;

            @Override
            public int compare(File file1, File file2) {
                if (PatchProxy.isSupport(new Object[]{file1, file2}, this, quickRedirect, false, "b979475a70376247cd3dd8895cb4bedc", 6917529027641081856L)) {
                    return (int) PatchProxy.accessDispatch(new Object[]{file1, file2}, this, quickRedirect, false, "b979475a70376247cd3dd8895cb4bedc");
                }
                return file2.getName().compareTo(file1.getName());//降序排列
            }
        });
        for (int i = left; i < files.length; i++) {
            File file = files[i];
            Log.d("MLog", "deleteOldFiles 准备删除file：" + file.getName());
            if (!file.delete()) {
                Log.e("SDKLogWriter", "delete log file fail");
            }
        }
    }

    /**
     * Flushes before closing so buffered lines reach the file; the field still holds the closed
     * writer until openLogFile assigns a new one.
     */
    private void closeWriter() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "bc5bf477eb357f7c3a0fa3b160880e23", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "bc5bf477eb357f7c3a0fa3b160880e23");
            return;
        }
        try {
            synchronized (lock) {
                if (writer != null) {
                    writer.flush();
                    writer.close();
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Writes "1" when LogCipher has no secret key and "0" otherwise, as the first character of a
     * new file, and sets keyMissing to match for the lines that follow.
     */
    private void writeKeyFlag() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "505e79ce967a8c19a80bc4e9aa5888b9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "505e79ce967a8c19a80bc4e9aa5888b9");
            return;
        }
        if (logFile == null) {
            return;
        }
        try {
            synchronized (lock) {
                if (writer != null) {
                    keyMissing = TextUtils.isEmpty(LogCipher.getSecretKey());
                    writer.write(keyMissing ? "1" : "0");
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

    /**
     * Reads the first character of an existing file: "1" sets keyMissing to true, any other
     * character sets it to false, and an empty file counts as missing; on IOException the previous
     * value stays.
     */
    private void checkKeyFlag() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f8643e72098547fd5b8ff1b504251e7c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f8643e72098547fd5b8ff1b504251e7c");
            return;
        }
        if (logFile == null) {
            return;
        }
        BufferedReader reader = null;
        try {
            reader = new BufferedReader(new FileReader(logFile));
            char[] keyFlag = new char[1];
            int ln = reader.read(keyFlag, 0, keyFlag.length);
            if (ln > 0) {
                keyMissing = (new String(keyFlag).equalsIgnoreCase("1"));
            } else {
                keyMissing = true;
            }
        } catch (IOException e) {
            e.printStackTrace();
        }

        if (reader != null) {
            try {
                reader.close();
            } catch (IOException e) {
                //ignore
            }
        }

        // The file was written with a key but no key is available now, so writing moves to a fresh
        // file, which receives its own flag.
        if (!keyMissing && TextUtils.isEmpty(LogCipher.getSecretKey())) {
            Log.d("MLog", "log file can not get device id key");
            rotateLogFile(System.currentTimeMillis());
        }
    }

    /**
     * Called while holding lock. An encrypted item is written as the hex form of its length, then
     * the ciphertext, then the "x-={" trailer; for a 40-character ciphertext the prefix is
     * intToHex(40).
     */
    private void writeLine(BufferedWriter writer, String logInfo) throws IOException {
        if (PatchProxy.isSupport(new Object[]{writer, logInfo}, this, quickRedirect, false, "4042f9e8910e0adf7912eb7032305aed", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{writer, logInfo}, this, quickRedirect, false, "4042f9e8910e0adf7912eb7032305aed");
            return;
        }
        if (writer == null || TextUtils.isEmpty(logInfo)) {
            return;
        }
        if (encrypt) {
            String logItem = cipher.encrypt(logInfo, keyMissing);
            if (!TextUtils.isEmpty(logItem)) {
                // If the cipher returns an empty result, the line is dropped and nothing is
                // written.
                logItem = LogCipher.intToHex(logItem.length()) + logItem + "x-={";

                writer.write(logItem);
                bufferedBytes += logItem.length();
                if (bufferedBytes >= 32 * 1024) {
                    writer.flush();
                    bufferedBytes = 0;
                }
            }
        } else {
            // Plain lines are not added to bufferedBytes; they reach disk through the buffer
            // filling or the once-per-second flush in writeLogs.
            writer.write(logInfo);//明文日志
        }
    }

    /**
     * Returns true once at least MAX_FLUSH_INTERVAL milliseconds have passed since writeLogs last
     * updated lastFlushTime.
     */
    private boolean shouldFlush() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "3d3b6e57b70a007f60128b5915a37ce2", 6917529027641081856L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "3d3b6e57b70a007f60128b5915a37ce2");
        }
        return (SystemClock.elapsedRealtime() - lastFlushTime >= MAX_FLUSH_INTERVAL);
    }
}
