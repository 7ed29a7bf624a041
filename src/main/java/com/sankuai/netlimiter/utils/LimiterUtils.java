/*
 * Helpers for the net limiter: one chains nodes in array order, the other builds a local 429
 * response for a request that is held back, so callers see an ordinary raw response and no network
 * call is made.
 */
package com.sankuai.netlimiter.utils;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;
import com.sankuai.netlimiter.common.LimiterNode;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;

/**
 * Links limiter nodes into a chain and answers the requests that a node holds back.
 */
public final class LimiterUtils {

    /** The status a held-back request gets, as the server's own limit answers. */
    public static final int CODE_TOO_MANY_REQUESTS = 429;

    private LimiterUtils() {
    }

    /**
     * Each node hands on to the next one in the array; the first node is the chain's root, or null
     * for no nodes.
     */
    @SuppressWarnings("unchecked")
    public static <T extends LimiterNode> T linkNodes(T[] nodes) {
        // Both null and an empty array give null, which means there is no chain.
        if (nodes == null || nodes.length == 0) {
            return null;
        }
        // With nodes a, b, c this sets a→b and b→c and returns a; the last node's next is left as
        // it was, and a single node is returned on its own.
        for (int i = 0; i < nodes.length - 1; i++) {
            nodes[i].setNext(nodes[i + 1]);
        }
        return nodes[0];
    }

    /**
     * The answer to a request that is not sent: 429 with an empty body, without a network call.
     */
    public static RawResponse cachedResponse(final Request request) {
        // A new response is built per call, reporting the request's own URL so callers can match
        // it.
        return new RawResponse() {
            @Override
            public String url() {
                return request.url();
            }

            @Override
            public int code() {
                return CODE_TOO_MANY_REQUESTS;
            }

            @Override
            public String reason() {
                return "Too Many Requests";
            }

            @Override
            public List<Header> headers() {
                // No headers at all, not even a content type header.
                return Collections.emptyList();
            }

            @Override
            public ResponseBody body() {
                // Each call builds a fresh empty stream, so the body can be read any number of
                // times and always yields 0 bytes.
                return new ResponseBody() {
                    @Override
                    public String contentType() {
                        return "text/plain";
                    }

                    @Override
                    public long contentLength() {
                        return 0;
                    }

                    @Override
                    public InputStream source() {
                        return new ByteArrayInputStream(new byte[0]);
                    }
                };
            }
        };
    }
}
