/*
 * Callback interface whose one no-argument method signals a session change.
 */
package com.meituan.android.base;

public interface SessionObserver {

        void onSessionChanged();

}
