/*
 * ParamsManager.INSTANCE keeps the installed IRequiredParams, and getRequiredParams answers with a
 * value from the params updater where one is set. Otherwise it falls back to the installed value.
 * An empty uuid also clears the override, just like -1 does for the part type.
 */
package com.meituan.epassport.base;

import static org.junit.Assert.assertEquals;

import java.lang.reflect.Proxy;

import org.junit.Test;

/**
 * The params the host app installs are read through ParamsManager; an update wins over them, and
 * -1 as the part type hands back the installed value.
 */
public class ParamsManagerTest {

    @Test
    public void updatesWinUntilCleared() {
        // The proxy answers 7 and a fixed uuid and returns null for every other method, so only
        // these two getters may be called.
        IRequiredParams installed = (IRequiredParams) Proxy.newProxyInstance(getClass().getClassLoader(),
                new Class[]{IRequiredParams.class},
                (proxy, method, args) -> method.getName().equals("getPartType") ? 7
                        : method.getName().equals("getUUID") ? "installed-uuid" : null);
        ParamsManager.INSTANCE.setParams(installed);
        assertEquals(7, ParamsManager.INSTANCE.getRequiredParams().getPartType());

        // Once set, 3 and the new uuid shadow the installed 7 and uuid.
        ParamsManager.INSTANCE.getParamsUpdater().setPartType(3);
        ParamsManager.INSTANCE.getParamsUpdater().setUuid("fresh-uuid");
        assertEquals(3, ParamsManager.INSTANCE.getRequiredParams().getPartType());
        assertEquals("fresh-uuid", ParamsManager.INSTANCE.getRequiredParams().getUUID());

        // After -1 and an empty string, the reads fall back to 7 and the installed uuid.
        ParamsManager.INSTANCE.getParamsUpdater().setPartType(-1);
        ParamsManager.INSTANCE.getParamsUpdater().setUuid("");
        assertEquals(7, ParamsManager.INSTANCE.getRequiredParams().getPartType());
        assertEquals("installed-uuid", ParamsManager.INSTANCE.getRequiredParams().getUUID());
    }
}
