/*
 * Reads the signing certificates of an APK file in one of three ways and reduces them to one
 * digest string, so that a downloaded update can be compared with an expected value. isOfficialApk
 * checks its inputs and then takes the PackageManager path: getMd5WithAndroidApi calls
 * getSignaturesWithAndroidApi, then getMd5. The other two getMd5With methods reach the same getMd5
 * by different routes. One walks the JarFile and compares the manifest's certificates with those
 * of one randomly chosen entry. The other reads raw bytes from the .RSA/.DSA/.EC blocks named
 * after each .SF file. Each getMd5With method catches failures and returns an empty string, and
 * the skip/read helpers share one static buffer that is created on first use.
 */
package com.meituan.android.uptodate.util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.text.TextUtils;

import java.io.BufferedInputStream;
import java.io.EOFException;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.security.cert.Certificate;
import java.security.cert.CertificateEncodingException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.List;
import java.util.Random;
import java.util.jar.JarEntry;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;
import java.util.zip.ZipInputStream;

/**
 * 全量更新中的文件签名校验工具类
 */
@SuppressWarnings({"TryFinallyCanBeTryWithResources", "CaughtExceptionImmediatelyRethrown", "ConfusingArgumentToVarargsMethod"})
public class UpdateFileSignUtils {

    public static String TAG = "FileSignatureUtils ";

    /**
     * 判断更新下载下来的apk是否是官方生产的apk包
     * @param context 当前上下文，用来获取PackageManager
     * @param filePath 待校验文件的路径
     * @param officialMD5Value 检验apk文件MD5值是否合法
     * @return 1、apk文件存在且合法返回true；2、其他，返回false
     */
    public static boolean isOfficialApk(Context context, String filePath, String officialMD5Value){
        // Any missing input or absent file returns false before parsing starts, so a null context
        // never reaches getPackageManager.
        if(null == context){
            return false;
        }
        if(TextUtils.isEmpty(filePath)){
            return false;
        }
        if(TextUtils.isEmpty(officialMD5Value)){
            return false;
        }
        File apkFile = new File(filePath);
        if(!apkFile.exists()){
            return false;
        }
        // An empty digest from a failed read can never match here, because officialMD5Value was
        // already checked to be non-empty.
        String realMd5Value = getMd5WithAndroidApi(context,apkFile);
        boolean isOfficialApk = false;
        if (TextUtils.equals(officialMD5Value, realMd5Value)) {
            isOfficialApk = true;
        }
        return isOfficialApk;
    }

    // This catches Throwable rather than only Exception, so errors raised while parsing a broken
    // archive also end as an empty string instead of escaping to isOfficialApk.
    public static String getMd5WithAndroidApi(Context context, File zipFilePath){
        String md5 = "";
        try {
            Signature[] signatures = getSignaturesWithAndroidApi(context, zipFilePath);
            md5 = getMd5(signatures);
        } catch (Throwable throwable) {
            throwable.printStackTrace();
            md5 = "";
        }
        return md5;
    }

    public static String getMd5WithLollipop(File zipFilePath) {
        String md5 = "";
        try {
            Signature[] signatures = getSignaturesWithLollipop(zipFilePath);
            md5 = getMd5(signatures);

        } catch (Exception exception) {
            exception.printStackTrace();
            md5 = "";
        }
        return md5;
    }

    public static String getMd5WithJavaApi(File zipFilePath) {
        String md5 = "";
        try {
            Signature[] signatures = UpdateFileSignUtils.getSignaturesWithJavaApi(zipFilePath);
            md5 = getMd5(signatures);

        } catch (Exception exception) {
            exception.printStackTrace();
            md5 = "";
        }
        return md5;
    }

    // Only the first signature whose bytes are non-null counts, and any later certificates are
    // ignored. For an archive signed with several keys, the digest therefore depends on array
    // order. An empty array returns an empty string.
    private static String getMd5(Signature[] signatures) {
        String md5 = "";
        try {
            String appSignature = "";
            for (Signature signature : signatures) {
                byte[] signatureByte = signature.toByteArray();
                if (signatureByte != null) {
                    appSignature = MD5.getMessageDigest(signatureByte);
                    return appSignature;
                }
            }
            return appSignature;
        } catch (Exception exception) {
            exception.printStackTrace();
            return exception.getMessage();
        }
    }

