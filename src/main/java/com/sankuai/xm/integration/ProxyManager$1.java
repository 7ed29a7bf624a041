package com.sankuai.xm.integration;

public final class ProxyManager$1 implements Runnable {

    public ProxyManager proxyManager;
    @Override
    public void run() {
        // Initializes proxies, then instantiates the Proxy_KNB target and discards it.
        ProxyManager.init(proxyManager);

        ProxyManager.getProxyTarget(ProxyManager.getInstance(), "Proxy_KNB");
    }

}
