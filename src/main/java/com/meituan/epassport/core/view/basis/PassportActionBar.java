/*
 * Builds a toolbar by inflating a fixed layout into itself and keeping the left, title and right
 * text views plus a divider line from it. Each constructor runs init, which finds those views and
 * then applies any XML attributes through initParam. The public setters return this same Toolbar
 * so calls can be chained. rightVisible, read only from XML, gates the right side: when it is
 * false, setRightViewColor, setRightViewText and setRightClickListener change nothing. Every
 * method first checks PatchProxy with changeQuickRedirect, and when that check succeeds it hands
 * the call over and skips its own body.
 */
package com.meituan.epassport.core.view.basis;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.View;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * desc : 带左侧、标题、右侧文字和分割线的公共Toolbar
 */

public class PassportActionBar extends Toolbar {
    /**
     * Static hook passed to every PatchProxy check in this class, so it is shared by all instances
     * and decides for each method whether its own body runs.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * These four view references are set only by init; if init's body is skipped by a dispatch
     * they stay null.
     */
    private TextView leftTextView;
    private TextView titleTextView;
    private TextView rightTextView;

    private View mDividerView;
    /**
     * Set only from bar_right_visible (default false), and only when attributes are present, so a
     * bar built purely in code keeps false and its right-side setters do nothing.
     */
    protected boolean rightVisible;

