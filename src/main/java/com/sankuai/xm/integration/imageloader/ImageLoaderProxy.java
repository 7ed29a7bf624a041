package com.sankuai.xm.integration.imageloader;

/**
 * The image loader that the host may register under "Proxy_ImageLoader" (ProxyManager).
 */
public interface ImageLoaderProxy {
}
