/*
 * Wraps an image-request builder behind the fluent ImageAdapter interface. loadImage stores a
 * fresh request in the load field, each option method updates that request, and start or one of
 * the two download overloads submits it and sets load back to null. Each option and terminal call
 * first passes through checkLoadedFirst, so calling one before loadImage logs an error and does
 * nothing instead of throwing. The picasso and context fields are set in the constructor and can
 * be replaced by with; the cache methods use them whether or not a request is pending. Because one
 * field holds the pending request, an adapter builds one request at a time, and a second loadImage
 * before start discards the first.
 */
package com.meituan.epassport.manage.utils.imageloader.adapter;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.support.annotation.MainThread;
import android.text.TextUtils;
import android.util.Log;
import android.widget.ImageView;

import com.bumptech.glide.i;
import com.meituan.epassport.manage.utils.imageloader.Config;
import com.meituan.epassport.manage.utils.imageloader.callback.DrawableTarget;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageLoadCallback;
import com.meituan.epassport.manage.utils.imageloader.callback.ImageTarget;
import com.meituan.epassport.manage.utils.imageloader.loader.DataUriModelLoader;
import com.meituan.epassport.manage.utils.imageloader.transform.AbstractBitmapTransformation;
import com.meituan.epassport.manage.utils.imageloader.transform.CenterCropRoundCornerTransform;
import com.meituan.epassport.manage.utils.imageloader.transform.CircleCropTransFormation;
import com.meituan.epassport.manage.utils.imageloader.transform.GlideRotateTransformation;
import com.meituan.epassport.manage.utils.imageloader.transform.Transformation;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.picasso.ab;
import com.squareup.picasso.ac;
import com.squareup.picasso.g;
import com.squareup.picasso.o;
import com.squareup.picasso.p;
import com.squareup.picasso.q;
import com.squareup.picasso.s;
import com.squareup.picasso.u;

import java.io.InputStream;

public class GlideImageAdapter implements ImageAdapter {
    /**
     * Every method begins with a PatchProxy.isSupport check against this field. When it reports
     * support, the call is handed to PatchProxy.accessDispatch and that result is returned, so the
     * body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Holds the object that creates requests. It is set in the constructor and again by with, and
     * checkPicassoFirst reads it before loadImage uses it.
     */
    private o picasso;
    /**
     * Used by the transformations and the cache methods. The constructor keeps the application
     * context, while with stores whatever context it is given.
     */
    private Context context;
    /**
     * The request under construction between loadImage and a terminal call. Null means no request
     * is pending, and every terminal method resets it to null.
     */
    private ab load;

