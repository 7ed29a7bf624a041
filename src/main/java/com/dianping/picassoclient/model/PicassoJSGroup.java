/*
 * Model for a named group of script entries that can be rebuilt from two formats: the archive
 * stream through DECODER and decode, and an Android Parcel through CREATOR and writeToParcel. Both
 * readers walk a sequence of integer keys, each followed by one value, and stop at a terminator: a
 * non-positive member hash in the archive, -1 in the parcel. In both formats key 2633 carries the
 * present flag, 10802 carries groupName and 57053 carries jsList. Every method and constructor
 * first asks PatchProxy whether a redirect is installed and, if so, returns the dispatched result
 * instead of running its own body.
 */
package com.dianping.picassoclient.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.dianping.archive.ArchiveException;
import com.dianping.archive.DecodingFactory;
import com.dianping.archive.Unarchiver;
import com.google.gson.annotations.SerializedName;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class PicassoJSGroup extends BasicModel {
    public static ChangeQuickRedirect redirectTarget;
    /**
     * Factory the archive layer calls to create typed arrays and blank instances before decode
     * fills them in.
     */
    public static final DecodingFactory<PicassoJSGroup> DECODER = new DecodingFactory() {
        public static ChangeQuickRedirect patchRedirect;

        public PicassoJSGroup[] newTypedArray(int size) {
            return new PicassoJSGroup[size];
        }

        public PicassoJSGroup newInstance(int type) {
            Object[] objArr = new Object[]{Integer.valueOf(type)};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "a37cb504599b3d98590be1238806777f", 4611686018427387904L)) {
                return (PicassoJSGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "a37cb504599b3d98590be1238806777f");
            }
            // Only this type hash yields a fully initialized instance; anything else is marked not present
            if (type == 60716) {
                return new PicassoJSGroup();
            }
            // Any other type still gets an empty groupName and jsList but with present false, so a
            // mismatched type yields a placeholder rather than null.
            return new PicassoJSGroup(false);
        }

        @Override
        public Object[] createArray(int size) {
            return newTypedArray(size);
        }

        @Override
        public Object createInstance(int type) {
            return newInstance(type);
        }
    };
    @SerializedName("groupName")
    public String groupName;
    @SerializedName("jsList")
    public String[] jsList;
    /**
     * Parcel counterpart of DECODER; readFromParcel matches each key on its own, so it accepts
     * keys in any order, including the order writeToParcel uses.
     */
    public static final Parcelable.Creator<PicassoJSGroup> CREATOR = new Parcelable.Creator() {
        public static ChangeQuickRedirect patchRedirect;

        public PicassoJSGroup[] newTypedArray(int size) {
            return new PicassoJSGroup[size];
        }

        public PicassoJSGroup readFromParcel(Parcel parcel) {
            Object[] objArr = new Object[]{parcel};
            ChangeQuickRedirect changeQuickRedirect = patchRedirect;
            if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "7b5699041ab07860718fb564917de9a4", 4611686018427387904L)) {
                return (PicassoJSGroup) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "7b5699041ab07860718fb564917de9a4");
            }
            // Starting from the default constructor means any key absent from the parcel leaves
            // present true, jsList empty and groupName empty.
            PicassoJSGroup picassoJSGroup = new PicassoJSGroup();
            // Each value is preceded by its field key; -1 marks the end
            while (true) {
                int readInt = parcel.readInt();
                if (readInt == -1) {
                    return picassoJSGroup;
                }
                if (readInt != 2633) {
                    if (readInt != 10802) {
                        if (readInt == 57053) {
                            picassoJSGroup.jsList = parcel.createStringArray();
                        }
                    } else {
                        picassoJSGroup.groupName = parcel.readString();
                    }
                } else {
                    // The flag travels as an int, so only exactly 1 reads as true and 0 or any
                    // other value gives false.
                    picassoJSGroup.present = parcel.readInt() == 1;
                }
            }
        }

        @Override
        public Object[] newArray(int size) {
            return newTypedArray(size);
        }

        @Override
        public Object createFromParcel(Parcel parcel) {
            return readFromParcel(parcel);
        }
    };

    @Override
    public void decode(Unarchiver unarchiver) throws ArchiveException {
        Object[] objArr = new Object[]{unarchiver};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "51f9e1d0bf2e76b8365885c8cce93ef5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "51f9e1d0bf2e76b8365885c8cce93ef5");
            return;
        }
        while (true) {
            int memberHash = unarchiver.readMemberHash();
            // A hash of zero or below ends this object; unknown positive hashes go to skipAny so
            // the stream stays aligned for the next member hash.
            if (memberHash > 0) {
                if (memberHash != 2633) {
                    if (memberHash != 10802) {
                        if (memberHash != 57053) {
                            unarchiver.skipAny();
                        } else {
                            this.jsList = unarchiver.readStringArray();
                        }
                    } else {
                        this.groupName = unarchiver.readString();
                    }
                } else {
                    this.present = unarchiver.readBoolean();
                }
            } else {
                return;
            }
        }
    }

    @Override
    public void writeToParcel(Parcel parcel, int flags) {
        Object[] objArr = new Object[]{parcel, Integer.valueOf(flags)};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "995dcb281d2fd97920dbbbc7d76e02f2", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "995dcb281d2fd97920dbbbc7d76e02f2");
            return;
        }
        parcel.writeInt(2633);
        parcel.writeInt(this.present ? 1 : 0);
        parcel.writeInt(57053);
        parcel.writeStringArray(this.jsList);
        parcel.writeInt(10802);
        parcel.writeString(this.groupName);
        parcel.writeInt(-1);
    }

    /**
     * Default state for real instances: present is set and both fields are non-null, so
     * writeToParcel and toString see empty values rather than null.
     */
    public PicassoJSGroup() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "68b1fd7fca894393ae87cdabc8b1445b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "68b1fd7fca894393ae87cdabc8b1445b");
            return;
        }
        this.present = true;
        this.jsList = new String[0];
        this.groupName = "";
    }

    /**
     * Same empty defaults as the no-argument constructor but with the caller's present flag;
     * DECODER passes false for unrecognized types.
     */
    public PicassoJSGroup(boolean present) {
        Object[] objArr = new Object[]{Byte.valueOf(present ? (byte) 1 : 0)};
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1fd278f82c0f90058c88e453ad0165cd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1fd278f82c0f90058c88e453ad0165cd");
            return;
        }
        this.present = present;
        this.jsList = new String[0];
        this.groupName = "";
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirectTarget;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "82920d98be750d48156fe15588c692d2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "82920d98be750d48156fe15588c692d2");
        }
        StringBuilder stringBuilder = new StringBuilder();
        stringBuilder.append("PicassoJSGroup{groupName='");
        stringBuilder.append(this.groupName);
        stringBuilder.append('\'');
        stringBuilder.append(", jsList=");
        stringBuilder.append(Arrays.toString(this.jsList));
        stringBuilder.append('}');
        return stringBuilder.toString();
    }
}
