/*
 * Null-tolerant Logger2 facade: a lazily created singleton caches the logger from ExtendManager's
 * delegate and forwards each debug, info, warn and error call to it unchanged.
 * ExtendManager.setDelegate calls loadTarget, so the cached logger follows delegate changes. With
 * no logger loaded, each call prints a fixed notice to standard output and drops the message.
 * Exceptions from the logger are caught and passed to the static com.sankuai.xm.log.Logger2
 * instead of reaching the caller.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.extend.Logger2;

public class LoggerWrapper extends TargetWrapper<Logger2> implements Logger2 {
    private static LoggerWrapper instance;
    /**
     * Cached delegate logger; assigned in loadTarget and read in getTarget under this object's
     * lock.
     */
    private static Logger2 target;

    public static LoggerWrapper getInstance() {
        if (instance == null) {
            synchronized (LoggerWrapper.class) {
                if (instance == null) {
                    instance = new LoggerWrapper();
                    // Binding happens once at creation; later changes arrive only through
                    // loadTarget.
                    instance.loadTarget();
                }
            }
        }
        return instance;
    }

    public void loadTarget() {
        try {
            synchronized (this) {
                target = ExtendManager.getInstance().getLogger();
                if (target == null) {
                    // Standard output is used because no target logger exists at this point.
                    System.out.println("BaseLogWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            // The fully qualified name selects the static logging class in the log package, not
            // the Logger2 interface this class implements.
            com.sankuai.xm.log.Logger2.error(e, "BaseLogWrapper");
        }
    }

    public Logger2 getTarget() {
        synchronized (this) {
            return target;
        }
    }

    @Override
    public void debug(Object tag, String msg, Object... args) {
        try {
            // Reading once into a local means the null check and the call use the same logger even
            // if loadTarget replaces it meanwhile.
            Logger2 target = getTarget();
            if (target != null) {
                // The varargs array is passed on as is, so all formatting is left to the target.
                target.debug(tag, msg, args);
            } else {
                // Only a fixed notice is printed; the tag, message and arguments are dropped.
                System.out.println("BaseLogWrapper::d sTarget null");
            }
        } catch (Exception e) {
            // Only Exception is caught, so an Error thrown by the target still reaches the caller.
            com.sankuai.xm.log.Logger2.error(e, "BaseLogWrapper");
        }
    }

    @Override
    public void info(Object tag, String msg, Object... args) {
        try {
            Logger2 target = getTarget();
            if (target != null) {
                target.info(tag, msg, args);
            } else {
                System.out.println("BaseLogWrapper::i sTarget null");
            }
        } catch (Exception e) {
            com.sankuai.xm.log.Logger2.error(e, "BaseLogWrapper");
        }
    }

    @Override
    public void warn(Object tag, String msg, Object... args) {
        try {
            Logger2 target = getTarget();
            if (target != null) {
                target.warn(tag, msg, args);
            } else {
                System.out.println("BaseLogWrapper::w sTarget null");
            }
        } catch (Exception e) {
            com.sankuai.xm.log.Logger2.error(e, "BaseLogWrapper");
        }
    }

    @Override
    public void error(Object tag, String msg, Object... args) {
        try {
            Logger2 target = getTarget();
            if (target != null) {
                target.error(tag, msg, args);
            } else {
                System.out.println("BaseLogWrapper::e sTarget null");
            }
        } catch (Exception e) {
            com.sankuai.xm.log.Logger2.error(e, "BaseLogWrapper");
        }
    }

    /**
     * Same guarded forwarding for the Throwable-only overload; the fallback notice does not
     * include the Throwable.
     */
    @Override
    public void error(Object tag, Throwable t) {
        try {
            Logger2 target = getTarget();
            if (target != null) {
                target.error(tag, t);
            } else {
                System.out.println("BaseLogWrapper::e sTarget null");
            }
        } catch (Exception e) {
            com.sankuai.xm.log.Logger2.error(e, "BaseLogWrapper");
        }
    }

    @Override
    public void error(Object tag, Throwable t, String msg, Object... args) {
        try {
            Logger2 target = getTarget();
            if (target != null) {
                target.error(tag, t, msg, args);
            } else {
                System.out.println("BaseLogWrapper::e sTarget null");
            }
        } catch (Exception e) {
            com.sankuai.xm.log.Logger2.error(e, "BaseLogWrapper");
        }
    }
}
