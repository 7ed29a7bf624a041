/*
 * Draws a horizontal row of numbered step markers whose count and titles come from an abstract
 * StepAdapter. setAdapter swaps adapters, registers a shared observer on the new one and rebuilds
 * every child view. Later notifyDataSetChanged calls rebuild the row the same way. setStepPosition
 * only restyles the existing tags, marking each one as done, current or pending and putting step
 * numbers and titles on them. Each method first asks PatchProxy.isSupport whether a replacement is
 * present. If one is, it runs through PatchProxy.accessDispatch and the body here is skipped.
 */
package com.meituan.epassport.widgets;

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

import com.meituan.epassport.R;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.manage.utils.SelectorUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class StepView extends LinearLayout {
    /**
     * Every StepView method passes this static field to PatchProxy.isSupport to decide whether to
     * forward the call; the nested classes each declare their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private LayoutInflater mInflater;
    /**
     * One StepTag per child view, in child order; null until setAdapter first runs, which
     * reflectPosition checks for.
     */
    private ArrayList<StepTag> mStepTags;
    private StepAdapter mAdapter;
    /**
     * Zero-based index of the current step, 0 by default; a value past the end marks every tag
     * done, and a negative value marks every tag pending.
     */
    private int mCurrentPosition;
    /**
     * Created lazily on the first non-null adapter and reused for every later adapter.
     */
    private StepDataSetObserver dataSetObserver;

    /**
     * The chained constructor calls run first, so init has already run before this dispatch check.
     */
    public StepView(Context context) {
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "15d34363d8e2b89986f8e1597ee70ab9", 6917529027641081856L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "15d34363d8e2b89986f8e1597ee70ab9", new Class[]{Context.class}, Void.TYPE);
        }
    }

    public StepView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ee44c9ef46562ab19dbdaf04fb825a12", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ee44c9ef46562ab19dbdaf04fb825a12", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    public StepView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "634b5697296e47152e0782b8e61b2488", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, defStyleAttr}, this, changeQuickRedirect, false, "634b5697296e47152e0782b8e61b2488", new Class[]{Context.class, AttributeSet.class, int.class}, Void.TYPE);
        } else {
            // The inflater and background are only set up when the call is not forwarded.
            init(context);
        }
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6a0ffef91be6134d00ebb11e02170c4f", 4611686018427387904L, new Class[]{Context.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6a0ffef91be6134d00ebb11e02170c4f", new Class[]{Context.class}, Void.TYPE);
            return;
        }
        // Cached so populateFromStepAdapter can hand it to the adapter's getView.
        mInflater = LayoutInflater.from(context);
        setBackgroundColor(ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
    }

    /**
     * Only restyles the existing tags. If no adapter is set yet, reflectPosition returns early but
     * the stored value still applies once tags are built.
     */
    public void setStepPosition(int position) {
        if (PatchProxy.isSupport(new Object[]{position}, this, changeQuickRedirect, false, "c5f4570a0aed1887cf730d5fc53cad63", 4611686018427387904L, new Class[]{int.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{position}, this, changeQuickRedirect, false, "c5f4570a0aed1887cf730d5fc53cad63", new Class[]{int.class}, Void.TYPE);
        } else {
            mCurrentPosition = position;
            reflectPosition();
        }
    }

    public void setAdapter(StepAdapter adapter) {
        if (PatchProxy.isSupport(new Object[]{adapter}, this, changeQuickRedirect, false, "56d20d856c6b75e2232b5603661a0969", 4611686018427387904L, new Class[]{StepAdapter.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{adapter}, this, changeQuickRedirect, false, "56d20d856c6b75e2232b5603661a0969", new Class[]{StepAdapter.class}, Void.TYPE);
            return;
        }
        // Detach from the previous adapter so its notifications no longer rebuild this view.
        if (mAdapter != null && dataSetObserver != null) {
            mAdapter.unregisterDataSetObserver(dataSetObserver);
        }
        mAdapter = adapter;
        // A fresh list on every call drops the old adapter's tags and keeps removeAllTag from
        // seeing null.
        mStepTags = new ArrayList<>();
        // A null adapter gets no observer and leaves the row empty after the rebuild below.
        if (adapter != null) {
            if (dataSetObserver == null) {
                dataSetObserver = new StepDataSetObserver();
            }
            adapter.registerDataSetObserver(dataSetObserver);
        }
        populateFromStepAdapter();
    }

    /**
     * Returns the live list, not a copy; setAdapter replaces it, so a list fetched earlier goes
     * stale.
     */
    public List<StepTag> getStepTags() {
        return mStepTags;
    }

    private void populateFromStepAdapter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9bcc39635fc9eb434e7bfe3d921c2bbe", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9bcc39635fc9eb434e7bfe3d921c2bbe", new Class[0], Void.TYPE);
            return;
        }
        // Clears both the tag list and the children, so each rebuild, including one caused by a
        // data change, recreates every tag from scratch.
        removeAllTag();
        if (mAdapter != null) {
            View tagView;
            StepTag stepTag;
            LayoutParams lp;
            int count = mAdapter.getCount();
            for (int i = 0; i < count; i++) {
                // getView receives no index, so all tags come from the same layout and differ only
                // through reflectPosition.
                tagView = mAdapter.getView(mInflater, this);
                stepTag = new StepTag(tagView);
                mStepTags.add(stepTag);
                // Zero width with weight 1 splits the width equally; with 4 steps each tag takes a
                // quarter.
                lp = new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1);
                lp.gravity = Gravity.CENTER_VERTICAL;
                addView(tagView, lp);
            }
            // Runs after every tag is added, so count - 1 in reflectPosition really is the last
            // tag.
            reflectPosition();
        }
    }

    private void removeAllTag() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f672c286504af3aea1ffb2a085313bba", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f672c286504af3aea1ffb2a085313bba", new Class[0], Void.TYPE);
            return;
        }
        mStepTags.clear();
        removeAllViews();
    }

    private void reflectPosition() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7fe9747cc6ffc5327fc1ea16d783901", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7fe9747cc6ffc5327fc1ea16d783901", new Class[0], Void.TYPE);
            return;
        }
        // Nothing to style before an adapter has produced tags.
        if (mStepTags == null || mStepTags.size() <= 0 || mAdapter == null) {
            return;
        }
        int count = mStepTags.size();
        for (int i = 0; i < count; i++) {
            StepTag stepTag = mStepTags.get(i);
            // Example with 4 tags and position 2: tags 0 and 1 are selected, activated and have
            // blank circle text; tag 2 is selected, not activated and shows "3"; tag 3 is neither
            // and shows "4".
            if (i < mCurrentPosition) {
                stepTag.root.setSelected(true);
                stepTag.root.setActivated(true);
                stepTag.mCircleText.setText("");
            } else if (i > mCurrentPosition) {
                stepTag.root.setSelected(false);
                stepTag.root.setActivated(false);
                stepTag.mCircleText.setText(String.valueOf(i + 1));
            } else {
                stepTag.root.setSelected(true);
                stepTag.root.setActivated(false);
                stepTag.mCircleText.setText(String.valueOf(i + 1));
            }
            // Titles are read again on every restyle, so a title change shows after
            // setStepPosition even without a notify.
            stepTag.mTitleText.setText(mAdapter.getTitle(i));
            // The connector lines outside the first and last tags are hidden. No branch sets them
            // visible again, since each rebuild inflates fresh views.
            if (i == 0) {
                stepTag.mLeftLine.setVisibility(INVISIBLE);
            }
            if (i == count - 1) {
                stepTag.mRightLine.setVisibility(INVISIBLE);
            }
        }
    }

    /**
     * Subclasses supply getCount and getTitle and may override getView; calling
     * notifyDataSetChanged makes an attached StepView rebuild its row.
     */
    public static abstract class StepAdapter {
        public static ChangeQuickRedirect changeQuickRedirect;
        private DataSetObservable mDataSetObservable;

        public StepAdapter() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d3018842ef625a815db88bf108721022", 6917529027641081856L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d3018842ef625a815db88bf108721022", new Class[0], Void.TYPE);
            } else {
                // Created here because the register, unregister and notify methods all use it.
                mDataSetObservable = new DataSetObservable();
            }
        }

        public void registerDataSetObserver(DataSetObserver observer) {
            if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "d29659633593c58b3178072b832ca6cc", 4611686018427387904L, new Class[]{DataSetObserver.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "d29659633593c58b3178072b832ca6cc", new Class[]{DataSetObserver.class}, Void.TYPE);
            } else {
                mDataSetObservable.registerObserver(observer);
            }
        }

        public void unregisterDataSetObserver(DataSetObserver observer) {
            if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "e9f97e57eba774681ab66d4ae63aaf5c", 4611686018427387904L, new Class[]{DataSetObserver.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "e9f97e57eba774681ab66d4ae63aaf5c", new Class[]{DataSetObserver.class}, Void.TYPE);
            } else {
                mDataSetObservable.unregisterObserver(observer);
            }
        }

        public void notifyDataSetChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "65ac9413195ad0bd1e2501b4031a1c43", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "65ac9413195ad0bd1e2501b4031a1c43", new Class[0], Void.TYPE);
            } else {
                // Calls onChanged on each registered observer; for StepView that reruns
                // populateFromStepAdapter.
                mDataSetObservable.notifyChanged();
            }
        }

        public abstract int getCount();

        /**
         * Inflates biz_step_tag_item without attaching it; StepView adds the view itself with its
         * own layout params.
         */
        public View getView(LayoutInflater inflater, ViewGroup parent) {
            return PatchProxy.isSupport(new Object[]{inflater, parent}, this, changeQuickRedirect, false, "3274ea4f625c4b8b540485c4c30515ec", 4611686018427387904L, new Class[]{LayoutInflater.class, ViewGroup.class}, View.class) ? (View) PatchProxy.accessDispatch(new Object[]{inflater, parent}, this, changeQuickRedirect, false, "3274ea4f625c4b8b540485c4c30515ec", new Class[]{LayoutInflater.class, ViewGroup.class}, View.class) : inflater.inflate(R.layout.biz_step_tag_item, parent, false);
        }

        public abstract String getTitle(int position);
    }

    /**
     * Holds the child views found by id in one tag view. A custom layout must contain a TextView
     * with id circle_text, or findViewById returns null and the setTextColor call below throws.
     */
    public static class StepTag {
        public static ChangeQuickRedirect changeQuickRedirect;
        public View root;
        public LinearLayout mCenterPart;
        public TextView mTitleText;
        public View mLeftLine;
        public TextView mCircleText;
        public View mRightLine;

        public StepTag(View view) {
            this.root = view;
            mCenterPart = (LinearLayout) view.findViewById(R.id.center_part);
            mTitleText = (TextView) view.findViewById(R.id.title_text);
            mLeftLine = view.findViewById(R.id.left_line);
            mCircleText = (TextView) view.findViewById(R.id.circle_text);
            mRightLine = view.findViewById(R.id.right_line);
            // The circle text color comes from a selector built from the normal step color twice
            // plus the theme color, so the text color can vary with the view states that
            // reflectPosition sets.
            mCircleText.setTextColor(SelectorUtil.newPwCircleTextSelector(ContextCompat.getColor(root.getContext(), R.color.biz_normal_step_bg), ContextCompat.getColor(root.getContext(), R.color.biz_normal_step_bg), ContextCompat.getColor(root.getContext(), BizThemeManager.THEME.getThemeColor())));
        }
    }

    /**
     * Declared as an inner class so onChanged can call the enclosing view's
     * populateFromStepAdapter.
     */
    private class StepDataSetObserver extends DataSetObserver {
        public static ChangeQuickRedirect changeQuickRedirect;

        public StepDataSetObserver() {
            if (PatchProxy.isSupport(new Object[]{StepView.this}, this, changeQuickRedirect, false, "43dd569708fe36508c32d32c5e007563", 6917529027641081856L, new Class[]{StepView.class}, Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[]{StepView.this}, this, changeQuickRedirect, false, "43dd569708fe36508c32d32c5e007563", new Class[]{StepView.class}, Void.TYPE);
            }
        }

        @Override
        public void onChanged() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "113c76e7052226960917e2c97288f050", 4611686018427387904L, new Class[0], Void.TYPE)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "113c76e7052226960917e2c97288f050", new Class[0], Void.TYPE);
            } else {
                populateFromStepAdapter();
            }
        }
    }
}
