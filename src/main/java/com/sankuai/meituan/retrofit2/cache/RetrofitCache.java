/*
 * Keeps HTTP responses in a DiskCache as three entries per request: a metadata entry holding the
 * request line, Vary-selected request headers, status line and response headers, a body entry
 * holding the raw body bytes, and a commit entry holding the long 1. A write stores the metadata
 * at once, then returns a wrapped response whose body stream copies each byte the caller reads
 * into the body entry and writes the commit entry when the stream ends. A read goes the other way:
 * it requires the commit flag, rebuilds the stored metadata, and opens the body entry as the
 * response body. Responses for requests that carry an origin key skip the Vary and URL check; all
 * others must match the stored URL, method and Vary headers.
 */
package com.sankuai.meituan.retrofit2.cache;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.android.diskcache.DiskCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.retrofit2.CacheOrigin;
import com.sankuai.meituan.retrofit2.Header;
import com.sankuai.meituan.retrofit2.Headers;
import com.sankuai.meituan.retrofit2.Request;
import com.sankuai.meituan.retrofit2.ResponseBody;
import com.sankuai.meituan.retrofit2.cache.internal.Util;
import com.sankuai.meituan.retrofit2.cache.internal.http.StatusLine;
import com.sankuai.meituan.retrofit2.raw.RawResponse;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.util.Collections;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

public class RetrofitCache implements Cache {

    /**
     * Suffixes appended to the hashed request key, so one request maps to "<hash>.0", "<hash>.1"
     * and "<hash>.2".
     */
    private static final int ENTRY_METADATA = 0;
    private static final int ENTRY_BODY = 1;
    private static final int ENTRY_COMMIT = 2;

    /**
     * Shared by the reader, the writer and every CacheInputStream this class creates; all entry
     * access goes through it.
     */
    private DiskCache diskCache;

    /**
     * The directory's absolute path and maxAge are passed straight to DiskCache.create; any expiry
     * driven by maxAge is up to DiskCache.
     */
    public RetrofitCache(File directory, long maxAge) {
        this.diskCache = DiskCache.create(directory.getAbsolutePath(), maxAge);
    }

    private static String getEntryMetadataKey(Request request) {
        return getUrlKey(request) + "." + ENTRY_METADATA;
    }

    private static String getEntryBodyKey(Request request) {
        return getUrlKey(request) + "." + ENTRY_BODY;
    }

    private static String getEntryCommitKey(Request request) {
        return getUrlKey(request) + "." + ENTRY_COMMIT;
    }

    /**
     * An origin with a non-empty key takes priority over the URL, so different URLs that share an
     * origin key share one set of cache entries; either way the string is MD5-hex encoded.
     */
    private static String getUrlKey(Request request) {
        if (request.origin() != null && !TextUtils.isEmpty(request.origin().key())) {
            return Util.md5Hex(request.origin().key());
        }
        return Util.md5Hex(request.url());
    }

