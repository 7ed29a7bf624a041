package com.sankuai.xm.coredata.processor;

import com.sankuai.xm.log.Logger2;

/**
 * Stand-in for the IM engine's core-data processor, which the first commit lacks. The real one
 * handles the data packets that the long link delivers; no IM server is reached in this build, so
 * process() only marks the processor started and nothing arrives to handle.
 */
public class DataProcessor {

    private static final DataProcessor INSTANCE = new DataProcessor();

    private volatile boolean started;

    public static DataProcessor getInstance() {
        return INSTANCE;
    }

    public void process() {
        started = true;
        Logger2.info("DataProcessor::process, no long link in this build");
    }
}
