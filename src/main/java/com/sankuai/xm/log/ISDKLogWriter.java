package com.sankuai.xm.log;

/**
 * writeLog should return without waiting for the write to reach disk.
 */
public interface ISDKLogWriter {
    /**
     * 是否启用加密模式，如果启用，则写入文件的内容将被加密
     * @return
     */
    boolean isEncrypt();

    /**
     * 异步日志写入磁盘，本方法建议实现为一个非阻塞接口
     * @param level 日志级别
     * @param tag 日志tag
     * @param logInfo 日志内容
     */
    void writeLog(String level, String tag, String logInfo);
}
