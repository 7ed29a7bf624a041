/*
 * Checks downloaded patch packages, extracts their contents, and puts a native library folder at
 * the front of a class loader's search path. A patch is checked in one of two ways:
 * isLocalPatchValid compares a file's MD5 with an expected string, and decryptPatch splits the
 * patch into a payload and a trailing RSA-encrypted digest, which it decrypts with a public key
 * stored in the assets. unzipApkFile writes an archive out under a temporary directory and returns
 * a library path picked from its entries. installNativeLibraryPath chooses one of the nested V4,
 * V14, V23 or V25 helpers by SDK level, and each uses findField and findMethod to rewrite the
 * loader's private fields. Every method first asks PatchProxy whether a replacement is registered
 * on changeQuickRedirect, and if one is, it returns the dispatched result instead of running its
 * own body.
 */
package com.meituan.android.loader.impl;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.security.KeyFactory;
import java.security.MessageDigest;
import java.security.PublicKey;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Enumeration;
import java.util.Iterator;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import javax.crypto.Cipher;

public class DynLoaderUtils {
    /**
     * Every PatchProxy check in the outer class's methods reads this field; each nested helper
     * class holds its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Number of bytes at the end of a patch file that hold the encrypted digest; decryptPatch
     * splits the file at its length minus this value.
     */
    private final static int SHA_LENGTH = 64;

