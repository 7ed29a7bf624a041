package com.meituan.android.common.analyse.mtanalyse;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import org.apache.http.entity.ByteArrayEntity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * The report body: gzip only above 10 KB.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class AnalyzerTest {

    @Test
    public void largeBodyIsGzippedSmallOneKeptAsIs() throws Exception {
        Analyzer.GzipCompressingEntity large = new Analyzer.GzipCompressingEntity(new ByteArrayEntity(new byte[20000]));
        assertEquals("gzip", large.getContentEncoding().getValue());
        assertTrue(large.getContentLength() < 20000);

        Analyzer.GzipCompressingEntity small = new Analyzer.GzipCompressingEntity(new ByteArrayEntity(new byte[Analyzer.GzipCompressingEntity.COMPRESS_SIZE]));
        assertNull(small.getContentEncoding());
        assertEquals(Analyzer.GzipCompressingEntity.COMPRESS_SIZE, small.getContentLength());
    }
}