    /**
     * Returns null for any miss or read failure instead of throwing, so callers treat a broken
     * entry the same as an absent one.
     */
    @Override
    public RawResponse readResponse(Request request) throws IOException {


        // The commit entry is checked first because the body entry can exist before its write has
        // finished; only a commit value of exactly 1 counts as complete.
        DiskCache.Source commitSource = null;
        try {
            commitSource = diskCache.source(getEntryCommitKey(request));
            if (commitSource == null) return null;
            long l = commitSource.readLong();
            if (l != 1) {
                return null; // uncommitted
            }
        } catch (Exception e) {
            // Give up because the cache cannot be read.
            return null;
        } finally {
            if (commitSource != null) {
                commitSource.close();
            }
        }

        String metadataEntryKey = getEntryMetadataKey(request);
        DiskCache.Source metadataSource = null;
        try {
            metadataSource = diskCache.source(metadataEntryKey);
        } catch (Exception e) {
            // Give up because the cache cannot be read.
            return null;
        }
        if (metadataSource == null) {
            return null;
        }


        //通过备份的metadata 取出之前的请求和返回信息（不包含内容）
        Entry entry;
        // The Entry constructor reads the whole metadata entry in the fixed order that writeTo
        // produced; a truncated or malformed entry surfaces here as an IOException.
        try {
            entry = new Entry(metadataSource);
        } catch (IOException e) {
            metadataSource.close();
            return null;
        }

        RawResponse response;
        DiskCache.Source bodySource = null;
        try {
            // The body source is not closed on success because it becomes the stream behind the
            // returned CacheResponseBody, and the caller owns it from then on.
            bodySource = diskCache.source(getEntryBodyKey(request));
            if (bodySource == null) {
                return null;
            }
            // Can return null without throwing when the origin's validity window has passed, in
            // which case the three entries have already been removed.
            response = entry.response(request, bodySource);
        } catch (Exception e) {
            // Give up because the cache cannot be read.
            if (bodySource != null) {
                bodySource.close();
            }
            return null;
        }
        // A request keyed by origin returns the cached response without comparing URL, method or
        // Vary headers, since its key is not derived from the URL.
        if (request.origin() != null && !TextUtils.isEmpty(request.origin().key())) {
            return response;
        }
        //是否可以应用的到原来返回的 返回包体
        if (response != null && !entry.matches(request, response)) {
            Util.closeQuietly(response.body());
            return null;
        }

        return response;


    }

    /**
     * Metadata is written and committed before the body, so a reader can find metadata with no
     * body yet; the missing commit flag is what keeps that state from being served.
     */
    @Override
    public RawResponse writeResponse(Request request, RawResponse response) throws IOException {

        //先备份头信息
        Entry entry = new Entry(request, response);
        DiskCache.Editor editor = null;
        try {
            // A null editor means no metadata can be written, and the original response is
            // returned untouched, so nothing for this request is cached.
            editor = diskCache.edit(getEntryMetadataKey(request));
            if (editor == null) {
                return response;
            }
            entry.writeTo(editor);
        } catch (IOException e) {
            // On a failed metadata write the editor is closed and cleaned, and the response still
            // goes back to the caller unchanged.
            if (editor != null) {
                editor.close();
                editor.clean();
            }
            return response;
        }
        //再备份数据包体
        return cacheWritingResponse(request, response);

    }

    /**
     * The body and commit editors are opened when the wrapper body is built, that is, before the
     * caller reads anything.
     */
    public RawResponse cacheWritingResponse(Request request, RawResponse cacheResponse) {

        String bodyEntryKey = getEntryBodyKey(request);
        String commitEntryKey = getEntryCommitKey(request);

        // With no original body there is nothing to copy, so the wrapper reports a null body and
        // no body or commit entry is opened.
        final CacheWritingResponseBody body = cacheResponse.body() != null ? new
                CacheWritingResponseBody(diskCache, bodyEntryKey, commitEntryKey, cacheResponse.body()) : null;


        // Everything except the body comes straight from the original response; only body reads
        // are mirrored to disk.
        return new RawResponse() {
            @Override
            public String url() {
                return cacheResponse.url();
            }

            @Override
            public int code() {
                return cacheResponse.code();
            }

            @Override
            public String reason() {
                return cacheResponse.reason();
            }

            @Nullable
            @Override
            public List<Header> headers() {
                return cacheResponse.headers();
            }

            @Override
            public ResponseBody body() {
                return body;
            }
        };
    }

    /**
     * Opens an editor on each of the three keys and calls clean on every one it gets, so a partly
     * written entry set is cleared too.
     */
    @Override
    public void remove(Request request) throws IOException {
        try {
            DiskCache.Editor editorMeta = diskCache.edit(getEntryMetadataKey(request));
            DiskCache.Editor editorBody = diskCache.edit(getEntryBodyKey(request));
            DiskCache.Editor editorCommit = diskCache.edit(getEntryCommitKey(request));
            if (editorMeta != null) editorMeta.clean();
            if (editorBody != null) editorBody.clean();
            if (editorCommit != null) editorCommit.clean();
        } catch (IOException e) {
            // The IOException is printed and not rethrown, so callers of remove never see a
            // failure from it.
            e.printStackTrace();
        }

    }


