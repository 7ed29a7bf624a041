/*
 * Drives the mobile login-or-sign-up presenter against a fake base API to check that a submit uses
 * the account state learned when the code was sent, and only for the number the code went to. The
 * SDK is installed with a proxy for its required params. The fake API is put into the API
 * manager's private map by reflection. One list records both the sent codes and the login or
 * sign-up calls. Replies to sends arrive asynchronously, so waitFor polls that list while running
 * the main looper.
 */
package com.meituan.epassport.base.loginandsignup;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.support.v4.app.FragmentActivity;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.network.IEpassportBaseApi;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import rx.Observable;

/**
 * Mobile login or sign-up: a submit goes by the account state of the number its code was sent to.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LoginOrSignUpTest {

    @Test
    public void submitUsesTheStateOfTheNumberTheCodeWentTo() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        EPassportSdkManager.setDebug(true);
        // Every int method of the params proxy returns 0, every boolean method false, and any
        // other return type an empty string.
        EPassportSdkManager.install(app, (IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRequiredParams.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : ""));
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // Copy-on-write because callbacks may add to the list from another thread while waitFor
        // streams over it.
        List<String> calls = new CopyOnWriteArrayList<>();
        // The server knows an account for 13800000001 only; login and sign-up requests are noted.
        Object server = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IEpassportBaseApi.class},
                (proxy, method, args) -> {
                    // Every method called on the fake API is expected to take a map with a mobile
                    // entry as its first argument.
                    String mobile = ((Map<String, String>) args[0]).get("mobile");
                    if (method.getName().equals("sendLoginSmsCode")) {
                        // The send-code reply says an account exists only for 13800000001; for
                        // 13800000002 the concatenation would give isExist false.
                        return Observable.just(new Gson().fromJson("{\"status\":{\"code\":0},\"data\":{\"isExist\":"
                                + mobile.equals("13800000001") + "}}",
                                new TypeToken<EPassportApiResponse<NormalResponse>>() {}.getType()));
                    }
                    calls.add(method.getName() + " " + mobile);
                    // Observable.never keeps a login or sign-up request pending, so only the fact
                    // of the call is recorded and the view gets no result.
                    return Observable.never();
                });
        // The test relies on the API manager handing out the object stored under the interface in
        // its private retrofitMap.
        Field apis = EpassportApiManager.class.getDeclaredField("retrofitMap");
        apis.setAccessible(true);
        Map<Class<?>, Object> apiMap = (Map<Class<?>, Object>) apis.get(EpassportApiManager.getInstance());
        apiMap.put(IEpassportBaseApi.class, server);
        try {
            EPassportLoginOrSignUpPresenter presenter = new EPassportLoginOrSignUpPresenter(
                    (IEPassportLoginOrSignUpView) Proxy.newProxyInstance(getClass().getClassLoader(),
                            new Class[]{IEPassportLoginOrSignUpView.class}, (proxy, method, args) -> {
                                // Only a successful send is recorded; getFragmentActivity returns
                                // the started activity and every other view method returns null.
                                if (method.getName().equals("onSendSmsSuccess")) {
                                    calls.add("sent");
                                }
                                return method.getName().equals("getFragmentActivity") ? activity : null;
                            }));
            presenter.sendSmsCode(86, "13800000001");
            // Waits for the first send's reply, so the presenter has learned that 13800000001
            // exists.
            waitFor(calls, 1);
            // Another number than the code went to asks for a new code.
            presenter.mobileLoginOrSignUp(86, "13800000002", "1234");
            // A second send to the same number, awaited until the list holds two "sent" entries.
            presenter.sendSmsCode(86, "13800000001");
            waitFor(calls, 2);
            presenter.mobileLoginOrSignUp(86, "13800000001", "1234");
            // The mismatched submit left no call, and the matching one went to mobileLogin because
            // the server reported that number as existing.
            assertEquals("[sent, sent, mobileLogin 13800000001]", calls.toString());
        } finally {
            // Removing the entry keeps the fake out of other tests that use the same API manager
            // instance.
            apiMap.remove(IEpassportBaseApi.class);
        }
    }

    /**
     * Polls every 10 ms, up to 500 times (about 5 s), until at least the given number of "sent"
     * entries is present. Each turn idles the main looper so callbacks posted to it run. On
     * timeout it returns quietly, and the later assertion reports the mismatch.
     */
    private static void waitFor(List<String> calls, int sent) throws InterruptedException {
        for (int i = 0; i < 500 && calls.stream().filter("sent"::equals).count() < sent; i++) {
            Thread.sleep(10);
            ShadowLooper.idleMainLooper();
        }
    }
}
