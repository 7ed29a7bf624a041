/*
 * Builds a single-line login input as a horizontal row: an optional "+code" country label with a
 * thin divider, a text field that takes the leftover width, an eye icon that toggles password
 * masking and an icon that clears the text, with a bottom line drawn under the whole row. The
 * two-argument constructor reads the XML attributes, creates each child view, installs the filters
 * and focus listener, adds the children in left-to-right order and only then creates the line
 * paint. Focus on the inner field drives the shared state: it switches the line color, shows or
 * hides the two icons and triggers a redraw. The public setters and getters work on that inner
 * field once construction has finished.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.drawable.Drawable;
import android.text.InputFilter;
import android.text.InputType;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.ActionMode;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.ResourceIds.ColorIds;
import com.meituan.ssologin.ResourceIds.DrawableIds;
import com.meituan.ssologin.ResourceIds.StyleableIds;
import com.meituan.ssologin.utils.DeviceUiUtils;

public class LoginEditText extends LinearLayout {
    /**
     * Shared hook for the PatchProxy checks at the top of each method: when isSupport returns
     * true, accessDispatch handles the call and the rest of the method body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private ImageView eyeIcon;
    private ImageView quickClearIcon;
    private EditText editText;
    private Paint linePaint;
    private TextView countryCodeView;
    /**
     * Set from XML; when true, the eye icon is shown while the field has focus.
     */
    private boolean haveEye;
    /**
     * Set from XML; setInputEnabled(false) sets it to false and nothing sets it back, so the clear
     * icon stays hidden on later focus.
     */
    private boolean haveQuickClear;
    private boolean focusable;
    /**
     * Attribute code mapped in initEditText: 0 email text, 1 phone, 2 password, any other value
     * plain text; 2 also turns off the selection menu.
     */
    private int inputType;
    /**
     * Values of 0 or less mean no length limit; only positive values add a LengthFilter.
     */
    private int maxLength;
    private boolean focusChange;
    /**
     * Starting text from XML, later overwritten by setText; getText reads the field's live content
     * instead of this value.
     */
    private String text;
    private String hint;
    private int imeOptions;
    /**
     * Set once showSoftInput succeeds and never reset, so it is shared by every listener that
     * focusEditText registers.
     */
    private boolean globalLayoutDone;

    /**
     * Read from XML at construction; a non-empty value there is what decides whether the label and
     * divider are added to the row.
     */
    private String countryCode;
    private CountryCodeClickListener countryCodeClickListener;

    public LoginEditText(Context context) {
        this(context, null);
        // this(context, null) has already built the whole view by the time this check runs, so a
        // redirect here only skips what follows, not the setup.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "3824672b5e89b8927939db490b0175c6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "3824672b5e89b8927939db490b0175c6");
            return;
        }
    }

    public LoginEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a00731a9e428a9918e79a22a10272c98", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "a00731a9e428a9918e79a22a10272c98");
            return;
        }
        // Cleared before any child view exists, so the first focusEditText call is able to request
        // the keyboard.
        globalLayoutDone = false;
        // initAttributes creates the child views and the focus listener that uses linePaint; this
        // works because that listener only runs after the constructor, by which point initPaint
        // has set the paint.
        initAttributes(context, attrs);
        initPaint();
    }

    public void setCountryCode(String code) {
        if (PatchProxy.isSupport(new Object[]{code}, this, changeQuickRedirect, false, "76db6d98118bc9576e62b9b41e964d3f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{code}, this, changeQuickRedirect, false, "76db6d98118bc9576e62b9b41e964d3f");
            return;
        }
        this.countryCode = code;
        // Only the label text changes here; if XML gave no code, the label was never added to the
        // row, so it stays off screen.
        countryCodeView.setText("+" + code);
    }

    public String getCountryCode() {
        return countryCode;
    }

    public void setOnFocusChange(boolean focusChange) {
        this.focusChange = focusChange;
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "9449831e108f4037b9e66cb5bf4f836d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "9449831e108f4037b9e66cb5bf4f836d");
            return;
        }
        float startX = 0;
        // The line runs from the left edge 0.5 dp above the bottom to the right edge at the
        // bottom; with a height of 100 px and 0.5 dp equal to 1 px it goes from (0, 99) to (width,
        // 100).
        float startY = getMeasuredHeight() - DeviceUiUtils.dpToPx(getContext(), 0.5f);
        float stopX = getMeasuredWidth();
        float stopY = getMeasuredHeight();
        canvas.drawLine(startX, startY, stopX, stopY, linePaint);
        // The line is drawn before the parent's own drawing; the child views are drawn after
        // onDraw returns, so they sit on top of it.
        super.onDraw(canvas);
    }

    private void initAttributes(final Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d5cac6949f72acea878fbae5410ba494", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "d5cac6949f72acea878fbae5410ba494");
            return;
        }
        // A ViewGroup skips onDraw by default, so this is needed for the bottom line to be drawn
        // at all.
        setWillNotDraw(false);
        setOrientation(HORIZONTAL);

        // Attributes missing from XML fall back to the defaults given here: false for the flags, 0
        // for the numbers and null for the strings.
        TypedArray typedArray = context.obtainStyledAttributes(attrs, StyleableIds.LoginEditText);
        haveEye = typedArray.getBoolean(StyleableIds.LoginEditText_login_edit_have_eye, false);
        haveQuickClear = typedArray.getBoolean(StyleableIds.LoginEditText_login_edit_have_quick_clear, false);
        haveEye = typedArray.getBoolean(StyleableIds.LoginEditText_login_edit_have_eye, false);
        haveQuickClear = typedArray.getBoolean(StyleableIds.LoginEditText_login_edit_have_quick_clear, false);
        text = typedArray.getString(StyleableIds.LoginEditText_login_edit_text);
        hint = typedArray.getString(StyleableIds.LoginEditText_login_edit_hint);
        countryCode = typedArray.getString(StyleableIds.LoginEditText_login_country_code);
        imeOptions = typedArray.getInt(StyleableIds.LoginEditText_login_edit_imeOptions, 0);
        inputType = typedArray.getInt(StyleableIds.LoginEditText_login_edit_input_type, 0);
        focusable = typedArray.getBoolean(StyleableIds.LoginEditText_login_edit_focusable, false);
        maxLength = typedArray.getInt(StyleableIds.LoginEditText_login_edit_length, 0);
        // The array is recycled only after every attribute has been read into a field, because the
        // init methods below use those fields and not the array.
        typedArray.recycle();

        // The children must exist before the filters and listeners below are attached and before
        // addViews places them.
        initCountryCode(context);
        initEditText(context);
        initEyeIcon(context);
        initQuickClear(context);
        // 保留长度限制,同时过滤空格
        InputFilter[] filters = maxLength > 0
                ? new InputFilter[]{new SpaceFilter(), new InputFilter.LengthFilter(maxLength)}
                : new InputFilter[]{new SpaceFilter()};
        // setFilters replaces the array set in initEditText, which is why the length limit is
        // given again here: maxLength 11 gives SpaceFilter plus LengthFilter(11), and maxLength 0
        // gives only SpaceFilter.
        editText.setFilters(filters);
        editText.setOnFocusChangeListener(new OnFocusChangeListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (PatchProxy.isSupport(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "43beaa7952d0ff052d09017996756d40", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v, Byte.valueOf(hasFocus ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "43beaa7952d0ff052d09017996756d40");
                    return;
                }
                // On gaining focus the line switches to the accent color and each icon appears
                // only if its XML flag allows it; invalidate is needed because onDraw reads
                // linePaint.
                if (hasFocus) {
                    linePaint.setColor(getResources().getColor(ColorIds.dx_colorAccent));
                    eyeIcon.setVisibility(haveEye ? VISIBLE : GONE);
                    quickClearIcon.setVisibility(haveQuickClear ? VISIBLE : GONE);
                    invalidate();
                } else {
                    eyeIcon.setVisibility(GONE);
                    quickClearIcon.setVisibility(GONE);
                    linePaint.setColor(getResources().getColor(ColorIds.line_color));
                    invalidate();
                }
            }
        });
        if (inputType == 2) { // 密码输入时禁用长按选择菜单
            editText.setCustomSelectionActionModeCallback(new ActionMode.Callback() {
                @Override
                public boolean onCreateActionMode(ActionMode mode, Menu menu) {
                    // Returning false stops the selection action mode from starting, so long-press
                    // shows no cut, copy or paste menu.
                    return false;
                }

                @Override
                public boolean onPrepareActionMode(ActionMode mode, Menu menu) {
                    return false;
                }

                @Override
                public boolean onActionItemClicked(ActionMode mode, MenuItem item) {
                    return false;
                }

                @Override
                public void onDestroyActionMode(ActionMode mode) {

                }
            });
        }
        // Children are added last, after every one of them has been created and configured.
        addViews(context);
    }

    private void addViews(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "8975f5cb3bcc126c43b38f524187a01e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "8975f5cb3bcc126c43b38f524187a01e");
            return;
        }
        // The country label and its divider are added only when XML supplied a non-empty code;
        // otherwise the row starts with the text field.
        if (!TextUtils.isEmpty(countryCode)) {
            LayoutParams countryParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            this.addView(countryCodeView, countryParams);
            View line = new View(context);
            line.setBackgroundColor(getResources().getColor(ColorIds.line_color));
            // The divider is 0.5 dp wide and full height, less 10 dp at the top and bottom, with
            // an 8 dp gap to its right before the text field.
            ViewGroup.MarginLayoutParams params = new ViewGroup.MarginLayoutParams((int) DeviceUiUtils.dpToPx(context, 0.5f), ViewGroup.LayoutParams.MATCH_PARENT);
            params.rightMargin = (int) DeviceUiUtils.dpToPx(context, 8);
            params.topMargin = (int) DeviceUiUtils.dpToPx(context, 10);
            params.bottomMargin = (int) DeviceUiUtils.dpToPx(context, 10);
            this.addView(line, params);
        }

        LayoutParams params = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // With weight 1 the text field takes whatever width the label and icons leave free.
        params.weight = 1;
        this.addView(editText, params);

        // The eye icon is added before the clear icon, so when both are visible the clear icon is
        // the rightmost.
        LayoutParams eyeParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(eyeIcon, eyeParams);

        LayoutParams clearParams = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        this.addView(quickClearIcon, clearParams);
    }

    private void initCountryCode(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "70e65c06abd5257973326d90608fa4fc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "70e65c06abd5257973326d90608fa4fc");
            return;
        }
        // The label is always created, even with no code, so setCountryCode can set its text
        // without a null check.
        countryCodeView = new TextView(context);
        int padding = (int) DeviceUiUtils.dpToPx(context, 13);
        countryCodeView.setPadding(padding, 0, padding, 0);
        countryCodeView.setGravity(Gravity.CENTER_VERTICAL);
        countryCodeView.setText("+" + countryCode);
        countryCodeView.setTextColor(getResources().getColor(ColorIds.color_666666));
        countryCodeView.setTextSize(20);

        Drawable drawable = getResources().getDrawable(DrawableIds.ic_country_code_arrow);
        if (drawable != null) {
            // setCompoundDrawables does not size the drawable itself, so bounds are set from its
            // minimum size first; the arrow then sits right of the text with a 2 dp gap.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());
            countryCodeView.setCompoundDrawables(null, null, drawable, null);
            countryCodeView.setCompoundDrawablePadding((int) DeviceUiUtils.dpToPx(context, 2));
        }

        countryCodeView.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "734d7c53a700e0c19614adc4794c2d97", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "734d7c53a700e0c19614adc4794c2d97");
                    return;
                }
                // A click with no listener registered does nothing.
                if (countryCodeClickListener != null) {
                    countryCodeClickListener.onCountryCodeClick();
                }
            }
        });
    }

    private void initQuickClear(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "b42429b47420e9174b9ddf86da544de5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "b42429b47420e9174b9ddf86da544de5");
            return;
        }
        quickClearIcon = new ImageView(context);
        // This sets the gravity of the row itself, so every child is centered vertically.
        setGravity(Gravity.CENTER_VERTICAL);
        quickClearIcon.setImageResource(DrawableIds.ic_input_quick_clear);
        // Stays hidden until the focus listener shows it, and only when haveQuickClear is true.
        quickClearIcon.setVisibility(GONE);
        int p = (int) DeviceUiUtils.dpToPx(context, 8f);
        quickClearIcon.setPadding(p, p, p, p);
        quickClearIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "6e083239d470b0ea247cc2c41111ec4c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "6e083239d470b0ea247cc2c41111ec4c");
                    return;
                }
                // Empties the field, then passes the same field to DeviceUiUtils.showKeyboard.
                editText.setText("");
                DeviceUiUtils.showKeyboard(context, editText, 0);
            }
        });
    }

    private void initEyeIcon(final Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "9b542e9aa7bd7c2e56dedfdf4cb9b372", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "9b542e9aa7bd7c2e56dedfdf4cb9b372");
            return;
        }
        eyeIcon = new ImageView(context);
        setGravity(Gravity.CENTER_VERTICAL);
        eyeIcon.setImageResource(DrawableIds.ic_eye_close);
        int p = (int) DeviceUiUtils.dpToPx(context, 8f);
        eyeIcon.setPadding(p, p, p, p);
        eyeIcon.setVisibility(GONE);
        eyeIcon.setOnClickListener(new OnClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "a58955361ea12a03f57d330452ebda86", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "a58955361ea12a03f57d330452ebda86");
                    return;
                }
                // The test is an exact match on the type: a field that is unmasked or of another
                // class, such as email text, gets masked with the closed eye, and a masked field
                // becomes plain text with the open eye.
                if (editText.getInputType() != (InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD)) {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
                    eyeIcon.setImageResource(DrawableIds.ic_eye_close);
                } else {
                    editText.setInputType(InputType.TYPE_CLASS_TEXT);
                    eyeIcon.setImageResource(DrawableIds.ic_eye_open);
                }
                // Moves the cursor after the last character once the input type has changed.
                editText.setSelection(editText.getText().length());
            }
        });
    }

    private void initEditText(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "7116f0ea26d76c80881bf482cc1e9032", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "7116f0ea26d76c80881bf482cc1e9032");
            return;
        }
        editText = new EditText(context);
        editText.setGravity(Gravity.CENTER_VERTICAL);
        editText.setHint(hint);
        // Empty or missing XML text leaves the field blank, so only the hint shows.
        if (!TextUtils.isEmpty(this.text)) {
            editText.setText(text);
        }
        editText.setHintTextColor(Color.parseColor("#aaaaaa"));
        editText.setTextSize(20);
        editText.setMaxLines(1);
        editText.setTextColor(Color.parseColor("#333333"));
        // Removing the default background drops the field's own underline, leaving the line drawn
        // in onDraw as the only one.
        editText.setBackground(null);
        // For example, inputType 1 gives a phone keypad, and an unknown code such as 5 falls back
        // to plain text.
        if (inputType == 0) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_EMAIL_ADDRESS);
        } else if (inputType == 1) {
            editText.setInputType(InputType.TYPE_CLASS_PHONE);
        } else if (inputType == 2) {
            editText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
        } else {
            editText.setInputType(InputType.TYPE_CLASS_TEXT);
        }
        // With the default false from XML the field cannot take focus, so the focus listener never
        // shows the icons.
        editText.setFocusable(focusable);
        // Code 1 gives a Done action; 0 and any other value give Next.
        if (imeOptions == 0) {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        } else if (imeOptions == 1) {
            editText.setImeOptions(EditorInfo.IME_ACTION_DONE);
        } else {
            editText.setImeOptions(EditorInfo.IME_ACTION_NEXT);
        }

        // This filter array is replaced in initAttributes by one that also contains SpaceFilter.
        if (maxLength > 0) {
            InputFilter[] filters = {new InputFilter.LengthFilter(maxLength)};
            editText.setFilters(filters);
        }
    }

    private void initPaint() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "070af5daafb07185c7cf1ae812c598a2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "070af5daafb07185c7cf1ae812c598a2");
            return;
        }
        linePaint = new Paint();
        linePaint.setAntiAlias(true);
        linePaint.setColor(getResources().getColor(ColorIds.line_color));
        // No stroke width is set, so the default 0 draws a one-pixel hairline whatever the
        // density.
        linePaint.setStyle(Paint.Style.STROKE);
    }

    public void setText(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "68a86e86b89266215f6b74743beaeed4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "68a86e86b89266215f6b74743beaeed4");
            return;
        }
        this.text = text;
        // The value is stored even when there is no field; with a field, the cursor is moved to
        // the end of the new text.
        if (editText != null) {
            editText.setText(text);
            editText.setSelection(editText.getText().length());
        }
    }

    public String getText() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "a54e412e63692fc0af62fee2322a230f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "a54e412e63692fc0af62fee2322a230f");
        }
        // Returns the field's current content, which can differ from the stored text field once
        // the user has typed.
        if (editText != null) {
            return editText.getText().toString();
        }
        return null;
    }

    public void setInputEnabled(boolean enabled) {
        if (PatchProxy.isSupport(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0bb81cc2255f40446c1ac96b7d969f49", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{Byte.valueOf(enabled ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0bb81cc2255f40446c1ac96b7d969f49");
            return;
        }
        editText.setEnabled(enabled);
        // Disabling clears focus, which also runs the focus listener; both icons are then hidden
        // here directly, and re-enabling does not bring them back on its own.
        if (!enabled) {
            editText.clearFocus();
            haveQuickClear = false;
            eyeIcon.setVisibility(GONE);
            quickClearIcon.setVisibility(GONE);
        }
        invalidate();
    }

    public void focusEditText() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "6b0bafb20a3987d2b3634433ff41020d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "6b0bafb20a3987d2b3634433ff41020d");
            return;
        }
        editText.requestFocus();
        // The keyboard request waits for a layout pass; each call adds another listener, and none
        // of them is removed.
        editText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onGlobalLayout() {
                if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "b12e9751a182aab795c24b99ab3c34c1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "b12e9751a182aab795c24b99ab3c34c1");
                    return;
                }
                // Every layout pass retries until the InputMethodManager accepts the request, and
                // after that the shared flag keeps every listener from requesting again.
                if (!globalLayoutDone) {
                    globalLayoutDone = showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
                }
            }
        });
    }

    public void addTextWatcher(TextWatcher textWatcher) {
        if (PatchProxy.isSupport(new Object[]{textWatcher}, this, changeQuickRedirect, false, "325225b26bba6da8be20599441e60ccc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{textWatcher}, this, changeQuickRedirect, false, "325225b26bba6da8be20599441e60ccc");
            return;
        }
        editText.addTextChangedListener(textWatcher);
    }

    private boolean showSoftInput(EditText v, int flags) {
        if (PatchProxy.isSupport(new Object[]{v, flags}, this, changeQuickRedirect, false, "162333d29f5384a3884c8d38dbccdea3", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{v, flags}, this, changeQuickRedirect, false, "162333d29f5384a3884c8d38dbccdea3");
        }
        InputMethodManager m = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        // Returns true only when the input method service accepted the request, which is what lets
        // the caller stop retrying.
        return m.showSoftInput(v, flags);
    }

    /**
     * Callback for taps on the country code label.
     */
    public interface CountryCodeClickListener {
        void onCountryCodeClick();
    }

    /**
     * Passing null makes later label taps do nothing.
     */
    public void setOnCountryCodeClickListener(CountryCodeClickListener onCountryCodeClickListener) {
        this.countryCodeClickListener = onCountryCodeClickListener;
    }

    class SpaceFilter implements InputFilter {
        public static ChangeQuickRedirect changeQuickRedirect;

        public SpaceFilter() {}

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            if (PatchProxy.isSupport(new Object[]{source, start, end, dest, dstart, dend}, this, changeQuickRedirect, false, "f22d74f3ca94a2a6d3f899525608f608", 4611686018427387904L)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, start, end, dest, dstart, dend}, this, changeQuickRedirect, false, "f22d74f3ca94a2a6d3f899525608f608");
            }
            if (" ".equals(source))
                return "";
            return null;
        }
    }
}
