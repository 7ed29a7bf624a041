/*
 * Declares a provider that supplies two UI adapters: one for the banner and one for page events.
 */
package com.sankuai.xm.imui.session;

import com.sankuai.xm.imui.common.adapter.IBannerAdapter;
import com.sankuai.xm.imui.common.adapter.IPageEventAdapter;

public interface AdapterProvider {

    /**
     * 获取banner adapter
     */
    IBannerAdapter getBannerAdapter();

    /**
     * 获取页面事件 adapter
     */
    IPageEventAdapter getPageEventAdapter();

}