    /**
     * Returns the first line of asset robust.apkhash, or of asset dynhash when that is missing or
     * empty. A null context gives "", and the result can be null when dynhash exists but is empty,
     * because readFirstLine passes on readLine's null.
     */
    public static String readApkHashFile(Context context){
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6287e26f8b06198c767373167b1ea088", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6287e26f8b06198c767373167b1ea088");
        }
        if(context==null)return "";
        String apkHashFile = readFirstLine(context,"robust.apkhash");
        //fall back to dynhash
        if(TextUtils.isEmpty(apkHashFile)){
            apkHashFile = readFirstLine(context,"dynhash");
        }
        return apkHashFile;
    }

    /**
     * Opens the named asset and returns only its first line, without the line terminator. A
     * missing or unreadable asset gives "", an empty one gives null, and the reader is closed on
     * every path.
     */
    private static String readFirstLine(Context context, String fileName) {
        if (PatchProxy.isSupport(new Object[]{context, fileName}, null, changeQuickRedirect, true, "f06ecb1e90aa592cd3154c7f85e799f1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context, fileName}, null, changeQuickRedirect, true, "f06ecb1e90aa592cd3154c7f85e799f1");
        }
        BufferedReader br = null;
        try {
            br = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName)));
            return br.readLine();
        } catch (IOException e) {
            // 文件不存在或读取失败
        } finally {
            if (br != null) {
                try {
                    br.close();
                } catch (IOException ioe) {
                    // 关闭流时异常
                }
            }
        }
        return "";
    }

    /**
     * Builds a hex MD5 of an in-memory array through BigInteger, so the text is lowercase with
     * leading zeros dropped: a digest whose first byte is 0x0a gives 31 characters starting with
     * "a". decryptPatch compares this text with getDecryptMD5's string, so both sides must use
     * this format.
     */
    private static String getMD5(byte[] source) {
        if (PatchProxy.isSupport(new Object[]{source}, null, changeQuickRedirect, true, "bd76381c9d3a250b4cebca20171bbcee", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{source}, null, changeQuickRedirect, true, "bd76381c9d3a250b4cebca20171bbcee");
        }
        MessageDigest md5Instance = null;
        try {
            md5Instance = MessageDigest.getInstance("MD5");
            md5Instance.update(source);
        } catch (Exception e) {
            e.printStackTrace();
        }
        byte[] strTemp = md5Instance.digest();
        BigInteger bigInteger = new BigInteger(1, strTemp);
        return bigInteger.toString(16);
    }


    /**
     * Streams the file through MD5 in 1024-byte chunks and formats the result like getMD5. It
     * returns null when the path is not a regular file or any read fails, and isLocalPatchValid
     * then reports false.
     */
    private static String getFileMD5(File file) {
        if (PatchProxy.isSupport(new Object[]{file}, null, changeQuickRedirect, true, "3525912e3fc5303cd66ce8e2fe71c431", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, null, changeQuickRedirect, true, "3525912e3fc5303cd66ce8e2fe71c431");
        }
        if (!file.isFile()) {
            return null;
        }
        byte buffer[] = new byte[1024];
        int len;
        MessageDigest digest;
        try {
            digest = MessageDigest.getInstance("MD5");
            FileInputStream in = new FileInputStream(file);
            while ((len = in.read(buffer, 0, 1024)) != -1) {
                digest.update(buffer, 0, len);
            }
            in.close();
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
        BigInteger bigInt = new BigInteger(1, digest.digest());
        return bigInt.toString(16);
    }

    /**
     * Only paths ending in ".apk" are extracted; any other name returns "" without touching the
     * disk.
     */
    public static String unzipApkFile(String apkFilePath, String tempPatchDir) throws IOException {
        if (PatchProxy.isSupport(new Object[]{apkFilePath, tempPatchDir}, null, changeQuickRedirect, true, "d51c376adb5ce29a73b2772d45cdea45", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{apkFilePath, tempPatchDir}, null, changeQuickRedirect, true, "d51c376adb5ce29a73b2772d45cdea45");
        }
        if (!apkFilePath.endsWith(".apk")) {
            return "";
        }
        return unZipAPk(apkFilePath, tempPatchDir);
    }

    /**
     * Extracts each entry of the archive under tempPatchDir and returns a library path chosen from
     * the entry names. Entry names are appended straight onto tempPatchDir, so tempPatchDir must
     * end with a separator.
     */
    @SuppressWarnings("resource")
    private static String unZipAPk(String apkFilePath, String tempPatchDir) throws IOException {
        if (PatchProxy.isSupport(new Object[]{apkFilePath, tempPatchDir}, null, changeQuickRedirect, true, "7f16f66e491ec11eb12f2faaf40c67b5", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{apkFilePath, tempPatchDir}, null, changeQuickRedirect, true, "7f16f66e491ec11eb12f2faaf40c67b5");
        }
        String libPath = "";
        // 根据apk文件路径来构建ZipFile类
        ZipFile zipFile = new ZipFile(apkFilePath);
        try {
            // 开始遍历
            for (Enumeration<? extends ZipEntry> entries = zipFile.entries(); entries.hasMoreElements(); ) {
                ZipEntry entry = entries.nextElement();
                String zipEntryName = entry.getName();
                // Entries whose names contain "../" are skipped and never written.
                if (zipEntryName != null && !zipEntryName.contains("../")) {
                    String outPath = tempPatchDir + zipEntryName;
                    // The last matching entry in archive order sets the returned path. An entry
                    // under any name starting with armeabi, including armeabi-v7a, gives its own
                    // output file path.
                    if (zipEntryName.startsWith("armeabi")) {
                        libPath = outPath;
                    } else if (zipEntryName.startsWith("assets")) {
                        // For entries under "assets/", the name is cut at the second '/'. In
                        // "assets/lib/a.so" the first '/' is at index 6 and the second at 10,
                        // giving tempPatchDir + "assets/lib". A name with no second '/' is kept
                        // whole.
                        if (zipEntryName.startsWith("assets/")) {
                            int firstDirendIndex = zipEntryName.indexOf("/");
                            int secondDirendIndex = zipEntryName.indexOf("/", firstDirendIndex + 1);
                            if (secondDirendIndex > 0) {
                                zipEntryName = zipEntryName.substring(0, secondDirendIndex);
                            }
                        }
                        libPath = tempPatchDir + zipEntryName;
                    }
                    File file = new File(outPath);
                    // Directory entries only create their folder. file.isDirectory() also catches
                    // a folder that already exists on disk at that path, which a FileOutputStream
                    // could not open.
                    if (entry.isDirectory() || file.isDirectory()) {
                        file.mkdirs();
                        continue;
                    }
                    // Parent folders are created here because a file entry can come before its
                    // directory entry, or have none at all.
                    if (!file.getParentFile().exists()) {
                        file.getParentFile().mkdirs();
                    }
                    BufferedInputStream bufferedInputStream = new BufferedInputStream(zipFile.getInputStream(entry));
                    BufferedOutputStream bos = null;
                    try {
                        FileOutputStream fos = new FileOutputStream(file);
                        bos = new BufferedOutputStream(fos, 8192);
                        byte[] dataByte = new byte[8192];
                        int length = 0;
                        // Bytes go straight to fos, and closing bos afterwards also closes fos.
                        while ((length = bufferedInputStream.read(dataByte, 0, 8192)) != -1) {
                            fos.write(dataByte, 0, length);
                        }
                    } catch (Throwable t) {
                        // On any failure the streams opened so far are closed and the original
                        // throwable is rethrown; the outer finally still closes the archive.
                        if (bos != null) {
                            bos.flush();
                            bos.close();
                        }
                        bufferedInputStream.close();
                        throw t;
                    }
                    bos.flush();
                    bos.close();
                    bufferedInputStream.close();
                }
            }
        } finally {
            zipFile.close();
        }
        return libPath;
    }

    /**
     * Compares a file with an expected hex MD5 by exact, case-sensitive string equality, so
     * patchMD5 must be lowercase with leading zeros dropped, as getFileMD5 formats it. A null
     * file, an empty expected value or a missing file all give false without hashing.
     */
    public static boolean isLocalPatchValid(String patchMD5, File file) {
        if (PatchProxy.isSupport(new Object[]{patchMD5, file}, null, changeQuickRedirect, true, "a5512ab4d3ccb111ee97d0f155b35cb9", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{patchMD5, file}, null, changeQuickRedirect, true, "a5512ab4d3ccb111ee97d0f155b35cb9");
        }
        if (file == null) {
            return false;
        }
        if (TextUtils.isEmpty(patchMD5)) {
            return false;
        }
        if (!file.exists()) {
            return false;
        }
        String localPatchMD5 = getFileMD5(file);
        if (patchMD5.equals(localPatchMD5)) {
            return true;
        }
        return false;
    }

    /**
     * Reads the whole patch into memory, treats its last SHA_LENGTH bytes as an RSA-encrypted
     * digest and the rest as the payload. It returns true only when the payload's hex MD5 equals
     * the decrypted text. Any error is reported to DynReporter and gives false.
     */
    public static boolean decryptPatch(Context context, String patchPath) {
        if (PatchProxy.isSupport(new Object[]{context, patchPath}, null, changeQuickRedirect, true, "976cbeb5cc9ea91220aaf32e80a8041d", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{context, patchPath}, null, changeQuickRedirect, true, "976cbeb5cc9ea91220aaf32e80a8041d");
        }
        if (context == null) {
            return false;
        }
        try {
            //读取patch文本的所有byte
            ByteArrayOutputStream bos = new ByteArrayOutputStream(4096);
            byte[] buffer = new byte[4096];
            FileInputStream in = new FileInputStream(patchPath);
            int count = -1;
            while ((count = in.read(buffer)) != -1) {
                bos.write(buffer, 0, count);
            }
            in.close();
            byte[] completeFile = bos.toByteArray();
            bos.flush();
            bos.close();
            //提取出末尾SHA_LENGTH长度的加密摘要
            byte[] dynamicHash = Arrays.copyOfRange(completeFile, completeFile.length - SHA_LENGTH, completeFile.length);
            //剩余部分是patch文件的字节
            byte[] dynamicFile = Arrays.copyOfRange(completeFile, 0, completeFile.length - SHA_LENGTH);
            String plainSha = getMD5(dynamicFile);
            if (plainSha.equals(getDecryptMD5(dynamicHash, context))) {
                return true;
            }
        } catch (Throwable e) {
            DynReporter.getInstance().exceptionReport(e, "decryptPatch");
            return false;
        }
        return false;
    }

    /**
     * Decrypts the block with the asset public key using RSA/ECB/PKCS1Padding and turns the
     * plaintext into a String with the platform default charset. An empty plaintext gives "",
     * which never equals getMD5's non-empty output.
     */
    private static String getDecryptMD5(byte[] sha256Bytes, Context context) throws Exception {
        if (PatchProxy.isSupport(new Object[]{sha256Bytes, context}, null, changeQuickRedirect, true, "44f95fece8568189e380658a1ad214c0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{sha256Bytes, context}, null, changeQuickRedirect, true, "44f95fece8568189e380658a1ad214c0");
        }
        if (context == null) {
            return "";
        }
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, (RSAPublicKey) getPublicKey(context));
        byte[] resultBytes = cipher.doFinal(sha256Bytes);
        if (resultBytes.length < 1) {
            return "";
        } else {
            return new String(resultBytes);
        }
    }

    /**
     * Loads an X.509-encoded RSA public key from the asset "publickey". The buffer is sized from
     * available() and filled with readFully, which throws EOFException if the stream ends before
     * the buffer is full.
     */
    private static PublicKey getPublicKey(Context context) throws Exception {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5be0e1a5b277e42ce61402224858c649", 4611686018427387904L)) {
            return (PublicKey) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5be0e1a5b277e42ce61402224858c649");
        }
        DataInputStream in = new DataInputStream(context.getAssets().open("publickey"));
        byte[] publicKey = new byte[in.available()];
        in.readFully(publicKey);
        in.close();
        X509EncodedKeySpec pubKeySpec = new X509EncodedKeySpec(publicKey);
        KeyFactory keyFactory = KeyFactory.getInstance("RSA");
        return keyFactory.generatePublic(pubKeySpec);
    }

    /**
     * Searches the instance's class, then each superclass in turn, for a declared field with this
     * name, and returns the first match after making it accessible, so private fields are found
     * too. If no class declares it, the NoSuchFieldException names the instance's runtime class.
     */
    public static Field findField(Object instance, String name)
            throws NoSuchFieldException {
        if (PatchProxy.isSupport(new Object[]{instance, name}, null, changeQuickRedirect, true, "acb81624fd9f1986b1f2d221ad7f2256", 4611686018427387904L)) {
            return (Field) PatchProxy.accessDispatch(new Object[]{instance, name}, null, changeQuickRedirect, true, "acb81624fd9f1986b1f2d221ad7f2256");
        }
        Class clazz = instance.getClass();

        while (clazz != null) {
            try {
                Field field = clazz.getDeclaredField(name);
                if (!field.isAccessible()) {
                    field.setAccessible(true);
                }
                return field;
            } catch (NoSuchFieldException ignored) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchFieldException("Field " + name + " not found in " + instance.getClass());
    }

    /**
     * Walks the class chain the same way as findField, looking for a declared method with exactly
     * these parameter types. An overload with a different signature is passed over, and the search
     * moves on to the superclass.
     */
    public static Method findMethod(Object instance, String name, Class<?>... parameterTypes) throws
            NoSuchMethodException {
        if (PatchProxy.isSupport(new Object[]{instance, name, parameterTypes}, null, changeQuickRedirect, true, "d8f55f802ef03ac189512d6ecc91b8ef", 4611686018427387904L)) {
            return (Method) PatchProxy.accessDispatch(new Object[]{instance, name, parameterTypes}, null, changeQuickRedirect, true, "d8f55f802ef03ac189512d6ecc91b8ef");
        }
        Class clazz = instance.getClass();
        while (clazz != null) {
            try {
                Method method = clazz.getDeclaredMethod(name, parameterTypes);
                if (!method.isAccessible()) {
                    method.setAccessible(true);
                }
                return method;
            } catch (NoSuchMethodException e) {
                clazz = clazz.getSuperclass();
            }
        }

        throw new NoSuchMethodException("Method " + name + " with parameters " + Arrays.asList(parameterTypes) + " not found in " + instance.getClass());
    }

    /**
     * Puts folder first in the loader's native library search path, and does nothing when folder
     * is null or absent. The helper is chosen by SDK level, and on level 23 and up a failing
     * helper falls back to the next older layout.
     */
    public static void installNativeLibraryPath(ClassLoader classLoader, File folder) throws Throwable {
        if (PatchProxy.isSupport(new Object[]{classLoader, folder}, null, changeQuickRedirect, true, "ec0e87fba109879ef8be8afe5acae19a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{classLoader, folder}, null, changeQuickRedirect, true, "ec0e87fba109879ef8be8afe5acae19a");
            return;
        }
        if (folder == null || !folder.exists()) {
            return;
        }

        // A level-25 build with a non-zero preview SDK number is a prerelease of the next release,
        // so it takes the newest path along with every level above 25.
        if ((Build.VERSION.SDK_INT == Build.VERSION_CODES.N_MR1 && Build.VERSION.PREVIEW_SDK_INT != 0) || Build.VERSION.SDK_INT > Build.VERSION_CODES.N_MR1) {
            try {
                V25.install(classLoader, folder);
            } catch (Throwable e) {
                V23.install(classLoader, folder);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            try {
                V23.install(classLoader, folder);
            } catch (Throwable e) {
                V14.install(classLoader, folder);
            }
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            V14.install(classLoader, folder);
        } else {
            V4.install(classLoader, folder);
        }

    }


    /**
     * Handles the layout where the loader keeps a colon-separated string field libPath and a List
     * of path strings libraryPathElements; the folder is moved to the front of both.
     */
    private static final class V4 {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static void install(ClassLoader loader, File addition)
                throws Throwable {
            if (PatchProxy.isSupport(new Object[]{loader, addition}, null, changeQuickRedirect, true, "e600b817b128f719eb864bc4cfcf9d5a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{loader, addition}, null, changeQuickRedirect, true, "e600b817b128f719eb864bc4cfcf9d5a");
                return;
            }
            String pathItem = addition.getPath();
            Field pathField = DynLoaderUtils.findField(loader, "libPath");
            String path = (String) pathField.get(loader);
            // Rebuilds libPath with the new folder first and any earlier copy dropped: "/a:/b"
            // with addition "/b" becomes "/b:/a".
            String[] dirs = path.split(":");
            StringBuilder newBaseDirsBuilder = new StringBuilder(pathItem);
            String[] dirArray = dirs;
            int dirCount = dirs.length;

            String dir;
            for (int i = 0; i < dirCount; ++i) {
                dir = dirArray[i];
                if (dir != null && !pathItem.equals(dir)) {
                    newBaseDirsBuilder.append(':');
                    newBaseDirsBuilder.append(dir);
                }
            }

            pathField.set(loader, newBaseDirsBuilder.toString());
            pathField = DynLoaderUtils.findField(loader, "libraryPathElements");
            List elements = (List) pathField.get(loader);

            // Only the first matching entry is removed before the folder is put back at index 0.
            for (Iterator it = elements.iterator(); it.hasNext(); ) {
                dir = (String) it.next();
                if (pathItem.equals(dir)) {
                    it.remove();
                    break;
                }
            }

            elements.add(0, pathItem);
            pathField.set(loader, elements);
        }
    }

    /**
     * Handles the layout where pathList holds nativeLibraryDirectories as a File array. A new
     * array replaces it, with the folder first and other copies dropped, so [/a, /b] plus /b
     * becomes [/b, /a].
     */
    private static final class V14 {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static void install(ClassLoader loader, File addition)
                throws Throwable {
            if (PatchProxy.isSupport(new Object[]{loader, addition}, null, changeQuickRedirect, true, "df3c2ca666b7daea1c1a4f8a7ecd7be2", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{loader, addition}, null, changeQuickRedirect, true, "df3c2ca666b7daea1c1a4f8a7ecd7be2");
                return;
            }
            Object pathList = DynLoaderUtils.findField(loader, "pathList").get(loader);
            Field nativeLibraryDirectoriesField = DynLoaderUtils.findField(pathList, "nativeLibraryDirectories");
            File[] dirs = (File[]) nativeLibraryDirectoriesField.get(pathList);
            List newDirs = new ArrayList(dirs.length + 1);
            newDirs.add(addition);
            File[] dirArray = dirs;
            int dirCount = dirs.length;

            for (int i = 0; i < dirCount; ++i) {
                File dir = dirArray[i];
                if (!addition.equals(dir)) {
                    newDirs.add(dir);
                }
            }

            nativeLibraryDirectoriesField.set(pathList, newDirs.toArray(new File[0]));
        }
    }

    /**
     * Handles the layout where the directories are a List and the loader searches
     * nativeLibraryPathElements built from them. The List is edited in place, then the elements
     * are rebuilt from app and system directories through the three-argument makePathElements.
     */
    private static final class V23 {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static void install(ClassLoader loader, File addition)
                throws Throwable {
            if (PatchProxy.isSupport(new Object[]{loader, addition}, null, changeQuickRedirect, true, "ea185af2b9cca040d5c5e4230ffe353c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{loader, addition}, null, changeQuickRedirect, true, "ea185af2b9cca040d5c5e4230ffe353c");
                return;
            }
            Object pathList = DynLoaderUtils.findField(loader, "pathList").get(loader);
            List nativeLibraryDirectories = (List) DynLoaderUtils.findField(pathList, "nativeLibraryDirectories").get(pathList);
            // A null list is replaced by a local one that is never stored back into the field, so
            // the folder reaches the loader only through the rebuilt elements.
            if (nativeLibraryDirectories == null) {
                nativeLibraryDirectories = new ArrayList(2);
            }

            Iterator it = nativeLibraryDirectories.iterator();

            while (it.hasNext()) {
                File dir = (File) it.next();
                if (addition.equals(dir)) {
                    it.remove();
                    break;
                }
            }

            nativeLibraryDirectories.add(0, addition);
            List systemNativeLibraryDirectories =
                    (List) DynLoaderUtils.findField(pathList, "systemNativeLibraryDirectories").get(pathList);
            if (systemNativeLibraryDirectories == null) {
                systemNativeLibraryDirectories = new ArrayList(2);
            }

            // App directories come before system directories, so the added folder is searched
            // before all of them.
            List finalList = new ArrayList(nativeLibraryDirectories.size() + 1 + systemNativeLibraryDirectories.size());
            finalList.addAll(nativeLibraryDirectories);
            finalList.addAll(systemNativeLibraryDirectories);
            Method makeElements =
                    DynLoaderUtils.findMethod(pathList, "makePathElements", new Class[]{List.class, File.class, List.class});
            // Passes null as the File argument and a new empty List as the last argument.
            Object[] elements = (Object[]) makeElements.invoke(pathList, new Object[]{finalList, null, new ArrayList()});
            DynLoaderUtils.findField(pathList, "nativeLibraryPathElements").set(pathList, elements);
        }
    }

    /**
     * Follows the same steps as V23, except that makePathElements takes only the directory list.
     */
    private static final class V25 {
        public static ChangeQuickRedirect changeQuickRedirect;

        private static void install(ClassLoader loader, File addition)
                throws Throwable {
            if (PatchProxy.isSupport(new Object[]{loader, addition}, null, changeQuickRedirect, true, "adf0e7a488bd70f495a19e9e40243c4b", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{loader, addition}, null, changeQuickRedirect, true, "adf0e7a488bd70f495a19e9e40243c4b");
                return;
            }
            Object pathList = DynLoaderUtils.findField(loader, "pathList").get(loader);
            List nativeLibraryDirectories = (List) DynLoaderUtils.findField(pathList, "nativeLibraryDirectories").get(pathList);
            if (nativeLibraryDirectories == null) {
                nativeLibraryDirectories = new ArrayList(2);
            }

            Iterator it = nativeLibraryDirectories.iterator();
            while (it.hasNext()) {
                File dir = (File) it.next();
                if (addition.equals(dir)) {
                    it.remove();
                    break;
                }
            }

            nativeLibraryDirectories.add(0, addition);
            List systemNativeLibraryDirectories = (List) DynLoaderUtils.findField(pathList, "systemNativeLibraryDirectories").get(pathList);
            if (systemNativeLibraryDirectories == null) {
                systemNativeLibraryDirectories = new ArrayList(2);
            }

            List finalList = new ArrayList(nativeLibraryDirectories.size() + 1 + systemNativeLibraryDirectories.size());
            finalList.addAll(nativeLibraryDirectories);
            finalList.addAll(systemNativeLibraryDirectories);
            // Only the one-argument signature is looked up; if it is absent, findMethod throws and
            // installNativeLibraryPath retries with V23.
            Method makeElements = DynLoaderUtils.findMethod(pathList, "makePathElements", new Class[]{List.class});
            Object[] elements = (Object[]) makeElements.invoke(pathList, new Object[]{finalList});
            DynLoaderUtils.findField(pathList, "nativeLibraryPathElements").set(pathList, elements);
        }
    }
}
