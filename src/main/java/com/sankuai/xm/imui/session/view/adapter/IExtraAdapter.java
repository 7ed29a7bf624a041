package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.BaseMessage2;

/**
 * Class Note: 模版适配器接口
 */
public interface IExtraAdapter<M extends BaseMessage2> extends IMsgAdapter {
}
