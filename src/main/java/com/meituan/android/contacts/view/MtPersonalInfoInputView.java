/*
 * Builds one form row in code: a fixed-width label column on the left, then either an editable
 * text field or a read-only text view, plus optional instruction, arrow and phone-book icons.
 * Settings come either from XML attributes or from a config bean and theme. Both constructors fill
 * the fields before calling createView, because addRowName and addRowContent read them while
 * building children. The inputs value decides which widget exists, and setText, getText and
 * setTextwatcher route to that widget. Taps on the icons or on the row are passed to the
 * registered OnClickListener, which is checked for null at click time.
 */
package com.meituan.android.contacts.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.android.contacts.R;
import com.meituan.android.base.BaseConfig;
import com.meituan.android.contacts.config.ThemeConfig;
import com.meituan.android.contacts.model.bean.CommonInfoItemConfigBean;
import com.meituan.android.contacts.model.bean.CommonInfoItemViewDataBean;
import com.meituan.android.contacts.utils.HotelPlusContactsUtils;
import com.meituan.android.contacts.utils.PhoneBookAccesser;
import com.meituan.android.hplus.customizekeyboard.ImplKeyboardBinder;
import com.meituan.android.hplus.customizekeyboard.MtEditTextWithClearButton;

public class MtPersonalInfoInputView extends LinearLayout {
    /**
     * Values for inputs: 1 builds an editable field, 2 a tappable read-only row with an arrow
     * icon, and 3 a plain read-only text view; any value other than 1 takes the read-only branch.
     */
    public static final int INPUT_EDIT_TEXT = 1;
    public static final int INPUT_CHOOSE = 2;
    public static final int JUST_SHOW = 3;
    /**
     * Width of the label column, converted with dp2px in addRowName, so the content of every row
     * starts at the same horizontal offset.
     */
    public static final int ROW_NAME_WIDTH_IN_DP = 90;
    public static final int DISTANCE_IN_DP_TO_SCREEN_LEFT = 12;
    /**
     * Passed straight to setTextSize, which treats a bare number as scaled pixels.
     */
    public static final int DEFAULT_ROW_NAME_TEXT_SIZE = 15;
    public static final int DEFAULT_ROW_INPUT_TEXT_SIZE = 14;
    /**
     * Padding in dp applied on all four sides of the instruction, arrow and phone-book icons.
     */
    public static final int PADDING = 4;
    /**
     * Only codes 2 and 3 set an input type on the editable field, and code 1 skips the
     * hide-keyboard focus listener; in choose mode the code is handed to onRowItemClicked so the
     * listener can pick a picker.
     */
    public static final int TOOL_NUM_X_KEYBOARD = 1;// 数字键盘
    public static final int TOOL_NUM_KEYBOARD = 2;// 数字键盘
    public static final int TOOL_CHAR_KEYBOARD = 3;// 字母键盘
    public static final int TOOL_DATE_PICKER = 4;// 日期选择器
    public static final int TOOL_ADDRESS_PICKER = 5;// 地址选择器
    public static final int TOOL_LIST_DIALOG = 6;// 列表对话框
    public static final int TOOL_CUSTOM = 7;// 自定义


    public static final int DEFAULT_HOTEL_ICON_QUESTION = R.drawable.trip_hplus_contacts_icon_question;
    public static final int DEFAULT_HOTEL_ICON_RIGHT_ARROW = R.drawable.trip_hplus_contacts_icon_right_arrow;
    public static final int DEFAULT_HOTEL_ICON_PHONE_BOOK = R.drawable.trip_hplus_contacts_phone_book_selector;

    public String hintText;
    public String title;
    /**
     * Overwritten by both constructors before createView runs.
     */
    public int inputs = 1;
    public boolean instruction = false;
    /**
     * Set only by the bean constructor, so rows inflated from XML never show the phone-book icon.
     */
    private boolean showPhonebook = false;
    /**
     * The XML constructor does not read this, so XML rows keep the character keyboard default and
     * get plain text input.
     */
    public int inputTools = TOOL_CHAR_KEYBOARD;


    public int titetextsize = DEFAULT_ROW_NAME_TEXT_SIZE;
    public int inputtextsize = DEFAULT_ROW_INPUT_TEXT_SIZE;
    public int instructionDrawable = DEFAULT_HOTEL_ICON_QUESTION;
    public int chooseDrawable = DEFAULT_HOTEL_ICON_RIGHT_ARROW;
    /**
     * Replaced by processTheme when a theme is given; read in addRowContent, so it must be set
     * before createView.
     */
    public int phoneBookDrawableId = DEFAULT_HOTEL_ICON_PHONE_BOOK;

