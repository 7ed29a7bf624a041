/*
 * Stand-in for the Picasso controller's script evaluator: keeps the shared scripts and modules that
 * the app registers by name for the pages' scripts. No script engine runs in this build.
 */
package com.dianping.picassocontroller;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public final class PicassoJsEvaluator {
    private static final Map<String, String> SCRIPTS = new ConcurrentHashMap<>();
    private static final Map<String, String> MODULES = new ConcurrentHashMap<>();

    private PicassoJsEvaluator() {
    }

    public static void registerScript(String name, String content) {
        SCRIPTS.put(name, content);
    }

    public static void registerModule(String name, String content) {
        MODULES.put(name, content);
    }
}
