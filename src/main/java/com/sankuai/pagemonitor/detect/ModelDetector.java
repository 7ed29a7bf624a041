/*
 * Keeps one shared native abnormality-detection model in sync with a server config and scores
 * screenshots with it. update sets enabled from the config. When no files are cached, or the
 * server version is newer than the loaded one, it downloads the model and parameter files and
 * calls initModel, which stores the init result in initStatus. detectImage scores an image only
 * when isReady holds, meaning enabled is true and initStatus is 0; otherwise it returns initStatus
 * itself. All state is static and shared, so what detectImage does depends on the last update
 * call.
 */
package com.sankuai.pagemonitor.detect;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.nlpml.cv.AbnormalDetection;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.pagemonitor.bean.ConfigBean;
import com.sankuai.pagemonitor.util.LogUtil2;
import com.sankuai.pagemonitor.util.PageFileHelper;

import java.io.File;

public final class ModelDetector {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Recomputed on every update with a non-null config; false until then, which keeps isReady
     * false.
     */
    public static boolean enabled = false;
    /**
     * Holds -1 until initModel loads a model. 0 is the only value that isReady and needsInit treat
     * as a loaded model, and detectImage returns any other value as its result.
     */
    public static int initStatus = -1;

    /**
     * A single native detector shared by all callers; init, detect and getModelVersion all go
     * through this instance.
     */
    public static AbnormalDetection detection = new AbnormalDetection();


    /**
     * 更新模型，在确保模型 enable 并且满足版本条件时，会重新下载模型，并初始化
     * 如果尚未初始化成功，即使没有更新，也会初始化
     */
    public static void update(Context context, ConfigBean config) {
        // When PatchProxy reports support for this call, the arguments are dispatched to it and
        // the body below is skipped; the same guard opens most methods in these files.
        if (PatchProxy.isSupport(new Object[]{context, config}, null, patchRedirect, true, "639754ba3d67309e04536478645f4b10", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, config}, null, patchRedirect, true, "639754ba3d67309e04536478645f4b10");
            return;
        }
        LogUtil2.logTagged(ModelDetector.class.getName(), "update", new Gson().toJson(config));
        // The switch to the application context comes before any null check, so a null context
        // throws here even when config is null.
        context = context.getApplicationContext();
        if (config != null) {
            // 是否有模型计算
            enabled = config.enable && config.filterSwitch;
            if (enabled) {
                // Local paths are derived from the URLs, so the same paths are used both to check
                // the cache and to load the model.
                String modelPath = PageFileHelper.getDownloadPath(context, config.modelUrl);
                String modelParamPath = PageFileHelper.getDownloadPath(context, config.modelParamUrl);

                // Example: with no cached files, shouldUpdate is true, so both files are fetched
                // and loaded. With cached files of equal version, control falls to needsInit,
                // which loads them once if initStatus is still not 0.
                if (shouldUpdate(config, modelPath, modelParamPath)) {
                    // 更新模型（含参数）
                    PageFileHelper.downloadFile(context, config.modelUrl);
                    PageFileHelper.downloadFile(context, config.modelParamUrl);
                    // initModel loads only if both files exist on disk; if not, initStatus keeps
                    // its old value.
                    initModel(modelPath, modelParamPath);
                } else if (needsInit()) {
                    // 初始化一次
                    initModel(modelPath, modelParamPath);
                }
            }
        }
    }

    /**
     * 初始化模型
     */
    public static void initModel(String modelPath, String modelParamPath) {
        if (PatchProxy.isSupport(new Object[]{modelPath, modelParamPath}, null, patchRedirect, true, "5071747e31262f290ed0bd1bc8c5e375", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{modelPath, modelParamPath}, null, patchRedirect, true, "5071747e31262f290ed0bd1bc8c5e375");
            return;
        }
        // Both files must be present; a missing one leaves initStatus and the loaded model
        // untouched.
        if (new File(modelPath).exists() && new File(modelParamPath).exists()) {
            // 从本地加载模型并初始化
            initStatus = detection.init(modelParamPath, modelPath);
            LogUtil2.logTagged(ModelDetector.class.getName(), "initModel", modelPath, modelParamPath);
        }
    }

    /**
     * 当模型未下载时，或服务端版本更新时，应当下载更新
     */
    public static boolean shouldUpdate(ConfigBean config, String modelPath, String modelParamPath) {
        if (PatchProxy.isSupport(new Object[]{config, modelPath, modelParamPath}, null, patchRedirect, true, "3a963f100e27cac257af27f865c02f72", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{config, modelPath, modelParamPath}, null, patchRedirect, true, "3a963f100e27cac257af27f865c02f72");
        }
        // Repeats update's enable check, so direct callers get false for a disabled or missing
        // config.
        if (config == null || !config.enable || !config.filterSwitch) {
            return false;
        }
        // 服务端发布的模型版本号
        String newVersion = config.modelVersion;
        // SDK 加载的模型版本号
        String curVersion = getModelVersion();
        // 本地已完成模型下载缓存
        boolean exist = new File(modelPath).exists() && new File(modelParamPath).exists();
        // A missing file forces a download whatever the versions are.
        if (!exist) {
            return true;
        }
        // 判断模型版本：服务端有过更新，并且已经缓存，但当前 sdk 加载的不是最新
        if (!TextUtils.isEmpty(newVersion) && !TextUtils.isEmpty(curVersion)) {
            // Versions compare as strings, character by character; for example "1.3" against "1.2"
            // gives true. If either version is empty, the cached files are kept.
            return newVersion.compareTo(curVersion) > 0;
        }
        return false;
    }

    /**
     * 对图像进行检测
     *
     * @return 异常评分（保留四位小数）；模型未就绪时返回初始化状态
     */
    public static float detectImage(String imagePath) throws Exception {
        if (PatchProxy.isSupport(new Object[]{imagePath}, null, patchRedirect, true, "3e5616316a19ac6209438fa41144c5e0", 4611686018427387904L)) {
            return (float) PatchProxy.accessDispatch(new Object[]{imagePath}, null, patchRedirect, true, "3e5616316a19ac6209438fa41144c5e0");
        } else {
            if (isReady()) {
                Bitmap bitmap = PageFileHelper.loadBitmap(imagePath);
                float original = detection.detect(bitmap);
                // Rounds to four decimals: 0.123456 becomes 1234.56, rounds to 1235, then gives
                // 0.1235.
                return Math.round(original * 10000.0F) / 10000.0F;
            } else {
                // A result from a model that is not ready is the status value, for example -1.0
                // before any initModel call.
                return initStatus;
            }
        }
    }


    /**
     * 调用 detectImage() 前，需要有已初始化的模型
     */
    private static boolean needsInit() {
        // 静默模式下无需初始化
        return enabled && initStatus != 0;
    }

    /**
     * 已就绪
     */
    public static boolean isReady() {
        // Both conditions are needed: a model loaded before a later config disabled detection is
        // not used.
        return enabled && initStatus == 0;
    }

    public static String getModelVersion() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "99511ebcdb289eb4459db5265d289b2c", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "99511ebcdb289eb4459db5265d289b2c");
        } else if (detection != null) {
            return detection.getModelVersion();
        }
        return "";
    }

}
