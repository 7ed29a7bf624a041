/*
 * Forwards named events with attribute maps to the event reporter that ExtendManager supplies,
 * through one lazily created instance whose static target is filled by setTarget. reportEvent
 * reads the target under the instance lock. It passes on the event name with a copy of the map
 * tagged with a "serviceid" entry. With no target, the event is dropped after a warning. Any
 * exception is logged and swallowed.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.EventReporter2;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.log.Logger2;

import java.util.HashMap;
import java.util.Map;

public class DataReportMagicWrapper extends TargetWrapper<EventReporter2> implements EventReporter2 {

    private static EventReporter2 target;
    private static DataReportMagicWrapper instance;

    public static DataReportMagicWrapper getInstance(){
        if (instance == null){
            synchronized (DataReportMagicWrapper.class) {
                if (instance == null) {
                    instance = new DataReportMagicWrapper();
                    instance.setTarget();
                }
            }
        }

        return instance;
    }

    public void setTarget() {
        try {
            synchronized (DataReportMagicWrapper.this) {
                // Calling setTarget again re-reads the reporter from ExtendManager and overwrites
                // the static field.
                target = ExtendManager.getInstance().getEventReporter();

                if (null == target) {
                    Logger2.warn("DataReportMagicWrapper::setTarget null");
                }
            }
        } catch (Exception e1) {
            Logger2.error(e1, "DataReportMagicWrapper");
        }
    }

    public EventReporter2 getTarget() {
        synchronized (DataReportMagicWrapper.this) {
            return target;
        }
    }


    // Copies the event map and tags it with the service id.
    private static Map<String, Object> addServiceId(Map<String, Object> eventMap) {
        // A fresh map, so the caller's map is never modified; a null input yields a map holding
        // only the serviceid entry.
        Map<String, Object> map = new HashMap<String, Object>();
        if(eventMap!=null) {
            map.putAll(eventMap);
        }
        // Put after putAll, so it overrides any caller value, e.g. {"serviceid":"9","k":1} becomes
        // {"serviceid":"4","k":1}.
        map.put("serviceid", "4");
        return map;
    }

    @Override
    public void reportEvent(String event, Map<String, Object> eventMap){
        try {
            EventReporter2 eventReporter = getTarget();
            if (null == eventReporter) {
                // The event is dropped and the caller is not told.
                Logger2.warn("DataReportMagicWrapper::logEvent sTarget null");
                return;
            }
            eventReporter.reportEvent(event, addServiceId(eventMap));
        } catch (Exception e1) {
            Logger2.error(e1, "DataReportMagicWrapper");
        }
    }
}
