/*
 * Pairs a firstShop string with an array of CityShopListItem entries and converts the pair between
 * the archive format (DECODER plus decode), a DPObject, an Android Parcel (writeToParcel, CREATOR
 * and the private constructor) and Gson JSON. Nested entries are handled by CityShopListItem: its
 * DECODER during decode, its toDPObjectArray in toDPObject and its CREATOR when reading the
 * Parcel. The Parcel form tags each value with an int and ends with -1, and the reading
 * constructor matches the same two tags, so both sides have to change together. Most methods first
 * check PatchProxy and return a dispatched result when it applies.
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

public class ImShopListItem implements Parcelable, Decodable {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static final DecodingFactory<ImShopListItem> DECODER;
    public static final Parcelable.Creator<ImShopListItem> CREATOR;
    @SerializedName("firstShop")
    public String firstShop;
    /**
     * Stays null after decode if the archive has no member 29176; on the Parcel path a null array
     * is written and read back as null.
     */
    @SerializedName("shopListData")
    public CityShopListItem[] shopListData;

    static {
        DECODER = new DecodingFactory<ImShopListItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ImShopListItem[] createArray(int size) {
                return new ImShopListItem[size];
            }

            // Only hash 44567 yields a new, empty instance; every other hash returns null.
            public ImShopListItem createInstance(int hash) {
                Object[] args = {new Integer(hash)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "dfea7d666fd8a57962275da7d527ee0d",
                        4611686018427387904L)) {
                    return (ImShopListItem) PatchProxy.accessDispatch(args, this, redirect, false,
                            "dfea7d666fd8a57962275da7d527ee0d");
                }
                if (hash == 44567) {
                    return new ImShopListItem();
                }
                return null;
            }
        };
        CREATOR = new Parcelable.Creator<ImShopListItem>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ImShopListItem[] newArray(int size) {
                return new ImShopListItem[size];
            }

            public ImShopListItem createFromParcel(Parcel parcel) {
                Object[] args = {parcel};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "7be34212bc67fad7727bbab7bbc10543",
                        4611686018427387904L)) {
                    return (ImShopListItem) PatchProxy.accessDispatch(args, this, redirect, false,
                            "7be34212bc67fad7727bbab7bbc10543");
                }
                return new ImShopListItem(parcel);
            }
        };
    }

    /**
     * Same rule as in ImSendUnitDo: a null or empty input gives null, and null slots stay null at
     * the same index in the result.
     */
    public static DPObject[] toDPObjectArray(ImShopListItem[] items) {
        Object[] args = {items};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3b6b67eacd4a721d4d1550616acd172e",
                4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, redirect, true,
                    "3b6b67eacd4a721d4d1550616acd172e");
        } else if (items == null || items.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[items.length];
            int length = items.length;
            for (int i = 0; i < length; i++) {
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
     * Members other than 20011 and 29176 are passed to skipAny, so their values are consumed
     * without being stored.
     */
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0366cf9934941459a9481faedbb781d2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0366cf9934941459a9481faedbb781d2");
            return;
        }
        // Reads tagged members until a non-positive tag ends the object; unknown members are skipped.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                switch (hash) {
                    case 20011:
                        this.firstShop = unarchiver.readString();
                        break;
                    case 29176:
                        // Each element is built through CityShopListItem.DECODER, so what the
                        // nested entries hold depends on that class's own decode.
                        this.shopListData = unarchiver.readArray(CityShopListItem.DECODER);
                        break;
                    default:
                        unarchiver.skipAny();
                        break;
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
     * Keys here are camelCase ("shopListData", "firstShop"), and the nested array goes through
     * CityShopListItem.toDPObjectArray before putArray.
     */
    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "938f021ce9abd56b202ff242d49a22cb",
                4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, redirect, false,
                    "938f021ce9abd56b202ff242d49a22cb");
        }
        return new DPObject("ImShopListItem").edit().putArray("shopListData", CityShopListItem.toDPObjectArray(this.shopListData))
                .putString("firstShop", this.firstShop).generate();
    }

    /**
     * shopListData is written before firstShop; this order is free because the reading constructor
     * picks each field by its tag.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "85c7c1c7f03d46f04be702d02a957144",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "85c7c1c7f03d46f04be702d02a957144");
            return;
        }
        // Each value is preceded by its tag; -1 marks the end.
        parcel.writeInt(29176);
        // writeTypedArray records a null array as length -1, and createTypedArray turns that back
        // into null, so a null shopListData survives the round trip. The flags are passed on to
        // each element.
        parcel.writeTypedArray(this.shopListData, flags);
        parcel.writeInt(20011);
        parcel.writeString(this.firstShop);
        // This end marker stops the reading loop; it must stay the last value written.
        parcel.writeInt(-1);
    }

    /**
     * Used by DECODER.createInstance; both fields start as null.
     */
    public ImShopListItem() {
    }

    /**
     * Gson walks into shopListData and serialises each CityShopListItem's fields as nested JSON
     * under the "shopListData" key.
     */
    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b1d8f146207119c9c41efc9baf88922b",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b1d8f146207119c9c41efc9baf88922b");
        }
        return new Gson().toJson(this);
    }

    /**
     * Reads tag/value pairs until the -1 marker; tag 29176 rebuilds the array through
     * CityShopListItem.CREATOR, which reads each element's own tagged data.
     */
    private ImShopListItem(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4ba85d1f79e23c4b8b5809007db92ef6",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "4ba85d1f79e23c4b8b5809007db92ef6");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                switch (tag) {
                    case 20011:
                        this.firstShop = parcel.readString();
                        break;
                    case 29176:
                        this.shopListData = parcel.createTypedArray(CityShopListItem.CREATOR);
                        break;
                }
            } else {
                return;
            }
        }
    }
}
