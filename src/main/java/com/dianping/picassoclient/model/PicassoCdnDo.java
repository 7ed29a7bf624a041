/*
 * Carries four fields: arrays of PicassoPair delete entries, PicassoJS entries and PicassoJSGroup
 * groups, plus a delListKey string. It can be filled from the archive stream through DECODER and
 * decode, or passed as a Parcelable. Both readers walk a stream of integer tags, each followed by
 * one field's value, and match on the same four tag numbers. writeToParcel emits those tags with a
 * -1 terminator, so the Parcel constructor can read them back in any order. Nested arrays are
 * built by each element type's own DECODER or CREATOR.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.Decoding;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class PicassoCdnDo implements Parcelable, Decoding {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Named "deletelist" for Gson; carried under tag 497 in both parcels and archives.
     */
    @SerializedName("deletelist")
    public PicassoPair[] deleteList;
    @SerializedName("delListKey")
    public String              delListKey;
    @SerializedName("js")
    public PicassoJS[] js;
    @SerializedName("groups")
    public PicassoJSGroup[] groups;
    /**
     * Archive factory: createInstance yields an object only for type 35970 and null for any other
     * type, so callers must handle a null result; createArray supplies typed arrays of this class.
     */
    public static final DecodingFactory<PicassoCdnDo> DECODER = new DecodingFactory() {
        public static ChangeQuickRedirect patchRedirect;

        public PicassoCdnDo instantiate(int type) {
            Object[] args = new Object[]{new Integer(type)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "1b3ec85bcd9708ff81a4ac8b25b04fa6", 4611686018427387904L)) {
                return (PicassoCdnDo) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "1b3ec85bcd9708ff81a4ac8b25b04fa6");
            }
            if (type == 35970) {
                return new PicassoCdnDo();
            }
            return null;
        }

        public PicassoCdnDo[] newArrayOf(int size) {
            return new PicassoCdnDo[size];
        }

        @Override
        public Object[] createArray(int size) {
            return this.newArrayOf(size);
        }

        @Override
        public Object createInstance(int type) {
            return this.instantiate(type);
        }
    };

    /**
     * Parcel factory; createFromParcel goes through fromParcel to the private Parcel constructor.
     */
    public static final Parcelable.Creator<PicassoCdnDo> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect patchRedirect;

        public PicassoCdnDo fromParcel(Parcel parcel) {
            Object[] args = new Object[]{parcel};
            ChangeQuickRedirect redirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "fa65c8734a625c94d013b4430a049eaf", 4611686018427387904L)) {
                return (PicassoCdnDo) PatchProxy.accessDispatch(args, this, redirect, false, "fa65c8734a625c94d013b4430a049eaf");
            }
            return new PicassoCdnDo(parcel);
        }

        public PicassoCdnDo[] newArrayOf(int size) {
            return new PicassoCdnDo[size];
        }

        @Override
        public Object[] newArray(int size) {
            return newArrayOf(size);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return fromParcel(parcel);
        }
    };

    public PicassoCdnDo() {
    }

    /**
     * Reads tag/value pairs until the -1 that writeToParcel appends, and each known tag sets one
     * field. A field whose tag never appears stays null; for example, the stream 59113, "k", -1
     * sets delListKey to "k" and leaves all three arrays null.
     */
    private PicassoCdnDo(Parcel parcel) {
        Object[] args = new Object[]{parcel};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3003126c11eaf50bd16c89353a449a47", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3003126c11eaf50bd16c89353a449a47");
            return;
        }
        int tag;
        while ((tag = parcel.readInt()) != -1) {
            switch (tag) {
                default: {
                    break;
                }
                case 59113: {
                    this.delListKey = parcel.readString();
                    break;
                }
                case 28649: {
                    this.groups = parcel.createTypedArray(PicassoJSGroup.CREATOR);
                    break;
                }
                case 3401: {
                    this.js = parcel.createTypedArray(PicassoJS.CREATOR);
                    break;
                }
                // Last case in the switch, so leaving without a break reaches the loop test just
                // the same.
                case 497: {
                    this.deleteList = parcel.createTypedArray(PicassoPair.CREATOR);
                }
            }
        }
    }

    /**
     * Fills fields from the archive until readTag returns 0 or less. Values under unknown tags are
     * passed over with skipAny so the next readTag starts at a tag.
     */
    @Override
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] args = new Object[]{decoder};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "ea1aa1ff1847abe5391de6366dacab99", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "ea1aa1ff1847abe5391de6366dacab99");
            return;
        }
        int tag;
        while ((tag = decoder.readTag()) > 0) {
            switch (tag) {
                default: {
                    decoder.skipAny();
                    break;
                }
                case 59113: {
                    this.delListKey = decoder.readString();
                    break;
                }
                case 28649: {
                    this.groups = decoder.readArray(PicassoJSGroup.DECODER);
                    break;
                }
                case 3401: {
                    this.js = decoder.readArray(PicassoJS.DECODER);
                    break;
                }
                case 497: {
                    this.deleteList = decoder.readArray(PicassoPair.DECODER);
                }
            }
        }
    }

    /**
     * No file descriptors are written, hence 0.
     */
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every field, null ones included, as a tag followed by its value. The order differs
     * from the readers' case order, which is harmless because they switch on the tag; the final -1
     * ends their loop.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = new Object[]{parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "fc67d3263e0b5a206e5f4c1c0b4345cb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "fc67d3263e0b5a206e5f4c1c0b4345cb");
            return;
        }
        parcel.writeInt(59113);
        parcel.writeString(this.delListKey);
        parcel.writeInt(3401);
        parcel.writeTypedArray(this.js, flags);
        parcel.writeInt(497);
        parcel.writeTypedArray(this.deleteList, flags);
        parcel.writeInt(28649);
        parcel.writeTypedArray(this.groups, flags);
        parcel.writeInt(-1);
    }

    /**
     * Arrays.toString prints "null" for an absent array, so the output is built even when nothing
     * was decoded.
     */
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "e500d75f89c788a55c8d7847045aa4ba", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "e500d75f89c788a55c8d7847045aa4ba");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PicassoCdnDo{groups=");
        stringBuilder.append(Arrays.toString(this.groups));
        stringBuilder.append(", deletelist=");
        stringBuilder.append(Arrays.toString(this.deleteList));
        stringBuilder.append(", delListKey=");
        stringBuilder.append(this.delListKey);
        stringBuilder.append(", js=");
        stringBuilder.append(Arrays.toString(this.js));
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

}
