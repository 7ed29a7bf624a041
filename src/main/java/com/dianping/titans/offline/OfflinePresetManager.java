/*
 * Installs offline web resource bundles shipped in the app's titans_offline assets folder into
 * storage and registers their URL rules with OfflineCenter. init builds one shared instance, whose
 * constructor resolves the bundle, temp and unzip directories under the smart-download storage,
 * and getInstance returns null until init has run. loadBundleResource picks each asset whose name
 * has at least four @-separated parts and whose project has no saved config or an older version.
 * doUnzip then hands the asset to k.a, opens the result as a zip and unpacks it into a folder, and
 * parseAndWriteToStorage reads bundle.json, moves each numbered resource file into a per-project
 * directory and saves an OfflineConfig. doUnzip and parseAndWriteToStorage pass data through the
 * fields mTargetFile and mUnzipFile, so they rely on running in that order for one bundle at a
 * time.
 */
package com.dianping.titans.offline;

import android.content.Context;
import android.content.res.AssetManager;
import android.text.TextUtils;
import android.util.Log;

import com.dianping.titans.offline.entity.OfflineConfig;
import com.dianping.titans.offline.entity.OfflineRuleItem;
import com.dianping.titans.service.FileUtil;
import com.dianping.titans.service.Util;
import com.google.gson.Gson;
import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.android.knb.util.EnvUtil;
import com.sankuai.meituan.bundle.service.k;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLDecoder;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

import org.json.JSONArray;
import org.json.JSONObject;

public class OfflinePresetManager {

    private static final String PRESET_TAG = "PRESET_TAG";

    /**
     * Channel name passed to CIPStorageCenter.requestExternalFilePath; the per-project resource
     * directories are created under the path it returns.
     */
    private static final String OFFLINE_SOURCE_CHANNEL = "mtplatform_offline_source";

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Set once by init under double-checked locking; volatile so that other threads see a fully
     * constructed object.
     */
    private static volatile OfflinePresetManager mInstance;

    /**
     * Path pieces joined as <dir>/web, so the three directories requested are bundle/web, temp/web
     * and unzip/web.
     */
    private static final String PATH_WEB = "web";
    private static final String DIR_BASE = "smart-download";
    private static final String DIR_BUNDLE = "bundle";
    private static final String DIR_TEMP = "temp";
    private static final String DIR_UNZIP = "unzip";

    private AssetManager mAssetManager;
    private File mBundleDir;

    /**
     * Set by doUnzip for the bundle being installed; each new bundle overwrites it.
     */
    private File mTargetFile;
    private File mTempDir;

    private File mUnzipDir;
    /**
     * Read by parseAndWriteToStorage after doUnzip sets it: its name becomes the package hash, and
     * bundle.json and the numbered resource files are read from inside it.
     */
    private File mUnzipFile;

