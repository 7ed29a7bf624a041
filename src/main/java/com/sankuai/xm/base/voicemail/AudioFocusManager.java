/*
 * Requests transient audio focus on the music stream and turns the system's focus changes into
 * pause or resume calls on a caller's FocusListener. All state is static and shared: the
 * AudioManager is looked up once from the first Context given, one OnAudioFocusChangeListener is
 * built once and reused, and currentListener is replaced on every request. abandonFocus gives
 * focus back through that same reused listener, so calling it before any requestFocus does
 * nothing. Each method first asks PatchProxy whether a patch handles the call and, if so, returns
 * the dispatched result instead of running its body.
 */
package com.sankuai.xm.base.voicemail;

import android.content.Context;
import android.media.AudioManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AudioFocusManager {

    public static ChangeQuickRedirect redirect;
    /**
     * Filled from the Context of the first requestFocus call; contexts passed later are not used
     * for the lookup.
     */
    private static AudioManager audioManager;
    /**
     * AudioManager matches an abandon to its request by listener object, so this one instance is
     * kept and passed to both calls.
     */
    private static AudioManager.OnAudioFocusChangeListener focusListener;
    /**
     * Read by the focus callback at the time each change arrives, not when focus was requested.
     */
    private static FocusListener currentListener;

    public interface FocusListener {
        void resume();
        void pause();
    }

    public static int requestFocus(Context context,
                                   final FocusListener listener) {
        Object[] objArr = {context, listener};
        ChangeQuickRedirect changeQuickRedirect = redirect;
        // When a patch is present its result is returned and nothing below runs, so the cached
        // fields stay as they were.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6f057f6eb1bf0cf33e5976cf98a0171d", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6f057f6eb1bf0cf33e5976cf98a0171d")).intValue();
        }
        if (audioManager == null) {
            audioManager = (AudioManager)
                    context.getSystemService(Context.AUDIO_SERVICE);
        }
        // Built only on the first call; focus changes go to the FocusListener given by the
        // most recent call.
        currentListener = listener;
        if (focusListener == null) {
            focusListener = new AudioManager.OnAudioFocusChangeListener() {
                public static ChangeQuickRedirect redirect;

                @Override
                public void onAudioFocusChange(int focusChange) {
                    Object[] objArr2 = {Integer.valueOf(focusChange)};
                    ChangeQuickRedirect changeQuickRedirect2 = redirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect2, false, "0cc8ecc29cbed7d433e5fc9fd28bf0a7", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect2, false, "0cc8ecc29cbed7d433e5fc9fd28bf0a7");
                        return;
                    }
                    // Losses pause and gains resume; AUDIOFOCUS_NONE and others are ignored.
                    switch (focusChange) {
                        case AudioManager.AUDIOFOCUS_LOSS:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_LOSS_TRANSIENT_CAN_DUCK:
                            // currentListener is null when requestFocus was passed a null
                            // listener; the change is then dropped.
                            if (currentListener != null) {
                                currentListener.pause();
                                return;
                            }
                            return;
                        case AudioManager.AUDIOFOCUS_NONE:
                        default:
                            return;
                        case AudioManager.AUDIOFOCUS_GAIN:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT:
                        case AudioManager.AUDIOFOCUS_GAIN_TRANSIENT_MAY_DUCK:
                            if (currentListener != null) {
                                currentListener.resume();
                                return;
                            }
                            return;
                    }
                }
            };
        }
        // Returns AUDIOFOCUS_REQUEST_GRANTED or AUDIOFOCUS_REQUEST_FAILED from AudioManager; a
        // transient gain tells other apps that focus should come back soon.
        return audioManager.requestAudioFocus(focusListener,
                AudioManager.STREAM_MUSIC,
                AudioManager.AUDIOFOCUS_GAIN_TRANSIENT);
    }

    public static void abandonFocus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9a0df7102ae1af7b41743541bfc25557", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9a0df7102ae1af7b41743541bfc25557");
        } else if (audioManager != null && focusListener != null) {
            audioManager.abandonAudioFocus(focusListener);
        }
    }
}
