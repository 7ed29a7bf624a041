/*
 * Builds input filters for an EditText: one admits only letters, digits and underscores, and it is
 * combined with a length cap.
 */
package com.meituan.epassport.base.extra;

import android.text.InputFilter;
import android.text.Spanned;
import android.widget.EditText;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.regex.Pattern;

public class EditTextFilter {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static InputFilter getFilterSpecialText() {
        // Rejects any input that is not made only of letters, digits and underscores
        return (CharSequence source, int start, int end, Spanned dest, int dstart, int dend) -> {
            Object[] objArr = {source, Integer.valueOf(start), Integer.valueOf(end), dest, Integer.valueOf(dstart), Integer.valueOf(dend)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, null, redirect, true, "4535146a469cf7ac1c027c1bfab5d87a", 4611686018427387904L)) {
                return (CharSequence) PatchProxy.accessDispatch(objArr, null, redirect, true, "4535146a469cf7ac1c027c1bfab5d87a");
            }
            // Only the inserted source is tested, taken whole rather than from start to end.
            // Pasting "ab-c" therefore rejects all four characters. Returning "" drops the
            // insertion and null keeps it. An empty source, as on deletion, fails the + match, and
            // the returned "" leaves the deletion unchanged. The pattern is compiled again on
            // every edit.
            if (!Pattern.compile("[0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_]+").matcher(source.toString()).matches()) {
                return "";
            }
            return null;
        };
    }

    /**
     * Replaces any filters already on the view with these two, and the character check runs before
     * the length cap. A null view is ignored.
     */
    public static void setFilter(EditText editText, int lengthLimit) {
        Object[] objArr = {editText, Integer.valueOf(lengthLimit)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, redirect, true, "34b74b3b7fba7300bbf6a1e1a672473f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, redirect, true, "34b74b3b7fba7300bbf6a1e1a672473f");
        } else if (editText != null) {
            editText.setFilters(new InputFilter[]{getFilterSpecialText(), new InputFilter.LengthFilter(lengthLimit)});
        }
    }
}
