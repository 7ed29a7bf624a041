/*
 * Wraps a reply made of an int code, an errorMsg string and a nested IMSettingResultData, and
 * converts it between the binary archive, Android parcels, DPObject and JSON. decode reads member
 * tags from an Unarchiver and passes IMSettingResultData.DECODER for the data member, so the
 * nested object is filled in the same pass. writeToParcel emits tag and value pairs ending in -1,
 * which the private Parcel constructor, reached through CREATOR, reads back. toDPObject nests
 * data's own DPObject form. Most methods first ask PatchProxy whether a patch applies and, if one
 * does, return its result instead.
 */
package com.dianping.models;

import com.dianping.model.SingleClassLoader;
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

public class IMSettingResult implements Parcelable, Decodable{

    /**
     * Redirect given to PatchProxy.isSupport by this class's own methods; each nested factory
     * keeps its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Without a patch, createInstance builds an empty instance only for 34094 and returns null for
     * any other value, leaving nothing to decode into.
     */
    public static final DecodingFactory<IMSettingResult> DECODER = new DecodingFactory<IMSettingResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IMSettingResult createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "cf6a20142613f9fec8eef861f376533a", 4611686018427387904L)) {
                return (IMSettingResult) PatchProxy.accessDispatch(args, this, redirect, false, "cf6a20142613f9fec8eef861f376533a");
            } else if (hash == 34094) {
                return new IMSettingResult();
            } else {
                return null;
            }
        }

        @Override
        public IMSettingResult[] createArray(int size) {
            return new IMSettingResult[size];
        }
    };

    /**
     * Delegates to the private constructor, which reads the tagged layout that writeToParcel
     * writes.
     */
    public static final Parcelable.Creator<IMSettingResult> CREATOR = new Parcelable.Creator<IMSettingResult>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IMSettingResult createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "9e74cc6a99501e0b6d6ad4b578b9e412", 4611686018427387904L)) {
                return (IMSettingResult) PatchProxy.accessDispatch(args, this, redirect, false, "9e74cc6a99501e0b6d6ad4b578b9e412");
            }
            return new IMSettingResult(parcel);
        }

        @Override
        public IMSettingResult[] newArray(int size) {
            return new IMSettingResult[size];
        }
    };
    /**
     * Stays null when the data tag never appears in the archive or parcel input.
     */
    @SerializedName("data")
    public IMSettingResultData data;
    /**
     * 错误码
     */
    @SerializedName("code")
    public int code;
    /**
     * 错误信息
     */
    @SerializedName("errorMsg")
    public String errorMsg;

    @Override
    public void decode(Unarchiver archiveReader) throws ArchiveException {
        Object[] args = {archiveReader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "13bf3ab2f472bf4fe195c5beb0027e6c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "13bf3ab2f472bf4fe195c5beb0027e6c");
            return;
        }
        // Loops until a tag that is zero or negative, which ends decoding. Any other positive tag
        // goes to archiveReader.skipAny() and leaves the fields as they were. If the code tag is absent,
        // code keeps its default of 0.
        while (true) {
            int hash = archiveReader.readMemberHash();
            if (hash > 0) {
                if (hash != 37743) {
                    if (hash != 44483) {
                        if (hash != 61316) {
                            archiveReader.skipAny();
                        } else {
                            // readObject is given IMSettingResultData.DECODER as the factory for
                            // the nested member.
                            this.data = archiveReader.readObject(IMSettingResultData.DECODER);
                        }
                    } else {
                        this.code = archiveReader.readInt();
                    }
                } else {
                    this.errorMsg = archiveReader.readString();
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
        if (PatchProxy.isSupport(args, this, redirect, false, "df5d7860911788913c9945c5c7dcb17d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "df5d7860911788913c9945c5c7dcb17d");
            return;
        }
        // Writes errorMsg, data and code, each after its tag, then -1. The reader dispatches by
        // tag, so order is free, but -1 must stay last because it ends the reading loop. A new
        // field needs the same tag on both sides.
        parcel.writeInt(37743);
        parcel.writeString(this.errorMsg);
        parcel.writeInt(61316);
        // writeParcelable stores the class name before the fields, or a null marker when data is
        // null, which readParcelable turns back into null.
        parcel.writeParcelable(this.data, flags);
        parcel.writeInt(44483);
        parcel.writeInt(this.code);
        parcel.writeInt(-1);
    }

    public IMSettingResult() {
    }

    private IMSettingResult(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ec7a791e12aab23359724ba96ea33e49", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ec7a791e12aab23359724ba96ea33e49");
            return;
        }
        // Reads a tag, then its value, until -1. For example, 37743, "denied", 61316, data, 44483,
        // 3, -1 leaves errorMsg as "denied", data set and code as 3.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 37743) {
                    if (tag != 44483) {
                        if (tag == 61316) {
                            // readParcelable uses this SingleClassLoader, built for
                            // IMSettingResultData, to resolve the class name that writeParcelable
                            // stored.
                            this.data = (IMSettingResultData) parcel.readParcelable(new SingleClassLoader(IMSettingResultData.class));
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

    public static DPObject[] toDPObjectArray(IMSettingResult[] results) {
        Object[] args = {results};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "e159b3c232d46234603b8241b9783b83", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, redirect, true, "e159b3c232d46234603b8241b9783b83");
        } else if (results == null || results.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[results.length];
            int length = results.length;
            int i = 0;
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
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e6cfbaf395513bc606a625aee5ebcf19", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, redirect, false, "e6cfbaf395513bc606a625aee5ebcf19");
        }
        // A null data is stored as null; otherwise it becomes its own nested DPObject. code is
        // always put, as 0 when it was never set.
        return new DPObject("IMSettingResult").edit().put("errorMsg", this.errorMsg).put("data", this.data == null ? null : this.data.toDPObject()).put("code", this.code).build();
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a0b33928588ee7a0869bc2a031b854ba", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "a0b33928588ee7a0869bc2a031b854ba");
        }
        // Gson writes the three instance fields under their annotated keys and nests data as a
        // JSON object; static fields are excluded by default.
        return new Gson().toJson(this);
    }
}
