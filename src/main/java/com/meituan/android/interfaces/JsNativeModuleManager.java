/*
 * When two modules support the same message, the one that comes first in the manager's order
 * supplies the command.
 */
package com.meituan.android.interfaces;

import java.util.List;

/**
 * The modules a bridge can run commands of.
 */
public interface JsNativeModuleManager {
    /** A new command for the message from the first module that supports it, or null. */
    JsNativeCommand getCommand(JsMessage message);

    void addModule(JsNativeModule module);

    List<JsNativeModule.ModuleInfo> getModuleInfo();
}
