/*
 * Offers the same clipboard operations as MtClipboardManager, except that the access mode is
 * passed on every call instead of being fixed when the wrapper is made.
 * IPrivacySystemFactory.createPrivateClipboardManager takes only a Context and returns this type,
 * while createClipboardManager takes the mode up front. setText and setPrimaryClip take the mode
 * as their first argument, before the data.
 */
package com.meituan.android.privacy.interfaces;

import android.content.ClipData;
import android.content.ClipDescription;
import android.support.annotation.Nullable;

/**
 * The Pasteboard label covers every method, including writes and clearing, not just reads.
 */
@RequiresPermission("Pasteboard")
public interface MtClipboardManager2 {

    /**
     * @see ClipboardManager#getText()
     */
    @Deprecated
    CharSequence getText(String accessMode);

    /**
     * @see ClipboardManager#hasText()
     */
    @Deprecated
    boolean hasText(String accessMode);

    /**
     * @see ClipboardManager#setText(CharSequence)
     */
    @Deprecated
    void setText(String accessMode, CharSequence text);

    /**
     * @see ClipboardManager#hasPrimaryClip()
     */
    boolean hasPrimaryClip(String accessMode);

    /**
     * @see ClipboardManager#setPrimaryClip(ClipData)
     */
    void setPrimaryClip(String accessMode, @android.support.annotation.NonNull ClipData clip);

    /**
     * @see ClipboardManager#getPrimaryClip()
     */
    @Nullable
    ClipData getPrimaryClip(String accessMode);

    /**
     * @see ClipboardManager#getPrimaryClipDescription()
     */
    @Nullable
    ClipDescription getPrimaryClipDescription(String accessMode);

    /**
     * Clears the current primary clip from the clipboard.
     *
     * @see ClipboardManager#clearPrimaryClip()
     */
    void clearPrimaryClip(String accessMode);
}