    // 是否需要输入多行
    public boolean isMultiLine = false;

    /**
     * Null for rows built from XML; createView checks this before reading the blank-block flag.
     */
    public CommonInfoItemConfigBean commonInfoItemConfigBean;
    public CommonInfoItemViewDataBean commonInfoItemViewDataBean;

    public MtEditTextWithClearButton mtEditTextWithClearButton;
    public TextView tvPersonalInfo;
    public ImageView ivInstruction;
    /**
     * Horizontal row that holds, left to right, the label column, the content widget and any
     * trailing icons.
     */
    public LinearLayout containner;
    public MtPersonalInfoInputView.OnClickListener onClickListener;
    public ImplKeyboardBinder implKeyboardBinder;
    /**
     * Kept only for reference; the listener is attached to the widget once, inside setTextwatcher.
     */
    private TextWatcher textwatcher;

    /**
     * Callbacks fired from the instruction icon, the phone-book icon and, in choose mode, the
     * whole row.
     */
    public interface OnClickListener {
        void onInstructionIconClicked(MtPersonalInfoInputView info);
        void onPhoneBookClicked(MtPersonalInfoInputView info);
        void onRowItemClicked(MtPersonalInfoInputView info, int inputTool);
    }


    public MtPersonalInfoInputView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The typed array must be recycled after the last read, which happens just before
        // createView.
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.trip_hplus_contacts_personalInfoInputView);
        hintText = a.getString(R.styleable.trip_hplus_contacts_personalInfoInputView_hintText);
        title = a.getString(R.styleable.trip_hplus_contacts_personalInfoInputView_titletext);
        inputs = a.getInt(R.styleable.trip_hplus_contacts_personalInfoInputView_inputs, INPUT_EDIT_TEXT);
        instruction = a.getBoolean(R.styleable.trip_hplus_contacts_personalInfoInputView_instruction, false);
        titetextsize = a.getInt(R.styleable.trip_hplus_contacts_personalInfoInputView_titetextsize, DEFAULT_ROW_NAME_TEXT_SIZE);
        inputtextsize = a.getInt(R.styleable.trip_hplus_contacts_personalInfoInputView_inputtextsize, DEFAULT_ROW_INPUT_TEXT_SIZE);
        instructionDrawable = a.getResourceId(R.styleable.trip_hplus_contacts_personalInfoInputView_instructionDrawable, DEFAULT_HOTEL_ICON_QUESTION);
        chooseDrawable = a.getResourceId(R.styleable.trip_hplus_contacts_personalInfoInputView_chooseDrawable, DEFAULT_HOTEL_ICON_RIGHT_ARROW);
        a.recycle();
        createView();
    }

    /**
     * The bean is dereferenced at once and must not be null; themeConfig may be null and then the
     * default phone-book drawable stays.
     */
    public MtPersonalInfoInputView(Context context, CommonInfoItemConfigBean commonInfoItemConfigBean, ThemeConfig themeConfig) {
        super(context);
        hintText = commonInfoItemConfigBean.hintText;
        title = commonInfoItemConfigBean.title;
        inputs = commonInfoItemConfigBean.inputType;
        instruction = commonInfoItemConfigBean.instruction;
        inputTools = commonInfoItemConfigBean.inputTool;
        showPhonebook = commonInfoItemConfigBean.showPhoneBook;
        isMultiLine= commonInfoItemConfigBean.isMultiLine;
        this.commonInfoItemConfigBean=commonInfoItemConfigBean;
        // Runs before createView because the phone-book icon picks its drawable from
        // phoneBookDrawableId while being built.
        processTheme(themeConfig);
        createView();
    }

    private void processTheme(ThemeConfig themeConfig) {
        if (themeConfig == null) {
            return;
        }
        phoneBookDrawableId = themeConfig.getPhoneBookSelectorID();
    }

    /**
     * Null is ignored. Each call adds another listener to the active widget, and earlier ones stay
     * attached.
     */
    public void setTextwatcher(TextWatcher textwatcher) {
        if (textwatcher == null) {
            return;
        }
        this.textwatcher = textwatcher;
        if (inputs == INPUT_EDIT_TEXT) {
            if (mtEditTextWithClearButton == null) {
                return;
            }
            mtEditTextWithClearButton.addTextChangedListener(textwatcher);
        } else {
            if (tvPersonalInfo == null) {
                return;
            }
            tvPersonalInfo.addTextChangedListener(textwatcher);
        }
    }


    /**
     * Writes to the edit field in editable mode, otherwise to the read-only text view; nothing
     * happens if that widget is missing.
     */
    public void setText(String text) {
        if (inputs == INPUT_EDIT_TEXT) {
            if (mtEditTextWithClearButton == null) {
                return;
            }
            mtEditTextWithClearButton.setText(text);
        } else {
            if (tvPersonalInfo == null) {
                return;
            }
            tvPersonalInfo.setText(text);
        }
    }

    /**
     * Returns an empty string for an empty widget; null is returned only when the widget for the
     * current mode does not exist.
     */
    public String getText() {
        if (inputs == INPUT_EDIT_TEXT) {
            if (mtEditTextWithClearButton == null) {
                return null;
            }
            return mtEditTextWithClearButton.getText().toString();
        } else {
            if (tvPersonalInfo == null) {
                return null;
            }
            return tvPersonalInfo.getText().toString();
        }
    }

    public void setListener(MtPersonalInfoInputView.OnClickListener onClickListener) {
        this.onClickListener = onClickListener;
    }



    /**
     * Children are added in order: the optional blank block first, so it sits above the row in
     * this vertical layout, then the row holding the label and content.
     */
    public void createView() {
        setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        setOrientation(LinearLayout.VERTICAL);
        if(commonInfoItemConfigBean != null && commonInfoItemConfigBean.isNeedAddBlankBlockTop){
            inflate(getContext(), R.layout.trip_hplus_contacts_layout_common_info_blank, this);
        }
        containner = new LinearLayout(getContext());
        containner.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT));
        containner.setOrientation(LinearLayout.HORIZONTAL);
        containner.setGravity(Gravity.CENTER_VERTICAL);
        // 12 dp of padding on every side of the row.
        int padding = BaseConfig.dp2px(12);
        containner.setPadding(padding, padding, padding, padding);
        addRowName();
        addRowContent();
        addView(containner);


    }

    /**
     * Uses the application context to reach the input method service and closes the keyboard
     * attached to the given view's window.
     */
    public void hideKeyboard(View v) {
        InputMethodManager imm = (InputMethodManager) getContext().getApplicationContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(v.getWindowToken(), 0);
    }


    private void addRowContent() {
        // The row selector background is set on this whole view, so it also covers the blank
        // block.
        setBackgroundResource(R.drawable.trip_hplus_contacts_white_list_row_selector);
        if (inputs == INPUT_EDIT_TEXT) {
            mtEditTextWithClearButton = new MtEditTextWithClearButton(getContext());
            if (!TextUtils.isEmpty(hintText)) {
                mtEditTextWithClearButton.setHint(hintText);
                mtEditTextWithClearButton.setHintTextColor(getResources().getColor(R.color.trip_hplus_contacts_row_content_hint_color));
            }
            mtEditTextWithClearButton.setTextColor(getResources().getColor(R.color.trip_hplus_contacts_edit_text_normal));
            mtEditTextWithClearButton.setTextSize(inputtextsize);
            // Width 0 with weight 1 lets the field take whatever space is left after the label
            // column and trailing icons.
            mtEditTextWithClearButton.setLayoutParams(new LinearLayout.LayoutParams(0, LayoutParams.WRAP_CONTENT, 1));
            mtEditTextWithClearButton.setPadding(0, 0, 0, 0);
            // setBackground exists only from API 16; older devices use the deprecated call. A null
            // background removes the default underline.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.JELLY_BEAN) {
                mtEditTextWithClearButton.setBackgroundDrawable(null);
            } else {
                mtEditTextWithClearButton.setBackground(null);
            }

            // Hides the keyboard when focus leaves the field, except for tool code 1, which leaves
            // the keyboard state untouched.
            if(inputTools!=TOOL_NUM_X_KEYBOARD){
                mtEditTextWithClearButton.setOnFocusChangeListener(new OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if(!hasFocus){
                            hideKeyboard(v);
                        }
                    }
                });
            }

            // 不同类型的输入框
            if(inputTools==TOOL_CHAR_KEYBOARD) {
                // 字母键盘
                if (isMultiLine) {
                    // Single-line mode is turned off so the multi-line flag below can wrap text
                    // onto new lines.
                    mtEditTextWithClearButton.setSingleLine(false);
                    // 输入多行
                    mtEditTextWithClearButton.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                } else {
                    // Plain text input in a single line; tool codes other than 2 and 3 skip this
                    // block and keep the widget's default input type.
                    mtEditTextWithClearButton.setInputType(InputType.TYPE_CLASS_TEXT);
                }
            }else if(inputTools==TOOL_NUM_KEYBOARD){
                // 数字键盘
                if (isMultiLine) {
                    mtEditTextWithClearButton.setSingleLine(false);
                    // 输入多行
                    mtEditTextWithClearButton.setInputType(InputType.TYPE_CLASS_PHONE | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
                } else {
                    // The phone class shows a dial-style keypad of digits and phone symbols.
                    mtEditTextWithClearButton.setInputType(InputType.TYPE_CLASS_PHONE);
                }
            }

            // Added after the label column, so the field appears to its right.
            containner.addView(mtEditTextWithClearButton);
        } else {

            // Only the inner row is clickable, not the blank block above it; the tool code is
            // passed along so the listener knows which picker to open.
            if(inputs==INPUT_CHOOSE){
                containner.setClickable(true);
                containner.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (onClickListener != null) {
                            onClickListener.onRowItemClicked(MtPersonalInfoInputView.this,inputTools);
                        }
                    }
                });
            }

            tvPersonalInfo = new TextView(getContext());
            if (!TextUtils.isEmpty(hintText)) {
                tvPersonalInfo.setHint(hintText);
                tvPersonalInfo.setHintTextColor(getResources().getColor(R.color.trip_hplus_contacts_row_content_hint_color));
            }
            tvPersonalInfo.setTextColor(getResources().getColor(R.color.trip_hplus_contacts_edit_text_normal));
            tvPersonalInfo.setTextSize(inputtextsize);
            // Weight 1 lets the text take the remaining width while still leaving room for the
            // arrow icon added after it.
            tvPersonalInfo.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT, 1));
            containner.addView(tvPersonalInfo);

            // The arrow is added after the text so it sits at the right end of the row.
            if (inputs == INPUT_CHOOSE) {
                ImageView iconView = new ImageView(getContext());
                int padding = BaseConfig.dp2px(PADDING);
                iconView.setPadding(padding, padding, padding, padding);
                iconView.setImageDrawable(getResources().getDrawable(chooseDrawable));
                containner.addView(iconView);
            }

        }

        // Shown only when the flag is set and some activity can handle the phone-book intent; it
        // is added last, after any arrow.
        if (showPhonebook && HotelPlusContactsUtils.isActivityExist(PhoneBookAccesser.getIntent(),getContext())) {
            ImageView iconPhoneBook = new ImageView(getContext());
            int padding = BaseConfig.dp2px(PADDING);
            iconPhoneBook.setPadding(padding, padding, padding, padding);
            iconPhoneBook.setImageDrawable(getResources().getDrawable(phoneBookDrawableId));
            iconPhoneBook.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onPhoneBookClicked(MtPersonalInfoInputView.this);
                    }
                }
            });
            containner.addView(iconPhoneBook);
        }
    }

    /**
     * Only one of the two widgets exists for a given mode, so in practice only one focus request
     * runs.
     */
    public void focusRequest() {
        if (mtEditTextWithClearButton != null) {
            mtEditTextWithClearButton.requestFocus();
        }
        if (tvPersonalInfo != null) {
            tvPersonalInfo.requestFocus();
        }
    }

    /**
     * Builds the fixed-width label column; the title is left blank when empty, and the instruction
     * icon follows it when enabled.
     */
    private void addRowName() {
        LinearLayout rowNameLayout = new LinearLayout(getContext());
        rowNameLayout.setLayoutParams(new LayoutParams(BaseConfig.dp2px(ROW_NAME_WIDTH_IN_DP), LayoutParams.WRAP_CONTENT));
        rowNameLayout.setGravity(Gravity.CENTER_VERTICAL);

        TextView rowName = new TextView(getContext());
        rowName.setLayoutParams(new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rowName.setTextColor(getResources().getColor(R.color.trip_hplus_contacts_row_name_color));
        rowName.setTextSize(titetextsize);
        rowName.setGravity(Gravity.NO_GRAVITY);
        rowName.setPadding(0, 0, BaseConfig.dp2px(4), 0);
        if (!TextUtils.isEmpty(title)) {
            rowName.setText(title);
        }
        rowNameLayout.addView(rowName);

        // The icon sits inside the label column right after the title, so it stays within the
        // fixed column width.
        if (instruction) {
            ivInstruction = new ImageView(getContext());
            ivInstruction.setClickable(true);
            int padding = BaseConfig.dp2px(PADDING);
            ivInstruction.setPadding(padding, padding, padding, padding);
            ivInstruction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (onClickListener != null) {
                        onClickListener.onInstructionIconClicked(MtPersonalInfoInputView.this);
                    }
                }
            });
            ivInstruction.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
            ivInstruction.setImageDrawable(getResources().getDrawable(instructionDrawable));
            rowNameLayout.addView(ivInstruction);
        }
        // Added before addRowContent runs, which keeps the label column as the first child of the
        // row.
        containner.addView(rowNameLayout);
    }
}
