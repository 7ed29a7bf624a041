/*
 * Uploads images named by a JSON array of local ids: each id is resolved to a file, the absolute
 * paths found are collected, and PhotoUploadStore uploads them with this handler passed along. An
 * unparsable array, or one resolving to no files, reports "localIds error"; an empty or missing
 * localIds string returns without any callback.
 */
package com.meituan.tripBizApp.parrot;

import android.text.TextUtils;

import com.dianping.titans.js.DelegatedJsHandler;
import com.dianping.titans.utils.LocalIdUtils;

import java.io.File;
import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class ParrotUploadImageJsHandler extends DelegatedJsHandler<JSONObject, com.dianping.titansmodel.BaseResult> {


    @Override
    public void exec() {
        String localIds = jsBean().argsJson.optString("localIds");
        if(!TextUtils.isEmpty(localIds)){
            JSONArray jsonArray = null;
            try {
                jsonArray = new JSONArray(localIds);
            } catch (JSONException e) {
                e.printStackTrace();
                jsCallbackErrorMsg("localIds error");
                return;
            }
            ArrayList<String> list = new ArrayList<>();
            for (int i = 0; i < jsonArray.length(); i++) {
                // Ids that resolve to no file are skipped.
                File file = LocalIdUtils.getFile(jsonArray.optString(i));
                if(file != null){
                    list.add(file.getAbsolutePath());
                }
            }
            if(list.size() > 0){
                PhotoUploadStore.getInstance().startUpload(list,this);
            }else
                jsCallbackErrorMsg("localIds error");
        }
    }
}
