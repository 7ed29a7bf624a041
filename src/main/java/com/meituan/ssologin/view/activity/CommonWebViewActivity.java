/*
 * Shows one web page in a WebView. Callers open it through start, which puts the configured SSO
 * server URL in front of the path, or through startForResult, which passes the URL unchanged.
 * onCreate reads the link_url extra, binds the views and configures the WebView and its clients in
 * setupWebView, then creates the JsBridgeHandler. The page itself is loaded only in
 * onAttachedToWindow, so the clients and the interceptor already exist when the first navigation
 * arrives. Load errors swap the WebView for a tappable error layout, and back navigation walks the
 * WebView history before it finishes the activity.
 */
package com.meituan.ssologin.view.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.annotation.RequiresApi;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.meituan.ssologin.EnvironmentManager;
import com.meituan.ssologin.R;
import com.meituan.ssologin.retrofit.IBaseView;
import com.meituan.ssologin.utils.DeviceUiUtils;
import com.meituan.ssologin.utils.DialogHelper;
import com.meituan.ssologin.utils.JsBridgeHandler;

public class CommonWebViewActivity extends AppCompatActivity implements IBaseView {
    /**
     * Each method starts by passing this to PatchProxy.isSupport along with its arguments. When
     * that returns true, the call goes to PatchProxy.accessDispatch instead, returning its result
     * where the method has one, and the method's own body does not run.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private DialogHelper progressHelper;
    private SwipeRefreshLayout refreshLayout;
    private WebView webView;
    private View backBtn;
    private View closeBtn;
    private View errorLayout;
    /**
     * Created at the end of onCreate, after setupWebView has installed the WebViewClient.
     * shouldOverrideUrlLoading consults it for every URL that is not a mail or phone link, and
     * onDestroy releases it.
     */
    private JsBridgeHandler urlInterceptor;

    /**
     * Filled from the link_url extra in onCreate and passed to loadUrl in onAttachedToWindow; no
     * other code changes it.
     */
    private String linkUrl;
    private String account;
    private String avatar;

