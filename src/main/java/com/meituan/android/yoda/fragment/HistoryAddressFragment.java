/*
 * Shows a list of addresses from which the user must pick exactly the number the server asks for,
 * then submits the picked geohashes for verification. After the view is built, a deferred info()
 * call fetches the prompt, parses its geolocation part and refills mGeolocationItems, the same
 * list object the adapter renders. Row taps change the adapter's own checked list, which it
 * reports to mCheckBoxChangedListener; that copies the selection into mCurrentCheckedItems and
 * enables the verify button only when the count matches. verify() sends that selection, and the
 * verify callbacks restore the idle state and the button. A refresh view or a retry dialog re-runs
 * info(), which resets the list and selection.
 */
package com.meituan.android.yoda.fragment;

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
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.android.yoda.R;
import com.meituan.android.yoda.bean.Geolocation;
import com.meituan.android.yoda.bean.Item;
import com.meituan.android.yoda.bean.Prompt;
import com.meituan.android.yoda.bean.YodaResult;
import com.meituan.android.yoda.config.ui.UIConfigEntrance;
import com.meituan.android.yoda.interfaces.IEventParamCallback;
import com.meituan.android.yoda.interfaces.IFinalizer;
import com.meituan.android.yoda.interfaces.IRequestListener;
import com.meituan.android.yoda.model.StatisticsModel;
import com.meituan.android.yoda.util.Utils;
import com.meituan.android.yoda.util.ViewUtil;
import com.meituan.android.yoda.widget.drawable.HalfCircleDrawable;
import com.meituan.android.yoda.widget.tool.YodaRecycleViewItemDecoration;
import com.meituan.android.yoda.widget.view.BaseButton;
import com.meituan.android.yoda.widget.view.RoundCheckBox;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;

public class HistoryAddressFragment extends BaseFragment {

    private TextView mAddressTipTextView = null;
    private RecyclerView mRecyclerView;

    private View mRefreshDataView;
    private View mRefreshImageView;

    private AddressRecycleViewAdapter mAdapter;

    private BaseButton mVerifyBtn = null;

    private View mChooseOtherTypeView;

    /**
     * Holds the selection that verify() sends. It is overwritten only when the adapter reports
     * exactly mCorrectAnswerNumber geohashes, so it can lag behind the adapter while the button is
     * disabled.
     */
    private ArrayList<String> mCurrentCheckedItems = new ArrayList<String>();

    /**
     * This list object is passed to the adapter in initView, so initData and clearData change it
     * in place and then notify the adapter. Assigning a new list here would leave the adapter
     * drawing the old one.
     */
    private List<ItemBean> mGeolocationItems = new ArrayList<ItemBean>();

    /**
     * Copied from the prompt's selectcnt on each successful fetch; stays 0 until then.
     */
    private int mCorrectAnswerNumber = 0;

    /**
     * Kept so the dialog's own buttons can dismiss it later.
     */
    private DialogFragment mInfoErrorDialogFragment = null;

