/*
 * A bottom-anchored dialog fragment that lists the stored entries of one category and lets the
 * user pick one or several of them. onCreate looks up the category's config in
 * CommonInfoConfigManager, takes its list-page settings, listener and presenter, and binds the
 * presenter to this dialog. The view callbacks then build the title buttons, list, footer and
 * theme, and only after that call the presenter. From then on the presenter drives the screen
 * through setState, addChooseList, selection, toast and progress calls, and clicks flow back to
 * it. On detach the presenter is unbound and the shared config entry is dropped if it still
 * belongs to this dialog.
 */
package com.meituan.android.contacts.dialog;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.annotation.UiThread;
import android.support.v4.app.FragmentActivity;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.contacts.R;
import com.meituan.android.contacts.adapter.SelectListAdapter;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.contacts.base.ui.rx.RxAbsoluteFragmentDialog;
import com.meituan.android.contacts.config.AbstractCommonInfoConfig;
import com.meituan.android.contacts.config.CommonInfoConfigManager;
import com.meituan.android.contacts.config.ListPageConfig;
import com.meituan.android.contacts.config.ThemeConfig;
import com.meituan.android.contacts.config.TitleButtonBean;
import com.meituan.android.contacts.model.bean.ISelectItemData;
import com.meituan.android.contacts.presenter.AbstractSelectListPresenter;
import com.meituan.android.contacts.utils.CollectionUtils;
import com.meituan.android.contacts.utils.HotelPlusContactsUtils;
import com.meituan.android.contacts.utils.ViewUtils;
import com.meituan.android.contacts.view.DrawableCenterTextView;

import java.util.List;

/**
 * Works as the view half of a presenter pair: the presenter holds the logic, and this class turns
 * its calls into visible widgets and forwards user actions back to it.
 */
public class CommonInfoListDialog<T> extends RxAbsoluteFragmentDialog implements View.OnClickListener, ISelectListDialog<T> {
    /**
     * Argument key that newInstance writes the category under and onCreate reads it back from.
     */
    private static final String CATEGORY = "category";
    /**
     * Delay in milliseconds, used both before dismissing and before restoring the window
     * animation.
     */
    public static final int CLOSE_DIALOG_DELAYTIME = 100;
    public static final int CONST_3 = 3;

    /**
     * Stays null when the fragment has no arguments; the config lookup in onCreate then uses null
     * as the key.
     */
    public String category;
    private ProgressDialog mProgressDialog;
    /**
     * Null only if the lookup in onCreate failed, in which case the dialog dismisses itself right
     * away.
     */
    public AbstractCommonInfoConfig commonInfoConfig;
    public ListPageConfig listPageConfig;
    public CommonInfoChangedListener listener;
    /**
     * Created lazily by whichever of addChooseList or initListView runs first, and reused after
     * that.
     */
    public SelectListAdapter<T> chooseListAdapter;
    private AbstractSelectListPresenter contactListPresenter;
    private TextView tvTitleState;
    private OnShowAndDismissListener showAndDismissListener;

    /**
     * Starts from buildBundle, so the arguments carry the animation, gravity and height keys next
     * to the category.
     */
    public static CommonInfoListDialog newInstance(@NonNull String category) {
        CommonInfoListDialog commonInfoListDialog = new CommonInfoListDialog();
        Bundle bundle = buildBundle();
        bundle.putString(CATEGORY, category);
        commonInfoListDialog.setArguments(bundle);
        return commonInfoListDialog;
    }

    /**
     * setView(this) lets the presenter call back into this dialog; onDetach clears the link again.
     */
    private void setPresenter(@NonNull AbstractSelectListPresenter contactListPresenter) {
        this.contactListPresenter = contactListPresenter;
        this.contactListPresenter.setView(this);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Hands edit-screen results to the presenter, which can then refresh the list.
        contactListPresenter.onCommonInfoEditActivityResult(requestCode, resultCode, data);
    }

    /**
     * The height is two thirds of the screen height in pixels, multiplied before dividing in
     * integer arithmetic: 1001 px gives 2002 / 3 = 667, where dividing first would give 333 * 2 =
     * 666.
     */
    public static Bundle buildBundle() {
        Bundle bundle = new Bundle();
        bundle.putInt("animation", R.style.trip_hplus_contacts_push_bottom);
        bundle.putInt("gravity", Gravity.BOTTOM);
        bundle.putInt("height", BaseConfig.getHeightPixels() * 2 / 3);
        return bundle;
    }

