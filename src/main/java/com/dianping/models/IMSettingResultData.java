/*
 * Holds two strings, msg and batchNo, plus an int ruleId, and converts them between the binary
 * archive, Android parcels, DPObject and JSON. IMSettingResult reaches this type through DECODER
 * and CREATOR when it reads its data member. decode matches each member tag from an Unarchiver to
 * one field. writeToParcel emits tag and value pairs ending in -1, which the private Parcel
 * constructor reads back. Most methods first ask PatchProxy whether a patch applies and, if one
 * does, return its result instead of running their own body.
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

public class IMSettingResultData implements Parcelable, Decodable{

    /**
     * Redirect given to PatchProxy.isSupport by this class's own methods; each nested factory
     * declares its own field of the same name.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Without a patch, createInstance returns a new empty instance only for 26334 and null for any
     * other value.
     */
    public static final DecodingFactory<IMSettingResultData> DECODER = new DecodingFactory<IMSettingResultData>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IMSettingResultData createInstance(int hash) {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "1bdbd0ff0804eed57896753dab5c1a95", 4611686018427387904L)) {
                return (IMSettingResultData) PatchProxy.accessDispatch(args, this, redirect, false, "1bdbd0ff0804eed57896753dab5c1a95");
            } else if (hash == 26334) {
                return new IMSettingResultData();
            } else {
                return null;
            }
        }

        @Override
        public IMSettingResultData[] createArray(int size) {
            return new IMSettingResultData[size];
        }
    };

    /**
     * Delegates to the private constructor, so the parcel must hold the tagged layout that
     * writeToParcel produces.
     */
    public static final Parcelable.Creator<IMSettingResultData> CREATOR = new Parcelable.Creator<IMSettingResultData>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IMSettingResultData createFromParcel(Parcel parcel) {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "3460b58b5ca22d7f5e564505146305b9", 4611686018427387904L)) {
                return (IMSettingResultData) PatchProxy.accessDispatch(args, this, redirect, false, "3460b58b5ca22d7f5e564505146305b9");
            }
            return new IMSettingResultData(parcel);
        }

        @Override
        public IMSettingResultData[] newArray(int size) {
            return new IMSettingResultData[size];
        }
    };
    /**
     * 提示文案
     */
    @SerializedName("msg")
    public String msg;
    /**
     * Handled as a plain int in every format, so there is no null state, and a default 0 cannot be
     * told apart from a 0 that was actually sent.
     */
    @SerializedName("ruleId")
    public int ruleId;
    /**
     * 批次号
     */
    @SerializedName("batchNo")
    public String batchNo;

    @Override
    public void decode(Unarchiver archiveReader) throws ArchiveException {
        Object[] args = {archiveReader};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "d436a5a31cbe932dd55cb9a1122bb2d3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "d436a5a31cbe932dd55cb9a1122bb2d3");
            return;
        }
        // Stops at the first tag that is zero or negative. Any other positive tag goes to
        // archiveReader.skipAny() and leaves the fields unchanged. If the ruleId tag is absent, ruleId
        // stays 0.
        while (true) {
            int hash = archiveReader.readMemberHash();
            if (hash > 0) {
                if (hash != 5794) {
                    if (hash != 6172) {
                        if (hash != 42880) {
                            archiveReader.skipAny();
                        } else {
                            this.msg = archiveReader.readString();
                        }
                    } else {
                        this.ruleId = archiveReader.readInt();
                    }
                } else {
                    this.batchNo = archiveReader.readString();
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
        if (PatchProxy.isSupport(args, this, redirect, false, "44584ed80aa08cd33ac1e99f0b89da3d", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "44584ed80aa08cd33ac1e99f0b89da3d");
            return;
        }
        // The tags are the same three that decode and the Parcel constructor test. Order is free
        // because reading dispatches by tag, but the final -1 must stay last because it ends the
        // reading loop.
        parcel.writeInt(5794);
        // writeString accepts null and readString returns it as null, so unset strings round-trip
        // unchanged.
        parcel.writeString(this.batchNo);
        parcel.writeInt(6172);
        parcel.writeInt(this.ruleId);
        parcel.writeInt(42880);
        parcel.writeString(this.msg);
        parcel.writeInt(-1);
    }

    public IMSettingResultData() {
    }

    private IMSettingResultData(Parcel parcel) {
        Object[] args = {parcel};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "56155ffa031f1d540c14b385048e19e4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "56155ffa031f1d540c14b385048e19e4");
            return;
        }
        // Reads a tag, then its value, until -1. For example, 5794, "B1", 6172, 12, 42880, "ok",
        // -1 sets batchNo to "B1", ruleId to 12 and msg to "ok", then returns at the -1.
        while (true) {
            int tag = parcel.readInt();
            if (tag != -1) {
                if (tag != 5794) {
                    if (tag != 6172) {
                        if (tag == 42880) {
                            this.msg = parcel.readString();
                        }
                    } else {
                        this.ruleId = parcel.readInt();
                    }
                } else {
                    this.batchNo = parcel.readString();
                }
            } else {
                return;
            }
        }
    }

    public static DPObject[] toDPObjectArray(IMSettingResultData[] datas) {
        Object[] args = {datas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "756e0380bbe10ce104975e8861249958", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(args, null, redirect, true, "756e0380bbe10ce104975e8861249958");
        } else if (datas == null || datas.length <= 0) {
            return null;
        } else {
            DPObject[] objects = new DPObject[datas.length];
            int length = datas.length;
            int i = 0;
            // Indexes are preserved and a null element stays null, so {d, null} maps to
            // {d.toDPObject(), null}.
            while (i < length) {
                if (datas[i] != null) {
                    objects[i] = datas[i].toDPObject();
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
        if (PatchProxy.isSupport(args, this, redirect, false, "944b9efe07f2038a436ff43f892029ff", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(args, this, redirect, false, "944b9efe07f2038a436ff43f892029ff");
        }
        // The three fields are stored under their Java names; null strings stay null, and ruleId
        // is always put, as 0 when unset.
        return new DPObject("IMSettingResultData").edit().put("batchNo", this.batchNo).put("ruleId", this.ruleId).put("msg", this.msg).build();
    }

    public String toJson() {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "8ac7af88fef62b4bbad74ab7a14bea5e", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, redirect, false, "8ac7af88fef62b4bbad74ab7a14bea5e");
        }
        // Gson writes msg, ruleId and batchNo under their annotated keys; static fields such as
        // the factories are skipped by default.
        return new Gson().toJson(this);
    }
}
