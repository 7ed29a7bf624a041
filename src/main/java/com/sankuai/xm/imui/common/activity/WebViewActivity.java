/*
 * Shows a web page in an embedded WebView, with a title bar, a "more" menu dialog and
 * back/forward/refresh buttons. onCreate builds the title bar and dialog, initWebView configures
 * the WebView and its clients, and UrlHandler.checkUrl then decides how the starting url from the
 * intent is opened. Later navigations also reach checkUrl, through
 * WebClient.shouldOverrideUrlLoading and handleUrl. Page start and finish callbacks toggle the
 * controls and apply title-bar visibility from the url's query string. For some urls, UrlHandler
 * writes cookies built from LoginManager values before loading. Resume, pause and destroy are
 * forwarded to the WebView.
 */
package com.sankuai.xm.imui.common.activity;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;

import com.meituan.ssologin.view.widget.SafeWebView;
import com.sankuai.xm.base.util.ActivityUtil2;
import com.sankuai.xm.base.util.DialogUtils;
import com.sankuai.xm.base.util.HashUtils;
import com.sankuai.xm.base.util.ReflectUtils;
import com.sankuai.xm.base.util.ToastUtils;
import com.sankuai.xm.imui.R;
import com.sankuai.xm.imui.base.BaseActivity;
import com.sankuai.xm.imui.common.util.DisplayUtils;
import com.sankuai.xm.imui.common.util.ErrorReporter;
import com.sankuai.xm.imui.common.view.DownToUpSlideDialog;
import com.sankuai.xm.imui.common.view.titlebar.DefaultTitleBarAdapter;
import com.sankuai.xm.imui.theme.Theme;
import com.sankuai.xm.imui.theme.ThemeUtils;
import com.sankuai.xm.login.LoginManager;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLEncoder;

