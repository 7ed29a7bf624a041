/*
 * Builds a support-library AlertDialog whose whole content is one vertical LinearLayout assembled
 * by chained calls: an optional title text, an optional RecyclerView list of string items, and a
 * button-styled text view added at the end. Each setter returns the same builder and adds a view
 * to that shared layout. The insertion indexes keep the title on top and the list directly under
 * it, whatever the call order. build() hands the layout to the wrapped AlertDialog.Builder and
 * creates the dialog, while the nested adapter and view holder turn each string into one clickable
 * single-line row.
 */
package com.meituan.android.yoda.widget.tool;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.AppCompatTextView;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.util.Utils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Each patched method here first asks PatchProxy.isSupport whether a replacement is registered on
 * changeQuickRedirect. If one is, the call goes to PatchProxy.accessDispatch and that result is
 * returned, and the body below does not run.
 */
public final class AdapterDialogBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Adding 0.5 before the int cast rounds to the nearest whole pixel, so a dp2px result of 52.5
     * becomes 53 and 52.4 becomes 52; the other pixel constants use the same rounding.
     */
    private static final int COMMON_PADDING = (int) (Utils.dp2px(20) + 0.5);
    private static final int TEXTVIEW_TITLE_COLOR = Color.parseColor("#333333");
    private static final int TEXTVIEW_ITEM_COLOR = Color.parseColor("#717171");
    private static final int TEXTVIEW_ITEM_PADDING_LEFT_RIGHT = (int) (Utils.dp2px(20) + 0.5);
    private static final int TEXTVIEW_ITEM_PADDING_TOP_BOTTOM = (int) (Utils.dp2px(12) + 0.5);
    private static final int TEXTVIEW_ITEM_SIZE = 16; // sp

    /**
     * Made cancelable, so the back key can dismiss the dialog; it only receives the content view
     * in build().
     */
    private AlertDialog.Builder mAlertDialogBuilder;
    /**
     * Root container shared by all setters; its children are stacked top to bottom in index order.
     */
    private LinearLayout mLinearLayout;
    /**
     * Stays null until setTitle runs; setItems reads it to decide whether index 0 is already taken
     * by a title.
     */
    private TextView mTitleTextView;
    private Context mContext;

    /**
     * The activity becomes the context for every view the setters later create.
     */
    public AdapterDialogBuilder(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "47f917625f6c1880ab4086ea369a75a7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "47f917625f6c1880ab4086ea369a75a7");
            return;
        }
        mAlertDialogBuilder = new AlertDialog.Builder(context).setCancelable(true);
        mLinearLayout = new LinearLayout(context);
        mLinearLayout.setOrientation(LinearLayout.VERTICAL);
        mContext = context;
    }

    /**
     * Static factory equivalent to the constructor, usable as the head of a call chain.
     */
    public static AdapterDialogBuilder newInstance(Activity context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "e4d92370a3ec4fb8c145bd9de35e4e68", 4611686018427387904L)) {
            return (AdapterDialogBuilder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "e4d92370a3ec4fb8c145bd9de35e4e68");
        }
        return new AdapterDialogBuilder(context);
    }

    public AdapterDialogBuilder setTitle(String title) {
        if (PatchProxy.isSupport(new Object[]{title}, this, changeQuickRedirect, false, "39b54abc0177871824bacbdaeda43f6f", 4611686018427387904L)) {
            return (AdapterDialogBuilder) PatchProxy.accessDispatch(new Object[]{title}, this, changeQuickRedirect, false, "39b54abc0177871824bacbdaeda43f6f");
        }
        // Each call creates and inserts a new text view, so calling setTitle twice shows two
        // titles and this field points at the second.
        mTitleTextView = new AppCompatTextView(mContext);
        mTitleTextView.setPadding(COMMON_PADDING, COMMON_PADDING, COMMON_PADDING, COMMON_PADDING);
        mTitleTextView.setText(title);
        mTitleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 19);
        mTitleTextView.setTextColor(TEXTVIEW_TITLE_COLOR);
        // Index 0 puts the title above anything added earlier; for example setItems, then
        // setNegativeButton, then setTitle still yields title, list, button.
        mLinearLayout.addView(mTitleTextView, 0);

        return this;
    }

    public AdapterDialogBuilder setItems(String[] items, final DialogInterface.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{items, onClickListener}, this, changeQuickRedirect, false, "2c6b09ee7412d7bf34f0a4b8d90ca666", 4611686018427387904L)) {
            return (AdapterDialogBuilder) PatchProxy.accessDispatch(new Object[]{items, onClickListener}, this, changeQuickRedirect, false, "2c6b09ee7412d7bf34f0a4b8d90ca666");
        }
        // A null or empty array adds nothing and returns the builder unchanged, so no empty list
        // view appears.
        if (items == null || items.length <= 0) {
            return this;
        }

        RecyclerView recyclerView = new RecyclerView(mContext);
        recyclerView.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false));

        // The adapter stores the array reference, so each row shows the element's contents at the
        // time it is bound.
        DialogListAdapter dialogListAdapter = new AdapterDialogBuilder.DialogListAdapter(mContext, items, onClickListener);
        recyclerView.setAdapter(dialogListAdapter);
        recyclerView.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"),Utils.dp2px(0.3f)));
        recyclerView.setItemAnimator(new DefaultItemAnimator());

        // Full width lets rows stretch across the dialog; the height wraps the rows' total height.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Index 1 when a title exists keeps the list right under it, otherwise index 0 makes it
        // first; either way it lands above any button already added.
        mLinearLayout.addView(recyclerView, mTitleTextView != null ? 1 : 0, layoutParams);

        return this;
    }

    /**
     * The result is a clickable, right-aligned text view. The listener receives the plain click,
     * and nothing here dismisses the dialog, so the caller must do that if needed.
     */
    public AdapterDialogBuilder setNegativeButton(String buttonText, View.OnClickListener onClickListener) {
        if (PatchProxy.isSupport(new Object[]{buttonText, onClickListener}, this, changeQuickRedirect, false, "eb9fe61875daac0a08482882e2cb808e", 4611686018427387904L)) {
            return (AdapterDialogBuilder) PatchProxy.accessDispatch(new Object[]{buttonText, onClickListener}, this, changeQuickRedirect, false, "eb9fe61875daac0a08482882e2cb808e");
        }
        // Inflated with a null parent, so any layout params of the layout's root are dropped and
        // replaced by the ones built below.
        TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.yoda_button_effective_other_confirm, null, false);
        textView.setText(buttonText);
        textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
        // The text color comes from the shared UI configuration rather than a constant in this
        // class.
        textView.setTextColor(UIConfigEntrance.get().getTextColor());
        textView.setPadding(COMMON_PADDING, COMMON_PADDING, COMMON_PADDING, COMMON_PADDING);

        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // Right gravity inside the vertical LinearLayout pushes the wrap-content button to the
        // right edge.
        layoutParams.gravity = Gravity.RIGHT | Gravity.CENTER_VERTICAL;

        textView.setClickable(true);
        textView.setOnClickListener(onClickListener);
        // index -1 appends the button at the end
        mLinearLayout.addView(textView, -1, layoutParams);
        return this;
    }

    public AlertDialog build() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "66b7c90771d5d0f8096a6a967d9e096e", 4611686018427387904L)) {
            return (AlertDialog) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "66b7c90771d5d0f8096a6a967d9e096e");
        }
        // Title, list and button all live inside this one custom view, so the AlertDialog's own
        // title and button areas are not used.
        mAlertDialogBuilder.setView(mLinearLayout);
        return mAlertDialogBuilder.create();
    }

    /**
     * Supplies one row per array element and reports taps through the DialogInterface listener
     * with the row index.
     */
    static final class DialogListAdapter extends RecyclerView.Adapter<ViewHolder> {

        public static ChangeQuickRedirect changeQuickRedirect;
        private String[] itemData;
        private Context mContext;
        private DialogInterface.OnClickListener mOnClickListener;

        public DialogListAdapter(Context context, String[] itemData, DialogInterface.OnClickListener onClickListener) {
            if (PatchProxy.isSupport(new Object[]{context, itemData, onClickListener}, this, changeQuickRedirect, false, "9d93378a138737eedcd93465a3f83afa", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{context, itemData, onClickListener}, this, changeQuickRedirect, false, "9d93378a138737eedcd93465a3f83afa");
                return;
            }
            mContext = context;
            this.itemData = itemData;
            mOnClickListener = onClickListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            if (PatchProxy.isSupport(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "a269b1741449293f5c74838d1272785b", 4611686018427387904L)) {
                return (ViewHolder) PatchProxy.accessDispatch(new Object[]{parent, new Integer(viewType)}, this, changeQuickRedirect, false, "a269b1741449293f5c74838d1272785b");
            }
            // Reuses the button layout for each row, inflated against the RecyclerView parent
            // without attaching, so the RecyclerView attaches it itself.
            TextView textView = (TextView) LayoutInflater.from(mContext).inflate(R.layout.yoda_button_effective_other_confirm, parent, false);
            textView.setGravity(Gravity.CENTER_VERTICAL | Gravity.LEFT);
            textView.setSingleLine();
            // The final padding comes from the second setPadding call below: 20dp left and right,
            // 12dp top and bottom.
            textView.setPadding(COMMON_PADDING, 0, COMMON_PADDING, 0);
            textView.setEllipsize(TextUtils.TruncateAt.END);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_SP, TEXTVIEW_ITEM_SIZE);
            textView.setTextColor(TEXTVIEW_ITEM_COLOR);
            textView.setPadding(TEXTVIEW_ITEM_PADDING_LEFT_RIGHT, TEXTVIEW_ITEM_PADDING_TOP_BOTTOM,
                    TEXTVIEW_ITEM_PADDING_LEFT_RIGHT, TEXTVIEW_ITEM_PADDING_TOP_BOTTOM);
            return new ViewHolder(textView);
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, final int position) {
            if (PatchProxy.isSupport(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "9afc6847e79700e029fcc19625f541aa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{holder, new Integer(position)}, this, changeQuickRedirect, false, "9afc6847e79700e029fcc19625f541aa");
                return;
            }
            // The position indexes straight into the array, which is valid because getItemCount
            // reports the array's length.
            holder.textView.setText(itemData[position]);

            ViewGroup.LayoutParams layoutParams = holder.textView.getLayoutParams();
            // Forces full width whether or not the inflated view already carries params, so a tap
            // anywhere across the row hits it.
            if (layoutParams == null) {
                layoutParams = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            } else {
                layoutParams.width = ViewGroup.LayoutParams.MATCH_PARENT;
            }

            holder.textView.setLayoutParams(layoutParams);
            // The position is captured at bind time, and the listener gets a null dialog argument,
            // so it must not rely on that parameter; tapping the second row calls onClick(null,
            // 1).
            holder.textView.setOnClickListener(v -> {
                if (mOnClickListener != null) {
                    mOnClickListener.onClick(null, position);
                }
            });
        }

        @Override
        public int getItemCount() {
            // Equals the array length; setItems never builds an adapter for a null or empty array.
            return itemData.length;
        }
    }

    /**
     * Keeps the row's TextView directly, so binding needs no view lookup.
     */
    private static final class ViewHolder extends RecyclerView.ViewHolder {

        public static ChangeQuickRedirect changeQuickRedirect;
        public TextView textView;

        public ViewHolder(TextView textView) {
            super(textView);
            this.textView = textView;
        }
    }
}