    public OfflinePresetManager(Context context) {
        if (PatchProxy.isSupport(
                new Object[]{context}, this, changeQuickRedirect, false, "8debba054f56b89b747cc096dbb88d93", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8debba054f56b89b747cc096dbb88d93");
            return;
        }
        // Only the application context's AssetManager is kept, not the context that was passed in.
        mAssetManager = context.getApplicationContext().getAssets();

        String baseFilePath = DIR_BUNDLE + File.separator + PATH_WEB;
        CIPStorageCenter cipStorageCenter = CIPStorageCenter.instance(context, DIR_BASE);
        mBundleDir = cipStorageCenter.directoryPathWithSubDirectory(
                baseFilePath,
                true,
                CIPStorageConfig.CONFIG_NON_USER_STORAGE);

        baseFilePath = DIR_TEMP + File.separator + PATH_WEB;
        mTempDir = cipStorageCenter.directoryPathWithSubDirectory(
                baseFilePath,
                false,
                CIPStorageConfig.CONFIG_NON_USER_STORAGE
        );
        baseFilePath = DIR_UNZIP + File.separator + PATH_WEB;
        mUnzipDir = cipStorageCenter.directoryPathWithSubDirectory(
                baseFilePath,
                false,
                CIPStorageConfig.CONFIG_NON_USER_STORAGE
        );
    }

    /**
     * Once the instance exists, later calls have no effect, so only the first call's context is
     * ever used.
     */
    public static void init(Context context) {
        if (PatchProxy.isSupport(
                new Object[]{context}, null, changeQuickRedirect, true, "592dd34481c65390ee06b0cca37c45f6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "592dd34481c65390ee06b0cca37c45f6");
            return;
        }
        if (mInstance == null) {
            synchronized (OfflinePresetManager.class) {
                if (mInstance == null) {
                    mInstance = new OfflinePresetManager(context);
                }
            }
        }
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static OfflinePresetManager getInstance() {
        return mInstance;
    }

    public void loadBundleResource() {
        if (PatchProxy.isSupport(
                new Object[]{}, this, changeQuickRedirect, false, "339861c7cc65d5418a5ace75270606ad", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "339861c7cc65d5418a5ace75270606ad");
            return;
        }

        try {
            // Lists the asset names directly under titans_offline; a null result ends the load
            // with nothing installed.
            String[] bundleNames = mAssetManager.list("titans_offline");
            if (bundleNames == null) {
                return;
            }
            for (String bundleName : bundleNames) {
                // asset name format: project@version@tempFileName@fileName
                String[] partStrs = bundleName.split("@");
                // Names with fewer than four parts are skipped, and any parts after the fourth are
                // ignored. For example, web%2Fshop@3@t1@h1 gives project web/shop after URL
                // decoding, version 3, temp name t1 and file name h1.
                if (partStrs.length > 3) {
                    String project = URLDecoder.decode(partStrs[0], "UTF-8");
                    // A non-numeric version throws NumberFormatException, which the outer catch
                    // prints; the remaining assets are then not processed.
                    int bundleVersion = Integer.parseInt(partStrs[1]);

                    String bundleTempFileName = partStrs[2];

                    String bundleFileName = partStrs[3];


                    Map<String, OfflineConfig> allOfflineConfig = OfflineCenter.getInstance().getAllOfflineConfig();
                    OfflineConfig config = allOfflineConfig.get(project);
                    // A bundle is installed when the project has no saved config or a lower saved
                    // version. For example, saved 2 against bundle 3 installs it, while saved 3
                    // against bundle 3 does not.
                    if (config == null) {
                        doUnzip(project, bundleName, bundleVersion, bundleTempFileName, bundleFileName);
                    } else {
                        int currentVersion = config.version;
                        if (currentVersion < bundleVersion) {
                            // The project's existing assets are removed before the newer bundle is
                            // unpacked.
                            OfflineCenter.getInstance().removeProjectAssets(project);
                            doUnzip(project, bundleName, bundleVersion, bundleTempFileName, bundleFileName);
                        }
                    }

                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void doUnzip(String project, String bundleName, int version, String bundleTempFileName, String bundleFileName) {
        if (PatchProxy.isSupport(
                new Object[]{project, bundleName, new Integer(version), bundleTempFileName, bundleFileName}, this, changeQuickRedirect, false, "c4bc41cebd8e2c1b00fcb678a1dd5a50", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{project, bundleName, new Integer(version), bundleTempFileName, bundleFileName}, this, changeQuickRedirect, false, "c4bc41cebd8e2c1b00fcb678a1dd5a50");
            return;
        }
        // Both zips are closed in finally whether extraction succeeds or fails. Exceptions are
        // printed, not rethrown, so loadBundleResource goes on to the next asset.
        ZipFile zipFile0 = null;
        ZipFile zipFile1 = null;
        try {
            File bundleFile = new File(mTempDir, bundleTempFileName);
            k.a(bundleFile, mAssetManager.open("titans_offline" + "/" + bundleName));

            zipFile0 = new ZipFile(bundleFile);
            // Only the first entry of the asset zip is used.
            ZipEntry zipEntry0 = zipFile0.entries().nextElement();
            if (zipEntry0 != null) {
                mTargetFile = new File(mBundleDir, bundleFileName);
                k.a(mTargetFile, zipFile0.getInputStream(zipEntry0));

                // 删除原包
                k.b(bundleFile);
            }
            // The unpack folder is named after bundleFileName, and that name later becomes the
            // package hash of every rule.
            mUnzipFile = new File(mUnzipDir, bundleFileName);
            zipFile1 = new ZipFile(mTargetFile);
            unzip(zipFile1, mUnzipFile.getAbsolutePath());

            // Reached only when every earlier step succeeded, since any exception jumps straight
            // to the catch.
            parseAndWriteToStorage(project, version);
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (zipFile0 != null) {
                try {
                    zipFile0.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (zipFile1 != null) {
                try {
                    zipFile1.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }



    /**
     * Recreates the entry tree of zipFile under unZipPath: directory entries become folders, and
     * each file entry's stream is passed to k.a together with its target path. A null zip or an
     * empty path returns without doing anything.
     */
    private void unzip(ZipFile zipFile, String unZipPath) throws IOException {
        if (PatchProxy.isSupport(
                new Object[]{zipFile, unZipPath}, this, changeQuickRedirect, false, "9a1dcdd4256aea91add10846ce463ce0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{zipFile, unZipPath}, this, changeQuickRedirect, false, "9a1dcdd4256aea91add10846ce463ce0");
            return;
        }
        if (zipFile == null || TextUtils.isEmpty(unZipPath)) {
            return;
        }

        Enumeration<? extends ZipEntry> enumeration = zipFile.entries();
        while (enumeration.hasMoreElements()) {
            ZipEntry zipEntry = enumeration.nextElement();
            if (zipEntry == null) {
                continue;
            }
            InputStream inputStream = zipFile.getInputStream(zipEntry);
            if (zipEntry.isDirectory()) {
                File unZipFileDir = new File(unZipPath, zipEntry.getName());
                if (!unZipFileDir.exists()) {
                    unZipFileDir.mkdirs();
                }
            } else {
                // The entry name is prefixed with a separator, but java.io.File resolves the child
                // against unZipPath, so the file still lands under that folder.
                k.a(new File(unZipPath, File.separator + zipEntry.getName()), inputStream);
            }
        }
    }

    /**
     * Builds an OfflineConfig for the project from the unpacked folder. The project directory,
     * named by Util.getUrlMD5Safe(project) under the channel's external path, is deleted and
     * recreated first, so no files from an older install remain in it.
     */
    private void parseAndWriteToStorage(final String project, int version) {
        if (PatchProxy.isSupport(
                new Object[]{project, new Integer(version)}, this, changeQuickRedirect, false, "e025fe1921322bcfde8f86eaf0af94ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{project, new Integer(version)}, this, changeQuickRedirect, false, "e025fe1921322bcfde8f86eaf0af94ca");
            return;
        }
        final String zip0FileHash = mUnzipFile.getName();
        final String dirName = Util.getUrlMD5Safe(project);
        try {
            File offlinePackageDir = CIPStorageCenter.requestExternalFilePath(
                    null, OFFLINE_SOURCE_CHANNEL, "", CIPStorageConfig.CONFIG_NON_USER_STORAGE);
            final File projectPackageDir = new File(offlinePackageDir, dirName);

            if (projectPackageDir.exists()) {
                FileUtil.deleteFileForce(projectPackageDir);
            }
            // mkdirs returns false when creation fails; the IOException thrown here aborts
            // parsing.
            if (!projectPackageDir.mkdirs()) {
                throw new IOException("mkdir fail");
            }

            File bundleJsonFile = new File(mUnzipFile, "bundle.json");
            if (!bundleJsonFile.exists()) {
                throw new IOException("Bundle JSON File required");
            }
            // bundle.json holds an array in which the entry at index i describes the file named i
            // in the unpacked folder, so entry 0 maps to file 0.
            JSONArray jsonArray = new JSONArray(readFileToString(bundleJsonFile));
            List<OfflineRuleItem> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject jsonObject = jsonArray.getJSONObject(i);
                String url = jsonObject.optString("url");
                boolean noQuery = jsonObject.optBoolean("noQuery");
                // headers is a JSON object string that Gson turns into a map. Its Content-Type
                // value both chooses the default MIME, which is treated as HTML only when it
                // equals html, and is stored on the rule.
                Map<String, String> headers = new Gson().fromJson(jsonObject.optString("headers"), HashMap.class);
                final String mimeType = Util.getDefaultMime(url, "html".equals(headers.get("Content-Type")));
                File src = new File(mUnzipFile, "" + i);
                File dst = new File(projectPackageDir, "" + i);
                // The rule's resource path points at this destination inside the project
                // directory.
                src.renameTo(dst);

                OfflineRuleItem item = new OfflineRuleItem();
                item.setMime(mimeType);
                item.setNoQuery(noQuery);
                item.setUrl(url);
                item.setHeaders(headers);
                item.setContentType(headers.get("Content-Type"));
                item.setResourcePath(dst.getAbsolutePath());
                item.setProject(project);
                // Every rule of this bundle carries the same package hash, the unpack folder's
                // name.
                item.packageHash = zip0FileHash;
                list.add(item);
            }

            OfflineConfig offlineConfig = new OfflineConfig();
            offlineConfig.setScope(project);
            offlineConfig.setZip0FileHash(zip0FileHash);
            offlineConfig.setResource(list);
            offlineConfig.version = version;
            // The config is saved last, so a failure at any earlier step saves nothing for this
            // bundle; such exceptions are logged and not rethrown.
            OfflineCenter.getInstance().saveOfflineConfig(project, offlineConfig);

            // The success message is logged only when Titans debug mode is on.
            if (EnvUtil.self().debugTitans()) {
                Log.e(PRESET_TAG, project + "预置资源解析成功");
            }
        } catch (Exception e) {
            Log.e("offline", "Bundle预置包解析异常", e);
        }
    }

    /**
     * Reads the file line by line and joins the lines with no separator; the caller parses the
     * result as JSON, which does not need line breaks between tokens.
     */
    private String readFileToString(File file) throws IOException {
        if (PatchProxy.isSupport(
                new Object[]{file}, this, changeQuickRedirect, false, "daf44462e92648cf30c1c7ca936ae2c7", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{file}, this, changeQuickRedirect, false, "daf44462e92648cf30c1c7ca936ae2c7");
        }
        StringBuilder text = new StringBuilder();
        String line;
        BufferedReader br = new BufferedReader(new FileReader(file));
        while ((line = br.readLine()) != null) {
            text.append(line);
        }
        br.close();
        return text.toString();
    }

}
