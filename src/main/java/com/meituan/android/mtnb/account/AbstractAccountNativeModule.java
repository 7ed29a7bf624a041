/*
 * Registers the "account" bridge module's three commands when it is initialized. The login and
 * logout command classes come from a subclass through the two abstract getters, while getUserInfo
 * always uses GetUserInfoCommand.
 */
package com.meituan.android.mtnb.account;

import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.mtnb.JsAbstractModule;

public abstract class AbstractAccountNativeModule extends JsAbstractModule {
    public AbstractAccountNativeModule() throws Exception {
    }

    @Override
    public String getCurrentName() {
        return "account";
    }

    @Override
    public void onInit() throws Exception {
        addCommand("login", getLoginCommandClass());
        addCommand("logout", getLogoutCommandClass());
        addCommand("getUserInfo", GetUserInfoCommand.class);
    }

    /**
     * Subclasses return the concrete command types here; onInit reads them when it registers
     * "logout" and "login".
     */
    public abstract Class<? extends JsNativeCommand> getLogoutCommandClass();
    public abstract Class<? extends JsNativeCommand> getLoginCommandClass();

}
