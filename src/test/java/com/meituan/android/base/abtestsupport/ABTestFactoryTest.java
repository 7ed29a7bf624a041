package com.meituan.android.base.abtestsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawCall;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** Strategies load from the A/B service; a picked one is in force only in the local status. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ABTestFactoryTest {

    @Test
    public void loadedStrategyIsInForceAndPickedOneOnlyInLocalStatus() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        final List<String> urls = new ArrayList<>();
        final byte[] json = "{\"data\":{\"popover\":\"b\"}}".getBytes(StandardCharsets.UTF_8);
        ABTestInterface abTest = ABTestFactory.get(app).setRawCallFactory(request -> new RawCall() {
            @Override
            public RawResponse execute() {
                urls.add(request.url());
                return new RawResponse() {
                    public String url() {
                        return request.url();
                    }

                    public int code() {
                        return 200;
                    }

                    public String reason() {
                        return "OK";
                    }

                    public List<Header> headers() {
                        return Collections.emptyList();
                    }

                    public ResponseBody body() {
                        return new ResponseBody() {
                            public String contentType() {
                                return "application/json";
                            }

                            public long contentLength() {
                                return json.length;
                            }

                            public InputStream source() {
                                return new ByteArrayInputStream(json);
                            }
                        };
                    }
                };
            }

            @Override
            public void cancel() {
            }
        });

        abTest.load(10, "u1");
        for (int i = 0; i < 100 && abTest.getStrategy("popover") == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }

        assertEquals("b", abTest.getStrategy("popover"));
        assertTrue(urls.get(0), urls.get(0).endsWith("/group/v3/abtest?city=10&uuid=u1&platform=android"));
        ABTestStore.saveABTest(app, Collections.singletonMap("popover", "a"));
        assertEquals("b", abTest.getStrategy("popover"));
        app.getSharedPreferences("abtest", 0).edit().putInt("status", 0).commit();
        assertEquals("a", abTest.getStrategy("popover"));
    }
}
