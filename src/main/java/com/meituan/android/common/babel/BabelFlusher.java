/*
 * Keeps a pickup switch and an app-key blacklist taken from the "pick" object of the Horn
 * "uploader" payload, and answers needPickup from them. flush must be called to register the
 * callback. Until a valid payload arrives, the default entity has toggle false, so needPickup
 * returns false.
 */
package com.meituan.android.common.babel;

import android.text.TextUtils;

import com.meituan.android.common.horn.Horn;
import com.meituan.android.common.horn.HornCallback;
import com.meituan.android.common.kitefly.KiteFly;
import com.meituan.android.common.kitefly.utils.Logw;

import org.json.JSONArray;
import org.json.JSONObject;

public class BabelFlusher {

    private static BabelPickupEntity pickupEntity = new BabelPickupEntity();

    public static void flush() {
        Horn.register("uploader", new HornCallback() {
            @Override
            public final void onChanged(boolean enable, String result) {
                Logw.d("FLY_DEBUG", "enable:" + enable);
                Logw.d("FLY_DEBUG", "result:" + result);

                if (enable && !TextUtils.isEmpty(result)) {
                    // The entity is filled completely before it is assigned, so readers never see
                    // it half-built; a missing pick object or blacklist array throws, which keeps
                    // the old entity and skips KiteFly.flush.
                    BabelPickupEntity configEntity = new BabelPickupEntity();
                    try {
                        JSONObject object = new JSONObject(result).optJSONObject("pick");
                        configEntity.toggle = object.optBoolean("toggle");
                        JSONArray delArray = object.getJSONArray("blacklist");
                        configEntity.blacklist.clear();
                        for (int i = 0; i < delArray.length(); i++) {
                            configEntity.blacklist.add(delArray.getString(i));
                        }
                        pickupEntity = configEntity;
                        // KiteFly receives the whole raw payload, not just the pick part.
                        KiteFly.flush(result);
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                }
            }
        });
    }

    public static boolean needPickup(String appKey) {
        try {
            if (pickupEntity != null) {
                // A blacklisted key is refused even when toggle is on.
                return pickupEntity.blacklist.contains(appKey) ? false : pickupEntity.toggle;
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return true;
    }
}
