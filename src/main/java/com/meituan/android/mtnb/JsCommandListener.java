/*
 * Receives each finished native command along with the message that started it, and routes the
 * result to a response handler chosen by the message's module and method names. onCommandResult
 * compares both names, ignoring case, against a fixed table. For the one pair that matches, it
 * builds a fresh handler around the bridge and calls its handerResult, which ends in that
 * handler's onHanderResult. A pair not in the table, or a message with a null or empty name, is
 * dropped with no response. The bridge is held only weakly, so the listener does not keep it
 * alive.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsResponseHandler;
import com.meituan.android.mtnb.account.GetUserInfoResponseHandler;
import com.meituan.android.mtnb.account.LoginResponseHandler;
import com.meituan.android.mtnb.account.LogoutResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.CheckVersionResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.DelayCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.GetUAResponseHandler;
import com.meituan.android.mtnb.basicBusiness.core.WebviewInitResponseHandler;
import com.meituan.android.mtnb.basicBusiness.proxy.SendResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.CloseCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.NavigationBarResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.OpenCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetBackgroundColorResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetBouncesResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetHtmlTitleCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetIconCommandResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetLLButtonResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetScrollEnableResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetSearchBarResponseHnadler;
import com.meituan.android.mtnb.basicBusiness.webview.SetStatusBarStyleResponseHandler;
import com.meituan.android.mtnb.basicBusiness.webview.SetTitleCommandResponseHandler;
import com.meituan.android.mtnb.fingerprint.GetFingerprintResponseHandler;
import com.meituan.android.mtnb.geo.GeoResponseHandler;
import com.meituan.android.mtnb.geo.GetCityResponseHandler;
import com.meituan.android.mtnb.media.ImageDownloadResponseHandler;
import com.meituan.android.mtnb.media.ImagePreviewResponseHandler;
import com.meituan.android.mtnb.media.ImageResponseHandler;
import com.meituan.android.mtnb.media.ImageUploadResponseHandler;
import com.meituan.android.mtnb.message.PublishResponseHandler;
import com.meituan.android.mtnb.message.SubscribeResponseHandler;
import com.meituan.android.mtnb.message.UnSubscribeResponseHandler;
import com.meituan.android.mtnb.network.GetNetworkTypeResponseHandler;
import com.meituan.android.mtnb.pay.PayResponseHandler;
import com.meituan.android.mtnb.share.ShareResponseHandler;
import com.meituan.android.mtnb.storage.RetrieveResponseHandler;
import com.meituan.android.mtnb.system.AlertResponseHandler;
import com.meituan.android.mtnb.system.AppInstalledResponseHandler;
import com.meituan.android.mtnb.system.ConfirmResponseHandler;
import com.meituan.android.mtnb.system.GetContactsResponseHandler;
import com.meituan.android.mtnb.system.PromptResponseHandler;
import com.meituan.android.mtnb.system.SendSMSResponseHandler;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

/**
 * 将命令的执行结果转移给结果处理解析类
 */
public class JsCommandListener implements JsNativeCommand.Listener {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Read once per result. After the bridge is collected, get() returns null and the handlers are
     * built with a null bridge.
     */
    public WeakReference<JsBridge> jsBridgeWeakReference;

