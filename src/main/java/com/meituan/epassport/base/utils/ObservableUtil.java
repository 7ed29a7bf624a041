/*
 * Static RxJava 1 helpers for a login UI: gating one stream by another, turning a synchronous call
 * into a single-item Observable, showing and wiring a text-clear button, running a one-second
 * countdown, and reading fingerprint and UUID from the ParamsManager singleton before a request
 * Observable is subscribed. Every method and callback first asks PatchProxy.isSupport with the
 * class-wide changeQuickRedirect or its own per-callback field, and when that returns true, it
 * hands the arguments to PatchProxy.accessDispatch and skips its own body. asyncAppendParams
 * builds on appendParams: appendParams reads the two values at subscription time, and
 * asyncAppendParams writes them into the params updater before passing the caller's Observable
 * through.
 */
package com.meituan.epassport.base.utils;

import android.support.annotation.NonNull;
import android.support.v4.util.Pair;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.jakewharton.rxbinding.view.RxView;
import com.meituan.epassport.base.BaseSchedulerProvider;
import com.meituan.epassport.base.ParamsManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Action1;
import rx.functions.Func0;
import rx.functions.Func1;
import rx.functions.Func2;

public class ObservableUtil {
    /**
     * Static redirect checked at the top of every method and by the callbacks that have no field
     * of their own; when PatchProxy.isSupport accepts it, the method's result comes from
     * PatchProxy.accessDispatch instead of the code below.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Callback for rxCountDown: onStart fires once, synchronously, before any tick, and onBeating
     * then receives the remaining seconds from 60 down to 0 on the UI scheduler.
     */
    public interface CountDownListener {
        void onBeating(Integer remaining);

        void onStart();
    }

