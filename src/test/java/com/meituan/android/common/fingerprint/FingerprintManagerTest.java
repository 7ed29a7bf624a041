/*
 * Builds a FingerprintInfoProvider from a dynamic proxy that answers a few methods with fixed
 * values, throws from one, and returns null for the rest. It then decodes the fingerprint that
 * FingerprintManager produces. The fingerprint is Base64 without line wraps over UTF-8 JSON, so
 * the test reverses both steps before reading fields. The assertions show provider values under
 * their JSON keys, and the package name taken from the context.
 */
package com.meituan.android.common.fingerprint;

import static org.junit.Assert.assertEquals;

import android.app.Application;
import android.content.Context;
import android.util.Base64;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.common.fingerprint.info.AccelerometerInfo;
import com.meituan.android.common.fingerprint.provider.FingerprintInfoProvider;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Proxy;
import java.nio.charset.StandardCharsets;
import java.util.Collections;

/**
 * The fingerprint: the app's and the device's facts in one encoded JSON; a fact that fails to read
 * leaves its reason and the others stand.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FingerprintManagerTest {

    @Test
    public void collectsFactsAndKeepsTheReasonOfOneThatFails() {
        Context context = RuntimeEnvironment.getApplication();
        // A proxy avoids implementing every method of the interface; it switches on the method
        // name alone.
        FingerprintInfoProvider provider = (FingerprintInfoProvider) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class<?>[]{FingerprintInfoProvider.class}, (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "getUUID":
                            return "uuid-1";
                        case "serverCurrentTimeMillions":
                            return 42L;
                        case "getAccelerometerInfoList":
                            // One reading of (1, 2, 9.8); the test checks the z of the first
                            // element.
                            return Collections.singletonList(new AccelerometerInfo(1f, 2f, 9.8f));
                        case "getPushToken":
                            // This exception's class and message become the pushToken value, while
                            // the other facts still come through.
                            throw new IllegalStateException("no token yet");
                        default:
                            // Any other method gets null. A method with a primitive return type
                            // answered this way throws NullPointerException at the call, because
                            // the proxy cannot unbox null.
                            return null;
                    }
                });

        String encoded = new FingerprintManager(context, provider).fingerprint();
        // Base64 with NO_WRAP, then UTF-8, undoes the encoding before parsing.
        JsonObject json = JsonParser.parseString(new String(Base64.decode(encoded, Base64.NO_WRAP), StandardCharsets.UTF_8)).getAsJsonObject();

        assertEquals("uuid-1", json.get("uuid").getAsString());
        assertEquals(42L, json.get("serverTime").getAsLong());
        // A delta of 0 demands the exact float.
        assertEquals(9.8f, json.getAsJsonArray("accelerometer").get(0).getAsJsonObject().get("z").getAsFloat(), 0);
        assertEquals(context.getPackageName(), json.get("packageName").getAsString());
        assertEquals("IllegalStateException: no token yet", json.get("pushToken").getAsString());
    }
}
