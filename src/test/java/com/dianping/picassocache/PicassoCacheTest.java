/*
 * Checks PicassoCache's group handling through its shared INSTANCE: scripts the server sends for a
 * group are stored, served by name, and reported in the picasso version parameter. Each test calls
 * init on the instance before using it.
 */
package com.dianping.picassocache;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Map;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicassoCacheTest {

    /** A group's scripts sent by the server are kept on disk and served again by name and hash. */
    @Test
    public void groupScriptsFromServerAreCachedAndServedAgain() {
        PicassoCache cache = PicassoCache.INSTANCE;
        cache.init(RuntimeEnvironment.getApplication());
        CacheParams params = new CacheParams();
        params.setGroup("home");
        CacheInfo info = new CacheInfo();
        info.setVersion("a");
        info.setHashcode("11");
        info.setContent("var a = 1;");

        // With true the server's infos are stored; the returned map is keyed by script name and
        // holds each script's content.
        Map<String, String> served = cache.collectResources(params, new CacheInfo[]{info}, true);

        assertEquals("var a = 1;", served.get("a"));
        // The stored entry keeps the script text in its url field.
        assertEquals("var a = 1;", cache.getResource("a").url);
        // The version parameter lists each member as name:hash and ends with ;group, here
        // a:11;home.
        assertEquals("a:11;home", cache.getVersionParams(params).get("picasso"));
        // With no infos and false, the cache still serves a from what it stored.
        assertEquals("var a = 1;", cache.collectResources(params, null, false).get("a"));
    }

    /** A group member with no script on the device is asked for by its name with hash 0. */
    @Test
    public void groupMemberWithoutScriptIsAskedForWithHashZero() {
        CacheInfo missing = new CacheInfo();
        missing.setVersion("c");
        missing.setHashcode("33");
        CacheParams params = new CacheParams();
        params.setGroup("trip");
        PicassoCache.INSTANCE.init(RuntimeEnvironment.getApplication());

        // missing has a version and a hash but no content, so no script for c is stored.
        PicassoCache.INSTANCE.collectResources(params, new CacheInfo[]{missing}, true);

        // The hash reported is 0, not the server's 33, because no script for c is on the device:
        // c:0;trip.
        assertEquals("c:0;trip", PicassoCache.INSTANCE.getVersionParams(params).get("picasso"));
    }
}
