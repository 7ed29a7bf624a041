/*
 * Arranges three StepItemView children as a three-step progress bar and picks the current step
 * from the viewTag XML attribute. The three-argument constructor calls initView, which reads that
 * attribute and inflates the step_status_view layout, and then setStepStatusView, which assigns
 * digits and statuses. That order matters because setStepStatusView needs both viewTag and the
 * child fields that initView sets. Nothing in this class changes viewTag or reruns
 * setStepStatusView after construction, while the step labels can be set at any time through the
 * text setters, which forward to the matching child. Every method first defers to PatchProxy when
 * it reports a redirect.
 */
package com.meituan.epassport.manage.customer.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.StringRes;
import android.support.constraint.ConstraintLayout;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;

import com.meituan.epassport.manage.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StepStatusView extends ConstraintLayout {
    /**
     * Named values for viewTag, matching the three cases handled in setStepStatusView.
     */
    private static final int STATUS_STEP_ONE = 0;
    private static final int STATUS_STEP_THREE = 2;
    private static final int STATUS_STEP_TWO = 1;
    public static ChangeQuickRedirect changeQuickRedirect;
    private StepItemView stepOne;
    private StepItemView stepThree;
    private StepItemView stepTwo;
    /**
     * Index of the current step as read from the viewTag attribute; 0 when the attribute is
     * absent.
     */
    private int viewTag;

    public StepStatusView(Context context) {
        // Chains to the two-argument constructor and from there to the three-argument one with
        // defStyleAttr 0, where all setup happens.
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7d467db6570941b65c37bbf455edc1c2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7d467db6570941b65c37bbf455edc1c2");
        }
    }

    public StepStatusView(Context context, AttributeSet attributeSet) {
        // Passes defStyleAttr 0, so no theme default style is applied on top of the XML
        // attributes.
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0ae27fa311f1a5a9ef43d8bd95a81d49", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0ae27fa311f1a5a9ef43d8bd95a81d49");
        }
    }

    public StepStatusView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "46d23dbcad85f7d5699a742cbe74392b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "46d23dbcad85f7d5699a742cbe74392b");
            // Returning here skips both initView and setStepStatusView, so the children are
            // neither looked up nor styled by this body.
            return;
        }
        // initView must come first: setStepStatusView reads viewTag and calls into stepOne,
        // stepTwo and stepThree, which initView assigns.
        initView(attributeSet);
        setStepStatusView();
    }

    public void setFirstStepText(@StringRes int textId) {
        Object[] objArr = {new Integer(textId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0c12ceb61e3a36b2db8c4bec2bd61ab1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0c12ceb61e3a36b2db8c4bec2bd61ab1");
        } else {
            // Forwards to the first child; this works once the three-argument constructor's body
            // has run initView and assigned stepOne.
            this.stepOne.setText(textId);
        }
    }

    public void setFirstStepText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "825d9ba2b8fa391b50cc2eb1e17d06b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "825d9ba2b8fa391b50cc2eb1e17d06b3");
        } else {
            this.stepOne.setText(text);
        }
    }

    public void setSecondStepText(@StringRes int textId) {
        Object[] objArr = {new Integer(textId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c41317c0cff07c7b4b87332967272123", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c41317c0cff07c7b4b87332967272123");
        } else {
            this.stepTwo.setText(textId);
        }
    }

    public void setSecondStepText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "581b34fa571139da7eb8e1ff360320fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "581b34fa571139da7eb8e1ff360320fd");
        } else {
            this.stepTwo.setText(text);
        }
    }

    public void setThirdStepText(@StringRes int textId) {
        Object[] objArr = {new Integer(textId)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f267f5dd5d8c9a59ec235a3cbf096b15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f267f5dd5d8c9a59ec235a3cbf096b15");
        } else {
            this.stepThree.setText(textId);
        }
    }

    public void setThirdStepText(String text) {
        Object[] objArr = {text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "79c948002c3f7e945c5d5b1f8430e78d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "79c948002c3f7e945c5d5b1f8430e78d");
        } else {
            this.stepThree.setText(text);
        }
    }

    private void initView(AttributeSet attributeSet) {
        Object[] objArr = {attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "ce739378ef5a8f8de5557a0cb2419c88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "ce739378ef5a8f8de5557a0cb2419c88");
            return;
        }
        // Reads attributes declared under the StepStatusView styleable; getInteger falls back to
        // 0, so an XML tag without viewTag shows step one as current. recycle releases the
        // TypedArray and must come after the last read from it.
        TypedArray typedArray = getContext().obtainStyledAttributes(attributeSet, R.styleable.StepStatusView);
        this.viewTag = typedArray.getInteger(R.styleable.StepStatusView_viewTag, 0);
        typedArray.recycle();
        // attachToRoot true places the layout's children under this ConstraintLayout; the views
        // with ids step_one, step_two and step_three must be StepItemView instances, or the casts
        // below throw ClassCastException.
        LayoutInflater.from(getContext()).inflate(R.layout.step_status_view, this, true);
        this.stepOne = (StepItemView) findViewById(R.id.step_one);
        this.stepTwo = (StepItemView) findViewById(R.id.step_two);
        this.stepThree = (StepItemView) findViewById(R.id.step_three);
    }

    private void setStepStatusView() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e6531cc74bd175a9df4efc4ca37965c9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e6531cc74bd175a9df4efc4ca37965c9");
            return;
        }
        // The view is shown even when viewTag matches no case.
        setVisibility(View.VISIBLE);
        // Worked case: viewTag 1 gives step one COMPLETED (check icon, number hidden, so its digit
        // is never written), step two SELECTED with "2" on a theme-tinted background, and step
        // three UNSELECTED with "3". A step's digit is only set in the cases where its number
        // stays visible.
        switch (this.viewTag) {
            case 0:
                this.stepOne.setStepOne();
                this.stepOne.setStatus(StepStatus.SELECTED);
                this.stepTwo.setStepTwo();
                this.stepTwo.setStatus(StepStatus.UNSELECTED);
                this.stepThree.setStepThree();
                this.stepThree.setStatus(StepStatus.UNSELECTED);
                return;
            case 1:
                this.stepOne.setStatus(StepStatus.COMPLETED);
                this.stepTwo.setStepTwo();
                this.stepTwo.setStatus(StepStatus.SELECTED);
                this.stepThree.setStepThree();
                this.stepThree.setStatus(StepStatus.UNSELECTED);
                return;
            // Both earlier steps show the completion icon; only step three gets a digit and the
            // selected styling.
            case 2:
                this.stepOne.setStatus(StepStatus.COMPLETED);
                this.stepTwo.setStatus(StepStatus.COMPLETED);
                this.stepThree.setStepThree();
                this.stepThree.setStatus(StepStatus.SELECTED);
                return;
            // Any other viewTag value leaves every child as inflated, with no digit or status set
            // by this class.
            default:
                return;
        }
    }
}
