/*
 * Stand-in for the Picasso renderer's registry of view wrappers by model type. The renderer is not
 * in this build; the host registers its custom views here and adapters find them by type.
 */
package com.dianping.picasso;

import com.dianping.picasso.creator.BaseViewWrapper;

import java.util.HashMap;
import java.util.Map;

public final class PicassoViewMap {
    private static final Map<Integer, BaseViewWrapper> WRAPPERS = new HashMap<>();

    private PicassoViewMap() {
    }

    /** Registers the wrapper that makes and updates the views of one model type. */
    public static synchronized void registerViewWrapper(int type, BaseViewWrapper wrapper) {
        WRAPPERS.put(type, wrapper);
    }

    /** The wrapper registered for the type, or null. */
    public static synchronized BaseViewWrapper getViewWrapper(int type) {
        return WRAPPERS.get(type);
    }
}
