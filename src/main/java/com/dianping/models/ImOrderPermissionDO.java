/*
 * Carries an int status, a tips string and a redirect URL, and converts them among four forms. It
 * reads an archive stream in decode, writes an Android Parcel in writeToParcel and reads it back
 * in the private Parcel constructor, and also produces a DPObject via toDPObject and JSON via
 * toJson. DECODER accepts only one type hash when creating the empty instance that decode fills.
 * CREATOR passes a Parcel to the private constructor. Both binary forms are int tag and value
 * pairs ended by a terminator, and most methods open with a PatchProxy guard that lets a
 * registered patch supply the result.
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

public class ImOrderPermissionDO implements Parcelable, Decodable, Serializable {
    /**
     * Read by the PatchProxy guards of the outer class's methods. The anonymous factories below
     * have their own shadowing field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Given a type hash, createInstance returns a new empty object only for 29 and null for
     * anything else. The caller must check for null and then call decode.
     */
    public static final DecodingFactory<ImOrderPermissionDO> DECODER = new DecodingFactory<ImOrderPermissionDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // com.dianping.archive.DecodingFactory
        public ImOrderPermissionDO[] createArray(int size) {
            return new ImOrderPermissionDO[size];
        }

        @Override // com.dianping.archive.DecodingFactory
        public ImOrderPermissionDO createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            // If a patch is registered for createInstance, its result is returned in place of the
            // hash check.
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "6beb11efbfec721eea31edc8fb952212", 4611686018427387904L)) {
                return (ImOrderPermissionDO) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "6beb11efbfec721eea31edc8fb952212");
            } else if (hash == 29) {
                return new ImOrderPermissionDO();
            } else {
                return null;
            }
        }
    };
    /**
     * createFromParcel hands the Parcel to the private constructor, which expects the layout
     * written by writeToParcel.
     */
    public static final Parcelable.Creator<ImOrderPermissionDO> CREATOR = new Parcelable.Creator<ImOrderPermissionDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override // android.os.Parcelable.Creator
        public ImOrderPermissionDO createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "675ce2122a2e62ab273ccc4ed5dc4e02", 4611686018427387904L)) {
                return (ImOrderPermissionDO) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "675ce2122a2e62ab273ccc4ed5dc4e02");
            }
            return new ImOrderPermissionDO(parcel);
        }

        @Override // android.os.Parcelable.Creator
        public ImOrderPermissionDO[] newArray(int size) {
            return new ImOrderPermissionDO[size];
        }
    };
    @SerializedName("redirectUrl")
    public String redirectUrl;
    @SerializedName("tips")
    public String tips;
    /**
     * The only int field. It is read with readInt in both decode and the Parcel constructor, and
     * it defaults to 0 when its member is absent.
     */
    @SerializedName("status")
    public int status;

    @Override // com.dianping.archive.Decodable
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] args = {unarchiver};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "aed56d5e1705739340b8f8bdfb93313e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "aed56d5e1705739340b8f8bdfb93313e");
            return;
        }
        // each member is preceded by its hash; a non-positive hash ends the object
        while (true) {
            // Three hashes are recognised. Any other positive hash has its value skipped, so the
            // stream stays aligned.
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                if (hash == 1343) {
                    this.status = unarchiver.readInt();
                } else if (hash == 21262) {
                    this.tips = unarchiver.readString();
                } else if (hash != 33411) {
                    unarchiver.skipAny();
                } else {
                    this.redirectUrl = unarchiver.readString();
                }
            } else {
                return;
            }
        }
    }

    @Override // android.os.Parcelable
    public int describeContents() {
        // Always 0, because nothing special is written into the Parcel.
        return 0;
    }

    @Override // android.os.Parcelable
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "7e37a332131709ccd9201332fd8d823d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "7e37a332131709ccd9201332fd8d823d");
            return;
        }
        // Every field is written as an int tag and then its value. Each tag must match a branch in
        // the Parcel constructor, or the reader would take that value as the next tag.
        parcel.writeInt(33411);
        parcel.writeString(this.redirectUrl);
        parcel.writeInt(21262);
        parcel.writeString(this.tips);
        parcel.writeInt(1343);
        // Written with writeInt to pair with the readInt in the Parcel constructor. Changing the
        // width on only one side would break every later read.
        parcel.writeInt(this.status);
        // The -1 terminator ends the Parcel loop, so it must be written after every field.
        parcel.writeInt(-1);
    }

    public ImOrderPermissionDO() {
    }

    /**
     * Converts each element with toDPObject. A null array or a zero-length array returns null, and
     * a null element stays null at its index: for example, a two-element array [x, null] gives
     * [x.toDPObject(), null].
     */
    public static DPObject[] toDPObjectArray(ImOrderPermissionDO[] permissions) {
        Object[] args = {permissions};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, changeQuickRedirect2, true, "8f9ecb46a30a4c5fb557b8bd5e73e870", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, changeQuickRedirect2, true, "8f9ecb46a30a4c5fb557b8bd5e73e870");
        } else if (permissions == null || permissions.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[permissions.length];
            for (int i = 0; i < permissions.length; i++) {
                if (permissions[i] != null) {
                    objects[i] = permissions[i].toDPObject();
                } else {
                    objects[i] = null;
                }
            }
            return objects;
        }
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "bc3bd88cfae91dc2baaea255d64819cd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "bc3bd88cfae91dc2baaea255d64819cd");
        }
        // Gson writes the three instance fields under their SerializedName keys and skips the
        // static ones by default.
        return new Gson().toJson(this);
    }

    /**
     * Reads tag and value pairs until -1 and stores each value by its tag, so the fields may
     * arrive in any order. An unmatched tag reads no value, so this reader and writeToParcel must
     * use the same three tags.
     */
    private ImOrderPermissionDO(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "e57ef5c7a1c547067eb7a3c19957bcc1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "e57ef5c7a1c547067eb7a3c19957bcc1");
            return;
        }
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag == 1343) {
                    this.status = parcel.readInt();
                } else if (tag == 21262) {
                    this.tips = parcel.readString();
                } else if (tag == 33411) {
                    this.redirectUrl = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    public DPObject toDPObject() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect2, false, "4ece8bfc51d611b1c1ce7626199b1b13", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, changeQuickRedirect2, false, "4ece8bfc51d611b1c1ce7626199b1b13");
        }
        // Puts redirectUrl and tips as strings and status as an int, under their field names, into
        // a DPObject named ImOrderPermissionDO.
        return new DPObject("ImOrderPermissionDO").edit().putString("redirectUrl", this.redirectUrl).putString("tips", this.tips).putInt("status", this.status).build();
    }
}
