/*
 * Loads the tab menu list from the network and hands it both to the shared MenuHolder and to a
 * caller's callback. fetchMenus builds an Rx chain on TripBizRetrofit.getTabBuinessList, requests
 * on the io scheduler and delivers on the Android main thread. Any request error is turned into a
 * null result, so a failure reaches the callback as onError with a fixed message. The
 * constructor's activity supplies only the application context. release drops that activity and
 * cancels the pending request, so fetchMenus must not be called after release.
 */
package com.meituan.tripBiz.library.homepage;

import android.app.Activity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.tripBiz.library.rx.TripBizRetrofit;
import com.meituan.tripBiz.library.utils.UrlUtils;
import com.meituan.tripBiz.library.widget.menu.MenusBean;

import mt.protect.MTProtect;

import rx.Subscription;

public class MenuFetcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * The request started by the most recent fetchMenus. A second call overwrites it without
     * cancelling the first, so release cancels only the latest one.
     */
    private Subscription subscription;
    /**
     * Used only for its application context, and set to null by release.
     */
    private Activity activity;

    public MenuFetcher(Activity activity) {
        if ((PatchProxy.isSupport(
                new Object[]{activity},
                this,
                changeQuickRedirect,
                false,
                "8bb7a45ba12f5d25fe6759dacf8005ae",
                6917529027641081856L))) {
            PatchProxy.accessDispatch(
                    new Object[]{activity}, this, changeQuickRedirect, false, "8bb7a45ba12f5d25fe6759dacf8005ae");
            return;
        }
        this.activity = activity;
    }

    @MTProtect
    public void fetchMenus(final MenuCallback callback) {
        if ((PatchProxy.isSupport(
                new Object[]{callback},
                this,
                changeQuickRedirect,
                false,
                "afdcad5d2fa726ad3345ab886a0168b5",
                4611686018427387904L))) {
            PatchProxy.accessDispatch(
                    new Object[]{callback},
                    this,
                    changeQuickRedirect,
                    false,
                    "afdcad5d2fa726ad3345ab886a0168b5");
            return;
        }
        // The flag from UrlUtils.isLongConnection is passed straight to the request. The chain is
        // subscribed immediately, so the request starts as soon as fetchMenus is called.
        subscription =
                TripBizRetrofit.getTabBuinessList(UrlUtils.isLongConnection(activity.getApplicationContext()))
                        // on error, continue with null menus
                        .onErrorReturn(throwable -> emptyMenus(throwable))
                        .subscribeOn(rx.schedulers.Schedulers.io())
                        .observeOn(rx.android.schedulers.AndroidSchedulers.mainThread())
                        .subscribe(
                                new rx.functions.Action1<MenusBean>() {
                                  public static ChangeQuickRedirect changeQuickRedirect;

                                  @Override
                                  public void call(MenusBean menusBean) {
                                    if ((PatchProxy.isSupport(
                                            new Object[]{menusBean},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "31e8dd0851a3d224ea133904d30a4981",
                                            4611686018427387904L))) {
                                      PatchProxy.accessDispatch(
                                              new Object[]{menusBean},
                                              this,
                                              changeQuickRedirect,
                                              false,
                                              "31e8dd0851a3d224ea133904d30a4981");
                                      return;
                                    }
                                    // A null callback returns before MenuHolder is touched, so
                                    // fetching with no callback does not store the result either.
                                    if (callback == null) return;

                                    // The holder is updated even with null, which clears menus and
                                    // items left by an earlier fetch. It happens before the
                                    // callback runs, so the callback sees the same value when it
                                    // reads MenuHolder.
                                    MenuHolder.getInstance().setMenus(menusBean);

                                    if (menusBean != null) {
                                      callback.onSuccess(menusBean);
                                    } else {
                                      // Every failed request ends here, because onErrorReturn
                                      // above replaced its error with null; the original throwable
                                      // does not reach the caller.
                                      callback.onError(new Throwable("menusBean \u4e3a null"));
                                    }
                                  }
                                },
                                new rx.functions.Action1<Throwable>() {
                                  public static ChangeQuickRedirect changeQuickRedirect;

                                  @Override
                                  public void call(Throwable throwable) {
                                    if ((PatchProxy.isSupport(
                                            new Object[]{throwable},
                                            this,
                                            changeQuickRedirect,
                                            false,
                                            "0babc0ce327e2f5b0a71406bbe427e1c",
                                            4611686018427387904L))) {
                                      PatchProxy.accessDispatch(
                                              new Object[]{throwable},
                                              this,
                                              changeQuickRedirect,
                                              false,
                                              "0babc0ce327e2f5b0a71406bbe427e1c");
                                      return;
                                    }
                                    // Errors from the request itself do not arrive here, since
                                    // onErrorReturn turns them into null and they take the branch
                                    // above instead.
                                    if (callback == null) return;

                                    callback.onError(throwable);
                                  }
                                });
    }

    public void release() {
        if ((PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "75d3303c9f1cac8b86424673cecdf5f4",
                4611686018427387904L))) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "75d3303c9f1cac8b86424673cecdf5f4");
            return;
        }
        activity = null;
        // Unsubscribing stops delivery, so neither callback method runs after release even if the
        // response arrives later.
        if (subscription != null && !subscription.isUnsubscribed()) {
          subscription.unsubscribe();
        }
    }

    /**
     * Handed to onErrorReturn. It always yields null and discards the throwable, which the
     * subscriber then reports as a failed fetch.
     */
    private static MenusBean emptyMenus(Throwable throwable) {
        if ((PatchProxy.isSupport(
                new Object[]{throwable},
                null,
                changeQuickRedirect,
                true,
                "9416444b4f7e056b9a685070769dc2d8",
                4611686018427387904L))) {
            return (MenusBean)
                    PatchProxy.accessDispatch(
                            new Object[]{throwable},
                            null,
                            changeQuickRedirect,
                            true,
                            "9416444b4f7e056b9a685070769dc2d8");
        }
        return null;
    }

    /**
     * Both methods are called on the main thread, and one of them is called for each fetch that
     * release does not cancel first.
     */
    public interface MenuCallback {
        void onSuccess(MenusBean menusBean);

        void onError(Throwable error);
    }
}
