/*
 * Checks both directions of MAPIConverterFactory on plain JUnit with no Android runner: a response
 * body holding a DPObject archive decodes back to a DPObject with its fields, and a request
 * object, here a Map, is written out as JSON.
 */
package com.sankuai.meituan.retrofit2.converter.mapi;

import static org.junit.Assert.assertEquals;

import com.dianping.archive.DPObject;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.ResponseBody;

import org.junit.Test;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.util.Collections;

public class MAPIConverterFactoryTest {

    @Test
    public void archiveBodiesDecodeAndRequestsGoOutAsJson() throws Exception {
        MAPIConverterFactory factory = MAPIConverterFactory.create();
        // The body holds a real archive: a Deal object with title set to ticket, turned into
        // bytes.
        final byte[] archive = new DPObject("Deal").edit().putString("title", "ticket").build().toByteArray();
        ResponseBody body = new ResponseBody() {
            @Override public String contentType() { return "application/binary"; }
            @Override public long contentLength() { return archive.length; }
            @Override public InputStream source() { return new ByteArrayInputStream(archive); }
        };
        DPObject decoded = (DPObject) factory.responseBodyConverter(DPObject.class, null, null).convert(body);
        assertEquals("ticket", decoded.getString("title"));

        @SuppressWarnings("unchecked")
        com.sankuai.meituan.retrofit2.Converter<Object, RequestBody> request =
                (com.sankuai.meituan.retrofit2.Converter<Object, RequestBody>) factory.requestBodyConverter(java.util.Map.class, null, null, null);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // A one-entry map must come out as compact JSON, with the integer 7 written as a number
        // rather than a string.
        request.convert(Collections.singletonMap("poiId", 7)).writeTo(out);
        assertEquals("{\"poiId\":7}", out.toString("UTF-8"));
    }
}