    /**
     * One cached request and response without the body; it is built from a live exchange for
     * writing or from the metadata entry for reading.
     */
    private final class Entry {
        private String url;
        private String requestMethod;
        private Headers varyHeaders;
        private long saveMillisTime;
        private long expiresMillisTime;
        private int code;
        private String message;
        private List<Header> responseHeaders;

        //读取备份信息
        public Entry(DiskCache.Source source) throws IOException {
            // Fields must be read in exactly the order writeTo writes them; each count line tells
            // how many "Name: value" lines follow.
            try {
                saveMillisTime = readSourceLong(source);
                expiresMillisTime = readSourceLong(source);
                url = source.readUtf8LineStrict();
                requestMethod = source.readUtf8LineStrict();
                //备份变量头定义的头
                Headers.Builder varyHeaderBuilder = new Headers.Builder();
                // The count written by writeTo; a count larger than the lines actually present
                // makes readUtf8LineStrict fail and the whole read is given up.
                long varyRequestHeaderLineCount = readSourceLong(source);
                for (int i = 0; i < varyRequestHeaderLineCount; i++) {
                    varyHeaderBuilder.addLenient(source.readUtf8LineStrict());
                }
                varyHeaders = varyHeaderBuilder.build();

                //备份返回包体中的状态
                StatusLine statusLine = StatusLine.parse(source.readUtf8LineStrict());
                code = statusLine.code;
                message = statusLine.message;
                //备份返回包体的头部
                Headers.Builder responseHeaderBuilder = new Headers.Builder();
                long responseHeaderLineCount = readSourceLong(source);
                for (int i = 0; i < responseHeaderLineCount; i++) {
                    responseHeaderBuilder.addLenient(source.readUtf8LineStrict());
                }
                // The source is closed in the finally block whether parsing succeeds or fails, so
                // the constructor owns the metadata source.
                responseHeaders = responseHeaderBuilder.build().get();
            } finally {
                source.close();
            }
        }

        //备份信息
        public Entry(Request request, RawResponse response) {
            this.url = response.url();
            // Only request headers named by the response's Vary header are kept, e.g. Vary:
            // Accept-Encoding keeps just the request's Accept-Encoding line.
            this.varyHeaders = varyHeaders(request.headers(), response.headers());
            this.requestMethod = request.method();
            code = response.code();
            message = response.reason();
            responseHeaders = response.headers();
            saveMillisTime = System.currentTimeMillis();
            // Without an origin the default from CacheOrigin is stored.
            if (request.origin() != null) {
                expiresMillisTime = request.origin().expiresMillisTime();
            } else {
                expiresMillisTime = CacheOrigin.DEFAULT_EXPIRES_MILLIS_TIME;
            }
        }

        //写入备份信息
        public void writeTo(DiskCache.Editor editor) throws IOException {
            // Every long is followed by its own "\n" because readSourceLong reads the long and
            // then requires the rest of that line to be empty.
            editor.writeLong(saveMillisTime);
            editor.writeString("\n");
            editor.writeLong(expiresMillisTime);
            editor.writeString("\n");
            editor.writeString(url);
            editor.writeString("\n");
            editor.writeString(requestMethod);
            editor.writeString("\n");
            // The header count is written before the headers so the reader knows how many lines to
            // consume.
            editor.writeLong(varyHeaders.get().size());
            editor.writeString("\n");
            for (int i = 0, size = varyHeaders.get().size(); i < size; i++) {
                editor.writeString(varyHeaders.get().get(i).getName());
                editor.writeString(": ");
                editor.writeString(varyHeaders.get().get(i).getValue());
                editor.writeString("\n");
            }
            // The status line is written as a single line and parsed back by StatusLine.parse on
            // read.
            editor.writeString(new StatusLine(code, message).toString());
            editor.writeString("\n");
            editor.writeLong(responseHeaders.size());
            editor.writeString("\n");
            for (int i = 0, size = responseHeaders.size(); i < size; i++) {
                editor.writeString(responseHeaders.get(i).getName());
                editor.writeString(": ");
                editor.writeString(responseHeaders.get(i).getValue());
                editor.writeString("\n");
            }
            // The metadata entry is committed and closed here, before any body bytes exist.
            editor.commit();
            editor.close();
        }

