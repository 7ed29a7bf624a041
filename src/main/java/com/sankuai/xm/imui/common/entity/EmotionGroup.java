/*
 * Data for one emotion tab. DefaultEmotionProcessor walks the groups, and the emotions within each
 * group, in list order.
 */
package com.sankuai.xm.imui.common.entity;

import java.util.ArrayList;
import java.util.List;

/**
 * One tab of emotions: each emotion pairs the text that stands for it in a message, such as
 * "[微笑]", with the drawable that shows it. Big groups are sent as pictures of their own.
 */
public class EmotionGroup {

    /** An emotion's text and image. */
    public static class Emotion {
        /**
         * Drawable resource id that DefaultEmotionProcessor loads for each match of the text.
         */
        public final int resId;
        public final String text;

        public Emotion(int resId, String text) {
            this.resId = resId;
            this.text = text;
        }
    }

    public boolean isBig;
    public int type;
    public String name;
    public int tabIconRes;
    /**
     * Final list kept in insertion order; addEmotion appends without checking for duplicates.
     */
    public final List<Emotion> emotions = new ArrayList<>();

    public void addEmotion(int resId, String text) {
        emotions.add(new Emotion(resId, text));
    }
}
