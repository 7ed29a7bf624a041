/*
 * Pushes single BizApiResponse values through the first SDK's RxTransformer. handleResult must
 * emit the data of a response that has data and no error. handleResumeResult must fail with a
 * ServerException on a response that has an error object. That exception's code, message field and
 * captcha token are compared with the error's values.
 */
package com.meituan.epassport.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.meituan.epassport.EPassportSDK;
import com.meituan.epassport.network.errorhanding.ServerException;
import com.meituan.epassport.network.model.BizApiResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

import rx.Observable;
import rx.observers.TestSubscriber;

/**
 * The first SDK version's envelopes: a successful one hands on its data, a failed one becomes a
 * ServerException with the server's code, message and captcha token.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RxTransformerTest {

    @Test
    public void successHandsOnData() {
        TestSubscriber<String> subscriber = new TestSubscriber<>();
        // The constructor takes data and then error, and a null error makes the response
        // successful.
        Observable.just(new BizApiResponse<>("user", null))
                .compose(RxTransformer.<String>handleResult())
                .subscribe(subscriber);
        subscriber.assertValue("user");
    }

    @Test
    public void errorEnvelopeBecomesServerException() {
        // Only the error case sets the SDK's context first; the success case runs without it.
        EPassportSDK.getInstance().setContext(RuntimeEnvironment.getApplication());
        BizApiResponse.Error error = new BizApiResponse.Error();
        error.setCode(2001);
        error.setMessage("need captcha");
        error.setCaptchaToken("token-7");
        TestSubscriber<BizApiResponse<String>> subscriber = new TestSubscriber<>();
        Observable.just(new BizApiResponse<String>(null, error))
                .compose(RxTransformer.<String>handleResumeResult())
                .subscribe(subscriber);
        List<Throwable> errors = subscriber.getOnErrorEvents();
        // A different Throwable type would fail here with ClassCastException, and no error event
        // at all would fail with IndexOutOfBoundsException.
        ServerException e = (ServerException) errors.get(0);
        assertEquals(2001, e.getErrorCode());
        assertEquals("need captcha", e.message);
        assertEquals("token-7", e.getCaptchaToken());
    }
}
