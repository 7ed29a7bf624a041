package com.sankuai.xm.imui.session.view.adapter;

import com.sankuai.xm.im.message.bean.VideoMessage;

/**
 * Class Note: 文件消息展示适配器
 */
public interface IFileMsgAdapter extends IExtraAdapter<VideoMessage> {
}
