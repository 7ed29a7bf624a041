/*
 * Keeps one Context, set by init, and reads or writes the system clipboard through it. Until init
 * has run with a non-null context, reads return null and copies do nothing.
 */
package com.meituan.android.clipboard;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;

/**
 * The app's one way to the system clipboard. Each call names the business that makes it (its
 * token, such as "knb"), which becomes the label of what it copies.
 */
public class ClipboardUtil {
    private static volatile Context appContext;

    public static void init(Context context) {
        if (context != null) {
            // The application context is kept rather than the caller's, so the static field never
            // holds an Activity alive.
            appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    /** The clipboard's text, or null before init or when it holds none. */
    public static CharSequence getPasteText(String token) {
        ClipboardManager manager = manager();
        if (manager == null || !manager.hasPrimaryClip()) {
            return null;
        }
        ClipData clip = manager.getPrimaryClip();
        if (clip == null || clip.getItemCount() == 0) {
            return null;
        }
        // Only the first item is read; coerceToText also turns a URI or intent item into text.
        return clip.getItemAt(0).coerceToText(appContext);
    }

    public static void copyText(CharSequence text, String token) {
        ClipboardManager manager = manager();
        if (manager != null) {
            // The token becomes the clip's label, and the new clip replaces whatever the clipboard
            // held.
            manager.setPrimaryClip(ClipData.newPlainText(token, text));
        }
    }

    private static ClipboardManager manager() {
        Context context = appContext;
        // The volatile field is read once into a local, so the null check and the lookup see the
        // same value.
        return context == null ? null : (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
    }
}
