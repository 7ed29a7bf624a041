/*
 * Shows a scrollable list of countries and dialing codes, grouped under letter headers, with a
 * side letter bar for jumping to a group. After the view is set up, the fragment asks
 * CountryCodeModel for templates and flattens them into one ConstructedData, which is passed to
 * `post`. That ConstructedData is shared by three parts: the decoration that draws the header and
 * divider gaps, the slide bar that lists the letters, and the adapter that binds the rows. Tapping
 * a row sends the name and code to every messenger of the hosting activity, then asks
 * FragmentManager to handle a back press. The action bar title is replaced while the fragment is
 * started and set to the configured toolbar title on stop.
 */
package com.meituan.android.yoda.fragment;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Rect;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.util.ArrayMap;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.u;
import android.text.TextPaint;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.CountryCodeTemplate;
import com.meituan.android.yoda.callbacks.IActivityLifecycleController;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IActivityMessenger;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.model.CountryCodeModel;
import com.meituan.android.yoda.util.FragmentManager;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.view.SlideBarView;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CountryCodeFragment extends BaseFragment {
    private RecyclerView mRecyclerView;
    /**
     * Created only once, in initAdapter, so a repeated data delivery reuses the same adapter and
     * just swaps its data.
     */
    private RecycleViewAdapter mAdapter;
    /**
     * Holds the same ConstructedData as the adapter; until that is set, it adds no offsets and
     * draws nothing.
     */
    private RecycleViewDecoration mRecycleViewDecoration;
    private SlideBarView mSlideBarView;
    private LinearLayoutManager mLayoutManager;


    public CountryCodeFragment() {

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_countrycode, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        initView(view);

        // Must run after initView, because the data path uses the recycler view, decoration, slide
        // bar and layout manager.
        getCountryCodeData();
    }

    private void initView(View view) {
        // RecyclerView
        mRecyclerView = (RecyclerView) view.findViewById(R.id.yoda_countrycode_recyclerView);
        mRecycleViewDecoration = new RecycleViewDecoration();
        mRecyclerView.a(mRecycleViewDecoration);
        mRecyclerView.setItemAnimator(new u());
        mLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false);
        mRecyclerView.setLayoutManager(mLayoutManager);
        // SlideBarView
        mSlideBarView = (SlideBarView) view.findViewById(R.id.yoda_countrycode_slideBarView);
    }

    private void getCountryCodeData() {
        CountryCodeModel.getInstance().getData(countryCodeTemplates -> {
            // A null or empty result leaves the list without an adapter and the slide bar without
            // letters.
            if (countryCodeTemplates == null || countryCodeTemplates.size() <= 0) {
                return;
            }
            post(() -> initCountryCodeData(ConstructedData.get(countryCodeTemplates)));
        });
    }

    private void initCountryCodeData(final ConstructedData data) {
        if (data == null) {
            return;
        }

        initAdapter();

        mRecycleViewDecoration.setCountryCodeData(data);
        List<String> list = new ArrayList<>();
        // ArrayMap keeps its entries ordered by key hash, and an Integer's hash is its value, so
        // the letters come out in ascending row order, which is section order.
        list.addAll(data.letterMap.values());
        mSlideBarView.setData(list);

        mSlideBarView.setOnTouchListener(s -> {
            // Linear scan for the touched letter; if two groups share a letter, the one at the
            // lowest row index wins.
            for (Map.Entry<Integer, String> letterEntry : data.letterMap.entrySet()) {
                if (s.equals(letterEntry.getValue())) {
                    // The key is the flat index of the group's first country, so the list is moved
                    // to that row.
                    mLayoutManager.a(letterEntry.getKey(), 0);
                    return;
                }
            }
        });

        mAdapter.setCountryCodeData(data);
    }

    private void initAdapter() {
        if (mAdapter == null) {
            mAdapter = new RecycleViewAdapter(info -> {
                setCountryCodeData(info);
                // Runs only after every messenger has received the selection.
                FragmentManager.singleInstance().handleBackPress(getActivity());
            });
            mRecyclerView.setAdapter(mAdapter);
        }
    }

    private void setCountryCodeData(String[] info) {
        // A host that does not implement IActivityLifecycleController, or a null activity once
        // detached, drops the selection silently.
        if (!(getActivity() instanceof IActivityLifecycleController)) {
            return;
        }
        for (IActivityMessenger messenger : ((IActivityLifecycleController) getActivity()).getMessengers()) {
            // info holds the country name at index 0 and the dialing code at index 1.
            messenger.setCountryCode(info);
        }
    }

    @Override
    public void onStart() {
        super.onStart();
        // 标题手动更改为"选择手机号归属地"
        setNewTitle();
    }

    @Override
    public void onResume() {
        super.onResume();

        // 收起键盘
        ViewUtil.hideKeyboard(mRecyclerView);
    }

    @Override
    public void onStop() {
        super.onStop();
        // 离开时把标题再设定回来
        revertTitle();
    }

    private void setNewTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                actionBar.a("选择手机号归属地");
            }
        }
    }

    private void revertTitle() {
        if (getActivity() instanceof AppCompatActivity) {
            AppCompatActivity activity = (AppCompatActivity) getActivity();
            ActionBar actionBar = activity.getSupportActionBar();
            if (actionBar != null) {
                // Sets the configured toolbar title rather than whatever title was shown before
                // setNewTitle.
                actionBar.a(UIConfigEntrance.get().getToolbarTitle());
            }
        }
    }

    @Override
    public int getType() {
        return 2147483643;
    }

    @Override
    public int getBackground() {
        return 0;
    }

    @Override
    public void recycle() {

    }

    @Override
    public void onVisibleChanged(boolean isVisible) {
        if (isVisible) {
            // 收起键盘
            ViewUtil.hideKeyboard(mRecyclerView);
        } else {
            // 跳到第一个item
            if (mLayoutManager != null) {
                // Scrolling back to the first row means the list starts at the top the next time
                // it becomes visible.
                mLayoutManager.a(0, 0);
            }
        }
    }

    @Nullable
    @Override
    public String getCid() {
        return null;
    }

    private class RecycleViewDecoration extends RecyclerView.f {
        private Paint mGrayPaint;
        private Rect mBounds = new Rect();
        /**
         * A 0.5dp divider sits above ordinary rows and a 27dp lettered header above the first row
         * of each group.
         */
        private float mGrayDecorationHeight = Utils.dp2px(0.5F);
        private float mHeaderHeight = Utils.dp2px(27.0F);
        private TextPaint mHeaderTextPaint;
        private float mHeaderPaddingLeft = Utils.dp2px(12.0F);
        private ConstructedData mData;

        public RecycleViewDecoration() {
            mGrayPaint = new Paint();
            mGrayPaint.setColor(Color.parseColor("#F1F1F1"));
            mGrayPaint.setAntiAlias(true);
            mHeaderTextPaint = new TextPaint();
            mHeaderTextPaint.setColor(Color.parseColor("#999999"));
            mHeaderTextPaint.setAntiAlias(true);
            mHeaderTextPaint.setTextSize(Utils.sp2px(12.0F));
        }

        public void setCountryCodeData(ConstructedData data) {
            mData = data;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (mData != null) {
                // 获取到view在数据集合里面的具体位置
                String letter = mData.letterMap.get(RecyclerView.d(view));
                // Adding 0.5 before the int cast rounds to the nearest pixel; for example, 0.5dp
                // at density 1.5 is 0.75px, which becomes 1.25 and then 1, so the divider never
                // collapses to 0.
                int offset = TextUtils.isEmpty(letter) ? (int) (mGrayDecorationHeight + 0.5) : (int) (mHeaderHeight + 0.5);
                outRect.set(0, offset, 0, 0);
            }
        }

        @Override
        public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
            super.onDraw(c, parent, state);

            if (mData != null) {
                // 绘制灰色块
                for (int i = 0; i < parent.getChildCount(); i++) {
                    View childView = parent.getChildAt(i);
                    RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) childView.getLayoutParams();
                    // Drawing uses the band from top minus the offset up to top, which is exactly
                    // the space reserved by getItemOffsets.
                    float top = childView.getTop() - params.topMargin;
                    float left = parent.getLeft();
                    float right = parent.getRight();
                    // Only rows that start a group have a letter in the map; every other row gets
                    // an empty or null lookup and so gets the plain divider.
                    String headerString = mData.letterMap.get(RecyclerView.d(childView));
                    if (TextUtils.isEmpty(headerString)) {
                        // 绘制普通的灰色块
                        c.drawRect(left, top - mGrayDecorationHeight, right, top, mGrayPaint);
                    } else {
                        // 绘制有字母的灰色块
                        c.drawRect(left, top - mHeaderHeight, right, top, mGrayPaint);
                        // Places the text baseline so the text sits vertically centred in the
                        // header band; for example, a 81px header with a text height of 27px puts
                        // the baseline 27px above the row top.
                        float centerY = top - ((mHeaderHeight - ViewUtil.getTextHeight(mHeaderTextPaint, headerString, mBounds)) / 2.0F);
                        c.drawText(headerString, left + mHeaderPaddingLeft, centerY, mHeaderTextPaint);
                    }
                }
            }
        }
    }

    /**
     * mClickable is a single flag per adapter, so it is shared by all rows, not kept per row.
     */
    static class RecycleViewAdapter extends RecyclerView.a<ViewHolder> {
        private ConstructedData mRealData;
        private IEventParamCallback<String[]> mClickCallback;
        private boolean mClickable;

        public RecycleViewAdapter(IEventParamCallback<String[]> clickCallback) {
            mClickable = true;
            mRealData = null;
            mClickCallback = clickCallback;
        }

        public void setCountryCodeData(final ConstructedData data) {
            mRealData = data;
            notifyDataSetChanged();
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return new ViewHolder(LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_countrycode, parent, false));
        }

        @Override
        public void onBindViewHolder(ViewHolder holder, int position) {
            if (mRealData == null) {
                return;
            }
            CountryCodeTemplate.CountriesBean bean = mRealData.countryBeanList.get(position);
            holder.countryName.setText(bean.getName());
            holder.countryCode.setText(bean.getCode());
            holder.parent.setOnClickListener(v -> {
                // Taps on any row during the 200 ms window after a tap are ignored, so at most one
                // selection is delivered per window.
                if (!mClickable)
                    return;

                mClickable = false;
                Handler handler = new Handler();
                // The callback is delayed by 200 ms, and the flag is cleared only after the
                // callback has run.
                handler.postDelayed(() -> {
                    if (mClickCallback != null) {
                        mClickCallback.onEvent(new String[]{bean.getName(), bean.getCode()});
                    }
                    mClickable = true;
                }, 200L);
            });
        }

        @Override
        public int getItemCount() {
            // Reports zero rows until data arrives, so nothing is bound before that.
            return mRealData != null ? mRealData.countryBeanList.size() : 0;
        }
    }

    /**
     * parent is the whole inflated row, so the click listener covers the full row area.
     */
    private static class ViewHolder extends RecyclerView.r {
        public View parent;
        public TextView countryName;
        public TextView countryCode;

        public ViewHolder(View itemView) {
            super(itemView);
            parent = itemView;
            countryName = (TextView) itemView.findViewById(R.id.yoda_phonebelong_zhName);
            countryCode = (TextView) itemView.findViewById(R.id.yoda_phonebelong_belongNum);
        }
    }

    static class ConstructedData {
        /**
         * One flat list of the countries from all templates in template order; adapter positions
         * index straight into it.
         */
        public List<CountryCodeTemplate.CountriesBean> countryBeanList;
        /**
         * Maps the flat index of each group's first country to that group's letter; the
         * decoration, the slide bar and jump handling all read it.
         */
        public ArrayMap<Integer, String> letterMap;

        public ConstructedData() {
            countryBeanList = new ArrayList<>();
            letterMap = new ArrayMap<>();
        }

        public static ConstructedData get(List<CountryCodeTemplate> data) {
            ConstructedData constructedData = new ConstructedData();
            for (CountryCodeTemplate template : data) {
                // The put comes before addAll, so the key is the list size before adding, which is
                // the group's first index. Example: A with 3 countries and B with 2 gives {0: A,
                // 3: B} and 5 rows. A template with no countries shares its key with the next
                // template and is overwritten by it.
                constructedData.letterMap.put(constructedData.countryBeanList.size(), template.getLetter());
                constructedData.countryBeanList.addAll(template.getCountries());
            }
            return constructedData;
        }
    }
}
