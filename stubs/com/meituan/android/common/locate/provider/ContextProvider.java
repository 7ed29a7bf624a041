// Stand-in for the location SDK's context holder, which its core fills when it starts; that core
// is not in the sources, so it hands on the app's context (ContextSingleton, bound at the start).
package com.meituan.android.common.locate.provider;

import android.content.Context;

import com.meituan.android.singleton.ContextSingleton;

/**
 * The context that the location SDK's parts work with.
 */
public class ContextProvider {

    public static Context getContext() {
        return ContextSingleton.getInstance();
    }
}
