/*
 * Checks two parts of the analytics reporter. GzipCompressingEntity compresses a request body only
 * when it is larger than COMPRESS_SIZE. DeviceInfoInterceptor fills the device id field of an
 * event map.
 */
package com.meituan.android.common.analyse.mtanalyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.telephony.TelephonyManager;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;

/**
 * The report body: gzip only above 10 KB.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyzerTest {

    @Test
    public void largeBodyIsGzippedSmallOneKeptAsIs() throws Exception {
        // 20000 zero bytes compress far below their size, and the entity reports a gzip encoding.
        Analyzer.GzipCompressingEntity large = new Analyzer.GzipCompressingEntity(new ByteArrayEntity(new byte[20000]));
        assertEquals("gzip", large.getContentEncoding().getValue());
        assertTrue(large.getContentLength() < 20000);

        // A body of exactly COMPRESS_SIZE bytes is not compressed, so the limit is strictly
        // greater-than; it has no encoding and its length is unchanged.
        Analyzer.GzipCompressingEntity small = new Analyzer.GzipCompressingEntity(new ByteArrayEntity(new byte[Analyzer.GzipCompressingEntity.COMPRESS_SIZE]));
        assertNull(small.getContentEncoding());
        assertEquals(Analyzer.GzipCompressingEntity.COMPRESS_SIZE, small.getContentLength());
    }

    @Test
    public void deviceIdWithoutPhonePermissionIsADeviceHash() {
        Application application = RuntimeEnvironment.getApplication();
        // The telephony shadow denies the phone-state permission, so the interceptor has to fall
        // back to a device hash.
        shadowOf((TelephonyManager) application.getSystemService(Context.TELEPHONY_SERVICE)).setReadPhoneStatePermission(false);
        Map<String, Object> event = new HashMap<>();
        new DeviceInfoInterceptor(application).process(event);
        // The id must be exactly 15 upper-case hexadecimal digits.
        assertTrue(String.valueOf(event.get("did")).matches("[0-9A-F]{15}"));
    }
}
