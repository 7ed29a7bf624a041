package com.sankuai.xm.imui.theme;

/**
 * The look that the host hands to the IM pages (title bar, page and list colours). The title bar
 * and page adapters receive it in onThemeChanged; the compiled adapters only pass it on.
 */
public class Theme {
}