        //是否命中缓存 false 不能使用原来的包体 true可以使用原来的包体
        public boolean matches(Request request, RawResponse response) {
            // True only when URL, method and every Vary-named request header equal the stored
            // values; e.g. stored Accept-Encoding: gzip against a new request with br fails.
            return this.url.equals(request.url())
                    && this.requestMethod.equals(request.method())
                    && varyMatches(Headers.of(response.headers()), this.varyHeaders, request);
        }

        //拿到备份信息后的返回信息
        public RawResponse response(Request request, DiskCache.Source cacheResponse) throws IOException {
            // The expiry check uses the origin's valid time from the current request, not the
            // stored expiresMillisTime; when it triggers, all three entries are removed and null
            // comes back.
            if (request.origin() != null) {
                long deltaSe = System.currentTimeMillis() - request.origin().validMillisTime();
                // Err,缓存时间并不是用备份文件中设置的expire去判断的，为了将来删除备份
                // 文件不出错，备份文件依然记账在CacheStrategy所在的配置中。
                if (deltaSe > 0 && deltaSe > saveMillisTime) {
                    //删除缓存文件 (体、头和标志位)
                    remove(request);
                    return null;
                }
            }
            // Content-Type and Content-Length are looked up case-insensitively in the stored
            // response headers, and a missing header yields null.
            String contentType = getHead(responseHeaders, "Content-Type");
            String contentLength = getHead(responseHeaders, "Content-Length");
            // Stays -1 when Content-Length is absent or not a number, e.g. "abc" leaves it at -1
            // and "512" sets it to 512.
            long length = -1;
            if (contentLength != null) {
                try {
                    length = Long.parseLong(contentLength);
                } catch (NumberFormatException e) {
                }
            }
            // The body source stays open inside CacheResponseBody; closing it is left to whoever
            // consumes the body.
            return new CacheRawResponse(url, code, message, responseHeaders, new
                    CacheResponseBody(cacheResponse, contentType, length));
        }
    }


    /**
     * Wraps the original body stream and copies every byte read into the body
     * cache entry; once the end of the stream is reached the commit entry is written.
     */
    private static class CacheInputStream extends InputStream {

        /**
         * Either editor can be null when DiskCache refuses the edit; save then copies nothing for
         * the whole stream.
         */
        private DiskCache.Editor bodyEditor = null;
        private DiskCache.Editor commitEditor = null;

        /**
         * Set once the end-of-stream commit has run, so further reads returning -1 do not commit
         * again.
         */
        public boolean cacheRequestClosed = false;

        private InputStream original;

        public CacheInputStream(DiskCache diskCache, String bodyEntryKey, String commitEntryKey,
                                final InputStream originalInputStream) {
            // Both editors are opened at construction, so they are held from the moment the
            // wrapper exists until close or end of stream.
            this.bodyEditor = diskCache.edit(bodyEntryKey);
            this.commitEditor = diskCache.edit(commitEntryKey);
            this.original = originalInputStream;
        }

        public int available() throws IOException {
            return original.available();
        }

        /**
         * The original stream is closed first; editor close failures are ignored so they cannot
         * stop the caller's close.
         */
        public void close() throws IOException {
            original.close();
            try {
                if (bodyEditor != null)
                    bodyEditor.close();
                if (commitEditor != null)
                    commitEditor.close();
            } catch (IOException e) {
            }
        }

        public void mark(int readLimit) {
            original.mark(readLimit);
        }

        public boolean markSupported() {
            return original.markSupported();
        }

        /**
         * Whatever the original stream returns, including -1 at the end, is passed to save, which
         * either appends the bytes or commits.
         */
        public int read(byte[] buffer) throws IOException {
            int length = original.read(buffer);
            save(buffer, 0, length);
            return length;
        }

