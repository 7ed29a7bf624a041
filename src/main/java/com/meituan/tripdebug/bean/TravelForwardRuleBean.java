/*
 * Read-only model of one forwarding rule: a title plus a list of UrlBean entries.
 * ForwardRuleFragment draws one list row per rule and one DomainSelector per UrlBean.
 */
package com.meituan.tripdebug.bean;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.List;

@Keep
public class TravelForwardRuleBean implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private String title;
    private List<UrlBean> urls;

    public String getTitle() {
        return title;
    }

    public List<UrlBean> getUrls() {
        return urls;
    }

    /**
     * from is the key under which the chosen target is stored in the fragment's domain map. to is
     * the list of choices shown in the selector dialog. desc becomes the selector's button text.
     */
    @Keep
    public class UrlBean implements Serializable {
        public static ChangeQuickRedirect changeQuickRedirect;
        private String desc;
        private String from;
        private List<String> to;

        public String getDesc() {
            return desc;
        }

        public String getFrom() {
            return from;
        }

        public List<String> getTo() {
            return to;
        }
    }
}