    // Returns null when the file is missing, when reading the archive throws, or when no
    // PackageInfo is produced. GET_SIGNATURES asks the PackageManager to fill pi.signatures.
    public static Signature[] getSignaturesWithAndroidApi(Context context, File zipFilePath) {
        PackageManager pm = context.getPackageManager();

        PackageInfo pi;
        if (zipFilePath.exists()) {
            // Get packageInfo from an archived package.
            // 获取压缩包的信息
            try {
                pi = pm.getPackageArchiveInfo(zipFilePath.getAbsolutePath(), PackageManager.GET_SIGNATURES);
                // If getPackageArchiveInfo returns null, this dereference throws and the catch
                // returns null. So the check below only ever sees a non-null pi.
                pi.applicationInfo.sourceDir = zipFilePath.getAbsolutePath();
                pi.applicationInfo.publicSourceDir = zipFilePath.getAbsolutePath();
            } catch (Exception exception) {
                exception.printStackTrace();
                return null;
            }
        } else {
            return null;
        }

        if (pi != null) {
            return pi.signatures;
        }
        return null;
    }

    public static Signature[] getSignaturesWithLollipop(File zipFilePath) {
        return loadSignaturesLollipop(zipFilePath);
    }

    // 比较AndroidManifest.xml与随机一个文件的证书，两者一致才返回签名
    public static Signature[] getSignaturesWithJavaApi(File apkPath) throws IOException {
        Certificate[] certs = null;
        Signature[] signatures = null;

        try {
            JarFile jarFile = new JarFile(apkPath);

            // The comparison entry is picked before any certificates are loaded. When no other
            // valid entry can be drawn, the pick falls back to the manifest's own position.
            JarEntry anyEntry = getRandomJarEntry(jarFile, "AndroidManifest.xml");

            Certificate[] certs1 = loadCertificates(jarFile, jarFile.getJarEntry("AndroidManifest.xml"));

            Certificate[] certs2 = loadCertificates(jarFile, anyEntry);

            // The jar is closed only after both certificate arrays are read, because
            // JarEntry.getCertificates is filled in by reading each entry's stream through this
            // JarFile.
            jarFile.close();

            // A mismatch, or a null array on either side from an unsigned entry or a failed read,
            // returns null rather than an empty array.
            if (!compareCerts(certs1, certs2)) {
                return null;
            }
            certs = certs1;

            // Each certificate's encoded form becomes one Signature, in the order the jar verifier
            // reported them, and getMd5 later uses only the first of these.
            if (certs != null && certs.length > 0) {
                final int N = certs.length;
                signatures = new Signature[certs.length];
                for (int i = 0; i < N; i++) {
                    signatures[i] = new Signature(certs[i].getEncoded());
                }
            }
            return signatures;
        } catch (CertificateEncodingException e) {
            return signatures;
        }
    }

    // Directories and any path containing META-INF are excluded. This keeps the random pick on
    // ordinary content files. Note that the substring test matches META-INF anywhere in the name.
    private static boolean isValidEntry(JarEntry e) {
        return !e.isDirectory() && !e.getName().contains("META-INF");
    }

