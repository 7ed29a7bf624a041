/*
 * Runs ResizeTransformation on a 400×200 bitmap, once with a target of 200 by 0 and once with 0 by
 * 0.
 */
package com.meituan.android.base.transformation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.graphics.Bitmap;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The save-frame resize: a zero side keeps the aspect ratio; no size leaves the source as is.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ResizeTransformationTest {

    @Test
    public void zeroSideKeepsRatioAndNoSizeKeepsSource() {
        Bitmap source = Bitmap.createBitmap(400, 200, Bitmap.Config.ARGB_8888);
        // The zero height is derived from the width ratio: 200 × 200 / 400 = 100.
        Bitmap resized = new ResizeTransformation(RuntimeEnvironment.getApplication(), 200, 0).transform(source);
        assertEquals(200, resized.getWidth());
        assertEquals(100, resized.getHeight());
        // With both sides zero, the very same bitmap instance comes back, not a copy.
        assertSame(source, new ResizeTransformation(RuntimeEnvironment.getApplication(), 0, 0).transform(source));
    }
}
