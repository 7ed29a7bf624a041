/*
 * Native command that reads an icon list sent by the page. The message data must be a JSON array
 * of icon objects; it is wrapped under a "data" key and mapped by Gson onto IconList. The parsed
 * list is returned, and the result status is set to 10 when parsing succeeds or 11 when it fails,
 * so the paired response handler can tell the two apart.
 */
package com.meituan.android.mtnb.basicBusiness.webview;

import com.google.gson.Gson;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.meituan.android.interfaces.JsNativeCommandResult;
import com.meituan.android.mtnb.JsAbstractNativeCommand;

import java.util.List;

public class SetIconCommand extends JsAbstractNativeCommand {

    /**
     * Gson target for the wrapped array: data holds one IconItem per array element, in array
     * order.
     */
    public static class IconList {
        public List<IconItem> data;

        public List<IconItem> getData() {
            return data;
        }
    }

    public static class IconItem {
        public String type;
        public String text;
        public String url;
        public String handlerId;

        public String position;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        public String getText() {
            return text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getHandlerId() {
            return handlerId;
        }

        public void setHandlerId(String handlerId) {
            this.handlerId = handlerId;
        }

        public String getPosition() {
            return position;
        }

        public void setPosition(String position) {
            this.position = position;
        }
    }

    public interface SetIconListener {
        public void onSetIcon(IconList list);
    }

    @Override
    public Object onExecute(JsNativeCommandResult result) {
        IconList value = null;
        try {
            JsonParser parser = new JsonParser();
            JsonElement el = parser.parse(message.getData());
            JsonArray array = el.getAsJsonArray();
            // IconList has a data field, so the bare array is placed under "data"; for
            // [{"text":"A"}] this gives {"data":[{"text":"A"}]}.
            JsonObject object = new JsonObject();
            object.add("data", array);
            value = new Gson().fromJson(object, IconList.class);
        } catch (Exception e) {
        }
        // Any parse failure, including data that is not an array (getAsJsonArray throws), leaves
        // value null and gives status 11; an empty array still yields a list and status 10.
        result.setStatus(value == null ? 11 : 10);
        return value;
    }

}
