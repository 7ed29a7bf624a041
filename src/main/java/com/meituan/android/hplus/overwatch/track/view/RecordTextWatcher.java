/*
 * Records an edit action for a view each time its text changes, through a TextWatcher whose only
 * working callback is afterTextChanged. The view is held through a WeakReference so the watcher
 * does not keep it alive. getInstance caches one watcher, for the view that was requested most
 * recently.
 */
package com.meituan.android.hplus.overwatch.track.view;

import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;

import com.meituan.android.hplus.overwatch.track.action.Recorder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public final class RecordTextWatcher implements TextWatcher {
    public static ChangeQuickRedirect changeQuickRedirect;
    private WeakReference<View> view;

    /**
     * Only one watcher is cached at a time; asking for a different view replaces it.
     */
    private static RecordTextWatcher instance;

    public RecordTextWatcher(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, this, changeQuickRedirect, false, "517fcfcab358a7850a5cdd5e98e5a2c3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{view}, this, changeQuickRedirect, false, "517fcfcab358a7850a5cdd5e98e5a2c3");
            return;
        }

        this.view = new WeakReference<>(view);
    }

    public static RecordTextWatcher getInstance(View view) {
        if (PatchProxy.isSupport(new Object[]{view}, null, changeQuickRedirect, true, "f9dc9e069b017a8caf891dab4137d49e", 4611686018427387904L)) {
            return (RecordTextWatcher) PatchProxy.accessDispatch(new Object[]{view}, null, changeQuickRedirect, true, "f9dc9e069b017a8caf891dab4137d49e");
        }

        // Reuse requires the cached watcher to wrap the very same view object. For example,
        // getInstance(a) called twice returns one watcher, and getInstance(b) then replaces it. A
        // later getInstance(a) builds a new watcher, as does any call made after a's view was
        // collected.
        if (instance == null || instance.view == null || instance.view.get() != view) {
            synchronized (RecordTextWatcher.class) {
                if (instance == null || instance.view == null || instance.view.get() != view) {
                    instance = new RecordTextWatcher(view);
                }
            }
        }
        return instance;
    }

    /**
     * Left empty because the edit is recorded once per change, in afterTextChanged.
     */
    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {


    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // When a patch redirect is installed, PatchProxy runs in place of this body.
        if (PatchProxy.isSupport(new Object[]{s}, this, changeQuickRedirect, false, "d856e66f71a88068ebf88bc2b77bde28", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{s}, this, changeQuickRedirect, false, "d856e66f71a88068ebf88bc2b77bde28");
            return;
        }

        if (view != null) {
            View target = view.get();
            // Nothing is recorded once the view has been garbage-collected.
            if (target != null) {
                Recorder.recordAction(target, Recorder.ACTION_EDIT);
            }
        }
    }
}
