/*
 * Listeners get every result together with the message that started it, so results that arrive
 * after execute returns can still be matched to their request.
 */
package com.meituan.android.interfaces;

/**
 * One native method that a page calls: it runs on a message and tells its listeners the result.
 */
public interface JsNativeCommand {
    void init();

    void setJsBridge(JsNativeBridge bridge);

    /** Runs the command; returns the result as JSON text for the page's synchronous answer. */
    String execute(JsMessage message);

    void addListener(Listener listener);

    String getVersion();

    /**
     * Told each result of a command, with the message that started it.
     */
    interface Listener {
        void onCommandResult(JsNativeCommandResult result, JsMessage message);
    }
}
