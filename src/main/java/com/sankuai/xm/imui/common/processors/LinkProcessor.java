/*
 * Turns web addresses and phone numbers into clickable URL spans. process first marks Android's
 * WEB_URL matches, then marks the phone matches that no URL span already covers. The colour and
 * underline fields are read when each span is created, so setLinkMode and setLinkEnabled must be
 * called before process to affect its output.
 */
package com.sankuai.xm.imui.common.processors;

import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.URLSpan;
import android.util.Patterns;

import com.sankuai.xm.chatkit.msg.processor.text.TextProcessor;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * Marks the web addresses and phone numbers of a text as URL spans (phones as "tel:" links), so a
 * LinkTextView can hand taps on them to its listener. Callers pass the link colour through
 * setLinkMode and whether links are underlined through setLinkEnabled.
 */
public class LinkProcessor implements TextProcessor {
    /**
     * Matches 11-digit mobile numbers that start with 1 followed by 3–9, or landlines of 0, then
     * two or three digits, an optional hyphen and 7 or 8 digits. The lookarounds reject numbers
     * inside longer runs of digits; for example, 138123456789 gives no match.
     */
    private static final Pattern PHONE = Pattern.compile("(?<![0-9])(?:1[3-9][0-9]{9}|0[0-9]{2,3}-?[0-9]{7,8})(?![0-9])");

    private int linkColor;
    /**
     * Links are underlined unless setLinkEnabled(false) is called.
     */
    private boolean underline = true;

    /** The colour links are drawn in; 0 keeps the text view's own link colour. */
    public void setLinkMode(int color) {
        this.linkColor = color;
    }

    /** Whether links are underlined. */
    public void setLinkEnabled(boolean underline) {
        this.underline = underline;
    }

    @Override
    public CharSequence process(CharSequence src) {
        if (TextUtils.isEmpty(src)) {
            return src;
        }
        SpannableStringBuilder builder = new SpannableStringBuilder(src);
        boolean found = false;
        Matcher web = Patterns.WEB_URL.matcher(src);
        while (web.find()) {
            String url = web.group();
            if (!url.contains("://")) {
                url = "http://" + url;
            }
            builder.setSpan(new LinkSpan(url, linkColor, underline), web.start(), web.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        Matcher phone = PHONE.matcher(src);
        while (phone.find()) {
            // The builder also holds any URL spans that src already carried, so a number inside an
            // existing link or a newly made one is left alone.
            if (builder.getSpans(phone.start(), phone.end(), URLSpan.class).length > 0) {
                continue;
            }
            builder.setSpan(new LinkSpan("tel:" + phone.group(), linkColor, underline), phone.start(), phone.end(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
            found = true;
        }
        // When nothing matched, the original is returned, not the copy.
        return found ? builder : src;
    }

    /** A URL span drawn in the processor's colour and underline. */
    static class LinkSpan extends URLSpan {
        private final int color;
        private final boolean underline;

        LinkSpan(String url, int color, boolean underline) {
            super(url);
            this.color = color;
            this.underline = underline;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            // The super call applies the text view's link colour and underline. The lines after it
            // then replace the colour when one is set, and always replace the underline setting.
            super.updateDrawState(ds);
            if (color != 0) {
                ds.setColor(color);
            }
            ds.setUnderlineText(underline);
        }
    }
}