    public GlideImageAdapter(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "2ad7339b2cfd3014db5d12689f58b2c2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "2ad7339b2cfd3014db5d12689f58b2c2");
            return;
        }
        // Only the application context is kept in the field, but the calls below still receive the
        // context argument itself.
        this.context = context.getApplicationContext();
        // Registers DataUriModelLoader.Factory for String models read as InputStream. This runs
        // again each time an adapter is constructed.
        i.a(context).a(String.class, InputStream.class, new DataUriModelLoader.Factory());
        o.a(context, null);
        picasso = o.h(context);
    }

    @Override
    public ImageAdapter with(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "e5421c952e11413da84c90255707c5a9", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "e5421c952e11413da84c90255707c5a9");
        }
        // Unlike the constructor, this keeps the context exactly as given. An Activity passed here
        // stays referenced until with is called again or the adapter is dropped.
        this.context = context;
        picasso = o.h(context);
        return this;
    }

    @Override
    public ImageAdapter loadImage(Object urlOrFile) {
        if (PatchProxy.isSupport(new Object[]{urlOrFile}, this, changeQuickRedirect, false, "aad61db3155b5d8f9b6996ae5854a778", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{urlOrFile}, this, changeQuickRedirect, false, "aad61db3155b5d8f9b6996ae5854a778");
        }
        // If picasso is null, no request is created and load keeps its old value, so later options
        // apply to whatever request was already pending.
        if (checkPicassoFirst()) {
            // Replaces any pending request, so options set on the previous one are lost.
            load = picasso.c(urlOrFile);
        }
        return this;
    }

    @Override
    public ImageAdapter resize(int width, int height) {
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "a420307d68d7f9524d5f9b93f8c835ed", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, changeQuickRedirect, false, "a420307d68d7f9524d5f9b93f8c835ed");
        }
        if (checkLoadedFirst()) {
            // The builder call's result is written back to load so the chain continues on the
            // returned request.
            load = load.b(width, height);
        }
        return this;
    }

    @Override
    public ImageAdapter placeholder(int placeholderResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(placeholderResId)}, this, changeQuickRedirect, false, "ba2927252167dd6d2813511a78d6289a", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{new Integer(placeholderResId)}, this, changeQuickRedirect, false, "ba2927252167dd6d2813511a78d6289a");
        }
        if (checkLoadedFirst()) {
            load = load.a(placeholderResId).b(placeholderResId);
        }
        return this;
    }

    @Override
    public ImageAdapter placeholder(Drawable placeholderDrawable) {
        if (PatchProxy.isSupport(new Object[]{placeholderDrawable}, this, changeQuickRedirect, false, "838c67cca59614dc0030d0803aa1a6a9", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{placeholderDrawable}, this, changeQuickRedirect, false, "838c67cca59614dc0030d0803aa1a6a9");
        }
        if (checkLoadedFirst()) {
            load.a(placeholderDrawable)
                    .b(placeholderDrawable);
        }
        return this;
    }

    @Override
    public ImageAdapter error(int errorResId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorResId)}, this, changeQuickRedirect, false, "6094a7f75fe9db59258e0d6af29e1ce9", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{new Integer(errorResId)}, this, changeQuickRedirect, false, "6094a7f75fe9db59258e0d6af29e1ce9");
        }
        if (checkLoadedFirst()) {
            load.b(errorResId);
        }
        return this;
    }

    @Override
    public ImageAdapter error(Drawable errorDrawable) {
        if (PatchProxy.isSupport(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "59feb082f68ef7a7375bf3933c749437", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{errorDrawable}, this, changeQuickRedirect, false, "59feb082f68ef7a7375bf3933c749437");
        }
        if (checkLoadedFirst()) {
            load.b(errorDrawable);
        }
        return this;
    }

    @Override
    public ImageAdapter scale(ImageView.ScaleType imageScaleType) {
        if (PatchProxy.isSupport(new Object[]{imageScaleType}, this, changeQuickRedirect, false, "6b1847d6eb1aa73eb4c04db8a36b5d92", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{imageScaleType}, this, changeQuickRedirect, false, "6b1847d6eb1aa73eb4c04db8a36b5d92");
        }
        if (checkLoadedFirst()) {
            // Only three scale types change the request: CENTER_CROP maps to d, CENTER_INSIDE to f
            // and CENTER to c. FIT_XY, FIT_CENTER, FIT_START, FIT_END and MATRIX leave it
            // unchanged.
            switch (imageScaleType) {
                case CENTER_CROP:
                    load = load.d();
                    break;
                case CENTER_INSIDE:
                    load = load.f();
                    break;
                case CENTER:
                    load = load.c();
                    break;
                default:
                    break;
            }
        }
        return this;
    }

    @Override
    public ImageAdapter priority(int imagePriority) {
        if (PatchProxy.isSupport(new Object[]{new Integer(imagePriority)}, this, changeQuickRedirect, false, "561bb6d5cdf279cddcc04651a32b5cb6", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{new Integer(imagePriority)}, this, changeQuickRedirect, false, "561bb6d5cdf279cddcc04651a32b5cb6");
        }
        if (checkLoadedFirst()) {
            // 0 maps to LOW, 1 to NORMAL and 2 to HIGH. Every other value, such as -1 or 3, falls
            // through to IMMEDIATE.
            switch (imagePriority) {
                case 1:
                    load.a(o.d.NORMAL);
                    break;
                case 2:
                    load.a(o.d.HIGH);
                    break;
                case 0:
                    load.a(o.d.LOW);
                    break;
                default:
                    load.a(o.d.IMMEDIATE);
                    break;
            }
        }
        return this;
    }

    @Override
    @Deprecated
    public ImageAdapter transform(Transformation transformation) {
        if (PatchProxy.isSupport(new Object[]{transformation}, this, changeQuickRedirect, false, "0090d49df65afdb3d43f7a86e9f7cdd1", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{transformation}, this, changeQuickRedirect, false, "0090d49df65afdb3d43f7a86e9f7cdd1");
        }
        // A transformation that is not an AbstractBitmapTransformation is ignored without any log,
        // because only checkLoadedFirst reports problems.
        if (checkLoadedFirst() && transformation instanceof AbstractBitmapTransformation) {
            load = load.a((AbstractBitmapTransformation) transformation);
        }
        return this;
    }

    @Override
    public ImageAdapter rotate(float degrees) {
        if (PatchProxy.isSupport(new Object[]{new Float(degrees)}, this, changeQuickRedirect, false, "fd45b75a41b708a6076e23fa36533979", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{new Float(degrees)}, this, changeQuickRedirect, false, "fd45b75a41b708a6076e23fa36533979");
        }
        if (checkLoadedFirst()) {
            // The float angle is cast to int, which truncates toward zero: 89.9 becomes 89 and
            // -45.7 becomes -45.
            load = load.a(new GlideRotateTransformation(context, (int) degrees));
        }
        return this;
    }

    @Override
    @Deprecated
    public ImageAdapter radius(int radius) {
        if (PatchProxy.isSupport(new Object[]{new Integer(radius)}, this, changeQuickRedirect, false, "ff5532f7305680b5ed78076bc5e9e672", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{new Integer(radius)}, this, changeQuickRedirect, false, "ff5532f7305680b5ed78076bc5e9e672");
        }
        if (checkLoadedFirst()) {
            // Built with the stored context and the radius as given; this method makes no check
            // for zero or negative values.
            load = load.a(new CenterCropRoundCornerTransform(context, radius));
        }
        return this;
    }

    @Override
    public ImageAdapter imageRadius(int radius) {
        if (PatchProxy.isSupport(new Object[]{new Integer(radius)}, this, changeQuickRedirect, false, "93050863f28c7ab989a98981d4d7be88", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{new Integer(radius)}, this, changeQuickRedirect, false, "93050863f28c7ab989a98981d4d7be88");
        }
        // Routes to the deprecated radius, so both entry points add the same
        // CenterCropRoundCornerTransform.
        return radius(radius);
    }

    @Override
    public ImageAdapter circle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "266b5ebd7cee9a514fd81a4c14e16e31", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "266b5ebd7cee9a514fd81a4c14e16e31");
        }
        if (checkLoadedFirst()) {
            // Uses the stored context, which may be an Activity rather than the application
            // context if with was called.
            load = load.a(new CircleCropTransFormation(context));
        }
        return this;
    }

    @Override
    public void clearMemory() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2084c5df49cc9866b36ffa7c2c1d7db1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2084c5df49cc9866b36ffa7c2c1d7db1");
            return;
        }
        // Only picasso is checked, not load, so this can run whether or not a request is pending.
        if (picasso != null) {
            picasso.c();
        }
    }

    @Override
    public void onTrimMemory(int level) {
        if (PatchProxy.isSupport(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, "9d9bf1ce26adf6d8531dafa80a796dbe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(level)}, this, changeQuickRedirect, false, "9d9bf1ce26adf6d8531dafa80a796dbe");
            return;
        }
        // Both fields must be non-null before the level is passed on together with the context.
        if (picasso != null && context != null) {
            picasso.a(context, level);
        }
    }

    @Override
    public void clearDiskCache() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bc89b09fadc5c740a1f9614d02a3a8b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bc89b09fadc5c740a1f9614d02a3a8b");
            return;
        }
        if (context != null) {
            // Goes through i.a(context) rather than the picasso field, so it runs even when
            // picasso is null.
            i.a(context).j();
        }
    }

    @Override
    public ImageAdapter setConfig(Config config) {
        if (PatchProxy.isSupport(new Object[]{config}, this, changeQuickRedirect, false, "cc0e60e3332c863f1bbc152b3a6f0f7c", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{config}, this, changeQuickRedirect, false, "cc0e60e3332c863f1bbc152b3a6f0f7c");
        }
        // A null config is skipped. The two flags are checked separately, so when disk cache is
        // disabled and video thumb is set, both calls run, with g.NONE first and g.RESULT second.
        if (checkLoadedFirst() && config != null) {
            if (!config.isDiskCacheEnable()) {
                load.a(g.NONE);
            }
            if (config.isVideoThumb()) {
                load.a(g.RESULT);
            }
        }
        return this;
    }

    @Override
    public ImageAdapter requestCallback(final ImageLoadCallback imageLoadCallback) {
        if (PatchProxy.isSupport(new Object[]{imageLoadCallback}, this, changeQuickRedirect, false, "fc83ea4b0951823c281d42341da6aeb6", 4611686018427387904L)) {
            return (ImageAdapter) PatchProxy.accessDispatch(new Object[]{imageLoadCallback}, this, changeQuickRedirect, false, "fc83ea4b0951823c281d42341da6aeb6");
        }
        if (checkLoadedFirst()) {
            // The listener is attached to the pending request. Each of its callbacks posts the
            // user callback through a new Handler instead of calling it directly.
            load.a(new ac() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public boolean onException(final Exception e, final Object model, boolean isFirstResource) {
                    if (PatchProxy.isSupport(new Object[]{e, model, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5fad34f08ce7a7fc6ef26d2a7dd4b0f4", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{e, model, new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "5fad34f08ce7a7fc6ef26d2a7dd4b0f4");
                    }
                    // new Handler() binds to the Looper of the thread running this callback.
                    // onFailed therefore runs on that thread in a later message, not inside the
                    // current call.
                    new Handler().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8197047dec992206764e3c15246775a0", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8197047dec992206764e3c15246775a0");
                                return;
                            }
                            imageLoadCallback.onFailed(model, e);
                        }
                    });

                    // Returns true after posting. The failure still reaches imageLoadCallback,
                    // because the Runnable was posted before the return.
                    return true;
                }

                @Override
                public boolean onResourceReady(final Object resource, final Object model, boolean isFromMemoryCache, final boolean isFirstResource) {
                    if (PatchProxy.isSupport(new Object[]{resource, model, new Byte(isFromMemoryCache ? (byte) 1 : (byte) 0), new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a2f3737121d4d0fa37245ad59ae7ec43", 4611686018427387904L)) {
                        return (Boolean) PatchProxy.accessDispatch(new Object[]{resource, model, new Byte(isFromMemoryCache ? (byte) 1 : (byte) 0), new Byte(isFirstResource ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a2f3737121d4d0fa37245ad59ae7ec43");
                    }
                    new Handler().post(new Runnable() {
                        public static ChangeQuickRedirect changeQuickRedirect;

                        @Override
                        public void run() {
                            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9949f32de5019d23e021752c0e716089", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9949f32de5019d23e021752c0e716089");
                                return;
                            }
                            imageLoadCallback.onSuccess(resource, model);
                        }
                    });
                    // Returns false, unlike onException, which returns true. The user callback is
                    // posted in the same way in both cases.
                    return false;
                }
            });
        }
        return this;
    }

    @Override
    public void download(final ImageTarget imageTarget) {
        if (PatchProxy.isSupport(new Object[]{imageTarget}, this, changeQuickRedirect, false, "9393e17a94f4c546c1d0a560ca032eea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageTarget}, this, changeQuickRedirect, false, "9393e17a94f4c546c1d0a560ca032eea");
            return;
        }
        if (checkLoadedFirst()) {
            // The anonymous s subclass receives the result. Each override calls super first, so
            // the base behavior runs before imageTarget is told.
            load.a(new s() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(q resource, o.b source) {
                    if (PatchProxy.isSupport(new Object[]{resource, source}, this, changeQuickRedirect, false, "daeeec63b4c9da390ce7dc397e58d6f4", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{resource, source}, this, changeQuickRedirect, false, "daeeec63b4c9da390ce7dc397e58d6f4");
                        return;
                    }
                    super.onResourceReady(resource, source);
                    // Only results of type p or u are unwrapped with a() and handed on. Any other
                    // result type reaches no imageTarget callback at all.
                    if (resource instanceof p) {
                        imageTarget.onLoaded(((p) resource).a());
                    } else if (resource instanceof u) {
                        imageTarget.onLoaded(((u) resource).a());
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (PatchProxy.isSupport(new Object[]{e, errorDrawable}, this, changeQuickRedirect, false, "ea1998f19c1d6b064feed90d2c164bba", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e, errorDrawable}, this, changeQuickRedirect, false, "ea1998f19c1d6b064feed90d2c164bba");
                        return;
                    }
                    super.onLoadFailed(e, errorDrawable);
                    // Failure is reported with no arguments, so neither the exception nor
                    // errorDrawable is passed to imageTarget.
                    imageTarget.onFailed();
                }
            });
        }
        // load is cleared even when checkLoadedFirst failed, so each new request must begin with
        // another loadImage.
        load = null;
    }

    @Override
    public void download(final DrawableTarget imageTarget) {
        if (PatchProxy.isSupport(new Object[]{imageTarget}, this, changeQuickRedirect, false, "0b2ef9e42a97f293b2f121b6f8626f32", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageTarget}, this, changeQuickRedirect, false, "0b2ef9e42a97f293b2f121b6f8626f32");
            return;
        }
        if (checkLoadedFirst()) {
            load.a(new s() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onResourceReady(q resource, o.b source) {
                    if (PatchProxy.isSupport(new Object[]{resource, source}, this, changeQuickRedirect, false, "9030d3696f7261712f6899e67b6185c0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{resource, source}, this, changeQuickRedirect, false, "9030d3696f7261712f6899e67b6185c0");
                        return;
                    }
                    super.onResourceReady(resource, source);
                    // Unlike the ImageTarget overload, the raw result is passed on without any
                    // type check.
                    imageTarget.onLoaded(resource);
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    if (PatchProxy.isSupport(new Object[]{e, errorDrawable}, this, changeQuickRedirect, false, "4041786be5b0d4150907681a3aee1bcd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{e, errorDrawable}, this, changeQuickRedirect, false, "4041786be5b0d4150907681a3aee1bcd");
                        return;
                    }
                    super.onLoadFailed(e, errorDrawable);
                    imageTarget.onFailed();
                }
            });
        }
        // Cleared unconditionally, as in the other terminal methods.
        load = null;
    }

    /**
     * The request is bound to imageView and load is then cleared. Reusing the adapter without a
     * new loadImage only logs an error.
     */
    @MainThread
    @Override
    public void start(ImageView imageView) {
        if (PatchProxy.isSupport(new Object[]{imageView}, this, changeQuickRedirect, false, "90996759326c0ebb54d62c2ec42a5ca1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{imageView}, this, changeQuickRedirect, false, "90996759326c0ebb54d62c2ec42a5ca1");
            return;
        }
        if (checkLoadedFirst()) {
            load.a(imageView);
        }
        load = null;
    }

    public static boolean isGif(String pathName) {
        if (PatchProxy.isSupport(new Object[]{pathName}, null, changeQuickRedirect, true, "67746fd562ba62560d6e862ee8d0b8dc", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{pathName}, null, changeQuickRedirect, true, "67746fd562ba62560d6e862ee8d0b8dc");
        }
        // Null and empty names return false. The rest is a case-insensitive suffix test: "a.GIF"
        // gives true, but "a.gif?w=100" gives false because of the query.
        if (TextUtils.isEmpty(pathName)) {
            return false;
        }
        return pathName.toLowerCase().endsWith(".gif");
    }

    private boolean checkPicassoFirst() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2e99587bd56fcce657924c4c13179779", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2e99587bd56fcce657924c4c13179779");
        }
        // A missing picasso is logged and reported as false rather than thrown, so loadImage
        // quietly leaves load as it was.
        if (picasso == null) {
            Log.e("GlideImageAdapter", "IamgeLoader使用问题:请先调用with方法");
            return false;
        }
        return true;
    }

    private boolean checkLoadedFirst() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e973b3168c83d764783ac6c706ecaeb2", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e973b3168c83d764783ac6c706ecaeb2");
        }
        // Called first by each option and terminal method, directly or through radius. When load
        // is null, the error is logged and the caller skips its work, so a chain called out of
        // order does nothing.
        if (load == null) {
            Log.e("GlideImageAdapter", "IamgeLoader使用问题:请先调用loadImage方法");
            return false;
        }
        return true;
    }
}
