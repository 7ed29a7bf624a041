/*
 * Hosts a single-sign-on login page in a WebView and hands the login result back to the activity
 * that started it. start passes the link, account and avatar as extras. onCreate reads them and
 * wires the views, setupWebView installs the settings, the page clients and the JsToNative bridge,
 * and the first page load happens only later, in onAttachedToWindow. Each time a page on the
 * link's host or the SSO host starts, the account, avatar and a device risk context are written as
 * cookies for that URL, while links to other hosts go to outside apps. The page ends the flow by
 * calling loginSuccess through the bridge, which stores the ticket cookie and finishes with
 * RESULT_OK and a JSON "login_result". A main-page load error swaps the WebView for an error
 * layout that reloads when tapped.
 */
package com.meituan.ssologin.view.activity;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.google.gson.Gson;
import com.google.gson.JsonIOException;
import com.google.gson.JsonParseException;
import com.google.gson.JsonSyntaxException;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.R;
import com.meituan.ssologin.EnvironmentManager;
import com.meituan.ssologin.entity.response.LoginResponse;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.SsoPreferences;

import java.net.URLEncoder;

import org.json.JSONException;
import org.json.JSONObject;

public class WebViewActivity extends AppCompatActivity {
    /**
     * Read by the PatchProxy.isSupport check at the top of many methods here and in the inner
     * classes. When that check returns true, the call goes to PatchProxy.accessDispatch, whose
     * value is returned where the method has one, and the method's own body is skipped.
     */
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Start page from the "link_url" extra. onAttachedToWindow loads it, and isLoginHost accepts
     * its host as well as the SSO host, so pages on it get the SSO cookies and stay inside this
     * WebView.
     */
    private String linkUrl;
    /**
     * Both come from the intent extras and are used only by injectSsoCookies. Each is added to the
     * native_sso_params cookie only when it is non-empty, so null or "" leaves that key out.
     */
    private String account;
    private String avatar;
    private WebView webView;
    private View backButton;
    private SwipeRefreshLayout refreshLayout;
    private View errorLayout;
    /**
     * Shows and hides the progress dialog when the page calls showProgress and hideProgress
     * through the bridge. Its dialogs are dismissed in onDestroy.
     */
    private DialogHelper loadingHelper;

    /**
     * These static accessors give the anonymous listeners and clients below access to private
     * fields and methods through a WebViewActivity reference. syncCookies and showErrorLayout only
     * forward to injectSsoCookies and showErrorView.
     */
    public static WebView getWebView(WebViewActivity activity) {
        return activity.webView;
    }

    public static void syncCookies(WebViewActivity activity, String url) {
        activity.injectSsoCookies(url);
    }

    public static void showErrorLayout(WebViewActivity activity) {
        activity.showErrorView();
    }

    public static SwipeRefreshLayout getRefreshLayout(WebViewActivity activity) {
        return activity.refreshLayout;
    }

    public static View getErrorLayout(WebViewActivity activity) {
        return activity.errorLayout;
    }

    public static DialogHelper getLoadingHelper(WebViewActivity activity) {
        return activity.loadingHelper;
    }

