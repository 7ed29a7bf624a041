/*
 * Makes a filled black oval bitmap the size of the view and returns it through the getBitmap
 * override of BaseImageView.
 */
package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;

public class CircleImageView extends BaseImageView {

  public CircleImageView(Context context) {
    super(context);
  }

  public CircleImageView(Context context, AttributeSet attrs) {
    super(context, attrs);
  }

  public CircleImageView(Context context, AttributeSet attrs, int defStyle) {
    super(context, attrs, defStyle);
  }

  /**
   * The oval fills the whole width by height rectangle, so only a square size gives a circle;
   * pixels outside the oval stay transparent because a new ARGB_8888 bitmap starts cleared.
   */
  public static Bitmap getBitmap(int width, int height) {
    Bitmap output = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
    Canvas canvas = new Canvas(output);
    Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    paint.setColor(Color.BLACK);
    RectF rectF = new RectF(0, 0, width, height);
    canvas.drawOval(rectF, paint);
    return output;
  }

  @Override
  public Bitmap getBitmap() {
    return getBitmap(getWidth(), getHeight());
  }
}
