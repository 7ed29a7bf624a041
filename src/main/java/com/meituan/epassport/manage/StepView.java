/*
 * Draws a horizontal row of numbered steps from an adapter, on a background in the theme color,
 * and marks each step as finished, current or upcoming. setAdapter swaps the observer registration
 * from the old adapter to the new one and rebuilds the row: it removes all children, inflates one
 * view per adapter item, wraps each in a StepTag and adds it with an equal share of the width.
 * reflectPosition then sets selection state, circle text, title and end lines on every tag from
 * mCurrentPosition. setStepPosition re-applies only that state, while notifyDataSetChanged on the
 * adapter reaches StepDataSetObserver and rebuilds the whole row.
 */
package com.meituan.epassport.manage;

import android.content.Context;
import android.database.DataSetObservable;
import android.database.DataSetObserver;
import android.support.v4.content.ContextCompat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.utils.SelectorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created on the first non-null adapter and reused for every adapter after that.
     */
    private StepDataSetObserver dataSetObserver;
    private StepAdapter mAdapter;
    /**
     * Zero-based index of the current step, 0 until setStepPosition is called. It is never
     * clamped: a negative value makes every step upcoming, and a value at or past the count makes
     * every step finished.
     */
    private int mCurrentPosition;
    private LayoutInflater mInflater;
    /**
     * One entry per child view, in the same order as the children. It stays null until setAdapter
     * runs, which is why reflectPosition checks it for null.
     */
    private ArrayList<StepTag> mStepTags;

    /**
     * Supplies the step count and titles. getView may be overridden, but the view it returns needs
     * every id that StepTag looks up. The circle text is used in the StepTag constructor, and the
     * title and both lines are used in reflectPosition.
     */
    public static abstract class StepAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private DataSetObservable mDataSetObservable;

        public abstract int getCount();

        public abstract String getTitle(int position);

        public StepAdapter() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e4cb328de02470c9408f33eab49cc7fa", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e4cb328de02470c9408f33eab49cc7fa");
            } else {
                this.mDataSetObservable = new DataSetObservable();
            }
        }

        public void registerDataSetObserver(DataSetObserver dataSetObserver) {
            Object[] objArr = {dataSetObserver};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0b4f250bc04be93949b6347984f18c93", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0b4f250bc04be93949b6347984f18c93");
            } else {
                this.mDataSetObservable.registerObserver(dataSetObserver);
            }
        }

        public void unregisterDataSetObserver(DataSetObserver dataSetObserver) {
            Object[] objArr = {dataSetObserver};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "33ee018d49686f94f7063c79694ad12d", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "33ee018d49686f94f7063c79694ad12d");
            } else {
                this.mDataSetObservable.unregisterObserver(dataSetObserver);
            }
        }

        /**
         * Every registered StepView rebuilds all of its step views through StepDataSetObserver, so
         * even a title change inflates every step again.
         */
        public void notifyDataSetChanged() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "47a26225f24c53610105d0f128393faa", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "47a26225f24c53610105d0f128393faa");
            } else {
                this.mDataSetObservable.notifyChanged();
            }
        }

        public View getView(LayoutInflater layoutInflater, ViewGroup viewGroup) {
            Object[] objArr = {layoutInflater, viewGroup};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "393a73cf38ab8ad1cc50bb32a2147213", 4611686018427387904L)) {
                return (View) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "393a73cf38ab8ad1cc50bb32a2147213");
            }
            // attachToRoot is false, so the parent only supplies layout parameters; StepView adds
            // the view itself with its own parameters.
            return layoutInflater.inflate(R.layout.epassport_step_tag_item, viewGroup, false);
        }
    }

    /**
     * Holds the sub-views of one inflated step so reflectPosition can update them without looking
     * them up again.
     */
    public static class StepTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public LinearLayout mCenterPart;
        public TextView mCircleText;
        public View mLeftLine;
        public View mRightLine;
        public TextView mTitleText;
        public View root;

        public StepTag(View view) {
            this.root = view;
            this.mCenterPart = (LinearLayout) view.findViewById(R.id.center_part);
            this.mTitleText = (TextView) view.findViewById(R.id.title_text);
            this.mLeftLine = view.findViewById(R.id.left_line);
            this.mCircleText = (TextView) view.findViewById(R.id.circle_text);
            this.mRightLine = view.findViewById(R.id.right_line);
            // The circle text color comes from a selector built from two normal step colors and
            // the theme color. The selected and activated flags set in reflectPosition decide
            // which of them shows.
            this.mCircleText.setTextColor(SelectorUtil.newPwCircleTextSelector(ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg), ContextCompat.getColor(this.root.getContext(), R.color.epassport_normal_step_bg), BizThemeManager.THEME.getThemeColor()));
        }
    }

    /**
     * Chains to the three-argument constructor, so init runs once for every constructor.
     */
    public StepView(Context context) {
        this(context, null);
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5b69a6f90d757acbd6643cbfb5b238e0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5b69a6f90d757acbd6643cbfb5b238e0");
        }
    }

    public StepView(Context context, AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] objArr = {context, attributeSet};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6a2b19d87957435b4e2ff79060cb1a2d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6a2b19d87957435b4e2ff79060cb1a2d");
        }
    }

    public StepView(Context context, AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] objArr = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b5ec75a2b5484260703baf36bd55e37c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b5ec75a2b5484260703baf36bd55e37c");
        } else {
            init(context);
        }
    }

    private void init(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "23d7bb0504fb3bd61f9c825e9032e2fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "23d7bb0504fb3bd61f9c825e9032e2fe");
            return;
        }
        this.mInflater = LayoutInflater.from(context);
        setBackgroundColor(BizThemeManager.THEME.getThemeColor());
    }

    public void setStepPosition(int position) {
        Object[] objArr = {new Integer(position)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "24774abc65e65932091eca3ffadcdb57", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "24774abc65e65932091eca3ffadcdb57");
            return;
        }
        // The position is stored before it is applied, so later rebuilds keep it. Before an
        // adapter is set, reflectPosition does nothing, but the value is still kept.
        this.mCurrentPosition = position;
        reflectPosition();
    }

    public void setAdapter(StepAdapter stepAdapter) {
        Object[] objArr = {stepAdapter};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "74b4e0babdb11745d300be49d27d66b0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "74b4e0babdb11745d300be49d27d66b0");
            return;
        }
        // Unregistering stops the old adapter's notifications from rebuilding this view after it
        // has been replaced.
        StepAdapter oldAdapter = this.mAdapter;
        if (!(oldAdapter == null || this.dataSetObserver == null)) {
            oldAdapter.unregisterDataSetObserver(this.dataSetObserver);
        }
        this.mAdapter = stepAdapter;
        // A new list is made on every call, so a list returned earlier by getStepTags is no longer
        // updated. The list has to exist before populateFromStepAdapter, whose removeAllTag clears
        // it.
        this.mStepTags = new ArrayList<>();
        if (stepAdapter != null) {
            if (this.dataSetObserver == null) {
                this.dataSetObserver = new StepDataSetObserver();
            }
            stepAdapter.registerDataSetObserver(this.dataSetObserver);
        }
        // With a null adapter, this only removes the existing children and leaves an empty row.
        populateFromStepAdapter();
    }

    /**
     * Returns the live internal list, not a copy, and null before the first setAdapter.
     */
    public List<StepTag> getStepTags() {
        return this.mStepTags;
    }

    private void populateFromStepAdapter() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "62923cf694139275153dc204f74b0734", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "62923cf694139275153dc204f74b0734");
            return;
        }
        // Without this removal, every rebuild would add a new set of children next to the old
        // ones.
        removeAllTag();
        if (this.mAdapter != null) {
            int count = this.mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                View view = this.mAdapter.getView(this.mInflater, this);
                this.mStepTags.add(new StepTag(view));
                // Width 0 with weight 1 splits the width evenly.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
                layoutParams.gravity = Gravity.CENTER_VERTICAL;
                addView(view, layoutParams);
            }
            // This runs only after every view is added, so size minus one identifies the last
            // step.
            reflectPosition();
        }
    }

    private void removeAllTag() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fa6d4bfce5699d1b6071300c1018951d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fa6d4bfce5699d1b6071300c1018951d");
            return;
        }
        this.mStepTags.clear();
        removeAllViews();
    }

    private void reflectPosition() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6af6681b986c39daea23ff5498582e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6af6681b986c39daea23ff5498582e4");
        } else if (this.mStepTags != null && this.mStepTags.size() > 0 && this.mAdapter != null) {
            int size = this.mStepTags.size();
            for (int i = 0; i < size; i++) {
                StepTag stepTag = this.mStepTags.get(i);
                // finished steps show no number, the current and later steps show their index
                if (i < this.mCurrentPosition) {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(true);
                    stepTag.mCircleText.setText("");
                } else if (i > this.mCurrentPosition) {
                    stepTag.root.setSelected(false);
                    stepTag.root.setActivated(false);
                    stepTag.mCircleText.setText(String.valueOf(i + 1));
                } else {
                    stepTag.root.setSelected(true);
                    stepTag.root.setActivated(false);
                    stepTag.mCircleText.setText(String.valueOf(i + 1));
                }
                stepTag.mTitleText.setText(this.mAdapter.getTitle(i));
                // The connecting lines at the outer ends are hidden and never set back to visible.
                // This works because each rebuild inflates fresh views, and setStepPosition does
                // not change which steps are first or last.
                if (i == 0) {
                    stepTag.mLeftLine.setVisibility(View.INVISIBLE);
                }
                if (i == size - 1) {
                    stepTag.mRightLine.setVisibility(View.INVISIBLE);
                }
            }
        }
    }

    private class StepDataSetObserver extends DataSetObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        private StepDataSetObserver() {
            Object[] objArr = {StepView.this};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "df879e9c2931878c85a2dbf348c75ea4", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "df879e9c2931878c85a2dbf348c75ea4");
            }
        }

        @Override // android.database.DataSetObserver
        public void onChanged() {
            Object[] objArr = new Object[0];
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "a2bfce6b2267c8976d8e1adef4b6ab0c", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "a2bfce6b2267c8976d8e1adef4b6ab0c");
            } else {
                // Any change reported by the adapter rebuilds every step view and re-applies the
                // stored position.
                StepView.this.populateFromStepAdapter();
            }
        }
    }
}
