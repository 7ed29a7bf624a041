package com.sankuai.xm.imui.session.view.adapter;

/**
 * Class Note: 通用适配器
 */
public interface ICommonAdapter extends ICommonStyleAdapter, ICommonUserInfoAdapter, ICommonStatusAdapter, ICommonClickAdapter, ICommonTextAdapter, IMsgAdapter {
}
