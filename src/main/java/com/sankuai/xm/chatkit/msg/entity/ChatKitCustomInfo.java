/*
 * Plain data holder for one displayed chat entry: top-level strings for title, subtitle, icon,
 * click url and text, plus an optional nested extension describing a typed custom payload with a
 * link and a list of buttons. Every field is public and mutable, with no logic or validation.
 */
package com.sankuai.xm.chatkit.msg.entity;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * Chat消息展示的实体
 */
public final class ChatKitCustomInfo {

    /**
     * 标题
     */
    public String title;
    /**
     * 子标题
     */
    public String subtitle;
    /**
     * 图片
     */
    public String icon;
    /**
     * 点击事件Url
     */
    public String url;
    /**
     * 文本内容
     */
    public String content;

    /**
     * Stays null unless a caller assigns it, so readers must null-check before reaching custom,
     * clink or buttons.
     */
    public Extention extension;

    public static class Extention implements Serializable {
        /**
         * Hot-patch hook: each nested class carries its own static redirect field, used by the
         * patching library.
         */
        public static ChangeQuickRedirect changeQuickRedirect;

        public CustomEntity custom;

        public static class CustomEntity implements Serializable {
            public static ChangeQuickRedirect changeQuickRedirect;

            public int type;
            public double version;
            public ClinkEntity clink;
            /**
             * Defaults to null rather than an empty list; each entry pairs a button label string
             * with an action string.
             */
            public ArrayList<ButtonsEntity> buttons;

            public static class ButtonsEntity implements Serializable {
                public static ChangeQuickRedirect changeQuickRedirect;

                public String button;
                public String action;
            }

            public static class ClinkEntity implements Serializable{
                public static ChangeQuickRedirect changeQuickRedirect;

                public String link;
                public String name;
            }
        }
    }
}
