/*
 * Holds an auto-reply response made of a result code, an error message and a nested
 * IMAutoReplyData, and converts it between four forms: the archive stream read by decode, an
 * Android Parcel, a DPObject and Gson JSON. decode and the private Parcel constructor both loop
 * over tagged members until an end marker, so members can arrive in any order and an absent one
 * keeps its default. The nested data travels through IMAutoReplyData's own decoder, parcel and
 * DPObject methods. Most methods first ask PatchProxy whether a replacement is registered, and if
 * so they return its result instead of running their body.
 */
package com.dianping.models;

import com.dianping.model.SingleClassLoader;
import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.DPObject;
import com.dianping.archive.Unarchiver;
import com.dianping.archive.ArchiveException;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMAutoReply implements Parcelable, Decodable {
    /**
     * Passed to PatchProxy.isSupport at the top of the methods below; that check decides whether a
     * dispatched replacement runs instead of the body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Parcelable factory that rebuilds instances; createFromParcel hands the parcel to the private
     * tag-reading constructor.
     */
    public static final Creator<IMAutoReply> CREATOR = new Creator<IMAutoReply>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IMAutoReply createFromParcel(Parcel parcel) {
            Object[] objArr = new Object[]{parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "52c5ef84eeba0fbd79afb212cf0dc0d7", 4611686018427387904L)) {
                return (IMAutoReply) PatchProxy.accessDispatch(objArr, this, redirect, false, "52c5ef84eeba0fbd79afb212cf0dc0d7");
            }
            return new IMAutoReply(parcel);
        }

        public IMAutoReply[] newArray(int size) {
            return new IMAutoReply[size];
        }
    };

    /**
     * Used by Unarchiver.readObject, it returns an empty instance only for type hash 20656 and
     * null for any other hash; decode fills the fields afterwards.
     */
    public static final DecodingFactory<IMAutoReply> DECODER = new DecodingFactory<IMAutoReply>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IMAutoReply createInstance(int hash) {
            Object[] objArr = new Object[]{new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "c93d71c51d55d892d0663ee27093afb6", 4611686018427387904L)) {
                return (IMAutoReply) PatchProxy.accessDispatch(objArr, this, redirect, false, "c93d71c51d55d892d0663ee27093afb6");
            } else if (hash == 20656) {
                return new IMAutoReply();
            } else {
                return null;
            }
        }

        public IMAutoReply[] createArray(int size) {
            return new IMAutoReply[size];
        }
    };
    /**
     * Stays null unless a data member is read, so callers such as toDPObject must check it.
     */
    @SerializedName("data")
    public IMAutoReplyData data;
    @SerializedName("code")
    public int code;
    @SerializedName("errorMsg")
    public String errorMsg;

    public int describeContents() {
        return 0;
    }

    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = new Object[]{unarchiver};
        ChangeQuickRedirect changeQuickRedirect = IMAutoReply.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8cbd7f3bd8a669d31a4bdde954ed9877", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8cbd7f3bd8a669d31a4bdde954ed9877");
            return;
        }
        // Reads member hashes until one is zero or negative. 37743 fills errorMsg, 44483 fills
        // code and 61316 fills data, while any other hash is passed over with skipAny so the
        // stream stays aligned. For example, the hashes 44483, 500 and 0 set code, skip one value,
        // then stop.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash <= 0) {
                return;
            }
            if (hash != 37743) {
                if (hash != 44483) {
                    if (hash != 61316) {
                        unarchiver.skipAny();
                    } else {
                        this.data = unarchiver.readObject(IMAutoReplyData.DECODER);
                    }
                } else {
                    this.code = unarchiver.readInt();
                }
            } else {
                this.errorMsg = unarchiver.readString();
            }
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Object[] objArr = new Object[]{parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = IMAutoReply.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "55d7e9fddd9274bc1ff1819e0142f410", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "55d7e9fddd9274bc1ff1819e0142f410");
            return;
        }
        // Each field is written as its tag and then its value. The constructor matches on tags, so
        // the order may change, but every tag must stay paired with a value of the type the
        // constructor reads, and the closing -1 must stay last.
        parcel.writeInt(37743);
        parcel.writeString(this.errorMsg);
        parcel.writeInt(61316);
        parcel.writeParcelable(this.data, flags);
        parcel.writeInt(44483);
        parcel.writeInt(this.code);
        parcel.writeInt(-1);
    }

    /**
     * Used by DECODER and by Gson; all fields start at their defaults.
     */
    public IMAutoReply() {
    }

    private IMAutoReply(Parcel parcel) {
        Object[] objArr = new Object[]{parcel};
        ChangeQuickRedirect changeQuickRedirect = IMAutoReply.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d8466b192ae033d066bc2f552862bf5d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d8466b192ae033d066bc2f552862bf5d");
            return;
        }
        // Consumes the tag/value pairs written by writeToParcel and returns at the -1 end tag.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 37743) {
                    if (tag != 44483) {
                        if (tag == 61316) {
                            // readParcelable loads the nested class through this loader.
                            this.data = (IMAutoReplyData) parcel.readParcelable(new SingleClassLoader(IMAutoReplyData.class));
                        }
                    } else {
                        this.code = parcel.readInt();
                    }
                } else {
                    this.errorMsg = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Returns null, not an empty array, for null or empty input. Otherwise positions are kept and
     * null entries stay null, so {a, null} gives {a.toDPObject(), null}.
     */
    public static DPObject[] toDPObjectArray(IMAutoReply[] iMAutoReplyArr) {
        Object[] objArr = new Object[]{iMAutoReplyArr};
        ChangeQuickRedirect changeQuickRedirect = IMAutoReply.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5c5a6399d738090e50658f6cd4cf8731", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5c5a6399d738090e50658f6cd4cf8731");
        } else if (iMAutoReplyArr == null || iMAutoReplyArr.length <= 0) {
            return null;
        } else {
            DPObject[] dPObjectArr = new DPObject[iMAutoReplyArr.length];
            int i = 0;
            for (IMAutoReply iMAutoReply : iMAutoReplyArr) {
                if (iMAutoReply != null) {
                    dPObjectArr[i] = iMAutoReply.toDPObject();
                } else {
                    dPObjectArr[i] = null;
                }
                i++;
            }
            return dPObjectArr;
        }
    }

    public DPObject toDPObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IMAutoReply.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9902fd7d8fe903864f9f268676c1e3c5", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9902fd7d8fe903864f9f268676c1e3c5");
        }
        // A null data is stored as a null object rather than omitted.
        return new DPObject("IMAutoReply").edit().putString("errorMsg", this.errorMsg).putObject("data", this.data == null ? null : this.data.toDPObject()).putInt("code", this.code).build();
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IMAutoReply.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "f6b8a5f76d1e6d0c4555c16c24755a3e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "f6b8a5f76d1e6d0c4555c16c24755a3e");
        }
        // A new Gson is built on each call and keys come from the SerializedName values; the
        // static changeQuickRedirect is excluded because Gson skips static fields by default.
        return new Gson().toJson(this);
    }
}
