/*
 * An ImageView that acts as a two-state check box whose look comes from the current theme. The
 * three-argument constructor, reached by the other two through chaining, reads the checked and
 * unchecked drawable ids from BizThemeManager.THEME. It turns each non-zero id into a Drawable
 * once and shows the unchecked background. setChecked stores the state and applies one of the two
 * cached drawables as the background. When both are plain colors, it also draws a check icon so
 * that the checked state is visible. isChecked and toggle build on the single mChecked flag, which
 * starts false.
 */
package com.meituan.epassport.core.view.business;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.widget.Checkable;

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportCheckBox extends AppCompatImageView implements Checkable {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Cached in initBizCheckBox from mCheckedBackgroundRes. It is null when that id was 0, which
     * leaves the view with no background while checked.
     */
    private Drawable mCheckedBackgroundDrawable;
    private Drawable mUnCheckedBackgroundDrawable;
    /**
     * Only setChecked changes this flag. It defaults to false, matching the unchecked background
     * shown at construction.
     */
    private boolean mChecked;

    /**
     * An id of 0 means no drawable. The setters below change only these ids, not the cached
     * drawables.
     */
    @DrawableRes
    private int mCheckedBackgroundRes;
    @DrawableRes
    private int mUnCheckedBackgroundRes;


    /**
     * This constructor chains down to the three-argument one, so initialisation has already run
     * before its own PatchProxy check, and a redirect here does not undo it.
     */
    public PassportCheckBox(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b695cedec7171e422db9f9611dfc100c", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b695cedec7171e422db9f9611dfc100c", new Class[]{Context.class}, Void.TYPE);
        }
    }

    /**
     * Passes a defStyle of 0, meaning no default style attribute is applied.
     */
    public PassportCheckBox(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8d703e85deac5b33318914fee0388eb3", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "8d703e85deac5b33318914fee0388eb3", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }

    }

    public PassportCheckBox(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "f4a7c127bd17c34fd7e396b2a673495b", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect, false, "f4a7c127bd17c34fd7e396b2a673495b", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
        } else {
            mCheckedBackgroundRes = 0;
            mUnCheckedBackgroundRes = 0;
            initBizCheckBox();
        }
    }

    public int getCheckedBackgroundRes() {
        return mCheckedBackgroundRes;
    }

    /**
     * Only records the id. setChecked keeps using the drawables loaded in initBizCheckBox, so a
     * new id has no visible effect through this setter.
     */
    public void setCheckedBackgroundRes(@DrawableRes int pCheckedBackgroundRes) {
        mCheckedBackgroundRes = pCheckedBackgroundRes;
    }

    public int getUnCheckedBackgroundRes() {
        return mUnCheckedBackgroundRes;
    }

    public void setUnCheckedBackgroundRes(@DrawableRes int pUnCheckedBackgroundRes) {
        mUnCheckedBackgroundRes = pUnCheckedBackgroundRes;
    }

    private void initBizCheckBox() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "03378a2c53196bd9ed49a4959c94a978", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "03378a2c53196bd9ed49a4959c94a978", new Class[0], Void.TYPE);
        } else {
            // Theme values are read once per instance, at construction; a later theme change does
            // not update a box that already exists.
            mUnCheckedBackgroundRes = BizThemeManager.THEME.getUncheckedDrawableResId();
            mCheckedBackgroundRes = BizThemeManager.THEME.getCheckedDrawableResId();

            // An id of 0 is not resolved and yields a null drawable instead of a resource lookup.
            // For example, an unchecked id of 0 with a non-zero checked id loads only the checked
            // Drawable.
            mUnCheckedBackgroundDrawable = mUnCheckedBackgroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), mUnCheckedBackgroundRes);
            mCheckedBackgroundDrawable = mCheckedBackgroundRes == 0 ? null : ContextCompat.getDrawable(getContext(), mCheckedBackgroundRes);

            // setBackgroundResource with 0 removes the background, which matches the null cached
            // drawable for that case.
            setBackgroundResource(mUnCheckedBackgroundRes);
        }
    }

    /**
     * True only when both states use a ColorDrawable; an image-based drawable for either state, or
     * a missing one, makes it false.
     */
    public boolean isColorDrawable() {
        return mUnCheckedBackgroundDrawable instanceof ColorDrawable && mCheckedBackgroundDrawable instanceof ColorDrawable;
    }

    public void setCheckedBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a025882de3d5af9b6619b2fdcee7702b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a025882de3d5af9b6619b2fdcee7702b", new Class[0], Void.TYPE);
        } else {
            // A plain color fill has no check mark, so the biz_ic_checked icon is drawn as the
            // image on top of the colored background.
            if (isColorDrawable()) {
                setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.biz_ic_checked));
            }
            // A null drawable here clears the background.
            setBackgroundDrawable(mCheckedBackgroundDrawable);
        }
    }

    public void setUncheckedBackground() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1b8a4f7900813f7a34c85795975adbbc", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1b8a4f7900813f7a34c85795975adbbc", new Class[0], Void.TYPE);
        } else {
            setBackgroundDrawable(mUnCheckedBackgroundDrawable);
            // Clears any check icon set by setCheckedBackground, whatever isColorDrawable returns.
            setImageDrawable(null);
        }
    }

    @Override
    public boolean isChecked() {
        return mChecked;
    }

    @Override
    public void setChecked(boolean pChecked) {
        // The boolean is boxed as a Byte of 1 or 0 for the PatchProxy argument array, while the
        // declared parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(pChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9697f4b86675f2b09723de323d804027", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(pChecked ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "9697f4b86675f2b09723de323d804027", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            mChecked = pChecked;
            // The visuals are reapplied even when the state has not changed, so calling
            // setChecked(true) twice sets the checked background twice.
            if (pChecked) {
                setCheckedBackground();
            } else {
                setUncheckedBackground();
            }
        }
    }

    @Override
    public void toggle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72ea2e61cfac434b5a8add6e3526eb4e", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72ea2e61cfac434b5a8add6e3526eb4e", new Class[0], Void.TYPE);
        } else {
            // Goes through setChecked so that state and visuals change together; for example,
            // false becomes true and the checked background is shown.
            setChecked(!isChecked());
        }
    }
}
