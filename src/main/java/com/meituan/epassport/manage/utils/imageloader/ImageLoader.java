/*
 * Provides one shared image loader that forwards every request-building and cache call to a static
 * ImageAdapter. That adapter is set by init, or otherwise defaults to a Glide-backed adapter. init
 * stores the config and adapter in static fields. The holder class creates the single instance
 * lazily on the first getInstance call, and its constructor pushes the stored config into the
 * adapter. Callers chain option methods such as loadImage, resize or placeholder, each forwarding
 * to the same adapter, and finish with start or download.
 */
package com.meituan.epassport.manage.utils.imageloader;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.widget.ImageView;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.manage.utils.imageloader.adapter.GlideImageAdapter;
import com.meituan.epassport.manage.utils.imageloader.adapter.ImageAdapter;
import com.meituan.epassport.manage.utils.imageloader.callback.DrawableTarget;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageLoadCallback;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageTarget;
import com.meituan.epassport.manage.utils.imageloader.transform.Transformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ImageLoader implements ImageAdapter {
    /**
     * Every method in this class passes this to PatchProxy.isSupport to decide whether its call is
     * redirected instead of running the body below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static so that init can set it before the singleton exists; the constructor only fills it in
     * when it is still null.
     */
    private static ImageAdapter mAdapter;
    /**
     * Read once, in the constructor. It stays null if init was never called, and setConfig then
     * receives null.
     */
    public static Config configInstance;

    /**
     * 初始化,必须先调用此函数,在调用getInstance之前
     *
     * @param configInstance 图片加载配置
     * @param adapter        具体的实现类
     */
    public static void init(Config configInstance, ImageAdapter adapter) {
        // When PatchProxy reports a redirect for this method, the call goes to accessDispatch and
        // the rest of the body is skipped; every method here opens with the same check.
        if (PatchProxy.isSupport(new Object[]{configInstance, adapter}, null, changeQuickRedirect, true, "fa097b260b874606f13c9e252d222b73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{configInstance, adapter}, null, changeQuickRedirect, true, "fa097b260b874606f13c9e252d222b73");
            return;
        }
        // Only the adapter is checked; a null config is stored as it is.
        if (null == adapter) {
            throw new NullPointerException("imageAdapter can not be null");
        }
        // The constructor reads these fields only once. Calling init after the first getInstance
        // swaps the adapter used by later calls but never re-runs setConfig with the new config.
        ImageLoader.configInstance = configInstance;
        mAdapter = adapter;
    }

    /**
     * Lazy holder: the JVM initializes this class, and so builds the single ImageLoader, on its
     * first use in getInstance. Class initialization runs once even when several threads make that
     * first call together.
     */
    private static class ImageLoaderHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        @SuppressLint("StaticFieldLeak")
        private static ImageLoader imageLoader = new ImageLoader();
    }

    /**
     * 获取单例对象
     */
    public static ImageLoader getInstance() {

        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9ed0e61d607db1d01c6e588de8521af1", 4611686018427387904L)) {
            return (ImageLoader) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9ed0e61d607db1d01c6e588de8521af1");
        }

        // The first call here triggers the holder's class initialization, and with it the private
        // constructor.
        return ImageLoaderHolder.imageLoader;
    }

    private ImageLoader() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d6256c2b0fd274d005c59a2c0c5017d5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d6256c2b0fd274d005c59a2c0c5017d5");
            return;
        }
        // Fallback when init was not called first: a Glide adapter built from whatever context
        // EPassportSdkManager returns at this moment.
        if (mAdapter == null) {
            mAdapter = new GlideImageAdapter(EPassportSdkManager.getContext());
        }
        // Applies the config saved by init, or null, to whichever adapter is now set; the
        // adapter's return value is discarded.
        setConfig(configInstance);
    }

    @Override
    public ImageAdapter with(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "ff63ce2bd9b4c9dbb1c632b3f1319989", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "ff63ce2bd9b4c9dbb1c632b3f1319989");
        }
        mAdapter.with(context);
        // Returns this loader rather than the adapter's result, so the chain keeps passing through
        // the loader's own methods.
        return this;
    }

    @Override
    public ImageLoader loadImage(final Object model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "df194c7e54d9f37f3e46708ecf24ae61", 4611686018427387904L)) {
            return (ImageLoader) PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "df194c7e54d9f37f3e46708ecf24ae61");
        }
        // The model is not type-checked here; which model objects work is decided by the adapter.
        mAdapter.loadImage(model);
        return this;
    }


    @Override
    public ImageLoader resize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{width, height}, this, changeQuickRedirect, false, "bceb8108337443d79406da487f050030", 4611686018427387904L)) {
            return (ImageLoader) PatchProxy.accessDispatch(new Object[]{width, height}, this, changeQuickRedirect, false, "bceb8108337443d79406da487f050030");
        }
        // Width and height reach the adapter unchanged, with no check here for zero or negative
        // sizes.
        mAdapter.resize(width, height);
        return this;
    }

    @Override
    public ImageAdapter placeholder(@DrawableRes int placeholderResId) {
        if (PatchProxy.isSupport(new Object[]{placeholderResId}, this, changeQuickRedirect, false, "d60ad00350258a17909d8b29a3e05efd", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{placeholderResId}, this, changeQuickRedirect, false, "d60ad00350258a17909d8b29a3e05efd");
        }
        // Takes a resource id; the Drawable overload below takes an already built drawable.
        mAdapter.placeholder(placeholderResId);
        return this;
    }

    @Override
    public ImageAdapter placeholder(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "650388aa3165521a3b62df09084702e1", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "650388aa3165521a3b62df09084702e1");
        }
        mAdapter.placeholder(drawable);
        return this;
    }

    @Override
    public ImageAdapter error(@DrawableRes int error) {
        if (PatchProxy.isSupport(new Object[]{error}, this, changeQuickRedirect, false, "0964847dea5c32de84f915e55906f4ce", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{error}, this, changeQuickRedirect, false, "0964847dea5c32de84f915e55906f4ce");
        }
        mAdapter.error(error);
        return this;
    }

    @Override
    public ImageAdapter error(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "b92d8fc235e1b61f809fb6e4ce3080e0", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "b92d8fc235e1b61f809fb6e4ce3080e0");
        }
        mAdapter.error(drawable);
        return this;
    }

    @Override
    public ImageAdapter scale(ImageView.ScaleType scaleType) {
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, changeQuickRedirect, false, "f42d36bae7a5535019da28263640b3be", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{scaleType}, this, changeQuickRedirect, false, "f42d36bae7a5535019da28263640b3be");
        }
        mAdapter.scale(scaleType);
        return this;
    }

    /**
     * Expected to be one of the Priority constants, 0 through 3. The IntDef is only a lint check,
     * so any other int still passes through at runtime.
     */
    @Override
    public ImageAdapter priority(@Priority.PriorityType int priority) {
        if (PatchProxy.isSupport(new Object[]{priority}, this, changeQuickRedirect, false, "c968ae80b659d2b629ff0c891a858917", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{priority}, this, changeQuickRedirect, false, "c968ae80b659d2b629ff0c891a858917");
        }
        mAdapter.priority(priority);
        return this;
    }

    @Override
    public ImageAdapter transform(Transformation transformation) {
        if (PatchProxy.isSupport(new Object[]{transformation}, this, changeQuickRedirect, false, "33f113d8775eacfab0bb07985e2b324c", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{transformation}, this, changeQuickRedirect, false, "33f113d8775eacfab0bb07985e2b324c");
        }
        mAdapter.transform(transformation);
        return this;
    }

    @Override
    public ImageAdapter rotate(float degrees) {
        if (PatchProxy.isSupport(new Object[]{degrees}, this, changeQuickRedirect, false, "ec13ca688bd1d43393c8f90725d9de69", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{degrees}, this, changeQuickRedirect, false, "ec13ca688bd1d43393c8f90725d9de69");
        }
        mAdapter.rotate(degrees);
        return this;
    }

    @Override
    @Deprecated
    public ImageAdapter radius(int radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "4f3f7ed89dd28f6a00d3324d6a58e3db", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "4f3f7ed89dd28f6a00d3324d6a58e3db");
        }
        // Marked deprecated; imageRadius below forwards to a separate adapter method.
        mAdapter.radius(radius);
        return this;
    }

    @Override
    public ImageAdapter imageRadius(int radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "88d1788117ad1614d17f3debec2b5396", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "88d1788117ad1614d17f3debec2b5396");
        }
        mAdapter.imageRadius(radius);
        return this;
    }


    @Override
    public ImageAdapter circle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f9cff3efa39e2e2cf5343efbfa55e6ff", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f9cff3efa39e2e2cf5343efbfa55e6ff");
        }
        // Unlike most option methods, this returns the adapter's own result rather than this
        // loader. Calls chained after it go straight to the adapter and skip this class's
        // PatchProxy checks.
        return mAdapter.circle();
    }

    @Override
    public ImageAdapter requestCallback(ImageLoadCallback callback) {
        if (PatchProxy.isSupport(new Object[]{callback}, this, changeQuickRedirect, false, "ec03e7d339b2bc274066c6090a195007", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{callback}, this, changeQuickRedirect, false, "ec03e7d339b2bc274066c6090a195007");
        }
        // As with circle, the adapter's result is returned, so the rest of the chain runs on the
        // adapter directly.
        return mAdapter.requestCallback(callback);
    }

    @Override
    public void download(ImageTarget target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "f1dffdc0be86342c57f7a96221792f43", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "f1dffdc0be86342c57f7a96221792f43");
            return;
        }
        // Terminal call for a bitmap-style target; it returns nothing, so the chain ends here.
        mAdapter.download(target);
    }

    @Override
    public void download(DrawableTarget target) {
        if (PatchProxy.isSupport(new Object[]{target}, this, changeQuickRedirect, false, "c4f3bc32b3ae08e0bc73a8e2365577d0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{target}, this, changeQuickRedirect, false, "c4f3bc32b3ae08e0bc73a8e2365577d0");
            return;
        }
        // Same terminal step for a drawable target; overload resolution on the target type picks
        // this method.
        mAdapter.download(target);
    }

    @Override
    public void clearMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d5ad42378dd8fed29d423e0d3b9cdeb3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d5ad42378dd8fed29d423e0d3b9cdeb3");
            return;
        }
        // Acts on the shared adapter, so it affects every caller of the singleton, not just one
        // request chain.
        mAdapter.clearMemory();
    }

    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.isSupport(new Object[]{level}, this, changeQuickRedirect, false, "89b445a3fdf330510b39f078eced7d73", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{level}, this, changeQuickRedirect, false, "89b445a3fdf330510b39f078eced7d73");
            return;
        }
        // The level is forwarded unchanged; how much memory to release for each level is left to
        // the adapter.
        mAdapter.onTrimMemory(level);
    }

    @Override
    public void clearDiskCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a4d392d1d3fdc30a46e2915079660acb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a4d392d1d3fdc30a46e2915079660acb");
            return;
        }
        mAdapter.clearDiskCache();
    }

    @Override
    public ImageAdapter setConfig(Config options) {
        if (PatchProxy.isSupport(new Object[]{options}, this, changeQuickRedirect, false, "496dbbdd14238234001766b26d3ff02f", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{options}, this, changeQuickRedirect, false, "496dbbdd14238234001766b26d3ff02f");
        }
        // Also reached from the constructor with the config saved by init. It returns the
        // adapter's result, not this loader.
        return mAdapter.setConfig(options);
    }

    @Override
    public void start(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, "d394a87a4282d76af8d0d5152177e9d4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, "d394a87a4282d76af8d0d5152177e9d4");
            return;
        }
        // Terminal call that hands the target view to the adapter, after the options chained on
        // the same adapter.
        mAdapter.start(imageView);
    }

}
