/*
 * Plain holder for media data: URL, path, type, id and status.
 */
package com.sankuai.xm.chatkit.msg.entity;

public class MediaInfo {
    public String url;
    public String path;
    public short mediaType;
    public long mediaId;
    public short status;
}
