/*
 * Drives a phone-number sign-up screen. onCreate inflates the layout, builds the country-code
 * popup and the clickable terms text, obtains a SignUpContract.Presenter, wires the click
 * listeners and subscribes to keyboard visibility. Clicks read the phone, SMS code, password and
 * country-code fields and pass them to the presenter. The presenter answers through the View
 * callbacks, which start the SMS countdown, save the account on success or hand errors on.
 * Subclasses decide what happens on success, on failure and for the two terms links. Most methods
 * first ask PatchProxy whether to forward the call with its arguments, and skip their own body
 * when it does.
 */
package com.meituan.epassport.component.register;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.BackgroundColorSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.meituan.epassport.R;
import com.meituan.epassport.base.BaseActivity;
import com.meituan.epassport.base.SchedulerProvider;
import com.meituan.epassport.constants.BizConstants;
import com.meituan.epassport.core.extra.EditTextFilter;
import com.meituan.epassport.core.view.CountdownButton;
import com.meituan.epassport.core.view.PrettyPasswordInputText;
import com.meituan.epassport.core.view.ViewUtils;
import com.meituan.epassport.modules.login.model.User;
import com.meituan.epassport.modules.signup.SignUpContract;
import com.meituan.epassport.modules.signup.presenter.SignUpPresenter;
import com.meituan.epassport.network.errorhanding.BizErrorHelper;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.epassport.track.StatUtil;
import com.meituan.epassport.utils.BizPersistUtil;
import com.meituan.epassport.base.utils.KeyboardStatusDetector;
import com.meituan.epassport.widgets.popupListWindow.PopupListAdapter;
import com.meituan.epassport.widgets.popupListWindow.PopupListWindowManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;
import java.util.List;

/**
 * Concrete screens implement onSuccess, onFailure, onPrivacyClick and onPolicyClick, and may
 * override createPresenter. Implementing KeyboardVisibilityListener lets the activity register
 * itself with the keyboard detector.
 */