    // The first pass counts valid entries and records the manifest's 1-based position among them.
    // The second pass walks to the drawn position. Example: with entries META-INF/MANIFEST.MF,
    // AndroidManifest.xml, classes.dex and res/a.png, the count is 3 and manifestIndex is 1.
    // nextInt(4) then draws from 0 to 3, rejects 0 and 1, and settles on 2 (classes.dex) or 3
    // (res/a.png).
    private static JarEntry getRandomJarEntry(final JarFile jarFile, final String androidManifest) {
        if (jarFile == null) {
            return null;
        }

        Enumeration<JarEntry> jarEntries = jarFile.entries();
        int manifestIndex = 0;
        int entryIndex = 0;
        int entryCount = 0;
        JarEntry anyEntry = null;
        while (jarEntries.hasMoreElements()) {
            JarEntry je = jarEntries.nextElement();
            if (UpdateFileSignUtils.isValidEntry(je)) {
                entryCount++;
            }

            // The name match ignores case, and it runs after the counter has been incremented, so
            // a valid manifest is given its own position.
            if (je.getName().equalsIgnoreCase(androidManifest)) {
                manifestIndex = entryCount;
            }
        }

        // A fresh enumeration is needed because the first pass used up the previous one.
        jarEntries = jarFile.entries();

        // 随机选取一个不是manifest的有效文件序号
        Random random = new Random();
        // Draws are capped at 1000. If the manifest is the only valid entry, entryCount is 1 and
        // every draw is 0 or 1, so the cap ends the loop and entryIndex stays 0.
        int RANDOM_INDEX_SIZE = 1000;
        int repeatCount = 0;
        while (true) {
            try {
                if (repeatCount >= RANDOM_INDEX_SIZE) {
                    break;
                }
                // The bound entryCount + 1 gives values from 0 to entryCount. Zero is rejected
                // because positions count from 1, and entryCount is never negative, so the bound
                // is always at least 1.
                int i = random.nextInt(entryCount + 1);
                if (i == manifestIndex || i == 0) {
                    repeatCount++;
                    continue;
                }
                entryIndex = i;
                break;
            } catch (Exception e) {
                e.printStackTrace();
                break;
            }
        }
        // With no usable draw, the second pass stops at the manifest's own position, so both
        // certificate sets come from that one entry.
        if (entryIndex <= 0) {
            entryIndex = manifestIndex;
        }

        int count = 0;
        while (jarEntries.hasMoreElements()) {
            JarEntry je = jarEntries.nextElement();
            if (UpdateFileSignUtils.isValidEntry(je)) {
                count++;
            }
            // anyEntry is updated on every entry, valid or not. If the target position is never
            // reached, the last entry in the archive is returned.
            anyEntry = je;
            if (count == entryIndex) {
                break;
            }
        }
        return anyEntry;
    }

    // Certificates are compared by position and by encoded bytes, so the same set in a different
    // order counts as unequal.
    private static boolean compareCerts(Certificate[] certs1, Certificate[] certs2) {
        if (certs1 == null || certs2 == null) {
            return false;
        }
        if (certs1.length != certs2.length) {
            return false;
        }
        int byteArrayLen = certs1.length;
        for (int i = 0; i < byteArrayLen; i++) {
            Certificate cert1 = certs1[i];
            Certificate cert2 = certs2[i];
            try {
                if (!Arrays.equals(cert1.getEncoded(), cert2.getEncoded())) {
                    return false;
                }
            } catch (CertificateEncodingException e) {
                e.printStackTrace();
                return false;
            }
        }
        return true;
    }

    // Any IOException or RuntimeException gives null. An unsigned entry also yields null, because
    // getCertificates returns null for it.
    private static Certificate[] loadCertificates(JarFile jarFile, JarEntry je) {
        byte[] readBuffer = new byte[1024];
        try {
            InputStream is = jarFile.getInputStream(je);
            // 证书只有在读完整个条目后才可获取
            //noinspection StatementWithEmptyBody
            while (is.read(readBuffer, 0, readBuffer.length) != -1) {
            }
            is.close();
            return je.getCertificates();
        } catch (IOException | RuntimeException e) {
        }
        return null;
    }

