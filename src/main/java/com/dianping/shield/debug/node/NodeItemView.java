/*
 * A single horizontal row with a title on the left and a tappable label on the right. The
 * constructor stores the title and click listener, then initViews builds both children from them.
 * The label's clicks go straight to the supplied listener.
 */
package com.dianping.shield.debug.node;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class NodeItemView extends LinearLayout {

    public static ChangeQuickRedirect changeQuickRedirect;

    private String title;
    private TextView applyButton;
    /**
     * Attached to applyButton in initViews; a click passes the button itself as the view argument.
     */
    private View.OnClickListener applyClickListener;

    public NodeItemView(Context context, String title, View.OnClickListener applyClickListener) {
        super(context);
        Object[] objArr = {context, title, applyClickListener};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When this returns true, accessDispatch handles construction and returns early. The
        // fields stay unset and initViews never runs, so the row has no children.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9bdce5275424ce6b98f8ccdecc462b14", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9bdce5275424ce6b98f8ccdecc462b14");
            return;
        }
        // Both fields must be set before initViews, because it reads title and applyClickListener.
        this.applyClickListener = applyClickListener;
        this.title = title;
        initViews();
    }

    private void initViews() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If a redirect is present, accessDispatch replaces the whole body and no children are
        // added.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52f3254c150955948c1f89c3fe3f76f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52f3254c150955948c1f89c3fe3f76f2");
            return;
        }
        LinearLayout.LayoutParams containParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        this.setLayoutParams(containParams);
        this.setOrientation(HORIZONTAL);

        TextView titleTextView = new TextView(getContext());
        // A width of 0 with weight 1 gives the title all the width left after the button, so a
        // long title wraps instead of pushing the button off the row.
        LinearLayout.LayoutParams titleParams = new LinearLayout.LayoutParams(0, LinearLayout.LayoutParams.WRAP_CONTENT);
        // setMargins takes pixels, so the 30-unit gap on each side varies with screen density. The
        // text size below, by contrast, is in scaled sp.
        titleParams.setMargins(30, 30, 30, 30);
        titleParams.weight = 1;
        titleTextView.setLayoutParams(titleParams);
        titleTextView.setGravity(Gravity.LEFT);
        titleTextView.setText(this.title);
        titleTextView.setTextColor(getResources().getColor(com.dianping.shield.R.color.shieldc_titlebar_title_color));
        titleTextView.setTextSize(TypedValue.COMPLEX_UNIT_SP, 16);
        this.addView(titleTextView);

        applyButton = new TextView(getContext());
        // Wrap-content width with no weight keeps the button at its text width at the right end of
        // the row.
        LinearLayout.LayoutParams applyParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        applyParams.setMargins(30, 30, 30, 30);
        applyButton.setLayoutParams(applyParams);
        applyButton.setGravity(Gravity.RIGHT);
        applyButton.setText("应用");
        applyButton.setTextColor(getResources().getColor(com.dianping.shield.R.color.dark_red_text));
        applyButton.setOnClickListener(this.applyClickListener);
        this.addView(applyButton);
    }
}
