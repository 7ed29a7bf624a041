/*
 * Builds a custom toolbar from a layout with a left text view, a title, a right text view and a
 * divider line, and styles them once from XML attributes during construction. Every constructor
 * leads into init, which inflates the layout into this toolbar and caches the child views, then
 * initParam applies the attributes to them. The chainable setters afterwards change those cached
 * views. The right-side setters act only when rightVisible, read from the ep_bar_right_visible
 * attribute, is true. Every method first asks PatchProxy whether a replacement is installed and,
 * if so, hands the call to it and returns.
 */
package com.meituan.epassport.base.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.Drawable;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PassportActionBar extends Toolbar {

    /**
     * Redirect target consulted by every PatchProxy.isSupport check in this class; while it holds
     * no replacement for a method, that method's own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private TextView leftTextView;
    private TextView titleTextView;
    private TextView rightTextView;
    /**
     * Shown or hidden only by the ep_bar_divider_line_visible attribute in initParam.
     */
    private View mDividerView;
    /**
     * Set only from XML in initParam and stays false when the view is built from code with no
     * attributes, so the right-side text, color and click setters then do nothing.
     */
    protected boolean rightVisible;

    /**
     * With no attributes, initParam returns early, so the child views keep only what the layout
     * itself gives them.
     */
    public PassportActionBar(Context context) {
        super(context);
        // If a patch is installed for this constructor, it replaces the rest of the body and init
        // is skipped; the super call has already run by then.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "c02904bb0d2e7b6317d29973da34c12c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "c02904bb0d2e7b6317d29973da34c12c");
            return;
        }

        init(context, null);

    }

    /**
     * Used for XML inflation; attrs carries the ep_bar_* values that initParam reads.
     */
    public PassportActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "568962d68459871d241b72ea7d4a7ec0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "568962d68459871d241b72ea7d4a7ec0");
            return;
        }

        init(context, attrs);

    }

    /**
     * defStyleAttr goes only to the superclass; initParam reads attrs without any default style.
     */
    public PassportActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ebf57ee46da16994104e8ae010e6124f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "ebf57ee46da16994104e8ae010e6124f");
            return;
        }

        init(context, attrs);
    }

    /**
     * Must complete before any setter is used, because every setter works on the view fields
     * cached here.
     */
    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "05c2e92d2cc9d2c7377eacc22aa48541", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "05c2e92d2cc9d2c7377eacc22aa48541");
            return;
        }

        // Passing this as root attaches the layout's views to this toolbar and returns the root
        // itself, which is why the cast to Toolbar holds and the lookups below find the children.
        Toolbar toolbar = (Toolbar) inflate(getContext(), R.layout.epassport_toolbar, this);
        leftTextView = (TextView) toolbar.findViewById(R.id.toolbar_left);
        titleTextView = (TextView) toolbar.findViewById(R.id.toolbar_title);
        rightTextView = (TextView) toolbar.findViewById(R.id.toolbar_right);
        mDividerView = toolbar.findViewById(R.id.toolbar_divider_line);


        // Attributes are applied only after the lookups because initParam writes to the cached
        // views.
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "001d8c5682e405656c89c45f0bccde84", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "001d8c5682e405656c89c45f0bccde84");
            return;
        }

        // Without attributes nothing is styled, including the left text color set below.
        if (attrs == null) {
            return;
        }
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.PassportActionBar);
        String title = typedArray.getString(R.styleable.PassportActionBar_ep_bar_title_text);
        String right = typedArray.getString(R.styleable.PassportActionBar_ep_bar_right_text);
        // Both sizes default to 15 when the attribute is absent, and getFloat reads a plain
        // number, so a value of 18 becomes 18sp.
        float titleSize = typedArray.getFloat(R.styleable.PassportActionBar_ep_bar_title_size, 15);
        float rightSize = typedArray.getFloat(R.styleable.PassportActionBar_ep_bar_right_size, 15);
        // Defaults to false, so the right-side setters stay no-ops unless the XML turns this on.
        rightVisible = typedArray.getBoolean(R.styleable.PassportActionBar_ep_bar_right_visible, false);
        // Defaults to true; GONE removes the divider from layout instead of leaving empty space.
        boolean isShowDividerLine = typedArray.getBoolean(R.styleable.PassportActionBar_ep_bar_divider_line_visible, true);


        leftTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.epassport_login_tab_normal));
        titleTextView.setText(title);
        // The one-argument setTextSize uses sp, the same unit passed explicitly for the right text
        // below, so both sizes are in sp.
        titleTextView.setTextSize(titleSize);
        titleTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.epassport_login_tab_normal));
        rightTextView.setText(right);
        rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, rightSize);
        rightTextView.setTextColor(ContextCompat.getColor(getContext(), R.color.epassport_login_tab_normal));
        mDividerView.setVisibility(isShowDividerLine ? VISIBLE : GONE);

        // Returns the TypedArray to the framework; no value may be read from it after this.
        typedArray.recycle();


    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(int resId) {
        if (PatchProxy.isSupport(new Object[]{resId}, this, changeQuickRedirect, false, "a68f92b8076b0d0e6bab6e916e6fe5b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{resId}, this, changeQuickRedirect, false, "a68f92b8076b0d0e6bab6e916e6fe5b3");
            return;
        }
        // Title text goes into the custom title view instead of the built-in Toolbar title, and
        // getTitle reads it back from the same view, so the two stay consistent.
        titleTextView.setText(resId);
    }

    /**
     * 设置标题
     */
    @Override
    public void setTitle(CharSequence title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "a346455d104c10278fdc938753548f40", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "a346455d104c10278fdc938753548f40");
            return;
        }
        titleTextView.setText(title);
    }

    /**
     * 获取标题文字
     */
    @Override
    public CharSequence getTitle() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "30d6f17f6574a726068407074610b7ad", 4611686018427387904L)) {
            return (CharSequence) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "30d6f17f6574a726068407074610b7ad");
        }
        return titleTextView.getText();
    }

    /**
     * 设置actionBar背景色
     */
    public Toolbar setBarBackground(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c8db42d4989035725abf7d09248ba88d", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "c8db42d4989035725abf7d09248ba88d");
        }
        // The argument reaches setBackgroundColor, so it is taken as a packed ARGB color, such as
        // 0xFFFFFFFF for opaque white, not resolved as a resource id.
        setBackgroundColor(resId);
        // Each setter returns this toolbar so calls can be chained.
        return this;
    }


    /**
     * 设置左侧图标Drawable
     */
    public Toolbar setLeftViewDrawable(Drawable drawable) {
        if (PatchProxy.isSupport(new Object[]{drawable}, this, changeQuickRedirect, false, "4efe7ba3f2045fae1fbd1050677f73f6", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{drawable}, this, changeQuickRedirect, false, "4efe7ba3f2045fae1fbd1050677f73f6");
        }
        // Places the drawable to the left of the text at its intrinsic size; passing null removes
        // it.
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
        return this;
    }

    /**
     * 设置左侧图标text
     */
    public Toolbar setLeftViewText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "27b3ce7fbd8b2497834d71313d354288", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "27b3ce7fbd8b2497834d71313d354288");
        }
        leftTextView.setText(text);
        return this;
    }


    /**
     * 设置右侧文字颜色
     */
    public Toolbar setRightViewColor(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "7009631af5e6c9aeb16ca67e51cfa9aa", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "7009631af5e6c9aeb16ca67e51cfa9aa");
        }
        // Like setRightViewText and setRightClickListener, this is ignored while rightVisible is
        // false. The argument goes to setTextColor(int), so it is a color value, not a resource
        // id.
        if (!rightVisible) return this;
        rightTextView.setTextColor(resId);
        return this;
    }

    /**
     * 设置右侧text
     */
    public Toolbar setRightViewText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "984d7ea22a1d660c0404e86152601159", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "984d7ea22a1d660c0404e86152601159");
        }

        if (!rightVisible) return this;
        rightTextView.setText(text);
        return this;
    }


    /**
     * 设置标题  文字颜色
     */
    public Toolbar setTitleColor(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ef4ac2050cd3032d5ee2e4f94d9978ba", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "ef4ac2050cd3032d5ee2e4f94d9978ba");
        }
        // Also a color value, handed straight to setTextColor.
        titleTextView.setTextColor(resId);
        return this;
    }


    /**
     * 设置左边点击事件
     */
    public Toolbar setLeftClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "775f5f503e17b11475356773ea1aa352", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "775f5f503e17b11475356773ea1aa352");
        }
        // leftTextView stays null if init's own body did not run, for example when a patch took
        // over init; the listener is then dropped.
        if (null != leftTextView) {
            leftTextView.setOnClickListener(listener);
        }
        return this;
    }

    /**
     * 设置右侧点击事件
     */
    public Toolbar setRightClickListener(OnClickListener listener) {
        if (PatchProxy.isSupport(new Object[]{listener}, this, changeQuickRedirect, false, "03acfb91eb8712cc71f3893b67f92cc8", 4611686018427387904L)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{listener}, this, changeQuickRedirect, false, "03acfb91eb8712cc71f3893b67f92cc8");
        }
        // Tested before the null check, so with rightVisible false the listener is never attached
        // even though the view exists.
        if (!rightVisible) return this;
        if (null != rightTextView) {
            rightTextView.setOnClickListener(listener);
        }
        return this;
    }


}
