/*
 * Writes one entry through DiskCache.edit and reads it back through DiskCache.source in the same
 * order, as a sequential stream of lines, longs and ints. The editor is committed and closed
 * before the source is opened.
 */
package com.meituan.android.diskcache;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import java.io.EOFException;
import java.util.Arrays;

/**
 * An entry written through the cache's editor reads back the same through its source: a line
 * longer than a segment, a decimal long and an int; a missing line end fails.
 */
public class DiskCacheTest {
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void entryReadsBackAsWritten() throws Exception {
        DiskCache cache = DiskCache.create(folder.getRoot().getPath() + "/cache", 1024 * 1024);
        char[] chars = new char[10000];
        Arrays.fill(chars, 'x');
        String longLine = new String(chars);
        DiskCache.Editor editor = cache.edit("entry");
        editor.writeString(longLine);
        // This terminator is what lets readUtf8LineStrict end the 10000-character line, while the
        // final "tail" is written with none.
        editor.writeUtf8LineStrict();
        editor.writeLong(-1234567890123L);
        editor.writeInt(0x0102A0FF);
        editor.writeString("tail");
        editor.commit();
        editor.close();

        DiskCache.Source source = cache.source("entry");
        assertEquals(longLine, source.readUtf8LineStrict());
        assertEquals(-1234567890123L, source.readLong());
        assertEquals(0x0102A0FF, source.readInt());
        try {
            source.readUtf8LineStrict();
            throw new AssertionError("no line end");
        } catch (EOFException expected) {
            // With no line end left, the strict read throws EOFException, and its message includes
            // the content it had read.
            assertTrue(expected.getMessage().contains("content=tail"));
        }
        source.close();
        // A key that was never written yields null rather than an empty source.
        assertNull(cache.source("missing"));
    }
}
