/*
 * Bridges a JavaScript call to a native mapi request. exec builds a GET or POST request from url,
 * method, data and headers, and runs it on the service picked by mapiService with this object as
 * the callback. onRequestFinish turns the returned DPObject into JSON in one of two forms chosen
 * by isPicasso, and onRequestFailed sends a status and an error message. Both reply through
 * jsCallback and clear mRequest, and onDestroy aborts a request still pending when the handler
 * goes away.
 */
package com.meituan.tripBizApp.parrot;

import android.text.TextUtils;

import com.dianping.archive.DPObject;
import com.dianping.dataservice.e;
import com.dianping.dataservice.mapi.f;
import com.dianping.dataservice.mapi.g;
import com.dianping.titans.js.DelegatedJsHandler;
import com.meituan.tripBiz.library.BaseApplication;
import com.meituan.tripBiz.library.homepage.HomePageActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParrotMapiJsHandler extends DelegatedJsHandler<JSONObject, com.dianping.titansmodel.d> implements e<com.dianping.dataservice.mapi.e, f> {

    /**
     * Non-null only while a request is in flight, which is how onDestroy knows there is something
     * to abort.
     */
    private com.dianping.dataservice.mapi.e mRequest = null;
    /**
     * Taken from each call's arguments and read when the response arrives to pick the reply
     * format.
     */
    private boolean isPicasso = false;

    @Override
    public void exec() {
        JSONObject args = jsBean().argsJson;
        if (args == null) return;
        String url = args.optString("url");
        // Method defaults to get and is lower-cased. Any value other than get or post leaves
        // mRequest null, so nothing is sent and no reply is made.
        String method = args.optString("method", "get").toLowerCase();
        JSONObject data = args.optJSONObject("data");
        isPicasso = args.optBoolean("isPicasso", false);
        JSONArray headers = args.optJSONArray("headers");
        if (TextUtils.isEmpty(url)) return;
        // key/value pairs, only collected when the url carries no query string
        List<String> list = new ArrayList<>();
        // Stored as alternating key then value, with empty values skipped, so {"a":1,"b":""} gives
        // ["a","1"]. Only the POST request receives them.
        if (data != null && url.indexOf("?") < 0) {
            Iterator iterator = data.keys();
            while (iterator.hasNext()) {
                String key = (String) iterator.next();
                String value = data.optString(key);
                if (!TextUtils.isEmpty(value)) {
                    list.add(key);
                    list.add(value);
                }
            }
        }

        if ("get".equals(method)) {
            mRequest = com.dianping.dataservice.mapi.b.a(url, com.dianping.dataservice.mapi.c.DISABLED);
        } else if ("post".equals(method)) {
            mRequest = com.dianping.dataservice.mapi.b.b(url, list.toArray(new String[list.size()]));
        }
        if (headers != null && mRequest != null) {
            List<com.dianping.apache.http.a> listHeader = new ArrayList<>();
            for (int i = 0; i < headers.length(); i++) {
                try {
                    JSONObject obj = headers.getJSONObject(i);
                    listHeader.add(new com.dianping.apache.http.message.a(obj.getString("name"), obj.getString("value")));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
            mRequest.a(listHeader);
        }
        if (mRequest != null) {
            mapiService().exec(mRequest, this);
        }

    }

    @Override
    public void onRequestFinish(com.dianping.dataservice.mapi.e arg0, f arg1) {
        // A null result ends the call with no reply, though mRequest is still cleared.
        DPObject result = (DPObject) arg1.i();
        if (result != null) {
            JSONObject object = new JSONObject();
            // With isPicasso, the result's "data" field is parsed as a JSON object, and if parsing
            // fails the page receives {} with no mapiResult. Otherwise mapiResult is the string
            // from ParrotModelHelper.toJsonString.
            if (isPicasso) {
                try {
                    object.put("mapiResult", new JSONObject(result.d("data")));

                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else {
                String data = ParrotModelHelper.toJsonString(result);
                try {
                    object.put("mapiResult", data);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
            jsCallback(object);
        }

        mRequest = null;
    }

    @Override
    public void onRequestFailed(com.dianping.dataservice.mapi.e arg0, f arg1) {
        JSONObject result = new JSONObject();

        try {
            result.put("status", "fail");
            result.put("errMsg", arg1.c().c());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        jsCallback(result);
        mRequest = null;
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        try {
            if (null != mRequest) {
                mapiService().abort(mRequest, this, true);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A page hosted in HomePageActivity uses that activity's "mapi" service; any other host uses
     * the application's.
     */
    public g mapiService() {
        if (jsHost().getContext() instanceof HomePageActivity) {
            return (g) ((HomePageActivity) jsHost().getContext()).getService("mapi");
        } else {
            return ((BaseApplication) BaseApplication.getInstance()).mapiService();
        }
    }

}
