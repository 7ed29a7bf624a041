/*
 * Stand-in for the sniffer monitoring SDK's event sink: normal events and "smells" (things that
 * went wrong) of a business and module.
 */
package com.meituan.android.common.sniffer;

public interface ISniffer {
    void normal(String business, String module, String type);

    void smell(String business, String module, String type, String describe, String log);
}
