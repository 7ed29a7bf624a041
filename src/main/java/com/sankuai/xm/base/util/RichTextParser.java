/*
 * Turns text marked up with [size=N]...[/size] and [color=X]...[/color] tags into a styled
 * SpannableStringBuilder and sets it on a TextView. The constructor builds one regex per tag name
 * into the static patterns array. render copies the input and runs each pattern over the original
 * string to attach size or color spans to tag bodies. It then strips every opening and closing tag
 * from the builder, which shifts the spans with the remaining text. Because spannable is a
 * per-call field, render calls on the shared instance must not overlap.
 */
package com.sankuai.xm.base.util;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.widget.TextView;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 富文本解析
 * [size=30]abcde[/size]
 * [color=red]abcde[/color]
 * [color=#abcdef]abcde[/color]
 * [color=blue]abcde[/color]
 * note: tag may be nested
 */
public class RichTextParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Created lazily by getInstance and shared afterwards.
     */
    private static RichTextParser instance;

    /**
     * Order matters: index 0 is handled as size and index 1 as color in addSpan.
     */
    private static final String[] tagNames = new String[]{
            "size", "color"
    };

    /**
     * Accepted as literal values in both tags' value alternation, ahead of digits and hex codes.
     */
    private static final String[] colorNames = new String[]{
            "red", "blue", "green"
    };

    /**
     * Static, yet the constructor refills it, so each new RichTextParser rebuilds the shared
     * array.
     */
    private static Pattern[] patterns;
    private SpannableStringBuilder spannable;

    public RichTextParser() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, quickRedirect, false, "2cd3fba1229ea13ffd73d4688c018f3f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, quickRedirect, false, "2cd3fba1229ea13ffd73d4688c018f3f");
            return;
        }
        patterns = new Pattern[tagNames.length];
        for (int i = 0; i < tagNames.length; i++) {
            patterns[i] = buildPattern(tagNames[i]);
        }
    }

    public static RichTextParser getInstance() {
        Object[] objects = new Object[0];
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, null, quickRedirect, true, "a0ccfd64f0a7d5a479ef144081f4180a", 6917529027641081856L)) {
            return (RichTextParser) PatchProxy.accessDispatch(objects, null, quickRedirect, true, "a0ccfd64f0a7d5a479ef144081f4180a");
        }
        if (instance != null) {
            return instance;
        }
        // The check repeats under the class lock so that a thread which waited here reuses the
        // instance another thread just built instead of constructing a second one.
        synchronized (RichTextParser.class) {
            {
                if (instance != null) {
                    return instance;
                }
                instance = new RichTextParser();
                return instance;
            }
        }
    }

    private Pattern buildPattern(String tagName) {
        Object[] objects = new Object[]{tagName};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, quickRedirect, false, "04e4932793f82de6470f9ad8a297d5ad", 6917529027641081856L)) {
            return (Pattern) PatchProxy.accessDispatch(objects, this, quickRedirect, false, "04e4932793f82de6470f9ad8a297d5ad");
        } else {
            // For "size" this yields
            // \[size\s*=?\s*(red|blue|green|[0-9]+|#?[a-fA-F0-9]{6})\]((.|\n)*?)\[/size\]. Group 1
            // is the value and group 2 the body. The '=' is optional, the body may span newlines,
            // and the reluctant quantifier ends the body at the first closing tag of the same
            // name.
            StringBuilder builder = new StringBuilder();
            builder.append("\\[");
            builder.append(tagName);
            builder.append("\\s*=?\\s*");
            builder.append('(');
            String[] names = colorNames;
            int count = names.length;

            for (int i = 0; i < count; ++i) {
                String colorName = names[i];
                builder.append(colorName);
                builder.append('|');
            }

            // The '|' left after the last color name joins the names to the digit and hex
            // alternatives.
            builder.append("[0-9]+|#?[a-fA-F0-9]{6})\\]((.|\n)*?)\\[/");
            builder.append(tagName);
            builder.append("\\]");
            return Pattern.compile(builder.toString());
        }
    }

    public void render(String host, TextView textView) {
        Object[] objects = new Object[]{host, textView};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, quickRedirect, false, "4b671399ea12b805146639d17dbcc69f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, quickRedirect, false, "4b671399ea12b805146639d17dbcc69f");
            return;
        }

        // The builder starts as an exact copy of host, so offsets found by matching host line up
        // with it before any tag is removed.
        spannable = new SpannableStringBuilder(host);

        for (int i = 0; i < tagNames.length; i++) {
            // Both passes match against host, not the builder, so no pass sees deletions or spans
            // from another.
            applyTagSpans(host, i);
        }

        //clear all tags
        Pattern tagPattern = Pattern.compile("\\[/?(size|color)([^\\]]*)\\]");

        Matcher clear = tagPattern.matcher(spannable);
        while (clear.find()) {
            spannable.replace(clear.start(), clear.end(), "");
            // The matcher is rebuilt after each deletion because the builder changed, so every
            // search restarts at the beginning. Example: "[size=30]ab[/size]" gets a span on
            // 9..11. Deleting "[size=30]" shifts it to 0..2, and deleting "[/size]" leaves "ab" at
            // size 30.
            clear = tagPattern.matcher(spannable);
        }

        textView.setText(spannable);
    }


    private void applyTagSpans(String keyword, int tagIndex) {
        Object[] objects = new Object[]{keyword, tagIndex};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, quickRedirect, false, "1dcd00903b37c086020f26e54bf55de0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, quickRedirect, false, "1dcd00903b37c086020f26e54bf55de0");
            return;
        }

        // Skips the tag when the patterns array is absent, has a different length than tagNames,
        // or has no entry for this index.
        if (null == patterns || patterns.length != tagNames.length || null == patterns[tagIndex]) {
            return;
        }

        if (null == patterns[tagIndex]) {
            return;
        }
        Matcher m = patterns[tagIndex].matcher(keyword);
        while (m.find()) {
            // With same-name nesting, the outer opening tag pairs with the first closing tag and
            // takes the outer value, and the search resumes after that closing tag.
            addSpan(m.start(2), m.end(2), tagIndex, m.group(1));
        }

    }

    private void addSpan(int start, int end, int tagIndex, String tagContent) {
        Object[] objects = new Object[]{new Integer(start), new Integer(end), new Integer(tagIndex), tagContent};
        ChangeQuickRedirect quickRedirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objects, this, quickRedirect, false, "b52c9a2cdfd5a4655222207e14fd1231", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objects, this, quickRedirect, false, "b52c9a2cdfd5a4655222207e14fd1231");
            return;
        }

        switch (tagIndex) {
            case 0: {
                int sizeValue;
                try {
                    // The shared value group also admits color names and hex codes. These fail
                    // here, so the tag gets no span but is still stripped by render.
                    sizeValue = Integer.valueOf(tagContent);
                } catch (NumberFormatException e) {
                    break;
                }
                // true makes the size count in device-independent pixels.
                spannable.setSpan(new AbsoluteSizeSpan(sizeValue, true), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }

            case 1: {
                int color;
                try {
                    // Accepts "#rrggbb" and known color names. Bare digits or six hex digits
                    // without '#' throw, and that tag is left unstyled.
                    color = Color.parseColor(tagContent);
                } catch (IllegalArgumentException e) {
                    break;
                }
                spannable.setSpan(new ForegroundColorSpan(color), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                break;
            }

        }
    }
}