public class WebViewActivity extends BaseActivity
        implements View.OnClickListener, DownloadListener {

    private SafeWebView webView;
    private String title;
    private ProgressBar progressBar;

    private UrlHandler urlHandler;
    /**
     * Updated only in WebClient.onPageFinished; getCurrentUrl reads the WebView's live url instead
     * of this field.
     */
    public String currentUrl;

    protected DefaultTitleBarAdapter titleBarAdapter;
    private View titleBarView;
    private DownToUpSlideDialog dialog;

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        // Kept as the fallback title that ChromeClient shows when a page reports an empty title.
        title=getIntent().getStringExtra("title");
        String url=getIntent().getStringExtra("link_url");
        setContentView(R.layout.xm_sdk_webview_activity);
        ViewGroup toolbarParent=(ViewGroup) findViewById(R.id.fragment_toolbar);
        // Same view as toolbarParent, so hiding titleBarView in showTitleBarAndToolBar hides the
        // whole title bar the adapter created inside it.
        titleBarView = findViewById(R.id.fragment_toolbar);
        titleBarAdapter = new DefaultTitleBarAdapter();
        titleBarAdapter.onAttach(this);
        titleBarAdapter.createView(this, toolbarParent);
        titleBarAdapter.setTitle(title);
        titleBarAdapter.setOnBackClickListener(new View.OnClickListener() {

            @Override
            public void onClick(final View v) {
                finish();
            }
        });
        titleBarAdapter.setOnCloseClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        titleBarAdapter.showRightImage();
        titleBarAdapter.setRightImage(R.drawable.xm_sdk_ic_title_more);
        titleBarAdapter.setOnRightClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // dialog is assigned just below in onCreate, so it is set before any click on the
                // right image can arrive.
                dialog.show();
            }
        });
        dialog = new DownToUpSlideDialog(this);
        DialogUtils.attach(dialog, this);
        // The switch below maps positions 0, 1 and 2 to copy link, open in browser and reload, so
        // the string array's item order must match.
        dialog.setItems(getResources().getStringArray(R.array.xm_sdk_imui_webpage_dialog_items_with_transmit));
        dialog.setItemClickListener(new DownToUpSlideDialog.OnItemClickListener() {
            @Override
            public void onItemClick(final int position) {
                DialogUtils.dismiss(dialog);
                switch(position){
                    case 0:
                        DisplayUtils.copyToClipboard(WebViewActivity.this, getCurrentUrl());
                        ToastUtils.show(WebViewActivity.this, R.string.xm_sdk_web_view_copy_link_prompt);
                        break;
                    case 1:
                        // 浏览器打开
                        if (TextUtils.isEmpty(getCurrentUrl())) {
                            ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_app_fail);
                            break;
                        }
                        // The activity is started only when ActivityUtil2 reports the intent
                        // available; otherwise the same failure toast as for an empty url is
                        // shown.
                        Uri uri = Uri.parse(getCurrentUrl());
                        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                        if (!ActivityUtil2.isIntentAvailable(getApplicationContext(), intent)) {
                            ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_app_fail);
                        } else {
                            startActivity(intent);
                        }
                        break;
                    case 2:
                        webView.reload();
                        break;
                }
            }
        });
        // The bar starts hidden; ChromeClient shows it on the first progress value below 100.
        findViewById(R.id.progress_bar).setVisibility(View.GONE);
        progressBar = (ProgressBar) findViewById(R.id.progress_bar);
        // Must run before UrlHandler is created, because UrlHandler keeps the webView reference
        // assigned here.
        initWebView();
        urlHandler = new UrlHandler(this, webView);
        urlHandler.checkUrl(url);

        initTheme();
    }

    private void initWebView() {
        // The navigation buttons start disabled; showWebControls enables them from the WebView's
        // history after each page finishes.
        ImageView refresh = (ImageView) findViewById(R.id.refresh);
        ImageView goBack = (ImageView) findViewById(R.id.go_back);
        ImageView goForward = (ImageView) findViewById(R.id.go_forward);

        webView = (SafeWebView) findViewById(R.id.webview);

        WebSettings settings = webView.getSettings();

        settings.setJavaScriptEnabled(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        // Wide viewport plus overview mode makes the page fit the screen width on first load.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setDomStorageEnabled(true);

        webView.setDownloadListener(this);
        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());

        refresh.setOnClickListener(this);
        goBack.setOnClickListener(this);
        goForward.setOnClickListener(this);
        goBack.setEnabled(false);
        goForward.setEnabled(false);
    }

    /**
     * Reports page title and load progress to the title bar and progress bar.
     */
    private class ChromeClient extends WebChromeClient {

        @Override
        public void onReceivedTitle(final WebView view, final String titleStr) {
            if (TextUtils.isEmpty(titleStr)) {
                titleBarAdapter.setTitle(title);
            } else {
                titleBarAdapter.setTitle(titleStr);
            }
        }

        @Override
        public void onProgressChanged(final WebView view, final int progress) {
            // For example, progress 40 makes the bar visible at 40, and progress 100 hides it
            // again.
            if (progress == 100) {
                progressBar.setVisibility(View.GONE);
            } else {
                if (progressBar.getVisibility() == View.GONE) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(progress);
            }
        }

    }

    private class WebClient extends WebViewClient {

        /**
         * True from onPageStarted until onPageFinished; shouldInterceptRequest only hands off
         * streams while this is false.
         */
        private boolean pageLoading = false;

        @Override
        public void onPageStarted(final WebView view, final String url, final Bitmap favicon) {
            pageLoading = true;
            super.onPageStarted(view, url, favicon);
            hideWebControls();
            showTitleBarAndToolBar(url);
        }

        @Override
        public void onPageFinished(final WebView view, final String url) {
            super.onPageFinished(view, url);
            showWebControls();
            // Records the url that actually finished loading, which can differ from the requested
            // one after redirects.
            currentUrl = url;
            pageLoading = false;
        }

        @Override
        public boolean shouldOverrideUrlLoading(final WebView view, final String url) {
            // The result comes from handleUrl and, through it, from UrlHandler.checkUrl.
            return handleUrl(url);
        }

        @Override
        public WebResourceResponse shouldInterceptRequest(final WebView view, final String url) {
            // Matches only while no page is loading, for a url starting with "http" (which also
            // covers "https") and ending in "m3u8". Such a url is offered to an external app with
            // type audio/x-mpegurl.
            if (!pageLoading && !TextUtils.isEmpty(url) && url.endsWith("m3u8") && url.startsWith("http")) {
                try {
                    Intent intent = new Intent(Intent.ACTION_VIEW);
                    intent.setDataAndType(Uri.parse(url), "audio/x-mpegurl");
                    if (!ActivityUtil2.isIntentAvailable(getBaseContext(), intent)) {
                        ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_download_fail);
                    } else {
                        startActivity(intent);
                    }
                } catch (Exception e) {
                    MonitorStatistics.reportException("imui", "WebViewActivity::XMWebViewClient::shouldInterceptRequest", e);
                    ErrorReporter.report(e);
                }
            }
            // The super result is always returned, so the WebView still issues the request whether
            // or not a player was launched.
            return super.shouldInterceptRequest(view, url);
        }
    }

    /**
     * Sets title-bar visibility from the url's titlebarVisible query parameter and always hides
     * the bottom tab.
     */
    private void showTitleBarAndToolBar(String url) {
        try {
            // getQueryParameter throws UnsupportedOperationException on non-hierarchical uris such
            // as "mailto:x"; the catch below reports it and leaves visibility unchanged.
            Uri uri = Uri.parse(url);
            String titleBarVisibleValue = uri.getQueryParameter("titlebarVisible");
            uri.getQueryParameter("toolbarVisible");
            if (parseVisibleFlag(titleBarVisibleValue)) {
                titleBarView.setVisibility(View.VISIBLE);
            } else {
                titleBarView.setVisibility(View.GONE);
            }
            setBottomTabVisible(false);
        } catch (Exception e) {
            MonitorStatistics.reportException("imui", "WebViewActivity::showTitleBarAndToolBar", e);
            ErrorReporter.report(e);
        }
    }

    /**
     * Decides how a url is opened: loaded in the WebView, wrapped in the auth endpoint, or handed
     * to another app. It holds the activity and WebView given at construction.
     */
    static class UrlHandler {

        private WebViewActivity activity;
        private SafeWebView webView;

        public UrlHandler(WebViewActivity activity, SafeWebView webView) {
            this.activity = activity;
            this.webView = webView;
        }

        /**
         * Checks run in order, and the first match wins. An empty url loads nothing. The platform
         * prefix gets cookies and is loaded. Other non-http/ftp schemes are launched externally,
         * and a failed launch falls through to the checks below. Urls without "&__SAit=1" load
         * directly, and the rest are wrapped in the auth endpoint. Every path returns true, so
         * WebView never loads a url on its own when asked through shouldOverrideUrlLoading.
         */
        private boolean checkUrl(String url) {
            ErrorReporter.info("WebViewActivity.checkUrl, " + url);
            if (TextUtils.isEmpty(url)) {
                return true;
            }

            if (url.startsWith("https://mp.chat-platform.example/cms")) {
                ErrorReporter.info("WebViewActivity.checkUrl,pub platform's page, open directly");
                writeCookie("https://mp.chat-platform.example/cms");
                openUrl(url);
                return true;
            }

            // 非http协议的页面，尝试交给其他应用打开
            if (!url.startsWith("http") && !url.startsWith("https") && !url.startsWith("ftp")) {
                try {
                    // With flags 0, parseUri accepts both "intent:" uris and plain uris such as
                    // "market:...".
                    Intent intent = Intent.parseUri(url, 0);
                    intent.addCategory(Intent.CATEGORY_BROWSABLE);
                    // Clearing component and selector leaves only action, data and categories to
                    // resolve the target, so no class named inside the uri is launched directly.
                    intent.setComponent(null);
                    intent.setSelector(null);
                    activity.startActivity(intent);
                    return true;
                } catch (Exception e) {
                    MonitorStatistics.reportException("imui", "WebViewActivity::PCMSHelper::checkUrl", e);
                    ErrorReporter.report(e);
                }
            }

            // 不需要鉴权的公共页面，直接打开
            if (!url.contains("&__SAit=1")) {
                ErrorReporter.info("WebViewActivity.checkUrl,do not need auth, open page directly");
                openUrl(url);
                return true;
            }
            // Example: a url ending in "p?a=1&__SAit=1" is passed as the url parameter with ":"
            // "/" "?" "=" "&" encoded, so it ends in "p%3Fa%3D1%26__SAit%3D1".
            String urlEncoded = String.format("%s/content/auth?url=%s", "https://mp.chat-platform.example/cms", URLEncoder.encode(url));
            // 写cookie
            if (isPlatformHost(url)) {
                String hostAndPort = getHostAndPort(url);
                writeCookie(hostAndPort);
            }
            // 加载页面
            openUrl(urlEncoded);
            return true;
        }

        /**
         * Posting defers the load to the view's UI-thread queue. Title-bar visibility is applied
         * from the target url before loading, ahead of onPageStarted.
         */
        private void openUrl(final String url) {
            ErrorReporter.info("WebViewActivity.openUr,url= " + url);

            webView.post(new Runnable() {
                @Override
                public void run() {
                    if (webView != null) {
                        if (!TextUtils.isEmpty(url)) {
                            activity.showTitleBarAndToolBar(url);
                            webView.loadUrl(url);
                        }
                    }
                }
            });
        }

        // 写cookie
        private void writeCookie(String url) {
            // Also covers the null that getHostAndPort returns for a malformed url, so no cookie
            // is written then.
            if (TextUtils.isEmpty(url)) {
                return;
            }
            CookieManager cookieManager = CookieManager.getInstance();
            // Logs only whether a cookie exists before and after, never the cookie values.
            ErrorReporter.info("WebViewActivity.writeCookie before,hasCookie: " + (cookieManager.getCookie(url) != null));
            cookieManager.setAcceptCookie(true);
            setCookies(cookieManager, url);
            ErrorReporter.info("WebViewActivity.writeCookie after,hasCookie: " + (cookieManager.getCookie(url) != null));
        }

        // 设置cookie
        private void setCookies(CookieManager cookieManager, String url) {
            if (cookieManager == null || TextUtils.isEmpty(url)) {
                return;
            }

            LoginManager manager = LoginManager.getInstance();
            long uid = manager.getUid();
            short appId = manager.getAppId();
            String appToken = manager.getAppToken();
            long date = System.currentTimeMillis();
            // uid + appToken is long-plus-String concatenation. For example, uid 12, token "t" and
            // date 1000 give the input "12t1000".
            String token = HashUtils.hash((uid + appToken + date));

            // Each setCookie call stores one name=value pair for the url, giving five cookies:
            // uid, appId, deviceType, date and token.
            cookieManager.setCookie(url, String.format("uid=%d", uid));
            cookieManager.setCookie(url, String.format("appId=%d", appId));
            // The byte is boxed, which %d accepts, giving "deviceType=1".
            cookieManager.setCookie(url, String.format("deviceType=%d", (byte) 1));
            cookieManager.setCookie(url, String.format("date=%d", date));
            cookieManager.setCookie(url, String.format("token=%s", token));
        }

        private boolean isPlatformHost(String url) {
            // A url without a host, such as an opaque uri, gives null here and so is never treated
            // as the platform host.
            String host = Uri.parse(url).getHost();
            String platformHost = Uri.parse("https://mp.chat-platform.example/cms").getHost();
            return host != null && host.equalsIgnoreCase(platformHost);
        }

        private String getHostAndPort(String url) {
            URL newURL = null;
            try {
                newURL = new URL(url);
            } catch (MalformedURLException e) {
                MonitorStatistics.reportException("imui", "WebViewActivity::PCMSHelper::getHostAndPort", e);
                ErrorReporter.report(e);
            }
            if (newURL != null) {
                int port = newURL.getPort();
                return newURL.getProtocol() + "://" + newURL.getHost() + (port != -1 ? ":" + port : "");
            }
            return null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Looked up by id rather than through the field, and the WebView's onResume is invoked by
        // reflection.
        SafeWebView safeWebView = (SafeWebView) findViewById(R.id.webview);
        if (safeWebView != null) {
            ReflectUtils.invokeMethod(safeWebView, "onResume", null, null);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        SafeWebView safeWebView = (SafeWebView) findViewById(R.id.webview);
        if (safeWebView != null) {
            ReflectUtils.invokeMethod(safeWebView, "onPause", null, null);
        }
    }

    @Override
    public void onDestroy() {
        // The view is detached from its parent and its children are removed before destroy, all
        // before super.onDestroy.
        SafeWebView safeWebView = (SafeWebView) findViewById(R.id.webview);
        if (safeWebView != null) {
            ViewGroup container = (ViewGroup) safeWebView.getParent();
            if (null != container) {
                container.removeView(safeWebView);
            }
            safeWebView.removeAllViews();
            safeWebView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public void onClick(final View view) {
        // This local shadows the webView field; both refer to the same R.id.webview view.
        SafeWebView webView = (SafeWebView) findViewById(R.id.webview);
        int id = view.getId();
        if (R.id.go_back == id) {
            webView.goBack();
        } else if (R.id.go_forward == id) {
            webView.goForward();
        } else if (R.id.refresh == id) {
            webView.reload();
        }
    }

    /**
     * Runs on every page start. INVISIBLE keeps the refresh button's layout space, and disabling
     * the right button keeps the menu dialog from opening mid-load.
     */
    private void hideWebControls() {
        findViewById(R.id.refresh).setVisibility(View.INVISIBLE);
        findViewById(R.id.go_back).setEnabled(false);
        findViewById(R.id.go_forward).setEnabled(false);
        titleBarAdapter.setRightEnabled(false);
    }

    private void setBottomTabVisible(boolean visible) {
        if (visible) {
            findViewById(R.id.bottom_tab).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.bottom_tab).setVisibility(View.GONE);
        }
    }

    /**
     * Only a missing value or "1" counts as visible. For example, "0", "true" or "" hide the title
     * bar.
     */
    private boolean parseVisibleFlag(String titleBarVisibleValue) {
        //默认展示
        if (titleBarVisibleValue == null || titleBarVisibleValue.equals("1")) {
            return true;
        }
        return false;
    }

    /**
     * Back and forward are enabled only if the WebView's history allows them at the moment the
     * page finishes.
     */
    private void showWebControls() {
        findViewById(R.id.refresh).setVisibility(View.VISIBLE);
        SafeWebView safeWebView = (SafeWebView) findViewById(R.id.webview);
        if (safeWebView.canGoBack()) {
            findViewById(R.id.go_back).setEnabled(true);
        } else {
            findViewById(R.id.go_back).setEnabled(false);
        }
        if (safeWebView.canGoForward()) {
            findViewById(R.id.go_forward).setEnabled(true);
        } else {
            findViewById(R.id.go_forward).setEnabled(false);
        }
        titleBarAdapter.setRightEnabled(true);
    }

    /**
     * Opens downloads in an external viewer through ACTION_VIEW, or shows a failure toast when
     * none is available.
     */
    @Override
    public void onDownloadStart(final String url, final String userAgent, final String contentDisposition, final String mimetype,
                                final long contentLength) {
        if (TextUtils.isEmpty(url)) {
            return;
        }
        // http的m3u8流不在此处打开
        if (url.endsWith("m3u8") && url.startsWith("http")) {
            return;
        }
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(Intent.ACTION_VIEW, uri);
        if (!ActivityUtil2.isIntentAvailable(getBaseContext(), intent)) {
            ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_download_fail);
        } else {
            startActivity(intent);
        }
    }

    /**
     * Phone, mail and map urls go to an external app and return true only if it was started. With
     * no handler or on an exception it returns false, letting the WebView load the url itself. All
     * other urls go to checkUrl.
     */
    private boolean handleUrl(String url) {
        if (url.startsWith("tel:") || url.startsWith("mailto:") || url.startsWith("geo:0,0?q=")) {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                if (!ActivityUtil2.isIntentAvailable(getBaseContext(), intent)) {
                    ToastUtils.show(getBaseContext(), R.string.xm_sdk_open_app_fail);
                } else {
                    startActivity(intent);
                    return true;
                }
            } catch (Exception e) {
                MonitorStatistics.reportException("imui", "WebViewActivity::handleUrl", e);
                ErrorReporter.report(e);
            }
            return false;
        }
        return urlHandler.checkUrl(url);
    }

    /**
     * The WebView's url is null before the first load, which is why the open-in-browser menu item
     * checks for an empty value.
     */
    private String getCurrentUrl() {
        return webView.getUrl();
    }


    @Override
    public void onThemeChanged(Theme theme) {
        titleBarAdapter.onThemeChanged(theme);
        ThemeUtils.applyStatusBarColor(theme.getStatusBarColor(), this);
        ThemeUtils.applyBackground(theme.getBackgroundColor(), theme.getBackgroundDrawable(), getContentRootView());
        // This applies a second background to the same root view, so the content colors from this
        // call are the ones left in place.
        ThemeUtils.applyBackground(theme.getContentBackgroundColor(), theme.getContentBackgroundDrawable(), getContentRootView());
    }
}
