package com.sankuai.xm.coredata.processor;

import com.sankuai.xm.coredata.bean.CoreDataBean;
import com.sankuai.xm.log.Logger2;

import java.util.List;
import java.util.Set;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * Stand-in for the IM engine's core-data processor, which the first commit lacks. The real one
 * hands the data packets that the long link delivers to the registered listeners; no IM server is
 * reached in this build, so process() only marks the processor started, listeners are kept, and
 * no data arrives for them.
 */
public class DataProcessor {

    /** Receives core data: one changed item, or a batch with whether the sync is finished. */
    public interface DataListener {
        void onDataChanged(int operType, CoreDataBean data);

        void onBatch(List<CoreDataBean> dataBeans, boolean finish);
    }

    private static final DataProcessor INSTANCE = new DataProcessor();

    private final Set<DataListener> listeners = new CopyOnWriteArraySet<>();
    private volatile boolean started;

    public static DataProcessor getInstance() {
        return INSTANCE;
    }

    public void process() {
        started = true;
        Logger2.info("DataProcessor::process, no long link in this build");
    }

    public void registerDataListener(DataListener listener) {
        if (listener != null) {
            listeners.add(listener);
        }
    }
}
