package com.meituan.android.mtnb.basicBusiness.webview;

/**
 * Changes the page's screen as the page asks: bars, colours, scrolling.
 */
public interface OnWebviewChangedListener {
    void onNavigationBarHidden(int isNavigationBarHidden);

    void onBackgroundColorChange(int color);

    void onStatusBarStyleChanged(int statusBarStyle);

    void onBouncesEnableChanged(int bouncesEnable);

    void onScrollEnableChanged(int scrollEnable);
}
