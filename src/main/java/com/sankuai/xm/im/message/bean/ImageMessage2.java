package com.sankuai.xm.im.message.bean;

/**
 * An image message as the video view shows it.
 */
public class ImageMessage2 extends BaseMessage2 {
}
