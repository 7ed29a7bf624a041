/*
 * Extracts a ZIP archive into a directory and reports success as a boolean. The File and
 * InputStream overloads wrap their input in a ZipInputStream and pass it to the third overload,
 * which does all the extraction. Before its own body runs, each method asks PatchProxy whether
 * changeQuickRedirect supplies a replacement. If it does, that replacement's result is returned
 * instead. Extraction returns true only after the last entry is written; an exception is logged
 * and the method returns false.
 */
package com.dianping.picasso.preload.utils;

import com.dianping.picasso.preload.log.CodeLogProxy;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public class ZipUtil {
    /**
     * Redirect target that every overload passes to PatchProxy.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 用于解压缩文件
     */
    public static boolean unzip(File inputFile, File outputFile) {
        Object[] args = {inputFile, outputFile};
        // When PatchProxy reports support, the result comes from accessDispatch and the rest of
        // the method is skipped.
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6ae6baccd549fcd24133c900c23a5185",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "6ae6baccd549fcd24133c900c23a5185");
        }
        try {
            // A missing file or a null argument throws here and is turned into false. The inner
            // overload closes the streams it was given.
            return unzip(new ZipInputStream(new FileInputStream(inputFile)), outputFile);
        } catch (Throwable e) {
            return false;
        }
    }

    public static boolean unzip(InputStream inputStream, File outputFile) {
        Object[] args = {inputStream, outputFile};
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "5e1060ccdcb8396dc85f127d425e6893",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "5e1060ccdcb8396dc85f127d425e6893");
        }
        // Unlike the File overload, this one lets the IllegalArgumentException for a null argument
        // reach the caller.
        return unzip(new ZipInputStream(inputStream), outputFile);
    }

    public static boolean unzip(ZipInputStream zipInputStream, File outputFile) {
        Object[] args = {zipInputStream, outputFile};
        BufferedOutputStream outputStream = null;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "4b1a19697e7a1d8cc7d8f2ac08172f09",
                4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "4b1a19697e7a1d8cc7d8f2ac08172f09");
        }
        if (zipInputStream == null || outputFile == null) {
            throw new IllegalArgumentException("zipInputStream or outputFile is null");
        }
        try {
            // entries must stay inside the output directory
            String outputDir = outputFile.getCanonicalPath() + File.separator;
            while (true) {
                ZipEntry zipEntry = zipInputStream.getNextEntry();
                // Reaching the end of the archive is the only way this method returns true.
                if (zipEntry == null)
                    return true;
                if (zipEntry != null) {
                    if (zipEntry.isDirectory()) {
                        File file = new File(outputFile, zipEntry.getName());
                        if (!file.getCanonicalPath().startsWith(outputDir)) {
                            // The throw aborts extraction through the catch, so it returns false.
                            // Entries already written stay on disk.
                            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
                        }
                        if (!file.exists()) {
                            file.mkdirs();
                        }
                    } else {
                        File file = new File(outputFile, zipEntry.getName());
                        if (!file.getCanonicalPath().startsWith(outputDir)) {
                            throw new IOException("Entry is outside of the target dir: " + zipEntry.getName());
                        }
                        if (file.getParentFile() != null && !file.getParentFile().exists()) {
                            file.getParentFile().mkdirs();
                        }
                        // An existing file is replaced rather than appended to.
                        if (file.exists()) {
                            file.delete();
                        }
                        file.createNewFile();

                        outputStream = new BufferedOutputStream(new FileOutputStream(file));
                        byte[] buffer = new byte[4096];
                        int offset = -1;
                        // read returns bytes of the current entry only and -1 at that entry's end,
                        // so this loop copies exactly one entry.
                        while ((offset = zipInputStream.read(buffer)) != -1) {
                            outputStream.write(buffer, 0, offset);
                        }
                        outputStream.flush();

                        // Closing after each entry releases its file handle. The finally block
                        // closes the last one again if an exception interrupted the copy.
                        outputStream.close();
                    }
                }

            }
        } catch (Throwable e) {
            // The error is only logged; control falls through to return false.
            CodeLogProxy.getInstance().e(ZipUtil.class, ExceptionUtils.throwable2string(e));

        } finally {
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // Closing the ZipInputStream also closes the stream the caller passed in.
            if (zipInputStream != null) {
                try {
                    zipInputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return false;
    }
}
