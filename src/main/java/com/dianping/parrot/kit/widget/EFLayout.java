/*
 * Abstract base for paged emoji, sticker and function panels. It accepts only exact measure specs
 * and stores the measured size for subclasses. It calls the subclass hooks initView and
 * initListener on every size change. It holds the attached EditText and selection listener for
 * subclasses to use. It keeps the row of page indicator dots in mLlPageNumber in step with the
 * page count; setCurPage does nothing until a subclass assigns that field.
 */
package com.dianping.parrot.kit.widget;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import com.dianping.parrot.kit.commons.BellEmotionKit;
import com.dianping.parrot.kit.commons.callback.IEFSelectedListener;

public abstract class EFLayout extends LinearLayout {

  public static final String TAG = EFLayout.class.getCanonicalName();

  public static final int EMOJI_COLUMNS = 7;
  public static final int EMOJI_ROWS = 3;
  /**
   * This is 20 rather than 21: one cell of the 7 by 3 grid is not counted as an emoji slot.
   */
  public static final int EMOJI_PER_PAGE = EMOJI_COLUMNS * EMOJI_ROWS - 1;
  public static final int STICKER_COLUMNS = 4;
  public static final int STICKER_ROWS = 2;
  public static final int STICKER_PER_PAGE = STICKER_COLUMNS * STICKER_ROWS;
  public static final int FUNCTION_COLUMNS = 4;
  public static final int FUNCTION_ROWS = 2;
  public static final int FUNCTION_PER_PAGE = FUNCTION_COLUMNS * FUNCTION_ROWS;

  protected EditText mMessageEditText;
  protected Context mContext;
  protected IEFSelectedListener mEFSelectedListener;
  protected LinearLayout mLlPageNumber;

  protected int mMeasuredWidth;
  protected int mMeasuredHeight;

  public EFLayout(Context context) {
    this(context, null);
  }

  public EFLayout(Context context, @Nullable AttributeSet attrs) {
    this(context, attrs, 0);
  }

  public EFLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    mContext = context;
  }

  public abstract void initView();

  public abstract void initListener();

  /**
   * A null argument keeps any listener already set; it is only logged.
   */
  public void setIEFSelectedListener(IEFSelectedListener EFSelectedListener) {
    if (EFSelectedListener != null) {
      this.mEFSelectedListener = EFSelectedListener;
    } else {
      Log.i(TAG, "IEmotionSelectedListener is null");
    }
  }

  @Override
  public void onSizeChanged(final int w, final int h, int oldw, int oldh) {
    super.onSizeChanged(w, h, oldw, oldh);
    initView();
    initListener();
  }

  @Override
  public void onMeasure(final int widthMeasureSpec, final int heightMeasureSpec) {
    // The super call runs first so the LinearLayout measures its children; its own dimension is
    // then replaced by the exact spec sizes.
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    mMeasuredWidth = measureWidth(widthMeasureSpec);
    mMeasuredHeight = measureHeight(heightMeasureSpec);
    setMeasuredDimension(mMeasuredWidth, mMeasuredHeight);
  }

  /**
   * Any mode other than EXACTLY, such as wrap_content under an AT_MOST parent, throws, so the
   * panel must get a fixed or match_parent size.
   */
  private int measureWidth(int measureSpec) {
    int result;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else {
      throw new IllegalArgumentException("You should set EXACTLY size for layout");
    }
    return result;
  }

  private int measureHeight(int measureSpec) {
    int result;
    int specMode = MeasureSpec.getMode(measureSpec);
    int specSize = MeasureSpec.getSize(measureSpec);
    if (specMode == MeasureSpec.EXACTLY) {
      result = specSize;
    } else {
      throw new IllegalArgumentException("You should set EXACTLY size for layout");
    }
    return result;
  }

  public void attachEditText(EditText editText) {
    mMessageEditText = editText;
  }

  /**
   * curPage is the zero-based selected page. Existing indicator children are reused and must be
   * ImageViews. Surplus children are hidden, and missing ones are appended. For example, with 3
   * children and 5 pages, 2 dots are added; with 5 children and 2 pages, children 2 to 4 are
   * hidden.
   */
  public void setCurPage(int curPage, int mPageCount) {
    if (mLlPageNumber == null) {
      Log.e(TAG, "mLlPageNumber is null");
      return;
    }
    // 是否显示页码
    mLlPageNumber.setVisibility(mPageCount > 1 ? View.VISIBLE : View.GONE);
    int mChildCount = mLlPageNumber.getChildCount();
    // The loop walks the larger of the two counts, so one pass can both hide extra dots and create
    // missing ones.
    int max = Math.max(mChildCount, mPageCount);
    for (int index = 0; index < max; index++) {
      ImageView imageView;
      if (mPageCount <= mChildCount) {
        if (index < mPageCount) {
          imageView = (ImageView) mLlPageNumber.getChildAt(index);
        } else {
          mLlPageNumber.getChildAt(index).setVisibility(View.GONE);
          continue;
        }
      } else {
        if (index < mChildCount) {
          imageView = (ImageView) mLlPageNumber.getChildAt(index);
        } else {
          // New dots are 8dp square with 3dp side margins. The margins are set after
          // setLayoutParams but on the same params object, so addView still applies them.
          imageView = new ImageView(mContext);
          imageView.setBackgroundResource(R.drawable.bell_selector_view_pager_indicator);
          LinearLayout.LayoutParams params =
              new LinearLayout.LayoutParams(BellEmotionKit.dip2px(8), BellEmotionKit.dip2px(8));
          imageView.setLayoutParams(params);
          params.leftMargin = BellEmotionKit.dip2px(3);
          params.rightMargin = BellEmotionKit.dip2px(3);
          mLlPageNumber.addView(imageView);
        }
      }
      // The page index is used as the view id, so ids from 0 to pageCount - 1 repeat across calls.
      imageView.setId(index);
      imageView.setSelected(index == curPage);
      // The dot is made visible again because an earlier call with fewer pages may have hidden it.
      imageView.setVisibility(View.VISIBLE);
    }
  }
}
