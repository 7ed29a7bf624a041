/*
 * Holds a generic response made of an int code, a msg string and a data string, which is stored as
 * text and not parsed here. It converts between a hash-tagged archive filled by decode, a Parcel
 * of tag/value pairs closed by -1, a DPObject, and Gson JSON. DECODER hands decode a blank
 * instance to fill. CREATOR passes the parcel to the private constructor, whose tag switch must
 * match the tags that writeToParcel writes. Non-trivial methods first give PatchProxy a chance to
 * redirect the call and return its result.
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

public class ImCommonResponseDO implements Parcelable, Decodable
{
    /**
     * Static redirect handle read by each PatchProxy check in this class's methods; each nested
     * factory declares its own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Archive factory: createInstance makes the empty object that decode populates, and
     * createArray sizes arrays of them.
     */
    public static final DecodingFactory<ImCommonResponseDO> DECODER = new DecodingFactory<ImCommonResponseDO>()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImCommonResponseDO[] createArray(int size)
        {
            return new ImCommonResponseDO[size];
        }

        @Override
        public ImCommonResponseDO createInstance(int typeHash)
        {
            Object[] args = new Object[1];
            args[0] = Integer.valueOf(typeHash);
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // When PatchProxy.isSupport accepts, the value from accessDispatch is returned without
            // testing the hash.
            if (PatchProxy.isSupport(args, this, redirect, false, "43b66f0190690bd774548b476600cb8f", 4611686018427387904L))
                return (ImCommonResponseDO)PatchProxy.accessDispatch(args, this, redirect, false, "43b66f0190690bd774548b476600cb8f");
            // Only this type hash produces an instance; any other returns null.
            if (typeHash == 36333)
                return new ImCommonResponseDO();
            return null;
        }
    };

    /**
     * Android creator; createFromParcel rebuilds through the private constructor that reads tagged
     * pairs.
     */
    public static final Parcelable.Creator<ImCommonResponseDO> CREATOR = new Parcelable.Creator<ImCommonResponseDO>()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImCommonResponseDO createFromParcel(Parcel parcel)
        {
            Object[] args = new Object[1];
            args[0] = parcel;
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "0c5ffa8e9b3e93f4e46278ce565ca8b1", 4611686018427387904L))
                return (ImCommonResponseDO)PatchProxy.accessDispatch(args, this, redirect, false, "0c5ffa8e9b3e93f4e46278ce565ca8b1");
            return new ImCommonResponseDO(parcel);
        }

        @Override
        public ImCommonResponseDO[] newArray(int size)
        {
            return new ImCommonResponseDO[size];
        }
    };

    /**
     * 数据
     */
    @SerializedName("data")
    public String data;

    /**
     * 信息
     */
    @SerializedName("msg")
    public String msg;

    /**
     * 返回码
     */
    @SerializedName("code")
    public int code;

    @Override
    public int describeContents()
    {
        // No file descriptors are written, so the contents flag is 0.
        return 0;
    }

    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException
    {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { unarchiver }, this, redirect, false, "a576d1901c1d8289b804c7a727738b07", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(new Object[] { unarchiver }, this, redirect, false, "a576d1901c1d8289b804c7a727738b07");
            return;
        }
        // Loops until readMemberHash gives zero or less. Members may come in any order, and a
        // missing code stays 0 while missing strings stay null.
        while (true)
        {
            int hash = unarchiver.readMemberHash();
            if (hash <= 0)
                break;
            switch (hash)
            {
            // An unmapped hash is handed to skipAny, and then the next hash is read.
            default:
                unarchiver.skipAny();
                break;
            case 42880:
                this.msg = unarchiver.readString();
                break;
            case 61316:
                this.data = unarchiver.readString();
                break;
            // Being the last case, it returns to the loop without a break.
            case 44483:
                this.code = unarchiver.readInt();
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
        if (PatchProxy.isSupport(args, this, redirect, false, "81903b8da5a6a8eca8e857b46813aae7", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(args, this, redirect, false, "81903b8da5a6a8eca8e857b46813aae7");
            return;
        }
        // Each value follows its tag int; for example, code is written as 44483 then the int. The
        // constructor matches pairs by tag, not by position.
        parcel.writeInt(42880);
        parcel.writeString(this.msg);
        parcel.writeInt(61316);
        parcel.writeString(this.data);
        parcel.writeInt(44483);
        parcel.writeInt(this.code);
        // -1 marks the end so the parcel constructor's loop knows when to stop.
        parcel.writeInt(-1);
    }

    /**
     * Blank constructor used by DECODER before decode.
     */
    public ImCommonResponseDO()
    {
    }

    private ImCommonResponseDO(Parcel parcel)
    {
        Object[] args = new Object[1];
        args[0] = parcel;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "c68a4733053c96c380fe1836fdcf1f04", 6917529027641081856L))
        {
            PatchProxy.accessDispatch(args, this, redirect, false, "c68a4733053c96c380fe1836fdcf1f04");
            return;
        }
        // Reads tag/value pairs until the -1 marker, assigning each value to the field its tag
        // names.
        while (true)
        {
            int tag = parcel.readInt();
            if (tag == -1)
                break;
            switch (tag)
            {
            case 42880:
                this.msg = parcel.readString();
                break;
            case 44483:
                this.code = parcel.readInt();
                break;
            case 61316:
                this.data = parcel.readString();
                break;
            }
        }
    }

    /**
     * Null or empty input gives null, not an empty array. Otherwise the output keeps the input's
     * length and positions, with null entries copied as null; for example, [x, y] gives
     * [x.toDPObject(), y.toDPObject()].
     */
    public static DPObject[] toDPObjectArray(ImCommonResponseDO[] icrdos)
    {
        Object[] args = new Object[1];
        args[0] = icrdos;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "d4a42f849bd6c34a509bca7e692b9afd", 4611686018427387904L))
            return (DPObject[])PatchProxy.accessDispatch(args, null, redirect, true, "d4a42f849bd6c34a509bca7e692b9afd");
        if ((icrdos == null) || (icrdos.length <= 0))
            return null;
        DPObject[] objects = new DPObject[icrdos.length];
        int length = icrdos.length;
        for (int j = 0; j < length; j++)
            if (icrdos[j] != null)
                objects[j] = icrdos[j].toDPObject();
            else
                objects[j] = null;
        return objects;
    }

    public DPObject toDPObject()
    {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1aea2c31f418cab06b9e03359fe558a5", 4611686018427387904L))
            return (DPObject)PatchProxy.accessDispatch(args, this, redirect, false, "1aea2c31f418cab06b9e03359fe558a5");
        // Uses the same keys as the JSON names, and data is stored as a string like msg.
        return new DPObject("ImCommonResponseDO").edit().putString("msg", this.msg).putString("data", this.data).putInt("code", this.code).generate();
    }

    public String toJson()
    {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "75b1983f56d503caff3830da56c2a059", 4611686018427387904L))
            return (String)PatchProxy.accessDispatch(args, this, redirect, false, "75b1983f56d503caff3830da56c2a059");
        // Gson emits code, msg and data under their @SerializedName names, skipping static fields
        // and, by default, any null string.
        return new Gson().toJson(this);
    }
}
