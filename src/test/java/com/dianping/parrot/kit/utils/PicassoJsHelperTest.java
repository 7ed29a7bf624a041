/*
 * Pins down how getParameter reads one query value from a script address, including what it
 * returns when the query or the value is empty.
 */
package com.dianping.parrot.kit.utils;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A Picasso message's script address names its kind in the type parameter; an address with an
 * empty query or an empty value reads as no value rather than failing.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PicassoJsHelperTest {

    @Test
    public void emptyQueryOrValueReadsAsNoValue() {
        assertEquals("1", PicassoJsHelper.getParameter("https://js.example/card.js?type=1", "type"));
        // An empty query gives "0", while a key that is present with no value gives "" on the next
        // lines, so the two cases stay distinguishable.
        assertEquals("0", PicassoJsHelper.getParameter("https://js.example/card.js?", "type"));
        assertEquals("", PicassoJsHelper.getParameter("https://js.example/card.js?type=", "type"));
        // The key is still found when it is not the first pair in the query.
        assertEquals("", PicassoJsHelper.getParameter("https://js.example/card.js?id=2&type=", "type"));
    }
}
