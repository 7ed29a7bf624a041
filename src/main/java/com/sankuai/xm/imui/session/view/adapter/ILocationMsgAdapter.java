package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.LocationMessage;

/**
 * Class Note: 地理位置展示适配器
 */
public interface ILocationMsgAdapter extends IExtraViewAdapter<LocationMessage> {
}
