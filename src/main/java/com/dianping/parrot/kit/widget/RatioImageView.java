/*
 * Resizes the image view through its layout params so the image keeps its source aspect ratio. The
 * float overload caps the longer side at 150dp. The int overload fixes the height and derives the
 * width from it.
 */
package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.ViewGroup;

import com.dianping.parrot.kit.commons.BellEmotionKit;

public class RatioImageView extends AppCompatImageView {
  public RatioImageView(Context context) {
    this(context, null);
  }

  public RatioImageView(Context context, @Nullable AttributeSet attrs) {
    super(context, attrs, 0);
  }

  public RatioImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);
  }

  /**
   * 设置ImageView初始显示大小
   */
  public void setSize(float width, float height) {
    // A non-positive size returns early and leaves the layout unchanged.
    if (width <= 0 || height <= 0) {
      return;
    }
    int size = BellEmotionKit.dip2px(150);
    // The longer source side is capped at 150dp. For example, with a cap of 450px, a 1000 by 500
    // source gives a width of 450 and a height of 225, while a 400 by 200 source keeps 400 by 200.
    int minSize = Math.min((int) Math.max(width, height), size);
    float imageHeight;
    float imageWidth;
    // A square source takes the else branch, which gives the same result.
    if (height > width) {
      imageHeight = minSize;
      imageWidth = width * imageHeight / height;
    } else {
      imageWidth = minSize;
      imageHeight = height * imageWidth / width;
    }
    // This assumes the view already has layout params; otherwise params is null here.
    ViewGroup.LayoutParams params = getLayoutParams();
    params.height = (int) imageHeight;
    params.width = (int) imageWidth;
    setLayoutParams(params);
  }

  /**
   * 设置ImageView初始显示大小
   *
   * @param srcWidth  图片的源宽度
   * @param srcHeight 图片的源高度
   * @param height    imageView显示高度
   */
  public void setSize(int srcWidth, int srcHeight, int height) {
    // A missing or invalid source size is treated as a square, so the width becomes the given
    // height.
    if (srcWidth <= 0 || srcHeight <= 0) {
      srcHeight = height;
      srcWidth = height;
    }
    // Integer arithmetic truncates the result. For example, a 300 by 200 source with a height of
    // 100 gives 30000 / 200 = 150.
    int width = srcWidth * height / srcHeight;
    ViewGroup.LayoutParams params = getLayoutParams();
    params.height = height;
    params.width = width;
    setLayoutParams(params);
  }
}
