/*
 * Holds the outcome of a quick-reply operation (a data string, an int code and an error message)
 * and converts it between the tagged archive stream, an Android Parcel, a DPObject and JSON.
 * decode and the Parcel constructor both dispatch on per-field tags: 61316 for data, 44483 for
 * code and 37743 for errorMsg. Both loops handle fields in any order, so the order used by
 * writeToParcel (data, errorMsg, code) is not required when reading. Most methods first check
 * PatchProxy.isSupport and, when it answers yes, return PatchProxy.accessDispatch's result instead
 * of running their body.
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

public class QuickReplyOperateResultDo implements Parcelable, Decodable, Serializable{
    /**
     * Archive factory; createArray only sizes an array, while createInstance gates creation on the
     * type hash.
     */
    public static final DecodingFactory<QuickReplyOperateResultDo> DECODER = new DecodingFactory<QuickReplyOperateResultDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public QuickReplyOperateResultDo[] createArray(int size) {
            return new QuickReplyOperateResultDo[size];
        }
        public QuickReplyOperateResultDo createInstance(int hash) {
            if (PatchProxy.isSupport(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, "0c1ffc4066bc23c84e26a911d7f9c3e2", 4611686018427387904L)) {
                return (QuickReplyOperateResultDo) PatchProxy.accessDispatch(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, "0c1ffc4066bc23c84e26a911d7f9c3e2");
            }
            // An empty object is returned only for hash 52357; every other hash yields null.
            return (hash == 52357) ? new QuickReplyOperateResultDo() : null;
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parcelable factory that rebuilds instances through the private Parcel constructor.
     */
    public static final Parcelable.Creator<QuickReplyOperateResultDo> CREATOR = new Parcelable.Creator<QuickReplyOperateResultDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public QuickReplyOperateResultDo[] newArray(int size) {
            return new QuickReplyOperateResultDo[size];
        }
        public QuickReplyOperateResultDo createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "162efa7203b9902991c0e81a99018b36", 4611686018427387904L)) {
                return (QuickReplyOperateResultDo) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "162efa7203b9902991c0e81a99018b36");
            }
            return new QuickReplyOperateResultDo(parcel);
        }
    };
    /**
     * The three fields default to null, 0 and null, and keep those values if their tag never
     * arrives in decode or in the Parcel stream.
     */
    @SerializedName("data")
    public String data;
    @SerializedName("code")
    public int code;
    @SerializedName("errorMsg")
    public String errorMsg;

    public void decode(Unarchiver unarchiver) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{unarchiver}, this, changeQuickRedirect, false, "8975a705a33c6384604d1c3a4c20a017", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unarchiver}, this, changeQuickRedirect, false, "8975a705a33c6384604d1c3a4c20a017");
            return;
        }
        // Fields are identified by hash; a non-positive hash ends the record.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                // Nested tag tests: 37743 reads errorMsg, 44483 reads code, 61316 reads data, and
                // any other positive hash has its value skipped so the next member hash can be
                // read.
                if (hash != 37743) {
                    if (hash != 44483) {
                        if (hash != 61316) {
                            // Without skipAny, the unread value would be taken as the next member
                            // hash and the rest of the record would be misread.
                            unarchiver.skipAny();
                        } else {
                            this.data = unarchiver.readString();
                        }
                    } else {
                        this.code = unarchiver.readInt();
                    }
                } else {
                    this.errorMsg = unarchiver.readString();
                }
            } else {
                return;
            }
        }
    }

    public int describeContents() {
        return 0;
    }

    public void writeToParcel(Parcel parcel, int flags) {
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "78e7c9c9b62e95b26f9ed780e6ed25cf", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "78e7c9c9b62e95b26f9ed780e6ed25cf");
            return;
        }
        // Each value follows its field hash; -1 marks the end.
        parcel.writeInt(61316);
        // writeString accepts null, and readString returns null for it, so null data or errorMsg
        // survive the Parcel round trip.
        parcel.writeString(this.data);
        parcel.writeInt(37743);
        parcel.writeString(this.errorMsg);
        parcel.writeInt(44483);
        parcel.writeInt(this.code);
        // The terminating -1 must follow the last value; the reading constructor loops until it
        // sees -1.
        parcel.writeInt(-1);
    }

    public QuickReplyOperateResultDo() {
    }

    /**
     * Reads an int tag, then the value that tag names, and repeats until -1. Example: 61316, "ok",
     * 37743, null, 44483, 0, -1 gives data "ok", errorMsg null and code 0. Any other tag reads no
     * value.
     */
    private QuickReplyOperateResultDo(Parcel parcel) {
        if (!PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "366346a33df7655ed6a99b636e42873f", 6917529027641081856L)) {
            while (true) {
                int tag = parcel.readInt();
                if (tag != -1) {
                    if (tag != 37743) {
                        if (tag != 44483) {
                            if (tag == 61316) {
                                this.data = parcel.readString();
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
        } else {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "366346a33df7655ed6a99b636e42873f");
        }
    }

    /**
     * A null or empty input yields null, not an empty array. Otherwise indexes are kept
     * one-to-one, and null elements map to null entries.
     */
    public static DPObject[] toDPObjectArray(QuickReplyOperateResultDo[] quickReplyOperateResultDoArr) {
        if (PatchProxy.isSupport(new Object[]{quickReplyOperateResultDoArr}, null, changeQuickRedirect, true, "d91794809b591ce8533ac4d0c3139134", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{quickReplyOperateResultDoArr}, null, changeQuickRedirect, true, "d91794809b591ce8533ac4d0c3139134");
        } else if (quickReplyOperateResultDoArr == null || quickReplyOperateResultDoArr.length <= 0) {
            return null;
        } else {
            DPObject[] dpObjects = new DPObject[quickReplyOperateResultDoArr.length];
            int length = quickReplyOperateResultDoArr.length;
            for (int i = 0; i < length; i++) {
                if (quickReplyOperateResultDoArr[i] != null) {
                    dpObjects[i] = quickReplyOperateResultDoArr[i].toDPObject();
                } else {
                    dpObjects[i] = null;
                }
            }
            return dpObjects;
        }
    }

    public DPObject toDPObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "395164aa203b82b078a2bb1e9939dadd", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "395164aa203b82b078a2bb1e9939dadd");
        }
        // Builds a DPObject named QuickReplyOperateResultDo with the keys data, errorMsg and code,
        // using the current field values; null strings are passed through as is.
        return new DPObject("QuickReplyOperateResultDo").edit().put("data", this.data).put("errorMsg", this.errorMsg).put("code", this.code).build();
    }

    public String toJson() {
        // A new Gson instance per call serializes the three annotated fields under their
        // @SerializedName keys; by Gson's defaults the static fields are left out.
        return (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "dd469705bbdc9dc3e9c249b6bcb06d4b", 4611686018427387904L)) ? new Gson().toJson(this) : (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "dd469705bbdc9dc3e9c249b6bcb06d4b");
    }
}
