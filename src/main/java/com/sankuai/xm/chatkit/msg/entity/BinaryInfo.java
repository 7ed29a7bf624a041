/*
 * Plain holder for a binary message that carries a raw byte array.
 */
package com.sankuai.xm.chatkit.msg.entity;

/**
 * 二进制消息
 */
public class BinaryInfo {
    public byte[] data;
}
