/*
 * Turns each NetworkStateManager.Type constant's ordinal into a small case number that a switch
 * can look up by ordinal: WIFI gives 1, MOBILE gives 2, and any other constant gets the array
 * default 0.
 */
package com.meituan.android.mtplayer.video.utils;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Maps {@link NetworkStateManager.Type} ordinals to switch case indices.
 */
public class NetworkStateManagerSwitchMap {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final int[] $SwitchMap$com$meituan$android$mtplayer$video$utils$NetworkStateManager$Type = new int[NetworkStateManager.Type.values().length];

    static {
        // If the enum loaded at run time has no WIFI constant, the NoSuchFieldError is caught and
        // that slot stays 0, so class initialization still finishes.
        try {
            $SwitchMap$com$meituan$android$mtplayer$video$utils$NetworkStateManager$Type[NetworkStateManager.Type.WIFI.ordinal()] = 1;
        } catch (NoSuchFieldError e) {}
        try {
            $SwitchMap$com$meituan$android$mtplayer$video$utils$NetworkStateManager$Type[NetworkStateManager.Type.MOBILE.ordinal()] = 2;
        } catch (NoSuchFieldError e) {}
    }
}
