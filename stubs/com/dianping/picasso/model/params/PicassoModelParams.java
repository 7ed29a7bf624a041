/*
 * Stand-in for the Picasso renderer's view params: what a view takes from its model when the
 * model is switched. The renderer is not in this build, so params keep only the model and the
 * scale that sizes from the script (in dp) are converted with.
 */
package com.dianping.picasso.model.params;

import com.dianping.picasso.model.PicassoModel;

public class PicassoModelParams<T extends PicassoModel> {

    /** Pixels per dp of the screen the model is drawn on. */
    public float scaleInput = 1f;

    protected T model;

    /** The view's size in pixels, from the model's size in dp. */
    public int width;
    public int height;

    public void switchModel(T model) {
        this.model = model;
        this.width = dip2px(model.width, scaleInput);
        this.height = dip2px(model.height, scaleInput);
    }

    /** A script's dp size in pixels at the given scale, rounded. */
    public static int dip2px(float dp, float scale) {
        return Math.round(dp * scale);
    }
}
