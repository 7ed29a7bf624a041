/*
 * Covers each emoticon tag found by EmojiManager's pattern with an ImageSpan of its drawable. For
 * a TextView this happens on a fresh SpannableString; for an Editable it happens in place. Both
 * paths go through replace, which only touches matches lying wholly inside the given range and
 * skips tags that have no drawable. TitansIntentUtils separately builds a VIEW intent restricted
 * to this app's own package.
 */
package com.dianping.parrot.kit.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.Editable;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ImageSpan;
import android.view.View;
import android.widget.TextView;

import com.dianping.parrot.kit.commons.EmojiManager;

import java.util.regex.Matcher;

/**
 * Shows emoticon tags such as "[smile]" as their images in chat text, and opens the links that
 * chat items carry.
 */
public class MoonUtils {

    /**
     * Sets value on the text view, with each known emoticon tag drawn as its image at the text's
     * size. align is an ImageSpan alignment.
     */
    public static void identifyFaceExpressionAndATags(Context context, View textView, String value, int align) {
        // Views that are not TextViews are left untouched, so any View may be passed.
        if (!(textView instanceof TextView)) {
            return;
        }
        TextView view = (TextView) textView;
        // A null value shows as empty text.
        SpannableString text = new SpannableString(value == null ? "" : value);
        // getTextSize is in pixels, so each image becomes a square as tall as the text, e.g. 42 by
        // 42 px.
        replace(context, text, 0, text.length(), (int) view.getTextSize(), align);
        view.setText(text);
    }

    /**
     * Draws the emoticon tags found in editable's range [start, start + count) as their images.
     */
    public static void replaceEmoticons(Context context, Editable editable, int start, int count) {
        // A size of 0 makes replace use each drawable's intrinsic height; an align of 0 is
        // ImageSpan.ALIGN_BOTTOM.
        replace(context, editable, start, start + count, 0, 0);
    }

    private static void replace(Context context, Spannable text, int start, int end, int size, int align) {
        // Leaves the text unchanged while no pattern is loaded.
        if (context == null || TextUtils.isEmpty(text) || EmojiManager.getPattern() == null) {
            return;
        }
        Matcher matcher = EmojiManager.getPattern().matcher(text);
        while (matcher.find()) {
            // The matcher scans the whole text, not just the range. With start 3 and count 4, the
            // range is [3, 7), so a tag at 5..9 is skipped.
            if (matcher.start() < start || matcher.end() > end) {
                continue;
            }
            Drawable drawable = EmojiManager.getDrawable(context, matcher.group());
            if (drawable == null) {
                continue;
            }
            int side = size > 0 ? size : drawable.getIntrinsicHeight();
            drawable.setBounds(0, 0, side, side);
            // EXCLUSIVE_EXCLUSIVE keeps text typed at either edge outside the span.
            text.setSpan(new ImageSpan(drawable, align), matcher.start(), matcher.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        }
    }

    /**
     * Opens a chat link (an app scheme or a web address) with the app that handles it.
     */
    public static class TitansIntentUtils {

        public static void startActivity(Context context, String url) {
            if (context == null || TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            // setPackage keeps the link inside this app, so other apps are never offered. If
            // nothing here handles it, startActivity throws ActivityNotFoundException.
            intent.setPackage(context.getPackageName());
            if (!(context instanceof Activity)) {
                // Starting an activity from a context that is not an Activity requires
                // FLAG_ACTIVITY_NEW_TASK.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            }
            context.startActivity(intent);
        }
    }
}
