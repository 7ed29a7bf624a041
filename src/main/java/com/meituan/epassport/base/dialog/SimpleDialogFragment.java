/*
 * A two-button dialog configured through a Builder. The Builder collects title, content, button
 * labels and a click listener, and build() hands that same Builder to a new fragment.
 * onViewCreated copies the values into the inflated layout and hides any view whose text is empty.
 * show() sets DialogFragment's internal shown flags by reflection and commits with
 * commitAllowingStateLoss instead of using the framework show path. Button clicks go to the
 * listener along with the fragment itself.
 */
package com.meituan.epassport.base.dialog;

import android.content.res.TypedArray;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.TextView;

import com.meituan.epassport.base.R;

import java.lang.reflect.Field;

/**
 * 类描述：简易Dialog
 */
@Deprecated
public class SimpleDialogFragment extends DialogFragment {

    /**
     * Read only in onViewCreated, so it must be set before the view is created; later changes are
     * not applied to the views.
     */
    private Builder mBuilder;
    /**
     * Copied from the builder in onViewCreated; while null, button clicks do nothing.
     */
    private OnDialogBtnClickListener listener;
    private TextView mTitle;
    private TextView mContent;
    private TextView mLeftBtn;
    private TextView mRightBtn;

    public void setBuilder(Builder builder) {
        mBuilder = builder;
    }

    /**
     * Null until onViewCreated has run.
     */
    public TextView getLeftBtn() {
        return mLeftBtn;
    }

    public TextView getRightBtn() {
        return mRightBtn;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Drops the window title so only the layout's own title view shows; a window feature must
        // be requested before content is set, which is why this happens here.
        getDialog().requestWindowFeature(Window.FEATURE_NO_TITLE);
        return inflater.inflate(R.layout.epassport_dialog_simple, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        mTitle = (TextView) view.findViewById(R.id.title);
        mContent = (TextView) view.findViewById(R.id.content);
        mLeftBtn = (TextView) view.findViewById(R.id.left_btn);
        mRightBtn = (TextView) view.findViewById(R.id.right_btn);
        // Resolves the theme's appcompat colorAccent for both button texts, falling back to black
        // when the theme does not define it.
        int[] attrs = {android.support.v7.appcompat.R.attr.colorAccent};
        TypedArray typedArray = getContext().obtainStyledAttributes(attrs);
        int color = typedArray.getColor(0, Color.BLACK);
        mLeftBtn.setTextColor(color);
        mRightBtn.setTextColor(color);
        typedArray.recycle();
        // The lambdas read listener at click time, so the assignment from the builder a few lines
        // below still takes effect.
        mLeftBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onLeftBtnClick(v, this);
            }
        });
        mRightBtn.setOnClickListener(v -> {
            if (listener != null) {
                listener.onRightBtnClick(v, this);
            }
        });
        // Without a builder, the layout's default texts and visibility stay as inflated.
        if (mBuilder != null) {
            mTitle.setText(mBuilder.mTitle);
            mContent.setText(mBuilder.mContent);
            mLeftBtn.setText(mBuilder.mLeftBtnText);
            mRightBtn.setText(mBuilder.mRightBtnText);
            listener = mBuilder.listener;
            // A null or empty text hides its view; for example, leaving mLeftBtnText unset yields
            // a dialog with only the right button.
            mTitle.setVisibility(TextUtils.isEmpty(mBuilder.mTitle) ? View.GONE : View.VISIBLE);
            mContent.setVisibility(TextUtils.isEmpty(mBuilder.mContent) ? View.GONE : View.VISIBLE);
            mLeftBtn.setVisibility(TextUtils.isEmpty(mBuilder.mLeftBtnText) ? View.GONE : View.VISIBLE);
            mRightBtn.setVisibility(TextUtils.isEmpty(mBuilder.mRightBtnText) ? View.GONE : View.VISIBLE);
        }
    }

    @Override
    public void show(FragmentManager manager, String tag) {
        // Sets the same internal flags DialogFragment's own show sets (not dismissed, shown by
        // this fragment) before adding the fragment directly.
        setField();
        // Does not throw if the host's state is already saved, but the add can be lost if that
        // state is later restored.
        manager.beginTransaction().add(this, tag).commitAllowingStateLoss();
    }

    /**
     * 利用反射设置DialogFragment的两个字段
     */
    private void setField() {
        try {
            // Private support-library field names; if either lookup fails, the trace is printed
            // and show continues without that flag set.
            Field mDismissed = DialogFragment.class.getDeclaredField("mDismissed");
            mDismissed.setAccessible(true);
            mDismissed.set(this, false);
            Field mShownByMe = DialogFragment.class.getDeclaredField("mShownByMe");
            mShownByMe.setAccessible(true);
            mShownByMe.set(this, true);
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }
    }

    /**
     * Fields are public and read directly by onViewCreated; the listener stays private but is
     * reachable from the enclosing class.
     */
    public static class Builder {

        public String mTitle;
        public String mContent;
        public String mLeftBtnText;
        public String mRightBtnText;
        private OnDialogBtnClickListener listener;

        public Builder setTitle(String mTitle) {
            this.mTitle = mTitle;
            return this;
        }

        public Builder setContent(String mContent) {
            this.mContent = mContent;
            return this;
        }

        public Builder setLeftBtnText(String mLeftBtnText) {
            this.mLeftBtnText = mLeftBtnText;
            return this;
        }

        public Builder setRightBtnText(String mRightBtnText) {
            this.mRightBtnText = mRightBtnText;
            return this;
        }

        public Builder setOnBtnClickListener(OnDialogBtnClickListener listener) {
            this.listener = listener;
            return this;
        }

        /**
         * The fragment keeps a reference to this builder rather than a copy, so edits made before
         * the view is created still appear.
         */
        public SimpleDialogFragment build() {
            SimpleDialogFragment dialog = new SimpleDialogFragment();
            dialog.setBuilder(this);
            return dialog;
        }

    }

    /**
     * Both callbacks receive the clicked view and this dialog; the fragment never dismisses itself
     * on a click, so closing it is up to the listener.
     */
    public interface OnDialogBtnClickListener {
        void onLeftBtnClick(View v, DialogFragment dialog);

        void onRightBtnClick(View v, DialogFragment dialog);
    }
}
