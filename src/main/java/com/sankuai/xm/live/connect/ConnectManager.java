/*
 * Process-wide singleton for the live module's IM connection. reset passes straight to
 * LoginManager2.reconnect. setConnectStatus logs the new status with the current uid, stores it
 * and notifies every registered ConnectStatusListener. The status field and the listener set are
 * both guarded by lock.
 */
package com.sankuai.xm.live.connect;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.live.LiveCallbacks;
import com.sankuai.xm.live.base.UserManager;
import com.sankuai.xm.live.util.LiveLogger;
import com.sankuai.xm.login.LoginManager2;

import java.util.HashSet;

/**
 * 用于管理利用IM进行连接
 */
public class ConnectManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static ConnectManager instance;

    /**
     * Guards connectStatus and iteration over listeners.
     */
    private Object lock = new Object();

    private LoginManager2 loginManager = LoginManager2.getInstance();

    //连接状态
    private ConnectStatus connectStatus;

    /**
     * A HashSet keeps each listener once, and the order of notification is not defined.
     */
    private HashSet<LiveCallbacks.ConnectStatusListener> listeners = new HashSet<>();


    /**
     * Returns the shared instance, creating it on first use.
     */
    public static ConnectManager getInstance() {
        // Locking on the class makes concurrent first calls create exactly one instance.
        synchronized (ConnectManager.class) {
            if (instance == null) {
                instance = new ConnectManager();
            }
            return instance;
        }
    }

    public void reset(){
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = ConnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ff325e7c8e04a9ebf611c4514dbb6baf", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ff325e7c8e04a9ebf611c4514dbb6baf");
            return;
        }
        loginManager.reconnect();
    }

    public void setConnectStatus(ConnectStatus status){
        Object[] args = {status};
        ChangeQuickRedirect redirect = ConnectManager.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "fde79075cf4601fe2e4ec44d5fc1e1f1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "fde79075cf4601fe2e4ec44d5fc1e1f1");
            return;
        }

        // Logged before taking the lock, so the log line does not wait on listeners.
        LiveLogger.log("ConnectManager.setConnectStatus, status = "+status+",current uid = "+UserManager.getCurrentUid());

        synchronized (lock){
            this.connectStatus = status;

            // Listeners run synchronously on the caller's thread while lock is held, so a slow
            // listener holds up other status updates.
            if (!listeners.isEmpty()){
                for (LiveCallbacks.ConnectStatusListener listener : listeners){
                    listener.onStatusChanged(status);
                }
            }
        }
    }

}
