/*
 * Parses an open request such as {"anime":"fadeIn","url":"..."} into OpenData for
 * OpenCommandResponseHandler. On success the status is 10; if parsing fails or gives null, the
 * status stays 11 and a plain message string is returned.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

/**
 * 打开一个新的H5页面
 * from:<br/>
 * {@code  {"anime": "fadeIn","url": "..."}}
 */
@SuppressWarnings("unused")
public class OpenCommand extends JsAbstractNativeCommand {
    @Override
    public Object onExecute(JsNativeCommandResult jsNativeCommandResult) {
        // Status 11 is set first so the early return below leaves it in place. The open handler
        // ignores anything but 10.
        jsNativeCommandResult.setStatus(11);
        OpenData openData = null;
        try {
            openData = new Gson().fromJson(message.getData(), OpenData.class);
        } catch (Exception e) {
        }
        if (openData == null) {
           // Parse exceptions were swallowed above, so bad JSON also ends here.
           return "openData null";
        }
        jsNativeCommandResult.setStatus(10);
        return openData;
    }

    public static class OpenData {
        public String anime;
        public String url;

        public void setUrl(String url) {
            this.url = url;
        }

        public String getAnimation() {
            return this.anime;
        }

        public String getUrl() {
            return this.url;
        }
    }
}
