/*
 * Replaces emotion texts in a message with inline images. process scans the text once for each
 * emotion, in group order and then emotion order, and lays an ImageSpan over every match. The
 * context and the groups are fixed at construction and shared by all calls.
 */
package com.sankuai.xm.imui.common.processors;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ImageSpan;

import com.sankuai.xm.imui.common.entity.EmotionGroup;

import java.util.ArrayList;
import java.util.List;

/**
 * The built-in emotions: every occurrence of an emotion's text becomes an image span of its
 * drawable, sized to a line of text. Text without emotions comes back unchanged.
 */
public class DefaultEmotionProcessor extends EmotionProcessor {
    private final Context context;
    private final List<EmotionGroup> groups;

    public DefaultEmotionProcessor(Context context, List<EmotionGroup> groups) {
        // Keeps the application context when there is one, so the processor does not keep a page
        // alive.
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        // A null group list becomes an empty one, and process then returns its input unchanged.
        this.groups = groups != null ? groups : new ArrayList<EmotionGroup>();
    }

    @Override
    public CharSequence process(CharSequence src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        // Searches a plain copy whose indexes line up with src, so spans set on the builder land
        // on the right characters.
        String text = src.toString();
        SpannableStringBuilder builder = null;
        // Converts 20dp to pixels; for example, a density of 2.0 gives 40.
        int size = (int) (20 * context.getResources().getDisplayMetrics().density);
        for (EmotionGroup group : groups) {
            for (EmotionGroup.Emotion emotion : group.emotions) {
                // An empty text would match at every index and the search would never move
                // forward, so it is skipped.
                if (TextUtils.isEmpty(emotion.text)) {
                    continue;
                }
                int start = text.indexOf(emotion.text);
                while (start >= 0) {
                    Drawable drawable = ContextCompat.getDrawable(context, emotion.resId);
                    if (drawable == null) {
                        // A missing drawable stops the matches for this emotion only; the other
                        // emotions are still processed.
                        break;
                    }
                    drawable.setBounds(0, 0, size, size);
                    // The builder is made on the first match only, so text with no emotion comes
                    // back as the same object.
                    if (builder == null) {
                        builder = new SpannableStringBuilder(src);
                    }
                    builder.setSpan(new ImageSpan(drawable, ImageSpan.ALIGN_BOTTOM), start,
                            start + emotion.text.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The search resumes after the end of the match, so "[微笑][微笑]" gets two spans,
                    // at 0–4 and 4–8.
                    start = text.indexOf(emotion.text, start + emotion.text.length());
                }
            }
        }
        return builder != null ? builder : src;
    }
}
