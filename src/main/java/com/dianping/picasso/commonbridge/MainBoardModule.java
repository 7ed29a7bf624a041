/*
 * Reads values from the shared MainBoard singleton for a list of keys. The result is delivered to
 * script twice: through the callback's success, and as the method's return Value.
 */
package com.dianping.picasso.commonbridge;

import android.support.annotation.Keep;

import com.dianping.jscore.Value;
import com.dianping.jscore.model.JSONBuilder;
import com.dianping.mainboard.MainBoard;
import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.annotation.PCSModel;
import com.dianping.picassocontroller.bridge.BridgeCallback;
import com.dianping.picassocontroller.vc.PicassoHost;

@PCSBModule(name = "mainBoard")
@Keep
public class MainBoardModule {

    @PCSBMethod
    @Keep
    public Value get(PicassoHost adapter, KeysArgument arg, BridgeCallback callback) {
        JSONBuilder jsonObject = new JSONBuilder();
        // Null or empty keys produce an empty object. The arg reference itself is dereferenced
        // without a check, so it must not be null.
        if (arg.keys != null && arg.keys.length > 0) {
            for (String key : arg.keys) {
                // Each key maps to MainBoard's current value for it, so keys ["a","b"] give an
                // object with entries a and b.
                jsonObject.put(key, MainBoard.getInstance().get(key));
            }
        }
        // The same entries reach script twice: through success here, and in the Value returned on
        // the next line.
        callback.success(jsonObject.toJSONObject());
        return new Value(jsonObject.toJSONObject());
    }


    @PCSModel
    @Keep
    public static class KeysArgument {
        public String[] keys;
    }
}
