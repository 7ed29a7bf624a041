/*
 * RxJava transformer that checks each response body for a verification challenge and, when one is
 * found, runs a Yoda confirmation in the current FragmentActivity before going on.
 * parseYodaResponse turns a body with code 406 and a non-empty customData.requestCode into an
 * MrnException. retryWhen answers that exception with a YodaConfirmSubscription, and when that
 * subscription emits a value the source is subscribed to again. When verification is cancelled or
 * fails, the MrnException travels downstream, and onErrorResumeNext emits the exception's
 * getInfo() value in place of an error. The activity is held weakly; without a FragmentActivity
 * the source is returned untouched.
 */
package com.drarevel.android.mrn.bridge;

import android.app.Activity;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.drarevel.android.mrn.exception.MrnException;
import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;
import org.json.JSONTokener;

import rx.Observable;
import rx.Subscriber;
import rx.functions.Func1;
import rx.schedulers.Schedulers;

/**
 * Yoda验证辅助
 */
public final class YodaConfirmTransformer implements Observable.Transformer<String, String> {
    /**
     * Held weakly so a pending request does not keep the activity reachable; the reference is
     * empty when the activity passed in was not a FragmentActivity.
     */
    private final WeakReference<FragmentActivity> activityRef;

    public YodaConfirmTransformer(Activity activity) {
        if (activity instanceof FragmentActivity) {
            this.activityRef = new WeakReference<>(((FragmentActivity) activity));
        } else {
            this.activityRef = new WeakReference<>(null);
        }
    }

    /**
     * 应用Yoda验证逻辑
     *
     * @param source 源数据流
     * @return 新数据流
     */
    @Override
    public Observable<String> call(Observable<String> source) {
        return applyYodaRetry(source);
    }

    /**
     * 应用Yoda验证逻辑
     *
     * @param source 源数据流
     * @return 新数据流
     */
    public Observable<String> applyYodaRetry(Observable<String> source) {
        // Checked only when the transformer is applied. If the activity is collected later,
        // YodaConfirmSubscription reports the original error instead of verifying.
        if (activityRef.get() == null) {
            return source;
        }
        return source
                .flatMap(new Func1<String, Observable<String>>() {
                    @Override
                    public Observable<String> call(String body) {
                        // A body that is not a challenge is passed on unchanged.
                        return parseYodaResponse(body);
                    }
                })
                .retryWhen(new Func1<Observable<? extends Throwable>, Observable<?>>() {
                    @Override
                    public Observable<?> call(Observable<? extends Throwable> errors) {
                        return errors
                                .flatMap(new Func1<Throwable, Observable<?>>() {
                                    @Override
                                    public Observable<?> call(Throwable throwable) {
                                        // Only an MrnException starts verification; any other
                                        // error ends the retry loop and passes downstream.
                                        if (throwable instanceof MrnException) {
                                            MrnException yodaSwitchException = (MrnException) throwable;
                                            // A new confirmation runs for each challenge. Its
                                            // emitted value makes retryWhen subscribe to the
                                            // source again, and this repeats for as long as
                                            // verification succeeds and the re-run response is
                                            // another challenge.
                                            return Observable.create(new YodaConfirmSubscription(activityRef, yodaSwitchException));
                                        }
                                        return Observable.error(throwable);
                                    }
                                });
                    }
                }, Schedulers.io())
                .onErrorResumeNext(new Func1<Throwable, Observable<? extends String>>() {
                    @Override
                    public Observable<? extends String> call(Throwable throwable) {
                        // A failed or cancelled verification becomes an ordinary value, so callers
                        // see it on the success path.
                        if (throwable instanceof MrnException) {
                            MrnException yodaSwitchException = (MrnException) throwable;
                            return Observable.just(yodaSwitchException.getInfo());
                        }
                        return Observable.error(throwable);
                    }
                });
    }

    /**
     * 尝试解析Yoda返回值
     *
     * @param body 返回值
     * @return 数据流
     */
    private Observable<String> parseYodaResponse(String body) {
        try {
            // nextValue does not throw on arrays or bare values, so only a JSON object is
            // inspected and anything else passes through.
            Object resObj = new JSONTokener(body).nextValue();
            if (resObj instanceof JSONObject) {
                JSONObject res = (JSONObject) resObj;
                // optInt gives 0 when code is missing or not numeric, and that never matches 406.
                int code = res.optInt("code");
                // 先比较数据体里是否存在 customData，避免获取不到数据
                if (res.has("customData") && code == 406) {
                    JSONObject data = res.optJSONObject("customData");
                    String requestCode = data == null ? "" : data.optString("requestCode");
                    // 数据中存在 requestCode，表示获取到了数据
                    if (!TextUtils.isEmpty(requestCode)) {
                        String msg = res.optString("msg");
                        return Observable.error(
                                new MrnException(msg, code, requestCode, body)
                        );
                    }
                }
            }
        } catch (JSONException ignored) {
            // 如果解析JSON报错，不处理
        }
        // Also reached when the body is not valid JSON.
        return Observable.just(body);
    }

    /**
     * Yoda验证订阅，仅在改订阅内部尝试对Yoda进行验证
     */
    private static final class YodaConfirmSubscription
            implements YodaResponseListener, Observable.OnSubscribe<String> {
        private final MrnException error;
        private final WeakReference<FragmentActivity> activityRef;

        /**
         * Set in call before verification starts. Each listener callback checks it, so nothing is
         * emitted before subscription or after unsubscription.
         */
        private Subscriber<? super String> subscriber;

        YodaConfirmSubscription(WeakReference<FragmentActivity> activityRef, MrnException yodaSwitchException) {
            this.activityRef = activityRef;
            this.error = yodaSwitchException;
        }

        @Override
        public void onYodaResponse(String requestCode, String responseBody) {
            Subscriber<? super String> sub = this.subscriber;
            if (sub != null && !sub.isUnsubscribed()) {
                // Emitting any value signals retryWhen to subscribe again; the response body
                // itself is not used downstream of retryWhen.
                sub.onNext(responseBody);
                sub.onCompleted();
            }
        }

        @Override
        public void onCancel(String requestCode) {
            Subscriber<? super String> sub = this.subscriber;
            if (sub != null && !sub.isUnsubscribed()) {
                // A cancel forwards the original MrnException, so onErrorResumeNext turns it into
                // that exception's getInfo() value.
                sub.onError(error);
            }
        }

        @Override
        public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
            Subscriber<? super String> sub = this.subscriber;
            if (sub != null && !sub.isUnsubscribed()) {
                // The Yoda error object is dropped, and the original MrnException is forwarded
                // like a cancel.
                sub.onError(this.error);
            }
        }

        @Override
        public void call(Subscriber<? super String> subscriber) {
            this.subscriber = subscriber;

            FragmentActivity activity = activityRef.get();

            final MrnException error = this.error;
            if (activity != null) {
                try {
                    // Starts verification for the request code taken from the 406 body, with this
                    // object as the listener for the result.
                    YodaConfirm.getInstance(activity, this)
                            .startConfirm(error.getRequestCode());
                } catch (Exception ex) {
                    // Any exception thrown while starting verification takes the same route as a
                    // cancel.
                    if (!subscriber.isUnsubscribed()) {
                        subscriber.onError(error);
                    }
                }
            } else {
                if (!subscriber.isUnsubscribed()) {
                    subscriber.onError(error);
                }
            }
        }
    }
}
