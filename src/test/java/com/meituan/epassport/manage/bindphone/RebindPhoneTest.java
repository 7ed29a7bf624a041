/*
 * Covers two parts of the phone-rebind flow. One test builds the bind-phone activity with the
 * already-bound extra. It checks that the old number's code field shows first, and the new
 * number's field only after the fragment's old-phone success callback. The other test runs the
 * rebind presenter against a fake manager API that refuses every request, recording each view call
 * with the thread it arrives on. The SDK is installed before each test, and the fake API is put
 * into and taken out of the API manager's private map by reflection.
 */
package com.meituan.epassport.manage.bindphone;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import com.meituan.epassport.base.EPassportSdkManager;
import com.meituan.epassport.base.IRequiredParams;
import com.meituan.epassport.base.network.EpassportApiManager;
import com.meituan.epassport.base.network.model.EPassportApiResponse;
import com.meituan.epassport.base.network.model.NormalResponse;
import com.meituan.epassport.manage.R;
import com.meituan.epassport.manage.network.IManagerApi;

import java.lang.reflect.Field;
import java.lang.reflect.Proxy;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import rx.Observable;

/**
 * Rebinding the account's phone: the old number's check comes first, the new number's page only
 * once the old one is verified.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RebindPhoneTest {

    @Before
    public void installSdk() {
        EPassportSdkManager.setDebug(true);
        // Every int method of the params proxy returns 0, every boolean method false, and any
        // other return type an empty string.
        EPassportSdkManager.install(RuntimeEnvironment.getApplication(), (IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRequiredParams.class}, (proxy, method, args) -> method.getReturnType() == int.class ? 0
                        : method.getReturnType() == boolean.class ? false : ""));
    }

    @Test
    public void verifiedOldPhoneTurnsToTheNewPhonePage() {
        Application app = RuntimeEnvironment.getApplication();
        // The extra marks the account as already bound; the cast below expects the container to
        // then hold the rebind fragment.
        EPassportBindPhoneActivity activity = Robolectric.buildActivity(EPassportBindPhoneActivity.class,
                new Intent(app, EPassportBindPhoneActivity.class).putExtra("current_account_already_binded", true))
                .setup().get();
        EPassportReBindPhoneFragment fragment = (EPassportReBindPhoneFragment)
                activity.getSupportFragmentManager().findFragmentById(R.id.container);
        // visibility uses isShown, so a field counts as visible only when it and all its ancestors
        // are.
        assertEquals(View.VISIBLE, visibility(activity, R.id.oldSmsCodeEt));
        assertEquals(View.GONE, visibility(activity, R.id.smsCodeEt));

        // The success callback is called directly with no network check; idling the looper lets
        // posted UI changes apply before the checks.
        fragment.onVerifyOldPhoneBySmsSuccess();
        ShadowLooper.idleMainLooper();

        assertEquals(View.GONE, visibility(activity, R.id.oldSmsCodeEt));
        assertEquals(View.VISIBLE, visibility(activity, R.id.smsCodeEt));
    }

    @Test
    public void refusedOldPhoneCodeIsReportedOnTheMainThread() throws Exception {
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        // The server refuses the old phone's code.
        Object server = Proxy.newProxyInstance(getClass().getClassLoader(), new Class[]{IManagerApi.class},
                (proxy, method, args) -> Observable.just(new Gson().fromJson("{\"status\":{\"code\":1001}}",
                        new TypeToken<EPassportApiResponse<NormalResponse>>() {}.getType())));
        Field apis = EpassportApiManager.class.getDeclaredField("retrofitMap");
        apis.setAccessible(true);
        Map<Class<?>, Object> apiMap = (Map<Class<?>, Object>) apis.get(EpassportApiManager.getInstance());
        apiMap.put(IManagerApi.class, server);
        // Copy-on-write because view calls may come from a background thread while the loop below
        // reads the list.
        List<String> calls = new CopyOnWriteArrayList<>();
        try {
            new EPassportRebindPhonePresenter((IEPassportRebindPhoneView) Proxy.newProxyInstance(
                    getClass().getClassLoader(), new Class[]{IEPassportRebindPhoneView.class}, (proxy, method, args) -> {
                        if (method.getName().equals("getFragmentActivity")) {
                            return activity;
                        }
                        // Each call is noted by name, with " off main" appended when it is not on
                        // the main looper, so the final list also checks threading.
                        calls.add(method.getName() + (Looper.myLooper() == Looper.getMainLooper() ? "" : " off main"));
                        return null;
                    })).verifyOldPhoneBySms("1234");
            // Polls up to 500 times, 10 ms apart, idling the main looper so posted callbacks run,
            // until the failure callback is recorded.
            for (int i = 0; i < 500 && !calls.contains("onVerifyOldPhoneBySmsFailed"); i++) {
                Thread.sleep(10);
                ShadowLooper.idleMainLooper();
            }
        } finally {
            // Done in finally, so an exception during the wait still removes the fake from the
            // shared map.
            apiMap.remove(IManagerApi.class);
        }
        // hideLoading appears twice and no entry carries " off main", so every view call, the
        // failure included, ran on the main thread.
        assertEquals("[showLoading, hideLoading, hideLoading, onVerifyOldPhoneBySmsFailed]", calls.toString());
    }

    /**
     * Maps isShown to VISIBLE or GONE so assertions read as visibilities; a view that is INVISIBLE
     * or under a hidden parent also comes back as GONE.
     */
    private static int visibility(EPassportBindPhoneActivity activity, int id) {
        View view = activity.findViewById(id);
        return view.isShown() ? View.VISIBLE : View.GONE;
    }
}
