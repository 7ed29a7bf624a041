package com.sankuai.xm.coredata.processor.base;

/**
 * The base of a host's core-data processor (the keep-alive SdkProvider hands one in): it receives
 * the core data that the SDK delivers.
 */
public abstract class DataProcessor implements com.sankuai.xm.coredata.processor.DataProcessor.DataListener {
}
