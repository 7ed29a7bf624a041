/*
 * Builds a common frame for activities. initContentView puts a base layout in place, tints the
 * status bar through SystemBarTintManager and inflates the caller's layout into a content
 * container. When showToolbar is true, it also looks up the toolbar views and styles them with the
 * UIParams that a subclass returns from builder(). Each toolbar setter afterwards does nothing
 * while its view reference is null. The two status-bar setters have no such check and depend on
 * initContentView having created the tint manager.
 */
package com.meituan.epassport.base;

import android.annotation.TargetApi;
import android.os.Build;
import android.support.annotation.ColorRes;
import android.support.annotation.DrawableRes;
import android.support.annotation.LayoutRes;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.support.v4.view.ViewCompat;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.core.view.ViewUtils;
import com.readystatesoftware.systembartint.SystemBarTintManager;

public abstract class BaseToolbarActivity extends AppCompatActivity {
    /**
     * These five view references are assigned only when initContentView runs with showToolbar
     * true; otherwise they stay null and the guarded setters skip them.
     */
    private Toolbar mToolbar;
    private TextView mLeftView;
    private TextView mTitleView;
    private TextView mRightView;
    private View mDivider;

    /**
     * Created in initContentView; setStatusBarTintResource and setStatusBarTintAlpha use it
     * without a null check, so they depend on that call having happened.
     */
    private SystemBarTintManager mTintManager;
    /**
     * Built from builder() in initContentView; stays null under the default builder(), which
     * returns null.
     */
    private UIParams mUIParams;

    /*
    * Toolbar appearance settings; subclasses supply them through builder().
    */
    public static class UIParams {
        /* Status bar background color */
        public int statusBarColor;
        /* Toolbar background color*/
        public int toolbarColor;
        /* Tab background color */
        public int tabColor;
        /* Back button icon resource id */
        public int backButtonRes;
        /* Toolbar text color */
        public int toolbarTextColor;
        /* Toolbar title text size */
        public int titleSize;
        /* Toolbar divider color */
        public int toolbarDividerColor;

        /**
         * Copies each int value from the builder, so later builder changes do not alter this
         * instance.
         */
        public UIParams(Builder builder) {
            this.statusBarColor = builder.statusBarColor;
            this.toolbarColor = builder.toolbarColor;
            this.tabColor = builder.tabColor;
            this.backButtonRes = builder.backButtonRes;
            this.toolbarTextColor = builder.toolbarTextColor;
            this.titleSize = builder.titleSize;
            this.toolbarDividerColor = builder.toolbarDividerColor;
        }

        /**
         * Holds resource ids, except titleSize, which is in sp, with defaults already filled in;
         * each setter returns this so calls chain, e.g. new
         * Builder().toolbarColor(c).titleSize(18).build().
         */
        public static class Builder {
            public int statusBarColor;
            public int toolbarColor;
            public int tabColor;
            public int backButtonRes;
            public int toolbarTextColor;
            public int titleSize;
            public int toolbarDividerColor;

            public Builder() {
                this.statusBarColor = R.color.status_bar_color;
                this.toolbarColor = R.color.color_white;
                this.tabColor = R.color.color_white;
                this.backButtonRes = R.mipmap.zygotekit_toolbar_back;
                this.toolbarTextColor = R.color.color_black;
                this.toolbarDividerColor = R.color.toolbar_divider_color;
                // Default 15 is applied as sp by setToolbarTitleSize.
                this.titleSize = 15;
            }

            public UIParams build() {
                return new UIParams(this);
            }

            public Builder backButtonRes(@DrawableRes int backButtonRes) {
                this.backButtonRes = backButtonRes;
                return this;
            }

            public Builder tabColor(@ColorRes int tabColor) {
                this.tabColor = tabColor;
                return this;
            }

            public Builder titleSize(int titleSize) {
                this.titleSize = titleSize;
                return this;
            }

            public Builder statusBarColor(@ColorRes int statusBarColor) {
                this.statusBarColor = statusBarColor;
                return this;
            }

            public Builder toolbarColor(@ColorRes int toolbarColor) {
                this.toolbarColor = toolbarColor;
                return this;
            }

            public Builder toolbarTextColor(@ColorRes int toolbarTextColor) {
                this.toolbarTextColor = toolbarTextColor;
                return this;
            }

