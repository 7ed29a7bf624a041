package com.dianping.nvlbservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class ServerAddress {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SocketAddress address;
    private int priority;

    public ServerAddress(SocketAddress socketAddress, int i) {
        if (PatchProxy.isSupport(new Object[]{socketAddress, new Integer(i)}, this, changeQuickRedirect, false, "", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{socketAddress, new Integer(i)}, this, changeQuickRedirect, false, "");
            return;
        }
        this.address = socketAddress;
        this.priority = i;
    }

    public ServerAddress(String str, int i, int i2) {
        this(new InetSocketAddress(str, i), i2);
        if (PatchProxy.isSupport(new Object[]{str, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{str, new Integer(i), new Integer(i2)}, this, changeQuickRedirect, false, "");
        }
    }

    public SocketAddress getAddress() {
        return this.address;
    }

    public int getPriority() {
        return this.priority;
    }

}
