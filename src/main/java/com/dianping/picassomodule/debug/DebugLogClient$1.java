package com.dianping.picassomodule.debug;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.net.Socket;

// Replaces the client's socket with a new connection to serverIp:port.
public class DebugLogClient$1 implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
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
            // The old connection is closed first, so at most one socket stays open per client.
            if (DebugLogClient.getSocket(this.client) != null && !DebugLogClient.getSocket(this.client).isClosed()) {
                DebugLogClient.getSocket(this.client).close();
                DebugLogClient.setSocket(this.client, null);
            }
            // Opening the socket blocks until it connects, so this must run off the Android main
            // thread.
            DebugLogClient.setSocket(this.client, new Socket(this.serverIp, this.port));
            // connected becomes true only after a socket has opened.
            DebugLogClient.setConnected(this.client, true);
        } catch (IOException e) {
            // On failure the socket is cleared but connected keeps its earlier value, so queued
            // sends find no socket and do nothing.
            DebugLogClient.setSocket(this.client, null);
            Log.d("PicassoModuleLogger", "socket 初始化失败 serverIp: " + this.serverIp + " port: " + this.port);
            e.printStackTrace();
        }
    }
}
