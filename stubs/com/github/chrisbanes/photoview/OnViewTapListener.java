/*
 * Stand-in for PhotoView's tap listener (com.github.chrisbanes:PhotoView, which no registry here
 * serves): told where a zoomable image view was tapped.
 */
package com.github.chrisbanes.photoview;

import android.view.View;

public interface OnViewTapListener {
    void onViewTap(View view, float x, float y);
}
