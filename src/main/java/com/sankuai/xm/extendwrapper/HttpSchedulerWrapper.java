/*
 * Routes network tasks to the NetworkManager that ExtendManager supplies, through one lazily
 * created instance that keeps it in a static field set by setTarget. Each of the three request
 * methods reads the target under the instance lock and forwards the task unchanged. With no
 * target, the task is dropped after a warning, so the caller gets no failure signal. Exceptions
 * thrown by the target are logged and not rethrown.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.network.NetTask;
import com.sankuai.xm.network.NetworkManager;

public class HttpSchedulerWrapper extends TargetWrapper<NetworkManager> implements NetworkManager{

    private static NetworkManager target;
    private static HttpSchedulerWrapper instance;

    public static HttpSchedulerWrapper getInstance(){
        if (instance == null){
            synchronized (HttpSchedulerWrapper.class) {
                if (instance == null) {
                    instance = new HttpSchedulerWrapper();
                    // Looks up the manager once at creation; later registrations are seen only if
                    // setTarget is called again.
                    instance.setTarget();
                }
            }
        }

        return instance;
    }

    public void setTarget() {
        try {
            synchronized (HttpSchedulerWrapper.this) {
                target = ExtendManager.getInstance().getNetworkManager();

                if (null == target) {
                    Logger2.warn("HttpSchedulerWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "HttpSchedulerWrapper");
        }
    }

    /**
     * Synchronized on the instance, so a read waits for any setTarget in progress on the same
     * object.
     */
    public NetworkManager getTarget() {
        synchronized (HttpSchedulerWrapper.this) {
            return target;
        }
    }

    @Override
    public void executeRequest(final NetTask request) {
        try {
            NetworkManager networkManager = getTarget();
            if (null == networkManager) {
                Logger2.warn("HttpSchedulerWrapper::executeRequest sTarget null");
                // The task is never run, and nothing notifies the request object.
                return;
            }
            // Any exception from the manager is caught below, so callers cannot tell a failed
            // submission from a successful one.
            networkManager.executeRequest(request);
        } catch (Exception e) {
            Logger2.error(e, "HttpSchedulerWrapper");
        }
    }

    @Override
    public void postRequest(final NetTask request) {
        try {
            NetworkManager networkManager = getTarget();
            if (null == networkManager) {
                Logger2.warn("HttpSchedulerWrapper::postRequest sTarget null");
                return;
            }
            // Same guard and error handling as executeRequest; only the call made on the manager
            // differs.
            networkManager.postRequest(request);
        } catch (Exception e) {
            Logger2.error(e, "HttpSchedulerWrapper");
        }
    }

    @Override
    public void executeRequestWithPriority(final NetTask request, final int priority) {
        try {
            NetworkManager networkManager = getTarget();
            if (null == networkManager) {
                Logger2.warn("HttpSchedulerWrapper::postRequest sTarget null");
                return;
            }
            // The priority is passed through untouched; its meaning and valid range are left to
            // the target.
            networkManager.executeRequestWithPriority(request, priority);
        } catch (Exception e) {
            Logger2.error(e, "HttpSchedulerWrapper");
        }
    }
}
