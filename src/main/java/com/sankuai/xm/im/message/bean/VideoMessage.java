package com.sankuai.xm.im.message.bean;

/**
 * A file message.
 */
public class VideoMessage extends BaseMessage2 {
}
