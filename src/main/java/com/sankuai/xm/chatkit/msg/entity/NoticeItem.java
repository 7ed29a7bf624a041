/*
 * Holds one notice entry (icon URL, title, subtitle and action URL). It can be read through the
 * public fields or through the matching getters and setters, which read and write those same
 * fields with no checks.
 */
package com.sankuai.xm.chatkit.msg.entity;

public class NoticeItem {
    public String iconUrl;
    public String title;
    public String subtitle;
    public String actionUrl;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getActionUrl() {
        return actionUrl;
    }

    public void setActionUrl(String actionUrl) {
        this.actionUrl = actionUrl;
    }
}