            public Builder toolbarDividerColor(@ColorRes int toolbarDividerColor) {
                this.toolbarDividerColor = toolbarDividerColor;
                return this;
            }

        }
    }

    public BaseToolbarActivity() {
    }

    /**
     * The no-title feature is requested before setContentView because window features cannot be
     * requested once content has been set.
     */
    public void initContentView(@LayoutRes int layoutResId, boolean showToolbar) {
        supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.zygotekit_activity_base_toolbar);
        // FLAG_TRANSLUCENT_STATUS exists only from KitKat on; it lets the tint view drawn behind
        // the status bar show through.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            setTranslucentStatus(true);
        }
        mTintManager = new SystemBarTintManager(this);
        mTintManager.setStatusBarTintEnabled(true);
        // This initial tint is replaced by UIParams.statusBarColor in initToolbarParams, but only
        // when a builder is supplied and showToolbar is true.
        mTintManager.setStatusBarTintResource(R.color.zygotekit_toolbar_bg);

        // Set up after the tint manager exists, because the listener is constructed with it.
        ViewCompat.setOnApplyWindowInsetsListener(findViewById(R.id.root_container), new ViewUtils.WindowInsetsListener(mTintManager));

        // Subclass hook; the default returns null, leaving mUIParams null and the toolbar with its
        // layout's own styling.
        UIParams.Builder builder = builder();
        mUIParams = builder != null ? builder.build() : null;

        // With showToolbar false, none of the toolbar views are looked up, so every toolbar setter
        // below becomes a no-op for this activity.
        if (showToolbar) {
            mToolbar = (Toolbar) findViewById(R.id.toolbar);
            mLeftView = (TextView) findViewById(R.id.toolbar_left);
            mTitleView = (TextView) findViewById(R.id.toolbar_title);
            mRightView = (TextView) findViewById(R.id.toolbar_right);
            mDivider = findViewById(R.id.divider);
            mToolbar.setVisibility(View.VISIBLE);
            // Runs after the lookups above because it writes to those views.
            initToolbarParams();
        }
        LinearLayout container = (LinearLayout) findViewById(R.id.content_container);
        // attachToRoot true adds the inflated layout directly into the container below the toolbar
        // area.
        LayoutInflater.from(this).inflate(layoutResId, container, true);
    }

    /**
     * Same as the two-argument form with no toolbar.
     */
    public void initContentView(@LayoutRes int layoutResId) {
        initContentView(layoutResId, false);
    }

    /**
     * Sets or clears only the translucent-status bit with a mask, keeping the other window flags;
     * here it is only called with true.
     */
    @TargetApi(Build.VERSION_CODES.KITKAT)
    private void setTranslucentStatus(boolean on) {
        Window win = getWindow();
        WindowManager.LayoutParams winParams = win.getAttributes();
        final int bits = WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS;
        if (on) {
            winParams.flags |= bits;
        } else {
            winParams.flags &= ~bits;
        }
        win.setAttributes(winParams);
    }

    public UIParams getUIParams() {
        return mUIParams;
    }

    /**
     * Override to return a configured builder; returning null skips all UIParams styling.
     */
    public UIParams.Builder builder() {
        return null;
    }

    /**
     * One toolbarTextColor is applied to the left, title and right views alike; backButtonRes is
     * not used here but read later by showBackButton.
     */
    private void initToolbarParams() {
        if (null != mUIParams) {
            setStatusBarTintResource(mUIParams.statusBarColor);
            setToolbarBackground(mUIParams.toolbarColor);

            setLeftViewTextColor(mUIParams.toolbarTextColor);
            setToolbarTitleColor(mUIParams.toolbarTextColor);
            setRightViewTextColor(mUIParams.toolbarTextColor);

            setToolbarTitleSize(mUIParams.titleSize);
            setToolbarDividerColor(mUIParams.toolbarDividerColor);
        }
    }

    /**
     * Falls back to the builder's default back icon when no UIParams exist; the left view then
     * finishes the activity on click.
     */
    public void showBackButton() {
        UIParams uiParams = getUIParams();
        setBackButtonImage(uiParams != null ? uiParams.backButtonRes : R.mipmap.zygotekit_toolbar_back);
    }

    /**
     * Replaces every toolbar child with the given view and nulls the left, title and right
     * references, so their setters do nothing afterwards; mDivider is left as it is.
     */
    public void setToolbarView(View view) {
        if (mToolbar != null) {
            mLeftView = null;
            mTitleView = null;
            mRightView = null;
            mToolbar.removeAllViews();
            mToolbar.addView(view);
        }
    }

    public void setToolbarBackground(@ColorRes int color) {
        if (mToolbar != null) {
            mToolbar.setBackgroundColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * height is in dp and is rounded to the nearest pixel, e.g. 48 dp at density 3.0 gives
     * 48*3+0.5=144.5, cast to 144. New RelativeLayout params replace the old ones, dropping any
     * other layout settings.
     */
    public void setToolbarHeight(int height) {
        if (mToolbar != null) {
            final float scale = getResources().getDisplayMetrics().density;
            int heightPx = (int) (height * scale + 0.5f);
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, heightPx);
            mToolbar.setLayoutParams(params);
        }
    }

    public void setToolbarTitle(@StringRes int title) {
        if (mTitleView != null) {
            mTitleView.setText(getString(title));
        }
    }

    public void setToolbarTitle(String title) {
        if (mTitleView != null) {
            mTitleView.setText(title);
        }
    }

    public void setToolbarTitleColor(@ColorRes int color) {
        if (mTitleView != null) {
            mTitleView.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    /**
     * Size is in sp; initToolbarParams passes the int titleSize widened to float.
     */
    public void setToolbarTitleSize(float size) {
        if (mTitleView != null) {
            mTitleView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    public void setLeftClickListener(View.OnClickListener listener) {
        if (mLeftView != null) {
            mLeftView.setOnClickListener(listener);
        }
    }

    public void setLeftViewText(@StringRes int text) {
        if (mLeftView != null) {
            mLeftView.setText(getString(text));
        }
    }

    public void setLeftViewTextColor(@ColorRes int color) {
        if (mLeftView != null) {
            mLeftView.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    public void setLeftViewTextSize(int size) {
        if (mLeftView != null) {
            mLeftView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Puts the drawable at the left of the text at its intrinsic size and clears the other three
     * compound drawable slots.
     */
    public void setLeftViewImage(@DrawableRes int image) {
        if (mLeftView != null) {
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, image), null, null, null);
        }
    }

    /**
     * Same drawable placement as setLeftViewImage, plus a click listener that finishes the
     * activity. This replaces any listener from setLeftClickListener, and a later
     * setLeftClickListener call replaces it in turn.
     */
    public void setBackButtonImage(@DrawableRes int image) {
        if (mLeftView != null) {
            mLeftView.setCompoundDrawablesWithIntrinsicBounds(ContextCompat.getDrawable(this, image), null, null, null);
            mLeftView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
        }
    }

    public void setRightClickListener(View.OnClickListener listener) {
        if (mRightView != null) {
            mRightView.setOnClickListener(listener);
        }
    }

    public void setRightViewText(@StringRes int text) {
        if (mRightView != null) {
            mRightView.setText(getString(text));
        }
    }

    public void setRightViewTextColor(@ColorRes int color) {
        if (mRightView != null) {
            mRightView.setTextColor(ContextCompat.getColor(this, color));
        }
    }

    public void setRightViewTextSize(int size) {
        if (mRightView != null) {
            mRightView.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
        }
    }

    /**
     * Puts the drawable at the right of the text and clears the other three compound drawable
     * slots.
     */
    public void setRightViewImage(@DrawableRes int image) {
        if (mRightView != null) {
            mRightView.setCompoundDrawablesWithIntrinsicBounds(null, null, ContextCompat.getDrawable(this, image), null);
        }
    }

    /**
     * color is a color resource id, resolved by the tint manager.
     */
    public void setStatusBarTintResource(int color) {
        mTintManager.setStatusBarTintResource(color);
    }

    public void setStatusBarTintAlpha(float alpha) {
        mTintManager.setStatusBarAlpha(alpha);
    }

    /**
     * mDivider is assigned together with mToolbar in initContentView, so it is non-null here.
     * Making the divider visible also undoes an earlier hideToolbarDivider.
     */
    public void setToolbarDividerColor(@ColorRes int color) {
        if (mToolbar != null) {
            mDivider.setBackgroundColor(ContextCompat.getColor(this, color));
            mDivider.setVisibility(View.VISIBLE);
        }
    }

    public void hideToolbarDivider() {
        if (mDivider != null) {
            mDivider.setVisibility(View.GONE);
        }
    }
}