    public PassportActionBar(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9f798d23713ab55d22add080903cca90", 6917529027641081856L, new Class[]{Context.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9f798d23713ab55d22add080903cca90", new Class[]{Context.class}, void.class);
            return;
        }
        // With no attributes, initParam styles nothing, so the views keep their layout values and
        // rightVisible stays false.
        init(context, null);
    }

    public PassportActionBar(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f4a3c98260d82dd36df1839a72b5c15e", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f4a3c98260d82dd36df1839a72b5c15e", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        init(context, attrs);
    }

    public PassportActionBar(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "d3756e8b97588acebe91f19785d6c513", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "d3756e8b97588acebe91f19785d6c513", new Class[]{Context.class, AttributeSet.class, int.class}, void.class);
            return;
        }
        // defStyleAttr reaches only the superclass; initParam reads attrs without it, so a default
        // style does not feed the bar_* values.
        init(context, attrs);
    }

    private void init(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "594092b38e07419c9b2f19d5ba307eab", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "594092b38e07419c9b2f19d5ba307eab", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        // Inflating with this as root attaches the layout's views to this bar and returns the
        // root, so barView is this same toolbar and the cast holds.
        Toolbar barView = (Toolbar) inflate(this.getContext(), R.layout.v2_toolbar, this);
        leftTextView = (TextView) barView.findViewById(R.id.toolbar_left);
        titleTextView = (TextView) barView.findViewById(R.id.toolbar_title);
        rightTextView = (TextView) barView.findViewById(R.id.toolbar_right);
        mDividerView = barView.findViewById(R.id.toolbar_divider_line);
        // Must come after the lookups above, because it writes straight into the views just found.
        initParam(context, attrs);
    }

    private void initParam(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "0069a16f10b681acfc5b69cfb5c5da7e", 4611686018427387904L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "0069a16f10b681acfc5b69cfb5c5da7e", new Class[]{Context.class, AttributeSet.class}, void.class);
            return;
        }
        // When attrs is null nothing below runs, not even the text colours, so every view keeps
        // what the layout gives it.
        if (attrs != null) {
            TypedArray ta = context.obtainStyledAttributes(attrs, R.styleable.PassportActionBar);
            String titleString = ta.getString(R.styleable.PassportActionBar_bar_title_text);
            String rightString = ta.getString(R.styleable.PassportActionBar_bar_right_text);
            // Sizes are read as plain floats with a default of 15, not as dimension resources.
            float titleSize = ta.getFloat(R.styleable.PassportActionBar_bar_title_size, 15);
            float rightSize = ta.getFloat(R.styleable.PassportActionBar_bar_right_size, 15);
            rightVisible = ta.getBoolean(R.styleable.PassportActionBar_bar_right_visible, false);
            boolean dividerVisible = ta.getBoolean(R.styleable.PassportActionBar_bar_divider_line_visible, true);
            // All three texts get the same colour resource here; setTitleColor or
            // setRightViewColor can replace it later.
            leftTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.biz_login_tab_normal));
            titleTextView.setText(titleString);
            // The one-argument setTextSize uses sp, the same unit set explicitly for the right
            // view, so a size of 15 gives 15sp on both.
            titleTextView.setTextSize(titleSize);
            titleTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.biz_login_tab_normal));
            rightTextView.setText(rightString);
            rightTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP,rightSize);
            rightTextView.setTextColor(ContextCompat.getColor(getContext(),R.color.biz_login_tab_normal));
            // The divider shows unless the attribute is explicitly false; GONE also removes the
            // space it takes in the layout.
            mDividerView.setVisibility(dividerVisible?VISIBLE:GONE);
            // Returns the TypedArray for reuse, so ta must not be read after this point.
            ta.recycle();
        }
    }

    /**
     * Resolves the colour resource to a colour value through ContextCompat, paints the whole bar
     * with it and returns this for chaining.
     */
    public Toolbar setBarBackground(@ColorRes int barBackgroundColor) {
        if (PatchProxy.isSupport(new Object[]{new Integer(barBackgroundColor)}, this, changeQuickRedirect, false, "40d3a3bf9f05ee42c533b8765ee84e81", 4611686018427387904L, new Class[]{int.class}, Toolbar.class)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{new Integer(barBackgroundColor)}, this, changeQuickRedirect, false, "40d3a3bf9f05ee42c533b8765ee84e81", new Class[]{int.class}, Toolbar.class);
        }
        Toolbar toolbar = this;
        toolbar.setBackgroundColor(ContextCompat.getColor(getContext(),barBackgroundColor));
        return toolbar;
    }

    /**
     * Takes a drawable resource rather than a colour and puts it at the start of leftTextView at
     * its intrinsic size; the top, end and bottom drawables are set to none.
     */
    public Toolbar setLeftViewColor(@DrawableRes int drawable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(drawable)}, this, changeQuickRedirect, false, "62dc778297c7fae956ff3f939097b8df", 4611686018427387904L, new Class[]{int.class}, Toolbar.class)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{new Integer(drawable)}, this, changeQuickRedirect, false, "62dc778297c7fae956ff3f939097b8df", new Class[]{int.class}, Toolbar.class);
        }
        Toolbar toolbar = this;
        leftTextView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(getContext(),drawable),null,null,null);
        return toolbar;
    }

    public Toolbar setLeftViewText(@StringRes int text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(text)}, this, changeQuickRedirect, false, "458379123d613fd1ed220382d2b1d29a", 4611686018427387904L, new Class[]{int.class}, Toolbar.class)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{new Integer(text)}, this, changeQuickRedirect, false, "458379123d613fd1ed220382d2b1d29a", new Class[]{int.class}, Toolbar.class);
        }
        Toolbar toolbar = this;
        leftTextView.setText(text);
        return toolbar;
    }

    /**
     * Ignored unless rightVisible is true. The colour is resolved through Resources.getColor
     * directly rather than through ContextCompat.
     */
    public Toolbar setRightViewColor(@ColorRes int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "ef56d77815872deadf0efdb485a91316", 4611686018427387904L, new Class[]{int.class}, Toolbar.class)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "ef56d77815872deadf0efdb485a91316", new Class[]{int.class}, Toolbar.class);
        }
        Toolbar toolbar = this;
        if (rightVisible) {
            rightTextView.setTextColor(getContext().getResources().getColor(color));
        }
        return toolbar;
    }

    /**
     * Like the colour setter, this only changes the text when rightVisible is true; otherwise the
     * XML text remains.
     */
    public Toolbar setRightViewText(@StringRes int text) {
        if (PatchProxy.isSupport(new Object[]{new Integer(text)}, this, changeQuickRedirect, false, "d5b9077c175ef8648838d6db3c2220e2", 4611686018427387904L, new Class[]{int.class}, Toolbar.class)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{new Integer(text)}, this, changeQuickRedirect, false, "d5b9077c175ef8648838d6db3c2220e2", new Class[]{int.class}, Toolbar.class);
        }
        Toolbar toolbar = this;
        if (rightVisible) {
            rightTextView.setText(text);
        }
        return toolbar;
    }

    /**
     * Resource ids 0 and -1 are treated as "no colour": setTitleColor(0) returns this without
     * changing the title, while any other id is resolved and applied.
     */
    public Toolbar setTitleColor(@ColorRes int color) {
        if (PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "535af7dddcc26df3da90646d4d56f0d5", 4611686018427387904L, new Class[]{int.class}, Toolbar.class)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "535af7dddcc26df3da90646d4d56f0d5", new Class[]{int.class}, Toolbar.class);
        }
        Toolbar toolbar = this;
        if (color != -1 && color != 0) {
            titleTextView.setTextColor(getContext().getResources().getColor(color));
        }
        return toolbar;
    }

    public Toolbar setLeftClickListener(OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false, "a7168e0f9e2ba5f6af3dbff7d0e21bf2", 4611686018427387904L, new Class[]{OnClickListener.class}, Toolbar.class)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, "a7168e0f9e2ba5f6af3dbff7d0e21bf2", new Class[]{OnClickListener.class}, Toolbar.class);
        }
        Toolbar toolbar = this;
        // leftTextView is null only if init's body was skipped, so the listener is attached only
        // when the view exists.
        if (leftTextView != null) {
            leftTextView.setOnClickListener(onClickListener);
        }
        return toolbar;
    }

    public Toolbar setRightClickListener(OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{onClickListener}, this, changeQuickRedirect, false, "dddea2d257997b260c9302adbd1babc4", 4611686018427387904L, new Class[]{OnClickListener.class}, Toolbar.class)) {
            return (Toolbar) PatchProxy.accessDispatch(new Object[]{onClickListener}, this, changeQuickRedirect, false, "dddea2d257997b260c9302adbd1babc4", new Class[]{OnClickListener.class}, Toolbar.class);
        }
        Toolbar toolbar = this;
        // Needs both rightVisible from XML and an existing view; passing null clears an earlier
        // listener, but only when both of those conditions hold.
        if (rightVisible && rightTextView != null) {
            rightTextView.setOnClickListener(onClickListener);
        }
        return toolbar;
    }
}
