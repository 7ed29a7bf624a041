/*
 * Derives the Application from ContextSingleton instead of storing one of its own.
 */
package com.meituan.android.singleton;

import android.app.Application;
import android.content.Context;

/**
 * Gives the running Application to code that has no Context at hand; it is the application
 * context that BaseApplication binds in ContextSingleton at start.
 */
public class ApplicationSingleton {

    public static Application getInstance() {
        Context context = ContextSingleton.getInstance();
        // Null until a context is bound; the cast relies on Android's application context being
        // the Application object.
        return context == null ? null : (Application) context.getApplicationContext();
    }
}
