/*
 * Checks how RouteResolver.resolve picks a RouteConfig: among the configs the provider returns,
 * the one whose activity src equals the opened page's class name comes back as the same object; a
 * page no config names gives null, and so does a null provider.
 */
package com.sankuai.meituan.router;

import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.content.Intent;

import com.sankuai.meituan.router.config.RouteConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class RouteResolverTest {

    /**
     * Every config shares one target, so only src tells them apart and a match can only come from
     * src.
     */
    private static RouteConfig route(String src) {
        RouteConfig config = new RouteConfig();
        config.activity = new RouteConfig.Config_Activity();
        config.activity.src = src;
        config.activity.target = "com.example.NewPage";
        return config;
    }

    @Test
    public void anOpenedPageIsRoutedByTheProvidersConfigForIt() {
        Application app = RuntimeEnvironment.getApplication();
        final RouteConfig other = route("com.example.OtherPage");
        final RouteConfig old = route("com.example.OldPage");
        // other comes first in the list, so getting old shows the resolver looks past an entry
        // that does not match rather than taking the first.
        RouteConfig found = RouteResolver.resolve(app, "com.example.OldPage", new Intent(), () -> Arrays.asList(other, old));
        assertSame(old, found);
        assertNull(RouteResolver.resolve(app, "com.example.Unrouted", new Intent(), () -> Arrays.asList(other, old)));
        assertNull(RouteResolver.resolve(app, "com.example.OldPage", new Intent(), null));
    }
}
