/*
 * Holds a name and an optional Long groupId. They can be read from the archive decoder, written to
 * and read back from an Android Parcel, and turned into Gson JSON or Java-serialized. DECODER
 * supplies a blank instance for hash 20827 that decode fills. CREATOR passes a Parcel to the
 * private constructor, which reads the tags writeToParcel wrote until it reaches -1. Tag 31416
 * carries name and 19079 carries groupId, the same numbers OverTimeItem uses for its name and
 * QuickReplyDo uses for its groupId. Most methods let PatchProxy take over when isSupport returns
 * true.
 */
package com.dianping.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.Unarchiver;
import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decodable;
import com.dianping.archive.DecodingFactory;
import com.google.gson.Gson;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class QuickReplyGroupDO implements Parcelable, Decodable, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final DecodingFactory<QuickReplyGroupDO> DECODER = new DecodingFactory<QuickReplyGroupDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Return a new <code>QuickReplyGroupDO</code> array of size <code>size</code>.
         * 
         * @param size
         *            Size of array.
         */
        public QuickReplyGroupDO[] createArray(int size) {
            return new QuickReplyGroupDO[size];
        }

        /**
         * Return an instance of <code>QuickReplyGroupDO</code> if the hash matches, otherwise null.
         */
        public QuickReplyGroupDO createInstance(int nameHash) {
            Object[] objArr = {new Integer(nameHash)};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "829f7882536385a184992a8cfefb11ed", 4611686018427387904L)) {
                return (QuickReplyGroupDO) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "829f7882536385a184992a8cfefb11ed");
            } else if (nameHash == 20827) {
                return new QuickReplyGroupDO();
            } else {
                return null;
            }
        }
    };

    @SerializedName("name")
    public String name;

    /**
     * Boxed, so it is null until set. writeToParcel leaves out its tag while it is null, and a
     * parcel without that tag leaves it null when read back.
     */
    @SerializedName("groupId")
    public Long groupId;

    // Reads fields by their key until the decoder reports no more keys.
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] objArr = {decoder};
        ChangeQuickRedirect changeQuickRedirect = QuickReplyGroupDO.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7be45dd05d2ba8e8b37e7066a4fe1c96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7be45dd05d2ba8e8b37e7066a4fe1c96");
            return;
        }
        while (true) {
            int key = decoder.readMemberHash();
            // A key of zero or below stops decoding; an unrecognised positive key goes to skipAny
            // and is not stored.
            if (key > 0) {
                if (key != 19079) {
                    if (key != 31416) {
                        decoder.skipAny();
                    } else {
                        this.name = decoder.readString();
                    }
                } else {
                    this.groupId = decoder.readLong();
                }
            } else {
                return;
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel out, int flags) {
        Object[] objArr = {out, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = QuickReplyGroupDO.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c938e8b49e87ce609b048b0e930c951c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c938e8b49e87ce609b048b0e930c951c");
            return;
        }
        // For name "n" and groupId 3 the parcel holds 31416, "n", 19079, 3L, -1; with a null
        // groupId it holds 31416, "n", -1.
        out.writeInt(31416);
        out.writeString(this.name);
        // groupId is written only when set, because it is unboxed to a long.
        if (this.groupId != null) {
            out.writeInt(19079);
            out.writeLong(this.groupId.longValue());
        }
        // The constructor's loop ends only at this -1, so it must come after the last field.
        out.writeInt(-1);
    }

    // Reads tagged fields until the -1 terminator.
    private QuickReplyGroupDO(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect = QuickReplyGroupDO.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "42e46012db88640113725e3e871f95d3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "42e46012db88640113725e3e871f95d3");
            return;
        }
        while (true) {
            int kind = in.readInt();
            if (kind != -1) {
                // Tags are matched by value, so their order does not matter, and a repeated tag
                // overwrites the value read earlier.
                if (kind != 19079) {
                    if (kind == 31416) {
                        this.name = in.readString();
                    }
                } else {
                    this.groupId = Long.valueOf(in.readLong());
                }
            } else {
                return;
            }
        }
    }

    public QuickReplyGroupDO() {
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickReplyGroupDO.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "2b4497517ded76a1a68e885d1f6ab9c4", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "2b4497517ded76a1a68e885d1f6ab9c4");
        }
        // A new Gson is built on each call; null fields are omitted by default, so a null groupId
        // does not appear in the JSON.
        return new Gson().toJson(this);
    }

    /**
     * Android's unmarshalling entry point, which rebuilds an instance through the private Parcel
     * constructor.
     */
    public static final Creator<QuickReplyGroupDO> CREATOR = new Creator<QuickReplyGroupDO>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Return a new <code>QuickReplyGroupDO</code> instance.
         *
         * @param source Parcel.
         */
        public QuickReplyGroupDO createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ab36a259646209bad030784cef2be726", 4611686018427387904L)) {
                return (QuickReplyGroupDO) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ab36a259646209bad030784cef2be726");
            }
            return new QuickReplyGroupDO(source);
        }

        /**
         * Return a new <code>QuickReplyGroupDO</code> array of length <code>size</code>.
         *
         * @param size Size of array.
         */
        public QuickReplyGroupDO[] newArray(int size) {
            return new QuickReplyGroupDO[size];
        }
    };

}
