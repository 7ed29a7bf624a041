/*
 * Wraps ImageRequestView so that its fluent setters return TrackedImageView, and adds user-action
 * tracking through a TrackingDelegate built around this view and its EventParams. Every method and
 * constructor first asks PatchProxy whether patchRedirect supplies a replacement; if so, the
 * dispatched result is used and the normal body is skipped. The constructors create userInfo and
 * then judasHelper, and the four TrackableView methods read through that helper.
 * setOnClickListener records the listener so that performClick can report a "click" event to
 * ViewTracker before the normal click handling runs.
 */
package com.dianping.imagemanager;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.Animation;
import android.widget.ImageView;

import com.dianping.imagemanager.utils.ImageProcessor;
import com.dianping.imagemanager.utils.OnLoadChangeListener;
import com.dianping.imagemanager.utils.OnLoadingListener;
import com.dianping.judas.TrackingDelegate;
import com.dianping.judas.interfaces.TrackableView;
import com.dianping.widget.view.EventParams;
import com.dianping.widget.view.ViewTracker;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Extended from ImageRequestView, provides user tracking ability.
 *
 * Developers can set the GA string and user info to track user actions such as clicks.
 */
public class TrackedImageView extends ImageRequestView implements TrackableView {
    /**
     * Static, so one value is passed to PatchProxy.isSupport and PatchProxy.accessDispatch by
     * every method of every instance of this class.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Assigned in each constructor once the patch check does not dispatch; setGAString,
     * getGAString, getGAUserInfo and buildEventInfo all dereference it.
     */
    private TrackingDelegate judasHelper;
    /**
     * The same EventParams instance is handed to the TrackingDelegate at construction. Reassigning
     * this public field later does not change the object the delegate was built with; only
     * mutating the existing instance reaches both.
     */
    public EventParams userInfo;