    /**
     * Lets at most one source item through for each trigger emission, plus one before the first
     * trigger: with source a, b, trigger, c, d the result is a, c. Source items that arrive before
     * the inner chain has emitted would be dropped by withLatestFrom, but startWith(0) emits on
     * subscription, so the first item is not lost.
     */
    public static <T, R> Observable<T> onceInInterval(Observable<T> source, Observable<R> trigger) {
        Object[] args = {source, trigger};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "9fc9f29a791b3bbe2ec439a38bfa7cda", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, null, redirect, true, "9fc9f29a791b3bbe2ec439a38bfa7cda");
        }
        // Each source item is paired with the running count of trigger emissions and selected by that count
        return source.withLatestFrom(trigger.map(new Func1<R, Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Integer call(R r) {
                Object[] args = {r};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "454fda464e58a8033edbdc79991ff332", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(args, this, redirect, false, "454fda464e58a8033edbdc79991ff332");
                }
                // The trigger's value is ignored; only the fact that it fired matters.
                return 1;
            }
        }).scan(new Func2<Integer, Integer, Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Integer call(Integer count, Integer increment) {
                Object[] args = {count, increment};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "b8f788dd128b2e8c145b4bc966e29721", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(args, this, redirect, false, "b8f788dd128b2e8c145b4bc966e29721");
                }
                // The increment argument is not used; the count grows by one per trigger. Because
                // scan has no seed, the first trigger passes through unchanged as 1, so after
                // startWith the counts run 0, 1, 2, and so on.
                return Integer.valueOf(count.intValue() + 1);
            }
        }).startWith(Integer.valueOf(0)), new Func2<T, Integer, Pair<T, Integer>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Pair<T, Integer> call(T t, Integer count) {
                Object[] args = {t, count};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "0c9b12a1a5fe5c3ade401732804c104e", 4611686018427387904L)) {
                    return (Pair) PatchProxy.accessDispatch(args, this, redirect, false, "0c9b12a1a5fe5c3ade401732804c104e");
                }
                // Pairs the item with the trigger count that was current when it arrived, so
                // distinct can key on the count.
                return new Pair<>(t, count);
            }
        }).distinct(new Func1<Pair<T, Integer>, Object>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Object call(Pair<T, Integer> pair) {
                // Keys distinct on the trigger count, so only the first source item seen for each
                // count passes. The set of seen counts grows by one for every trigger that is
                // followed by a source item.
                return pair.second;
            }
        }).map(new Func1<Pair<T, Integer>, T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public T call(Pair<T, Integer> pair) {
                // Drops the count again so subscribers see plain source items.
                return pair.first;
            }
        });
    }

    /**
     * Defers func until subscription and emits its result followed by completion. func runs once
     * per subscription, on whichever thread subscribes, because no scheduler is applied here.
     */
    public static <T> Observable<T> async(final Func0<T> func) {
        Object[] args = {func};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "169935413ef0e9106e52f29adb0f90c8", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, null, redirect, true, "169935413ef0e9106e52f29adb0f90c8");
        }
        return Observable.create(new Observable.OnSubscribe<T>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(Subscriber<? super T> subscriber) {
                Object[] args = {subscriber};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "c4ae2bf0bb9af307ead9216a49d1bfc1", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "c4ae2bf0bb9af307ead9216a49d1bfc1");
                } else if (!subscriber.isUnsubscribed()) {
                    // Any Throwable from func, including unchecked ones, is routed to onError
                    // instead of escaping the subscribe call.
                    try {
                        // A null result from func is emitted as an item, not treated as an error.
                        subscriber.onNext(func.call());
                        subscriber.onCompleted();
                    } catch (Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                }
            }
        });
    }

    /**
     * Keeps clearBtn visible only while the latest text is non-empty and the latest condition is
     * true. combineLatest emits nothing until both inputs have emitted at least once, so the
     * button keeps its current visibility until then. The subscription is not returned, so it
     * lasts until the inputs finish.
     */
    public static void handleClearBtn(final View clearBtn, Observable<CharSequence> textObservable, Observable<Boolean> conditionObservable) {
        Object[] args = {clearBtn, textObservable, conditionObservable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "b9cc0bdaa8bce60970ac1494d22cc89b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "b9cc0bdaa8bce60970ac1494d22cc89b");
            return;
        }
        Observable.combineLatest(textObservable.map(new Func1<CharSequence, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Boolean call(CharSequence charSequence) {
                Object[] args = {charSequence};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "903da89c93ab89d3f1a1f5b355ff559d", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "903da89c93ab89d3f1a1f5b355ff559d");
                }
                // TextUtils.isEmpty treats null and "" as empty, so both hide the button.
                return Boolean.valueOf(!TextUtils.isEmpty(charSequence));
            }
        }), conditionObservable, new Func2<Boolean, Boolean, Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Integer call(Boolean hasText, Boolean condition) {
                int visibility = View.VISIBLE;
                Object[] args = {hasText, condition};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "36f8f2705b0d2855165f81cca2b3e6e6", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(args, this, redirect, false, "36f8f2705b0d2855165f81cca2b3e6e6");
                }
                // Example: text "abc" with condition false gives GONE; text "abc" with condition
                // true keeps VISIBLE; empty text gives GONE whatever the condition.
                if (!hasText.booleanValue() || !condition.booleanValue()) {
                    visibility = View.GONE;
                }
                return Integer.valueOf(visibility);
            }
        }).subscribe(new Action1<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(Integer visibility) {
                Object[] args = {visibility};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "7a222dc59648227cae30ab109e4df241", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "7a222dc59648227cae30ab109e4df241");
                    return;
                }
                // No observeOn is applied, so the inputs must emit on the main thread for this
                // view call to be valid.
                clearBtn.setVisibility(visibility.intValue());
            }
        });
    }

    /**
     * Clears editText on every click of view via an RxView click subscription; the Subscription is
     * discarded, so nothing here detaches it.
     */
    public static void handleClearBtnClick(View view, final EditText editText) {
        Object[] args = {view, editText};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "6d16d468dd2b219bcdfc92cd5ff841de", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "6d16d468dd2b219bcdfc92cd5ff841de");
        } else {
            RxView.clicks(view).subscribe(new Action1<Void>() {
                public static ChangeQuickRedirect changeQuickRedirect;

                public void call(Void unused) {
                    Object[] args = {unused};
                    ChangeQuickRedirect redirect = changeQuickRedirect;
                    if (PatchProxy.isSupport(args, this, redirect, false, "7b6232f20297fdccdea6fb24a6764edd", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(args, this, redirect, false, "7b6232f20297fdccdea6fb24a6764edd");
                        return;
                    }
                    // Setting empty text causes any text Observable that watches editText to emit
                    // an empty value, which in turn hides the button wired by handleClearBtn.
                    editText.setText("");
                }
            });
        }
    }

    /**
     * Starts a 60-second countdown that cannot be cancelled from the caller, because the
     * Subscription is not returned. interval runs on RxJava's computation scheduler by default,
     * and values are moved to baseSchedulerProvider.ui() before reaching the listener.
     */
    public static void rxCountDown(BaseSchedulerProvider baseSchedulerProvider, @NonNull final CountDownListener countDownListener) {
        Object[] args = {baseSchedulerProvider, countDownListener};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "99486a3f981bdc42d65ca3cd9e889227", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, null, redirect, true, "99486a3f981bdc42d65ca3cd9e889227");
            return;
        }
        // Runs synchronously on the calling thread before the timer starts, two seconds before the
        // first onBeating.
        countDownListener.onStart();
        // The first tick (0) arrives after 2 seconds and the next ones follow every second, so 61
        // values arrive over about 62 seconds.
        Observable.interval(2L, 1L, TimeUnit.SECONDS).map(new Func1<Long, Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Integer call(Long tick) {
                Object[] args = {tick};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "b0ac2772e6c45416406f07e8b9467b9e", 4611686018427387904L)) {
                    return (Integer) PatchProxy.accessDispatch(args, this, redirect, false, "b0ac2772e6c45416406f07e8b9467b9e");
                }
                // Maps tick 0 to 60, tick 1 to 59, and tick 60 to 0.
                return Integer.valueOf(60 - tick.intValue());
            }
        }).takeUntil(new Func1<Integer, Boolean>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Boolean call(Integer remaining) {
                Object[] args = {remaining};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "f86a84c4ef6b9642d7a87d4ff2c44550", 4611686018427387904L)) {
                    return (Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "f86a84c4ef6b9642d7a87d4ff2c44550");
                } else if (remaining.intValue() != 0) {
                    // takeUntil emits the item that satisfies the predicate before completing, so
                    // the listener does receive 0 and then the timer stops.
                    return false;
                } else {
                    return true;
                }
            }
        }).onBackpressureDrop().observeOn(baseSchedulerProvider.ui()).subscribe(new Action1<Integer>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public void call(Integer remaining) {
                Object[] args = {remaining};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "d659b68bdf253415bc14bfd135bfbe63", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "d659b68bdf253415bc14bfd135bfbe63");
                    return;
                }
                // onBackpressureDrop lets ticks be discarded if the UI scheduler falls behind, so
                // onBeating may skip values but never receives them out of order.
                countDownListener.onBeating(remaining);
            }
        });
    }

    /**
     * Wraps observable so that, when subscribed, the current fingerprint and UUID are copied into
     * the params updater before observable itself is subscribed. Nothing happens at call time; the
     * values are read again on every subscription.
     */
    public static <T> Observable<T> asyncAppendParams(Observable<T> observable) {
        Object[] args = {observable};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "446bc909334386d1a84758e98c1289b2", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, null, redirect, true, "446bc909334386d1a84758e98c1289b2");
        }
        final Observable<T> source = observable;
        return appendParams(new Func2<String, String, Observable<T>>() {
            public Observable<T> call(String fingerPrint, String uuid) {
                Object[] args = {source, fingerPrint, uuid};
                ChangeQuickRedirect redirect = ObservableUtil.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, true, "89e4bfb47866aa0a048791361bb4cbbe", 4611686018427387904L)) {
                    Observable<T> dispatched = (Observable) PatchProxy.accessDispatch(args, null, redirect, true, "89e4bfb47866aa0a048791361bb4cbbe");
                    return dispatched;
                }
                // The UUID and fingerprint are stored before source is returned, and appendParams
                // only flattens source afterwards, so source's subscription follows these writes.
                ParamsManager.INSTANCE.getParamsUpdater().setUuid(uuid);
                ParamsManager.INSTANCE.getParamsUpdater().setFingerPrint(fingerPrint);
                return source;
            }
        });
    }

    /**
     * Reads the fingerprint and UUID from the required params when the result is subscribed,
     * passes them to paramsFunc in that order, and subscribes to the Observable that paramsFunc
     * returns. paramsFunc therefore runs once per subscription, and the result emits exactly what
     * that returned Observable emits.
     */
    public static <R> Observable<R> appendParams(Func2<String, String, Observable<R>> paramsFunc) {
        Object[] args = {paramsFunc};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "970902adb5abc674ceac1a5e6b2d7d54", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(args, null, redirect, true, "970902adb5abc674ceac1a5e6b2d7d54");
        }
        // Each zipped source emits exactly one value and then completes, so zip calls paramsFunc
        // once with the pair and then completes.
        return Observable.zip(Observable.create(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                Object[] args = {subscriber};
                ChangeQuickRedirect redirect = ObservableUtil.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, true, "512df4ead68283d5eaf25603422c2c46", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, null, redirect, true, "512df4ead68283d5eaf25603422c2c46");
                } else if (!subscriber.isUnsubscribed()) {
                    try {
                        String fingerPrint = ParamsManager.INSTANCE.getRequiredParams().getFingerPrint();
                        // A missing fingerprint becomes "" so paramsFunc never receives null from
                        // this source.
                        if (fingerPrint == null) {
                            fingerPrint = "";
                        }
                        subscriber.onNext(fingerPrint);
                        subscriber.onCompleted();
                    } catch (Throwable throwable) {
                        // Failures while reading the params surface as onError on the returned
                        // Observable, and paramsFunc is then not called.
                        subscriber.onError(throwable);
                    }
                }
            }
        }), Observable.create(new Observable.OnSubscribe<String>() {
            public void call(Subscriber<? super String> subscriber) {
                Object[] args = {subscriber};
                ChangeQuickRedirect redirect = ObservableUtil.changeQuickRedirect;
                if (PatchProxy.isSupport(args, null, redirect, true, "0ed0914355c24746b8d5ecde600840bc", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, null, redirect, true, "0ed0914355c24746b8d5ecde600840bc");
                } else if (!subscriber.isUnsubscribed()) {
                    try {
                        // Read independently of the fingerprint, so both values come from whatever
                        // the required params hold at subscription time.
                        String uuid = ParamsManager.INSTANCE.getRequiredParams().getUUID();
                        if (uuid == null) {
                            uuid = "";
                        }
                        subscriber.onNext(uuid);
                        subscriber.onCompleted();
                    } catch (Throwable throwable) {
                        subscriber.onError(throwable);
                    }
                }
            }
        }), paramsFunc).flatMap(new Func1<Observable<R>, Observable<R>>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public Observable<R> call(Observable<R> inner) {
                // Identity flattening: the single Observable produced by paramsFunc is subscribed
                // and its items are forwarded unchanged.
                return inner;
            }
        });
    }
}
