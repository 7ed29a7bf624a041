/*
 * Shows a web page in a WebView and links it to a JsBridge. The activity serves as the bridge's
 * listener for opening and closing pages, title and menu changes, dialogs, scroll control and
 * message subscriptions. Page JavaScript reaches native code through prompt() calls, which
 * MyWebChromeClient catches and hands to the bridge. Native code answers through
 * jsBridge.jsResponseCallback, using a response string the page supplied earlier. To survive
 * recreation, onSaveInstanceState registers the bridge in MTNB under a random ID and onCreate
 * takes it back out. Subscribed lifecycle events, stored in msgMap, are fired from onResume,
 * onStart, onStop and onCityChanged.
 */
package com.meituan.android.mtnb;

import android.app.ActivityManager;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JsPromptResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.TextView;

import com.meituan.android.interfaces.IconResponseData;
import com.meituan.android.interfaces.JsViewListener;
import com.meituan.android.mtnb.account.OnGetUserInfoListener;
import com.meituan.android.mtnb.basicBusiness.webview.OnWebviewChangedListener;
import com.meituan.android.mtnb.fingerprint.OnGetFingerprintListener;
import com.meituan.android.mtnb.geo.OnCityChangedListener;
import com.meituan.android.mtnb.geo.OnGetCityListener;
import com.meituan.android.mtnb.message.OnPublishMessageListener;
import com.meituan.android.mtnb.message.OnSubscribeMessageListener;
import com.meituan.android.mtnb.message.OnUnsubscribeMessageListener;
import com.meituan.android.mtnb.system.AlertMessage;
import com.meituan.android.mtnb.system.ConfirmMessage;
import com.meituan.android.mtnb.system.OnAlertListener;
import com.meituan.android.mtnb.system.OnConfirmListener;
import com.meituan.android.mtnb.system.OnPromptListener;
import com.meituan.android.mtnb.system.PromptMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.UUID;

/**
 * Carries the deprecation marker. The account, city and fingerprint getters below return fixed
 * values, either empty strings or -1, and never read any real state. Almost every method first
 * asks PatchProxy.isSupport. When it answers true, the method hands its arguments to
 * accessDispatch and skips its own body, so its result comes from there.
 */
