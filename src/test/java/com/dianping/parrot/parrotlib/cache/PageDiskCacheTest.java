/*
 * Opens a PageDiskCache in a temporary folder and checks that it creates its journal, that
 * removing a URL it never stored answers false, and that clear leaves the cache usable.
 */
package com.dianping.parrot.parrotlib.cache;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.File;

/**
 * The chat kit's page cache, as ParrotManager opens it in init and empties it in clearCache and
 * removeCache.
 */
public class PageDiskCacheTest {

    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void opensInItsFolderAndRemovesByUrlAndClears() throws Exception {
        File dir = folder.newFolder("BellDataCache");
        // The last argument works out to 50 * 1024 * 1024 = 52,428,800 bytes.
        PageDiskCache cache = new PageDiskCache(dir, 1, 1, 50 * 1024 * 1024);
        assertNotNull(cache.diskCacheStore);
        assertTrue(new File(dir, "journal").isFile());

        assertFalse(cache.remove("https://mapi.service.example/general/platform/dzim/shell/shop_chatlist.bin?page=1"));
        // After clear the journal file is present and a further remove still answers false instead
        // of failing.
        cache.clear();
        assertTrue(new File(dir, "journal").isFile());
        assertFalse(cache.remove("https://mapi.service.example/x"));
    }
}
