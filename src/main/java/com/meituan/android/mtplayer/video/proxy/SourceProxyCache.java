/*
 * Answers one HTTP GET from a local proxy socket by streaming bytes from a Source. processRequest
 * writes a status line and headers built from the source length and the request's range, then
 * response opens the source at the range offset and copies it to the socket until the source
 * reports -1. read gives callers direct buffered reads after a bounds check. Every method first
 * offers the call to PatchProxy and, when it is supported, returns the dispatched result without
 * running its own body.
 */
package com.meituan.android.mtplayer.video.proxy;

import android.text.TextUtils;

import com.meituan.android.mtplayer.video.utils.PlayerLogcat;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;
import java.util.Locale;

public class SourceProxyCache {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set once in the constructor and rejected there if null; shared by read, response and
     * newResponseHeaders.
     */
    private Source source;

    public SourceProxyCache(Source source) {
        if (PatchProxy.isSupport(new Object[]{source}, this, changeQuickRedirect, false, "63c2543f97fd5e8f8b8469601341f88a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{source}, this, changeQuickRedirect, false, "63c2543f97fd5e8f8b8469601341f88a");
            return;
        }
        this.source = Preconditions.checkNotNull(source);
    }

    public int read(byte[] buffer, long offset, int length) throws ProxyCacheException {
        if (PatchProxy.isSupport(new Object[]{buffer, new Long(offset), new Integer(length)}, this, changeQuickRedirect, false, "ee0dc094ed2e94e50600d5bd509788ef", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{buffer, new Long(offset), new Integer(length)}, this, changeQuickRedirect, false, "ee0dc094ed2e94e50600d5bd509788ef")).intValue();
        }
        // Bounds are checked before reading; the narrowed offset is where data lands in buffer,
        // and the source's byte count is returned.
        ProxyCacheUtils.assertBuffer(buffer, offset, length);
        return source.read(buffer, (int) offset, length);
    }

    public final void onError(Throwable e) {
        if (PatchProxy.isSupport(new Object[]{e}, this, changeQuickRedirect, false, "d087858f343a8a14a8b453273a14f589", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{e}, this, changeQuickRedirect, false, "d087858f343a8a14a8b453273a14f589");
        } else {
            PlayerLogcat.e("Proxy", "ProxyCache error", e);
        }
    }

    public void processRequest(GetRequest request, Socket socket) throws IOExceptionWrapper, ProxyCacheException {
        if (PatchProxy.isSupport(new Object[]{request, socket}, this, changeQuickRedirect, false, "10d3c3d366a7a0792e5a7a2bbe3185cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{request, socket}, this, changeQuickRedirect, false, "10d3c3d366a7a0792e5a7a2bbe3185cc");
            return;
        }
        try {
            OutputStream out = new BufferedOutputStream(socket.getOutputStream());
            String responseHeaders = newResponseHeaders(request);
            // Headers go into the same buffered stream as the body, so they reach the socket
            // together with the first body bytes.
            out.write(responseHeaders.getBytes("UTF-8"));
            long offset = request.rangeOffset;
            response(out, offset);
        } catch (IOException e) {
            // Socket write failures reach here. Source failures pass on as ProxyCacheException.
            throw new IOExceptionWrapper("source server cache ", e);
        }
    }


    private void response(OutputStream out, long offset) throws IOException, ProxyCacheException {
        if (PatchProxy.isSupport(new Object[]{out, new Long(offset)}, this, changeQuickRedirect, false, "a01f1079a6f48eac3f43f6b09d1da282", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out, new Long(offset)}, this, changeQuickRedirect, false, "a01f1079a6f48eac3f43f6b09d1da282");
            return;
        }
        // Any failure while opening or streaming the source is passed on to the caller.
        source.open((int) offset);
        byte[] buffer = new byte[8192];
        int readBytes;
        // Copies in 8192-byte chunks until read returns -1; only readBytes of each chunk is
        // written.
        while ((readBytes = source.read(buffer, 0, buffer.length)) != -1) {
            out.write(buffer, 0, readBytes);
        }
        // Needed because BufferedOutputStream may still hold the headers or the last chunk;
        // without it they might never leave.
        out.flush();
    }

    private String newResponseHeaders(GetRequest request) throws IOExceptionWrapper {
        if (PatchProxy.isSupport(new Object[]{request}, this, changeQuickRedirect, false, "d60f999b328fe3628e459b718985da74", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{request}, this, changeQuickRedirect, false, "d60f999b328fe3628e459b718985da74");
        }
        // Empty, so addMime is false and no Content-Type line is produced.
        String mime = "";
        boolean addMime = !TextUtils.isEmpty(mime);
        long length = source.length();
        boolean lengthKnown = length >= 0;
        // Example: length 1000 with a partial request at rangeOffset 200 gives Content-Length 800
        // and Content-Range bytes 200-999/1000. A negative length means unknown, and both headers
        // are left out.
        long contentLength = request.partial ? length - request.rangeOffset : length;
        boolean addContentLength = lengthKnown;
        boolean addContentRange = lengthKnown && request.partial;
        // Each header ends with a newline, and the final empty line marks where the body starts.
        return (request.partial ? "HTTP/1.1 206 PARTIAL CONTENT\n" : "HTTP/1.1 200 OK\n") +
                "Accept-Ranges: bytes\n" +
                (addContentLength ? format("Content-Length: %d\n", contentLength) : "") +
                (addContentRange ? format("Content-Range: bytes %d-%d/%d\n", request.rangeOffset, length - 1, length) : "") +
                (addMime ? format("Content-Type: %s\n", mime) : "") +
                "\n"; // headers end here
    }

    private String format(String pattern, Object... args) {
        if (PatchProxy.isSupport(new Object[]{pattern, args}, this, changeQuickRedirect, false, "29b384c679e73a8ee87e89eb46b6575f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{pattern, args}, this, changeQuickRedirect, false, "29b384c679e73a8ee87e89eb46b6575f");
        }
        // Locale.US keeps %d output in ASCII digits whatever the device locale.
        return String.format(Locale.US, pattern, args);
    }
}
