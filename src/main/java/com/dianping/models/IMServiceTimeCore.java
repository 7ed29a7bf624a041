/*
 * Carries three optional arrays of IMTimeData, named specialday, holiday and weekday, and converts
 * them between the binary archive, Android parcels, DPObject and JSON. decode fills the fields on
 * an instance made by DECODER, matching each member tag read from the Unarchiver to one field.
 * writeToParcel emits tag and value pairs ending in -1, which the private Parcel constructor,
 * reached through CREATOR, reads back. toDPObject and the static toDPObjectArray hand each array
 * to IMTimeData.toDPObjectArray, and toJson uses Gson. Most methods first ask PatchProxy whether a
 * patch applies and, if one does, return its result in place of their own body.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Unarchiver;
import com.dianping.archive.DPObject;
import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IMServiceTimeCore implements Parcelable, Decodable{

    /**
     * Redirect handed to PatchProxy.isSupport by this class's own methods; the two nested
     * factories below each keep a separate field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Archive factory: without a patch, createInstance yields a new empty object only for 56190
     * and null for any other value, so the caller must pass exactly that value to get an instance
     * to decode into.
     */
    public static final DecodingFactory<IMServiceTimeCore> DECODER = new DecodingFactory<IMServiceTimeCore>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IMServiceTimeCore createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // If a patch applies, its returned object replaces the normal branch below, whatever
            // the value of hash.
            if (PatchProxy.isSupport(args, this, redirect, false, "cf3660e97363c3c022ca2ee5a13314d3", 4611686018427387904L)) {
                return (IMServiceTimeCore) PatchProxy.accessDispatch(args, this, redirect, false, "cf3660e97363c3c022ca2ee5a13314d3");
            } else if (hash == 56190) {
                return new IMServiceTimeCore();
            } else {
                return null;
            }
        }

        @Override
        public IMServiceTimeCore[] createArray(int size) {
            return new IMServiceTimeCore[size];
        }
    };

    /**
     * Parcel factory that delegates to the private constructor, which expects the tagged layout
     * that writeToParcel produces.
     */
    public static final Parcelable.Creator<IMServiceTimeCore> CREATOR = new Parcelable.Creator<IMServiceTimeCore>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IMServiceTimeCore createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "1153af6db13a43e4c37bb637e1bffc0a", 4611686018427387904L)) {
                return (IMServiceTimeCore) PatchProxy.accessDispatch(args, this, redirect, false, "1153af6db13a43e4c37bb637e1bffc0a");
            }
            return new IMServiceTimeCore(parcel);
        }

        @Override
        public IMServiceTimeCore[] newArray(int size) {
            return new IMServiceTimeCore[size];
        }
    };
    /**
     * Each of the three arrays stays null when its tag never appears in the input; the annotation
     * sets the JSON key Gson uses.
     */
    @SerializedName("specialday")
    public IMTimeData[] specialday;
    @SerializedName("holiday")
    public IMTimeData[] holiday;
    @SerializedName("weekday")
    public IMTimeData[] weekday;

    @Override
    public void decode(Unarchiver archiveReader) throws ArchiveException {
        Object[] args = {archiveReader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "b477eb3b3dc07114790c9a2577bf6c6d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "b477eb3b3dc07114790c9a2577bf6c6d");
            return;
        }
        // Reads tag after tag and stops at the first one that is zero or negative. Any other
        // positive tag goes to archiveReader.skipAny() and leaves the fields unchanged. A tag that
        // repeats replaces the earlier array.
        while (true) {
            int hash = archiveReader.readMemberHash();
            if (hash > 0) {
                if (hash != 9736) {
                    if (hash != 26957) {
                        if (hash != 39111) {
                            archiveReader.skipAny();
                        } else {
                            // readArray is given IMTimeData.DECODER as the factory for each
                            // element of the array.
                            this.specialday = archiveReader.readArray(IMTimeData.DECODER);
                        }
                    } else {
                        this.holiday = archiveReader.readArray(IMTimeData.DECODER);
                    }
                } else {
                    this.weekday = archiveReader.readArray(IMTimeData.DECODER);
                }
            } else {
                return;
            }
        }
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6ce93e1bcbeb2189512050d7931c4c3b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "6ce93e1bcbeb2189512050d7931c4c3b");
            return;
        }
        // The tags here are the same three values that decode and the Parcel constructor test for.
        // The reader dispatches by tag, so field order does not matter, but the closing -1 must
        // stay last because it is what ends the reading loop.
        parcel.writeInt(39111);
        // A null array is written as a length of -1, which createTypedArray reads back as null, so
        // an absent field survives the round trip.
        parcel.writeTypedArray(this.specialday, flags);
        parcel.writeInt(26957);
        parcel.writeTypedArray(this.holiday, flags);
        parcel.writeInt(9736);
        parcel.writeTypedArray(this.weekday, flags);
        parcel.writeInt(-1);
    }

    public IMServiceTimeCore() {
    }

    private IMServiceTimeCore(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "70cf5e6e07425912b220c5b537572fae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "70cf5e6e07425912b220c5b537572fae");
            return;
        }
        // Reads a tag, then the value it names, until the -1 marker. For example, the stream
        // 39111, array, 26957, array, 9736, array, -1 sets specialday, holiday and weekday in turn
        // and returns on the fourth tag.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 9736) {
                    if (tag != 26957) {
                        if (tag == 39111) {
                            this.specialday = parcel.createTypedArray(IMTimeData.CREATOR);
                        }
                    } else {
                        this.holiday = parcel.createTypedArray(IMTimeData.CREATOR);
                    }
                } else {
                    this.weekday = parcel.createTypedArray(IMTimeData.CREATOR);
                }
            } else {
                return;
            }
        }
    }

    public static DPObject[] toDPObjectArray(IMServiceTimeCore[] cores) {
        Object[] args = {cores};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "3d5058b5a67149255fae8da26364825d", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, redirect, true, "3d5058b5a67149255fae8da26364825d");
        } else if (cores == null || cores.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[cores.length];
            int length = cores.length;
            int i = 0;
            // The output keeps the input's indexes and its null elements, so {a, null} becomes
            // {a.toDPObject(), null}.
            while (i < length) {
                if (cores[i] != null) {
                    objects[i] = cores[i].toDPObject();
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
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "cc1d8160e19bcb7d0f749cb8faf951bf", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, redirect, false, "cc1d8160e19bcb7d0f749cb8faf951bf");
        }
        // Each field goes through IMTimeData.toDPObjectArray, so a null or empty array is stored
        // as null under its key.
        return new DPObject("IMServiceTimeCore").edit().put("specialday", IMTimeData.toDPObjectArray(this.specialday)).put("holiday", IMTimeData.toDPObjectArray(this.holiday)).put("weekday", IMTimeData.toDPObjectArray(this.weekday)).build();
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "6273236af3649f642b01f69b6addd952", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "6273236af3649f642b01f69b6addd952");
        }
        // Gson writes the instance fields under their annotated keys and, by default, leaves out
        // static fields such as changeQuickRedirect and the two factories.
        return new Gson().toJson(this);
    }
}
