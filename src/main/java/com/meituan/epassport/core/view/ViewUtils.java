/*
 * Static view helpers used by the passport screens: dp-to-pixel conversion, downsampled decoding
 * of drawable resources, finding the hosting FragmentActivity, and applying the BizThemeManager
 * theme, background and button drawable. setAutoFullScreenFlag combines setTranslucentStatus with
 * a SystemBarTintManager and, for a view that fits system windows, registers WindowInsetsListener.
 * That listener pads the view by the status-bar inset once and then unregisters itself. Like the
 * other classes here, each method first offers its call to PatchProxy and skips its own body when
 * a replacement runs.
 */
package com.meituan.epassport.core.view;

import android.content.Context;
import android.content.ContextWrapper;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.support.annotation.DrawableRes;
import android.support.annotation.NonNull;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.OnApplyWindowInsetsListener;
import android.support.v4.view.ViewCompat;
import android.support.v4.view.WindowInsetsCompat;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.utils.EpassportPrint;
import com.meituan.epassport.base.utils.RegularUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.readystatesoftware.systembartint.SystemBarTintManager;

import java.lang.ref.WeakReference;

public class ViewUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public ViewUtils() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67e38cde09b4ad5116bf5f7deecf42d7", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67e38cde09b4ad5116bf5f7deecf42d7", new Class[0], Void.TYPE);
        }
    }

    public static int dp2px(Context context, float dp) {
        if (PatchProxy.isSupport(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, "812d1eb1301161b5e0364cc34bad3dfc", 4611686018427387904L, new Class[]{Context.class, Float.TYPE}, Integer.TYPE)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context, new Float(dp)}, null, changeQuickRedirect, true, "812d1eb1301161b5e0364cc34bad3dfc", new Class[]{Context.class, Float.TYPE}, Integer.TYPE)).intValue();
        } else {
            // applyDimension multiplies dp by the display density, and Math.round turns the float
            // into whole pixels. Example: dp 1 at density 1.5 gives 1.5, which rounds to 2; dp 1.5
            // at density 2.0 gives 3.
            return Math.round(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, context.getResources().getDisplayMetrics()));
        }
    }

    public static Bitmap generateBitmapFromId(@NonNull Context context, int outWidth, @DrawableRes int id) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(outWidth), new Integer(id)}, null, changeQuickRedirect, true, "cb3dc4fd726ac84048a70703aaf51519", 4611686018427387904L, new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Bitmap.class)) {
            return (Bitmap) PatchProxy.accessDispatch(new Object[]{context, new Integer(outWidth), new Integer(id)}, null, changeQuickRedirect, true, "cb3dc4fd726ac84048a70703aaf51519", new Class[]{Context.class, Integer.TYPE, Integer.TYPE}, Bitmap.class);
        } else if (id == -1) {
            return null;
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            // The first pass reads only the image size into options.outWidth and outHeight and
            // allocates no pixels.
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeResource(context.getResources(), id, options);
            int sampleSize = 1;
            // The longer side is compared with outWidth, so portrait and landscape images are
            // limited the same way. outWidth must be positive, because a zero with any non-empty
            // image would divide by zero below.
            int realBitWidth = Math.max(options.outWidth, options.outHeight);
            if (realBitWidth > outWidth) {
                // Integer division picks the factor. Example: a 1200x800 image with outWidth 500
                // gives 1200 / 500 = 2, so about 600x400 is decoded; an image no larger than
                // outWidth keeps factor 1.
                sampleSize = realBitWidth / outWidth;
            }
            options.inSampleSize = sampleSize;
            // The flag must be cleared, or the second decode would again return only the size and
            // no bitmap.
            options.inJustDecodeBounds = false;
            return BitmapFactory.decodeResource(context.getResources(), id, options);
        }
    }

    public static FragmentActivity getActivityFromView(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "3ea965ae914283323bf9a724c4e81cc9", 4611686018427387904L, new Class[]{View.class}, FragmentActivity.class)) {
            return (FragmentActivity) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "3ea965ae914283323bf9a724c4e81cc9", new Class[]{View.class}, FragmentActivity.class);
        }
        // Views often carry a ContextWrapper (a themed wrapper, for example) rather than the
        // activity itself, so the loop unwraps getBaseContext() until it finds a FragmentActivity.
        // It returns null when the chain ends at a non-wrapper first, and also when the host is a
        // plain Activity that is not a FragmentActivity.
        for (Context context = view.getContext(); context instanceof ContextWrapper; context = ((ContextWrapper) context).getBaseContext()) {
            if (context instanceof FragmentActivity) {
                return (FragmentActivity) context;
            }
        }
        return null;
    }

    public static void setApplicationBackground(ViewGroup root) {
        if (PatchProxy.isSupport(new Object[]{root}, null, changeQuickRedirect, true, "10f2b4bf158a0429488c5685fb59d848", 4611686018427387904L, new Class[]{ViewGroup.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{root}, null, changeQuickRedirect, true, "10f2b4bf158a0429488c5685fb59d848", new Class[]{ViewGroup.class}, Void.TYPE);
            return;
        }
        int backgroundId = BizThemeManager.THEME.getBackgroundColor();
        // -1 means the theme supplies no background; the root then keeps its current background.
        // Otherwise the value is a color resource id resolved against the root's context.
        if (backgroundId != -1) {
            root.setBackgroundColor(ContextCompat.getColor(root.getContext(), backgroundId));
        }
    }

    public static void setButtonBackground(View button) {
        if (PatchProxy.isSupport(new Object[]{button}, null, changeQuickRedirect, true, "a6523e69274015551a4e7bd5a11aca17", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{button}, null, changeQuickRedirect, true, "a6523e69274015551a4e7bd5a11aca17", new Class[]{View.class}, Void.TYPE);
        } else {
            // Unlike the other theme helpers, this one applies the theme's drawable without
            // checking for -1.
            button.setBackgroundResource(BizThemeManager.THEME.getBtnDrawable());
        }
    }

    public static void setTheme(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "bda6b2259c84187075a18e21c3121afb", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "bda6b2259c84187075a18e21c3121afb", new Class[]{Context.class}, Void.TYPE);
        } else if (BizThemeManager.THEME.getThemeId() != -1) {
            // Context.setTheme affects only views inflated afterwards, so callers need to run this
            // before the layout is set.
            context.setTheme(BizThemeManager.THEME.getThemeId());
        }
    }

    public static void setAutoFullScreenFlag(@NonNull FragmentActivity activity, @NonNull View topView) {
        if (PatchProxy.isSupport(new Object[]{activity, topView}, null, changeQuickRedirect, true, "c09b08fa8cdfe3a384cef84535f34a08", 4611686018427387904L, new Class[]{FragmentActivity.class, View.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity, topView}, null, changeQuickRedirect, true, "c09b08fa8cdfe3a384cef84535f34a08", new Class[]{FragmentActivity.class, View.class}, Void.TYPE);
            return;
        }
        // The status bar is made translucent first so that content can extend beneath it; the tint
        // manager then colours that area with R.color.status_bar_color.
        setTranslucentStatus(activity);
        SystemBarTintManager systemBarTintManager = new SystemBarTintManager(activity);
        systemBarTintManager.setStatusBarTintEnabled(true);
        systemBarTintManager.setStatusBarTintResource(R.color.status_bar_color);
        // Insets are handled only for a view that fits system windows; any other view gets the
        // tint and no extra padding.
        if (ViewCompat.getFitsSystemWindows(topView)) {
            ViewCompat.setOnApplyWindowInsetsListener(topView, new WindowInsetsListener(systemBarTintManager));
        }
    }

    public static void setTranslucentStatus(@NonNull FragmentActivity activity) {
        if (PatchProxy.isSupport(new Object[]{activity}, null, changeQuickRedirect, true, "388fef590ee6ea75f7f0d3e658168477", 4611686018427387904L, new Class[]{FragmentActivity.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{activity}, null, changeQuickRedirect, true, "388fef590ee6ea75f7f0d3e658168477", new Class[]{FragmentActivity.class}, Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            Window window = activity.getWindow();
            WindowManager.LayoutParams winParams = window.getAttributes();
            // OR-ing keeps every flag the window already has and only adds the translucent-status
            // bit.
            winParams.flags |= WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
            window.setAttributes(winParams);
        }
    }

    public static boolean isSimplePhoneNumber(EditText editText) {
        if (PatchProxy.isSupport(new Object[]{editText}, null, changeQuickRedirect, true, "bb8177724a9133ad2da222c0e327cc02", 4611686018427387904L, new Class[]{EditText.class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{editText}, null, changeQuickRedirect, true, "bb8177724a9133ad2da222c0e327cc02", new Class[]{EditText.class}, Boolean.TYPE)).booleanValue();
        }
        // Returns false for a null view, empty text, or text that RegularUtils.isMobileSimple
        // rejects; only text passing all three checks gives true.
        if (editText == null || TextUtils.isEmpty(editText.getText().toString()) || !RegularUtils.isMobileSimple(editText.getText().toString())) {
            return false;
        }
        return true;
    }

    public static void setBackgroud(View view, Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{view, drawable}, null, changeQuickRedirect, true, "8896ba1ae7f29234f72ff8068a6b2607", 4611686018427387904L, new Class[]{View.class, Drawable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{view, drawable}, null, changeQuickRedirect, true, "8896ba1ae7f29234f72ff8068a6b2607", new Class[]{View.class, Drawable.class}, Void.TYPE);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawable);
        } else {
            view.setBackgroundDrawable(drawable);
        }
    }

    public static String getText(TextView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, null, changeQuickRedirect, true, "560d6e07a0ec04a7b370c355ae5bcf15", 4611686018427387904L, new Class[]{TextView.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{textView}, null, changeQuickRedirect, true, "560d6e07a0ec04a7b370c355ae5bcf15", new Class[]{TextView.class}, String.class);
        } else if (textView != null) {
            return textView.getText().toString();
        } else {
            // A missing view reads as an empty string rather than null, so callers can call string
            // methods on the result without a null check.
            return "";
        }
    }

    /**
     * One-shot inset handler installed by setAutoFullScreenFlag on the top view.
     */
    public static class WindowInsetsListener implements OnApplyWindowInsetsListener {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Holds the tint manager weakly so the listener does not keep it from being collected; if
         * it has been collected, onApplyWindowInsets only logs a debug line.
         */
        public WeakReference<SystemBarTintManager> mManagerWeakReference;

        public WindowInsetsListener(SystemBarTintManager systemBarTintManager) {
            if (PatchProxy.isSupport(new Object[]{systemBarTintManager}, this, changeQuickRedirect, false, "fa437321663ded61024385dd814e7d1c", 6917529027641081856L, new Class[]{SystemBarTintManager.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{systemBarTintManager}, this, changeQuickRedirect, false, "fa437321663ded61024385dd814e7d1c", new Class[]{SystemBarTintManager.class}, Void.TYPE);
            } else {
                this.mManagerWeakReference = new WeakReference<>(systemBarTintManager);
            }
        }

        @Override
        public WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
            if (PatchProxy.isSupport(new Object[]{view, insets}, this, changeQuickRedirect, false, "46c1af231d52b2f185f93439e7a52b14", 4611686018427387904L, new Class[]{View.class, WindowInsetsCompat.class}, WindowInsetsCompat.class)) {
                return (WindowInsetsCompat) PatchProxy.accessDispatch(new Object[]{view, insets}, this, changeQuickRedirect, false, "46c1af231d52b2f185f93439e7a52b14", new Class[]{View.class, WindowInsetsCompat.class}, WindowInsetsCompat.class);
            }
            if (!(insets.getSystemWindowInsetTop() == 0 || view == null)) {
                // The top padding is replaced by the status-bar inset, not added to it. Example:
                // padding (16, 8, 16, 8) with a 72 px inset becomes (16, 72, 16, 8). A zero inset
                // leaves the padding as it is.
                view.setPadding(view.getPaddingLeft(), insets.getSystemWindowInsetTop(), view.getPaddingRight(), view.getPaddingBottom());
            }
            if (this.mManagerWeakReference.get() != null) {
                // The tint is shown only while a status-bar inset exists; a zero top inset turns
                // it off.
                this.mManagerWeakReference.get().setStatusBarTintEnabled(insets.getSystemWindowInsetTop() != 0);
            } else {
                EpassportPrint.d("window", "mManagerWeakReference is null");
            }
            // The listener removes itself after the first dispatch, so later inset changes are not
            // applied again. The insets are returned unconsumed, so child views still receive
            // them.
            ViewCompat.setOnApplyWindowInsetsListener(view, null);
            return insets;
        }
    }
}
