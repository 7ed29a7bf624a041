/*
 * Holds a name and an int overTime and moves them between four forms: the Unarchiver stream that
 * decode reads, an Android Parcel, a DPObject built by toDPObject, and a Gson JSON string. DECODER
 * hands out a blank instance for hash 1062, and decode then fills it key by key. writeToParcel
 * writes each field as an int tag followed by its value and ends with -1. The private Parcel
 * constructor, reached through CREATOR, reads those same tags back, so the two must agree on every
 * tag and value type. Most methods first ask PatchProxy.isSupport, and when it returns true they
 * pass the call to PatchProxy.accessDispatch and skip their own body.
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

public class OverTimeItem implements Parcelable, Decodable {
    /**
     * Static, so one value is shared by every instance; the methods below pass it to
     * PatchProxy.isSupport and accessDispatch.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The archive decoder uses this factory: createInstance makes an empty OverTimeItem, and
     * decode then sets its fields from the stream.
     */
    public static final DecodingFactory<OverTimeItem> DECODER = new DecodingFactory<OverTimeItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Return a new <code>OverTimeItem</code> array of size <code>size</code>.
         * 
         * @param size
         *            Size of array.
         */
        public OverTimeItem[] createArray(int size) {
            return new OverTimeItem[size];
        }

        /**
         * Return an instance of <code>OverTimeItem</code> if the hash matches, otherwise null.
         */
        public OverTimeItem createInstance(int nameHash) {
            // The hash is boxed so it can go into the Object[] that PatchProxy receives if a
            // dispatch takes over the call.
            Object[] objArr = {new Integer(nameHash)};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a8e6fd0fe7378f663fded0b52b5cf40e", 4611686018427387904L)) {
                return (OverTimeItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a8e6fd0fe7378f663fded0b52b5cf40e");
            } else if (nameHash == 1062) {
                return new OverTimeItem();
            } else {
                return null;
            }
        }
    };

    /**
     * Gson uses this key in toJson, and toDPObject uses the same "name" string, while decode and
     * the Parcel identify this field by 31416.
     */
    @SerializedName("name")
    public String name;

    /**
     * Both the archive stream and the Parcel tag this field 26184; it stays 0 when that tag is
     * never read.
     */
    @SerializedName("overTime")
    public int overTime;

    // Reads fields by their key until the decoder reports no more keys.
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] objArr = {decoder};
        ChangeQuickRedirect changeQuickRedirect = OverTimeItem.changeQuickRedirect;
        // When isSupport returns true, the dispatched code replaces this method and none of the
        // fields below are set.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "dbd182acb5e82dbbe8f62a86ab80f12a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "dbd182acb5e82dbbe8f62a86ab80f12a");
            return;
        }
        while (true) {
            int key = decoder.readMemberHash();
            // A key of zero or below ends decoding; an unrecognised positive key goes to skipAny
            // instead of being stored.
            if (key > 0) {
                if (key != 26184) {
                    if (key != 31416) {
                        decoder.skipAny();
                    } else {
                        this.name = decoder.readString();
                    }
                } else {
                    this.overTime = decoder.readInt();
                }
            } else {
                return;
            }
        }
    }

    public int describeContents() {
        // Returns 0 because the written form holds only ints and strings and no special objects.
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        Object[] objArr = {out, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = OverTimeItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "69e6cfc71da12da1e36da798a1fbc883", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "69e6cfc71da12da1e36da798a1fbc883");
            return;
        }
        // Writes tag then value for each field; for overTime 5 and name "a" the parcel holds
        // 26184, 5, 31416, "a", -1. The flags argument does not change the layout.
        out.writeInt(26184);
        out.writeInt(this.overTime);
        out.writeInt(31416);
        out.writeString(this.name);
        // The Parcel constructor stops at this -1; without it, that loop would go on reading ints
        // that belong to whatever follows in the parcel.
        out.writeInt(-1);
    }

    // Reads tagged fields until the -1 terminator.
    private OverTimeItem(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect = OverTimeItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3754e6b569c6e25b96acf37679b2805a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3754e6b569c6e25b96acf37679b2805a");
            return;
        }
        while (true) {
            int kind = in.readInt();
            // Tags are matched by value, not position, so the order may change; a repeated tag
            // overwrites the value read earlier.
            if (kind != -1) {
                if (kind != 26184) {
                    if (kind == 31416) {
                        this.name = in.readString();
                    }
                } else {
                    this.overTime = in.readInt();
                }
            } else {
                return;
            }
        }
    }

    public OverTimeItem() {
    }

    /**
     * <p>Convert an array of {@link OverTimeItem} objects to a {@link DPObject} array.</p>
     */
    public static DPObject[] toDPObjectArray(OverTimeItem[] inArr) {
        Object[] objArr = {inArr};
        ChangeQuickRedirect changeQuickRedirect = OverTimeItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "258d246e6d6dea52c5bdcc565e8998c3", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "258d246e6d6dea52c5bdcc565e8998c3");
        } else if (inArr == null || inArr.length <= 0) {
            return null;
        } else {
            DPObject[] outArr = new DPObject[inArr.length];
            int length = inArr.length;
            for (int i = 0; i < length; i++) {
                if (inArr[i] != null) {
                    outArr[i] = inArr[i].toDPObject();
                } else {
                    outArr[i] = null;
                }
            }
            return outArr;
        }
    }

    /**
     * <p>Convert this {@link OverTimeItem} object to a {@link DPObject}.</p>
     */
    public DPObject toDPObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OverTimeItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "58464b0abd3ff47a66b5a3210173c840", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "58464b0abd3ff47a66b5a3210173c840");
        }
        // Uses the same keys as the Gson names; a null name is passed to putString unchanged.
        return new DPObject("OverTimeItem").edit().putInt("overTime", this.overTime).putString("name", this.name).build();
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = OverTimeItem.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9892c16bced992a0517207e7ef76bb5a", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9892c16bced992a0517207e7ef76bb5a");
        }
        // A new Gson is built on each call and writes the public fields under their
        // @SerializedName keys; the static changeQuickRedirect is left out because Gson skips
        // static fields by default.
        return new Gson().toJson(this);
    }

    /**
     * Android's unmarshalling entry point: createFromParcel runs the private constructor, which
     * expects the tag layout that writeToParcel produced.
     */
    public static final Creator<OverTimeItem> CREATOR = new Creator<OverTimeItem>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Return a new <code>OverTimeItem</code> instance.
         *
         * @param source Parcel.
         */
        public OverTimeItem createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19f475b9697b6d0ddefed75d611a5da5", 4611686018427387904L)) {
                return (OverTimeItem) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19f475b9697b6d0ddefed75d611a5da5");
            }
            return new OverTimeItem(source);
        }

        /**
         * Return a new <code>OverTimeItem</code> array of length <code>size</code>.
         *
         * @param size Size of array.
         */
        public OverTimeItem[] newArray(int size) {
            return new OverTimeItem[size];
        }
    };

}
