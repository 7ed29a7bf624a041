/*
 * Provides a button that counts down after it is pressed. startTicker drives a TickerHandler whose
 * callbacks disable the button, show a formatted countdown text on each tick, and at the end
 * restore the saved label and notify a completion listener. XML attributes set the countdown
 * pattern, whether the button recolors itself, and the color used during the countdown. Without
 * needThemeColor the text color is never changed. onComplete leaves the button disabled until
 * setButtonEnabled is called once the ticker has stopped. Each method first defers to a registered
 * PatchProxy replacement.
 */
package com.meituan.epassport.core.view;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.epassport.R;
import com.meituan.epassport.base.extra.TickerHandler;
import com.meituan.epassport.theme.BizThemeManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

@SuppressLint("AppCompatCustomView")
public class CountdownButton extends Button {
    /**
     * Static hook for the guards of the button's own methods; the anonymous listener below
     * declares its own separate hook.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Optional callback run at the end of a countdown, before the label is restored; null means no
     * callback.
     */
    private OnCompletionListener completionListener;
    /**
     * Label shown when no countdown is running; it is captured on the first onBefore and reused
     * after that.
     */
    private String enableText;
    private TickerHandler tickerHandler;
    /**
     * Format pattern for the countdown text. It receives the count as a long, so it needs an
     * integer placeholder such as %d. A null or empty value is replaced by the built-in pattern on
     * the next callback.
     */
    public String unabledText;
    /**
     * Text color used during a countdown, and only when needThemeColor is set. It defaults to
     * color_grey when read from XML, and stays 0 with the Context-only constructor.
     */
    @ColorInt
    public int unabledColor;
    /**
     * When false, neither the countdown color nor the theme color is ever applied.
     */
    public boolean needThemeColor;

    /**
     * This constructor skips initParam, so unabledText, unabledColor and needThemeColor keep their
     * field defaults of null, 0 and false.
     */
    public CountdownButton(Context context) {
        super(context);
        // If a replacement body handles construction, the early return skips init, so
        // tickerHandler is not created here.
        if (PatchProxy.isSupport(
                new Object[]{context}, this, changeQuickRedirect, false,
                "ffb441865ec62565d1a8429b2b5cbfc1", 6917529027641081856L, new Class[]{Context.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context},
                    this,
                    changeQuickRedirect,
                    false,
                    "ffb441865ec62565d1a8429b2b5cbfc1",
                    new Class[]{Context.class},
                    void.class);
            return;
        }
        init();
    }

