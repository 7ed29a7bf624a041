/*
 * Holds a socket address with an integer priority. Both fields are set only by the constructors
 * and exposed through getters. The host-and-port constructor builds an InetSocketAddress and
 * passes it to the first constructor.
 */
package com.dianping.nvlbservice;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.InetSocketAddress;
import java.net.SocketAddress;

public class ServerAddress {
    public static ChangeQuickRedirect changeQuickRedirect;
    private SocketAddress address;
    private int priority;

    public ServerAddress(SocketAddress socketAddress, int priority) {
        if (PatchProxy.isSupport(new Object[]{socketAddress, new Integer(priority)}, this, changeQuickRedirect, false, "", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{socketAddress, new Integer(priority)}, this, changeQuickRedirect, false, "");
            return;
        }
        this.address = socketAddress;
        this.priority = priority;
    }

    public ServerAddress(String host, int port, int priority) {
        // InetSocketAddress tries to resolve the host name here and throws
        // IllegalArgumentException for a null host or a port outside 0 to 65535.
        this(new InetSocketAddress(host, port), priority);
        if (PatchProxy.isSupport(new Object[]{host, new Integer(port), new Integer(priority)}, this, changeQuickRedirect, false, "", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{host, new Integer(port), new Integer(priority)}, this, changeQuickRedirect, false, "");
        }
    }

    public SocketAddress getAddress() {
        // Returns the stored reference itself, which may be null if the first constructor was
        // given null.
        return this.address;
    }

    public int getPriority() {
        return this.priority;
    }

}