    /**
     * A V2 listener is told the new size even for a null or empty list, where it gets 0. Empty
     * input then returns early and leaves the adapter's previous data in place; otherwise the
     * adapter gets the data or is created with it.
     */
    @Override
    public void addChooseList(List<ISelectItemData<T>> chooseItemDatas) {
        if (listener != null && listener instanceof CommonInfoChangedV2Listener) {
            CommonInfoChangedV2Listener listener = (CommonInfoChangedV2Listener) this.listener;
            if (CollectionUtils.isEmpty(chooseItemDatas)) {
                listener.listSize(0);
            } else {
                listener.listSize(chooseItemDatas.size());
            }
        }
        if (CollectionUtils.isEmpty(chooseItemDatas)) {
            return;
        }
        if (chooseListAdapter != null) {
            chooseListAdapter.setData(chooseItemDatas);
        } else {
            chooseListAdapter = new SelectListAdapter(getContext(), chooseItemDatas, listPageConfig.isEnableMultiChoose, commonInfoConfig.getOriginIdList(), commonInfoConfig.getThemeConfig());
            chooseListAdapter.setContactListPresenter(contactListPresenter);
        }
    }

    @Override
    public void addContentView(LayoutInflater inflater, ViewGroup container) {
        // With no list-page config nothing is inflated, which matches the early exit in onCreate.
        if (listPageConfig == null) {
            return;
        }
        // With attachToRoot set to true, inflate returns the container itself, so ll_title is
        // looked up inside the container.
        View view = inflater.inflate(R.layout.trip_hplus_contacts_layout_contacts_choose, container, true);
        LinearLayout llTitle = (LinearLayout) view.findViewById(R.id.ll_title);
        List<TitleButtonBean> titleButtons = listPageConfig.titleButtons;
        if (!HotelPlusContactsUtils.isEmpty(titleButtons)) {
            // Buttons default to white text; a non-zero theme color resource id replaces it.
            int buttonTxtColorRes = Color.WHITE;
            if (commonInfoConfig != null && commonInfoConfig.getThemeConfig() != null && commonInfoConfig.getThemeConfig().getTxtColorID() != 0) {
                ThemeConfig themeConfig = commonInfoConfig.getThemeConfig();
                buttonTxtColorRes = getResources().getColor(themeConfig.getTxtColorID());
            }
            for (int i = 0; i < titleButtons.size(); i++) {
                final TitleButtonBean titleButtonBean = titleButtons.get(i);
                DrawableCenterTextView tvTitle = (DrawableCenterTextView) inflater.inflate(R.layout.trip_hplus_contacts_select_list_title_textview, null);
                // Width 0 with weight 1, so all title buttons share the row equally, each 46dp
                // tall.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, BaseConfig.dp2px(46), 1);
                tvTitle.setTextColor(buttonTxtColorRes);
                tvTitle.setText(titleButtonBean.name);
                tvTitle.setCompoundDrawablesWithIntrinsicBounds(titleButtonBean.drawableId, 0, 0, 0);
                // The tag stores the button index, which the click handler reads back and passes
                // to titleButtonClicked.
                tvTitle.setTag(i);
                llTitle.addView(tvTitle, i, layoutParams);
                tvTitle.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        int position = (int) v.getTag();
                        if (contactListPresenter != null) {
                            contactListPresenter.titleButtonClicked(position);
                        }
                    }
                });
            }
        }
    }

    /**
     * Returns null until an adapter exists; otherwise the adapter's current selection.
     */
    @Override
    public List<ISelectItemData<T>> getResult() {
        if (chooseListAdapter != null) {
            return chooseListAdapter.getSelectedList();
        }
        return null;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle arguments = getArguments();
        if (arguments != null) {
            category = arguments.getString(CATEGORY);
        }
        // The config must have been registered under this category before the dialog is created.
        commonInfoConfig = CommonInfoConfigManager.getConfig(category);
        if (commonInfoConfig == null) {
            // Leaves listPageConfig and the presenter null, and later callbacks guard against
            // that.
            dismissAllowingStateLoss();
            return;
        }
        listPageConfig = commonInfoConfig.getListPageConfig();
        listener = commonInfoConfig.getListener();
        setPresenter(listPageConfig.commonInfoListPresenter);
        if (contactListPresenter != null) {
            contactListPresenter.onCreate();
        }
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflates the shared shell and fills its ll_content area with the category-specific
        // content.
        View view = inflater.inflate(R.layout.trip_hplus_contacts_layout_common_choose, container, false);
        LinearLayout contentContainer = (LinearLayout) view.findViewById(R.id.ll_content);
        addContentView(inflater, contentContainer);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (listPageConfig == null) {
            return;
        }
        // The done and cancel header is only shown when multi-choice is enabled.
        if (!listPageConfig.isEnableMultiChoose) {
            view.findViewById(R.id.rl_choose_header).setVisibility(View.GONE);
        } else {
            view.findViewById(R.id.rl_choose_header).setVisibility(View.VISIBLE);
            view.findViewById(R.id.btn_choose_done).setOnClickListener(this);
            view.findViewById(R.id.btn_choose_cancel).setOnClickListener(this);
        }
        view.findViewById(R.id.error).setOnClickListener(this);
        initListView(view);
        processTheme(view);
        ImageView imageView = (ImageView) view.findViewById(R.id.iv_empty_icon_container);
        // An empty-icon id of -1 means no icon, so the image view is hidden.
        if (listPageConfig.getEmptyIconResId() == -1) {
            imageView.setVisibility(View.GONE);
        } else {
            imageView.setImageDrawable(getResources().getDrawable(listPageConfig.getEmptyIconResId()));
        }
        // The done and cancel buttons get this listener in either mode, not only in multi-choice
        // mode.
        view.findViewById(R.id.btn_choose_done).setOnClickListener(this);
        view.findViewById(R.id.btn_choose_cancel).setOnClickListener(this);
        tvTitleState = (TextView) view.findViewById(R.id.title_state_display);
        // Called last so that the adapter and tvTitleState already exist when the presenter starts
        // driving the view.
        if (contactListPresenter != null) {
            contactListPresenter.onViewCreated();
        }
    }

    /**
     * Does nothing without a theme. A theme always supplies the loading drawable and error image,
     * while the done color applies only when its id is non-zero.
     */
    private void processTheme(View view) {
        if (view == null || commonInfoConfig == null || commonInfoConfig.getThemeConfig() == null) {
            return;
        }
        ThemeConfig themeConfig = commonInfoConfig.getThemeConfig();
        TextView done = (TextView) view.findViewById(R.id.btn_choose_done);
        if (done != null && themeConfig.getTxtColorID() != 0) {
            int txtColorRes = themeConfig.getTxtColorID();
            done.setTextColor(getResources().getColor(txtColorRes));
        }
        ProgressBar progress = (ProgressBar) view.findViewById(R.id.contacts_list_loading_bar);
        progress.setIndeterminate(true);
        progress.setIndeterminateDrawable(getResources().getDrawable(themeConfig.getLoadingAnimationID()));
        ImageView errorImg = (ImageView) view.findViewById(R.id.contacts_list_loading_error);
        errorImg.setImageResource(themeConfig.getLoadErrorID());
    }

    private void initListView(View view) {
        TextView emptyInfoTxt = (TextView) view.findViewById(R.id.tv_empty_info);
        emptyInfoTxt.setText(listPageConfig.getEmptyMsg());
        ListView list = (ListView) view.findViewById(R.id.list);
        // The built-in divider is removed, and a one-pixel footer view below draws a line after
        // the last row.
        list.setDivider(null);
        list.setVerticalScrollBarEnabled(false);
        View footerDivider = new View(getActivity());
        footerDivider.setBackgroundResource(R.color.trip_hplus_contacts_divider_color);
        ListView.LayoutParams params = new ListView.LayoutParams(ListView.LayoutParams.MATCH_PARENT, 1);
        footerDivider.setLayoutParams(params);
        list.addFooterView(footerDivider);
        // If addChooseList already ran, its adapter and data are kept; otherwise an empty adapter
        // is created here.
        if (chooseListAdapter == null) {
            ThemeConfig themeConfig = commonInfoConfig.getThemeConfig();
            chooseListAdapter = new SelectListAdapter(getContext(), listPageConfig.isEnableMultiChoose, commonInfoConfig.getOriginIdList(), themeConfig);
            chooseListAdapter.setContactListPresenter(contactListPresenter);
        }
        list.setAdapter(chooseListAdapter);
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (contactListPresenter != null) {
            contactListPresenter.setView(null);
            contactListPresenter = null;
        }
        // Compares references, so only this dialog's own config is removed and a newer one
        // registered under the same category stays.
        if (CommonInfoConfigManager.getConfig(category) == commonInfoConfig) {
            CommonInfoConfigManager.remove(category);
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored once the presenter has been released in onDetach or onDestroy.
        if (contactListPresenter == null) {
            return;
        }
        if (v.getId() == R.id.error) {
            contactListPresenter.errorIconClicked();
        } else if (v.getId() == R.id.btn_choose_done) {
            // Passes the current selection, which may be null if no adapter exists.
            contactListPresenter.finishSelectClicked(getResult());
        } else if (v.getId() == R.id.btn_choose_cancel) {
            contactListPresenter.cancelSelectClicked();
        }
    }

    /**
     * Exactly one panel is visible for each known state, and an unknown value hides all four.
     * Relies on getView(), so it must only be called after the view exists.
     */
    @Override
    public void setState(int state) {
        boolean showEmpty, showList, showProgress, showError;
        showEmpty = showList = showProgress = showError = false;
        switch (state) {
            case STATE_LOADING:
                showProgress = true;
                break;
            case STATE_OK:
                showList = true;
                break;
            case STATE_ERROR:
                showError = true;
                break;
            case STATE_EMPTY:
                showEmpty = true;
                // An empty state also reports a list size of 0 to a V2 listener.
                if (listener != null && listener instanceof CommonInfoChangedV2Listener) {
                    CommonInfoChangedV2Listener v2Listener = (CommonInfoChangedV2Listener) this.listener;
                    v2Listener.listSize(0);
                }
                break;
        }
        View addcontactView = getView().findViewById(R.id.ll_create_new);
        // The create-new row shows for both the empty and the list state, e.g. state OK makes it
        // and the list visible and hides progress, error and empty.
        addcontactView.setVisibility(showEmpty || showList ? View.VISIBLE : View.GONE);
        if (listPageConfig.isEnableMultiChoose) {
            // In multi-choice mode the header is hidden only while loading.
            getView().findViewById(R.id.rl_choose_header).setVisibility(!showProgress ? View.VISIBLE : View.GONE);
        }
        getView().findViewById(R.id.progress).setVisibility(showProgress ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.list).setVisibility(showList ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.error).setVisibility(showError ? View.VISIBLE : View.GONE);
        getView().findViewById(R.id.empty).setVisibility(showEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    @UiThread
    public void showToast(String message, int length) {
        Toast.makeText(getActivity(), message, length).show();
    }

    @Override
    public void showToast(int messageResId, int length) {
        // A non-positive id is ignored, so 0 can mean that there is no message.
        if (messageResId <= 0) {
            return;
        }
        Toast.makeText(getActivity(), getString(messageResId), length).show();
    }

    @Override
    public void closeDialog() {
        // Dismisses on the main thread after 100 ms. dismissAllowingStateLoss does not throw if
        // the fragment state was already saved.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                dismissAllowingStateLoss();
            }
        }, CLOSE_DIALOG_DELAYTIME);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (contactListPresenter != null) {
            contactListPresenter.onDestroy();
            contactListPresenter = null;
        }
    }

    @Override
    public void onResume() {
        // Restores the window animation 100 ms after resuming, undoing removeWindowAnim.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                recoverWindowAnim();
            }
        }, CLOSE_DIALOG_DELAYTIME);
        super.onResume();
    }

    /**
     * Animation 0 turns off window transitions; this needs a live dialog, since getDialog() is
     * used without a check.
     */
    public void removeWindowAnim() {
        getDialog().getWindow().setWindowAnimations(0);
    }

    public void recoverWindowAnim() {
        Dialog dialog = getDialog();
        if (dialog == null) {
            return;
        }
        Window window = dialog.getWindow();
        if (window == null) {
            return;
        }
        // Uses the animation from the arguments when present, and the push-top style otherwise.
        if (getArguments().containsKey("animation")) {
            window.setWindowAnimations(getArguments().getInt("animation"));
        } else {
            window.setWindowAnimations(R.style.trip_hplus_contacts_push_top);
        }
    }

    public void showDialogWithButton(String msg, boolean isAutedismiss, int btnTextId, DialogInterface.OnClickListener onClickListener) {
        FragmentActivity activity = getActivity();
        if (activity == null) {
            return;
        }
        // The dialog style falls back to -1 when no theme is configured.
        ViewUtils.showDialogWithButton(activity, msg, isAutedismiss, btnTextId, onClickListener, commonInfoConfig !=null && commonInfoConfig.getThemeConfig() !=null ? commonInfoConfig.getThemeConfig().getDeleteDlgStyle(): -1);
    }

    public void showErrorMessageDialog(int resourceId) {
        // Shows an auto-dismissing message with a fixed acknowledgement button and no click
        // action.
        showDialogWithButton(getString(resourceId), true, R.string.trip_hplus_contacts_has_known, null);
    }

    public void showErrorMessageDialog(String msg) {
        showDialogWithButton(msg, true, R.string.trip_hplus_contacts_has_known, null);
    }

    public void showProgressDialog(int progressId) {
        showProgressDialog(getString(progressId));
    }

    /**
     * Can be cancelled with back but not by touching outside. Each call creates a new dialog and
     * overwrites the field, so hideProgressDialog only closes the most recent one.
     */
    public void showProgressDialog(String progressTxt) {
        mProgressDialog = ProgressDialog.show(getContext(), "", progressTxt);
        mProgressDialog.setIndeterminate(true);
        mProgressDialog.setCancelable(true);
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    public void hideProgressDialog() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
        }
    }

    /**
     * Assumes the adapter exists, which holds once initListView has run.
     */
    @Override
    public void setListItemSelected(String id, boolean mNeedNotifyChanged) {
        chooseListAdapter.addChoosedId(id, mNeedNotifyChanged);
    }

    @Override
    public void setListItemSelectState(String originId, boolean isSelected, boolean mNeedNotifyChanged) {
        // True selects the item through setListItemSelected, false removes the id from the
        // adapter's chosen set.
        if (isSelected) {
            setListItemSelected(originId, mNeedNotifyChanged);
        } else {
            chooseListAdapter.removeChoosedId(originId, mNeedNotifyChanged);
        }
    }

    /**
     * Gives 0 when there is no adapter or it holds no data yet.
     */
    @Override
    public int getListSize() {
        if (chooseListAdapter != null && chooseListAdapter.getData() != null) {
            return chooseListAdapter.getData().size();
        }
        return 0;
    }

    @Override
    public int getSelectedSize() {
        if (chooseListAdapter != null) {
            return chooseListAdapter.getSelectedSize();
        }
        return 0;
    }

    /**
     * Null hides the state label; tvTitleState is set in onViewCreated, so this must run after it.
     */
    public void setTitleBarState(CharSequence stateTxt) {
        if (stateTxt != null) {
            tvTitleState.setText(stateTxt);
            tvTitleState.setVisibility(View.VISIBLE);
        } else {
            tvTitleState.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing before an adapter exists.
     */
    public void setListItemDeleted(String id) {
        if (chooseListAdapter != null) {
            chooseListAdapter.setListItemDeleted(id);
        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Reads the listener at dismiss time, so one set late still receives onDismiss.
        if (showAndDismissListener != null) {
            showAndDismissListener.onDismiss();
        }
    }

    @Override
    public void windowDeploy(Dialog dialog) {
        super.windowDeploy(dialog);
        // The show callback is installed only if a listener is already set when the window is
        // configured; one set later misses onShow.
        if (showAndDismissListener != null) {
            dialog.setOnShowListener(new DialogInterface.OnShowListener() {
                @Override
                public void onShow(DialogInterface dialog) {
                    showAndDismissListener.onShow();
                }
            });
        }
    }

    /**
     * Lets a caller react when the dialog window appears and when it goes away.
     */
    public interface OnShowAndDismissListener {
        void onShow();
        void onDismiss();
    }

    public void setShowAndDismissListener(OnShowAndDismissListener showAndDismissListener) {
        this.showAndDismissListener = showAndDismissListener;
    }
}
