/*
 * Renders a string as a CODE_128 barcode bitmap, optionally with the same string drawn as centered
 * black text beneath it. creatBarcode encodes the string through encodeAsBitmap. When text is
 * wanted, it also renders an off-screen TextView into a bitmap with creatCodeBitmap and joins the
 * two with mixtureBitmap, placing the text at y equal to the requested height. Every method first
 * checks PatchProxy with the shared changeQuickRedirect field and returns the dispatched result
 * when a replacement is supported.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.MultiFormatWriter;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BarCodeFactory {
    public static ChangeQuickRedirect changeQuickRedirect;

    public BarCodeFactory() {
    }

    public static Bitmap creatBarcode(Context context, String contents, int width, int height, boolean withText) {
        // The boolean is boxed as a Byte of 1 or 0 so it can sit in the argument array handed to
        // PatchProxy.
        Object[] args = new Object[]{context, contents, Integer.valueOf(width), Integer.valueOf(height), new Byte(withText ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "3314782e832c86a971948cd1ee6021d1", 4611686018427387904L)) {
            return (Bitmap)PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, true, "3314782e832c86a971948cd1ee6021d1");
        } else {
            // The text bitmap is made 40 pixels wider than the barcode and drawn at (0, height),
            // directly under a barcode of that height. For width 300 and height 100, the text
            // bitmap is 340 wide and starts at y 100.
            BarcodeFormat format = BarcodeFormat.CODE_128;
            // Optionally draws the contents as text below the barcode
            return withText ? mixtureBitmap(encodeAsBitmap(contents, format, width, height), creatCodeBitmap(contents, width + 40, height, context), new PointF(0.0F, (float)height)) : encodeAsBitmap(contents, format, width, height);
        }
    }

    /**
     * Encodes the contents into a matrix of modules, then copies it into an RGB_565 bitmap: black
     * where a module is set, white elsewhere. The bitmap takes the matrix's size, which ZXing may
     * make larger than width or height when the code needs more room.
     */
    private static Bitmap encodeAsBitmap(String contents, BarcodeFormat format, int width, int height) {
        Object[] args = new Object[]{contents, format, Integer.valueOf(width), Integer.valueOf(height)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "c8faa857f5df88e63096213129f38fa7", 4611686018427387904L)) {
            return (Bitmap)PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, true, "c8faa857f5df88e63096213129f38fa7");
        } else {
            MultiFormatWriter writer = new MultiFormatWriter();
            BitMatrix matrix = null;

            try {
                // Passing null hints makes the writer use its default encoding options.
                matrix = writer.encode(contents, format, width, height, null);
            } catch (WriterException e) {
                e.printStackTrace();
            }

            int matrixWidth = matrix.getWidth();
            int matrixHeight = matrix.getHeight();
            int[] pixels = new int[matrixWidth * matrixHeight];

            for(int y = 0; y < matrixHeight; ++y) {
                // The pixels array is flattened row by row, so each row starts at y times the
                // width. For a matrix 200 wide, row 3 starts at index 600.
                int offset = y * matrixWidth;

                for(int x = 0; x < matrixWidth; ++x) {
                    pixels[offset + x] = matrix.get(x, y) ? Color.BLACK : Color.WHITE;
                }
            }

            Bitmap bitmap = Bitmap.createBitmap(matrixWidth, matrixHeight, Bitmap.Config.RGB_565);
            // The stride equals matrixWidth because the pixel array holds rows back to back with
            // no padding.
            bitmap.setPixels(pixels, 0, matrixWidth, 0, 0, matrixWidth, matrixHeight);
            return bitmap;
        }
    }

    /**
     * Draws the text by giving an off-screen TextView its size, gravity and color, then measuring
     * and laying it out so its drawing cache can be built and returned as the bitmap.
     */
    private static Bitmap creatCodeBitmap(String text, int width, int height, Context context) {
        Object[] args = new Object[]{text, Integer.valueOf(width), Integer.valueOf(height), context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "7a6986d6df87d4f3fa4414ada7fc0867", 4611686018427387904L)) {
            return (Bitmap)PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, true, "7a6986d6df87d4f3fa4414ada7fc0867");
        } else {
            TextView textView = new TextView(context);
            textView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT));
            textView.setText(text);
            textView.setHeight(height);
            textView.setGravity(Gravity.CENTER_HORIZONTAL);
            textView.setWidth(width);
            textView.setDrawingCacheEnabled(true);
            textView.setTextColor(Color.BLACK);
            // Measuring with UNSPECIFIED leaves the size to the fixed width, height and text
            // already set. layout must follow measure so that the view has bounds before its
            // drawing cache is built.
            textView.measure(View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED), View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED));
            textView.layout(0, 0, textView.getMeasuredWidth(), textView.getMeasuredHeight());
            textView.buildDrawingCache();
            return textView.getDrawingCache();
        }
    }

    /**
     * Combines two bitmaps on one canvas, returning null when any argument is null. The first
     * bitmap is drawn 20 pixels from the left edge, and the second at the given position.
     */
    private static Bitmap mixtureBitmap(Bitmap first, Bitmap second, PointF secondPosition) {
        Object[] args = new Object[]{first, second, secondPosition};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, (Object)null, redirect, true, "f5b7f494aaa8c2ae8b87c4fe148ec198", 4611686018427387904L)) {
            return (Bitmap)PatchProxy.accessDispatch(args, (Object)null, changeQuickRedirect, true, "f5b7f494aaa8c2ae8b87c4fe148ec198");
        } else if (first == null) {
            return null;
        } else if (second == null) {
            return null;
        } else if (secondPosition == null) {
            return null;
        } else {
            // The canvas is as wide as both bitmaps plus 20 and as tall as both heights. For a
            // 300x100 barcode and a 340x100 text bitmap, that is 660x200. With ARGB_4444, areas
            // not drawn stay transparent.
            Bitmap result = Bitmap.createBitmap(first.getWidth() + second.getWidth() + 20, first.getHeight() + second.getHeight(), Bitmap.Config.ARGB_4444);
            Canvas canvas = new Canvas(result);
            canvas.drawBitmap(first, 20.0F, 0.0F, null);
            canvas.drawBitmap(second, secondPosition.x, secondPosition.y, null);
            canvas.save(Canvas.ALL_SAVE_FLAG);
            canvas.restore();
            return result;
        }
    }
}