    /**
     * Starts the login screen for a result under requestCode. The caller gets RESULT_OK with a
     * "login_result" extra only when loginSuccess completes. On Back or the back button it gets no
     * data.
     */
    public static void start(Activity activity, String linkUrl, int requestCode, String account, String avatar) {
        if (PatchProxy.isSupport(new Object[]{activity, linkUrl, new Integer(requestCode), account, avatar}, null, patchRedirect, true, "aa50e33b8a9ec83bc3bdf8ae3abc353e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{activity, linkUrl, new Integer(requestCode), account, avatar}, null, patchRedirect, true, "aa50e33b8a9ec83bc3bdf8ae3abc353e");
            return;
        }
        Intent intent = new Intent(activity, WebViewActivity.class);
        intent.putExtra("link_url", linkUrl);
        intent.putExtra("account", account);
        intent.putExtra("avatar", avatar);
        activity.startActivityForResult(intent, requestCode);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, patchRedirect, false, "6cc75ec359114e1a2b381bf5ab848741", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, patchRedirect, false, "6cc75ec359114e1a2b381bf5ab848741");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);
        Intent intent = getIntent();
        linkUrl = intent.getStringExtra("link_url");
        account = intent.getStringExtra("account");
        avatar = intent.getStringExtra("avatar");
        // The helper and every view field must be assigned here before setupWebView, which
        // registers listeners on refreshLayout, webView and errorLayout, and before
        // onAttachedToWindow calls loadUrl.
        loadingHelper = new DialogHelper(this);
        refreshLayout = (SwipeRefreshLayout) findViewById(R.id.mRefreshLayout);
        webView = (WebView) findViewById(R.id.mWebView);
        backButton = findViewById(R.id.mBackBtn);
        errorLayout = findViewById(R.id.mErrorLayout);
        // Same rule as the Back key in onKeyDown: step back through the WebView's history first,
        // and close the screen only when there is nothing left to go back to.
        backButton.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "d3510876e65786be6531f6489e2aa815", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "d3510876e65786be6531f6489e2aa815");
                    return;
                }
                if (webView.canGoBack()) {
                    webView.goBack();
                } else {
                    finish();
                }
            }
        });
        // The spinner runs from the start. Only onProgressChanged turns it off, when progress
        // reaches 100.
        refreshLayout.setRefreshing(true);
        setupWebView();
    }

    private void setupWebView() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "f3bacd64322a6be0c298051536a87339", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "f3bacd64322a6be0c298051536a87339");
            return;
        }
        refreshLayout.setColorSchemeResources(R.color.dx_colorAccent);
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "dc7a7ce79d22c4c40c565957b5169ccd", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "dc7a7ce79d22c4c40c565957b5169ccd");
                    return;
                }
                // A pull-to-refresh reloads the current page. The spinner it shows is cleared by
                // the same progress-100 check in the WebChromeClient.
                webView.reload();
            }
        });
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Returning true consumes the long press, so the WebView's default long-press handling
            // never runs on these API levels.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "33c01c697d0b62f8348474a607d8871f", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "33c01c697d0b62f8348474a607d8871f");
                    }
                    return true;
                }
            });
        }
        // JavaScript must be on for the page to call the JsToNative bridge registered below.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        // Passing true drops disk-cached files as well as memory cache before the first load.
        webView.clearCache(true);
        webView.clearHistory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // With NEVER_ALLOW, an HTTPS page cannot load HTTP subresources.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        WebSettings webSettings = webView.getSettings();
        // 设置js可以直接打开窗口，如window.open()，默认为false
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        // 关闭应用程序缓存
        webSettings.setAppCacheEnabled(false);
        // 设置是否支持缩放
        webSettings.setSupportZoom(true);
        // 是否使用 WideViewport 模式，true的话让html使用一个宽度 wideviewport 如果里面有 viewport 标签则采用标签值
        webSettings.setUseWideViewPort(true);
        // 设置布局算法
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        // 支持缩放按钮
        webSettings.setDisplayZoomControls(true);
        // Gives page scripts localStorage and sessionStorage.
        webSettings.setDomStorageEnabled(true);
        // 设置自动适应屏幕, 将图片调整到适合webview的大小
        webSettings.setLoadWithOverviewMode(true);
        // 使视图可以获取focus
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        // The page reaches the JsInterface methods as the global object JsToNative. onDestroy
        // removes this name again.
        webView.addJavascriptInterface(new JsInterface(), "JsToNative");
        // Devices above Lollipop get a client built on the WebResourceRequest callbacks. Older
        // ones get the String-URL variants with the same routing rules.
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
            webView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, patchRedirect, false, "4ea27a1b7fba32fb80d8d5f3b1092104", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, patchRedirect, false, "4ea27a1b7fba32fb80d8d5f3b1092104");
                        return;
                    }
                    // Runs on every page start, including redirects. injectSsoCookies itself skips
                    // URLs that are not on a login host.
                    syncCookies(WebViewActivity.this, url);
                    String brand = DeviceUiUtils.getDeviceBrand();
                    // The brand string must match one of these three spellings exactly. Only then
                    // are the mailto and tel links also acted on at page start, not just in
                    // shouldOverrideUrlLoading.
                    if ("Meizu".equals(brand) || "meizu".equals(brand) || "MeiZu".equals(brand)) {
                        if (url.contains("mailto:help@support.example")) {
                            DeviceUiUtils.sendFeedbackEmail(WebViewActivity.this);
                        } else if (url.contains("tel:000-00000000")) {
                            DeviceUiUtils.callServiceHotline(WebViewActivity.this);
                        }
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, WebResourceRequest request) {
                    if (PatchProxy.isSupport(new Object[]{view, request}, this, patchRedirect, false, "7c6c16c77f228c5ddd7cda93af51992b", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{view, request}, this, patchRedirect, false, "7c6c16c77f228c5ddd7cda93af51992b");
                    }
                    // A request without a URL falls back to the default handling instead of the
                    // routing below.
                    if (request == null || request.getUrl() == null) {
                        return super.shouldOverrideUrlLoading(view, request);
                    }
                    // Routing order matters: the mail and phone links are checked before the host
                    // test, so a login-host URL that contains one of them still opens mail or the
                    // dialer. Login-host URLs are loaded here explicitly, and every other URL is
                    // handed to an external app.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        if (request.getUrl().toString().contains("mailto:help@support.example")) {
                            DeviceUiUtils.sendFeedbackEmail(WebViewActivity.this);
                        } else if (request.getUrl().toString().contains("tel:000-00000000")) {
                            DeviceUiUtils.callServiceHotline(WebViewActivity.this);
                        } else if (isLoginHost(request.getUrl().toString())) {
                            view.loadUrl(request.getUrl().toString());
                        } else {
                            openInBrowser(request.getUrl().toString());
                        }
                    }
                    // Always returning true means the WebView never navigates on its own. Each URL
                    // that gets here is either loaded explicitly above or handed off.
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                    if (PatchProxy.isSupport(new Object[]{view, request, error}, this, patchRedirect, false, "b94d287cb0dee6ff9c8d8c8894d51597", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, request, error}, this, patchRedirect, false, "b94d287cb0dee6ff9c8d8c8894d51597");
                        return;
                    }
                    super.onReceivedError(view, request, error);
                    DeviceUiUtils.logWithClassTag(this, "加载出错");
                    // Only a failure of the page currently shown swaps in the error layout. Failed
                    // subresources are just logged, unless the error code is a timeout on API 23
                    // and above.
                    if (request != null && request.getUrl() != null && TextUtils.equals(request.getUrl().toString(), webView.getUrl())) {
                        showErrorLayout(WebViewActivity.this);
                    }
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && error != null && error.getErrorCode() == ERROR_TIMEOUT) {
                        showErrorLayout(WebViewActivity.this);
                    }
                }
            });

        } else {
            webView.setWebViewClient(new WebViewClient() {
                public static ChangeQuickRedirect patchRedirect;

                @Override
                public void onPageStarted(WebView view, String url, Bitmap favicon) {
                    if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, patchRedirect, false, "5ed93cb55f499d3ddbf2be2ed99586d8", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, patchRedirect, false, "5ed93cb55f499d3ddbf2be2ed99586d8");
                        return;
                    }
                    // Cookies are skipped for an empty URL. The brand check below still runs.
                    if (!TextUtils.isEmpty(url)) {
                        syncCookies(WebViewActivity.this, url);
                    }
                    String brand = DeviceUiUtils.getDeviceBrand();
                    if ("Meizu".equals(brand) || "meizu".equals(brand) || "MeiZu".equals(brand)) {
                        if (url.contains("mailto:help@support.example")) {
                            DeviceUiUtils.sendFeedbackEmail(WebViewActivity.this);
                        } else if (url.contains("tel:000-00000000")) {
                            DeviceUiUtils.callServiceHotline(WebViewActivity.this);
                        }
                    }
                    super.onPageStarted(view, url, favicon);
                }

                @Override
                public boolean shouldOverrideUrlLoading(WebView view, String url) {
                    if (PatchProxy.isSupport(new Object[]{view, url}, this, patchRedirect, false, "bd0b8c45be0cb5aab3d8a937f4885805", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, patchRedirect, false, "bd0b8c45be0cb5aab3d8a937f4885805");
                    }
                    // Same routing as the newer client: mail link, then phone link, then login
                    // host loaded here, and anything else sent to an external app.
                    if (url.toString().contains("mailto:help@support.example")) {
                        DeviceUiUtils.sendFeedbackEmail(WebViewActivity.this);
                    } else if (url.contains("tel:000-00000000")) {
                        DeviceUiUtils.callServiceHotline(WebViewActivity.this);
                    } else if (isLoginHost(url)) {
                        view.loadUrl(url);
                    } else {
                        openInBrowser(url);
                    }
                    return true;
                }

                @Override
                public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                    if (PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, patchRedirect, false, "cf531bbf04c75c5bafdb6512a1deb51c", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, patchRedirect, false, "cf531bbf04c75c5bafdb6512a1deb51c");
                        return;
                    }
                    super.onReceivedError(view, errorCode, description, failingUrl);
                    DeviceUiUtils.logWithClassTag(this, "加载出错");
                    // The error layout shows when the failing URL is the current page, or for any
                    // timeout, whatever URL it came from.
                    if (TextUtils.equals(failingUrl, webView.getUrl()) || errorCode == ERROR_TIMEOUT) {
                        showErrorLayout(WebViewActivity.this);
                    }
                }
            });
        }
        webView.setWebChromeClient(new WebChromeClient() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (PatchProxy.isSupport(new Object[]{view, title}, this, patchRedirect, false, "603947131666e37e5461f38a5c28655b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, title}, this, patchRedirect, false, "603947131666e37e5461f38a5c28655b");
                    return;
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, patchRedirect, false, "9fdc6e3ef85ba5e4c9a9c6ec1e00a628", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, patchRedirect, false, "9fdc6e3ef85ba5e4c9a9c6ec1e00a628");
                    return;
                }
                DeviceUiUtils.logWithClassTag(this, "加载进度" + newProgress);
                // Only exactly 100 stops the spinner, so a load that stalls below 100 keeps it
                // spinning.
                if (newProgress == 100) {
                    getRefreshLayout(WebViewActivity.this).setRefreshing(false);
                }
            }
        });
        errorLayout.setOnClickListener(new View.OnClickListener() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, patchRedirect, false, "4f734f015dd6b7d92898228c9285266b", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, patchRedirect, false, "4f734f015dd6b7d92898228c9285266b");
                    return;
                }
                // Retrying restores the WebView hidden by showErrorView and reloads the current
                // page.
                getErrorLayout(WebViewActivity.this).setVisibility(View.GONE);
                getWebView(WebViewActivity.this).setVisibility(View.VISIBLE);
                getWebView(WebViewActivity.this).reload();
            }
        });
    }

    /**
     * Whether the url is on the login page's host (the opened link's or the SSO server's): only
     * those pages are loaded here, with the login bridge, and get the SSO cookies.
     */
    private boolean isLoginHost(String url) {
        String host = Uri.parse(url).getHost();
        return host != null && (host.equalsIgnoreCase(Uri.parse(linkUrl).getHost()) || host.equalsIgnoreCase(EnvironmentManager.getSsoHost()));
    }

    /**
     * Hands a link off the login host to the browser, outside the login bridge.
     */
    private void openInBrowser(String url) {
        try {
            // When no app can handle the URL, the exception is only printed. The WebView stays on
            // its current page because the caller still returns true.
            startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
        } catch (ActivityNotFoundException e) {
            e.printStackTrace();
        }
    }

    private void injectSsoCookies(String url) {
        if (PatchProxy.isSupport(new Object[]{url}, this, patchRedirect, false, "446afe5b713117488f320fbb499bf6b1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{url}, this, patchRedirect, false, "446afe5b713117488f320fbb499bf6b1");
            return;
        }
        // Cookies are written only for login-host URLs, so the account, avatar and risk context
        // are not given to other sites.
        if (!isLoginHost(url)) {
            return;
        }
        try {
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptCookie(true);
            // params gets only the non-empty values. With account "a" and an empty avatar, the
            // second cookie becomes native_sso_params={"account":"a"};.
            JSONObject params = new JSONObject();
            if (!TextUtils.isEmpty(avatar)) {
                params.put("avatar", avatar);
            }
            if (!TextUtils.isEmpty(account)) {
                params.put("account", account);
            }
            Gson gson = new Gson();
            // The risk context is serialized with Gson and wrapped as {"context":<json>} in the
            // native_sso_context cookie.
            String riskLoginContextData = gson.toJson(DeviceUiUtils.buildRiskLoginContext(this));
            StringBuilder sb = new StringBuilder();
            sb.append("native_sso_context={\"context\":");
            sb.append(riskLoginContextData);
            sb.append("};");
            // setCookie takes one cookie per call, so the context and the params are set
            // separately for the same URL.
            cookieManager.setCookie(url, sb.toString());
            cookieManager.setCookie(url, "native_sso_params=" + params.toString() + ";");
            // Cookies are persisted right away: flush on Lollipop and above, and the older
            // CookieSyncManager below.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                cookieManager.flush();
            } else {
                CookieSyncManager.getInstance().sync();
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "246b63c89118ede0966487ac987c90f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "246b63c89118ede0966487ac987c90f2");
            return;
        }
        super.onAttachedToWindow();
        // The first load happens here rather than in onCreate, after setupWebView has installed
        // the clients. The start page therefore passes through onPageStarted and gets its cookies.
        webView.loadUrl(linkUrl);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, "24dfca7d7edfa3ea0fbaf87b6c4655c8", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, patchRedirect, false, "24dfca7d7edfa3ea0fbaf87b6c4655c8");
        }
        // Back walks the WebView history and closes the screen only at the first page. The key is
        // consumed in both cases.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else {
                finish();
            }
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "5a1ab083036736496f231e0e54f2f885", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "5a1ab083036736496f231e0e54f2f885");
            return;
        }
        // The error layout replaces the WebView until it is tapped. Its click listener reverses
        // these two visibility changes.
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "5cfd890683c378f886593daf0aedf2bc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "5cfd890683c378f886593daf0aedf2bc");
            return;
        }
        super.onDestroy();
        // The bridge is removed before destroy. After destroy the WebView must not be used again.
        loadingHelper.dismissDialogs();
        webView.removeJavascriptInterface("JsToNative");
        webView.destroy();
    }

    /**
     * Its annotated methods can be called from page JavaScript as JsToNative.<name>. Android runs
     * such calls on a WebView thread, not on the main thread.
     */
    class JsInterface {
        public static ChangeQuickRedirect patchRedirect;

        public JsInterface() {
            if (PatchProxy.isSupport(new Object[]{WebViewActivity.this}, this, patchRedirect, false, "ab4da841c5ee2226c4a12f0ba502caf1", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{WebViewActivity.this}, this, patchRedirect, false, "ab4da841c5ee2226c4a12f0ba502caf1");
            }
        }

        /**
         * 登录成功的回调
         *
         * @param loginResult 登录返回的结果
         */
        @JavascriptInterface
        public void loginSuccess(String loginResult) {
            if (PatchProxy.isSupport(new Object[]{loginResult}, this, patchRedirect, false, "42cc74049537ae17261f94e22305c31f", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{loginResult}, this, patchRedirect, false, "42cc74049537ae17261f94e22305c31f");
                return;
            }
            DeviceUiUtils.logWithClassTag(this, "登录成功");
            try {
                Gson gson = new Gson();
                // Malformed JSON makes Gson throw. A missing "data" object leads to a
                // NullPointerException on the getters below. Both end in the outer catch, and the
                // activity then stays open.
                LoginResponse loginResponse = gson.fromJson(loginResult, LoginResponse.class);
                //保存当前的tgc cookie名字
                SsoPreferences.getInstance().putString2("key_tgc_cookie", loginResponse.getData().getTgcCookieName());
                CookieManager cookieManager = CookieManager.getInstance();
                cookieManager.setAcceptCookie(true);
                try {
                    // The ticket is URL-encoded with UTF-8 and set on the SSO host. For example,
                    // name "TGC", ticket "a b" and expiry 5 give "TGC=a+b;Expires=5".
                    cookieManager.setCookie(EnvironmentManager.getSsoHost(), loginResponse.getData().getTgcCookieName() + "=" + URLEncoder.encode(loginResponse.getData().getTgc(), "UTF-8") + ";Expires=" + URLEncoder.encode(loginResponse.getData().getTgcCookieExpireTime() + "", "UTF-8"));
                } catch (Exception e) {
                    // An encoding or cookie failure is only printed. The stored cookie name and
                    // the RESULT_OK result below still go through.
                    e.printStackTrace();
                }
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    cookieManager.flush();
                } else {
                    CookieSyncManager.getInstance().sync();
                }
                Intent intent = new Intent();
                // The caller receives ssoid, ba_client_id and account as a JSON string under
                // "login_result".
                JSONObject params = new JSONObject();
                params.put("ssoid", loginResponse.getData().getSsoid());
                params.put("ba_client_id", EnvironmentManager.getClientId());
                params.put("account", loginResponse.getData().getAccount());
                intent.putExtra("login_result", params.toString());
                // Finishing with RESULT_OK here is the only path that returns a result to the
                // activity that called start.
                setResult(RESULT_OK, intent);
                finish();
            } catch (Throwable e) {
                // JSON or Gson parse errors show the data-parsing failure toast. Anything else,
                // such as a NullPointerException from missing data, shows the generic failure
                // toast.
                if (e instanceof JSONException || e instanceof JsonIOException || e instanceof JsonParseException || e instanceof JsonSyntaxException) {
                    Toast.makeText(WebViewActivity.this, "登录失败，数据解析异常", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(WebViewActivity.this, "登录失败", Toast.LENGTH_SHORT).show();
                }
                e.printStackTrace();
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void showProgress(final String text) {
            if (PatchProxy.isSupport(new Object[]{text}, this, patchRedirect, false, "3d55e3bdc35aa586ee09a423eb1c4953", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{text}, this, patchRedirect, false, "3d55e3bdc35aa586ee09a423eb1c4953");
                return;
            }
            // Null or empty text falls back to the default waiting message.
            if (TextUtils.isEmpty(text)) {
                getLoadingHelper(WebViewActivity.this).showProgress("请稍候");
            } else {
                getLoadingHelper(WebViewActivity.this).showProgress(text);
            }
        }

        @SuppressWarnings("unused")
        @JavascriptInterface
        public void hideProgress() {
            if (PatchProxy.isSupport(new Object[]{}, this, patchRedirect, false, "c9f9ae1579a9570fe481462fc3020996", 4611686018427387904L)) {
                PatchProxy.accessDispatch(new Object[]{}, this, patchRedirect, false, "c9f9ae1579a9570fe481462fc3020996");
                return;
            }
            // Closes the progress dialog opened by showProgress.
            getLoadingHelper(WebViewActivity.this).dismissProgress();
        }
    }
}
