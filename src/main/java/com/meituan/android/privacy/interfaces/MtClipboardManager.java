package com.meituan.android.privacy.interfaces;

import android.content.ClipData;
import android.content.ClipDescription;
import android.support.annotation.Nullable;

/**
 * The access mode is fixed when the wrapper is created, and every method needs "Pasteboard". The
 * text methods are deprecated in favour of the primary clip methods. getPrimaryClip and
 * getPrimaryClipDescription may return null.
 */
@RequiresPermission("Pasteboard")
public interface MtClipboardManager {

    /**
     * @see ClipboardManager#getText()
     */
    @Deprecated
    CharSequence getText();

    /**
     * @see ClipboardManager#hasText()
     */
    @Deprecated
    boolean hasText();

    /**
     * @see ClipboardManager#setText(CharSequence)
     */
    @Deprecated
    void setText(CharSequence text);

    /**
     * @see ClipboardManager#hasPrimaryClip()
     */
    boolean hasPrimaryClip();

    /**
     * @see ClipboardManager#setPrimaryClip(ClipData)
     */
    void setPrimaryClip(@android.support.annotation.NonNull ClipData clip);

    /**
     * @see ClipboardManager#getPrimaryClip()
     */
    @Nullable
    ClipData getPrimaryClip();

    /**
     * @see ClipboardManager#getPrimaryClipDescription()
     */
    @Nullable
    ClipDescription getPrimaryClipDescription();

    /**
     * Clears the current primary clip from the clipboard.
     *
     * @see ClipboardManager#clearPrimaryClip()
     */
    void clearPrimaryClip();
}
