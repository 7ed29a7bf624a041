/*
 * Runs a verification step that shows the user a list of deals they bought before and asks them to
 * pick a set number of them. onViewCreated builds the views and posts info(), whose reply holds a
 * "prompt" map; its "purchaseddeal" entry gives the hint text, the required count "selectcnt" and
 * the items, which initData loads into mPurchaseddeal, the same list the adapter draws from. Each
 * tap in the adapter reports the checked deal ids through mCheckBoxChangedListener, which copies
 * them into mCurrentCheckedItems and enables the verify button only when the count matches.
 * verify() sends those ids as a JSON array, and the base-class verify callbacks then re-enable the
 * button or reload the data.
 */
package com.meituan.android.yoda.fragment;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.DialogFragment;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IFinalizer;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.retrofit.Error;
import com.meituan.android.yoda.util.BitmapUtil;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.drawable.HalfCircleDrawable;
import com.meituan.android.yoda.widget.tool.YodaRecycleViewItemDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;

public class HistoryBoughtFragment extends BaseFragment {

    /**
     * Static, so every instance shares it: onAttach sets it true and onDetach sets it false, so it
     * reflects whichever instance made the latest of those calls.
     */
    private static boolean isAttached;
    private TextView mBoughtTipTextView = null;
    private RecyclerView mRecyclerView;
    private BaseButton mVerifyBtn = null;
    private View mChooseOtherTypeView;
    private View mRefreshDataView;
    private View mRefreshImageView; //红圈历史行为的刷新页面的view
    /**
     * Holds the fragment's own copy of the checked deal ids. It changes only when the adapter
     * reports exactly mCorrectAnswerNumber ids, and verify() reads it.
     */
    private ArrayList<String> mCurrentCheckedItems = new ArrayList<>(); // recyclerView选中item的集合
    /**
     * The adapter is given this same list instance, so it must only be changed in place
     * (clear/addAll); assigning a new list would leave the adapter drawing the old one.
     */
    private List<ItemBean> mPurchaseddeal = new ArrayList<>(); //RecyclerView的数据结构
    private AddressRecycleViewAdapter mAdapter; // RecyclerView的适配器
    /**
     * Set from "selectcnt" in initData; it stays 0 until an info reply has been parsed.
     */
    private int mCorrectAnswerNumber = 0; // 本次校验中的答案数量
    private DialogFragment mInfoErrorDialogFragment = null; // 刷新 info 失败弹出框
    // listener
    /**
     * RecycleView中选中的item改变的时候调用的方法
     */
    private IEventParamCallback<ArrayList<String>> mCheckBoxChangedListener = list -> {
        //表示选中item的数量相同
        if (list.size() == mCorrectAnswerNumber) {
            // The adapter keeps reusing and changing its own list, so the ids are copied here
            // rather than kept by reference. Example with selectcnt 2: checking a second item
            // gives size 2, which copies the ids and enables the button.
            mCurrentCheckedItems.clear();
            mCurrentCheckedItems.addAll(list);
            enableVerifyBtn(true);
        } else {
            // When the count differs, the previous copy stays in mCurrentCheckedItems, but the
            // disabled button keeps verify() from being reached with it.
            enableVerifyBtn(false);
        }
    };

    private View.OnClickListener mOnClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // Matches clicks by view id, so the refresh view and the verify button must have
            // different ids. A refresh click logs a statistics event and then reloads through
            // info().
            if (v.getId() == mRefreshDataView.getId()) {
                StatisticsModel.create(createEmptyCollection("b_i4dgjs63")).writeMC();
                info();
            } else if (v.getId() == mVerifyBtn.getId()) {
                verify();
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Paired with BitmapUtil.resetBitMapCache() in recycle(), so the image cache lives as long
        // as this fragment's views.
        BitmapUtil.initBitMapCache();
        // info() is handed to post instead of being called directly, so the request starts only
        // after onViewCreated has returned.
        post(() -> {
            info();
        });
    }

