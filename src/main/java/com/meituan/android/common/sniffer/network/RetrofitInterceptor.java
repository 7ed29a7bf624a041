/*
 * Intercepts calls in a retrofit2 interceptor chain. For URLs that NetworkProcessor.isNeedUrl
 * accepts, it records the request body bytes, status code and response text through
 * NetworkProcessor.addNetworkInfo. Other requests go straight to chain.proceed untouched. Reading
 * a body drains it, so the request is rebuilt from a byte copy before proceeding. The response
 * comes back wrapped: its body streams from the buffered bytes, while URL, code, reason and
 * headers come from the real response.
 */
package com.meituan.android.common.sniffer.network;

import android.support.annotation.Nullable;

import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;

public class RetrofitInterceptor implements Interceptor {
  @Override
  public RawResponse intercept(Chain chain) throws IOException {
    Request request = chain.request();
    String url = request.url();

    // The interceptor's own hashCode is passed to the filter along with the URL.
    if (!NetworkProcessor.isNeedUrl(url, hashCode())) {
      return chain.proceed(request);
    }
    RequestBody requestBody = request.body();
    RawResponse rawResponse;
    // Stays null when the request has no body, and is then handed to addNetworkInfo as null.
    byte[] requestString = null;

    if (requestBody != null) {
      // The request body is read here, so the request is rebuilt with a copy of it.
      ByteArrayOutputStream out = new ByteArrayOutputStream();
      requestBody.writeTo(out);
      requestString = out.toByteArray();
      out.close();
      Request.Builder newBuilder = request.newBuilder();
      RequestBody newRequestBody = RequestBodyBuilder.build(requestString, requestBody.contentType());
      newBuilder.body(newRequestBody);
      request = newBuilder.build();

      rawResponse = chain.proceed(request);
    } else {
      rawResponse = chain.proceed(request);
    }
    // The response body is consumed here, so the caller gets a body backed by the buffered copy.
    final ResponseBody originalResponseBody = rawResponse.body();
    byte[] responseBytes = originalResponseBody.bytes();
    // The recorded text uses the platform default charset; the caller gets the original bytes.
    String responseString = new String(responseBytes);
    // This stream is created once and every source() call returns it, so the body can be read
    // through only once.
    InputStream newStream = new ByteArrayInputStream(responseBytes);

    ResponseBody responseBody = new ResponseBody() {
      @Override
      public String contentType() {
        return originalResponseBody.contentType();
      }

      @Override
      public long contentLength() {
        return originalResponseBody.contentLength();
      }

      @Override
      public InputStream source() {
        return newStream;
      }

      @Override
      public void close() {
        // Closing the wrapper closes the original body; the in-memory byte stream needs no
        // closing.
        originalResponseBody.close();
      }
    };
    // Recording runs only after proceed returns a response, so an exception thrown by the chain
    // skips it.
    NetworkProcessor.addNetworkInfo(url, rawResponse.code(), requestString, responseString);
    final RawResponse finalResponse = rawResponse;
    rawResponse = new RawResponse() {
      @Override
      public String url() {
        return finalResponse.url();
      }

      @Override
      public int code() {
        return finalResponse.code();
      }

      @Override
      public String reason() {
        return finalResponse.reason();
      }

      @Nullable
      @Override
      public List<Header> headers() {
        return finalResponse.headers();
      }

      @Override
      public ResponseBody body() {
        return responseBody;
      }
    };
    return rawResponse;
  }
}
