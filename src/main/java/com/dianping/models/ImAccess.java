/*
 * Carries an access check result (a hasAccess flag, an int displayType and a tip string) and
 * converts it between a hash-tagged archive read by decode, a Parcel of tag/value pairs ending in
 * -1, a DPObject, and Gson JSON. DECODER supplies blank instances for decode to fill. CREATOR
 * rebuilds instances from a Parcel through the private constructor, which must know the tags that
 * writeToParcel writes. It also implements Serializable, so Java serialization writes its three
 * instance fields and leaves out the static redirect handles.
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

public class ImAccess implements Parcelable, Decodable, Serializable
{
    /**
     * Static redirect handle given to the PatchProxy check in each non-trivial method of this
     * class; the factories below hold their own.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    
    /**
     * Archive factory: decoding calls createInstance with a type hash, then decode fills the
     * returned object.
     */
    public static final DecodingFactory<ImAccess> DECODER = new DecodingFactory<ImAccess>()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImAccess[] createArray(int size)
        {
            return new ImAccess[size];
        }

        @Override
        public ImAccess createInstance(int typeHash)
        {
            Object[] args = new Object[1];
            args[0] = Integer.valueOf(typeHash);
            ChangeQuickRedirect redirect = changeQuickRedirect;
            // If PatchProxy.isSupport accepts, accessDispatch supplies the instance and the hash
            // test is bypassed.
            if (PatchProxy.isSupport(args, this, redirect, false, "191f17a68cfbffac322dcec01df6baa8", 4611686018427387904L))
                return (ImAccess)PatchProxy.accessDispatch(args, this, redirect, false, "191f17a68cfbffac322dcec01df6baa8");
            // Only this type hash yields an ImAccess; any other hash yields null.
            if (typeHash == 15873)
                return new ImAccess();
            return null;
        }
    };

    /**
     * Android creator whose createFromParcel delegates to the private constructor that reads
     * tag/value pairs.
     */
    public static final Parcelable.Creator<ImAccess> CREATOR = new Parcelable.Creator<ImAccess>()
    {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public ImAccess createFromParcel(Parcel parcel)
        {
            Object[] args = new Object[1];
            args[0] = parcel;
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "040324e7fff4afc068292ee5e8c9aeb3", 4611686018427387904L))
                return (ImAccess)PatchProxy.accessDispatch(args, this, redirect, false, "040324e7fff4afc068292ee5e8c9aeb3");
            return new ImAccess(parcel);
        }

        @Override
        public ImAccess[] newArray(int size)
        {
            return new ImAccess[size];
        }
    };

    /**
     * 是否有权限
     */
    @SerializedName("hasAccess")
    public boolean hasAccess;

    /**
     * 展示类型
     */
    @SerializedName("displayType")
    public int displayType;

    /**
     * 提示语
     */
    @SerializedName("accessTip")
    public String accessTip;

    @Override
    public int describeContents()
    {
        // Nothing special such as a file descriptor is written, so 0 is returned.
        return 0;
    }

    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException
    {
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(new Object[] { unarchiver }, this, redirect, false, "39e0b9c6a15d9802a1949c9594143358", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(new Object[] { unarchiver }, this, redirect, false, "39e0b9c6a15d9802a1949c9594143358");
            return;
        }
        // Stops at the first member hash that is zero or negative. Fields not seen keep their
        // defaults: false, 0 and null.
        while (true)
        {
            int hash = unarchiver.readMemberHash();
            if (hash <= 0)
                break;
            switch (hash)
            {
            // Any hash not listed goes to skipAny before the loop reads the next hash.
            default:
                unarchiver.skipAny();
                break;
            case 34950:
                this.hasAccess = unarchiver.readBoolean();
                break;
            case 36146:
                this.displayType = unarchiver.readInt();
                break;
            // As the final case, it needs no break to return to the loop.
            case 27001:
                this.accessTip = unarchiver.readString();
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
        if (PatchProxy.isSupport(args, this, redirect, false, "6de38debc8b8057aad793ce053a27183", 4611686018427387904L))
        {
            PatchProxy.accessDispatch(args, this, redirect, false, "6de38debc8b8057aad793ce053a27183");
            return;
        }
        // Writes three tag/value pairs plus a -1 terminator; the constructor matches pairs by tag,
        // so this order is free to differ from its switch.
        parcel.writeInt(36146);
        parcel.writeInt(this.displayType);
        parcel.writeInt(34950);
        // The boolean travels as an int, 1 for true and 0 for false. The reader treats only 1 as
        // true, so any other int decodes as false.
        parcel.writeInt(this.hasAccess ? 1 : 0);
        parcel.writeInt(27001);
        parcel.writeString(this.accessTip);
        // The -1 end marker lets the parcel constructor's loop stop after the last field.
        parcel.writeInt(-1);
    }

    /**
     * No-argument constructor used by DECODER and as the starting point for decode.
     */
    public ImAccess()
    {
    }

    private ImAccess(Parcel parcel)
    {
        Object[] args = new Object[1];
        args[0] = parcel;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "0ea7dc5647453292c02fd048ea4b8957", 6917529027641081856L))
        {
            PatchProxy.accessDispatch(args, this, redirect, false, "0ea7dc5647453292c02fd048ea4b8957");
            return;
        }
        // Reads a tag, then the value for that tag, until the -1 marker written last by
        // writeToParcel.
        while (true)
        {
            int tag = parcel.readInt();
            if (tag == -1)
                break;
            switch (tag)
            {
            case 27001:
                this.accessTip = parcel.readString();
                break;
            case 34950:
                this.hasAccess = (parcel.readInt() == 1);
                break;
            case 36146:
                this.displayType = parcel.readInt();
                break;
            }
        }
    }

    /**
     * Returns null for a null or zero-length array. Otherwise it maps each element in place,
     * leaving null elements null; for example, three elements give a three-slot result.
     */
    public static DPObject[] toDPObjectArray(ImAccess[] accesss)
    {
        Object[] args = new Object[1];
        args[0] = accesss;
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "45e35bcf71dd4c79a9f78b5a353e2713", 4611686018427387904L))
            return (DPObject[])PatchProxy.accessDispatch(args, null, redirect, true, "45e35bcf71dd4c79a9f78b5a353e2713");
        if ((accesss == null) || (accesss.length <= 0))
            return null;
        DPObject[] objects = new DPObject[accesss.length];
        int length = accesss.length;
        for (int j = 0; j < length; j++)
            if (accesss[j] != null)
                objects[j] = accesss[j].toDPObject();
            else
                objects[j] = null;
        return objects;
    }

    public DPObject toDPObject()
    {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "87452ac0412b35463e0154639246c491", 4611686018427387904L))
            return (DPObject)PatchProxy.accessDispatch(args, this, redirect, false, "87452ac0412b35463e0154639246c491");
        // Keys match the @SerializedName names, and hasAccess is stored as a real boolean rather
        // than the 1/0 int used in the parcel.
        return new DPObject("ImAccess").edit().putInt("displayType", this.displayType).putBoolean("hasAccess", this.hasAccess).putString("accessTip", this.accessTip).generate();
    }

    public String toJson()
    {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f3254d09c0c3223d8f94e7534431dee9", 4611686018427387904L))
            return (String)PatchProxy.accessDispatch(args, this, redirect, false, "f3254d09c0c3223d8f94e7534431dee9");
        // Serializes the public fields by their @SerializedName names; Gson ignores static fields
        // and, by default, omits a null accessTip.
        return new Gson().toJson(this);
    }
}
