/*
 * Forwards statistics calls from Picasso scripts to the Statistics channel API. Each bridge method
 * reads fields from its JSON argument and copies a nested JSON object into a HashMap of labels. It
 * then writes one event to the default channel, or to the channel named by "channel". The page key
 * for each track write comes from the host's Context through AppUtil.generatePageInfoKey.
 * trackBatchMV calls trackMV once per array item, and trackPV resets the page name and labels held
 * by Statistics before writing.
 */
package com.dianping.picasso.commonbridge;

import android.content.Context;
import android.support.annotation.Keep;
import android.text.TextUtils;

import com.dianping.picassocontroller.annotation.PCSBMethod;
import com.dianping.picassocontroller.annotation.PCSBModule;
import com.dianping.picassocontroller.vc.PicassoHost;
import com.meituan.android.common.statistics.Statistics;
import com.meituan.android.common.statistics.entity.EventInfo;
import com.meituan.android.common.statistics.entity.EventName;
import com.meituan.android.common.statistics.utils.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

@PCSBModule(name = "statistics", stringify = true)
@Keep
public class StasticsModule {

    /**
     * Passed to every PatchProxy.isSupport check below, and that check decides whether a method's
     * body is replaced.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Mge 埋点, jsonObject 如下:
     * channel : String
     * userInfo : { ... } 写入 val_lab
     */
    @PCSBMethod(name = "trackMGE")
    @Keep
    public void trackMGE(PicassoHost vc, JSONObject jsonObject) {
        // If PatchProxy reports a replacement for this method, accessDispatch runs it with the
        // same arguments and the body below is skipped; every method here opens with this guard.
        if (PatchProxy.isSupport(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "8c93bf160471400e9d330266de7a1e4d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "8c93bf160471400e9d330266de7a1e4d");
            return;
        }
        // optString returns "" for a missing key, so an absent elementId leaves element_id empty
        // and val_bid unset below.
        String eventId = jsonObject.optString("elementId");
        String eventType = jsonObject.optString("eventType");
        EventInfo eventInfo = new EventInfo();
        eventInfo.element_id = eventId;

        String channel = jsonObject.optString("channel");
        // A missing index defaults to Integer.MAX_VALUE, so the event carries index "2147483647"
        // rather than an empty value.
        int index = jsonObject.optInt("index", Integer.MAX_VALUE);
        String referCid = jsonObject.optString("cid");
        JSONObject userInfo = jsonObject.optJSONObject("userInfo");
        // Copies userInfo key by key into the map that becomes val_lab; an absent or non-object
        // userInfo gives an empty map, not null.
        Map<String, Object> userMap = new HashMap<String, Object>();
        if (userInfo != null) {
            Iterator<String> keys = userInfo.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                userMap.put(key, userInfo.opt(key));
            }
        }

        eventInfo.nm = EventName.MGE;
        eventInfo.isAuto = 4;
        if (!TextUtils.isEmpty(eventInfo.element_id)) {
            // Joins the current page name, element id and event type, with "click" renamed to
            // "tap": page "home", element "btn" and type "click" give "home_btn_tap", and an empty
            // eventType gives "home_btn_".
            eventInfo.val_bid = Statistics.getPageName() + "_" + eventInfo.element_id + "_" + ("click".equals(eventType) ? "tap" : eventType);
        }
        eventInfo.event_type = eventType;
        eventInfo.index = String.valueOf(index);
        eventInfo.val_cid = referCid;
        eventInfo.val_lab = userMap;

        Context context = vc.getContext();
        // An empty or absent channel sends the event to the default channel, and any other value
        // picks the named channel; every track method makes the same choice.
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writeEvent(AppUtil.generatePageInfoKey(context), eventInfo);
        } else {
            Statistics.getChannel(channel).writeEvent(AppUtil.generatePageInfoKey(context), eventInfo);
        }
    }

    /**
     * Mge 埋点baseview
     */
    @PCSBMethod(name = "trackMV")
    @Keep
    public void trackMV(PicassoHost vc, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "acf9e58881c33b56ba2b5152a7a7152e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "acf9e58881c33b56ba2b5152a7a7152e");
            return;
        }
        // bid, cid and val_lab go unchanged to writeModelView; missing strings arrive as "" and a
        // missing val_lab as an empty map.
        String bid = jsonObject.optString("bid");
        String channel = jsonObject.optString("channel");
        String referCid = jsonObject.optString("cid");
        JSONObject labs = jsonObject.optJSONObject("val_lab");
        Map<String, Object> labMap = new HashMap<>();
        if (labs != null) {
            Iterator<String> keys = labs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = labs.opt(key);
                labMap.put(key, value);
            }
        }

        Context context = vc.getContext();
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writeModelView(AppUtil.generatePageInfoKey(context), bid, labMap, referCid);
        } else {
            Statistics.getChannel(channel).writeModelView(AppUtil.generatePageInfoKey(context), bid, labMap, referCid);
        }
    }


    /**
     * Mge 埋点baseview, 批量
     */
    @PCSBMethod(name = "trackBatchMV")
    @Keep
    public void trackBatchMV(PicassoHost vc, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "274fe1fb80208378760462ee191a0575", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "274fe1fb80208378760462ee191a0575");
            return;
        }
        // Each item goes through trackMV, so each can name its own channel; non-object entries are
        // skipped, and a missing data array writes nothing.
        JSONArray jsonArray = jsonObject.optJSONArray("data");
        if (jsonArray != null) {
            for (int i = 0; i < jsonArray.length(); i++) {
                JSONObject itemObject = jsonArray.optJSONObject(i);
                if (itemObject != null) {
                    trackMV(vc, itemObject);
                }
            }
        }
    }

    /**
     * Mge 埋点basecick
     */
    @PCSBMethod(name = "trackMC")
    @Keep
    public void trackMC(PicassoHost vc, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "c7c24439c7560c1fd5bd15c15a7a796d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "c7c24439c7560c1fd5bd15c15a7a796d");
            return;
        }
        // Same field mapping as trackMV, but written as a model click.
        String bid = jsonObject.optString("bid");
        String channel = jsonObject.optString("channel");
        String referCid = jsonObject.optString("cid");
        JSONObject labs = jsonObject.optJSONObject("val_lab");
        Map<String, Object> labMap = new HashMap<>();
        if (labs != null) {
            Iterator<String> keys = labs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = labs.opt(key);
                labMap.put(key, value);
            }
        }
        Context context = vc.getContext();
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writeModelClick(AppUtil.generatePageInfoKey(context), bid, labMap, referCid);
        } else {
            Statistics.getChannel(channel).writeModelClick(AppUtil.generatePageInfoKey(context), bid, labMap, referCid);
        }
    }

    /**
     * Mge 埋点pageview
     */
    @PCSBMethod(name = "trackPV")
    @Keep
    public void trackPV(PicassoHost vc, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "003fa7f7e9b252c475876fb6048a207f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "003fa7f7e9b252c475876fb6048a207f");
            return;
        }
        String channel = jsonObject.optString("channel");
        String referCid = jsonObject.optString("cid");
        JSONObject labs = jsonObject.optJSONObject("val_lab");
        Map<String, Object> labMap = new HashMap<>();
        if (labs != null) {
            Iterator<String> keys = labs.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                Object value = labs.opt(key);
                labMap.put(key, value);
            }
        }
        // The page name and the labels are stored under this host's page key before writePageView
        // runs, and the same labMap instance is passed to that write.
        Statistics.resetPageName(AppUtil.generatePageInfoKey(vc.getContext()), referCid);
        Statistics.setValLab(AppUtil.generatePageInfoKey(vc.getContext()), labMap);
        Context context = vc.getContext();
        if (TextUtils.isEmpty(channel)) {
            Statistics.getChannel().writePageView(AppUtil.generatePageInfoKey(context), referCid, labMap);
        } else {
            Statistics.getChannel(channel).writePageView(AppUtil.generatePageInfoKey(context), referCid, labMap);
        }
    }


    /**
     * Mge 添加TAG
     */
    @PCSBMethod(name = "addTag")
    @Keep
    public void addTag(PicassoHost vc, JSONObject jsonObject) {
        if (PatchProxy.isSupport(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "a16e01a99d243f25b9106d5062901a15", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{vc, jsonObject}, this, changeQuickRedirect, false, "a16e01a99d243f25b9106d5062901a15");
            return;
        }
        // A missing key becomes "" and a missing value object becomes an empty map; the tag goes
        // to the default channel, since no channel field is read here.
        String key = jsonObject.optString("key");
        JSONObject valueObj = jsonObject.optJSONObject("value");
        Map<String, Object> map = new HashMap<>();

        if (valueObj != null) {
            Iterator<String> keys = valueObj.keys();
            while (keys.hasNext()) {
                String keyItem = keys.next();
                Object value = valueObj.opt(keyItem);
                map.put(keyItem, value);
            }
        }

        Statistics.getChannel().updateTag(key, map);
    }
}
