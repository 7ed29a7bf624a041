/*
 * Holds a service-time response made of a result code and a nested IMServiceTimeCore. Like
 * IMAutoReply, it moves between an archive stream, a Parcel, a DPObject and JSON, and it uses the
 * same member tags, 44483 for code and 61316 for data. decode and the Parcel constructor loop over
 * tagged members until an end marker and leave absent members at their defaults. The nested object
 * is handled by IMServiceTimeCore's decoder, parcel support and toDPObject. Most methods check
 * PatchProxy first and return a dispatched result when a replacement is registered.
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

public class IMServiceTime implements Parcelable, Decodable {
    /**
     * Handed to PatchProxy.isSupport by the methods below when deciding whether a patched body
     * replaces them.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Rebuilds instances from a Parcel through the private constructor, which reads tags until -1.
     */
    public static final Creator<IMServiceTime> CREATOR = new Creator<IMServiceTime>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IMServiceTime createFromParcel(Parcel parcel) {
            Object[] objArr = new Object[]{parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "ed9e7598a78915c7f36fac6dd0bdf2ae", 4611686018427387904L)) {
                return (IMServiceTime) PatchProxy.accessDispatch(objArr, this, redirect, false, "ed9e7598a78915c7f36fac6dd0bdf2ae");
            }
            return new IMServiceTime(parcel);
        }

        public IMServiceTime[] newArray(int size) {
            return new IMServiceTime[size];
        }
    };

    /**
     * Creates an empty instance only for type hash 12058 and returns null for other hashes; decode
     * then fills the fields.
     */
    public static final DecodingFactory<IMServiceTime> DECODER = new DecodingFactory<IMServiceTime>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        public IMServiceTime createInstance(int hash) {
            Object[] objArr = new Object[]{new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "737b523c3fe89022987db5bd707ac098", 4611686018427387904L)) {
                return (IMServiceTime) PatchProxy.accessDispatch(objArr, this, redirect, false, "737b523c3fe89022987db5bd707ac098");
            } else if (hash == 12058) {
                return new IMServiceTime();
            } else {
                return null;
            }
        }

        public IMServiceTime[] createArray(int size) {
            return new IMServiceTime[size];
        }
    };
    /**
     * Stays null unless a data member is decoded or parcelled in, which is why toDPObject checks
     * it.
     */
    @SerializedName("data")
    public IMServiceTimeCore data;
    @SerializedName("code")
    public int code;

    public int describeContents() {
        return 0;
    }

    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = new Object[]{unarchiver};
        ChangeQuickRedirect changeQuickRedirect = IMServiceTime.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0e2010c3c8ef5ffce7440bc16e9e64ff", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0e2010c3c8ef5ffce7440bc16e9e64ff");
            return;
        }
        // Stops at the first hash that is zero or negative. 44483 fills code and 61316 fills data
        // through IMServiceTimeCore.DECODER, and any other member is skipped with skipAny. For
        // example, the hashes 61316 and then 0 set data and leave code at 0.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash <= 0) {
                return;
            }
            if (hash != 44483) {
                if (hash != 61316) {
                    unarchiver.skipAny();
                } else {
                    this.data = unarchiver.readObject(IMServiceTimeCore.DECODER);
                }
            } else {
                this.code = unarchiver.readInt();
            }
        }
    }

    public void writeToParcel(Parcel parcel, int flags) {
        Object[] objArr = new Object[]{parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = IMServiceTime.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "02554864b99d1417fab876f08106f16e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "02554864b99d1417fab876f08106f16e");
            return;
        }
        // Writes data and then code, each preceded by its tag, and closes with -1; the constructor
        // relies on these tags rather than on their order.
        parcel.writeInt(61316);
        // writeParcelable records the nested object's class along with its contents, and the
        // constructor reads it back with an IMServiceTimeCore loader.
        parcel.writeParcelable(this.data, flags);
        parcel.writeInt(44483);
        parcel.writeInt(this.code);
        parcel.writeInt(-1);
    }

    public IMServiceTime() {
    }

    private IMServiceTime(Parcel parcel) {
        Object[] objArr = new Object[]{parcel};
        ChangeQuickRedirect changeQuickRedirect = IMServiceTime.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1ec25409f45941150260c92ecadfaa9d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1ec25409f45941150260c92ecadfaa9d");
            return;
        }
        // Reads tag/value pairs until -1. 44483 is followed by an int and 61316 by a parcelable,
        // as writeToParcel produced them.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 44483) {
                    if (tag == 61316) {
                        // The loader is scoped to IMServiceTimeCore, and the result is cast to
                        // that type.
                        this.data = (IMServiceTimeCore) parcel.readParcelable(new SingleClassLoader(IMServiceTimeCore.class));
                    }
                } else {
                    this.code = parcel.readInt();
                }
            } else {
                return;
            }
        }
    }

    /**
     * A null or empty array yields null. Otherwise each slot is converted in place and null slots
     * stay null, so a three-element input always gives a three-element result.
     */
    public static DPObject[] toDPObjectArray(IMServiceTime[] iMServiceTimeArr) {
        Object[] objArr = new Object[]{iMServiceTimeArr};
        ChangeQuickRedirect changeQuickRedirect = IMServiceTime.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "0ead0670d9289736d73a4bef1b681b1a", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "0ead0670d9289736d73a4bef1b681b1a");
        } else if (iMServiceTimeArr == null || iMServiceTimeArr.length <= 0) {
            return null;
        } else {
            DPObject[] dPObjectArr = new DPObject[iMServiceTimeArr.length];
            int i = 0;
            for (IMServiceTime iMServiceTime : iMServiceTimeArr) {
                if (iMServiceTime != null) {
                    dPObjectArr[i] = iMServiceTime.toDPObject();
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
        ChangeQuickRedirect changeQuickRedirect = IMServiceTime.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "90787d5af12a90ba45cb131d34b35d30", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "90787d5af12a90ba45cb131d34b35d30");
        }
        // The nested data is converted by its own toDPObject, and a null data is stored as a null
        // object.
        return new DPObject("IMServiceTime").edit().putObject("data", this.data == null ? null : this.data.toDPObject()).putInt("code", this.code).build();
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = IMServiceTime.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7c66bb213bdd4c706df5b11bcb730848", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7c66bb213bdd4c706df5b11bcb730848");
        }
        // Serializes code and data under their SerializedName keys using a Gson created on each
        // call.
        return new Gson().toJson(this);
    }
}
