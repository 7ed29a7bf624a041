package com.dianping.bridge.jshost;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.LinearLayout;

import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;

/**
 * The JS host of a hybrid page: it holds the page's title bar and container, receives published
 * events while the page lives, and hands activity results and the end of the page to its handlers.
 */
public class HybridJsHost extends CommonJsHost2 {
    protected BaseTitleBar titleBar;
    protected LinearLayout pageContainer;
    protected TitansUIManager uiManager;

    public HybridJsHost(Context context) {
        super(context);
    }

    /** The page is created: published events reach it from now on. */
    public void onCreate() {
        registerHost();
    }

    public void setTitleBar(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public ITitleBar getTitleBarHost() {
        return titleBar;
    }

    @Override
    public void setUIManager(TitansUIManager uiManager) {
        this.uiManager = uiManager;
    }

    @Override
    public TitansUIManager getUIManager() {
        return uiManager;
    }

    public void setPageContainer(LinearLayout pageContainer) {
        this.pageContainer = pageContainer;
    }

    public void setTitleBarVisible(boolean visible) {
        if (titleBar != null) {
            titleBar.setVisibility(visible ? View.VISIBLE : View.GONE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        dispatchActivityResult(requestCode, resultCode, data);
    }

    /** The handlers keep no state across pauses, so nothing is handed on. */
    public void onPause() {
    }

    public void onStop() {
    }

    /** The page ends: its handlers are destroyed and it gets no more events. */
    public void onDestroy() {
        destroyHandlers();
        unregisterHost();
    }
}
