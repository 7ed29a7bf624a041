/*
 * Runs SourceProxyCache against in-memory Source implementations over a loopback socket pair. The
 * accepted socket is the proxy's side, and the client socket reads back what the proxy wrote. One
 * test checks that a ranged GET is answered with 206 headers and the remaining bytes. Another
 * checks that a Source failing mid-stream surfaces from processRequest as ProxyCacheException. The
 * last checks that SourceInfoStorage keeps only the newest SourceInfo per URL.
 */
package com.meituan.android.mtplayer.video.proxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.mtplayer.video.proxy.sourcestorage.SourceInfoStorage;
import com.meituan.android.mtplayer.video.proxy.sourcestorage.SourceInfoStorageManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;

/** The proxy answers a range request with the rest of the source; source facts are kept by URL. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SourceProxyCacheTest {

    @Test
    public void rangeRequestGetsPartialHeadersAndTheRestOfTheSource() throws Exception {
        // Each byte equals its index mod 256, so the first body byte shows the offset the proxy
        // opened the source at.
        final byte[] data = new byte[1000];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        Source source = new Source() {
            // The read cursor is set by open and advanced by each read.
            int position;

            public void open(int offset) {
                position = offset;
            }

            public long length() {
                return data.length;
            }

            public int read(byte[] buffer, int offset, int length) {
                // Returns -1 at the end of the data; for example, at position 1000 n is 0.
                int n = Math.min(length, data.length - position);
                if (n <= 0) {
                    return -1;
                }
                System.arraycopy(data, position, buffer, offset, n);
                position += n;
                return n;
            }
        };
        // The client connects before accept is called, so a backlog of one is enough and accept
        // returns at once.
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket accepted = server.accept()) {
            new SourceProxyCache(source).processRequest(new GetRequest("GET /v HTTP/1.1\nRange: bytes=200-\n"), accepted);
            // Shutting down output sends end-of-stream, which lets the client's read loop finish.
            accepted.shutdownOutput();
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            InputStream in = client.getInputStream();
            byte[] buffer = new byte[4096];
            for (int n; (n = in.read(buffer)) != -1; ) {
                out.write(buffer, 0, n);
            }
            // ISO-8859-1 maps every byte to one char and back, so the body bytes survive the round
            // trip through a String.
            String text = new String(out.toByteArray(), StandardCharsets.ISO_8859_1);
            // The headers end at the first blank line, and the proxy separates its lines with a
            // bare "\n".
            String headers = text.substring(0, text.indexOf("\n\n"));
            assertTrue(headers.startsWith("HTTP/1.1 206 PARTIAL CONTENT"));
            // A range of "200-" on 1000 bytes gives 1000 - 200 = 800 bytes, running from 200 to
            // the last index, 999.
            assertTrue(headers.contains("Content-Length: 800\nContent-Range: bytes 200-999/1000"));
            byte[] body = text.substring(headers.length() + 2).getBytes(StandardCharsets.ISO_8859_1);
            assertEquals(800, body.length);
            // The body starts at data[200], whose value is (byte) 200.
            assertEquals((byte) 200, body[0]);
        }
    }

    @Test(expected = ProxyCacheException.class)
    public void sourceFailingMidwayIsReportedToTheCaller() throws Exception {
        Source source = new Source() {
            int reads;

            public void open(int offset) {
            }

            public long length() {
                return 100;
            }

            public int read(byte[] buffer, int offset, int length) throws ProxyCacheException {
                // The first read succeeds and every later read throws.
                if (reads++ > 0) {
                    throw new ProxyCacheException("connection lost");
                }
                // Reports 10 bytes without filling the buffer, because only the failure on the
                // next read matters.
                return 10;
            }
        };
        try (ServerSocket server = new ServerSocket(0, 1, InetAddress.getLoopbackAddress());
             Socket client = new Socket(InetAddress.getLoopbackAddress(), server.getLocalPort());
             Socket accepted = server.accept()) {
            // There is no Range header, so the whole 100 bytes are sent, which needs a second
            // read, and that read fails.
            new SourceProxyCache(source).processRequest(new GetRequest("GET /v HTTP/1.1\n"), accepted);
        }
    }

    @Test
    public void storageKeepsTheLatestInfoPerUrl() {
        SourceInfoStorage storage = SourceInfoStorageManager.getSourceInfoStorage(RuntimeEnvironment.getApplication());
        storage.put("http://v/1", new SourceInfo("http://v/1", 10, "video/mp4"));
        // A second put under the same URL replaces the first, so the length read back is 20.
        storage.put("http://v/1", new SourceInfo("http://v/1", 20, "video/mp4"));
        assertEquals(20, storage.get("http://v/1").length);
        assertNull(storage.get("http://v/2"));
        // The storage comes from a shared manager, so it is closed here and later tests get a
        // fresh one.
        SourceInfoStorageManager.closeSourceInfoStorage();
    }
}
