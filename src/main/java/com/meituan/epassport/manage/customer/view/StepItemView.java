/*
 * Shows one step of a numbered progress indicator: a text label, a number and a background icon,
 * all taken from the epassport_step_item_view layout that the two-argument constructor inflates.
 * Callers set the label with either setText overload, the digit with one of setStepOne, setStepTwo
 * or setStepThree, and the look with setStatus, which picks the icon drawable and shows or hides
 * the number. Each method first asks PatchProxy.isSupport whether a redirect applies, and if so
 * hands its arguments to PatchProxy.accessDispatch instead of running its own body. The setters
 * rely on the child view fields that only the two-argument constructor's body assigns.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.graphics.PorterDuff;
import android.support.annotation.Nullable;
import android.support.annotation.StringRes;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StepItemView extends LinearLayout {
    /**
     * Static handle passed into every PatchProxy check in this class; those checks decide whether
     * each method runs its own body or is dispatched elsewhere.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Label, step-number and background views found in the inflated layout; assigned once in the
     * constructor and reused by every setter below.
     */
    private TextView text;
    private TextView number;
    private ImageView icon;

    public StepItemView(Context context) {
        // Delegates to the two-argument constructor with no attributes, so inflation happens
        // there; the PatchProxy check below runs only afterwards and has no remaining body to
        // skip.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "941d3ecbac309b1b95d2105f24e427b5", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "941d3ecbac309b1b95d2105f24e427b5");
        }
    }

    public StepItemView(Context context, @Nullable AttributeSet attributeSet) {
        super(context, attributeSet);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "860515ff93c60a4f76585a809c202996", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "860515ff93c60a4f76585a809c202996");
            // Returning here skips the inflation and lookups, so text, number and icon are not
            // assigned by this body.
            return;
        }
        // Inflating with this as the root attaches the layout's children to this LinearLayout,
        // which is why findViewById below can find them.
        LayoutInflater.from(context).inflate(R.layout.epassport_step_item_view, this);
        this.text = (TextView) findViewById(R.id.step_text);
        this.number = (TextView) findViewById(R.id.step_number);
        this.icon = (ImageView) findViewById(R.id.step_image);
    }

    public void setText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b53f0cf3428c259a00d693c0581ca45", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b53f0cf3428c259a00d693c0581ca45");
        } else {
            this.text.setText(text);
        }
    }

    /**
     * Takes a string resource id rather than a literal, and TextView.setText(int) resolves it
     * against the current configuration.
     */
    public void setText(@StringRes int textId) {
        Object[] objArr = {new Integer(textId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "52b0244f2cd1b4682f3cdafbb77ae644", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "52b0244f2cd1b4682f3cdafbb77ae644");
        } else {
            this.text.setText(textId);
        }
    }

    public void setStepOne() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "862eae78946abda1e49a1a1f954d9016", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "862eae78946abda1e49a1a1f954d9016");
        } else {
            // The digit is fixed text; the three setStep methods differ only in the digit they
            // write, and a COMPLETED status hides it anyway.
            this.number.setText("1");
        }
    }

    public void setStepTwo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a95a0be5ed2ced96b33a9bcc5690ca2b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a95a0be5ed2ced96b33a9bcc5690ca2b");
        } else {
            this.number.setText("2");
        }
    }

    public void setStepThree() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a1b56749bd21a9151d912943188ca484", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a1b56749bd21a9151d912943188ca484");
        } else {
            this.number.setText("3");
        }
    }

    public void setStatus(StepStatus stepStatus) {
        Object[] objArr = {stepStatus};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a31724eb51d7c79f703d92286b3a585b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a31724eb51d7c79f703d92286b3a585b");
            return;
        }
        // Each status replaces the icon drawable and sets the number's visibility; switching on a
        // null stepStatus throws NullPointerException.
        switch (stepStatus) {
            case SELECTED:
                this.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.epassport_step_view_select_bg));
                // Only the selected background is tinted: SRC_IN keeps the drawable's shape and
                // fills it with the theme color.
                this.icon.setColorFilter(BizThemeManager.THEME.getThemeColor(), PorterDuff.Mode.SRC_IN);
                this.number.setVisibility(View.VISIBLE);
                return;
            case UNSELECTED:
                this.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.epassport_step_view_unselect_bg));
                this.number.setVisibility(View.VISIBLE);
                return;
            case COMPLETED:
                this.icon.setImageDrawable(ContextCompat.getDrawable(getContext(), R.drawable.customer_step_complete));
                // GONE rather than INVISIBLE, so the hidden number takes no layout space while the
                // completion drawable is shown.
                this.number.setVisibility(View.GONE);
                return;
            default:
                return;
        }
    }
}