    private void initView(View view) {
        mBoughtTipTextView = (TextView) view.findViewById(R.id.yoda_address_tip);
        mRefreshDataView = view.findViewById(R.id.yoda_historyaddress_refresh);
        mRefreshImageView = mRefreshDataView.findViewById(R.id.yoda_historyaddress_refresh_img);
        // This drawable is also the loading spinner: enableRefreshViews starts and stops its
        // rotation.
        mRefreshImageView.setBackground(new HalfCircleDrawable().color(UIConfigEntrance.get().getPrimaryColor()));
        if (!UIConfigEntrance.get().usingNewConfigAPI()) {
            ((TextView) view.findViewById(R.id.yoda_historyaddress_refresh_textView)).setTextColor(UIConfigEntrance.get().getTextColor());
        }
        mRefreshDataView.setOnClickListener(mOnClickListener);
        //验证按钮
        mVerifyBtn = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        mVerifyBtn.setOnClickListener(mOnClickListener);
        viewBindData(mVerifyBtn, "b_2zo66yoa");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.yoda_address_recyclerView);
        // Draws a 0.5dp divider between rows; resizeRecycleViewHeight adds 2 × 0.5dp per item to
        // allow for it.
        mRecyclerView.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"), Utils.dp2px(0.5f)));
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));
        mAdapter = new AddressRecycleViewAdapter(mPurchaseddeal, mCheckBoxChangedListener);
        mRecyclerView.setAdapter(mAdapter);
        // This view may be null or hidden; resizeRecycleViewHeight subtracts its height only when
        // it is visible.
        mChooseOtherTypeView = processChooseOtherTypeView(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        isAttached = true;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        isAttached = false;
    }

    /**
     * 获取数据信息
     */
    final void info() {
        // Refresh stays disabled and the drawable keeps spinning until one of the callbacks below
        // calls enableRefreshViews(true).
        enableRefreshViews(false); //数据刷新加载期间不能点击刷新
        info(null, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult data) {
                if (data.data != null) {
                    // 正确的返回，我们需要将info接口返回的数据，传给后续的实体中去使用
                    try {
                        // Expects data.data to map "prompt" to a map that holds "purchaseddeal".
                        // Any cast or lookup failure is stored in ErrorStorage together with the
                        // reply text.
                        Map map = (Map) data.data.get("prompt");
                        enableRefreshViews(true);
                        HistoryBoughtFragment.this.initData(map.get("purchaseddeal"));
                    } catch (Exception e) {
                        StatisticsModel.ErrorStorage.instance().store(Utils.getString(R.string.yoda_history_bought_info_error_tips),
                                HistoryBoughtFragment.this, data.toString());
                        e.printStackTrace();
                    }
                } else {
                    // A reply without data empties the list, disables verify and shows the
                    // parse-error toast.
                    clearData();
                    toastOnError(Utils.getParseError());
                }
            }

            @Override
            public void onError(String requestCode, @NonNull Error error) {
                clearData();
                enableRefreshViews(true);
                // Error 121042 opens the retry dialog instead of the generic handling; every other
                // error goes to processError with false.
                if (error != null && error.code == 121042) {
                    try {
                        showInfoErrorDialog();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    processError(requestCode, error, false);
                }
            }
        });
    }

    /**
     * 向server端传输参数的方法
     */
    private void verify() {
        // The button is enabled only when the count matches, so an empty selection here just
        // returns.
        if (mCurrentCheckedItems == null || mCurrentCheckedItems.size() == 0) {
            return; // 这种情况不应该出现
        }
        // Marks the screen busy and disables the button so the request cannot be sent twice; the
        // onVerify* callbacks below undo this.
        busy();
        enableVerifyBtn(false);
        HashMap<String, String> params = new HashMap<>();
        // Each checked deal id goes into the array as a string, so ids "12" and "34" are sent as
        // the text ["12","34"].
        final JSONArray array = new JSONArray();
        try {
            for (String tmp : mCurrentCheckedItems) {
                array.put(tmp);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

        // Uses the same "purchaseddeal" key under which info() received the items.
        params.put("purchaseddeal", array.toString());
        // The reply comes back through the base class's yodaVerifyCallback as one of the onVerify*
        // methods below.
        verify(params, yodaVerifyCallback);
    }

    /**
     * 切换验证方式以后执行
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onVerifyListSwitch(String requestCode, int resultCode, @Nullable Bundle data) {
        // Leaving for another verification method clears the busy state and lets the user submit
        // again on return.
        idle();
        enableVerifyBtn(true);
    }

    /**
     * 为了系统验证的其他type验证方式
     *
     * @param requestCode
     * @param resultCode
     * @param data
     */
    @Override
    public void onNextVerify(String requestCode, int resultCode, @Nullable Bundle data) {
        idle();
        enableVerifyBtn(true);
    }

    @Override
    public void onProtectedVerify(String requestCode) {
    }

    /**
     * response ok
     *
     * @param requestCode
     * @param response
     */
    @Override
    public void onVerifySuccess(String requestCode, String response) {
        // On success only the busy state is cleared; the button stays disabled.
        idle();
    }


    @Override
    public void onVerifyCancel(String requestCode) {
        idle();
        enableVerifyBtn(true);
    }

    /**
     * response error
     *
     * @param requestCode
     * @param error
     */
    @Override
    public void onVerifyError(String requestCode, Error error) {
        idle();
        // processError returns true when it has handled the error itself. Otherwise 121008 starts
        // a reload, and the button is re-enabled at once; because info() runs asynchronously, its
        // later initData disables the button again until a new selection is made.
        if (!processError(requestCode, error, true)) {
            if (error != null && error.code == 121008) {
                info();//info刷新
            }
            enableVerifyBtn(true);
        }
    }

    private void showInfoErrorDialog() {
        // A fragment that is not added cannot use its child FragmentManager, so nothing is shown
        // then.
        if (!isAdded()) {
            return;
        }
        // Removes any dialog still registered under the same tag, so only one is ever shown.
        Fragment fragment = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }
        // The negative button only dismisses the dialog; the retry button dismisses it and then
        // runs info() again.
        mInfoErrorDialogFragment = InfoErrorDialogFragment.newInstance(Utils.getString(R.string.yoda_history_bought_info_error_dialog_content),
                Utils.getString(R.string.yoda_history_bought_info_error_negative_button), view -> HistoryBoughtFragment.this.dismissInfoErrorDialog(),
                Utils.getString(R.string.yoda_history_bought_info_error_retry_button), view -> {
                    dismissInfoErrorDialog();
                    info();
                });
        // commitAllowingStateLoss keeps the commit from throwing if the host state has already
        // been saved.
        getChildFragmentManager().beginTransaction().add(mInfoErrorDialogFragment, InfoErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }


    private void dismissInfoErrorDialog() {
        // Clearing the field after dismissing makes repeated calls do nothing.
        if (mInfoErrorDialogFragment != null) {
            mInfoErrorDialogFragment.dismissAllowingStateLoss();
            mInfoErrorDialogFragment = null;
        }
    }


    /**
     * 刷新info 数据信息
     *
     * @param data
     */
    private void initData(@NonNull Object data) {
        try {
            Map map = (Map) data;
            // The value must be a Double (a JSON number); unboxing it and casting to int
            // truncates, so 2.0 becomes 2. Any other type throws and ends in the catch below, and
            // the later steps are skipped.
            mCorrectAnswerNumber = (int) ((double) map.get("selectcnt"));
            // A value of 1 puts the adapter in single-choice mode; any other value lets up to that
            // many items be checked.
            mAdapter.setMaxCheckedNum(mCorrectAnswerNumber);
            mBoughtTipTextView.setText(map.get("hint").toString());
            // When "items" is missing, the old rows stay, but the hint, the count and the cleared
            // selection still apply.
            if (map.get("items") != null) {
                mPurchaseddeal.clear();
                mPurchaseddeal.addAll(translateList(map.get("items")));
                // The height is worked out from the new item count before the adapter is notified.
                resizeRecycleViewHeight();
                if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                    mRecyclerView.getAdapter().notifyDataSetChanged();
                    // Scrolls back to the top so the reloaded list starts at its first row.
                    mRecyclerView.smoothScrollToPosition(0);
                }
            }


            // The old selection is dropped so a refreshed list cannot be verified with ids from
            // the previous prompt.
            mCurrentCheckedItems.clear();
            //发现这里还停留着上次选择的废记录,所以当刷新时，checkBox需要置为0;
            enableVerifyBtn(false);


        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Used on info failures: empties the list, resizes the list to wrap its content, clears the
     * selection and disables verify.
     */
    private void clearData() {
        mPurchaseddeal.clear();
        resizeRecycleViewHeight();
        mCurrentCheckedItems.clear();
        enableVerifyBtn(false);
        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    @Override
    public int getType() {
        return 69;
    }

    @Override
    public int getBackground() {
        return 1;
    }

    @Override
    public String getCid() {
        return "c_6j631f5z";
    }

    /**
     * 解析服务端的数据item
     *
     * @param data
     */
    private List<ItemBean> translateList(Object data) {
        // Each entry must be a map. dealid arrives as a Double and becomes an integer string, so
        // 1234.0 becomes "1234"; a missing dealid fails when it is unboxed. Every new ItemBean
        // starts unchecked.
        List list = (List) data;
        List<ItemBean> newList = new ArrayList<>();
        for (Object map : list) {
            Item item = new Item();
            item.imageUrl = (String) ((Map) map).get("imageUrl");
            item.dealid = String.valueOf((int) (double) ((Map) map).get("dealid"));
            item.couponTitle = (String) ((Map) map).get("couponTitle");
            newList.add(new ItemBean(item, false));
        }
        return newList;
    }

    /**
     * Passes !enable to the drawable, so it spins exactly while refresh is disabled.
     */
    private void enableRefreshViews(boolean enable) {
        mRefreshDataView.setEnabled(enable);
        if (mRefreshImageView != null && mRefreshImageView.getBackground() != null && mRefreshImageView.getBackground() instanceof HalfCircleDrawable) {
            ((HalfCircleDrawable) mRefreshImageView.getBackground()).startRotation(!enable);
        }
    }

    /**
     * 按钮可用状态
     *
     * @param enable
     */
    private void enableVerifyBtn(boolean enable) {
        // Button styling and enabling are done by the base-class helper.
        invalidVerifyButtonStatus(mVerifyBtn, enable);
    }


    /**
     * 历史购买列表的适配器
     */
    class AddressRecycleViewAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * The fragment's mPurchaseddeal list, so changes made by the fragment show up after a
         * notify.
         */
        private List<ItemBean> mDataList; //item的对象集合，在View与model之间起桥梁作用
        private IEventParamCallback<ArrayList<String>> mCheckBoxStatusListener; // 选中的Item
        /**
         * The same list instance is passed to the listener on every change, which is why the
         * fragment copies it.
         */
        private ArrayList<String> mCheckedItemDealid = new ArrayList<>(); // 保存当前已经选中了的item,用来传给服务器段的参数
        private int mMainColor = UIConfigEntrance.get().getTextColor();
        /**
         * Left at 0 until setMaxCheckedNum; with 0, the multi-choice branch ignores every tap
         * because size >= 0 always holds.
         */
        private int mMaxCheckedNumber = 0; //至多可以选中的item的数量
        /**
         * -1 means no item is recorded; the single-choice branch uses this index to uncheck the
         * previous row.
         */
        private int mLatestCheckedItemIndex = -1;

        public AddressRecycleViewAdapter(List<ItemBean> dataList, IEventParamCallback<ArrayList<String>> callback) {
            mDataList = dataList;
            mCheckBoxStatusListener = callback;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_historybought, parent, false);
            return new ViewHolder(view);
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ItemBean bean = mDataList.get(position);
            // The image is loaded through a weak reference, so a pending load does not hold a
            // recycled row's view in memory.
            WeakReference<ImageView> imageViewWeakReference = new WeakReference<>(holder.imageView);
            BitmapUtil.getBitmap(bean.item.imageUrl, imageViewWeakReference);
            holder.descriptionTextView.setText(bean.item.couponTitle);
            // Checked rows use the configured text color; unchecked rows use black.
            holder.checkBox.setChecked(bean.isChecked).setCheckedColor(bean.isChecked ? mMainColor : Color.BLACK);
            try {
                // The listener is attached again on every bind so it captures the bean now shown
                // by this holder.
                holder.parent.setOnClickListener(v -> {
                    StatisticsModel.create(createEmptyCollection("b_ubtlap56")).writeMC();
                    if (bean.isChecked) {
                        //当前item选取状态的改变
                        //如果是单选模式下，且该item是勾选状态，直接返回
                        if (mMaxCheckedNumber == 1) {
                            return;
                        } else {
                            // In multi-choice mode unchecking removes the id and reports the
                            // smaller list, which disables verify in the fragment.
                            resetLatestCheckedItemIndex();
                            bean.isChecked = false;
                            notifyItemChanged(holder.getAdapterPosition());
                            mCheckedItemDealid.remove(bean.item.dealid);
                            mCheckBoxStatusListener.onEvent(mCheckedItemDealid); //执行ReCycleViwe选中item改变了方法
                        }
                    } else {
                        //如果是单选模式下，且该item是未是勾选状态，则需要把上一个item的选中状态改变，同时把此item设置成选中状态。
                        if (mMaxCheckedNumber == 1) {
                            // Single-choice swap example: with row 0 checked, tapping row 3
                            // unchecks row 0, records index 3 and reports just row 3's id.
                            if (!isDefaultLatestCheckedItemIndex()) {
                                ItemBean latestItemBean = mDataList.get(mLatestCheckedItemIndex);
                                latestItemBean.isChecked = false;
                                notifyItemChanged(mLatestCheckedItemIndex);
                            }
                            mLatestCheckedItemIndex = holder.getAdapterPosition();
                            bean.isChecked = true;
                            notifyItemChanged(holder.getAdapterPosition());
                            mCheckedItemDealid.clear();
                            mCheckedItemDealid.add(bean.item.dealid);
                            mCheckBoxStatusListener.onEvent(mCheckedItemDealid); //执行ReCycleViwe选中item改变了的方法
                        } else {
                            //多选模式下，如果设置的最多选择数量达到该值，则不可继续执行条目的选中操作
                            if (mCheckedItemDealid.size() >= mMaxCheckedNumber) {
                                return;
                            }
                            mLatestCheckedItemIndex = holder.getAdapterPosition();
                            bean.isChecked = true;
                            notifyItemChanged(holder.getAdapterPosition());
                            mCheckedItemDealid.add(bean.item.dealid);
                            mCheckBoxStatusListener.onEvent(mCheckedItemDealid); //执行ReCycleViwe选中item改变了的方法
                        }
                    }
                });
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        private void resetLatestCheckedItemIndex() {
            mLatestCheckedItemIndex = -1;
        }

        private boolean isDefaultLatestCheckedItemIndex() {
            return mLatestCheckedItemIndex == -1 ? true : false;
        }

        @Override
        public int getItemCount() {
            // Guards against a null list, though the fragment always passes its own non-null list.
            if (mDataList == null) {
                return 0;
            }
            return mDataList.size();
        }

        /**
         * 设置单选，多选
         *
         * @param maxCheckedNumber
         */
        public void setMaxCheckedNum(int maxCheckedNumber) {
            // Set from the server's count on each info reply.
            mMaxCheckedNumber = maxCheckedNumber;
        }

    }

    /**
     * Caches the row's child views so binding does not search for them again.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        public RoundCheckBox checkBox; //右侧CheckBox的图片
        public ImageView imageView;
        public TextView descriptionTextView;
        public View parent;

        public ViewHolder(View itemView) {
            super(itemView);
            // The whole row is the click target, not just the check box.
            parent = itemView;
            checkBox = (RoundCheckBox) itemView.findViewById(R.id.yoda_bought_recyclerView_checkbox);
            imageView = (ImageView) itemView.findViewById(R.id.yoda_bought_img);
            descriptionTextView = (TextView) itemView.findViewById(R.id.yoda_bought_description_textView);
        }
    }

    /**
     * Keeps the checked state in the data rather than in the view, so a recycled row shows the
     * right state when it is bound again.
     */
    static class ItemBean {
        public Item item = null;
        public boolean isChecked = false;

        public ItemBean(Item item, boolean isChecked) {
            this.item = item;
            this.isChecked = isChecked;
        }
    }

    /**
     * 重新计算RecycleViewe高度
     */
    private void resizeRecycleViewHeight() {
        if (mRecyclerView != null) {
            // Posted so the list has been laid out before its position on screen is read.
            mRecyclerView.post(() -> {
                if (!isActivityFinishing()) {
                    DisplayMetrics metrics = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(metrics);
                    // Height left for the list and the button: screen height, minus the list's top
                    // on screen, minus the parent's bottom padding. Example: 1920 − 400 − 48 =
                    // 1472 px.
                    final int screenHeight = metrics.heightPixels - getViewTopOnScreen(mRecyclerView)/* 上边距 */
                            - ((ViewGroup) mRecyclerView.getParent()).getPaddingBottom();/* 下边距 */
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mVerifyBtn.getLayoutParams();
                    //按钮以及按钮padding高度
                    final int verifyBtnHeight = Utils.dpUpper2px(44) + layoutParams.topMargin + layoutParams.bottomMargin;
                    //recycleView屏幕最大高度
                    int maxRecycleViewHeight = screenHeight - verifyBtnHeight;
                    if (mChooseOtherTypeView != null && mChooseOtherTypeView.getVisibility() == View.VISIBLE) {
                        LinearLayout.LayoutParams mclv = (LinearLayout.LayoutParams) mChooseOtherTypeView.getLayoutParams();
                        // (1 << 30) − 1 is the largest size a MeasureSpec can hold, so AT_MOST
                        // with it lets the view measure at close to its natural size.
                        int w = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                        int h = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                        mChooseOtherTypeView.measure(w, h);
                        int mh = mChooseOtherTypeView.getMeasuredHeight();
                        if (mh <= 0) {
                            // Falls back to a fixed 173 when measuring gives zero or less.
                            mh = 173;
                        }
                        maxRecycleViewHeight = maxRecycleViewHeight - (mh + mclv.topMargin + mclv.bottomMargin);
                    }
                    //recycleView内item的总高度
                    final float itemHeight = (mPurchaseddeal.size() * Utils.dpUpper2px(85) + mPurchaseddeal.size() * 2 * Utils.dpUpper2px(0.5f));
                    //如果整个item的高度大于等于recycleView的最大高度，则限制为最大高度
                    LinearLayout.LayoutParams recycleViewParams;
                    // Item height is n × (85dp + 2 × 0.5dp). If those convert to 170 px and 1 px,
                    // 5 items need 860 px: against a 1000 px cap the list wraps its content, while
                    // 6 items (1032 px) are capped at 1000.
                    if (itemHeight >= maxRecycleViewHeight) {
                        recycleViewParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                        recycleViewParams.height = maxRecycleViewHeight;
                    } else {
                        recycleViewParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                        recycleViewParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                    }
                    mRecyclerView.setLayoutParams(recycleViewParams);
                    final ViewParent viewParent = mRecyclerView.getParent();
                    if (viewParent != null) {
                        // The parent is asked to lay out again so the new height takes effect.
                        viewParent.requestLayout();
                    }
                }
            });
        }
    }

    private int getViewTopOnScreen(View view) {
        int[] location = new int[2];
        // getLocationOnScreen fills x and y; index 1 is the view's top edge in screen pixels.
        view.getLocationOnScreen(location);
        return location[1];
    }

    @Override
    public void onVisibleChanged(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Hides any open soft keyboard whenever this step becomes visible.
            ViewUtil.hideKeyboard(mRecyclerView);
        }
    }

    @Override
    public void recycle() {
        if (mRefreshImageView != null) {
            // Hands the spinning drawable to the finalizer, then drops view references and resets
            // the bitmap cache opened in onViewCreated.
            IFinalizer.Impl.recycle(mRefreshImageView.getBackground());
        }
        if (mRecyclerView != null) {
            mRecyclerView = null;
        }
        if (mBoughtTipTextView != null) {
            mBoughtTipTextView = null;
        }
        if (mChooseOtherTypeView != null) {
            mChooseOtherTypeView = null;
        }
        BitmapUtil.resetBitMapCache();
    }

}
