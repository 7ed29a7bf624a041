// Part of the stand-in for the Retrofit fork (com.sankuai.meituan.retrofit2), an outside library no
// registry serves: reads one service method's annotations and turns its arguments into a Request.
package com.sankuai.meituan.retrofit2;

import com.sankuai.meituan.retrofit2.http.Body;
import com.sankuai.meituan.retrofit2.http.DELETE;
import com.sankuai.meituan.retrofit2.http.Field;
import com.sankuai.meituan.retrofit2.http.FieldMap;
import com.sankuai.meituan.retrofit2.http.FormUrlEncoded;
import com.sankuai.meituan.retrofit2.http.GET;
import com.sankuai.meituan.retrofit2.http.HeaderMap;
import com.sankuai.meituan.retrofit2.http.Multipart;
import com.sankuai.meituan.retrofit2.http.OPTIONS;
import com.sankuai.meituan.retrofit2.http.POST;
import com.sankuai.meituan.retrofit2.http.PUT;
import com.sankuai.meituan.retrofit2.http.Part;
import com.sankuai.meituan.retrofit2.http.Path;
import com.sankuai.meituan.retrofit2.http.Query;
import com.sankuai.meituan.retrofit2.http.QueryMap;
import com.sankuai.meituan.retrofit2.http.Url;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Method;
import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

/**
 * One parsed service method: its HTTP method, URL, headers, parameters and converters.
 */
final class ServiceMethod {
    final Retrofit retrofit;
    final CallAdapter<Object, ?> callAdapter;
    private final Method method;
    private final Converter<ResponseBody, Object> responseConverter;
    private String httpMethod;
    private String relativeUrl = "";
    private boolean hasBody;
    private boolean formEncoded;
    private boolean multipart;
    private final List<Header> headers = new ArrayList<>();
    private final Annotation[] parameterAnnotations;
    private final Object[] parameterConverters;

    @SuppressWarnings("unchecked")
    ServiceMethod(Retrofit retrofit, Method method) {
        this.retrofit = retrofit;
        this.method = method;
        Annotation[] methodAnnotations = method.getAnnotations();
        callAdapter = (CallAdapter<Object, ?>) retrofit.callAdapter(method.getGenericReturnType(), methodAnnotations);
        responseConverter = retrofit.responseBodyConverter(callAdapter.responseType(), methodAnnotations);
        for (Annotation annotation : methodAnnotations) {
            parseMethodAnnotation(annotation);
        }
        if (httpMethod == null) {
            throw error("HTTP method annotation is required (e.g., @GET, @POST, etc.).");
        }
        Type[] types = method.getGenericParameterTypes();
        Annotation[][] annotations = method.getParameterAnnotations();
        parameterAnnotations = new Annotation[types.length];
        parameterConverters = new Object[types.length];
        for (int i = 0; i < types.length; i++) {
            for (Annotation annotation : annotations[i]) {
                // Each parameter keeps only the last annotation from this package when it has
                // several, whereas the library rejects a parameter that carries more than one of
                // its annotations.
                if (annotation.annotationType().getPackage() == Body.class.getPackage()) {
                    parameterAnnotations[i] = annotation;
                }
            }
            if (parameterAnnotations[i] == null) {
                throw error("No Retrofit annotation found. (parameter #" + (i + 1) + ")");
            }
            if (parameterAnnotations[i] instanceof Body
                    || (parameterAnnotations[i] instanceof Part && !((Part) parameterAnnotations[i]).value().isEmpty())) {
                parameterConverters[i] = retrofit.requestBodyConverter(types[i], annotations[i], methodAnnotations);
            } else {
                parameterConverters[i] = retrofit.stringConverter(types[i], annotations[i]);
            }
        }
    }

