/*
 * Routes bridge messages to commands across an ordered list of modules and gates them on an
 * authentication flag. The constructor fills the list, first from the overridable getters, which
 * return null here and are skipped, then from eight built-in modules. getCommand rejects messages
 * without a business name and, until authenticated, lets through only core init and core
 * webviewInit. The core init command gets the inner Listener attached, which sets the flag once an
 * authentication response reports status 0.
 */
package com.meituan.android.mtnb;

import android.text.TextUtils;

import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.interfaces.JsNativeModule;
import com.meituan.android.interfaces.JsNativeModuleManager;
import com.meituan.android.mtnb.basicBusiness.core.CheckAuthenticationCommand;
import com.meituan.android.mtnb.basicBusiness.proxy.BasicProxyModule;
import com.meituan.android.mtnb.basicBusiness.webview.BasicWebviewModule;
import com.meituan.android.mtnb.fingerprint.BasicFingerprintModule;
import com.meituan.android.mtnb.media.BasicMediaModule;
import com.meituan.android.mtnb.message.BasicMessageModule;
import com.meituan.android.mtnb.network.BasicNetworkModule;
import com.meituan.android.mtnb.storage.BasicStorageModule;
import com.meituan.android.mtnb.system.BasicSystemModule;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public abstract class JsAbstractNativeModuleManager implements JsNativeModuleManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Starts false and is set true only by the listener after a successful check or by
     * setAuthentication; this class never clears it except through setAuthentication.
     */
    protected boolean isAuthentication;
    public List<JsNativeModule> jsNativeModuleList;
    public Listener listener;

    /**
     * Returns null, which addModule skips; a subclass override supplies a module that is placed
     * ahead of the built-in ones.
     */
    @Deprecated
    public JsNativeModule getGeoModule() {
        return null;
    }

    @Deprecated
    public JsNativeModule getAccountModule() {
        return null;
    }

    @Deprecated
    public JsNativeModule getCoreModule() {
        return null;
    }

    @Deprecated
    public JsNativeModule getPayModule() {
        return null;
    }

    @Deprecated
    public JsNativeModule getShareModule() {
        return null;
    }

    public boolean isAuthentication() {
        return this.isAuthentication;
    }

    public void setAuthentication(boolean isAuthentication) {
        this.isAuthentication = isAuthentication;
    }

    /**
     * appendModes calls overridable getters from this constructor, so subclass overrides run
     * before the subclass's fields are initialised; the listener is created last.
     */
    public JsAbstractNativeModuleManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "6a220b1b2183cb0ea7174dac85621b0b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "6a220b1b2183cb0ea7174dac85621b0b");
            return;
        }
        this.isAuthentication = false;
        // The list must exist before appendModes, whose addModule calls append to it.
        this.jsNativeModuleList = new ArrayList();
        appendModes();
        this.listener = new Listener(this);
    }

    public List<JsNativeModule.ModuleInfo> getModuleInfo() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "c25378d9486e16571c01e47bd3efb01a", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, this, redirect, false, "c25378d9486e16571c01e47bd3efb01a");
        }
        ArrayList arrayList = new ArrayList();
        // Collects the info of each non-null module, in list order.
        int size = this.jsNativeModuleList.size();
        for (int i = 0; i < size; i++) {
            JsNativeModule jsNativeModule = this.jsNativeModuleList.get(i);
            if (jsNativeModule != null) {
                arrayList.add(jsNativeModule.getInfo());
            }
        }
        return arrayList;
    }

    public JsNativeCommand getCommand(JsMessage jsMessage) {
        Object[] objArr = {jsMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "cbb4f20267d43e2abaa1bde9521f6c5c", 4611686018427387904L)) {
            return (JsNativeCommand) PatchProxy.accessDispatch(objArr, this, redirect, false, "cbb4f20267d43e2abaa1bde9521f6c5c");
        } else if (jsMessage == null) {
            return null;
        } else {
            // A null or empty business name is rejected before any module is consulted.
            if (TextUtils.isEmpty(jsMessage.getBusinessName())) {
                return null;
            }
            // Until authenticated, only core init and webviewInit are allowed
            boolean isInitWebview = isInitWebview(jsMessage);
            boolean isCoreInit = isCoreInit(jsMessage);
            // E.g. module "CORE" with method "Init" passes while unauthenticated because both
            // checks ignore case, whereas any other pair returns null until the flag is set.
            if (!isInitWebview && !isCoreInit && !this.isAuthentication) {
                return null;
            }
            JsNativeCommand jsNativeCommand = null;
            int size = this.jsNativeModuleList.size();
            // The loop does not stop at the first match, so when several modules support a message
            // the last one in the list supplies the command; a module built on JsAbstractModule
            // constructs its instance twice, once in isSupport and once here.
            for (int i = 0; i < size; i++) {
                JsNativeModule jsNativeModule = this.jsNativeModuleList.get(i);
                if (jsNativeModule != null && jsNativeModule.isSupport(jsMessage)) {
                    jsNativeCommand = jsNativeModule.getCommand(jsMessage);
                }
            }
            if (jsNativeCommand == null) {
                return null;
            }
            // Only the core init command gets the listener, so only its results can set the
            // authentication flag; the command holds it weakly, while the listener field here
            // keeps it strongly reachable.
            if (isCoreInit(jsMessage)) {
                jsNativeCommand.addListener(this.listener);
            }
            return jsNativeCommand;
        }
    }

    /**
     * Null modules are ignored; there is no duplicate check, and order of addition decides which
     * module wins in getCommand.
     */
    public void addModule(JsNativeModule jsNativeModule) {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[]{jsNativeModule}, this, redirect, false, "01853d1e098800228da41a8ce91d6151", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{jsNativeModule}, this, redirect, false, "01853d1e098800228da41a8ce91d6151");
        } else if (jsNativeModule != null) {
            this.jsNativeModuleList.add(jsNativeModule);
        }
    }

    private boolean isCoreInit(JsMessage jsMessage) {
        Object[] objArr = {jsMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "961edc5ad16590c31fcea5966c17a839", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "961edc5ad16590c31fcea5966c17a839")).booleanValue();
        } else if (!"core".equalsIgnoreCase(jsMessage.getModuleName()) || !"init".equalsIgnoreCase(jsMessage.getMethodName())) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isInitWebview(JsMessage jsMessage) {
        Object[] objArr = {jsMessage};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "5117f10e834a8ddf6c35f769073a5f01", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, redirect, false, "5117f10e834a8ddf6c35f769073a5f01")).booleanValue();
        } else if (!"core".equalsIgnoreCase(jsMessage.getModuleName()) || !"webviewInit".equalsIgnoreCase(jsMessage.getMethodName())) {
            return false;
        } else {
            return true;
        }
    }

    private void appendModes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "7a572b2864c9074169a1c0eb48df529f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "7a572b2864c9074169a1c0eb48df529f");
            return;
        }
        // Overridden getters are added ahead of the built-in modules, so a built-in module that
        // supports the same message takes precedence in getCommand, where the last match wins.
        addModule(getCoreModule());
        addModule(getGeoModule());
        addModule(getShareModule());
        addModule(getPayModule());
        addModule(getAccountModule());
        // All built-in modules share one try block: if a constructor throws, the exception is
        // logged and the modules after it in this sequence are not added, while earlier ones stay.
        try {
            addModule(new BasicWebviewModule());
            addModule(new BasicProxyModule());
            addModule(new BasicMediaModule());
            addModule(new BasicStorageModule());
            addModule(new BasicNetworkModule());
            addModule(new BasicSystemModule());
            addModule(new BasicFingerprintModule());
            addModule(new BasicMessageModule());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Holds an explicit manager reference passed to its constructor, through which it sets the
     * manager's authentication flag.
     */
    class Listener implements com.meituan.android.interfaces.JsNativeCommand.Listener {
        public static ChangeQuickRedirect changeQuickRedirect;
        public JsAbstractNativeModuleManager jsAbstractNativeModuleManager;

        public Listener(JsAbstractNativeModuleManager jsAbstractNativeModuleManager) {
            Object[] objArr = {JsAbstractNativeModuleManager.this, jsAbstractNativeModuleManager};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "7595b777b3ec1cdaebd5e736041b7b3f", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "7595b777b3ec1cdaebd5e736041b7b3f");
                return;
            }
            this.jsAbstractNativeModuleManager = jsAbstractNativeModuleManager;
        }

        public void onCommandResult(JsNativeCommandResult jsNativeCommandResult, JsMessage jsMessage) {
            CheckAuthenticationCommand.CheckAuthenticationResponse checkAuthenticationResponse;
            Object[] objArr = {jsNativeCommandResult, jsMessage};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "3b440b1d4f5a4a9652aaa17107b1ab88", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "3b440b1d4f5a4a9652aaa17107b1ab88");
            } else if (jsNativeCommandResult != null) {
                // Results with status 12 are ignored outright; otherwise only data that is a
                // CheckAuthenticationResponse is considered.
                if (jsNativeCommandResult.getStatus() != 12) {
                    if (jsNativeCommandResult.getData() instanceof CheckAuthenticationCommand.CheckAuthenticationResponse) {
                        checkAuthenticationResponse = (CheckAuthenticationCommand.CheckAuthenticationResponse) jsNativeCommandResult.getData();
                    } else {
                        checkAuthenticationResponse = null;
                    }
                    if (checkAuthenticationResponse == null) {
                        return;
                    }
                    // A response status of 0 sets the flag; any other status leaves it unchanged,
                    // so a failed check never clears an earlier success.
                    if (checkAuthenticationResponse.getStatus() == 0) {
                        this.jsAbstractNativeModuleManager.isAuthentication = true;
                    }
                }
            }
        }
    }
}
