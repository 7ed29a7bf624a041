/*
 * Builds canned raw responses for tests: json wraps a URL and a body string in a RawResponse that
 * always reports 200 OK, carries no headers and gives a JSON body.
 */
package com.sankuai.meituan.retrofit2.raw;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.ResponseBody;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.List;

/**
 * Tests' server replies: a 200 with a JSON body, as a raw call returns it.
 */
public final class JsonRawResponses {

    private JsonRawResponses() {
    }

    /**
     * The string is encoded to UTF-8 once; each body() call returns a new ResponseBody and each
     * source() call a new stream over the same bytes, so the body can be read more than once.
     * contentLength counts bytes, not characters: a character that takes two bytes in UTF-8 adds
     * 2.
     */
    public static RawResponse json(String url, String body) {
        byte[] bytes = body.getBytes(StandardCharsets.UTF_8);
        return new RawResponse() {
            @Override
            public String url() {
                return url;
            }

            @Override
            public int code() {
                return 200;
            }

            @Override
            public String reason() {
                return "OK";
            }

            @Override
            public List<Header> headers() {
                // emptyList cannot be changed, so callers cannot add headers to it.
                return Collections.emptyList();
            }

            @Override
            public ResponseBody body() {
                return new ResponseBody() {
                    @Override
                    public String contentType() {
                        return "application/json";
                    }

                    @Override
                    public long contentLength() {
                        return bytes.length;
                    }

                    @Override
                    public InputStream source() {
                        return new ByteArrayInputStream(bytes);
                    }
                };
            }
        };
    }
}
