/*
 * Reports, for each bridge API name a page lists, the version of the command registered under it.
 * onExecute reads the apis list from the message data and splits each entry into business, module
 * and method names. It then asks the bridge's module manager for the matching command and records
 * its getVersion(), or "0" when none is registered. The reply is a CheckVersionOutput with status
 * 0 and a name-to-version map, labelled "success" when the map has at least one entry and "failed"
 * otherwise.
 */
package com.meituan.android.mtnb.basicBusiness.core;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsMessage;
import com.meituan.android.interfaces.JsNativeCommand;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class CheckVersionCommand extends JsAbstractWebviewCodeCommand {
    public static ChangeQuickRedirect changeQuickRedirect;

    class CheckVersionInput {
        public static ChangeQuickRedirect changeQuickRedirect;
        private List<String> apis;

        public CheckVersionInput() {
        }

        public List<String> getApis() {
            return this.apis;
        }

        public void setApis(List<String> list) {
            this.apis = list;
        }
    }

    class CheckVersionOutput {
        public static ChangeQuickRedirect changeQuickRedirect;
        public CheckVersionOutputItem data;
        public String message;
        public int status;

        public CheckVersionOutput() {
        }
    }

    class CheckVersionOutputItem {
        public static ChangeQuickRedirect changeQuickRedirect;
        public Map<String, String> info;

        public CheckVersionOutputItem(Map<String, String> map) {
            Object[] objArr = {CheckVersionCommand.this, map};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "e439f141bf92b29ea6af06f337ec581a", 6917529027641081856L)) {
                PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "e439f141bf92b29ea6af06f337ec581a");
                return;
            }
            this.info = map;
        }

        public Map<String, String> getInfo() {
            return this.info;
        }
    }

    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        Object[] objArr = {jsNativeCommandResult};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "41514de7432cd0525c9f4d2d2c411205", 4611686018427387904L)) {
            return PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "41514de7432cd0525c9f4d2d2c411205");
        }
        CheckVersionOutput checkVersionOutput = new CheckVersionOutput();
        // Without a bridge no lookup is possible, so data stays null and the message below becomes
        // "failed".
        if (getJsBridge() != null) {
            CheckVersionInput checkVersionInput = null;
            try {
                // Malformed JSON is swallowed and leaves the input null, which produces an empty
                // map.
                checkVersionInput = (CheckVersionInput) new Gson().fromJson(this.message.getData(), CheckVersionInput.class);
            } catch (Exception unused) {
            }
            CheckVersionOutputItem checkVersionOutputItem = new CheckVersionOutputItem(new HashMap<String, String>());
            if (!(checkVersionInput == null || checkVersionInput.getApis() == null || checkVersionInput.getApis().size() <= 0)) {
                // Each API is named "business.module.method"
                for (String api : checkVersionInput.getApis()) {
                    // TextUtils.split takes a regular expression, hence the escaped dot.
                    // "basic.core.getUA" gives three parts and is looked up, while "basic.core" or
                    // "a.b.c.d" has the wrong count and is left out of the map rather than
                    // reported as "0".
                    String[] split = TextUtils.split(api, "\\.");
                    if (split != null && split.length == 3) {
                        JsMessage jsMessage = new JsMessage();
                        jsMessage.setBusinessName(split[0]);
                        jsMessage.setModuleName(split[1]);
                        jsMessage.setMethodName(split[2]);
                        JsNativeCommand command = getJsBridge().getModuleManager().getCommand(jsMessage);
                        // A well-formed name with no registered command reports "0"; a name listed
                        // twice just overwrites its own entry.
                        String version = "0";
                        if (command != null) {
                            version = command.getVersion();
                        }
                        checkVersionOutputItem.getInfo().put(api, version);
                    }
                }
            }
            checkVersionOutput.data = checkVersionOutputItem;
        }
        // The result status 10 and output status 0 are set on every path, so failure shows only in
        // the message text.
        jsNativeCommandResult.setStatus(10);
        checkVersionOutput.status = 0;
        if (checkVersionOutput.data == null || checkVersionOutput.data.getInfo() == null || checkVersionOutput.data.getInfo().size() <= 0) {
            checkVersionOutput.message = "failed";
        } else {
            checkVersionOutput.message = "success";
        }
        return checkVersionOutput;
    }
}