@Deprecated
public class MTNBActivity extends AppCompatActivity implements JsViewListener, OnGetUserInfoListener, OnWebviewChangedListener, OnGetFingerprintListener, OnCityChangedListener, OnGetCityListener, OnPublishMessageListener,
        OnSubscribeMessageListener, OnUnsubscribeMessageListener, OnAlertListener, OnConfirmListener, OnPromptListener {

    /**
     * Static hook passed to every PatchProxy call in this class. Nothing in this class assigns it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily on the first onScrollEnableChanged and reused after that, so the WebView only
     * ever has this one touch listener from this class.
     */
    private WebviewTouchListener listener;
    /**
     * Points to the text field of the most recent prompt dialog. onGetPromptMessage reads it, so
     * an earlier dialog's input is lost once a new prompt opens.
     */
    private EditText editText;
    /**
     * View inflated by the latest onPrompt. It is replaced on every prompt and never reused.
     */
    private View promptView;
    /**
     * Captured in onCreateOptionsMenu. onSetIcon does nothing while this is still null.
     */
    public Menu mymenu;

    protected ActionBar actionBar;
    protected TextView titleText;
    protected WebView webView;

    /**
     * One bridge is shared by the chrome client, the title and menu click listeners, and
     * handleSubscribeMessage.
     */
    protected JsBridge jsBridge;
    /**
     * Non-null only between onSaveInstanceState and the next onResume. While set, it names the
     * MTNB registry entry that still holds this bridge.
     */
    public String jsBridgeID;
    /**
     * Starts true so the first onStart does not send "foreground". onStop refreshes it from the
     * running-task check.
     */
    private boolean isCurRunningForeground;
    /**
     * Maps an event name to the response string the page wants back. It is created on the first
     * subscribe, and a second subscribe to the same name replaces the earlier response.
     */
    private Map<String, String> msgMap;

    /**
     * MTNB_URL and STATE_URL share the same key, but they are used in different containers.
     * MTNB_URL is an Intent extra and a query parameter; STATE_URL is a saved-state Bundle key.
     */
    public static final String MTNB_URL = "url";
    public static final String STATE_ID = "id";
    public static final String STATE_URL = "url";

    public MTNBActivity() {
        // Inside the constructor the guard has the same shape. When dispatch is taken, the
        // foreground flag stays at its default of false.
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4573796333e81b0e9e94c3002cf8a90", 6917529027641081856L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4573796333e81b0e9e94c3002cf8a90");
        } else {
            isCurRunningForeground = true;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cf038eebccb93d6b46a220bae3871ac1", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "cf038eebccb93d6b46a220bae3871ac1");
            return;
        }
        super.onCreate(savedInstanceState);
        setContentView(R.layout.js_activity_main);

        // The layout must contain the mtnbWebview view. Every later webView use assumes this
        // lookup succeeded.
        webView = (WebView) findViewById(R.id.mtnbWebview);
        String url = null;

        // On recreation, the saved ID looks up the bridge that onSaveInstanceState registered.
        // getAndRemoveJsBridge also removes the entry, so the registry does not keep it.
        if (savedInstanceState != null) {
            String jsBridgeID = savedInstanceState.getString(STATE_ID);
            url = savedInstanceState.getString(STATE_URL);
            jsBridge = MTNB.getAndRemoveJsBridge(jsBridgeID);
        }

        // A fresh bridge is made on a first launch, or when the registry had nothing under the
        // saved ID.
        if (jsBridge == null) {
            jsBridge = new JsBridge();
        }
        // A restored bridge still points at the old instance, so the activity, WebView and
        // listener are rebound before any page loads.
        jsBridge.setActivity(this);
        jsBridge.setWebView(webView);
        jsBridge.setJsViewListener(this);
        webView.setWebViewClient(new MyWebViewClient());
        // The chrome client gets the same bridge object, so prompts from the page reach the bridge
        // that holds this activity.
        webView.setWebChromeClient(new MyWebChromeClient(jsBridge));
        webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        initActionBar();

        // Choice of page, in order: the URL saved before recreation, then the Intent's data URI
        // rewritten by buildQueryUrl, then the plain url extra that onOpen sets. If none apply,
        // nothing loads.
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        } else {
            Intent intent = getIntent();
            if (intent != null && intent.getData() != null) {
                // If the data URI has no url parameter, buildQueryUrl returns an empty string, and
                // that empty string is what gets passed to loadUrl.
                webView.loadUrl(buildQueryUrl(intent.getData()));
            } else if (intent != null && !TextUtils.isEmpty(intent.getStringExtra(MTNB_URL))) {
                // onOpen passes the page's URL as an extra.
                webView.loadUrl(intent.getStringExtra(MTNB_URL));
            }
        }
    }

    /**
     * Builds the target from the decoded url query parameter of the incoming URI and copies only
     * ieic, ct_poi and msid. Example: a url of p?a=1 with msid=7 and foo=2 gives p?a=1&msid=7, and
     * foo is dropped. A null URI or a missing url parameter returns an empty string.
     */
    private String buildQueryUrl(Uri uri) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{uri}, this, changeQuickRedirect, false, "ff9c6ec2339ce3d75ca8068884d2794e", 4611686018427387904L)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{uri}, this, changeQuickRedirect, false, "ff9c6ec2339ce3d75ca8068884d2794e");
        }
        if (uri == null || TextUtils.isEmpty(uri.getQueryParameter(MTNB_URL))) {
            return "";
        }
        Uri.Builder builder = Uri.parse(uri.getQueryParameter(MTNB_URL)).buildUpon();
        // Each extra is appended only when it is non-empty. appendQueryParameter adds a new pair
        // and does not replace a pair of the same name already in the target.
        if (!TextUtils.isEmpty(uri.getQueryParameter("ieic"))) {
            builder.appendQueryParameter("ieic", uri.getQueryParameter("ieic"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("ct_poi"))) {
            builder.appendQueryParameter("ct_poi", uri.getQueryParameter("ct_poi"));
        }
        if (!TextUtils.isEmpty(uri.getQueryParameter("msid"))) {
            builder.appendQueryParameter("msid", uri.getQueryParameter("msid"));
        }
        return builder.toString();
    }

    @Override
    public void onResume() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f23c7dc6020a26ae8a13c429d20a487c", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f23c7dc6020a26ae8a13c429d20a487c");
            return;
        }
        super.onResume();
        // Here the same instance resumed after a save instead of being recreated. Its registry
        // entry is no longer needed, so it is removed and the ID is cleared.
        if (!TextUtils.isEmpty(jsBridgeID)) {
            MTNB.getAndRemoveJsBridge(jsBridgeID);
            jsBridgeID = null;
        }
        // "appear" is sent on every resume, including the first, but only if the page has
        // subscribed to it.
        handleSubscribeMessage("appear");
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ff43ddb18b1a3ceb3fb79390b2f29229", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{savedInstanceState}, this, changeQuickRedirect, false, "ff43ddb18b1a3ceb3fb79390b2f29229");
            return;
        }
        super.onSaveInstanceState(savedInstanceState);
        // Each save makes a new random ID and registers the live bridge under it. The ID and the
        // current page URL go into the Bundle for onCreate to read.
        String url = webView.getUrl();
        jsBridgeID = UUID.randomUUID().toString();
        MTNB.addJsBridge(jsBridgeID, jsBridge);
        savedInstanceState.putString(STATE_ID, jsBridgeID);
        savedInstanceState.putString(STATE_URL, url);
    }

    private void initActionBar() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4867f86a1063852e9f523b45e11e4ca1", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4867f86a1063852e9f523b45e11e4ca1");
            return;
        }
        // With no support action bar, the method stops here, and actionBar and titleText stay
        // null.
        actionBar = getSupportActionBar();
        if (actionBar == null) {
            return;
        }

        // Runs before the menu is built, so the overflow button decision sees the patched value.
        setOverflowShowingAlways();

        actionBar.setDisplayShowCustomEnabled(true);
        actionBar.setDisplayShowTitleEnabled(false);

        // A custom view replaces the built-in title. titleText is what onSetTitle and
        // onSetHtmlTitle later write to and attach clicks to.
        View customNav = getLayoutInflater().inflate(R.layout.js_actionbar_title, null);
        titleText = (TextView) customNav.findViewById(R.id.title_text);
        actionBar.setCustomView(customNav, new ActionBar.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

    }

    @Override
    public void onBackPressed() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6d3584d66b00a46c5eb0887745d752a7", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6d3584d66b00a46c5eb0887745d752a7");
            return;
        }
        // Back first walks the WebView's own history. The activity closes only when there is no
        // earlier page.
        if (webView.canGoBack()) {
            webView.goBack();
        } else {
            super.onBackPressed();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{menu}, this, changeQuickRedirect, false, "db2d47bbd49d9418d72225ecbcc8fd2c", 4611686018427387904L)) {
            return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{menu}, this, changeQuickRedirect, false, "db2d47bbd49d9418d72225ecbcc8fd2c");
        }
        getMenuInflater().inflate(R.menu.js_menu_main, menu);
        // Saved so that onSetIcon can later replace the inflated items with page-supplied ones.
        mymenu = menu;
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "8fbce42c65e36da1dea3aeb674b1d9f4", 4611686018427387904L)) {
            return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "8fbce42c65e36da1dea3aeb674b1d9f4");
        }
        int id = item.getItemId();

        // The settings item is consumed and does nothing else.
        if (id == R.id.action_settings) {
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


    @Override
    public String getUuid() {
        // Account, city and fingerprint answers are constants, so the page always receives "",
        // "-1" or -1 from these getters.
        return "";
    }

    @Override
    public String getMUserId() {
        return "-1";
    }

    @Override
    public int getCurCityId() {
        return -1;
    }

    @Override
    public String getCurCityName() {
        return "";
    }

    @Override
    public int getLocCityId() {
        return -1;
    }

    @Override
    public String getLocCityName() {
        return "";
    }

    @Override
    public String onGetFingerprint() {
        return "";
    }

    /**
     * Opens the page in a new instance of this activity. The URL travels as the url extra, which
     * the new instance's onCreate loads. openAnimation must be non-null, because equalsIgnoreCase
     * is called on it.
     */
    @Override
    public void onOpen(String url, String openAnimation) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{url, openAnimation}, this, changeQuickRedirect, false, "282567ac190c2630938c1ee95fab656f", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{url, openAnimation}, this, changeQuickRedirect, false, "282567ac190c2630938c1ee95fab656f");
            return;
        }
        Intent intent = new Intent(this, MTNBActivity.class);
        intent.putExtra(MTNB_URL, url);
        startActivity(intent);

        // Matching ignores case, and the swipe and slide spellings are treated the same. Example:
        // "SLIDEUP" selects bridge_slide_in_up. An unrecognised value such as "none" keeps the
        // default slide_in_left.
        int openAnimationID = android.R.anim.slide_in_left;
        if (openAnimation.equalsIgnoreCase("swipeLeft") || openAnimation.equalsIgnoreCase("slideLeft")) {
            openAnimationID = R.anim.bridge_slide_in_left;
        } else if (openAnimation.equalsIgnoreCase("swipeRight") || openAnimation.equalsIgnoreCase("slideRight")) {
            openAnimationID = R.anim.bridge_slide_in_right;
        } else if (openAnimation.equalsIgnoreCase("swipeUp") || openAnimation.equalsIgnoreCase("slideUp")) {
            openAnimationID = R.anim.bridge_slide_in_up;
        } else if (openAnimation.equalsIgnoreCase("swipeDown") || openAnimation.equalsIgnoreCase("slideDown")) {
            openAnimationID = R.anim.bridge_slide_in_down;
        } else if (openAnimation.equalsIgnoreCase("fadeIn")) {
            openAnimationID = R.anim.bridge_grow_fade_in;
        } else if (openAnimation.equalsIgnoreCase("fadeOut")) {
            openAnimationID = R.anim.bridge_shrink_fade_out;
        }
        // The transition is set right after startActivity so it applies to this launch. The exit
        // animation is always slide_out_right.
        overridePendingTransition(openAnimationID, android.R.anim.slide_out_right);
    }

    @Override
    public void onClose(String closeAnimation) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{closeAnimation}, this, changeQuickRedirect, false, "2e673a8d55c09a985d823e06436528e0", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{closeAnimation}, this, changeQuickRedirect, false, "2e673a8d55c09a985d823e06436528e0");
            return;
        }
        // finish() comes first so that the following overridePendingTransition applies to this
        // closing. closeAnimation must be non-null for the same reason as in onOpen.
        finish();

        int closeAnimationID = android.R.anim.slide_out_right;
        if (closeAnimation.equalsIgnoreCase("swipeLeft") || closeAnimation.equalsIgnoreCase("slideLeft")) {
            closeAnimationID = R.anim.bridge_slide_out_left;
        } else if (closeAnimation.equalsIgnoreCase("swipeRight") || closeAnimation.equalsIgnoreCase("slideRight")) {
            closeAnimationID = R.anim.bridge_slide_out_right;
        } else if (closeAnimation.equalsIgnoreCase("swipeUp") || closeAnimation.equalsIgnoreCase("slideUp")) {
            closeAnimationID = R.anim.bridge_slide_out_up;
        } else if (closeAnimation.equalsIgnoreCase("swipeDown") || closeAnimation.equalsIgnoreCase("slideDown")) {
            closeAnimationID = R.anim.bridge_slide_out_down;
        } else if (closeAnimation.equalsIgnoreCase("fadeIn")) {
            closeAnimationID = R.anim.bridge_grow_fade_in;
        } else if (closeAnimation.equalsIgnoreCase("fadeOut")) {
            closeAnimationID = R.anim.bridge_shrink_fade_out;
        }
        // The activity below always enters with slide_in_left; only the exit animation of this one
        // varies.
        overridePendingTransition(android.R.anim.slide_in_left, closeAnimationID);
    }

    /**
     * Attaches a title click that sends the response back to the page. An empty response attaches
     * nothing, and any earlier listener stays in place.
     */
    private void setTitleListener(final String response) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{response}, this, changeQuickRedirect, false, "7021e74c69c52a44e505e8bab2d0a984", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{response}, this, changeQuickRedirect, false, "7021e74c69c52a44e505e8bab2d0a984");
            return;
        }
        if (!TextUtils.isEmpty(response)) {
            titleText.setOnClickListener(new View.OnClickListener() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void onClick(View v) {
                    if (com.meituan.robust.PatchProxy.isSupport(new Object[]{v}, this, changeQuickRedirect, false, "e0e1365f679995f21b5ff76193caba0c", 4611686018427387904L)) {
                        com.meituan.robust.PatchProxy.accessDispatch(new Object[]{v}, this, changeQuickRedirect, false, "e0e1365f679995f21b5ff76193caba0c");
                        return;
                    }
                    if (jsBridge == null) return;

                    jsBridge.jsResponseCallback(response);
                }
            });
        }
    }

    @Override
    public void onSetHtmlTitle(String htmlTitle, String response) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{htmlTitle, response}, this, changeQuickRedirect, false, "a2b14c2bd2bf852ec836d47d8b436080", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{htmlTitle, response}, this, changeQuickRedirect, false, "a2b14c2bd2bf852ec836d47d8b436080");
            return;
        }
        // An empty title is ignored entirely, so its response is not attached either.
        if (TextUtils.isEmpty(htmlTitle)) return;

        setTitleListener(response);
        // The title is parsed as HTML, so inline markup is rendered instead of shown as text.
        titleText.setText(Html.fromHtml(htmlTitle));
    }

    @Override
    public void onSetTitle(String title, String response) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{title, response}, this, changeQuickRedirect, false, "b118cee02939612c31a4196613b4d3d4", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{title, response}, this, changeQuickRedirect, false, "b118cee02939612c31a4196613b4d3d4");
            return;
        }
        if (TextUtils.isEmpty(title)) return;

        setTitleListener(response);
        titleText.setText(title);
    }

    /**
     * Each menu item's click sends its own captured response to the page and reports the click as
     * handled.
     */
    private void setItmListener(MenuItem item, final String response) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{item, response}, this, changeQuickRedirect, false, "bf237d9d17de6a534877d9d2981930c7", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{item, response}, this, changeQuickRedirect, false, "bf237d9d17de6a534877d9d2981930c7");
            return;
        }
        item.setOnMenuItemClickListener(new MenuItem.OnMenuItemClickListener() {
            public static ChangeQuickRedirect changeQuickRedirect;

            @Override
            public boolean onMenuItemClick(MenuItem item) {
                if (com.meituan.robust.PatchProxy.isSupport(new Object[]{item}, this, changeQuickRedirect, false, "41ed493f86e67e29091d294472043634", 4611686018427387904L)) {
                    return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{item}, this, changeQuickRedirect, false, "41ed493f86e67e29091d294472043634");
                }
                jsBridge.jsResponseCallback(response);
                return true;
            }
        });
    }

    @Override
    public void onSetIcon(List<IconResponseData> iconResponseDataList) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{iconResponseDataList}, this, changeQuickRedirect, false, "ceaac294eb56baff9bf642242035d7e6", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{iconResponseDataList}, this, changeQuickRedirect, false, "ceaac294eb56baff9bf642242035d7e6");
            return;
        }
        // A null or empty list, or a menu that does not exist yet, leaves the current items
        // untouched.
        if (null == iconResponseDataList) return;
        if (iconResponseDataList.size() == 0) return;
        if (mymenu == null) return;

        // The menu is cleared and rebuilt, and each item's ID is its position in the list. For
        // example, the third icon gets ID 2.
        mymenu.clear();

        int size = iconResponseDataList.size();
        for (int i = 0; i < size; ++i) {
            IconResponseData iconResponseData = iconResponseDataList.get(i);
            MenuItem item = mymenu.add(0, i, 0, iconResponseData.getText());
            // Any exception from setting the show-as-action mode is swallowed, so the item is
            // still added without that mode.
            try {
                item.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
            } catch (Exception e) {
                //ignore
            }
            // An item without a JS response is still shown, but clicking it sends nothing to the
            // page.
            if (TextUtils.isEmpty(iconResponseData.getJsResponse())) continue;
            setItmListener(item, iconResponseData.getJsResponse());
        }
    }

    private void setOverflowShowingAlways() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6940a9b3930ffb78a39807cdb0274bd1", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6940a9b3930ffb78a39807cdb0274bd1");
            return;
        }
        // Uses reflection to set the private static sHasPermanentMenuKey field to false. If the
        // field is missing or cannot be set, the stack trace is printed and the menu behaves as
        // the platform decides.
        try {
            // Pretend there is no hardware menu key so the overflow button is always shown
            ViewConfiguration config = ViewConfiguration.get(this);
            Field menuKeyField = ViewConfiguration.class.getDeclaredField("sHasPermanentMenuKey");
            menuKeyField.setAccessible(true);
            menuKeyField.setBoolean(config, false);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onNavigationBarHidden(int isNavigationBarHidden) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(isNavigationBarHidden)}, this, changeQuickRedirect, false, "f7b4e50da99b360a425182565058b33d", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(isNavigationBarHidden)}, this, changeQuickRedirect, false, "f7b4e50da99b360a425182565058b33d");
            return;
        }
        // 0 shows the action bar; any other value hides it.
        if (isNavigationBarHidden == 0) {
            getSupportActionBar().show();
        } else {
            getSupportActionBar().hide();
        }
    }

    @Override
    public void onBackgroundColorChange(int color) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "dc9e6f29e6db89a4f00ebe196caf0406", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(color)}, this, changeQuickRedirect, false, "dc9e6f29e6db89a4f00ebe196caf0406");
            return;
        }
        webView.setBackgroundColor(color);
    }

    @Override
    public void onStatusBarStyleChanged(int statusBarStyle) {

    }

    @Override
    public void onBouncesEnableChanged(int bouncesEnable) {

    }

    @Override
    public void onScrollEnableChanged(int scrollEnable) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Integer(scrollEnable)}, this, changeQuickRedirect, false, "b2e62ce735b0e8af727b00e290d37211", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Integer(scrollEnable)}, this, changeQuickRedirect, false, "b2e62ce735b0e8af727b00e290d37211");
            return;
        }
        // The listener is installed again on every call, but it stays the same object, so only its
        // enable value changes.
        if (listener == null) {
            listener = new WebviewTouchListener();
        }
        webView.setOnTouchListener(listener);
        listener.setEnable(scrollEnable);
    }

    @Override
    public void onAlert(AlertMessage alertData, final DialogInterface.OnClickListener confirm) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{alertData, confirm}, this, changeQuickRedirect, false, "1c00300130ac7c8be58e632b2e1b6cbc", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{alertData, confirm}, this, changeQuickRedirect, false, "1c00300130ac7c8be58e632b2e1b6cbc");
            return;
        }
        // Nothing is shown for a null message or while the activity is finishing.
        if (alertData == null || isFinishing()) return;

        // The alert passes a null negative text, so it has a single button, and that button
        // appears only if alertData.button is non-empty.
        AlertDialog.Builder builder = buildDialog(alertData.title, alertData.message, alertData.button, null, confirm, null);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public void onAlert(AlertMessage alertData) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{alertData}, this, changeQuickRedirect, false, "3d6ca00e994e873b29339ca33dd08249", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{alertData}, this, changeQuickRedirect, false, "3d6ca00e994e873b29339ca33dd08249");
            return;
        }
        // Passing a null listener means the button only dismisses the dialog.
        onAlert(alertData, null);
    }

    @Override
    public void onConfirm(ConfirmMessage confirmData, final DialogInterface.OnClickListener confirm, final DialogInterface.OnClickListener cancel) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{confirmData, confirm, cancel}, this, changeQuickRedirect, false, "c8c1f6066bec3e6dee54cbe5b4605a11", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{confirmData, confirm, cancel}, this, changeQuickRedirect, false, "c8c1f6066bec3e6dee54cbe5b4605a11");
            return;
        }
        if (confirmData == null || isFinishing()) return;

        // The OK and cancel texts map to the positive and negative buttons, each with its own
        // listener. Either button is left out when its text is empty.
        AlertDialog.Builder builder = buildDialog(confirmData.title, confirmData.message, confirmData.okButton, confirmData.cancelButton, confirm, cancel);
        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public String onGetPromptMessage() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8127293a799ab76111c676aa62fd5731", 4611686018427387904L)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8127293a799ab76111c676aa62fd5731");
        }
        // Returns the text typed into the latest prompt. If no prompt has been opened, it returns
        // an empty string.
        return editText != null ? editText.getText().toString() : "";
    }

    /**
     * An empty title is replaced with a fixed default title. Buttons are added only when their
     * text is non-empty. setCancelable(false) blocks dismissal with Back, and callers also turn
     * off dismissal by an outside touch.
     */
    private AlertDialog.Builder buildDialog(String title, String message,
                                            String positiveText, String negativeText,
                                            DialogInterface.OnClickListener postiveListener,
                                            DialogInterface.OnClickListener negativeListener) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{title, message, positiveText, negativeText, postiveListener, negativeListener}, this, changeQuickRedirect, false, "9fa285a1f6f5f7ab2342313c29b3ccac", 4611686018427387904L)) {
            return (AlertDialog.Builder) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{title, message, positiveText, negativeText, postiveListener, negativeListener}, this, changeQuickRedirect, false, "9fa285a1f6f5f7ab2342313c29b3ccac");
        }
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(TextUtils.isEmpty(title) ? "提示" : title);
        builder.setMessage(message);
        if (!TextUtils.isEmpty(positiveText)) {
            builder.setPositiveButton(positiveText, postiveListener);
        }
        if (!TextUtils.isEmpty(negativeText)) {
            builder.setNegativeButton(negativeText, negativeListener);
        }
        builder.setCancelable(false);
        return builder;
    }

    @Override
    public void onPrompt(PromptMessage promptData, DialogInterface.OnClickListener confirm, DialogInterface.OnClickListener cancel) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{promptData, confirm, cancel}, this, changeQuickRedirect, false, "a3e5cf06b2a9858d4183c587c25e35f5", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{promptData, confirm, cancel}, this, changeQuickRedirect, false, "a3e5cf06b2a9858d4183c587c25e35f5");
            return;
        }
        if (promptData == null || isFinishing()) return;

        // Each prompt inflates a new view and replaces editText, so onGetPromptMessage reads this
        // dialog's field. The field is cleared and shows the page's placeholder as its hint.
        promptView = LayoutInflater.from(this).inflate(R.layout.js_webview_prompt_view, null);
        editText = (EditText) promptView.findViewById(R.id.webview_editor);
        editText.setText("");
        editText.setHint(promptData.placeHolder);

        AlertDialog.Builder builder = buildDialog(promptData.title, promptData.message, promptData.okButton, promptData.cancelButton, confirm, cancel);
        builder.setView(promptView);

        AlertDialog dialog = builder.create();
        dialog.setCanceledOnTouchOutside(false);
        dialog.show();
    }

    @Override
    public boolean onUnsubscribeMessage(String response, String name) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{response, name}, this, changeQuickRedirect, false, "255322f1b49499fcc29fa80e9c9d8fcc", 4611686018427387904L)) {
            return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{response, name}, this, changeQuickRedirect, false, "255322f1b49499fcc29fa80e9c9d8fcc");
        }
        // Returns false when nothing is subscribed.
        if (msgMap == null || msgMap.size() <= 0) return false;
        // A match by name is tried first. If the removed response was empty, the entry is still
        // gone, but the search goes on.
        if (!TextUtils.isEmpty(msgMap.remove(name))) return true;

        // Falls back to matching by response value. Example: with appear mapped to "cb1",
        // unsubscribing name "x" with response "cb1" removes appear and returns true. Returning
        // right after the removal means the loop never takes another step after the map changes.
        for (String key : msgMap.keySet()) {
            if (TextUtils.equals(msgMap.get(key), response)) {
                msgMap.remove(key);
                return true;
            }
        }
        return false;
    }

    @Override
    public void onPublishMessage(String name, Object options) {

    }

    @Override
    public void onSubscribeMessage(String name, String response) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{name, response}, this, changeQuickRedirect, false, "a61928afba8a0a374359b728bc753270", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{name, response}, this, changeQuickRedirect, false, "a61928afba8a0a374359b728bc753270");
            return;
        }
        // The map is created on the first subscribe. put replaces any earlier response for the
        // same name.
        if (msgMap == null) {
            msgMap = new HashMap<>();
        }
        msgMap.put(name, response);
    }

    private String getTopActivity() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "00978c0c6cf3692861c53642dacebaec", 4611686018427387904L)) {
            return (String) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "00978c0c6cf3692861c53642dacebaec");
        }
        // Asks for only the single most recent task and returns the class name of its top
        // activity, or null when no task comes back.
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningTaskInfo> infos = am.getRunningTasks(1);
        if (infos == null || infos.size() <= 0) {
            return null;
        }
        return infos.get(0).topActivity.getClassName();
    }

    private boolean isRunningForeground() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5ca87de8143f8194ac3cc6bedef39296", 4611686018427387904L)) {
            return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5ca87de8143f8194ac3cc6bedef39296");
        }
        // The app counts as in front when the top activity's class name starts with this package
        // name. Example: package com.a with top activity com.a.Main gives true.
        String curPackageName = getPackageName();
        String topActivity = getTopActivity();
        if (!TextUtils.isEmpty(curPackageName) && !TextUtils.isEmpty(topActivity) && topActivity.startsWith(curPackageName)) {
            return true;
        }
        return false;
    }

    @Override
    public void onStart() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ce4c87f88e1fb2fcfa0c7ec26ed39694", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ce4c87f88e1fb2fcfa0c7ec26ed39694");
            return;
        }
        super.onStart();
        // "foreground" is sent only when the last onStop found the app not in front, so moving
        // between this app's own activities sends nothing.
        if (!isCurRunningForeground) {
            handleSubscribeMessage("foreground");
        }
    }

    @Override
    public void onStop() {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "eda98eb1e40b75326df25c044208d552", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "eda98eb1e40b75326df25c044208d552");
            return;
        }
        super.onStop();
        // The flag is refreshed on every stop, so the next onStart knows whether the app went to
        // the background. "background" is sent before "disappear".
        isCurRunningForeground = isRunningForeground();
        if (!isCurRunningForeground) {
            handleSubscribeMessage("background");
        }
        handleSubscribeMessage("disappear");
    }

    public void handleSubscribeMessage(String name) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false, "4b43bd79db799488b728c28007b710e2", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false, "4b43bd79db799488b728c28007b710e2");
            return;
        }
        // Sends the stored response for the named event, and does nothing when there are no
        // subscriptions or no response for that name.
        if (msgMap == null || msgMap.size() <= 0) return;

        String response = msgMap.get(name);
        if (TextUtils.isEmpty(response)) return;

        // Only these lifecycle events are forwarded to the page
        switch (name) {
            case "foreground":
            case "background":
            case "switchCity":
            case "appear":
            case "disappear":
                jsBridge.jsResponseCallback(response);
                break;
            default:
                break;
        }
    }

    @Override
    public void onCityChanged(long cityId) {
        if (com.meituan.robust.PatchProxy.isSupport(new Object[]{new Long(cityId)}, this, changeQuickRedirect, false, "0241d7c3875435edfbf233ed32d3baca", 4611686018427387904L)) {
            com.meituan.robust.PatchProxy.accessDispatch(new Object[]{new Long(cityId)}, this, changeQuickRedirect, false, "0241d7c3875435edfbf233ed32d3baca");
            return;
        }
        // City IDs of zero or below never fire "switchCity".
        if (cityId > 0) {
            handleSubscribeMessage("switchCity");
        }
    }

    /**
     * Every override only calls super. Setting any WebViewClient keeps link navigation inside this
     * WebView instead of handing it to another app.
     */
    private static class MyWebViewClient extends WebViewClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public void onPageStarted(WebView view, String url, Bitmap favicon) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "6c0b356cd467f661488a39963183d464", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, url, favicon}, this, changeQuickRedirect, false, "6c0b356cd467f661488a39963183d464");
                return;
            }
            super.onPageStarted(view, url, favicon);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, url}, this, changeQuickRedirect, false, "184c942784f1bcace92b1a9275e894fe", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, url}, this, changeQuickRedirect, false, "184c942784f1bcace92b1a9275e894fe");
                return;
            }
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "fd5f6a502650bfeaf90de4606b3e5d27", 4611686018427387904L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, new Integer(errorCode), description, failingUrl}, this, changeQuickRedirect, false, "fd5f6a502650bfeaf90de4606b3e5d27");
                return;
            }
            super.onReceivedError(view, errorCode, description, failingUrl);
        }
    }

    /**
     * Holds its own reference to the bridge, set at construction.
     */
    private static class MyWebChromeClient extends WebChromeClient {
        public static ChangeQuickRedirect changeQuickRedirect;

        private JsBridge jsBridge;

        public MyWebChromeClient(JsBridge jsBridge) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{jsBridge}, this, changeQuickRedirect, false, "df13d63a84ee7249c65202d78fc77b80", 6917529027641081856L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{jsBridge}, this, changeQuickRedirect, false, "df13d63a84ee7249c65202d78fc77b80");
                return;
            }
            this.jsBridge = jsBridge;
        }

        @Override
        public boolean onJsPrompt(WebView view, String url, String message, String defaultValue, JsPromptResult result) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, "b3d0ab06f7695b8d6f1fb65d2a481aa0", 4611686018427387904L)) {
                return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{view, url, message, defaultValue, result}, this, changeQuickRedirect, false, "b3d0ab06f7695b8d6f1fb65d2a481aa0");
            }
            // With a bridge present, every prompt() message from the page is treated as a bridge
            // message. The result is confirmed and true is returned, so no prompt dialog appears.
            // Without a bridge, the default prompt handling runs.
            if (jsBridge != null) {
                jsBridge.handleMessageFromJs(message);
                result.confirm();
                return true;
            } else {
                return super.onJsPrompt(view, url, message, defaultValue, result);
            }
        }
    }

    /**
     * An inner class, so its guard also passes the outer activity. enable starts at 0 until
     * setEnable runs, and onScrollEnableChanged calls setEnable right after creating it.
     */
    private class WebviewTouchListener implements View.OnTouchListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private int enable;

        private WebviewTouchListener() {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{MTNBActivity.this}, this, changeQuickRedirect, false, "5b66cfd6ba18baa5c4a723a75c0235f6", 6917529027641081856L)) {
                com.meituan.robust.PatchProxy.accessDispatch(new Object[]{MTNBActivity.this}, this, changeQuickRedirect, false, "5b66cfd6ba18baa5c4a723a75c0235f6");
            }
        }

        public void setEnable(int enable) {
            this.enable = enable;
        }

        @Override
        public boolean onTouch(View v, MotionEvent event) {
            if (com.meituan.robust.PatchProxy.isSupport(new Object[]{v, event}, this, changeQuickRedirect, false, "0bcb81ea66c1e9ce4391d22c6cea45ad", 4611686018427387904L)) {
                return (boolean) com.meituan.robust.PatchProxy.accessDispatch(new Object[]{v, event}, this, changeQuickRedirect, false, "0bcb81ea66c1e9ce4391d22c6cea45ad");
            }
            // Only move events are decided here. Example: with enable 1, false is returned and the
            // WebView scrolls; with any other value, the move is consumed and scrolling stops.
            // Down and up events always pass through, so taps still work.
            if (event.getAction() == MotionEvent.ACTION_MOVE) {
                return 1 != enable;
            } else {
                return false;
            }
        }
    }
}
