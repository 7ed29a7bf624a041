/*
 * Transforms an input string through the StringProcessor that ExtendManager supplies, which is
 * held in a static field behind one lazily created instance. process returns the processor's
 * result. It returns an empty string both when no processor is set and when the processor throws.
 * Callers therefore see the same value for those cases as for a genuinely empty result.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.StringProcessor;
import com.sankuai.xm.log.Logger2;

public class MatrixConfigWrapper extends TargetWrapper<StringProcessor> implements StringProcessor {

    private static StringProcessor target;
    private static MatrixConfigWrapper instance;

    public static MatrixConfigWrapper getInstance(){
        if (instance == null){
            synchronized (MatrixConfigWrapper.class) {
                if (instance == null) {
                    instance = new MatrixConfigWrapper();
                    instance.setTarget();
                }
            }
        }

        return instance;
    }

    public void setTarget() {
        try {
            synchronized (MatrixConfigWrapper.this) {
                // Calling setTarget again re-reads the processor and replaces the stored one.
                target = ExtendManager.getInstance().getStringProcessor();
                if (null == target) {
                    Logger2.warn("MatrixConfigWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            Logger2.error(e, "MatrixConfigWrapper");
        }
    }

    public StringProcessor getTarget(){
        synchronized (MatrixConfigWrapper.this) {
            return target;
        }
    }

    @Override
    public String process(String in) {
        try {
            StringProcessor processor = getTarget();
            if (null == processor) {
                Logger2.warn("MatrixConfigWrapper::logEvent sTarget null");
                // An empty string is returned instead of null, so callers can use the result
                // without a null check.
                return "";
            }
            // The input is passed on as given, including null.
            return processor.process(in);
        } catch (Exception e) {
            Logger2.error(e, "MatrixConfigWrapper");
            // Logged and swallowed, so an exception from the processor never propagates.
            return  "";
        }
    }
}
