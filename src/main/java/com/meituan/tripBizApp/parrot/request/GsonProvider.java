/*
 * Supplies one shared Gson instance through a lazily created singleton that also meets the
 * GsonHolder contract. The first getInstance call creates the provider, and later calls return
 * that same object. The constructor builds a default Gson with GsonBuilder, unless the static
 * changeQuickRedirect hook reports support, in which case PatchProxy handles the call instead of
 * the body.
 */
package com.meituan.tripBizApp.parrot.request;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.model.GsonHolder;

public final class GsonProvider implements GsonHolder {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static GsonProvider instance;

    public GsonProvider() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, redirect, false, "39e7596ead1e772f5454f12354eed0f2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, redirect, false, "39e7596ead1e772f5454f12354eed0f2");
        } else {
            gson = new GsonBuilder().create();
        }
    }

    private Gson gson;


    @Override
    public Gson getGson() {
        return gson;
    }

    public synchronized static GsonProvider getInstance() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, redirect, true, "9cf7b1e004e2a0926cabb35cdffb8668", 4611686018427387904L)) {
            return (GsonProvider) PatchProxy.accessDispatch(objects, null, redirect, true, "9cf7b1e004e2a0926cabb35cdffb8668");
        }
        // The null check runs under the class lock taken by the synchronized modifier, so two
        // threads cannot both construct a provider on this path.
        if (instance == null) {
            instance = new GsonProvider();
        }
        return instance;
    }
}