        /**
         * Runs only when both editors exist; a length of -1 marks end of stream and is the only
         * place where the commit entry gets written.
         */
        private void save(byte[] buffer, int offset, int length) {
            if (bodyEditor != null && commitEditor != null) {
                try {
                    // Each chunk is appended to the body entry in read order, so the cached body
                    // equals the bytes the caller consumed.
                    if (length != -1) {
                        bodyEditor.writeBytes(buffer, offset, length);
                    } else if (!cacheRequestClosed) {
                        cacheRequestClosed = true;
                        bodyEditor.commit();
                        bodyEditor.close();
                        commitEditor.writeLong(1);
                        commitEditor.writeUtf8LineStrict();
                        commitEditor.commit();
                        commitEditor.close();
                    }
                } catch (IOException e) {
                    // A failure in either entry closes and cleans both, because a body without a
                    // commit flag, or a flag without a full body, must not be kept.
                    try {
                        //因为body和commit有一个失败，commit要保证都成功才行
                        //所以失败了回滚掉
                        bodyEditor.close();
                        commitEditor.close();
                        bodyEditor.clean();
                        commitEditor.clean();
                    } catch (IOException e1) {
                        e1.printStackTrace();
                    }
                }
            }
        }

        public int read(byte[] buffer, int byteOffset,
                        int byteCount) throws IOException {
            int length = original.read(buffer, byteOffset, byteCount);
            save(buffer, byteOffset, length);
            return length;
        }

        public synchronized void reset() throws IOException {
            original.reset();
        }

        /**
         * Skipped bytes go straight to the original stream and are not copied into the body entry.
         */
        public long skip(long byteCount) throws IOException {
            return original.skip(byteCount);
        }

        /**
         * Single-byte reads copy each byte as a one-element array; an end-of-stream -1 from this
         * method is returned without calling save.
         */
        public int read() throws IOException {
            int ret = original.read();
            if (ret != -1) {
                byte[] b = {(byte) ret};
                save(b, 0, b.length);
            }
            return ret;
        }

    }

    private static class CacheWritingResponseBody extends ResponseBody {

        private ResponseBody originalResponseBody;
        private InputStream inputStream;