    /**
     * 直接从签名块文件(.RSA/.DSA/.EC)中读取证书数据
     *
     * @param zipFilePath apk文件
     */
    private static Signature[] loadSignaturesLollipop(File zipFilePath) {

        // For each .SF base name, the first block present among .RSA, .DSA and .EC, in that order,
        // is read, and names with no block are skipped. Lookups through getEntry use the exact
        // name, although the .SF names were matched without regard to case.
        ZipFile zipFile = null;
        try {

            zipFile = new ZipFile(zipFilePath);

            List<Signature> list = new ArrayList<>();

            List<String> signatureFileNamesList = UpdateFileSignUtils.getSignatureFileNames(zipFilePath);

            int signatureFileNamesListSize = signatureFileNamesList.size();
            for (int j = 0; j < signatureFileNamesListSize; j++) {
                String signatureFileName = signatureFileNamesList.get(j);

                ZipEntry rsaZipEntry = zipFile.getEntry(signatureFileName + ".RSA");
                ZipEntry dsaZipEntry = zipFile.getEntry(signatureFileName + ".DSA");
                ZipEntry ecZipEntry = zipFile.getEntry(signatureFileName + ".EC");
                // The offset is how many bytes readCertificate skips before the length field. RSA
                // and DSA share one value and EC uses another.
                int offset = 0;
                InputStream is = null;
                if (rsaZipEntry != null) {
                    offset = 54;
                    is = zipFile.getInputStream(rsaZipEntry);
                } else if (dsaZipEntry != null) {
                    offset = 54;
                    is = zipFile.getInputStream(dsaZipEntry);
                } else if (ecZipEntry != null) {
                    offset = 58;
                    is = zipFile.getInputStream(ecZipEntry);
                }
                if (is != null) {
                    try {
                        byte[] certificates = UpdateFileSignUtils.readCertificate(is, offset);

                        // An IOException here, including EOFException from a block that is too
                        // short, ends the whole method with null rather than skipping just that
                        // block.
                        list.add(new Signature(certificates));
                    } finally {
                        is.close();
                    }
                }
            }
            zipFile.close();

            // With no .SF files the list stays empty, so an empty array is returned and getMd5
            // turns it into an empty string.
            Signature[] signatures = new Signature[list.size()];
            list.toArray(signatures);
            return signatures;
        } catch (IOException e) {
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Skips bytes from an input byte stream. This implementation guarantees that it will read as many input bytes as
     * possible before giving up; this may not always be the case for subclasses of {@link InputStream}.
     *
     * @param input
     *     byte stream to skip
     * @param toSkip
     *     number of bytes to skip.
     * @return number of bytes actually skipped.
     * @throws IOException
     *     if an I/O error occurs.
     * @throws IllegalArgumentException
     *     if toSkip is negative.
     * @see #skipFully(InputStream, long)
     */
    private static long skip(InputStream input, long toSkip) throws IOException {
        if (toSkip < 0) {
            throw new IllegalArgumentException("Skip count must be non-negative, actual: " + toSkip);
        }
        /*
         * N.B. no need to synchronize this because: - we don't care if the buffer is created multiple times (the data is
         * ignored) - we always use the same size buffer, so if it it is recreated it will still be OK (if the buffer
         * size were variable, we would need to synch. to ensure some other thread did not create a smaller one)
         */
        if (SKIP_BYTE_BUFFER == null) {
            SKIP_BYTE_BUFFER = new byte[SKIP_BUFFER_SIZE];
        }
        long remain = toSkip;
        while (remain > 0) {
            // Each read is capped at SKIP_BUFFER_SIZE, which also keeps the cast to int in range.
            // Reading into the buffer, rather than calling InputStream.skip, counts the bytes
            // actually consumed.
            final long n = input.read(SKIP_BYTE_BUFFER, 0, (int) Math.min(remain, SKIP_BUFFER_SIZE));
            if (n < 0) { // EOF
                break;
            }
            remain -= n;
        }
        // Example: toSkip 54 on a stream with 40 bytes left breaks at end of stream and returns
        // 40.
        return toSkip - remain;
    }

    private static byte[] SKIP_BYTE_BUFFER;
    private static final int SKIP_BUFFER_SIZE = 2048;

    /**
     * Skips the requested number of bytes or fail if there are not enough left.
     * <p>
     * This allows for the possibility that {@link InputStream#skip(long)} may not skip as many bytes as requested (most
     * likely because of reaching EOF).
     *
     * @param input
     *     stream to skip
     * @param toSkip
     *     the number of bytes to skip
     * @see InputStream#skip(long)
     */
    private static void skipFully(final InputStream input, final long toSkip) throws IOException {
        if (toSkip < 0) {
            throw new IllegalArgumentException("Bytes to skip must not be negative: " + toSkip);
        }
        final long skipped = skip(input, toSkip);
        // readCertificate relies on this to fail with EOFException when a block is shorter than
        // its offset.
        if (skipped != toSkip) {
            throw new EOFException("Bytes to skip: " + toSkip + " actual: " + skipped);
        }
    }

    private static final int EOF = -1;

    /**
     * Reads bytes from an input stream. This implementation guarantees that it will read as many bytes as possible
     * before giving up; this may not always be the case for subclasses of {@link InputStream}.
     *
     * @param input
     *     where to read input from
     * @param buffer
     *     destination
     * @param offset
     *     initial offset into buffer
     * @param length
     *     length to read, must be >= 0
     * @return actual length read; may be less than requested if EOF was reached
     * @throws IOException
     *     if a read error occurs
     */
    private static int read(final InputStream input, final byte[] buffer, final int offset, final int length)
            throws IOException {
        if (length < 0) {
            throw new IllegalArgumentException("Length must not be negative: " + length);
        }
        int remaining = length;
        while (remaining > 0) {
            // location grows by the bytes already read, so short reads fill the buffer
            // contiguously from offset.
            final int location = length - remaining;
            final int count = input.read(buffer, offset + location, remaining);
            if (EOF == count) { // EOF
                break;
            }
            remaining -= count;
        }
        return length - remaining;
    }

    /**
     * Reads bytes from an input stream.
     * <p>
     * This implementation guarantees that it will read as many bytes as possible before giving up; this may not always
     * be the case for subclasses of {@link InputStream}.
     *
     * @param input
     *     where to read input from
     * @param buffer
     *     destination
     * @param offset
     *     initial offset into buffer
     * @param length
     *     length to read, must be >= 0
     * @throws IOException
     *     if there is a problem reading the file
     * @throws IllegalArgumentException
     *     if length is negative
     * @throws EOFException
     *     if the number of bytes read was incorrect
     */
    private static void readFully(final InputStream input, final byte[] buffer, final int offset, final int length)
            throws IOException {
        final int actual = read(input, buffer, offset, length);
        if (actual != length) {
            throw new EOFException("Length to read: " + length + " actual: " + actual);
        }
    }

    // 跳过偏移后读取两字节的大端长度，再读取对应长度的证书数据
    private static byte[] readCertificate(InputStream is, int sOffset) throws IOException {
        skipFully(is, sOffset);

        // Two bytes form a big-endian 16-bit length, for example 0x01 then 0x2A gives 256 + 42 =
        // 298. If the stream has already ended, both reads return -1 and size becomes -1. The
        // array allocation then throws NegativeArraySizeException, which only getMd5WithLollipop's
        // catch handles.
        int size = (is.read() << 8) | is.read();

        byte[] certificateBuffer = new byte[size];
        // Exactly size bytes must follow the length, otherwise readFully throws EOFException.
        readFully(is, certificateBuffer, 0, size);

        return certificateBuffer;
    }

    /**
     * 获取apk中所有.SF文件的名字，并去掉.SF后缀；签名块文件(.RSA/.DSA/.EC)与之同名。
     *
     * @param apkPath apk文件
     */
    private static List<String> getSignatureFileNames(File apkPath) throws IOException {
        List<String> nameBuilder = new ArrayList<>(1);
        // Walks the local entries in file order with its own stream, separate from the ZipFile the
        // caller keeps open.
        ZipInputStream jis = new ZipInputStream(new BufferedInputStream(new FileInputStream(apkPath)));
        try {
            while (true) {
                ZipEntry nextEntry = jis.getNextEntry();
                if (nextEntry == null) {
                    break;
                }
                String name = nextEntry.getName();
                if (UpdateFileSignUtils.endsWithIgnoreCase(name, SF_SUFFIX)) {
                    // The path is kept, so META-INF/CERT.SF becomes META-INF/CERT and the block
                    // lookups use the full path. Any entry anywhere that ends in .SF counts.
                    String baseName = name.substring(0, name.length() - SF_SUFFIX.length());
                    nameBuilder.add(baseName);
                }
            }
            return nameBuilder;
        } finally {
            jis.close();
        }

    }

    /**
     * SF_SUFFIX
     */
    private static final String SF_SUFFIX = ".SF";

    /**
     * Check if the given string ends with the specified suffix, ignoring upper/lower case.
     *
     * @param str
     *     the String to check
     * @param suffix
     *     the suffix to look for
     * @return if the case-insensitive test was true
     */
    private static boolean endsWithIgnoreCase(String str, String suffix) {
        int suffixLen = suffix.length();
        // When str is shorter than suffix, the start offset is negative and regionMatches returns
        // false. For example, "a" checked against ".SF" gives an offset of -2 and returns false.
        return str.regionMatches(true, str.length() - suffixLen, suffix, 0, suffixLen);
    }

}
