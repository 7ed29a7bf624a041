package com.sankuai.xm.integration.imageloader.shape;

import com.squareup.picasso.Transformation;

/**
 * The shape an image is cut to before it is shown.
 */
public interface ImageShape extends Transformation {
}
