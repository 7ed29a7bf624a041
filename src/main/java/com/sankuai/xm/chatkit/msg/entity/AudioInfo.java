/*
 * Plain holder for audio message data: a short format code and a path.
 */
package com.sankuai.xm.chatkit.msg.entity;

public class AudioInfo {
    public short format;
    public String path;
}
