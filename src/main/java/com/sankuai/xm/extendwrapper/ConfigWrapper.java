/*
 * Null-tolerant ConfigFile facade: a lazily created singleton caches the ConfigFile that
 * ExtendManager's delegate supplies and forwards each read, write and removal to it. While no
 * target is loaded, or when the target throws, calls are logged and swallowed: getString returns
 * an empty string, the numeric getters return the caller's default, and writes and removals do
 * nothing. The cached target is refreshed only by loadTarget, so it must be called again after a
 * new delegate is set.
 */
package com.sankuai.xm.extendwrapper;

import com.sankuai.xm.extend.ConfigFile;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.log.Logger2;

public class ConfigWrapper extends TargetWrapper<ConfigFile> implements ConfigFile {
    private static ConfigWrapper instance;
    /**
     * Cached delegate ConfigFile; written only by loadTarget and read only through getTarget, both
     * under this object's lock.
     */
    private static ConfigFile target;

    public static ConfigWrapper getInstance() {
        if (instance == null) {
            synchronized (ConfigWrapper.class) {
                if (instance == null) {
                    instance = new ConfigWrapper();
                    // Loading inside the class lock means the first caller gets a wrapper already
                    // bound to whatever config the delegate held at that moment, or to null if no
                    // delegate is set yet.
                    instance.loadTarget();
                }
            }
        }
        return instance;
    }

    public void loadTarget() {
        try {
            // Assigning under the same lock getTarget reads with means a reader sees either the
            // old target or the new one.
            synchronized (this) {
                target = ExtendManager.getInstance().getConfigFile();
                // A null target is not treated as an error; it is logged and the wrapper falls
                // back to defaults until the next loadTarget.
                if (target == null) {
                    Logger2.info("ConfigFileWrapper::setTarget null");
                }
            }
        } catch (Exception e) {
            // If fetching the target throws, the assignment never happens and the previous target
            // stays cached.
            Logger2.error(e, "ConfigFileWrapper");
        }
    }

    public ConfigFile getTarget() {
        synchronized (this) {
            return target;
        }
    }

    @Override
    public String getString(String name, String defValue) {
        try {
            // Reading once into a local means the null check and the call use the same target even
            // if loadTarget swaps it concurrently; the local shadows the static field.
            ConfigFile target = getTarget();
            if (target != null) {
                return target.getString(name, defValue);
            }
            Logger2.info("ConfigFileWrapper::getString sTarget null");
        } catch (Exception e) {
            Logger2.error(e, "ConfigFileWrapper");
        }
        // With no target or after an exception the result is the empty string, not defValue:
        // getString("k", "x") returns "" here.
        return "";
    }

    @Override
    public int getInt(String name, int defValue) {
        try {
            ConfigFile target = getTarget();
            if (target != null) {
                return target.getInt(name, defValue);
            }
            Logger2.info("ConfigFileWrapper::getInt sTarget null");
        } catch (Exception e) {
            Logger2.error(e, "ConfigFileWrapper");
        }
        // Here the fallback is the caller's default, so getInt("k", 5) returns 5 when no target is
        // loaded.
        return defValue;
    }

    @Override
    public long getLong(String name, long defValue) {
        try {
            ConfigFile target = getTarget();
            if (target != null) {
                return target.getLong(name, defValue);
            }
            Logger2.info("ConfigFileWrapper::getLong sTarget null");
        } catch (Exception e) {
            Logger2.error(e, "ConfigFileWrapper");
        }
        return defValue;
    }

    /**
     * Each put overload, like remove, drops the write apart from a log line when no target is
     * loaded, so values written before a delegate is set are not stored.
     */
    @Override
    public void put(String name, String value) {
        try {
            ConfigFile target = getTarget();
            if (target != null) {
                target.put(name, value);
                // Returning early skips the null-target log line below.
                return;
            }
            Logger2.info("ConfigFileWrapper::put sTarget null");
        } catch (Exception e) {
            Logger2.error(e, "ConfigFileWrapper");
        }
    }

    @Override
    public void put(String name, int value) {
        try {
            ConfigFile target = getTarget();
            if (target != null) {
                target.put(name, value);
                return;
            }
            Logger2.info("ConfigFileWrapper::put sTarget null");
        } catch (Exception e) {
            Logger2.error(e, "ConfigFileWrapper");
        }
    }

    @Override
    public void put(String name, long value) {
        try {
            ConfigFile target = getTarget();
            if (target != null) {
                target.put(name, value);
                return;
            }
            Logger2.info("ConfigFileWrapper::put sTarget null");
        } catch (Exception e) {
            Logger2.error(e, "ConfigFileWrapper");
        }
    }

    @Override
    public void remove(String name) {
        try {
            ConfigFile target = getTarget();
            if (target != null) {
                target.remove(name);
                return;
            }
            Logger2.info("ConfigFileWrapper::remove sTarget null");
        } catch (Exception e) {
            Logger2.error(e, "ConfigFileWrapper");
        }
    }
}
