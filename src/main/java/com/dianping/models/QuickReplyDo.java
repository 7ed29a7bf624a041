/*
 * Holds quickReplyId, quickReplyName, groupId and groupName and carries them through the archive
 * decoder, an Android Parcel, a DPObject, Gson JSON and Java serialization. DECODER makes a blank
 * instance for hash 43372 that decode then fills. CREATOR rebuilds an instance from a Parcel
 * through the private constructor, which must read the same tags and value types that
 * writeToParcel writes. groupId is the only optional field: while it is null, its tag is left out
 * of the Parcel and its key out of the DPObject. Most methods first let PatchProxy take over the
 * call when isSupport returns true.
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

import java.io.Serializable;

/**
 * Also Serializable: Java serialization covers the four instance fields, and the static
 * changeQuickRedirect, DECODER and CREATOR are not written.
 */
public class QuickReplyDo implements Parcelable, Decodable, Serializable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static final DecodingFactory<QuickReplyDo> DECODER = new DecodingFactory<QuickReplyDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Return a new <code>QuickReplyDo</code> array of size <code>size</code>.
         * 
         * @param size
         *            Size of array.
         */
        public QuickReplyDo[] createArray(int size) {
            return new QuickReplyDo[size];
        }

        /**
         * Return an instance of <code>QuickReplyDo</code> if the hash matches, otherwise null.
         */
        public QuickReplyDo createInstance(int nameHash) {
            Object[] objArr = {new Integer(nameHash)};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d2efc39a4022020419e60d0500f06929", 4611686018427387904L)) {
                return (QuickReplyDo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d2efc39a4022020419e60d0500f06929");
            } else if (nameHash == 43372) {
                return new QuickReplyDo();
            } else {
                return null;
            }
        }
    };

    /**
     * Primitive, so it is 0 until a reader sets it, and writeToParcel and toDPObject emit it in
     * every case.
     */
    @SerializedName("quickReplyId")
    public int quickReplyId;

    /**
     * groupId is boxed, so it stays null until a reader sets it. writeToParcel and toDPObject
     * leave it out while it is null.
     */
    @SerializedName("groupId")
    public Long groupId;

    @SerializedName("quickReplyName")
    public String quickReplyName;

    @SerializedName("groupName")
    public String groupName;

    // Reads fields by their key until the decoder reports no more keys.
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] objArr = {decoder};
        ChangeQuickRedirect changeQuickRedirect = QuickReplyDo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "abc048330fc9902f2c9eabe9ec3d2369", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "abc048330fc9902f2c9eabe9ec3d2369");
            return;
        }
        while (true) {
            // Keys 10802, 14453, 19079 and 27873 are the same numbers the Parcel form uses as
            // tags, so decode and the Parcel share one numbering for the four fields.
            int key = decoder.readMemberHash();
            if (key > 0) {
                if (key != 10802) {
                    if (key != 14453) {
                        if (key != 19079) {
                            if (key != 27873) {
                                // An unrecognised positive key is skipped, so a stream with extra
                                // members still fills the four known fields; a key of zero or
                                // below ends the loop.
                                decoder.skipAny();
                            } else {
                                this.quickReplyId = decoder.readInt();
                            }
                        } else {
                            this.groupId = decoder.readLong();
                        }
                    } else {
                        this.quickReplyName = decoder.readString();
                    }
                } else {
                    this.groupName = decoder.readString();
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
        ChangeQuickRedirect changeQuickRedirect = QuickReplyDo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ef0222ef1d2708d3f9c9353c3bbabd13", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ef0222ef1d2708d3f9c9353c3bbabd13");
            return;
        }
        // Writes in the order quickReplyName, quickReplyId, groupId, groupName. For example, id 7,
        // name "hi", groupId null and groupName "g" give 14453, "hi", 27873, 7, 10802, "g", -1.
        // The reader matches tags rather than positions, so the order can change as long as each
        // tag keeps its value type.
        out.writeInt(14453);
        out.writeString(this.quickReplyName);
        out.writeInt(27873);
        out.writeInt(this.quickReplyId);
        // groupId is unboxed to a long, so its tag and value are written only when it is set.
        if (this.groupId != null) {
            out.writeInt(19079);
            out.writeLong(this.groupId.longValue());
        }
        out.writeInt(10802);
        out.writeString(this.groupName);
        // The end marker stops the constructor's loop; a null groupId stays null on the reading
        // side because tag 19079 never appears.
        out.writeInt(-1);
    }

    // Reads tagged fields until the -1 terminator.
    private QuickReplyDo(Parcel in) {
        Object[] objArr = {in};
        ChangeQuickRedirect changeQuickRedirect = QuickReplyDo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "fa949870fd1a8b8aa3b5b6e46836817c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "fa949870fd1a8b8aa3b5b6e46836817c");
            return;
        }
        while (true) {
            int kind = in.readInt();
            // Tags are matched by value in any order, and a repeated tag overwrites the value read
            // earlier.
            if (kind != -1) {
                if (kind != 10802) {
                    if (kind != 14453) {
                        if (kind != 19079) {
                            if (kind == 27873) {
                                this.quickReplyId = in.readInt();
                            }
                        } else {
                            // Boxed here, so after a parcel round trip groupId is non-null only
                            // when tag 19079 was present.
                            this.groupId = Long.valueOf(in.readLong());
                        }
                    } else {
                        this.quickReplyName = in.readString();
                    }
                } else {
                    this.groupName = in.readString();
                }
            } else {
                return;
            }
        }
    }

    public QuickReplyDo() {
    }

    /**
     * <p>Convert an array of {@link QuickReplyDo} objects to a {@link DPObject} array.</p>
     */
    public static DPObject[] toDPObjectArray(QuickReplyDo[] inArr) {
        Object[] objArr = {inArr};
        ChangeQuickRedirect changeQuickRedirect = QuickReplyDo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d2ea6858815c63d7670019dae7fe540d", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d2ea6858815c63d7670019dae7fe540d");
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
     * <p>Convert this {@link QuickReplyDo} object to a {@link DPObject}.</p>
     */
    public DPObject toDPObject() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickReplyDo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "137c06d1915e267a0aeee92456b776b4", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "137c06d1915e267a0aeee92456b776b4");
        }
        // groupId is unboxed here as well, so it is left out while it is null.
        if (this.groupId == null) {
            return new DPObject("QuickReplyDo").edit().putString("quickReplyName", this.quickReplyName).putInt("quickReplyId", this.quickReplyId).putString("groupName", this.groupName).build();
        }
        // Both branches put the other three keys in the same order and differ only by putLong for
        // groupId, so a new field has to be added to both.
        return new DPObject("QuickReplyDo").edit().putString("quickReplyName", this.quickReplyName).putInt("quickReplyId", this.quickReplyId).putLong("groupId", this.groupId.longValue()).putString("groupName", this.groupName).build();
    }

    public String toJson() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = QuickReplyDo.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8c7c8caafdfca600819af7054100c9e3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8c7c8caafdfca600819af7054100c9e3");
        }
        // Gson omits null fields by default, so a null groupId, quickReplyName or groupName is
        // absent from the JSON rather than written as null.
        return new Gson().toJson(this);
    }

    /**
     * Android's unmarshalling entry point: createFromParcel hands the parcel to the private
     * constructor, which reads until the -1 marker.
     */
    public static final Creator<QuickReplyDo> CREATOR = new Creator<QuickReplyDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;

        /**
         * Return a new <code>QuickReplyDo</code> instance.
         *
         * @param source Parcel.
         */
        public QuickReplyDo createFromParcel(Parcel source) {
            Object[] objArr = {source};
            ChangeQuickRedirect changeQuickRedirect = this.changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d1c9edee1556e09aa1a46367ded0b881", 4611686018427387904L)) {
                return (QuickReplyDo) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d1c9edee1556e09aa1a46367ded0b881");
            }
            return new QuickReplyDo(source);
        }

        /**
         * Return a new <code>QuickReplyDo</code> array of length <code>size</code>.
         *
         * @param size Size of array.
         */
        public QuickReplyDo[] newArray(int size) {
            return new QuickReplyDo[size];
        }
    };

}
