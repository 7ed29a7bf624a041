/*
 * Static setters apply bound property values to Android views. Each setter first checks the
 * runtime type of the value it receives (Double, String, Integer or an ArrayList of Doubles) and
 * silently ignores anything else. It then builds a Runnable that changes the view; lengths are
 * converted through bVar.webToNative, while angles, scales and alpha are passed as they are.
 * postOnUiThread hands that Runnable to the host Activity's UI thread. Most setters also write the
 * unconverted value into the PicassoModel kept in the view's R.id.id_picasso_model tag, and they
 * do it on the calling thread. So the model can change before the view does, or even when the view
 * never changes because the host's context is not an Activity.
 */
package com.dianping.ppbind.internal;

import android.app.Activity;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.support.annotation.NonNull;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.android.bindingx.core.d;
import com.alibaba.android.bindingx.core.e;
import com.dianping.imagemanager.image.cache.CachePolicy;
import com.dianping.picasso.PicassoUtils;
import com.dianping.picasso.R;
import com.dianping.picasso.model.ImageModel;
import com.dianping.picasso.model.InputModel;
import com.dianping.picasso.model.PicassoModel;
import com.dianping.picasso.model.TextModel;
import com.dianping.picasso.view.PicassoImageView;
import com.dianping.picasso.view.PicassoInputView;
import com.dianping.picassocontroller.vc.PicassoHostController;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Map;

/**
 * Holds no instance state. Every member is static, so the only shared state is patchRedirect and
 * the tags and views passed in.
 */
public class PluginPagerAdapter {
    /**
     * Read by PatchProxy.isSupport at the top of every static method here. When it takes a call,
     * PatchProxy.accessDispatch runs the call with the same argument array and the local body is
     * skipped. Each anonymous Runnable below declares its own field of the same name for the same
     * check inside run().
     */
    public static ChangeQuickRedirect patchRedirect;

    /**
     * Public entry that only delegates to resolveCacheType. setImageUrl calls it to turn an
     * ImageModel's integer cacheType into a CachePolicy.
     */
    public static CachePolicy cacheTypeFor(int i) {
        return resolveCacheType(i);
    }

    /**
     * Public entry that only delegates to readPicassoModel. The border runnables use it to read
     * borderWidth and borderColor at the moment they run on the UI thread.
     */
    public static PicassoModel getPicassoModel(View view) {
        return readPicassoModel(view);
    }

    private static PicassoModel readPicassoModel(View view) {
        // This guard opens every method in the class. If the redirect accepts the call, its result
        // is returned as the model and the tag is never read.
        if (PatchProxy.isSupport(new Object[]{view}, null, patchRedirect, true, "593526699009424b396bf55d97ed08a5", 4611686018427387904L)) {
            return (PicassoModel) PatchProxy.accessDispatch(new Object[]{view}, null, patchRedirect, true, "593526699009424b396bf55d97ed08a5");
        } else if (view != null) {
            Object tag = view.getTag(R.id.id_picasso_model);
            // Any other object stored under the same tag id, or no tag at all, also yields null
            // rather than a ClassCastException.
            if (tag instanceof PicassoModel) {
                return (PicassoModel) tag;
            }
            return null;
        } else {
            return null;
        }
    }

