/*
 * Stand-in for the security guard's native bridge (its native collectors and risk engine are not
 * rebuilt). A command is taken and answered with nothing: no native collector refreshes, so the
 * Java collectors keep the values they read themselves.
 */
package com.meituan.android.common.mtguard;

public class NBridge {

    /**
     * @param command the guard's command number (50: an item the Java side collects changed)
     * @param args    the command's arguments (the item's index)
     * @return the native answer, null here
     */
    public static Object main3(int command, Object[] args) {
        return null;
    }
}
