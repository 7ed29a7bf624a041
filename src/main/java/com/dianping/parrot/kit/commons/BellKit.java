/*
 * Holds the chat kit's process-wide setup: a lazily built singleton that stores message
 * translators per type, account and jump settings, an image loader, an interceptor and an IConfig
 * of message models. The static init call must run first; it stores the context, app id and
 * plugins and starts the emotion, Picasso, JS cache, logistics and ParrotManager layers, then
 * builds the instance. The constructor refuses to run without that context, and it installs a text
 * model and a photo model into a default config. Most setters return the instance for chaining,
 * and several only forward values to ParrotManager.
 */
package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;
import android.util.SparseArray;

import com.dianping.dataservice.mapi.MApiService;
import com.dianping.jsfilecache.JsPicassoCache;
import com.dianping.parrot.kit.commons.function.EmptyFunction;
import com.dianping.parrot.kit.commons.function.ImageFunction;
import com.dianping.parrot.kit.commons.holders.ImageViewHolder;
import com.dianping.parrot.kit.commons.holders.TextViewHolder;
import com.dianping.parrot.kit.commons.interfaces.IConfig;
import com.dianping.parrot.kit.commons.interfaces.IFunction;
import com.dianping.parrot.kit.commons.interfaces.IImageLoader;
import com.dianping.parrot.kit.commons.interfaces.IInterceptor;
import com.dianping.parrot.kit.commons.model.BellModel;
import com.dianping.parrot.kit.commons.model.PluginInfo;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.callback.Labeled;
import com.dianping.parrot.parrotlib.callback.ReceiveCallback;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.dianping.picasso.PicassoManager;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public class BellKit {

    /**
     * install(String) compares against this field by reference, so callers must pass this same
     * string object; an equal string built at runtime is ignored.
     */
    public static String PHOTO = "photo_camera";

    private static final String TAG = BellKit.class.getSimpleName();

    /**
     * Set only by init; the constructor throws when it is still null.
     */
    public static Context context;
    public static String appId = "1";
    private static final String filePath = "BellDataCache";

    public static boolean isDebug = true;

    public static String IM_PICASSO_GROUP = "MTAParrotPicassoJS/mtaparrotgroup";
    public static List<PluginInfo> pluginList;
    /**
     * Set to true before init does any work, so any later init call skips setup and ignores its
     * arguments.
     */
    public static AtomicBoolean isInit = new AtomicBoolean(false);
    private static BellKit instance;
    /**
     * Keyed by message type; SparseArray.append falls back to a put when the key is not larger
     * than existing keys, so registering a type again replaces its translator.
     */
    public SparseArray<MessageTranslator> translators;

    private IInterceptor interceptor;
    private String jumpScheme;
    private String accountDeviceIdentify;
    private MessageTranslator picassoTranslator;
    private String accountId;
    private IImageLoader imageLoader;
    private ReceiveCallback unReadMessageCallBack;
    private IConfig config;
    private HashMap<String, String> jumpToH5Parameter;

    public boolean isLocal = false;

    /**
     * The config must be created before install runs, because install adds models to it.
     */
    public BellKit() {
        translators = new SparseArray<>();
        jumpScheme = "dpmer://";
        accountDeviceIdentify = "";
        accountId = "";

        if (context == null) {
            throw new IllegalArgumentException("You Have to call init before call genInstance");
        }
        //初始化默认config
        config = new DefaultConfig();
        // The text model gets an EmptyFunction, so it adds no function entry the way the photo
        // model does.
        config.addBaseModels(new BellModel(
                R.layout.item_send_text,
                R.layout.item_receive_text,
                TextViewHolder.class, new EmptyFunction()));
        install(BellKit.PHOTO);
    }


    /**
     * Only reaches the constructor after init has set the context, or the first call throws.
     */
    public static BellKit getInstance() {
        if (instance == null) {
            synchronized (BellKit.class) {
                if (instance == null) {
                    instance = new BellKit();
                }
            }
        }
        return instance;
    }

    /**
     * 设置跳转使用的Scheme,为空时保留原值,请检查Scheme是否完整,中间如"://"不要缺失
     *
     * @param jumpScheme e.g: "yourScheme://"
     * @return BellKit
     */
    public BellKit setScheme(String jumpScheme) {
        if (!TextUtils.isEmpty(jumpScheme)) {
            this.jumpScheme = jumpScheme;
        }
        return this;
    }

    /**
     * 存储跳转 H5 需要的信息
     *
     * @return BellKit
     */
    public BellKit setJumpToH5Parameter(HashMap<String, String> jumpToH5Parameter) {
        this.jumpToH5Parameter = jumpToH5Parameter;
        return this;
    }

    public HashMap<String, String> getJumpToH5Parameter() {
        return jumpToH5Parameter;
    }


    public String getAccountDeviceIdentify() {
        return accountDeviceIdentify;
    }


    public BellKit setAccountDeviceiDentify(String accountDeviceIdentify) {
        // Null or empty input keeps the previous value, which starts as an empty string.
        if (!TextUtils.isEmpty(accountDeviceIdentify)) {
            this.accountDeviceIdentify = accountDeviceIdentify;
        }
        return this;
    }

    public String getJumpScheme() {
        return jumpScheme;
    }


    public void setLocal(boolean local) {
        this.isLocal = local;
    }

    public boolean isLocal() {
        return isLocal;
    }

    /**
     * All setup happens once per process; for example, a second call with another appId still
     * returns the first instance, and BellKit.appId keeps its first value.
     */
    public static BellKit init(String picassoEnv, String appId, Context context, MApiService serviceBinder, String cx, String cityId, String uuid,
                               String version, String domainUrl, List<PluginInfo> pluginList) {
        if (!isInit.get()) {
            isInit.set(true);
            BellKit.context = context;
            BellKit.appId = appId;
            BellKit.pluginList = pluginList;

            BellEmotionKit.init(context);
            PicassoManager.setPicassoEnvironment(context, picassoEnv, isDebug);
            JsPicassoCache.initialize(context, serviceBinder);
            // Passes a null callback, so the result of this fetch is not reported to the caller.
            JsPicassoCache.getInstance().fetch(IM_PICASSO_GROUP, (JsPicassoCache.CallbackWrapper) null);

            LogisticsCenter.init();

            // Gives ParrotManager a directory named "BellDataCache" under the cache path chosen by
            // getDiskCacheDir.
            ParrotManager.getInstance().init(serviceBinder, domainUrl, getDiskCacheDir(context, filePath), cx, cityId, uuid, version);
        }
        // The context is set above, so this call can build the instance without throwing.
        return getInstance();
    }

    /**
     * 获取保存数据的缓存文件夹目录
     */
    public static File getDiskCacheDir(Context context, String dirName) {
        String cachePath = "";
        File diskCacheDir = null;
        try {
            // The external cache is used only when storage is mounted or cannot be removed.
            if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState()) || !Environment.isExternalStorageRemovable()) {
                diskCacheDir = context.getExternalCacheDir();
            }
        } catch (Exception e) {
            // A failed storage check is only printed, so the method falls through to the internal
            // cache.
            e.printStackTrace();
        }
        if (diskCacheDir != null) {
            cachePath = diskCacheDir.getPath();
        } else if (context.getCacheDir() != null) {
            cachePath = context.getCacheDir().getPath();
        } else if (Environment.getExternalStorageDirectory() != null) {
            cachePath = Environment.getExternalStorageDirectory().getPath() + "/Android/data/" + context.getPackageName() + "/cache/";
        }
        // If every lookup fails, cachePath stays empty and the result is just the separator
        // followed by dirName.
        return new File(cachePath + File.separator + dirName);
    }

    public void clearCache() {
        ParrotManager.getInstance().clearCache();
    }

    public boolean clearCache(String key) {
        return ParrotManager.getInstance().removeCache(key);
    }

    /**
     * A type needs a translator here before getFunction will return its function.
     */
    public BellKit register(int type, MessageTranslator translator) {
        translators.append(type, translator);
        return this;
    }

    public void setAccountId(String accountId) {
        this.accountId = accountId;
    }

    public String getAccountId() {
        return accountId;
    }

    public BellKit setDomainUrl(String baseUrl) {
        ParrotManager.getInstance().setBaseUrl(baseUrl);
        return this;
    }

    /**
     * The value is forwarded to ParrotManager as its fallback value and is not stored in this
     * class.
     */
    public BellKit setCx(String fallbackValue) {
        ParrotManager.getInstance().setFallbackValue(fallbackValue);
        return this;
    }

    public BellKit setCXHelper(Labeled labeled) {
        ParrotManager.getInstance().setConfigCallback(labeled);
        return this;
    }

    public BellKit setUnReadMessageCallBack(ReceiveCallback unReadMessageCallBack) {
        // Kept here for the getter and also handed to ParrotManager as its result callback.
        this.unReadMessageCallBack = unReadMessageCallBack;
        ParrotManager.getInstance().setResultCallback(unReadMessageCallBack);
        return this;
    }

    public ReceiveCallback unReadMessageCallBack() {
        return unReadMessageCallBack;
    }

    public MessageTranslator getTranslate(int type) {
        return translators.get(type);
    }

    public BellKit picassoTranslator(MessageTranslator translator) {
        this.picassoTranslator = translator;
        return this;
    }

    public MessageTranslator getPicassoTranslate() {
        return picassoTranslator;
    }

    public BellKit receiveInterceptor(IInterceptor interceptor) {
        this.interceptor = interceptor;
        return this;
    }

    public IInterceptor getInterceptor() {
        return interceptor;
    }

    public BellKit setImageLoader(IImageLoader imageLoader) {
        this.imageLoader = imageLoader;
        return this;
    }

    public IImageLoader getImageLoader() {
        return imageLoader;
    }

    public BellKit install(String type) {
        // Only the photo type builds a model; any other string is ignored without a log and the
        // instance is still returned.
        if (type == PHOTO) {
            List<IFunction> functionList = new ArrayList<>();
            ImageFunction imageFunction = new ImageFunction();
            // setShow(true) is called before the function is wrapped into the send and receive
            // image model.
            imageFunction.setShow(true);
            functionList.add(imageFunction);
            install(new BellModel(R.layout.item_send_image,
                    R.layout.item_receive_image,
                    ImageViewHolder.class, functionList));
        }
        return this;
    }

    public BellKit install(BellModel bellModel) {
        if (bellModel != null) {
            // Each function loads its resources before the model is added to the config.
            if (bellModel.getFunctionItems() != null && bellModel.getFunctionItems().size() > 0) {
                for (IFunction item : bellModel.getFunctionItems()) {
                    item.loadResource();
                }
            }
            config.addBaseModels(bellModel);
        } else {
            // A null model is logged and skipped, and the instance is still returned.
            Log.e(TAG, " you install BellModel is NULL");
        }

        return this;
    }

    public void setConfig(IConfig config) {
        // Models installed earlier, including the text and photo defaults, stay in the old config
        // and are not copied into this one.
        this.config = config;
    }

    public IConfig getConfig() {
        return config;
    }

    public List<IFunction> getFunctions() {
        return config.getAllFunctions();
    }

    /**
     * Never returns null; for example, if a function of type 2 is installed but no translator was
     * registered for type 2, the result is an EmptyFunction.
     */
    public IFunction getFunction(int type) {
        if (config.getAllFunctions() == null || config.getAllFunctions().size() == 0) {
            return new EmptyFunction();
        }
        for (IFunction item : config.getAllFunctions()) {
            // Checks the translator through getInstance(), so the lookup always uses the
            // singleton's translators.
            if (item.getType() == type && getInstance().getTranslate(type) != null) {
                return item;
            }
        }
        return new EmptyFunction();
    }

}