public abstract class AbsPrettyRegisterActivity extends BaseActivity
        implements SignUpContract.View, KeyboardStatusDetector.KeyboardVisibilityListener {

    /**
     * Read by every PatchProxy.isSupport check in this class and in its lambdas. The anonymous
     * classes below declare their own field with this name, and their checks read that field
     * instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private EditText phoneNumber;
    private EditText smsCode;
    private PrettyPasswordInputText password;
    private CountdownButton countdownButton;
    private Button registerButton;
    private ImageView imageBack;
    /**
     * Shows the selected country code. Its first character is stripped before the code is sent to
     * the presenter.
     */
    private TextView countryCode;
    private ImageView imageArrow;
    private ViewGroup registerCountryGroup;
    private ViewGroup registerParent;
    /**
     * Popup list of countries, anchored to registerParent. It writes the chosen code into
     * countryCode.
     */
    private PopupListWindowManager popupListWindowManager;
    private TextView registerText;
    private TextView registerHint;
    private TextView protocolHint;
    /**
     * Assigned in onCreate after the views exist. The listeners read it only at click time, so it
     * is already set before any user input reaches it.
     */
    private SignUpContract.Presenter signUpPresenter;

    /**
     * No setup happens here beyond the PatchProxy check. Views and presenter are created in
     * onCreate.
     */
    public AbsPrettyRegisterActivity() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eb2f402fb7b3580e0b79cde33a9853e5", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eb2f402fb7b3580e0b79cde33a9853e5", new Class[0], Void.TYPE);
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1a138f68d7c1193722dfff4bd76731f", 4611686018427387904L, new Class[]{Bundle.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "e1a138f68d7c1193722dfff4bd76731f", new Class[]{Bundle.class}, Void.TYPE);
        } else {
            super.onCreate(savedInstanceState);

            // initView must run first because initViewAction attaches listeners to the views it
            // finds. The presenter is created between the two steps so that any later step can
            // rely on it.
            initView();
            signUpPresenter = createPresenter();
            initViewAction();
            initKeyboardAction();
        }
    }

    private void initView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "20f3a438dba9a2e48a218eb4aeb97c3b", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "20f3a438dba9a2e48a218eb4aeb97c3b", new Class[0], Void.TYPE);
        } else {
            // Android requires window features to be requested before setContentView; reversing
            // these two calls makes the framework throw.
            supportRequestWindowFeature(Window.FEATURE_NO_TITLE);
            setContentView(R.layout.pretty_activity_signup);

            registerText = (TextView) findViewById(R.id.register_text_hint);
            registerHint = (TextView) findViewById(R.id.register_small_text_hint);
            smsCode = (EditText) findViewById(R.id.sms_code);
            password = (PrettyPasswordInputText) findViewById(R.id.password);
            phoneNumber = (EditText) findViewById(R.id.register_phone_input);
            countdownButton = (CountdownButton) findViewById(R.id.button_getCode);
            imageBack = (ImageView) findViewById(R.id.register_toolbar_back);
            countryCode = (TextView) findViewById(R.id.register_country_code);
            registerButton = (Button) findViewById(R.id.account_controller_btn);
            imageArrow = (ImageView) findViewById(R.id.inter_code_arrow);
            registerParent = (ViewGroup) findViewById(R.id.mobile_container);
            registerCountryGroup = (ViewGroup) findViewById(R.id.inter_code_container);
            protocolHint = (TextView) findViewById(R.id.protocol_confirm);

            // The theme returns a drawable resource id. Zero or a negative value keeps the back
            // icon defined in the layout.
            int backButton = BizThemeManager.THEME.getBackButtonDrawable();
            if (backButton > 0) {
                imageBack.setImageResource(backButton);
            }

            // Both helpers use views looked up above (registerParent, imageArrow, countryCode,
            // protocolHint), so they must run after the findViewById calls.
            initPopupWindow();
            initProtocolHint();

            // Passes the password field and the value 16 to the shared EditTextFilter helper.
            EditTextFilter.setFilter(password, 16);
        }
    }

    private void initViewAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2609094f09b2028c2ddf7e0722118dd2", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2609094f09b2028c2ddf7e0722118dd2", new Class[0], Void.TYPE);
        } else {
            // When the countdown finishes, the button is made clickable again so the user can ask
            // for another code.
            countdownButton.setCompletionListener(() -> {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6b3f2d323959e96f0b5f642a33660139", 4611686018427387904L, new Class[0], Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6b3f2d323959e96f0b5f642a33660139", new Class[0], Void.TYPE);
                } else {
                    countdownButton.setButtonEnabled();
                }
            });

            countdownButton.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "dc1343bda56594e0698d3631d8004e82", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "dc1343bda56594e0698d3631d8004e82", new Class[]{View.class}, Void.TYPE);
                } else {
                    String phone = phoneNumber.getText().toString();

                    // If ViewUtils rejects the phone field, the click does nothing and no request
                    // is sent.
                    if (phoneNumberEnabled()) {
                        // Sends the code without its first character, so the countryCode text is
                        // assumed to be non-empty here.
                        signUpPresenter.sendSmsCode(phone, countryCode.getText().toString().substring(1));
                    }
                }
            });

            registerButton.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e73e8a2e043479cd961a71eb7c9003ab", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e73e8a2e043479cd961a71eb7c9003ab", new Class[]{View.class}, Void.TYPE);
                } else {
                    String phone = phoneNumber.getText().toString();
                    String sms = smsCode.getText().toString();
                    String pass = password.getText().toString();
                    String code = countryCode.getText().toString();

                    // Sign-up proceeds only when all four fields have text. Otherwise the click is
                    // ignored without any message.
                    if (isEmpty(phone, sms, pass, code)) {
                        StatUtil.onClick("40629386", "c_ixt46yhz", "b_ldu4k6qk");
                        // The argument order is country code (first character dropped), phone, SMS
                        // code, password. The click is logged before the request starts.
                        signUpPresenter.signUp(code.substring(1), phone, sms, pass);
                    }
                }
            });

            imageBack.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7a8f9092aeed7118a804b6f20a21ee5f", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7a8f9092aeed7118a804b6f20a21ee5f", new Class[]{View.class}, Void.TYPE);
                } else {
                    // The click is logged before finish() so the event is recorded while the
                    // activity is still running.
                    StatUtil.onClick("40629386", "c_ixt46yhz", "b_d4hfacso");
                    finish();
                }
            });

            registerCountryGroup.setOnClickListener(v -> {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "7ce46b11b6e2860c4be27dca23cc8d0b", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "7ce46b11b6e2860c4be27dca23cc8d0b", new Class[]{View.class}, Void.TYPE);
                } else {
                    // Opens the country list. Its show and dismiss callbacks flip the arrow icon
                    // set up in initPopupWindow.
                    popupListWindowManager.showListPopupWindow(true);
                }
            });
        }
    }

    /**
     * Makes two ranges of the pretty_protocol_hint string clickable and tinted with the theme
     * color, then attaches the result to protocolHint. The range offsets are fixed, so the string
     * resource must be at least 22 characters long, or setSpan throws IndexOutOfBoundsException.
     */
    private void initProtocolHint() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "579c840247eb40abf4e12538ae3ce79f", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "579c840247eb40abf4e12538ae3ce79f", new Class[0], Void.TYPE);
        } else {
            String strProtocolHint = getResources().getString(R.string.pretty_protocol_hint);
            SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
            spannableStringBuilder.append(strProtocolHint);

            ClickableSpan clickPrivacy = new ClickableSpan() {
                // Shadows the activity's field of the same name. The checks inside this span read
                // this one.
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View widget) {
                    if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "19c783dfddb0db8cc709699365a21f07", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "19c783dfddb0db8cc709699365a21f07", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Characters 7 to 15 of the hint lead to the subclass's onPolicyClick.
                        onPolicyClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "d27d390580d85f0c54de4ad3a400b145", 4611686018427387904L, new Class[]{TextPaint.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "d27d390580d85f0c54de4ad3a400b145", new Class[]{TextPaint.class}, Void.TYPE);
                    } else {
                        super.updateDrawState(ds);
                        // Keeps the span's link color but removes the underline and shadow, so
                        // only the ForegroundColorSpan tint marks the link.
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }
            };

            ClickableSpan clickProtocol = new ClickableSpan() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View widget) {
                    if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "73362fd332f2e416f6f4b09036388232", 4611686018427387904L, new Class[]{View.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "73362fd332f2e416f6f4b09036388232", new Class[]{View.class}, Void.TYPE);
                    } else {
                        // Characters 16 to 22 of the hint lead to the subclass's onPrivacyClick.
                        onPrivacyClick();
                    }
                }

                @Override
                public void updateDrawState(TextPaint ds) {
                    if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "bce8f9f4c2b4ca5e9f2056cb480652f9", 4611686018427387904L, new Class[]{TextPaint.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "bce8f9f4c2b4ca5e9f2056cb480652f9", new Class[]{TextPaint.class}, Void.TYPE);
                    } else {
                        super.updateDrawState(ds);
                        ds.setUnderlineText(false);
                        ds.clearShadowLayer();
                    }
                }
            };

            // The end offsets are exclusive, so the ranges cover characters 7–14 and 16–21.
            // Character 15 between them belongs to neither link.
            spannableStringBuilder.setSpan(clickPrivacy, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(clickProtocol, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            // Both tint spans are built from a single theme color, so both links share it. A
            // separate span object is needed for each range.
            int themeColor = ContextCompat.getColor(this, BizThemeManager.THEME.getThemeColor());
            ForegroundColorSpan foregroundSpan = new ForegroundColorSpan(themeColor);
            ForegroundColorSpan protocolSpan = new ForegroundColorSpan(themeColor);
            // The transparent background is applied only to the first range; the second range has
            // just the foreground tint.
            BackgroundColorSpan backgroundSpan = new BackgroundColorSpan(getResources().getColor(android.R.color.transparent));
            spannableStringBuilder.setSpan(backgroundSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(foregroundSpan, 7, 15, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);
            spannableStringBuilder.setSpan(protocolSpan, 16, 22, Spannable.SPAN_EXCLUSIVE_INCLUSIVE);

            protocolHint.setText(spannableStringBuilder);
            // ClickableSpan only receives taps when the TextView uses LinkMovementMethod. The
            // transparent highlight stops the pressed link from flashing a colored block.
            protocolHint.setMovementMethod(LinkMovementMethod.getInstance());
            protocolHint.setHighlightColor(getResources().getColor(android.R.color.transparent));
        }
    }

    private void initPopupWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f348a01ae43feda00123e6199c3dd48c", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f348a01ae43feda00123e6199c3dd48c", new Class[0], Void.TYPE);
        } else {
            // Builds the country picker. The listener must be set before initSelf so that the
            // callbacks are in place once the list is attached.
            popupListWindowManager = new PopupListWindowManager(this);
            // Turns the constant country array into adapter items, passing false as the adapter's
            // flag.
            List<PopupListAdapter.ItemModel> itemModels = PopupListAdapter.transform(Arrays.asList(BizConstants.COUNTRY_ARRAY), false);
            popupListWindowManager.setPopWindowListener(new PopupListWindowManager.PopWindowListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onShowing() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ff32c849addd725548ecce8d6c61ae0a", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ff32c849addd725548ecce8d6c61ae0a", new Class[0], Void.TYPE);
                    } else {
                        // The arrow points up while the list is open and points back down in
                        // onDismiss.
                        imageArrow.setImageResource(R.drawable.biz_ic_arrow_up);
                    }
                }

                @Override
                public void onItemClick(PopupListAdapter.ItemModel itemModel) {
                    if (PatchProxy.isSupport(new Object[]{itemModel}, this, changeQuickRedirect, false, "1c612d32dc72bee04aca84dcc4458a55", 4611686018427387904L, new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[]{itemModel}, this, changeQuickRedirect, false, "1c612d32dc72bee04aca84dcc4458a55", new Class[]{PopupListAdapter.ItemModel.class}, Void.TYPE);
                    } else if (itemModel != null) {
                        // Stores the BizConstants.toNumber form of the item text. The click
                        // listeners later drop its first character.
                        countryCode.setText(toNumber(itemModel.getText()));
                    }
                }

                @Override
                public void onDismiss() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d7fdc9c9de27e9818db3bcdd5c75d0f9", 4611686018427387904L, new Class[0], Void.TYPE)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d7fdc9c9de27e9818db3bcdd5c75d0f9", new Class[0], Void.TYPE);
                    } else {
                        imageArrow.setImageResource(R.drawable.biz_ic_arrow_down);
                    }
                }
            });

            // Attaches the list to registerParent using the poplist_item row layout.
            popupListWindowManager.initSelf(registerParent, itemModels, R.layout.poplist_item);
        }
    }

    private void initKeyboardAction() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5560f9bd41357d5727a20806696222e0", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5560f9bd41357d5727a20806696222e0", new Class[0], Void.TYPE);
        } else {
            // The detector is only a local variable. The activity registers itself with it and
            // receives the callbacks through onVisibilityChanged.
            KeyboardStatusDetector detector = new KeyboardStatusDetector();
            detector.registerActivity(this);
            detector.setmVisibilityListener(this);
        }
    }

    /**
     * Public and non-final, so a subclass can supply its own SignUpContract.Presenter. onCreate
     * calls it once and stores the result in signUpPresenter.
     */
    public SignUpContract.Presenter createPresenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "502a87a5f81a71f9dfb9724474d3d1a3", 4611686018427387904L, new Class[0], SignUpContract.Presenter.class)) {
            return (SignUpContract.Presenter) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "502a87a5f81a71f9dfb9724474d3d1a3", new Class[0], SignUpContract.Presenter.class);
        } else {
            return new SignUpPresenter(this, SchedulerProvider.getInstance());
        }
    }

    @Override
    public void countdownMsgCode() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fc11456650d2c108c4e2fd731a5850c6", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fc11456650d2c108c4e2fd731a5850c6", new Class[0], Void.TYPE);
        } else {
            countdownButton.startTicker();
            if (smsCode != null && !smsCode.isFocused()) {
                smsCode.requestFocus();
            }
        }
    }

    @Override
    public void showNextPager() {

    }

    @Override
    public void signUpSuccess(User user) {
        if (PatchProxy.isSupport(new Object[]{user}, this, changeQuickRedirect, false, "9cd911a565b42a452b3f0dda3ba46295", 4611686018427387904L, new Class[]{User.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{user}, this, changeQuickRedirect, false, "9cd911a565b42a452b3f0dda3ba46295", new Class[]{User.class}, Void.TYPE);
        } else {
            BizPersistUtil.saveAccountInfo(this, user);
            onSuccess(user);
        }
    }

    /**
     * Called after a successful sign-up, once the user's account data has been saved.
     */
    public abstract void onSuccess(User user);

    @Override
    public void signUpFailure(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "ba5a7c426eafa95d8336f4ab1624f4f7", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "ba5a7c426eafa95d8336f4ab1624f4f7", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            onFailure(e);
        }
    }

    /**
     * Receives the sign-up error passed on by signUpFailure.
     */
    public abstract void onFailure(Throwable e);

    private boolean phoneNumberEnabled() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4459de4939972cd71a68f37e39054cc4", 4611686018427387904L, new Class[0], Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4459de4939972cd71a68f37e39054cc4", new Class[0], Boolean.TYPE)).booleanValue();
        } else {
            // The check reads the phone EditText directly; the caller's phone string is not passed
            // in.
            return ViewUtils.isSimplePhoneNumber(phoneNumber);
        }
    }

    @Override
    public void onVisibilityChanged(boolean visible) {
        // The boolean argument is boxed as a Byte (1 or 0) for PatchProxy, while the declared
        // parameter type stays Boolean.TYPE.
        if (PatchProxy.isSupport(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eec5f1ce7baaeedb81d65c0bdac928e7", 4611686018427387904L, new Class[]{Boolean.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(visible ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "eec5f1ce7baaeedb81d65c0bdac928e7", new Class[]{Boolean.TYPE}, Void.TYPE);
        } else {
            // While the keyboard is up, both header texts are removed from layout (GONE), which
            // frees vertical space. They come back when it hides.
            registerHint.setVisibility(visible ? View.GONE : View.VISIBLE);
            registerText.setVisibility(visible ? View.GONE : View.VISIBLE);
        }
    }

    // Returns true only when none of the values is null or empty.
    private boolean isEmpty(String... textArray) {
        if (PatchProxy.isSupport(new Object[]{textArray}, this, changeQuickRedirect, false, "53db6c98de9b207926b730e08388b458", 4611686018427387904L, new Class[]{String[].class}, Boolean.TYPE)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{textArray}, this, changeQuickRedirect, false, "53db6c98de9b207926b730e08388b458", new Class[]{String[].class}, Boolean.TYPE)).booleanValue();
        } else {
            // Returns false at the first null or empty value. With no arguments the loop never
            // runs and the result is true.
            for (String text : textArray) {
                if (text == null || TextUtils.isEmpty(text)) {
                    return false;
                }
            }

            return true;
        }
    }

    @Override
    public void handleThrowable(Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, this, changeQuickRedirect, false, "55762d45a723946b06a39c74dd8e7107", 4611686018427387904L, new Class[]{Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{throwable}, this, changeQuickRedirect, false, "55762d45a723946b06a39c74dd8e7107", new Class[]{Throwable.class}, Void.TYPE);
        } else {
            // Error display is left to BizErrorHelper, with this activity passed as its context.
            BizErrorHelper.handleThrowable(this, throwable);
        }
    }

    /**
     * Linked from the second clickable range of the terms hint.
     */
    public abstract void onPrivacyClick();

    /**
     * Linked from the first clickable range of the terms hint.
     */
    public abstract void onPolicyClick();

    private String toNumber(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, this, changeQuickRedirect, false, "3b61502c491e838a74bf31b83a18a2dd", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, this, changeQuickRedirect, false, "3b61502c491e838a74bf31b83a18a2dd", new Class[]{String.class}, String.class);
        } else {
            // Delegates to BizConstants.toNumber. The result becomes the countryCode text, so it
            // is expected to be non-empty for the substring(1) calls.
            return BizConstants.toNumber(text);
        }
    }

    @Override
    public void onStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "28048f6cad2516a376ae2b71118973ed", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "28048f6cad2516a376ae2b71118973ed", new Class[0], Void.TYPE);
        } else {
            super.onStart();
            // Starts page tracking after the framework's onStart. It is paired with the onPageEnd
            // call in onStop, which uses the same identifiers.
            StatUtil.onPageStart("40629386", "c_ixt46yhz");
        }
    }

    @Override
    public void onStop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "426c12ee21e27d4e9628e88ea2dc3906", 4611686018427387904L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "426c12ee21e27d4e9628e88ea2dc3906", new Class[0], Void.TYPE);
        } else {
            super.onStop();
            // Ends the page tracking started in onStart.
            StatUtil.onPageEnd("40629386", "c_ixt46yhz");
        }
    }
}
