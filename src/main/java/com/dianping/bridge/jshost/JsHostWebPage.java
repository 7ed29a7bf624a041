/*
 * Hosts a web page inside a container layout, holding its URL, a title bar and a UI manager, and
 * creating a default for either when none has been set. getTitleBarHost and getUIManager build a
 * DefaultTitleBar or TitansUIManager on first use, so a setter called afterwards replaces that
 * default. applyTitleBarStyle copies the UI manager's back icon, height, padding and background
 * onto the title bar and wires its two left buttons to goBack and finish. replaceTitleBar swaps
 * the bar inside layWeb, restyles it and re-runs each SetTitleButtonJsHandler found among
 * jsHandlers.
 */
package com.dianping.bridge.jshost;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Build;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.dianping.titans.js.jshandler.JsHandler;
import com.dianping.titans.js.jshandler.SetTitleButtonJsHandler;
import com.dianping.titans.ui.ITitleBar;
import com.dianping.titans.ui.TitansUIManager;
import com.dianping.titans.widget.BaseTitleBar;
import com.dianping.titans.widget.DefaultTitleBar;
import com.sankuai.meituan.android.knb.R;

import java.util.Iterator;

public class JsHostWebPage extends CommonJsHost2 {
    public String url;
    protected LinearLayout layWeb;
    protected BaseTitleBar titleBar;
    protected TitansUIManager uiManager;
    /**
     * Attached to the outer left button by applyTitleBarStyle.
     */
    protected View.OnClickListener backClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            goBack();
        }
    };
    /**
     * Attached to the inner left button by applyTitleBarStyle, so pressing it closes the host.
     */
    private View.OnClickListener closeClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            finish();
        }
    };

    public JsHostWebPage(Context context) {
        super(context);
        // Starts as an empty string rather than null, so getUrl returns non-null until setUrl is
        // called.
        url = "";
    }

    @Override
    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String getUrl() {
        return url;
    }

    @Override
    public TextView getTvUrl() {
        // Builds a new TextView on every call that is added to no parent, so text set on one
        // instance is not seen on the next call.
        return new TextView(context);
    }

    public void setTitleBar(BaseTitleBar titleBar) {
        this.titleBar = titleBar;
    }

    @Override
    public void setUIManager(TitansUIManager uiManager) {
        this.uiManager = uiManager;
    }

    @Override
    public TitansUIManager getUIManager() {
        if (uiManager == null) {
            uiManager = new TitansUIManager();
        }
        return uiManager;
    }

    public void setLayWeb(LinearLayout layWeb) {
        this.layWeb = layWeb;
    }

    @Override
    public LinearLayout getLayWeb() {
        return layWeb;
    }

    @Override
    public void setTitle(String title) {
        if (getTitleBarHost() != null) {
            getTitleBarHost().setWebTitle(title);
        }
    }

    @Override
    public ITitleBar getTitleBarHost() {
        if (titleBar == null) {
            titleBar = new DefaultTitleBar(context);
        }
        return titleBar;
    }

    public void performTitleBarLeftClick() {
        // The cast holds because getTitleBarHost returns the titleBar field, which is typed
        // BaseTitleBar.
        BaseTitleBar titleBarHost = (BaseTitleBar) getTitleBarHost();
        if (titleBarHost != null) {
            titleBarHost.performLLClick();
        }
    }

    public void applyTitleBarStyle(Boolean isTWS) {
        // getUIManager creates a manager when none is set, so in practice only a missing title bar
        // ends the call here.
        if (titleBar == null || getUIManager() == null) {
            return;
        }

        //隐藏progressBar
        titleBar.showProgressBar(false);
        TitansUIManager tuiManager = getUIManager();
        int backIconRes = tuiManager.getBackIconId();
        String closeImgUrl = null;
        // With a null image URL, the buttons get only a resource id and listener; the two right
        // buttons are reset with no icon or listener.
        titleBar.mButtonLL.setFallbackUi(closeImgUrl, backIconRes, backClickListener, true);
        titleBar.mButtonLR.setFallbackUi(closeImgUrl, -1, closeClickListener, true);
        titleBar.mButtonRL.setFallbackUi(null, -1, null, true);
        titleBar.mButtonRR.setFallbackUi(null, -1, null, true);

        titleBar.setHeight(getUIManager().getTitleHeight());
        titleBar.setTitlePadding(
                getUIManager().getTitlePaddingLeft(),
                getUIManager().getTitlePaddingTop(),
                getUIManager().getTitlePaddingRight(),
                getUIManager().getTitlePaddingBottom());


        Drawable drawable = getUIManager().getBackgroundDrawable();

        // View.setBackground exists only from API 16, so older versions use setBackgroundDrawable.
        if (Build.VERSION.SDK_INT < 16) {
            titleBar.setBackgroundDrawable(drawable);
        } else {
            titleBar.setBackground(drawable);
        }
    }

    /**
     * 替换titlebar
     */
    @Override
    public void replaceTitleBar(BaseTitleBar titleBar) {
        // Reusing the same bar, having no container, or having a missing or finishing activity
        // makes this a no-op.
        if (titleBar == this.titleBar || layWeb == null || getActivity() == null || getActivity().isFinishing()) {
            return;
        }

        ViewGroup.LayoutParams layoutParams;
        // The initial height comes from the titlebar_height dimension; applyTitleBarStyle then
        // sets the UI manager's height.
        layoutParams = new ViewGroup.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                getActivity().getResources().getDimensionPixelSize(R.dimen.titlebar_height));

        // The old bar is removed before the field is overwritten, and the new one is inserted as
        // the container's first child.
        layWeb.removeView(this.titleBar);
        this.titleBar = titleBar;
        layWeb.addView(this.titleBar, 0, layoutParams);
        applyTitleBarStyle(false);
        // applyTitleBarStyle reset the buttons to fallbacks, so each SetTitleButtonJsHandler is
        // re-run to reapply buttons the page requested.
        Iterator iterator = jsHandlers.values().iterator();
        while (iterator.hasNext()) {
            JsHandler handler = (JsHandler) iterator.next();
            if (handler instanceof SetTitleButtonJsHandler) {
                ((SetTitleButtonJsHandler) handler).setTitleButton();
            }
        }
    }
}