    public CountdownButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "7ec85c967534a1393f00f3deda52700d", 6917529027641081856L,
                new Class[]{Context.class, AttributeSet.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs},
                    this,
                    changeQuickRedirect,
                    false,
                    "7ec85c967534a1393f00f3deda52700d",
                    new Class[]{Context.class, AttributeSet.class},
                    void.class);
            return;
        }
        // initParam must come before init, because init calls setThemeColor, which reads
        // needThemeColor.
        initParam(context, attrs);
        init();
    }

    public CountdownButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs, new Integer(defStyle)}, this, changeQuickRedirect,
                false, "ec0ab5a3f14688b2d1a768460f71e1ac", 6917529027641081856L,
                new Class[]{Context.class, AttributeSet.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs, new Integer(defStyle)},
                    this,
                    changeQuickRedirect,
                    false,
                    "ec0ab5a3f14688b2d1a768460f71e1ac",
                    new Class[]{Context.class, AttributeSet.class, int.class},
                    void.class);
            return;
        }
        initParam(context, attrs);
        init();
    }

    /**
     * Usable only on Lollipop and later, where the four-argument Button constructor exists.
     */
    @TargetApi(Build.VERSION_CODES.LOLLIPOP)
    public CountdownButton(
            Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        if (PatchProxy.isSupport(
                new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)},
                this, changeQuickRedirect, false,
                "924b18da04b516d83d699c3f0e173b6a", 6917529027641081856L,
                new Class[]{Context.class, AttributeSet.class, int.class, int.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs, new Integer(defStyleAttr), new Integer(defStyleRes)},
                    this,
                    changeQuickRedirect,
                    false,
                    "924b18da04b516d83d699c3f0e173b6a",
                    new Class[]{Context.class, AttributeSet.class, int.class, int.class},
                    void.class);
            return;
        }
        initParam(context, attrs);
        init();
    }

    private void initParam(Context context, AttributeSet attrs) {
        if (PatchProxy.isSupport(
                new Object[]{context, attrs}, this, changeQuickRedirect, false,
                "2e1f053400ce4824a6d13c0a37eb2852", 4611686018427387904L,
                new Class[]{Context.class, AttributeSet.class},
                void.class)) {
            PatchProxy.accessDispatch(
                    new Object[]{context, attrs},
                    this,
                    changeQuickRedirect,
                    false,
                    "2e1f053400ce4824a6d13c0a37eb2852",
                    new Class[]{Context.class, AttributeSet.class},
                    void.class);
            return;
        }
        // Without attributes, every field keeps its default.
        if (attrs != null) {
            // An attribute missing from the XML gives null text, false for needThemeColor and
            // color_grey for unabledColor.
            TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownButton);
            unabledText = array.getString(R.styleable.CountdownButton_unabled_text);
            needThemeColor = array.getBoolean(R.styleable.CountdownButton_needThemeColor, false);
            unabledColor =
                    array.getColor(
                            R.styleable.CountdownButton_unabled_color,
                            getResources().getColor(R.color.color_grey));
            // The TypedArray goes back to the system pool here and must not be read after this
            // point.
            array.recycle();
        }
    }

    /**
     * Creates a new handler on each call; init must have run before startTicker or
     * setButtonEnabled, since both use tickerHandler.
     */
    public void init() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false,
                "4075e8fa8ae20a69c93ee5025b13daf1", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false, "4075e8fa8ae20a69c93ee5025b13daf1", new Class[0],
                    void.class);
            return;
        }
        tickerHandler =
                new TickerHandler(
                        new TickerHandler.TickerHandlerListener() {
                            // The guards inside this listener read this hook, not the button's
                            // hook.
                            public static ChangeQuickRedirect changeQuickRedirect;

                            // Runs when a countdown starts and receives the first count; it
                            // switches the button into its disabled countdown state.
                            @Override
                            public void onBefore(long startTime) {
                                if (PatchProxy.isSupport(
                                        new Object[]{startTime}, this, changeQuickRedirect, false,
                                        "b2df0c601f1fec895fbe28bab1096630", 4611686018427387904L,
                                        new Class[]{long.class},
                                        void.class)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{startTime},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "b2df0c601f1fec895fbe28bab1096630",
                                            new Class[]{long.class},
                                            void.class);
                                    return;
                                }
                                // The label is saved only while enableText is still empty, so a
                                // restart never stores countdown text as the label. If the button
                                // has no text at all, the biz_retrieve_code string is used
                                // instead.
                                if (TextUtils.isEmpty(enableText)) {
                                    enableText =
                                            TextUtils.isEmpty(getText())
                                                    ? getResources()
                                                            .getString(R.string.biz_retrieve_code)
                                                    : getText().toString();
                                }

                                // Nothing in this class re-enables the button except
                                // setButtonEnabled; onComplete does not.
                                setEnabled(false);
                                // Falls back to the built-in pattern, which puts the count before
                                // a suffix; for example, startTime 60 gives "60s后重试".
                                unabledText =
                                        TextUtils.isEmpty(unabledText)
                                                ? "%ds后重试"
                                                : unabledText;
                                setUnabledColor();
                                // Locale.getDefault sets the locale for the formatting. The
                                // pattern must accept a long, so a %f pattern would throw
                                // IllegalFormatConversionException.
                                setText(String.format(Locale.getDefault(), unabledText, startTime));
                            }

                            // Runs on each tick with the current count and refreshes only the
                            // color and text, since the button is already disabled.
                            @Override
                            public void onNext(long startTime) {
                                if (PatchProxy.isSupport(
                                        new Object[]{startTime}, this, changeQuickRedirect, false,
                                        "ed905195172c0e45f92ce76d21c32fdf", 4611686018427387904L,
                                        new Class[]{long.class},
                                        void.class)) {
                                    PatchProxy.accessDispatch(
                                            new Object[]{startTime},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "ed905195172c0e45f92ce76d21c32fdf",
                                            new Class[]{long.class},
                                            void.class);
                                    return;
                                }

                                // Repeats the fallback in case unabledText was emptied through the
                                // public field between ticks.
                                unabledText =
                                        TextUtils.isEmpty(unabledText)
                                                ? "%ds后重试"
                                                : unabledText;
                                setUnabledColor();
                                setText(String.format(Locale.getDefault(), unabledText, startTime));
                            }

                            @Override
                            public void onComplete() {

                                if (PatchProxy.isSupport(
                                        new Object[0], this, changeQuickRedirect, false,
                                        "ee8c991c4e78bbb6bd58cc0861b5282f", 4611686018427387904L,
                                        new Class[0],
                                        void.class)) {
                                    PatchProxy.accessDispatch(
                                            new Object[0],
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "ee8c991c4e78bbb6bd58cc0861b5282f",
                                            new Class[0],
                                            void.class);
                                    return;
                                }

                                // The listener runs before the label is restored, so any text it
                                // sets is then replaced by enableText.
                                if (completionListener != null) {
                                    completionListener.onComplete();
                                }
                                setText(enableText);
                                // Replaces the countdown color only when needThemeColor is on and
                                // a theme color other than -1 is set.
                                setThemeColor();
                            }
                        });
        // Applies the theme color once at setup, before any countdown.
        setThemeColor();
    }

    public void setButtonEnabled() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false,
                "0bcb85b6fc8efd97741c06997895b40d", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false,
                    "0bcb85b6fc8efd97741c06997895b40d", new Class[0], void.class);
            return;
        }
        // Re-enables the button only when the handler reports that it has stopped and the button
        // is currently disabled; in any other state the call does nothing.
        if (tickerHandler.isStopped() && !isEnabled()) {
            setEnabled(true);
        }
    }

    private void setThemeColor() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false,
                "83d973478b76c31cacd7641b3b00d744", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false,
                    "83d973478b76c31cacd7641b3b00d744", new Class[0], void.class);
            return;
        }
        if (needThemeColor) {
            // getThemeColor gives a color resource id that is resolved through ContextCompat; a
            // value of -1 leaves the current text color unchanged.
            if (BizThemeManager.THEME.getThemeColor() != -1)
                setTextColor(
                        ContextCompat.getColor(getContext(), BizThemeManager.THEME.getThemeColor()));
        }
    }

    private void setUnabledColor() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false,
                "7cadb3694709617658960c0d5449b9a8", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false,
                    "7cadb3694709617658960c0d5449b9a8", new Class[0], void.class);
            return;
        }
        // unabledColor is applied during the countdown, and only under needThemeColor.
        if (needThemeColor) {
            setTextColor(unabledColor);
        }
    }

    public void startTicker() {
        if (PatchProxy.isSupport(
                new Object[0], this, changeQuickRedirect, false,
                "798445dec20a994b6c9ab5bc0a6c1098", 4611686018427387904L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(
                    new Object[0], this, changeQuickRedirect, false, "798445dec20a994b6c9ab5bc0a6c1098", new Class[0],
                    void.class);
            return;
        }
        // Delegates to the handler built in init, which must already exist.
        tickerHandler.startTicker();
    }

    public void setCompletionListener(OnCompletionListener l) {
        // Replaces any earlier listener; passing null turns the callback off.
        this.completionListener = l;
    }

    /**
     * Callback for the end of a countdown; it is invoked before the button's label is restored.
     */
    public interface OnCompletionListener {
        void onComplete();
    }
}
