/*
 * Holds a group of send units, with several name strings, an icon, a description, an integer unit
 * type, an array of ImSendUnitDo and an array of strings. It converts the group between a Parcel,
 * an Unarchiver stream, a DPObject and JSON. writeToParcel writes each field after an integer tag
 * and ends with -1, and the private constructor, reached through CREATOR, loops over tags and
 * fills the matching field. decode does the same for the archive format and hands nested units to
 * ImSendUnitDo.DECODER, while toDPObject hands them to ImSendUnitDo.toDPObjectArray. Most methods
 * first call PatchProxy.isSupport and return PatchProxy.accessDispatch's result when it returns
 * true.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.DPObject;
import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class ImSendGroupDo implements Parcelable, Decodable, Serializable {
    /**
     * This one static field is shared by every instance and passed to each PatchProxy check in the
     * outer class; the nested factories each read their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * createInstance builds an empty group only for hash 43501 and returns null for any other
     * hash, so callers must handle null before calling decode.
     */
    public static final DecodingFactory<ImSendGroupDo> DECODER = new DecodingFactory<ImSendGroupDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImSendGroupDo[] createArray(int size) {
            return new ImSendGroupDo[size];
        }

        @Override
        public ImSendGroupDo createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "628039c261698ea1f7afcf395c2577c1",
                    4611686018427387904L)) {
                return (ImSendGroupDo) PatchProxy.accessDispatch(args, this, redirect, false,
                        "628039c261698ea1f7afcf395c2577c1");
            } else if (hash == 43501) {
                return new ImSendGroupDo();
            } else {
                return null;
            }
        }
    };
    /**
     * createFromParcel passes the parcel to the private constructor, whose tag switch must cover
     * every tag that writeToParcel emits.
     */
    public static final Creator<ImSendGroupDo> CREATOR = new Creator<ImSendGroupDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImSendGroupDo createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "0819e48879c71ca848bb3fb5cd64672f",
                    4611686018427387904L)) {
                return (ImSendGroupDo) PatchProxy.accessDispatch(args, this, redirect, false,
                        "0819e48879c71ca848bb3fb5cd64672f");
            }
            return new ImSendGroupDo(parcel);
        }

        @Override
        public ImSendGroupDo[] newArray(int size) {
            return new ImSendGroupDo[size];
        }
    };
    /**
     * JSON keys come from these camelCase annotations, while toDPObject stores the same data under
     * capitalised keys such as UnitName, so code that reads one form cannot reuse the other's key
     * names.
     */
    @SerializedName("picassoDatas")
    public String[] picassoDatas;
    @SerializedName("imSendUnits")
    public ImSendUnitDo[] imSendUnits;
    @SerializedName("icon")
    public String icon;
    @SerializedName("jsName")
    public String jsName;
    @SerializedName("jsListName")
    public String jsListName;
    @SerializedName("desc")
    public String desc;
    /**
     * This is the only primitive field, so it reads as 0 rather than null when never set and is
     * written with writeInt and read with readInt.
     */
    @SerializedName("imSendUnitType")
    public int imSendUnitType;
    @SerializedName("unitName")
    public String unitName;
    @SerializedName("jsVcName")
    public String jsVcName;

    @Override
    public int describeContents() {
        return 0;
    }

    public ImSendGroupDo() {
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImSendGroupDo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "493fa8e2ec6b3b47ed94d0762a2a68d0",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "493fa8e2ec6b3b47ed94d0762a2a68d0");
        }
        // Gson serializes the nested imSendUnits array as nested JSON objects, leaves out null
        // fields, and skips the static changeQuickRedirect field.
        return new Gson().toJson(this);
    }

    // Reads tagged fields until the -1 end marker
    private ImSendGroupDo(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect = ImSendGroupDo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "44ca8131a7116fcf8e9a524c77cfb25b",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "44ca8131a7116fcf8e9a524c77cfb25b");
            return;
        }
        // The switch matches by tag, so order does not matter and a repeated tag overwrites the
        // earlier value; writeToParcel's stream arrives as 14378, 893, 55550, 40788, 39127, 48917,
        // 45243, 29329, 14948, then -1.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                switch (tag) {
                    case 893:
                        this.jsVcName = parcel.readString();
                        break;
                    case 14378:
                        this.unitName = parcel.readString();
                        break;
                    case 14948:
                        this.imSendUnitType = parcel.readInt();
                        break;
                    case 29329:
                        this.desc = parcel.readString();
                        break;
                    case 39127:
                        this.jsListName = parcel.readString();
                        break;
                    case 40788:
                        this.jsName = parcel.readString();
                        break;
                    case 45243:
                        this.icon = parcel.readString();
                        break;
                    case 48917:
                        // createTypedArray reads the length that writeTypedArray wrote and returns
                        // null for -1, so a null imSendUnits survives the round trip; each
                        // non-null element is rebuilt through ImSendUnitDo.CREATOR.
                        this.imSendUnits = parcel.createTypedArray(ImSendUnitDo.CREATOR);
                        break;
                    case 55550:
                        // This pairs with writeStringArray: a null array is written as length -1
                        // and comes back as null.
                        this.picassoDatas = parcel.createStringArray();
                        break;
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void decode(Unarchiver reader) throws ArchiveException {
        Object[] args = {reader};
        ChangeQuickRedirect changeQuickRedirect = ImSendGroupDo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "02c768abefe7036b3167f00bdad8daf3",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "02c768abefe7036b3167f00bdad8daf3");
            return;
        }
        while (true) {
            int hash = reader.readMemberHash();
            // The chain of ifs handles seven hashes (six strings and the int imSendUnitType) and
            // the trailing switch handles the two arrays; the split does not change behaviour,
            // because each known hash leads to exactly one read and any hash at or below zero ends
            // the loop.
            if (hash > 0) {
                if (hash != 893) {
                    if (hash != 14378) {
                        if (hash != 14948) {
                            if (hash != 29329) {
                                if (hash != 39127) {
                                    if (hash != 40788) {
                                        if (hash != 45243) {
                                            switch (hash) {
                                                case 48917:
                                                    // Each nested entry is created and decoded through
                                                    // ImSendUnitDo.DECODER, and the result replaces any
                                                    // earlier array rather than merging with it.
                                                    this.imSendUnits = reader.readArray(ImSendUnitDo.DECODER);
                                                    break;
                                                case 55550:
                                                    this.picassoDatas = reader.readStringArray();
                                                    break;
                                                default:
                                                    // Tags not listed here go to reader.skipAny() before the
                                                    // next tag is read.
                                                    reader.skipAny();
                                                    break;
                                            }
                                        } else {
                                            this.icon = reader.readString();
                                        }
                                    } else {
                                        this.jsName = reader.readString();
                                    }
                                } else {
                                    this.jsListName = reader.readString();
                                }
                            } else {
                                this.desc = reader.readString();
                            }
                        } else {
                            this.imSendUnitType = reader.readInt();
                        }
                    } else {
                        this.unitName = reader.readString();
                    }
                } else {
                    this.jsVcName = reader.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Null or empty input returns null rather than an empty array; otherwise the length and order
     * are kept and null slots stay null, so [g, null] becomes [g.toDPObject(), null].
     */
    public static DPObject[] toDPObjectArray(ImSendGroupDo[] groups) {
        Object[] args = {groups};
        ChangeQuickRedirect changeQuickRedirect = ImSendGroupDo.changeQuickRedirect;
        int i = 0;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "fc4fe1b62bbe055cde31135a0d8e5909",
                4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "fc4fe1b62bbe055cde31135a0d8e5909");
        } else if (groups == null || groups.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[groups.length];
            int length = groups.length;
            while (i < length) {
                if (groups[i] != null) {
                    objects[i] = groups[i].toDPObject();
                } else {
                    objects[i] = null;
                }
                i++;
            }
            return objects;
        }
    }

    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImSendGroupDo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2379cb933eca2fcc89c828d65c2f6859",
                4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "2379cb933eca2fcc89c828d65c2f6859");
        } else {
            // The keys here start with a capital, unlike the JSON names. The nested units are
            // first converted by ImSendUnitDo.toDPObjectArray and stored as a DPObject array, and
            // picassoDatas goes in through putStringArray.
            return new DPObject("ImSendGroupDo").edit().put("UnitName", this.unitName).put("JsVcName", this.jsVcName).putStringArray("PicassoDatas", this.picassoDatas).put("JsName", this.jsName).put("JsListName", this.jsListName).put("ImSendUnits", ImSendUnitDo.toDPObjectArray(this.imSendUnits)).put("Icon", this.icon).put("Desc", this.desc).put("ImSendUnitType", this.imSendUnitType).build();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = ImSendGroupDo.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "c26957629b759cdb27bf2af2a23f985f",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "c26957629b759cdb27bf2af2a23f985f");
            return;
        }
        // The write order differs from the constructor's case order, which works because the
        // reader matches by tag; each tag must keep both its number and the read method that
        // matches its write call.
        parcel.writeInt(14378);
        parcel.writeString(this.unitName);
        parcel.writeInt(893);
        parcel.writeString(this.jsVcName);
        parcel.writeInt(55550);
        parcel.writeStringArray(this.picassoDatas);
        parcel.writeInt(40788);
        parcel.writeString(this.jsName);
        parcel.writeInt(39127);
        parcel.writeString(this.jsListName);
        parcel.writeInt(48917);
        // The flags pass on to each unit's writeToParcel. A null imSendUnits is written as
        // length -1.
        parcel.writeTypedArray(this.imSendUnits, flags);
        parcel.writeInt(45243);
        parcel.writeString(this.icon);
        parcel.writeInt(29329);
        parcel.writeString(this.desc);
        // imSendUnitType is the only int value in the stream, and the -1 that follows stops the
        // constructor's reading loop.
        parcel.writeInt(14948);
        parcel.writeInt(this.imSendUnitType);
        parcel.writeInt(-1);
    }
}
