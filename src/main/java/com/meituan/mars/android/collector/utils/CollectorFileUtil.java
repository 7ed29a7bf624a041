/*
 * Buffers gzip-compressed collector data by appending it to size-capped files on local storage.
 * save counts calls and reports a collect result when the count is at zero, then starts a
 * FileScanner whose listener picks a target file. When the scan ends, the listener queues a task
 * on CollectorThreadPool that appends the data while holding the shared lock object. isAbleToSave
 * applies the 30720-byte file cap, a 3072-byte margin and a free-space check. writeFile and
 * readFile are class-synchronized helpers that move whole byte arrays to and from a file.
 */
package com.meituan.mars.android.collector.utils;

import com.meituan.mars.android.collector.LocationCollector;
import com.meituan.mars.android.libmain.utils.LogUtils;

import java.io.BufferedInputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;

public class CollectorFileUtil {

    /**
     * Monitor that the queued write tasks synchronize on. setLock swaps it, which changes what
     * later tasks lock on, and a null lock makes those tasks skip writing.
     */
    private static Object lock = new Object();

    /**
     * Cycles from 0 to 29 and is only changed inside the synchronized save.
     */
    private static int recordCount = 0;

    public static boolean recordToFile(byte[] currentGzipData, File currentFile) {
        return recordOneFile(currentGzipData, currentFile);
    }

    public static Object getLockObject() {
        return lock;
    }

    public static Object getLock() {
        return lock;
    }

    public static void setLock(Object lock) {
        CollectorFileUtil.lock = lock;
    }

    /**
     * The report fires on calls 1, 31, 61 and so on. Writing is asynchronous, so the data is not
     * yet on disk when this returns, and scheduling failures are only logged.
     */
    public static synchronized void save(byte[] currentGzipData) {
        // report once every 30 saves
        if (recordCount == 0) {
            LocationCollector.reportCollectResult();
        }
        recordCount = (recordCount + 1) % 30;
        try {
            scheduleSave(currentGzipData);
        } catch (Throwable e) {
            LogUtils.log(CollectorFileUtil.class, e);
        }

    }

    /**
     * Returns false for a null or missing file. Examples: a length of 28000 leaves 2720 bytes,
     * under the 3072 margin, so false. A length of 31000 is over the cap, so false. A length of
     * exactly 30720 matches neither branch and falls to the free-space test. A length of 10000
     * passes when more than 3072 bytes are free.
     */
    public static boolean isAbleToSave(File infoFile) {
        long systemAvailableSize = StorageUtil.getAvailableSize();
        if (infoFile == null) {
            return false;
        }

        if (!infoFile.exists()) {
            return false;
        }
        long fileLen = infoFile.length();
        boolean ableToSave;
        if ((fileLen < 30720L) && (30720L - fileLen) < 3072L) {
            ableToSave = false;
        } else if (fileLen > 30720L) {
            ableToSave = false;
        } else {
            ableToSave = !(3072L >= systemAvailableSize) || (systemAvailableSize >= 6291456L);
        }
        LogUtils.d("CollectorFileUtil  ableToSave file name " + infoFile.getAbsolutePath() + " fileLen " + fileLen + " systemAvailableSize " + systemAvailableSize);
        return ableToSave;
    }

    /**
     * Creates the file if it is missing and appends the data. Returns false if the file cannot be
     * created, has no room, or the payload exceeds 30720 bytes. If an exception or
     * OutOfMemoryError occurs, the whole file is deleted, which drops everything buffered in it,
     * and true is returned.
     */
    private static boolean recordOneFile(byte[] currentGzipData, File currentFile) {
        if (currentFile == null) {
            return false;
        }

        if (!currentFile.exists()) {
            LogUtils.d("CollectorFileUtil recordOneFile " + currentFile.getAbsolutePath() + "is not exists");
            try {
                currentFile.createNewFile();
            } catch (IOException e) {
                LogUtils.log(CollectorFileUtil.class, e);
            }
        }

        if (!currentFile.exists()) {
            return false;
        }
        try {
            LogUtils.d("CollectorFileUtil recordOneFile currentFile " + currentFile.getAbsolutePath() + " currentGzipData length " + currentGzipData.length);
            if (!isAbleToSave(currentFile)) {
                LogUtils.d("CollectorFileUtil recordToFile infoFile.length() " + currentFile.length());
                return false;
            }
            // Only the payload size is checked here, not the combined size: a 20000-byte file plus
            // a 10000-byte payload passes and grows to 30000 bytes.
            if (currentGzipData.length > 30720) {
                LogUtils.d("CollectorFileUtil recordToFile r.length() " + currentGzipData.length);
                return false;
            }
            LogUtils.d("CollectorFileUtil before writeFile " + currentFile.getAbsolutePath() + " length " + currentFile.length());
            // writeFile catches its own failures, and its boolean result is not checked here.
            writeFile(currentFile, currentGzipData, true);
            LogUtils.d("CollectorFileUtil after writeFile " + currentFile.getAbsolutePath() + " length " + currentFile.length());
        } catch (Exception e) {
            LogUtils.log(CollectorFileUtil.class, e);
            if (currentFile == null) {
                return false;
            }
            if (currentFile.exists()) {
                LogUtils.d("CollectorFileUtil Exception recordToFile delete");
                currentFile.delete();
            }
        } catch (OutOfMemoryError error) {
            LogUtils.log(CollectorFileUtil.class, error);
            System.gc();
            if (currentFile == null) {
                return false;
            }
            if (currentFile.exists()) {
                LogUtils.d("CollectorFileUtil Error recordToFile delete");
                currentFile.delete();
            }
        }
        return true;
    }

