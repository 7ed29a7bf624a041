/*
 * Base for presenters: holds one CompositeDisposable that subclasses add subscriptions to, and
 * dispose() clears them all.
 */
package com.meituan.ssologin.presenter;

import io.reactivex.disposables.CompositeDisposable;

public class BasePresenter {
  protected CompositeDisposable disposables;

  public BasePresenter() {
    disposables = new CompositeDisposable();
  }

  public void dispose() {
    if (disposables != null) {
      disposables.clear();
    }
  }
}
