/*
 * Exposes an editor plugin's text field and a message, and defines Draft, which holds typed text
 * with a timestamp. Draft.create captures the text and the current time, toString writes JSON
 * under the keys time and content, and fromJson reads that form back. Both create and fromJson
 * pass the text through a TextProcessor when one is given.
 */
package com.sankuai.xm.imui.common.panel.plugin;

import android.text.Editable;
import android.text.TextUtils;
import android.widget.EditText;

import com.sankuai.xm.im.message.bean.MessageBean;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.chatkit.msg.processor.text.TextProcessor;
import com.sankuai.xm.monitor.statistics.MonitorStatistics;

import org.json.JSONException;
import org.json.JSONObject;

public interface InputEditorPlugin2 extends EditorPlugin {
    // 获取输入的文本框
    EditText getEditText();

    MessageBean getMessage();

    class Draft {

        /**
         * Holds the Editable itself when create gets no processor, so later edits to it show here.
         */
        public CharSequence content;
        public long time;

        // 以 JSON 形式保存草稿，无内容时返回空串
        @Override
        public String toString() {
            if (content != null) {
                JSONObject jsonObject = new JSONObject();
                try {
                    jsonObject.put("time", time);
                    jsonObject.put("content", content.toString());
                    return jsonObject.toString();
                } catch (JSONException e) {
                    MonitorStatistics.logError("imui", "IInputEditorPlugin::Draft::getDraft", e);
                    Logger2.printStackTrace(e);
                }
            }
            return "";
        }

        /**
         * Null or empty input, malformed JSON or a missing content key all yield null.
         */
        public static Draft fromJson(String draft, TextProcessor processor) {
            Draft d = null;
            if (!TextUtils.isEmpty(draft)) {
                try {
                    // Filled in a local and copied to d only after every step succeeds, so no
                    // partial draft is returned.
                    Draft parsed = new Draft();
                    JSONObject jsonObject = new JSONObject(draft);
                    // optLong gives 0 when time is absent or not numeric.
                    parsed.time = jsonObject.optLong("time");
                    parsed.content = jsonObject.getString("content");
                    if (processor != null) {
                        parsed.content = processor.process(parsed.content);
                    }
                    d = parsed;
                } catch (JSONException e) {
                    MonitorStatistics.logError("imui", "IInputEditorPlugin::Draft::getDraft", e);
                    Logger2.printStackTrace(e);
                }
            }
            return d;
        }

        public static Draft create(Editable editable, TextProcessor processor) {
            Draft draft = new Draft();
            draft.time = System.currentTimeMillis();
            draft.content = editable;
            if (processor != null) {
                draft.content = processor.process(editable);
            }
            return draft;
        }
    }
}
