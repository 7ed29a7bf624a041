/*
 * Stand-in for the Picasso renderer's view model: what a view controller's script computes for a
 * view to draw. The renderer is not in this build, so a model carries nothing.
 */
package com.dianping.picasso.model;

public class PicassoModel {
}
