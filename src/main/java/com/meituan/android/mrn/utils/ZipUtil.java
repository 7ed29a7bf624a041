/*
 * Extracts zip archives into a directory, packs a file or directory tree into a zip file, and
 * reads the top-level folder name of an archive's first entry. The two other unzip overloads both
 * delegate to the ZipInputStream version, which walks entries in order, creates folders and
 * overwrites files beneath the output directory. Packing recurses through folders, building each
 * entry name from a growing base path. I/O failures mostly surface as a false or null result
 * rather than an exception.
 */
package com.meituan.android.mrn.utils;

import android.text.TextUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import java.util.zip.ZipOutputStream;

public class ZipUtil {
    /**
     * Any failure here is logged and gives false, including a missing zip file or the
     * IllegalArgumentException the delegate throws for a null output directory.
     */
    public static boolean unzip(File zip, File outputDir) {
        try {
            return unzip(new ZipInputStream(new FileInputStream(zip)), outputDir);
        } catch (Throwable e) {
            LoganUtil.e("[ZipUtil@unzip]", e);
            return false;
        }
    }

    public static boolean unzip(InputStream inputStream, File outputDir) {
        // The delegate closes the caller's stream when extraction ends, whether it succeeds or
        // fails.
        return unzip(new ZipInputStream(inputStream), outputDir);
    }

    public static boolean unzip(ZipInputStream zipInputStream, File outputDir) {
        if (zipInputStream == null || outputDir == null) {
            throw new IllegalArgumentException("zipInputStream or outputFile is null");
        }

        BufferedOutputStream bos = null;
        try {
            while (true) {
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                if (null == zipEntry) {
                    break;
                }
                // 跳过空名称以及可能写到目标目录之外的条目
                if (zipEntry == null ||
                        TextUtils.isEmpty(zipEntry.getName()) ||
                        zipEntry.getName().contains("../") ||
                        zipEntry.getName().startsWith("/")) {
                    continue;
                }
                // A directory entry only ensures its folder exists and writes no file.
                if (zipEntry.isDirectory()) {
                    File unzipFile = new File(outputDir, zipEntry.getName());
                    if (!unzipFile.exists()) {
                        unzipFile.mkdirs();
                    }
                    continue;
                }

                File unzipFile = new File(outputDir, zipEntry.getName());
                // Parent folders are created here because a file entry may come before its
                // folder's entry, or the archive may have no folder entry at all.
                if (unzipFile.getParentFile() != null && !unzipFile.getParentFile().exists()) {
                    unzipFile.getParentFile().mkdirs();
                }
                // Deleting and recreating the file means it ends up holding only this entry's
                // bytes.
                if (unzipFile.exists()) {
                    unzipFile.delete();
                }
                unzipFile.createNewFile();

                bos = new BufferedOutputStream(new FileOutputStream(unzipFile));
                byte[] buffer = new byte[4096];
                int len;
                // ZipInputStream.read returns -1 at the end of the current entry, not the whole
                // archive, so this loop copies exactly one entry.
                while ((len = zipInputStream.read(buffer)) != -1) {
                    bos.write(buffer, 0, len);
                }
                bos.flush();
                // Each entry gets its own stream, so it is closed here before bos is reassigned;
                // the finally block only closes whichever stream bos holds at that point.
                bos.close();
            }
            // Reached after the last entry, even if some entries were skipped.
            return true;
        } catch (Throwable e) {
            LoganUtil.e("[ZipUtil@unzip]", e);
        } finally {
            if (null != bos) {
                try {
                    bos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (null != zipInputStream) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }

    /**
     * Children are added with an empty base path, so the folder's own name is left out. For
     * example, folder "bundle" holding "a.js" and "img/b.png" yields entries "a.js" and
     * "img/b.png". A single input file yields one entry named after the file. Only an IOException
     * raised in this method, such as failing to create outputFile, gives false, because
     * zipFileOrDirectory handles its own exceptions.
     */
    public static boolean zip(File inputDir, File outputFile) {
        ZipOutputStream zipOut = null;
        try {
            zipOut = new ZipOutputStream(new FileOutputStream(outputFile));
            if (inputDir.isFile()) {
                zipFileOrDirectory(zipOut, inputDir, "");
            } else {
                File[] files = inputDir.listFiles();
                if (files != null) {
                    for (int i = 0; i < files.length; i++) {
                        zipFileOrDirectory(zipOut, files[i], "");
                    }
                }
            }
        } catch (IOException e) {
            e.printStackTrace();
            return false;
        } finally {
            IOUtil.closeQuietly(zipOut);
        }
        return true;
    }

    /**
     * Folders add no entry of their own, so an empty folder leaves nothing in the archive.
     */
    private static void zipFileOrDirectory(ZipOutputStream zipOut, File fileToZip, String basePath) {
        InputStream in = null;
        try {
            if (fileToZip.isDirectory()) {
                File[] files = fileToZip.listFiles();
                for (int i = 0; i < files.length; i++) {
                    zipFileOrDirectory(zipOut, files[i], basePath + fileToZip.getName() + "/");
                }
                return;
            }
            byte[] buffer = new byte[4096];
            in = new FileInputStream(fileToZip);
            ZipEntry zipEntry = new ZipEntry(basePath + fileToZip.getName());
            zipOut.putNextEntry(zipEntry);
            int length;
            while ((length = in.read(buffer)) != -1) {
                zipOut.write(buffer, 0, length);
            }
            zipOut.closeEntry();
        } catch (IOException ie) {
            ie.printStackTrace();
        } finally {
            IOUtil.closeQuietly(in);
        }
    }

    /**
     * 获得Zip包里面的根文件夹名
     *
     * @param inputStream InputStream
     * @return String 第一个条目的根目录名
     */
    public static String getRootFileName(InputStream inputStream) {
        try {
            ZipInputStream zipInputStream = new ZipInputStream(inputStream);
            // Only the first entry is read; later entries are never inspected.
            ZipEntry zipEntry = zipInputStream.getNextEntry();
            if (zipEntry == null) {
                return null;
            }
            String firstZipFileName = zipEntry.getName();
            if (null != firstZipFileName) {
                // For example, "/dist/index.js" loses its leading slash and then returns "dist".
                if (firstZipFileName.startsWith("/")) {
                    firstZipFileName = firstZipFileName.substring(1);
                }
                int id = firstZipFileName.indexOf("/");
                // 取第一个 / 之前的部分作为根目录名
                if (id > 0) {
                    return firstZipFileName.substring(0, id);
                }
            }
            // Reached when the name has no slash after the first character. A name like
            // "/index.js" comes back unchanged, leading slash included.
            return zipEntry.getName();
        } catch (Throwable e) {
            e.printStackTrace();
        } finally {
            // The caller's stream is closed here even when a name is returned.
            IOUtil.closeQuietly(inputStream);
        }
        return null;
    }
}
