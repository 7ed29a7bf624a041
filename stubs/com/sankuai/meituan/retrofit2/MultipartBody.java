// Stand-in for the Retrofit fork's MultipartBody (com.sankuai.meituan.retrofit2), an outside library
// no registry serves.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.UUID;

/**
 * A multipart/form-data body.
 */
public final class MultipartBody extends RequestBody {
    private static final Charset UTF_8 = Charset.forName("UTF-8");
    private final String boundary;
    private final List<Part> parts;

    private MultipartBody(String boundary, List<Part> parts) {
        this.boundary = boundary;
        this.parts = Collections.unmodifiableList(new ArrayList<>(parts));
    }

    public List<Part> parts() {
        return parts;
    }

    @Override
    public String contentType() {
        return "multipart/form-data; boundary=" + boundary;
    }

    @Override
    public void writeTo(OutputStream out) throws IOException {
        for (Part part : parts) {
            out.write(("--" + boundary + "\r\n").getBytes(UTF_8));
            for (Header header : part.headers) {
                out.write((header.getName() + ": " + header.getValue() + "\r\n").getBytes(UTF_8));
            }
            if (part.body.contentType() != null) {
                out.write(("Content-Type: " + part.body.contentType() + "\r\n").getBytes(UTF_8));
            }
            out.write("\r\n".getBytes(UTF_8));
            part.body.writeTo(out);
            out.write("\r\n".getBytes(UTF_8));
        }
        out.write(("--" + boundary + "--\r\n").getBytes(UTF_8));
    }

    /**
     * One part: its own headers and a body.
     */
    public static final class Part {
        final List<Header> headers;
        final RequestBody body;

        private Part(List<Header> headers, RequestBody body) {
            this.headers = headers;
            this.body = body;
        }

        public static Part create(List<Header> headers, RequestBody body) {
            return new Part(headers == null ? new ArrayList<Header>() : headers, body);
        }

        public static Part createFormData(String name, String value) {
            return createFormData(name, null, RequestBodyBuilder.build(value, null));
        }

        public static Part createFormData(String name, String filename, RequestBody body) {
            StringBuilder disposition = new StringBuilder("form-data; name=").append(quoted(name));
            if (filename != null) {
                disposition.append("; filename=").append(quoted(filename));
            }
            List<Header> headers = new ArrayList<>();
            headers.add(new Header("Content-Disposition", disposition.toString()));
            return new Part(headers, body);
        }

        private static String quoted(String text) {
            return '"' + text.replace("\n", "%0A").replace("\r", "%0D").replace("\"", "%22") + '"';
        }
    }

    /**
     * Collects the parts of a {@link MultipartBody}.
     */
    public static final class Builder {
        private final String boundary = UUID.randomUUID().toString();
        private final List<Part> parts = new ArrayList<>();

        public Builder addPart(Part part) {
            parts.add(part);
            return this;
        }

        public Builder addFormDataPart(String name, String value) {
            return addPart(Part.createFormData(name, value));
        }

        public MultipartBody build() {
            if (parts.isEmpty()) {
                throw new IllegalStateException("Multipart body must have at least one part.");
            }
            return new MultipartBody(boundary, parts);
        }
    }
}
