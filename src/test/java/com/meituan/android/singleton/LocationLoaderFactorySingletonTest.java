/*
 * A loader made with the refresh strategy skips the fix the master locator already held when
 * loading started. It then delivers only new fixes that are not marked as read from the offline
 * database. The context and MtAnalyzer are set up before the loader is created, since the loader
 * logs each fix to analytics. Deliveries are collected through a registered listener: the first
 * check runs after the main looper is drained, the second right after the locator calls.
 */
package com.meituan.android.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.content.Loader;

import com.meituan.android.common.analyse.MtAnalyzer;
import com.meituan.android.common.analyse.mtanalyse.Analyzer;
import com.meituan.android.common.locate.LocationLoaderFactory;
import com.meituan.android.common.locate.MasterLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationLoaderFactorySingletonTest {

    @Test
    public void refreshLoaderDeliversOnlyFreshOnlineFixes() {
        // Binds the application context first so that the singletons created below have one to
        // use.
        ContextSingleton.bindInstance(RuntimeEnvironment.getApplication());
        // the app's analytics, which the loader logs each fix to
        MtAnalyzer.init(RuntimeEnvironment.getApplication(), context -> new Analyzer(context, String::valueOf, null));
        MasterLocator locator = MasterLocatorSingleton.getInstance();
        // This fix exists before loading starts; with the refresh strategy it must never reach the
        // listener.
        locator.setLocation(new Location("cached"));
        Loader<Location> loader = LocationLoaderFactorySingleton.getInstance()
                .createLocationLoader(RuntimeEnvironment.getApplication(), LocationLoaderFactory.LoadStrategy.refresh, null);
        List<Location> delivered = new ArrayList<>();
        loader.registerListener(0, (l, data) -> delivered.add(data));
        loader.startLoading();
        // Runs everything posted to the main looper, so a delivery of the old fix, had there been
        // one, would already be in the list.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(delivered.isEmpty());

        Location offline = new Location("network");
        Bundle extras = new Bundle();
        // "from" set to "offline_db" marks this fix as offline, and the loader drops it instead of
        // delivering it.
        extras.putString("from", "offline_db");
        offline.setExtras(extras);
        locator.setLocation(offline);
        Location fresh = new Location("gps");
        // No looper idle follows, so delivery of this fix has to happen within setLocation itself
        // for the count below to be 1.
        locator.setLocation(fresh);

        assertEquals(1, delivered.size());
        // The single delivery is the gps fix: neither the cached fix nor the offline one got
        // through.
        assertEquals(fresh, delivered.get(0));
    }
}
