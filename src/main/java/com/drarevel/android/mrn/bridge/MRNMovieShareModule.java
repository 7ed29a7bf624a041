/*
 * Exposes two React Native share methods that parse a JavaScript share description into
 * MAYShareObject and pass ShareModel objects to an IShareBridge from MovieServiceLoader. may_share
 * puts one model for each requested channel into a SparseArray keyed by numeric channel id, or all
 * nine when "all" is given. may_single_share picks a single channel in a fixed priority order.
 * Both methods work on the UI thread and drop the request when there is no current activity. For
 * each channel, getRealShareObject looks for a per-channel override in extra, and
 * getRealShareModel takes each field from that override, falling back to the base object's field
 * when the override's is empty.
 */
package com.drarevel.android.mrn.bridge;

import android.app.Activity;
import android.support.annotation.Keep;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.SparseArray;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.facebook.react.bridge.UiThreadUtil;
import com.facebook.react.module.annotations.ReactModule;
import com.google.gson.Gson;
import com.drarevel.android.mrn.utils.BridgeJsonUtils;
import com.drarevel.android.service.share.IShareBridge;
import com.drarevel.android.service.share.ShareModel;
import com.drarevel.android.serviceloader.MovieServiceLoader;

import java.util.List;

import org.json.JSONException;

@ReactModule(name = MRNMovieShareModule.TAG)
@Keep
public class MRNMovieShareModule extends ReactContextBaseJavaModule {

    static final java.lang.String TAG = "MAYNativeShare";

    /**
     * Channel names as they appear in shareObject.channel. Each maps to a numeric id in
     * shareInMain and shareInSingle, and the same strings key the extra map in getRealShareObject.
     */
    private static final java.lang.String Q_Q = "qq";

    private static final java.lang.String QZONE = "qzone";

    private static final java.lang.String WXF = "wxf";

    private static final java.lang.String WX = "wx";

    private static final java.lang.String WB = "wb";

    /**
     * Selects every channel, but only in shareInMain; shareInSingle does not check for it.
     */
    private static final java.lang.String ALL = "all";

    private static final java.lang.String SMS = "sms";

    private static final java.lang.String COPY_LINK = "copyLink";

    private static final java.lang.String IMAGE_SAVE = "image_save";

    private static final java.lang.String MORE = "more";

    /**
     * The base share content and its channel list. extra maps a channel name to an object of the
     * same type whose non-empty fields override the base for that channel only.
     */
    @Keep
    static public class MAYShareObject {
        public java.lang.String cid;
        public List<String> channel;
        public java.lang.String title;
        public java.lang.String content;
        public java.lang.String imageUrl;
        public java.lang.String url;
        public java.lang.String image;
        public java.lang.String miniProgramPagePath;

        public java.util.Map<java.lang.String, MAYShareObject> extra;
    }

    @Keep
    static public class ShareArguments {
        /**
         * The JavaScript options must carry the share data under the key shareObject; when it is
         * absent nothing is shared.
         */
        public MAYShareObject shareObject;
    }

    /**
     * Fetched on first use and then cached. getRealShareModel reads the mini-program id through
     * it, so it must be set before any model is built.
     */
    private IShareBridge shareBridge;

    /**
     * Shared static instance that MRNMovieNetworkModule also uses to parse its arguments.
     */
    public static Gson GSON = new Gson();

