/*
 * Holds one time rule (rule ID, an int date list, begin and end time and date strings, and a batch
 * number) and converts it between four forms: a hash-tagged archive read by decode, an Android
 * Parcel of tag/value pairs, a DPObject, and Gson JSON. DECODER supplies blank instances that
 * decode then fills from an Unarchiver. CREATOR rebuilds instances through the private Parcel
 * constructor, which must recognize the tags that writeToParcel emits and stop at its -1
 * terminator. Most methods first ask PatchProxy whether to redirect the call, and if so return
 * whatever accessDispatch gives instead of running their own body.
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

public class IMTimeData implements Parcelable, Decodable
{
    /**
     * Static redirect handle passed to each PatchProxy check in this class's own methods; the two
     * nested factories each keep a separate one.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Factory used by archive decoding: createInstance yields an empty object for decode to fill,
     * and createArray sizes arrays of them.
     */
    public static final DecodingFactory<IMTimeData> DECODER = new DecodingFactory<IMTimeData>()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IMTimeData[] createArray(int size)
        {
            return new IMTimeData[size];
        }

        @Override
        public IMTimeData createInstance(int typeHash)
        {
            Object[] args = new Object[1];
            args[0] = Integer.valueOf(typeHash);
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When PatchProxy.isSupport accepts the call, the result of accessDispatch is returned
            // and the type check below is skipped.
            if (PatchProxy.isSupport(args, this, redirect, false, "55102a0d73f9a668ba05d4b2aca763e7", 4611686018427387904L))
                return (IMTimeData)PatchProxy.accessDispatch(args, this, redirect, false, "55102a0d73f9a668ba05d4b2aca763e7");
            // Only this one type hash produces a new instance; any other value returns null, so a
            // mismatched type yields no object.
            if (typeHash == 22748)
                return new IMTimeData();
            return null;
        }
    };

    /**
     * Android creator: createFromParcel passes the parcel to the private constructor, which
     * consumes tag/value pairs up to the -1 marker.
     */
    public static final Parcelable.Creator<IMTimeData> CREATOR = new Parcelable.Creator<IMTimeData>()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public IMTimeData createFromParcel(Parcel parcel)
        {
            Object[] args = new Object[1];
            args[0] = parcel;
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "3d3bceea892791ad2b0b6c87142ac4d1", 4611686018427387904L))
                return (IMTimeData)PatchProxy.accessDispatch(args, this, redirect, false, "3d3bceea892791ad2b0b6c87142ac4d1");
            return new IMTimeData(parcel);
        }

        @Override
        public IMTimeData[] newArray(int size)
        {
            return new IMTimeData[size];
        }
    };

    /**
     * 规则ID
     */
    @SerializedName("ruleId")
    public int ruleId;

    /**
     * 日期列表
     */
    @SerializedName("date")
    public int[] date;

    /**
     * 开始时间
     */
    @SerializedName("beginTime")
    public String beginTime;

    /**
     * 结束时间
     */
    @SerializedName("endTime")
    public String endTime;

    /**
     * 开始日期
     */
    @SerializedName("beginDate")
    public String beginDate;

    /**
     * 结束日期
     */
    @SerializedName("endDate")
    public String endDate;

    /**
     * 批次号
     */
    @SerializedName("batchNo")
    public String batchNo;

    /**
     * No file descriptors are written into the parcel, so the contents flag is 0.
     */
    @Override
    public int describeContents()
    {
        return 0;
    }

    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException
    {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { unarchiver }, this, redirect, false, "1100f18bb96f0a6ec24eaa62346a5909", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(new Object[] { unarchiver }, this, redirect, false, "1100f18bb96f0a6ec24eaa62346a5909");
            return;
        }
        // Member hashes are read until one is zero or negative. Each known hash fills its own
        // field, so members may arrive in any order, and absent ones keep their defaults (0 or
        // null).
        while (true)
        {
            int hash = unarchiver.readMemberHash();
            if (hash <= 0)
                break;
            switch (hash)
            {
            // A hash this switch does not map is passed to skipAny before the next hash is read,
            // so such members do not end decoding.
            default:
                unarchiver.skipAny();
                break;
            case 6172:
                this.ruleId = unarchiver.readInt();
                break;
            case 61312:
                this.date = unarchiver.readIntArray();
                break;
            case 795:
                this.beginTime = unarchiver.readString();
                break;
            case 51835:
                this.endTime = unarchiver.readString();
                break;
            case 42757:
                this.endDate = unarchiver.readString();
                break;
            case 40945:
                this.beginDate = unarchiver.readString();
                break;
            // This last case has no break, but it ends the switch, so control still returns to the
            // loop.
            case 5794:
                this.batchNo = unarchiver.readString();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        Object[] args = new Object[2];
        args[0] = parcel;
        args[1] = Integer.valueOf(flags);
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "ae615e251127b460759fe58ea8b9958f", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(args, this, redirect, false, "ae615e251127b460759fe58ea8b9958f");
            return;
        }
        // Each value is preceded by the tag int that the parcel constructor switches on; for
        // example, batchNo goes out as 5794 followed by the string.
        parcel.writeInt(5794);
        parcel.writeString(this.batchNo);
        parcel.writeInt(51835);
        parcel.writeString(this.endTime);
        parcel.writeInt(42757);
        parcel.writeString(this.endDate);
        parcel.writeInt(40945);
        parcel.writeString(this.beginDate);
        parcel.writeInt(795);
        parcel.writeString(this.beginTime);
        parcel.writeInt(61312);
        // A null date array is also handled: writeIntArray records it as null, and createIntArray
        // reads it back as null.
        parcel.writeIntArray(this.date);
        parcel.writeInt(6172);
        parcel.writeInt(this.ruleId);
        // This -1 terminator is what ends the reader's loop; without it the constructor would read
        // on past this object's data.
        parcel.writeInt(-1);
    }

    /**
     * Empty constructor used by DECODER before decode sets the fields.
     */
    public IMTimeData()
    {
    }

    private IMTimeData(Parcel parcel)
    {
        Object[] args = new Object[1];
        args[0] = parcel;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c7ea750f97c1e8b5c59472e6ec6a26b2", 6917529027641081856L))
        {
            PatchProxy.accessDispatch(args, this, redirect, false, "c7ea750f97c1e8b5c59472e6ec6a26b2");
            return;
        }
        // Reads tag/value pairs until the -1 tag. The write order in writeToParcel need not match
        // this switch, because each tag selects its own field and read call.
        while (true)
        {
            int tag = parcel.readInt();
            if (tag == -1)
                break;
            switch (tag)
            {
            case 6172:
                this.ruleId = parcel.readInt();
                break;
            case 61312:
                this.date = parcel.createIntArray();
                break;
            case 795:
                this.beginTime = parcel.readString();
                break;
            case 51835:
                this.endTime = parcel.readString();
                break;
            case 42757:
                this.endDate = parcel.readString();
                break;
            case 40945:
                this.beginDate = parcel.readString();
                break;
            case 5794:
                this.batchNo = parcel.readString();
                break;
            }
        }
    }

    /**
     * Null or empty input returns null rather than an empty array. Otherwise the result has the
     * same length, and null slots stay null; for example, [a, null] gives [a.toDPObject(), null].
     */
    public static DPObject[] toDPObjectArray(IMTimeData[] datas)
    {
        Object[] args = new Object[1];
        args[0] = datas;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "7c8da9841da1b45f9a5f92206d5593bb", 4611686018427387904L))
            return (DPObject[])PatchProxy.accessDispatch(args, null, redirect, true, "7c8da9841da1b45f9a5f92206d5593bb");
        if ((datas == null) || (datas.length <= 0))
            return null;
        DPObject[] objects = new DPObject[datas.length];
        int length = datas.length;
        for (int j = 0; j < length; j++)
            if (datas[j] != null)
                objects[j] = datas[j].toDPObject();
            else
                objects[j] = null;
        return objects;
    }

    public DPObject toDPObject()
    {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f810bf1d90392ef7e13e426e383d34a5", 4611686018427387904L))
            return (DPObject)PatchProxy.accessDispatch(args, this, redirect, false, "f810bf1d90392ef7e13e426e383d34a5");
        // Each field is stored under the same key as its JSON name, so this DPObject and toJson
        // use matching names; date is stored as an int array.
        return new DPObject("IMTimeData").edit().putString("batchNo", this.batchNo).putString("endTime", this.endTime).putString("endDate", this.endDate).putString("beginDate", this.beginDate).putString("beginTime", this.beginTime).putIntArray("date", this.date).putInt("ruleId", this.ruleId).generate();
    }

    public String toJson()
    {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "4138b4941cbd8617069dafd023443e72", 4611686018427387904L))
            return (String)PatchProxy.accessDispatch(args, this, redirect, false, "4138b4941cbd8617069dafd023443e72");
        // Gson writes the public fields under their @SerializedName names, skips static fields
        // such as changeQuickRedirect, and by default leaves out fields that are null.
        return new Gson().toJson(this);
    }
}
