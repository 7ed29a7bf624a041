/*
 * Wraps a MoviePlayerLinearLayout so its updateLayout can be passed along as a Runnable. The
 * constructor is private, so every instance comes from create.
 */
package com.drarevel.android.mrn.component.player;

import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public final class MoviePlayerLinearLayoutRunnable2 implements Runnable {

  @NonNull
  private final MoviePlayerLinearLayout layout;

  private MoviePlayerLinearLayoutRunnable2(@NonNull MoviePlayerLinearLayout layout) {
    this.layout = layout;
  }

  @Nullable
  public static Runnable create(@NonNull MoviePlayerLinearLayout layout) {
    return new MoviePlayerLinearLayoutRunnable2(layout);
  }

  @Override
  public void run() {
    layout.updateLayout();
  }
}