    private void parseMethodAnnotation(Annotation annotation) {
        if (annotation instanceof GET) {
            setHttpMethod("GET", ((GET) annotation).value(), false);
        } else if (annotation instanceof POST) {
            setHttpMethod("POST", ((POST) annotation).value(), true);
        } else if (annotation instanceof PUT) {
            setHttpMethod("PUT", ((PUT) annotation).value(), true);
        } else if (annotation instanceof DELETE) {
            setHttpMethod("DELETE", ((DELETE) annotation).value(), false);
        } else if (annotation instanceof com.sankuai.meituan.retrofit2.http.HEAD) {
            setHttpMethod("HEAD", ((com.sankuai.meituan.retrofit2.http.HEAD) annotation).value(), false);
        } else if (annotation instanceof OPTIONS) {
            setHttpMethod("OPTIONS", ((OPTIONS) annotation).value(), false);
        } else if (annotation instanceof com.sankuai.meituan.retrofit2.http.Headers) {
            for (String line : ((com.sankuai.meituan.retrofit2.http.Headers) annotation).value()) {
                int colon = line.indexOf(':');
                if (colon <= 0) {
                    throw error("@Headers value must be in the form \"Name: Value\". Found: \"" + line + "\"");
                }
                headers.add(new Header(line.substring(0, colon).trim(), line.substring(colon + 1).trim()));
            }
        } else if (annotation instanceof FormUrlEncoded) {
            formEncoded = true;
        } else if (annotation instanceof Multipart) {
            multipart = true;
        }
    }

    private void setHttpMethod(String name, String url, boolean body) {
        if (httpMethod != null) {
            throw error("Only one HTTP method is allowed. Found: " + httpMethod + " and " + name + ".");
        }
        httpMethod = name;
        relativeUrl = url;
        hasBody = body;
    }

    private IllegalArgumentException error(String message) {
        return new IllegalArgumentException(message + "\n    for method "
                + method.getDeclaringClass().getSimpleName() + "." + method.getName());
    }

    @SuppressWarnings("unchecked")
    Request toRequest(Object[] args) throws IOException {
        String url = relativeUrl;
        List<String[]> queries = new ArrayList<>();
        Request.Builder builder = new Request.Builder().method(httpMethod).headers(headers);
        FormBody.Builder form = formEncoded ? new FormBody.Builder() : null;
        MultipartBody.Builder parts = multipart ? new MultipartBody.Builder() : null;
        RequestBody body = null;
        int count = args == null ? 0 : args.length;
        for (int i = 0; i < count; i++) {
            Annotation annotation = parameterAnnotations[i];
            Object value = args[i];
            if (annotation instanceof Url) {
                url = String.valueOf(value);
            } else if (annotation instanceof Path) {
                Path path = (Path) annotation;
                if (value == null) {
                    throw new IllegalArgumentException("Path parameter \"" + path.value() + "\" value must not be null.");
                }
                String text = stringOf(i, value);
                url = url.replace("{" + path.value() + "}", path.encoded() ? text : FormBody.encode(text).replace("+", "%20"));
            } else if (annotation instanceof Query) {
                for (Object item : iterate(value)) {
                    queries.add(new String[]{((Query) annotation).value(), stringOf(i, item), String.valueOf(((Query) annotation).encoded())});
                }
            } else if (annotation instanceof QueryMap) {
                for (Map.Entry<?, ?> entry : map(value).entrySet()) {
                    if (entry.getValue() != null) {
                        queries.add(new String[]{String.valueOf(entry.getKey()), stringOf(i, entry.getValue()), String.valueOf(((QueryMap) annotation).encoded())});
                    }
                }
            } else if (annotation instanceof com.sankuai.meituan.retrofit2.http.Header) {
                for (Object item : iterate(value)) {
                    builder.addHeader(((com.sankuai.meituan.retrofit2.http.Header) annotation).value(), stringOf(i, item));
                }
            } else if (annotation instanceof HeaderMap) {
                for (Map.Entry<?, ?> entry : map(value).entrySet()) {
                    if (entry.getValue() != null) {
                        builder.addHeader(String.valueOf(entry.getKey()), stringOf(i, entry.getValue()));
                    }
                }
            } else if (annotation instanceof Field) {
                for (Object item : iterate(value)) {
                    addField(form, ((Field) annotation).value(), stringOf(i, item), ((Field) annotation).encoded());
                }
            } else if (annotation instanceof FieldMap) {
                for (Map.Entry<?, ?> entry : map(value).entrySet()) {
                    if (entry.getValue() != null) {
                        addField(form, String.valueOf(entry.getKey()), stringOf(i, entry.getValue()), ((FieldMap) annotation).encoded());
                    }
                }
            } else if (annotation instanceof Part) {
                addPart(parts, (Part) annotation, i, value);
            } else if (annotation instanceof Body) {
                // @Body is accepted on any HTTP method here, even GET or a form-encoded or
                // multipart method, whose built form then replaces it; the library rejects those
                // combinations when it parses the method.
                if (value == null) {
                    throw new IllegalArgumentException("Body parameter value must not be null.");
                }
                body = ((Converter<Object, RequestBody>) parameterConverters[i]).convert(value);
            }
        }
        if (form != null) {
            body = form.build();
        } else if (parts != null) {
            body = parts.build();
        } else if (body == null && hasBody) {
            body = RequestBodyBuilder.build(new byte[0], null);
        }
        return builder.url(resolve(url, queries)).body(body).build();
    }

