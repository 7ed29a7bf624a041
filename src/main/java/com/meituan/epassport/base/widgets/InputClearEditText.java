/*
 * An edit text that shows a clear icon on its right edge while it holds text and is enabled, and
 * hides the icon when focus is lost. init reads the icon size from XML attributes and loads the
 * clear drawable. It then installs the icons once, and again after every text change;
 * onFocusChanged reapplies them on focus gain and removes them on focus loss. Each refresh builds
 * three parallel arrays with getIcons, getIconSize and getOnDrawableClickListeners, and hands them
 * together, matched by index, to setRightCompoundDrawables. Tapping the icon goes through an inner
 * proxy that either forwards to a caller's listener or empties the text.
 */
package com.meituan.epassport.base.widgets;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

public class InputClearEditText extends MultipleDrawableEditText {
    // InputClearEditText 可以在右侧设置清除icon
    // 如果自由定义修改请使用 MultipleDrawableEditText 创建相应布局

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * A single proxy is created in init and reused as the clear icon's listener on every refresh;
     * at tap time it chooses between the caller's listener and clearing the text.
     */
    private OnClickListener onClearIconClickListenerProxy;

    private Drawable clearIcon;
    /**
     * Scratch list reused by getIcons and cleared on each call, so callers keep the returned
     * array, not this list.
     */
    private ArrayList<Drawable> icons;

    /**
     * Target size in pixels for the clear icon only; any other drawable would get its intrinsic
     * size.
     */
    private int iconWidth, iconHeight;
    /**
     * Optional; when set, it replaces the default clearing rather than running alongside it.
     */
    private OnClickListener onClearIconClickListener;

