/*
 * Wraps the JDK's com.sun.net.httpserver HttpServer, bound to a free localhost port. A single
 * context at the root takes every path. It stores the method, an optional named request header and
 * the UTF-8 body in fields, then replies with the fixed status and bytes. Tests read those fields
 * after their callbacks fire and must stop server themselves.
 */
package com.dianping.dataservice;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;

/**
 * A loopback HTTP server that answers every request with a fixed status and body and keeps what
 * the last request sent.
 */
public class LocalServer {
    public final HttpServer server;
    /**
     * These fields are volatile because the handler writes them on the server's thread while the
     * test reads them on its own.
     */
    public volatile String method;
    public volatile String body;
    public volatile String header;

    public LocalServer(int status, String reply, String headerName) throws Exception {
        this(status, reply.getBytes(StandardCharsets.UTF_8), headerName);
    }

    public LocalServer(final int status, final byte[] bytes, final String headerName) throws Exception {
        // Port 0 lets the system pick a free port, which url reads back; a backlog of 0 takes the
        // system default.
        server = HttpServer.create(new InetSocketAddress("localhost", 0), 0);
        server.createContext("/", exchange -> {
            method = exchange.getRequestMethod();
            // This stays null when no header name was given, and getFirst also gives null when the
            // request lacks that header.
            header = headerName == null ? null : exchange.getRequestHeaders().getFirst(headerName);
            ByteArrayOutputStream in = new ByteArrayOutputStream();
            InputStream stream = exchange.getRequestBody();
            stream.transferTo(in);
            body = in.toString("UTF-8");
            // The length comes from bytes; in this API an empty reply passes 0, which means
            // chunked transfer rather than an empty fixed-length body.
            exchange.sendResponseHeaders(status, bytes.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(bytes);
            }
        });
        server.start();
    }

    public String url(String path) {
        // The host is always localhost to match the bind address, and path is appended as given,
        // so it needs its leading slash.
        return "http://localhost:" + server.getAddress().getPort() + path;
    }
}