    /**
     * Accepts either a list holding the x and y offsets or a single Double that is used for both
     * axes. Values of any other type leave both the view and the model unchanged.
     */
    public static void setTranslation(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "9635b70a0048c23b70fe5d1b3fb313a6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "9635b70a0048c23b70fe5d1b3fb313a6");
        } else if (obj instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) obj;
            // The first two elements must both be Doubles and any extra ones are ignored. For
            // example, [10.0, 20.0, 5.0] moves the view to (10, 20), while [10.0] or [10, 20] with
            // Integer elements returns before anything is posted or stored.
            if (arrayList.size() < 2 || !(arrayList.get(0) instanceof Double) || !(arrayList.get(1) instanceof Double)) {
                return;
            }
            final double doubleValue = ((Double) arrayList.get(0)).doubleValue();
            final double doubleValue2 = ((Double) arrayList.get(1)).doubleValue();
            // The offsets are captured as finals so the Runnable can read them later on the UI
            // thread. Only there are they converted with webToNative, so the view receives
            // converted units.
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "11436569d5b3d60165b8858755d06505", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "11436569d5b3d60165b8858755d06505");
                        return;
                    }
                    // Each axis is converted separately and cast to float, because View
                    // translation is expressed as a float.
                    view.setTranslationX((float) bVar.webToNative(doubleValue));
                    view.setTranslationY((float) bVar.webToNative(doubleValue2));
                }
            });
            // The model keeps the raw, unconverted offsets. This write happens on the calling
            // thread right after posting, so it can land before the view has moved.
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                PicassoModel picassoModel = (PicassoModel) tag;
                picassoModel.x = (float) doubleValue;
                picassoModel.y = (float) doubleValue2;
            }
        } else if (obj instanceof Double) {
            // A single number translates diagonally. For example, 15.0 sets both translationX and
            // translationY to webToNative(15.0), and stores 15.0 in both model.x and model.y.
            final double doubleValue3 = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "a1de0ce83f6cd951dbccaa3735cc5c67", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "a1de0ce83f6cd951dbccaa3735cc5c67");
                        return;
                    }
                    view.setTranslationX((float) bVar.webToNative(doubleValue3));
                    view.setTranslationY((float) bVar.webToNative(doubleValue3));
                }
            });
            Object tag2 = view.getTag(R.id.id_picasso_model);
            if (tag2 instanceof PicassoModel) {
                PicassoModel picassoModel2 = (PicassoModel) tag2;
                picassoModel2.x = (float) doubleValue3;
                picassoModel2.y = (float) doubleValue3;
            }
        }
    }

    /**
     * Moves only along x. Only a Double is accepted, so an Integer or a numeric String is ignored.
     * The view gets the converted value, and model.x gets the raw one.
     */
    public static void setTranslationX(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "8dbac6321615a53dc550181a8fbfa390", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "8dbac6321615a53dc550181a8fbfa390");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b647c8570c32a31a3fd4164609f97eba", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b647c8570c32a31a3fd4164609f97eba");
                        return;
                    }
                    view.setTranslationX((float) bVar.webToNative(doubleValue));
                }
            });
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).x = (float) doubleValue;
            }
        }
    }

    /**
     * Mirror of setTranslationX for the y axis. translationY receives webToNative(value), and
     * model.y keeps the raw value.
     */
    public static void setTranslationY(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "5cd4c38079d21286df3adbed5a8a3a07", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "5cd4c38079d21286df3adbed5a8a3a07");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2357cb4c238b85ac9040aa963ba9e998", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2357cb4c238b85ac9040aa963ba9e998");
                        return;
                    }
                    view.setTranslationY((float) bVar.webToNative(doubleValue));
                }
            });
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).y = (float) doubleValue;
            }
        }
    }

    /**
     * Rotation is passed to View.setRotation in degrees without webToNative, since it is not a
     * length. No model field is written, so the model does not track rotation.
     */
    public static void setRotation(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "57f1960931ff3d57a24e8437467c964d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "57f1960931ff3d57a24e8437467c964d");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ff880626ffb0076c9053494c57f46c07", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ff880626ffb0076c9053494c57f46c07");
                        return;
                    }
                    // The double is narrowed to float. For example, 45.0 rotates the view 45
                    // degrees clockwise around its pivot.
                    view.setRotation((float) doubleValue);
                }
            });
        }
    }

    /**
     * Like setRotation but around the horizontal axis, again unconverted and without a model
     * update.
     */
    public static void setRotationX(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "b563e666893b855c075526c102c1bfec", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "b563e666893b855c075526c102c1bfec");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "94e7f82fa3d5697855e13487bee2acf3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "94e7f82fa3d5697855e13487bee2acf3");
                        return;
                    }
                    view.setRotationX((float) doubleValue);
                }
            });
        }
    }

    /**
     * Like setRotation but around the vertical axis, again unconverted and without a model update.
     */
    public static void setRotationY(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "8b64dd709aa3ea35292cdd679f08125b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "8b64dd709aa3ea35292cdd679f08125b");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "23b1fa37466c5738eeeb61dbc2ec37e3", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "23b1fa37466c5738eeeb61dbc2ec37e3");
                        return;
                    }
                    view.setRotationY((float) doubleValue);
                }
            });
        }
    }

    /**
     * Scale factors have no unit, so no webToNative conversion is done anywhere in this method.
     * Nothing is written to the model.
     */
    public static void setScale(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "cd73ed00bf2372f76cf382f25c23dc39", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "cd73ed00bf2372f76cf382f25c23dc39");
        } else if (obj instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) obj;
            // Requires at least two Double elements, the same rule setTranslation uses. For
            // example, [2.0, 0.5] doubles the width and halves the height, and a shorter list does
            // nothing.
            if (arrayList.size() >= 2 && (arrayList.get(0) instanceof Double) && (arrayList.get(1) instanceof Double)) {
                final double doubleValue = ((Double) arrayList.get(0)).doubleValue();
                final double doubleValue2 = ((Double) arrayList.get(1)).doubleValue();
                postOnUiThread(bVar2, new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "b7c84b4061ebce088c7a7b39f979029a", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "b7c84b4061ebce088c7a7b39f979029a");
                            return;
                        }
                        view.setScaleX((float) doubleValue);
                        view.setScaleY((float) doubleValue2);
                    }
                });
            }
        } else if (obj instanceof Double) {
            // A single Double scales uniformly. For example, 1.5 sets both scaleX and scaleY to
            // 1.5.
            final double doubleValue3 = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "817e1cac38947f23354d87a4ec88bab0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "817e1cac38947f23354d87a4ec88bab0");
                        return;
                    }
                    view.setScaleX((float) doubleValue3);
                    view.setScaleY((float) doubleValue3);
                }
            });
        }
    }

    /**
     * Scales only along x with the raw factor. Non-Double values are ignored and the model is
     * untouched.
     */
    public static void setScaleX(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "4fd71bac2ea18e08a81d828849e8afdb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "4fd71bac2ea18e08a81d828849e8afdb");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5004cf6c85306b099053123bfb93623c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5004cf6c85306b099053123bfb93623c");
                        return;
                    }
                    view.setScaleX((float) doubleValue);
                }
            });
        }
    }

    /**
     * Scales only along y with the raw factor. Non-Double values are ignored and the model is
     * untouched.
     */
    public static void setScaleY(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "319c92c08efd1dc71bb1ba53071eb4ac", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "319c92c08efd1dc71bb1ba53071eb4ac");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "9ad65d66fa362245445cd67da3eaaf0a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "9ad65d66fa362245445cd67da3eaaf0a");
                        return;
                    }
                    view.setScaleY((float) doubleValue);
                }
            });
        }
    }

    /**
     * Changes the layout width, not a transform, so parent layout is affected. The converted value
     * is truncated by the int cast; for example, if webToNative returns 100.7 the width becomes
     * 100.
     */
    public static void setWidth(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "d1892d3c35fb673ae6a094ab232abb15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "d1892d3c35fb673ae6a094ab232abb15");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "fca23eec45608135c2bb123f9295953f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "fca23eec45608135c2bb123f9295953f");
                        return;
                    }
                    // The params are read on the UI thread when the Runnable runs. Passing the
                    // same mutated object back to setLayoutParams is what makes the view request a
                    // new layout; changing the field alone would not.
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.width = (int) bVar.webToNative(doubleValue);
                    view.setLayoutParams(layoutParams);
                }
            });
            // The model keeps the raw width, not the truncated native one.
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).width = (float) doubleValue;
            }
        }
    }

    /**
     * Same flow as setWidth but for layout height. The converted value is truncated to int and the
     * raw value is stored in model.height.
     */
    public static void setHeight(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "92619c298132398a54e5eb80723d7343", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "92619c298132398a54e5eb80723d7343");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "23f10906f5da77fa16e4b466db42b609", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "23f10906f5da77fa16e4b466db42b609");
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    layoutParams.height = (int) bVar.webToNative(doubleValue);
                    view.setLayoutParams(layoutParams);
                }
            });
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).height = (float) doubleValue;
            }
        }
    }

    /**
     * Sets the left margin from the converted value and stores the raw value as model.x. The
     * margin is only written when the view's params are MarginLayoutParams; otherwise the view
     * stays put but model.x still changes.
     */
    public static void setLeftMargin(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "2ace53c0f689dc2a1855d26248358247", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "2ace53c0f689dc2a1855d26248358247");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2e1101c7ec2d76546346cd238224c823", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2e1101c7ec2d76546346cd238224c823");
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = (int) bVar.webToNative(doubleValue);
                        view.setLayoutParams(layoutParams);
                    }
                }
            });
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).x = (float) doubleValue;
            }
        }
    }

    /**
     * Treats the value as the position of the view's right edge. For example, if webToNative gives
     * 600 and the view is 100 wide, leftMargin becomes 500, so the right edge lands at 600.
     */
    public static void setLeftMarginFromRight(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "a06c31d3f653c40c655d435b348f05e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "a06c31d3f653c40c655d435b348f05e7");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "feae3f566e3ad6bcda0dbde266a6ff7e", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "feae3f566e3ad6bcda0dbde266a6ff7e");
                        return;
                    }
                    // getWidth is read on the UI thread when the Runnable runs. Before the view's
                    // first layout it can be 0, in which case the margin equals the converted
                    // value.
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).leftMargin = ((int) bVar.webToNative(doubleValue)) - view.getWidth();
                        view.setLayoutParams(layoutParams);
                    }
                }
            });
            // model.x receives the raw right-edge value, not the computed left margin.
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).x = (float) doubleValue;
            }
        }
    }

    /**
     * Treats the value as the position of the view's bottom edge. The top margin becomes the
     * converted value minus the view's current height, measured on the UI thread at run time.
     */
    public static void setTopMarginFromBottom(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "564de7bdad78ec8de5d2964853728b5b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "564de7bdad78ec8de5d2964853728b5b");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eeb643eab98ff18433596a13fa7d5c15", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eeb643eab98ff18433596a13fa7d5c15");
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = ((int) bVar.webToNative(doubleValue)) - view.getHeight();
                        view.setLayoutParams(layoutParams);
                    }
                }
            });
            // Here the height is read on the calling thread at call time. It is subtracted from
            // the raw value, so model.y is (value - height) using whatever height the view has
            // when this method is called.
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).y = ((float) doubleValue) - ((float) view.getHeight());
            }
        }
    }

    /**
     * Shows or hides the soft keyboard for the view. The value may be a boolean-like String or a
     * Double.
     */
    public static void setSoftInputVisible(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull final PicassoHostController bVar2) {
        String str;
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "b0d1aabb2950b7cc8282e38f8317ec91", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "b0d1aabb2950b7cc8282e38f8317ec91");
            return;
        }
        // String concatenation of a Double gives its default text form, so 1.0 becomes "1.0" and
        // 0.0 becomes "0.0". A value such as 2.0 becomes "2.0", matches neither branch, and does
        // nothing.
        if (obj instanceof Double) {
            str = "" + obj;
        } else {
            str = obj instanceof String ? (String) obj : null;
        }
        // Any type other than Double or String ends here, and nothing is posted.
        if (str == null) {
            return;
        }
        final String str2 = str;
        postOnUiThread(bVar2, new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "29c9e5402563b5fde342333584eed6a8", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "29c9e5402563b5fde342333584eed6a8");
                    return;
                }
                // "true" or "1.0" calls showSoftInput with flag 2, which is
                // InputMethodManager.SHOW_FORCED. "false" or "0.0" hides the keyboard using the
                // view's window token. In both branches a null host context skips the call, and
                // any other string does nothing.
                if (!str2.equals("true") && !str2.equals("1.0")) {
                    if ((str2.equals("false") || str2.equals("0.0")) && bVar2.getContext() != null) {
                        ((InputMethodManager) bVar2.getContext().getSystemService("input_method")).hideSoftInputFromWindow(view.getWindowToken(), 0);
                    }
                } else if (bVar2.getContext() != null) {
                    ((InputMethodManager) bVar2.getContext().getSystemService("input_method")).showSoftInput(view, 2);
                }
            }
        });
    }

    /**
     * Sets the top margin from the converted value and stores the raw value as model.y. As with
     * setLeftMargin, the view changes only when its params are MarginLayoutParams.
     */
    public static void setTopMargin(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "7083ba26471f42681a9283c4860b755c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "7083ba26471f42681a9283c4860b755c");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "221889f4ba5b9f88e89ad536a615ae4b", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "221889f4ba5b9f88e89ad536a615ae4b");
                        return;
                    }
                    ViewGroup.LayoutParams layoutParams = view.getLayoutParams();
                    if (layoutParams instanceof ViewGroup.MarginLayoutParams) {
                        ((ViewGroup.MarginLayoutParams) layoutParams).topMargin = (int) bVar.webToNative(doubleValue);
                        view.setLayoutParams(layoutParams);
                    }
                }
            });
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).y = (float) doubleValue;
            }
        }
    }

    // "true"/"1.0" hides the view, "false"/"0.0" shows it again
    public static void setVisible(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull PicassoHostController bVar) {
        // The value goes through the same Double or String conversion as setSoftInputVisible, so a
        // Double 1.0 compares as "1.0".
        String str;
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar}, null, patchRedirect, true, "23f7ea731ebaca037f654259d1424caa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar}, null, patchRedirect, true, "23f7ea731ebaca037f654259d1424caa");
            return;
        }
        if (obj instanceof Double) {
            str = "" + obj;
        } else {
            str = obj instanceof String ? (String) obj : null;
        }
        if (str == null) {
            return;
        }
        final String str2 = str;
        postOnUiThread(bVar, new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "1e6c197a2fd3888fcd0b6d25f3cf1aa2", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "1e6c197a2fd3888fcd0b6d25f3cf1aa2");
                } else if (str2.compareTo("true") == 0 || str2.compareTo("1.0") == 0) {
                    // Visibility 4 is View.INVISIBLE, so the view keeps its space in the layout. 0
                    // is View.VISIBLE.
                    view.setVisibility(4);
                } else if (str2.compareTo("false") == 0 || str2.compareTo("0.0") == 0) {
                    view.setVisibility(0);
                }
            }
        });
        // The hidden flag is set on the calling thread using the same string test as the Runnable.
        // Strings other than the four recognised ones leave both the view and the flag unchanged.
        Object tag = view.getTag(R.id.id_picasso_model);
        if (tag instanceof PicassoModel) {
            if (str2.compareTo("true") == 0 || str2.compareTo("1.0") == 0) {
                ((PicassoModel) tag).hidden = true;
            } else if (str2.compareTo("false") == 0 || str2.compareTo("0.0") == 0) {
                ((PicassoModel) tag).hidden = false;
            }
        }
    }

    /**
     * Accepts a color String or an ARGB Integer. A String is checked with
     * PicassoUtils.isValidColor before Color.parseColor, which would throw on text it cannot
     * parse. Any other type returns before anything is posted.
     */
    public static void setBackgroundColor(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        final int i;
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "a788230f71171d405674ced74d706695", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "a788230f71171d405674ced74d706695");
            return;
        }
        if (obj instanceof String) {
            String str = (String) obj;
            if (!PicassoUtils.isValidColor(str)) {
                return;
            }
            i = Color.parseColor(str);
        } else if (!(obj instanceof Integer)) {
            return;
        } else {
            i = ((Integer) obj).intValue();
        }
        postOnUiThread(bVar2, new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "be9cf8029c31b6a356a075f2b421c6fd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "be9cf8029c31b6a356a075f2b421c6fd");
                    return;
                }
                // The color is applied only when the background is a GradientDrawable and the view
                // carries a PicassoModel. Other backgrounds keep their color.
                Drawable background = view.getBackground();
                Object tag = view.getTag(R.id.id_picasso_model);
                if ((background instanceof GradientDrawable) && (tag instanceof PicassoModel)) {
                    GradientDrawable gradientDrawable = (GradientDrawable) background;
                    gradientDrawable.setColor(i);
                    PicassoModel picassoModel = (PicassoModel) tag;
                    // When the model holds two valid gradient colors, setColors replaces the solid
                    // color set just above. The gradient therefore wins over the requested
                    // background color.
                    if (PicassoUtils.isValidColor(picassoModel.startColor) && PicassoUtils.isValidColor(picassoModel.endColor)) {
                        gradientDrawable.setColors(new int[]{Color.parseColor(picassoModel.startColor), Color.parseColor(picassoModel.endColor)});
                        // The model's orientation is used as an index into
                        // GradientDrawable.Orientation's declared order. For example, 0 is
                        // TOP_BOTTOM.
                        gradientDrawable.setOrientation(GradientDrawable.Orientation.values()[picassoModel.orientation]);
                    }
                }
                // The current background is set again even when it was not changed, including when
                // it is null.
                view.setBackgroundDrawable(background);
            }
        });
        // The model keeps the color as "#" plus lowercase hex of the int. For example,
        // parseColor("#FF0000") gives 0xFFFF0000, which is stored as "#ffff0000". Exceptions from
        // the tag lookup are printed and swallowed.
        try {
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).backgroundColor = "#" + Integer.toHexString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parses the color the same way setBackgroundColor does. Only a TextView gets a Runnable, but
     * a TextModel tag gets its textColor string either way.
     */
    public static void setTextColor2(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        final int i;
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "d35d2328169628f55f4a851501a9c2a4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "d35d2328169628f55f4a851501a9c2a4");
            return;
        }
        if (obj instanceof String) {
            String str = (String) obj;
            if (!PicassoUtils.isValidColor(str)) {
                return;
            }
            i = Color.parseColor(str);
        } else if (!(obj instanceof Integer)) {
            return;
        } else {
            i = ((Integer) obj).intValue();
        }
        if (view instanceof TextView) {
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "2ce3f8fc5227c9454c2b601244c35d8f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "2ce3f8fc5227c9454c2b601244c35d8f");
                        return;
                    }
                    ((TextView) view).setTextColor(i);
                }
            });
        }
        try {
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof TextModel) {
                ((TextModel) tag).textColor = "#" + Integer.toHexString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls the view's content. The value is either a list of exactly two Doubles or a single
     * Double used for both axes.
     */
    public static void setScrollPosition(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "2d631f9ac1e391c4af9b658304c617d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "2d631f9ac1e391c4af9b658304c617d2");
        } else if (obj instanceof ArrayList) {
            ArrayList arrayList = (ArrayList) obj;
            // The list must have exactly two entries, so [10.0, 20.0, 0.0] is ignored. Both
            // entries are cast to Double directly, so that is a precondition on the list's
            // contents.
            if (arrayList.size() == 2) {
                final double doubleValue = ((Double) arrayList.get(0)).doubleValue();
                final double doubleValue2 = ((Double) arrayList.get(1)).doubleValue();
                postOnUiThread(bVar2, new Runnable() {
                    public static ChangeQuickRedirect patchRedirect;

                    public void run() {
                        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "14b8be665c3b2a46a2005ed6e1a3cb52", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "14b8be665c3b2a46a2005ed6e1a3cb52");
                            return;
                        }
                        // Converted values are truncated to int pixels. For example, if
                        // webToNative gives 33.9, the view scrolls by 33.
                        view.setScrollX((int) bVar.webToNative(doubleValue));
                        view.setScrollY((int) bVar.webToNative(doubleValue2));
                    }
                });
            }
        } else if (obj instanceof Double) {
            // A single Double scrolls both axes by the same converted amount. Scroll positions are
            // not recorded in the model.
            final double doubleValue3 = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5d75aa9f5fb701070ff7879dbb595564", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5d75aa9f5fb701070ff7879dbb595564");
                        return;
                    }
                    view.setScrollX((int) bVar.webToNative(doubleValue3));
                    view.setScrollY((int) bVar.webToNative(doubleValue3));
                }
            });
        }
    }

    /**
     * Horizontal-only scroll with the same conversion and int truncation as setScrollPosition.
     */
    public static void setScrollX(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "7fc628459862ac0aa8236a74863278c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "7fc628459862ac0aa8236a74863278c3");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "51c248c2d2b63ad30bd39afd776aa855", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "51c248c2d2b63ad30bd39afd776aa855");
                        return;
                    }
                    view.setScrollX((int) bVar.webToNative(doubleValue));
                }
            });
        }
    }

    /**
     * Vertical-only scroll with the same conversion and int truncation as setScrollPosition.
     */
    public static void setScrollY(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "2350b61e99367f6bd878a3cef1e55ece", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "2350b61e99367f6bd878a3cef1e55ece");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "e75b3eb001b457b356728f5362be3e53", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "e75b3eb001b457b356728f5362be3e53");
                        return;
                    }
                    view.setScrollY((int) bVar.webToNative(doubleValue));
                }
            });
        }
    }

    /**
     * Text is chosen as follows: a String is used as is, a Double is formatted as a number, and
     * anything else becomes the empty string. So unlike most setters here, an unexpected type
     * clears the text instead of being ignored.
     */
    public static void setText2(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        final String str;
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "a7426ee283c05eeb1dd1f5e15ebdc03e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "a7426ee283c05eeb1dd1f5e15ebdc03e");
            return;
        }
        if (!(obj instanceof Double)) {
            str = obj instanceof String ? (String) obj : "";
        } else {
            // Uses the default-locale number format with grouping turned off. Whole numbers drop
            // the ".0", so 12345.0 becomes "12345". The default of at most three fraction digits
            // turns 1.23456 into "1.235".
            NumberFormat instance = NumberFormat.getInstance();
            instance.setGroupingUsed(false);
            str = instance.format(obj);
        }
        postOnUiThread(bVar2, new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "11e57fafbe050b69f8f5a55c8b139581", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "11e57fafbe050b69f8f5a55c8b139581");
                    return;
                }
                // Only TextView instances display the text. The model is still updated below for
                // any view that carries a TextModel.
                if (view instanceof TextView) {
                    ((TextView) view).setText(str);
                }
                // After setText the caret is moved to the end of the new text. Any exception from
                // setSelection is printed and swallowed.
                if (view instanceof PicassoInputView) {
                    try {
                        ((PicassoInputView) view).setSelection(((PicassoInputView) view).getText().length());
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        });
        // The model holds the same string the view was given, including "" for unsupported types.
        try {
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof TextModel) {
                ((TextModel) tag).text = str;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Changes the stroke color of a GradientDrawable background, keeping the stroke width that is
     * stored in the model.
     */
    public static void setBorderColor(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        final int i;
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "ed2a1412882432780a3e0a862d67330c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "ed2a1412882432780a3e0a862d67330c");
            return;
        }
        if (obj instanceof String) {
            String str = (String) obj;
            if (!PicassoUtils.isValidColor(str)) {
                return;
            }
            i = Color.parseColor(str);
        } else if (!(obj instanceof Integer)) {
            return;
        } else {
            i = ((Integer) obj).intValue();
        }
        postOnUiThread(bVar2, new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "ad53938ebc54b8d7135ec336c4860fe7", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "ad53938ebc54b8d7135ec336c4860fe7");
                    return;
                }
                Drawable background = view.getBackground();
                // The model is read at run time on the UI thread. Its borderWidth is stored
                // unconverted, so it goes through webToNative here and is truncated to int.
                PicassoModel picassoModel = getPicassoModel(view);
                if ((background instanceof GradientDrawable) && picassoModel != null) {
                    ((GradientDrawable) background).setStroke((int) bVar.webToNative((double) picassoModel.borderWidth), i);
                }
                // The background is reassigned whether or not the stroke was changed.
                view.setBackgroundDrawable(background);
            }
        });
        // Stores the color as "#" plus hex, in the same format setBackgroundColor uses.
        try {
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).borderColor = "#" + Integer.toHexString(i);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Rounds selected corners with one shared radius. Only a list of exactly five entries is
     * accepted.
     */
    public static void setCornerRadii2(@NonNull View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        final boolean z;
        final boolean z2;
        final boolean z3;
        final boolean z4;
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "75a29618ad25905b435bca61ac997e0c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "75a29618ad25905b435bca61ac997e0c");
        } else if ((obj instanceof ArrayList) && ((ArrayList) obj).size() == 5) {
            // four corner flags followed by the radius
            ArrayList arrayList = (ArrayList) obj;
            // Marks whether entry 4 is a usable radius. When it is false, the radius defaults to
            // 0.0 below.
            boolean z5 = true;
            // A corner is switched on only when its entry is a Double other than 0.0. A non-Double
            // entry counts as off.
            if ((arrayList.get(0) instanceof Double) && ((Double) arrayList.get(0)).doubleValue() != 0.0d) {
                z = true;
            } else {
                z = false;
            }
            if ((arrayList.get(1) instanceof Double) && ((Double) arrayList.get(1)).doubleValue() != 0.0d) {
                z2 = true;
            } else {
                z2 = false;
            }
            if ((arrayList.get(2) instanceof Double) && ((Double) arrayList.get(2)).doubleValue() != 0.0d) {
                z3 = true;
            } else {
                z3 = false;
            }
            if ((arrayList.get(3) instanceof Double) && ((Double) arrayList.get(3)).doubleValue() != 0.0d) {
                z4 = true;
            } else {
                z4 = false;
            }
            if (!(arrayList.get(4) instanceof Double)) {
                z5 = false;
            }
            // Without a Double in the last slot, every selected corner gets radius 0, which leaves
            // the corners square.
            Double valueOf = z5 ? (Double) arrayList.get(4) : Double.valueOf(0.0d);
            final Double d = valueOf;
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5b058fd929d87de348be8721013df68c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5b058fd929d87de348be8721013df68c");
                        return;
                    }
                    Drawable background = view.getBackground();
                    // setCornerRadii takes an x and a y radius per corner, in the order top-left,
                    // top-right, bottom-right, bottom-left. So list entries 0, 1, 3 and 2 fill
                    // those slots in that order. For example, [1.0, 0.0, 0.0, 1.0, 8.0] rounds the
                    // top-left and bottom-right corners by webToNative(8.0).
                    if (background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setCornerRadii(new float[]{z ? (float) bVar.webToNative(d.doubleValue()) : 0.0f, z ? (float) bVar.webToNative(d.doubleValue()) : 0.0f, z2 ? (float) bVar.webToNative(d.doubleValue()) : 0.0f, z2 ? (float) bVar.webToNative(d.doubleValue()) : 0.0f, z4 ? (float) bVar.webToNative(d.doubleValue()) : 0.0f, z4 ? (float) bVar.webToNative(d.doubleValue()) : 0.0f, z3 ? (float) bVar.webToNative(d.doubleValue()) : 0.0f, z3 ? (float) bVar.webToNative(d.doubleValue()) : 0.0f});
                        view.setBackgroundDrawable(background);
                    }
                }
            });
        }
    }

    /**
     * Applies one converted radius to all four corners, but only when the background is a
     * GradientDrawable. The raw value is stored in model.cornerRadius either way.
     */
    public static void setCornerRadius2(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "6883bfce84d235fa7e866b955c61eaa9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "6883bfce84d235fa7e866b955c61eaa9");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "3d6054aabe40f250375be28d4ab595af", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "3d6054aabe40f250375be28d4ab595af");
                        return;
                    }
                    Drawable background = view.getBackground();
                    if (background instanceof GradientDrawable) {
                        ((GradientDrawable) background).setCornerRadius((float) bVar.webToNative(doubleValue));
                        view.setBackgroundDrawable(background);
                    }
                }
            });
            try {
                // Unlike setCornerRadii2, this method records the radius in the model. Lookup
                // exceptions are printed and swallowed.
                Object tag = view.getTag(R.id.id_picasso_model);
                if (tag instanceof PicassoModel) {
                    ((PicassoModel) tag).cornerRadius = (float) doubleValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Loads an image from the given String. Non-String values are ignored.
     */
    public static void setImageUrl(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "c8e000c0e033595abdb98f0c7a134fe8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "c8e000c0e033595abdb98f0c7a134fe8");
        } else if (obj instanceof String) {
            final String str = (String) obj;
            final PicassoHostController bVar3 = bVar2;
            postOnUiThread(bVar3, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "5aa42c12a56c14780d90b676882e55e7", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "5aa42c12a56c14780d90b676882e55e7");
                        return;
                    }
                    // Only a PicassoImageView is loaded. Any other view is left alone, though an
                    // ImageModel tag still records the URL below.
                    if (view instanceof PicassoImageView) {
                        Object tag = view.getTag(R.id.id_picasso_model);
                        // With an ImageModel, its cacheType picks the CachePolicy through
                        // cacheTypeFor. Without one, the single-argument setImage overload is
                        // used.
                        if (tag instanceof ImageModel) {
                            ((PicassoImageView) view).setImage(str, cacheTypeFor(((ImageModel) tag).cacheType));
                        } else {
                            ((PicassoImageView) view).setImage(str);
                        }
                    }
                }
            });
            try {
                // The URL is stored on the calling thread, possibly before the image starts
                // loading.
                Object tag = view.getTag(R.id.id_picasso_model);
                if (tag instanceof ImageModel) {
                    ((ImageModel) tag).imageUrl = str;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Maps the integer cacheType: 1 gives CachePolicy.ICON, and every other value, including 0 and
     * negatives, gives CachePolicy.DEFAULT.
     */
    private static CachePolicy resolveCacheType(int i) {
        if (PatchProxy.isSupport(new Object[]{new Integer(i)}, null, patchRedirect, true, "5edcb0302721735ecad63727ba1e8623", 4611686018427387904L)) {
            return (CachePolicy) PatchProxy.accessDispatch(new Object[]{new Integer(i)}, null, patchRedirect, true, "5edcb0302721735ecad63727ba1e8623");
        }
        CachePolicy cachePolicy = CachePolicy.DEFAULT;
        return i == 1 ? CachePolicy.ICON : cachePolicy;
    }

    /**
     * Switches an input view between masked and plain text. The value uses the same Double or
     * String conversion as setVisible.
     */
    public static void setSecureTextEntry(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull final PicassoHostController bVar2) {
        String str;
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "5f61406f1a81ac48b76f3bf536c75893", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "5f61406f1a81ac48b76f3bf536c75893");
            return;
        }
        if (obj instanceof Double) {
            str = "" + obj;
        } else {
            str = obj instanceof String ? (String) obj : null;
        }
        if (str == null) {
            return;
        }
        final String str2 = str;
        postOnUiThread(bVar2, new Runnable() {
            public static ChangeQuickRedirect patchRedirect;

            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "32c0f73de54ea729b66ee874308b6479", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "32c0f73de54ea729b66ee874308b6479");
                    return;
                }
                // Only a PicassoInputView whose tag is an InputModel is changed. "true" or "1.0"
                // masks the text with PasswordTransformationMethod, and "false" or "0.0" shows it
                // with HideReturnsTransformationMethod.
                if (view instanceof PicassoInputView) {
                    if (str2.equals("true") || str2.equals("1.0")) {
                        if (view.getTag(R.id.id_picasso_model) instanceof InputModel) {
                            ((PicassoInputView) view).setTransformationMethod(PasswordTransformationMethod.getInstance());
                            try {
                                ((PicassoInputView) view).setSelection(((PicassoInputView) view).getText().length());
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    } else if ((str2.equals("false") || str2.equals("0.0")) && (view.getTag(R.id.id_picasso_model) instanceof InputModel)) {
                        ((PicassoInputView) view).setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                        try {
                            ((PicassoInputView) view).setSelection(((PicassoInputView) view).getText().length());
                        } catch (Exception e2) {
                            e2.printStackTrace();
                        }
                    }
                }
            }
        });
        // The model flag becomes true only for "true" or "1.0". Any other string, even one the
        // Runnable ignores such as "yes", stores false.
        try {
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof InputModel) {
                ((InputModel) tag).secureTextEntry = str2.equals("true") || str2.equals("1.0");
            }
        } catch (Exception e2) {
            e2.printStackTrace();
        }
    }

    /**
     * Sets the stroke width. The stroke is redrawn only when the model already holds a color that
     * PicassoUtils.isValidColor accepts, so calling setBorderColor first is what makes the width
     * visible.
     */
    public static void setBorderWidth(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull final e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "1af782c5c13d03afa49c774a0de59b2e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "1af782c5c13d03afa49c774a0de59b2e");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "966cb7e764d56e2d5cb6dbf4548c9649", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "966cb7e764d56e2d5cb6dbf4548c9649");
                        return;
                    }
                    Drawable background = view.getBackground();
                    PicassoModel picassoModel = getPicassoModel(view);
                    // The width is converted and truncated to int, and the color is parsed from
                    // the model's stored string at run time.
                    if ((background instanceof GradientDrawable) && picassoModel != null && PicassoUtils.isValidColor(picassoModel.borderColor)) {
                        ((GradientDrawable) background).setStroke((int) bVar.webToNative(doubleValue), Color.parseColor(picassoModel.borderColor));
                    }
                    view.setBackgroundDrawable(background);
                }
            });
            // The raw width is stored here. setBorderColor later converts it again through
            // webToNative when it rebuilds the stroke.
            try {
                Object tag = view.getTag(R.id.id_picasso_model);
                if (tag instanceof PicassoModel) {
                    ((PicassoModel) tag).borderWidth = (float) doubleValue;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Alpha is passed to the view unconverted. For example, 0.5 makes the view half transparent,
     * and the same value is stored in model.alpha.
     */
    public static void setAlpha(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "631f694a85e428b078cd69940060c518", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "631f694a85e428b078cd69940060c518");
        } else if (obj instanceof Double) {
            final double doubleValue = ((Double) obj).doubleValue();
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eb3d806954ae1b031c589f7d24fff629", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eb3d806954ae1b031c589f7d24fff629");
                        return;
                    }
                    view.setAlpha((float) doubleValue);
                }
            });
            Object tag = view.getTag(R.id.id_picasso_model);
            if (tag instanceof PicassoModel) {
                ((PicassoModel) tag).alpha = (float) doubleValue;
            }
        }
    }

    /**
     * Moves the caret of an EditText to the given character index. The value can be a numeric
     * String or a Double.
     */
    public static void setCursorPosition(@NonNull final View view, @NonNull Object obj, @NonNull Map<String, Object> map, @NonNull e.b bVar, @NonNull PicassoHostController bVar2) {
        int i;
        if (PatchProxy.isSupport(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "199c331c554a927620d5100efae7a7e8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{view, obj, map, bVar, bVar2}, null, patchRedirect, true, "199c331c554a927620d5100efae7a7e8");
            return;
        }
        // -1 marks "no usable index". Input that fails to parse, or has any other type, keeps it,
        // and the guard below then skips posting.
        int i2 = -1;
        if (obj instanceof String) {
            try {
                i2 = Integer.parseInt((String) obj);
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (obj instanceof Double) {
            try {
                // intValue truncates toward zero, so 3.9 becomes index 3.
                i2 = ((Double) obj).intValue();
            } catch (Exception e2) {
                e2.printStackTrace();
            }
        }
        // Negative indexes and views that are not an EditText are skipped before anything is
        // posted.
        if (i2 >= 0 && (view instanceof EditText)) {
            final int i3 = i2;
            postOnUiThread(bVar2, new Runnable() {
                public static ChangeQuickRedirect patchRedirect;

                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "772ad1120f2db12067cb384b9d04cb23", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "772ad1120f2db12067cb384b9d04cb23");
                        return;
                    }
                    // An index past the end of the current text makes setSelection throw. The
                    // exception is printed and the caret stays where it was.
                    try {
                        ((EditText) view).setSelection(i3);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }
    }

    /**
     * Every view change in this class goes through here. Activity.runOnUiThread runs the Runnable
     * at once when already on the UI thread, and otherwise queues it.
     */
    private static void postOnUiThread(PicassoHostController bVar, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{bVar, runnable}, null, patchRedirect, true, "777aa7c928ae3e5c721120087338b145", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{bVar, runnable}, null, patchRedirect, true, "777aa7c928ae3e5c721120087338b145");
        } else if (bVar.getContext() instanceof Activity) {
            ((Activity) bVar.getContext()).runOnUiThread(runnable);
        } else {
            // When the host's context is not an Activity, the Runnable is never run and only this
            // message is passed to d.c. The callers' model writes still happen, so the model and
            // the view diverge.
            d.c("The PCSHost is not instance of Activity");
        }
    }
}
