/*
 * Holds a result made of an integer code, an errorMsg string and a data string, and converts it
 * between a Parcel, an Unarchiver stream, a DPObject and JSON. The Parcel path pairs writeToParcel
 * with the private constructor reached through CREATOR. Both tag each field with the same integer
 * and end the stream with -1. The archive path builds an empty instance through DECODER and fills
 * it with decode, which reads member hashes until one is not positive. Most methods first call
 * PatchProxy.isSupport, and when that returns true they return PatchProxy.accessDispatch's result
 * instead of running their own body.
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

public class ImResultDO implements Parcelable, Decodable, Serializable {
    /**
     * This one static field is shared by every instance and passed to each PatchProxy check in the
     * outer class; the two nested factories declare and read their own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Factory the archive reader can use to create instances. createInstance gives an empty
     * ImResultDO only for hash 40743 and null for any other hash, so a caller must check for null
     * before calling decode.
     */
    public static final DecodingFactory<ImResultDO> DECODER = new DecodingFactory<ImResultDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImResultDO[] createArray(int size) {
            return new ImResultDO[size];
        }

        @Override
        public ImResultDO createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "6f230e9629e5c4cde53939de3a2177ac",
                    4611686018427387904L)) {
                return (ImResultDO) PatchProxy.accessDispatch(args, this, redirect, false,
                        "6f230e9629e5c4cde53939de3a2177ac");
            } else if (hash == 40743) {
                return new ImResultDO();
            } else {
                return null;
            }
        }
    };
    /**
     * Android's Parcelable hook: createFromParcel passes the parcel to the private constructor,
     * which must read back exactly the tag and value pairs that writeToParcel wrote.
     */
    public static final Creator<ImResultDO> CREATOR = new Creator<ImResultDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImResultDO createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "60681e94e0c7ae0dd625e93aba6bf5f0",
                    4611686018427387904L)) {
                return (ImResultDO) PatchProxy.accessDispatch(args, this, redirect, false,
                        "60681e94e0c7ae0dd625e93aba6bf5f0");
            }
            return new ImResultDO(parcel);
        }

        @Override
        public ImResultDO[] newArray(int size) {
            return new ImResultDO[size];
        }
    };
    /**
     * JSON keys come from these annotations, so renaming a Java field leaves the JSON names
     * unchanged; code stays 0 when no value is ever read for it.
     */
    @SerializedName("data")
    public String data;
    @SerializedName("code")
    public int code;
    @SerializedName("errorMsg")
    public String errorMsg;

    @Override
    public int describeContents() {
        return 0;
    }

    public ImResultDO() {
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = ImResultDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e7875fd88f9f0b662aa4b4bbf4ebd59e",
                4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "e7875fd88f9f0b662aa4b4bbf4ebd59e");
        }
        // Gson skips static fields by default, so changeQuickRedirect never appears, and it omits
        // a null errorMsg or data, while code, being an int, is always written, even as 0.
        return new Gson().toJson(this);
    }

    // Reads tagged fields until the -1 end marker
    private ImResultDO(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect = ImResultDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "90b32dbf670f9f5fce745d7836e262b3",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "90b32dbf670f9f5fce745d7836e262b3");
            return;
        }
        // Tags may arrive in any order and a repeated tag overwrites the earlier value; for what
        // writeToParcel emits the reads go 37743 errorMsg, 61316 data, 44483 code, then -1
        // returns.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 37743) {
                    if (tag != 44483) {
                        if (tag != 61316) {
                            continue;
                        } else {
                            this.data = parcel.readString();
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

    @Override
    public void decode(Unarchiver reader) throws ArchiveException {
        Object[] args = {reader};
        ChangeQuickRedirect changeQuickRedirect = ImResultDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "50e1f94895e10b31bd4b1fb19e390fb2",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "50e1f94895e10b31bd4b1fb19e390fb2");
            return;
        }
        // Any hash of zero or below ends the loop, not only -1. The tag alone picks the read
        // method: 44483 reads an int into code, while 37743 and 61316 read strings.
        while (true) {
            int hash = reader.readMemberHash();
            if (hash > 0) {
                if (hash != 37743) {
                    if (hash != 44483) {
                        if (hash != 61316) {
                            // Tags not listed here go to reader.skipAny() before the next tag is read.
                            reader.skipAny();
                        } else {
                            this.data = reader.readString();
                        }
                    } else {
                        this.code = reader.readInt();
                    }
                } else {
                    this.errorMsg = reader.readString();
                }
            } else {
                return;
            }
        }
    }

    /**
     * Null or empty input returns null, not an empty array. Otherwise the result keeps the same
     * length and order, and null entries stay null; for example, [a, null, b] becomes
     * [a.toDPObject(), null, b.toDPObject()].
     */
    public static DPObject[] toDPObjectArray(ImResultDO[] results) {
        Object[] args = {results};
        ChangeQuickRedirect changeQuickRedirect = ImResultDO.changeQuickRedirect;
        int i = 0;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect, true, "e560e5ae21dd3b04fd2241547e20f45e",
                4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect, true,
                    "e560e5ae21dd3b04fd2241547e20f45e");
        } else if (results == null || results.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[results.length];
            int length = results.length;
            while (i < length) {
                if (results[i] != null) {
                    objects[i] = results[i].toDPObject();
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
        ChangeQuickRedirect changeQuickRedirect = ImResultDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "558cd09aea295513d775fa1f27723821",
                4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false,
                    "558cd09aea295513d775fa1f27723821");
        } else {
            // The DPObject is named ImResultDO and uses the same keys as the JSON form (errorMsg,
            // data, code), unlike ImSendGroupDo, whose keys start with a capital letter.
            return new DPObject("ImResultDO").edit().put("errorMsg", this.errorMsg).put("data", this.data).put("code", this.code).build();
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = ImResultDO.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "acbe425b9cb9f0499e26d2a3e4ad3761",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "acbe425b9cb9f0499e26d2a3e4ad3761");
            return;
        }
        // Each value follows its tag so the constructor can match it, and these tags must stay
        // equal to those in the constructor and decode; Parcel writes a null string as null and
        // reads it back as null.
        parcel.writeInt(37743);
        parcel.writeString(this.errorMsg);
        parcel.writeInt(61316);
        parcel.writeString(this.data);
        parcel.writeInt(44483);
        parcel.writeInt(this.code);
        // This terminator is what stops the constructor's reading loop, so it must stay the last
        // value written for this object.
        parcel.writeInt(-1);
    }
}