    public InputClearEditText(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "d9c25784803db67b528514811e3d8f86", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "d9c25784803db67b528514811e3d8f86");
            // When dispatch is taken, the return also skips the size defaults and init, so no
            // clear icon, watcher or proxy is installed.
            return;
        }
        // The defaults are set first so that init(null) has sizes to use; when attributes are
        // given, init overwrites them, using the same default as its fallback.
        iconWidth = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        iconHeight = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        init(null);
    }

    public InputClearEditText(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e05ed76e7486a6481a261e6ab4070787", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "e05ed76e7486a6481a261e6ab4070787");
            return;
        }
        iconWidth = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        iconHeight = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        init(attrs);
    }

    public InputClearEditText(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "bd55200ea7fa309020d4d41fd096f420", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "bd55200ea7fa309020d4d41fd096f420");
            return;
        }
        iconWidth = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        iconHeight = DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT;
        init(attrs);
    }

    private void init(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, "2504e0821696a8a35b8e11d58eaefbd0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, "2504e0821696a8a35b8e11d58eaefbd0");
            return;
        }
        if (attrs != null) {
            // Reads ep_iconWidth and ep_iconHeight, falling back to
            // DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT for any attribute left unset; the TypedArray is
            // recycled at once because nothing reads it later.
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.InputClearEditText);
            iconWidth = typedArray.getDimensionPixelSize(R.styleable.InputClearEditText_ep_iconWidth, DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT);
            iconHeight = typedArray.getDimensionPixelSize(R.styleable.InputClearEditText_ep_iconHeight, DRAWABLE_WIDTH_OR_HEIGHT_DEFAULT);
            typedArray.recycle();
        }

        // Loaded once and kept. The refresh helpers recognise it by reference (==), so it must
        // stay the same instance across refreshes.
        clearIcon = getContext().getResources().getDrawable(R.drawable.epassport_selector_clear_text);
        onClearIconClickListenerProxy = new onClearIconClickListenerProxyImpl();

        Drawable[] icons = getIcons();
        // An initial pass is needed because the watcher below reacts only to later edits. Text
        // that is already present shows the icon; empty text yields an empty array together with
        // null size and listener arrays.
        setRightCompoundDrawables(icons, getIconSize(icons), getOnDrawableClickListeners(icons));

        addTextChangedListener(new TextWatcher() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "1dfa47d8c0b050c79e0e80462dc90f2f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "1dfa47d8c0b050c79e0e80462dc90f2f");
                    return;
                }
                // Recomputed after each edit from the text and the enabled state only; focus is
                // not consulted here. Clearing through the proxy also ends up here, which removes
                // the icon.
                Drawable[] icons = getIcons();
                setRightCompoundDrawables(icons, getIconSize(icons), getOnDrawableClickListeners(icons));
            }
        });
    }

    public void setOnClearIconClickListener(OnClickListener onClearIconClickListener) {
        this.onClearIconClickListener = onClearIconClickListener;
    }

    private Drawable[] getIcons() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "16030b736356207a0115b90e8045d4a1", 4611686018427387904L)) {
            return (Drawable[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "16030b736356207a0115b90e8045d4a1");
        }
        if (icons == null) {
            icons = new ArrayList<>();
        }
        icons.clear();

        // Example: the text "abc" on an enabled view gives a one-element array, while empty text
        // or a disabled view gives a zero-length array.
        if (!TextUtils.isEmpty(getText().toString()) && isEnabled()) {
            icons.add(clearIcon);
        }

        Drawable[] array = new Drawable[icons.size()];
        icons.toArray(array);
        return array;
    }

    private int[][] getIconSize(Drawable[] drawables) {
        if (PatchProxy.isSupport(new Object[]{drawables}, this, changeQuickRedirect, false, "fdb74965236f64af62857e1fa81e2e52", 4611686018427387904L)) {
            return (int[][]) PatchProxy.accessDispatch(new Object[]{drawables}, this, changeQuickRedirect, false, "fdb74965236f64af62857e1fa81e2e52");
        }
        if (drawables != null && drawables.length > 0) {
            // Each row holds {width, height}, and row i matches drawables[i]. The clear icon at
            // index 0 therefore gets {iconWidth, iconHeight}.
            int[][] result = new int[drawables.length][];
            for (int index = 0; index < drawables.length; index++) {
                Drawable drawable = drawables[index];
                result[index] = new int[2];
                if (drawable == clearIcon) {
                    result[index][0] = iconWidth;
                    result[index][1] = iconHeight;
                } else {
                    result[index][0] = drawable.getIntrinsicWidth();
                    result[index][1] = drawable.getIntrinsicHeight();
                }
            }
            return result;
        }
        // A null or empty input yields null rather than an empty matrix;
        // getOnDrawableClickListeners follows the same convention.
        return null;
    }

    private OnClickListener[] getOnDrawableClickListeners(Drawable[] drawables) {
        if (PatchProxy.isSupport(new Object[]{drawables}, this, changeQuickRedirect, false, "0fadf9b2fe973f9595e007c14089463c", 4611686018427387904L)) {
            return (OnClickListener[]) PatchProxy.accessDispatch(new Object[]{drawables}, this, changeQuickRedirect, false, "0fadf9b2fe973f9595e007c14089463c");
        }
        if (drawables != null && drawables.length > 0) {
            OnClickListener[] result = new OnClickListener[drawables.length];
            for (int index = 0; index < drawables.length; index++) {
                // Only the clear icon gets a listener; any other drawable is paired with null,
                // which keeps the array the same length as drawables.
                if (drawables[index] == clearIcon) {
                    result[index] = onClearIconClickListenerProxy;
                } else {
                    result[index] = null;
                }
            }
            return result;
        }
        return null;
    }

    @Override
    public void onFocusChanged(boolean focused, int direction, Rect previouslyFocusedRect) {
        if (PatchProxy.isSupport(new Object[]{new Byte(focused ? (byte) 1 : (byte) 0), new Integer(direction), previouslyFocusedRect}, this, changeQuickRedirect, false, "dc778e92f0b95cfc21aa018f0ed30240", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(focused ? (byte) 1 : (byte) 0), new Integer(direction), previouslyFocusedRect}, this, changeQuickRedirect, false, "dc778e92f0b95cfc21aa018f0ed30240");
            return;
        }
        super.onFocusChanged(focused, direction, previouslyFocusedRect);
        // On focus gain the icons follow getIcons; on focus loss an empty array hides the icon
        // even when text remains.
        Drawable[] icons = focused ? getIcons() : new Drawable[]{};
        setRightCompoundDrawables(icons, getIconSize(icons), getOnDrawableClickListeners(icons));
    }

    /**
     * As an inner class it reads onClearIconClickListener from the outer view at tap time, so a
     * listener set after init still takes effect.
     */
    private class onClearIconClickListenerProxyImpl implements OnClickListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private onClearIconClickListenerProxyImpl() {
            if (PatchProxy.isSupport(new Object[]{InputClearEditText.this}, this, changeQuickRedirect, false, "23fd63ea0f8fd4b35c3976506e51d786", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{InputClearEditText.this}, this, changeQuickRedirect, false, "23fd63ea0f8fd4b35c3976506e51d786");
            }
        }

        @Override
        public void onClick(View v) {
            if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "aaeda50e78634607eaa4618b226a862c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "aaeda50e78634607eaa4618b226a862c");
                return;
            }
            if (onClearIconClickListener != null) {
                onClearIconClickListener.onClick(v);
            } else {
                // Default action: emptying the text fires afterTextChanged, and that refresh then
                // drops the clear icon.
                setText("");
            }
        }
    }
}
