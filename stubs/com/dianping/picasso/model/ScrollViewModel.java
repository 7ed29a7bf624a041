/*
 * Stand-in for the Picasso renderer's scroll view model: the content offsets (dp) that a script
 * computes; null where the script sets none.
 */
package com.dianping.picasso.model;

public class ScrollViewModel extends PicassoModel {

    public Float contentOffsetX;

    public Float contentOffsetY;
}
