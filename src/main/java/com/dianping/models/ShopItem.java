/*
 * Holds a selectable item with an id, a parent id, a name and a selected flag, and converts it
 * among an archive stream, a tagged Android Parcel, a DPObject and Gson JSON. DECODER creates a
 * blank instance that decode fills from member hashes. CREATOR builds one straight from a parcel
 * through the private constructor, which reads the tags that writeToParcel emits. Most methods
 * first let PatchProxy take the call and run their own body only when it does not.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DPObject;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ShopItem implements Parcelable, Decodable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final DecodingFactory<ShopItem> DECODER = new DecodingFactory<ShopItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShopItem[] createArray(int size) {
            return new ShopItem[size];
        }

        // Returns a new blank ShopItem only for this type's hash value and null for any other;
        // decode then populates the returned object.
        public ShopItem createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "87e1300806eb9681981049171e3be02c", 4611686018427387904L)) {
                return (ShopItem) PatchProxy.accessDispatch(args, this, redirect, false, "87e1300806eb9681981049171e3be02c");
            } else if (hash == 11273) {
                return new ShopItem();
            } else {
                return null;
            }
        }
    };
    public static final Creator<ShopItem> CREATOR = new Creator<ShopItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public ShopItem createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "527ec0a0878b0b6cea712903f47746c1", 4611686018427387904L)) {
                return (ShopItem) PatchProxy.accessDispatch(args, this, redirect, false, "527ec0a0878b0b6cea712903f47746c1");
            }
            return new ShopItem(parcel);
        }

        public ShopItem[] newArray(int size) {
            return new ShopItem[size];
        }
    };
    @SerializedName("itemName")
    public String itemName;
    @SerializedName("selected")
    public boolean selected;
    @SerializedName("itemId")
    public String itemId;
    @SerializedName("parentItemId")
    public String parentItemId;

    /**
     * The selected flag starts false and the three Strings start null until decode or a caller
     * sets them.
     */
    public ShopItem() {}

    /**
     * Reads tag/value pairs in any order until the -1 tag. The nested ifs act as a switch over the
     * four tags, and a tag that matches none of them reads no value, so each tag written by
     * writeToParcel needs a branch here.
     */
    private ShopItem(Parcel parcel) {
        Object[] args = new Object[]{parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "98f408925ffcef872803bdfdf40ba06a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "98f408925ffcef872803bdfdf40ba06a");
            return;
        }
        // Each value is preceded by its field tag; -1 ends the record
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 30356) {
                    if (tag != 45617) {
                        if (tag != 46494) {
                            if (tag == 60946) {
                                this.itemName = parcel.readString();
                            }
                        } else {
                            // The flag travels as an int: 1 reads as true and any other value, 0
                            // included, reads as false. writeToParcel only ever writes 1 or 0.
                            this.selected = parcel.readInt() == 1;
                        }
                    } else {
                        this.itemId = parcel.readString();
                    }
                } else {
                    this.parentItemId = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    /**
     * Reads members until readMemberHash returns zero or less. Unknown hashes go to skipAny so the
     * stream stays aligned, and members that are absent leave their fields as they were.
     */
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "9ef7f15978c6c7e1b6dd11d4865b4733", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "9ef7f15978c6c7e1b6dd11d4865b4733");
            return;
        }
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                if (hash != 30356) {
                    if (hash != 45617) {
                        if (hash != 46494) {
                            if (hash != 60946) {
                                unarchiver.skipAny();
                            } else {
                                this.itemName = unarchiver.readString();
                            }
                        } else {
                            // The archive carries a real boolean here, whereas the parcel path
                            // stores the same flag as an int.
                            this.selected = unarchiver.readBoolean();
                        }
                    } else {
                        this.itemId = unarchiver.readString();
                    }
                } else {
                    this.parentItemId = unarchiver.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Keeps element positions and maps null elements to null, so [x, null] becomes [x converted,
     * null]. A null or empty input returns null rather than an empty array.
     */
    public static DPObject[] toDPObjectArray(ShopItem[] items) {
        Object[] args = {items};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "773c2097ac9d93e31e061ae2f0c6ea5e", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, redirect, true, "773c2097ac9d93e31e061ae2f0c6ea5e");
        } else if (items == null || items.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[items.length];
            for (int i = 0; i < items.length; i++) {
                if (items[i] != null) {
                    objects[i] = items[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    /**
     * Writes four tag/value pairs, then the -1 end marker. For example, selected == true is
     * written as its tag followed by 1, and false as the tag followed by 0.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d4d7f7b427877b03501b457f4ab45efc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d4d7f7b427877b03501b457f4ab45efc");
            return;
        }
        parcel.writeInt(30356);
        parcel.writeString(this.parentItemId);
        parcel.writeInt(46494);
        parcel.writeInt(this.selected ? 1 : 0);
        parcel.writeInt(60946);
        parcel.writeString(this.itemName);
        parcel.writeInt(45617);
        parcel.writeString(this.itemId);
        // Ends the record; the constructor's loop returns only when it reads this value.
        parcel.writeInt(-1);
    }

    /**
     * Builds a DPObject named ShopItem whose keys equal the JSON names, with selected stored as a
     * boolean rather than the int used in parcels.
     */
    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d8b1977eb718cd64492efc22797f47c7", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, redirect, false, "d8b1977eb718cd64492efc22797f47c7");
        }
        return new DPObject("ShopItem").edit().putString("parentItemId", this.parentItemId).putBoolean("selected", this.selected).putString("itemName", this.itemName).putString("itemId", this.itemId).build();
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (!PatchProxy.isSupport(args, this, redirect, false, "c89dbcdedfa7401da4939e53e90d2f16", 4611686018427387904L)) {
            return new Gson().toJson(this);
        }
        return (String) PatchProxy.accessDispatch(args, this, redirect, false, "c89dbcdedfa7401da4939e53e90d2f16");
    }
}
