/*
 * Starts the web page activity under Robolectric with the title "Notice" and a link, then reads
 * the URL that its WebView last loaded through the view's shadow. A plain link must load exactly
 * as given, with the title shown in the title bar. A link carrying the __SAit=1 query must instead
 * load the auth page, with the whole link percent-encoded into that page's url parameter.
 */
package com.sankuai.xm.imui.common.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.TextView;

import com.sankuai.xm.imui.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.RobolectricTestRunner;

/**
 * The IM web page: it shows the given title and loads the link, straight or through the
 * platform's auth page when the link asks for it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class WebViewActivityTest {

    private WebViewActivity open(String url) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewActivity.class)
                .putExtra("title", "Notice").putExtra("link_url", url);
        // The page is declared in the manifest, where the message fragments' explicit intents find it.
        assertNotNull(RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0));
        // setup() takes the activity through create, start and resume. Idling the main looper
        // afterwards runs anything the page posted, so the load has already happened by the time
        // the URL is read.
        WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();
        shadowOf(Looper.getMainLooper()).idle();
        return activity;
    }

    private static String loaded(WebViewActivity activity) {
        return shadowOf((WebView) activity.findViewById(R.id.webview)).getLastLoadedUrl();
    }

    @Test
    public void plainLinkLoadsDirectlyUnderTheTitle() {
        WebViewActivity activity = open("https://m.example/notice");
        assertEquals("https://m.example/notice", loaded(activity));
        assertEquals("Notice", ((TextView) activity.findViewById(R.id.xm_sdk_title_bar_text)).getText().toString());
    }

    @Test
    public void linkAskingForAuthGoesThroughTheAuthPage() {
        WebViewActivity activity = open("https://m.example/p?a=1&__SAit=1");
        // The whole original link, query included, is escaped into one parameter: ':' becomes %3A,
        // '/' %2F, '?' %3F, '=' %3D and '&' %26.
        assertEquals("https://mp.chat-platform.example/cms/content/auth?url=https%3A%2F%2Fm.example%2Fp%3Fa%3D1%26__SAit%3D1",
                loaded(activity));
    }
}
