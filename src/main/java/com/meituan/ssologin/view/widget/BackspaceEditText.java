/*
 * An EditText that routes input-method deletions through a key event. onCreateInputConnection
 * wraps the platform InputConnection in BackspaceInputConnection. That wrapper passes text commits
 * and composing through unchanged, but turns each deleteSurroundingText call into one KEYCODE_DEL
 * key-down dispatched on the owning BackspaceEditText. Code that watches key events on this view,
 * such as an OnKeyListener, therefore also sees backspaces from keyboards that delete text
 * directly instead of sending keys.
 */
package com.meituan.ssologin.view.widget;

import android.content.Context;
import android.view.KeyEvent;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputConnection;
import android.view.inputmethod.InputConnectionWrapper;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class BackspaceEditText extends EditText {

    public static ChangeQuickRedirect changeQuickRedirect;

    public BackspaceEditText(Context context) {
        super(context);
        // In each method here, a supported PatchProxy redirect takes over the call and the
        // original body is skipped; in constructors this happens only after the superclass
        // constructor has already run.
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "6a1df3e3c793ddfd655c0965574056b9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "6a1df3e3c793ddfd655c0965574056b9");
            return;
        }
    }

    @Override
    public InputConnection onCreateInputConnection(EditorInfo outAttrs) {
        if (PatchProxy.isSupport(new Object[]{outAttrs}, this, changeQuickRedirect, false, "b195378d845c5d0716e5b6714276a6d1", 4611686018427387904L)) {
            return (InputConnection) PatchProxy.accessDispatch(new Object[]{outAttrs}, this, changeQuickRedirect, false, "b195378d845c5d0716e5b6714276a6d1");
        }
        // The wrapper keeps a reference back to this view so that deletions can be replayed as key
        // events on it.
        return new BackspaceInputConnection(super.onCreateInputConnection(outAttrs), this);
    }

    private static class BackspaceInputConnection extends InputConnectionWrapper {

        public static ChangeQuickRedirect changeQuickRedirect;
        public BackspaceEditText editText;

        public BackspaceInputConnection(InputConnection target, BackspaceEditText editText) {
            // The true flag makes the wrapper mutable, so its target connection can later be
            // swapped with setTarget.
            super(target, true);
            if (PatchProxy.isSupport(new Object[]{target, editText}, this, changeQuickRedirect, false, "c4d3b88c81fef926817609740ff771bd", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{target, editText}, this, changeQuickRedirect, false, "c4d3b88c81fef926817609740ff771bd");
                return;
            }

            this.editText = editText;
        }

        @Override
        public boolean commitText(CharSequence text, int newCursorPosition) {
            if (PatchProxy.isSupport(new Object[]{text, new Integer(newCursorPosition)}, this, changeQuickRedirect, false, "a2f7ae9e110e57c2a1e11a580ba57b9b", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{text, new Integer(newCursorPosition)}, this, changeQuickRedirect, false, "a2f7ae9e110e57c2a1e11a580ba57b9b");
            }
            return super.commitText(text, newCursorPosition);
        }

        @Override
        public boolean finishComposingText() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "338d5a14dc9f7252bd9e5419e5b9b72e", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "338d5a14dc9f7252bd9e5419e5b9b72e");
            }
            return super.finishComposingText();
        }

        @Override
        public boolean deleteSurroundingText(int beforeLength, int afterLength) {
            if (PatchProxy.isSupport(new Object[]{new Integer(beforeLength), new Integer(afterLength)}, this, changeQuickRedirect, false, "736a1c3faf95131f1e1c5d45c131782d", 4611686018427387904L)) {
                return (boolean) PatchProxy.accessDispatch(new Object[]{new Integer(beforeLength), new Integer(afterLength)}, this, changeQuickRedirect, false, "736a1c3faf95131f1e1c5d45c131782d");
            }

            // beforeLength and afterLength are not used. A request to delete 3 characters before
            // and 0 after still produces one DEL key-down, which the view's normal key handling
            // treats as a single backspace. Only ACTION_DOWN is sent, with no matching key-up.
            editText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
            // Reports success whatever the key event did, so the input method treats the deletion
            // as done.
            return true;
        }
    }

}