    /**
     * Each call builds a new scanner, and the anonymous listener's saveFile field holds the choice
     * for that scan only.
     */
    private static void scheduleSave(final byte[] currentGzipData) {
        FileScanner scanner = new FileScanner();
        scanner.setListener(new FileScanner.ScanListener() {
            private File saveFile;

            @Override
            public void onFileChosen(File file) {
                if (file == null) {
                    return;
                }

                // A missing file is created and taken only while nothing has been chosen yet. Such
                // a file skips isAbleToSave, although a later, longer file that passes the check
                // can still replace it.
                if (!file.exists() && saveFile == null) {
                    try {
                        file.createNewFile();
                    } catch (IOException e) {
                        LogUtils.log(getClass(), e);
                    }

                    if (file.exists()) {
                        saveFile = file;
                        return;
                    }
                }

                if (!isAbleToSave(file))
                    return;
                // Prefers the longest file that still has room, so partly filled files are topped
                // up before emptier ones.
                if (saveFile == null) {
                    saveFile = file;
                } else if (file.length() > saveFile.length()) {
                    saveFile = file;
                }
            }

            @Override
            public void onFinish() {
                try {
                    if (saveFile == null) {
                        LogUtils.d("CollectorFileUtil onFinish saveFile null");
                        return;
                    }

                    if (currentGzipData == null) {
                        LogUtils.d("CollectorFileUtil onFinish currentGzipData null");
                        return;
                    }
                    LogUtils.d("CollectorFileUtil onFinish saveFile " + saveFile.getAbsolutePath());

                    CollectorThreadPool collectorThreadPool = CollectorThreadPool.getInstance();
                    if (collectorThreadPool == null) {
                        LogUtils.d("CollectorFileUtil collectorThreadPool null");
                        return;
                    }

                    // The write runs on a pool thread, capturing saveFile and the payload. Later
                    // scans may pick the same file, and the lock keeps their appends apart.
                    collectorThreadPool.execute(new Runnable() {
                        @Override
                        public void run() {
                            // The lock is read when the task runs, not when it is queued, so a
                            // setLock call in between takes effect.
                            Object object = getLockObject();
                            if (object == null) {
                                LogUtils.d("CollectorFileUtil lock null");
                                return;
                            }
                            synchronized (object) {
                                recordToFile(currentGzipData, saveFile);
                            }
                        }
                    });
                } catch (Throwable e) {
                    LogUtils.log(getClass(), e);
                }
            }
        });
        scanner.start();
    }

    /**
     * With append true the bytes go at the end of the file. The explicit close flushes the data
     * before the finally block closes the streams again. Any Throwable returns false. Some
     * failures are logged under the FileCleaner class.
     */
    public synchronized static boolean writeFile(File file, byte[] data, boolean append) {
        FileOutputStream fos = null;
        DataOutputStream dos = null;
        try {
            fos = new FileOutputStream(file, append);
            dos = new DataOutputStream(fos);
            dos.write(data);
            dos.close();

        } catch (Throwable e) {
            LogUtils.log(FileCleaner.class, e);
            return false;
        } finally {
            if (dos != null) {
                try {
                    dos.close();
                } catch (IOException e) {
                    LogUtils.log(FileCleaner.class, e);
                }
            }

            if (fos != null) {
                try {
                    fos.close();
                } catch (IOException e) {
                    LogUtils.log(CollectorFileUtil.class, e);
                }
            }
        }
        return true;
    }


    /**
     * Sizes the buffer from file.length() cast to int and fills it with one read call whose count
     * is ignored. An empty file gives a zero-length array. A failure before allocation returns
     * null, and a later failure returns the array as far as it was filled.
     */
    public synchronized static byte[] readFile(File file) {
        FileInputStream fin = null;
        BufferedInputStream bis = null;
        DataInputStream dis = null;
        byte[] b = null;
        try {
            fin = new FileInputStream(file);
            bis = new BufferedInputStream(fin);
            dis = new DataInputStream(bis);
            b = new byte[(int) file.length()];
            dis.read(b);
            dis.close();

        } catch (Throwable e) {
            LogUtils.log(CollectorFileUtil.class, e);
        } finally {
            if (dis != null) {
                try {
                    dis.close();
                } catch (IOException e) {
                    LogUtils.log(CollectorFileUtil.class, e);
                }
            }

            if (bis != null) {
                try {
                    bis.close();
                } catch (IOException e) {
                    LogUtils.log(CollectorFileUtil.class, e);
                }
            }

            if (fin != null) {
                try {
                    fin.close();
                } catch (IOException e) {
                    LogUtils.log(CollectorFileUtil.class, e);
                }
            }
        }
        return b;
    }
}