    /**
     * One listener serves both the refresh view and the verify button; the two are told apart by
     * view id.
     */
    private View.OnClickListener mOnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            if (v.getId() == mRefreshDataView.getId()) {
                StatisticsModel.create(createEmptyCollection("b_dilbbmk6")).writeMC();
                info();
            } else if (v.getId() == mVerifyBtn.getId()) {
                verify();
            }
        }
    };

    /**
     * The adapter passes its own live list, so the geohashes are copied rather than referenced.
     * With selectcnt 2: the first tap reports size 1 and the button stays off; the second reports
     * size 2, the pair is copied and the button turns on; unchecking one turns it off again.
     */
    private IEventParamCallback<ArrayList<String>> mCheckBoxChangedListener = new IEventParamCallback<ArrayList<String>>() {
        @Override
        public void onEvent(ArrayList<String> geohashs) {
            if (geohashs.size() == mCorrectAnswerNumber) {
                mCurrentCheckedItems.clear();
                mCurrentCheckedItems.addAll(geohashs);
                enableVerifyBtn(true);
            } else {
                enableVerifyBtn(false);
            }
        }
    };

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.yoda_fragment_historyaddress, container, false);
        return view;
    }

    @Override
    public void onViewCreated(final View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
        // Defers the first fetch instead of starting it inside onViewCreated, after initView has
        // wired every view the response handlers touch.
        post(new Runnable() {
            @Override
            public void run() {
                info();
            }
        });
    }

    private void initView(View view) {
        mAddressTipTextView = (TextView) view.findViewById(R.id.yoda_address_tip);

        mRefreshDataView = view.findViewById(R.id.yoda_historyaddress_refresh);

        mRefreshImageView = mRefreshDataView.findViewById(R.id.yoda_historyaddress_refresh_img);

        // enableRefreshViews spins this drawable while a fetch is pending, and recycle() releases
        // it.
        mRefreshImageView.setBackground(new HalfCircleDrawable().color(UIConfigEntrance.get().getPrimaryColor()));

        // The refresh label color is set here only when the new config API is not in use.
        if (!UIConfigEntrance.get().usingNewConfigAPI()) {
            TextView refreshTextView = (TextView) view.findViewById(R.id.yoda_historyaddress_refresh_textView);
            refreshTextView.setTextColor(UIConfigEntrance.get().getTextColor());
        }

        mRefreshDataView.setOnClickListener(mOnClickListener);
        mVerifyBtn = (BaseButton) view.findViewById(R.id.yoda_address_verify_next);
        mVerifyBtn.setOnClickListener(mOnClickListener);
        viewBindData(mVerifyBtn, "b_2zo66yoa");
        mRecyclerView = (RecyclerView) view.findViewById(R.id.yoda_address_recyclerView);
        // A 0.5dp divider is drawn between rows; resizeRecycleViewHeight counts it twice per row
        // in its height estimate.
        mRecyclerView.addItemDecoration(new YodaRecycleViewItemDecoration(Color.parseColor("#DEDEDE"), Utils.dp2px(0.5f)));

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.VERTICAL, false));

        mAdapter = new AddressRecycleViewAdapter(mGeolocationItems, mCheckBoxChangedListener);
        mRecyclerView.setAdapter(mAdapter);

        // Kept so resizeRecycleViewHeight can subtract this view's height while it is visible.
        mChooseOtherTypeView = processChooseOtherTypeView(view, R.id.yoda_address_choose_other_type, "b_eidl1in8", null);
    }

    /**
     * Disables the refresh view and starts its spin before the request; both callbacks re-enable
     * it. On success the "prompt" entry of result.data is parsed. If data is null or parsing
     * yields null, the list is emptied and a parse-error toast is shown instead.
     */
    final void info() {
        enableRefreshViews(false);
        info(null, new IRequestListener<YodaResult>() {
            @Override
            public void onSuccess(String requestCode, @NonNull YodaResult result) {
                Geolocation geolocation = null;
                if (result.data != null) {
                    geolocation = parse2Geolocation(result.data.get("prompt"));
                }
                enableRefreshViews(true);
                if (geolocation != null) {
                    initData(geolocation);
                } else {
                    clearData();
                    toastOnError(Utils.getParseError());
                }
            }

            @Override
            public void onError(String requestCode, @NonNull com.meituan.android.yoda.retrofit.Error error) {
                clearData();
                enableRefreshViews(true);
                // Error code 121042 gets the retry dialog; any other error goes to processError.
                // In both cases the list is already cleared above.
                if (error != null && error.code == 121042) {
                    showInfoErrorDialog();
                } else {
                    processError(requestCode, error, false);
                }
            }
        });
    }

    /**
     * Nothing is sent until the checked count has matched selectcnt at least once. For two picks
     * "a" and "b" the payload is geolocation = ["a","b"], a JSON array encoded as a string.
     */
    private void verify() {
        if (mCurrentCheckedItems.size() == 0) {
            return;
        }
        // busy() and disabling the button guard against a second submit while this one is pending;
        // the callbacks below undo both.
        busy();
        enableVerifyBtn(false);
        HashMap<String, String> payload = new HashMap<String, String>();
        JSONArray jsonArray = new JSONArray();
        for (String geohash : mCurrentCheckedItems) {
            jsonArray.put(geohash);
        }
        payload.put("geolocation", jsonArray.toString());
        verify(payload, yodaVerifyCallback);
    }

    /**
     * Switching verify types and moving to another verify step both return the page to an idle,
     * submittable state.
     */
    @Override
    public void onVerifyListSwitch(String code, int pageId, @Nullable Bundle extra) {
        idle();
        enableVerifyBtn(true);
    }

    @Override
    public void onNextVerify(String code, int pageId, @Nullable Bundle extra) {
        idle();
        enableVerifyBtn(true);
    }

    /**
     * The button is not re-enabled after success.
     */
    @Override
    public void onVerifySuccess(String code, String v_value) {
        idle();
    }

    @Override
    public void onProtectedVerify(String code) {

    }

    /**
     * A cancel leaves the current selection in place and lets the user submit again.
     */
    @Override
    public void onVerifyCancel(String code) {
        idle();
        enableVerifyBtn(true);
    }

    /**
     * When processError reports the error as handled, the method returns and the button stays
     * disabled. For code 121008 a fresh list is requested; the button is re-enabled right away,
     * and initData or clearData disables it again when that response arrives.
     */
    @Override
    public void onVerifyError(String code, com.meituan.android.yoda.retrofit.Error error) {
        idle();
        if (processError(code, error, true)) {
            return;
        }
        if (error != null && error.code == 121008) {
            info();
        }
        enableVerifyBtn(true);
    }

    @Override
    public int getType() {
        return 79;
    }

    /**
     * The adapter's limit and its own selection are reset before the rows are replaced, so taps on
     * the new rows start from nothing. A null items list keeps the old rows, but the fragment's
     * selection is still cleared and the button disabled.
     */
    private void initData(@NonNull Geolocation geolocation) {
        mCorrectAnswerNumber = geolocation.selectcnt;
        mAdapter.setMaxCheckedNum(mCorrectAnswerNumber);
        mAdapter.clearCheckedItems();

        if (mAddressTipTextView != null) {
            mAddressTipTextView.setText(geolocation.hint);
        }
        if (geolocation.items != null) {
            mGeolocationItems.clear();
            mGeolocationItems.addAll(translateList(geolocation.items));
            resizeRecycleViewHeight();
            if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
                mRecyclerView.getAdapter().notifyDataSetChanged();
                // Returns to the top so a refreshed list is not shown at the previous scroll
                // offset.
                mRecyclerView.smoothScrollToPosition(0);
            }
        }
        mCurrentCheckedItems.clear();
        enableVerifyBtn(false);
    }

    /**
     * Runs on fetch failure; an empty list also shrinks the RecyclerView back to wrap its content.
     */
    private void clearData() {
        mGeolocationItems.clear();
        resizeRecycleViewHeight();
        mCurrentCheckedItems.clear();
        enableVerifyBtn(false);

        if (mRecyclerView != null && mRecyclerView.getAdapter() != null) {
            mRecyclerView.getAdapter().notifyDataSetChanged();
        }
    }

    /**
     * Each row starts unchecked, and new ItemBean objects mean no checked flag carries over from
     * an earlier fetch.
     */
    private List<ItemBean> translateList(List<Item> items) {
        List<ItemBean> itemBeanList = new ArrayList<ItemBean>();
        for (Item item : items) {
            itemBeanList.add(new ItemBean(item, false));
        }
        return itemBeanList;
    }

    /**
     * Returns early when the fragment is not attached, since the child fragment manager is needed
     * below. A dialog left under the same tag is removed first, so at most one is shown.
     */
    private void showInfoErrorDialog() {
        if(!isAdded()) {
            return;
        }
        Fragment fragment = getChildFragmentManager().findFragmentByTag(InfoErrorDialogFragment.class.getSimpleName());
        if (fragment != null) {
            getChildFragmentManager().beginTransaction().remove(fragment).commitAllowingStateLoss();
        }

        mInfoErrorDialogFragment = InfoErrorDialogFragment.newInstance(
                Utils.getString(R.string.yoda_history_address_error_dialog_content),
                Utils.getString(R.string.yoda_history_address_error_dialog_negative_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissInfoErrorDialog();
                    }
                },
                Utils.getString(R.string.yoda_history_address_error_dialog_retry_button),
                new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        dismissInfoErrorDialog();
                        info();
                    }
                });
        // commitAllowingStateLoss lets the dialog be added even if this callback arrives after
        // state was saved.
        getChildFragmentManager().beginTransaction().add(mInfoErrorDialogFragment, InfoErrorDialogFragment.class.getSimpleName()).commitAllowingStateLoss();
    }

    /**
     * Nulling the field makes a second dismiss call do nothing.
     */
    private void dismissInfoErrorDialog() {
        if (mInfoErrorDialogFragment != null) {
            mInfoErrorDialogFragment.dismissAllowingStateLoss();
            mInfoErrorDialogFragment = null;
        }
    }

    /**
     * The spin follows the inverse of enabled: disabled while loading means rotating, and
     * re-enabled means stopped.
     */
    private void enableRefreshViews(boolean enabled) {
        mRefreshDataView.setEnabled(enabled);
        if (mRefreshImageView != null && mRefreshImageView.getBackground() != null &&
                mRefreshImageView.getBackground() instanceof HalfCircleDrawable) {
            ((HalfCircleDrawable) mRefreshImageView.getBackground()).startRotation(!enabled);
        }
    }

    private void enableVerifyBtn(boolean enabled) {
        invalidVerifyButtonStatus(mVerifyBtn, enabled);
    }

    /**
     * Runs in a posted Runnable so on-screen positions reflect a finished layout pass. Available
     * height is the screen height minus the list's top on screen, minus the parent's bottom
     * padding, minus the 44dp button and its margins, and minus the choose-other view and its
     * margins when visible. The content estimate is n × 45dp plus n × 2 × 0.5dp. For 5 rows that
     * is 225dp + 5dp = 230dp, converted by Utils.dpUpper2px. If the estimate reaches the available
     * space, the list is fixed to that height and scrolls; otherwise it wraps its content.
     */
    private void resizeRecycleViewHeight() {
        if (mRecyclerView != null) {
            mRecyclerView.post(new Runnable() {
                @Override
                public void run() {
                    // getActivity() is used right below, so nothing is done once the activity is
                    // finishing.
                    if (isActivityFinishing()) {
                        return;
                    }
                    DisplayMetrics dm = new DisplayMetrics();
                    getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

                    int screenHeight = dm.heightPixels;
                    int viewTopOnScreen = getViewTopOnScreen(mRecyclerView);
                    int rootViewFreeBottomGap = ((ViewGroup) mRecyclerView.getParent()).getPaddingBottom();
                    int height = screenHeight - viewTopOnScreen - rootViewFreeBottomGap;

                    LinearLayout.LayoutParams verifyButtonLayoutParams = (LinearLayout.LayoutParams) mVerifyBtn.getLayoutParams();
                    height -= (Utils.dpUpper2px(44) + verifyButtonLayoutParams.topMargin + verifyButtonLayoutParams.bottomMargin);

                    if (mChooseOtherTypeView != null && mChooseOtherTypeView.getVisibility() == View.VISIBLE) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mChooseOtherTypeView.getLayoutParams();
                        // (1 << 30) - 1 is the largest size a MeasureSpec can carry, so AT_MOST
                        // with it lets the view report its natural size.
                        int widthSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                        int heightSpec = View.MeasureSpec.makeMeasureSpec((1 << 30) - 1, View.MeasureSpec.AT_MOST);
                        mChooseOtherTypeView.measure(widthSpec, heightSpec);
                        int chooseOtherMeasuredHeight = mChooseOtherTypeView.getMeasuredHeight();
                        // fall back to a default height when the view could not be measured yet
                        height -= ((chooseOtherMeasuredHeight > 0 ? chooseOtherMeasuredHeight : 173) + layoutParams.topMargin + layoutParams.bottomMargin);
                    }

                    int recycleViewContentHeight = mGeolocationItems.size() * Utils.dpUpper2px(45) + mGeolocationItems.size() * 2 * Utils.dpUpper2px(0.5f);

                    if ((float) recycleViewContentHeight >= height) {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                        layoutParams.height = height;
                        mRecyclerView.setLayoutParams(layoutParams);
                    } else {
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mRecyclerView.getLayoutParams();
                        layoutParams.height = LinearLayout.LayoutParams.WRAP_CONTENT;
                        mRecyclerView.setLayoutParams(layoutParams);
                    }
                    // The new height only takes effect after the parent lays out again.
                    ViewParent viewParent = mRecyclerView.getParent();
                    if (viewParent != null) {
                        viewParent.requestLayout();
                    }
                }
            });
        }
    }

    /**
     * Returns the view's top edge in screen pixels, which matches the heightPixels it is
     * subtracted from.
     */
    private int getViewTopOnScreen(View view) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        return location[1];
    }

    /**
     * This returns null on any parse failure, including a null rawPrompt, and also when the prompt has
     * no geolocation. Failures are recorded with the raw value.
     */
    private Geolocation parse2Geolocation(Object rawPrompt) {
        Geolocation geolocation = null;
        try {
            Gson gson = new Gson();
            Prompt prompt = gson.fromJson(rawPrompt.toString(), new TypeToken<Prompt>(){}.getType());
            geolocation = prompt.geolocation;
        } catch(Exception e) {
            StatisticsModel.ErrorStorage.instance().store(Utils.getString(R.string.yoda_history_address_info_parse_error),
                    this, String.valueOf(rawPrompt));
            e.printStackTrace();
        }
        return geolocation;
    }

    /**
     * The keyboard is hidden each time the page becomes visible, since it takes no text input.
     */
    @Override
    public void onVisibleChanged(boolean visible) {
        if (visible) {
            ViewUtil.hideKeyboard(mRecyclerView);
        }
    }

    /**
     * Releases the refresh drawable through IFinalizer and drops several view references.
     */
    @Override
    public void recycle() {
        if (mAddressTipTextView != null) {
            mAddressTipTextView = null;
        }

        if (mRefreshImageView != null) {
            IFinalizer.Impl.recycle(mRefreshImageView.getBackground());
        }

        if (mRecyclerView != null) {
            mRecyclerView = null;
        }

        if (mChooseOtherTypeView != null) {
            mChooseOtherTypeView = null;
        }
    }

    @Override
    public String getCid() {
        return "c_6j631f5z";
    }

    @Override
    public int getBackground() {
        return 1;
    }

    /**
     * The checked flag lives on the bean, so a recycled row shows the right state when it is bound
     * again.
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
     * parent is the whole row, so a tap anywhere on it toggles the check.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        TextView descriptionTextView;
        RoundCheckBox checkBox;
        View parent;

        public ViewHolder(View itemView) {
            super(itemView);

            parent = itemView;

            checkBox = (RoundCheckBox) itemView.findViewById(R.id.yoda_address_recyclerView_checkbox);
            descriptionTextView = (TextView) itemView.findViewById(R.id.yoda_address_description_textView);
        }
    }

    /**
     * Tracks checked rows as geohashes and applies the selection limit set through
     * setMaxCheckedNum.
     */
    class AddressRecycleViewAdapter extends RecyclerView.Adapter<ViewHolder> {
        /**
         * Geohashes are kept in tap order. This same list object is handed to the listener on
         * every change.
         */
        private ArrayList<String> mCheckedItemGeohashs = new ArrayList<String>();

        private List<ItemBean> mDataList;
        private int mMaxCheckedNumber = 0;
        private IEventParamCallback<ArrayList<String>> mCheckBoxStatusListener;
        /**
         * Position of the most recent check, or -1 for none. Single-select mode reads it to
         * uncheck the previous row.
         */
        private int mLatestCheckedItemIndex = -1;
        /**
         * Checked boxes use this color and unchecked ones black. It is read once when the adapter
         * is built.
         */
        private int mMainColor = UIConfigEntrance.get().getTextColor();

        public AddressRecycleViewAdapter(List<ItemBean> dataList, IEventParamCallback<ArrayList<String>> checkBoxStatusListener) {
            mDataList = dataList;
            mCheckBoxStatusListener = checkBoxStatusListener;
        }

        @Override
        public ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.yoda_item_historyaddress, parent, false);
            ViewHolder holder = new ViewHolder(v);
            return holder;
        }

        @Override
        public void onBindViewHolder(final ViewHolder holder, int position) {
            final ItemBean bean = mDataList.get(position);
            holder.descriptionTextView.setText(bean.item.locationDesc);
            // A new listener is set on each bind. It captures this bean and holder, and reads the
            // position with getAdapterPosition when the click happens.
            holder.checkBox.setChecked(bean.isChecked).setCheckedColor(bean.isChecked ? mMainColor : Color.BLACK);

            try {
                holder.parent.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        StatisticsModel.create(createEmptyCollection("b_q40s661z")).writeMC();
                        // With a limit of 1 the rows act like radio buttons: tapping the checked
                        // row does nothing, and tapping another one moves the check. Otherwise a
                        // checked row is unchecked and removed, and an unchecked row is added only
                        // below the limit. With limit 3, tapping A, B, C gives [A,B,C]; D is then
                        // ignored; tapping B leaves [A,C] and reports size 2.
                        if (bean.isChecked) {
                            if (mMaxCheckedNumber != 1) {
                                // Multi-select mode never reads the index, so it is simply cleared
                                // here.
                                resetLatestCheckedItemIndex();
                                bean.isChecked = false;
                                notifyItemChanged(holder.getAdapterPosition());
                                mCheckedItemGeohashs.remove(bean.item.geohash);
                                mCheckBoxStatusListener.onEvent(mCheckedItemGeohashs);
                            }
                        } else {
                            if (mMaxCheckedNumber == 1) {
                                if (!isDefaultLatestCheckedItemIndex()) {
                                    mDataList.get(mLatestCheckedItemIndex).isChecked = false;
                                    notifyItemChanged(mLatestCheckedItemIndex);;
                                }
                                mLatestCheckedItemIndex = holder.getAdapterPosition();
                                bean.isChecked = true;
                                notifyItemChanged(holder.getAdapterPosition());
                                mCheckedItemGeohashs.clear();
                                mCheckedItemGeohashs.add(bean.item.geohash);
                                mCheckBoxStatusListener.onEvent(mCheckedItemGeohashs);
                            } else {
                                // Before any prompt arrives the limit is 0, so every tap returns
                                // here and nothing gets checked.
                                if (mCheckedItemGeohashs.size() >= mMaxCheckedNumber) {
                                    return;
                                }
                                mLatestCheckedItemIndex = holder.getAdapterPosition();
                                bean.isChecked = true;
                                notifyItemChanged(holder.getAdapterPosition());
                                mCheckedItemGeohashs.add(bean.item.geohash);
                                mCheckBoxStatusListener.onEvent(mCheckedItemGeohashs);
                            }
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
            return mLatestCheckedItemIndex == -1;
        }

        // forget the selection made on the previous data set
        void clearCheckedItems() {
            mCheckedItemGeohashs.clear();
            resetLatestCheckedItemIndex();
        }

        @Override
        public int getItemCount() {
            return mDataList.size();
        }

        /**
         * Called with selectcnt from initData; a value of 1 switches the click handling to
         * single-select.
         */
        public void setMaxCheckedNum(int maxCheckedNum) {
            mMaxCheckedNumber = maxCheckedNum;
        }
    }
}