    public JsCommandListener(JsBridge jsBridge) {
        Object[] objArr = {jsBridge};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "0366ffaaa8746eed6fb6f5ca5b2786c2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "0366ffaaa8746eed6fb6f5ca5b2786c2");
            return;
        }
        this.jsBridgeWeakReference = new WeakReference<>(jsBridge);
    }

    /**
     * Called once per finished command. jsMessage supplies the routing keys, and commandResult is
     * passed through to the chosen handler unread.
     */
    @Override
    public void onCommandResult(JsNativeCommandResult commandResult, JsMessage jsMessage) {
        JsResponseHandler handler;
        Object[] objArr = {commandResult, jsMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "27c3eaeaf78ecfbff83879bd1ff316ca", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "27c3eaeaf78ecfbff83879bd1ff316ca");
        } else if (jsMessage == null || TextUtils.isEmpty(jsMessage.getMethodName()) || TextUtils.isEmpty(jsMessage.getModuleName())) {
        } else {
            // Reached only when the message and both of its names are present.
            String command = jsMessage.getMethodName();
            String moduleName = jsMessage.getModuleName();
            JsBridge jsBridge = this.jsBridgeWeakReference.get();
            // The core branch assigns handler on both of its paths and the else below assigns it
            // too, so Java sees it set before the later blocks, which only overwrite it.
            if (moduleName.equalsIgnoreCase("core")) {
                // These tests are separate ifs rather than else-ifs, so a later match would
                // overwrite an earlier one; the names differ, so at most one applies.
                // "WEBVIEWINIT" gives WebviewInitResponseHandler, while "ping" leaves handler
                // null.
                if (command.equalsIgnoreCase("webviewInit")) {
                    handler = new WebviewInitResponseHandler(jsBridge);
                } else {
                    handler = null;
                }
                // init is tested after webviewInit, so "init" replaces the null set above with
                // CheckAuthenticationResponseHandler.
                if (command.equalsIgnoreCase("init")) {
                    handler = new CheckAuthenticationResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("delay")) {
                    handler = new DelayCommandResponseHandler(jsBridge);
                }
                // isInstalledApp arrives under the core module but is answered by the handler from
                // the system package.
                if (command.equalsIgnoreCase("isInstalledApp")) {
                    handler = new AppInstalledResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("checkVersion")) {
                    handler = new CheckVersionResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("getUA")) {
                    handler = new GetUAResponseHandler(jsBridge);
                }
            } else {
                // Any module other than core starts from null here, so a pay message with method
                // go reaches its check below with nothing chosen yet.
                handler = null;
            }
            // The module blocks are not chained with else either. A module name can equal at most
            // one of these words, so only one block assigns. A new module added here must likewise
            // test its own name so it cannot replace another module's handler.
            if (moduleName.equalsIgnoreCase("account")) {
                if (command.equalsIgnoreCase("login")) {
                    handler = new LoginResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("logout")) {
                    handler = new LogoutResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("getUserInfo")) {
                    handler = new GetUserInfoResponseHandler(jsBridge);
                }
            }
            // Single-command modules test both names in one condition, so share with any method
            // other than invoke leaves handler null.
            if (moduleName.equalsIgnoreCase("share") && command.equalsIgnoreCase("invoke")) {
                handler = new ShareResponseHandler(jsBridge);
            }
            if (moduleName.equalsIgnoreCase("proxy") && command.equalsIgnoreCase("send")) {
                handler = new SendResponseHandler(jsBridge);
            }
            if (moduleName.equalsIgnoreCase("pay") && command.equalsIgnoreCase("go")) {
                handler = new PayResponseHandler(jsBridge);
            }
            if (moduleName.equalsIgnoreCase("geo")) {
                if (command.equalsIgnoreCase("getLocation")) {
                    handler = new GeoResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("getCity")) {
                    handler = new GetCityResponseHandler(jsBridge);
                }
            }
            // A media message with method uploadImage, or uploadimage since case is ignored, gets
            // ImageUploadResponseHandler.
            if (moduleName.equalsIgnoreCase("media")) {
                if (command.equalsIgnoreCase("chooseImage")) {
                    handler = new ImageResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("previewImage")) {
                    handler = new ImagePreviewResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("uploadImage")) {
                    handler = new ImageUploadResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("downloadImage")) {
                    handler = new ImageDownloadResponseHandler(jsBridge);
                }
            }
            // The webview module has the most commands. Names are compared whole, so setTitle and
            // setHtmlTitle each get their own handler despite the shared ending.
            if (moduleName.equalsIgnoreCase("webview")) {
                if (command.equalsIgnoreCase("open")) {
                    handler = new OpenCommandResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("close")) {
                    handler = new CloseCommandResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("setTitle")) {
                    handler = new SetTitleCommandResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("setHtmlTitle")) {
                    handler = new SetHtmlTitleCommandResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("setIcon")) {
                    handler = new SetIconCommandResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("setNavigationBarHidden")) {
                    handler = new NavigationBarResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("setBackgroundColor")) {
                    handler = new SetBackgroundColorResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("setScrollEnabled")) {
                    handler = new SetScrollEnableResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("setBouncesEnabled")) {
                    handler = new SetBouncesResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("setStatusBarStyle")) {
                    handler = new SetStatusBarStyleResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("setSearchBar")) {
                    handler = new SetSearchBarResponseHnadler(jsBridge);
                }
                if (command.equalsIgnoreCase("setLLButton")) {
                    handler = new SetLLButtonResponseHandler(jsBridge);
                }
            }
            if (moduleName.equalsIgnoreCase("storage") && command.equalsIgnoreCase("retrieve")) {
                handler = new RetrieveResponseHandler(jsBridge);
            }
            // storage, network and fingerprint each answer exactly one command, and any other
            // method under them is dropped.
            if (moduleName.equalsIgnoreCase("network") && command.equalsIgnoreCase("getNetworkType")) {
                handler = new GetNetworkTypeResponseHandler(jsBridge);
            }
            // Each of the five system commands gets its own handler; a system message with any
            // other method falls through with handler still null.
            if (moduleName.equalsIgnoreCase("system")) {
                if (command.equalsIgnoreCase("alert")) {
                    handler = new AlertResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("confirm")) {
                    handler = new ConfirmResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("prompt")) {
                    handler = new PromptResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("sendSMS")) {
                    handler = new SendSMSResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("getContactList")) {
                    handler = new GetContactsResponseHandler(jsBridge);
                }
            }
            if (moduleName.equalsIgnoreCase("fingerprint") && command.equalsIgnoreCase("getFingerprint")) {
                handler = new GetFingerprintResponseHandler(jsBridge);
            }
            // Whole-string comparison means "unsubscribe" does not also match "subscribe".
            if (moduleName.equalsIgnoreCase("message")) {
                if (command.equalsIgnoreCase("subscribe")) {
                    handler = new SubscribeResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("unsubscribe")) {
                    handler = new UnSubscribeResponseHandler(jsBridge);
                }
                if (command.equalsIgnoreCase("publish")) {
                    handler = new PublishResponseHandler(jsBridge);
                }
            }
            // A null handler means no table entry matched, and the result is silently dropped.
            // Otherwise the handler is used once, because a new one is built for every result.
            if (handler != null) {
                handler.handerResult(commandResult);
            }
        }
    }
}
