package com.meituan.android.mss.net;

import android.content.Context;
import android.net.Uri;
import android.util.Xml;

import com.meituan.android.mss.Mss;
import com.meituan.android.mss.manager.AuthorizationManager;
import com.meituan.android.mss.model.CompleteMultipartUpload;
import com.meituan.android.mss.model.Part;
import com.meituan.android.mss.utils.DateUtils;
import com.meituan.android.mss.utils.ServiceUtils;
import com.meituan.android.mss.utils.StringUtils;
import com.sankuai.meituan.retrofit2.Converter;
import com.sankuai.meituan.retrofit2.Interceptor;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.RequestBody;
import com.sankuai.meituan.retrofit2.RequestBodyBuilder;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.Retrofit;
import com.sankuai.meituan.retrofit2.callfactory.urlconnection.UrlConnectionCallFactory;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import org.xmlpull.v1.XmlPullParser;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Builds the Retrofit that talks to the object store of the current environment: it signs each
 * request and reads and writes the service's XML documents.
 */
public class MssRetrofit {
    private static final String[] SUB_RESOURCES = {"partNumber", "uploadId", "uploads"};
    private static MssRetrofit instance;
    private Retrofit retrofit;
    private String host;

    /**
     * One client per process; the context is not needed to build it.
     */
    public static synchronized MssRetrofit getInstance(Context context) {
        if (instance == null) {
            instance = new MssRetrofit();
        }
        return instance;
    }

    /**
     * Rebuilt when Mss.setOnlineEnv has switched the host since the last call.
     */
    public synchronized Retrofit getRetrofit() {
        String current = ServiceUtils.getHost();
        if (retrofit == null || !current.equals(host)) {
            host = current;
            retrofit = new Retrofit.Builder()
                    .baseUrl("https://" + host + "/")
                    .callFactory(UrlConnectionCallFactory.create())
                    .addInterceptor(new SignInterceptor())
                    .addConverterFactory(new XmlConverterFactory())
                    .build();
        }
        return retrofit;
    }

    /**
     * Adds Date and Authorization; a request that can't be signed fails with an IOException.
     */
    static class SignInterceptor implements Interceptor {
        @Override
        public RawResponse intercept(Chain chain) throws IOException {
            Request request = chain.request();
            String date = DateUtils.getCurDateGMTFormat();
            String contentType = request.header("Content-Type");
            if (contentType == null && request.body() != null && request.body().contentType() != null) {
                contentType = request.body().contentType();
            }
            Request.Builder builder = request.newBuilder().header("Date", date);
            if (!StringUtils.isEmpty(Mss.sToken)) {
                builder.header("x-amz-security-token", Mss.sToken);
            }
            String authorization;
            try {
                authorization = AuthorizationManager.getInstance().getAuthorization(stringToSign(request, contentType, date));
            } catch (Exception e) {
                throw new IOException("signing failed", e);
            }
            if (StringUtils.isEmpty(authorization)) {
                throw new IOException("authorization refused");
            }
            return chain.proceed(builder.header("Authorization", authorization).build());
        }

        /**
         * Method, Content-MD5 (empty), Content-Type, Date, the x-amz- headers, then the resource
         * with its sub-resources.
         */
        static String stringToSign(Request request, String contentType, String date) {
            StringBuilder sign = new StringBuilder(request.method()).append("\n\n")
                    .append(contentType == null ? "" : contentType).append('\n').append(date).append('\n');
            List<String> amz = new ArrayList<>();
            for (com.sankuai.meituan.retrofit2.Header header : request.headers()) {
                if (header.getName().toLowerCase().startsWith("x-amz-")) {
                    amz.add(header.getName().toLowerCase() + ":" + header.getValue().trim());
                }
            }
            if (!StringUtils.isEmpty(Mss.sToken)) {
                amz.add("x-amz-security-token:" + Mss.sToken);
            }
            Collections.sort(amz);
            for (String line : amz) {
                sign.append(line).append('\n');
            }
            Uri uri = Uri.parse(request.url());
            sign.append(uri.getEncodedPath());
            char separator = '?';
            for (String name : SUB_RESOURCES) {
                String value = uri.getQueryParameter(name);
                if (value != null) {
                    sign.append(separator).append(name).append(value.isEmpty() ? "" : "=" + value);
                    separator = '&';
                }
            }
            return sign.toString();
        }
    }

    /**
     * Writes the part list as a CompleteMultipartUpload document and fills a result's fields from
     * the elements of the same name (UploadId fills uploadId).
     */
    static class XmlConverterFactory extends Converter.Factory {
        @Override
        public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                              Annotation[] methodAnnotations, Retrofit retrofit) {
            if (type != CompleteMultipartUpload.class) {
                return null;
            }
            return new Converter<CompleteMultipartUpload, RequestBody>() {
                @Override
                public RequestBody convert(CompleteMultipartUpload value) {
                    StringBuilder xml = new StringBuilder("<CompleteMultipartUpload>");
                    for (Part part : value.parts) {
                        xml.append("<Part><PartNumber>").append(part.PartNumber).append("</PartNumber><ETag>")
                                .append(part.ETag).append("</ETag></Part>");
                    }
                    return RequestBodyBuilder.build(xml.append("</CompleteMultipartUpload>").toString(), "application/xml");
                }
            };
        }

        @Override
        public Converter<ResponseBody, ?> responseBodyConverter(final Type type, Annotation[] annotations, Retrofit retrofit) {
            if (!(type instanceof Class) || !((Class<?>) type).getPackage().getName().equals(Part.class.getPackage().getName())) {
                return null;
            }
            return new Converter<ResponseBody, Object>() {
                @Override
                public Object convert(ResponseBody value) throws IOException {
                    try {
                        Object result = ((Class<?>) type).newInstance();
                        XmlPullParser parser = Xml.newPullParser();
                        parser.setInput(value.source(), "UTF-8");
                        for (int event = parser.getEventType(); event != XmlPullParser.END_DOCUMENT; event = parser.next()) {
                            if (event == XmlPullParser.START_TAG) {
                                for (Field field : result.getClass().getFields()) {
                                    if (field.getType() == String.class && field.getName().equalsIgnoreCase(parser.getName())) {
                                        field.set(result, parser.nextText());
                                    }
                                }
                            }
                        }
                        return result;
                    } catch (Exception e) {
                        throw new IOException("bad document", e);
                    } finally {
                        value.close();
                    }
                }
            };
        }
    }
}
