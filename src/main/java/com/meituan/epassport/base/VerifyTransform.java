/*
 * Starts a Yoda verification when a failed server call reports a verify type and request code.
 * onErrorYodaVerification screens the throwable and hands a qualifying ServerException to post.
 * post starts the confirmation on a main-looper Handler that is created once and shared by every
 * call. The returned Observable is always an error, so a successful result reaches the caller only
 * through its Action1, which receives the caller's map with the result codes added.
 */
package com.meituan.epassport.base;

import android.os.Handler;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.meituan.android.yoda.YodaConfirm;
import com.meituan.android.yoda.YodaResponseListener;
import com.meituan.epassport.base.network.errorhandling.ServerException;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.utils.LifecycleUtils;
import com.meituan.epassport.base.utils.ToastUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

import rx.Observable;
import rx.functions.Action1;

public class VerifyTransform {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Created by the first call to post and reused afterwards; it is tied to the main looper, so
     * the Yoda screen starts on the UI thread whichever thread the error came from.
     */
    private static Handler handler;

    /**
     * Every path returns Observable.error, so the chain still fails and the verification runs
     * beside it. For example, a ServerException with both verify type and request code set
     * schedules post and is re-emitted; any other Throwable is re-emitted untouched. The map must
     * accept put, because results are written into it.
     */
    public static <T> Observable<EPassportApiResponse<T>> onErrorYodaVerification(
            FragmentActivity activity,
            Throwable throwable,
            final Map<String, String> map,
            final Action1<Map<String, String>> call) {
        // When a redirect is set in changeQuickRedirect, the arguments go to it, its result is
        // returned and the body is skipped; the same check opens each method in these files.
        if (PatchProxy.isSupport(new Object[]{activity, throwable, map, call}, null, changeQuickRedirect, true, "a4c4af6e77cf077d7df98b0ca7022d19", 4611686018427387904L)) {
            return (Observable) PatchProxy.accessDispatch(new Object[]{activity, throwable, map, call}, null, changeQuickRedirect, true, "a4c4af6e77cf077d7df98b0ca7022d19");
        }


        // A finishing activity cannot host the verification screen, so the error is passed on
        // without starting one.
        if (LifecycleUtils.isActivityFinish(activity)) {
            return Observable.error(throwable);
        }

        if (!(throwable instanceof ServerException)) {
            return Observable.error(throwable);
        }

        ServerException serverException = (ServerException) throwable;
        final String requestCode = serverException.getRequestCode();
        // Both are required: the verify type marks the error as one that asks for verification,
        // and the request code is what startConfirm receives.
        if (TextUtils.isEmpty(serverException.getVerifyType()) || TextUtils.isEmpty(requestCode)) {
            return Observable.error(throwable);
        }

        // Only schedules the work; the confirmation starts after this method has already returned.
        post(activity, serverException, requestCode, map, call);

        return Observable.error(serverException);
    }

    // Starts the Yoda verification on the main thread and passes its result codes on through the map.
    private static void post(FragmentActivity activity, ServerException serverException, String requestCode, Map<String, String> map, Action1<Map<String, String>> call) {
        if (PatchProxy.isSupport(new Object[]{activity, serverException, requestCode, map, call}, null, changeQuickRedirect, true, "6b75fcca467e46c91b0f66a949275f7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, serverException, requestCode, map, call}, null, changeQuickRedirect, true, "6b75fcca467e46c91b0f66a949275f7e");
            return;
        }

        if (handler == null) {
            handler = new Handler(Looper.getMainLooper());
        }

        handler.post(() -> {
            if (PatchProxy.isSupport(new Object[]{activity, map, serverException, call, requestCode}, null, changeQuickRedirect, true, "40cfc55af0b52b1c3d385294b428f212", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{activity, map, serverException, call, requestCode}, null, changeQuickRedirect, true, "40cfc55af0b52b1c3d385294b428f212");
                return;
            }
            try {
                YodaConfirm.getInstance(activity, new YodaResponseListener() {
                    public static ChangeQuickRedirect changeQuickRedirect;

                    @Override
                    public void onYodaResponse(String requestCode, String responseCode) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "0329306b7e2838af4174c6dcce4022a5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode, responseCode}, this, changeQuickRedirect, false, "0329306b7e2838af4174c6dcce4022a5");
                            return;
                        }
                        ToastUtil.cancelToastIfExist();

                        // The three keys are written into the caller's own map, replacing any
                        // earlier values, before that same map is given to call; secondVerify
                        // holds "true" or "false".
                        map.put("requestCode", requestCode);
                        map.put("responseCode", responseCode);
                        map.put("secondVerify", String.valueOf(serverException.isSecondVerify()));

                        // With a null callback the codes are still stored in the map, but nobody
                        // is notified.
                        if (call != null) {
                            call.call(map);
                        }
                    }

                    @Override
                    public void onCancel(String requestCode) {
                        if (PatchProxy.isSupport(new Object[]{requestCode}, this, changeQuickRedirect, false, "708e73b326479be07d9c042da34007c5", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode}, this, changeQuickRedirect, false, "708e73b326479be07d9c042da34007c5");
                            return;
                        }
                        // Cancelling only clears a toast; the callback is not called, so the
                        // caller hears nothing more.
                        ToastUtil.cancelToastIfExist();

                    }

                    @Override
                    public void onError(String requestCode, com.meituan.android.yoda.retrofit.Error error) {
                        if (PatchProxy.isSupport(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "805a0941e4723b1d9eeee02137363012", 4611686018427387904L)) {
                            PatchProxy.accessDispatch(new Object[]{requestCode, error}, this, changeQuickRedirect, false, "805a0941e4723b1d9eeee02137363012");
                            return;
                        }
                        ToastUtil.cancelToastIfExist();
                        // Copies the Yoda error's message onto the same exception object that was
                        // already emitted.
                        serverException.setMessage(error.message);
                        Observable.error(serverException);
                    }
                }).startConfirm(requestCode);
            } catch (Exception e) {
                Observable.error(e);
            }
        });
    }
}
