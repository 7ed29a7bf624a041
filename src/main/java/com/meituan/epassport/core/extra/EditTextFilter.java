/*
 * Builds input filters for an EditText: one rejects any inserted chunk that is not made wholly of
 * letters, digits and underscores, and setFilter pairs it with a length cap and installs both on a
 * field. Each method first asks PatchProxy whether a replacement is registered through
 * changeQuickRedirect and, if so, returns that result instead of running its own body.
 */
package com.meituan.epassport.core.extra;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class EditTextFilter {
    /**
     * Static hook handed to every PatchProxy.isSupport and accessDispatch call in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public EditTextFilter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8bc1422a5981467506370038ce0c3319", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8bc1422a5981467506370038ce0c3319", new Class[0], Void.TYPE);
        }
    }

    public static InputFilter getFilterSpecialText() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "8ff0515422224112178a5fdb95a1e493", 4611686018427387904L, new Class[0], InputFilter.class)) {
            return (InputFilter) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "8ff0515422224112178a5fdb95a1e493", new Class[0], InputFilter.class);
        }
        // Rejects any input that contains characters other than letters, digits and underscores
        return (source, start, end, dest, dstart, dend) -> {
            if (PatchProxy.isSupport(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, null, changeQuickRedirect, true, "75b411cfef6ab5405447d30dc843a272", 4611686018427387904L, new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class)) {
                return (CharSequence) PatchProxy.accessDispatch(new Object[]{source, new Integer(start), new Integer(end), dest, new Integer(dstart), new Integer(dend)}, null, changeQuickRedirect, true, "75b411cfef6ab5405447d30dc843a272", new Class[]{CharSequence.class, Integer.TYPE, Integer.TYPE, Spanned.class, Integer.TYPE, Integer.TYPE}, CharSequence.class);
            }
            // The pattern is compiled again on each call and tested against the whole source text.
            // Pasting "ab-c" makes matches() fail, so the chunk is replaced by "" and nothing is
            // inserted.
            Pattern p = Pattern.compile("[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_]+");
            Matcher m = p.matcher(source.toString());
            // A deletion arrives with an empty source, which the "+" pattern does not match, so ""
            // is returned. That is the same empty replacement the deletion asked for, so deleting
            // still works.
            if (!m.matches()) {
                return "";
            } else {
                // Null tells the framework to keep the source unchanged.
                return null;
            }
        };
    }

    public static void setFilter(EditText editText, int length) {
        if (PatchProxy.isSupport(new Object[]{editText, new Integer(length)}, null, changeQuickRedirect, true, "727b6aa7f597409d941265df12a4ed33", 4611686018427387904L, new Class[]{EditText.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{editText, new Integer(length)}, null, changeQuickRedirect, true, "727b6aa7f597409d941265df12a4ed33", new Class[]{EditText.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        if (editText != null) {
            // setFilters replaces any filters set earlier. The character check runs first, then
            // LengthFilter trims what remains so the field holds at most length characters. A null
            // editText is silently ignored.
            InputFilter[] filters = {EditTextFilter.getFilterSpecialText(),
                    new InputFilter.LengthFilter(length)
            };
            editText.setFilters(filters);
        }
    }
}
