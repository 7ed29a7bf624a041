/*
 * Formats single log entries. LogRecord turns tag, message and extra into one delimited text line,
 * and the nested TimedContent pairs a content string with its creation time as a small JSON
 * object. The two types are independent and share no state.
 */
package com.meituan.mars.android.libmain.log.model;

import android.text.TextUtils;

import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 日志行实体
 */
public class LogRecord {
    public static ChangeQuickRedirect quickRedirect;
    public String tag;
    public String message;
    public String extra;

    public LogRecord(String tag, String message, String extra) {
        if (PatchProxy.isSupport(new Object[]{tag, message, extra}, this, quickRedirect, false, "a1e6609128fea0cf22dbc9a3d6f34480", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{tag, message, extra}, this, quickRedirect, false, "a1e6609128fea0cf22dbc9a3d6f34480");
            return;
        }
        this.tag = tag;
        this.message = message;
        this.extra = extra;
    }

    /**
     * Produces #tag#message#tag#extra plus a newline; for example, tag net, message timeout and
     * empty extra give "#net#timeout#net#" followed by a newline.
     */
    public String toLogString() {
        if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "f55c9a636092eacc8e717d9c170c70dc", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "f55c9a636092eacc8e717d9c170c70dc");
        }
        StringBuilder sb = new StringBuilder();
        // The tag appears on both sides of the message; a null tag or message is written as the
        // text null by StringBuilder.
        sb.append("#" + tag + "#");
        sb.append(message);
        sb.append("#" + tag + "#");
        // An empty or null extra adds nothing, so the line then ends right after the closing tag.
        if (!TextUtils.isEmpty(extra)) {
            sb.append(extra);
        }
        sb.append('\n');
        return sb.toString();
    }


    /**
     * Holds one piece of content stamped with the local time at construction.
     */
    public static class TimedContent {
        public static ChangeQuickRedirect quickRedirect;
        public String time;
        public String content;

        public TimedContent(String content) {
            if (PatchProxy.isSupport(new Object[]{content}, this, quickRedirect, false, "b09892b4d1bfd93ba9335d7c822df73e", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{content}, this, quickRedirect, false, "b09892b4d1bfd93ba9335d7c822df73e");
                return;
            }
            try {
                time = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
            } catch (Throwable e) {
                // If formatting fails, time stays null and putOpt leaves it out of the JSON.
                time = null;
            }
            this.content = content;
        }

        /**
         * Unlike the other toJsonString methods, this one never returns null: on a JSONException
         * it returns the object built so far, with capitalized keys Time and Content.
         */
        public String toJsonString() {
            if (PatchProxy.isSupport(new Object[0], this, quickRedirect, false, "d2c3b91469453ef5121ef65f09787f64", 4611686018427387904L)) {
                return (String) PatchProxy.accessDispatch(new Object[0], this, quickRedirect, false, "d2c3b91469453ef5121ef65f09787f64");
            }
            JSONObject jsonObject = new JSONObject();
            try {
                jsonObject.putOpt("Time", time);
                jsonObject.putOpt("Content", content);
            } catch (JSONException e) {
                LogUtils.log(e);
            }
            return jsonObject.toString();
        }
    }
}