    /**
     * Passes the URL through as given and waits for a result under request code 0x65, which the
     * caller's onActivityResult must match.
     */
    public static void startForResult(Activity context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, "97d379cc98b1cbc001d88b35d8e7aeea", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, "97d379cc98b1cbc001d88b35d8e7aeea");
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("link_url", url);
        context.startActivityForResult(intent, 0x65);
    }

    /**
     * Builds the target by plain string concatenation with no separator added: a server URL "B"
     * and a url "/help" give "B/help". The caller must therefore supply the path with the
     * separator it needs.
     */
    public static void start(Activity context, String url) {
        if (PatchProxy.isSupport(new Object[]{context, url}, null, changeQuickRedirect, true, "eb7b39f9ae3e5e478da1bb83b167713c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context, url}, null, changeQuickRedirect, true, "eb7b39f9ae3e5e478da1bb83b167713c");
            return;
        }
        Intent intent = new Intent(context, CommonWebViewActivity.class);
        intent.putExtra("link_url", EnvironmentManager.getConfig().getSsoServerUrl() + url);
        context.startActivity(intent);
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        if (PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ece17270da864e8628bd188009a3f38a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ece17270da864e8628bd188009a3f38a");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_web_view);

        // These extras are read once here. If link_url is missing, linkUrl is null when
        // onAttachedToWindow loads it.
        linkUrl = getIntent().getStringExtra("link_url");
        account = getIntent().getStringExtra("account");
        avatar = getIntent().getStringExtra("avatar");

        progressHelper = new DialogHelper(this);
        refreshLayout = findViewById(R.id.mRefreshLayout);
        webView = findViewById(R.id.mWebView);
        backBtn = findViewById(R.id.mBackBtn);
        closeBtn = findViewById(R.id.close_btn);
        errorLayout = findViewById(R.id.mErrorLayout);

        // Steps back through the WebView's own history first and only closes the screen once no
        // earlier page is left. It behaves the same as the hardware back key in onKeyDown.
        backBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "77db99eaa61a8d5d340ff726f427e5b9", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "77db99eaa61a8d5d340ff726f427e5b9");
                    return;
                }
                if (webView.canGoBack())
                    webView.goBack();
                else
                    finish();
            }
        });
        // Closes the screen at once, however deep the web history goes. doUpdateVisitedHistory
        // keeps this button hidden while there is no history to skip.
        closeBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "8b22a7b24555c6f1c6a1bce07639cb55", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "8b22a7b24555c6f1c6a1bce07639cb55");
                    return;
                }
                finish();
            }
        });
        // The spinner is turned on before loading starts and turned off by onProgressChanged at
        // 100. Disabling the layout stops the user from starting a pull-to-refresh gesture while
        // the spinner stays visible.
        refreshLayout.setRefreshing(true);
        refreshLayout.setEnabled(false);
        setupWebView();

        // The interceptor is built after setupWebView, but the WebView loads nothing until
        // onAttachedToWindow. It is therefore set by the time shouldOverrideUrlLoading first
        // dereferences it.
        urlInterceptor = new JsBridgeHandler(this, webView);
    }

    /**
     * IBaseView callback that has no effect on this screen.
     */
    @Override
    public void needDegraded() {
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void setupWebView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "67dcf8b79f81c1669209a88c15e81438", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "67dcf8b79f81c1669209a88c15e81438");
            return;
        }
        refreshLayout.setColorSchemeResources(R.color.dx_colorAccent);
        // Reloads the current page. Because onCreate disables the layout, a user pull does not
        // start this; the layout mainly serves as the loading indicator.
        refreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c69b327490c6a060e9a2ae02181bfa6c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c69b327490c6a060e9a2ae02181bfa6c");
                    return;
                }
                webView.reload();
            }
        });
        // 禁用长按
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // Returning true consumes the long press, so the WebView shows no text-selection or
            // context handling for it. The listener is set only on API 24 and above.
            webView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "51504f2dbee6091753df2497fed21a8f", 4611686018427387904L)) {
                        return (boolean) PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "51504f2dbee6091753df2497fed21a8f");
                    }
                    return true;
                }
            });
        }
        // JavaScript is needed for the pages and for the JsBridgeHandler to talk to them. Clearing
        // the cache (including disk files) and the history here makes each opening start with no
        // cached content and no back stack.
        webView.getSettings().setJavaScriptEnabled(true);
        webView.getSettings().setBlockNetworkImage(false);
        webView.clearCache(true);
        webView.clearHistory();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // On API 21 and above, a secure page may not load insecure subresources at all; older
            // versions keep the WebView default.
            webView.getSettings().setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
        }
        // Lets scripts open windows without a user gesture and keeps DOM storage on while the
        // application cache stays off. The wide viewport with overview mode fits pages to the
        // screen width, and zoom is allowed with on-screen controls.
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setAppCacheEnabled(false);
        settings.setSupportZoom(true);
        settings.setUseWideViewPort(true);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setDisplayZoomControls(true);
        settings.setDomStorageEnabled(true);
        settings.setLoadWithOverviewMode(true);
        webView.requestFocus(View.FOCUS_DOWN);
        webView.requestFocusFromTouch();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                if (PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "c04107a77cd079740dc62c143284c73a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "c04107a77cd079740dc62c143284c73a");
                    return;
                }
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
                if (PatchProxy.isSupport(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a1203cea1651641b13d724672f4bde2a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, url, new Byte(isReload ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "a1203cea1651641b13d724672f4bde2a");
                    return;
                }
                super.doUpdateVisitedHistory(view, url, isReload);
                if (webView != null) {
                    if (webView.canGoBack()) { // 有页面回退时显示关闭按钮，
                        closeBtn.setVisibility(View.VISIBLE);
                    } else {
                        closeBtn.setVisibility(View.GONE);
                    }
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "66b3dec4fa26ed0a4b1662bdacea1f69", 4611686018427387904L)) {
                    return (boolean) PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "66b3dec4fa26ed0a4b1662bdacea1f69");
                }
                //对于不存在于本地，或者不解析的url 直接在webview展现
                if (url.contains("mailto:support@mail.example")) {
                    // Hands the feedback mail link to the device mail flow and consumes the
                    // navigation.
                    DeviceUiUtils.sendFeedbackEmail(CommonWebViewActivity.this);
                    return true;
                }
                if (url.contains("tel:000-00000000")) {
                    // Hands the service phone link to the dialer flow and consumes the navigation.
                    DeviceUiUtils.callServiceHotline(CommonWebViewActivity.this);
                    return true;
                }

                // If the bridge does not claim the URL, the default WebViewClient decision applies
                // and the WebView loads the page normally.
                boolean result = urlInterceptor.handleUrl(url);
                if (!result) {
                    return super.shouldOverrideUrlLoading(view, url);
                }
                return result;
            }

            @RequiresApi(api = Build.VERSION_CODES.LOLLIPOP)
            @Override
            public void onReceivedError(WebView view, WebResourceRequest request, WebResourceError error) {
                if (PatchProxy.isSupport(new Object[]{view, request, error}, this, changeQuickRedirect, false, "847283c90f271fb9ad8a9482a3b476e4", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, request, error}, this, changeQuickRedirect, false, "847283c90f271fb9ad8a9482a3b476e4");
                    return;
                }
                super.onReceivedError(view, request, error);
                DeviceUiUtils.logWithClassTag(this, "加载出错");
                // Shows the error view only when the failing request is the page the WebView is
                // currently on. A broken image or script on that page does not hide it.
                if (request != null && request.getUrl() != null && request.getUrl().toString().equals(webView.getUrl())) {
                    showErrorView();
                }
                // On API 23 and above, a timeout on any request, not only the main page, also
                // replaces the page with the error view.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (error != null && error.getErrorCode() == ERROR_TIMEOUT) {
                        showErrorView();
                    }
                }
            }

            // 证书出错时提示用户并取消加载
            @Override
            public void onReceivedSslError(final WebView view, final SslErrorHandler handler,
                                           SslError error) {
                if (PatchProxy.isSupport(new Object[]{view, handler, error}, this, changeQuickRedirect, false, "40700bbd713fe751dcaaf39c35771521", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, handler, error}, this, changeQuickRedirect, false, "40700bbd713fe751dcaaf39c35771521");
                    return;
                }
                if (!isFinishing()) {
                    AlertDialog.Builder builder = new AlertDialog.Builder(CommonWebViewActivity.this, R.style.Theme_AppCompat_Light_Dialog_Alert);
                    builder.setTitle("安全警告");
                    builder.setMessage("该网站的安全证书有问题。");
                    builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "18cabce9c9b28c13b8a266dc04f2be39", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "18cabce9c9b28c13b8a266dc04f2be39");
                                return;
                            }
                            handler.cancel();
                        }
                    });
                    builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            if (PatchProxy.isSupport(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "c764cb56f051256673d679b96f8d7054", 4611686018427387904L)) {
                                PatchProxy.accessDispatch(new Object[]{dialog, new Integer(which)}, this, changeQuickRedirect, false, "c764cb56f051256673d679b96f8d7054");
                                return;
                            }
                            handler.cancel();
                        }
                    });
                    builder.show();
                }
            }
        });

        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (PatchProxy.isSupport(new Object[]{view, title}, this, changeQuickRedirect, false, "b50759434d47243f8a01da1b3c0a6f57", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, title}, this, changeQuickRedirect, false, "b50759434d47243f8a01da1b3c0a6f57");
                    return;
                }
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                if (PatchProxy.isSupport(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "7e51e747131cc0c45b5e037c9724a01a", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{view, new Integer(newProgress)}, this, changeQuickRedirect, false, "7e51e747131cc0c45b5e037c9724a01a");
                    return;
                }
                DeviceUiUtils.logWithClassTag(this, "加载进度" + newProgress);
                if (newProgress == 100) {
                    refreshLayout.setRefreshing(false);
                }
            }
        });
        // Tapping the error layout undoes showErrorView and retries the current page. If the retry
        // fails again, onReceivedError shows the error view again.
        errorLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "be2ac3bfd49acec072694dc98e9de0db", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "be2ac3bfd49acec072694dc98e9de0db");
                    return;
                }
                errorLayout.setVisibility(View.GONE);
                webView.setVisibility(View.VISIBLE);
                webView.reload();
            }
        });
    }

    @Override
    public void onAttachedToWindow() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "43d53966586c327cd0db6d6d33600af4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "43d53966586c327cd0db6d6d33600af4");
            return;
        }
        super.onAttachedToWindow();
        webView.loadUrl(linkUrl);
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (PatchProxy.isSupport(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "4d736a67b850c357b5309b8507d07a96", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(keyCode), event}, this, changeQuickRedirect, false, "4d736a67b850c357b5309b8507d07a96");
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            if (webView.canGoBack()) {
                webView.goBack();
            } else
                finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Swaps the WebView out for the error layout. The retry tap on the error layout reverses both
     * visibilities.
     */
    private void showErrorView() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "21bd7945496524932a889c80e34c897f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "21bd7945496524932a889c80e34c897f");
            return;
        }
        errorLayout.setVisibility(View.VISIBLE);
        webView.setVisibility(View.GONE);
    }

    @Override
    public void onDestroy() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "77710eb199451b8c4f98e4700285f95a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "77710eb199451b8c4f98e4700285f95a");
            return;
        }
        super.onDestroy();
        progressHelper.dismissDialogs();
        webView.destroy();
        urlInterceptor.release();
    }

    @Override
    public void showProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6ebf96b397999fe2bf831ffd6a077ab0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6ebf96b397999fe2bf831ffd6a077ab0");
            return;
        }
        if (!isFinishing()) {
            progressHelper.showProgress(getString(R.string.pls_wait));
        }
    }

    @Override
    public void hideProgress() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1e2e439ef59e30627fa1395a18d44e8f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "1e2e439ef59e30627fa1395a18d44e8f");
            return;
        }
        progressHelper.dismissProgress();
    }
}
