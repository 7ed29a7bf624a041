/*
 * Holds one unit's text, type and price fields and converts them between four forms: the archive
 * format (created through DECODER, then filled by decode), a DPObject built by toDPObject, an
 * Android Parcel (written by writeToParcel, read back through CREATOR and the private
 * constructor), and a Gson JSON string. DECODER hands out a blank instance only for hash 35560,
 * and decode then fills it member by member. In the Parcel form each value follows an int tag and
 * the data ends with -1, so the writer and the reading constructor must change together. Most
 * methods first ask PatchProxy whether a replacement applies and, if so, return its dispatched
 * result instead.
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

import java.io.Serializable;

/**
 * Also implements Serializable, so Java serialization carries only the ten instance fields; the
 * static DECODER, CREATOR and changeQuickRedirect are not part of it.
 */
public class ImSendUnitDo implements Parcelable, Decodable, Serializable {
    /**
     * Passed to every PatchProxy.isSupport and accessDispatch call in this class's own methods;
     * each anonymous factory below declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Given to Unarchiver readers to create instances that decode then fills, as ImShopListItem
     * does with CityShopListItem.DECODER in readArray.
     */
    public static final DecodingFactory<ImSendUnitDo> DECODER;
    public static final Parcelable.Creator<ImSendUnitDo> CREATOR;
    @SerializedName("extraData")
    public String extraData;
    @SerializedName("unitName")
    public String unitName;
    @SerializedName("shopType")
    public int shopType;
    @SerializedName("imSendUnitType")
    public int imSendUnitType;
    @SerializedName("desc")
    public String desc;
    @SerializedName("marketPrice")
    public double marketPrice;
    @SerializedName("salePrice")
    public double salePrice;
    @SerializedName("imageUrl")
    public String imageUrl;
    @SerializedName("title")
    public String title;
    @SerializedName("bizId")
    public String bizId;