    private String resolve(String url, List<String[]> queries) {
        okhttp3.HttpUrl base = retrofit.baseUrl() == null ? null : okhttp3.HttpUrl.parse(retrofit.baseUrl());
        okhttp3.HttpUrl resolved = base == null ? okhttp3.HttpUrl.parse(url) : base.resolve(url);
        if (resolved == null) {
            throw new IllegalArgumentException("Malformed URL. Base: " + retrofit.baseUrl() + ", Relative: " + url);
        }
        if (queries.isEmpty()) {
            return resolved.toString();
        }
        okhttp3.HttpUrl.Builder builder = resolved.newBuilder();
        for (String[] query : queries) {
            if (Boolean.parseBoolean(query[2])) {
                builder.addEncodedQueryParameter(query[0], query[1]);
            } else {
                builder.addQueryParameter(query[0], query[1]);
            }
        }
        return builder.build().toString();
    }

    private void addField(FormBody.Builder form, String name, String value, boolean encoded) {
        // The need for form encoding is checked only when a request is built with a non-null
        // @Field or @FieldMap argument, while the library rejects such a method when it first
        // parses it.
        if (form == null) {
            throw error("@Field parameters can only be used with form encoding.");
        }
        if (encoded) {
            form.addEncoded(name, value);
        } else {
            form.add(name, value);
        }
    }

    @SuppressWarnings("unchecked")
    private void addPart(MultipartBody.Builder parts, Part part, int index, Object value) throws IOException {
        if (parts == null) {
            throw error("@Part parameters can only be used with multipart encoding.");
        }
        for (Object item : iterate(value)) {
            if (item instanceof MultipartBody.Part) {
                parts.addPart((MultipartBody.Part) item);
            } else if (!part.value().isEmpty()) {
                List<Header> partHeaders = new ArrayList<>();
                partHeaders.add(new Header("Content-Disposition", "form-data; name=\"" + part.value() + "\""));
                partHeaders.add(new Header("Content-Transfer-Encoding", part.encoding()));
                Converter<Object, RequestBody> converter = (Converter<Object, RequestBody>) parameterConverters[index];
                parts.addPart(MultipartBody.Part.create(partHeaders, converter.convert(item)));
            } else {
                throw error("@Part annotation must supply a name or use MultipartBody.Part parameter type.");
            }
        }
    }

    @SuppressWarnings("unchecked")
    private String stringOf(int index, Object value) throws IOException {
        return ((Converter<Object, String>) parameterConverters[index]).convert(value);
    }

    /** Null gives nothing; an Iterable or array gives each of its items. */
    private static Iterable<?> iterate(Object value) {
        if (value == null) {
            return new ArrayList<>();
        }
        if (value instanceof Iterable) {
            return (Iterable<?>) value;
        }
        if (value instanceof Object[]) {
            return Arrays.asList((Object[]) value);
        }
        return Arrays.asList(value);
    }

    private Map<?, ?> map(Object value) {
        if (value == null) {
            throw error("Map parameter was null.");
        }
        return (Map<?, ?>) value;
    }

    /** A 2xx response's body is converted; any other keeps its raw body as the error body. */
    Response<Object> toResponse(RawResponse rawResponse) throws IOException {
        int code = rawResponse.code();
        ResponseBody body = rawResponse.body();
        if (code < 200 || code >= 300) {
            // The error body is handed on unread, whereas the library buffers it before building
            // the error response.
            return Response.error(body, rawResponse);
        }
        if (body == null || code == 204 || code == 205) {
            if (body != null) {
                body.close();
            }
            return Response.success(null, rawResponse);
        }
        return Response.success(responseConverter.convert(body), rawResponse);
    }
}