    public MRNMovieShareModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void may_share(final ReadableMap options, final Callback callback) {
        //打开分享选择面板
        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {

                Activity ac = getCurrentActivity();
                // With no current activity the request is dropped without any feedback.
                if (ac == null) return;
                try {
                    String shareStr = BridgeJsonUtils.toJsonObject(options).toString();
                    ShareArguments args = GSON.fromJson(shareStr, ShareArguments.class);
                    if (args.shareObject != null) {
                        shareInMain(args.shareObject);
                    }
                } catch (JSONException e) {
                    // A failure to convert the map to JSON is only printed, and nothing is shared.
                    e.printStackTrace();
                }
            }
        });
    }

    @ReactMethod
    public void may_single_share(final ReadableMap options, final Callback callback) {

        UiThreadUtil.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                Activity ac = getCurrentActivity();
                if (ac == null) return;
                try {
                    String shareStr = BridgeJsonUtils.toJsonObject(options).toString();
                    ShareArguments args = GSON.fromJson(shareStr, ShareArguments.class);
                    if (args.shareObject != null) {
                        // Single-channel variant; the flow is the same as may_share up to this
                        // call.
                        shareInSingle(args.shareObject);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    private void shareInMain(MAYShareObject object) {
        if (object == null)
            return;
        // If no IShareBridge provider is found, the method returns before any model is built,
        // which keeps getRealShareModel from reading a null bridge.
        if (shareBridge == null) {
            shareBridge = MovieServiceLoader.getService(getReactApplicationContext(), IShareBridge.class);
        }
        if (shareBridge == null)
            return;
        List<java.lang.String> channels = object.channel;
        IShareBridge sbridge = MovieServiceLoader.getService(getReactApplicationContext(), IShareBridge.class);
        SparseArray<ShareModel> shareArray = new SparseArray<>();
        // A null channel list shares nothing, and "all" cannot be used without a list.
        if (channels == null) {
            return;
        }
        // Each check is independent. For example, ["wx","qq"] fills keys 5 and 1. A repeated name
        // only overwrites the same key.
        if (channels.contains(WX) || channels.contains(ALL)) {
            shareArray.put(5, getRealShareObject(5, object));
        }

        if (channels.contains(WXF) || channels.contains(ALL)) {
            shareArray.put(4, getRealShareObject(4, object));
        }
        if (channels.contains(Q_Q) || channels.contains(ALL)) {

            shareArray.put(1, getRealShareObject(1, object));
        }
        if (channels.contains(QZONE) || channels.contains(ALL)) {
            shareArray.put(2, getRealShareObject(2, object));
        }
        if (channels.contains(WB) || channels.contains(ALL)) {
            shareArray.put(3, getRealShareObject(3, object));
        }
        if (channels.contains(SMS) || channels.contains(ALL)) {
            shareArray.put(6, getRealShareObject(6, object));
        }
        if (channels.contains(COPY_LINK) || channels.contains(ALL)) {
            shareArray.put(8, getRealShareObject(8, object));
        }
        if (channels.contains(MORE) || channels.contains(ALL)) {
            shareArray.put(7, getRealShareObject(7, object));
        }
        if (channels.contains(IMAGE_SAVE) || channels.contains(ALL)) {
            shareArray.put(9, getRealShareObject(9, object));
        }
        // Called even when no name matched, in which case the array is empty; the model is sent
        // through sbridge, which was fetched again above.
        sbridge.share(getCurrentActivity(), shareArray);

    }

    private void shareInSingle(MAYShareObject object) {
        if (object == null)
            return;
        if (shareBridge == null) {
            shareBridge = MovieServiceLoader.getService(getReactApplicationContext(), IShareBridge.class);
        }
        if (shareBridge == null)
            return;
        List<java.lang.String> channels = object.channel;
        IShareBridge sbridge = MovieServiceLoader.getService(getReactApplicationContext(), IShareBridge.class);
        // -1 means no channel yet. It changes only on a match, and without a match shareModel
        // stays null and nothing is shared.
        int channel = -1;
        ShareModel shareModel = null;
        if (channels == null)
            return;
        // The first match in this order wins, whatever order the list has: wx, wxf, qq, qzone, wb,
        // sms, copyLink, more, image_save. For example, ["qq","wx"] shares to 5 (wx). A list
        // holding only "all" matches nothing.
        if (channels.contains(WX)) {
            channel = 5;
            shareModel = getRealShareObject(channel, object);

        } else if (channels.contains(WXF)) {
            channel = 4;
            shareModel = getRealShareObject(channel, object);
        } else if (channels.contains(Q_Q)) {

            channel = 1;
            shareModel = getRealShareObject(channel, object);
        } else if (channels.contains(QZONE)) {
            channel = 2;
            shareModel = getRealShareObject(channel, object);
        } else if (channels.contains(WB)) {
            channel = 3;
            shareModel = getRealShareObject(channel, object);
        } else if (channels.contains(SMS)) {
            channel = 6;
            shareModel = getRealShareObject(channel, object);
        } else if (channels.contains(COPY_LINK)) {
            channel = 8;
            shareModel = getRealShareObject(channel, object);
        } else if (channels.contains(MORE)) {
            channel = 7;
            shareModel = getRealShareObject(channel, object);
        } else if (channels.contains(IMAGE_SAVE)) {
            channel = 9;
            shareModel = getRealShareObject(channel, object);
        }
        if (shareModel == null)
            return;
        sbridge.share(getCurrentActivity(), channel, shareModel);
    }


    /**
     * Maps the numeric id back to its name key in extra, for example 4 to extra["wxf"]. When extra
     * is null, the id is unknown or the key is absent, the base object itself is used, so every
     * field comes from the base.
     */
    private ShareModel getRealShareObject(int channelType, MAYShareObject object) {
        MAYShareObject realObject = null;
        if (object.extra != null) {
            switch (channelType) {
                case 5:
                    realObject = object.extra.get("wx");
                    break;
                case 4:
                    realObject = object.extra.get("wxf");
                    break;
                case 3:
                    realObject = object.extra.get("wb");
                    break;
                case 1:
                    realObject = object.extra.get("qq");
                    break;
                case 2:
                    realObject = object.extra.get("qzone");
                    break;
                case 6:
                    realObject = object.extra.get("sms");
                    break;
                case 8:
                    realObject = object.extra.get("copyLink");
                    break;
                case 7:
                    realObject = object.extra.get("more");
                    break;
                case 9:
                    realObject = object.extra.get("image_save");
                    break;
            }
        }
        if (realObject == null) {
            realObject = object;
        }
        return getRealShareModel(object, realObject);
    }

    @NonNull
    private ShareModel getRealShareModel(MAYShareObject object, MAYShareObject realObject) {
        ShareModel model = new ShareModel();
        // Each field takes the override when it is non-empty and the base otherwise. For example,
        // an override title of "" with base title "A" gives "A".
        model.title = TextUtils.isEmpty(realObject.title) ? object.title : realObject.title;
        model.content = TextUtils.isEmpty(realObject.content) ? object.content : realObject.content;
        model.imgUrl = TextUtils.isEmpty(realObject.imageUrl) ? object.imageUrl : realObject.imageUrl;
        model.shareUrl = TextUtils.isEmpty(realObject.url) ? object.url : realObject.url;
        model.miniProgramPath = TextUtils.isEmpty(realObject.miniProgramPagePath) ? object.miniProgramPagePath : realObject.miniProgramPagePath;
        model.cid = TextUtils.isEmpty(realObject.cid) ? object.cid : realObject.cid;

        // The mini-program id is fetched only when a mini-program path was resolved.
        if (!TextUtils.isEmpty(model.miniProgramPath)) {
            model.miniProgramId = shareBridge.getMiniProgramId();
        }
        // An image on either object switches the model to mode 1 and replaces the imgUrl chosen
        // above, preferring the override. For example, a base image of "x" with an empty override
        // image gives imgUrl "x".
        if (!TextUtils.isEmpty(object.image) || !TextUtils.isEmpty(realObject.image)) {
            model.mode = 1;
            model.imgUrl = TextUtils.isEmpty(realObject.image) ? object.image : realObject.image;
        }
        return model;
    }

    @Override
    public String getName() {
        return TAG;
    }
}
