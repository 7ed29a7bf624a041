// Stand-in for the Retrofit fork's Response (com.sankuai.meituan.retrofit2), an outside library no
// registry serves.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.util.List;

/**
 * A raw response with its body converted; a response outside 200..299 keeps its raw body as
 * errorBody instead.
 */
public final class Response<T> {
    private final RawResponse rawResponse;
    private final T body;
    private final ResponseBody errorBody;

    private Response(RawResponse rawResponse, T body, ResponseBody errorBody) {
        this.rawResponse = rawResponse;
        this.body = body;
        this.errorBody = errorBody;
    }

    public static <T> Response<T> success(T body, RawResponse rawResponse) {
        return new Response<>(rawResponse, body, null);
    }

    public static <T> Response<T> error(ResponseBody body, RawResponse rawResponse) {
        return new Response<>(rawResponse, null, body);
    }

    public RawResponse raw() {
        return rawResponse;
    }

    public int code() {
        return rawResponse.code();
    }

    public String message() {
        return rawResponse.reason();
    }

    public String url() {
        return rawResponse.url();
    }

    public List<Header> headers() {
        return rawResponse.headers();
    }

    public boolean isSuccessful() {
        return code() >= 200 && code() < 300;
    }

    public T body() {
        return body;
    }

    public ResponseBody errorBody() {
        return errorBody;
    }
}
