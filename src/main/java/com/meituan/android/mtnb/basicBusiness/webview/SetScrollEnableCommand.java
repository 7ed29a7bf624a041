/*
 * Lets the page turn webview scrolling on or off. A normalized enable value goes to the activity
 * if it implements OnWebviewChangedListener, and otherwise to the bridge's webview-changed
 * listener.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import android.app.Activity;

import com.google.gson.Gson;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.CommonResponse;
import com.meituan.android.mtnb.JsAbstractWebviewCodeCommand;
import com.meituan.android.mtnb.JsBridge;

public class SetScrollEnableCommand extends JsAbstractWebviewCodeCommand {

    class Scroll {
        public int enable;
    }
    
    @Override
    public Object onExecute(JsNativeCommandResult result) {
        Scroll scroll = null;
        scroll = new Gson().fromJson(message.getData(), Scroll.class);
        CommonResponse response = new CommonResponse();
        
        if (scroll != null) {
            // Normalizes the value to 0 or 1: enable 5 or -1 becomes 1, while a missing field
            // stays at the int default 0.
            if (scroll.enable != 0) {
                scroll.enable = 1;
            }
            
            JsBridge jsBridge = getJsBridge();
            if (jsBridge != null) {
                Activity activity = jsBridge.getActivity();
                if (activity != null && activity instanceof OnWebviewChangedListener) {
                    ((OnWebviewChangedListener) activity).onScrollEnableChanged(scroll.enable);
                } else {
                    OnWebviewChangedListener listener = jsBridge.getWebviewChangedListener();
                    if (listener != null) {
                        listener.onScrollEnableChanged(scroll.enable);
                    }
                }
            }
            response.message = "success";
        } else {
            // Null data changes only the message; result status 10 and response status 0 are set
            // either way.
            response.message = "failed";
        }
        
        result.setStatus(10);
        response.status = 0;
        return response;
    }

}
