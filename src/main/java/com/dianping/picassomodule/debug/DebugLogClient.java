/*
 * Sends debug log entries to a debug server as length-prefixed JSON frames over one TCP socket.
 * One shared instance comes from getInstance. A ConnectTask run against it opens the socket and
 * sets connected through the static accessors, and sendLog does nothing until that has happened.
 * Each sendLog call queues a task on a cached thread pool. The task serializes the model with Gson
 * and writes the frame while holding the client's monitor, so frames from concurrent tasks stay
 * whole. prettyPrintJson is a separate static helper that re-indents a JSON string.
 */
package com.dianping.picassomodule.debug;

import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonParser;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.DataOutputStream;
import java.io.IOException;
import java.net.Socket;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class DebugLogClient {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile because ConnectTask sets it on its own thread while sendLog reads it on the
     * caller's thread; it starts false and is set true only after a socket has opened.
     */
    private volatile boolean connected;
    /**
     * A cached pool, so queued sends may run at the same time on separate threads; the lock in the
     * send task keeps each frame whole but does not fix their order.
     */
    private ExecutorService executor;
    /**
     * Volatile so that send tasks see the socket ConnectTask last stored, including null after a
     * failed connect.
     */
    private volatile Socket socket;

    /**
     * These static accessors let ConnectTask read and replace the private fields. setSocket
     * and setConnected return the value they store.
     */
    public static Socket getSocket(DebugLogClient client) {
        return client.socket;
    }

    public static Socket setSocket(DebugLogClient client, Socket socket) {
        client.socket = socket;
        return socket;
    }

    public static boolean setConnected(DebugLogClient client, boolean connected) {
        client.connected = connected;
        return connected;
    }

    /**
     * The instance is built when getInstance first touches this holder class, and JVM class
     * initialization makes that creation happen once across threads.
     */
    private static class SingletonHolder {
        private static DebugLogClient instance = new DebugLogClient();

        public static DebugLogClient getInstance() {
            return instance;
        }
    }

    private DebugLogClient() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "da24f4dcee016697daaff5a5650addce", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "da24f4dcee016697daaff5a5650addce");
            return;
        }
        executor = Executors.newCachedThreadPool();
        connected = false;
    }

    public static DebugLogClient getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8a988dd77be31dfe6ad848689bfd32c4", 4611686018427387904L)) {
            return (DebugLogClient) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8a988dd77be31dfe6ad848689bfd32c4");
        }
        return SingletonHolder.getInstance();
    }

    public void sendLog(final DebugLogModel model) {
        if (PatchProxy.isSupport(new Object[]{model}, this, changeQuickRedirect, false, "0c7de2254ac99cfb05806d2f5eee7427", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{model}, this, changeQuickRedirect, false, "0c7de2254ac99cfb05806d2f5eee7427");
            return;
        }
        // While not connected, the model is dropped at once and is not queued for later.
        if (connected) {
            executor.submit(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "708dd0c3b162ec2582c4d12a31614bd0", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "708dd0c3b162ec2582c4d12a31614bd0");
                        return;
                    }
                    // Rechecked inside the task because ConnectTask may have closed or cleared the
                    // socket since sendLog queued the task.
                    if (socket != null && !socket.isClosed()) {
                        // Gson writes the @SerializedName keys and by default leaves out null
                        // fields. For example, a model with only code 200 gives {"a":200}, which
                        // is 9 bytes, so the frame sent is 9#{"a":200}.
                        String dataJson = new Gson().toJson(model);
                        // Payload is prefixed with its byte length and '#'
                        String sendDataJson = dataJson.getBytes().length + "#" + dataJson;
                        try {
                            DataOutputStream dataOutputStream = new DataOutputStream(socket.getOutputStream());
                            synchronized (DebugLogClient.this) {
                                dataOutputStream.write(sendDataJson.getBytes());
                                dataOutputStream.flush();
                            }
                        } catch (IOException e) {
                            // A failed write is logged and the frame is lost; the socket and the
                            // connected flag are left as they are.
                            Log.d("PicassoModuleLogger", "数据传输失败 " + sendDataJson);
                            e.printStackTrace();
                        }
                    }
                }
            });
        }
    }

    public static String prettyPrintJson(String json) {
        if (PatchProxy.isSupport(new Object[]{json}, null, changeQuickRedirect, true, "54134a78caa2cf70cce9bd4a63ae77c1", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{json}, null, changeQuickRedirect, true, "54134a78caa2cf70cce9bd4a63ae77c1");
        }
        // Parses the text and then reserializes it with two-space indentation; text that is not
        // valid JSON makes the parser throw an unchecked exception instead of returning.
        return new GsonBuilder().setPrettyPrinting().create().toJson(new JsonParser().parse(json));
    }

    // Replaces the client's socket with a new connection to serverIp:port.
    public static final class ConnectTask implements Runnable {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * client, serverIp and port are public and must all be set before run, which reads them
         * directly.
         */
        public DebugLogClient client;
        public int port;
        public String serverIp;

        @Override
        public void run() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5b7dbaaaa70c3844f7424a0dd0981271", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5b7dbaaaa70c3844f7424a0dd0981271");
                return;
            }
            try {
                // An open socket is closed and cleared first, so a reconnect leaves only the new
                // connection; if close throws, the catch below still clears the field.
                if (DebugLogClient.getSocket(this.client) != null && !DebugLogClient.getSocket(this.client).isClosed()) {
                    DebugLogClient.getSocket(this.client).close();
                    DebugLogClient.setSocket(this.client, null);
                }
                // The Socket constructor blocks until the connection is made or fails, so run must
                // execute off the Android main thread.
                DebugLogClient.setSocket(this.client, new Socket(this.serverIp, this.port));
                DebugLogClient.setConnected(this.client, true);
            } catch (IOException e) {
                // With the socket null, send tasks stop at their null check whatever connected
                // holds.
                DebugLogClient.setSocket(this.client, null);
                Log.d("PicassoModuleLogger", "socket 初始化失败 serverIp: " + this.serverIp + " port: " + this.port);
                e.printStackTrace();
            }
        }
    }
}
