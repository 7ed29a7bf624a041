/*
 * Registers the system commands under the names JavaScript calls, such as "alert" and
 * "isInstalledApp". It identifies the module as business "basic", name "system", version "1.0".
 */
package com.meituan.android.mtnb.system;

import com.meituan.android.mtnb.JsAbstractModule;

public class BasicSystemModule extends JsAbstractModule {
    public BasicSystemModule() throws Exception {}

    @Override
    public void onInit() throws Exception {
        addCommand("isInstalledApp", AppInstalledCommand.class);
        addCommand("alert", AlertCommand.class);
        addCommand("confirm", ConfirmCommand.class);
        addCommand("prompt", PromptCommand.class);
        addCommand("sendSMS", SendSMSCommand.class);
        addCommand("getContactList", GetContactsCommand.class);
    }

    @Override
    public String getBusinessName() {
        return "basic";
    }

    @Override
    public String getCurrentName() {
        return "system";
    }

    @Override
    public String getVersion() {
        return "1.0";
    }
}
