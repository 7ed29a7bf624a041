/*
 * Holds the string and int constants the bridge shares: three message status codes, the names of
 * modules and of the methods called under them, bare host names, and an authentication endpoint.
 * Every member is a public static final compile-time constant, so other code compares incoming
 * module and method names against these literals. Changing a value means any caller still sending
 * the old literal no longer matches.
 */
package com.meituan.android.mtnb;

import com.meituan.robust.ChangeQuickRedirect;

public class JsConsts {
    /**
     * constance look as follow：
     *      static final public String xxxkey = "xxvalue"
     */

    public static ChangeQuickRedirect changeQuickRedirect;

    //waw message status
    static final public int OK = 10;
    /**
     * With OK these are three distinct values, 10, 11 and 12, so a status can be tested with a
     * plain == comparison.
     */
    static final public int FAIL = 11;
    static final public int WAITING = 12;

    static final public String BasicBusiness = "basic";

    //webview business constances
    static final public String WebviewModule = "webview";
    static final public String WebviewInitMethod = "webviewInit";  //webview webviewInit method name
    /**
     * From here down are the method strings grouped under the webview comment. Several are generic
     * verbs such as open, close or go, so a name identifies a call only together with its module.
     */
    static final public String BridgeOpenWebviewMethod = "open";
    static final public String BridgeCloseWebviewMethod = "close";
    static final public String BridgeAlertMethod = "alert";
    static final public String BridgePromptMethod = "prompt";
    static final public String BridgeConfirmMethod = "confirm";
    static final public String BridgeGetLocationMethod = "getLocation";
    static final public String BridgeGetCityMethod = "getCity";
    static final public String BridgeCheckVerisionMethod = "checkVersion";
    static final public String BridgeGetNetworkMethod = "getNetworkType";
    static final public String BridgeIsAppInstalledMethod = "isInstalledApp";
    static final public String BridgeGopayMethod = "go";
    static final public String BridgeLoginMethod = "login";
    static final public String BridgeLogoutMethod = "logout";
    static final public String BridgeGetFingerprintMethod = "getFingerprint";
    static final public String BridgeGetContactListMethod = "getContactList";
    static final public String BridgeGetUAMethod = "getUA";
    static final public String BridgeSendSMSMethod = "sendSMS";
    static final public String BridgeSetTitleMethod = "setTitle";
    static final public String BridgeSetIconMethod = "setIcon";
    static final public String BridgeSetSearchBarMethod = "setSearchBar";
    static final public String BridgeSetLLButtonMethod = "setLLButton";
    static final public String BridgeSetStatusBarStyleMethod = "setStatusBarStyle";
    static final public String BridgeSetHtmlTitleMethod = "setHtmlTitle";
    static final public String BridgeScrollEnableMethod = "setScrollEnabled";
    static final public String BridgeSetNavigationBarMethod = "setNavigationBarHidden";
    static final public String BridgeSetBouncesEnableMethod = "setBouncesEnabled";
    static final public String BridgeBackgroundColorMethod = "setBackgroundColor";
    /**
     * These two values carry a bridge prefix in the string itself, unlike the other method names
     * in this group.
     */
    static final public String BridgeLogMethod = "bridgeLog";
    static final public String BridgeGomapMethod = "bridgeGomap";
    static final public String BridgeDelayMethod = "delay";
    static final public String BridgeGetUserInfoMethod = "getUserInfo";
    static final public String BridgeImagePreviewMethod = "previewImage";
    static final public String BridgeImageDownloadMethod = "downloadImage";

    /**
     * send, publish, subscribe and unsubscribe sit beside the image picker and upload names, with
     * no module constant declared next to them.
     */
    static final public String BridgeSendMethod = "send";
    static final public String BridgePublishMethod = "publish";
    static final public String BridgeSubscribeMethod = "subscribe";
    static final public String BridgeUnSubscribeMethod = "unsubscribe";
    static final public String BridgeImageMethod = "chooseImage";
    static final public String BridgeImageUploadMethod = "uploadImage";

    /**
     * These are bare host names with no scheme or path, so they suit host or suffix comparisons
     * rather than direct requests. AlphaDpURL is a subdomain of the DianPingURL host.
     */
    static final public String MeituanURL = "host-one.example";
    static final public String Ping51URL = "host-two.example";
    static final public String DianPingURL = "host-three.example";
    static final public String SanKuaiURL = "host-four.example";
    static final public String DrareVelURL = "host-five.example";
    static final public String SanKuaiInfoURL = "host-six.example";
    static final public String AlphaDpURL = "alpha.host-three.example";

    //authentication business constances
    static final public String AuthorityHost = "https://bridge.host-one.example";
    /**
     * This is AuthorityHost followed by /api/v1/auth, but the two literals are written separately,
     * so editing one does not update the other.
     */
    static final public String AuthenticationUrl = "https://bridge.host-one.example/api/v1/auth";
    static final public String BridgeCheckAuthenticationMethod = "init";  //all modules checkAuthence method name

    //fingerprint
    static final public String FingerprintModule = "fingerprint";
    /**
     * getInfo is the fingerprint module's method name, a different string from
     * BridgeGetFingerprintMethod above, which is getFingerprint.
     */
    static final public String getInfoMethod = "getInfo";

    //network
    static final public String NetworkModule = "network";

    //system
    static final public String SystemModule = "system";

    //message
    static final public String MessageModule = "message";

    //pay
    static final public String PayModule = "pay";

    //stat
    static final public String StatModule = "stat";

    //storage
    static final public String StorageModule = "storage";
    /**
     * store and retrieve are the write and read pair for the storage module.
     */
    static final public String BridgeStorageMethod = "store";
    static final public String BridgeRetrieveMethod = "retrieve";

    //proxy
    static final public String ProxyModule = "proxy";

    //geo
    static final public String GeoModule = "geo";

    //core
    static final public String CoreModule = "core";
    //account
    static final public String AccountModule = "account";

    //share
    static final public String ShareModule = "share";
    /**
     * The share method value is the generic verb invoke, so it identifies the call only together
     * with ShareModule.
     */
    static final public String BridgeShareMethod = "invoke";

    /**
     * No method constants are declared beside the media module in this class.
     */
    static final public String MediaModule = "media";
}
