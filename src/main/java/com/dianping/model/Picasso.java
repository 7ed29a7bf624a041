/*
 * Holds a model made of a group string, two string arrays, an array of PicassoJS scripts and a
 * payload string, and moves it between two formats: the archive format read by decode and the
 * Android Parcel format written by writeToParcel and read back through CREATOR. Both formats key
 * each member by the same integer tag, so decode, writeToParcel and parseParcel must agree on
 * every tag number. The constructors, decode, writeToParcel, createPicasso and parseParcel first
 * ask PatchProxy whether a patch takes the call, and if so return its result instead of running
 * their own body. The constructors fill every member with an empty, non-null value, so members
 * that the input never mentions stay empty.
 */
package com.dianping.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class Picasso extends BasicModel {
    // Robust hot-patch hook; when a patch is installed each method dispatches to it instead
    public static ChangeQuickRedirect changeQuickRedirect;

    @SerializedName("group")
    public String group;
    /**
     * Gson reads and writes this field under the JSON key shown in the annotation, not under the
     * Java field name.
     */
    @SerializedName("fuck64kdatalist")
    public String[] chunkedDataList;
    @SerializedName("js")
    public PicassoJS[] scripts;
    @SerializedName("datalist")
    public String[] dataList;
    @SerializedName("data")
    public String payload;

    public Picasso()
    {
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        // When a patch accepts the call, the early return skips the defaults below, so they are
        // then set only if the patch sets them.
        if (PatchProxy.isSupport(args, this, redirect, false, "ee6f868221e455120fd629bec3fa82ff", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "ee6f868221e455120fd629bec3fa82ff");
            return;
        }
        // isPresent is inherited from BasicModel; this constructor always marks the object
        // present, while the other constructor takes presence from its caller.
        this.isPresent = true;
        this.group = "";
        this.chunkedDataList = new String[0];
        this.scripts = new PicassoJS[0];
        this.dataList = new String[0];
        this.payload = "";
    }

    public Picasso(boolean isPresent)
    {
        Object[] args = {new Byte(isPresent ? (byte) 1 : (byte) 0)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "f3e3c0a9273c33f8669a5aff24d7257e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "f3e3c0a9273c33f8669a5aff24d7257e");
            return;
        }
        // Same empty defaults as the no-argument constructor; createPicasso calls this form with
        // false.
        this.isPresent = isPresent;
        this.group = "";
        this.chunkedDataList = new String[0];
        this.scripts = new PicassoJS[0];
        this.dataList = new String[0];
        this.payload = "";
    }

    // Reads tagged members until the end marker; unknown tags are skipped
    @Override
    public void decode(Unarchiver unarchiver)
        throws ArchiveException
    {
        Object[] args = {unarchiver};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e20c74e3f99d00e9cf6ee51865692307", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e20c74e3f99d00e9cf6ee51865692307");
            return;
        }
        // Members whose tags never appear keep the values they had before decode ran, so a freshly
        // built instance keeps empty strings and arrays for them.
        while(true) {
            int tag = unarchiver.readFieldHash();
            // Any tag of zero or below ends the archive loop, whereas the parcel reader stops only
            // on -1.
            if(tag <= 0) {
                break;
            }
            else {
                switch(tag) {
                    case 2633:
                        this.isPresent = unarchiver.readBoolean();
                        break;
                    case 3067:
                        this.chunkedDataList = unarchiver.readStringArray();
                        break;
                    case 3401:
                        this.scripts = unarchiver.readArray(PicassoJS.DECODER);
                        break;
                    case 53733:
                        this.dataList = unarchiver.readStringArray();
                        break;
                    case 61316:
                        this.payload = unarchiver.readString();
                        break;
                    case 62367:
                        this.group = unarchiver.readString();
                        break;
                    default:
                        // skipValue consumes the unknown member's value, so the next readFieldHash
                        // starts at a tag and not in the middle of a value.
                        unarchiver.skipValue();
                }
            }
        }
    }

    // Each value is preceded by its tag; -1 marks the end
    @Override
    public void writeToParcel(Parcel parcel, int flags)
    {
        Object[] args = {parcel, new Integer(flags)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "5fc19434e36275d5093b2d2ad8d0d0a0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "5fc19434e36275d5093b2d2ad8d0d0a0");
            return;
        }
        // The writing order is presence, group, chunked list, scripts, data list, payload;
        // parseParcel matches each value by its tag, so it does not rely on this order. Presence
        // is written as 1 or 0.
        parcel.writeInt(2633);
        parcel.writeInt(this.isPresent ? 1 : 0);
        parcel.writeInt(62367);
        parcel.writeString(this.group);
        parcel.writeInt(3067);
        parcel.writeStringArray(this.chunkedDataList);
        parcel.writeInt(3401);
        // Each PicassoJS goes through writeTypedArray with the same flags, and parseParcel
        // rebuilds the array with PicassoJS.CREATOR.
        parcel.writeTypedArray(this.scripts, flags);
        parcel.writeInt(53733);
        parcel.writeStringArray(this.dataList);
        parcel.writeInt(61316);
        parcel.writeString(this.payload);
        // This terminator is the only value that ends the loop in parseParcel, so it must stay the
        // last int written.
        parcel.writeInt(-1);
    }

    public static final DecodingFactory<Picasso> instanceCreator = new DecodingFactory() {
        // This anonymous factory has its own static patch hook, separate from the one declared on
        // Picasso.
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object[] createArray(int size)
        {
            return createPicassoArray(size);
        }

        @Override
        public Object createInstance(int hash)
        {
            return createPicasso(hash);
        }

        public Picasso[] createPicassoArray(int size)
        {
            return new Picasso[size];
        }

        public Picasso createPicasso(int hash)
        {
            Object[] args = {new Integer(hash)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "78bc6657005b55da32d6a88c175ba12f", 4611686018427387904L)) {
                return (Picasso) PatchProxy.accessDispatch(args, this, redirect, false, "78bc6657005b55da32d6a88c175ba12f");
            }
            // Only hash 2744 yields a present instance; for example createPicasso(0) returns an
            // object whose isPresent is false, with the same empty defaults.
            if(hash == 2744) {
                return new Picasso();
            }
            else {
                return new Picasso(false);
            }
        }
    };

    public static final Parcelable.Creator<Picasso> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect changeQuickRedirect;

        @Override
        public Object createFromParcel(Parcel parcel)
        {
            return parseParcel(parcel);
        }

        @Override
        public Object[] newArray(int size)
        {
            return newPicassoArray(size);
        }

        public Picasso parseParcel(Parcel parcel)
        {
            Object[] args = {parcel};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "d34fa390cae00bd5d751b8434416b698", 4611686018427387904L)) {
                return (Picasso) PatchProxy.accessDispatch(args, this, redirect, false, "d34fa390cae00bd5d751b8434416b698");
            }
            // Starting from the no-argument constructor means presence is true unless the parcel
            // carries tag 2633; there, any int other than 1 reads as false, so a written 0 becomes
            // false.
            Picasso picasso = new Picasso();
            while(true) {
                int tag = parcel.readInt();
                // The parcel must end with -1 as writeToParcel writes it; tags of zero or below do
                // not stop this loop.
                if(tag == -1) {
                    break;
                }
                else {
                    switch(tag) {
                        case 2633:
                            picasso.isPresent = parcel.readInt() == 1;
                            continue;
                        case 3067:
                            // createStringArray returns a new array built from the parcel,
                            // replacing the empty default.
                            picasso.chunkedDataList = parcel.createStringArray();
                            continue;
                        case 3401:
                            picasso.scripts = parcel.createTypedArray(PicassoJS.CREATOR);
                            continue;
                        case 53733:
                            picasso.dataList = parcel.createStringArray();
                            continue;
                        case 61316:
                            picasso.payload = parcel.readString();
                            continue;
                        case 62367:
                            picasso.group = parcel.readString();
                            continue;
                        default:
                            continue;
                    }
                }
            }

            return picasso;
        }

        public Picasso[] newPicassoArray(int size)
        {
            return new Picasso[size];
        }
    };
}