        /**
         * The CacheInputStream is created at construction, so the cache editors are opened even if
         * the body is never read.
         */
        public CacheWritingResponseBody(DiskCache diskCache, String bodyEntry, String commitEntry, ResponseBody responseBody) {
            this.originalResponseBody = responseBody;
            // When the original body has no source, source() on this body returns null.
            if (originalResponseBody.source() != null) {
                inputStream = new CacheInputStream(diskCache, bodyEntry, commitEntry, originalResponseBody.source());
            }
        }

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
            return inputStream;
        }
    }

    /**
     * A response body that reads its content from the cached body entry.
     */
    private static class CacheResponseBody extends ResponseBody {
        /**
         * Supplies the stream for every source() call and for close, so all reads share one
         * underlying position.
         */
        private DiskCache.Source bodySource;
        private String contentType;
        private long contentLength;

        public CacheResponseBody(DiskCache.Source bodySource, String contentType, long
                contentLength) {
            this.bodySource = bodySource;
            this.contentType = contentType;
            this.contentLength = contentLength;
        }

        @Override
        public String contentType() {
            return this.contentType;
        }

        @Override
        public long contentLength() {
            return this.contentLength;
        }

        /**
         * The same stream from the body source is returned on each call rather than a new one per
         * call.
         */
        @Override
        public InputStream source() {
            return bodySource.inputStream();
        }

        @Override
        public void close() {
            try {
                bodySource.inputStream().close();
            } catch (IOException e) {
                e.printStackTrace();
            }

        }
    }

    /**
     * A plain holder for values restored from the metadata entry; it does no work of its own.
     */
    private static class CacheRawResponse implements RawResponse {
        private String url;
        private int code;
        private String reason;
        private List<Header> headers;
        private ResponseBody body;

        public CacheRawResponse(String url, int code, String reason, List<Header> headers, ResponseBody body) {
            this.url = url;
            this.code = code;
            this.reason = reason;
            this.headers = headers;
            this.body = body;
        }

        @Override
        public String url() {
            return url;
        }

        @Override
        public int code() {
            return code;
        }

        @Override
        public String reason() {
            return reason;
        }

        @Nullable
        @Override
        public List<Header> headers() {
            return headers;
        }

        @Override
        public ResponseBody body() {
            return body;
        }
    }

    /**
     * Reads the long that writeTo wrote and then the rest of its line, which must be empty; any
     * leftover text on the line makes the whole read fail with an IOException.
     */
    private static long readSourceLong(DiskCache.Source source) throws IOException {
        try {
            long result = source.readLong();
            // After writeLong and writeString("\n") the rest of the line is empty, so any text
            // here means the entry does not have the expected layout.
            String line = source.readUtf8LineStrict();
            if (result < Long.MIN_VALUE || result > Long.MAX_VALUE || !line.isEmpty()) {
                throw new IOException("expected an int but was \"" + result + line + "\"");
            }
            return result;
        } catch (NumberFormatException e) {
            throw new IOException(e.getMessage());
        }
    }


    /**
     * Returns true if none of the fields named by the Vary headers differ between
     * {@code varyHeadersInCacheResponse} and the headers of {@code cacheRequest}.
     */
    public static boolean varyMatches(Headers varyHeadersInRequest, Headers varyHeadersInCacheResponse,

                                      Request cacheRequest) {
        // The field names come from the Vary headers in the first argument, which matches() fills
        // from the cached response's headers.
        for (String field : varyFields(varyHeadersInRequest.get())) {
            // Compares all values for the field, so a header present on one side and absent on the
            // other fails, e.g. cached [gzip] against [] gives false.
            if (!Util.equal(varyHeadersInCacheResponse.values(field), Headers.of(cacheRequest.headers()).values(field))) {
                return false;
            }
        }
        return true;
    }

    /**
     * Returns the subset of the headers in {@code response}'s request that
     * impact the content of response's body.
     */
    public static Headers varyHeaders(List<Header> requestHeaders, List<Header> responseHeaders) {
        // No Vary header at all means no request header affects the body, so an empty set of
        // headers is stored.
        Set<String> varyFields = varyFields(responseHeaders);
        if (varyFields.isEmpty()) {
            return new Headers.Builder().build();
        }

        Headers.Builder result = new Headers.Builder();
        for (Header header : requestHeaders) {
            String fieldName = header.getName();
            // varyFields returns a case-insensitive set, so a request header "accept-encoding"
            // matches Vary: Accept-Encoding.
            if (varyFields.contains(fieldName)) {
                result.add(fieldName, header.getValue());
            }
        }
        return result.build();
    }

    /**
     * Returns the names of the request headers that need to be checked for
     * equality when caching.
     */
    public static Set<String> varyFields(List<Header> responseHeaders) {
        // Without any Vary header the immutable empty set is returned; a mutable case-insensitive
        // set is created only on the first Vary header.
        Set<String> result = Collections.emptySet();
        for (Header responseHeader : responseHeaders) {
            if (!"Vary".equalsIgnoreCase(responseHeader.getName())) {
                continue;
            }

            String value = responseHeader.getValue();
            // Several Vary headers are merged into one set instead of the last one winning.
            if (result.isEmpty()) {
                result = new TreeSet<String>(String.CASE_INSENSITIVE_ORDER);
            }
            // Values are comma-separated and trimmed, e.g. "Accept, Accept-Encoding" adds Accept
            // and Accept-Encoding; duplicates collapse in the set.
            for (String varyField : value.split(",")) {
                result.add(varyField.trim());
            }
        }
        return result;
    }

    /**
     * Returns the value of the first header whose name matches case-insensitively, or null when
     * none does.
     */
    public static String getHead(List<Header> headers, String name) {
        for (int i = 0, size = headers.size(); i < size; i++) {
            Header header = headers.get(i);
            if (name.equalsIgnoreCase(header.getName())) {
                return header.getValue();
            }
        }
        return null;
    }


}
