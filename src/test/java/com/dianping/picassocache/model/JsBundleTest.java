/*
 * Round-trips JsBundle and CacheGroup through their DPObject forms. The bundle goes all the way to
 * bytes and back through DPObject.parse, while the group is rebuilt straight from its DPObject, so
 * only the bundle covers the byte encoding.
 */
package com.dianping.picassocache.model;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.dianping.archive.DPObject;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Collections;

/** The Picasso cache's stored forms read back what they wrote. */
public class JsBundleTest {

    @Test
    public void bundleAndGroupReadBackWhatTheyWrite() throws Exception {
        // Every field gets a distinct value, so the joined string below fails if any two are read
        // back in each other's place.
        JsFileCache file = new JsFileCache("home.js", "h1", 5L, "var a;", 3, "v2", true);
        byte[] bytes = new JsBundle("home", new ArrayList<>(Collections.singletonList(file))).toDPObject().toByteArray();
        // Parses the whole array from offset 0 and takes the single file back out.
        JsFileCache read = new JsBundle(DPObject.parse(bytes, 0, bytes.length)).getJsFiles().get(0);
        // Built from names home and mine, time 7 and app version 3, each checked on the rebuilt
        // group below.
        CacheGroup group = new CacheGroup(new CacheGroup(new String[]{"home", "mine"}, 7L, 3).toDPObject());

        assertEquals("home.js h1 5 var a; 3 v2", read.getName() + " " + read.getHashcode() + " " + read.getTime()
                + " " + read.getContent() + " " + read.getAppVersion() + " " + read.getJsUpdateVersion());
        assertTrue(read.getPreLoadCache());
        assertArrayEquals(new String[]{"home", "mine"}, group.getGroupNames());
        assertEquals(7L, group.getTime());
        assertEquals(3, group.getAppVersion());
    }
}
