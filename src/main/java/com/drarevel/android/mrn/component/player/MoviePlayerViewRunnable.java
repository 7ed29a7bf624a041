/*
 * Forces an immediate measure and layout of a MoviePlayerView at its present size; MoviePlayerView
 * posts it from its requestLayout override.
 */
package com.drarevel.android.mrn.component.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.view.View.MeasureSpec;

public final class MoviePlayerViewRunnable implements Runnable {

  @NonNull
  private final MoviePlayerView view;

  private MoviePlayerViewRunnable(@NonNull MoviePlayerView view) {
    this.view = view;
  }

  @Nullable
  public static Runnable create(@NonNull MoviePlayerView view) {
    return new MoviePlayerViewRunnable(view);
  }

  @Override
  public void run() {
    // EXACTLY specs at the current width and height re-measure the children without resizing the
    // view, and layout reuses the current bounds.
    view.measure(
      MeasureSpec.makeMeasureSpec(view.getWidth(), MeasureSpec.EXACTLY),
      MeasureSpec.makeMeasureSpec(view.getHeight(), MeasureSpec.EXACTLY));
    view.layout(
      view.getLeft(),
      view.getTop(),
      view.getRight(),
      view.getBottom());
  }
}
