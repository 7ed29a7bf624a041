/*
 * Plain holder for file message data: URL, local path, name, size and md5 string.
 */
package com.sankuai.xm.chatkit.msg.entity;

/**
 * 文件消息
 */
public class FileInfo {
    public String fileUrl;
    public String filePath;
    public String fileName;
    public long fileSize;
    public String md5;
}
