/*
 * Round-trips a plain object through ConfigSerializer and expects each field to read back with its
 * value and type.
 */
package com.dianping.titans.service;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ConfigSerializerTest {

    static class Entry {
        String scope;
        int interval;
    }

    @Test
    public void storedValueReadsBackAsItsType() {
        // Created as an anonymous subclass, so Entry is recorded as the type argument of its
        // generic superclass and can be read at run time.
        ConfigSerializer<Entry> serializer = new ConfigSerializer<Entry>() {
        };
        Entry entry = new Entry();
        entry.scope = "hotel";
        entry.interval = 30;
        Entry read = serializer.deserializeFromString(serializer.serializeAsString(entry));
        assertEquals("hotel", read.scope);
        assertEquals(30, read.interval);
    }
}
