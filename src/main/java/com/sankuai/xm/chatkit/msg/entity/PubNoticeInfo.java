/*
 * Public notice data holder with public fields. Its toString prints all five fields in declared
 * order, each in single quotes, and a null field shows as 'null'.
 */
package com.sankuai.xm.chatkit.msg.entity;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PubNoticeInfo {
    public String title;
    public String image;
    public String content;
    public String link;
    public String imagePath;
    public static ChangeQuickRedirect changeQuickRedirect;

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When PatchProxy reports a redirect registered through changeQuickRedirect, its
        // dispatched result is returned instead of the local concatenation.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6bccb13b2e4166f404282f807fc8274e", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6bccb13b2e4166f404282f807fc8274e");
        }
        return "ChatKitPubNoticeInfo{" + "title='" + this.title + '\'' + ", image='" + this.image + '\'' + ", content='" + this.content + '\'' + ", link='" + this.link + '\'' + ", imagePath='" + this.imagePath + '\'' + '}';
    }
}
