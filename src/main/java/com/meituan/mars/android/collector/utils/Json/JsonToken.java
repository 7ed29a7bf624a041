/*
 * Holds one lexical unit produced by JsonLexer: an integer kind code, which JsonDeserializer2
 * compares against, and the token's text.
 */
package com.meituan.mars.android.collector.utils.Json;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class JsonToken {
    public static ChangeQuickRedirect quickRedirect;
    /**
     * Kind code set by JsonLexer; for example, 0 is '{' and 10 is the end of input.
     */
    public int type;
    /**
     * The token's text: the unescaped string contents, the number's characters, "true" or "false",
     * or the punctuation itself; it is null for the null literal.
     */
    public String value;

    public JsonToken(int type, String value) {
        Object[] objArr = {new Integer(type), value};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "422c82d85210cc5225a28c9c2bf410a7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "422c82d85210cc5225a28c9c2bf410a7");
            return;
        }
        this.type = type;
        this.value = value;
    }

    public String getValue() {
        return this.value;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0eb8d1f0592ed64df82544e9ce9fa031", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0eb8d1f0592ed64df82544e9ce9fa031");
        }
        // Returns value, which is null for a null-literal token.
        return getValue();
    }
}
