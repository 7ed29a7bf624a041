/*
 * A Button that runs a countdown through a TickerHandler. startTicker begins it; the handler's
 * callbacks disable the button, show unabledText formatted with the remaining count, and on
 * completion notify the listener and restore the saved label. Text colours change only when
 * needThemeColor is set, using textEnableColor or the theme colour normally and unabledColor while
 * counting. XML attributes are read before init builds the handler, so init sees them.
 */
package com.meituan.epassport.base.ui;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.res.TypedArray;
import android.os.Build;
import android.support.annotation.ColorInt;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.widget.Button;

import com.meituan.epassport.base.R;
import com.meituan.epassport.base.extra.TickerHandler;
import com.meituan.epassport.base.theme.BizThemeManager;
import com.meituan.epassport.base.utils.StringUtils;

import java.util.Locale;

/**
 * 倒计时按钮，可以直接在布局文件中定义
 */
@SuppressLint("AppCompatCustomView")
public class CountdownButton extends
        Button {

  /**
   * Used as a format string that takes the remaining count as its only argument; when empty,
   * onBefore and onNext replace it with epassport_timer_retry.
   */
  public String unabledText;
  public boolean needThemeColor;
  @ColorInt
  public int unabledColor;
  private TickerHandler tickerHandler;
  /**
   * Captured once, on the first onBefore, and written back when the countdown completes.
   */
  private String enableText;
  private OnCompletionListener completionListener;
  // -1 表示未设置自定义颜色，使用主题色
  public int textEnableColor = -1;

  /**
   * Without attributes initParam is skipped, so needThemeColor stays false and init fills in
   * unabledColor.
   */
  public CountdownButton(Context context) {
    super(context);
    init();
  }

  public CountdownButton(Context context, AttributeSet attrs) {
    super(context, attrs);
    initParam(context, attrs);
    init();
  }

  public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initParam(context, attrs);
    init();
  }

  @TargetApi(Build.VERSION_CODES.LOLLIPOP)
  public CountdownButton(Context context, AttributeSet attrs, int defStyleAttr,
                         int defStyleRes) {
    super(context, attrs, defStyleAttr, defStyleRes);
    initParam(context, attrs);
    init();
  }

  private void initParam(Context context, AttributeSet attrs) {
    if (attrs == null) {
      return;
    }
    // The TypedArray must be recycled once the values are read, as done below.
    final TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.CountdownButton);
    unabledText = array.getString(R.styleable.CountdownButton_ep_unabled_text);
    needThemeColor = array.getBoolean(R.styleable.CountdownButton_ep_needThemeColor, false);
    unabledColor = array.getColor(R.styleable.CountdownButton_ep_unabled_color, getResources().getColor(R.color.epassport_color_grey));
    array.recycle();
  }


  public interface OnCompletionListener {
    void onComplete();
  }

  public void init() {
    // 0 means nothing was set, as in the programmatic constructor; an XML colour of fully
    // transparent (also 0) is replaced by grey too.
    if (unabledColor == 0) {
      unabledColor = getResources().getColor(R.color.epassport_color_grey);
    }
    tickerHandler = new TickerHandler(new TickerHandler.TickerHandlerListener() {
      @Override
      public void onBefore(long count) {
        // Only filled when empty, so later countdowns keep the original label instead of capturing
        // the countdown text.
        if (TextUtils.isEmpty(enableText)) {
          enableText = TextUtils.isEmpty(getText()) ?
              getResources().getString(R.string.epassport_retrieve_code) : getText().toString();
        }
        setEnabled(false);
        unabledText = TextUtils.isEmpty(unabledText) ? StringUtils.getString(R.string.epassport_timer_retry) : unabledText;
        setUnabledColor();
        // If unabledText were "Retry in %d s" and count 60, the button would show "Retry in 60 s".
        setText(String.format(Locale.getDefault(), unabledText, count));
      }

      @Override
      public void onNext(long count) {
        unabledText = TextUtils.isEmpty(unabledText) ? StringUtils.getString(R.string.epassport_timer_retry) : unabledText;
        setUnabledColor();
        setText(String.format(Locale.getDefault(), unabledText, count));
      }

      @Override
      public void onComplete() {
        // The listener runs before the label is restored. The button stays disabled here;
        // setButtonEnabled re-enables it.
        if (completionListener != null) {
          completionListener.onComplete();
        }
        setText(enableText);
        setThemeColor();
      }
    });
    // needThemeColor was already read by initParam, so the starting colour follows the XML
    // setting.
    setThemeColor();
  }

  public void setButtonEnabled() {
    // Has no effect while the ticker is running or if the button is already enabled.
    if (tickerHandler.isStopped() && !isEnabled()) {
      setEnabled(true);
    }
  }

  private void setThemeColor() {
    if (needThemeColor) {
      if (textEnableColor != -1) {
        setTextColor(textEnableColor);
      } else {
        setTextColor(BizThemeManager.THEME.getThemeColor());
      }
    }
  }

  private void setUnabledColor() {
    if (needThemeColor) {
      setTextColor(unabledColor);
    }
  }

  public void startTicker() {
    tickerHandler.startTicker();
  }

  public void setCompletionListener(OnCompletionListener completionListener) {
    this.completionListener = completionListener;
  }

  public int getTextEnableColor() {
    return textEnableColor;
  }

  /**
   * Repaints at once, but only when needThemeColor is true. Since -1 marks unset, opaque white
   * (0xFFFFFFFF equals -1) selects the theme colour.
   */
  public void setTextEnableColor(@ColorInt int textEnableColor) {
    this.textEnableColor = textEnableColor;
    setThemeColor();
  }

  /**
   * Does not repaint; the new value takes effect at the next colour change in the countdown cycle
   * or via setTextEnableColor.
   */
  public void setNeedThemeColor(boolean needThemeColor) {
    this.needThemeColor = needThemeColor;
  }

}