    static {
        DECODER = new DecodingFactory<ImSendUnitDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ImSendUnitDo[] createArray(int size) {
                return new ImSendUnitDo[size];
            }

            // Returns a fresh, empty instance only when the hash is 35560; any other hash gives
            // null, so a caller has to check for null before decoding into the result.
            public ImSendUnitDo createInstance(int hash) {
                Object[] args = {new Integer(hash)};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                // When PatchProxy reports support for this method's key, the dispatched result is
                // returned and the body below does not run.
                if (PatchProxy.isSupport(args, this, redirect, false, "87ea6608d0c2d32bd32c6360ad2f8b90",
                        4611686018427387904L)) {
                    return (ImSendUnitDo) PatchProxy.accessDispatch(args, this, redirect, false,
                            "87ea6608d0c2d32bd32c6360ad2f8b90");
                }
                if (hash == 35560) {
                    return new ImSendUnitDo();
                }
                return null;
            }
        };
        CREATOR = new Parcelable.Creator<ImSendUnitDo>() {
            public static ChangeQuickRedirect changeQuickRedirect;

            public ImSendUnitDo[] newArray(int size) {
                return new ImSendUnitDo[size];
            }

            // Delegates to the private constructor, which keeps reading tagged values until it
            // meets the -1 that writeToParcel writes last.
            public ImSendUnitDo createFromParcel(Parcel parcel) {
                Object[] args = {parcel};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "6d9ec07aab0fe77da4cf46774fc0dc6a",
                        4611686018427387904L)) {
                    return (ImSendUnitDo) PatchProxy.accessDispatch(args, this, redirect, false,
                            "6d9ec07aab0fe77da4cf46774fc0dc6a");
                }
                return new ImSendUnitDo(parcel);
            }
        };
    }

    /**
     * Returns null, not an empty array, for a null or empty input; otherwise converts slot by slot
     * and keeps null slots at the same index, so {a, null} becomes {a.toDPObject(), null}.
     */
    public static DPObject[] toDPObjectArray(ImSendUnitDo[] units) {
        Object[] args = {units};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "21472af1d7c916eed7fdab4d56635a9c",
                4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, redirect, true,
                    "21472af1d7c916eed7fdab4d56635a9c");
        } else if (units == null || units.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[units.length];
            int length = units.length;
            for (int i = 0; i < length; i++) {
                if (units[i] != null) {
                    objects[i] = units[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    /**
     * A field whose hash never appears keeps its current value, e.g. 0.0 for salePrice on an
     * instance fresh from createInstance.
     */
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "04e1bd98eb8cc2d0097968f467b5737c",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "04e1bd98eb8cc2d0097968f467b5737c");
            return;
        }
        // Reads tagged members until a non-positive tag ends the object; unknown members are skipped.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                switch (hash) {
                    // These hash values are the same numbers used as Parcel tags in writeToParcel
                    // and the Parcel constructor, and each case uses the reader that matches the
                    // field's type.
                    case 5801:
                        this.imageUrl = unarchiver.readString();
                        break;
                    case 14057:
                        this.title = unarchiver.readString();
                        break;
                    case 14378:
                        this.unitName = unarchiver.readString();
                        break;
                    case 14389:
                        this.shopType = unarchiver.readInt();
                        break;
                    case 14948:
                        this.imSendUnitType = unarchiver.readInt();
                        break;
                    case 17851:
                        this.salePrice = unarchiver.readDouble();
                        break;
                    case 27092:
                        this.marketPrice = unarchiver.readDouble();
                        break;
                    case 29329:
                        this.desc = unarchiver.readString();
                        break;
                    case 40637:
                        this.bizId = unarchiver.readString();
                        break;
                    case 59371:
                        this.extraData = unarchiver.readString();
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

    /**
     * Returns 0 because writeToParcel writes only strings, ints and doubles and no file
     * descriptors.
     */
    public int describeContents() {
        return 0;
    }

    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "2fbf5e9ac03075fdf4e93cec631bb407",
                4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, redirect, false,
                    "2fbf5e9ac03075fdf4e93cec631bb407");
        }
        return new DPObject("ImSendUnitDo").edit().putString("ExtraData", this.extraData).putString("UnitName", this.unitName).putInt(
                "ShopType", this.shopType).putInt("ImSendUnitType", this.imSendUnitType).putString("Desc", this.desc).putDouble(
                "MarketPrice", this.marketPrice).putDouble("SalePrice", this.salePrice).putString("ImageUrl", this.imageUrl).putString(
                "Title", this.title).putString("BizId", this.bizId).generate();
    }

    /**
     * The write order differs from the order of decode's cases, but the reader picks each field by
     * its tag, so only the tag-to-field pairing has to match, not the order.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0876f333f7726abf64ba0cc11e0e25cc",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "0876f333f7726abf64ba0cc11e0e25cc");
            return;
        }
        // Each value is preceded by its tag; -1 marks the end.
        parcel.writeInt(59371);
        parcel.writeString(this.extraData);
        parcel.writeInt(14378);
        parcel.writeString(this.unitName);
        parcel.writeInt(14389);
        parcel.writeInt(this.shopType);
        parcel.writeInt(14948);
        parcel.writeInt(this.imSendUnitType);
        parcel.writeInt(29329);
        parcel.writeString(this.desc);
        parcel.writeInt(27092);
        parcel.writeDouble(this.marketPrice);
        parcel.writeInt(17851);
        parcel.writeDouble(this.salePrice);
        parcel.writeInt(5801);
        parcel.writeString(this.imageUrl);
        parcel.writeInt(14057);
        parcel.writeString(this.title);
        parcel.writeInt(40637);
        parcel.writeString(this.bizId);
        // This -1 is what ends the reading constructor's loop; without it the loop would go on
        // reading whatever follows in the Parcel.
        parcel.writeInt(-1);
    }

    /**
     * Used by DECODER.createInstance; the strings start as null and the numbers as 0 until decode
     * or direct assignment fills them.
     */
    public ImSendUnitDo() {
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b3752f882192e1e977f65b5115ab82a3",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false,
                    "b3752f882192e1e977f65b5115ab82a3");
        }
        return new Gson().toJson(this);
    }

    /**
     * Each tag chooses both the target field and the Parcel reader to use (readString, readInt or
     * readDouble); the loop ends only when a -1 tag is read.
     */
    private ImSendUnitDo(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a48e72d5bfdd1ad5f1c60e0c131951bd",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a48e72d5bfdd1ad5f1c60e0c131951bd");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                switch (tag) {
                    case 5801:
                        this.imageUrl = parcel.readString();
                        break;
                    case 14057:
                        this.title = parcel.readString();
                        break;
                    case 14378:
                        this.unitName = parcel.readString();
                        break;
                    case 14389:
                        this.shopType = parcel.readInt();
                        break;
                    case 14948:
                        this.imSendUnitType = parcel.readInt();
                        break;
                    case 17851:
                        this.salePrice = parcel.readDouble();
                        break;
                    case 27092:
                        this.marketPrice = parcel.readDouble();
                        break;
                    case 29329:
                        this.desc = parcel.readString();
                        break;
                    case 40637:
                        this.bizId = parcel.readString();
                        break;
                    case 59371:
                        this.extraData = parcel.readString();
                        break;
                }
            } else {
                return;
            }
        }
    }
}
