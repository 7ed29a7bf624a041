/*
 * Stand-in for the Picasso renderer's group model (a view that holds child views). The renderer is
 * not in this build, so it reads like any model.
 */
package com.dianping.picasso.model;

public class GroupModel extends PicassoModel {
    /** The models of the group's child views. */
    public PicassoModel[] subviews;
}
