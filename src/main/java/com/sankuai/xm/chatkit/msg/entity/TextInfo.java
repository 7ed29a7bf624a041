/*
 * Text message data: the text as a CharSequence plus font name, font size, bold flag, cipher type
 * and long-text flag. A toString renders every field, and a registered PatchProxy redirect can
 * replace its result.
 */
package com.sankuai.xm.chatkit.msg.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TextInfo {
    public CharSequence text;
    public String fontName;
    public int fontSize;
    public boolean bold;
    public short cipherType;

    public boolean longText;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c3ddf59dba97d7672c952f18dde9335f", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c3ddf59dba97d7672c952f18dde9335f");
        }
        // text is concatenated through its own toString, so any spans on it are dropped;
        // cipherType prints as a plain number, for example cipher_type=1.
        return "ChatKitTextInfo{" + "text='" + this.text + '\'' + ", fontName='" + this.fontName + '\'' + ", fontSize=" + this.fontSize + ", bold=" + this.bold + ", cipher_type=" + ((int) this.cipherType) + ", isLongText=" + this.longText + '}';
    }
}
