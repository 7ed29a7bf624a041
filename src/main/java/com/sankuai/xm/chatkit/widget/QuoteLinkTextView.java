/*
 * Renders chat text that carries a quoted message (a 「sender：body」 block, a newline, a ten-dash
 * rule, a newline, then the reply) with the quote tinted and, when it runs past three lines,
 * collapsed behind a clickable expand link. setText passes text through applyQuoteSpans only when
 * quoting is enabled; that method reads the expand state from a static cache and may use
 * truncateToLines, which lays the quote out in this view to find where to cut. Clicking an expand
 * or collapse link flips the cached state and calls setText again with the original text, so the
 * layout is rebuilt from scratch.
 */
package com.sankuai.xm.chatkit.widget;

import android.content.Context;
import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.URLSpan;
import android.util.AttributeSet;

import com.sankuai.xm.chatkit.R;
import com.sankuai.xm.chatkit.util.UiUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class QuoteLinkTextView extends LinkTextView {

    /**
     * Group 1 is any text before 「, group 2 is the sender (up to 20 letters, digits, '_' or '.',
     * or up to 7 digits or CJK ideographs), a full-width colon and the quoted body up to the last
     * 」, group 3 is the dash rule and group 4 is the reply.
     */
    public static final Pattern QUOTE_PATTERN = Pattern.compile("([^「]*?)「((?:[a-zA-Z0-9_\\.]{0,20}|[0-9\\u4E00-\\u9FBF]{0,7})：(?:.|\\n)*)」\\n(—{10})\\n((?:\\S|\\s)*)");

    private static final String EXPAND_HINT = new String("\n展开↓");
    private static final String COLLAPSE_HINT = new String("\n收起↑");

    static class QuoteURLSpan extends URLSpan {

        private int color;

        public QuoteURLSpan(String url, int color) {
            super(url);
            this.color = color;
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            ds.setColor(color);
            ds.setUnderlineText(false);
        }
    }

    /**
     * Uses only the first match; null text or no match gives null, which callers treat as plain
     * text.
     */
    private static Matcher matchQuote(CharSequence text) {
        if (text != null) {
            Matcher m = QUOTE_PATTERN.matcher(text);
            //判断四个组是因为匹配规则中有四个括号，规则变动需要修改此处
            if (m.find() && m.groupCount() == 4) {
                return m;
            }
        }
        return null;
    }

    /**
     * Keys are String hash codes of the message text, so two texts with equal hashes share one
     * entry.
     */
    public static class ExpandStateCache {

        private HashMap<Integer, Boolean> stateMap;

        public ExpandStateCache() {
            stateMap = new HashMap<>();
        }

        /**
         * A missing key counts as collapsed, because only a stored true returns true.
         */
        public boolean contains(CharSequence content) {
            return Boolean.TRUE.equals(stateMap.get(content.toString().hashCode()));
        }

        public void setExpanded(CharSequence content, boolean expand) {
            stateMap.put(content.toString().hashCode(), expand);
        }

    }

    /**
     * Expand state of the quote currently shown; saveExpandState stores its inverse.
     */
    private boolean expanded;
    /**
     * Unprocessed text of the last quoted message, kept so a link click can rebuild the view from
     * it rather than from the spanned copy.
     */
    private CharSequence originalText;
    private boolean quoteEnabled;

    /**
     * Static, so every instance shares it, and a message shown again keeps its expand state.
     */
    private static final ExpandStateCache stateCache = new ExpandStateCache();

    public QuoteLinkTextView(Context context) {
        super(context);
        expanded = false;
    }

    public QuoteLinkTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        expanded = false;
    }

    public QuoteLinkTextView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        expanded = false;
    }

    /**
     * Removes and re-adds each URLSpan, including the new quote links, with its current range and
     * flags, after the inserts and replace above.
     */
    private static SpannableStringBuilder refreshUrlSpans(SpannableStringBuilder stringBuilder) {
        URLSpan[] originUrlSpans = stringBuilder.getSpans(0, stringBuilder.length(), URLSpan.class);
        if (originUrlSpans != null) {
            for (URLSpan urlSpan : originUrlSpans) {
                int start = stringBuilder.getSpanStart(urlSpan);
                int end = stringBuilder.getSpanEnd(urlSpan);
                int flag = stringBuilder.getSpanFlags(urlSpan);
                stringBuilder.removeSpan(urlSpan);
                stringBuilder.setSpan(urlSpan, start, end, flag);
            }
        }
        return stringBuilder;
    }

    /**
     * Takes effect on the next setText; text already shown is not reprocessed.
     */
    public void setEnableQuote(boolean enable) {
        quoteEnabled = enable;
    }

    @Override
    public void setTextColor(int color) {
        super.setTextColor(color);
    }

    /**
     * Light text gets a light quote tint and dark text a gray one, so the quote stays readable on
     * either bubble.
     */
    private int getQuoteColor() {
        if (UiUtils.isLightColor(getCurrentTextColor())) {
            return Color.argb(0xff, 214, 236, 255);
        } else {
            return Color.argb(0xff, 102, 102, 102);
        }
    }

    private int getQuoteHandlerColor() {
        if (UiUtils.isLightColor(getCurrentTextColor())) {
            return getResources().getColor(R.color.xmui_out_link_message_color);
        } else {
            return getResources().getColor(R.color.xmui_in_link_message_color);
        }
    }

    private boolean isExpanded(CharSequence content) {
        return stateCache.contains(content);
    }

    /**
     * Must run before setText in onLinkClick, since applyQuoteSpans reads this toggled state back.
     */
    private void saveExpandState() {
        stateCache.setExpanded(originalText, !expanded);
    }

    @Override
    public void setText(CharSequence text, BufferType type) {
        if (quoteEnabled) {
            CharSequence quotedText = applyQuoteSpans(text);
            // Reference comparison: applyQuoteSpans returns the same object when there is no
            // quote, so originalText is kept from the last quoted message.
            if (quotedText != text) {
                originalText = text;
            }
            super.setText(quotedText, type);
        } else {
            super.setText(text, type);
        }
    }

    /**
     * Side effect: this replaces the view's text with fullText to measure it, so the caller must
     * set the real text afterwards. With maxLines 2, a quote of up to three lines comes back
     * whole.
     */
    private CharSequence truncateToLines(CharSequence fullText, int maxLines) {
        super.setText(fullText, BufferType.NORMAL);
        measure(0, 0);
        int lineCount = getLineCount();
        if (maxLines >= lineCount - 1) {
            return fullText;
        }
        // Line index maxLines is the first line past the limit; its end is used as the cut point.
        int end = getLayout().getLineEnd(maxLines);
        float lastLineWidth = getLayout().getLineWidth(maxLines);
        float avalliableWidth = getLayout().getWidth();
        // If more than three characters' width is free on that line, cut one character before its
        // end; otherwise step back three characters, by grapheme, to make room for the "..." that
        // gets appended.
        if (avalliableWidth - lastLineWidth > 3 * getPaint().getTextSize()) {
            if (fullText.charAt(end) == '\n') {
                return fullText.subSequence(0, end - 1);
            }
            return fullText.subSequence(0, end - 1);
        } else {
            for (int i = 0; i < 3; i++) {
                end = TextUtils.getOffsetBefore(fullText, end);
            }
            return fullText.subSequence(0, end);
        }
    }

    private CharSequence applyQuoteSpans(CharSequence text) {
        Matcher m = matchQuote(text);
        if (m != null) {
            SpannableStringBuilder stringBuilder = new SpannableStringBuilder(text);
            int groudStart = m.start(1);
            int groudEnd = m.end(1);
            int senderStart = m.start(2);
            int senderEnd = m.end(2);
            int msgClipStart = m.start(3);
            int msgClipEnd = m.end(3);
            // Read from the cache on every pass, so a rebuild after a click picks up the flipped
            // state.
            expanded = isExpanded(text.toString());
            int handleColor = getQuoteHandlerColor();

            // Tints from the 「 through the dash rule; later inserts inside this range shift it
            // with them.
            stringBuilder.setSpan(new ForegroundColorSpan(getQuoteColor()), groudEnd, msgClipEnd, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            // Includes the 「 and 」 around group 2, so the measured text matches what is displayed.
            CharSequence quoteText = text.subSequence(senderStart - 1, senderEnd + 1);
            CharSequence truncatedQuote = truncateToLines(quoteText, 2);
            if (expanded) {
                if (!TextUtils.equals(quoteText, truncatedQuote)) {
                    stringBuilder.insert(senderEnd, COLLAPSE_HINT);
                    stringBuilder.setSpan(new QuoteURLSpan("dxQuote://collapse",
                            handleColor), senderEnd + 1,
                            senderEnd + COLLAPSE_HINT.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            } else {
                if (!TextUtils.equals(quoteText, truncatedQuote)) {
                    int truncatedLength = truncatedQuote.length();
                    // Example: with senderStart 5 and a 30-character cut, the cut quote fills
                    // 4..34, "..." goes to 34..37, and the hint goes at 37, where the link span
                    // starts at 38 to skip the hint's leading newline.
                    stringBuilder.replace(senderStart - 1, senderEnd + 1, truncatedQuote);
                    stringBuilder.insert(truncatedLength + senderStart - 1, "...");
                    stringBuilder.insert(truncatedLength + senderStart + 2, EXPAND_HINT);
                    stringBuilder.setSpan(new QuoteURLSpan("dxQuote://expand",
                                    handleColor), truncatedLength + senderStart + 2 + 1,
                            truncatedLength + senderStart + 2 + COLLAPSE_HINT.length(),
                            Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
            // Done last because it sits before every other edit, so the offsets used above stay
            // valid; it puts the quote on its own line when text comes before it.
            if (groudEnd > 0 && text.charAt(groudEnd) != '\n') {
                stringBuilder.insert(groudEnd, "\n");
            }
            refreshUrlSpans(stringBuilder);
            return stringBuilder;
        } else {
            return text;
        }
    }

    @Override
    public boolean onLinkClick(String url) {
        //处理引用元素展开和收缩的点击
        if (url != null && url.startsWith("dxQuote://")) {
            // Any dxQuote link toggles the state whatever its path; the URL still reaches the
            // superclass afterwards.
            saveExpandState();
            setText(originalText, BufferType.NORMAL);
        }

        return super.onLinkClick(url);
    }
}
