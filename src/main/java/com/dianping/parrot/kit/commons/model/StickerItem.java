/*
 * Holds one sticker as a category and name pair and builds a "category/name" identifier from them.
 * Each guarded method first asks PatchProxy, through the shared static changeQuickRedirect,
 * whether a replacement is registered, and if so returns the dispatched result instead of running
 * its own body. equals and hashCode compare the same two fields, so equal items hash alike.
 */
package com.dianping.parrot.kit.commons.model;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StickerItem {
    /**
     * Static hook read by every guarded method below; what PatchProxy reports for it decides
     * whether a method body is bypassed.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private String category;
    private String name;

    public StickerItem(String category, String name) {
        Object[] args = {category, name};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When the dispatch takes over construction, the method returns before the fields are
        // assigned, so category and name stay null.
        if (PatchProxy.isSupport(args, this, redirect, false, "ef89b61ffe43d0610f51fa12f617c792", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ef89b61ffe43d0610f51fa12f617c792");
            return;
        }
        this.category = category;
        this.name = name;
    }

    public String getIdentifier() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "675d27f245b91e6f07aa4f41911c2d22", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "675d27f245b91e6f07aa4f41911c2d22");
        }
        // Example: category "emoji" and name "smile" give "emoji/smile".
        return this.category + "/" + this.name;
    }

    public String getCategory() {
        return this.category;
    }

    public String getName() {
        return this.name;
    }

    @Override
    public boolean equals(Object other) {
        Object[] args = {other};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "179a070803ec6e85eac4982195e71ced", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "179a070803ec6e85eac4982195e71ced")).booleanValue();
        } else if (other == null || !(other instanceof StickerItem)) {
            return false;
        } else {
            StickerItem stickerItem = (StickerItem) other;
            return stickerItem.getCategory().equals(this.category) && stickerItem.getName().equals(this.name);
        }
    }

    @Override
    public int hashCode() {
        // Unlike the other methods, hashCode has no PatchProxy check. A null field counts as 0, so
        // the result is 31 times the category hash plus the name hash, and 0 when both are null.
        int result = this.category != null ? this.category.hashCode() : 0;
        return 31 * result + (this.name != null ? this.name.hashCode() : 0);
    }
}
