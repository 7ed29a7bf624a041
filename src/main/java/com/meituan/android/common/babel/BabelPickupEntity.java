/*
 * Pickup switch and app-key blacklist consulted by BabelFlusher.needPickup.
 */
package com.meituan.android.common.babel;

import java.util.ArrayList;
import java.util.List;

public class BabelPickupEntity {

    /**
     * true:开 false:关
     */
    public boolean toggle;
    public List<String> blacklist = new ArrayList<>();

}
