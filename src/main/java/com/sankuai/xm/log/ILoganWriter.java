/*
 * SDK log writer type that adds write, which takes one String.
 */
package com.sankuai.xm.log;

public interface ILoganWriter extends ISDKLogWriter{
    void write(String s);
}
