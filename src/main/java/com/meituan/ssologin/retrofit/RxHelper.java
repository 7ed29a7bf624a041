/*
 * Supplies ObservableTransformers that wrap a network Observable in one shared pipeline. Errors
 * are first mapped by NetExceptionHandler.HttpResponseFunc, the source is resubscribed once on
 * failure, and work is subscribed on one scheduler while results arrive on another. Two of the
 * three variants also drive an IBaseView: showProgress when subscribed, and hideProgress on each
 * item or on the final error. The no-argument variant uses io and main-thread schedulers with
 * empty callbacks. The single-view variant uses the same schedulers with a delayed hide, and the
 * five-argument variant takes every scheduler and the hide mode from the caller.
 */
package com.meituan.ssologin.retrofit;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import io.reactivex.Scheduler;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.Observable;
import io.reactivex.functions.Consumer;
import io.reactivex.ObservableSource;
import io.reactivex.ObservableTransformer;
import io.reactivex.schedulers.Schedulers;

/**
 * Rx样板代码封装
 */

public class RxHelper {
    /**
     * Checked by each PatchProxy.isSupport call here, including those inside the anonymous
     * transformers, consumers and the delayed Runnable.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 指定线程调度方式
     */
    public static final <T> ObservableTransformer singleModeThread(final Scheduler subscribeThread, final Scheduler unSubscribeThread, final Scheduler observeThread
            , final IBaseView iBaseView, final boolean delayHide) {
        // delayHide is handed to PatchProxy boxed as a Byte, 1 for true and 0 for false.
        if (PatchProxy.isSupport(new Object[]{subscribeThread, unSubscribeThread, observeThread, iBaseView, new Byte(delayHide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9ef92878843fb0606e8427efd1411213", 4611686018427387904L)) {
            return (ObservableTransformer) PatchProxy.accessDispatch(new Object[]{subscribeThread, unSubscribeThread, observeThread, iBaseView, new Byte(delayHide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "9ef92878843fb0606e8427efd1411213");
        }
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                if (PatchProxy.isSupport(new Object[]{upstream}, this, changeQuickRedirect, false, "f25ea76932fdb339910e115e6905ae21", 4611686018427387904L)) {
                    return (ObservableSource) PatchProxy.accessDispatch(new Object[]{upstream}, this, changeQuickRedirect, false, "f25ea76932fdb339910e115e6905ae21");
                }
                // onErrorResumeNext sits above retry, so each failed attempt is first mapped by
                // HttpResponseFunc. If the mapped result still ends in an error, retry(1)
                // resubscribes the whole upstream once, giving at most two requests, and only the
                // second failure reaches downstream.
                return upstream.onErrorResumeNext(new NetExceptionHandler.HttpResponseFunc())
                        .retry(1L) //遇到错误时重试一次
                        .subscribeOn(subscribeThread)
                        .unsubscribeOn(unSubscribeThread)
                        .observeOn(observeThread)
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception { //显示Loading
                                if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, "2f019b4e7a9a1b220a1aa5e790bea5d2", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, "2f019b4e7a9a1b220a1aa5e790bea5d2");
                                    return;
                                }
                                // doOnSubscribe sits below retry, so showProgress is called once
                                // per subscription, not again on the retry. It runs on the thread
                                // that calls subscribe, because subscribeOn signals onSubscribe
                                // before switching threads; a null view skips the call.
                                if (null != iBaseView) {
                                    iBaseView.showProgress();
                                }
                            }
                        })
                        .observeOn(observeThread)
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {  //请求失败
                                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "eb45978f0fdc01ee27baad791492f5e6", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "eb45978f0fdc01ee27baad791492f5e6");
                                    return;
                                }
                                // Runs on observeThread because of the observeOn just above, and
                                // sees only the error left after the retry.
                                hideProgress(iBaseView, delayHide);
                            }
                        })
                        .observeOn(observeThread)
                        .doOnNext(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {  //请求成功
                                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "6d3dfade319f0569711f09768dca5eff", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "6d3dfade319f0569711f09768dca5eff");
                                    return;
                                }
                                // Runs for every item, so a stream with several items calls
                                // hideProgress several times, each time with the caller's
                                // delayHide.
                                hideProgress(iBaseView, delayHide);
                            }
                        })
                        .observeOn(observeThread);
            }
        };
    }

    /**
     * 不指定view的线程切换
     */
    public static final <T> ObservableTransformer singleModeThread() {
        if (PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "6f2d839ed53e38d972c0d97b7b4d414e", 4611686018427387904L)) {
            return (ObservableTransformer) PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "6f2d839ed53e38d972c0d97b7b4d414e");
        }
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                if (PatchProxy.isSupport(new Object[]{upstream}, this, changeQuickRedirect, false, "a8b258a784474ef3f7b2868554d32570", 4611686018427387904L)) {
                    return (ObservableSource) PatchProxy.accessDispatch(new Object[]{upstream}, this, changeQuickRedirect, false, "a8b258a784474ef3f7b2868554d32570");
                }
                // Same operator chain as the five-argument variant, fixed to io for subscribing
                // and unsubscribing and the main thread for delivery.
                return upstream.onErrorResumeNext(new NetExceptionHandler.HttpResponseFunc())
                        .retry(1L) //遇到错误时重试一次
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            // These three callbacks are empty, so this variant shows and hides no
                            // progress view.
                            @Override
                            public void accept(Disposable disposable) throws Exception { //显示Loading
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {  //请求失败
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {  //请求成功
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * 需要指定view的线程切换
     */
    public static final <T> ObservableTransformer singleModeThread(final IBaseView iBaseView) {
        if (PatchProxy.isSupport(new Object[]{iBaseView}, null, changeQuickRedirect, true, "8df999344c68f2e0a3eb509e6a9c4cbd", 4611686018427387904L)) {
            return (ObservableTransformer) PatchProxy.accessDispatch(new Object[]{iBaseView}, null, changeQuickRedirect, true, "8df999344c68f2e0a3eb509e6a9c4cbd");
        }
        return new ObservableTransformer() {
            @Override
            public ObservableSource apply(Observable upstream) {
                if (PatchProxy.isSupport(new Object[]{upstream}, this, changeQuickRedirect, false, "296a2e49c56a31dfe2c084e522c2c378", 4611686018427387904L)) {
                    return (ObservableSource) PatchProxy.accessDispatch(new Object[]{upstream}, this, changeQuickRedirect, false, "296a2e49c56a31dfe2c084e522c2c378");
                }
                // Same chain with io and main-thread schedulers. Here hideProgress always gets
                // delayHide true, so the view hides 500 ms after an item or an error.
                return upstream.onErrorResumeNext(new NetExceptionHandler.HttpResponseFunc())
                        .retry(1L) //遇到错误时重试一次
                        .subscribeOn(Schedulers.io())
                        .unsubscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnSubscribe(new Consumer<Disposable>() {
                            @Override
                            public void accept(Disposable disposable) throws Exception { //显示Loading
                                if (PatchProxy.isSupport(new Object[]{disposable}, this, changeQuickRedirect, false, "8d295a7463879ceb0e35da837affca3e", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{disposable}, this, changeQuickRedirect, false, "8d295a7463879ceb0e35da837affca3e");
                                    return;
                                }
                                // A null view skips showProgress here, and hideProgress makes the
                                // same null check, so a null view is allowed throughout.
                                if (null != iBaseView) {
                                    iBaseView.showProgress();
                                }
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable e) throws Exception {  //请求失败
                                if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "9c893384322677d507c7252e3a20941e", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "9c893384322677d507c7252e3a20941e");
                                    return;
                                }
                                // The error arrives on the main thread after the single retry has
                                // also failed.
                                hideProgress(iBaseView, true);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .doOnNext(new Consumer() {
                            @Override
                            public void accept(Object o) throws Exception {  //请求成功
                                if (PatchProxy.isSupport(new Object[]{o}, this, changeQuickRedirect, false, "d4f57c9116e6c0350b9fe8674425e1d0", 4611686018427387904L)) {
                                    PatchProxy.accessDispatch(new Object[]{o}, this, changeQuickRedirect, false, "d4f57c9116e6c0350b9fe8674425e1d0");
                                    return;
                                }
                                hideProgress(iBaseView, true);
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread());
            }
        };
    }

    /**
     * Hides at once when delayHide is false. Otherwise it posts the hide to the main looper 500 ms
     * later, whatever thread calls it.
     */
    private static void hideProgress(final IBaseView mBaseView, boolean delayHide) {
        if (PatchProxy.isSupport(new Object[]{mBaseView, new Byte(delayHide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1b5317a2a99863b7ad8e310ff73a5556", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{mBaseView, new Byte(delayHide ? (byte) 1 : (byte) 0)}, null, changeQuickRedirect, true, "1b5317a2a99863b7ad8e310ff73a5556");
            return;
        }
        if (null == mBaseView) {
            return;
        }

        if (!delayHide) {
            // The immediate path calls hideProgress on the current thread, which is observeThread
            // in the five-argument variant. An exception from it is thrown inside the doOnNext or
            // doOnError consumer, which fails the stream.
            mBaseView.hideProgress();
            return;
        }

        // A new Handler on the main looper is made per call, and each call posts its own Runnable,
        // so two calls within 500 ms hide the view twice.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "539168c593dfe7013382fa12b16dae1a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "539168c593dfe7013382fa12b16dae1a");
                    return;
                }
                try {
                    // Exceptions from the delayed hide are caught and printed, so they do not
                    // escape the posted Runnable on the main thread.
                    mBaseView.hideProgress();
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 500);
    }
}
