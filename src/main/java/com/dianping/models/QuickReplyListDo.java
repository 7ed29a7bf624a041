/*
 * Carries one array of QuickReplyDo entries and converts it between four forms: the tagged archive
 * stream read by decode, an Android Parcel written by writeToParcel and read back by the private
 * Parcel constructor, a DPObject from toDPObject, and a JSON string from Gson. The Parcel writer
 * and the Parcel reader both use tag 61426 for the array, so a round trip lands the data in the
 * same field. Most methods first ask PatchProxy.isSupport whether to redirect; when it answers
 * yes, the result of PatchProxy.accessDispatch is used and the method's own body is not run.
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

public class QuickReplyListDo implements Parcelable, Decodable, Serializable{
    /**
     * Factory for archive decoding: createArray sizes a plain array, and createInstance checks the
     * type hash before building an empty object.
     */
    public static final DecodingFactory<QuickReplyListDo> DECODER = new DecodingFactory<QuickReplyListDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public QuickReplyListDo[] createArray(int size) {
            return new QuickReplyListDo[size];
        }
        public QuickReplyListDo createInstance(int hash) {
            if (PatchProxy.isSupport(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, "6f17ea9811eed7c1214081e8ab34739b", 4611686018427387904L)) {
                return (QuickReplyListDo) PatchProxy.accessDispatch(new Object[]{new Integer(hash)}, this, changeQuickRedirect, false, "6f17ea9811eed7c1214081e8ab34739b");
            }
            // Only hash 41658 yields a new empty instance, which decode then fills; any other hash
            // gives null, so callers must handle a null result.
            return (hash == 41658) ? new QuickReplyListDo() : null;
        }
    };
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Parcelable factory that the Android framework uses to rebuild instances from a Parcel
     * through the private constructor below.
     */
    public static final Parcelable.Creator<QuickReplyListDo> CREATOR = new Parcelable.Creator<QuickReplyListDo>() {
        public static ChangeQuickRedirect changeQuickRedirect;
        public QuickReplyListDo[] newArray(int size) {
            return new QuickReplyListDo[size];
        }
        public QuickReplyListDo createFromParcel(Parcel parcel) {
            if (PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "bfa118f2723be8b4628d6fd2a4b4c099", 4611686018427387904L)) {
                return (QuickReplyListDo) PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "bfa118f2723be8b4628d6fd2a4b4c099");
            }
            return new QuickReplyListDo(parcel);
        }
    };
    /**
     * Gson writes this under the JSON key quickReplyDoList; it stays null until decode or the
     * Parcel constructor assigns it.
     */
    @SerializedName("quickReplyDoList")
    public QuickReplyDo[] quickReplyDoList;

    public void decode(Unarchiver unarchiver) throws ArchiveException {
        if (PatchProxy.isSupport(new Object[]{unarchiver}, this, changeQuickRedirect, false, "6e8cc7858a0a153015cd30f96aa7c4fa", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{unarchiver}, this, changeQuickRedirect, false, "6e8cc7858a0a153015cd30f96aa7c4fa");
            return;
        }
        // Fields are identified by hash; a non-positive hash ends the record.
        while (true) {
            int hash = unarchiver.readMemberHash();
            if (hash > 0) {
                if (hash != 61426) {
                    // Skipping the unknown member's value keeps the reader positioned at the next
                    // member hash; without it, the next readMemberHash would read value bytes as a
                    // hash.
                    unarchiver.skipAny();
                } else {
                    // If hash 61426 appears twice, the later array replaces the earlier one.
                    this.quickReplyDoList = unarchiver.readArray(QuickReplyDo.DECODER);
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
        if (PatchProxy.isSupport(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "9ac010bcf9879e31273e16574495460b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{parcel, new Integer(flags)}, this, changeQuickRedirect, false, "9ac010bcf9879e31273e16574495460b");
            return;
        }
        // Each value follows its field hash; -1 marks the end.
        parcel.writeInt(61426);
        // Android's writeTypedArray also accepts a null array, and createTypedArray then reads it
        // back as null, so a null list survives the round trip.
        parcel.writeTypedArray(this.quickReplyDoList, flags);
        // The -1 must come last, because the Parcel constructor's loop ends only when it reads -1.
        parcel.writeInt(-1);
    }

    public QuickReplyListDo() {
    }

    /**
     * Reads int tags until -1; tag 61426 rebuilds the array with QuickReplyDo.CREATOR, and other
     * tags read no value. Example: the stream 61426, typed array, -1 sets quickReplyDoList and
     * returns.
     */
    private QuickReplyListDo(Parcel parcel) {
        if (!PatchProxy.isSupport(new Object[]{parcel}, this, changeQuickRedirect, false, "0b6a9488f3d4dc7c00d5b87d432edc4d", 6917529027641081856L)) {
            while (true) {
                int tag = parcel.readInt();
                if (tag != -1) {
                    if (tag == 61426) {
                        this.quickReplyDoList = parcel.createTypedArray(QuickReplyDo.CREATOR);
                    }
                } else {
                    return;
                }
            }
        } else {
            PatchProxy.accessDispatch(new Object[]{parcel}, this, changeQuickRedirect, false, "0b6a9488f3d4dc7c00d5b87d432edc4d");
        }
    }

    /**
     * A null or zero-length input returns null rather than an empty array. Otherwise each index
     * maps to the converted element, and null elements stay null at the same index, so [a, null]
     * becomes [a.toDPObject(), null].
     */
    public static DPObject[] toDPObjectArray(QuickReplyListDo[] quickReplyListDoArr) {
        if (PatchProxy.isSupport(new Object[]{quickReplyListDoArr}, null, changeQuickRedirect, true, "0a3d65fa59a13861501f824331483450", 4611686018427387904L)) {
            return (DPObject[]) PatchProxy.accessDispatch(new Object[]{quickReplyListDoArr}, null, changeQuickRedirect, true, "0a3d65fa59a13861501f824331483450");
        } else if (quickReplyListDoArr == null || quickReplyListDoArr.length <= 0) {
            return null;
        } else {
            DPObject[] dpObjects = new DPObject[quickReplyListDoArr.length];
            int length = quickReplyListDoArr.length;
            for (int i = 0; i < length; i++) {
                if (quickReplyListDoArr[i] != null) {
                    dpObjects[i] = quickReplyListDoArr[i].toDPObject();
                } else {
                    dpObjects[i] = null;
                }
            }
            return dpObjects;
        }
    }

    public DPObject toDPObject() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "e5dc9e808552a8f2ca54825b9cee81d9", 4611686018427387904L)) {
            return (DPObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "e5dc9e808552a8f2ca54825b9cee81d9");
        }
        // The nested array is first converted by QuickReplyDo.toDPObjectArray and then stored in a
        // DPObject named QuickReplyListDo under the key quickReplyDoList.
        return new DPObject("QuickReplyListDo").edit().put("quickReplyDoList", QuickReplyDo.toDPObjectArray(this.quickReplyDoList)).build();
    }

    public String toJson() {
        // A new Gson is built on each call and uses the @SerializedName keys; by Gson's defaults
        // the static changeQuickRedirect field is not written.
        return (!PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8931a7b11ec98413523cb62607aee73b", 4611686018427387904L)) ? new Gson().toJson(this) : (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8931a7b11ec98413523cb62607aee73b");
    }
}
