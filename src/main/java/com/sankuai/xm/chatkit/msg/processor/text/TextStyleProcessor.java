/*
 * Turns [color=#rrggbb]...[/color] and [size=N]...[/size] markup into styled text: each tag pair
 * is replaced by its inner text, which then carries a ForegroundColorSpan or an AbsoluteSizeSpan.
 * process copies the input into a SpannableStringBuilder and runs the color pass on the original
 * string, then the size pass on the builder's text once the color tags are gone. Both passes edit
 * the builder in place while matching on a fixed string snapshot, so each keeps a running offset
 * that maps match positions into the shrinking builder. A lazily created shared instance is
 * available through getInstance.
 */
package com.sankuai.xm.chatkit.msg.processor.text;

import android.graphics.Color;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 处理文本内容，其中内容的颜色和大小和自定义标签有关
 */
public class TextStyleProcessor implements TextProcessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Regex sources; the two passes use only the compiled Pattern fields built from them.
     */
    private String colorRegex;
    private String sizeRegex;
    private Pattern colorPattern;
    private Pattern sizePattern;
    /**
     * Shared instance created on the first getInstance call; constructing with new gives separate
     * instances.
     */
    private static TextStyleProcessor instance;

    public TextStyleProcessor() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6df081630135432076de8ccab5c29765", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6df081630135432076de8ccab5c29765");
            return;
        }
        // Color tags need exactly six hex digits after '#', so a form such as #fff stays as
        // literal text; [\s\S]*? lets the body cross line breaks and stops at the nearest closing
        // tag.
        this.colorRegex = "\\[color=(#[0-9a-f]{6})\\][\\s\\S]*?\\[/color\\]";
        // Size values must be one or more decimal digits, so a non-numeric value leaves the tag
        // unmatched.
        this.sizeRegex = "\\[size=([0-9]{1,})\\][\\s\\S]*?\\[/size\\]";
        // Flag 2 is Pattern.CASE_INSENSITIVE, so tag names and hex digits match in either case,
        // for example [COLOR=#FF0000].
        this.colorPattern = Pattern.compile(this.colorRegex, 2);
        this.sizePattern = Pattern.compile(this.sizeRegex, 2);
    }

    /**
     * Synchronized lazy creation, so concurrent first calls still get a single instance.
     */
    public static synchronized TextStyleProcessor getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "cdedf04d88a058b9843c310142c7671a", 6917529027641081856L)) {
            return (TextStyleProcessor) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "cdedf04d88a058b9843c310142c7671a");
        } else if (instance != null) {
            return instance;
        } else {
            instance = new TextStyleProcessor();
            return instance;
        }
    }

    @Override
    public CharSequence process(CharSequence charSequence) {
        Object[] objArr = {charSequence};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9ec7754f982f40cdb9b2841ca58b3300", 6917529027641081856L)) {
            return (CharSequence) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9ec7754f982f40cdb9b2841ca58b3300");
        }
        // TextUtils.isEmpty covers both null and zero length and returns an empty string instead
        // of a builder.
        if (TextUtils.isEmpty(charSequence)) {
            return "";
        }
        // Copying into a builder keeps any spans already on the input and gives both passes a
        // mutable target.
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder(charSequence);
        applyColorSpans(spannableStringBuilder, charSequence.toString());
        // The size pass scans the builder's text after the color pass, so its match positions
        // already exclude the removed color tags and need no correction for them.
        applySizeSpans(spannableStringBuilder, spannableStringBuilder.toString());
        return spannableStringBuilder;
    }

    private void applyColorSpans(SpannableStringBuilder spannableStringBuilder, String text) {
        Object[] objArr = {spannableStringBuilder, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6e8609c3cbd031f94207b6358f9045b4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6e8609c3cbd031f94207b6358f9045b4");
            return;
        }
        Matcher matcher = this.colorPattern.matcher(text);
        // offset between positions in the original string and in the builder after replacements
        int offset = 0;
        while (matcher.find()) {
            // The whole match is one opening tag, its body and the nearest closing tag.
            String tag = matcher.group().trim();
            // 61 is the char code of '=', so for [color=#ff0000] equalsIndex is 6 and openTagEnd
            // is 14, and substring(7, 14) yields #ff0000.
            int equalsIndex = tag.indexOf(61);
            int openTagEnd = tag.indexOf("]");
            // Match positions refer to text; subtracting the offset maps them into the already
            // shortened builder.
            int start = matcher.start() - offset;
            int end = matcher.end() - offset;
            if (equalsIndex >= 0 && openTagEnd > 0 && equalsIndex < tag.length()) {
                String colorValue = tag.substring(equalsIndex + 1, openTagEnd);
                int closeTagStart = tag.indexOf("[/");
                String beforeCloseTag = tag.substring(0, closeTagStart);
                int lastBracket = beforeCloseTag.lastIndexOf("]");
                int lastBodyIndex = closeTagStart - 1;
                // Requires a non-empty body: the last ']' before '[/' must sit before the
                // character just ahead of it. An empty pair such as [color=#ff0000][/color] stays
                // in place and offset does not change.
                if (closeTagStart > 0 && lastBracket >= 0 && lastBracket < lastBodyIndex) {
                    String body = tag.substring(tag.indexOf("]") + 1, tag.lastIndexOf("[/"));
                    spannableStringBuilder.replace(start, end, body);
                    // Text later inserted at the span end takes the same color.
                    spannableStringBuilder.setSpan(new ForegroundColorSpan(Color.parseColor(colorValue)), start, body.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    // The builder shrank by the match length minus the body length;
                    // a[color=#ff0000]hi[/color]b matches 1 to 26 and becomes ahib, so offset
                    // grows by 23 and a later match at 27 in text maps to 4 in the builder.
                    offset += end - start;
                    offset -= body.length();
                }
            }
        }
    }

    private void applySizeSpans(SpannableStringBuilder spannableStringBuilder, String text) {
        Object[] objArr = {spannableStringBuilder, text};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "88766fbc4532481be249ebf190f8d895", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "88766fbc4532481be249ebf190f8d895");
            return;
        }
        // Matches on a snapshot of the builder, and the replacements below do not move the
        // matcher, so this pass keeps the same offset bookkeeping as the color pass.
        Matcher matcher = this.sizePattern.matcher(spannableStringBuilder.toString());
        int offset = 0;
        while (matcher.find()) {
            String tag = matcher.group().trim();
            int equalsIndex = tag.indexOf(61);
            int openTagEnd = tag.indexOf("]");
            int start = matcher.start() - offset;
            int end = matcher.end() - offset;
            if (equalsIndex >= 0 && openTagEnd > 0 && equalsIndex < tag.length()) {
                // For [size=20]big[/size], equalsIndex is 5 and openTagEnd is 8, so the size value
                // is 20 and the body is big.
                String sizeValue = tag.substring(equalsIndex + 1, openTagEnd);
                String body = tag.substring(tag.indexOf("]") + 1, tag.lastIndexOf("[/"));
                int size;
                try {
                    // Digits beyond the int range throw; that match is skipped, its tag text stays
                    // in the builder, and offset stays unchanged because nothing was removed.
                    size = Integer.valueOf(sizeValue).intValue();
                } catch (NumberFormatException e) {
                    continue;
                }
                spannableStringBuilder.replace(start, end, body);
                // The size is in dip because the second argument is true; [size=20]big[/size]
                // becomes big with a 20dip span over 0 to 3, and offset grows by 16.
                spannableStringBuilder.setSpan(new AbsoluteSizeSpan(size, true), start, body.length() + start, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                offset += end - start;
                offset -= body.length();
            }
        }
    }
}
