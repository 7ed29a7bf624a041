/*
 * Holds a script entry with a name, hash, content, URL, two flags and two string lists, and moves
 * it between three forms: Gson JSON through the @SerializedName keys, the archive stream read by
 * decode, and Android Parcels. Both binary paths use the same integer tag for each field, so 2633
 * is isPresent and 31416 is name in decode, createFromParcel and writeToParcel alike.
 * writeToParcel emits tag/value pairs ending in -1, and CREATOR reads them back in any order. Each
 * method first asks PatchProxy whether a patch replaces it and, if one does, returns the patch's
 * result instead of running its own body.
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

public class PicassoJS extends BasicModel {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Archive-side factory for empty instances and arrays of this model.
     */
    public static final DecodingFactory<PicassoJS> DECODER;
    /**
     * Rebuilds instances from the tagged Parcel stream that writeToParcel produces.
     */
    public static final Parcelable.Creator<PicassoJS> CREATOR;
    @SerializedName("name")
    public String name;
    @SerializedName("hashcode")
    public String hashcode;
    @SerializedName("content")
    public String content;
    @SerializedName("picassoUrl")
    public String picassoUrl;
    @SerializedName("contentList")
    public String[] contentList;
    @SerializedName("needloadjs")
    public boolean needLoadJs;
    @SerializedName("isPicassoUrlExist")
    public boolean isPicassoUrlExist;
    @SerializedName("groups")
    public String[] groups;

    static {
        DECODER = new DecodingFactory<PicassoJS>() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final PicassoJS[] createArray(int i) {
                return new PicassoJS[i];
            }

            @Override
            public final PicassoJS createInstance(int i) {
                Object[] objArr = new Object[]{new Integer(i)};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                // With no patch, the int picks the constructor: createInstance(33814) gives new
                // PicassoJS() with isPresent true, and any other value, for example 0, gives new
                // PicassoJS(false).
                return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3e12ca5b8fa6a4a68284536741b1e458", 4611686018427387904L) ? (PicassoJS) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3e12ca5b8fa6a4a68284536741b1e458") : i == 33814 ? new PicassoJS() : new PicassoJS(false);
            }
        };
        CREATOR = new Parcelable.Creator() {
            public static ChangeQuickRedirect patchRedirect;

            @Override
            public final Object[] newArray(int i) {
                return new PicassoJS[i];
            }

            @Override
            public final Object createFromParcel(Parcel parcel) {
                Object[] objArr = new Object[]{parcel};
                ChangeQuickRedirect changeQuickRedirect = patchRedirect;
                // When a patch is installed for this method, its result is returned and the tag
                // loop below never runs.
                if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "3d559efc17a9bc20a8d80cf89bb4d23b", 4611686018427387904L)) {
                    return (PicassoJS) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "3d559efc17a9bc20a8d80cf89bb4d23b");
                }
                // Starts from the no-arg defaults, so any field whose tag is absent from the
                // parcel keeps its empty string, empty array or false.
                PicassoJS picassoJS = new PicassoJS();
                // Reads tagged values until the -1 terminator; unknown tags are ignored
                while (true) {
                    int readInt = parcel.readInt();
                    if (readInt == -1) {
                        return picassoJS;
                    }
                    // Each known tag reads exactly the value type writeToParcel put after it:
                    // strings with readString, arrays with createStringArray, and booleans as an
                    // int.
                    if (readInt != 2633) {
                        if (readInt != 3278) {
                            if (readInt != 16167) {
                                if (readInt != 28649) {
                                    if (readInt != 31416) {
                                        if (readInt != 40061) {
                                            if (readInt != 43564) {
                                                if (readInt != 49662) {
                                                    if (readInt != 51521) {
                                                        continue;
                                                    } else {
                                                        // Booleans travel as ints, and only 1 reads as true,
                                                        // so 0 or any other value gives false.
                                                        picassoJS.isPicassoUrlExist = parcel.readInt() == 1;
                                                    }
                                                } else {
                                                    picassoJS.picassoUrl = parcel.readString();
                                                }
                                            } else {
                                                picassoJS.needLoadJs = parcel.readInt() == 1;
                                            }
                                        } else {
                                            picassoJS.contentList = parcel.createStringArray();
                                        }
                                    } else {
                                        picassoJS.name = parcel.readString();
                                    }
                                } else {
                                    picassoJS.groups = parcel.createStringArray();
                                }
                            } else {
                                picassoJS.hashcode = parcel.readString();
                            }
                        } else {
                            picassoJS.content = parcel.readString();
                        }
                    } else {
                        // Tag 2633 restores isPresent, which the no-arg constructor set to true; a
                        // parcel lacking this tag leaves it true.
                        picassoJS.isPresent = parcel.readInt() == 1;
                    }
                }
            }

            public final PicassoJS[] newPicassoJSArray(int i) {
                return new PicassoJS[i];
            }
        };
    }

    /**
     * Sets every field to an empty default and takes isPresent from the argument, so an object
     * built this way holds no null strings or arrays until a decoder assigns them.
     */
    public PicassoJS(boolean isPresent) {
        Object[] objArr = new Object[]{new Byte(isPresent ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "578febbe0c0328fb316b9d39a767c351", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "578febbe0c0328fb316b9d39a767c351");
            return;
        }
        this.isPresent = isPresent;
        this.groups = new String[0];
        this.isPicassoUrlExist = false;
        this.needLoadJs = false;
        this.contentList = new String[0];
        this.picassoUrl = "";
        this.content = "";
        this.hashcode = "";
        this.name = "";
    }

    /**
     * Fills this object from an archive stream, overwriting only the fields whose hash appears;
     * every other field keeps the value it already had.
     */
    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = new Object[]{unarchiver};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4933648d67e5d28d089d14880a812b7e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4933648d67e5d28d089d14880a812b7e");
            return;
        }
        while (true) {
            int i = unarchiver.nextMemberHash();
            // A hash of zero or below ends the member list, so decoding returns without reading
            // any further values.
            if (i <= 0) {
                return;
            }
            if (i != 2633) {
                if (i != 3278) {
                    if (i != 16167) {
                        if (i != 28649) {
                            if (i != 31416) {
                                if (i != 40061) {
                                    if (i != 43564) {
                                        if (i != 49662) {
                                            if (i != 51521) {
                                                // An unknown hash still has its value consumed by
                                                // skipAny, which keeps the stream aligned so the
                                                // next nextMemberHash call reads a real hash.
                                                unarchiver.skipAny();
                                            } else {
                                                this.isPicassoUrlExist = unarchiver.readBoolean();
                                            }
                                        } else {
                                            this.picassoUrl = unarchiver.readString();
                                        }
                                    } else {
                                        this.needLoadJs = unarchiver.readBoolean();
                                    }
                                } else {
                                    this.contentList = unarchiver.readStringArray();
                                }
                            } else {
                                this.name = unarchiver.readString();
                            }
                        } else {
                            this.groups = unarchiver.readStringArray();
                        }
                    } else {
                        this.hashcode = unarchiver.readString();
                    }
                } else {
                    this.content = unarchiver.readString();
                }
            } else {
                this.isPresent = unarchiver.readBoolean();
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        Object[] objArr = new Object[]{parcel, new Integer(i)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "623c2844e54e9f47b559eb3d10cd4067", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "623c2844e54e9f47b559eb3d10cd4067");
            return;
        }
        // Each field is written as a tag int followed by its value; the order here need not match
        // the readers, since createFromParcel and decode dispatch on the tag.
        parcel.writeInt(2633);
        // Booleans are written as 1 or 0 because createFromParcel compares the int to 1.
        parcel.writeInt(this.isPresent ? 1 : 0);
        parcel.writeInt(28649);
        parcel.writeStringArray(this.groups);
        parcel.writeInt(51521);
        parcel.writeInt(this.isPicassoUrlExist ? 1 : 0);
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
        // The -1 terminator is what ends the reading loop in createFromParcel; without it the
        // reader would keep taking ints past this object's data.
        parcel.writeInt(-1);
    }

    /**
     * Same empty defaults as PicassoJS(boolean) but marks the instance present; CREATOR and
     * createInstance(33814) build through this constructor.
     */
    public PicassoJS() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4dc1a82df7f6819464e8470d3b5de4a0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4dc1a82df7f6819464e8470d3b5de4a0");
            return;
        }
        this.isPresent = true;
        this.groups = new String[0];
        this.isPicassoUrlExist = false;
        this.needLoadJs = false;
        this.contentList = new String[0];
        this.picassoUrl = "";
        this.content = "";
        this.hashcode = "";
        this.name = "";
    }
}
