/*
 * Holds one entry of a selectable city shop list: an id, a name, a parent id, a selected flag and
 * an array of ShopItem children. It moves these fields between the archive stream (decode), an
 * Android Parcel (writeToParcel and the private Parcel constructor), a DPObject and a Gson JSON
 * string. The child array passes through each form by way of ShopItem's own DECODER, CREATOR and
 * toDPObjectArray, so those members must stay compatible with the calls here. Both binary readers
 * loop over int tags, each followed by one value, until an end marker. Most methods first check
 * PatchProxy for a redirect.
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

/**
 * Unlike the other models, this class does not implement Serializable, so only the Parcel,
 * archive, DPObject and JSON paths apply to it.
 */
public class CityShopListItem implements Parcelable, Decodable {
    /**
     * Class-wide redirect read by every PatchProxy.isSupport check in the outer class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<CityShopListItem> DECODER = new DecodingFactory<CityShopListItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public CityShopListItem[] createArray(int size) {
            return new CityShopListItem[size];
        }

        // Hash 25343 gives a new empty CityShopListItem. Any other hash gives null.
        public CityShopListItem createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "31deccff6d4b7cc638430e1d0fce6bde", 4611686018427387904L)) {
                return (CityShopListItem) PatchProxy.accessDispatch(args, this, redirect, false, "31deccff6d4b7cc638430e1d0fce6bde");
            } else if (hash == 25343) {
                return new CityShopListItem();
            } else {
                return null;
            }
        }
    };
    public static final Creator<CityShopListItem> CREATOR = new Creator<CityShopListItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        // When no redirect applies, reading is handed to the private Parcel constructor.
        public CityShopListItem createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "d4750f2b91fb7043384adb98dbc8ca56", 4611686018427387904L)) {
                return (CityShopListItem) PatchProxy.accessDispatch(args, this, redirect, false, "d4750f2b91fb7043384adb98dbc8ca56");
            }
            return new CityShopListItem(parcel);
        }

        public CityShopListItem[] newArray(int size) {
            return new CityShopListItem[size];
        }
    };
    @SerializedName("itemName")
    public String itemName;
    @SerializedName("selected")
    public boolean selected;
    @SerializedName("itemId")
    public String itemId;
    /**
     * Filled through ShopItem.DECODER in decode and ShopItem.CREATOR in the Parcel constructor. It
     * stays null if its tag never arrives.
     */
    @SerializedName("childItems")
    public ShopItem[] childItems;
    @SerializedName("parentItemId")
    public String parentItemId;

    public int describeContents() {
        return 0;
    }

    /**
     * Reads hash and value pairs until readMemberHash returns a non-positive value. A field whose
     * hash is absent keeps its current value.
     */
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect = CityShopListItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3f442d2bf6dd923da75e8de5279731d2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3f442d2bf6dd923da75e8de5279731d2");
            return;
        }
        // Members are tagged by hash; a hash of 0 or less ends the object.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                // 39819 reads a ShopItem array, 46494 reads a boolean into selected, and the other
                // three known hashes read strings. For example, 45617 sets itemId.
                if (hash != 30356) {
                    if (hash != 39819) {
                        if (hash != 45617) {
                            if (hash != 46494) {
                                if (hash != 60946) {
                                    // Consumes the value of an unknown hash so that the next
                                    // readMemberHash starts on a hash.
                                    unarchiver.skipAny();
                                } else {
                                    this.itemName = unarchiver.readString();
                                }
                            } else {
                                this.selected = unarchiver.readBoolean();
                            }
                        } else {
                            this.itemId = unarchiver.readString();
                        }
                    } else {
                        this.childItems = unarchiver.readArray(ShopItem.DECODER);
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
     * Writes five tag and value pairs and then -1. The Parcel constructor expects these same tags
     * and value types.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = CityShopListItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "7a0643d5bf4af51300ab9a3a1a65c660", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "7a0643d5bf4af51300ab9a3a1a65c660");
            return;
        }
        parcel.writeInt(45617);
        parcel.writeString(this.itemId);
        parcel.writeInt(60946);
        parcel.writeString(this.itemName);
        parcel.writeInt(30356);
        parcel.writeString(this.parentItemId);
        parcel.writeInt(39819);
        // The flags given to this method are passed on to each child's writeToParcel. A null array
        // is written as a null marker and comes back null from createTypedArray.
        parcel.writeTypedArray(this.childItems, flags);
        parcel.writeInt(46494);
        // Parcel has no boolean field here, so selected is stored as the int 1 or 0.
        parcel.writeInt(this.selected ? 1 : 0);
        // End marker that ends the constructor's reading loop.
        parcel.writeInt(-1);
    }

    public CityShopListItem() {
    }

    /**
     * Reads tags until -1 and assigns each value to the field that matches its tag.
     */
    private CityShopListItem(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect = CityShopListItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "de8f2622f68bbd0f1b7d86e20fec6f51", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "de8f2622f68bbd0f1b7d86e20fec6f51");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 30356) {
                    if (tag != 39819) {
                        if (tag != 45617) {
                            if (tag != 46494) {
                                // An unmatched tag reads no value, so keeping the stream aligned
                                // depends on writeToParcel using only these five tags.
                                if (tag == 60946) {
                                    this.itemName = parcel.readString();
                                }
                            } else {
                                // Only 1 decodes as true. For example, a stored 1 gives true,
                                // while 0 or any other int gives false.
                                this.selected = parcel.readInt() == 1;
                            }
                        } else {
                            this.itemId = parcel.readString();
                        }
                    } else {
                        this.childItems = parcel.createTypedArray(ShopItem.CREATOR);
                    }
                } else {
                    this.parentItemId = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Returns null for a null or empty array. Otherwise it converts each non-null entry and keeps
     * null entries at the same index.
     */
    public static DPObject[] toDPObjectArray(CityShopListItem[] items) {
        Object[] args = {items};
        ChangeQuickRedirect changeQuickRedirect = CityShopListItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "6bdf1bd35da4b491ea9334353f0b7f4f", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true, "6bdf1bd35da4b491ea9334353f0b7f4f");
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
     * Builds a DPObject named "CityShopListItem". childItems is converted through
     * ShopItem.toDPObjectArray, so the nested array is stored as DPObjects rather than ShopItem
     * instances.
     */
    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CityShopListItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a7fd41ddc3cb3e9e1179b94c8df6be30", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a7fd41ddc3cb3e9e1179b94c8df6be30");
        }
        return new DPObject("CityShopListItem").edit().putString("itemId", this.itemId).putString("itemName", this.itemName).putString("parentItemId", this.parentItemId).putArray("childItems", ShopItem.toDPObjectArray(this.childItems)).putBoolean("selected", this.selected).build();
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = CityShopListItem.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e3f55657eda4db30a9d82f6f0b159b7f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e3f55657eda4db30a9d82f6f0b159b7f");
        }
        return new Gson().toJson(this);
    }
}
