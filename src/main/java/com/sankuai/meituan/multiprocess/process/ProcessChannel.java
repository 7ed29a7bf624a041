/*
 * Contract with one method to send and one to receive a named string value.
 */
package com.sankuai.meituan.multiprocess.process;

public interface ProcessChannel {
    void receive(String name, String value);

    void send(String name, String value);
}
