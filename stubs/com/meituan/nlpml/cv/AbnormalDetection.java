/*
 * Stand-in for the on-device vision SDK's abnormal-page detector (com.meituan.nlpml.cv), a native
 * model runtime no registry serves. It checks that the model files can be read, and scores a
 * screenshot by the share of pixels that differ from its most common colour: 0 for a page of one
 * colour (a white page), towards 1 for a page with content.
 */
package com.meituan.nlpml.cv;

import android.graphics.Bitmap;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

public class AbnormalDetection {
    private String modelVersion = "";

    /**
     * 0 when both files can be read, -2 otherwise.
     */
    public int init(String paramPath, String modelPath) {
        File model = new File(modelPath);
        if (!new File(paramPath).canRead() || !model.canRead()) {
            return -2;
        }
        modelVersion = model.getName();
        return 0;
    }

    public float detect(Bitmap bitmap) {
        int width = bitmap.getWidth();
        int height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        Map<Integer, Integer> counts = new HashMap<>();
        int most = 0;
        for (int pixel : pixels) {
            Integer count = counts.get(pixel);
            int next = count == null ? 1 : count + 1;
            counts.put(pixel, next);
            most = Math.max(most, next);
        }
        return pixels.length == 0 ? 0f : 1f - (float) most / pixels.length;
    }

    public String getModelVersion() {
        return modelVersion;
    }
}
