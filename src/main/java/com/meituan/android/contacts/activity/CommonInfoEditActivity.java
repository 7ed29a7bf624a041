/*
 * Builds a configurable create-or-edit form for one category of personal info and hands the user's
 * input to a presenter, which validates, saves or deletes it. Callers open the page through
 * buildIntent or jumpToNewPage. onCreate reads the operation type and category, looks up the
 * category's config, builds one MtPersonalInfoInputView row per configured item, and wires the
 * confirm and delete actions. On confirm, getContentDataBean collects the visible rows and passes
 * them to presenter.finishEditClicked. The presenter calls back into handleCheckResult, onEditOk
 * and onDeleteOk, and those callbacks set the activity result and finish. Row visibility depends
 * on master/slave relations held in the shared map field, and rows that use the custom keyboard
 * are registered in onResume and unregistered in onPause.
 */
package com.meituan.android.contacts.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.meituan.android.contacts.R;
import com.meituan.android.contacts.base.ui.rx.RxBaseActivity;
import com.meituan.android.contacts.config.AbstractCommonInfoConfig;
import com.meituan.android.contacts.config.CommonInfoConfigManager;
import com.meituan.android.contacts.config.EditPageConfig;
import com.meituan.android.contacts.config.ThemeConfig;
import com.meituan.android.contacts.interfaces.CityAreaChooseCallback;
import com.meituan.android.contacts.model.bean.AddressCityAreaBean;
import com.meituan.android.contacts.model.bean.CommonInfoItemConfigBean;
import com.meituan.android.contacts.model.bean.CommonInfoItemViewDataBean;
import com.meituan.android.contacts.model.bean.ISelectItemData;
import com.meituan.android.contacts.model.bean.PlaneContactData;
import com.meituan.android.contacts.presenter.AbstractCommonInfoEditPresenter;
import com.meituan.android.contacts.strategy.CheckResult;
import com.meituan.android.contacts.strategy.CommonInfoCheckerNotFoundException;
import com.meituan.android.contacts.utils.HotelPlusContactsUtils;
import com.meituan.android.contacts.utils.PhoneBookAccesser;
import com.meituan.android.contacts.utils.ViewUtils;
import com.meituan.android.contacts.view.MtPersonalInfoInputView;
import com.meituan.android.hplus.customizekeyboard.IKeyboardBinder;
import com.meituan.android.hplus.customizekeyboard.ImplKeyboardBinder;
import com.meituan.android.time.SntpClock;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 通用编辑界面，根据配置改变UI
 */
