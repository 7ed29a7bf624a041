/*
 * Holds the data for one named entry: name, hashcode, content, update version, a URL with a flag
 * for whether it exists, a load flag, and two string lists of sources and contents. It is read
 * either from the archive stream through DECODER and decode, or from a Parcel through CREATOR,
 * both matching the same nine integer tags. writeToParcel emits every field with its tag and a -1
 * terminator, so a parcel round trip restores all fields whatever order they were written in.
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

public class PicassoJS
        implements Parcelable,
        Decoding {
    public static ChangeQuickRedirect patchRedirect;
    @SerializedName(value="jsUpdateVersion")
    public String jsUpdateVersion;
    /**
     * Kept apart from picassoUrl; in parcels it travels as int 1 or 0 under tag 51521.
     */
    @SerializedName(value="isPicassoUrlExist")
    public boolean               picassoUrlExist;
    @SerializedName(value="picassoUrl")
    public String picassoUrl;
    /**
     * sourceList and contentList are plain string arrays, read with createStringArray from parcels
     * and readStringArray from archives.
     */
    @SerializedName(value="sourceList")
    public String[] sourceList;
    @SerializedName(value="needloadjs")
    public boolean               needLoadJs;
    @SerializedName(value="contentList")
    public String[] contentList;
    @SerializedName(value = "name")
    public String name;
    @SerializedName(value = "hashcode")
    public String hashcode;
    @SerializedName(value = "content")
    public String content;
    /**
     * Archive factory: only type 33814 gives a new instance, and any other type gives null, which
     * callers must expect.
     */
    public static final DecodingFactory<PicassoJS> DECODER = new DecodingFactory() {
        public static ChangeQuickRedirect patchRedirect;

        public PicassoJS[] newArrayOf(int size) {
            return new PicassoJS[size];
        }

        public PicassoJS instantiate(int type) {
            Object[] args = new Object[]{new Integer(type)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "3ee1827c97f9be25539ddfde8f541803", 4611686018427387904L)) {
                return (PicassoJS) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "3ee1827c97f9be25539ddfde8f541803");
            }
            if (type == 33814) {
                return new PicassoJS();
            }
            return null;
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
    public static final Parcelable.Creator<PicassoJS> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect patchRedirect;

        public PicassoJS[] newArrayOf(int size) {
            return new PicassoJS[size];
        }

        public PicassoJS fromParcel(Parcel parcel) {
            Object[] args = new Object[]{parcel};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "30caabda969577b0d343e1db9d0164e2", 4611686018427387904L)) {
                return (PicassoJS) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "30caabda969577b0d343e1db9d0164e2");
            }
            return new PicassoJS(parcel);
        }

        @Override
        public Object[] newArray(int size) {
            return this.newArrayOf(size);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return this.fromParcel(parcel);
        }
    };

    public PicassoJS() {
    }

    /**
     * Loops over tag/value pairs until -1. Strings use readString, the two booleans are ints where
     * only 1 means true, and the two lists use createStringArray. For example, 31416, "a", 43564,
     * 1, -1 sets name to "a" and needLoadJs to true, and leaves every other field at its default.
     */
    private PicassoJS(Parcel parcel) {
        Object[] args = new Object[]{parcel};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "6e1e26c82bdb90a544cd79a9131be277", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "6e1e26c82bdb90a544cd79a9131be277");
            return;
        }
        int tag;
        while ((tag = parcel.readInt()) != -1) {
            switch (tag) {
                default: {
                    break;
                }
                case 61411: {
                    this.jsUpdateVersion = parcel.readString();
                    break;
                }
                case 51521: {
                    this.picassoUrlExist = parcel.readInt() == 1;
                    break;
                }
                case 49662: {
                    this.picassoUrl = parcel.readString();
                    break;
                }
                case 47844: {
                    this.sourceList = parcel.createStringArray();
                    break;
                }
                case 43564: {
                    this.needLoadJs = parcel.readInt() == 1;
                    break;
                }
                case 40061: {
                    this.contentList = parcel.createStringArray();
                    break;
                }
                case 31416: {
                    this.name = parcel.readString();
                    break;
                }
                case 16167: {
                    this.hashcode = parcel.readString();
                    break;
                }
                // Last case, so no break is needed before the loop test.
                case 3278: {
                    this.content = parcel.readString();
                }
            }
        }
    }

    /**
     * Uses the same nine tags as the Parcel reader, but the values come from the Unarchiver.
     * Values under unknown tags are skipped with skipAny, and the loop ends at a tag of 0 or less.
     */
    @Override
    public void decode(Unarchiver decoder) throws ArchiveException {
        Object[] args = new Object[]{decoder};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a7ae8bffafc9d2fc25726a725f461b00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a7ae8bffafc9d2fc25726a725f461b00");
            return;
        }
        int tag;
        while ((tag = decoder.readTag()) > 0) {
            switch (tag) {
                default: {
                    decoder.skipAny();
                    break;
                }
                case 61411: {
                    this.jsUpdateVersion = decoder.readString();
                    break;
                }
                case 51521: {
                    this.picassoUrlExist = decoder.readBoolean();
                    break;
                }
                case 49662: {
                    this.picassoUrl = decoder.readString();
                    break;
                }
                case 47844: {
                    this.sourceList = decoder.readStringArray();
                    break;
                }
                case 43564: {
                    this.needLoadJs = decoder.readBoolean();
                    break;
                }
                case 40061: {
                    this.contentList = decoder.readStringArray();
                    break;
                }
                case 31416: {
                    this.name = decoder.readString();
                    break;
                }
                case 16167: {
                    this.hashcode = decoder.readString();
                    break;
                }
                case 3278: {
                    this.content = decoder.readString();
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
     * Writes all nine fields, null ones included, in an order that matches neither the field order
     * nor the readers' cases. That is harmless because the readers switch on each tag; the closing
     * -1 ends their loop.
     */
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] args = new Object[]{parcel, new Integer(flags)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d4daf2d52e3e54023de3e838669b6d52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d4daf2d52e3e54023de3e838669b6d52");
            return;
        }
        parcel.writeInt(47844);
        parcel.writeStringArray(this.sourceList);
        parcel.writeInt(51521);
        parcel.writeInt(this.picassoUrlExist ? 1 : 0);
        parcel.writeInt(43564);
        parcel.writeInt(this.needLoadJs ? 1 : 0);
        parcel.writeInt(40061);
        parcel.writeStringArray(this.contentList);
        parcel.writeInt(49662);
        parcel.writeString(this.picassoUrl);
        parcel.writeInt(3278);
        parcel.writeString(this.content);
        parcel.writeInt(16167);
        parcel.writeString(this.hashcode);
        parcel.writeInt(31416);
        parcel.writeString(this.name);
        parcel.writeInt(61411);
        parcel.writeString(this.jsUpdateVersion);
        parcel.writeInt(-1);
    }

    /**
     * Quotes each string field, prints contentList with Arrays.toString and leaves sourceList out,
     * so two entries that differ only in sourceList print the same.
     */
    public String toString() {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "a562ad5d179939988fe7b0c489af6e63", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "a562ad5d179939988fe7b0c489af6e63");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PicassoJS{name='");
        stringBuilder.append(this.name);
        stringBuilder.append('\'');
        stringBuilder.append(", hashcode='");
        stringBuilder.append(this.hashcode);
        stringBuilder.append('\'');
        stringBuilder.append(", jsUpdateVersion='");
        stringBuilder.append(this.jsUpdateVersion);
        stringBuilder.append('\'');
        stringBuilder.append(", content='");
        stringBuilder.append(this.content);
        stringBuilder.append('\'');
        stringBuilder.append(", picassoUrl='");
        stringBuilder.append(this.picassoUrl);
        stringBuilder.append('\'');
        stringBuilder.append(", contentList=");
        stringBuilder.append(Arrays.toString(this.contentList));
        stringBuilder.append(", needloadjs=");
        stringBuilder.append(this.needLoadJs);
        stringBuilder.append(", isPicassoUrlExist=");
        stringBuilder.append(this.picassoUrlExist);
        stringBuilder.append('}');
        return stringBuilder.toString();
    }

}
