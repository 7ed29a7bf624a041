/*
 * Shows a consent row made of a check box, a prompt whose trailing part is a colored clickable
 * link, and an error label, and reports the box's state to one observer. The constructor inflates
 * the layout and then wires the views, so the check box listener and the link text exist before
 * any caller can reach them. Each toggle hides the error when checked, shows it when unchecked,
 * and sends ENABLED or DISABLED to the subscribed observer. The link text starts from the theme
 * and can be replaced later, which rebuilds the whole spannable.
 */
package com.meituan.epassport.base.ui;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.plugins.EPassportSdkPlugins;
import com.meituan.epassport.base.staterx.IStateObservable;
import com.meituan.epassport.base.staterx.IStateObserver;
import com.meituan.epassport.base.staterx.State;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 协议
 */
public class PrivacyView extends LinearLayout implements IStateObservable {

    /**
     * Passed to every PatchProxy guard in this class; when a guard reports support, accessDispatch
     * handles the call and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private CheckBox checkBox;
    private TextView privacyTv;
    private TextView errTv;
    /**
     * Only one observer is kept, so a later subscribe replaces the earlier one, and toggles before
     * any subscribe notify nobody.
     */
    private IStateObserver observer;
    /**
     * Link part of the prompt; the clickable span runs from the end of privacyText to the end of
     * the joined string.
     */
    private String dynamicPrivacyText;
    /**
     * Fixed lead-in set in the two-argument constructor; its length is where the clickable span
     * starts.
     */
    private String privacyText;

    public PrivacyView(Context context) {
        // The two-argument constructor already inflates and wires the views, so the guard after it
        // runs only once that setup is done.
        this(context, null);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5c63cd55784602d5ec9bff4da81e0dd7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5c63cd55784602d5ec9bff4da81e0dd7");
        }
    }

    public PrivacyView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "22b3b6049d13fd8d2a1893ed90f42e8b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "22b3b6049d13fd8d2a1893ed90f42e8b");
            return;
        }
        // Must be assigned before initViews, because initSpannable reads its length to place the
        // span.
        privacyText = "我已阅读并同意 ";
        // Inflating with this view as root attaches the layout's children, which the findViewById
        // calls in initViews depend on.
        LayoutInflater.from(context).inflate(R.layout.epassport_privacy_view, this);
        initViews();
    }

    private void initViews() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "0962089e5b3f365548eb4141682f5026", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "0962089e5b3f365548eb4141682f5026");
            return;
        }
        checkBox = findViewById(R.id.cb_privacy_check);
        privacyTv = findViewById(R.id.tv_privacy_check_text);
        errTv = findViewById(R.id.tv_privacy_error_msg);
        checkBox.setBackgroundResource(BizThemeManager.THEME.getCheckBoxDrawableResId());
        checkBox.setOnCheckedChangeListener((buttonView, isChecked) -> {
            // The boolean is boxed as a Byte, 1 for checked and 0 for unchecked, to fit the
            // argument array.
            Object[] args = {buttonView, new Byte(isChecked ? (byte) 1 : (byte) 0)};
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "0fe061a80c9e573e6c274e2b3f3f85cb", 4611686018427387904L)) {
                PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "0fe061a80c9e573e6c274e2b3f3f85cb");
                return;
            }
            errTv.setVisibility(isChecked ? GONE : VISIBLE);
            if (observer != null) {
                // The state is read after the change, so a box just checked reports ENABLED.
                observer.onStateChanged(getState());
            }
        });
        // Read before initSpannable, which joins it to the lead-in.
        dynamicPrivacyText = BizThemeManager.THEME.getPrivacyText();
        initSpannable();
    }

    private void initSpannable() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "ee6c6926d3de48a539f9e67f94f8b9c7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "ee6c6926d3de48a539f9e67f94f8b9c7");
            return;
        }
        // With a link text of five characters, the eight-character lead-in gives a span from 8 to
        // 13; a null link text is appended as the four characters null.
        String text = privacyText + dynamicPrivacyText;
        SpannableStringBuilder ssb = new SpannableStringBuilder(text);
        ssb.setSpan(new ClickableSpan() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public void onClick(@NonNull View widget) {
                if (PatchProxy.isSupport(new Object[]{widget}, this, changeQuickRedirect, false, "ae8d1d60a5e19b096e4d34be75fe9ea5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{widget}, this, changeQuickRedirect, false, "ae8d1d60a5e19b096e4d34be75fe9ea5");
                    return;
                }
                // getContext() is cast to Activity here and to FragmentActivity below, so the view
                // must be hosted in a FragmentActivity; a finishing activity gets no click.
                if (LifecycleUtils.isActivityFinish((Activity) getContext())) {
                    return;
                }
                EPassportSdkPlugins.getEPassportSignUpHook().onPrivacyClick((FragmentActivity) getContext());
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                if (PatchProxy.isSupport(new Object[]{ds}, this, changeQuickRedirect, false, "bbc209bf4beeff116228bbd8941741a9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{ds}, this, changeQuickRedirect, false, "bbc209bf4beeff116228bbd8941741a9");
                    return;
                }
                // Only the color is set and the superclass method is not called, so the link is
                // drawn in the theme color without the default underline.
                ds.setColor(BizThemeManager.THEME.getPrivacyTextColor());
            }
        }, privacyText.length(), text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        // LinkMovementMethod is what routes taps to the ClickableSpan; without it the link text
        // would not respond.
        privacyTv.setMovementMethod(LinkMovementMethod.getInstance());
        privacyTv.setText(ssb);
    }

    public void setDynamicPrivacyText(String html) {
        if (PatchProxy.isSupport(new Object[]{html}, this, changeQuickRedirect, false, "519f92141648275fe63854eab4a8cbc1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{html}, this, changeQuickRedirect, false, "519f92141648275fe63854eab4a8cbc1");
            return;
        }
        // The value is appended as plain characters, and the span is rebuilt so it covers the new
        // length.
        dynamicPrivacyText = html;
        initSpannable();
    }

    public CheckBox getCheckBox() {
        // Returns the live box, so a caller's changes to it still reach the listener set in
        // initViews.
        return checkBox;
    }


    @Override
    public State getState() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "91bc7422d94d5137c208afc9b5276d25", 4611686018427387904L)) {
            return (State) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "91bc7422d94d5137c208afc9b5276d25");
        }
        return checkBox.isChecked() ? State.ENABLED : State.DISABLED;
    }

    @Override
    public void subscribe(IStateObserver observer) {
        if (PatchProxy.isSupport(new Object[]{observer}, this, changeQuickRedirect, false, "5a778df24f9103da033ee5613b08e6a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{observer}, this, changeQuickRedirect, false, "5a778df24f9103da033ee5613b08e6a0");
            return;
        }
        // Replaces any earlier observer and sends the current state right away, so the observer
        // starts in step without waiting for a toggle.
        this.observer = observer;
        observer.onStateChanged(getState());
    }
}
