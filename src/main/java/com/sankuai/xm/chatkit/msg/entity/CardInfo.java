/*
 * Card message data: icon, title, subtitle, text and link, plus an optional extra detail made of a
 * header (title and icon URL) and an ArrayList of key/value items. The nested classes implement
 * Serializable, so the whole extra graph can be serialized, but CardInfo itself does not.
 */
package com.sankuai.xm.chatkit.msg.entity;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * 卡片消息
 */
public class CardInfo {
    public String icon;
    public String title;
    public String subtitle;
    public String text;
    public String link;
    //额外信息
    public CardExtra extra;

    public static class CardExtra implements Serializable {
        public CardDetail detail;

        public static class CardDetail implements Serializable {
            public CardHeader header;
            public ArrayList<CardItem> items;

            public static class CardHeader implements Serializable {
                public String title;
                public String iconUrl;
            }

            public static class CardItem implements Serializable {
                public String key;
                public String value;
            }
        }
    }
}