public class CommonInfoEditActivity<T> extends RxBaseActivity implements View.OnClickListener,
        PhoneBookAccesser.OnContactSelectedListener, PhoneBookAccesser.PhoneBookAccesserViewInterface
        , MtPersonalInfoInputView.OnClickListener, IKeyboardBinder {
    /**
     * Passed to every PatchProxy guard in this class. When isSupport reports support for a method,
     * the call goes to accessDispatch, which supplies the return value if there is one, and the
     * rest of that method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Result codes passed to setResult: onDeleteOk uses DELETE, and onEditOk picks EDIT or CREATE
     * from oper.
     */
    public static final int RESULT_CODE_DELETE_COMPLETE = 1;
    public static final int RESULT_CODE_EDIT_COMPLETE = 2;
    public static final int RESULT_CODE_CREATE_COMPLETE = 3;
    /**
     * Key under which setResult stores the serialized result item in the returned Intent's extras.
     */
    public static final String BKEY_RESULT = "result";
    public static final String BKEY_RESULT_ID = "result_id";
    //规定的操作
    public static final int TYPE_EDIT = 0;
    /**
     * The two values oper can hold: TYPE_EDIT selects the edit title and shows the delete area,
     * and TYPE_NEW selects the new-page title and hides the delete area.
     */
    public static final int TYPE_NEW = 1;
    private static final String ARG_CATEGORY = "category";
    /**
     * Config key read from the launch Intent by parseArgus and passed to
     * CommonInfoConfigManager.getConfig in onCreate.
     */
    public String category;
    public static final String ARG_INIT_CONFIG = "initConfig";
    public static final String ARG_OPER_TYPE = "operType";
    /**
     * These three request codes are given to PhoneBookAccesser in onCreate, so that it can
     * recognise its own results when onActivityResult and onRequestPermissionsResult forward them.
     */
    public static final int CODE_TO_CONTACTS = 50;  // 跳转到通讯录的code
    public static final int CODE_TO_SETTINGS = 51;  // 跳转到设置的code
    public static final int PERMISSION_CODE_TO_CONTACTS = 52;  // 获取通讯录权限
    // 对应的 presenter
    private AbstractCommonInfoEditPresenter localPresenter;
    private AlertDialog mDeleteDialog;//删除等待显示的dialog
    /**
     * Replaced on every showProgressDialog call, so hideProgressDialog only dismisses the most
     * recently shown dialog.
     */
    private ProgressDialog mProgressDialog;
    /**
     * Either TYPE_EDIT or TYPE_NEW, taken from the Intent extras. Bundle.getInt returns 0 when the
     * key is missing, so a launch without ARG_OPER_TYPE behaves as TYPE_EDIT.
     */
    private int oper;
    private String title;
    /**
     * Stays null only when no config exists for the category, and in that case onCreate finishes
     * early; several helpers still check it for null before reading the theme.
     */
    private AbstractCommonInfoConfig commonInfoConfig;
    private TextView tvDelete;

    private LinearLayout llContent;
    private TextView tvBack;
    private TextView tvDone;
    private LinearLayout llDeleteArea;
    /**
     * Created in onCreate after the rows are built; onActivityResult, onRequestPermissionsResult
     * and onPhoneBookClicked all call it directly.
     */
    private PhoneBookAccesser phoneBookAccesser;
    /**
     * Created in onCreate before any row exists, because registerEditText, unregisterEditText and
     * onBackPressed all go through it.
     */
    private ImplKeyboardBinder implKeyboardBinder;
    /**
     * Filled by dynamicBuildView with the edit fields of rows whose inputTool is 1; onResume
     * registers each one with the custom keyboard and onPause unregisters them again.
     */
    private List<EditText> editTextUsingXkeyBoardList;
    private EditPageConfig editPageConfig;
    /**
     * Shared by parseBirthDayFromView and showDatePicker: it holds the date parsed from the row
     * before the picker opens, and the date picked afterwards.
     */
    private Calendar calendar;
    /**
     * Maps a slave row's key to the text its master row had when the form was built. For example,
     * a master with slaves {"passportNo"} and text "1" stores "passportNo" → "1", so the
     * passportNo row is shown only if its existConditions contain "1", compared ignoring case.
     */
    private HashMap<String, String> map;

    /**
     * The list, calendar and map are created here rather than in onCreate, so they already exist
     * when dynamicBuildView and the date helpers use them.
     */
    public CommonInfoEditActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d115f28f5cb98d3e6cf1319508f53ca6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d115f28f5cb98d3e6cf1319508f53ca6");
            return;
        }
        editTextUsingXkeyBoardList = new ArrayList<>();
        calendar = Calendar.getInstance();
        map = new HashMap<>();
    }

    /**
     * Packs the operation type and category into the extras that parseArgus reads back; both
     * jumpToNewPage overloads call this with TYPE_NEW.
     */
    public static Intent buildIntent(int operType, Activity activity, String category) {
        if (PatchProxy.isSupport(new Object[]{new Integer(operType), activity, category}, null, changeQuickRedirect, true, "33ffbb5d43ddc0d1a76c0b5e5cb16789", 4611686018427387904L)) {
            return (Intent) PatchProxy.accessDispatch(new Object[]{new Integer(operType), activity, category}, null, changeQuickRedirect, true, "33ffbb5d43ddc0d1a76c0b5e5cb16789");
        }
        Bundle bundle = new Bundle();
        bundle.putInt(ARG_OPER_TYPE, operType);
        bundle.putString(ARG_CATEGORY, category);
        Intent intent = new Intent(activity, CommonInfoEditActivity.class);
        intent.putExtras(bundle);

        return intent;
    }

    /**
     * Must run before the config lookup in onCreate, because that lookup depends on the category
     * read here.
     */
    private void parseArgus() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c3d2366498c5e5c84f7d2487151c2f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c3d2366498c5e5c84f7d2487151c2f0");
            return;
        }
        Bundle arg = getIntent().getExtras();
        oper = arg.getInt(ARG_OPER_TYPE);
        category = arg.getString(ARG_CATEGORY);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The steps run in a fixed order. The layout is set before dynamicBuildView looks up the
        // content container, and the arguments are parsed before the config lookup. A missing
        // config finishes the activity and returns before any field is dereferenced. The presenter
        // gets its view, type and onCreate call before the rows are built.
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7365f0da3d9b59d4f4fc6516512eec53", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "7365f0da3d9b59d4f4fc6516512eec53");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trip_hplus_contacts_layout_common_info_edit);
        parseArgus();
        // A null config means the category is unknown, so the page closes at once and none of the
        // later setup runs.
        commonInfoConfig = CommonInfoConfigManager.getConfig(category);
        if (commonInfoConfig == null) {
            finish();
            return;
        }
        implKeyboardBinder = new ImplKeyboardBinder(this);
        ThemeConfig theme = commonInfoConfig.getThemeConfig();
        // A text color id of 0 counts as unset, and then the custom keyboard keeps its own
        // completion color; the same id colors the action bar button in addActionBarRightButton.
        if (theme != null && theme.getTxtColorID() != 0) {
            implKeyboardBinder.setCompleteColor(getResources().getColor(theme.getTxtColorID()));
        }
        // The activity theme style is applied only when it is positive.
        if (null != theme && theme.getActivityThemeStyle() > 0)
            setTheme(theme.getActivityThemeStyle());

        editPageConfig = commonInfoConfig.getEditPageConfig();
        localPresenter = editPageConfig.getCommonInfoEditPresenter();
        // Any oper other than TYPE_EDIT gets the new-page title.
        if (oper == TYPE_EDIT) {
            title = editPageConfig.getEditPageTitleText();
        } else {
            title = editPageConfig.getNewPageTitleText();
        }
        // The presenter may be null; every later call into it is guarded, so a page without a
        // presenter still shows its form but cannot save or delete.
        if (localPresenter != null) {
            localPresenter.setView(this);
            localPresenter.setType(oper);
            localPresenter.onCreate();
        }
        dynamicBuildView();
        // The tip message is formatted with the app name from the theme when that id is positive,
        // otherwise with the default name string, and is handed to PhoneBookAccesser.
        String message;
        if (theme != null && theme.getAppNameId() > 0)
            message = getString(R.string.trip_hplus_contacts_tips_message, getString(theme.getAppNameId()));
        else
            message = getString(R.string.trip_hplus_contacts_tips_message, getString(R.string.trip_hplus_contacts_meituan_name));
        phoneBookAccesser = new PhoneBookAccesser(this, this, CODE_TO_CONTACTS, CODE_TO_SETTINGS, PERMISSION_CODE_TO_CONTACTS, message);
        ActionBar actionBar = getSupportActionBar();
        actionBar.setTitle(title);
        // The confirm button follows the same path as the tv_edit_done branch of onClick: it
        // collects only the visible rows and passes them to the presenter. If there are no rows,
        // data is null and nothing happens. A missing validation method surfaces as
        // CommonInfoCheckerNotFoundException and is shown as an error dialog.
        addActionBarRightButton(R.string.trip_hplus_contacts_sure, new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "f79cd8b4ca4ce4c62d070a2e0681f178", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "f79cd8b4ca4ce4c62d070a2e0681f178");
                    return;
                }
                List<CommonInfoItemViewDataBean> data = getContentDataBean();
                if (data != null) {
                    if (localPresenter != null) {
                        try {
                            localPresenter.finishEditClicked(data);
                        } catch (CommonInfoCheckerNotFoundException e) {
                            e.printStackTrace();
                            showErrorMessageDialog(R.string.trip_hplus_contacts_connot_find_check_method);
                        }

                    }
                }
            }
        });
        // The delete button text comes from the page config, but the delete area, and the click
        // listener that leads to showDeleteDialog, are set only in edit mode.
        this.tvDelete = (TextView) findViewById(R.id.tv_contact_delete);
        this.tvDelete.setText(editPageConfig.deleteButtonText);
        this.llDeleteArea = (LinearLayout) findViewById(R.id.ll_delete_area);
        if (oper == TYPE_EDIT) {
            this.llDeleteArea.setVisibility(View.VISIBLE);
            tvDelete.setOnClickListener(this);
        } else {
            this.llDeleteArea.setVisibility(View.GONE);
        }
    }

    @Override
    public void addActionBarRightButton(CharSequence text, View.OnClickListener listener) {
        // Replaces the action bar's custom view with an inflated button aligned right, so each
        // call discards the button added by any earlier call. The button text color comes from the
        // theme's text color id when that id is non-zero.
        if (PatchProxy.isSupport(new Object[]{text, listener}, this, changeQuickRedirect, false, "f594354427d0b3d4cf84f6f5e80dadf8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text, listener}, this, changeQuickRedirect, false, "f594354427d0b3d4cf84f6f5e80dadf8");
            return;
        }
        ActionBar actionBar = getSupportActionBar();
        LayoutInflater inflater = getLayoutInflater();
        View customNav = inflater.inflate(R.layout.trip_hplus_contacts_common_info_actionbar_button, null);
        // This holds a color value, not a resource id; white is used when there is no theme config.
        int textColor = Color.WHITE;
        if (commonInfoConfig != null) {
            ThemeConfig theme = commonInfoConfig.getThemeConfig();
            if (theme != null && theme.getTxtColorID() != 0)
                textColor = getResources().getColor(theme.getTxtColorID());
        }

        Button button = (Button) customNav.findViewById(R.id.text);
        button.setText(text);
        button.setTextColor(textColor);
        button.setOnClickListener(listener);

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setCustomView(customNav, new ActionBar.LayoutParams(Gravity.RIGHT));
    }

    @Override
    public void onResume() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4ad62e4b28bfc77163b3a919f0b110f9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4ad62e4b28bfc77163b3a919f0b110f9");
            return;
        }
        // Registration happens on every resume because onPause unregisters the same fields; the
        // two lists must stay paired.
        super.onResume();
        if (!HotelPlusContactsUtils.isEmpty(editTextUsingXkeyBoardList)) {
            for (EditText editText : editTextUsingXkeyBoardList) {
                registerEditText(editText);
            }
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "061aa6fcdc3ae3f44250b30a35490a63", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), permissions, grantResults}, this, changeQuickRedirect, false, "061aa6fcdc3ae3f44250b30a35490a63");
            return;
        }
        // Forwards permission results so PhoneBookAccesser can continue a contact pick that was
        // waiting for the contacts permission.
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        phoneBookAccesser.onRequestPermissionsResult(requestCode, permissions, grantResults);
    }

    /**
     * 动态绘制view
     */
    private void dynamicBuildView() {
        // Creates one row per config entry, in the LinkedHashMap's insertion order, and appends it
        // to llContent. Each row gets its tag, listener, existing data and initial visibility. A
        // row listed before its master finds no map entry yet, so it is first hidden; the final
        // controlVisibleForAllViews pass re-evaluates every row once map holds all master values.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b08a3eb1b3d824bb3b024fb41ddbd149", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b08a3eb1b3d824bb3b024fb41ddbd149");
            return;
        }
        llContent = (LinearLayout) findViewById(R.id.ll_common_info_content);
        // Config beans fix the set and order of rows, while the data bean map supplies existing
        // values by the same key.
        final LinkedHashMap<String, CommonInfoItemConfigBean> initConfig = editPageConfig.getCommonInfoItemConfigBeanMap();
        LinkedHashMap<String, CommonInfoItemViewDataBean> itemDataBeanMap = editPageConfig.getCommonInfoItemViewDataBeanMap();
        if (initConfig != null && initConfig.size() > 0) {
            for (CommonInfoItemConfigBean configBean : initConfig.values()) {
                if (configBean == null)
                    continue;
                final MtPersonalInfoInputView itemView = new MtPersonalInfoInputView(this, configBean, commonInfoConfig.getThemeConfig());
                LinearLayout.LayoutParams commonParam = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                itemView.setLayoutParams(commonParam);
                // The config bean is stored as the view tag; getContentData and onRowItemClicked
                // read it back through getTag.
                itemView.setTag(configBean);
                itemView.setListener(this);
                // inputTool 为 1 时使用自定义键盘
                if (configBean.inputTool == 1 && itemView.mtEditTextWithClearButton != null) {
                    editTextUsingXkeyBoardList.add(itemView.mtEditTextWithClearButton);
                }
                // When a data bean exists for the key, its content becomes the row text and the
                // bean itself is kept on the row, so later edits write into that same object.
                CommonInfoItemViewDataBean dataBean = null;
                if (itemDataBeanMap != null)
                    dataBean = itemDataBeanMap.get(configBean.key);
                if (dataBean != null) {
                    itemView.setText(dataBean.content);
                    itemView.commonInfoItemViewDataBean = dataBean;
                }
                // Every row ends up with a data bean carrying its key. findViewBy, the update
                // methods and getContentDataBean rely on that bean, and the select lists write
                // into it without a null check.
                if (itemView.commonInfoItemViewDataBean == null) {
                    itemView.commonInfoItemViewDataBean = new CommonInfoItemViewDataBean();
                    itemView.commonInfoItemViewDataBean.key = configBean.key;
                }
                // Uses whatever map holds so far: only masters that came earlier in the config
                // have seeded it at this point.
                controlViewVisibleFor(itemView, map.get(configBean.key), configBean.existConditions);
                // A row with slaves becomes a master: each slave key is seeded in map with this
                // row's current text, and a watcher is attached so later edits update the slaves'
                // visibility.
                if (configBean.slaves != null && configBean.slaves.length > 0) {
                    //设置主控依赖定义
                    for (int i = 0; i < configBean.slaves.length; i++) {
                        map.put(configBean.slaves[i], itemView.getText().toString());
                    }
                    itemView.setTextwatcher(new TextWatcher() {

                        @Override
                        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

                        }

                        @Override
                        public void onTextChanged(CharSequence s, int start, int before, int count) {

                        }

                        @Override
                        public void afterTextChanged(Editable s) {
                            if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "bb46f205cca196f1ce35917a166b79a1", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "bb46f205cca196f1ce35917a166b79a1");
                                return;
                            }
                            // Rows without a config bean or without slaves are ignored. The
                            // presenter is notified before the slave rows are re-evaluated.
                            CommonInfoItemConfigBean tag = itemView.commonInfoItemConfigBean;
                            CommonInfoItemViewDataBean dataBean = itemView.commonInfoItemViewDataBean;
                            if (tag == null)
                                return;
                            String[] slaves = tag.slaves;
                            String text = itemView.getText();
                            if (slaves == null || slaves.length == 0) {
                                return;
                            }
                            // Passes the key together with the code and content stored in the
                            // row's data bean, not the text just typed.
                            if (localPresenter != null)
                                localPresenter.onContentChanged(tag.key, dataBean.code, dataBean.content);
                            // Scans every row and re-evaluates only the slaves of this master
                            // against the new text. Visibility is applied directly, and map keeps
                            // the values seeded at build time.
                            if (llContent != null) {
                                int chilcount = llContent.getChildCount();
                                for (int i = 0; i < chilcount; i++) {
                                    View chilview = llContent.getChildAt(i);
                                    if (chilview instanceof MtPersonalInfoInputView) {
                                        MtPersonalInfoInputView slavesView = (MtPersonalInfoInputView) chilview;
                                        if (checkIsSlaveOf(slaves, slavesView)) {
                                            CommonInfoItemConfigBean slaveTag = slavesView.commonInfoItemConfigBean;
                                            if (slaveTag != null) {
                                                String[] existConditions = slaveTag.existConditions;
                                                controlViewVisibleFor(slavesView, text, existConditions);
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    });
                }
                // Rows are added after their watcher is attached. The watcher scans llContent only
                // when text changes, and by then every row is in place.
                llContent.addView(itemView);
            }
        }
        // The second pass fixes rows that came before their master in the config.
        controlVisibleForAllViews();
    }

    /**
     * 控制所有字段的可见性
     */
    private void controlVisibleForAllViews() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52d3ee74a3ddc8a468edeac4cfdb5bed", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52d3ee74a3ddc8a468edeac4cfdb5bed");
            return;
        }
        // An empty map means no row declared slaves, so visibility set during the build stays as
        // it is.
        if (map == null || map.size() == 0)
            return;
        if (llContent != null) {
            int chilcount = llContent.getChildCount();
            for (int i = 0; i < chilcount; i++) {
                View chilview = llContent.getChildAt(i);
                if (chilview instanceof MtPersonalInfoInputView) {
                    MtPersonalInfoInputView slavesView = (MtPersonalInfoInputView) chilview;
                    CommonInfoItemConfigBean slaveTag = slavesView.commonInfoItemConfigBean;
                    if (slaveTag != null) {
                        String tag = slaveTag.key;
                        String[] existConditions = slaveTag.existConditions;
                        // Each row looks up its own key in map. Rows without existConditions are
                        // left unchanged by controlViewVisibleFor, while conditioned rows with no
                        // master entry get null and are hidden.
                        controlViewVisibleFor(slavesView, map.get(tag), existConditions);
                    }
                }
            }
        }
    }

    private void controlViewVisibleFor(MtPersonalInfoInputView itemView, String currentValue, String[] existConditions) {
        if (PatchProxy.isSupport(new Object[]{itemView, currentValue, existConditions}, this, changeQuickRedirect, false, "daa1562968da4e1d05258513ee1c8173", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{itemView, currentValue, existConditions}, this, changeQuickRedirect, false, "daa1562968da4e1d05258513ee1c8173");
            return;
        }
        // The rules, in order: no conditions leaves the view as it is; a null value hides it; a
        // match with any non-empty condition, ignoring case, shows it; anything else hides it.
        // With conditions {"", "ID"}, the value "id" shows the row, and "" hides it because empty
        // conditions are skipped.
        if (itemView == null || existConditions == null || existConditions.length == 0)
            return;
        if (currentValue == null) {
            itemView.setVisibility(View.GONE);
            return;
        }

        for (int i = 0; i < existConditions.length; i++) {
            if (TextUtils.isEmpty(existConditions[i]))
                continue;
            if (existConditions[i].equalsIgnoreCase(currentValue)) {
                itemView.setVisibility(View.VISIBLE);
                return;
            }
        }
        itemView.setVisibility(View.GONE);
    }

    private boolean checkIsSlaveOf(String[] slaves, MtPersonalInfoInputView slavesView) {
        if (PatchProxy.isSupport(new Object[]{slaves, slavesView}, this, changeQuickRedirect, false, "6885a4cd2e3b65d4bb65f27d88c671f5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{slaves, slavesView}, this, changeQuickRedirect, false, "6885a4cd2e3b65d4bb65f27d88c671f5")).booleanValue();
        }
        // Reports whether slavesView's config key appears in slaves, ignoring case and skipping
        // empty entries. A view without a config bean is never a slave.
        if (slavesView == null || slaves == null || slaves.length == 0) {
            return false;
        }
        CommonInfoItemConfigBean tag = slavesView.commonInfoItemConfigBean;
        if (tag == null)
            return false;
        for (int i = 0; i < slaves.length; i++) {
            if (TextUtils.isEmpty(slaves[i]))
                continue;
            if (slaves[i].equalsIgnoreCase(tag.key)) {
                return true;
            }
        }
        return false;
    }


    public LinkedHashMap<String, String> getContentData() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "09c6ee74c68ace0a0b3bd727f4f95c07", 4611686018427387904L)) {
            return (LinkedHashMap) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "09c6ee74c68ace0a0b3bd727f4f95c07");
        }
        // Returns the text of every row, hidden ones included, keyed by config key in row order.
        // The result is null when llContent is missing or has no children. If two rows share a
        // key, the later text wins but the key keeps its first position.
        LinkedHashMap<String, String> data = null;
        if (llContent != null) {
            int chilcount = llContent.getChildCount();
            if (chilcount > 0)
                data = new LinkedHashMap<>();
            for (int i = 0; i < chilcount; i++) {
                View chilview = llContent.getChildAt(i);
                if (chilview instanceof MtPersonalInfoInputView) {
                    MtPersonalInfoInputView itemView = (MtPersonalInfoInputView) chilview;
                    CommonInfoItemConfigBean configBean = (CommonInfoItemConfigBean) itemView.getTag();
                    data.put(configBean.key, itemView.getText());
                }
            }
        }
        return data;
    }

    /**
     * 获取所有当前界面中数据的list
     */
    public List<CommonInfoItemViewDataBean> getContentDataBean() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2fcf8b826e4508bbf9101f4a71ef22f8", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2fcf8b826e4508bbf9101f4a71ef22f8");
        }
        // Unlike getContentData, only VISIBLE rows are included, so slaves hidden by their master
        // are left out of what the presenter validates and saves. Each row's current text is
        // written into its own data bean, and that same bean object goes into the list. The result
        // is null when there are no rows.
        List<CommonInfoItemViewDataBean> data = null;
        if (llContent != null) {
            int chilcount = llContent.getChildCount();
            if (chilcount > 0)
                data = new ArrayList<>();
            for (int i = 0; i < chilcount; i++) {
                View chilview = llContent.getChildAt(i);
                if (chilview instanceof MtPersonalInfoInputView && chilview.getVisibility() == View.VISIBLE) {
                    MtPersonalInfoInputView itemView = (MtPersonalInfoInputView) chilview;
                    CommonInfoItemViewDataBean itemdataBean = itemView.commonInfoItemViewDataBean;
                    itemdataBean.content = itemView.getText();
                    if (itemdataBean != null)
                        data.add(itemdataBean);
                }
            }
        }
        return data;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (PatchProxy.isSupport(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "1c84fdaae6c5558ca5745955bb1b033b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(requestCode), new Integer(resultCode), data}, this, changeQuickRedirect, false, "1c84fdaae6c5558ca5745955bb1b033b");
            return;
        }
        super.onActivityResult(requestCode, resultCode, data);
        // PhoneBookAccesser gets the result first; the presenter sees only results the accesser
        // does not consume.
        if (!phoneBookAccesser.onActivityResult(requestCode, resultCode, data) && localPresenter != null) {
            localPresenter.onActivityResult(requestCode, resultCode, data);
        }

    }

    /**
     * 显示删除确认dialog
     */
    public void showDeleteDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5d5c91f2b76d5126ec0e699d7b2e3be1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5d5c91f2b76d5126ec0e699d7b2e3be1");
            return;
        }
        // The dialog is built once and reused on later calls. The positive button asks the
        // presenter to delete, and the neutral button does nothing besides the dismissal
        // AlertDialog performs for any button.
        if (null == mDeleteDialog) {

            AlertDialog.Builder builder = null;
            ThemeConfig theme = null;
            if (commonInfoConfig != null)
                theme = commonInfoConfig.getThemeConfig();
            // The themed dialog style is used only from API 20 upward (SDK_INT above KITKAT) and
            // only when a theme exists.
            if (theme != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
                builder = new AlertDialog.Builder(this, theme.getDeleteDlgStyle());
            } else {
                builder = new AlertDialog.Builder(this);
            }
            mDeleteDialog = builder.setMessage(editPageConfig.getIsSureDeleteMessage())
                    .setPositiveButton(R.string.trip_hplus_contacts_delete, new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "971db1ec6f8358d141c2fd8ff53d2775", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "971db1ec6f8358d141c2fd8ff53d2775");
                                return;
                            }
                            if (localPresenter != null) {
                                localPresenter.deleteClicked();
                            }

                        }
                    }).setNeutralButton(R.string.trip_hplus_contacts_cancel, new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int whichButton) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "614487de339effea140b8e026682c18b", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(whichButton)}, this, changeQuickRedirect, false, "614487de339effea140b8e026682c18b");
                                return;
                            }
                            return;
                        }
                    }).create();
        }
        if (null != mDeleteDialog)
            mDeleteDialog.show();
    }

    @Override
    public void onClick(View v) {
        if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "282a7c1809c7aca99fac6c17971165d1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "282a7c1809c7aca99fac6c17971165d1");
            return;
        }
        // Dispatches by view id. tv_edit_done takes the same collect-and-validate path as the
        // action bar button, and tv_contact_delete only opens the confirmation dialog.
        if (v.getId() == R.id.tv_edit_back) {
            close();
        } else if (v.getId() == R.id.tv_edit_done) {
            List<CommonInfoItemViewDataBean> data = getContentDataBean();
            if (data != null) {
                if (localPresenter != null) {
                    try {
                        localPresenter.finishEditClicked(data);
                    } catch (CommonInfoCheckerNotFoundException e) {
                        e.printStackTrace();
                        showErrorMessageDialog("没有找到对应验证方法");
                    }

                }
            }

        } else if (v.getId() == R.id.tv_contact_delete) {
            showDeleteDialog();
        }
    }


    public void windowDeploy(Dialog dialog) {
        if (PatchProxy.isSupport(new Object[]{dialog}, this, changeQuickRedirect, false, "290cce9c0ec4c39b852aa639d666da01", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dialog}, this, changeQuickRedirect, false, "290cce9c0ec4c39b852aa639d666da01");
            return;
        }
        // Applies the push_bottom window animation and stretches the dialog window to fill the
        // screen in both directions.
        Window window = dialog.getWindow(); // 得到对话框的窗口
        window.setWindowAnimations(R.style.trip_hplus_contacts_push_bottom);
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.width = WindowManager.LayoutParams.MATCH_PARENT;
        wl.gravity = Gravity.FILL;
        wl.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(wl);
    }

    public void close() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9797baa0f3d32ed6a6b0bb77501eaa20", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9797baa0f3d32ed6a6b0bb77501eaa20");
            return;
        }
        // finish is overridden below, so closing always plays the close animation.
        finish();
    }

    @Override
    public void showProgressDialog(int resId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "614b8c9ffeba82dafb94956de194d7bf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(resId)}, this, changeQuickRedirect, false, "614b8c9ffeba82dafb94956de194d7bf");
            return;
        }
        // Resolves the string resource and shows it through the String overload.
        showProgressDialog(getString(resId));
    }

    public void showProgressDialog(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, this, changeQuickRedirect, false, "346f6b2a36bef1cbfdab6fec990fbf29", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, this, changeQuickRedirect, false, "346f6b2a36bef1cbfdab6fec990fbf29");
            return;
        }
        // The themed path builds its dialog through createProgressDlg as neither cancelable nor
        // indeterminate. The fallback is indeterminate and cancelable with the back key. Both
        // paths refuse to close on an outside touch.
        ThemeConfig theme = null;
        if (commonInfoConfig != null)
            theme = commonInfoConfig.getThemeConfig();
        if (theme != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            mProgressDialog = createProgressDlg(this, theme.getDeleteDlgStyle(), "", msg, false, false, null);
        } else {
            mProgressDialog = ProgressDialog.show(this, "", msg);
            mProgressDialog.setIndeterminate(true);
            mProgressDialog.setCancelable(true);
        }
        mProgressDialog.setCanceledOnTouchOutside(false);
    }

    @Override
    public void hideProgressDialog() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dcf73e7817be6c21e9a5898d3152782c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dcf73e7817be6c21e9a5898d3152782c");
            return;
        }
        // Only dismisses; the reference is kept until onDestroy clears it.
        if (mProgressDialog != null)
            mProgressDialog.dismiss();
    }

    /**
     * 封装方法，按主题显示带按钮的dialog
     */
    public void showDialogWithButton(Activity ctx, String msg,
                                     boolean cancelable, int btnLabel,
                                     DialogInterface.OnClickListener handleClick) {
        if (PatchProxy.isSupport(new Object[]{ctx, msg, new Byte(cancelable ? (byte) 1 : (byte) 0), new Integer(btnLabel), handleClick}, this, changeQuickRedirect, false, "7fba5380036ebeca402c49a7b16fe6f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{ctx, msg, new Byte(cancelable ? (byte) 1 : (byte) 0), new Integer(btnLabel), handleClick}, this, changeQuickRedirect, false, "7fba5380036ebeca402c49a7b16fe6f2");
            return;
        }
        // -1 is passed on to ViewUtils when no theme config exists; otherwise the theme's
        // delete-dialog style is used.
        int theme = -1;
        if (commonInfoConfig != null && commonInfoConfig.getThemeConfig() != null) {
            theme = commonInfoConfig.getThemeConfig().getDeleteDlgStyle();
        }
        ViewUtils.showDialogWithButton(ctx, msg, cancelable, btnLabel, handleClick, theme);
    }

    public void showErrorMessageDialog(int errorMsgId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorMsgId)}, this, changeQuickRedirect, false, "dddfd89b84281009aea1cdcbed90d472", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorMsgId)}, this, changeQuickRedirect, false, "dddfd89b84281009aea1cdcbed90d472");
            return;
        }

        // Error dialogs can be cancelled and have a single acknowledge button with no click
        // handler.
        showDialogWithButton(
                this,
                getString(errorMsgId),
                true,
                R.string.trip_hplus_contacts_has_known,
                null);
    }

    public void showErrorMessageDialog(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "370d7416c26e61c458ea99293b887407", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "370d7416c26e61c458ea99293b887407");
            return;
        }
        showDialogWithButton(
                this,
                errorMsg,
                true,
                R.string.trip_hplus_contacts_has_known,
                null);
    }

    public void showToast(int errorMsgId) {
        if (PatchProxy.isSupport(new Object[]{new Integer(errorMsgId)}, this, changeQuickRedirect, false, "159d88f531c5dc8a021c97a1860a8cd5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(errorMsgId)}, this, changeQuickRedirect, false, "159d88f531c5dc8a021c97a1860a8cd5");
            return;
        }
        // Short toast; handleCheckResult uses these overloads when showType is not 1.
        Toast.makeText(this, getString(errorMsgId), Toast.LENGTH_SHORT).show();
    }

    public void showToast(String errorMsg) {
        if (PatchProxy.isSupport(new Object[]{errorMsg}, this, changeQuickRedirect, false, "7133e93aa382de5f1d978ac1f681eb81", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{errorMsg}, this, changeQuickRedirect, false, "7133e93aa382de5f1d978ac1f681eb81");
            return;
        }
        Toast.makeText(this, errorMsg, Toast.LENGTH_SHORT).show();
    }

    private void hideSoftInput() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "42b82fd0cf49fc9b5733f63d857d4160", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "42b82fd0cf49fc9b5733f63d857d4160");
            return;
        }
        // Hides the soft keyboard from the window that tvBack belongs to, with no flags.
        InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null)
            imm.hideSoftInputFromWindow(tvBack.getWindowToken(), 0); //强制隐藏键盘
    }

    @Override
    public void onContactSelected(PlaneContactData data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "296563d49cb501c95e066ca0a6660ec8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "296563d49cb501c95e066ca0a6660ec8");
            return;
        }
        // The contact's name is written to the row keyed "name", and its number to both the
        // "phone" and "mobile" rows; keys with no matching row are skipped. A null contact changes
        // nothing.
        if (null != data) {
            String name = data.getName();
            String phone = data.getPhoneNum();
            Map<String, String> dataMap = new HashMap<>();
            dataMap.put("name", name);
            //电话号码兼容mobile 、phone两个字段
            dataMap.put("phone", phone);
            dataMap.put("mobile", phone);
            setText(dataMap);
        }
    }

    private void setText(Map<String, String> dataMap) {
        if (PatchProxy.isSupport(new Object[]{dataMap}, this, changeQuickRedirect, false, "de3c8c700638d4bb96642f6e470ad34c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{dataMap}, this, changeQuickRedirect, false, "de3c8c700638d4bb96642f6e470ad34c");
            return;
        }
        // Only the view text is set here, and each key is matched exactly through findViewBy.
        for (String key : dataMap.keySet()) {
            MtPersonalInfoInputView itemView = findViewBy(key);
            if (itemView == null)
                continue;
            itemView.setText(dataMap.get(key));
        }
    }

    private void showDatePicker(final MtPersonalInfoInputView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, "b43037b72711f4ebced7a7654d7dc43e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, "b43037b72711f4ebced7a7654d7dc43e");
            return;
        }
        // Seeds the calendar from the row's current text, or from the current time, so the picker
        // opens on that date.
        parseBirthDayFromView(textView);
        int day = calendar.get(Calendar.DAY_OF_MONTH);
        int month = calendar.get(Calendar.MONTH);
        int year = calendar.get(Calendar.YEAR);

        DatePickerDialog dialog = new DatePickerDialog(CommonInfoEditActivity.this,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                        if (PatchProxy.isSupport(new Object[]{view, new Integer(year), new Integer(monthOfYear), new Integer(dayOfMonth)}, this, changeQuickRedirect, false, "e3ed1dae587b32b26e7f1b91c350547e", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{view, new Integer(year), new Integer(monthOfYear), new Integer(dayOfMonth)}, this, changeQuickRedirect, false, "e3ed1dae587b32b26e7f1b91c350547e");
                            return;
                        }
                        // DatePicker months are zero-based, as Calendar's are. Picking 5 March
                        // 1990 gives set(1990, 2, 5), which is formatted as "1990-03-05" and also
                        // stays in calendar.
                        calendar.set(year, monthOfYear, dayOfMonth);
                        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                        textView.setText(sdf.format(new Date(calendar.getTimeInMillis())));
                    }
                }, year, month, day);


        // The maximum date is the current SntpClock time, so no future date can be picked.
        dialog.getDatePicker().setMaxDate(SntpClock.currentTimeMillis());

        dialog.show();

    }


    private void showSelectList(final MtPersonalInfoInputView textView, final String[] items) {
        if (PatchProxy.isSupport(new Object[]{textView, items}, this, changeQuickRedirect, false, "7c0f63d8a479a6ad4b23d0b8ac83cc71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView, items}, this, changeQuickRedirect, false, "7c0f63d8a479a6ad4b23d0b8ac83cc71");
            return;
        }

        // The initial choice is the last item equal to the row text, or index 0 when none matches.
        // For example, with items {"A","B"} and text "B", "B" starts selected. Picking an item
        // writes it to both the data bean's content and the row text.
        if (items == null || items.length == 0)
            return;
        AlertDialog.Builder builder = null;
        ThemeConfig theme = null;
        if (commonInfoConfig != null)
            theme = commonInfoConfig.getThemeConfig();
        if (theme != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            builder = new AlertDialog.Builder(this, theme.getDeleteDlgStyle());
        } else {
            builder = new AlertDialog.Builder(this);
        }
        int selectIndex = 0;
        for (int i = 0; i < items.length; i++) {
            if (items[i].equals(textView.getText()))
                selectIndex = i;
        }
        builder.setSingleChoiceItems(items, selectIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a52b97d6f151d88d9674998590fcc3b0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "a52b97d6f151d88d9674998590fcc3b0");
                    return;
                }
                if (items != null && which < items.length) {
                    textView.commonInfoItemViewDataBean.content = items[which];
                    textView.setText(items[which]);
                }
                dialog.dismiss();
            }
        });
        builder.setCancelable(true).create().show();
    }

    private void showSelectList(final MtPersonalInfoInputView textView, final Map<String, String> items) {
        if (PatchProxy.isSupport(new Object[]{textView, items}, this, changeQuickRedirect, false, "e72ba39ed48bec0cb89e22f86ad9d9c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView, items}, this, changeQuickRedirect, false, "e72ba39ed48bec0cb89e22f86ad9d9c3");
            return;
        }

        // Titles are the map's keys in its iteration order, and the value of the chosen key
        // becomes the bean's code. With {"Male":"1"}, picking "Male" stores content "Male" and
        // code "1". Preselection works as in the array overload.
        if (items == null || items.size() == 0)
            return;
        AlertDialog.Builder builder = null;
        ThemeConfig theme = null;
        if (commonInfoConfig != null)
            theme = commonInfoConfig.getThemeConfig();
        if (theme != null && Build.VERSION.SDK_INT > Build.VERSION_CODES.KITKAT) {
            builder = new AlertDialog.Builder(this, theme.getDeleteDlgStyle());
        } else {
            builder = new AlertDialog.Builder(this);
        }
        final String[] titles = items.keySet().toArray(new String[items.size()]);
        int selectIndex = 0;
        for (int i = 0; i < titles.length; i++) {
            if (titles[i].equals(textView.getText()))
                selectIndex = i;
        }
        builder.setSingleChoiceItems(titles, selectIndex, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "63a895a9be03237a0d15f93b3903d65b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "63a895a9be03237a0d15f93b3903d65b");
                    return;
                }
                if (titles != null && which < titles.length) {
                    textView.commonInfoItemViewDataBean.content = titles[which];
                    textView.commonInfoItemViewDataBean.code = items.get(titles[which]);
                    textView.setText(titles[which]);
                }
                dialog.dismiss();
            }
        });
        builder.setCancelable(true).create().show();
    }

    @Override
    public void onRowItemClicked(final MtPersonalInfoInputView itemView, int index) {
        if (PatchProxy.isSupport(new Object[]{itemView, new Integer(index)}, this, changeQuickRedirect, false, "9b32da052c3d2a417a7810172b28359f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{itemView, new Integer(index)}, this, changeQuickRedirect, false, "9b32da052c3d2a417a7810172b28359f");
            return;
        }
        // Nothing happens without a presenter, not even the date picker, which does not need it.
        // Index 5 opens the address picker, 4 the date picker, 6 a local select list, and 7 hands
        // the event to the presenter; other values are ignored.
        if (localPresenter == null)
            return;
        if (index == 5) {
            AddressCityAreaBean filterBean = null;
            if (itemView.commonInfoItemViewDataBean != null)
                filterBean = itemView.commonInfoItemViewDataBean.addressCityAreaBean;
            // The row's current address bean, if any, is passed as the filter. The chosen area's
            // full address becomes the row text and is stored on the row's data bean.
            localPresenter.showAddressPicker(filterBean, new CityAreaChooseCallback() {
                @Override
                public void onChoosedCityArea(AddressCityAreaBean addressCity) {
                    if (PatchProxy.isSupport(new Object[]{addressCity}, this, changeQuickRedirect, false, "43aae70cc543cb39c6b331df07dfc88a", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{addressCity}, this, changeQuickRedirect, false, "43aae70cc543cb39c6b331df07dfc88a");
                        return;
                    }
                    itemView.setText(addressCity.getFullAddress());
                    itemView.commonInfoItemViewDataBean.addressCityAreaBean = addressCity;
                }
            });
        } else if (index == 4) {
            showDatePicker(itemView);
        } else if (index == 6) {
            CommonInfoItemConfigBean tag = (CommonInfoItemConfigBean) itemView.getTag();
            if (tag == null)
                return;
            // chooseMap takes precedence over chooseList, and only chooseMap supplies a code.
            if (tag.chooseMap != null && tag.chooseMap.size() > 0) {
                showSelectList(itemView, tag.chooseMap);
            } else if (tag.chooseList != null && tag.chooseList.length > 0) {
                showSelectList(itemView, tag.chooseList);
            }
        } else if (index == 7) {
            localPresenter.onItemSelectEvent(itemView.commonInfoItemViewDataBean.key, itemView);
        }
    }

    /**
     * Clicks on a row's instruction icon trigger no action on this page.
     */
    @Override
    public void onInstructionIconClicked(MtPersonalInfoInputView itemView) {

    }

    @Override
    public void onPhoneBookClicked(MtPersonalInfoInputView itemView) {
        if (PatchProxy.isSupport(new Object[]{itemView}, this, changeQuickRedirect, false, "9374da4c8b021434e7be05753bd969ce", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{itemView}, this, changeQuickRedirect, false, "9374da4c8b021434e7be05753bd969ce");
            return;
        }
        // Which row was clicked does not matter: the chosen contact comes back through
        // onContactSelected and fills rows by key.
        phoneBookAccesser.startContact();
    }

    private void parseBirthDayFromView(MtPersonalInfoInputView textView) {
        if (PatchProxy.isSupport(new Object[]{textView}, this, changeQuickRedirect, false, "870ff7090e36824f7e1437865ddead71", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textView}, this, changeQuickRedirect, false, "870ff7090e36824f7e1437865ddead71");
            return;
        }
        // An empty or unparsable text sets the calendar to the current time. The default
        // SimpleDateFormat is lenient, so "1990-13-01" parses as 1991-01-01, while "05/03/1990"
        // throws and falls back to now.
        String birDate = textView.getText().toString();
        if (!TextUtils.isEmpty(birDate)) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
            try {
                calendar.setTimeInMillis(sdf.parse(birDate).getTime());
            } catch (ParseException e) {
                calendar.setTimeInMillis(SntpClock.currentTimeMillis());
                e.printStackTrace();
            }
        } else {
            calendar.setTimeInMillis(SntpClock.currentTimeMillis());
        }
    }

    @Override
    public void onBackPressed() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d898033cffb5126efff80ef0f31ff5f0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d898033cffb5126efff80ef0f31ff5f0");
            return;
        }
        // The keyboard binder sees the back press first; when it intercepts it, the activity stays
        // open.
        boolean isIntercept = implKeyboardBinder.interceptorOnBackPressed();
        if (!isIntercept) {
            super.onBackPressed();
        }
    }

    public void onDeleteOk(int current, ISelectItemData<T> item) {
        if (PatchProxy.isSupport(new Object[]{new Integer(current), item}, this, changeQuickRedirect, false, "15ed141aa48c1f1d76d0af611cf2d604", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(current), item}, this, changeQuickRedirect, false, "15ed141aa48c1f1d76d0af611cf2d604");
            return;
        }
        // current is a string resource id shown as a toast before the delete result is set and the
        // page closes.
        showToast(current);
        setResult(item, RESULT_CODE_DELETE_COMPLETE);
        close();
    }

    public void onEditOk(ISelectItemData<T> item) {
        if (PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "f0176c3c3812c421ee150aaf4f3f3597", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "f0176c3c3812c421ee150aaf4f3f3597");
            return;
        }
        // An oper that is neither type sets no result, but the page still closes.
        if (oper == TYPE_EDIT) {
            setResult(item, RESULT_CODE_EDIT_COMPLETE);
        } else if (oper == TYPE_NEW) {
            setResult(item, RESULT_CODE_CREATE_COMPLETE);
        }
        close();
    }

    private void setResult(ISelectItemData<T> item, int resultCode) {
        if (PatchProxy.isSupport(new Object[]{item, new Integer(resultCode)}, this, changeQuickRedirect, false, "baa3a628dd2a44f4e6645a2813bffe9c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{item, new Integer(resultCode)}, this, changeQuickRedirect, false, "baa3a628dd2a44f4e6645a2813bffe9c");
            return;
        }
        // The item travels as a Serializable under BKEY_RESULT together with the given result
        // code.
        Bundle result = new Bundle();
        result.putSerializable(BKEY_RESULT, item);
        Intent intent = new Intent();
        intent.putExtras(result);
        setResult(resultCode, intent);
    }

    @Override
    public void onPause() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "691a45e929cc0ed6598fde6ba77a8960", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "691a45e929cc0ed6598fde6ba77a8960");
            return;
        }
        super.onPause();
        // Mirrors onResume, so the custom keyboard never keeps fields registered while the page is
        // paused.
        if (!HotelPlusContactsUtils.isEmpty(editTextUsingXkeyBoardList)) {
            for (EditText editText : editTextUsingXkeyBoardList) {
                unregisterEditText(editText);
            }
        }
    }

    @Override
    public void registerEditText(final EditText edittext) {
        if (PatchProxy.isSupport(new Object[]{edittext}, this, changeQuickRedirect, false, "4f1c832b7bea91f692174b458930d742", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{edittext}, this, changeQuickRedirect, false, "4f1c832b7bea91f692174b458930d742");
            return;
        }

        // Delegates to the keyboard binder; onResume calls this for every field in
        // editTextUsingXkeyBoardList.
        implKeyboardBinder.registerEditText(edittext);
    }

    @Override
    public void unregisterEditText(EditText edittext) {
        if (PatchProxy.isSupport(new Object[]{edittext}, this, changeQuickRedirect, false, "27f0da22fd6455109d3feb1930565f5a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{edittext}, this, changeQuickRedirect, false, "27f0da22fd6455109d3feb1930565f5a");
            return;
        }
        implKeyboardBinder.unregisterEditText(edittext);
    }

    /**
     * 按验证结果，修改状态
     */
    public void handleCheckResult(CheckResult result, String key) {
        if (PatchProxy.isSupport(new Object[]{result, key}, this, changeQuickRedirect, false, "73307197bae091fdb6a53652f6298299", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{result, key}, this, changeQuickRedirect, false, "73307197bae091fdb6a53652f6298299");
            return;
        }
        // A null or passing result does nothing. An explicit errorString is used before
        // errorStringId. When requestFocus is set, focus moves to the row whose config key equals
        // key.
        if (result != null && !result.isPass) {
            // showType 为 1 时以dialog显示，否则toast
            if (result.showType == 1) {
                if (result.errorString == null)
                    showErrorMessageDialog(result.errorStringId);
                else
                    showErrorMessageDialog(result.errorString);
            } else {
                if (result.errorString == null)
                    showToast(result.errorStringId);
                else
                    showToast(result.errorString);
            }
            if (result.requestFocus) {
                MtPersonalInfoInputView itemView = findViewBy(key);
                if (itemView != null)
                    itemView.focusRequest();
            }
        }

    }

    public MtPersonalInfoInputView findViewBy(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "837997ab71bd7f892dfda2329ae1e445", 4611686018427387904L)) {
            return (MtPersonalInfoInputView) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "837997ab71bd7f892dfda2329ae1e445");
        }

        // Returns the first row whose config-bean key equals key exactly, with case counted
        // (TextUtils.equals also treats two nulls as equal), or null. The update methods below
        // match the data-bean key ignoring case instead.
        if (llContent != null) {
            int chilcount = llContent.getChildCount();
            for (int i = 0; i < chilcount; i++) {
                View chilview = llContent.getChildAt(i);
                if (chilview instanceof MtPersonalInfoInputView) {
                    MtPersonalInfoInputView itemView = (MtPersonalInfoInputView) chilview;
                    if (TextUtils.equals(key, itemView.commonInfoItemConfigBean.key)) {
                        return itemView;
                    }
                }
            }
        }
        return null;
    }

    @Override
    public void finish() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "45dd0c232c2dfae118df1b25c99365e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "45dd0c232c2dfae118df1b25c99365e7");
            return;
        }
        // The close animation plays on every exit, including the early finish in onCreate.
        super.finish();
        overridePendingTransition(0, R.anim.trip_hplus_contacts_activity_close);
    }

    /**
     * 更新对应位置的CommonInfoItemViewDataBean的对象，并刷新Ui的内容部分
     */
    public boolean updateSingleCommonInfoItemView(CommonInfoItemViewDataBean bean) {
        if (PatchProxy.isSupport(new Object[]{bean}, this, changeQuickRedirect, false, "84bba8792ecea007b54b1d195dcd867c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{bean}, this, changeQuickRedirect, false, "84bba8792ecea007b54b1d195dcd867c")).booleanValue();
        }
        // Replaces the first row's data bean whose key matches ignoring case, whether or not its
        // text changes. Returns true when the text already equals bean.content or no row matches,
        // and false after setting new text. For example, text "A" with content "A" gives true;
        // content "B" sets the text and gives false.
        if (llContent != null) {
            int chilcount = llContent.getChildCount();
            for (int i = 0; i < chilcount; i++) {
                View chilview = llContent.getChildAt(i);
                if (chilview instanceof MtPersonalInfoInputView) {
                    MtPersonalInfoInputView itemView = (MtPersonalInfoInputView) chilview;
                    CommonInfoItemViewDataBean oldBean = itemView.commonInfoItemViewDataBean;
                    if (oldBean != null && oldBean.key != null && oldBean.key.equalsIgnoreCase(bean.key)) {
                        String oldString = itemView.getText();
                        itemView.commonInfoItemViewDataBean = bean;
                        if (oldString != null && oldString.equals(bean.content))
                            return true;
                        itemView.setText(bean.content);
                        return false;
                    }
                }
            }
        }
        return true;
    }

    /**
     * 更新页面元素
     */
    public void updateSingleCommonInfoItemView(String key, String content) {
        if (PatchProxy.isSupport(new Object[]{key, content}, this, changeQuickRedirect, false, "9619c554d022d491598e6978e1456734", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key, content}, this, changeQuickRedirect, false, "9619c554d022d491598e6978e1456734");
            return;
        }
        // Sets only the text of the first row whose data-bean key matches ignoring case; the
        // bean's content stays as it was until getContentDataBean copies the text in.
        if (llContent != null) {
            int chilcount = llContent.getChildCount();
            for (int i = 0; i < chilcount; i++) {
                View chilview = llContent.getChildAt(i);
                if (chilview instanceof MtPersonalInfoInputView) {
                    MtPersonalInfoInputView itemView = (MtPersonalInfoInputView) chilview;
                    CommonInfoItemViewDataBean oldBean = itemView.commonInfoItemViewDataBean;
                    if (oldBean != null && oldBean.key != null && oldBean.key.equalsIgnoreCase(key)) {
                        itemView.setText(content);
                        return;
                    }
                }
            }
        }
    }

    /**
     * 获取对应key的CommonInfoItemViewDataBean对象
     */
    public CommonInfoItemViewDataBean getCommonInfoItemDataBean(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "f087b63929db9cb0d3629641344f194c", 4611686018427387904L)) {
            return (CommonInfoItemViewDataBean) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "f087b63929db9cb0d3629641344f194c");
        }
        // Looks the row up by exact config key and returns the row's live bean, so changes to it
        // are seen by later collection; returns null when no row matches.
        MtPersonalInfoInputView itemView = findViewBy(key);
        if (itemView == null)
            return null;
        return itemView.commonInfoItemViewDataBean;
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c4a05dd2a56a8f46ee15eb7467d76250", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c4a05dd2a56a8f46ee15eb7467d76250");
            return;
        }
        // Dialogs are dismissed and references cleared before super.onDestroy, and the presenter
        // is released here as well.
        if (null != mProgressDialog) {
            hideProgressDialog();
            mProgressDialog = null;
        }
        if (null != mDeleteDialog) {
            mDeleteDialog.dismiss();
            mDeleteDialog = null;
        }

        if (localPresenter != null) {
            localPresenter.onDestroy();
            localPresenter = null;
        }
        super.onDestroy();
    }

    /**
     * 页面初始化的跳转
     */
    public static void jumpToNewPage(String category, Activity activity, int requcode) {
        if (PatchProxy.isSupport(new Object[]{category, activity, new Integer(requcode)}, null, changeQuickRedirect, true, "0593410cc6cca1edb1e1d0e704083f47", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, activity, new Integer(requcode)}, null, changeQuickRedirect, true, "0593410cc6cca1edb1e1d0e704083f47");
            return;
        }
        // The category must have a config here, since the result is dereferenced directly. The
        // presenter is given null edit data for a new entry before the page starts in TYPE_NEW
        // mode with the open animation.
        AbstractCommonInfoConfig commonInfoConfig = CommonInfoConfigManager.getConfig(category);
        AbstractCommonInfoEditPresenter presenter = commonInfoConfig.getEditPageConfig().getCommonInfoEditPresenter();
        if (presenter != null)
            presenter.setEditData(null, activity.getApplicationContext(), category);
        activity.startActivityForResult(buildIntent(TYPE_NEW, activity, category), requcode);
        activity.overridePendingTransition(R.anim.trip_hplus_contacts_activity_open, 0);
    }

    /**
     * 页面初始化的跳转
     */
    public static void jumpToNewPage(String category, Fragment fragment, int requcode) {
        if (PatchProxy.isSupport(new Object[]{category, fragment, new Integer(requcode)}, null, changeQuickRedirect, true, "81f661f3e78c585fdd539a60d98e673b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{category, fragment, new Integer(requcode)}, null, changeQuickRedirect, true, "81f661f3e78c585fdd539a60d98e673b");
            return;
        }
        // The presenter is prepared before the activity check, so a detached fragment still resets
        // the edit data but starts nothing.
        AbstractCommonInfoConfig commonInfoConfig = CommonInfoConfigManager.getConfig(category);
        AbstractCommonInfoEditPresenter presenter = commonInfoConfig.getEditPageConfig().getCommonInfoEditPresenter();
        if (presenter != null)
            presenter.setEditData(null, fragment.getContext(), category);
        Activity activity = fragment.getActivity();
        if (activity == null)
            return;

        fragment.startActivityForResult(buildIntent(TYPE_NEW, activity, category), requcode);
        activity.overridePendingTransition(R.anim.trip_hplus_contacts_activity_open, 0);
    }

    //创建进度条dialog
    private ProgressDialog createProgressDlg(Context context, int theme,
                                             CharSequence title, CharSequence message, boolean indeterminate, boolean cancelable,
                                             DialogInterface.OnCancelListener cancelListener) {
        if (PatchProxy.isSupport(new Object[]{context, new Integer(theme), title, message, new Byte(indeterminate ? (byte) 1 : (byte) 0), new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "8b35b55e0f17d7f1bb9c5ccc5a414f3c", 4611686018427387904L)) {
            return (ProgressDialog) PatchProxy.accessDispatch(new Object[]{context, new Integer(theme), title, message, new Byte(indeterminate ? (byte) 1 : (byte) 0), new Byte(cancelable ? (byte) 1 : (byte) 0), cancelListener}, this, changeQuickRedirect, false, "8b35b55e0f17d7f1bb9c5ccc5a414f3c");
        }
        // Builds the progress dialog with the given theme, applies all settings, then shows it
        // before returning it.
        ProgressDialog progressDialog = new ProgressDialog(context, theme);
        progressDialog.setTitle(title);
        progressDialog.setMessage(message);
        progressDialog.setIndeterminate(indeterminate);
        progressDialog.setCancelable(cancelable);
        progressDialog.setOnCancelListener(cancelListener);
        progressDialog.show();
        return progressDialog;
    }

    @Override
    public Activity getActivity() {
        // Returns this activity itself to whatever holds it through the view interface.
        return this;
    }
}