    /**
     * override methods
     */
    @Override
    public TrackedImageView setImage(String url) {
        // If PatchProxy.isSupport reports a match for this call, the value from accessDispatch is
        // cast and returned and the super call below never runs. The Object[] carries the method's
        // arguments in parameter order, this is the target, and each method passes its own
        // distinct string constant.
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "5ec71945e9bbef4f2161a16ee371ed39", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "5ec71945e9bbef4f2161a16ee371ed39");
        }
        // The cast assumes the superclass setter returns this view. It lets chained calls such as
        // setImage(url).setIsCircle(true) stay typed as TrackedImageView; if super returned some
        // other object, the cast would throw ClassCastException.
        return (TrackedImageView) super.setImage(url);
    }

    @Override
    public TrackedImageView setImage(String url, int placeholderId) {
        // The primitive placeholderId is boxed with new Integer because the argument list is an
        // Object[].
        if (PatchProxy.isSupport(new Object[]{url, new Integer(placeholderId)}, this, patchRedirect, false, "b788de83c6adbfe5683b6f5c9b380a97", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{url, new Integer(placeholderId)}, this, patchRedirect, false, "b788de83c6adbfe5683b6f5c9b380a97");
        }
        // Same forwarding as the single-argument setImage, with the placeholder resource id passed
        // through unchanged.
        return (TrackedImageView) super.setImage(url, placeholderId);
    }

    @Override
    public TrackedImageView setImage(String url, ImageLoadListener listener) {
        // The listener reference goes into the argument array as is, with no boxing, and the same
        // reference is passed to super below.
        if (PatchProxy.isSupport(new Object[]{url, listener}, this, patchRedirect, false, "1b32864f9417479a0ab4388ab7ec98df", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{url, listener}, this, patchRedirect, false, "1b32864f9417479a0ab4388ab7ec98df");
        }
        return (TrackedImageView) super.setImage(url, listener);
    }

    @Override
    public TrackedImageView setImage(String url, ImageLoadListener listener, int placeholderId) {
        // The array mirrors the parameter order exactly: url, listener, then the boxed
        // placeholderId.
        if (PatchProxy.isSupport(new Object[]{url, listener, new Integer(placeholderId)}, this, patchRedirect, false, "d30d52ba60a94e76594472cfcb2699b6", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{url, listener, new Integer(placeholderId)}, this, patchRedirect, false, "d30d52ba60a94e76594472cfcb2699b6");
        }
        return (TrackedImageView) super.setImage(url, listener, placeholderId);
    }

    @Override
    public TrackedImageView setImageModule(String module) {
        // The module string is forwarded to super unchanged; this override does no checks on null
        // or empty values.
        if (PatchProxy.isSupport(new Object[]{module}, this, patchRedirect, false, "19493d102db77662c6296bbcee849765", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{module}, this, patchRedirect, false, "19493d102db77662c6296bbcee849765");
        }
        return (TrackedImageView) super.setImageModule(module);
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public TrackedImageView setOnLoadingListener(OnLoadingListener onLoadingListener) {
        // The superclass API is deprecated; the SuppressWarnings annotation keeps the super call
        // from raising a deprecation warning, while the return type still narrows to
        // TrackedImageView.
        if (PatchProxy.isSupport(new Object[]{onLoadingListener}, this, patchRedirect, false, "dfb60fd62b4633f9f9d39a363ac3e3eb", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{onLoadingListener}, this, patchRedirect, false, "dfb60fd62b4633f9f9d39a363ac3e3eb");
        }
        return (TrackedImageView) super.setOnLoadingListener(onLoadingListener);
    }

    @Deprecated
    @SuppressWarnings("deprecation")
    @Override
    public TrackedImageView setOnLoadChangeListener(OnLoadChangeListener onLoadChangeListener) {
        // Follows the same pattern as setOnLoadingListener: a patch check, then a typed
        // pass-through to the deprecated superclass setter.
        if (PatchProxy.isSupport(new Object[]{onLoadChangeListener}, this, patchRedirect, false, "f388af193abca8773448b012e97179fa", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{onLoadChangeListener}, this, patchRedirect, false, "f388af193abca8773448b012e97179fa");
        }
        return (TrackedImageView) super.setOnLoadChangeListener(onLoadChangeListener);
    }

    @Override
    public TrackedImageView setImageWithAssetCache(String fileName, String mt, ImageLoadListener listener) {
        // Three arguments, packed in order: the asset fileName, mt, and the listener.
        if (PatchProxy.isSupport(new Object[]{fileName, mt, listener}, this, patchRedirect, false, "753af7a6c2be229ce26dd80ba370faa7", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{fileName, mt, listener}, this, patchRedirect, false, "753af7a6c2be229ce26dd80ba370faa7");
        }
        return (TrackedImageView) super.setImageWithAssetCache(fileName, mt, listener);
    }

    @Override
    public TrackedImageView setPlaceholder(int type, int drawableId) {
        // Both ints are boxed, so the array is {Integer type, Integer drawableId}.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(drawableId)}, this, patchRedirect, false, "9a039da10e0ac9ac34cad18fb7ace507", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(drawableId)}, this, patchRedirect, false, "9a039da10e0ac9ac34cad18fb7ace507");
        }
        return (TrackedImageView) super.setPlaceholder(type, drawableId);
    }

    @Override
    public TrackedImageView setPlaceholder(int type, Drawable drawable) {
        // The overload taking a Drawable mixes a boxed int with an object reference in the same
        // argument array.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), drawable}, this, patchRedirect, false, "cd2790efb29fc53d12f46c38207d6b4b", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(type), drawable}, this, patchRedirect, false, "cd2790efb29fc53d12f46c38207d6b4b");
        }
        return (TrackedImageView) super.setPlaceholder(type, drawable);
    }

    @Override
    public TrackedImageView setPlaceholderAnimation(int type, int animId) {
        // Same shape as setPlaceholder(int, int), but it forwards an animation resource id for the
        // given placeholder type.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), new Integer(animId)}, this, patchRedirect, false, "a2978b818555b385c595d5896fd752af", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(type), new Integer(animId)}, this, patchRedirect, false, "a2978b818555b385c595d5896fd752af");
        }
        return (TrackedImageView) super.setPlaceholderAnimation(type, animId);
    }

    @Override
    public TrackedImageView setPlaceholderAnimation(int type, Animation anim) {
        // The Animation object is passed by reference; only the type int is boxed.
        if (PatchProxy.isSupport(new Object[]{new Integer(type), anim}, this, patchRedirect, false, "0503751aa8130d7ff682bcd31b28e80b", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(type), anim}, this, patchRedirect, false, "0503751aa8130d7ff682bcd31b28e80b");
        }
        return (TrackedImageView) super.setPlaceholderAnimation(type, anim);
    }

    @Override
    public TrackedImageView setPlaceholderScaleType(ImageView.ScaleType scaleType) {
        // The enum value goes into the array unboxed, since it is already an object.
        if (PatchProxy.isSupport(new Object[]{scaleType}, this, patchRedirect, false, "33f21d050b07b0b9323c65c267f43eb5", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{scaleType}, this, patchRedirect, false, "33f21d050b07b0b9323c65c267f43eb5");
        }
        return (TrackedImageView) super.setPlaceholderScaleType(scaleType);
    }

    @Override
    public TrackedImageView setPlaceholderBackgroundColor(int color) {
        // The colour int is boxed as an Integer, whatever its value, including 0 or negative ARGB
        // values.
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, patchRedirect, false, "fd3d52fd9d45a009bbe13d2ce97eaec2", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, patchRedirect, false, "fd3d52fd9d45a009bbe13d2ce97eaec2");
        }
        return (TrackedImageView) super.setPlaceholderBackgroundColor(color);
    }

    @Override
    public TrackedImageView setPlaceholders(int loading, int error, int empty) {
        // Three resource ids are packed in order: loading, error, empty.
        if (PatchProxy.isSupport(new Object[]{new Integer(loading), new Integer(error), new Integer(empty)}, this, patchRedirect, false, "dc1d051e57bdfed07040cace5d38f76a", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(loading), new Integer(error), new Integer(empty)}, this, patchRedirect, false, "dc1d051e57bdfed07040cace5d38f76a");
        }
        return (TrackedImageView) super.setPlaceholders(loading, error, empty);
    }

    @Override
    public TrackedImageView setPlaceholders(int loading, int error, int empty, int failed, int foreground) {
        // The five-argument form adds failed and foreground ids after the first three, giving five
        // Integer entries.
        if (PatchProxy.isSupport(new Object[]{new Integer(loading), new Integer(error), new Integer(empty), new Integer(failed), new Integer(foreground)}, this, patchRedirect, false, "6c02af76fab0de159249b9b73ddbe732", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(loading), new Integer(error), new Integer(empty), new Integer(failed), new Integer(foreground)}, this, patchRedirect, false, "6c02af76fab0de159249b9b73ddbe732");
        }
        return (TrackedImageView) super.setPlaceholders(loading, error, empty, failed, foreground);
    }

    @Override
    public TrackedImageView setPlaceholders(Drawable loading, Drawable error, Drawable empty) {
        // Drawable overload of the three-state form; null entries are passed to super as they are.
        if (PatchProxy.isSupport(new Object[]{loading, error, empty}, this, patchRedirect, false, "2d645f2be1a2ee0949544def88fa20d1", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{loading, error, empty}, this, patchRedirect, false, "2d645f2be1a2ee0949544def88fa20d1");
        }
        return (TrackedImageView) super.setPlaceholders(loading, error, empty);
    }

    @Override
    public TrackedImageView setPlaceholders(Drawable loading, Drawable error, Drawable empty, Drawable failed, Drawable foreground) {
        // Five Drawable references in the same order as the int overload: loading, error, empty,
        // failed, foreground.
        if (PatchProxy.isSupport(new Object[]{loading, error, empty, failed, foreground}, this, patchRedirect, false, "7e67cc1fbbf2fc512ba87d41b9690996", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{loading, error, empty, failed, foreground}, this, patchRedirect, false, "7e67cc1fbbf2fc512ba87d41b9690996");
        }
        return (TrackedImageView) super.setPlaceholders(loading, error, empty, failed, foreground);
    }

    @Override
    public TrackedImageView setIsCircle(boolean isCircle) {
        // The boolean is packed as a Byte, 1 for true and 0 for false, so setIsCircle(true) sends
        // {Byte 1}.
        if (PatchProxy.isSupport(new Object[]{new Byte(isCircle ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d8b0fa7cdb0e8f7af1edba745420efd0", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Byte(isCircle ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "d8b0fa7cdb0e8f7af1edba745420efd0");
        }
        return (TrackedImageView) super.setIsCircle(isCircle);
    }

    @Override
    public TrackedImageView setCornerRadius(float cornerRadius) {
        // The float radius is boxed as a Float.
        if (PatchProxy.isSupport(new Object[]{new Float(cornerRadius)}, this, patchRedirect, false, "f7106539b13c33c868d00ef74fbd3f2e", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Float(cornerRadius)}, this, patchRedirect, false, "f7106539b13c33c868d00ef74fbd3f2e");
        }
        return (TrackedImageView) super.setCornerRadius(cornerRadius);
    }

    @Override
    public TrackedImageView setCornerRadius(int index, float cornerRadius) {
        // The index comes first, then the radius, so setCornerRadius(2, 4f) packs {Integer 2,
        // Float 4.0}.
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Float(cornerRadius)}, this, patchRedirect, false, "e8db3e15e9e437963bc39482f1ab30b5", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(index), new Float(cornerRadius)}, this, patchRedirect, false, "e8db3e15e9e437963bc39482f1ab30b5");
        }
        return (TrackedImageView) super.setCornerRadius(index, cornerRadius);
    }

    @Override
    public TrackedImageView setCornerRadius(float cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // Each corner flag is packed as a Byte in order topLeft, topRight, bottomRight,
        // bottomLeft. For example setCornerRadius(8f, true, false, true, false) yields {Float 8.0,
        // Byte 1, Byte 0, Byte 1, Byte 0}.
        if (PatchProxy.isSupport(new Object[]{new Float(cornerRadius), new Byte(topLeft ? (byte) 1 : (byte) 0), new Byte(topRight ? (byte) 1 : (byte) 0), new Byte(bottomRight ? (byte) 1 : (byte) 0), new Byte(bottomLeft ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4d8ed8f0e2a1e4eee36bbd6d303a53c3", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Float(cornerRadius), new Byte(topLeft ? (byte) 1 : (byte) 0), new Byte(topRight ? (byte) 1 : (byte) 0), new Byte(bottomRight ? (byte) 1 : (byte) 0), new Byte(bottomLeft ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "4d8ed8f0e2a1e4eee36bbd6d303a53c3");
        }
        return (TrackedImageView) super.setCornerRadius(cornerRadius, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public TrackedImageView setCornerRadius(int index, float cornerRadius, boolean topLeft, boolean topRight, boolean bottomRight, boolean bottomLeft) {
        // Six entries: the Integer index, the Float radius, then the four corner Bytes in the same
        // clockwise-from-top-left order as the previous overload.
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Float(cornerRadius), new Byte(topLeft ? (byte) 1 : (byte) 0), new Byte(topRight ? (byte) 1 : (byte) 0), new Byte(bottomRight ? (byte) 1 : (byte) 0), new Byte(bottomLeft ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "682f6cf26ae693ae5a406ec6368da22d", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(index), new Float(cornerRadius), new Byte(topLeft ? (byte) 1 : (byte) 0), new Byte(topRight ? (byte) 1 : (byte) 0), new Byte(bottomRight ? (byte) 1 : (byte) 0), new Byte(bottomLeft ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "682f6cf26ae693ae5a406ec6368da22d");
        }
        return (TrackedImageView) super.setCornerRadius(index, cornerRadius, topLeft, topRight, bottomRight, bottomLeft);
    }

    @Override
    public TrackedImageView setBorderStrokeWidth(float width) {
        // The stroke width is boxed as a Float and forwarded with no range check here.
        if (PatchProxy.isSupport(new Object[]{new Float(width)}, this, patchRedirect, false, "505328615c140add3f7be28c684d7d23", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Float(width)}, this, patchRedirect, false, "505328615c140add3f7be28c684d7d23");
        }
        return (TrackedImageView) super.setBorderStrokeWidth(width);
    }

    @Override
    public TrackedImageView setBorderStrokeWidth(int index, float width) {
        // The indexed variant puts the Integer index before the Float width.
        if (PatchProxy.isSupport(new Object[]{new Integer(index), new Float(width)}, this, patchRedirect, false, "758e83e2047786b8ed5ac435e87a387c", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(index), new Float(width)}, this, patchRedirect, false, "758e83e2047786b8ed5ac435e87a387c");
        }
        return (TrackedImageView) super.setBorderStrokeWidth(index, width);
    }

    @Override
    public TrackedImageView setBorderStrokeColor(int color) {
        // Same boxing as setPlaceholderBackgroundColor, but the colour is forwarded to the border
        // stroke setter.
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, patchRedirect, false, "2fe156366eb5bf4c74980a5d0197e6df", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, patchRedirect, false, "2fe156366eb5bf4c74980a5d0197e6df");
        }
        return (TrackedImageView) super.setBorderStrokeColor(color);
    }

    @Override
    public TrackedImageView setImageSize(int width, int height, int mode) {
        // width, height and mode are each boxed as Integer, in that order.
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height), new Integer(mode)}, this, patchRedirect, false, "85d037877fbb842e065050c87350eaf3", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height), new Integer(mode)}, this, patchRedirect, false, "85d037877fbb842e065050c87350eaf3");
        }
        return (TrackedImageView) super.setImageSize(width, height, mode);
    }

    @Override
    public TrackedImageView setImageSize(int width, int height) {
        // The two-argument form packs only width and height; it forwards to super's own
        // two-argument overload rather than supplying a mode here.
        if (PatchProxy.isSupport(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, "e0de7673062f4925a49690773085755b", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(width), new Integer(height)}, this, patchRedirect, false, "e0de7673062f4925a49690773085755b");
        }
        return (TrackedImageView) super.setImageSize(width, height);
    }

    @Override
    public TrackedImageView enableProgressPrint(boolean enable) {
        // The enable flag is packed as Byte 1 or Byte 0, like every other boolean in this class.
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "50a0b913a872742e2c6c2c2065c82483", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "50a0b913a872742e2c6c2c2065c82483");
        }
        return (TrackedImageView) super.enableProgressPrint(enable);
    }

    @Override
    public TrackedImageView setRequireBeforeAttach(boolean enable) {
        // Forwards the flag to super as given; the patch check uses the same Byte encoding.
        if (PatchProxy.isSupport(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "add1aeb0126bcaad406986af3907fc2a", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Byte(enable ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "add1aeb0126bcaad406986af3907fc2a");
        }
        return (TrackedImageView) super.setRequireBeforeAttach(enable);
    }

    @Override
    public TrackedImageView setNeedReload(boolean needReload) {
        // needReload is packed as a Byte before the patch check and passed to super as a plain
        // boolean.
        if (PatchProxy.isSupport(new Object[]{new Byte(needReload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f3ab93b907e63179a90ad76350a3f389", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Byte(needReload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "f3ab93b907e63179a90ad76350a3f389");
        }
        return (TrackedImageView) super.setNeedReload(needReload);
    }

    @Override
    public TrackedImageView setForceDownload(boolean forceDownload) {
        // Same boolean-to-Byte packing for forceDownload.
        if (PatchProxy.isSupport(new Object[]{new Byte(forceDownload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "8506f3c0f1bdbe5d857f843ace2677d7", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Byte(forceDownload ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "8506f3c0f1bdbe5d857f843ace2677d7");
        }
        return (TrackedImageView) super.setForceDownload(forceDownload);
    }

    @Override
    public TrackedImageView setImageProcessor(ImageProcessor imageProcessor) {
        // The processor reference is forwarded to super unchanged.
        if (PatchProxy.isSupport(new Object[]{imageProcessor}, this, patchRedirect, false, "b8ea623b49cc0672fda0210df796fa57", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{imageProcessor}, this, patchRedirect, false, "b8ea623b49cc0672fda0210df796fa57");
        }
        return (TrackedImageView) super.setImageProcessor(imageProcessor);
    }

    @Override
    public TrackedImageView setRequestOption(RequestOption requestOption) {
        // The RequestOption object is forwarded to super unchanged.
        if (PatchProxy.isSupport(new Object[]{requestOption}, this, patchRedirect, false, "f6acf9fea0b167e7d94a12c051fa4830", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{requestOption}, this, patchRedirect, false, "f6acf9fea0b167e7d94a12c051fa4830");
        }
        return (TrackedImageView) super.setRequestOption(requestOption);
    }

    @Override
    public TrackedImageView setFadeInDuration(int duration) {
        // The duration int is boxed as an Integer; this override does not check for zero or
        // negative values.
        if (PatchProxy.isSupport(new Object[]{new Integer(duration)}, this, patchRedirect, false, "34248377ac8e3e4d4397f23adfffe919", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Integer(duration)}, this, patchRedirect, false, "34248377ac8e3e4d4397f23adfffe919");
        }
        return (TrackedImageView) super.setFadeInDuration(duration);
    }

    @Override
    public TrackedImageView setFadeInDisplayEnabled(boolean enabled) {
        // Like the other boolean setters, enabled travels as Byte 1 or 0 in the dispatch array.
        if (PatchProxy.isSupport(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "527632d3f7223a734f3c6434075c8833", 4611686018427387904L)) {
            return (TrackedImageView) PatchProxy.accessDispatch(new Object[]{new Byte(enabled ? (byte) 1 : (byte) 0)}, this, patchRedirect, false, "527632d3f7223a734f3c6434075c8833");
        }
        return (TrackedImageView) super.setFadeInDisplayEnabled(enabled);
    }

    public TrackedImageView(Context context) {
        // Java requires the super constructor call to come first, so the ImageRequestView setup
        // always runs before the patch check.
        super(context);

        // The constructors pass a different long constant than the methods do. If dispatch
        // happens, the constructor returns here, and the two field assignments below run only when
        // no dispatch takes place.
        if (PatchProxy.isSupport(new Object[]{context}, this, patchRedirect, false, "8656aac7a7a8955a2b93910323a31cc6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, patchRedirect, false, "8656aac7a7a8955a2b93910323a31cc6");
            return;
        }

        // userInfo must exist before the delegate is built, because the delegate is constructed
        // with this very instance.
        userInfo = new EventParams();
        // The delegate receives this view and the EventParams just created, which ties tracking to
        // this view's own parameters.
        judasHelper = new TrackingDelegate(this, userInfo);
    }

    public TrackedImageView(Context context, AttributeSet attrs) {
        // Constructor used for inflation from XML attributes; attrs go to super before the patch
        // check.
        super(context, attrs);

        // attrs is packed alongside context; on dispatch the tracking fields are not assigned
        // here.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, patchRedirect, false, "f63a42ac1f6597a33bb3a61f753204f5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, patchRedirect, false, "f63a42ac1f6597a33bb3a61f753204f5");
            return;
        }

        // Same pairing as the one-argument constructor: userInfo first, then the delegate that
        // uses it.
        userInfo = new EventParams();
        judasHelper = new TrackingDelegate(this, userInfo);
    }

    public TrackedImageView(Context context, AttributeSet attrs, int defStyle) {
        // defStyle is forwarded to super as an int and boxed only for the patch check below.
        super(context, attrs, defStyle);

        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "3aaf95e3b07c28a35de8c2c00215f27c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, patchRedirect, false, "3aaf95e3b07c28a35de8c2c00215f27c");
            return;
        }

        // All three constructors end in the same state: a fresh EventParams and a TrackingDelegate
        // holding it.
        userInfo = new EventParams();
        judasHelper = new TrackingDelegate(this, userInfo);

    }

    /**
     * Mirrors the last listener passed to setOnClickListener; performClick uses it only to decide
     * whether to report a click.
     */
    private View.OnClickListener clickListener;
    /**
     * override ImageRequestView.setOnClickListener to add auto tracking of click event
     *
     * @param listener listener
     */
    @Override
    public void setOnClickListener(View.OnClickListener listener) {
        // When dispatched, neither super.setOnClickListener nor the local assignment runs, so
        // clickListener keeps its previous value.
        if (PatchProxy.isSupport(new Object[]{listener}, this, patchRedirect, false, "cf0da40152c5fc1caaf558c530769dbc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{listener}, this, patchRedirect, false, "cf0da40152c5fc1caaf558c530769dbc");
            return;
        }
        // super is called first, so the superclass registers the listener before this view records
        // it.
        super.setOnClickListener(listener);

        // Passing null clears this field, and later clicks are then not tracked.
        clickListener = listener;
    }

    /**
     * override View.performClick to use Judas track user click action
     *
     * @return super.performClick()
     */
    @Override
    public boolean performClick() {
        // new Object[0] is passed because performClick has no arguments; the dispatched result is
        // unboxed from Boolean.
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "93c8e0656e6a742fa50b04d5d1a96ab2", 4611686018427387904L)) {
            return (Boolean)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "93c8e0656e6a742fa50b04d5d1a96ab2");
        }
        // A click on a view with no listener, for example one made clickable but never given a
        // listener, is not reported to ViewTracker.
        if (clickListener != null) {
            // Any exception from the tracker is caught and printed, so a tracking failure never
            // stops super.performClick from running.
            try {
                // Reports a "click" event of type EventName.MGE for this view through the
                // ViewTracker singleton.
                ViewTracker.getInstance().track(this, "click", EventName.MGE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        // Runs after tracking, so the event is recorded before View.performClick invokes the
        // listener; super's boolean is returned unchanged.
        return super.performClick();
    }

    /**
     * set GAString for tracking
     *
     * @param string GAString
     */
    public void setGAString(final String string) {
        // On dispatch, the string never reaches judasHelper.
        if (PatchProxy.isSupport(new Object[]{string}, this, patchRedirect, false, "151ce7814fd0276ceae06fcec519938e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{string}, this, patchRedirect, false, "151ce7814fd0276ceae06fcec519938e");
            return;
        }
        // The string is stored only in the delegate; this view keeps no copy, and getGAString
        // reads it back from there.
        judasHelper.setGAString(string);
    }

    @Override
    public String getGAString() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fa065fbba163be88e9c1e6aa4e0b15df", 4611686018427387904L)) {
            return (String)PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fa065fbba163be88e9c1e6aa4e0b15df");
        }
        // Returns whatever the delegate holds for the GA string, including anything set through
        // setGAString.
        return judasHelper.getGAString();
    }

    @Override
    public EventParams getGAUserInfo() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "91e9dda9000e11119db7c548d51195a5", 4611686018427387904L)) {
            return (EventParams) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "91e9dda9000e11119db7c548d51195a5");
        }
        // Comes from the delegate rather than directly from the userInfo field; the delegate was
        // constructed with that same instance.
        return judasHelper.getGAUserInfo();
    }

    @Override
    public EventInfo buildEventInfo(TrackableView.EventType eventType) {
        if (PatchProxy.isSupport(new Object[]{eventType}, this, patchRedirect, false, "62ae18296188fcf53ad2ae19d13fdc79", 4611686018427387904L)) {
            return (EventInfo) PatchProxy.accessDispatch(new Object[]{eventType}, this, patchRedirect, false, "62ae18296188fcf53ad2ae19d13fdc79");
        }
        // Event construction is fully delegated; this view adds nothing to the EventInfo for the
        // given eventType.
        return judasHelper.buildEventInfo(eventType);
    }
}
