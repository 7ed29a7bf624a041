/*
 * Abstract base page that owns one Theme and requires each subclass to paint its views with it.
 */
package com.sankuai.xm.imui.base;

import android.support.v7.app.AppCompatActivity;
import android.view.View;

import com.sankuai.xm.imui.theme.Theme;

/**
 * Base of the IM pages: hands the page its theme and gives it the view the theme paints.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * Created with the page, so each activity holds its own Theme and initTheme always passes that
     * same instance.
     */
    private final Theme theme = new Theme();

    /** Applies the page's theme; a page calls it once its views are set up. */
    protected void initTheme() {
        onThemeChanged(theme);
    }

    /** Paints the page's views with the theme. */
    public abstract void onThemeChanged(Theme theme);

    /** The view that holds the page's content. */
    protected View getContentRootView() {
        // Looks up the window's standard content frame, which wraps whatever layout the page set.
        return findViewById(android.R.id.content);
    }
}
