package com.dianping.communication.ui;

import com.dianping.base.ParrotPicassoFragment;
import com.dianping.parrot.kit.utils.PicassoJsHelper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * A chat Picasso page: its "url" names a script of the IM Picasso group that BellKit fetched at
 * init, and the page gets the chat's "imBaseInfo" (self and peer ids) with its query parameters.
 */
public class PicassoFragment extends ParrotPicassoFragment {

    @Override
    public void loadPage() {
        showLoading();
        pageUrl = getParam("url");
        onSuccess(PicassoJsHelper.getJsFile(pageUrl));
    }

    @Override
    public JSONObject getQueryJson() {
        JSONObject query = super.getQueryJson();
        String imBaseInfo = getParam("imBaseInfo");
        if (query != null && imBaseInfo != null) {
            try {
                query.put("imBaseInfo", new JSONObject(imBaseInfo));
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        return query;
    }
}
